// Stand-in for Android-PickerView's OptionsPickerBuilder (the library is not on Maven
// Central). The look setters are kept and ignored; build() builds the picker.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

public class OptionsPickerBuilder {
    private final Context context;
    private final OnOptionsSelectListener listener;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** content text size */
    public OptionsPickerBuilder setContentTextSize(int size) { return this; }
    /** line spacing multiplier */
    public OptionsPickerBuilder setLineSpacingMultiplier(float multiplier) { return this; }
    /** title text size */
    public OptionsPickerBuilder setTitleSize(int size) { return this; }
    /** divider colour */
    public OptionsPickerBuilder setDividerColor(int color) { return this; }
    /** title background colour */
    public OptionsPickerBuilder setTitleBgColor(int color) { return this; }
    /** background colour */
    public OptionsPickerBuilder setBgColor(int color) { return this; }
    /** submit text colour */
    public OptionsPickerBuilder setSubmitColor(int color) { return this; }
    /** cancel text colour */
    public OptionsPickerBuilder setCancelColor(int color) { return this; }
    /** centre text colour */
    public OptionsPickerBuilder setTextColorCenter(int color) { return this; }
    /** title text colour */
    public OptionsPickerBuilder setTitleColor(int color) { return this; }
    /** outer text colour */
    public OptionsPickerBuilder setTextColorOut(int color) { return this; }
    /** cancel on a touch outside */
    public OptionsPickerBuilder setOutSideCancelable(boolean cancelable) { return this; }
    /** outside dim colour */
    public OptionsPickerBuilder setOutSideColor(int color) { return this; }

    /**
     * The look setters above return this and store nothing, so the built picker gets only the
     * context and listener; in Android-PickerView they set the picker's look.
     */
    public <T> OptionsPickerView<T> build() {
        return new OptionsPickerView<>(context, listener);
    }
}
