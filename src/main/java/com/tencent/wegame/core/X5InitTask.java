/*
 * Startup step for the QbSdk (X5) web engine: it forces the system WebView, applies the
 * private-classloader setting, then starts environment init with no callback.
 */
package com.tencent.wegame.core;

import app.task.TaskRunner;
import com.tencent.smtt.sdk.QbSdk;

import java.util.HashMap;

class X5InitTask extends TaskRunner.Step<Void>{

    @Override
    protected void execute() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("use_private_classloader", true);
        QbSdk.forceSysWebView();
        QbSdk.initTbsSettings(map);
        QbSdk.initX5Environment(getContext(), null);
    }

    @Override
    public String getName() {
        return "X5 Init";
    }
}
