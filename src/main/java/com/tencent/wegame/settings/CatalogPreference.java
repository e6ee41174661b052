/*
 * Settings row that differs from the base only by using a catalog header layout instead of the
 * default row layout.
 */
package com.tencent.wegame.settings;

import android.content.Context;
import android.util.AttributeSet;

import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R;

/**
 * 使用分组标题布局的设置条目
 */
public class CatalogPreference extends BasePreference {

    public CatalogPreference(Context context) {
        this(context, null);
    }

    public CatalogPreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout is set after the base constructor, so it overrides any layout attribute read
     * there.
     */
    public CatalogPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutResource(R.layout.x_preference_catalog);
    }
}
