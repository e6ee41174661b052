/*
 * Base class for one-shot report uploads: sendData queues a ReportPostJob, and the shared callback
 * later calls the subclass's onSuccess or onFailure.
 */
package exception.report;

import android.text.TextUtils;

import player.sdk.analytics.core.report.util.Logger;
import player.sdk.analytics.core.report.util.ResponseCallback;
import player.sdk.analytics.core.report.util.TaskRunner;

public abstract class ReportSender {
    /**
     * Built with this instance, so every post from this sender reports back to it.
     */
    ResponseCallback callback = new ReportSendCallback(this);

    public void sendData(String data) {
        // Null or empty data is dropped without any callback.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            Runnable r = new ReportPostJob(this, data);
            TaskRunner.execute(r);
        } catch (Throwable ex) {
            Logger.error("report error sendData", ex);
        }
    }

    public abstract void onSuccess();

    public abstract void onFailure();
}
