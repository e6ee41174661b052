/*
 * Runs DownloadTasks on the AppExecutors pool and relays their start, progress and finish events
 * to per-task listeners on the main thread. Each started task is wrapped in a DownloadMission,
 * which stays in the tasks list until it ends or is canceled. A mission posts messages 0, 1 and 2
 * to a main-looper handler, which calls the listener. Clients bind through LocalBinder to start
 * downloads. Cancel requests arrive through download(url) or as a started-service intent built by
 * createCancelIntent.
 */
package com.tencent.wegame.core.update.downloadservice.impl;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.wegame.core.update.download.DownloadService;
import com.tencent.wegame.core.update.download.DownloadTask;
import com.tencent.wegame.core.update.threadpool.AppExecutors;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocalDownloadService extends Service implements DownloadService {

    /**
     * Message codes: 0 is start (obj is the mission), 1 is progress (obj is {mission, progress})
     * and 2 is finish (obj is {mission, result, canceled}). Other codes are ignored.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    DownloadMission mission = (DownloadMission) msg.obj;
                    notifyStart(mission);
                    break;
                }
                case 1: {
                    Object[] array = (Object[]) msg.obj;
                    DownloadMission mission = (DownloadMission) array[0];
                    int progress = (int) array[1];
                    notifyProgress(mission, progress);
                    break;
                }
                case 2: {
                    Object[] array = (Object[]) msg.obj;
                    DownloadMission mission = (DownloadMission) array[0];
                    boolean result = (boolean) array[1];
                    boolean cancel = (boolean) array[2];
                    notifyFinished(mission, result, cancel);
                    break;
                }
            }


        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // CopyOnWriteArrayList lets download iterate a snapshot while worker threads remove
        // finished missions. The list exists only after onCreate, which the framework runs before
        // onBind and onStartCommand.
        tasks = new CopyOnWriteArrayList<>();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as on a service restart, carries no url and is skipped.
        if (intent != null) {
            String url = intent.getStringExtra("task_2_cancel");
            Log.e("LocalDownloadService", "onStartCommand cancel ?" + url);
            download(url);
        }

        return super.onStartCommand(intent, flags, startId);
    }

    public static Intent createCancelIntent(Context context, String url) {
        Intent intent = new Intent(context, LocalDownloadService.class);
        intent.putExtra("task_2_cancel", url);
        return intent;
    }

    @Override
    public void startDownload(final DownloadTask task, DownloadServiceListener listener) {
        if (task == null)
            throw new IllegalArgumentException("Task NULL !");
        DownloadMission mission = new DownloadMission(task, listener);
        tasks.add(mission);
        AppExecutors.getInstance().execute2(mission);
    }

    /**
     * Cancels the first mission whose task url equals url. An empty url, no match, or a task whose
     * isRunning is false leaves everything untouched.
     */
    @Override
    public void download(String url) {
        Log.e("LocalDownloadService", "Cancel download" + url);
        if (TextUtils.isEmpty(url)) {
            Log.e("LocalDownloadService", "Cancel download error :" + url);
            return;
        }
        DownloadMission canceled = null;
        for (DownloadMission m : tasks) {
            if (m.task.getUrl().equals(url)) {
                canceled = m;
                break;
            }
        }

        if (canceled == null) {
            return;
        }

        if (!canceled.task.isRunning()) {
            Log.e("LocalDownloadService", "Not cancelable : " + canceled.task);
            return;
        }

        // The mission is removed before posting, so a second cancel for the same url finds
        // nothing.
        tasks.remove(canceled);
        final DownloadMission finalCanceled = canceled;
        AppExecutors.getInstance().execute2(new Runnable() {
            @Override
            public void run() {
                // The listener gets finish with result false and canceled true. The mission's own
                // finally block posts its finish only when the task is not canceled.
                handler.obtainMessage(2, new Object[]{finalCanceled, false, true}).sendToTarget();
                finalCanceled.task.cancel();
            }
        });
    }

    private void notifyStart(DownloadMission mission) {
        DownloadServiceListener listener = mission.listener;
        if (listener != null)
            listener.onStart(mission.task);
    }

    private void notifyProgress(DownloadMission mission, int progress) {
        DownloadServiceListener listener = mission.listener;
        if (listener != null)
            listener.onProgress(mission.task, progress);
    }

    private void notifyFinished(DownloadMission mission, boolean result, boolean cancel) {
        DownloadServiceListener listener = mission.listener;
        if (listener != null)
            listener.onFinish(mission.task, result, cancel);
    }

    private List<DownloadMission> tasks;

    private class DownloadMission implements Runnable {
        @NonNull
        public final DownloadTask task;
        public final DownloadServiceListener listener;

        private DownloadMission(@NonNull final DownloadTask task, final DownloadServiceListener listener) {
            this.task = task;
            this.listener = listener;
        }

        @Override
        public void run() {
            Log.d("LocalDownloadService", "Missions Start " + this);
            // result stays false if the task throws. The finally block still removes the mission
            // and reports failure unless the task was canceled, while the exception itself
            // propagates to the executor.
            boolean result = false;
            try {
                handler.obtainMessage(0, this).sendToTarget();
                DownloadTask.ProgressListener progressListener = new DownloadTask.ProgressListener() {

                    @Override
                    public void onDownloadProgress(int p) {
                        // Progress callbacks run on the worker thread and are passed to the main
                        // thread through the handler.
                        handler.obtainMessage(1, new Object[]{DownloadMission.this, p}).sendToTarget();
                    }
                };

                result = task.addProgressListener(progressListener);
            } finally {
                Log.d("LocalDownloadService", "Missions End " + this);
                tasks.remove(this);
                if (!task.isCanceled()) {
                    handler.obtainMessage(2, new Object[]{DownloadMission.this, result, false}).sendToTarget();
                }
            }
        }

        @Override
        public String toString() {
            return "Mission{" +
                    "task=" + task +
                    '}';
        }
    }

    public class LocalBinder extends Binder {
        public DownloadService getService() {
            return LocalDownloadService.this;
        }
    }

}
