/*
 * CheckBoxPreference for settings screens that only swaps in the x_preference_checkboxitem widget
 * layout, set after super so it replaces the parent's; constructors chain to the three-argument
 * one with defStyle 0.
 */
package com.tencent.wegame.settings;

import android.content.Context;
import android.util.AttributeSet;

import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R;

/**
 * 设置页使用的复选框
 */

public class CheckBoxItemPreference extends CheckBoxPreference {


    public CheckBoxItemPreference(Context context) {
        this(context, null);
    }


    public CheckBoxItemPreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public CheckBoxItemPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWidgetLayoutResource(R.layout.x_preference_checkboxitem);
    }
}
