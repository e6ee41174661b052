/*
 * Adapts an Android MediaFormat to the IMediaFormat interface by forwarding integer and string
 * lookups to the wrapped object. A null wrapped format is allowed. Lookups then return 0 or null
 * instead of failing, and toString prints "null" inside the braces.
 */
package com.tencent.gamelink.ijk.media.player.misc;

import android.annotation.TargetApi;
import android.media.MediaFormat;
import android.os.Build;

public class AndroidMediaFormat implements IMediaFormat {
    /**
     * May be null. Every method below checks for this before using it.
     */
    private final MediaFormat mMediaFormat;

    public AndroidMediaFormat(MediaFormat mediaFormat) {
        mMediaFormat = mediaFormat;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public int getInteger(String name) {
        if (mMediaFormat == null)
            return 0;

        return mMediaFormat.getInteger(name);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public String getString(String name) {
        if (mMediaFormat == null)
            return null;

        return mMediaFormat.getString(name);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public String toString() {
        // The 128 only sizes the buffer. With no wrapped format the result is the class name
        // followed by {null}.
        return new StringBuilder(128).
                append(AndroidMediaFormat.class.getName()).
                append('{').
                append(mMediaFormat != null ? mMediaFormat.toString() : "null").
                append('}').toString();
    }
}
