/*
 * Wraps one Tencent SDK instance for QQ login and turns its session into OpenqqLicense objects.
 * Query methods first call ensureInitialized, which on the first call tries to restore a cached
 * session into license and authorized. login starts the SDK login with uiListener. Once the caller
 * forwards the activity result through onActivityResult, the listener parses the JSON reply with
 * initOpenidAndToken, stores a fresh license and reports it. Login and logout results go to
 * authCallback and refresh results to refreshCallback, so setAuthCallback must run before login
 * for the caller to hear the outcome.
 */
package com.tencent.wglogin.sso.openqq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.wglogin.datastruct.ErrorCode2;
import com.tencent.wglogin.datastruct.SsoLicense;

import org.json.JSONObject;

import app.log2.Logger;

public class OpenqqAuthHelper {

    /**
     * Set once in initTencent; it stays null if createInstance returns null.
     */
    public Tencent tencent;
    private Context context;
    private OpenqqAuthCallback authCallback;
    private OpenqqAuthCallback refreshCallback;
    /**
     * initialized guards the one-time cache load; authorized and license change together through
     * setLicense and resetLicense.
     */
    private boolean initialized, authorized;
    private String appId;
    private OpenqqLicense license;

    public OpenqqAuthHelper(Context context, String appId) {
        this.context = context;
        initTencent(appId);
    }

    private void resetLicense(){
        authorized = false;
        license = null;
    }

    /**
     * The flag is set after loading whether or not a cached session was found, so a missing cache
     * is not looked up again.
     */
    private void ensureInitialized() {
        if (initialized) {
            return;
        }
        loadCachedLicense();
        initialized = true;
    }

    /**
     * Every license field is read from the Tencent instance's current state, so the license shows
     * whatever the last login, restore or token update left there.
     */
    private OpenqqLicense buildLicense() {
        OpenqqLicense openqqLicense = new OpenqqLicense(getTencent().d());
        openqqLicense.setAccessTicket(getTencent().a());
        openqqLicense.setAppId(getTencent().b());
        openqqLicense.setExpiresAt(getTencent().c());
        openqqLicense.setExpired(getTencent().a(appId));
        return openqqLicense;
    }

    public void setRefreshCallback(OpenqqAuthCallback refreshCallback) {
        this.refreshCallback = refreshCallback;
    }

    public Tencent getTencent() {
        return tencent;
    }

    public String getUserId() {
        ensureInitialized();
        return license == null ? null : license.getUserId();
    }

    public boolean isAuthorized() {
        ensureInitialized();
        return authorized;
    }

    public boolean isAppInstalled() {
        return getTencent().a(context);
    }

    /**
     * The user id is captured before the reset so the cleared callback still gets the previous id,
     * which may be null. getUserId also triggers the cache load first.
     */
    public void logout() {
        final String userId = getUserId();
        getTencent().b(context);
        if (authorized) {
            resetLicense();
        }
        notifyAuthCleared(userId);
    }

    /**
     * On success a newly built license goes to refreshCallback, but the stored license is not
     * replaced. On failure SSO_TOKEN_INVALID is reported with an empty user id.
     */
    public void refresh() {
        ensureInitialized();
        if (!getTencent().a(appId)) {
            notifyAuthError("",ErrorCode2.SSO_TOKEN_INVALID, true);
        } else {
            notifyAuthSuccess(getTencent().d(), buildLicense(), true);
        }
    }

    private void notifyAuthCleared(String userId) {
        if (authCallback != null) {
            authCallback.onAuthCleared(userId);
        }
    }

    public SsoLicense getLicense() {
        ensureInitialized();
        return license;
    }

    /**
     * The parameter's value is stored as appId and used for the later session checks.
     */
    private void initTencent( String qqAppSecret) {
        appId = qqAppSecret;
        tencent = Tencent.createInstance(appId, context);
        if (tencent == null) {
            Logger.warn(TAG, "Tencent.createInstance create error");
            return;
        }
        Logger.debug(TAG, "init mTencent:" + tencent + " openqqAppid:" + appId);
    }

    public void setAuthCallback(OpenqqAuthCallback authCallback) {
        this.authCallback = authCallback;
    }

    private static final String TAG = "OpenqqAuthHelper";


    public void login(Activity activity) {
        Logger.debug(TAG, "login");
        getTencent().a(activity, "all", uiListener);
    }

    /**
     * Callers must forward the login activity's result here, otherwise uiListener never gets the
     * reply.
     */
    public void onActivityResult(int requestCode, final int resultCode, Intent data) {
        Tencent.onActivityResultData(requestCode, resultCode, data, uiListener);
    }

    private void setLicense(OpenqqLicense license) {
        authorized = true;
        this.license = license;
    }

    /**
     * A session is restored only when the instance's check on appId passes and it returns a
     * non-null JSON object. That object is handed back to the instance before buildLicense reads
     * from it.
     */
    private void loadCachedLicense() {
        if (getTencent().a(appId)) {
            JSONObject jsonObject = getTencent().b(appId);
            if (jsonObject != null) {
                getTencent().a(jsonObject);
                OpenqqLicense license = buildLicense();
                setLicense(license);
            }
        }
    }

