/*
 * LicenseListener for SsoLicense, passed to authorizers and refreshAuth as the callback.
 */
package com.tencent.wglogin.sso;

import com.tencent.wglogin.datastruct.LicenseListener;
import com.tencent.wglogin.datastruct.SsoLicense;

public interface AuthRequest extends LicenseListener<SsoLicense>{}
