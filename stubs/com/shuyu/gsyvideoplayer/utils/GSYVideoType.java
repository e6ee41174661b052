/* Stand-in for GSYVideoPlayer's global render settings: keeps what is set. */
package com.shuyu.gsyvideoplayer.utils;

/**
 * Lacks the library's screen-type and render-type constants; these fields only keep what is set.
 */
public class GSYVideoType {
    private static int showType;
    private static int renderType;
    private static boolean mediaCodec;
    private static boolean mediaCodecTexture;

    public static void setShowType(int type) {
        showType = type;
    }

    public static int getShowType() {
        return showType;
    }

    public static void setRenderType(int type) {
        renderType = type;
    }

    public static int getRenderType() {
        return renderType;
    }

    public static void enableMediaCodec() {
        mediaCodec = true;
    }

    public static void disableMediaCodec() {
        mediaCodec = false;
    }

    public static void enableMediaCodecTexture() {
        mediaCodecTexture = true;
    }

    public static void disableMediaCodecTexture() {
        mediaCodecTexture = false;
    }

    public static boolean isMediaCodec() {
        return mediaCodec;
    }
}
