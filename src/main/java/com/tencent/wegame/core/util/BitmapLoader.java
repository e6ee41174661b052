/*
 * Offers two ways to get a bitmap: a blocking decode of a file path, and an asynchronous Glide
 * load that reports through BitmapCallback. On success the callback gets the requested URL back
 * along with the bitmap.
 */
package com.tencent.wegame.core.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Loads bitmaps from a local path, or through Glide from a path or URL.
 */
public class BitmapLoader {

    public interface BitmapCallback {
        void onSuccess(String imageUrl, Bitmap bitmap);

        void onFailure(int state, String message);
    }

    public static Bitmap loadBitmap(String path) {
        // Decodes on the calling thread at full size. BitmapFactory returns null when the file is
        // missing or cannot be decoded.
        return BitmapFactory.decodeFile(path);
    }

    public static void loadBitmap(Context context, final String imageUrl, final BitmapCallback callback) {
        Glide.with(context).asBitmap().load(imageUrl).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                callback.onSuccess(imageUrl, resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // Every failure reports state -1 with the URL in the message; Glide's cause is not
                // passed on.
                callback.onFailure(-1, "load failed: " + imageUrl);
            }
        });
    }
}
