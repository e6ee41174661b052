/*
 * Static switches shared by the whole process, so a change reaches every recorder pass at once.
 */
package com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.config;

/**
 * What the recorder pass hands out per frame: frameOutputType 0 gives the frame's RGBA bytes, 1
 * its texture id; auxOutputType 1 also hands out the frame as an image, 0 does not.
 */
public class RecordConfig {
    public static int frameOutputType = 0;
    public static int auxOutputType = 0;
}
