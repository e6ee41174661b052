/*
 * Implements IDualSharkProxy by forwarding to the object returned by gm.b(): getGuid returns its
 * a() result, and both sendShark overloads pass the request to its a(...) method. When the caller
 * supplies a callback, it is wrapped in an anonymous hr whose onFinish relays every argument
 * unchanged. Every path catches Throwable and prints it. A null gm.b() turns each call into a
 * no-op or a null GUID, so callers never see an exception, and no callback follows a request that
 * was never sent.
 */
package com.tencent.patchcore.imp;

import com.qq.taf.jce.JceStruct;
import com.tencent.patchcore.IDualSharkCallback;
import com.tencent.patchcore.IDualSharkProxy;

import pritalia.gm;
import pritalia.hr;
import pritalia.ln;

public class IDualSharkProxyImp implements IDualSharkProxy {
    private static final String TAG = "IDualSharkProxyImp";
    @Override
    public String getGuid() {
        try {
            if(gm.b() == null) {
                return null;
            }
            return gm.b().a();
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void sendShark(int cmdId, JceStruct inRequest,  JceStruct outResponse, int flag, final IDualSharkCallback callback) {
        try {
            if(gm.b() == null) {
                return;
            }

            // Without a callback the request is sent with a null listener, so no completion is
            // reported to the caller.
            if(callback == null) {
                gm.b().a(cmdId, inRequest, outResponse, flag, null);
                return;
            }

            // The wrapper logs the command and both error codes, then forwards the result. A
            // Throwable thrown by the caller's onFinish is caught here, so it does not propagate
            // into whatever invoked hr.onFinish.
            gm.b().a(cmdId, inRequest, outResponse, flag, new hr() {
                @Override
                public void onFinish(int requestId, int cmdId, int requestErrorCode, int serverErrorCode, JceStruct inResponse) {
                    try {
                        ln.b(TAG, "sendShark - cmd:" + cmdId + ", retCode:" + requestErrorCode + ", dataRetCode:" + serverErrorCode);
                        if(callback != null) {
                            callback.onFinish(requestId, cmdId, requestErrorCode, serverErrorCode, inResponse);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sendShark(int cmdId, JceStruct inRequest,  JceStruct outResponse, int flag, final IDualSharkCallback callback, long timeOutInMs) {
        try {
            if(gm.b() == null) {
                return;
            }

            if(callback == null) {
                gm.b().a(cmdId, inRequest, outResponse, flag, null);
                return;
            }

            // Same relay as the five-argument overload, with timeOutInMs passed as the extra final
            // argument. This log line omits serverErrorCode.
            gm.b().a(cmdId, inRequest, outResponse, flag, new hr() {
                @Override
                public void onFinish(int requestId, int cmdId, int requestErrorCode, int serverErrorCode, JceStruct inResponse) {
                    try {
                        ln.b(TAG, "sendShark - cmd:" + cmdId + ", retCode:" + requestErrorCode);
                        if(callback != null) {
                            callback.onFinish(requestId, cmdId, requestErrorCode, serverErrorCode, inResponse);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }, timeOutInMs);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
