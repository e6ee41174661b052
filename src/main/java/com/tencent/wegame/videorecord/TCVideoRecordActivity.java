/*
 * Runs a camera recording screen that captures video in parts and then hands the result to a
 * preview page. The static launch methods put a record config and a page key into the Intent;
 * postCreate reads them and binds the controls, and onStart sets up the recorder and camera
 * preview once record permissions are held. Record-button clicks, back presses, audio-focus loss
 * and configuration changes move the shared status field between init, recording and paused. The
 * confirm button stops recording, and the recorder listener's onRecordComplete then saves the file
 * to the media store and opens the preview. Sensor readings lock the screen orientation until
 * recording begins.
 */
package com.tencent.wegame.videorecord;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.ugc.TXRecordCommon;
import com.tencent.ugc.TXUGCRecord;
import com.tencent.wegame.autoplay2.RotationUtils;
import com.tencent.wegame.autoplay2.StoragePathUtils;
import com.tencent.wegame.cloudplayer.CloudPlayerIds;
import com.tencent.wegame.cloudplayer.LayoutIds;
import com.tencent.wegame.cloudplayer.StringResourceIds;
import com.tencent.wegame.cloudplayer.logging.CloudPlayerLogger;
import com.tencent.wegame.core.ads.AlertDialogBuilder;
import com.tencent.wegame.core.ads.ToastUtil;
import com.tencent.wegame.core.update.threadpool.AppExecutors;
import com.tencent.wegame.core.update.threadpool.MainHandler;
import com.tencent.wegame.framework.common.appinfo.ResourceUtils;
import com.tencent.wegame.loading.LoadingDialogHelper;
import com.tencent.wegame.service.business.ReportServiceProtocol;
import com.tencent.wegame.service.business.cloudvideo.CloudVideoPageRecord;
import com.tencent.wegame.videopreview.VideoPreviewInfo;
import com.tencent.wegame.videopreview.wegame.WeGameVideoPreviewActivity;
import com.tencent.wegame.videorecord.model.RecordConfig;
import com.tencent.wegame.videorecord.model.RecordParams;
import com.tencent.wegame.videorecord.model.VideoQuality;
import com.tencent.wegame.videorecord.ui.RecordControls;

import app.service2.ServiceLocator;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The recorder field stays null until initRecorder or startRecording fetches it, and onDestroy
 * sets it back to null. recorderInitialized guards the camera-preview setup so it runs once per
 * start/stop cycle.
 */
public class TCVideoRecordActivity extends com.tencent.wegame.core.appbase.BaseFragmentActivity {
    private static final String TAG = "devuser|" + TCVideoRecordActivity.class.getSimpleName();
    /**
     * INIT means no active session, and it is also the state after stopRecording or a failed
     * completion. RECORDING is entered from startRecording or resumeRecording. PAUSE is entered
     * from pauseRecording or after a successful completion.
     */
    private enum RecordStatus {
        RECORD_STATUS_INIT,
        RECORD_STATUS_RECORDING,
        RECORD_STATUS_PAUSE
    }

    private RecordControls controlPanel;

    private LoadingDialogHelper loadingView;
    private GestureDetector singleTouchDetector;
    private ScaleGestureDetector scaleDetector;
    /**
     * Kept within 0..1 by onScale and multiplied by the camera's maximum zoom to get the zoom
     * step.
     */
    private float zoomFactor;        //镜头缩放factor
    /**
     * The detector's cumulative scale at the previous onScale call, so that only the change since
     * then is added to zoomFactor.
     */
    private float lastScaleFactor;   //记录前一次的伸缩系数
    private FrameLayout maskLayout;
    private TXCloudVideoView previewView;       //视频预览view
    private OrientationListener orientationListener; //用于检测方向变化的监听器

    /**
     * Snapshot of currentDegree taken when recording starts. Any non-zero value makes
     * onRecordComplete defer onRecordFinished, and the preview page receives it as the video type.
     */
    private int recordOrientation;
    /**
     * Holds 0, 90, 180 or 270 once the orientation listener has rounded a sensor reading.
     */
    private int currentDegree;      //用于记录方向传感器变化生成屏幕方向的角度

    private RecordStatus status = RecordStatus.RECORD_STATUS_INIT;
    private TXUGCRecord recorder;   //录制管理类
    /**
     * Cleared in onStop after the camera preview stops, so the next onStart runs initRecorder
     * again and restarts the preview.
     */
    private boolean recorderInitialized = false;
    private RecordConfig config;
    private String pageKey;
    private AudioManager audioManager;
    private AudioManager.OnAudioFocusChangeListener audioFocusListener;

