package com.tencent.wglogin.wgaccess;

import com.tencent.wglogin.connect.ResponseCallback;
import com.tencent.wglogin.connect.RequestPackage;

/**
 * Sends a request package with no callback, with a ResponseCallback, or with a WGAError.ErrorCode2
 * value.
 */
public interface RequestSender {
    void send(RequestPackage req);
    void sendWithCallback(RequestPackage req, ResponseCallback callback);
    void sendWithErrorCallback(RequestPackage req, WGAError.ErrorCode2 callback);
}
