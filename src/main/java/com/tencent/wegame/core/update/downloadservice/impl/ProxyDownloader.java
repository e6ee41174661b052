/*
 * Forwards download requests to a LocalDownloadService bound in the same process, queuing them
 * until the binding is ready. startDownload and download only add an entry to a static queue under
 * the static lock and submit a DispatchTask to AppExecutors. The DispatchTask binds the service,
 * waits on the lock until onServiceConnected publishes it, then drains the queue and replays each
 * entry on the real service. The queue, service and lock are static, so all instances share one
 * binding and one queue.
 */
package com.tencent.wegame.core.update.downloadservice.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.tencent.wegame.core.update.download.DownloadService;
import com.tencent.wegame.core.update.download.DownloadTask;
import com.tencent.wegame.core.update.download.NotificationConfig;
import com.tencent.wegame.core.update.threadpool.AppExecutors;

import com.tencent.qqlive.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ProxyDownloader implements  DownloadService, ServiceConnection {
    private Context context = null;
    private NotificationConfig listener = null;

    /**
     * Set by onServiceConnected and cleared by onServiceDisconnected, both under lock, with
     * notifyAll waking any thread blocked in collectPendingTasks.
     */
    private static DownloadService service = null;
    /**
     * Holds either a URL string from download or an Object array of task and listener from
     * startDownload; DispatchTask tells them apart with instanceof.
     */
    private static List<Object> pendingTasks = new CopyOnWriteArrayList<>();
    private static final Object lock = new Object();

    public ProxyDownloader(Context context, NotificationConfig listener) {
        this.listener = listener;
        this.context = context.getApplicationContext();
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        Log.e("ProxyDownloader", "bbbbbbbbbbbb");
        synchronized (lock) {
            ProxyDownloader.service = ((LocalDownloadService.LocalBinder) iBinder).getService();
            lock.notifyAll();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        synchronized (lock) {
            ProxyDownloader.service = null;
            lock.notifyAll();
        }
    }

    private DownloadService getService() {
        synchronized (lock) {
            return service;
        }
    }

    /**
     * Returns and removes a snapshot of the queue once the service is bound, or null if binding
     * could not start and no service was already set.
     */
    private List<Object> collectPendingTasks() {
        synchronized (lock) {
            List<Object> tasks = null;
            try {
               if(service != null) tasks = new ArrayList<>(pendingTasks);
                Intent intent = new Intent(context, LocalDownloadService.class);
                // Binding is requested on every call; lock.wait below releases the lock so
                // onServiceConnected can take it and set service.
                boolean bind = context.bindService(intent, this, Context.BIND_AUTO_CREATE);
                Log.e("ProxyDownloader", "bbbbbbbbbbbb" + bind);
                while (bind && service == null) {
                    try {
                        Log.d("ProxyDownloader", "Wait bound service !");
                        lock.wait();
                        tasks = new ArrayList<>(pendingTasks);
                    } catch (InterruptedException e) {
                        Log.e("DownloadNotification", e.getMessage());
                    }
                }
            }finally {
                // The removal runs while the lock is still held, so a concurrent DispatchTask that
                // wakes later copies only entries added after this snapshot.
                if(tasks != null) pendingTasks.removeAll(tasks);
            }
            return tasks;
        }
    }

    @Override
    public void startDownload(DownloadTask task, DownloadServiceListener listener) {
        synchronized (lock) {
            DownloadServiceListener serviceListener = listener;
            // When a NotificationConfig was given, the caller's listener is wrapped in a
            // DownloadNotification built from it.
            if(this.listener != null) {
                serviceListener = new DownloadNotification(this.context, listener, this.listener);
            }
            ProxyDownloader.pendingTasks.add(new Object[]{task, serviceListener});
            AppExecutors.getInstance().execute2(new DispatchTask());
        }
    }

    @Override
    public void download(String url) {
        synchronized (lock) {
            pendingTasks.add(url);
            AppExecutors.getInstance().execute2(new DispatchTask());
        }
    }

    private class DispatchTask implements Runnable {
        @Override
        public void run() {
            List<Object> tasks = collectPendingTasks();
            DownloadService service = getService();
            // When binding failed, tasks is null and the queue was left untouched, so the entries
            // wait for a later dispatch.
            if(service == null) {
                new IllegalStateException("Download Service not bound !").printStackTrace();
                return;
            }
            if(CollectionUtils.isEmpty(tasks)) return;

            Iterator<Object> it = tasks.iterator();
            while (it.hasNext()) {
                Object o = it.next();
                if(o instanceof String) {
                    service.download((String) o);
                }
                else {
                    Object[] obj = (Object[]) o;
                    service.startDownload((DownloadTask) obj[0], (DownloadServiceListener) obj[1]);
                }
            }
        }
    }
}
