/*
 * Describes one tab page that is built from a Fragment class plus an arguments Bundle, for use by
 * the pager adapters. When an adapter needs the page it calls createFragment, which instantiates
 * the class through its no-argument constructor and hands the new fragment the stored Bundle.
 */
package com.tencent.wegame.widgets.viewpager;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

public class FragmentPageMetaData extends TabPagerItem {

    public final Class<? extends Fragment> fragmentClass;
    public final Bundle arguments;

    private FragmentPageMetaData(@NonNull String key, @NonNull String title, @NonNull Class<? extends Fragment> fragmentClass, @Nullable Bundle arguments, @Nullable Object extra, boolean needRecreated) {
        super(key, title, extra, needRecreated);
        this.fragmentClass = fragmentClass;
        // A null Bundle is replaced by an empty one, so createFragment never passes null arguments
        // to a fragment.
        this.arguments = (null != arguments) ? arguments : new Bundle();
    }

    /**
     * Every fragment made here gets the same Bundle instance, so the key and position the adapters
     * put into it are seen by later fragments of this page too. Returns null when the class cannot
     * be instantiated or its constructor is not accessible, and the adapters then skip stamping
     * arguments.
     */
    public Fragment createFragment() {
        Fragment fragment = null;
        try {
            fragment = fragmentClass.newInstance();
            fragment.setArguments(arguments);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return fragment;
    }

    @Override
    public String toString() {
        return "TabPageMetaData{" +
                "key='" + key + '\'' +
                ", pageTitle='" + title + '\'' +
                ", clazz=" + fragmentClass +
                ", args=" + arguments +
                ", extra=" + extra +
                ", needRecreated=" + needRecreated +
                '}';
    }

    public FragmentPageMetaData(@NonNull String key, @NonNull String title, @NonNull Class<? extends Fragment> fragmentClass, @Nullable Bundle arguments, @Nullable Object extra) {
        this(key, title, fragmentClass, arguments, extra, false);
    }

    public FragmentPageMetaData(@NonNull String key, @NonNull String title, @NonNull Class<? extends Fragment> fragmentClass, @Nullable Bundle arguments) {
        this(key, title, fragmentClass, arguments, null);
    }

    /**
     * The key doubles as the tab title.
     */
    public FragmentPageMetaData(@NonNull String key, @NonNull Class<? extends Fragment> fragmentClass, @Nullable Bundle arguments) {
        this(key, key, fragmentClass, arguments);
    }
}
