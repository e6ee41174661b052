/*
 * Settings row with an on/off switch whose subtitle shows one of two texts depending on the switch
 * state. The switch layout is inflated into the base row's widget frame, and bindView sets the
 * stored state and subtitle, then forwards each toggle to the registered listener and swaps the
 * subtitle text.
 */
package com.tencent.wegame.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R;

/**
 * 带开关的设置条目，副标题随开关状态切换
 */
public class AutoPlayPreference extends BasePreference {

    /**
     * Read at toggle time, so a listener set after binding still receives changes.
     */
    private OnSwitchCheckedListener listener;

    public void setOnSwitchCheckedListener(OnSwitchCheckedListener onSwitchCheckedListener) {
        this.listener = onSwitchCheckedListener;
    }

    public AutoPlayPreference(Context context) {
        this(context, null);
    }

    private String onText = "";
    private String offText = "";

    /**
     * notifyChanged lets an attached PreferenceAdapter rebuild the row so the new text shows.
     */
    public void setOnText(String checkedText) {
        onText = checkedText;
        notifyChanged();
    }

    public AutoPlayPreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setOffText(String normalText) {
        offText = normalText;
        notifyChanged();
    }

    public AutoPlayPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWidgetLayoutResource(R.layout.x_preference_autoplay);
    }

    /**
     * Applied to the switch at each bind; defaults to on.
     */
    private boolean checked = true;

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    protected void bindView(View view) {
        super.bindView(view);
        TextView subTitle = ((TextView)view.findViewById(R.id.sub_title));
        // The base bindView hides this view when getSubtitle is empty, so it is shown again here.
        subTitle.setVisibility(View.VISIBLE);
        subTitle.setText(checked?onText : offText);

        final Switch switchBtn = (Switch)view.findViewById(R.id.switch_btn_view);
        switchBtn.setChecked(checked);

        switchBtn.setOnCheckedChangeListener((buttonView, isChecked) -> {
            OnSwitchCheckedListener listener = this.listener;
            if (listener != null) {
                listener.onCheckedChanged(isChecked);
            }
            subTitle.setText(isChecked? onText:offText);
        });
    }

    public interface OnSwitchCheckedListener {
        void onCheckedChanged(boolean checked);
    }
}
