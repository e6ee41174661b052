/*
 * Read-only key lookup for media format values, plus MIME and dimension keys.
 */
package com.tencent.gamelink.ijk.media.player.misc;

public interface IMediaFormat {
    // from MediaFormat
    String KEY_MIME = "mime";
    String KEY_WIDTH = "width";
    String KEY_HEIGHT = "height";

    int getInteger(String name);

    String getString(String key);
}
