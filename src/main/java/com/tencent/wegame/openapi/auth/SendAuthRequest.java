/*
 * Holds an authorization request's fields. From Intent extras they are taken as they are; from a
 * Uri, missing values become empty strings and scope and redirect_uri are URL-decoded.
 */
package com.tencent.wegame.openapi.auth;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class SendAuthRequest extends BaseRequest {

    /**
     * 鉴权使用的应用授权作用域
     * 多个scope编码成一个JSONArray，或以空格分隔
     */
    public String scope;
    /**
     * 应用的原始信息，会在授权回调中原样回传
     */
    public String state;
    /**
     * PKCE, code challenge
     */
    public String codeChallenge;
    /**
     * PKCE, code challenge method
     */
    public String codeChallengeMethod;
    /**
     * 授权完成时的回调地址
     */
    public String redirectUri;
    /**
     * 外部App调用时，授权结果回传的地址
     */
    public String callbackUri;


    public SendAuthRequest(boolean isAction2) {
    }


    @Override
    public void readFromBundle(Bundle bundle) {
        super.readFromBundle(bundle);

        // Absent keys leave these fields null, and nothing is decoded on this path.
        scope = bundle.getString("_wgaapi_sendauth_req_scope");
        state = bundle.getString("_wgaapi_sendauth_req_state");
        codeChallenge = bundle.getString("_wgaapi_sendauth_code_challenge");
        codeChallengeMethod = bundle.getString("_wgaapi_sendauth_code_challenge_method");
        redirectUri = bundle.getString("_wgaapi_sendauth_redirect_uri");
        callbackUri = bundle.getString("_wgaapi_sendauth_callback_uri");
    }

    @Override
    public void readFromUri(Uri uri) {
        super.readFromUri(uri);
        // Each optional value becomes "" rather than null when it is missing.
        scope = uri.getQueryParameter("scope") != null ? uri.getQueryParameter("scope") : "";
        try {
            // getQueryParameter has already decoded percent escapes. URLDecoder runs a second pass
            // and also turns '+' into a space, which fits the space split in getScopeList with
            // decode true.
            scope = URLDecoder.decode(scope, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        state = uri.getQueryParameter("state") != null ? uri.getQueryParameter("state") : "";
        codeChallenge = uri.getQueryParameter("code_challenge") != null ? uri.getQueryParameter("code_challenge") : "";
        codeChallengeMethod = uri.getQueryParameter("code_challenge_method") != null ? uri.getQueryParameter("code_challenge_method") : "";
        // redirectUri is set only when the parameter is present and decodes; otherwise it keeps
        // its earlier value.
        String redirectUriStr = uri.getQueryParameter("redirect_uri");
        if (!TextUtils.isEmpty(redirectUriStr)) {
            String decodeUrl;
            try {
                decodeUrl = URLDecoder.decode(redirectUriStr, "UTF-8");
                redirectUri = decodeUrl;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }
}
