/*
 * A horizontal LinearLayout with no attribute set, so its look comes only from the theme attribute
 * passed as defStyleAttr.
 */
package com.tencent.wegame.widgets.viewpager;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The horizontal row that holds a TabStrip's tab views, styled by the given theme attribute.
 */
public class TabContainer extends LinearLayout {

    public TabContainer(Context context, int defStyleAttr) {
        super(context, null, defStyleAttr);
        setOrientation(HORIZONTAL);
    }
}
