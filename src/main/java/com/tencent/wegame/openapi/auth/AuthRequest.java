/*
 * Holds one authorization session started by another app, which arrives either as an Intent
 * checked with a checksum (parseIntent) or as a Uri (parseUri). Both parse methods fill clientId,
 * gameId and the SendAuthRequest, and return null when the request is accepted or a user-facing
 * message when it is not. The stored values then feed the network calls (app verification, user
 * info, code exchange, login session activation). They also feed the three reply methods, which
 * build a SendAuthResponse and open it with an ACTION_VIEW intent. A parse method must run first,
 * since every later call reads the fields it sets.
 */
package com.tencent.wegame.openapi.auth;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.wegame.core.AppContextHolder2;
import com.tencent.wegame.core.ads.ToastUtil;
import com.tencent.wegame.framework.common.appinfo.ResourceUtils;
import com.tencent.wegame.openapi.OpenApiStringResIds;
import com.tencent.wegame.openapi.oauth.AuthorizeRequest;
import com.tencent.wegame.openapi.oauth.LoginCallback;
import com.tencent.wegame.openapi.oauth.LoginSessionActivator;
import com.tencent.wegame.openapi.oauth.MobileAppVerifier;
import com.tencent.wegame.openapi.oauth.UserInfoRequest;
import com.tencent.wegamex.service.business.SessionServiceProtocol;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import app.service2.ServiceLocator;

public class AuthRequest {

    private Context appContext;
    /**
     * Defaults to 1 and changes only when parseUri reads a numeric action; isAction2 reports it.
     */
    private int action = 1;
    private int sdkVersion;      //wga sdk版本号
    private String clientId;    //wga clientid
    private String gameId;      //wga gameId
    private String callerPackage; //外部调用App包名
    private String requestUri;    //获取授权的http请求
    private byte[] checksum;      //网络验证请求数据校验

    private Bundle extras;
    private String loginSessionId = "";
    /**
     * Stays 0 unless parseIntent sets it. Replies use command type 2 only when this is 2, so the
     * Uri path always answers with type 1.
     */
    private int commandType;         //请求类型
    private int commandTypeVersion;  //请求版本号
    /**
     * Starts as an empty request so that reading its fields before parsing does not hit a null
     * object.
     */
    private SendAuthRequest authRequest = new SendAuthRequest(false);  //authRequest 数据

    // 授权SDK API
    public AuthRequest(Context context) {
        // Only the application context is kept, so an Activity passed in is not held by this
        // object.
        appContext = context.getApplicationContext();
    }

