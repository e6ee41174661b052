// Stand-in for the login SDK's native library (libwglogin.so), whose JNI functions WGAuthManager
// declares. The WeGame auth server it talks to is not reachable here, so the stand-in plays it: an
// SSO license is exchanged for a WeGame session (user id, open id, ticket, web token) at once, the
// same SSO account always getting the same user id (positive, within an int, as the app holds it).
// A license without a user id (WeChat's, which carries only the code) gets the account's open id on
// its platform as the SSO open id. After an auth, as after init, the web token is handed on.
// Like the JNI code it calls back into the Java object by method name, on the main thread, after
// the call returned 0.
package com.tencent.wglogin.jni;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class WGLoginNative {
    private static final String TAG = "wglogin-native";
    private static final int AUTH_TYPE_TOURIST = 255;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Map<String, Session> SESSIONS = new HashMap<>();

    private static final class Session {
        String openId;
        String ticket;
        String webToken;
        String thirdToken;
    }

    private WGLoginNative() {
    }

    public static void loadLibrary(String name) {
        Log.i(TAG, "lib" + name + " stand-in loaded");
    }

    public static int init(Object owner, String appId, String clientType, String deviceInfo, String wgServer,
                           String vipInfo, int authType, String userId, String openId, String ticket, boolean isNew) {
        if (userId != null && ticket != null) {
            Session session = newSession(userId, openId, null);
            session.ticket = ticket;
            callback(owner, "onNativeRequestWTSuccess", userId, session.webToken, true);
        }
        return 0;
    }

    public static int startAuth(Object owner, int authType, Object ssoLicense, Object authorizer) {
        String ssoUserId = (String) invoke(ssoLicense, "getUserId");
        String thirdToken = (String) invoke(ssoLicense, "getAccessTicket");
        String account = authType + ":" + (ssoUserId != null ? ssoUserId : invoke(ssoLicense, "getAppId"));
        UUID id = UUID.nameUUIDFromBytes(account.getBytes(Charset.forName("UTF-8")));
        String userId = String.valueOf(1 + (id.getMostSignificantBits() & 0x7fffffffL) % Integer.MAX_VALUE);
        String ssoOpenId = ssoUserId != null ? ssoUserId : Long.toHexString(id.getLeastSignificantBits());
        Session session = newSession(userId, id.toString().replace("-", ""), thirdToken);
        SharedPreferences known = prefs(owner);
        boolean isNew = authType != AUTH_TYPE_TOURIST && known != null && !known.getBoolean(userId, false);
        if (known != null) {
            known.edit().putBoolean(userId, true).apply();
        }
        callback(authorizer, "onNativeAuthSuccess", userId, session.openId, session.ticket, ssoOpenId,
                session.webToken, isNew);
        // The web token comes after the auth has taken effect: the authorizer's callback posts the
        // license to WGAuthManager, so this is posted once that callback has run.
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback(owner, "onNativeRequestWTSuccess", userId, session.webToken, true);
            }
        });
        return 0;
    }

    public static int requestWT(Object owner, String userId) {
        Session session = SESSIONS.get(userId);
        if (session == null) {
            callback(owner, "onNativeRequestWTError", 3, 11000, "wegame token invalid");
        } else {
            callback(owner, "onNativeRequestWTSuccess", userId, session.webToken, true);
        }
        return 0;
    }

    public static String requestWTSyn(Object owner, String userId) {
        Session session = SESSIONS.get(userId);
        return session == null ? "" : session.webToken;
    }

    public static int requestCTT(Object owner, String userId, String thirdToken) {
        Session session = SESSIONS.get(userId);
        if (session == null) {
            callback(owner, "onNativeRequestCTTError", 3, 11000, "wegame token invalid");
        } else {
            callback(owner, "onNativeRequestCTTSuccess", userId, token(), token(), true);
        }
        return 0;
    }

    public static int requestSsoLicense(Object owner, String userId) {
        Session session = SESSIONS.get(userId);
        if (session == null) {
            callback(owner, "onNativeRequestSsoLicenseError", 3, 11000, "wegame token invalid", true);
        } else {
            callback(owner, "onNativeRequestSsoLicenseSuccess", userId,
                    session.thirdToken == null ? "" : session.thirdToken, true);
        }
        return 0;
    }

    public static int requestSendSmsCode(Object owner, String countryCode, String mobile) {
        callback(owner, "onNativeRequestSendSmsCodeSuccess");
        return 0;
    }

    public static int clearAuth(Object owner, String userId) {
        SESSIONS.remove(userId);
        return 0;
    }

    public static int refreshWeGameToken(Object owner, String userId) {
        Session session = SESSIONS.get(userId);
        if (session == null) {
            return -1;
        }
        session.ticket = token();
        session.webToken = token();
        callback(owner, "onNativeAutoRefreshWGLicense", userId, session.openId, session.ticket, session.webToken, false);
        return 0;
    }

    private static Session newSession(String userId, String openId, String thirdToken) {
        Session session = new Session();
        session.openId = openId;
        session.ticket = token();
        session.webToken = token();
        session.thirdToken = thirdToken;
        SESSIONS.put(userId, session);
        return session;
    }

    private static String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** The JNI code keeps its state beside the owner's context, as the SDK's own store does. */
    private static SharedPreferences prefs(Object owner) {
        try {
            Field field = owner.getClass().getDeclaredField("mContext");
            field.setAccessible(true);
            Context context = (Context) field.get(owner);
            return context == null ? null : context.getSharedPreferences("wglogin_native", Context.MODE_PRIVATE);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    private static Object invoke(Object target, String name) {
        try {
            return target.getClass().getMethod(name).invoke(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Calls the named method (any visibility, searched up the class chain) on the main thread. */
    static void callback(final Object target, final String name, final Object... args) {
        final Method method = findMethod(target.getClass(), name, args.length);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                try {
                    method.invoke(target, args);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }

    static Method findMethod(Class<?> type, String name, int argCount) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterTypes().length == argCount) {
                    m.setAccessible(true);
                    return m;
                }
            }
        }
        throw new IllegalStateException("no " + name + " in " + type);
    }
}
