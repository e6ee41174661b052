/*
 * Drives a two-phase junk-file screen: a scan starts 150 ms after the view is created, and the
 * action button then cleans, retries, or leaves, depending on the status enum. RomManager reports
 * progress through listeners that only store numbers in scanSize, progress and junkSize. Two
 * runnables, repeating every 200 ms on the main handler, read those fields and redraw the main
 * size text. Each status change goes through updateUi, which posts to the main handler and sets
 * the button, the tips and the Lottie frame range for that status. onDestroy cancels whichever
 * scan or clean is running and removes both pending runnables.
 */
package com.tencent.bootuphelper.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.bootuphelper.CleanFileActivity;
import com.tencent.bootuphelper.logic.LaunchData;
import com.tencent.bootuphelper.logic.RomManager;
import com.tencent.bootuphelper.logic.UpdateChecker;
import com.tencent.wegame.appbase.WGFragment;
import com.tencent.wegame.core.AppContextHolder;
import com.tencent.wegame.core.ads.ToastUtil;
import com.tencent.wegame.core.update.threadpool.MainHandler;

import app.events.EventDispatcher;
import app.events.EventListener2;
import app.events.EventType;
import app.events.ListenerRegistry;
import com.common.util.pkg.PackageUtil;
import app.log3.AppLog;
import app.resource.string.LayoutIds;
import app.resource.string.RawIds;
import app.resource.string.StringResources;
import app.resource.string.ViewIds;
import com.common.clean.RomCleaner;

import java.io.Serializable;
import java.util.Properties;

public class CleanFileFragment extends WGFragment {

    LottieAnimationView scanAnim;
    private TextView spaceInfoView;
    private TextView tipsView;
    private TextView mainInfoView;
    private TextView actionButton;
    private LottieAnimationView actionAnim;
    /**
     * Set by the first playActionAnim(true) call, so the button animation is loaded and configured
     * only once; later calls just play it again.
     */
    private boolean animStarted;
    /**
     * Lets setUserVisibleHint restart a scan only after onViewCreated has bound the views.
     */
    private boolean viewReady;
    private LaunchData launchData;
    private ListenerRegistry eventManager;

    /**
     * Each transition assigns status first and then calls updateUi, which reads status when its
     * posted block runs.
     */
    CleanStatus status = null;

    private View.OnClickListener clickListener = view -> {
        if (view.getId() == ViewIds.action) {
            onActionClick();
        }
    };

    private EventListener2 eventListener = (event, param) -> {
        switch (event) {
            case ON_PROFILE_GAME_INFO_CHANGE:
                MainHandler.post(() -> {
                    // Only the storage text is refreshed; no new scan is started for the new
                    // launch data.
                    launchData = (LaunchData) param;
                    updateSpaceInfo();
                });
                break;
        }
    };

