package com.tencent.wglogin.datastruct;

import java.util.Map;

/**
 * The license of each SSO module and must be implemented by each module
 */
public interface SsoLicense {
	/**
	 * Get current user id
	 * @return the user id
	 */
	public String getUserId();

	/**
	 * Get @AuthType for this license
	 * @return	the @AuthType
	 */
	public AuthType getAuthType();

	/**
	 * Get the time when this license is not valid
	 * @return	the expires time of this license
	 */
	public long getExpiresData();

	/**
	 * Indicate whether is this license is expired
	 * @return	true if license is expired
	 */
	public boolean isExpired();

	/**
	 * Get the app id of this license
	 * @return	the app id
	 */
	public String getAppId();

	/**
	 * Get secret of this user
	 * @return cryption key
	 */
	public String getSecret();

	/**
	 * Get acess ticket of this user
	 * @return the token
	 */
	public String getAccessTicket();


	/**
	 * 提取出的 tickets，按 key 存放。
	 */
	Map<String, byte[]> getExtractTickets();
}
