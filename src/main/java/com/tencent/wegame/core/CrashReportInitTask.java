/*
 * A task step that sets up crash reporting. It tags reports with the logged-in user's id, keeps
 * that id updated as the session state changes, then starts the reporter with crash capture on and
 * the app log directory attached.
 */
package com.tencent.wegame.core;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import app.crash.CrashReportHelper;
import app.task.TaskRunner;
import app.service2.ServiceLocator;
import com.tencent.wegamex.service.business.SessionServiceProtocol;

class CrashReportInitTask extends TaskRunner.Step<Void> {

    @Override
    protected void execute() {
        final SessionServiceProtocol session = ServiceLocator.getService(SessionServiceProtocol.class);
        // With no session service, the reporter still starts but without any user id.
        if (session != null) {
            if (session.isUserLoggedIn()) {
                CrashReportHelper.setUserId(getContext(), session.userId());
            }
            // observeForever has no lifecycle owner, so this observer stays registered for the
            // life of the process. On every state other than GUEST_SUCCESS, the current userId is
            // set again.
            session.getSessionState().observeForever(new Observer<SessionServiceProtocol.SessionState>() {
                @Override
                public void onChanged(@Nullable SessionServiceProtocol.SessionState sessionState) {
                    if (sessionState != SessionServiceProtocol.SessionState.GUEST_SUCCESS) {
                        CrashReportHelper.setUserId(getContext(), session.userId());
                    }
                }
            });
        }

        CrashReportHelper.initBugly(getContext(), "YOUR_BUGLY_APP_ID", false);
        CrashReportHelper.setCrashEnabled(true);
        CrashReportHelper.setLogDir(LogDirConfig.INSTANCE.getLogDir(getContext()).getAbsolutePath());
    }

    @Override
    public String getName() {
        return "CrashReport Init";
    }
}
