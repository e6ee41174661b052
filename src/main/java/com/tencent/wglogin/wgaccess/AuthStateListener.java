/*
 * Receives auth state changes, each paired with an ActionCallback the listener can invoke.
 */
package com.tencent.wglogin.wgaccess;

public interface AuthStateListener {
    enum AuthState {
        NO_AUTH,
        INVALID,
        KICK_OUT,
    }

    void onAuthStateChanged(AuthState state, ActionCallback actionCallback);

}
