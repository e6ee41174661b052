/*
 * Holds who is watching: the uin and login cookie, the four open-api values, wxOpenID, vUserId,
 * the vip flag and type, the login type and the headers for CDN requests. Every string except
 * vUserId starts empty rather than null. The enums start at LOGIN_NONE and NONE.
 */
package com.tencent.qqlive.multimedia.tvkplayer.api;

import java.util.Map;

/**
 * Who is watching: the account, its login cookie and tokens, and its vip state.
 */
public class TVKUserInfo {

    public enum LoginType {
        LOGIN_NONE, LOGIN_QQ, LOGIN_WX
    }

    public enum VipType {
        NONE, SUPPLEMENT_CARD
    }

    private String uin = "";

    private String loginCookie = "";

    private String openId = "";

    private String accessToken = "";

    private String oauthConsumeKey = "";

    private String pf = "";

    private String wxOpenID = "";

    /**
     * Unlike the other ids, this one stays null until it is set.
     */
    private String vUserId;

    /**
     * vip and vipType are kept apart: setting one never changes the other.
     */
    private boolean vip;

    private VipType vipType = VipType.NONE;

    private LoginType loginType = LoginType.LOGIN_NONE;

    /**
     * Starts null, and the setter keeps the caller's own map, so later edits to that map show
     * here.
     */
    private Map<String, String> cdnHttpHeader;

    public TVKUserInfo() {
    }

    public TVKUserInfo(String uin, String loginCookie) {
        this.uin = uin;
        this.loginCookie = loginCookie;
    }

    public String getUin() {
        return uin;
    }

    public void setUin(String uin) {
        this.uin = uin;
    }

    public String getLoginCookie() {
        return loginCookie;
    }

    public void setLoginCookie(String loginCookie) {
        this.loginCookie = loginCookie;
    }

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getOauthConsumeKey() {
        return oauthConsumeKey;
    }

    public String getPf() {
        return pf;
    }

    /**
     * The four open-api values have no separate setters, so each call replaces all four together,
     * and a null argument is stored as null.
     */
    public void setOpenApi(String openId, String accessToken, String oauthConsumeKey, String pf) {
        this.openId = openId;
        this.accessToken = accessToken;
        this.oauthConsumeKey = oauthConsumeKey;
        this.pf = pf;
    }

    public String getWxOpenID() {
        return wxOpenID;
    }

    public void setWxOpenID(String wxOpenID) {
        this.wxOpenID = wxOpenID;
    }

    public String getVUserId() {
        return vUserId;
    }

    public void setVUserId(String vUserId) {
        this.vUserId = vUserId;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public VipType getVipType() {
        return vipType;
    }

    public void setVipType(VipType vipType) {
        this.vipType = vipType;
    }

    public LoginType getLoginType() {
        return loginType;
    }

    public void setLoginType(LoginType loginType) {
        this.loginType = loginType;
    }

    public Map<String, String> getCdnHttpHeader() {
        return cdnHttpHeader;
    }

    public void setCdnHttpHeader(Map<String, String> cdnHttpHeader) {
        this.cdnHttpHeader = cdnHttpHeader;
    }
}
