/*
 * Runs the authorisation flow in onCreate: it parses the request, requires a signed-in session,
 * then sends a check-login or auth request. Its Callback either delivers a redirect, exchanges a
 * code and waits again, or fails. Every path ends in finish, directly after a redirect or through
 * fail. byLink is set once here and picks how the answer is delivered.
 */
package com.tencent.wegame.openapi;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.wegame.openapi.auth.AuthRequest;
import com.tencent.wegame.openapi.oauth.LoginCallback;
import com.tencent.wegamex.service.business.SessionServiceProtocol;

import org.json.JSONObject;

import app.service2.ServiceLocator;

/**
 * Hosts an AuthRequest: a third-party app asks, by intent extras or by a link, to be authorised
 * with the signed-in account. The answer goes back to the caller by intent, then this closes.
 */
public class AuthActivity extends Activity {
    private AuthRequest request;
    private boolean byLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        request = new AuthRequest(this);
        Uri link = getIntent().getData();
        byLink = link != null;
        // A non-null result is taken as an error message, which fail shows and reports with code
        // -1.
        String error = byLink ? request.parseUri(link) : request.parseIntent(getIntent());
        if (error != null) {
            fail(-1, error);
            return;
        }
        SessionServiceProtocol session = ServiceLocator.getService(SessionServiceProtocol.class);
        // A missing session gives an empty id. An id of 0 becomes "0" and is treated as signed out
        // below.
        final String tgpId = session == null ? "" : "" + session.userId();
        final String tgpToken = session == null ? "" : "" + session.webToken();
        if (TextUtils.isEmpty(tgpId) || "0".equals(tgpId)) {
            fail(-2, getString(OpenApiStringResIds.auth_no_login));
            return;
        }
        if (request.isAction2()) {
            request.sendCheckLoginRequest(tgpId, tgpToken, new Callback(tgpId, tgpToken));
        } else {
            request.sendAuthRequest(new Callback(tgpId, tgpToken));
        }
    }

    /** A result with a redirect address is delivered; one with a code is exchanged first. */
    private class Callback implements LoginCallback {
        private final String tgpId;
        private final String tgpToken;

        Callback(String tgpId, String tgpToken) {
            this.tgpId = tgpId;
            this.tgpToken = tgpToken;
        }

        @Override
        public void onSuccess(JSONObject result) {
            String redirect = result.optString("redirect_uri");
            String code = result.optString("code");
            if (!TextUtils.isEmpty(redirect)) {
                if (byLink) {
                    request.openResponse(redirect, AuthActivity.this);
                } else {
                    request.openResponseInCaller(redirect, AuthActivity.this);
                }
                finish();
            } else if (!TextUtils.isEmpty(code)) {
                // The same Callback is passed on, so the exchange's answer comes back through
                // onSuccess and is checked again for a redirect or a code.
                request.sendExchangeTokenRequest(code, tgpId, tgpToken, this);
            } else {
                fail(-1, getString(OpenApiStringResIds.auth_fail));
            }
        }

        @Override
        public void onFail(int errCode, String errMsg) {
            fail(errCode, errMsg);
        }
    }

    private void fail(int errCode, String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        // A caller that came by link gets only the toast. An intent caller is also sent the error
        // code and message.
        if (!byLink) {
            request.openErrorResponse(errCode, message, this);
        }
        finish();
    }
}
