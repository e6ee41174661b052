/*
 * License built from a WeChat sign-in, holding the returned code as its access ticket plus the app
 * id, both set only through package-private setters. It always reports AuthType.WX, never expires,
 * and returns null for extra tickets.
 */
package com.tencent.wglogin.sso.wx;

import com.tencent.wglogin.datastruct.AuthType;
import com.tencent.wglogin.sso.BaseLicense;

import java.util.Map;

/**
 * 微信的license
 *
 */

public class WxLicense extends BaseLicense {

    private String accessTicket;
    private String appId;

    public WxLicense(String userId) {
        super(userId);
    }

    void setAppId(String appId) {
        this.appId = appId;
    }

    void setAccessTicket(String accessTicket) {
        this.accessTicket = accessTicket;
    }

    @Override
    public String getAccessTicket() {
        return accessTicket;
    }

    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public AuthType getAuthType() {
        return AuthType.WX;
    }

    @Override
    public Map<String, byte[]> getExtractTickets() {
        return null;
    }

    @Override
    public boolean isExpired() {
        return false;
    }
}
