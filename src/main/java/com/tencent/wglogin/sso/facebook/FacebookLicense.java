/*
 * Carries a Facebook AccessToken as an SSO license. updateFromToken copies the token string, app
 * id and user id into fields, while isExpired asks the token itself on each call.
 */
package com.tencent.wglogin.sso.facebook;

import com.facebook.AccessToken;
import com.tencent.wglogin.datastruct.AuthType;
import com.tencent.wglogin.sso.BaseLicense;

import java.util.Map;

public class FacebookLicense extends BaseLicense {

	private AccessToken token;
	private String accessTicket;
	private String appId;

	public FacebookLicense(String userId) {
		super(userId);
	}

	/**
	 * Passing null clears all three copied fields, including the user id the constructor set.
	 */
	public void updateFromToken(AccessToken token) {
		this.token = token;
		accessTicket = token == null ? null : token.getToken();
		appId = token == null ? null : token.getApplicationId();
		userId = token == null ? null : token.getUserId();
	}

	@Override
	public String getAccessTicket() {
		return accessTicket;
	}
	
	@Override
	public String getAppId() {
		return appId;
	}

	@Override
	public AuthType getAuthType() {
		return AuthType.FACEBOOK_MOBILE;
	}

	@Override
	public boolean isExpired() {
		// With no token the license counts as not expired.
		return token != null && token.isExpired();
	}

	@Override
	public String toString() {
		return "FacebookLicense{" +
				"appId='" + appId + '\'' +
				", accessTicket='" + accessTicket + '\'' +
				", token=" + token +
				'}';
	}

	@Override
	public Map<String,byte[]> getExtractTickets(){
		return null;
	}
}
