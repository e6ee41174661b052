/*
 * Live IVB break: ad type, first break time and repeat interval.
 */
package com.tencent.qqlive.multimedia.tvkplayer.newvideoad.model;

public class LiveIvbBreakInfo
{
    public int adInterval;
    public int startBreakTime;
    public int type;
}
