/*
 * Opens a named asset through the SDK's application context and decodes it into a Bitmap. Any
 * failure gives null, and the stream is always closed.
 */
package com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.qqlive.multimedia.tvkcommon.baseinfo.TVKCommParams;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLog;

import java.io.InputStream;

/**
 * Reads the post-processor's images from the app's assets.
 */
public class AssetLoader {
    private static final String TAG = "MediaPlayerMgr[AssetLoader.java]";

    /** @return the decoded image, or null when the SDK has no context or the asset can't be read */
    public static Bitmap loadBitmap(String name) {
        // Without a context set in the SDK's common params, no asset can be opened.
        Context context = TVKCommParams.getApplicationContext();
        if (context == null) {
            return null;
        }
        InputStream in = null;
        try {
            in = context.getAssets().open(name);
            // BitmapFactory also returns null, without throwing, for data it cannot decode.
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            TVKLog.error(TAG, "loadBitmap " + name + " failed: " + e);
            return null;
        } finally {
            // Runs on every path, so the stream is closed after both success and failure; errors
            // from close are ignored.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
