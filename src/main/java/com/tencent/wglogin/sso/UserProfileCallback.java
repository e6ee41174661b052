/*
 * Callback passed to SsoAuthManager.requestUserProfile to receive a UserProfile.
 */
package com.tencent.wglogin.sso;

public interface UserProfileCallback {
    void onUserProfile(UserProfile userProfile);
}
