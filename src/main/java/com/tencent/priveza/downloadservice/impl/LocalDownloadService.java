/*
 * Android Service that runs DownloadTasks on a shared pool and reports their life cycle to
 * per-task listeners. startDownload wraps task and listener in a DownloadMission, keeps it in a
 * list for lookup by task id, and hands it to the pool. The mission reads any resume record,
 * downloads, checks the MD5 and posts start, progress and finish messages to a main-thread
 * Handler, which calls the listener. cancelDownload and pauseDownload remove the mission and
 * cancel the task on another executor; a cancel intent sent to onStartCommand ends up in
 * cancelDownload. Clients reach the service by binding through LocalBinder.
 */
package com.tencent.priveza.downloadservice.impl;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.FileUtils;
import com.tencent.priveza.downloadservice.DownloadLogger;
import com.tencent.priveza.downloadservice.DownloadService;
import com.tencent.priveza.downloadservice.DownloadTask;
import com.tencent.priveza.downloadservice.executor.DownloadExecutors;
import com.tencent.priveza.downloadservice.record.DownloadRecord;
import com.tencent.priveza.downloadservice.record.DownloadRecordStore;

import app.res2.log.Logger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocalDownloadService extends Service implements DownloadService {

    /**
     * Intent extra key holding the id of the task to cancel; written by newCancelIntent and read
     * in onStartCommand.
     */
    private static final String TASK_2_CANCEL = "task_2_cancel";
    /**
     * Missions started and not yet finished, paused or canceled. Pool threads and the main thread
     * both change and walk it, and the copy-on-write list from onCreate lets getDownloadMission
     * iterate while others remove.
     */
    private List<DownloadMission> downloadMissions;
    // what: 0 = start, 1 = progress, 2 = finish
    private Handler handler = new Handler(Looper.getMainLooper()) {
        // Runs on the main looper, so every listener callback happens on the main thread whichever
        // pool thread posted it; msg.obj is an array whose first element is the mission.
        @Override public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Object[] startObjs = (Object[]) msg.obj;
                    DownloadMission startMission = (DownloadMission) startObjs[0];
                    // Element 1 is the boxed skipped progress, unboxed by the cast.
                    int skippedProgress = (int) startObjs[1];
                    dispatchStart(startMission, skippedProgress);
                    break;
                case 1:
                    Object[] progressObjs = (Object[]) msg.obj;
                    DownloadMission progressMission = (DownloadMission) progressObjs[0];
                    int progress = (Integer) progressObjs[1];
                    dispatchProgress(progressMission, progress);
                    break;
                // The array is mission, success, canceled; both DownloadMission.run and
                // cancelDownload post this message.
                case 2:
                    Object[] finishObjs = (Object[]) msg.obj;
                    DownloadMission finishMission = (DownloadMission) finishObjs[0];
                    boolean success = (Boolean) finishObjs[1];
                    boolean canceled = (Boolean) finishObjs[2];
                    dispatchFinish(finishMission, success, canceled);
                    break;
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new binder, but every one returns this same service instance.
        return new LocalBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        downloadMissions = new CopyOnWriteArrayList<>();
    }

    /**
     * Every non-null start intent is treated as a cancel request; without the extra the id is
     * null, and getDownloadMission just logs and returns null.
     */
    @Override public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String taskId = intent.getStringExtra(TASK_2_CANCEL);
            Logger.INSTANCE.logDebug("LocalDownloadService",
                    "onStartCommand cancel ?" + taskId);
            cancelDownload(taskId);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void startDownload(DownloadTask downloadTask, DownloadListener listener) {
        if (downloadTask == null) {
            throw new IllegalArgumentException("Task NULL !");
        }
        // Added before the pool runs it, so cancel or pause can find the mission as soon as this
        // returns.
        DownloadMission downloadMission = new DownloadMission(downloadTask, listener);
        downloadMissions.add(downloadMission);
        DownloadExecutors.getInstance().getPoolExecutor().execute(downloadMission);
    }

    @Override public void pauseDownload(String taskId) {
        Logger.INSTANCE.logInfo("LocalDownloadService", "pauseDownload taskId:" + taskId);
        final DownloadMission mission = getDownloadMission(taskId);
        if (mission == null) {
            Logger.INSTANCE.logWarning("LocalDownloadService",
                    "pauseDownload mission2Cancel is null");
            return;
        }
        // Unlike cancelDownload, pause does not check isCancelable and posts no finish message. If
        // the task then reports isCanceled, run's finally posts none either, so the listener gets
        // no onFinish.
        downloadMissions.remove(mission);
        DownloadExecutors.getInstance().getFixedExecutor().execute(new Runnable() {
            @Override public void run() {
                mission.task.cancel();
            }
        });
    }

    @Override
    public void cancelDownload(String taskId) {
        Logger.INSTANCE.logInfo("LocalDownloadService", "Cancel download" + taskId);
        final DownloadMission mission = getDownloadMission(taskId);
        if (mission == null) {
            Logger.INSTANCE.logWarning("LocalDownloadService",
                    "Cancel download mission2Cancel is null");
            return;
        }
        // Non-cancelable tasks stay in the list and keep running.
        if (!mission.task.isCancelable()) {
            Logger.INSTANCE.logWarning("LocalDownloadService", "Not cancelable : " + mission.task);
            return;
        }
        downloadMissions.remove(mission);
        DownloadExecutors.getInstance().getFixedExecutor().execute(new Runnable() {
            @Override public void run() {
                // The canceled finish (success false, canceled true) is posted before cancel is
                // called. run's finally skips its own finish message when the task reports
                // isCanceled by then, so the listener hears onFinish once.
                handler.obtainMessage(2, new Object[] { mission, false, true }).sendToTarget();
                mission.task.cancel();
            }
        });
    }

    /**
     * Service intent behind DownloadNotification's cancel button; the id is read back in
     * onStartCommand.
     */
    public static Intent newCancelIntent(Context context, String taskId) {
        Intent cancel = new Intent(context, LocalDownloadService.class);
        cancel.putExtra(TASK_2_CANCEL, taskId);
        return cancel;
    }

    private DownloadMission getDownloadMission(String taskId) {
        // Null or empty ids never match; otherwise the first mission whose task id equals the
        // given id is returned, or null if none does.
        if (TextUtils.isEmpty(taskId)) {
            Logger.INSTANCE.logWarning("LocalDownloadService",
                    "getDownloadMission taskId is empty");
            return null;
        }
        DownloadMission cancelTarget = null;
        for (DownloadMission mission : downloadMissions) {
            if (mission.task.getTaskId().equals(taskId)) {
                cancelTarget = mission;
                break;
            }
        }
        return cancelTarget;
    }

    /**
     * The three dispatch methods run on the main thread from the handler and skip missions started
     * with a null listener.
     */
    private void dispatchStart(DownloadMission downloadMission, int skippedProgress) {
        if (downloadMission.listener != null) {
            downloadMission.listener.onStart(downloadMission.task, skippedProgress);
        }
    }

    private void dispatchProgress(DownloadMission downloadMission, int progress) {
        if (downloadMission.listener != null) {
            downloadMission.listener.onProgress(downloadMission.task, progress);
        }
    }

    private void dispatchFinish(DownloadMission downloadMission, boolean success,
                                boolean canceled) {
        if (downloadMission.listener != null) {
            downloadMission.listener.onFinish(downloadMission.task, success, canceled);
        }
    }

    /**
     * Runnable executed on the pool for one task. Its task and listener are fixed at creation and
     * read by the dispatch methods and the id lookup.
     */
    private class DownloadMission implements Runnable {

        public final DownloadTask task;
        public final DownloadListener listener;

        private DownloadMission(DownloadTask task, DownloadListener listener) {
            this.task = task;
            this.listener = listener;
        }

        @Override public void run() {

            boolean ret = false;
            int skippedProgress = 0;
            Log.d("LocalDownloadService", "Missions Start " + this);
            try {
                DownloadRecord downloadRecord = null;
                // Resume records are looked up only for resumable tasks, using the task id as key.
                // A record is therefore found only when that id equals the url the record was
                // saved under.
                if (task.isResumable()) {
                    downloadRecord = DownloadRecordStore.get(task.getTaskId());
                }
                // A record with an empty url or path is ignored. A valid one with progress 40
                // makes the listener get onStart(task, 40); otherwise it gets 0.
                if (downloadRecord != null && !downloadRecord.isInvalid()) {
                    skippedProgress = downloadRecord.getProgress();
                }
                // Posted before download starts, so onStart reaches the listener ahead of any
                // progress message from this same thread.
                handler.obtainMessage(0, new Object[] { this, skippedProgress })
                    .sendToTarget();
                DownloadTask.ProgressListener progressListener =
                    new DownloadTask.ProgressListener() {

                        @Override public void onDownloadProgress(int progress) {
                            handler.obtainMessage(1, new Object[] { DownloadMission.this,
                                progress }).sendToTarget();
                        }
                    };
                // Blocks this pool thread until the task ends; each progress value it reports
                // becomes a what=1 message.
                ret = task.download(progressListener);
            } finally {
                Log.d("LocalDownloadService", "Missions End " + this);
                // The finally block runs whether download returns or throws, and a thrown
                // exception still leaves run afterwards. A download that returns true but fails
                // the MD5 check finishes as onFinish(task, false, false).
                if (!verifyMd5(task)) {
                    ret = false;
                }
                // Removed before the finish message, so a later cancel or pause finds no mission
                // to act on.
                downloadMissions.remove(this);
                // Canceled tasks get no finish here, since cancelDownload already posted one with
                // canceled true.
                if (!task.isCanceled()) {
                    handler.obtainMessage(2, new Object[] { this, ret, false })
                        .sendToTarget();
                }
            }
        }

        public boolean verifyMd5(DownloadTask downloadTask) {
            // An empty expected MD5 skips the check and counts as passing.
            if (!TextUtils.isEmpty(downloadTask.getOutputMd5())) {
                String fileMd5 = FileUtils.getFileMD5ToString(downloadTask.getOutputFile());
                // Compared ignoring case, so an expected value written in upper- or lower-case hex
                // matches the digest string either way.
                if (!fileMd5.equalsIgnoreCase(downloadTask.getOutputMd5())) {
                    String msg = "checkMd5 failed:check hashcode failed"
                        + ", downloadTask.outputFileMd5():" + downloadTask.getOutputMd5()
                        + " fileMd5:" + fileMd5;
                    Logger.INSTANCE.logWarning("LocalDownloadService", msg);
                    DownloadLogger.logError(downloadTask.getTaskId(), downloadTask.isResumable(),
                            new Exception(msg));
                    return false;
                }
            }
            return true;
        }

        /**
         * Used in the start and end debug log lines of run.
         */
        @Override public String toString() {
            return "Mission{" +
                "task=" + task +
                '}';
        }
    }

    public class LocalBinder extends Binder {

        /**
         * Bound clients call this to drive downloads through the DownloadService interface.
         */
        public DownloadService getService() {
            return LocalDownloadService.this;
        }
    }
}
