/*
 * Preview behaviour for a video given by URL. The action button shows the generic OK text, and
 * confirming publishes the video path on TopicBus under the "PlayVideoPreviewSure" topic. Back and
 * attach do nothing.
 */
package com.tencent.wegame.videopreview.wegame;

import android.app.Activity;

import com.tencent.wegame.cloudplayer.StringResourceIds;
import com.tencent.wegame.eventbus.TopicBus;
import com.tencent.wegame.framework.common.appinfo.ResourceUtils;

public class SimpleViewInfo implements ViewInfo {
    private String videoPath;

    public SimpleViewInfo(String videPath) {
        this.videoPath = videPath;
    }

    @Override
    public String getActionText() {
        return ResourceUtils.getString(StringResourceIds.ok);
    }

    @Override
    public void onPublish() {
        TopicBus.getInstance().publish("PlayVideoPreviewSure", videoPath);
    }

    @Override
    public void onBack() {

    }

    @Override
    public void attachActivity(Activity activity) {

    }
}
