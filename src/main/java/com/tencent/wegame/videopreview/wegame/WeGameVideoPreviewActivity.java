/*
 * Plays a video on a preview screen whose source comes from a VideoInfo2 extra and whose action
 * button comes from a ViewInfo extra. The two static start methods pair a recorded video with
 * RecordViewInfo, or a URL with SimpleViewInfo. dispatchCreate reads the extras, wires the back,
 * action and tap-to-toggle clicks, and starts a TXVodPlayer. The playing flag marks a started
 * playback that has not finished, and paused3 marks it as paused. togglePlayback, onPause and
 * onResume choose among pause, resume and restart from these flags, and the play icon is shown
 * while paused or finished.
 */
package com.tencent.wegame.videopreview.wegame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.wegame.cloudplayer.CloudPlayerIds;
import com.tencent.wegame.cloudplayer.LayoutIds;
import com.tencent.wegame.cloudplayer.logging.CloudPlayerLogger;
import com.tencent.wegame.core.appbase.BaseActivity;
import com.tencent.wegame.core.appbase.StatusBarUtil;
import com.tencent.wegame.framework.common.image.RequestManager;
import com.tencent.wegame.service.business.ReportServiceProtocol;
import com.tencent.wegame.videopreview.VideoPreviewInfo;
import com.tencent.wegame.videorecord.PermissionHelper;
import com.tencent.wegame.videorecord.model.RecordConfig;
import app.service2.ServiceLocator;

import java.util.Properties;

public class WeGameVideoPreviewActivity extends BaseActivity implements ITXLivePlayListener {
    private final static String LOG_TAG = "videodev|" + WeGameVideoPreviewActivity
            .class.getSimpleName();

    private TXVodPlayer player = null;
    private boolean playing = false;
    /**
     * Set by pausePlayback and cleared only by resumePlayback; it matters only while playing is
     * true.
     */
    private boolean paused3 = false;

    private TXCloudVideoView videoView;

    private ImageView coverView;

    private View playIcon;

    private VideoInfo2 videoInfo;
    private ViewInfo viewInfo;

    private void initPlayer() {

        player = new TXVodPlayer(this);
        player.setPlayerView(videoView);
        player.setPlayListener(this);

        player.enableHardwareDecode(false);

        player.setRenderRotation(TXLiveConstants.RENDER_ROTATION_PORTRAIT);
        // Unlike the recorder's preview, the picture fills the whole view instead of adjusting to
        // the video's resolution.
        player.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);

        CloudPlayerLogger.INSTANCE.debug("AAAA", "Preview: TXLiveConstants" +
                ".RENDER_ROTATION_PORTRAIT, TXLiveConstants" +
                ".RENDER_MODE_ADJUST_RESOLUTION");

        TXVodPlayConfig mPlayConfig = new TXVodPlayConfig();
        // The video rotates automatically to match its orientation.
        mPlayConfig.setAutoRotate(true);

        player.setConfig(mPlayConfig);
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

    private void readIntentExtras() {
        // VideoInfo2是点播相关的信息，ViewInfo是界面相关的信息
        Intent intent = getIntent();
        // Both extras must be present, because viewInfo is used at once; attachActivity hands this
        // activity to the ViewInfo.
        videoInfo = (VideoInfo2) intent.getSerializableExtra("VideoInfo");
        viewInfo = (ViewInfo) intent.getSerializableExtra("ViewInfo");
        viewInfo.attachActivity(this);
    }

    private void pausePlayback() {
        player.pause();
        paused3 = true;
        showPlayIcon();
    }

    private void showCover() {
        RequestManager.with(this).load("file://" + videoInfo.getCoverUrl()).into(coverView);

        coverView.setVisibility(View.VISIBLE);
    }

    /**
     * Only previews backed by RecordViewInfo are reported, with the position added when it is
     * non-empty; a SimpleViewInfo publish sends no report.
     */
    private void reportPreviewEvent() {
        Properties properties = new Properties();
        if (viewInfo instanceof RecordViewInfo) {
            RecordViewInfo recordViewInfo = (RecordViewInfo) this.viewInfo;
            String position = recordViewInfo.getPosition();
            if (!TextUtils.isEmpty(position)) {
                properties.setProperty("position", position);
            }

            ServiceLocator.getService(ReportServiceProtocol.class).traceEvent(this,
                    "14001012", properties);
        }
    }

