/*
 * Turns download callbacks into status bar notifications, forwarding each callback to an optional
 * inner listener first. onStart builds a RemoteViews layout with a progress bar and cancel button,
 * plus one ongoing notification. onProgress rewrites that layout and re-posts it under the same
 * id. onFinish removes it and, on success only, posts a separate auto-cancel notification with the
 * success prompt. onStart must come before the other two callbacks, because the views, manager and
 * id they use are created there.
 */
package com.tencent.priveza.downloadservice.impl;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.tencent.priveza.downloadservice.BaseNotificationConfig;
import com.tencent.priveza.downloadservice.DefaultNotificationConfig;
import com.tencent.priveza.downloadservice.DownloadService;
import com.tencent.priveza.downloadservice.DownloadTask;
import com.tencent.priveza.downloadservice.NotificationConfig;

import app.res2.Ids;
import app.res2.LayoutIds;
import app.res2.log.Logger;

public class DownloadNotification implements DownloadService.DownloadListener {

    /**
     * Shared by all instances and bumped in createNotification, so each notification built here
     * gets a new id: 0, 1, 2 and so on.
     */
    private static int notificationCounter = 0;
    private final Context context;
    private DownloadService.DownloadListener listener;
    /**
     * -1 marks that no notification has been built yet; ensureNotification rebuilds when it sees
     * it.
     */
    private int notificationId = -1;
    private RemoteViews remoteViews;
    private Notification notification;
    private NotificationManager notificationManager;
    private DownloadTask task;
    private NotificationConfig config;

    public DownloadNotification(Context context,
                                DownloadService.DownloadListener listener, NotificationConfig config) {
        this.context = context;
        this.listener = listener;
        this.config = config;
        if (this.config == null) {
            this.config = new DefaultNotificationConfig(context);
        }
        // The icon id is used both as the layout image and as the notification icon, so 0 is
        // rejected at construction rather than when posting.
        if (this.config.getIconResId() == 0) {
            throw new IllegalArgumentException("Notification Icon Should Not Be 0 !");
        }
    }

    public void setListener(DownloadService.DownloadListener listener) {
        this.listener = listener;
    }

    @Override public void onStart(DownloadTask downloadTask, int skippedProgress) {
        // Stored before ensureNotification, since createRemoteViews and createNotification read
        // the task's id, cancelability, output file and MD5.
        this.task = downloadTask;
        if (listener != null) {
            listener.onStart(downloadTask, skippedProgress);
        }
        // Builds views and notification only once per instance; a later onStart reuses them and
        // keeps the same id.
        ensureNotification(context);
        remoteViews.setTextViewText(Ids.title_text, config.getTitle());
        updateProgress(0, config.getStartPrompt());
    }

    @Override public void onProgress(DownloadTask downloadTask, int progress) {
        if (listener != null) {
            listener.onProgress(downloadTask, progress);
        }
        updateProgress(progress, config.getProgressPrompt(progress));
    }

    @Override public void onFinish(DownloadTask downloadTask, boolean success, boolean canceled) {
        if (listener != null) {
            listener.onFinish(downloadTask, success, canceled);
        }
        // Cancel comes before showFinishNotification because createNotification assigns a new
        // notificationId; in the reverse order the cancel would target the new id and leave the
        // progress notification showing.
        cancelNotification();
        // A failed or canceled download only removes the ongoing notification; nothing replaces
        // it.
        if (!canceled && success) {
            showFinishNotification(config.getSuccessPrompt());
        }
    }

    private void ensureNotification(Context context) {
        // Any missing piece triggers a full rebuild of views, manager and notification together.
        if (remoteViews == null
            || notification == null
            || notificationId == -1
            || notificationManager == null) {

            int iconResId = config.getIconResId();
            remoteViews = createRemoteViews(context, iconResId);
            // Assigned before createNotification, which uses the manager to register the channel
            // on Android O and later.
            notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notification = createNotification(context, iconResId, remoteViews, false);
        }
    }

