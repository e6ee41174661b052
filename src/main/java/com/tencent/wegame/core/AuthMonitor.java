/*
 * Keeps at most one live observer on the auth manager and passes its events to the caller's
 * listener. stopAuth may be called any number of times.
 */
package com.tencent.wegame.core;

import com.tencent.wglogin.wgauth.AuthRequest;
import com.tencent.wglogin.wgauth.WGAuthManager;

/**
 * Forwards the auth events of WGAuthManager to one listener between startAuth and stopAuth.
 */
public class AuthMonitor {

    public interface AuthListener {
        void onAuthResult(AuthRequest request);
    }

    private WGAuthManager.LifecycleObserver observer;

    public void startAuth(final AuthListener listener) {
        // Stopping first means a second startAuth does not leave the earlier observer running and
        // still delivering to its old listener.
        stopAuth();
        observer = CoreContext.getAuthManager().new LifecycleObserver() {
            @Override
            protected void onEvent(AuthRequest event) {
                listener.onAuthResult(event);
            }
        };
        observer.start();
    }

    public void stopAuth() {
        if (observer != null) {
            observer.stop();
            observer = null;
        }
    }
}
