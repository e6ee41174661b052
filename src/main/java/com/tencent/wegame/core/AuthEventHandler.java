/*
 * Maps auth events to AuthResultDispatcher's account switch. Creation or update requests a web
 * token, and WebTokenCallback switches to the current user only on success. A clear switches to no
 * account. A web-token update switches at once.
 */
package com.tencent.wegame.core;

import app.log2.Logger;
import com.tencent.wglogin.wgauth.AuthRequest;

class AuthEventHandler extends  AuthResultDispatcher{
    final UserProfileInitTask owner;

    AuthEventHandler(UserProfileInitTask f) {
         owner = f;
    }

    @Override
    protected void onAuthEvent(AuthRequest authRequest) {
        Logger.debug("UserProfile","handleAuthEvent, eventType: " + authRequest.getType());
        switch(authRequest.getType()) {
            case AUTH_CREATED :
            case AUTH_UPDATED :
                CoreContext.getAuthManager().requestWT(new WebTokenCallback(this));
                break;
            case AUTH_CLEARED :
                switchAccount(null);
                break;
            case WEB_TOKEN_UPDATED:
                switchAccount(CoreContext.getAuthManager().getUserId());
                break;
            default:
                break;
        }
    }
}
