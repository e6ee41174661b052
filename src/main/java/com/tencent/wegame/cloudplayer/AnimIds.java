/*
 * Re-exports the tcv_rotate animation id from R as a constant here.
 */
package com.tencent.wegame.cloudplayer;

/** Animation resources of the cloud player's screens (anim ids can't be fixed numbers: R's). */
public final class AnimIds {
    public static final int tcv_rotate = R.anim.tcv_rotate;
}
