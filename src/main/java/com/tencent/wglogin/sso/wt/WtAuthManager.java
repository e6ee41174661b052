/*
 * Runs the AuthType.WT login through one WtAuthHelper built from the application context. A login
 * goes through a WtAuthorizer: createAuthorizer makes it the current one, start hands the helper
 * an activity, and the activity result comes back through onActivityResult. The helper then
 * reports success or failure to the listener. A refresh goes through a WtRefresher, which
 * registers as the helper's auth listener and calls authorize. License, user id, profile and the
 * authorized state are all read from the helper.
 */
package com.tencent.wglogin.sso.wt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.wglogin.datastruct.AuthType;
import com.tencent.wglogin.datastruct.ErrorCode2;
import com.tencent.wglogin.datastruct.SsoLicense;
import com.tencent.wglogin.sso.AuthRequest;
import com.tencent.wglogin.sso.Authorizer;
import com.tencent.wglogin.sso.BaseSsoAuthManager;
import com.tencent.wglogin.sso.UserProfile;
import com.tencent.wglogin.sso.UserProfileCallback;

import java.util.Collections;

import app.log2.Logger;
import shared.toolkit.core.base.meta.PlayerBundleFactory;

/**
 * QQ login through wtlogin (AuthType.WT), created by SsoAuthManager by name. A login is a quick
 * login through the QQ client; a refresh asks for new tickets without password.
 */
public class WtAuthManager extends BaseSsoAuthManager {

    private static final String TAG = "WtAuthManager";
    /** The PSKEY domain the app's web pages read their QQ cookie for. */
    private static final String WT_DOMAIN = "qt.qq.com";

    private final WtAuthHelper wtAuthHelper;

    public WtAuthManager(Context context) {
        Context appContext = context.getApplicationContext();
        // The app id is read from the player bundle as an int and widened to long for the helper.
        long appId = PlayerBundleFactory.getBundle(appContext).getInt("wt_appid");
        Logger.info(TAG, "appId:" + appId);
        // The helper gets the application context, so it never holds on to the Activity that
        // created this manager.
        wtAuthHelper = new WtAuthHelper(appContext);
        wtAuthHelper.init(appId, Collections.singletonList(WT_DOMAIN));
    }

    @Override
    public Authorizer createAuthorizer(AuthRequest request) {
        // Replacing currentAuthorizer makes any earlier authorizer stale: its start then reports
        // REENTER, and its activity results are ignored.
        currentAuthorizer = new WtAuthorizer(request);
        return currentAuthorizer;
    }

    @Override
    protected BaseRefresher createRefresher() {
        return new WtRefresher();
    }

    @Override
    public SsoLicense getLicense() {
        return wtAuthHelper.getAuthInfo();
    }

    @Override
    public String getUserId() {
        return wtAuthHelper.getCurrentAccount();
    }

    @Override
    public void requestUserProfile(UserProfileCallback callback) {
    }

    @Override
    public UserProfile getUserProfile() {
        return wtAuthHelper.getUserInfo();
    }

    @Override
    public void clearAuth() {
        wtAuthHelper.clearSdkAuthorization();
    }

    @Override
    public boolean isAppInstalled() {
        // Always reports the app as installed, so no install check gates this login type.
        return true;
    }

    @Override
    public boolean isAuthorized() {
        return wtAuthHelper.isAuthorized();
    }

    @Override
    public AuthType getType() {
        return AuthType.WT;
    }

    public class WtAuthorizer extends BaseAuthorizer implements WtAuthHelper.AuthListener {

        private boolean started;

        WtAuthorizer(AuthRequest request) {
            super(request);
        }

        @Override
        public void start(Activity activity) {
            // Only the authorizer most recently made by createAuthorizer may start. An older one,
            // or one that already finished and cleared currentAuthorizer, fails at once with
            // REENTER.
            if (this != currentAuthorizer) {
                Logger.warn(TAG, "startAuth ErrorCode2.REENTER");
                notifyError(ErrorCode2.REENTER);
                return;
            }
            started = true;
            // The listener is set before quickLogin2, so the result of this login reaches this
            // authorizer and not an earlier one.
            wtAuthHelper.setLoginListener(this);
            wtAuthHelper.quickLogin2(activity);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Drops results for an authorizer that never started or is no longer current, for
            // example a late result after success or failure has already cleared
            // currentAuthorizer.
            if (!started || this != currentAuthorizer) {
                Logger.warn(TAG, "onActivityResult without a running login");
                return;
            }
            wtAuthHelper.onActivityResult(data);
        }

        @Override
        public void onAuthCleared(String account) {
        }

        @Override
        public void onAuthFailed(String uin, ErrorCode2 result, boolean trigSTRequest) {
            // Clears the current authorizer before notifying, so later activity results for this
            // login are ignored.
            currentAuthorizer = null;
            notifyError(result);
        }

        @Override
        public void onAuthSucceeded(String uin, WtAuthInfo account, UserProfile profile, boolean trigSTRequest) {
            // The helper's WtAuthInfo is itself the license handed on.
            currentAuthorizer = null;
            notifyLicense(account);
        }
    }

    public class WtRefresher extends BaseRefresher implements WtAuthHelper.AuthListener {

        @Override
        protected void onFirstListener() {
            // Registers as the auth listener before authorize, so the refresh result is routed
            // back through notifyError or notifyLicense.
            wtAuthHelper.setAuthListener(this);
            wtAuthHelper.authorize();
        }

        @Override
        public void onAuthCleared(String account) {
        }

        @Override
        public void onAuthFailed(String uin, ErrorCode2 result, boolean trigSTRequest) {
            notifyError(result);
        }

        @Override
        public void onAuthSucceeded(String uin, WtAuthInfo account, UserProfile profile, boolean trigSTRequest) {
            notifyLicense(account);
        }
    }
}
