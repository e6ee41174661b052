package com.tencent.wegame.openapi.oauth;

import org.json.JSONObject;

/**
 * Receives the outcome of an oauth request, delivered through MainHandler.
 */
public interface LoginCallback {

    void onSuccess(JSONObject result);

    /**
     * errCode -3 marks a request or HTTP status failure, and -1 marks unusable server data.
     */
    void onFail(int errCode, String errMsg);
}
