/*
 * Connects the WeChat helper to the generic SSO manager. createAuthorizer makes a WxAuthorizer and
 * stores it as currentAuthorizer. Its start first checks that it is still current, then
 * initialises the helper once with the bundle's "wx_appid", installs its listener and asks WeChat
 * for a code. The code comes back through onActivityResult, fed by WxProxy, into the helper. The
 * listener then passes success or error to the authorizer's callbacks, broadcasts AUTH_CREATED on
 * success and clears currentAuthorizer in both cases. All authorizers share one helper, so only
 * the current authorizer may drive it.
 */
package com.tencent.wglogin.sso.wx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.wglogin.datastruct.ErrorCode2;
import com.tencent.wglogin.datastruct.AuthEvent.EventType;
import com.tencent.wglogin.datastruct.AuthType;
import com.tencent.wglogin.datastruct.SsoLicense;
import com.tencent.wglogin.sso.AuthEvent;
import com.tencent.wglogin.sso.AuthRequest;
import com.tencent.wglogin.sso.Authorizer;
import com.tencent.wglogin.sso.BaseSsoAuthManager;
import com.tencent.wglogin.sso.UserProfile;
import com.tencent.wglogin.sso.UserProfileCallback;

import shared.toolkit.core.base.meta.PlayerBundleFactory;
import app.log2.Logger;

/**
 * 微信认证管理器
 */

public class WxAuthManager extends BaseSsoAuthManager {
    private static final String TAG = "WxAuthManager";
    private Context mContext;
    private boolean isInit;
    private WxAuthHelper wxAuthHelper;


    public WxAuthManager(Context context) {
        mContext = context;

        wxAuthHelper = new WxAuthHelper(mContext);
    }

    /**
     * Wraps the license in an AUTH_CREATED event and hands it to broadcastEvent.
     */
    private void broadcastAuthSuccess(WxLicense license) {
        AuthEvent event = createEvent(EventType.AUTH_CREATED);
        event.onLicense(license);
        broadcastEvent(event);
    }

    /**
     * Sets the flag before init so the helper is initialised at most once per manager; getLicense,
     * getUserProfile and start all call this first.
     */
    private void ensureInit() {
        if (isInit) {
            return;
        }
        isInit = true;
        init();
    }

    private void init() {
        // The app id read under "wx_appid" goes to the SDK and is copied into every license the
        // helper builds.
        String appId = PlayerBundleFactory.from(mContext).getString("wx_appid");

        wxAuthHelper.init(appId);
    }

    @Override
    public void clearAuth() {

    }

    @Override
    public Authorizer createAuthorizer(AuthRequest request) {
        // Replaces any earlier authorizer; the older one then fails the identity check in start
        // and onActivityResult and reports REENTER.
        currentAuthorizer = new WxAuthorizer(request);
        return currentAuthorizer;
    }

    @Override
    protected BaseRefresher createRefresher() {
        return new WxRefresher();
    }

    @Override
    public SsoLicense getLicense() {
        ensureInit();

        // Returns the helper's last successful license, or null if none has arrived yet.
        return wxAuthHelper.getResult();
    }

    @Override
    public String getUserId() {
        return null;
    }

    @Override
    public UserProfile getUserProfile() {
        ensureInit();

        return wxAuthHelper.getUserProfile();
    }

    @Override
    public AuthType getType() {
        return AuthType.WX;
    }

    @Override
    public boolean isAppInstalled() {
        return true;
    }

    @Override
    public boolean isAuthorized() {
        return false;
    }

    @Override
    public void requestUserProfile(UserProfileCallback callback) {
        new ProfileRequest(callback).execute();
    }

    private static class ProfileRequest {
        ProfileRequest(UserProfileCallback callback) {
        }

        void execute() {
        }
    }

    public class WxAuthorizer extends BaseAuthorizer {
        /**
         * Set by start; onActivityResult throws IllegalStateException while it is false.
         */
        private boolean started;

        /**
         * Both callbacks clear currentAuthorizer after forwarding, so any later start or
         * onActivityResult on this authorizer reports REENTER.
         */
        private WxAuthHelper.Listener helperListener = new WxAuthHelper.Listener() {
            @Override
            public void onSuccess(WxLicense result) {
                notifyLicense(result);

                broadcastAuthSuccess(result);

                currentAuthorizer = null;
            }

            @Override
            public void onError(ErrorCode2 errorCode) {
                notifyError(errorCode);

                currentAuthorizer = null;
            }
        };

        WxAuthorizer(AuthRequest request) {
            super(request);
        }

        @Override
        public void start(Activity activity) {
            // Only the authorizer most recently made by createAuthorizer, and not yet finished,
            // may start.
            if (this != currentAuthorizer) {
                // 避免重入
                Logger.error(TAG, "startAuth ErrorCode2.REENTER");
                this.notifyError(ErrorCode2.REENTER);
                return;
            }

            ensureInit();

            started = true;

            // The listener must be set before requestAuth, because the UNINSTALL error is reported
            // synchronously inside that call and would otherwise be lost.
            wxAuthHelper.setListener(helperListener);
            // 拉取微信
            wxAuthHelper.requestAuth();
        }


        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (!started) {
                Logger.error(TAG, "commitAuthSeed isPrepared false, call startAuth first");
                throw new IllegalStateException("call startAuth first");
            }

            if (this != currentAuthorizer) {
                // 避免重入
                Logger.error(TAG, "commitAuthSeed currentAuthorizer error, " + (this != currentAuthorizer));
                this.notifyError(ErrorCode2.REENTER);
                return;
            }

            // Reads the extras WxProxy writes; a missing "errorCode" defaults to -1, which is none
            // of ERR_OK, ERR_USER_CANCEL or ERR_AUTH_DENIED, so the helper reports UNKNOWN.
            int errorCode = data.getIntExtra("errorCode", -1);
            String code = data.getStringExtra("code");

            // Exceptions from the helper or from the listener callbacks are logged and not
            // rethrown to the caller.
            try {
                wxAuthHelper.onCodeResult(errorCode, code);
            } catch (Exception e) {
                Logger.error(TAG, e.getMessage());

            }
        }
    }

    public class WxRefresher extends BaseRefresher {

        @Override
        protected void onFirstListener() {
        }
    }
}
