/*
 * Holds a guest's identity for the login layer: the id passed in is given to the superclass, the
 * app id is kept here, and nothing here ever expires or carries extra tickets.
 */
package com.tencent.wglogin.sso.tourist;

import com.tencent.wglogin.datastruct.AuthType;
import com.tencent.wglogin.sso.BaseLicense;

import java.util.Map;

/**
 * A guest's license: the device's guest id, with the id itself as the ticket. It does not expire.
 */
public class TouristLicense extends BaseLicense {
    private final String appId;

    public TouristLicense(String guestId, String appId) {
        super(guestId);
        this.appId = appId;
    }

    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public String getAccessTicket() {
        // The ticket is the inherited userId field rather than anything issued separately.
        return userId;
    }

    @Override
    public AuthType getAuthType() {
        return AuthType.TOURIST;
    }

    @Override
    public boolean isExpired() {
        // Always false, so a guest license never needs a refresh.
        return false;
    }

    @Override
    public Map<String, byte[]> getExtractTickets() {
        // Guests carry no extra tickets; callers receive null, not an empty map.
        return null;
    }
}
