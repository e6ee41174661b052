/*
 * Supplies the click action for download notifications. createCancelIntent packs the notification
 * id, appName, the given id string, the expected MD5 and the output extension into a DownloadInfo.
 * It then wraps that in a broadcast PendingIntent aimed at NotificationBroadcastReceiver.
 * DownloadNotification calls it while building a notification and uses the result as the content
 * intent when it is not null. Subclasses supply the prompt texts and the icon.
 */
package com.tencent.priveza.downloadservice;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.io.File;

import app.res2.log.Logger;

public abstract class BaseNotificationConfig implements NotificationConfig {

    /**
     * Must hold a non-empty name before notifications are built; while it is null or empty,
     * createCancelIntent returns null and the notification gets no content intent.
     */
    public String appName;
    private Context context;

    public BaseNotificationConfig(Context context) {
        this.context = context;
    }

    public PendingIntent createCancelIntent(int notificationId, String downloadUrl,
                                            File savePacketFile, String outputMd5) {
        if (!TextUtils.isEmpty(appName)) {
            try {
                Intent intent = new Intent(context, NotificationBroadcastReceiver.class);
                DownloadInfo downloadInfo = new DownloadInfo();
                downloadInfo.setStatus(notificationId);
                downloadInfo.setGameId(appName);
                downloadInfo.setSavePath(downloadUrl);
                downloadInfo.setFileName(outputMd5);
                String path = savePacketFile.getAbsolutePath();
                // Keeps the text after the first dot of the absolute path: for /sdcard/game.zip
                // the dot is at 12, the pre-increment makes it 13, and the stored value is "zip".
                // No dot (-1) or a dot as the last character leaves the field unset.
                int index = path.indexOf(".");
                if (index > 0 && ++index < path.length()) {
                    downloadInfo.setDownloadUrl(path.substring(index));
                }
                intent.putExtra("data", downloadInfo);
                // The notification id is the request code, so each notification keeps its own
                // PendingIntent and FLAG_UPDATE_CURRENT only refreshes that one's extras.
                PendingIntent sender = PendingIntent.getBroadcast(context, notificationId, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                return sender;
            } catch (Throwable throwable) {
                // Any failure, including a null savePacketFile, is logged here and falls through
                // to the null return.
                Logger.INSTANCE.logError(throwable);
            }
        }
        return null;
    }
}
