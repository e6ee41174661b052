package com.tencent.wegame.core;

import com.tencent.common.task.TaskFlow;
import app.init.PluginInfo;

import java.util.List;

class ModuleInitTask extends TaskFlow.Step<List<PluginInfo>> {

    @Override
    protected void execute() {
        for (PluginInfo module : getData()) {
            module.init(getContext());
        }
    }

    @Override
    public String getName() {
        return "ModuleInit";
    }
}