    /**
     * Returns true only when all three keys are present and non-empty. A missing key makes
     * getString throw, which is logged and gives false. A reply such as
     * {"access_token":"t","expires_in":"e","openid":""} gets past getString but fails the
     * emptiness check.
     */
    public boolean initOpenidAndToken(JSONObject jsonObject) {
        try {
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            String openId = jsonObject.getString("openid");

            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                    && !TextUtils.isEmpty(openId)) {
                tencent.a(token, expires);
                tencent.c(openId);
                return true;
            }
            // only the keys are logged, the response carries the access token
            Logger.warn(TAG, "initOpenidAndToken error, jsonObject:" + jsonObject.names());
        } catch (Exception e) {
            Logger.warn(TAG, e.getMessage());
        }
        return false;
    }

    /**
     * 自定义监听器实现IUiListener接口后，需要实现的3个方法
     * <p>
     * <ul>
     * <li>onComplete 完成 </li>
     * <li>onError 错误 </li>
     * <li>onCancel 取消 </li>
     * </ul>
     */
    private IUiListener uiListener = new BaseUiListener() {
        @Override
        protected void onJsonComplete(JSONObject jsonResponse) {
            boolean ok = initOpenidAndToken(jsonResponse);
            Logger.debug(TAG, "result values:" + jsonResponse.names());

            // The license is stored before the callback runs, so isAuthorized and getLicense
            // already reflect it inside onAuthSuccess.
            if (ok) {
                OpenqqLicense qqLicense = buildLicense();
                setLicense(qqLicense);
                notifyAuthSuccess(qqLicense.getUserId(), qqLicense, false);
            } else {
                Logger.warn(TAG, "doComplete SDK_ERROR " + jsonResponse.names());
                notifyAuthError(getTencent().d(), ErrorCode2.SDK_ERROR, false);
            }
        }
    };

    /**
     * The callback is chosen by isRefresh; if that callback is unset the result is dropped.
     */
    private void notifyAuthSuccess(String userId, OpenqqLicense license, boolean isRefresh) {
        if (!isRefresh) {
            if (authCallback != null) {
                authCallback.onAuthSuccess(userId, license, isRefresh);
            }
        } else {
            if (refreshCallback != null) {
                refreshCallback.onAuthSuccess(userId, license, isRefresh);
            }
        }
    }

    /**
     * Same routing as notifyAuthSuccess: isRefresh picks refreshCallback, otherwise authCallback.
     */
    private void notifyAuthError(String userId, ErrorCode2 error, boolean isRefresh) {
        if (!isRefresh) {
            if (authCallback != null) {
                authCallback.onAuthError(userId, error, isRefresh);
            }
        } else {
            if (refreshCallback != null) {
                refreshCallback.onAuthError(userId, error, isRefresh);
            }
        }
    }

    /**
     * One interface serves both the login callback and the refresh callback, and isRefresh tells
     * them apart.
     */
    public interface OpenqqAuthCallback {
        void onAuthSuccess(String userId, OpenqqLicense license, boolean isRefresh);

        /**
         * 授权失败回调
         *
         * @param isRefresh 是否是刷新操作
         * @param userId userId
         * @param error     错误提示
         */
        void onAuthError(String userId, ErrorCode2 error, boolean isRefresh);

        /**
         * Sent only to authCallback, from logout.
         */
        void onAuthCleared(String userId);
    }

    private class BaseUiListener implements IUiListener {

        /**
         * Hook for subclasses, called only with a non-null, non-empty JSON object.
         */
        protected void onJsonComplete(JSONObject jsonResponse) {
        }

        @Override
        public void onComplete(Object response) {
            // A null or empty reply is reported as SDK_ERROR on the login path and never reaches
            // onJsonComplete.
            if (null == response) {
                Logger.warn(TAG, "BaseUiListener doComplete SDK_ERROR response is null");
                notifyAuthError("",ErrorCode2.SDK_ERROR, false);
                return;
            }
            JSONObject jsonResponse = (JSONObject) response;
            if (null != jsonResponse && jsonResponse.length() == 0) {
                Logger.warn(TAG, "BaseUiListener doComplete SDK_ERROR jsonResponse is empty");
                notifyAuthError("",ErrorCode2.SDK_ERROR, false);
                return;
            }
            onJsonComplete(jsonResponse);
        }

        @Override
        public void onError(UiError e) {
            // Every SDK UI error maps to SDK_ERROR; the detail is kept only in the log.
            Logger.warn(TAG, "BaseUiListener onError:" + e.c);
            notifyAuthError("",ErrorCode2.SDK_ERROR, false);

        }

        @Override
        public void onCancel() {
            Logger.debug(TAG, "BaseUiListener onCancel");
            notifyAuthError("",ErrorCode2.CANCELED, false);
        }
    }
}
