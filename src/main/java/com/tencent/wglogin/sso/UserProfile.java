/*
 * Profile data for one user id, delivered through UserProfileCallback and returned by
 * SsoAuthManager.getUserProfile.
 */
package com.tencent.wglogin.sso;

public class UserProfile {

    public UserProfile(String userId) {

    }

    public void setNickname(String nickname) {
    }

    public void setAge(int age) {
    }

    public void setLevel(int level) {
    }

    public void setGender(int gender) {
    }

    /**
     * @param avatarUrl
     */
    public void setAvatarUrl(String avatarUrl) {
    }
}
