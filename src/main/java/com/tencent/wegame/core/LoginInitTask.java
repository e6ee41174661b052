package com.tencent.wegame.core;

import android.util.Log;

import app.event.Event;
import app.event.EventDispatcher;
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
        ServiceLocator.get(LoginServiceProtocol.class).init(appId, appKey);

        AuthInfo info = WGLogin.getLicense2();
        if (info != null && info.isValid()) {
            Event event = new Event("IManager.GET_LICENSE", AppContextHolder2.getApplication(), info);
            EventDispatcher.getInstance().post(event);
        }

        WGAuthManager.getInstance().new AuthStateListener() {
            @Override
            protected void onAuthEvent(AuthRequest request) {
                Log.i("InitialDetail", " onAuthEvent event:" + request + "eventType:" + request.getEventType());
                switch (request.getEventType()) {
                    case AUTH_CLEARED: {
                        ServiceLocator.get(LoginServiceProtocol.class).clearSession();
                        break;
                    }

                    default:
                        break;
                }
            }
        }.register();
    }

    @Override
    public String getName() {
        return "WGLogin";
    }

}