    private void onActionClick() {
        Log.i("scopetest", "doAction " + (status != null ? status.toString() : " status Null"));
        // status stays null until startScan runs 150 ms after the view is created; a tap before
        // then does nothing.
        if (status == null) {
            return;
        }
        switch (status) {
            // A finished scan and a failed clean both lead to a clean, while a failed scan runs
            // the scan again.
            case SCANNED_FINISHED:
                startClean();
                Properties properties = UpdateChecker.buildProperties(getContext(), launchData);
                if (null == properties) {
                    properties = new Properties();
                }
                properties.put("junkSize", junkSize);
                break;
            case CLEAN_FAILED:
                startClean();
                break;
            case SCANNED_FAILED:
                startScan();
                break;
            // The hosting activity is finished only when it is CleanFileActivity; when the
            // fragment sits in another host, only the switch-to-main event is sent.
            case CLEAN_FINISHED:
                EventDispatcher.getInstance().dispatch(EventType.ON_PROFILE_SWITCH_MAIN, null);
                Activity activity = getActivity();
                if (activity instanceof CleanFileActivity) {
                    activity.finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Holds the junk bytes reported so far during a scan; -1 tells scanProgressTask to stop
     * rescheduling itself.
     */
    private long scanSize;
    private int progress;
    /**
     * Holds the cleanable bytes found by the last scan; cleanProgressTask uses it to show how much
     * junk remains during cleaning.
     */
    private long junkSize;

    private void startClean() {
        status = CleanStatus.CLEANING;
        updateUi(0);
        RomManager.getInstance().startRomClean(new RomCleaner.CleanListener() {
            @Override
            public void onCleanFinished(long cleaned) {
                // The value is kept before junkSize is zeroed below, so canCleanSize still reports
                // the scan result.
                long junkSizeBefore = junkSize;
                // stop progress broadcast first
                MainHandler.getHandler().removeCallbacks(cleanProgressTask);
                // Zeroing these makes any progress task that still runs skip drawing and stop
                // rescheduling.
                progress = 0;
                junkSize = 0;
                // The status only becomes CLEAN_FINISHED after 500 ms; taps during that window
                // still see CLEANING and fall through to the default case.
                MainHandler.getHandler().postDelayed(() -> {
                    status = CleanStatus.CLEAN_FINISHED;
                    updateUi(cleaned);
                }, 500);

                Properties params = UpdateChecker.buildProperties(AppContextHolder.getContext(), launchData);
                if (params == null) {
                    params = new Properties();
                }
                params.put("cleanedSize", cleaned);
                params.put("canCleanSize", junkSizeBefore);

                AppLog.logInfo("CleanFileFragment", "clean finished: success");
            }

            @Override
            public void onCleanProgress(int percent, String msg) {
                // Only stores the percent; cleanProgressTask reads it on the main handler.
                progress = percent;
            }

            @Override
            public void onCleanFailed(int errorCode, String msg) {
                MainHandler.getHandler().removeCallbacks(cleanProgressTask);
                progress = 0;
                junkSize = 0;
                // Unlike a finished clean, a failure switches the status at once, with no delay.
                status = CleanStatus.CLEAN_FAILED;
                updateUi(0);

                MainHandler.post(() -> {
                    ToastUtil.showToast(msg);
                });
                AppLog.logInfo("CleanFileFragment", "clean finished: failure");
            }
        });

        // Removing before posting keeps only one chain of the task pending when a clean is retried
        // after a failure.
        MainHandler.getHandler().removeCallbacks(cleanProgressTask);
        MainHandler.getHandler().postDelayed(cleanProgressTask, 200);
    }

    private void startScan() {
        System.currentTimeMillis();
        status = CleanStatus.SCANNING;
        updateUi(0);
        RomManager.getInstance().startRomScan(new RomCleaner.ScanListener() {
            @Override
            public void onScanFinished(long cleanable) {
                // set scan size to -1, so that the scan progress task stops
                MainHandler.getHandler().removeCallbacks(scanProgressTask);
                scanSize = -1;
                junkSize = cleanable;
                // The SCANNED_FINISHED status is set after the same 500 ms delay, so until then
                // the button stays in its scanning state.
                MainHandler.getHandler().postDelayed(() -> {
                    status = CleanStatus.SCANNED_FINISHED;
                    updateUi(cleanable);
                }, 500);

                AppLog.logInfo("CleanFileFragment", "scan finished: success");
            }

            @Override
            public void onScanProgress(int percent, long junkSizeFound, String msg) {
                // Only stores the bytes found so far; scanProgressTask shows them on its next run.
                scanSize = junkSizeFound;
            }

            @Override
            public void onScanFailed(int errorCode, String msg) {
                MainHandler.getHandler().removeCallbacks(scanProgressTask);
                scanSize = -1;
                junkSize = 0;
                status = CleanStatus.SCANNED_FAILED;
                updateUi(0);

                MainHandler.post(() -> {
                    ToastUtil.showToast(msg);
                });
                AppLog.logInfo("CleanFileFragment", "scan finished: failure");
            }
        });
        MainHandler.getHandler().removeCallbacks(scanProgressTask);
        MainHandler.getHandler().postDelayed(scanProgressTask, 200);
    }

    private Runnable cleanProgressTask = new Runnable() {
        @Override
        public void run() {
            // The chain continues only while both values are positive; if a run sees progress
            // still at 0, it posts nothing further and the text stays as it is.
            if (progress > 0 && junkSize > 0) {
                mainInfoView
                        .setText(formatSizeSpan((long) ((100 - progress) * 1.0f / 100 * junkSize)));

                if (progress < 100) {
                    MainHandler.getHandler().postDelayed(this, 200);
                }
            }
        }
    };

    private Runnable scanProgressTask = new Runnable() {
        @Override
        public void run() {
            // The loop ends once scanSize is set to -1 by a finished or failed scan; until then it
            // redraws every 200 ms.
            if (scanSize >= 0) {
                mainInfoView.setText(formatSizeSpan(scanSize));
                tipsView.setText(StringResources.junk_files);
                MainHandler.getHandler().postDelayed(this, 200);
            }
        }
    };

    /**
     * Prefers the cached launch data, falls back to the arguments (caching what it finds), and
     * returns 0 when neither holds any.
     */
    private long getRequiredSize() {
        if (launchData != null) {
            return launchData.needRom;
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            Serializable serializable = bundle.getSerializable("LaunchData");
            if (serializable instanceof LaunchData) {
                launchData = (LaunchData) serializable;
                return launchData.needRom;
            }
        }

        return 0;
    }

    private void initData() {
        Log.i("scopetest", "initData");
        if (launchData == null) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                Serializable serializable = bundle.getSerializable("LaunchData");
                if (serializable instanceof LaunchData) {
                    launchData = (LaunchData) serializable;
                }
            }
        }

    }

    private void initScanAnim() {
        scanAnim.setImageAssetsFolder("images/scanfileimages/");
        scanAnim.setAnimation(RawIds.assistant_scan_radar_lottie);
        scanAnim.useHardwareAcceleration();
        scanAnim.enableMergePathsForKitKatAndAbove(true);
    }

    private void updateSpaceInfo() {
        Context context = AppContextHolder.getContext();
        // The required-space text is shown only when the launch data names a version code above
        // the installed package's; otherwise only the remaining space is shown.
        if (launchData != null && launchData.versionCode > PackageUtil.getVersionCode(context, launchData.pkg)) {
            spaceInfoView.setText(context
                    .getString(StringResources.storage_require_info, formatSize(getRequiredSize()),
                            formatSize(RomManager.getInstance().getAvailableRom())));
        } else {
            spaceInfoView.setText(context.getString(StringResources.storage_remain,
                    formatSize(RomManager.getInstance().getAvailableRom())));
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.fragment_clean_file, null);
    }

    @Override
    public void onDestroy() {
        Log.i("scopetest", "onDestroy");
        if (scanAnim != null) {
            if (scanAnim.isAnimating()) {
                scanAnim.cancelAnimation();
            }
        }

        if (eventManager != null) {
            eventManager.unregisterAll();
            eventManager = null;
        }
        // Cancels whichever operation matches the current phase; the other statuses have nothing
        // running.
        if (status == CleanStatus.SCANNING) {
            RomManager.getInstance().cancelRomScan();
        } else if (status == CleanStatus.CLEANING) {
            RomManager.getInstance().cancelRomClean();
        }
        MainHandler.getHandler().removeCallbacks(cleanProgressTask);
        MainHandler.getHandler().removeCallbacks(scanProgressTask);
        scanAnim.clearAnimation();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        Log.i("scopetest", "onResume");
        super.onResume();
        // The scan animation is resumed under the same condition onStop pauses it, scanning or
        // cleaning only.
        if (status == CleanStatus.SCANNING || status == CleanStatus.CLEANING) {
            if (scanAnim != null) {
                scanAnim.resumeAnimation();
            }
        }
    }

    @Override
    public void onStop() {
        Log.i("scopetest", "onStop");
        super.onStop();
        if (status == CleanStatus.SCANNING || status == CleanStatus.CLEANING) {
            if (scanAnim != null && scanAnim.isAnimating()) {
                scanAnim.pauseAnimation();
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Log.i("scopetest", "onCreate");
        super.onViewCreated(view, savedInstanceState);
        actionButton = view.findViewById(ViewIds.action);
        scanAnim = view.findViewById(ViewIds.scan_anim);
        spaceInfoView = view.findViewById(ViewIds.space_info);
        tipsView = view.findViewById(ViewIds.tips);
        mainInfoView = view.findViewById(ViewIds.main_info);
        actionAnim = view.findViewById(ViewIds.action_anim);

        viewReady = true;

        initData();
        initScanAnim();
        actionButton.setOnClickListener(clickListener);
        updateSpaceInfo();

        // The first scan is posted 150 ms later rather than run here.
        MainHandler.getHandler().postDelayed(() -> {
            startScan();
        }, 150);

        eventManager = new ListenerRegistry();
        eventManager.register(EventType.ON_PROFILE_GAME_INFO_CHANGE, eventListener);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Log.i("scopetest", "setUserVisibleHint");
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible after a scan has ended, successfully or not, starts a fresh scan; while
        // scanning, cleaning, or after a clean, nothing restarts.
        if (isVisibleToUser && viewReady) {
            if (status == CleanStatus.SCANNED_FAILED
                    || status == CleanStatus.SCANNED_FINISHED) {
                startScan();
            }
        }
    }

    private void updateUi(long cleanableSize) {
        // Everything runs in a block posted to the main handler, and status is read when that
        // block runs, not when updateUi is called, so a later status assignment wins.
        MainHandler.post(() -> {
            Enum<CleanStatus> status1 = status;
            Log.i("scopetest", status1 != null?status1.toString(): " status Null");
            Enum<CleanStatus> status2 = status;
            AppLog.logInfo("CleanFileFragment", status2 != null?status2.toString(): " status Null");
            switch (status) {
                case SCANNING:
                    actionButton.setEnabled(false);
                    actionButton.setText(StringResources.scanning_junk_files);
                    tipsView.setText("");
                    mainInfoView.setText("");
                    // Frames 0 to 119 loop while scanning. Cleaning then plays once from 120 plus
                    // the current frame up to 239, so stopping at frame 50 starts it at 170. A
                    // finished clean plays frames 240 to 310.
                    playScanAnim(0, 119, true);
                    playActionAnim(false);
                    break;
                case SCANNED_FAILED:
                    scanAnim.pauseAnimation();
                    actionButton.setEnabled(true);
                    actionButton.setText(StringResources.try_scan);

                    mainInfoView.setText(formatSizeSpan(0));
                    tipsView.setText(StringResources.scan_failed_tips);
                    playActionAnim(true);
                    break;
                case SCANNED_FINISHED:
                    scanAnim.pauseAnimation();
                    actionButton.setEnabled(true);
                    actionButton.setText(StringResources.cleanup_safely);

                    mainInfoView.setText(formatSizeSpan(cleanableSize));
                    tipsView.setText(StringResources.junk_files);
                    playActionAnim(true);

                    break;
                case CLEANING:
                    actionButton.setText(StringResources.cleaning);
                    actionButton.setEnabled(false);

                    CleanAnimationListener cleanAnimationListener = new CleanAnimationListener(this);
                    scanAnim.addAnimatorUpdateListener(cleanAnimationListener);
                    playScanAnim(120 + scanAnim.getFrame(), 239, false);
                    playActionAnim(false);
                    break;
                case CLEAN_FAILED:
                    actionButton.setEnabled(true);
                    actionButton.setText(StringResources.try_clean);

                    tipsView.setText(StringResources.clean_failed_tips);
                    playActionAnim(true);
                    break;
                case CLEAN_FINISHED:
                    actionButton.setEnabled(true);
                    actionButton.setText(StringResources.ok);
                    mainInfoView.setText("");
                    playScanAnim(240, 310, false);

                    updateSpaceInfo();

                    Context context = AppContextHolder.getContext();
                    long requiredSize = getRequiredSize();
                    // The insufficient-space tip and its event appear only when available space is
                    // still below needRom and UpdateChecker reports an update for the launch data.
                    if (RomManager.getInstance().getAvailableRom() < requiredSize
                            && UpdateChecker.isUpdateAvailable(context, launchData)) {
                        // 展示空间不足布局
                        tipsView.setText(StringResources.insufficient_tips);
                        EventDispatcher.getInstance()
                                .dispatch(EventType.ON_PROFILE_NONE_ENOUGH_STORAGE, null);

                    } else {
                        // 不展示空间不足布局
                        tipsView.setText("");
                    }

                    playActionAnim(true);
                    break;
                default:
                    break;
            }
        });
    }

    private SpannableString formatSizeSpan(long size) {
        String unit;
        double showSize;
        // Sizes of at least 1 GiB show in GB, smaller ones in MB: 1610612736 bytes gives "1.5GB",
        // 524288 bytes gives "0.5MB", and 0 gives "0MB".
        if (size >= 1024 * 1024 * 1024) {
            unit = "GB";
            showSize = size * 1.0 / 1024 / 1024 / 1024;
        } else {
            unit = "MB";
            showSize = size * 1.0 / 1024 / 1024;
        }
        String sizeStr;
        if (Double.compare(showSize, 0) != 0) {
            sizeStr = String.format("%.1f", showSize);
        } else {
            sizeStr = "0";
        }

        SpannableString spannableString = new SpannableString(sizeStr + unit);
        // The 32 dp size span covers only the unit suffix, from the end of the number to the end
        // of the text.
        spannableString.setSpan(new AbsoluteSizeSpan(32, true), sizeStr.length(),
                spannableString.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * From 1 GiB up, the size has one decimal in GB. Between 100 MB and 1 GiB the decimals are
     * truncated, so 150.7 MB shows as "150MB". Below that, one decimal is kept, so 52428800 bytes
     * shows as "50.0MB".
     */
    private String formatSize(long size) {
        if (size >= 1024 * 1024 * 1024) {
            return String.format("%.1fGB", size * 1.0 / 1024 / 1024 / 1024);
        }

        double mb = size * 1.0 / 1024 / 1024;
        if (mb >= 100) {
            return String.format("%dMB", (long) mb);
        }

        return String.format("%.1fMB", size * 1.0 / 1024 / 1024);
    }

    private void playActionAnim(boolean should) {
        Log.i("scopetest", "playAction:" + animStarted);
        if (should) {
            actionAnim.setVisibility(View.VISIBLE);
            if (!animStarted) {
                animStarted = true;

                actionAnim.setAnimation(RawIds.assistant_button_clean);
                actionAnim.setRepeatMode(1);
                actionAnim.setRepeatCount(-1);
            }
            actionAnim.playAnimation();
        } else {
            // A false argument pauses the button animation and removes it from layout with GONE.
            actionAnim.pauseAnimation();
            actionAnim.setVisibility(View.GONE);
        }
    }

    /**
     * Pauses first so the new frame range and repeat count take effect from a stopped state; loop
     * repeats the range forever, otherwise it plays the range once.
     */
    final void playScanAnim(int start, int idle, boolean loop) {
        Log.i("scopetest", "playScanAnim " + start + " " + idle);
        scanAnim.pauseAnimation();
        scanAnim.setRepeatMode(1);
        scanAnim.setRepeatCount(loop ? -1 : 0);
        scanAnim.setMinAndMaxFrame(start, idle);
        scanAnim.playAnimation();
    }

    /**
     * Scanning ends in SCANNED_FINISHED or SCANNED_FAILED, and cleaning ends in CLEAN_FINISHED or
     * CLEAN_FAILED; onActionClick chooses the next phase from these end states.
     */
    static enum CleanStatus {
        SCANNING,
        SCANNED_FINISHED,
        SCANNED_FAILED,

        CLEANING,
        CLEAN_FINISHED,
        CLEAN_FAILED,
    }
}