    private RecordParams beautyParams = new RecordParams();   //美颜属性类，用于临时保存用户设置的属性参数
    private boolean isFrontCamera = false;  //是否是前置摄像头
    private boolean torchOn = false;   //是否打开闪光灯
    /**
     * Time of the last accepted record-button click. Ignored clicks do not update it.
     */
    private long lastClickTime; //用于计算录制单击事件的时间间隔，过滤快速点击
    private TXRecordCommon.TXRecordResult recordResult;  //视频录制信息
    private long recordDuration;    //视频录制时长
    /**
     * Rounded seconds from the latest progress callback. Back handling and onResume use it to
     * decide between the exit dialog and the confirm button state.
     */
    private int recordedSeconds;    //本次录制时长
    private int homeOrientation = TXLiveConstants.VIDEO_ANGLE_HOME_DOWN; //设备方向,可以是竖屏，倒立竖屏，横屏
    private int renderRotation = TXLiveConstants.RENDER_ROTATION_PORTRAIT; //渲染方向，可以是正常渲染和倒立渲染
    /**
     * Set to true only in startRecording. Once it is set, the orientation listener ignores the
     * sensor for the rest of this activity's life.
     */
    private boolean recordStarted = false;

    /**
     * A first back press while recording only pauses. In INIT or PAUSE, any recorded time asks for
     * confirmation and none finishes at once. For example, with 3 s recorded and recording active,
     * one press pauses and a second press shows the dialog.
     */
    private void handleBackPress() {
        if (status == RecordStatus.RECORD_STATUS_INIT) {
            if (recordedSeconds > 0) {
                showExitDialog();
            } else {
                finish();
            }
        } else if (status == RecordStatus.RECORD_STATUS_RECORDING) {
            pauseRecording();
        } else if (status == RecordStatus.RECORD_STATUS_PAUSE) {
            if (recordedSeconds > 0) {
                showExitDialog();
            } else {
                finish();
            }
        }
    }