    /**
     * Checks run in order and the first failure returns its message; null means every check
     * passed.
     */
    public String parseIntent(Intent data) {
        if (data == null) {
            return ResourceUtils.getString(OpenApiStringResIds.auth_v_1_handler);
        }
        // Missing extras fall back to -1, null or empty, and the required-field check below
        // rejects them.
        sdkVersion = data.getIntExtra("_wga_msg_sdkversion", -1);
        callerPackage = data.getStringExtra("_wga_msg_app_pkgname");
        requestUri = data.getStringExtra("_wga_msg_content");
        checksum = data.getByteArrayExtra("_wga_msg_checksum");
        extras = data.getExtras();

        if (extras == null) {
            return ResourceUtils.getString(OpenApiStringResIds.auth_v_1_handler);
        }

        if (sdkVersion <= 0 || TextUtils.isEmpty(callerPackage) || TextUtils.isEmpty(requestUri) || checksum == null || checksum.length <= 0) {
            return ResourceUtils.getString(OpenApiStringResIds.auth_v_1_handler);
        }

        // An absent command type reads as 0 and is rejected just below. An absent version reads as
        // -1.
        commandType = extras.getInt("_wgaapi_command_type");
        commandTypeVersion = data.getIntExtra("_wgaapi_command_type_version", -1);
        // Only command types 1 and 2 are handled; any other, including 0 from a missing extra,
        // returns an unsupported-type message.
        if (commandType == 1 || commandType == 2) {
        } else {
            return "当前" + AppContextHolder2.getApplication().getString(OpenApiStringResIds.app_name) + "不支持该请求类型 " + commandType;
        }

        // The request fields are read here, before the version, package and checksum checks. As a
        // result, state and callbackUri are available for an error reply even when a later check
        // fails.
        authRequest = new SendAuthRequest(commandType == 2);
        authRequest.readFromBundle(extras);

        // 调用方的协议版本高于当前支持的版本
        if ((commandType == 1 || commandType == 2) && 1 < commandTypeVersion) {
            return AppContextHolder2.getApplication().getString(OpenApiStringResIds.app_name) + "版本太低，请升级到最新版本";
        }

        // 验证合法性
        if (!AppSignUtil.isPackageInstalled(AppContextHolder2.onKickOff(), callerPackage)) {
            return ResourceUtils.getString(OpenApiStringResIds.auth_v_1_handler);
        }

        // The checksum is rebuilt from the same three values the caller sent and must match byte
        // for byte.
        byte[] buildSign = AppSignUtil.buildChecksum(requestUri, sdkVersion, callerPackage);
        if (!AppSignUtil.isSameBytes(buildSign, checksum)) {
            return ResourceUtils.getString(OpenApiStringResIds.auth_v_1_handler_1);
        }

        // Errors from parsing are swallowed; a missing client_id or rail_game_id is caught by the
        // checks just below.
        try {
            Uri uri = Uri.parse(requestUri);
            clientId = uri.getQueryParameter("client_id");
            gameId = uri.getQueryParameter("rail_game_id");
        } catch (Exception ignore) {
        }
        if (TextUtils.isEmpty(clientId)) {
            return ResourceUtils.getString(OpenApiStringResIds.auth_v_1_handler_2);
        }
        if (TextUtils.isEmpty(gameId)) {
            return ResourceUtils.getString(OpenApiStringResIds.auth_v_1_handler_3);
        }

        // check completed!
        return null;
    }

