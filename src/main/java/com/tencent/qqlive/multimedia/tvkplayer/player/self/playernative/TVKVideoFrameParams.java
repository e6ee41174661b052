/*
 * Public-field holder for one frame's Y, U and V planes, its sizes, track ID and rotation, sent in
 * arrays to onVideoData_multitrack.
 */
package com.tencent.qqlive.multimedia.tvkplayer.player.self.playernative;

public class TVKVideoFrameParams {
    public byte[] yData;
    public byte[] uData;
    public byte[] vData;
    public int srcWidth;
    public int srcHeight;
    public int dstWidth;
    public int dstHeight;
    public int trackID;
    public int rotation;
}
