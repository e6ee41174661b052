/*
 * Base SsoLicense that stores the user id and gives value equality over auth type, user id, access
 * ticket and app id; secret and expiry are not compared. Subclasses supply the rest of SsoLicense,
 * including app id, access ticket and auth type.
 */
package com.tencent.wglogin.sso;

import com.tencent.wglogin.datastruct.SsoLicense;

public abstract class BaseLicense implements SsoLicense{
    protected String userId;

    public BaseLicense(String userId) {
        this.userId = userId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass match means licenses of different subclasses are never equal, even when
        // every compared field matches.
        if (o == null || getClass() != o.getClass()) return false;

        SsoLicense that = (SsoLicense) o;

        if (getAuthType() != that.getAuthType()) return false;
        if (userId != null ? !userId.equals(that.getUserId()) : that.getUserId() != null)
            return false;
        if (getAccessTicket() != null ? !getAccessTicket().equals(that.getAccessTicket()) : that.getAccessTicket() != null)
            return false;
        return !(getAppId() != null ? !getAppId().equals(that.getAppId()) : that.getAppId() != null);

    }

    @Override
    public int hashCode() {
        int result = getAuthType() != null ? getAuthType().hashCode() : 0;
        // Hashes the same four fields that equals compares, 31-based, so equal licenses share a
        // hash; with all four null the result is 0.
        result = 31 * result + (userId != null ? userId.hashCode() : 0);
        result = 31 * result + (getAccessTicket() != null ? getAccessTicket().hashCode() : 0);
        result = 31 * result + (getAppId() != null ? getAppId().hashCode() : 0);
        return result;
    }

    @Override
	public long getExpiresData() {
        // Default expiry of 0 unless a subclass overrides it.
        return 0;
    }

    @Override
    public String getUserId() {
        return userId;
    }
    @Override
    public abstract String getAppId();

    @Override
    public abstract String getAccessTicket();
    @Override
	public String getSecret() {
        return "";
    }

}
