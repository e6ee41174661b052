/*
 * Starts the app's own scan screen through a scheme url passed to the callback, then turns the
 * scan screen's returned result into the page's answer.
 */
package com.tencent.web_extension.handler.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R;
import com.tencent.web_extension.api.ResponseCallback;
import com.tencent.web_extension.handler.BaseHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * scanCode：打开扫码页(<scheme>://barcode_scan)，扫码页带回的"result"交给页面
 */
public class ScanCodeHandler extends BaseHandler {
    /**
     * Request code kept distinct from the other handlers' codes, so onActivityResult can pick out
     * its own result.
     */
    static final int REQUEST_SCAN = 0x5c01;

    public ScanCodeHandler(Activity activity) {
        super(activity);
    }

    @Override
    public String[] getApiNames() {
        return new String[]{"scanCode"};
    }

    @Override
    public void handle(String apiName, JSONObject params, ResponseCallback callback) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.app_page_scheme) + "://barcode_scan"));
        // Restricting the intent to this app's package means only this app's components can
        // receive the scan url.
        intent.setPackage(activity.getPackageName());
        callback.startActivity(intent, REQUEST_SCAN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, ResponseCallback callback) {
        // Other request codes belong to other handlers and are ignored without touching the
        // callback.
        if (requestCode != REQUEST_SCAN) {
            return;
        }
        // A non-OK result, or no data, is reported as a cancel rather than a failure.
        if (resultCode != Activity.RESULT_OK || data == null) {
            callback.onCancel();
            return;
        }
        try {
            JSONObject result = new JSONObject();
            // A missing extra puts null, and JSONObject.put treats null as removing the key, so
            // the result is then an empty object.
            result.put("result", data.getStringExtra("result"));
            callback.onSuccess(result);
        } catch (JSONException e) {
            callback.onFail();
        }
    }
}
