/*
 * Posts one compressed payload to the configured statistics report URL through HttpSender, with
 * the BatchSendJob passed along with it.
 */
package analytics.store;

import analytics.stat.Config;
import player.sdk.analytics.core.report.util.HttpSender;
import app.event.send.BatchSendJob;

class SendBatchTask implements Runnable {
    final byte[] payload;
    final BatchSendJob batch;

    SendBatchTask(ResendCheckTask owner, byte[] data, BatchSendJob job) {
        payload = data;
        this.batch = job;
    }

    @Override
    public void run() {
        HttpSender.post(Config.getStatReportUrl(), payload, batch);
    }
}
