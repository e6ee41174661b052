/*
 * Makes the RN fragment's views transparent once they are created.
 */
package com.tencent.framework_rn;

import android.graphics.Color;
import android.view.View;

import app.base.rn.bundle.RNDelegate;

/**
 * The RN page of WGTransparentActivity: the RN root view keeps the page under it visible.
 */
public class WGTransparentFragment extends WGRNFragment {

    @Override
    public void onViewCreated(View view, RNDelegate.ViewState viewState) {
        // super runs first so the base fragment's setup is done; rootLayout comes from
        // WGRNFragment and may be null, so it is checked.
        super.onViewCreated(view, viewState);
        if (view != null) {
            view.setBackgroundColor(Color.TRANSPARENT);
            if (rootLayout != null) {
                rootLayout.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }
}
