/*
 * Callbacks a fragment fires when it becomes visible or invisible to the user.
 */
package com.tencent.wegame.appbase;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

public interface FragmentVisibleListener {
    void onInvisible(@NonNull Fragment fragment);
    void onVisible(@NonNull Fragment fragment);
}
