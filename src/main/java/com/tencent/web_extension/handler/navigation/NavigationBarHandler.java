/*
 * Changes the page Activity's title or status bar color on its UI thread, and answers only after
 * the change has been made.
 */
package com.tencent.web_extension.handler.navigation;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;

import com.tencent.web_extension.api.ResponseCallback;
import com.tencent.web_extension.handler.BaseHandler;

import org.json.JSONObject;

/**
 * 导航栏：设置标题与状态栏颜色
 */
public class NavigationBarHandler extends BaseHandler {

    public NavigationBarHandler(Activity activity) {
        super(activity);
    }

    @Override
    public String[] getApiNames() {
        return new String[]{"setNavigationBarTitle", "setNavigationBarColor"};
    }

    @Override
    public void handle(String apiName, final JSONObject params, final ResponseCallback callback) {
        // runOnUiThread runs the task at once when already on the UI thread and posts it
        // otherwise, so the callback may fire after handle returns.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if ("setNavigationBarTitle".equals(apiName)) {
                        activity.setTitle(params.optString("title"));
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // Any name other than the title call is treated as the color call. Below
                        // Lollipop nothing changes, but success is still reported. parseColor
                        // throws IllegalArgumentException for an unknown form and
                        // StringIndexOutOfBoundsException for an empty string; both are caught
                        // below as a failure.
                        activity.getWindow().setStatusBarColor(Color.parseColor(params.optString("backgroundColor")));
                    }
                    callback.onSuccess(null);
                } catch (IllegalArgumentException | StringIndexOutOfBoundsException e) {
                    callback.onFail();
                }
            }
        });
    }
}
