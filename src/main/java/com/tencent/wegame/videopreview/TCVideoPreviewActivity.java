/*
 * Plays a just-recorded local video in a loop over its cover image and lets the user either
 * publish it or discard it and return to recording. dispatchCreate sets up the window, reads the
 * "config" and "record_config" extras, wires the publish and delete buttons, and starts a
 * TXLivePlayer on the local file. A successful start sets playing, and stop or end of play clears
 * it; resumePending records that onPause paused the player, so onResume can resume it. Publishing
 * posts a CloudVideoPageRecord on the default EventBus, keyed by the "pageKey" extra. Deleting and
 * the back key both remove the file and relaunch the record activity.
 */
package com.tencent.wegame.videopreview;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.blankj.utilcode.util.FileUtils;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.wegame.cloudplayer.CloudPlayerIds;
import com.tencent.wegame.cloudplayer.LayoutIds;
import com.tencent.wegame.cloudplayer.logging.CloudPlayerLogger;
import com.tencent.wegame.core.appbase.BaseFragmentActivity;
import com.tencent.wegame.framework.common.image.RequestManager;
import com.tencent.wegame.autoplay2.BitmapUtils;
import com.tencent.wegame.service.business.cloudvideo.CloudRecordVideo;
import com.tencent.wegame.service.business.cloudvideo.CloudVideoPageRecord;
import com.tencent.wegame.videorecord.PermissionHelper;
import com.tencent.wegame.videorecord.TCVideoRecordActivity;
import com.tencent.wegame.videorecord.model.RecordConfig;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

public class TCVideoPreviewActivity extends BaseFragmentActivity implements ITXLivePlayListener {
    private final static String LOG_TAG = "videodev|" + TCVideoPreviewActivity
            .class.getSimpleName();

    /**
     * Created in initPlayer during dispatchCreate; stopPlayer tolerates null.
     */
    private TXLivePlayer livePlayer = null;
    private boolean playing = false;
    /**
     * True only between an onPause that paused active playback and the next onResume.
     */
    private boolean resumePending = false;
    private boolean paused2 = false;

    private TXCloudVideoView videoView;

    private ImageView coverView;

    private RecordConfig recordConfig;
    private VideoPreviewInfo config;

    /**
     * The payload's size is the current length of the video file. Its orientation is the preview's
     * video type. Cover dimensions are set only when both measured sides are positive: {720, 1280}
     * gives a 720x1280 cover, while null or a zero side leaves them unset.
     */
    private CloudRecordVideo buildCloudVideoInfo() {
        CloudRecordVideo cloudRecordVideo = new CloudRecordVideo();

        cloudRecordVideo.setVideoPath(config.getVideoPath());
        cloudRecordVideo.setCoverPath(config.getCoverPath());
        cloudRecordVideo.setDuration(config.getDuration());
        cloudRecordVideo.setSize(FileUtils.getFileLength(config.getVideoPath()));
        cloudRecordVideo.setScreenOrientation(config.getVideoType());

        int[] wh = BitmapUtils.getImageSize(config.getCoverPath());
        if (wh != null && wh[0] > 0 && wh[1] > 0) {
            cloudRecordVideo.setCoverWith(wh[0]);
            cloudRecordVideo.setCoverHeight(wh[1]);
        }

        return cloudRecordVideo;
    }

    private void hideCover() {
        coverView.setVisibility(View.INVISIBLE);
    }

    private void initPlayer() {

        livePlayer = new TXLivePlayer(this);
        livePlayer.setPlayerView(videoView);
        livePlayer.setPlayListener(this);

        // This local preview always uses software decoding.
        livePlayer.enableHardwareDecode(false);

        livePlayer.setRenderRotation(TXLiveConstants.RENDER_ROTATION_PORTRAIT);
        livePlayer.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
        CloudPlayerLogger.INSTANCE.debug("AAAA", "Preview: TXLiveConstants.RENDER_ROTATION_PORTRAIT, TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION");
        // A default config is applied, with no options changed.
        TXLivePlayConfig mPlayConfig = new TXLivePlayConfig();

        livePlayer.setConfig(mPlayConfig);
    }

