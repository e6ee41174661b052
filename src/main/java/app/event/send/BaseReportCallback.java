/*
 * Turns the result of one report request into error reports, or into a parsed JSON object for the
 * subclass. Cases are checked in order: code -1 (reported as 4005 with the exception), the server
 * codes 4008 to 4012 (each reported under its own code), any other non-200 code (4004), an empty
 * body (4006), then the body's "ret" field. A body whose "ret" is 0 goes to onResult, and
 * onComplete is skipped. Every other path ends in onComplete. For example, code 200 with body
 * {"ret":0,"e":5} reports 4007 with "e :5" and then calls onResult.
 */
package app.event.send;

import android.content.Context;
import android.text.TextUtils;

import player.sdk.analytics.core.report.util.Logger;
import player.sdk.analytics.core.report.util.ResponseCallback;
import exception.report.ErrorReporter;

import java.net.HttpURLConnection;

import org.json.JSONObject;

public abstract class BaseReportCallback implements ResponseCallback {
    protected Context context;
    private String tag;
    private int appId = 1;

    public BaseReportCallback(Context context, String tag, int appId) {
        this.context = context;
        this.tag = tag;
        this.appId = appId;
    }

    public abstract void onResult(JSONObject jsonResult);

    public abstract void onComplete();

    @Override
    public void onResponse(int code, String result, Throwable ex) {
        Logger.debug(tag + " return code: " + code + " result :" + result);
        // -1 is checked first, so a failed connection is never treated as an HTTP status.
        if (code == -1) {
            ErrorReporter.getInstance(context).reportWithLevel(ex, 4005, result, appId);
        } else if (code == 4008) {
            ErrorReporter.getInstance(context).reportWithLevel(null, 4008, result, appId);
        } else if (code == 4012) {
            ErrorReporter.getInstance(context).reportWithLevel(null, 4012, result, appId);
        } else if (code == 4011) {
            ErrorReporter.getInstance(context).reportWithLevel(null, 4011, result, appId);
        } else if (code == 4010) {
            ErrorReporter.getInstance(context).reportWithLevel(null, 4010, result, appId);
        } else if (code == 4009) {
            ErrorReporter.getInstance(context).reportWithLevel(null, 4009, result, appId);
        } else if (code != HttpURLConnection.HTTP_OK) {
            ErrorReporter.getInstance(context).reportWithLevel(ex, 4004, "error reponse code is " + code, appId);
        } else if (TextUtils.isEmpty(result)) {
            ErrorReporter.getInstance(context).reportWithLevel(ex, 4006, "server return data is empty", appId);
        } else {
            try {
                JSONObject json = new JSONObject(result);
                // A missing "ret" is handled the same as a non-zero one and reported as 4003.
                if (json.has("ret") && json.getInt("ret") == 0) {
                    if (json.has("e")) {
                        ErrorReporter.getInstance(context).reportWithLevel(null, 4007, tag + " error data msg e :" + json.optInt("e"), appId);
                    }
                    this.onResult(json);
                    // Returning here means onComplete runs only for failures.
                    return;
                } else {
                    ErrorReporter.getInstance(context).reportWithLevel(null, 4003, "prase result ret != 0 , result = " + result, appId);
                }
            } catch (Throwable e) {
                // Invalid JSON, or a "ret" that is not an int, is reported as 4006 and then
                // reaches onComplete.
                Logger.error("on event send callback", e);
                ErrorReporter.getInstance(context).reportWithLevel(e, 4006, "prase result error : " + e.toString() + " , result = " + result, appId);
            }
        }
        this.onComplete();
    }

}
