package com.tencent.wegame.core;

import app.debug.ConfigManager;
import com.tencent.common.config.ConfigProvider;
import app.log2.Logger;
import com.tencent.common.task.TaskFlow;

class DebugConfigInitTask extends TaskFlow.Step<ConfigManager> {
    @Override
    protected void execute() {
        getData().load(false, "debug.cfg", ConfigProvider.get());
        Logger.debug("DebugConfig", "set env:" + false);
    }

    @Override
    public String getName() {
        return "DebugConfig Init";
    }
}
