/*
 * Texts and icon that DownloadNotification shows for the title, start, progress and success.
 */
package com.tencent.priveza.downloadservice;

public interface NotificationConfig {
    String getTitle();

    int getIconResId();

    String getStartPrompt();

    String getSuccessPrompt();

    String getProgressPrompt(int progress);
}
