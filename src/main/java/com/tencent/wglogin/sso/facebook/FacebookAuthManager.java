/*
 * Runs Facebook login for the SSO layer. Each authorizer registers a login callback on the
 * manager's single CallbackManager, and start asks LoginManager for read permissions.
 * onActivityResult feeds the activity result back through that CallbackManager, which is how the
 * success, cancel or error branch is reached. Success stores a FacebookLicense in mLicense and
 * sets mIsAuthorized; getLicense, getUserId and isAuthorized read these, and clearAuth resets both
 * and logs out. Every outcome nulls currentAuthorizer, so an authorizer works once and the next
 * login needs a new one from createAuthorizer.
 */
package com.tencent.wglogin.sso.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.tencent.wglogin.datastruct.AuthType;
import com.tencent.wglogin.datastruct.ErrorCode2;
import com.tencent.wglogin.datastruct.SsoLicense;
import com.tencent.wglogin.sso.AuthRequest;
import com.tencent.wglogin.sso.Authorizer;
import com.tencent.wglogin.sso.BaseSsoAuthManager;
import com.tencent.wglogin.sso.UserProfile;
import com.tencent.wglogin.sso.UserProfileCallback;

import java.util.Arrays;
import java.util.List;

import shared.toolkit.core.base.meta.PlayerBundleFactory;
import app.log2.Logger;

public class FacebookAuthManager extends BaseSsoAuthManager {

	private static final String TAG = "FacebookAuthManager";
	private final Context mContext;
	/**
	 * Shared by every authorizer this manager creates; it is created in init and never replaced.
	 */
	private CallbackManager callbackManager;
	private boolean mIsAuthorized;
	private FacebookLicense mLicense;

	public FacebookAuthManager(Context context) {
		// Only the application context is kept, for reading the player bundle in start; the
		// context passed in goes to the SDK init.
		this.mContext = context.getApplicationContext();
		init(context);
	}

	private void init(Context context) {
		callbackManager = CallbackManager.Factory.create();
		Logger.info(TAG, "start init facebook sdk");
		FacebookSdk.sdkInitialize(context);
		Logger.info(TAG, "facebook sdk init end");
	}

	/**
	 * Called only from the login success path; mIsAuthorized and mLicense are set together because
	 * the query methods read them as a pair.
	 */
	private void setupAuthData(FacebookLicense license) {
		mIsAuthorized = true;
		this.mLicense = license;
	}

	/**
	 * Local state is reset before the SDK logout, so isAuthorized is false from this point on.
	 */
	@Override
	public void clearAuth() {
		mIsAuthorized = false;
		this.mLicense = null;
		LoginManager.getInstance().logOut();
	}

	@Override
	public Authorizer createAuthorizer(AuthRequest request) {
		// Replaces any earlier authorizer, so an older unfinished one gets REENTER from start or
		// onActivityResult.
		currentAuthorizer = new FacebookAuthorizer(request);
		return currentAuthorizer;
	}

	@Override
	protected BaseRefresher createRefresher() {
		return new FacebookRefresher();
	}

	public class FacebookAuthorizer extends BaseAuthorizer {
		private boolean started;

		protected FacebookAuthorizer(AuthRequest request) {
			super(request);
			// Registered in the constructor, before start, so the callback is in place when the
			// result comes back through callbackManager.
			LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
				@Override
				public void onSuccess(LoginResult loginResult) {
					AccessToken accessToken = loginResult.getAccessToken();
					// A null token gives a license with a null user id; updateFromToken then fills
					// the license fields from that same token.
					FacebookLicense license = new FacebookLicense(accessToken == null ? null : accessToken.getUserId());
					license.updateFromToken(accessToken);
					setupAuthData(license);
					notifyLicense(license);
					// Clearing currentAuthorizer makes any later start or onActivityResult on this
					// authorizer report REENTER.
					FacebookAuthManager.this.currentAuthorizer = null;
					Logger.error(TAG, " denied permission:" + loginResult.getRecentlyDeniedPermissions());
				}

				@Override
				public void onCancel() {
					// A cancel also logs out the SDK session before CANCELED is reported.
					LoginManager.getInstance().logOut();
					Logger.warn(TAG, "onCancel, try logout to fix ");
					notifyError(ErrorCode2.CANCELED);
					FacebookAuthManager.this.currentAuthorizer = null;
				}

				@Override
				public void onError(FacebookException error) {
					// Logs out only for an authorization failure while a current access token
					// still exists; other errors leave the session as it is.
					if (error instanceof com.facebook.FacebookAuthorizationException && AccessToken.getCurrentAccessToken() != null) {
						LoginManager.getInstance().logOut();
					}
					Logger.warn(TAG, "error:" + error);
					ErrorCode2 sdkError = ErrorCode2.SDK_ERROR;
					// The SDK message is attached to the error code before it is passed on.
					sdkError.setMessage(error.getMessage());
					notifyError(sdkError);
					FacebookAuthManager.this.currentAuthorizer = null;
				}
			});
		}

		@Override
		public void start(Activity anchor) {
			// Only the manager's current authorizer may start; a finished or replaced one gets
			// REENTER.
			if(this != FacebookAuthManager.this.currentAuthorizer){
				Logger.warn(TAG, "startAuth error REENTER");
				notifyError(ErrorCode2.REENTER);
				return;
			}
			// These defaults hold unless the player bundle gives a non-empty comma list under
			// facebook_permissions; for example "email,user_friends" becomes [email,
			// user_friends]. An empty string splits to an empty array and keeps the defaults, and
			// any exception while reading is logged and also keeps them.
			List<String> permissions = Arrays.asList("public_profile", "email");
			try {
				Bundle mPlayerBundle = PlayerBundleFactory.getBundle(mContext);
				String rawPermissions = "";
				if (mPlayerBundle != null) {
					rawPermissions = mPlayerBundle.getString("facebook_permissions");
				}
				String[] customPermissions = TextUtils.split(rawPermissions, ",");
				if (customPermissions != null && customPermissions.length > 0) {
					permissions = Arrays.asList(customPermissions);
				}
			} catch (Exception e) {
				Logger.warn(TAG, e.getMessage());
			}
			// Set before the login call so that onActivityResult will forward the result.
			started = true;
			Logger.debug(TAG, "final request permission is :" + permissions);
			LoginManager.getInstance().logInWithReadPermissions(anchor, permissions);
		}

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			// Results that arrive before start has run on this authorizer are ignored.
			if (!started) {
				Logger.warn(TAG, "call startAuth first");
				return;
			}
			if(this != FacebookAuthManager.this.currentAuthorizer){
				notifyError(ErrorCode2.REENTER);
				return;
			}
			callbackManager.onActivityResult(requestCode, resultCode, data);
		}
	}

	public class FacebookRefresher extends BaseRefresher {
		@Override
		protected void onFirstListener() {
		}
	}

	@Override
	public SsoLicense getLicense() {
		return mLicense;
	}

	@Override
	public AuthType getType() {
		return AuthType.FACEBOOK_MOBILE;
	}

	@Override
	public String getUserId() {
		return mLicense != null ? mLicense.getUserId() : "";
	}

	@Override
	public UserProfile getUserProfile() {
		return null;
	}

	@Override
	public boolean isAppInstalled() {
		return true;
	}

	@Override
	public boolean isAuthorized() {
		return mIsAuthorized;
	}

	@Override
	public void requestUserProfile(UserProfileCallback callback) {
	}
}