    private void setupWindow() {
        // 防止锁屏
        Window window = getWindow();
        if (null != window) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * The intent must carry a VideoPreviewInfo under "config", because later methods read config
     * without a null check. The record config is used only to relaunch the recorder.
     */
    private void readIntentExtras() {
        config = (VideoPreviewInfo) getIntent().getSerializableExtra("config");
        recordConfig = (RecordConfig) getIntent().getSerializableExtra("record_config");
    }

    private void showCover() {
        // The cover path is loaded as a local file. It is shown at every start, including the
        // restart after play end, until the first I-frame event hides it.
        RequestManager.with(this).load("file://" + config.getCoverPath()).into(coverView);

        coverView.setVisibility(View.VISIBLE);
    }

    /**
     * Returns false without starting when storage permission is missing or startPlay returns
     * non-zero; playing then stays false and the cover stays visible. No caller uses the result.
     */
    private boolean startPlayback() {
        showCover();

        if (!PermissionHelper.hasStoragePermission(this)) {
            return false;
        }

        // The local-video play type makes the player read the path as a file.
        if (livePlayer.startPlay(config.getVideoPath(), TXLivePlayer.PLAY_TYPE_LOCAL_VIDEO) != 0) {
            return false;
        }
        playing = true;
        return true;
    }

    /**
     * Playback is stopped and its last frame cleared before the file is deleted. A failed delete
     * is only logged, and the recorder is still relaunched.
     */
    private void returnToRecord() {
        stopPlayer(true);
        File videoFile = new File(config.getVideoPath());
        if (videoFile.exists() && !videoFile.delete()) {
            CloudPlayerLogger.INSTANCE.error(LOG_TAG, "deleteVideo FALSE");
        }

        TCVideoRecordActivity.launchWithConfig(this, recordConfig);
        finish();
    }

    /**
     * Detaching the listener first means no later play event, such as play end, can restart
     * playback after the stop.
     */
    protected void stopPlayer(boolean clearLastFrame) {
        // 停止播放
        if (livePlayer != null) {
            livePlayer.setPlayListener(null);
            livePlayer.stopPlay(clearLastFrame);
            playing = false;
        }
    }

    @Override
    protected void dispatchCreate() {
        // requestWindowFeature must be called before any content is set, so setupWindow runs
        // before the base setup and setContentView.
        setupWindow();
        super.dispatchCreate();

        setContentView(LayoutIds.activity_tcvideo_preview);

        readIntentExtras();

        videoView = (TXCloudVideoView) findViewById(CloudPlayerIds.video_view);
        videoView.disableLog(true);

        coverView = (ImageView) findViewById(CloudPlayerIds.cover);

        findViewById(CloudPlayerIds.video_publish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Publishing builds the payload from the file as it is now and closes without
                // deleting the video, unlike the delete path.
                CloudRecordVideo cloudVideoInfo = buildCloudVideoInfo();
                String pageKey = getIntent().getStringExtra("pageKey");
                CloudVideoPageRecord cloudVideoPageRecord = new CloudVideoPageRecord
                        (pageKey, cloudVideoInfo);
                EventBus.getDefault().post(cloudVideoPageRecord);
                finish();
            }
        });

        findViewById(CloudPlayerIds.record_delete).setOnClickListener(new View
                .OnClickListener() {
            @Override
            public void onClick(View view) {
                returnToRecord();
            }
        });


        initPlayer();
        startPlayback();
    }

    @Override
    public void onBackPressed() {
        // Back behaves like delete: the recording is discarded.
        returnToRecord();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        videoView.onDestroy();
        // The view is destroyed first; the player is then stopped with its last frame cleared.
        stopPlayer(true);
    }

    @Override
    public void onPause() {
        super.onPause();

        videoView.onPause();

        // Pauses only a started playback and sets resumePending so that onResume resumes exactly
        // this pause.
        if (playing && !paused2) {
            livePlayer.pause();
            resumePending = true;
        }
    }

    @Override
    public void onPlayEvent(int event, Bundle param) {
        if (videoView != null) {
            videoView.setLogText(null, param, event);
        }

        // 收到首个I帧后隐藏封面
        if (event == TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME) {
            hideCover();
        }

        // 播放结束后简单重试一下
        if (event == TXLiveConstants.PLAY_EVT_PLAY_END) {
            playing = false;
            startPlayback();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull
    int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Any denied result for request code 100 closes the screen, and otherwise playback is
        // retried. An empty results array counts as granted.
        if (requestCode == 100) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    finish();
                    return;
                }
            }
            startPlayback();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        videoView.onResume();

        // Resumes only playback that onPause paused, then clears the marker.
        if (playing && resumePending) {
            livePlayer.resume();
            resumePending = false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onNetStatus(Bundle bundle) {

    }

}
