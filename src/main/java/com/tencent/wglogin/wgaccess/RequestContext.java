/*
 * Per-request state: the handler that receives errors and responses, plus ticket fields set and
 * read by package code; reportError and reportResponse just forward to the handler.
 */
package com.tencent.wglogin.wgaccess;

import com.tencent.wglogin.connect.ResponseCallback;
import com.tencent.wglogin.connect.RequestPackage;

/**
 * 请求的执行环境
 *
 */

class RequestContext {
    RequestHandler handler;
    String ticket;
    com.tencent.wglogin.datastruct.AuthType ticketType;
    boolean needsRefresh;
    boolean ticketValid;
    private RequestPackage requestPackage;

    public RequestContext(RequestHandler handler) {
        this.handler = handler;
    }


    void reportError(WGAError.ErrorCode2 errorCode) {
        handler.handleError(errorCode);
    }

    void reportResponse(ResponseCallback response) {
        handler.handleResponse(response);
    }


    public RequestPackage getRequestPackage() {
        return requestPackage;
    }
}
