/*
 * Startup step that initializes the shared access reporter with the task's context and the current
 * process name.
 */
package com.tencent.wegame.core;

import report.ReporterHolder;
import app.task.TaskRunner;

class AccessReportInitTask extends TaskRunner.Step<Void> {
    @Override
    protected void execute() {
        ReporterHolder.getInstance().init(getContext(), CoreInitializer.getProcessName());
    }

    @Override
    public String getName() {
        return "AccessReport Init";
    }
}
