/*
 * LicenseListener fixed to String values, adding no methods of its own.
 */
package com.tencent.wglogin.wgauth;

import com.tencent.wglogin.datastruct.LicenseListener;

public interface UserIdListener extends LicenseListener<String> {
}
