/*
 * Wraps one WGARequest and adapts it to the engine's RequestHandler, which getTask returns. The
 * engine calls buildRequest for a fresh RequestPackage on each send, then handleResponse or
 * handleError, and each of these three is skipped once canceled is set. A response body is parsed
 * by the ResponseParser given to setResponseParser. Success goes to the ResultCallback, and
 * failure goes to the AccessRequestListener as a WGAError. Subclasses can reroute results by
 * overriding the protected handleResponse, handleError and buildRequest.
 */
package com.tencent.wglogin.wgaccess;

import base.util.core.common.callback.Callback;
import base.util.core.common.exception.BusinessException;
import app.log2.Logger;

import com.tencent.wglogin.connect.RequestPackage;
import com.tencent.wglogin.connect.ResponseCallback;
import com.tencent.wglogin.datastruct.AuthType;
import com.tencent.wglogin.wgauth.AuthInfo;

import java.io.IOException;

public class WGAFuture implements RequestMarker {

    private static final Logger.TaggedLogger LOG = new Logger.TaggedLogger("WGAccess", "WGAFuture");
    /**
     * The parser fills itself from the body and is also the object passed to the success callback.
     */
    protected ResponseParser response;

    private WGARequest request;
    private ResultCallback responseCallback;
    private boolean ignoreEmptyBody;
    private boolean canceled;
    private AccessRequestListener errorListener;
    private RequestPackage lastRequest;

    WGAFuture(WGARequest request) {
        this.request = request;
    }

    /**
     * isValidTicket and isValidTicketPair defer to the request's isRetryable and isSameRequest, so
     * each WGARequest decides whether it survives an auth clear.
     */
    private RequestHandler taskCallback = new RequestHandler() {
        @Override
        public RequestPackage buildRequest(AuthInfo license) {
            if (canceled) {
                return null;
            }
            return WGAFuture.this.buildRequest(license);
        }

        @Override
        public String toString() {
            return "EngineTask{" +
                    "req=" + request +
                    '}';
        }

        @Override
        public void handleError(WGAError.ErrorCode2 code) {
            if (canceled) {
                return;
            }
            WGAFuture.this.handleError(code);
        }

        @Override
        public void handleResponse(ResponseCallback c) {
            if (canceled) {
                LOG.info("handleResponsePackage isCanceled");
                return;
            }
            // Null callbacks send the result through the overridable handleResponse and
            // handleError.
            WGAFuture.this.handleResponsePackage(c, null, null);
        }

        @Override
        public boolean isValidTicket(String ticket, AuthType type) {
            return request.isRetryable(ticket, type);
        }

        @Override
        public boolean isValidTicketPair(String ticket1, AuthType type1, String ticket2, AuthType type2) {
            return request.isSameRequest(ticket1, type1, ticket2, type2);
        }

    };

    public WGAFuture setErrorListener(AccessRequestListener listener) {
        this.errorListener = listener;
        return this;
    }

     /**
      * The bound on T ties the callback's type to the parser, so a WGASerializer request can
      * receive itself back typed.
      */
     public <T extends ResponseParser>  WGAFuture setResponseParser(T parser, ResultCallback<T> onComplete) {
        this.response = parser;
        this.responseCallback = onComplete;
        return this;
    }

    private final void notifySuccess(ResponseParser response) {
        if (responseCallback != null) {
            responseCallback.onResult(response);
        }
    }

    private final void notifyError(WGAError.ErrorCode2 code) {
        if (errorListener != null) {
            errorListener.onRequest(new WGAError(request, code));
        }
    }

    /**
     * 解析回包，并回调解析结果或错误
     */
    protected final void handleResponsePackage(ResponseCallback responsePackage, Callback<ResponseParser> callback, Callback<WGAError> failCallback) {
        // A null or zero-length body always fails with EMPTY_BODY before the parser runs.
        if (responsePackage.getBody() == null || responsePackage.getBody().length == 0) {
            LOG.warn("empty response body: " + responsePackage + ", ignore=" + ignoreEmptyBody);
            handleError(WGAError.ErrorCode2.EMPTY_BODY);
            return;
        }

        Exception error;
        WGAError.ErrorCode2 code = WGAError.ErrorCode2.UNKNOWN;
        try {
            response.parseResponse(request, responsePackage);
            if (callback != null) {
                callback.onCallback(response);
            } else {
                handleResponse(response);
            }
            return;
        } catch (IOException e) {
            error = e;
            // Read failures from the parser map to UNKNOWN.
            code = WGAError.ErrorCode2.UNKNOWN;
        } catch (IllegalStateException | ArrayIndexOutOfBoundsException | IllegalArgumentException e) {
            error = e;
            // Runtime errors typical of malformed data map to FORMAT_ERROR, including the
            // IllegalStateException that WGASerializer throws for a mismatched request.
            code = WGAError.ErrorCode2.FORMAT_ERROR;
        } catch (ErrorCodeException e) {
            // Not converted: the code is read and the exception propagates out of this method, so
            // no error callback runs.
            code = e.getErrorCode();
            throw e;
        } catch (BusinessException e) {
            error = e;
            code = WGAError.ErrorCode2.BUSINESS_ERROR;
        }

        LOG.error("parse response error: rsp=" + responsePackage + ", exception=" + error);
        // A non-null failCallback takes the error in place of handleError, just as callback
        // replaces handleResponse.
        if (failCallback != null) {
            failCallback.onCallback(new WGAError(request, code));
        } else {
            handleError(code);
        }
    }

    protected void handleResponse(ResponseParser response) {
        notifySuccess(response);
    }

    protected void handleError(WGAError.ErrorCode2 code) {
        notifyError(code);
    }

    public RequestHandler getTask() {
        return taskCallback;
    }

    protected RequestPackage buildRequest(AuthInfo license) {
        // A new package is built on every call and kept in lastRequest, so each retry sends, and
        // is tracked under, a different object.
        lastRequest = new RequestPackage(request.getCommand(), request.getSubcmd(), request.getBody());
        return lastRequest;
    }


}
