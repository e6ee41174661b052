/*
 * Answers capability questions by walking the platform MediaCodecList of all codecs, skipping
 * encoders and matching MIME types case-insensitively. The hardware checks go through hasDecoder
 * with software codecs excluded by name, the Dolby check accepts either of two audio types, and
 * the level getters turn these yes/no answers into 0 or 1. A separate pair of methods rates a
 * picture size against the CPU core count, so getVideoDecodeLevel can be compared with
 * getDeviceDecodeLevel. Every lookup rebuilds the codec list, nothing is cached, and any failure
 * reads as not supported.
 */
package com.tencent.qqlive.multimedia.tvkplayer.player.self.decoder;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.view.View;

/**
 * What the device can decode, read from the platform's codec list: hardware HEVC and Dolby audio.
 * The SDK's own software decoder is a native piece that this build does not carry, so its HEVC
 * level is 0.
 */
public class DecoderUtils {

    /**
     * True on the first decoder whose supported types include mime; with hardwareOnly, codecs
     * whose names start with the platform's software prefixes are passed over, so only the other
     * codecs count.
     */
    private static boolean hasDecoder(String mime, boolean hardwareOnly) {
        try {
            for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos()) {
                if (info.isEncoder()) {
                    continue;
                }
                String name = info.getName().toLowerCase();
                if (hardwareOnly && (name.startsWith("omx.google.") || name.startsWith("c2.android."))) {
                    continue;
                }
                for (String type : info.getSupportedTypes()) {
                    if (type.equalsIgnoreCase(mime)) {
                        return true;
                    }
                }
            }
        } catch (Throwable e) {
            // no codec list on this device
        }
        // Reached when no codec matched or the list could not be read; both count as unsupported.
        return false;
    }

    public static boolean isH265HardDecoderSupported(Context context) {
        // The context is not consulted; the answer comes from the codec list alone.
        return hasDecoder("video/hevc", true);
    }

    public static boolean isDolbyDecoderSupported() {
        // Either E-AC-3 or AC-4 suffices, and software decoders count here too, unlike the HEVC
        // checks.
        return hasDecoder("audio/eac3", false) || hasDecoder("audio/ac4", false);
    }

    /** 1 when a hardware HEVC decoder is present, else 0. */
    public static int getHwHevcLevel() {
        return hasDecoder("video/hevc", true) ? 1 : 0;
    }

    public static int getSoftHevcLevel() {
        return 0;
    }

    /** 1 when Dolby audio can be decoded, else 0. */
    public static int getDolbySupport() {
        return isDolbyDecoderSupported() ? 1 : 0;
    }

    /** A hardware decoder needs a view to draw on; without one MediaCodec is not used. */
    public static boolean isMediaCodecBlocked(Context context, String mime, View view) {
        // Only the view decides: mime and context do not change the answer.
        return view == null;
    }

    /** Whether a decoder for mime exists (for video: one that takes width x height). */
    public static boolean isMediaCodecSupported(String mime, boolean video, int width, int height) {
        try {
            for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos()) {
                if (info.isEncoder()) {
                    continue;
                }
                for (String type : info.getSupportedTypes()) {
                    if (!type.equalsIgnoreCase(mime)) {
                        continue;
                    }
                    // Audio types, or a video query without a positive size, match on the MIME
                    // type alone.
                    if (!video || width <= 0 || height <= 0) {
                        return true;
                    }
                    MediaCodecInfo.VideoCapabilities caps = info.getCapabilitiesForType(type).getVideoCapabilities();
                    // A codec with no video capabilities is accepted, while one that rejects the
                    // size does not end the search: the loop goes on, so a 3840x2160 query can
                    // still pass on a second HEVC decoder after the first refuses it.
                    if (caps == null || caps.isSizeSupported(width, height)) {
                        return true;
                    }
                }
            }
        } catch (Throwable e) {
            // no codec list on this device
        }
        return false;
    }

    /**
     * How large a picture the CPU decodes smoothly in software: 1 up to 640x360, 2 up to
     * 1280x720, 3 up to 1920x1080, by core count (under 4, under 8, 8 or more).
     */
    public static int getDeviceDecodeLevel() {
        int cores = Runtime.getRuntime().availableProcessors();
        // Example: 6 cores gives 2, 8 gives 3, 2 gives 1.
        return cores >= 8 ? 3 : cores >= 4 ? 2 : 1;
    }

    /** The level a picture of width x height needs (see getDeviceDecodeLevel); 4 above 1080p. */
    public static int getVideoDecodeLevel(int width, int height) {
        // The product is taken as long so large sizes cannot overflow int. Example: 1920x1080 is
        // 2,073,600 pixels, over 921,600 (1280x720) but not over 2,073,600, so 3; 3840x2160 gives
        // 4.
        long pixels = (long) width * height;
        if (pixels <= 640L * 360) {
            return 1;
        }
        if (pixels <= 1280L * 720) {
            return 2;
        }
        if (pixels <= 1920L * 1080) {
            return 3;
        }
        return 4;
    }
}
