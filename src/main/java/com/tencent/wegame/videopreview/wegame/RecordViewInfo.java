/*
 * Preview behaviour for a recorded video. Publishing posts the video on the default EventBus as a
 * CloudRecordVideo, tagged with the position string. The record config passed to the constructor
 * is not stored, and back and attach do nothing. WeGameVideoPreviewActivity reads getPosition when
 * it reports a publish.
 */
package com.tencent.wegame.videopreview.wegame;

import android.app.Activity;

import com.blankj.utilcode.util.FileUtils;
import com.tencent.wegame.cloudplayer.StringResourceIds;
import com.tencent.wegame.framework.common.appinfo.ResourceUtils;
import com.tencent.wegame.service.business.cloudvideo.CloudRecordVideo;
import com.tencent.wegame.service.business.cloudvideo.CloudVideoPageRecord;
import com.tencent.wegame.autoplay2.BitmapUtils;
import com.tencent.wegame.videopreview.VideoPreviewInfo;
import com.tencent.wegame.videorecord.model.RecordConfig;

import org.greenrobot.eventbus.EventBus;

public class RecordViewInfo implements ViewInfo {
    private VideoPreviewInfo previewInfo;
    /**
     * May be null or empty; the preview activity's report then leaves out the position.
     */
    private String position;

    public RecordViewInfo(VideoPreviewInfo previewInfo, RecordConfig recordConfig, String position) {
        this.previewInfo = previewInfo;
        this.position = position;
    }

    @Override
    public String getActionText() {
        return ResourceUtils.getString(StringResourceIds.record_video_preview);
    }

    @Override
    public void onPublish() {
        // The payload is built when publish is pressed, so the file and cover sizes are those on
        // disk at that moment.
        CloudRecordVideo cloudVideoInfo = buildCloudVideoInfo(previewInfo );
        CloudVideoPageRecord cloudVideoPageRecord = new CloudVideoPageRecord
                (this.position , cloudVideoInfo);
        EventBus.getDefault().post(cloudVideoPageRecord);
    }

    @Override
    public void onBack() {

    }

    public String getPosition(){
        return position;
    }

    @Override
    public void attachActivity(Activity activity) {

    }

    /**
     * Cover width and height are set only when both measured sides are positive; otherwise the
     * payload has no cover size.
     */
    private CloudRecordVideo buildCloudVideoInfo(VideoPreviewInfo  previewInfo) {
        CloudRecordVideo cloudRecordVideo = new CloudRecordVideo();

        cloudRecordVideo.setVideoPath(previewInfo.getVideoPath());
        cloudRecordVideo.setCoverPath(previewInfo.getCoverPath());
        cloudRecordVideo.setDuration(previewInfo.getDuration());
        cloudRecordVideo.setSize(FileUtils.getFileLength(previewInfo.getVideoPath()));
        cloudRecordVideo.setScreenOrientation(previewInfo.getVideoType());

        int[] wh = BitmapUtils.getImageSize(previewInfo.getCoverPath());
        if (wh != null && wh[0] > 0 && wh[1] > 0) {
            cloudRecordVideo.setCoverWith(wh[0]);
            cloudRecordVideo.setCoverHeight(wh[1]);
        }

        return cloudRecordVideo;
    }
}
