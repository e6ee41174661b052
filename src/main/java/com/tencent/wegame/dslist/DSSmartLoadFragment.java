/*
 * Fragment base that inflates the subclass layout either at once or only after the fragment
 * becomes visible. parseArgs reads the lazy flag from the arguments and installs a matching
 * LoadStrategy. onCreateView, onVisible and onDestroyView forward to whichever strategy is
 * installed, so parseArgs must run before onCreateView for the flag to matter. Both strategies
 * call onLayoutInflated and then onContentLoaded once the real layout exists.
 */
package com.tencent.wegame.dslist;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.tencent.wegame.appbase.WGFragment;

public abstract class DSSmartLoadFragment extends WGFragment {
    /**
     * Fallback used when the arguments lack the lazy flag; nothing shown here changes it, so
     * arguments without the key load eagerly.
     */
    private static boolean defaultLazyLoad = false;

    /**
     * Uses the key DSFragmentConfig.toBundle writes, and returns the same Bundle for chaining.
     */
    public static Bundle withLazyLoad(@NonNull Bundle bundle, boolean lazyLoad) {
        bundle.putBoolean("_ds_lazy_load_flag", lazyLoad);
        return bundle;
    }

    protected abstract int getLayoutResId();

    private static interface LoadStrategy {
        @NonNull
        View createView(LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState);

        void release();

        void onFragmentVisible();
    }

    @NonNull
    private LoadStrategy loadStrategy = new EagerLoadStrategy();

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (alreadyDestroyed()) return null;

        return loadStrategy.createView(inflater, container, savedInstanceState);
    }

    protected void onLayoutInflated(View layoutView) {
    }

    protected void onContentLoaded() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // For the lazy strategy this drops the stub and its flag, so a recreated view starts over
        // and waits for visibility again.
        loadStrategy.release();
    }

    @Override
    protected void onVisible() {
        super.onVisible();

        loadStrategy.onFragmentVisible();
    }

    @Override
    protected boolean parseArgs(@Nullable Bundle args) {
        if (args != null) {
            boolean lazyLoad = args.getBoolean("_ds_lazy_load_flag", defaultLazyLoad);
            // A fresh strategy each time, so no stub state survives from an earlier one.
            loadStrategy = lazyLoad ? new LazyLoadStrategy() : new EagerLoadStrategy();
        }
        return true;
    }

    private class EagerLoadStrategy implements LoadStrategy {
        @Override
        @NonNull
        public View createView(LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
            View layout = inflater.inflate(getLayoutResId(), parent, false);
            onLayoutInflated(layout);
            onContentLoaded();

            return layout;
        }

        @Override
        public void release() {
        }

        @Override
        public void onFragmentVisible() {
        }
    }

    // Shows a view stub first and inflates the real layout once the fragment becomes visible
    private class LazyLoadStrategy implements LoadStrategy {

        private View stubView;
        /**
         * Guards against a second inflate, since a ViewStub can be inflated only once.
         */
        private boolean stubInflated;

        @NonNull
        @Override
        public View createView(LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
            stubView = inflater.inflate(DSListLayouts.layout_view_stub, parent, false);
            // Inflates right away if the fragment is already visible; otherwise onFragmentVisible
            // retries later.
            tryLoad();
            return stubView;
        }

        @Override
        public void onFragmentVisible() {
            tryLoad();
        }

        @Override
        public void release() {
            stubView = null;
            stubInflated = false;
        }

        private void tryLoad() {
            // Each guard turns the call into a no-op. Example: onVisible arriving before
            // onCreateView finds stubView null and returns, and createView then makes the attempt
            // itself.
            if (stubInflated) return;
            if (stubView == null) return;
            if (! isVisibleToUser()) return;
            if (alreadyDestroyed()) return;

            inflateStub();
            // Set even if no ViewStub was found, so that case is not retried.
            stubInflated = true;
        }

        private void inflateStub() {
            View layout = inflateLayout(getLayoutResId());
            if (layout != null) {
                onLayoutInflated(layout);
                onContentLoaded();
            }
        }

        private View inflateLayout(@LayoutRes int layoutResId) {
            ViewStub viewStub = (ViewStub) stubView.findViewById(DSListIds._view_stub_);
            if (viewStub != null) {
                viewStub.setLayoutResource(layoutResId);
                // inflate() puts the layout in the ViewStub's place in the hierarchy and returns
                // the new view.
                return viewStub.inflate();
            }
            return null;
        }
    }
}
