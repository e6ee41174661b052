/*
 * MessageShower that shows the text as a short Toast, created and shown in one call.
 */
package com.tencent.wegame.dslist;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.Toast;

public class ToastMessenger implements MessageShower {

    @Override
    public void showMessage(@NonNull Context context, @NonNull String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
