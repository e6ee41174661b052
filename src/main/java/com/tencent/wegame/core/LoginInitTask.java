/*
 * Startup step that initialises the login service with the app id and key. It announces an already
 * valid license as a platform-account login event. It then starts an auth observer that clears the
 * login session whenever authorization is cleared.
 */
package com.tencent.wegame.core;

import android.util.Log;

import app.event.Event;
import app.events.EventDispatcher;
import app.events.EventType;
import app.login.WGLogin;
import app.service2.ServiceLocator;
import app.task.TaskRunner;
import com.tencent.wegame.service.business.LoginServiceProtocol;
import com.tencent.wglogin.wgauth.AuthInfo;
import com.tencent.wglogin.wgauth.AuthRequest;
import com.tencent.wglogin.wgauth.WGAuthManager;

class LoginInitTask extends TaskRunner.Step<Void> {

    private String appId;

    private String appKey;

    public LoginInitTask(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    @Override
    protected void execute() {
        // Runs first, ahead of the license check and the observer registration.
        ServiceLocator.get(LoginServiceProtocol.class).init(appId, appKey);

        AuthInfo info = WGLogin.getLicense2();
        // Only a non-null, valid AuthInfo is dispatched; otherwise no login event fires at this
        // point.
        if (info != null && info.isValid()) {
            Event event = new Event("IManager.GET_LICENSE", AppContextHolder2.getApplication(), info);
            EventDispatcher.getInstance().dispatch(EventType.ON_PLATFORM_ACCOUNT_LOGIN, event);
        }

        // Inner-class instance bound to the WGAuthManager singleton; it acts only on AUTH_CLEARED
        // and just logs every other type.
        WGAuthManager.getInstance().new LifecycleObserver() {
            @Override
            protected void onEvent(AuthRequest request) {
                Log.i("InitialDetail", " onAuthEvent event:" + request + "eventType:" + request.getType());
                switch (request.getType()) {
                    case AUTH_CLEARED: {
                        ServiceLocator.get(LoginServiceProtocol.class).clearSession();
                        break;
                    }

                    default:
                        break;
                }
            }
        }.start();
    }

    @Override
    public String getName() {
        return "WGLogin";
    }

}
