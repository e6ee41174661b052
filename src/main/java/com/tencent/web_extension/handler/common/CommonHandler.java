/*
 * Serves four simple page api calls using the page Activity, and each answers through the
 * ResponseCallback within the same call. Any exception, such as a missing package entry or a JSON
 * error, becomes onFail. A name outside the four falls through without any callback.
 */
package com.tencent.web_extension.handler.common;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.tencent.web_extension.api.ResponseCallback;
import com.tencent.web_extension.handler.BaseHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 常用api：系统信息、网络类型、toast、关闭页面
 */
public class CommonHandler extends BaseHandler {

    public CommonHandler(Activity activity) {
        super(activity);
    }

    @Override
    public String[] getApiNames() {
        return new String[]{"getSystemInfo", "getNetworkType", "showToast", "closeWebView"};
    }

    @Override
    public void handle(String apiName, JSONObject params, ResponseCallback callback) {
        try {
            // Display metrics come from the Activity's resources. pixelRatio is the density: for
            // example, a 480 dpi screen gives 480 / 160 = 3.0. Screen width and height are in
            // pixels.
            if ("getSystemInfo".equals(apiName)) {
                DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
                JSONObject result = new JSONObject();
                result.put("model", Build.MODEL);
                result.put("brand", Build.BRAND);
                result.put("system", "Android " + Build.VERSION.RELEASE);
                result.put("platform", "android");
                result.put("pixelRatio", metrics.density);
                result.put("screenWidth", metrics.widthPixels);
                result.put("screenHeight", metrics.heightPixels);
                // Looks up the app's own package info. A NameNotFoundException lands in the catch,
                // and the whole call fails with no partial result.
                result.put("version", activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName);
                callback.onSuccess(result);
            } else if ("getNetworkType".equals(apiName)) {
                JSONObject result = new JSONObject();
                result.put("networkType", networkType());
                callback.onSuccess(result);
            } else if ("showToast".equals(apiName)) {
                // A missing title gives an empty toast, because optString returns an empty string
                // for an absent key.
                Toast.makeText(activity, params.optString("title"), Toast.LENGTH_SHORT).show();
                callback.onSuccess(null);
            } else if ("closeWebView".equals(apiName)) {
                // finish only schedules the close, so the success callback below still runs.
                activity.finish();
                callback.onSuccess(null);
            }
        } catch (Exception e) {
            callback.onFail();
        }
    }

    /**
     * Returns "none" when there is no manager, no active network or no connection, and "wifi" only
     * for the WIFI type. Every other type reports "mobile"; for example, ethernet also reports
     * mobile.
     */
    private String networkType() {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }
}
