/*
 * A row of a single-choice list: the caller marks which row is selected, and bindView shows or
 * hides its check mark.
 */
package com.tencent.wegame.settings;

import android.content.Context;
import android.view.View;

import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R;

/**
 * One choice of a single-choice list (the traffic levels): a row with a check mark shown while
 * it is the selected level.
 */
public class LevelPreference extends BasePreference {
    /**
     * Held only in memory; nothing here clears the other rows, so the caller keeps just one row
     * selected.
     */
    private boolean selected;

    public LevelPreference(Context context) {
        super(context);
        setWidgetLayoutResource(R.layout.x_preference_level);
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Marks or clears the row; with notify the adapter is told to redraw it.
     */
    public void updateState(boolean selected, boolean notify) {
        this.selected = selected;
        if (notify) {
            // Without notify, the mark changes only at the row's next bind.
            notifyChanged();
        }
    }

    @Override
    protected void bindView(View view) {
        super.bindView(view);
        View check = view.findViewById(R.id.level_check);
        if (check != null) {
            // INVISIBLE rather than GONE keeps the mark's space, so the rows stay aligned.
            check.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
