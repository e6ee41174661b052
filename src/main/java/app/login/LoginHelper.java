/*
 * Runs a two-stage login: an SSO authorization for the chosen AuthType yields an SsoLicense, which
 * is then handed to WGAuthManager for a second authorization, and each outcome is forwarded to one
 * registered AuthListener. A single process-wide instance holds the application context, the
 * current SSO handler and authorizer, and the login type. Callers set the listener before login
 * and route the hosting Activity's onActivityResult here so the authorizer can finish. After a WG
 * success the session is cleared, which also drops the listener.
 */
package app.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.wglogin.datastruct.AuthType;
import com.tencent.wglogin.datastruct.ErrorCode2;
import com.tencent.wglogin.datastruct.SsoLicense;
import com.tencent.wglogin.sso.AuthRequest;
import com.tencent.wglogin.sso.Authorizer;
import com.tencent.wglogin.sso.SsoAuthManager;
import com.tencent.wglogin.wgauth.AuthInfo;
import com.tencent.wglogin.wgauth.AuthListener;
import com.tencent.wglogin.wgauth.WGAuthManager;
import com.tencent.wglogin.wgauth.report.AuthTimeReporter;
import com.tencent.wglogin.wgauth.report.NativeErrorReporter;

import app.log2.Logger;

public class LoginHelper {
    private static final Logger.TaggedLogger logger = new Logger.TaggedLogger("LoginHelper", "LoginHelper");

    /**
     * Set together by startSsoAuth; until then onActivityResult ignores results because authorizer
     * is null.
     */
    private SsoAuthManager ssoHandler;
    private Authorizer authorizer;
    /**
     * The singleton keeps only the application context taken in the constructor, not the Activity
     * passed to getInstance or login.
     */
    @SuppressLint("StaticFieldLeak")
    private static LoginHelper instance = null;
    private Context appContext;
    /**
     * Remembered by login so clearSession can decide whether to keep SsoAuthManager state for a WX
     * login.
     */
    private AuthType authType;

    /**
     * SSO-stage callback: a license starts the WG stage with wgListener; an error is reported with
     * ssoHandler's type, which startSsoAuth assigned before the authorizer was created.
     */
    private AuthRequest ssoListener = new AuthRequest() {

        @Override
        public void onLicense(SsoLicense ssoLicense) {
            logger.info("sso auth success " + ssoLicense);
            startWGAuth(ssoLicense, wgListener);
        }

        @Override
        public void onError(ErrorCode2 errorCode) {
            logger.error("sso auth fail, error = " + errorCode + " mOnWGAuthListener:" + String.valueOf(authListener));
            if (authListener != null) {
                authListener.onAuthError(ssoHandler.getType(), errorCode);
            }
            NativeErrorReporter.reportSsoAuthError(ssoHandler.getType(), errorCode);
        }

    };
    /**
     * WG-stage callback; on success it notifies the listener, asks WGLogin to refresh the
     * third-party token (a no-op outside SSO mode), then clears the session and SsoAuthManager.
     */
    private AuthListener wgListener = new AuthListener() {

        @Override
        public void onAuthSuccess(AuthInfo wgLicense) {
            logger.info("wg auth success mOnWGAuthListener:" + String.valueOf(authListener));
            if (authListener != null) {
                authListener.onAuthSuccess(wgLicense);
            }
            WGLogin.autoRefreshSsoLicense2(appContext);
            // Must follow the listener call, since clearSession sets authListener to null.
            clearSession(true);
            AuthTimeReporter.reportSuccess("LoginWG", System.currentTimeMillis());
        }

        @Override
        public void onAuthError(AuthType authType, ErrorCode2 errorCode) {
            logger.error("wg auth fail, error = " + errorCode + ", mOnWGAuthListener:" + String.valueOf(authListener));
            if (authListener != null) {
                authListener.onAuthError(authType, errorCode);
            }
            // Closes the "LoginWG" timing opened by AuthTimeReporter.begin in startWGAuth.
            AuthTimeReporter.reportError("LoginWG", System.currentTimeMillis(), errorCode.getCode(), errorCode.name());
            NativeErrorReporter.reportWGAuthError(authType, errorCode);
        }

    };
    private AuthListener authListener;

    /**
     * Only the first call's context is used; later calls return the existing instance and ignore
     * their argument.
     */
    public static LoginHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LoginHelper(context);
        }
        return instance;
    }

    private LoginHelper(Context context) {
        this.appContext = context.getApplicationContext();
    }

    /**
     * The login start is reported even when startSsoAuth returns early for a null activity, in
     * which case no callback ever fires.
     */
    public void login(final AuthType type, final Activity activity) {
        this.authType = type;
        startSsoAuth(type, activity);
        NativeErrorReporter.reportLoginStart(type);
    }

    private void startSsoAuth(AuthType type, Activity activity) {
        logger.info("startSsoAuth " + type);
        // With no activity nothing is created, so any handler and authorizer from an earlier login
        // stay in place.
        if (activity == null) {
            logger.error("startSsoAuth mActivity is destory");
            return;
        }
        this.ssoHandler = SsoAuthManager.get(type, activity);
        this.authorizer = ssoHandler.createAuthorizer(ssoListener);
        this.authorizer.start(activity);
    }

    public void setAuthListener(AuthListener authListener) {
        this.authListener = authListener;
    }

    public void clearAuthListener() {
        this.authListener = null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        logger.info("onActivityResult requestCode:" + requestCode + " resultCode:" + resultCode);
        if (authorizer == null) {
            Logger.error("LoginHelper", "onActivityResult mAuthorizer is null");
            return;
        }
        // Any Throwable from the authorizer is logged and swallowed so the caller's
        // onActivityResult keeps running.
        try {
            authorizer.onActivityResult(requestCode, resultCode, data);
        } catch (Throwable t) {
            logger.error(t.getMessage());
        }
    }

    private void startWGAuth(SsoLicense ssoLicense, final AuthListener listener) {
        WGAuthManager.getInstance().startAuth(ssoLicense, listener);
        AuthTimeReporter.begin("LoginWG", System.currentTimeMillis());
    }

    /**
     * Passes false, so for a WX login the SsoAuthManager state survives; the listener is cleared
     * in every case.
     */
    public void destroy() {
        logger.info("destroy");
        clearSession(false);

    }

    private void clearSession(boolean cleanLicense) {
        logger.info("destroy");
        // Example: cleanLicense false with authType WX skips SsoAuthManager.clear; with authType
        // null or any other type, or cleanLicense true, it is cleared.
        if (cleanLicense || authType == null || !(authType == AuthType.WX)) {
            SsoAuthManager.clear();
        }
        clearAuthListener();
    }

}
