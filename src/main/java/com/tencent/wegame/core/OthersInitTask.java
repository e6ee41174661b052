/*
 * A task step named Others Init that looks up the video player service through the service locator
 * and calls its initSdk.
 */
package com.tencent.wegame.core;

import app.task.TaskRunner;
import app.service2.ServiceLocator;
import com.tencent.wegame.service.business.WGVideoPlayerServiceProtocol;

class OthersInitTask extends TaskRunner.Step<Void> {

    @Override
    protected void execute() {
        ServiceLocator.getService(WGVideoPlayerServiceProtocol.class).initSdk();
    }

    @Override
    public String getName() {
        return "Others Init";
    }
}