    /**
     * If playing and not paused, it pauses; if playing and paused, it resumes. If not playing,
     * because playback never started, failed to start or ended, it starts again from the
     * beginning.
     */
    private void togglePlayback() {
        if (playing && !paused3) {
            pausePlayback();
        } else if (playing && paused3) {
            resumePlayback();
        } else {
            startPlayback();
        }
    }

    private void resumePlayback() {
        player.resume();
        paused3 = false;
        hidePlayIcon();
    }

    private void showPlayIcon() {
        playIcon.setVisibility(View.VISIBLE);
    }

    /**
     * The cover is shown and the icon hidden before the checks. On a permission or start failure
     * it returns false with playing unset and no icon visible. No caller uses the result.
     */
    private boolean startPlayback() {
        showCover();
        hidePlayIcon();

        if (!PermissionHelper.hasStoragePermission(this)) {
            return false;
        }

        // A non-zero return means playback did not start.
        if (player.startPlay(videoInfo.getPlayUrl()) != 0) {
            return false;
        }
        playing = true;
        return true;
    }

    private void hideCover() {
        coverView.setVisibility(View.INVISIBLE);
    }

    private void hidePlayIcon() {
        playIcon.setVisibility(View.GONE);
    }

    protected void stopPlayer(boolean clearLastFrame) {
        // 停止播放
        if (player != null) {
            player.setPlayListener(null);
            player.stopPlay(clearLastFrame);
            playing = false;
        }

        // The icon is hidden even when no player exists.
        hidePlayIcon();
    }

    @Override
    protected void dispatchCreate() {
        super.dispatchCreate();

        StatusBarUtil.makeStatusBarTransparent(this);
        setContentView(LayoutIds.activity_wegame_preview);

        readIntentExtras();

        playIcon = findViewById(CloudPlayerIds.play_icon);

        videoView = (TXCloudVideoView) findViewById(CloudPlayerIds.video_view);
        videoView.disableLog(true);

        coverView = (ImageView) findViewById(CloudPlayerIds.cover);

        TextView actionText = (TextView) findViewById(CloudPlayerIds.video_publish);
        actionText.setText(viewInfo.getActionText());
        findViewById(CloudPlayerIds.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewInfo.onBack();
                finish();
            }
        });

        actionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The ViewInfo's publish runs before the report, and both run before the screen
                // closes.
                viewInfo.onPublish();
                reportPreviewEvent();
                finish();
            }
        });

        initPlayer();
        startPlayback();

        // Taps on the video toggle playback; this listener is attached only after the first start
        // attempt.
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayback();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        videoView.onDestroy();
        stopPlayer(true);
    }

    @Override
    public void onPause() {
        super.onPause();

        videoView.onPause();

        // Pausing here sets paused3 and shows the icon, so onResume resumes the video. A video the
        // user had paused also resumes then, because both cases leave the same flags.
        if (playing && !paused3) {
            pausePlayback();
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

        // 播放结束后显示播放图标
        if (event == TXLiveConstants.PLAY_EVT_PLAY_END) {
            // Play end keeps the last frame under the play icon; since playing is now false, the
            // next tap restarts the video.
            playing = false;
            showPlayIcon();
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

        // Resumes any paused playback, whether onPause or the user paused it.
        if (playing && paused3) {
            resumePlayback();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onNetStatus(Bundle bundle) {

    }

    @Override
    protected void initLifecycle(Bundle savedInstanceState) {
        // requestWindowFeature must be called before any content is set, so the window is set up
        // before the base lifecycle setup.
        setupWindow();
        super.initLifecycle(savedInstanceState);
    }

    /**
     * The recorded video is the source for the play extra and also feeds RecordViewInfo. The
     * recordConfig is passed on but RecordViewInfo does not keep it.
     */
    public static void start(Activity activity, VideoPreviewInfo videoPreview, RecordConfig
            recordConfig, String position) {
        Intent intent = new Intent(activity, WeGameVideoPreviewActivity.class);
        intent.putExtra("VideoInfo", videoPreview);
        intent.putExtra("ViewInfo", new RecordViewInfo(videoPreview, recordConfig, position));

        activity.startActivity(intent);
    }

    /**
     * The same URL is both the play source and what SimpleViewInfo publishes on confirm.
     */
    public static void start(Context context, String videoUrl, String imageUrl) {
        Intent intent = new Intent(context, WeGameVideoPreviewActivity.class);
        intent.putExtra("VideoInfo", new UrlVideoInfo(videoUrl, imageUrl));
        intent.putExtra("ViewInfo", new SimpleViewInfo(videoUrl));

        context.startActivity(intent);
    }
}