    /**
     * Replies by appending the response parameters to openUri itself and opening it for any app
     * that handles the link. An error parameter sets errCode -4 and joins error and
     * error_description with a space, so error=access_denied&error_description=x gives
     * "access_denied x". A missing state falls back to the one from the request.
     */
    public void openResponse(String openUri, Context context) {
        Uri uri = Uri.parse(openUri);
        int errCode = 0;
        String errStr = "";
        if (!TextUtils.isEmpty(uri.getQueryParameter("error"))) {
            errCode = -4;
            errStr = uri.getQueryParameter("error") + " " + uri.getQueryParameter("error_description");
        }
        String token = uri.getQueryParameter("code");
        String state = uri.getQueryParameter("state");
        if (TextUtils.isEmpty(state)) {
            state = authRequest.state;
        }


        SendAuthResponse response = new SendAuthResponse(commandType == 2);
        response.token = token;
        response.errCode = errCode;
        response.errStr = errStr;
        response.state = state;
        uri = response.appendToUri(uri);
        Intent openIntent = new Intent(Intent.ACTION_VIEW, uri);
        openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // If no activity can handle the link, a toast reports the failure instead of an
            // exception reaching the caller.
            context.startActivity(openIntent);
        } catch (Exception ignore) {
            ToastUtil.showToast("" + context.getResources().getString(OpenApiStringResIds.auth_return_fail));
        }
    }

    /**
     * The session service's user id and web token are turned into strings by concatenation and
     * sent with the parsed gameId and clientId.
     */
    public void sendUserInfoRequest(LoginCallback authResultCallback) {
        String tgpId = "" + ServiceLocator.getService(SessionServiceProtocol.class).userId();
        String tgpToken = "" + ServiceLocator.getService(SessionServiceProtocol.class).webToken();
        UserInfoRequest request = new UserInfoRequest(tgpId, tgpToken, gameId, clientId);
        request.query(authResultCallback);
    }

    /**
     * The Uri counterpart of parseIntent, with no checksum or installed-package check. It returns
     * null when the request is accepted, or the message of the first failed check.
     */
    public String parseUri(Uri uri) {
        if (uri == null) {
            return "Illegal parameter";
        }

        // A missing or non-numeric version_code stays 0 and passes the version check.
        int versionCode = 0;
        try {
            versionCode = Integer.parseInt(uri.getQueryParameter("version_code"));
        } catch (Exception ignore) {
        }

        // A missing or non-numeric action keeps the previous value, which is 1 for a fresh object.
        try {
            action = Integer.parseInt(uri.getQueryParameter("action"));
        } catch (Exception ignore) {
        }
        loginSessionId = uri.getQueryParameter("login_session_id");

        //协议支持性检测
        if (action == 1 || action == 2) {
        } else {
            return AppContextHolder2.getApplication().getString(OpenApiStringResIds.app_name) + "当前版本不支持该功能";
        }

        if ((action == 1 || action == 2) && 1 < versionCode) {
            return AppContextHolder2.getApplication().getString(OpenApiStringResIds.app_name) + "版本太低，请升级到最新版本";
        }

        // Action 2 activates an existing login session (see sendCheckLoginRequest) and cannot go
        // on without its id.
        if (action == 2 && TextUtils.isEmpty(loginSessionId)) {
            return ResourceUtils.getString(OpenApiStringResIds.parameter_error);
        }

        // readFromUri never sets callbackUri, so it stays null on this path.
        authRequest = new SendAuthRequest(true);
        authRequest.readFromUri(uri);
        clientId = uri.getQueryParameter("client_id");
        // The game id key here is game_id, while the Intent path reads rail_game_id.
        gameId = uri.getQueryParameter("game_id");

        if (TextUtils.isEmpty(clientId)) {
            return ResourceUtils.getString(OpenApiStringResIds.auth_v_1_handler_2);
        }
        if (TextUtils.isEmpty(gameId)) {
            return ResourceUtils.getString(OpenApiStringResIds.auth_v_1_handler_3);
        }

        // check completed?
        return null;
    }

    /**
     * Returns the caller's callback address with the original request echoed back: content, sdk
     * version, package, and a checksum rebuilt from them that equals the one accepted in
     * parseIntent. The checksum bytes are ASCII hex, so new String restores the 32-character text.
     * A null address gives null.
     */
    private Uri buildCallbackUri(String callbackUri) {
        if (callbackUri == null) {
            return null;
        }

        byte[] checksum = AppSignUtil.buildChecksum(requestUri, sdkVersion, callerPackage);
        return Uri.parse(callbackUri).buildUpon()
                .appendQueryParameter("_wga_token_key", "com.tencent.tgp.openapi.token")
                .appendQueryParameter("_wga_msg_content", requestUri)
                .appendQueryParameter("_wga_msg_sdkversion", "" + sdkVersion)
                .appendQueryParameter("_wga_msg_app_pkgname", callerPackage)
                .appendQueryParameter("_wga_msg_checksum", new String(checksum))
                .build();
    }

    // 外部入口，登陆回包，根据SDK版本拼装参数
    public void openResponseInCaller(String openUri, Context context) {
        // Reads error, code and state from openUri just as openResponse does. The reply, however,
        // is built on the caller's callbackUri, and setPackage limits delivery to callerPackage.
        Uri uri = Uri.parse(openUri);
        int errCode = 0;
        String errStr = "";
        if (!TextUtils.isEmpty(uri.getQueryParameter("error"))) {
            errCode = -4;
            errStr = uri.getQueryParameter("error") + " " + uri.getQueryParameter("error_description");
        }
        String token = uri.getQueryParameter("code");
        String state = uri.getQueryParameter("state");

        if (TextUtils.isEmpty(state)) {
            state = authRequest.state;
        }

        SendAuthResponse response = new SendAuthResponse(commandType == 2);
        response.token = token;
        response.errCode = errCode;
        response.errStr = errStr;
        response.state = state;
        // openUri supplies only its parameters; the base address is rebuilt from callbackUri.
        uri = buildCallbackUri(authRequest.callbackUri);
        uri = response.appendToUri(uri);
        Intent openIntent = new Intent(Intent.ACTION_VIEW, uri);
        openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        openIntent.setPackage(callerPackage);
        try {
            context.startActivity(openIntent);
        } catch (Exception ignore) {
            ToastUtil.showToast("" + context.getResources().getString(OpenApiStringResIds.auth_return_fail));
        }
    }

    /**
     * Sends a failure reply with the given code and text to the caller's callbackUri, limited to
     * callerPackage. The state comes from the request and no token is set.
     */
    public void openErrorResponse(int errCode, String errStr, Context context) {

        SendAuthResponse response = new SendAuthResponse(commandType == 2);
        response.errCode = errCode;
        response.errStr = errStr;
        response.state = authRequest.state;
        Uri uri = buildCallbackUri(authRequest.callbackUri);
        uri = response.appendToUri(uri);
        Intent openIntent = new Intent(Intent.ACTION_VIEW, uri);
        openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        openIntent.setPackage(callerPackage);
        try {
            context.startActivity(openIntent);
        } catch (Exception e) {
            ToastUtil.showToast("" + context.getResources().getString(OpenApiStringResIds.auth_return_fail));
        }
    }

    /**
     * When redirectUri and callbackUri differ (one null counts as different), only user info is
     * requested. When they match, including both null, the caller app is verified with its
     * signature MD5. On the Uri path callbackUri is null, so any given redirect_uri takes the
     * user-info branch.
     */
    public void sendAuthRequest(LoginCallback authResultCallback) {
        if (authRequest != null) {
            if (!TextUtils.equals(authRequest.redirectUri, authRequest.callbackUri)) {
                sendUserInfoRequest(authResultCallback);
                return;
            }
        }
        MobileAppVerifier request = new MobileAppVerifier(clientId, gameId,
                callerPackage, AppSignUtil.getAppSignatureMd5(appContext, callerPackage),
                authRequest.redirectUri, authRequest.scope);
        request.verify(authResultCallback);
    }

    /**
     * Exchanges the given code for a token, passing the scope, redirect, state and PKCE values
     * stored at parse time.
     */
    public void sendExchangeTokenRequest(String wgCode, String tgpId, String tgpToken, LoginCallback authResultCallback) {
        AuthorizeRequest request = new AuthorizeRequest(clientId, gameId, authRequest.scope, authRequest.redirectUri, authRequest.state,
                authRequest.codeChallenge, authRequest.codeChallengeMethod, tgpToken, wgCode, tgpId);
        request.followRedirect(authResultCallback);
    }

    /**
     * Activates the login session whose id came from parseUri.
     */
    public void sendCheckLoginRequest(String tgpId, String tgpToken, LoginCallback authResultCallback) {
        LoginSessionActivator request = new LoginSessionActivator(clientId, gameId, tgpId, tgpToken, loginSessionId);
        request.activate(authResultCallback);
    }

    public boolean isAction2() {
        return action == 2;
    }

    /**
     * With decode false, scope is read as a JSON array, and a parse failure gives an empty list.
     * With decode true, scope is split on single spaces. For example, ["a","b"] without decode and
     * "a b" with decode both give [a, b]. An empty scope gives an empty list.
     */
    public List<String> getScopeList(boolean decode) {
        List<String> scopeList = new ArrayList<>();
        if (!TextUtils.isEmpty(authRequest.scope)) {
            JSONArray scopesArray = new JSONArray();
            if (!decode) {
                try {
                    scopesArray = new JSONArray(authRequest.scope);
                } catch (JSONException e) {
                }
                for (int i = 0; i < scopesArray.length(); i++) {
                    scopeList.add(scopesArray.optString(i));
                }
            } else {
                if (!TextUtils.isEmpty(authRequest.scope)) {
                    String [] scopeArray = authRequest.scope.split(" ");
                    if (scopeArray != null && scopeArray.length > 0) {
                        // Arrays.asList returns a fixed-size list, so callers cannot add or remove
                        // items from this branch's result.
                        scopeList = Arrays.asList(scopeArray);
                    }
                }
            }
        }
        return scopeList;
    }
}
