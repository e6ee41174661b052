// Stand-in for Android-PickerView's OptionsPickerView (obfuscated; the library is not on Maven
// Central): one column of options, shown as a single-choice dialog; choosing one tells the listener.
package e.b.a.f;

import android.app.AlertDialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import e.b.a.i.d_2;

public class b_2<T> {
    private final Context context;
    private final d_2 listener;
    private List<T> options = new ArrayList<>();
    private int selected;

    public b_2(Context context, d_2 listener) {
        this.context = context;
        this.listener = listener;
    }

    /** setPicker: the options of the one column */
    public void a(List<T> options) {
        this.options = options;
    }

    /** setSelectOptions: the option shown as chosen */
    public void b(int index) {
        this.selected = index;
    }

    /** show */
    public void j() {
        CharSequence[] items = new CharSequence[options.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = String.valueOf(options.get(i));
        }
        new AlertDialog.Builder(context)
                .setSingleChoiceItems(items, selected, (dialog, which) -> {
                    dialog.dismiss();
                    listener.a(which, 0, 0, new android.view.View(context));
                })
                .show();
    }
}
