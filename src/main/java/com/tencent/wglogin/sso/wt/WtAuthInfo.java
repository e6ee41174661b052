/*
 * Holds one account's SDK tickets, keyed by AuthTicketType bit values, and exposes them through
 * BaseLicense. ST serves as the hex access ticket, SKEY gives the expiry, and the SKEY and PSKEY
 * bytes form the extra tickets. WtAuthHelper fills it through putTicket, setUserId and setAppId,
 * and accepts it only when isValid passes.
 */
package com.tencent.wglogin.sso.wt;

import android.text.TextUtils;
import android.util.SparseArray;

import com.tencent.wglogin.datastruct.AuthType;
import com.tencent.wglogin.sso.BaseLicense;

import java.util.HashMap;
import java.util.Map;

import app.device2.HexUtils;
import oicq.wlogin_sdk.request.Ticket;

public class WtAuthInfo extends BaseLicense {
    private String appId;

    SparseArray<Ticket> ticketMap = new SparseArray<>();

    public WtAuthInfo(String uid) {
        super(uid);
    }

    private Ticket getTicket(AuthTicketType type) {
        return ticketMap.get(type.getValue());
    }

    /**
     * Returns an empty string when the ticket is missing, never null.
     */
    private String getTicketSig(AuthTicketType type) {
        Ticket ticket = getTicket(type);
        if (ticket == null)
            return "";

        return HexUtils.bytesToHex(ticket._sig);
    }

    @Override
    public String getAccessTicket() {
        return getTicketSig(AuthTicketType.ST);
    }

    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public AuthType getAuthType() {
        return AuthType.WT;
    }

    @Override
    public long getExpiresData() {
        // Converts the SKEY expiry from seconds to milliseconds; for example, 1700 becomes
        // 1700000. Returns 0 when there is no SKEY.
        Ticket skey = getTicket(AuthTicketType.SKEY);
        return skey != null ? skey._expire_time * 1000L : 0L;
    }

    @Override
    public Map<String, byte[]> getExtractTickets() {
        Map<String, byte[]> map = new HashMap<>();
        Ticket ticket = getTicket(AuthTicketType.SKEY);
        if (ticket != null)
            map.put("SKEY", ticket._sig);
        ticket = getTicket(AuthTicketType.PSKEY);
        // PSKEY entries are merged in after SKEY, so a PSKEY key that equals "SKEY" replaces it.
        if (ticket != null)
            map.putAll(ticket._pskey_map);

        return map;
    }

    @Override
    public boolean isExpired() {
        Ticket skey = getTicket(AuthTicketType.SKEY);
        long now = System.currentTimeMillis() / 1000L;
        if (skey != null) {
            // Times are compared in seconds. With create 100 and expire 200, a now of 150 is
            // valid, while 200 or 99 counts as expired. Without an SKEY ticket, the info never
            // counts as expired.
            return now >= skey._expire_time || now < skey._create_time;
        }

        return false;
    }

    void putTicket(AuthTicketType type, Ticket ticket) {
        ticketMap.put(type.getValue(), ticket);
    }

    boolean isValid() {
        return !TextUtils.isEmpty(this.getUserId()) && getTicket(AuthTicketType.ST) != null;
    }

    void setUserId(String userId) {
        this.userId = userId;
    }

    void setAppId(long appId) {
        this.appId = String.valueOf(appId);
    }
}
