/*
 * Callback receiving either a finished AuthInfo or an error with its auth type.
 */
package com.tencent.wglogin.wgauth;

import com.tencent.wglogin.datastruct.AuthType;
import com.tencent.wglogin.datastruct.ErrorCode2;

public interface AuthListener {
    void onAuthError(AuthType authType, ErrorCode2 errorCode2);

    void onAuthSuccess(AuthInfo authInfo);
}
