/*
 * Receives what the service layer sends: events published to given view ids, sync calls that
 * return a string, and a ready signal.
 */
package com.tencent.web_extension.bridge;

/**
 * 小程序AppService的宿主：接收服务层发布给页面的事件、同步调用与就绪通知
 */
public interface ServiceEventListener {
    void onPublish(String event, String params, int[] viewIds);

    String onInvokeSync(String event, String params);

    void onServiceReady();
}
