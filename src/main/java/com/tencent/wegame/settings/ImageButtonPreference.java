/*
 * A preference that, when its view is created, finds the R.id.preference_imagebutton TextView and
 * shows the preference title in it. Constructors chain to the three-argument one with defStyle 0.
 * No layout is set here, so the inflated view must contain that id or onCreateView throws.
 */
package com.tencent.wegame.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R;

/**
 * 带有按钮和文字的自定义
 */
public class ImageButtonPreference extends BasePreference {
    private TextView valueView;

    public ImageButtonPreference(Context context) {
        this(context, null);
    }

    public ImageButtonPreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageButtonPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        View view = super.onCreateView(parent);
        valueView = (TextView) view.findViewById(R.id.preference_imagebutton);
        valueView.setText(getTitle());
        return view;
    }
}
