/*
 * Runs the RN screen of WGRNActivity with a transparent style layered on its theme, and a
 * WGTransparentFragment in place of WGRNFragment, given the same Uri query parameters as
 * arguments.
 */
package com.tencent.framework_rn;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;

public class WGTransparentActivity extends WGRNActivity {

    @Override
    public Resources.Theme getTheme() {
        Resources.Theme theme = super.getTheme();
        theme.applyStyle(R.style.transparent_activity, true);
        return theme;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Fragment createFragment() {
        fragment = new WGTransparentFragment();
        Bundle b = new Bundle();
        putQueryParams(b);
        fragment.setArguments(b);
        return fragment;
    }
}
