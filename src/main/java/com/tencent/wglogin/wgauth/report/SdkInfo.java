/*
 * Holds SDK settings that the host writes into public static fields. On each call it reads the
 * token, open id and user id from WGAuthManager and returns an empty string in place of null, so
 * report properties never get null.
 */
package com.tencent.wglogin.wgauth.report;

import com.tencent.wglogin.wgauth.WGAuthManager;

public class SdkInfo {
    public static String version = "";
    public static int clientType = 0;      /**< 客户端类型 */
    public static int mappId = 0;
    public static String mtaId = "";        /**< MTA的appId */



    public static String getToken2()
    {
        String token = WGAuthManager.getInstance().getToken();
        return token == null ? "" : token;
    }

    public static String getOpenId2()
    {
        String openId = WGAuthManager.getInstance().getOpenId();
        return openId == null ? "" : openId;
    }

    public static String getUserId3()
    {
        String userId = WGAuthManager.getInstance().getUserId();
        return userId == null ? "" : userId;
    }

}
