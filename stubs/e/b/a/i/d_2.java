// Stand-in for Android-PickerView's OnOptionsSelectListener (obfuscated e.b.a.i.d_2; the library
// is not on Maven Central): told the chosen option of each column and the view it came from.
package e.b.a.i;

import android.view.View;

public interface d_2 {
    void a(int options1, int options2, int options3, View v);
}
