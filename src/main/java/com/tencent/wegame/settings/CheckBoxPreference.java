/*
 * A preference that keeps a boolean checked state and mirrors it into the android.R.id.checkbox of
 * its bound view. Row clicks, checkbox toggles and setChecked all pass through updateChecked. It
 * ignores unchanged values, syncs the view and notifies the listener.
 */
package com.tencent.wegame.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R;

/**
 * 复选框封装
 */
public class CheckBoxPreference extends BasePreference {

    public CheckBoxPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWidgetLayoutResource(R.layout.x_preference_checkbox);
    }

    @Override
    public final void bindView(View view) {
        super.bindView(view);

        // The checkbox is optional: without it the state lives only in the field.
        checkBox = (CheckBox) view.findViewById(android.R.id.checkbox);
        if (checkBox != null) {
            checkBox.setChecked(checked);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    setChecked(isChecked);
                }
            });
        }
    }

    @Override
    public void performClick() {
        // The state flips before super.performClick, so anything it triggers sees the new value.
        setChecked(!checked);
        super.performClick();
    }

    // needPostListener 为 false 时只改变 view，不调用通知
    public final void updateChecked(boolean isChecked, boolean needPostListener) {
        // This equality guard ends the feedback loop: checkBox.setChecked fires onCheckedChanged,
        // which calls setChecked, which lands here with an equal value and returns.
        if (checked != isChecked) {
            checked = isChecked;

            if (checkBox != null && checkBox.isChecked() != checked) {
                checkBox.setChecked(checked);
            }
            if (checkedChangeListener != null && needPostListener) {
                // The listener gets checkBox as the button, and that is null if no view has been
                // bound yet.
                checkedChangeListener.onCheckedChanged(checkBox, checked);
            }
        }
    }

    public final void setChecked(boolean isChecked) {
        updateChecked(isChecked, true);
    }

    private boolean checked;

    private CheckBox checkBox;

    private CompoundButton.OnCheckedChangeListener checkedChangeListener;

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        checkedChangeListener = listener;
    }

}
