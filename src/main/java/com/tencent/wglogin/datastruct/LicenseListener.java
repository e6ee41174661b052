/*
 * Receives a requested license, or an ErrorCode2 when obtaining it fails.
 */
package com.tencent.wglogin.datastruct;

public interface LicenseListener<LICENSE> {

	public void onLicense(LICENSE license);
	public void onError(ErrorCode2 errorCode);
}
