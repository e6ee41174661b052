/*
 * Icon and texts for the download notification, supplied by each implementation.
 */
package com.tencent.wegame.core.update.download;

public interface NotificationConfig {

    //icon资源id
    int getIconResId();

    //标题
    String getTitle();

    //启动下载的文字提示
    String getStartText();

    String getBuildText();

    //进度文字提示
    String getProgressText(int percentage);
}
