/*
 * Host contract for pages served through JsBridgeObject, which calls most of these methods on the
 * main thread after checking isFragmentInvalid.
 */
package com.tencent.web_extension.callback;

import com.tencent.web_extension.api.ResultCallback;

/**
 * 页面宿主：接收JsBridgeObject转来的页面调用，并把api结果送回页面
 */
public interface WebCallback extends ResultCallback {
    void onPageEvent(String action, String eventInfoJson);

    void onPageReady();

    String getBridgeResult(String bridgeName, String bridgeParam);

    void onJsEvent(String invokeActionId, String result, String tag);

    void onBridgeCall(String callType, String callParam);

    void loadJs(String js);

    void onShareResult(String apiName, String params, String callbackId);

    boolean isFragmentInvalid();

    /**
     * Api results go through onBridgeCall, with the callbackId as the call type and the result as
     * the parameter, so implementations only need to route onBridgeCall.
     */
    @Override
    default void respond(String callbackId, String result) {
        onBridgeCall(callbackId, result);
    }
}
