/*
 * Adapts OpenqqAuthHelper to the SSO manager interface. The constructor reads the QQ app id from
 * the player bundle and builds one helper, and the license, user id, install and authorization
 * queries are delegated to it. An OpenqqAuthorizer installs its callback on the helper, starts
 * login and then forwards activity results. An OpenqqRefresher registers itself as the helper's
 * refresh callback when it is created and asks the helper to refresh when its first listener
 * arrives.
 */
package com.tencent.wglogin.sso.openqq;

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

import shared.toolkit.core.base.meta.PlayerBundleFactory;
import app.log2.Logger;

public class OpenqqAuthManager extends BaseSsoAuthManager {
	
	private static final String TAG = "OpenqqAuthManager";
	private Context mContext;
	private OpenqqAuthHelper openqqAuthHelper;

	public OpenqqAuthManager(Context context) {
		mContext = context.getApplicationContext();
		init();
	}

	private void init() {
		// Bundle.getInt returns 0 when the key is absent, so the helper would then get "0" as its
		// app id.
		final int appId = PlayerBundleFactory.getBundle(mContext).getInt("openqq_appid");
		Logger.info(TAG, "appId:" + appId);
		openqqAuthHelper = new OpenqqAuthHelper(mContext, String.valueOf(appId));
	}

	@Override
	public void clearAuth() {
		openqqAuthHelper.logout();
	}

	@Override
	public Authorizer createAuthorizer(AuthRequest request) {
		// Replaces any earlier authorizer; the old one then gets REENTER from start or
		// onActivityResult.
		currentAuthorizer = new OpenqqAuthorizer(request);
		return currentAuthorizer;
	}

	@Override
	protected BaseRefresher createRefresher() {
		return new OpenqqRefresher();
	}

	public class OpenqqAuthorizer extends BaseAuthorizer {

		private boolean started;

		protected OpenqqAuthorizer(AuthRequest request) {
			super(request);
		}

		/**
		 * Only start installs this on the helper, and from then on it receives the login result
		 * and also logout notices until another authorizer starts.
		 */
		private OpenqqAuthHelper.OpenqqAuthCallback authCallback = new OpenqqAuthHelper.OpenqqAuthCallback() {
            @Override
            public void onAuthSuccess(String userId, OpenqqLicense license, boolean isRefresh) {
                notifyLicense(license);
                // Clearing currentAuthorizer ends this authorizer, and later calls on it report
                // REENTER.
                OpenqqAuthManager.this.currentAuthorizer = null;
            }

            @Override
            public void onAuthError(String userId, ErrorCode2 error, boolean isRefresh) {
                notifyError(error);
                OpenqqAuthManager.this.currentAuthorizer = null;
            }

            @Override
            public void onAuthCleared(String userId) {
				// A logout fails only the login that is still in flight; a finished or replaced
				// authorizer ignores it.
				if (OpenqqAuthorizer.this != OpenqqAuthManager.this.currentAuthorizer) {
					return;
				}
				Logger.warn(TAG, "onAuthCleared AuthError.UNKNOWN");
                notifyError(ErrorCode2.UNKNOWN);
                OpenqqAuthManager.this.currentAuthorizer = null;
            }
        };

		@Override
		public void start(Activity anchor) {
			if(this != OpenqqAuthManager.this.currentAuthorizer){
				Logger.warn(TAG, "startAuth AuthError.REENTER");
				notifyError(ErrorCode2.REENTER);
				return;
			}
			// started is set and the callback installed before login so that the reply can be
			// routed back.
			started = true;
			openqqAuthHelper.setAuthCallback(authCallback);
            openqqAuthHelper.login(anchor);
		}

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			// Results that arrive before start has run are ignored.
			if (!started) {
				Logger.warn(TAG, "call startAuth first");
				return;
			}
			if(this != OpenqqAuthManager.this.currentAuthorizer){
				notifyError(ErrorCode2.REENTER);
				return;
			}
			openqqAuthHelper.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public SsoLicense getLicense() {
		return openqqAuthHelper.getLicense();
	}

	@Override
	public AuthType getType() {
		return AuthType.OPEN_QQ;
	}

	@Override
	public String getUserId() {
		return openqqAuthHelper.getUserId();
	}

	@Override
	public boolean isAppInstalled() {
		return openqqAuthHelper.isAppInstalled();
	}

	@Override
	public boolean isAuthorized() {
		return openqqAuthHelper.isAuthorized();
	}

	@Override
	public UserProfile getUserProfile() {
		return null;
	}

	@Override
	public void requestUserProfile(UserProfileCallback callback) {
	}

	public class OpenqqRefresher extends BaseRefresher implements OpenqqAuthHelper.OpenqqAuthCallback {

		OpenqqRefresher() {
			super();
			// Each new refresher replaces the previous one as the helper's only refresh callback.
			openqqAuthHelper.setRefreshCallback(this);
		}

		@Override
		protected void onFirstListener() {
			openqqAuthHelper.refresh();
		}

		@Override
		public void onAuthSuccess(String userId, OpenqqLicense license, boolean isRefresh) {
			notifyLicense(license);
		}

		@Override
		public void onAuthError(String userId, ErrorCode2 code, boolean isRefresh) {
			notifyError(code);
		}

		@Override
		public void onAuthCleared(String userId) {
			notifyError(ErrorCode2.EXPIRED);
		}
	}
}
