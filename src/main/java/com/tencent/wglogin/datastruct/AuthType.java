/*
 * Login sources, each with a fixed integer code; SsoAuthManager keys its manager cache by this
 * code, and fromValue maps a code back to its constant.
 */
package com.tencent.wglogin.datastruct;

public enum AuthType {

    /**
     * Codes are fixed numbers, not ordinals: 6 is skipped and TOURIST is 255.
     */
    WT(0), WX(1), GOOGLE(2), FACEBOOK(3), OPEN_QQ(4), QQGAME(5), TELEPHONE(7), WEIBO(8), TWITTER(9), FACEBOOK_MOBILE(10), TOURIST(255);

    private int value;
    private AuthType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Codes with no constant, such as 6 or 11, return null, so callers must check; fromValue(7)
     * gives TELEPHONE.
     */
    public static AuthType fromValue(int type) {
        switch (type) {
            case 0:
                return WT;
            case 1:
                return WX;
            case 2:
                return GOOGLE;
            case 3:
                return FACEBOOK;
            case 4:
                return OPEN_QQ;
            case 5:
                return QQGAME;
            case 7:
                return TELEPHONE;
            case 8:
                return WEIBO;
            case 9:
                return TWITTER;
            case 255:
                return TOURIST;
            case 10:
                return FACEBOOK_MOBILE;
        }
        return null;
    }
}
