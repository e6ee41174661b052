/*
 * Gives each handler the page Activity. All DefaultHandler no-ops stay in place until a subclass
 * overrides them.
 */
package com.tencent.web_extension.handler;

import android.app.Activity;

/**
 * 持有页面Activity的handler基类
 */
public abstract class BaseHandler extends DefaultHandler {
    protected final Activity activity;

    public BaseHandler(Activity activity) {
        this.activity = activity;
    }
}
