/*
 * Fallback NotificationConfig that DownloadNotification uses when none is given: prompts come from
 * string resources, the icon is the app logo and the title is empty.
 */
package com.tencent.priveza.downloadservice;

import android.content.Context;
import android.content.res.Resources;

import app.res2.Drawables;
import app.res2.StringIds;

public class DefaultNotificationConfig extends BaseNotificationConfig {

    /**
     * Taken once from the Context in the constructor and read by each prompt getter.
     */
    private Resources resources;

    public DefaultNotificationConfig(Context context) {
        super(context);
        resources = context.getResources();
    }

    @Override public String getStartPrompt() {
        return resources.getString(StringIds.start_download_prompt);
    }

    @Override public String getSuccessPrompt() {
        return resources.getString(StringIds.download_succeeded_prompt);
    }

    @Override public int getIconResId() {
        return Drawables.app_logo;
    }

    /**
     * For progress 42 this yields the downloading prompt followed by " 42%".
     */
    @Override public String getProgressPrompt(int progress) {
        return resources.getString(StringIds.downloading_prompt) + " " + progress + "%";
    }

    @Override public String getTitle() {
        return "";
    }
}
