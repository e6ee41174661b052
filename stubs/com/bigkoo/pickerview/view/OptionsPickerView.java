// Stand-in for Android-PickerView's OptionsPickerView (the library is not on Maven
// Central): one column of options, shown as a single-choice dialog; choosing one tells the listener.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

public class OptionsPickerView<T> {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private List<T> options = new ArrayList<>();
    private int selected;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** the options of the one column */
    public void setPicker(List<T> options) {
        this.options = options;
    }

    /** the option shown as chosen */
    public void setSelectOptions(int index) {
        this.selected = index;
    }

    public void show() {
        CharSequence[] items = new CharSequence[options.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = String.valueOf(options.get(i));
        }
        new AlertDialog.Builder(context)
                .setSingleChoiceItems(items, selected, (dialog, which) -> {
                    dialog.dismiss();
                    // Choosing an item closes the dialog and always passes 0 for the second and
                    // third columns and a new empty View; Android-PickerView passes the view that
                    // was clicked.
                    listener.onOptionsSelect(which, 0, 0, new android.view.View(context));
                })
                .show();
    }
}
