// Stand-in for Android-PickerView's OnOptionsSelectListener (the library is not on Maven
// Central): told the chosen option of each column and the view it came from.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
