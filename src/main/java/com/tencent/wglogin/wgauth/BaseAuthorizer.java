/*
 * Shared base for sign-in steps that hold one license and one optional listener. run is empty
 * here; onNativeAuthSuccess and onNativeAuthFailed log the outcome and pass it to the listener, as
 * an AuthInfo or an ErrorCode2.
 */
package com.tencent.wglogin.wgauth;

import com.tencent.wglogin.datastruct.ErrorCode2;
import com.tencent.wglogin.datastruct.SsoLicense;

public class BaseAuthorizer {
    private static final app.log2.Logger.TaggedLogger logger = new app.log2.Logger.TaggedLogger("WGAuthManager", "BaseAuthorizer");
    private AuthListener listener;
    protected SsoLicense ssoLicense;

    BaseAuthorizer(SsoLicense license, AuthListener listener2) {
        this.ssoLicense = license;
        this.listener = listener2;
    }

    public void run() {
    }

    /**
     * Both notify methods do nothing without a listener; this one also reads the auth type from
     * ssoLicense, so a null license throws here.
     */
    protected void notifyAuthError(ErrorCode2 errorCode2) {
        AuthListener authListener = this.listener;
        if (authListener != null) {
            authListener.onAuthError(this.ssoLicense.getAuthType(), errorCode2);
        }
    }

    protected void notifyAuthSuccess(AuthInfo authInfo) {
        AuthListener authListener = this.listener;
        if (authListener != null) {
            authListener.onAuthSuccess(authInfo);
        }
    }

    protected void onNativeAuthFailed(int errorType, int errorCode, String errorMsg) {
        logger.error("native auth fail, errorType = " + errorType + " errorCode = " + errorCode + " errorMsg = " + errorMsg);
        notifyAuthError(ErrorCode2.fromCode(errorType, errorCode, errorMsg));
    }

    /**
     * Copies the native results into a new AuthInfo and takes the auth type and the access ticket
     * from the license.
     */
    protected void onNativeAuthSuccess(String userId, String openId, String ticket, String ssoOpenId, String webToken, boolean isNew) {
        logger.info("native auth success, userId = " + userId + " openId = " + openId + " token = " + mask(ticket) + " ssoOpenId = " + ssoOpenId + ", webToken=" + mask(webToken) + " isNewUser = " + isNew);
        AuthInfo auth = new AuthInfo();
        auth.setUserId(userId);
        auth.setOpenId(openId);
        auth.setSsoLicense(this.ssoLicense);
        auth.setAuthType(this.ssoLicense.getAuthType());
        auth.setTicket(ticket);
        auth.setSsoOpenId(ssoOpenId);
        auth.setNewUser(isNew);
        auth.setWebToken(webToken);
        auth.setThirdToken(this.ssoLicense.getAccessTicket());
        logger.info("native auth success thirdToken:" + mask(this.ssoLicense.getAccessTicket()));
        // This second write of thirdToken replaces the first, storing the license's access ticket
        // or "" when it is null, so the AuthInfo sent on never has a null thirdToken.
        auth.setThirdToken(this.ssoLicense.getAccessTicket() == null ? "" : this.ssoLicense.getAccessTicket());
        notifyAuthSuccess(auth);
    }

    // Keeps token values out of the log output
    private static String mask(String secret) {
        // A null token is logged as null and any other value as three asterisks, so the log still
        // shows whether a token was present.
        return secret == null ? null : "***";
    }
}
