package com.tencent.wegame.h.a.system;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts through the application context, so a finishing activity is not kept.
 */
public class ToastUtils {
    public static void showToast(Context context, String message) {
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }
}
