/*
 * Holds the settings for a list fragment in final fields: layout, loader class, params, header
 * list, item classes for the empty, hit-bottom and load-more rows, adapter and message-shower
 * classes, and three flags. Builder gathers values through chained setters, and build() passes
 * them straight to the constructor; Builder(DSFragmentConfig) starts from an existing config.
 * toBundle writes every field under fixed string keys so the config can travel in fragment
 * arguments. Its "_ds_lazy_load_flag" key is the one DSSmartLoadFragment.parseArgs reads to choose
 * eager or lazy inflation.
 */
package com.tencent.wegame.dslist;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import app.adapter.data.ObjectAdapter;

public class DSFragmentConfig {
    @LayoutRes public final int layoutResId;
    @Nullable public final Bundle params;
    /**
     * Settings are stored as Class objects, which are Serializable, so toBundle can put them into
     * a Bundle with putSerializable.
     */
    @Nullable public final Class<? extends DataLoader> loaderClazz;
    @Nullable public final List<HeaderConfig> headerConfigs;
    @Nullable public final Class<? extends ResizableItem> emptyItemClazz;
    @Nullable public final Class<? extends HitBottomItem> hitBottomClazz;
    @Nullable public final Class<? extends LoadMoreItem> loadMoreClazz;
    @Nullable public final Class<? extends ObjectAdapter> adapterClazz;
    @Nullable public final Class<? extends MessageShower> toastClazz;
    public final boolean autoLoadMore;
    public final boolean alwaysDisallowPullDown;
    /**
     * Written under the same key DSSmartLoadFragment reads, so true there means the layout waits
     * until the fragment is visible.
     */
    public final boolean lazyLoad;

    /**
     * Stores each argument as given, without copies or null checks; the params Bundle and the
     * header list stay shared with whoever passed them, so later changes to those objects show
     * through here.
     */
    public DSFragmentConfig(@LayoutRes int layoutResId, @Nullable Class<? extends DataLoader> loaderClazz, @Nullable Bundle params, @Nullable List<HeaderConfig> headerConfigs, @Nullable Class<? extends ResizableItem> emptyItemClazz, @Nullable Class<? extends HitBottomItem> hitBottomClazz, @Nullable Class<? extends LoadMoreItem> loadMoreClazz, @Nullable Class<? extends ObjectAdapter> adapterClazz, @Nullable Class<? extends MessageShower> toastClazz, boolean autoLoadMore, boolean alwaysDisallowPullDown, boolean lazyLoad) {
        this.layoutResId = layoutResId;
        this.loaderClazz = loaderClazz;
        this.params = params;
        this.headerConfigs = headerConfigs;
        this.emptyItemClazz = emptyItemClazz;
        this.hitBottomClazz = hitBottomClazz;
        this.loadMoreClazz = loadMoreClazz;
        this.adapterClazz = adapterClazz;
        this.toastClazz = toastClazz;
        this.autoLoadMore = autoLoadMore;
        this.alwaysDisallowPullDown = alwaysDisallowPullDown;
        this.lazyLoad = lazyLoad;
    }

    @NonNull
    public Bundle toBundle(@Nullable Bundle out) {
        // Writing into a caller's Bundle keeps whatever arguments it already holds; only a null
        // out gets a fresh Bundle.
        if (out == null) out = new Bundle();

        out.putInt("_ds_layout_res_id", layoutResId);
        // Written even when null, whereas the optional fields below are skipped when null, leaving
        // their keys absent.
        out.putSerializable("_ds_bean_source_clazz", loaderClazz);
        if (params != null) {
            out.putBundle("_ds_params", params);
        }
        if (headerConfigs != null) {
            // putParcelableArrayList takes an ArrayList, so the list is copied; each HeaderConfig
            // flattens itself through writeToParcel.
            out.putParcelableArrayList("_ds_header_cfg_list", new ArrayList<>(headerConfigs));
        }
        if (emptyItemClazz != null) {
            out.putSerializable("_ds_empty_item_clazz", emptyItemClazz);
        }
        if (hitBottomClazz != null) {
            out.putSerializable("_ds_hit_bottom_clazz", hitBottomClazz);
        }
        if (loadMoreClazz != null) {
            out.putSerializable("_ds_load_more_clazz", loadMoreClazz);
        }
        if (adapterClazz != null) {
            out.putSerializable("_bean_adapter_clazz", adapterClazz);
        }
        if (toastClazz != null) {
            out.putSerializable("_ds_toast", toastClazz);
        }
        // The flags are written unconditionally, so a reader sees the configured false instead of
        // falling back to its own default.
        out.putBoolean("_ds_auto_load_more", autoLoadMore);
        out.putBoolean("_ds_always_disallow_pull_down", alwaysDisallowPullDown);
        out.putBoolean("_ds_lazy_load_flag", lazyLoad);

        return out;
    }

