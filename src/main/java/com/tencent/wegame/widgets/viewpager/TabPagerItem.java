/*
 * Base for one tab page. It holds a key that identifies the page across page-list changes, a title
 * for the tab, an optional extra, and a one-shot request to rebuild the page's fragment.
 * Subclasses decide how createFragment builds the page.
 */
package com.tencent.wegame.widgets.viewpager;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

public abstract class TabPagerItem {

    public final String key;
    public final String title;
    public final Object extra;
    /**
     * Set by the constructor and cleared by the adapters' getItem, so a rebuild request applies
     * only to the next fragment built.
     */
    protected boolean needRecreated;

    protected TabPagerItem(@NonNull String key, @NonNull String title,
                         @Nullable Object extra, boolean needRecreated) {
        this.key = key;
        this.title = title;
        this.extra = extra;
        this.needRecreated = needRecreated;
    }

    public boolean needsRecreate() {
        return needRecreated;
    }

    public void clearRecreateFlag() {
        this.needRecreated = false;
    }

    public abstract Fragment createFragment();

    @Override
    public String toString() {
        return "TabPageMetaData{" +
                "key='" + key + '\'' +
                ", pageTitle='" + title + '\'' +
                ", extra=" + extra +
                ", needRecreated=" + needRecreated +
                '}';
    }

    public TabPagerItem(@NonNull String key, @NonNull String title, @Nullable Object extra) {
        this(key, title, extra, false);
    }
}
