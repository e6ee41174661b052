package com.tencent.wglogin.sso;

import com.tencent.wglogin.datastruct.AuthType;
import com.tencent.wglogin.datastruct.SsoLicense;

/**
 * Auth event of a sso module.
 */
public class AuthEvent extends com.tencent.wglogin.datastruct.AuthEvent{

    /**
     * The auth type argument is accepted but not stored.
     */
    AuthEvent(AuthType type, EventType eventtype) {
        super(eventtype);
    }

    /**
     * Empty hooks; subclasses override only what they need.
     */
    public void onLicense(SsoLicense license) {
    }

    public void onUserProfile(UserProfile profile) {

    }

	/**
	 * @param userId the id of the user
	 */
	public void onUserId(String userId) {
    }
}
