/*
 * Shows a custom-layout progress notification for one download while forwarding each callback to
 * an optional wrapped listener. onStart stores the task and builds the RemoteViews and
 * Notification. onProgress and onFinish set the progress bar and text and re-post the notification
 * under the same id, and onFinish then removes it. The notification's cancel button and its body
 * both send LocalDownloadService's cancel intent for the task's url. A static flag shared by all
 * instances ensures the channel is created once per process.
 */
package com.tencent.wegame.core.update.downloadservice.impl;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import app.log2.Logger;

import com.tencent.wegame.core.DrawableRes2;
import com.tencent.wegame.core.LayoutRes2;
import com.tencent.wegame.core.StringResources;
import com.tencent.wegame.core.ViewIds;
import com.tencent.wegame.core.update.download.DefaultNotificationConfig;
import com.tencent.wegame.core.update.download.DownloadService;
import com.tencent.wegame.core.update.download.DownloadTask;
import com.tencent.wegame.core.update.download.NotificationConfig;
import com.tencent.wegame.framework.common.appinfo.ResourceUtils;

public class DownloadNotification implements DownloadService.DownloadServiceListener {

    /**
     * Static, so only the first instance in the process creates the channel; every later instance
     * skips that step.
     */
    private static Boolean channelCreated = false;
    private String channelId = "app_upgrade";
    private String channelName = ResourceUtils.getString(StringResources.download_notification);
    private final Context context;
    private DownloadService.DownloadServiceListener listener;
    private DownloadTask task;
    private int notificationId;
    private static int nextId;
    private RemoteViews remoteViews;
    private Notification notification;
    private NotificationManagerCompat notificationManager;
    private NotificationConfig config;
    NotificationCompat.Builder builder;

    /**
     * A null config falls back to DefaultNotificationConfig. An icon resource id of 0 throws
     * IllegalArgumentException here, before any download starts.
     */
    public DownloadNotification(Context context, DownloadService.DownloadServiceListener listener, NotificationConfig config) {
        this.context = context;
        this.listener = listener;

        ensureChannel(context);

        this.config = config == null ? new DefaultNotificationConfig() : config;

        if (this.config.getIconResId() == 0) {
            throw new IllegalArgumentException("Notification Icon Should Not Be 0 !");
        }
    }

    private void ensureChannel(Context context) {
        if (channelCreated) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel(context, channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
        }
        // Set on pre-O devices too, where channels do not exist, so the version check is not
        // repeated.
        channelCreated = true;
    }

    private void initNotification(Context context) {
        int iconResId = config.getIconResId();
        remoteViews = buildRemoteViews(context, iconResId);
        notification = buildNotification(context, iconResId, remoteViews);
        // nextId is static and only grows. Each started download therefore gets its own id, and
        // concurrent downloads do not overwrite each other's notification.
        notificationId = nextId++;
        notificationManager = NotificationManagerCompat.from(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createChannel(Context context, String channelId, String channelName, int importance) {
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(channel);
        }
    }

    @Override
    public void onStart(DownloadTask task) {
        // The task must be stored before initNotification, because building the views and pending
        // intents reads task.isRunning and task.getUrl.
        this.task = task;

        if (listener != null) {
            listener.onStart(task);
        }

        initNotification(context);

        updateProgress(0, config.getTitle());
    }

    @Override
    public void onProgress(DownloadTask task, int progress) {
        if (listener != null) {
            listener.onProgress(task, progress);
        }

        updateProgress(progress, config.getProgressText(progress));
    }

    @Override
    public void onFinish(DownloadTask task, boolean result, boolean cancel) {
        if (listener != null) {
            listener.onFinish(task, result, cancel);
        }

        // A canceled download skips the final text. Success shows 100 with the start text, and
        // failure shows 0 with the build text. In every case the notification is removed right
        // after.
        if (!cancel) {
            if (result) {
                updateProgress(100, config.getStartText());
            } else {
                updateProgress(0, config.getBuildText());
            }
        }

        cancelNotification();
    }


    private RemoteViews buildRemoteViews(Context context, int iconResId) {
        RemoteViews rv = new RemoteViews(context.getPackageName(), LayoutRes2.download_notification);
        // isRunning reports whether the task is cancelable, so tasks that cannot be canceled get
        // no cancel button.
        if (!task.isRunning()) {
            rv.setViewVisibility(ViewIds.cancel_download, View.GONE);
        }
        rv.setImageViewResource(ViewIds.app_icon, iconResId);
        // FLAG_UPDATE_CURRENT replaces the extras of any matching existing PendingIntent with this
        // task's url.
        PendingIntent pi = PendingIntent.getService(context, 0, LocalDownloadService.createCancelIntent(context, task.getUrl()), PendingIntent.FLAG_UPDATE_CURRENT);
        rv.setOnClickPendingIntent(ViewIds.cancel_download, pi);
        return rv;
    }

    private Notification buildNotification(Context context, int iconResId, RemoteViews rv) {
        builder = new NotificationCompat.Builder(context, channelId);
        builder.setSmallIcon(iconResId)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), DrawableRes2.ic_launcher))
                .setContentTitle(ResourceUtils.getString(StringResources.download_notification_1))
                .setAutoCancel(true);
        Notification notification = builder.build();
        // The custom contentView and icon are set directly on the built notification, overriding
        // what the builder produced.
        notification.contentView = rv;
        notification.icon = iconResId;
        PendingIntent pi = PendingIntent.getService(context, 0, LocalDownloadService.createCancelIntent(context, task.getUrl()), PendingIntent.FLAG_UPDATE_CURRENT);
        notification.contentIntent = pi;
        notification.defaults |= Notification.DEFAULT_SOUND;
        // NO_CLEAR and ONGOING_EVENT keep the user from swiping the notification away.
        // ONLY_ALERT_ONCE plays DEFAULT_SOUND on the first post only, not on each progress re-post
        // under the same id.
        notification.flags |= Notification.FLAG_NO_CLEAR | Notification.FLAG_ONLY_ALERT_ONCE | Notification.FLAG_ONGOING_EVENT;
        return notification;
    }

    /**
     * Progress is a 0–100 value against a fixed maximum of 100. If a callback arrives before
     * onStart, remoteViews is still null, and the resulting exception is logged rather than
     * thrown.
     */
    private void updateProgress(int progress, String progressText) {
        try {
            remoteViews.setProgressBar(ViewIds.download_progress, 100, progress, false);

            remoteViews.setTextViewText(ViewIds.progress_text, progressText);

            notificationManager.notify(notificationId, notification);
        } catch (Throwable e) {
            Logger.printException(e);
        }
    }

    private void cancelNotification() {
        Log.d("DownloadNotification", "cancelNotification");
        notificationManager.cancel(notificationId);
    }

}
