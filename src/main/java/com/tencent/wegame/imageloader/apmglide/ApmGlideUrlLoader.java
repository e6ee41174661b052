/*
 * Builds Glide load data for a GlideUrl whose fetcher is an ApmStreamLoader, so each network fetch
 * is timed. The Factory keeps one 500-entry ModelCache that it hands to every loader it builds.
 * buildLoadData first looks the URL up there, so equal URLs resolve to one GlideUrl instance. It
 * then reads the TIMEOUT option and passes both to the fetcher.
 */
package com.tencent.wegame.imageloader.apmglide;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelCache;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader;

import java.io.InputStream;

public class ApmGlideUrlLoader extends HttpGlideUrlLoader {

    /**
     * A null cache skips the lookup; the Factory always supplies its shared cache.
     */
    @Nullable
    private final ModelCache<GlideUrl, GlideUrl> urlCache;

    public ApmGlideUrlLoader(ModelCache<GlideUrl, GlideUrl> urlCache) {
        this.urlCache = urlCache;
    }

    @Override
    public ModelLoader.LoadData<InputStream> buildLoadData(@NonNull GlideUrl model, int width, int height, @NonNull Options options) {
        GlideUrl url = model;
        if (urlCache != null) {
            // Width and height are fixed at 0, so the cache entry depends on the URL alone and not
            // on the requested size.
            url = urlCache.get(model, 0, 0);
            if (url == null) {
                // On a miss the model itself is stored, so the next equal GlideUrl resolves to
                // this instance.
                urlCache.put(model, 0, 0, model);
                url = model;
            }
        }

        int timeout = options.get(TIMEOUT);

        // The same GlideUrl serves as the load data's source key and as the fetcher's target.
        return new ModelLoader.LoadData<>(url, new ApmStreamLoader(url, timeout));
    }

    /**
     * The default factory for {@link ApmGlideUrlLoader}s.
     */
    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {
        /**
         * Created once per factory, so every loader from this factory shares one lookup; 500 is
         * its entry limit.
         */
        private final ModelCache<GlideUrl, GlideUrl> cache = new ModelCache<>(500);

        @NonNull
        @Override
        public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new ApmGlideUrlLoader(cache);
        }

        @Override
        public void teardown() {
        }
    }
}
