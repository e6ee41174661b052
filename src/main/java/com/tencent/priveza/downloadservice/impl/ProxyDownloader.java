/*
 * Queues start, pause and cancel commands and forwards them from a worker thread to the
 * LocalDownloadService once it is bound. Each public call appends a CommandRequest to a static
 * CopyOnWriteArrayList and submits a DownloadCommandRunnable to the shared fixed executor. The
 * runnable drains the queue through takePendingCommands, which binds the service and waits on the
 * static lock until onServiceConnected publishes the service from the binder. The queue, bound
 * service and lock are static, so every instance shares them. When a NotificationConfig is given,
 * start listeners are wrapped in DownloadNotification.
 */
package com.tencent.priveza.downloadservice.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.tencent.priveza.downloadservice.DownloadService;
import com.tencent.priveza.downloadservice.DownloadTask;
import com.tencent.priveza.downloadservice.NotificationConfig;
import com.tencent.priveza.downloadservice.executor.DownloadExecutors;

import app.res2.log.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ProxyDownloader implements DownloadService, ServiceConnection {

    /**
     * Shared by all instances, so one runnable may drain commands queued by others and later
     * runnables then find the list empty.
     */
    private static List<CommandRequest> pendingCommands = new CopyOnWriteArrayList<>();
    /**
     * Written only under lock, by the two connection callbacks.
     */
    private static DownloadService boundService;
    private static final Object lock = new Object();

    private NotificationConfig callback;
    private Context context;

    public ProxyDownloader(Context context, NotificationConfig configInfo) {
        this.callback = configInfo;
        this.context = context.getApplicationContext();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {

        // notifyAll wakes takePendingCommands, which may be waiting for the binding.
        synchronized (lock) {
            boundService = ((LocalDownloadService.LocalBinder) service).getService();
            lock.notifyAll();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

        // Waiters are woken but keep waiting while the service stays null.
        synchronized (lock) {
            boundService = null;
            lock.notifyAll();
        }
    }

    @Override
    public void startDownload(DownloadTask task, DownloadListener configInfo) {
        DownloadService.DownloadListener mainThreadProxy = configInfo;
        // The wrapping and the enqueue both happen under lock.
        synchronized (lock) {
            if (callback != null) {
                mainThreadProxy = new DownloadNotification(context, configInfo, callback);
            }
            CommandRequest commandRequest = new CommandRequest();
            commandRequest.type = CommandType.PostDownload;
            commandRequest.task = task;
            commandRequest.callback = mainThreadProxy;
            pendingCommands.add(commandRequest);
        }
        // One runnable is submitted per command, and it may find the queue already drained.
        DownloadExecutors.getInstance().getFixedExecutor().execute(new DownloadCommandRunnable());
    }

    @Override
    public void cancelDownload(String url) {
        // Queued without the lock; the copy-on-write list tolerates this concurrent add.
        CommandRequest commandRequest = new CommandRequest();
        commandRequest.type = CommandType.CancelDownload;
        commandRequest.url = url;
        pendingCommands.add(commandRequest);
        DownloadExecutors.getInstance().getFixedExecutor().execute(new DownloadCommandRunnable());
    }

    @Override
    public void pauseDownload(String url) {
        CommandRequest commandRequest = new CommandRequest();
        commandRequest.type = CommandType.PauseDownload;
        commandRequest.url = url;
        pendingCommands.add(commandRequest);
        DownloadExecutors.getInstance().getFixedExecutor().execute(new DownloadCommandRunnable());
    }

    /**
     * Blocks in wait until a connection callback arrives, so it must run off the thread that
     * delivers those callbacks. The snapshot is removed in finally, so commands added after the
     * copy stay for a later runnable.
     */
    private List<CommandRequest> takePendingCommands() {
        synchronized (lock) {
            List<CommandRequest> consume = null;
            try {
                if (getService() != null) {
                    consume = new ArrayList<>(pendingCommands);
                }

                Intent intent = new Intent(context, LocalDownloadService.class);
                // bindService is called on every drain, even when already bound; if it returns
                // false while no service is set, this returns null.
                boolean bound = context.bindService(intent, this, Context.BIND_AUTO_CREATE);
                while (bound && getService() == null) {
                    try {
                        Logger.INSTANCE.debug("ProxyDownloader", "Wait bound service !");
                        // wait releases lock so the callbacks can set boundService. The snapshot
                        // is retaken after each wake, so commands queued meanwhile are included;
                        // an interrupt is logged and the loop keeps waiting.
                        lock.wait();

                        consume = new ArrayList<>(pendingCommands);

                    } catch (InterruptedException e) {
                        Logger.INSTANCE.error(e);
                    }
                }
            } finally {
                if (consume != null) {
                    pendingCommands.removeAll(consume);
                }
            }
            return consume;
        }
    }

    private DownloadService getService() {
        synchronized (lock) {
            return boundService;
        }
    }

    public enum CommandType {
        PostDownload,
        PauseDownload,
        CancelDownload,
    }

    public static class CommandRequest {
        public CommandType type;
        public String url;
        public DownloadTask task;
        public DownloadListener callback;
    }

    private class DownloadCommandRunnable implements Runnable {
        @Override
        public void run() {
            // Without a bound service, the drained commands are dropped after the stack trace is
            // printed.
            List<CommandRequest> commandRequests = takePendingCommands();
            DownloadService downloadService = getService();
            if (downloadService == null) {
                new IllegalStateException("Download Service not bound !").printStackTrace();
                return;
            }
            if (commandRequests.size() == 0) {
                return;
            }
            // Commands run in queue order on this worker thread; entries with a null type are
            // skipped.
            for (CommandRequest commandRequest : commandRequests) {
                if (commandRequest.type == null) {
                    continue;
                }
                if (commandRequest.type == CommandType.CancelDownload) {
                    downloadService.cancelDownload(commandRequest.url);
                } else if (commandRequest.type == CommandType.PostDownload) {
                    downloadService.startDownload(commandRequest.task, commandRequest.callback);
                } else if (commandRequest.type == CommandType.PauseDownload) {
                    downloadService.pauseDownload(commandRequest.url);
                }
            }
        }
    }
}
