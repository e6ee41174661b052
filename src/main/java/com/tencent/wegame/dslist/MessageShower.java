/*
 * Single-method contract for showing a text message, given a Context.
 */
package com.tencent.wegame.dslist;

import android.content.Context;
import android.support.annotation.NonNull;

public interface MessageShower {

    void showMessage(@NonNull Context context, @NonNull String message);
}
