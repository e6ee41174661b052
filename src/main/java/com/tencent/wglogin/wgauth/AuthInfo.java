/*
 * Holds the result of one sign-in: account ids, the auth type, a ticket and other tokens, the
 * license used, a new-user flag and a map of extra byte data. Fields are filled one at a time
 * through setters, checked together by isValid, and duplicated with copy, copyOf or copyFrom.
 */
package com.tencent.wglogin.wgauth;

import android.text.TextUtils;

import com.tencent.wglogin.datastruct.AuthType;
import com.tencent.wglogin.datastruct.SsoLicense;

import java.util.HashMap;
import java.util.Map;

public class AuthInfo {
    private String openId;
    private AuthType authType;
    private String ticket;
    private SsoLicense ssoLicense;
    /**
     * ssoOpenId and thirdToken start as empty strings, while the other string fields start as
     * null.
     */
    private String ssoOpenId = "";
    private String userId;
    private String webToken;
    private String thirdToken = "";
    private boolean newUser;
    /**
     * The map belongs to this object; setExtras replaces its contents and never the reference.
     */
    private Map<String, byte[]> extras = new HashMap<>();

    public AuthType getAuthType() {
        return authType;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public String getOpenId() {
        return openId;
    }

    /**
     * Package-private, so only code in this package can attach or read the license.
     */
    void setSsoLicense(SsoLicense ssoLicense2) {
        this.ssoLicense = ssoLicense2;
    }

    SsoLicense getSsoLicense() {
        return this.ssoLicense;
    }

    public String getSsoOpenId() {
        return ssoOpenId;
    }

    public String getThirdToken() {
        return thirdToken;
    }

    public String getTicket() {
        return ticket;
    }

    public String getUserId() {
        return userId;
    }

    public String getWebToken() {
        return webToken;
    }

    /**
     * True only when userId, openId and ticket are non-empty and authType is set; a ticket of ""
     * makes it false. ssoOpenId, webToken, thirdToken and the license are not checked.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(this.userId) && !TextUtils.isEmpty(this.openId) && this.ticket != null && !TextUtils.isEmpty(this.ticket) && this.authType != null;
    }

    @Override
    public String toString() {
        return "userId:" + this.userId + " openId:" + openId + " ssoLicense:" + ssoLicense + " authType:" + authType + " ssoOpenId:" + ssoOpenId + " ticket:" + ticket + " webToken:" + webToken + " thirdToken:" + thirdToken + " isNewUser:" + newUser;
    }

    public void setOpenId(String openId2) {
        openId = openId2;
    }

    public void setSsoOpenId(String ssoOpenId2) {
        ssoOpenId = ssoOpenId2;
    }

    public void setThirdToken(String thirdToken2) {
        this.thirdToken = thirdToken2;
    }

    public void setTicket(String ticket2) {
        ticket = ticket2;
    }

    public void setUserId(String userId2) {
        userId = userId2;
    }

    public void setWebToken(String webToken2) {
        this.webToken = webToken2;
    }

    /**
     * Builds a new instance and fills it through copyFrom, so it carries exactly the fields
     * copyFrom copies.
     */
    public static AuthInfo copyOf(AuthInfo other) {
        AuthInfo newInstance = new AuthInfo();
        newInstance.copyFrom(other);
        return newInstance;
    }

    public void setAuthType(AuthType authType2) {
        this.authType = authType2;
    }

    public void setNewUser(boolean newUser2) {
        this.newUser = newUser2;
    }

    /**
     * Clearing first means a null argument leaves the map empty; the byte arrays are shared with
     * the caller's map, not cloned.
     */
    public void setExtras(Map<String, byte[]> extra) {
        this.extras.clear();
        if (extra != null) {
            this.extras.putAll(extra);
        }
    }

    /**
     * Copies every field except extras, by reference; the target keeps its own extras, so copy and
     * copyOf return an empty map. A null argument throws NullPointerException.
     */
    public void copyFrom(AuthInfo authInfo) {
        this.userId = authInfo.userId;
        this.openId = authInfo.openId;
        this.authType = authInfo.authType;
        this.ticket = authInfo.ticket;
        this.ssoLicense = authInfo.ssoLicense;
        this.ssoOpenId = authInfo.ssoOpenId;
        this.newUser = authInfo.newUser;
        this.webToken = authInfo.webToken;
        this.thirdToken = authInfo.thirdToken;
    }

    public AuthInfo copy() {
        AuthInfo newInstance = new AuthInfo();
        newInstance.copyFrom(this);
        return newInstance;
    }
}
