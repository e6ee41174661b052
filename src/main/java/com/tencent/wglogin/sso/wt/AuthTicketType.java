/*
 * Bit flags for the SDK ticket kinds; each value keys WtAuthInfo's ticket map and can be combined
 * into signature masks.
 */
package com.tencent.wglogin.sso.wt;

public enum  AuthTicketType {
    A2(0x40),
    ST(0x80),
    STWEB(0x20),
    SKEY(0x1000),
    PSKEY(0x100000),
    TOKEN(0x8000);

    private int value;

    AuthTicketType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
