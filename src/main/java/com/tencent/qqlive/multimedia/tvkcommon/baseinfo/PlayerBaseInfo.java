/*
 * Static fields, several of them read through more than one getter under different names, e.g.
 * getPlatform and getPlatformId, or getChid, getPlayerChannelId and getChannelCode. The version is
 * a constant. Platform, sdtfrom and app id can be changed by setters, while biz type and chid have
 * no setter here.
 */
package com.tencent.qqlive.multimedia.tvkcommon.baseinfo;

/**
 * Fixed identity of this player build, sent with every video info, ad and report request.
 */
public class PlayerBaseInfo {

    private static final String PLAYER_VERSION = "V4.1.000.0001";

    private static String platform = "4830303";

    private static String sdtfrom = "v5004";

    private static String bizType = "";

    private static String chid = "0";

    private static String appId = "";

    public static String getPlatform() {
        return platform;
    }

    public static String getPlatformId() {
        return platform;
    }

    public static void setPlatform(String value) {
        platform = value;
    }

    public static String getSdtfrom() {
        return sdtfrom;
    }

    public static String getSdtFrom() {
        return sdtfrom;
    }

    public static void setSdtfrom(String value) {
        sdtfrom = value;
    }

    public static String getPlayerVersion() {
        return PLAYER_VERSION;
    }

    public static String getVersion() {
        return PLAYER_VERSION;
    }

    public static String getBuildNumber() {
        // Returns the text after the last dot of the version: "V4.1.000.0001" gives "0001".
        return PLAYER_VERSION.substring(PLAYER_VERSION.lastIndexOf('.') + 1);
    }

    public static String getSdkName() {
        return "TencentVideoKit";
    }

    public static String getBizType() {
        return bizType;
    }

    public static String getBiz() {
        return bizType;
    }

    public static String getChid() {
        return chid;
    }

    public static String getPlayerChannelId() {
        return chid;
    }

    public static String getChannelCode() {
        return chid;
    }

    public static String getAppId() {
        return appId;
    }

    public static void setAppId(String value) {
        appId = value;
    }

    public static String getGuid() {
        // Read on each call, so a guid set later through TVKCommParams.setStaGuid shows up here.
        return TVKCommParams.getStaGuid();
    }
}