    private RemoteViews createRemoteViews(Context context, int iconResId) {
        RemoteViews remoteViews =
            new RemoteViews(context.getPackageName(), LayoutIds.download_notification);
        // Hides the cancel button for tasks that cannot be canceled, in line with cancelDownload,
        // which ignores such tasks.
        if (!task.isCancelable()) {
            remoteViews.setViewVisibility(Ids.cancel_download, View.GONE);
        }
        remoteViews.setImageViewResource(Ids.app_icon, iconResId);
        // Tapping cancel starts LocalDownloadService with the task id, and its onStartCommand
        // cancels the matching mission.
        Intent cancelIntent = LocalDownloadService.newCancelIntent(context, task.getTaskId());
        // The request code is derived from the task id, so each task keeps its own PendingIntent
        // across concurrent notifications.
        remoteViews.setOnClickPendingIntent(Ids.cancel_download,
            PendingIntent.getService(context, String.valueOf(task.getTaskId()).hashCode(),
                cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        return remoteViews;
    }

    private Notification createNotification(Context context, int icon,
                                            RemoteViews remoteViews, boolean autoCancel) {
        // Side effect: overwrites the instance id, so the next notify or cancel targets the
        // notification just built.
        notificationId = notificationCounter++;
        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = "download_service_channel";
            String CHANNEL_NAME = "下载服务";
            NotificationChannel channel =
                new NotificationChannel(CHANNEL_ID, CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_HIGH);
            // Registering an existing channel id again is allowed by the platform, so doing it on
            // every build does not duplicate the channel.
            notificationManager.createNotificationChannel(channel);
            Notification.Builder builder = new Notification.Builder(context, CHANNEL_ID);
            notification = builder.setAutoCancel(autoCancel).build();
        } else {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            notification = builder.setAutoCancel(autoCancel)
                .build();
        }
        // The content intent is set only for BaseNotificationConfig subclasses whose
        // createCancelIntent returns non-null; the task id is passed in its downloadUrl parameter.
        if (config instanceof BaseNotificationConfig) {
            PendingIntent pendingIntent =
                ((BaseNotificationConfig) config).createCancelIntent(notificationId,
                    task.getTaskId(), task.getOutputFile(), task.getOutputMd5());
            if (pendingIntent != null) {
                notification.contentIntent = pendingIntent;
            }
        }
        notification.contentView = remoteViews;
        notification.icon = icon;
        notification.defaults |= Notification.DEFAULT_SOUND;
        // Ongoing and no-clear keep the user from swiping it away. Only-alert-once limits the
        // default sound to the first notify under this id, so progress updates stay silent.
        notification.flags |= Notification.FLAG_ONGOING_EVENT
            | Notification.FLAG_NO_CLEAR
            | Notification.FLAG_ONLY_ALERT_ONCE;
        return notification;
    }

    private void updateProgress(int progress, String message) {
        // Progress is a 0 to 100 percent value on a determinate bar.
        remoteViews.setProgressBar(Ids.download_progress, 100, progress, false);
        remoteViews.setTextViewText(Ids.progress_text, message);
        // Re-posting under the same id replaces the shown notification; a failure is only logged,
        // so the download callbacks carry on.
        try {
            notificationManager.notify(notificationId, notification);
        } catch (Exception e) {
            Logger.INSTANCE.logError(e);
        }
    }

    private void showFinishNotification(String message) {
        RemoteViews finishRemoteViews;
        Notification finishNotification;
        finishRemoteViews = new RemoteViews(context.getPackageName(),
            LayoutIds.download_finish_notification);
        int iconResId = config.getIconResId();
        finishRemoteViews.setImageViewResource(Ids.app_icon, iconResId);
        // Gets a fresh id from the counter, so it never replaces the just-canceled progress
        // notification.
        finishNotification = createNotification(context, iconResId, finishRemoteViews, true);
        try {
            finishRemoteViews.setTextViewText(Ids.progress_text, message);
            notificationManager.notify(notificationId, finishNotification);
        } catch (Exception e) {
            Logger.INSTANCE.logError(e);
        }
    }

    /**
     * Removes the notification under the current id, which is still the progress one when onFinish
     * calls this.
     */
    private void cancelNotification() {
        Log.d("DownloadNotification", "cancelNotification");
        notificationManager.cancel(notificationId);
    }
}
