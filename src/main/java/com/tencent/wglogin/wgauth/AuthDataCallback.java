/*
 * Callback that receives either a map of named byte arrays or an error.
 */
package com.tencent.wglogin.wgauth;

import com.tencent.wglogin.datastruct.ErrorCode2;

import java.util.Map;

public interface AuthDataCallback {
    void onData(Map<String, byte[]> map);

    void onError(ErrorCode2 errorCode2);
}
