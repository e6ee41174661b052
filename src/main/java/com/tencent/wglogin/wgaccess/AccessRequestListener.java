/*
 * Callback that receives a WGAError value for a request.
 */
package com.tencent.wglogin.wgaccess;

public interface AccessRequestListener {
    /**
     * 错误码
     */
    void onRequest(WGAError errorCode);
}
