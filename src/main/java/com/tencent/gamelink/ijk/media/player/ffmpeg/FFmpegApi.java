/*
 * Declares one static native method, av_base64_encode, taking bytes and returning a String.
 */
package com.tencent.gamelink.ijk.media.player.ffmpeg;

public class FFmpegApi {
    public static native String av_base64_encode(byte[] in);
}
