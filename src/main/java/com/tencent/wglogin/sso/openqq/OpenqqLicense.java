/*
 * Value holder filled by OpenqqAuthHelper.buildLicense. The expired flag and expiry time are
 * stored as given at build time, so isExpired reports that snapshot and does not check again.
 */
package com.tencent.wglogin.sso.openqq;

import com.tencent.wglogin.datastruct.AuthType;
import com.tencent.wglogin.sso.BaseLicense;

import java.util.Map;

public class OpenqqLicense extends BaseLicense {
    private String accessTicket;
    private String appId;
    private long expiresAt;
    private boolean expired;

    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    /**
     * Package-private, like setAccessTicket, so only classes in this package can set the ticket
     * and app id.
     */
    void setAppId(String appId) {
        this.appId = appId;
    }

    public OpenqqLicense(String userId) {
        super(userId);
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
        return AuthType.OPEN_QQ;
    }

    /**
     * Returns the value given to setExpiresAt, or 0 if it was never set.
     */
    @Override
    public long getExpiresData() {
        return expiresAt;
    }

    @Override
    public boolean isExpired() {
        return expired;
    }

    void setAccessTicket(String accessTicket) {
        this.accessTicket = accessTicket;
    }

    public void setExpiresAt(long expiresAt) {
        this.expiresAt = expiresAt;
    }

    @Override
    public Map<String,byte[]> getExtractTickets(){
        return null;
    }
}
