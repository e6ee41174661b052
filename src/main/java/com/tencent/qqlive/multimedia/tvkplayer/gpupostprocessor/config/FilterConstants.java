/*
 * Process-wide mutable switches held in static fields, so every renderer reads the same values.
 * FilterChainRenderer checks enabled each frame to decide whether its effect pass draws.
 */
package com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.config;

public class FilterConstants {
    public static boolean enabled = false;
    public static int mode = 0;
    public static int type = 0;
    public static float strength = 0.0f;
    public static float brightness = 0.0f;
    public static float contrast = 0.0f;
    public static float saturation = 0.0f;
    public static float gamma = 0.0f;
    public static int level = 0;
    public static boolean flipped = false;
    public static int width = 0;
}
