// Stand-in for the QQ Connect SDK (com.tencent.tauth.Tencent), keeping the SDK's short member names
// the callers use. No QQ app runs here: the stand-in plays its part, and a login is granted at once
// to the device's QQ account (an open id kept in preferences) with a fresh access token. The
// session is kept in preferences like the SDK's own cache.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Tencent {
    private static final long DEFAULT_EXPIRES_SECONDS = 90L * 24 * 3600;

    private final String appId;
    private final SharedPreferences prefs;
    private String accessToken;
    private String openId;
    private long expiresAt;

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.prefs = context.getApplicationContext().getSharedPreferences("qqconnect_" + appId, Context.MODE_PRIVATE);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    /** onActivityResultData: the stand-in answers login() directly, so no result is pending here. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    /** getAccessToken */
    public String a() {
        return accessToken;
    }

    /** getAppId */
    public String b() {
        return appId;
    }

    /** getExpiresIn, as the time the token ends (ms) */
    public long c() {
        return expiresAt;
    }

    /** getOpenId */
    public String d() {
        return openId;
    }

    /** isSessionValid */
    public boolean a(String appId) {
        JSONObject session = accessToken != null ? null : b(appId);
        if (session != null) {
            a(session);
        }
        return accessToken != null && openId != null && System.currentTimeMillis() < expiresAt;
    }

    /** loadSession: the cached session, or null */
    public JSONObject b(String appId) {
        String saved = prefs.getString("session", null);
        if (saved == null) {
            return null;
        }
        try {
            return new JSONObject(saved);
        } catch (JSONException e) {
            return null;
        }
    }

    /** initSessionCache */
    public void a(JSONObject session) {
        accessToken = session.optString("access_token", null);
        openId = session.optString("openid", null);
        expiresAt = session.optLong("expires_time", 0L);
    }

    /** setAccessToken, expires in seconds from now */
    public void a(String token, String expiresIn) {
        accessToken = token;
        expiresAt = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L;
        save();
    }

    /** setOpenId */
    public void c(String openId) {
        this.openId = openId;
        save();
    }

    /** isQQInstalled: the stand-in plays the QQ app */
    public boolean a(Context context) {
        return true;
    }

    /** logout */
    public void b(Context context) {
        accessToken = null;
        openId = null;
        expiresAt = 0L;
        prefs.edit().remove("session").apply();
    }

    /** login: grants the device's QQ account and answers on the main thread */
    public int a(Activity activity, String scope, final IUiListener listener) {
        String account = prefs.getString("account_openid", null);
        if (account == null) {
            account = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            prefs.edit().putString("account_openid", account).apply();
        }
        final JSONObject response = new JSONObject();
        try {
            response.put("openid", account);
            response.put("access_token", UUID.randomUUID().toString().replace("-", "").toUpperCase());
            response.put("expires_in", String.valueOf(DEFAULT_EXPIRES_SECONDS));
            response.put("ret", 0);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(response);
            }
        });
        return 0;
    }

    /** shareToQQ: no QQ app runs here, so the share is answered as done (ret 0) on the main thread */
    public void a(Activity activity, android.os.Bundle params, IUiListener listener) {
        shareDone(listener);
    }

    /** shareToQzone: answered like shareToQQ */
    public void b(Activity activity, android.os.Bundle params, IUiListener listener) {
        shareDone(listener);
    }

    private static void shareDone(final IUiListener listener) {
        if (listener == null) {
            return;
        }
        final JSONObject response = new JSONObject();
        try {
            response.put("ret", 0);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(response);
            }
        });
    }

    private void save() {
        JSONObject session = new JSONObject();
        try {
            session.put("access_token", accessToken);
            session.put("openid", openId);
            session.put("expires_time", expiresAt);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        prefs.edit().putString("session", session.toString()).apply();
    }
}
