/*
 * Runs the task by building its dialog on the main thread. A null dialog cancels the task at once;
 * otherwise dismissing the dialog cancels it. Once the dialog exists, the priority is reset to
 * DEFAULT whatever the constructor set.
 */
package com.tencent.wegame.core.ads;

import android.app.Dialog;
import android.content.DialogInterface;

import com.tencent.wegame.core.task.BaseTask;
import com.tencent.wegame.core.task.TaskPriority;
import com.tencent.wegame.core.update.threadpool.MainHandler;

public abstract class DialogTask extends BaseTask {
    @Override
    public void run() {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                Dialog dialog = createDialog();
                if(dialog != null) {
                    // Replaces any dismiss listener that createDialog set on the dialog.
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            cancel();
                        }
                    });

                    setPriority(TaskPriority.DEFAULT);

                }else {
                    cancel();
                }
            }
        });
    }

    public DialogTask(TaskPriority priority) {
        setPriority(priority);
    }

    public DialogTask() {}

    abstract public Dialog createDialog();
}
