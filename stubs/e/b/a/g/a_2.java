// Stand-in for Android-PickerView's OptionsPickerBuilder (obfuscated e.b.a.g.a_2; the library is
// not on Maven Central). The look setters are kept and ignored; a() builds the picker.
package e.b.a.g;

import android.content.Context;

import e.b.a.f.b_2;
import e.b.a.i.d_2;

public class a_2 {
    private final Context context;
    private final d_2 listener;

    public a_2(Context context, d_2 listener) {
        this.context = context;
        this.listener = listener;
    }

    /** content text size */
    public a_2 d(int size) { return this; }
    /** line spacing multiplier */
    public a_2 a(float multiplier) { return this; }
    /** title text size */
    public a_2 g(int size) { return this; }
    /** divider colour */
    public a_2 e(int color) { return this; }
    /** title background colour */
    public a_2 f(int color) { return this; }
    /** background colour */
    public a_2 b(int color) { return this; }
    /** submit text colour */
    public a_2 k(int color) { return this; }
    /** cancel text colour */
    public a_2 c(int color) { return this; }
    /** centre text colour */
    public a_2 h(int color) { return this; }
    /** title text colour */
    public a_2 i(int color) { return this; }
    /** outer text colour */
    public a_2 j(int color) { return this; }
    /** cancel on a touch outside */
    public a_2 a(boolean cancelable) { return this; }
    /** outside dim colour */
    public a_2 a(int color) { return this; }

    public <T> b_2<T> a() {
        return new b_2<>(context, listener);
    }
}
