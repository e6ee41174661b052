/*
 * Web-token listener for AuthEventHandler: on success it switches the handler's account to the
 * current user id, and errors are ignored, so the account stays unchanged.
 */
package com.tencent.wegame.core;

import com.tencent.wglogin.datastruct.ErrorCode2;
import com.tencent.wglogin.wgauth.WGAuthManager;

class WebTokenCallback implements WGAuthManager.WebTokenListener {
    final AuthEventHandler outer;

    WebTokenCallback(AuthEventHandler handler) {
         outer = handler;
    }

    @Override
    public void onWebTokenSuccess(String s) {
        outer.switchAccount(CoreContext.getAuthManager().getUserId());
    }

    @Override
    public void onWebTokenError(ErrorCode2 errorCode2) {

    }
}
