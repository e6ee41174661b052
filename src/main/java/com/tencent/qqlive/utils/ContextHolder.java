/*
 * Delegates to ApplicationHolder.getApplication, returning the application object as the Context.
 */
package com.tencent.qqlive.utils;

import android.content.Context;

/**
 * The application context for code that has no context of its own.
 */
public class ContextHolder {

    public static Context getContext() {
        return ApplicationHolder.getApplication();
    }
}
