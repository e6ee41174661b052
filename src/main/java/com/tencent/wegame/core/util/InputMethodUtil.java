/*
 * Uses reflection to set three hidden InputMethodManager fields to null, so the manager stops
 * holding views from the given context. A field is cleared only when its value is a View whose
 * context is the very object passed in.
 */
package com.tencent.wegame.core.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

public class InputMethodUtil {
    public static void clearInputMethodReferences(Context context) {
        if (context == null) {
            return;
        }

        final InputMethodManager inputMethodManager =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        if (inputMethodManager == null) {
            return;
        }
        final String[] viewFields = {"mCurRootView", "mServedView", "mNextServedView"};
        Field field = null;
        Object fieldObj = null;
        for (String view : viewFields) {
            try {
                field = inputMethodManager.getClass().getDeclaredField(view);
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }

                fieldObj = field.get(inputMethodManager);
                if (fieldObj != null && fieldObj instanceof View) {
                    View fieldView = (View) fieldObj;
                    //对应的view的context不是当前要关闭的activity时,不处理
                    if (fieldView.getContext() != context) {
                        // break rather than continue: the first field holding another context's
                        // view ends the scan, leaving later fields untouched.
                        break;
                    }
                    field.set(inputMethodManager, null);
                }
            } catch (Throwable t) {
                // A field missing or inaccessible on this platform version is printed, and the
                // loop goes on to the next name.
                t.printStackTrace();
            }
        }
    }
}
