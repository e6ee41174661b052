/*
 * Pipeline step that initialises the UserProfileManager input with an auth-event handler tied to
 * this step and a new UserProfileFactory.
 */
package com.tencent.wegame.core;

import app.task.TaskRunner;
import app.userprofile.UserProfileManager;

class UserProfileInitTask extends TaskRunner.Step<UserProfileManager> {

    @Override
    protected void execute() {
        ((UserProfileManager) getInput()).init(new AuthEventHandler(this), new UserProfileFactory());
    }

    @Override
    public String getName() {
        return "UserProfile Init";
    }
}
