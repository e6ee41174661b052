package com.makeramen.roundedimageview.b;

/** Options of the empty-image placeholder drawable {@link b_2}. */
public class a_2 {

    /** Which corners of the placeholder are rounded. */
    public enum b_2 {
        ALL
    }
}
