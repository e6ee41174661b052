/*
 * Plugin base that keeps the Context passed at construction for its subclasses and shares one
 * main-thread Handler across all instances.
 */
package com.tencent.web_extension.plugin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 子类：带context的插件的基类
 */
public abstract class ContextPlugin extends ApiBase {
    private Context context;
    protected static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ContextPlugin(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
