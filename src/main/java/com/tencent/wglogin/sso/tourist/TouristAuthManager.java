/*
 * Guest sign-in. On the first authorization, a random id of 32 hex digits is created, stored in
 * private SharedPreferences, and wrapped together with the package name to form the license. The
 * authorizer's start and the refresher's first listener both go through obtainLicense, which
 * creates the id only when none exists, so repeated logins reuse it. clearAuth deletes the id, so
 * the next login makes a new one. There is no user profile.
 */
package com.tencent.wglogin.sso.tourist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.tencent.wglogin.datastruct.AuthType;
import com.tencent.wglogin.datastruct.ErrorCode2;
import com.tencent.wglogin.datastruct.SsoLicense;
import com.tencent.wglogin.sso.AuthRequest;
import com.tencent.wglogin.sso.Authorizer;
import com.tencent.wglogin.sso.BaseSsoAuthManager;
import com.tencent.wglogin.sso.UserProfile;
import com.tencent.wglogin.sso.UserProfileCallback;

import java.util.UUID;

/**
 * Guest login (AuthType.TOURIST), created by SsoAuthManager by name. No third party is asked: the
 * device gets one guest id, kept until the guest session is cleared, and that id is the license.
 */
public class TouristAuthManager extends BaseSsoAuthManager {

    private static final String PREFS = "wglogin_tourist";
    private static final String KEY_GUEST_ID = "guest_id";

    private final SharedPreferences prefs;
    private final String appId;

    public TouristAuthManager(Context context) {
        Context appContext = context.getApplicationContext();
        prefs = appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // The package name serves as the app id inside every TouristLicense.
        appId = appContext.getPackageName();
    }

    @Override
    public Authorizer createAuthorizer(AuthRequest request) {
        // Stored so that start can tell whether this authorizer is still the latest one.
        currentAuthorizer = new TouristAuthorizer(request);
        return currentAuthorizer;
    }

    @Override
    protected BaseRefresher createRefresher() {
        return new TouristRefresher();
    }

    @Override
    public SsoLicense getLicense() {
        String guestId = prefs.getString(KEY_GUEST_ID, null);
        // This is null until a guest id exists, so a device that has never been authorized has no
        // license.
        return guestId == null ? null : new TouristLicense(guestId, appId);
    }

    @Override
    public String getUserId() {
        return prefs.getString(KEY_GUEST_ID, null);
    }

    @Override
    public void requestUserProfile(UserProfileCallback callback) {
    }

    @Override
    public UserProfile getUserProfile() {
        return null;
    }

    @Override
    public void clearAuth() {
        // The in-memory preferences drop the id at once even though apply writes to disk later, so
        // isAuthorized turns false right away.
        prefs.edit().remove(KEY_GUEST_ID).apply();
    }

    @Override
    public boolean isAppInstalled() {
        return true;
    }

    @Override
    public boolean isAuthorized() {
        return prefs.contains(KEY_GUEST_ID);
    }

    @Override
    public AuthType getType() {
        return AuthType.TOURIST;
    }

    private SsoLicense obtainLicense() {
        if (!prefs.contains(KEY_GUEST_ID)) {
            // Removing the hyphens from the UUID leaves 32 hex digits; apply updates the in-memory
            // value immediately, so getLicense on the next line already sees it.
            prefs.edit().putString(KEY_GUEST_ID, UUID.randomUUID().toString().replace("-", "")).apply();
        }
        return getLicense();
    }

    public class TouristAuthorizer extends BaseAuthorizer {

        TouristAuthorizer(AuthRequest request) {
            super(request);
        }

        @Override
        public void start(Activity activity) {
            // A superseded authorizer, or one started a second time, reports REENTER instead of a
            // license, because the first start clears currentAuthorizer.
            if (this != currentAuthorizer) {
                notifyError(ErrorCode2.REENTER);
                return;
            }
            currentAuthorizer = null;
            notifyLicense(obtainLicense());
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
        }
    }

    public class TouristRefresher extends BaseRefresher {

        @Override
        protected void onFirstListener() {
            // Answers the first listener at once with the stored id, creating one if a refresh
            // comes before any login.
            notifyLicense(obtainLicense());
        }
    }
}
