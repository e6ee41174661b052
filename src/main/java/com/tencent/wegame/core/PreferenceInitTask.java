/*
 * Startup step that binds the AccountPreferenceManager input to auth changes and keeps
 * WGAccessManager in step with sign-in state. When auth is created it switches the account and
 * restarts access. When auth is cleared it switches to no account and releases access. It also
 * starts access at once if the user is already authorized when the step runs.
 */
package com.tencent.wegame.core;

import app.log2.Logger;
import app.preference.AccountPreferenceManager;
import app.task.TaskRunner;
import com.tencent.wglogin.wgauth.AuthRequest;

class PreferenceInitTask extends TaskRunner.Step<AccountPreferenceManager> {

    public PreferenceInitTask(String name, String remarks){
    }

    /**
     * getInput must be an AccountPreferenceManager, as the type argument states; any other input
     * fails the cast.
     */
    @Override
    protected void execute() {
        ((AccountPreferenceManager) getInput()).bindAccount(new AuthResultDispatcher() {
            @Override
            protected void onAuthEvent(AuthRequest request) {
                switch (request.getType()) {
                    case AUTH_CREATED: {
                        boolean isOpen = WGAccessManager.getInstance().isInitialized();
                        Logger.info("InitialDetail", "authorized created isOpen:" + isOpen);
                        switchAccount(CoreContext.getAuthManager().getUserId());
                        // Stops an already initialised instance first, so init always begins from
                        // a stopped state.
                        if (isOpen) {
                            WGAccessManager.getInstance().stop();
                        }
                        WGAccessManager.getInstance().init(PreferenceInitTask.this.getContext());
                        break;
                    }
                    case AUTH_CLEARED:
                        Logger.info("InitialDetail", "authorized AUTH_CLEARED");
                        switchAccount(null);
                        WGAccessManager.getInstance().release();
                        break;
                    case WEB_TOKEN_UPDATED:
                        Logger.info("InitialDetail",  "WEB_TOKEN_UPDATED");
                        break;
                    default:
                        break;
                }
            }
        });

        // Covers a user who is already authorized at this point; otherwise access starts only from
        // the AUTH_CREATED branch above.
        if (CoreContext.getAuthManager().isAuthorized()) {
            Logger.info("InitialDetail", "authorized");
            WGAccessManager.getInstance().init(getContext());
        } else {
            Logger.debug("InitialDetail"," not authorized, skip init WGAccessCore");
        }
    }

    @Override
    public String getName() {
        return "PreferenceManager Init";
    }
}
