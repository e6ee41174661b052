/*
 * Routes Glide's loading of a GlideUrl into an InputStream through ApmGlideUrlLoader so that
 * network fetches are timed; Glide calls registerComponents while building its registry, and
 * applyOptions leaves the builder's defaults unchanged.
 */
package com.tencent.wegame.imageloader.apmglide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;

import java.io.InputStream;

public class APMGlideModule implements GlideModule {
    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // replace drops the loaders already registered for this GlideUrl-to-InputStream pair, so
        // only the APM factory serves it.
        registry.replace(GlideUrl.class, InputStream.class, new ApmGlideUrlLoader.Factory());
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {

    }
}
