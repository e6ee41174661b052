/*
 * Loads viewer images through Glide at a size capped from the screen dimensions and forwards
 * Glide's start, ready and failure callbacks unchanged to the viewer's LoadCallback.
 */
package com.tencent.wegame.photogallery.imagewatch;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;

import com.tencent.wegame.widgets.imagewatcher.callback.ImageLoader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

class PreviewImageLoader implements ImageLoader {
    @Override
    public void load(Context context, Uri uri, final ImageLoader.LoadCallback callback) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        // Halves both sides together until neither exceeds 2000, then cuts them to two thirds if
        // either still exceeds 1500, keeping the aspect ratio. Example: 1440x3040 halves once to
        // 720x1520; 1520 is over 1500, so the request becomes 480x1013.
        while (width > 2000 || height > 2000) {
            width /= 2;
            height /= 2;
        }
        if (width > 1500 || height > 1500) {
            width = width * 2 / 3;
            height = height * 2 / 3;
        }
        // overrideOf asks Glide for a bitmap of this target size rather than the source's full
        // resolution, which bounds memory per page.
        RequestBuilder<Drawable> loadRequest = Glide.with(context).load(uri).apply(RequestOptions.overrideOf(width, height));
        loadRequest.into(new SimpleTarget<Drawable>() {

            @Override
            public void onLoadStarted(@Nullable Drawable placeholder) {
                callback.onLoadStarted(placeholder);
            }

            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                callback.onResourceReady(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorPlaceholder) {
                callback.onLoadFailed(errorPlaceholder);
            }
        });
    }
}
