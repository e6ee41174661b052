/*
 * Re-exports the TvcLoadingDialog style id from R as a constant here.
 */
package com.tencent.wegame.cloudplayer;

/** Style resources of the cloud player's screens. */
public final class StyleIds {
    public static final int TvcLoadingDialog = R.style.TvcLoadingDialog;
}
