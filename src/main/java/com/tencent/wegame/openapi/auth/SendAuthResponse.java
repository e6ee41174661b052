/*
 * Authorization reply that adds token, state, url, lang and country to the base parameters. Its
 * command type is 2 or 1 according to isNewProtocol, and its version is always 1.
 */
package com.tencent.wegame.openapi.auth;

import android.net.Uri;

/**
 * 授权响应及其数据结构
 */

public class SendAuthResponse extends BaseResponse {

    /**
     * 请求中的state，原样回传
     */
    public String state;
    public String url;
    public String lang;
    public String country;
    /**
     * 授权code
     */
    public String token;
    /**
     * 为 true 时命令类型为 2，否则为 1
     */
    public boolean isNewProtocol;

    /**
     * @param isNewProtocol 是否使用命令类型 2
     */
    public SendAuthResponse(boolean isNewProtocol) {
        this.isNewProtocol = isNewProtocol;
    }

    @Override
    public int getCommandType() {
        // AuthRequest passes commandType == 2 as the flag, so a reply carries the type of the
        // request it answers.
        return isNewProtocol ? 2 : 1;
    }

    @Override
    public Uri appendToUri(Uri originalUri) {
        Uri uri = null;
        if (originalUri == null) {
            return originalUri;
        }
        // The base parameters are appended first, then the auth-specific ones after them.
        uri = super.appendToUri(originalUri);

        return uri.buildUpon()
                .appendQueryParameter("_wgaapi_sendauth_resp_token", token)
                .appendQueryParameter("_wgaapi_sendauth_resp_state", state)
                .appendQueryParameter("_wgaapi_sendauth_resp_url", url)
                .appendQueryParameter("_wgaapi_sendauth_resp_lang", lang)
                .appendQueryParameter("_wgaapi_sendauth_resp_country", country)
                .build();
    }

    @Override
    public int getCommandTypeVersion() {
        // Equals the highest command version that parseIntent accepts.
        return 1;
    }
}