    /**
     * The positive button discards recorded parts and closes the screen. The negative button only
     * dismisses the dialog and keeps the session.
     */
    private void showExitDialog() {
        AlertDialogBuilder alertDialogBuilder = AlertDialogBuilder.create(this);
        alertDialogBuilder.setMessage(ResourceUtils.getString(StringResourceIds.record_tips_2));
        alertDialogBuilder.setPositiveButton(ResourceUtils.getString(StringResourceIds.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Parts are deleted here only when paused. onDestroy also deletes all parts
                // whenever a recorder exists.
                if (status == RecordStatus.RECORD_STATUS_PAUSE && recorder != null) {
                    recorder.getPartsManager().deleteAllParts();
                }
                dialog.dismiss();
                finish();
            }
        });
        alertDialogBuilder.setNegativeButton(ResourceUtils.getString(StringResourceIds.common_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        alertDialogBuilder.show();
    }

    /**
     * Builds the output file path in the UGC directory from the current time, formatted as
     * yyyyMMdd_HHmmssSSS. Names therefore differ down to the millisecond and sort by time.
     */
    private String createVideoOutputPath() {
        long time = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmssSSS");
        String timeStamp = format.format(new Date(time));

        String dirPath = StoragePathUtils.getUgcDir();
        File dir = new File(dirPath);
        if (!dir.exists()) {
            // mkdir creates only the last directory level. A failure is only logged, and the path
            // is still returned to startRecording.
            if (!dir.mkdir()) {
                CloudPlayerLogger.instance.error(TAG, "getCustomVideoOutputPath FALSE");
            }
        }

        String customPath = dirPath + File.separator + "TXUGC_" + timeStamp + ".mp4";
        return customPath;
    }


    /**
     * Maps the rounded sensor angle to a requested screen orientation and, as a side effect,
     * switches the control panel layout: 0 gives portrait, 90 reverse landscape, 180 reverse
     * portrait and 270 landscape.
     */
    private int computeScreenOrientation() {
        if (currentDegree == 0) {
            controlPanel.setPortraitLayout();
            return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }

        if (currentDegree == 90) {
            controlPanel.setLandscapeLayout();
            return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        }

        if (currentDegree == 180) {
            controlPanel.setPortraitLayout();
            return ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
        }

        if (currentDegree == 270) {
            controlPanel.setLandscapeLayout();
            return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }

        // 其他角度按0度处理
        controlPanel.setPortraitLayout();
        return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }


    /**
     * Reads the licence URL and key from the application's manifest metadata and passes them to
     * the recorder base. Missing entries fall back to an empty string, and any exception is
     * swallowed so that the screen still opens.
     */
    private void loadLicense() {
        try {
            PackageManager packageManager = getApplicationContext().getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getApplicationContext().getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = applicationInfo.metaData;
            if (bundle != null) {
                String licenceURL = bundle.getString("TXCLOUD_VIDEO_LICENSE_URL", "");
                String key = bundle.getString("TXCLOUD_VIDEO_LICENSE_KEY", "");
                com.tencent.ugc.TXUGCBase.getInstance().setLicence(getApplicationContext(), licenceURL, key);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Needs config to be set already, because the record time label is taken from its maximum
     * duration. postCreate therefore calls readIntentExtras first.
     */
    private void initViews() {
        findViewById(CloudPlayerIds.nav_back_btn_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBackPress();
            }
        });

        //预览View
        previewView = (TXCloudVideoView) findViewById(CloudPlayerIds.video_view);
        loadingView = new LoadingDialogHelper(this);

        View rootView = findViewById(android.R.id.content);
        controlPanel = new RecordControls();
        controlPanel.bindViews(rootView);
        // Sets bottom-bar visibility for the current camera facing before any listeners are
        // attached.
        updateRecordButtons();
        controlPanel.setRecordTime(config.getMaxDuration());
        controlPanel.setTorchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleTorch();
            }
        });
        controlPanel.setSwitchCameraClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchCamera();
            }
        });
        controlPanel.setRecordClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRecordButtonClick();
            }
        });

        controlPanel.setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading dialog stays up until onRecordFinished or the failure branch of
                // onRecordComplete dismisses it.
                loadingView.show();
                stopRecording();//点击完成后录制结果在此回调
            }
        });

        //单指手势以及变焦监听
        singleTouchDetector = new GestureDetector(this, gestureListener);
        scaleDetector = new ScaleGestureDetector(this, scaleListener);

        // record mask
        maskLayout = (FrameLayout) findViewById(CloudPlayerIds.mask);
        // Touches on the mask go to the scale detector when two or more fingers are down and to
        // the single-tap detector for one finger. Returning true consumes the whole gesture, so
        // both detectors see every later event.
        maskLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getPointerCount() >= 2) {
                    scaleDetector.onTouchEvent(event);
                } else if (event.getPointerCount() == 1) {
                    singleTouchDetector.onTouchEvent(event);
                }
                return true;
            }
        });

        // The listener is enabled only when the device can report orientation; otherwise the
        // layout keeps its initial form. onDestroy disables it.
        orientationListener = new OrientationListener(this, SensorManager.SENSOR_DELAY_NORMAL);
        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        } else {
            CloudPlayerLogger.instance.debug(TAG, "Can't Detect Orientation");
        }
    }

    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    /**
     * Recomputes the home orientation for the recorder, pauses an active recording so that it
     * resumes only on user action, and pauses background music.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateHomeOrientation();
        if (status == RecordStatus.RECORD_STATUS_RECORDING) {
            pauseRecording();
        }
        if (null != recorder) {
            recorder.pauseBGM();
        }
    }

    /**
     * Turns raw sensor angles into one of four right angles and re-requests the screen orientation
     * when the angle changes.
     */
    private class OrientationListener extends OrientationEventListener {

        public OrientationListener(Context context, int rate) {
            super(context, rate);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            // Once recording has started, the orientation stays locked, so the layout matches the
            // recordOrientation captured at start.
            if (recordStarted) {
                return;
            }
            if (orientation == ORIENTATION_UNKNOWN) {
                return;
            }

            // Integer rounding to the nearest right angle: 44 gives 89/90*90 = 0, 46 gives
            // 91/90*90 = 90, and 350 gives 395/90*90 = 360, which the modulo turns into 0.
            int roundedDegree = (orientation + 45) / 90 * 90;
            int last = currentDegree;
            currentDegree = roundedDegree % 360;
            CloudPlayerLogger.instance.verbose(TAG, "onOrientationChanged currentDegree:" + currentDegree);

            // setRequestedOrientation runs only on a change, not on every sensor tick.
            if (last != currentDegree) {
                refreshOrientation();
            }
        }

    }

    /**
     * requestWindowFeature must run before any content is added, which is why onCreate calls this
     * before super.onCreate and postCreate sets the content view later.
     */
    private void setupWindow() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Converts the display rotation into the recorder's home-orientation constant; the render
     * rotation is always portrait. When no recorder exists yet, initRecorder applies the stored
     * values later.
     */
    private void updateHomeOrientation() {
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        renderRotation = TXLiveConstants.RENDER_ROTATION_PORTRAIT;
        renderRotation = TXLiveConstants.RENDER_ROTATION_PORTRAIT;
        homeOrientation = TXLiveConstants.VIDEO_ANGLE_HOME_DOWN;
        switch (rotation) {
            case Surface.ROTATION_0:
                homeOrientation = TXLiveConstants.VIDEO_ANGLE_HOME_DOWN;
                break;
            case Surface.ROTATION_90:
                homeOrientation = TXLiveConstants.VIDEO_ANGLE_HOME_RIGHT;
                break;
            case Surface.ROTATION_180:
                homeOrientation = TXLiveConstants.VIDEO_ANGLE_HOME_UP;
                break;
            case Surface.ROTATION_270:
                homeOrientation = TXLiveConstants.VIDEO_ANGLE_HOME_LEFT;
                break;
        }
        if (null != recorder) {
            recorder.setHomeOrientation(homeOrientation);
            recorder.setRenderRotation(renderRotation);
        }
    }

    /**
     * Falls back to a config built with default settings when the extra is missing or has another
     * type. pageKey may be null.
     */
    private void readIntentExtras() {
        Serializable serializable = getIntent().getSerializableExtra("config");
        if (serializable instanceof RecordConfig) {
            config = (RecordConfig) serializable;
        } else {
            config = new RecordConfig.RecordConfigBuilder().build();
        }
        pageKey = getIntent().getStringExtra("pageKey");
    }

    //初始化
    @Override
    protected void postCreate(Bundle savedInstanceState) {
        super.postCreate(savedInstanceState);
        com.tencent.wegame.core.appbase.StatusBarUtil.makeStatusBarTransparent(this);
        EventBus.getDefault().register(this);
        setContentView(LayoutIds.activity_tcvideo_record);

        //加载Licence
        loadLicense();

        readIntentExtras();

        initViews();
    }

    /**
     * setupWindow has to come before super.onCreate; see setupWindow.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setupWindow();
        super.onCreate(savedInstanceState);
    }

    /**
     * For request code 100, any denied permission closes the screen; otherwise the recorder is set
     * up. An empty grantResults array skips the loop and still calls initRecorder.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    finish();
                    return;
                }
            }
            initRecorder();
        }
    }

    /**
     * Compares whole recorded seconds with the minimum duration in milliseconds. For example, a
     * minimum of 5000 becomes 5.0, so 4 s leaves confirm disabled and 5 s enables it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        boolean finishEnabled = recordedSeconds >= config.getMinDuration() / 1000.0f;
        controlPanel.setConfirmEnabled(finishEnabled);
    }

    /**
     * The front camera hides the bottom bar. The back camera shows it and clears the torch
     * selection, which matches torchOn being reset in switchCamera.
     */
    private void updateRecordButtons() {
        if (isFrontCamera) {
            controlPanel.setBottomBarVisible(false);
        } else {
            controlPanel.setBottomBarVisible(true);
            controlPanel.setTorchSelected(false);
        }
    }

    /**
     * The recorder is set up only when record permissions are already held. Otherwise
     * onRequestPermissionsResult sets it up after permission is granted.
     */
    @Override
    public void onStart() {
        super.onStart();
        updateHomeOrientation();
        if (PermissionHelper.hasRecordPermissions(this)) {
            initRecorder();
        }
    }

    /**
     * Stopping the preview and clearing the flag makes the next onStart restart the camera.
     * Pausing rather than stopping keeps the recorded parts for when the user returns.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (null != recorder) {
            recorder.stopCameraPreview();
            recorderInitialized = false;
        }
        if (status == RecordStatus.RECORD_STATUS_RECORDING) {
            pauseRecording();
        }
        if (null != recorder) {
            recorder.pauseBGM();
        }
    }

    /**
     * The listener is detached before release so that no callback reaches this destroyed activity.
     * All parts are deleted, and audio focus and the orientation sensor are released.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        controlPanel.resetRecordButton();
        if (null != recorder) {
            recorder.stopBGM();
            recorder.stopCameraPreview();
            recorder.setVideoRecordListener(null);
            recorder.getPartsManager().deleteAllParts();
            recorder.release();
            recorder = null;
            recorderInitialized = false;
        }
        abandonAudioFocus();
        if (orientationListener != null) {
            orientationListener.disable();
        }
    }

    /**
     * Any CloudVideoPageRecord posted on the default bus closes this recording screen.
     */
    @Subscribe
    public void onRecordSuccessEvent(CloudVideoPageRecord record) {
        finish();
    }

    //录制相关回调
    private TXRecordCommon.ITXVideoRecordListener recordListener = new TXRecordCommon.ITXVideoRecordListener() {
        @Override
        public void onRecordEvent(int event, Bundle bundle) {
            CloudPlayerLogger.instance.debug(TAG, "onRecordEvent event id = " + event);
            // Only event ids 1, 3 and 4 change the UI: 1 resets the record button on the panel,
            // and 3 and 4 show toasts. Any other id is only logged.
            if (event == 1) {
                controlPanel.onRecordStop();
            } else if (event == 3) {
                ToastUtil.showToast(ResourceUtils.getString(StringResourceIds.t_c_video_record_activity_1));
            } else if (event == 4) {
                ToastUtil.showToast(ResourceUtils.getString(StringResourceIds.t_c_video_record_activity_2));
            }
        }

        @Override
        public void onRecordProgress(long milliSecond) {
            // For example, 4600 ms gives sec = 4.6, so recordedSeconds becomes 5, while with a
            // 5000 ms minimum finishEnable is false, because the comparison here uses the
            // unrounded seconds.
            float sec = milliSecond / 1000.f;
            recordedSeconds = Math.round(sec);
            String duration = formatDuration(milliSecond);
            boolean finishEnable = sec >= (float)config.getMinDuration()/1000;
            controlPanel.updateRecordLabel((int)milliSecond, duration, finishEnable);
        }

        // Formats the elapsed milliseconds as a Date in the default locale with minutes and
        // seconds only, so 75000 ms gives 01:15 and minutes wrap after 59.
        public String formatDuration(long milliSecond) {
            SimpleDateFormat sdf = new SimpleDateFormat("mm:ss", Locale.getDefault());
            return sdf.format(new Date(milliSecond));
        }

        // A negative retCode takes the failure path. Any other value stores the duration and moves
        // on to saving and the preview page.
        @Override
        public void onRecordComplete(TXRecordCommon.TXRecordResult result) {
            recordResult = result;
            CloudPlayerLogger.instance.info(TAG, "onRecordComplete, result retCode = " + recordResult.retCode + ", descMsg = " + recordResult.descMsg + ", videoPath + " + recordResult.videoPath + ", coverPath = " + recordResult.coverPath);
            if (recordResult.retCode < 0) {
                controlPanel.hideRecordButtons();
                status = RecordStatus.RECORD_STATUS_INIT;
                // The label shows the seconds already held in parts, truncated: 7500 ms becomes 7
                // and displays as 00:07.
                int secondDuration = recorder == null ? 0 : (int) (recorder.getPartsManager().getDuration() / 1000);
                controlPanel.setRecordLabel(String.format(Locale.CHINA, "00:%02d", secondDuration));
                Toast.makeText(getApplicationContext(), ResourceUtils.getString(StringResourceIds.record_err_tips_2, recordResult.descMsg), Toast.LENGTH_SHORT).show();
                loadingView.dismiss();
            } else {
                //录制成功
                controlPanel.showRecordButtons();
                // Leaving the status at PAUSE means a later back press with recorded time asks
                // before discarding.
                status = RecordStatus.RECORD_STATUS_PAUSE;
                if (recorder != null) {
                    recordDuration = recorder.getPartsManager().getDuration();
                }
                // For a non-zero record orientation, onRecordFinished is posted through a
                // background executor back to the main thread, so it runs on a later main-thread
                // turn rather than inside this callback.
                if (recordOrientation != 0) {
                    AppExecutors.getInstance().execute2(new Runnable() {
                        @Override
                        public void run() {
                            MainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    onRecordFinished();
                                }
                            });
                        }
                    });
                } else {
                    onRecordFinished();
                }
            }
        }
    };

    /**
     * Depends on recordResult and recordDuration, which onRecordComplete set just before. The
     * preview opens even if the gallery insert failed.
     */
    private void onRecordFinished() {
        saveVideoToGallery(recordResult.videoPath, recordResult.coverPath, recordDuration);
        loadingView.dismiss();
        openPreviewPage();
    }

    /**
     * A missing file skips the gallery entry. Any exception during the insert is printed and
     * ignored, so the caller continues to the preview.
     */
    private void saveVideoToGallery(String videoPath, String coverPath, long durationMs) {
        File file = new File(videoPath);
        if (!file.exists()) {
            return;
        }

        try {
            ContentValues values = buildVideoValues(file);
            long currentTime = System.currentTimeMillis();
            values.put(MediaStore.Video.Media.DATE_TAKEN, currentTime);
            values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
            values.put(MediaStore.Video.Media.DURATION, durationMs);
            getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);

            insertThumbnail(file.getPath(), coverPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Title and display name are both the file name. DATA holds the absolute path, which
     * insertThumbnail later matches to find this row.
     */
    private static ContentValues buildVideoValues(File file) {
        ContentValues values = new ContentValues();
        long currentTime = System.currentTimeMillis();
        values.put(MediaStore.Video.Media.TITLE, file.getName());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Video.Media.DATE_MODIFIED, currentTime);
        values.put(MediaStore.Video.Media.DATE_ADDED, currentTime);
        values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Video.Media.SIZE, file.length());
        return values;
    }

    /**
     * Looks up the media row whose DATA equals the video path and registers the cover image as its
     * mini thumbnail. If there is no match, nothing is inserted, and with several matches only the
     * first is used.
     */
    private void insertThumbnail(String videoPath, String posterPath) {
        ContentResolver resolver = getContentResolver();
        Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] projections = new String[]{MediaStore.Video.Media._ID};
        String where = String.format("%s = ?", MediaStore.Video.Media.DATA);
        String[] args = new String[]{videoPath};
        Cursor cursor = resolver.query(videoUri, projections, where, args, null);
        if (cursor == null) {
            return;
        }
        if (cursor.moveToFirst()) {
            String id = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID));
            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Thumbnails.DATA, posterPath);
            values.put(MediaStore.Video.Thumbnails.VIDEO_ID, id);
            values.put(MediaStore.Video.Thumbnails.KIND, MediaStore.Video.Thumbnails.MINI_KIND);

            // 只读取封面尺寸，不解码像素
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(posterPath, options);
            // Size columns are added only when the bounds decode succeeds, so a missing or
            // unreadable cover still inserts the thumbnail row without width and height.
            if (options.outWidth > 0 && options.outHeight > 0) {
                values.put(MediaStore.Video.Thumbnails.WIDTH, options.outWidth);
                values.put(MediaStore.Video.Thumbnails.HEIGHT, options.outHeight);
            }
            resolver.insert(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, values);
        }
        // Reached only with a non-null cursor, because the null case returned earlier.
        cursor.close();
    }

    //单指手势以及变焦监听
    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX,
                               float velocityY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }
    };


    /**
     * Returning false from onScale keeps the detector's scale factor cumulative from the start of
     * the gesture, which is why the code adds differences against lastScaleFactor. For example,
     * with maxZoom 30 and zoomFactor 0.2, a factor going from 1.0 to 1.1 adds 0.1, giving 0.3 and
     * setZoom(9).
     */
    private ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleGestureDetector.OnScaleGestureListener() {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            int maxZoom = recorder.getMaxZoom();
            // A maximum of 0 means the camera offers no zoom steps, so the gesture is ignored.
            if (maxZoom == 0) {
                CloudPlayerLogger.instance.info(TAG, "camera not support zoom");
                return false;
            }

            float ds = detector.getScaleFactor() - lastScaleFactor;
            zoomFactor += ds;
            lastScaleFactor = detector.getScaleFactor();

            if (zoomFactor < 0) {
                zoomFactor = 0;
            }

            if (zoomFactor > 1) {
                zoomFactor = 1;
            }

            int zoomRatio = Math.round(zoomFactor * maxZoom);
            recorder.setZoom(zoomRatio);

            return false;
        }

        // Stores the starting factor so that the first onScale adds only real movement. Returning
        // true lets the detector deliver onScale calls.
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            lastScaleFactor = detector.getScaleFactor();
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {

        }
    };

    //跳转预览页
    private void openPreviewPage() {
        // Only return codes 0, 1 and 2 open the preview. Any other result leaves the user on this
        // screen with the loading dialog already dismissed.
        if (recordResult != null && (recordResult.retCode == 0
                || recordResult.retCode == 2
                || recordResult.retCode == 1)) {
            VideoPreviewInfo videoPreviewInfo = new VideoPreviewInfo();
            videoPreviewInfo.setRotation(3);
            videoPreviewInfo.setBitrate(recordResult.retCode);
            videoPreviewInfo.setTitle(recordResult.descMsg);
            videoPreviewInfo.setVideoPath(recordResult.videoPath);
            videoPreviewInfo.setCoverPath(recordResult.coverPath);
            videoPreviewInfo.setDuration(recordDuration);
            videoPreviewInfo.setVideoType(RotationUtils.degreesToRotation(recordOrientation));
            CloudPlayerLogger.instance.debug(TAG, "startPreview(), setScreenOrientation()=" + RotationUtils.degreesToRotation(recordOrientation));
            int resolution = 0;
            // Quality values 0, 1 and 2 pass through unchanged, and any other value, including a
            // custom quality, maps to 1.
            switch (config.getQuality().getValue()) {
                case 0:
                    resolution = 0;
                    break;
                case 1:
                    resolution = 1;
                    break;
                case 2:
                    resolution = 2;
                    break;
                default:
                    resolution = 1;
                    break;
            }
            videoPreviewInfo.setWidth(resolution);

            // Reads the page key from the Intent again, shadowing the field. The trace event gets
            // a position property only when the key is non-empty.
            String pageKey = getIntent().getStringExtra("pageKey");

            Properties props = new Properties();
            if (!TextUtils.isEmpty(pageKey)) {
                props.setProperty("position", pageKey);
            }
            ServiceLocator.getService(ReportServiceProtocol.class).traceEvent(this, "14001011", props);

            WeGameVideoPreviewActivity.start(this, videoPreviewInfo, config, pageKey);
        }
    }

    /**
     * Recording resumes into a new part, and audio focus is taken so that a later focus loss
     * pauses it.
     */
    private void resumeRecording() {
        controlPanel.hideRecordButtons();
        status = RecordStatus.RECORD_STATUS_RECORDING;
        if (recorder != null) {
            recorder.resumeRecord();
        }
        requestAudioFocus();
    }

    /**
     * Also called from the audio-focus listener, so it can run while already paused. Showing the
     * buttons there again has no further effect.
     */
    private void pauseRecording() {
        controlPanel.showRecordButtons();
        status = RecordStatus.RECORD_STATUS_PAUSE;
        if (recorder != null) {
            recorder.pauseRecord();
        }
        abandonAudioFocus();
    }

    /**
     * The status becomes INIT at once, while the real result arrives later through
     * onRecordComplete, which sets it to PAUSE on success or keeps INIT on failure.
     */
    private void stopRecording() {
        if (recorder != null) {
            recorder.stopBGM();
            recorder.stopRecord();  //真正的结束录像在此
        }
        status = RecordStatus.RECORD_STATUS_INIT;
        abandonAudioFocus();
    }

    /**
     * A new camera starts with the torch off. isFrontCamera is also read by initRecorder the next
     * time the preview starts.
     */
    private void switchCamera() {
        isFrontCamera = !isFrontCamera;
        torchOn = false;
        updateRecordButtons();
        if (recorder != null) {
            CloudPlayerLogger.instance.info(TAG, "switchCamera = " + isFrontCamera);
            recorder.switchCamera(isFrontCamera);
        }
    }

    /**
     * torchOn mirrors the torch and the panel selection. switchCamera resets it to false.
     */
    private void toggleTorch() {
        if (torchOn) {
            recorder.toggleTorch(false);
            controlPanel.setTorchSelected(false);
        } else {
            recorder.toggleTorch(true);
            controlPanel.setTorchSelected(true);
        }
        torchOn = !torchOn;
    }

    /**
     * Clicks within 200 ms of the last accepted click are dropped. For example, clicks at 0 ms and
     * 150 ms act once, and a click at 250 ms acts again. In PAUSE, a session with no saved parts
     * starts fresh with a new file instead of resuming.
     */
    private void onRecordButtonClick() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < 200) {
            return;
        }
        if (status == RecordStatus.RECORD_STATUS_INIT) {
            startRecording();  //开始录像
        } else if (status == RecordStatus.RECORD_STATUS_RECORDING) {
            pauseRecording();
        } else if (status == RecordStatus.RECORD_STATUS_PAUSE) {
            if (recorder.getPartsManager().getPartsPathList().size() == 0) {
                startRecording();
            } else {
                resumeRecording();
            }
        }
        lastClickTime = currentTime;
    }


    /**
     * Called only when the rounded angle changes. computeScreenOrientation also switches the
     * control layout.
     */
    private void refreshOrientation() {
        applyRequestedOrientation();
    }

    private void applyRequestedOrientation() {
        setRequestedOrientation(computeScreenOrientation());
    }

    /**
     * The flag keeps the camera preview from being started twice between onStart and
     * onRequestPermissionsResult. onStop clears it so that the preview restarts after returning.
     */
    private void initRecorder() {
        if (recorderInitialized) {
            return;
        }
        recorderInitialized = true;
        recorder = TXUGCRecord.getInstance(getApplicationContext());
        /* 不设置监听的话onRecordComplete 不被触发 */
        recorder.setVideoRecordListener(recordListener);

        //录制参数设置
        recorder.setHomeOrientation(homeOrientation);
        recorder.setRenderRotation(renderRotation);
        CloudPlayerLogger.instance.debug("AAAA", "setHomeOrientation =" + homeOrientation + "  setRenderRotation= " + renderRotation);

        // Any quality other than SELF uses the preset simple config. SELF takes resolution,
        // bitrate, key-frame interval and frame rate from config.
        if (config.getQuality() != VideoQuality.SELF) {
            //优先使用画质
            TXRecordCommon.TXUGCSimpleConfig simpleConfig = new TXRecordCommon.TXUGCSimpleConfig();
            simpleConfig.videoQuality = config.getQuality().getValue();
            simpleConfig.minDuration = config.getMinDuration();
            simpleConfig.maxDuration = config.getMaxDuration();
            simpleConfig.isFront = isFrontCamera;
            simpleConfig.needEdit = false;
            recorder.setRecordSpeed(config.getAudioChannels());
            recorder.startCameraSimplePreview(simpleConfig, previewView);
            recorder.setAspectRatio(config.getRatio().getValue());
        } else {
            TXRecordCommon.TXUGCCustomConfig customConfig = new TXRecordCommon.TXUGCCustomConfig();
            customConfig.videoResolution = config.getResolution().getValue();
            customConfig.minDuration =  config.getMinDuration();
            customConfig.maxDuration =  config.getMaxDuration();
            customConfig.videoBitrate = config.getVideoBitrate();
            customConfig.videoGop = config.getKeyFrameInterval();
            customConfig.videoFps = config.getFrameRate();
            customConfig.isFront = isFrontCamera;
            customConfig.needEdit = false;
            recorder.setRecordSpeed(config.getAudioChannels());
            recorder.startCameraCustomPreview(customConfig, previewView);
            recorder.setAspectRatio(config.getRatio().getValue());
        }
        // Applies the values held in beautyParams, which start from a freshly constructed
        // RecordParams, after the preview has started.
        recorder.setBeautyDepth(beautyParams.initialIndex, beautyParams.maxPages, beautyParams.columns, beautyParams.spacing);
        recorder.setFaceScaleLevel(beautyParams.recordHeight);
        recorder.setEyeScaleLevel(beautyParams.recordWidth);
        recorder.setFilter(beautyParams.thumbnail);
        recorder.setGreenScreenFile(beautyParams.path, true);
        recorder.setMotionTmpl(beautyParams.title);
        recorder.setFaceShortLevel(beautyParams.durationMillis);
        recorder.setFaceVLevel(beautyParams.frameCount);
        recorder.setChinLevel(beautyParams.offsetY);
        recorder.setNoseSlimLevel(beautyParams.offsetX);
    }

    /**
     * The manager and listener are created once and reused, so abandonAudioFocus passes the same
     * listener. Any focus change other than a full gain pauses recording, and failures are only
     * printed.
     */
    private void requestAudioFocus() {

        if (audioManager == null) {
            audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        }

        if (audioFocusListener == null) {
            audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    try {
                        CloudPlayerLogger.instance.info(TAG, "requestAudioFocus, onAudioFocusChange focusChange = " + focusChange);

                        if (focusChange != AudioManager.AUDIOFOCUS_GAIN) {
                            pauseRecording();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
        }

        try {
            audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Angles of 0 and 180 report portrait, and 90 and 270 report landscape, based on the angle
     * captured just before recording starts.
     */
    private void reportRecordStart() {
        Properties props = new Properties();
        props.setProperty("source", pageKey);
        if (currentDegree == 0 || currentDegree == 180) {
            props.setProperty("orientation", "portrait");
        } else {
            props.setProperty("orientation", "landscape");
        }
        ServiceLocator.getService(ReportServiceProtocol.class).traceEvent(this, "14001010", props);
    }

    /**
     * Captures the orientation and locks the sensor before starting. It fetches the recorder here
     * when onStart had not set it up. Status becomes RECORDING and audio focus is taken only after
     * startRecord returns 0.
     */
    private void startRecording() {
        controlPanel.hideRecordButtons();
        recordOrientation = currentDegree;
        recordStarted = true;
        reportRecordStart();
        if (recorder == null) {
            recorder = TXUGCRecord.getInstance(getApplicationContext());
        }

        String finalCustomVideoPath = createVideoOutputPath();
        // The cover path reuses the video name with a jpg extension, for example TXUGC_<stamp>.mp4
        // becomes TXUGC_<stamp>.jpg.
        String finalCustomVideoCoverPath = finalCustomVideoPath.replace(".mp4", ".jpg");
        recorder.setVideoRecordListener(recordListener);
        //真正开始录像在此
        int result = recorder.startRecord(finalCustomVideoPath, finalCustomVideoCoverPath);
        // On failure the listener is detached before stopRecord, so this attempt produces no
        // onRecordComplete. The listener is attached again at the start of the next attempt.
        if (result != 0) {
            // Code -4 has its own message. Other non-zero codes are shown inside the generic error
            // text.
            if (result == -4) {
                Toast.makeText(this, ResourceUtils.getString(StringResourceIds.t_c_video_record_activity), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, ResourceUtils.getString(StringResourceIds.record_err_tips, result), Toast.LENGTH_SHORT).show();
            }
            recorder.setVideoRecordListener(null);
            recorder.stopRecord();
            return;
        }
        status = RecordStatus.RECORD_STATUS_RECORDING;
        requestAudioFocus();
    }

    /**
     * Does nothing until requestAudioFocus has created both the manager and the listener.
     */
    private void abandonAudioFocus() {
        try {
            if (audioManager != null && audioFocusListener != null) {
                audioManager.abandonAudioFocus(audioFocusListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the calling activity's hash code, as a decimal string, as the page key.
     */
    public static void launch(Activity activity) {
        RecordConfig config = new RecordConfig.RecordConfigBuilder()
                .build();
        launchWithPageKeyAndConfig(activity, Integer.toString(activity.hashCode()), config);
    }

    public static void launchWithPageKey(Activity activity, String key) {
        RecordConfig config = new RecordConfig.RecordConfigBuilder()
                .build();
        launchWithPageKeyAndConfig(activity, key, config);
    }

    public static void launchWithConfig(Activity activity, RecordConfig config) {
        // Passes an empty page key, so openPreviewPage adds no position property to its trace
        // event.
        launchWithPageKeyAndConfig(activity, "", config);
    }

    /**
     * The extra names "config" and "pageKey" must match the ones readIntentExtras and
     * openPreviewPage read.
     */
    public static void launchWithPageKeyAndConfig(Activity activity, String key, RecordConfig config) {
        Intent intent = new Intent(activity, TCVideoRecordActivity.class);
        intent.putExtra("config", config);
        intent.putExtra("pageKey", key);
        activity.startActivity(intent);
    }
}
