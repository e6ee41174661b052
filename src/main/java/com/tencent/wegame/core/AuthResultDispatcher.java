/*
 * Passes auth-manager events on to one account subscriber. Subclasses turn each AuthRequest into a
 * token and give it to switchAccount, which hands it to the callback that subscribe stored;
 * subscribe also starts the observer.
 */
package com.tencent.wegame.core;

import com.tencent.wglogin.wgauth.AuthRequest;
import com.tencent.wglogin.wgauth.WGAuthManager;

import java.util.Objects;

import app.observable.AccountCallback;
import app.observable.AccountSource;

abstract class AuthResultDispatcher
        implements AccountSource<String> {

    private AccountCallback<String> callback;


    /**
     * This is built with the object, so CoreContext.getAuthManager() must already return non-null
     * here, or requireNonNull throws.
     */
    WGAuthManager.LifecycleObserver authListener = Objects.requireNonNull(CoreContext.getAuthManager()).new LifecycleObserver() {
        @Override
        protected void onEvent(AuthRequest authType) {
            onAuthEvent(authType);
        }
    };

    protected abstract void onAuthEvent(AuthRequest request);

    protected void switchAccount(String token) {
        // This needs subscribe to have run first, because callback is null until then.
        callback.onEvent(token);
    }

    @Override
    public void subscribe(AccountCallback<String> accountCallback) {
        this.callback = accountCallback;
        authListener.start();
    }
}
