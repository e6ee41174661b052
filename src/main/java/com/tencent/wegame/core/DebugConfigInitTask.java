/*
 * A task step that initialises the debug ConfigManager it receives as input. It passes the flag
 * false and reads debug.cfg under the debug storage base path, then logs that setting.
 */
package com.tencent.wegame.core;

import app.debug.ConfigManager;
import app.log2.Logger;
import app.task.TaskRunner;

class DebugConfigInitTask extends TaskRunner.Step<ConfigManager> {
    @Override
    protected void execute() {
        getInput().init(false, "debug.cfg", app.debug.StoragePaths.getBasePath());
        Logger.debug("DebugConfig", "set env:" + false);
    }

    @Override
    public String getName() {
        return "DebugConfig Init";
    }
}
