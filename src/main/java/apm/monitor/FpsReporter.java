/*
 * Collects lines from a trace collector and uploads them in batches on a background thread.
 * setAppInfo must supply a non-empty id and key before start. start creates and starts the
 * collector and installs an output listener that passes each non-empty id into UploadQueue. The
 * queue posts every eight lines as one UploadTask on its HandlerThread and counts the batches.
 * Once the count passes the limit it calls stop, which releases the collector.
 */
package apm.monitor;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.LinkedList;

import com.tencent.qt.apm.util.CrashLogUploader;
import e.t.s.apm.ApmBetaSdk;
import trace.collect.Collector;
import trace.collect.CollectorFactory;
import trace.collect.CollectorOutput;
import trace.collect.config.CollectorConfig;

public class FpsReporter {
    private boolean started = false;
    private Collector uploadHandle = null;
    /**
     * Batch counter checked against uploadLimit. Nothing shown resets it, so the limit counts
     * batches over the whole process lifetime.
     */
    private static int uploadCount = 0;
    private static int uploadLimit = 100;
    private static volatile FpsReporter instance;
    private static String appId;
    private static String appKey;

    public static FpsReporter getInstance() {
        if (null == instance) {
            synchronized (FpsMonitor.class) {
                if (null == instance) {
                    instance = new FpsReporter();
                }
            }
        }
        return instance;
    }

    private FpsReporter() {
    }

    public void setAppInfo(String id, String key) {
        // Null or empty values are ignored, leaving any earlier id and key in place.
        if ((id == null) || (key == null) || id.isEmpty() || key.isEmpty()) {
            // app info is empty
        } else {
            appId = id;
            appKey = key;
        }
    }


    public void start(int limit) {
        // Without app info, start does nothing and can be called again later. Once started, later
        // calls are ignored, including any new limit.
        if (started || appId == null || appKey == null) {
            return;
        }
        started = true;
        // 是否有设置上限
        if (limit > 0) {
            // A limit of zero or less keeps the current value, 100 by default.
            uploadLimit = limit;
        }
        uploadHandle = CollectorFactory.create(new CollectorConfig.ContextConfig(ApmBetaSdk.getInstance().getContext()));
        uploadHandle.start();
        CollectorOutput.setListener(new CollectorOutput.Listener() {
            @Override
            public void onOutput(final String id, final String type) {
                if (id == null || id.isEmpty()) {
                } else {
                    UploadQueue.getInstance().enqueue(id);
                }
            }
        });
    }

    /**
     * stop 上传
     */
    public void stop() {
        if (!started) {
            return;
        }
        if (null != uploadHandle) {
            CollectorFactory.release(uploadHandle);
            started = false;
        }
    }

    private static class UploadQueue {
        private HandlerThread thread;
        private Handler handler;
        private final LinkedList<String> queue;

        private static volatile UploadQueue instance;
        private static int batchCount = 0;

        public static UploadQueue getInstance() {
            if (null == instance) {
                synchronized (UploadQueue.class) {
                    if (null == instance) {
                        instance = new UploadQueue();
                    }
                }
            }
            return instance;
        }

        private UploadQueue() {
            queue = new LinkedList<>();
            thread = new HandlerThread("fpsUpload");
            thread.start();
            handler = new Handler(thread.getLooper());
        }

        private void enqueue(final String line) {

            if (line == null) {
                return;
            }

            // A batch is flushed when a ninth line arrives: the eight queued lines are copied and
            // posted, the queue is emptied, and the new line starts the next batch. The last lines
            // therefore wait until more lines arrive.
            if (batchCount > 7) {
                batchCount = 0;
                if (queue != null && !queue.isEmpty()) {
                    // The copy lets this thread clear the queue while the upload thread reads its
                    // own list.
                    LinkedList<String> copy = new LinkedList(queue);
                    handler.post(new UploadTask(copy));
                    uploadCount++;
                    // With the default limit of 100, stop runs after the 101st batch is posted.
                    if (uploadCount > uploadLimit) {
                        FpsReporter.getInstance().stop();
                    }
                }
                queue.clear();
            }
            queue.add(line);
            batchCount++;
        }
    }

    private static class UploadTask implements Runnable {
        LinkedList entries;

        public UploadTask(LinkedList msgList) {
            this.entries = msgList;
        }

        @Override
        public void run() {
            // Lines are joined with no separator, written through CrashLogUploader and then
            // uploaded; any exception drops the batch.
            StringBuffer foo = new StringBuffer();
            try {
                for (Object obj : entries) {
                    if (obj instanceof String) {
                        foo.append(obj);
                    }
                }
                CrashLogUploader.writeLog(foo.toString());
                CrashLogUploader.uploadCrashData();
            } catch (Exception ex) {
                try {
                    foo.setLength(0);
                } catch (Exception e) {
                }
            }
        }
    }
}
