/*
 * Supplies the download notification icon and texts from app resources; UpdateManager passes it in
 * when it creates its downloader.
 */
package com.tencent.wegame.core.update.download;

import com.tencent.wegame.core.DrawableRes2;
import com.tencent.wegame.core.StringResources;
import com.tencent.wegame.framework.common.appinfo.ResourceUtils;

public class DefaultNotificationConfig implements NotificationConfig {

    @Override
    public int getIconResId() {
        return DrawableRes2.ic_launcher;
    }

    @Override
    public String getTitle() {
        return ResourceUtils.getString(StringResources.start_download_photo);
    }

    @Override
    public String getStartText() {
        return ResourceUtils.getString(StringResources.default_notification_build_1);
    }

    @Override
    public String getBuildText() {
        return ResourceUtils.getString(StringResources.default_notification_build);
    }

    @Override
    public String getProgressText(int progress) {
        // The number is inserted as given, so 42 yields "正在下载 42%"; there is no range check.
        return "正在下载 "+progress+"%";
    }
}
