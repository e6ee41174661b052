// Stand-in for Tencent XG push's manager. There is no push server here: registering gives this
// install a local token (kept in SharedPreferences), accounts are bound to it locally, and a
// notification click is read back from the launching intent's "xg_custom_content" extra.
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class XGPushManager {
    public static final String EXTRA_CUSTOM_CONTENT = "xg_custom_content";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("xg_push", Context.MODE_PRIVATE);
    }

    public static String getToken(Context context) {
        SharedPreferences sp = prefs(context);
        String token = sp.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("token", token).apply();
        }
        return token;
    }

    public static void registerPush(Context context, XGIOperateCallback callback) {
        String token = getToken(context);
        // The callback runs at once on the caller's thread with a locally made token, while the
        // SDK answers later, after it has heard from its server.
        if (callback != null) callback.onSuccess(token, 0);
    }

    public static void appendAccount(Context context, String account, XGIOperateCallback callback) {
        prefs(context).edit().putString("account", account).apply();
        if (callback != null) callback.onSuccess(getToken(context), 0);
    }

    public static void delAccount(Context context, String account, XGIOperateCallback callback) {
        prefs(context).edit().remove("account").apply();
        if (callback != null) callback.onSuccess(getToken(context), 0);
    }

    public static void enableService(Context context, boolean enable) {
        prefs(context).edit().putBoolean("enabled", enable).apply();
    }

    public static XGPushClickedResult onActivityStarted(Activity activity) {
        if (activity == null || activity.getIntent() == null) return null;
        String customContent = activity.getIntent().getStringExtra(EXTRA_CUSTOM_CONTENT);
        if (customContent == null) return null;
        activity.getIntent().removeExtra(EXTRA_CUSTOM_CONTENT);
        return new XGPushClickedResult(activity.getIntent().getStringExtra("title"),
                activity.getIntent().getStringExtra("content"), customContent);
    }
}
