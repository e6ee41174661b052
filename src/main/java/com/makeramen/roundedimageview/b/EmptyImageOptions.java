/*
 * Holds option types for the placeholder drawable; Corners has the single value ALL.
 */
package com.makeramen.roundedimageview.b;

/** Options of the empty-image placeholder drawable {@link EmptyImageDrawable}. */
public class EmptyImageOptions {

    /** Which corners of the placeholder are rounded. */
    public enum Corners {
        ALL
    }
}
