/*
 * A task step that calls initialize on each PluginInfo in its input list, in list order, passing
 * the step's context.
 */
package com.tencent.wegame.core;

import app.task.TaskRunner;
import app.init.PluginInfo;

import java.util.List;

class ModuleInitTask extends TaskRunner.Step<List<PluginInfo>> {

    @Override
    protected void execute() {
        for (PluginInfo module : getInput()) {
            module.initialize(getContext());
        }
    }

    @Override
    public String getName() {
        return "ModuleInit";
    }
}
