/*
 * Answers getWupToken with the current user id and token from the given WupTokenProvider, or fails
 * when no one is logged in.
 */
package com.tencent.web_extension.handler.common;

import android.app.Activity;

import com.tencent.web_extension.WupTokenProvider;
import com.tencent.web_extension.api.ResponseCallback;
import com.tencent.web_extension.handler.BaseHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * getWupToken：已登录时把userId与票据交给页面，未登录则失败
 */
public class WupTokenHandler extends BaseHandler {
    private final WupTokenProvider provider;

    public WupTokenHandler(Activity activity, WupTokenProvider provider) {
        super(activity);
        this.provider = provider;
    }

    @Override
    public String[] getApiNames() {
        return new String[]{"getWupToken"};
    }

    @Override
    public void handle(String apiName, JSONObject params, ResponseCallback callback) {
        // The login check comes first, so no token is requested while logged out.
        if (!provider.isAuthorized()) {
            callback.onFail();
            return;
        }
        try {
            JSONObject result = new JSONObject();
            // A null id or token is dropped from the result by JSONObject.put rather than causing
            // a failure.
            result.put("userId", provider.getUserId());
            result.put("token", provider.getToken());
            callback.onSuccess(result);
        } catch (JSONException e) {
            callback.onFail();
        }
    }
}