    @NonNull
    public Bundle toBundle() {
        // Same as toBundle(null): returns a new Bundle.
        return toBundle(null);
    }

    /**
     * Mutable collector whose fields start at Java defaults, null and false, except layoutResId,
     * which comes from the constructor.
     */
    public static class Builder {
        @LayoutRes protected int layoutResId;
        @Nullable protected Bundle params;
        @Nullable protected Class<? extends DataLoader> loaderClazz;
        @Nullable protected List<HeaderConfig> headerConfigs;
        @Nullable protected Class<? extends ResizableItem> emptyItemClazz;
        @Nullable protected Class<? extends HitBottomItem> hitBottomClazz;
        @Nullable protected Class<? extends LoadMoreItem> loadMoreClazz;
        @Nullable protected Class<? extends ObjectAdapter> adapterClazz;
        @Nullable protected Class<? extends MessageShower> toastClazz;
        protected boolean autoLoadMore;
        protected boolean alwaysDisallowPullDown;
        protected boolean lazyLoad;

        public Builder(@LayoutRes int layoutResId) {
            this.layoutResId = layoutResId;
        }

        /**
         * Copies references, except the header list, which is copied so that addHeader leaves the
         * source config's list as it was.
         */
        public Builder(@NonNull DSFragmentConfig other) {
            layoutResId = other.layoutResId;
            loaderClazz = other.loaderClazz;
            params = other.params;
            headerConfigs = other.headerConfigs == null ? null : new ArrayList<>(other.headerConfigs);
            emptyItemClazz = other.emptyItemClazz;
            hitBottomClazz = other.hitBottomClazz;
            loadMoreClazz = other.loadMoreClazz;
            adapterClazz = other.adapterClazz;
            toastClazz = other.toastClazz;
            autoLoadMore = other.autoLoadMore;
            alwaysDisallowPullDown = other.alwaysDisallowPullDown;
            lazyLoad = other.lazyLoad;
        }

        public Builder setLayoutResId(@LayoutRes int layoutResId) {
            this.layoutResId = layoutResId;
            return this;
        }

        /**
         * The Bundle is kept by reference, not copied.
         */
        public Builder setParams(@Nullable Bundle params) {
            this.params = params;
            return this;
        }

        public Builder setLoaderClazz(@Nullable Class<? extends DataLoader> loaderClazz) {
            this.loaderClazz = loaderClazz;
            return this;
        }

        /**
         * Creates the list on first use, so a builder that never adds a header yields
         * headerConfigs null, and toBundle then writes no header key.
         */
        public Builder addHeader(@NonNull HeaderConfig headerConfig) {
            if (headerConfigs == null) {
                headerConfigs = new ArrayList<>();
            }
            headerConfigs.add(headerConfig);
            return this;
        }

        public Builder addHeaderClass(@NonNull Class<? extends ListDelegate> delegateClazz) {
            // The wrapping HeaderConfig gets an empty params Bundle.
            return addHeader(new HeaderConfig(delegateClazz));
        }

        public Builder setEmptyItemClazz(@Nullable Class<? extends ResizableItem> emptyItemClazz) {
            this.emptyItemClazz = emptyItemClazz;
            return this;
        }

        public Builder setHitBottomClazz(@Nullable Class<? extends HitBottomItem> hitBottomClazz) {
            this.hitBottomClazz = hitBottomClazz;
            return this;
        }

        public Builder setLoadMoreClazz(@Nullable Class<? extends LoadMoreItem> loadMoreClazz) {
            this.loadMoreClazz = loadMoreClazz;
            return this;
        }

        public Builder setAutoLoadMore(boolean autoLoadMore) {
            this.autoLoadMore = autoLoadMore;
            return this;
        }

        public Builder setAlwaysDisallowPullDown(boolean alwaysDisallowPullDown) {
            this.alwaysDisallowPullDown = alwaysDisallowPullDown;
            return this;
        }

        public Builder setToastClazz(@Nullable Class<? extends MessageShower> toastClazz) {
            this.toastClazz = toastClazz;
            return this;
        }

        /**
         * Hands over the builder's own list and Bundle, so addHeader called after build() also
         * grows the header list of the config already built.
         */
        public DSFragmentConfig build() {
            return new DSFragmentConfig(layoutResId, loaderClazz, params, headerConfigs, emptyItemClazz, hitBottomClazz, loadMoreClazz, adapterClazz, toastClazz, autoLoadMore, alwaysDisallowPullDown, lazyLoad);
        }
    }
}
