/*
 * Shows RAM use on a dashboard gauge, runs a memory clean on request, and can then launch the game
 * named in LaunchData. bindViews wires everything after the view is created, and refreshDashBoard
 * draws used RAM and the game's needed RAM on a 212-unit scale. Either button goes through a
 * usage-access check to MemoryCleaner. Its callback stores the freed bytes and posts
 * showCleanResult, which shows the result for 2 seconds, then restores the gauge and either waits
 * and launches the game or resets the button animation. The Lottie button uses frames 1–3 as a
 * rest pose, 0–80 while boosting and 81–109 as a loop. After a launch a kill task is scheduled
 * that onResume cancels.
 */
package com.tencent.bootuphelper.fragment;

import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.bootuphelper.logic.LaunchData;
import com.tencent.bootuphelper.logic.MemoryCleaner;
import com.tencent.bootuphelper.logic.UpdateChecker;
import com.tencent.bootuphelper.wiget.BaseLottieAnimView;
import com.tencent.bootuphelper.wiget.BulletDashBoardView;
import com.tencent.wegame.appbase.WGFragment;
import com.tencent.wegame.core.AppContextHolder;
import com.tencent.wegame.core.update.threadpool.MainHandler;
import com.tencent.wegame.core.util.AppExecutors;
import com.tencent.wegame.service.business.ReportServiceProtocol;

import com.common.clean.RamCleaner;
import app.log3.AppLog;
import app.resource.string.ColorRes;
import app.resource.string.LayoutIds;
import app.resource.string.RawIds;
import app.resource.string.StringResources;
import app.resource.string.ViewIds;
import app.service2.ServiceLocator;
import app.events.EventDispatcher;
import app.events.EventListener2;
import app.events.EventType;
import app.events.ListenerRegistry;
import com.common.util.pkg.PackageUtil;

import java.io.Serializable;
import java.util.Collections;
import java.util.Properties;

public class MemoryCleanFragmentV2 extends WGFragment {

    private BulletDashBoardView dashBoard = null;
    private TextView percentText = null;
    private FrameLayout boostStartButton = null;
    private TextView onlyBoostRamText = null;
    private TextView stateTipText = null;
    private BaseLottieAnimView boostAnimView = null;
    private TextView unitText = null;
    private TextView cleanStateText = null;
    /**
     * Keeps launchGame from running twice. It is cleared by openGameActivity and whenever the page
     * becomes visible again.
     */
    private boolean gameStarting = false;
    /**
     * Chosen by which button was tapped: true for the start button, false for the clean-only text.
     */
    private boolean startGameAfterClean = false;
    /**
     * Blocks both buttons from the start of a clean until the delayed step in showCleanResult
     * finishes, or until usage access turns out to be missing.
     */
    private boolean cleaning = false;
    /**
     * Set by resetBoostView; the update listener pauses the animation once at the first frame in
     * (0, 3] and then clears it.
     */
    private boolean animInitialized = false;
    /**
     * waitAndStartGame waits on this with a 2000 ms timeout before launching the game; no code in
     * this class calls notify on it.
     */
    private Object waitLock = new Object();
    /**
     * Taken from the returnCode argument of the clean callback, and set to 0 on error;
     * showCleanResult reads it as bytes.
     */
    private long freedBytes=0L;

    /**
     * True once bindViews has run; visibility changes and profile events only redraw the gauge
     * after that, since the views are null before it.
     */
    private boolean viewInitialized;


    private ListenerRegistry profileEventRegistry;

    private LaunchData launchData;

    /**
     * Profile changes may arrive off the main thread, so the new data is stored and drawn inside a
     * main-handler post.
     */
    private EventListener2 profileChangeListener = (type, data) -> {
        switch (type) {
            case ON_PROFILE_GAME_INFO_CHANGE:
                MainHandler.post(() -> {
                    launchData = (LaunchData) data;
                    if (viewInitialized) {
                        refreshDashBoard();
                    }
                });
                break;
        }
    };

    /**
     * Loops frames 81–109 forever; the boosting segment hands over to it when it reaches frame 80.
     */
    private void playIdleAnimation(){
        if(boostAnimView != null) {
            boostAnimView.pauseAnimation();
            boostAnimView.setMinFrame(81);
            boostAnimView.setMaxFrame(109);
            boostAnimView.setRepeatMode(ValueAnimator.RESTART);
            boostAnimView.setRepeatCount(ValueAnimator.INFINITE);
            boostAnimView.playAnimation();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.fragment_memory_clean_card_v2, null);
    }


    @Override
    public void onDestroy() {
        if (profileEventRegistry != null) {
            profileEventRegistry.unregisterAll();
            profileEventRegistry = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning to this screen within 2 seconds of a game launch cancels the pending process
        // kill.
        MainHandler.getHandler().removeCallbacks(killProcessTask);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindViews();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Clears gameStarting so a later clean can launch the game again, and redraws with current
        // RAM figures.
        if (isVisibleToUser) {
            if (viewInitialized) {
                gameStarting = false;
                refreshDashBoard();
            }
        }
    }

    private void showCleanResult() {

        // Integer division to MB. Example: 5,767,168 bytes gives 5 MB; anything under 1 MB shows
        // the optimized text with a blank number.
        long cleaned = freedBytes / (1024 * 1024);
        Context context = AppContextHolder.getContext();
        if (null == context) {
            return;
        }
        if (cleaned >= 1) {
            cleanStateText.setText(context.getResources().getString(StringResources.cleaned));
            percentText.setVisibility(View.VISIBLE);
            percentText.setText(Long.toString(cleaned));
            unitText.setText(" MB");
        } else {
            cleanStateText.setText(context.getResources().getString(StringResources.cleaned));
            percentText.setText(" ");
            unitText.setText(context.getResources().getString(StringResources.has_optimized));
        }
        // After 2000 ms the percent display is restored and the gauge redrawn. cleaning is cleared
        // last, so taps stay blocked through the whole result display and launch hand-off.
        MainHandler.getHandler().postDelayed(() -> {
                    unitText.setText(" %");
                    unitText.setVisibility(View.VISIBLE);
                    percentText.setText("0");
                    percentText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 56);
                    cleanStateText.setText(context.getResources().getString(StringResources.ram_used));
                    refreshDashBoard();
                    if (startGameAfterClean) {
                        String gameName = "";
                        if (launchData != null) {
                            gameName = launchData.gameName;
                        }
                        stateTipText.setText(context.getResources().getString(StringResources.start_game, gameName));
                        waitAndStartGame();

                    } else {
                        resetBoostView();
                    }
                    cleaning = false;

                }
        , 2000L);
    }

    private void startBoostIfAllowed() {
        // Set before the check so a second tap cannot start another clean. It is reset at once
        // when usage access is missing, because no clean will run.
        cleaning = true;
        if (MemoryCleaner.getInstance().checkUsageAccess()) {
            startMemoryClean();
        } else {
            cleaning = false;
            FragmentActivity activity = getActivity();
            if (activity != null) {
                UsageAccessDialog usageDialog = new UsageAccessDialog(activity);
                usageDialog.show();
            }
        }
    }

    private void showBoostingState() {
        Context context = AppContextHolder.getContext();
        if (null == context) {
            return;
        }

        // Plays the boosting segment 0–80; the update listener switches to the idle loop at frame
        // 80.
        if (boostAnimView != null) {
            boostAnimView.pauseAnimation();
            boostAnimView.setMinFrame(0);
            boostAnimView.setMaxFrame(80);
            boostAnimView.playAnimation();
        }

        BulletDashBoardView dashBoard = this.dashBoard;
        if (dashBoard != null) {
            // The gauge is stopped during the clean and restarted by refreshDashBoard in the
            // delayed step of showCleanResult.
            dashBoard.stop();
        }

        TextView stateTipText = this.stateTipText;
        if (stateTipText != null) {
            stateTipText.setText(context.getResources().getString(StringResources.boosting_ram));
        }
    }

    private void waitAndStartGame() {
        // The wait runs on the cpuIO executor so the main thread is not blocked; launchGame itself
        // is posted back to the main handler.
        AppExecutors.getInstance().cpuIO().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (waitLock) {
                    try {
                        waitLock.wait(2000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    MainHandler.post(() -> launchGame());
                }
            }
        });
    }

    private void bindViews() {
        //init
        View view = getView();
        // getView() is non-null here only because this runs from onViewCreated.
        FrameLayout container = view.findViewById(ViewIds.memory_preview_container);
        dashBoard = view.findViewById(ViewIds.memory_preview_view);
        percentText = view.findViewById(ViewIds.memory_percent);
        boostStartButton = view.findViewById(ViewIds.memory_boost_start);
        onlyBoostRamText = view.findViewById(ViewIds.only_boost_ram);
        boostAnimView = view.findViewById(ViewIds.memory_boost_anim_bkg_view);
        stateTipText = view.findViewById(ViewIds.boost_state_tip);
        unitText = view.findViewById(ViewIds.memory_unit);
        cleanStateText = view.findViewById(ViewIds.memory_clean_state);

        // Set before the listener is registered so the first profile event already redraws the
        // gauge.
        viewInitialized = true;
        dashBoard.setDuration(1000);

        //params
        Bundle args = getArguments();
        if (args != null) {
            // LaunchData passed as a fragment argument is used first. Profile events or
            // UpdateChecker may replace it later.
            Serializable obj = args.getSerializable("LaunchData");
            if (obj instanceof LaunchData) {
                launchData = (LaunchData) obj;
            }
        }
        boostAnimView.setAnimation(RawIds.assistant_button_largest);
        boostAnimView.enableMergePathsForKitKatAndAbove(true);
        resetBoostView();

        bindClickListeners();
        // Registered after every view is bound, because the listener redraws the gauge.
        profileEventRegistry = new ListenerRegistry();
        profileEventRegistry.register(EventType.ON_PROFILE_GAME_INFO_CHANGE, profileChangeListener);
        refreshDashBoard();
    }

    /**
     * Puts the button back to rest: plays frames 1–3 at 0.8 speed from progress 0, then the
     * listener pauses it once animInitialized is seen. It also resets the tip text and its colour.
     */
    private void resetBoostView() {
        if (null == boostAnimView) {
            return;
        }
        Context context = AppContextHolder.getContext();
        if (null == context) {
            return;
        }

        boostAnimView.setSpeed(0.8f);
        boostAnimView.setMinFrame(1);
        boostAnimView.setMaxFrame(3);
        boostAnimView.setProgress(0);
        boostAnimView.playAnimation();
        animInitialized = true;
        Log.i("scopetest","set is init :"+animInitialized);
        stateTipText.setText(context.getResources().getString(StringResources.pubgm_boost));
        stateTipText.setTextColor(Color.WHITE);


        boostAnimView.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private void handleProgress(float progress) {
                // Example: frame 2 pauses the rest pose once, frames 59–75 turn the tip text black
                // to stay readable on the animation, and frame exactly 80 starts the idle loop.
                if (progress > 0f && progress <= 3f) {
                    Log.i("scopetest","pause, is init :"+animInitialized);
                    if (animInitialized) {
                        boostAnimView.pauseAnimation();
                        animInitialized = false;
                    }
                    return;
                }
                if (progress >= 59f && progress <= 75f) {
                    stateTipText.setTextColor(Color.BLACK);
                    return;
                }
                if(progress == 80f){
                    playIdleAnimation();
                    return;
                }
            }

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (null == animation) {
                    return;
                }
                // getAnimatedValueAbsolute is only on Lottie's animator and gives the absolute
                // frame, which the thresholds above compare against.
                if (!(animation instanceof com.airbnb.lottie.utils.LottieValueAnimator)) {
                    return;
                }
                com.airbnb.lottie.utils.LottieValueAnimator va = (com.airbnb.lottie.utils.LottieValueAnimator) animation;
                float progress = va.getAnimatedValueAbsolute();
                handleProgress(progress);
            }
        });
    }

    private void bindClickListeners() {
        // Ignored while a clean is running; otherwise it cleans, then launches the game, and
        // reports its event id.
        boostStartButton.setOnClickListener(v -> {
            if (cleaning) {
                return;
            }

            startGameAfterClean = true;
            startBoostIfAllowed();

            reportEvent("53002001", null);
        });

        // The same flow without the game launch afterwards.
        onlyBoostRamText.setOnClickListener(v -> {
            if (cleaning) {
                return;
            }

            startGameAfterClean = false;
            startBoostIfAllowed();

            reportEvent("53002002", null);
        });
    }

    private void updateDashBoardValue(int startValue, LaunchData launchData, boolean animation) {
        if (null == launchData) {
            return;
        }
        Context context = AppContextHolder.getContext();
        // The game's RAM need is scaled to the 212-unit gauge. Example: needRam 2048 of a total
        // 8192 gives 53 units; with startValue 180 that exceeds 212, so it is clamped to 32 and
        // drawn red.
        float needRam = (1.0f * launchData.needRam / MemoryCleaner.getInstance().getTotalRam()) * 212f;
        int drawColor = ColorRes.brand;
        if (startValue + needRam > 212f) {
            needRam = 212 - startValue;
            drawColor = ColorRes.sub_red;
        }
        dashBoard.addSectorAndStart(startValue, (int) (needRam), context.getResources().getColor(drawColor), animation);

    }

    private void refreshDashBoard() {
        // Rebuilt from scratch on each call so sectors from an earlier draw do not pile up.
        dashBoard.reset();
        final Context context = AppContextHolder.getContext();

        // Used RAM on the same 212-unit scale, rounded down. Example: 6 of 8 units used gives
        // floor(159.0) = 159.
        final int dashAllowedStartValue = (int) Math.floor(1.0f * MemoryCleaner.getInstance().getUsedRam() / MemoryCleaner.getInstance().getTotalRam() * 212f);
        dashBoard.addSector(0, dashAllowedStartValue, context.getResources().getColor(ColorRes.neutural_6));
        dashBoard.setOnValueChangedListener(new BulletDashBoardView.OnValueChangedListener() {
            private int getUsagePercent() {
                return (int) Math.ceil(1.0f * MemoryCleaner.getInstance().getUsedRam() / MemoryCleaner.getInstance().getTotalRam() * 100);
            }

            @Override
            public void onValueChanged(float oldValue, float newValue) {
                if (oldValue == newValue) {
                    return;
                }
                // Scales the real usage percent by the gauge's animated value out of 1000.
                // Example: value 500 with 75% usage gives ceil(37.5) = 38; anything above 100
                // falls back to the real percent.
                int percent = (int) Math.ceil(1.0f * newValue / 1000 * getUsagePercent());
                if (percent > 100) {
                    percent = getUsagePercent();
                }
                percentText.setText(Integer.toString(percent));
            }
        });
        // With no data or a zero need, the gauge waits for UpdateChecker and then animates the
        // game's sector; otherwise it draws it at once without animation.
        if (launchData == null || launchData.needRam == 0) {

            UpdateChecker.getInstance().fetchVersion(new UpdateChecker.UpdateCallback() {
                @Override
                public void onSuccess(LaunchData data) {
                    MainHandler.post(() -> {
                        launchData = data;
                        updateDashBoardValue(dashAllowedStartValue, data, true);
                    });

                }

                @Override
                public void onFailure(int resultCode, String errMsg) {

                    Log.i("MemoryCleanFragment", "get info failed : " + errMsg);
                }
            });

        } else {
            updateDashBoardValue(dashAllowedStartValue, launchData, false);
        }
        dashBoard.start();
    }

    private void startMemoryClean() {
        AppLog.logInfo("MemoryCleanFragment", "clean start ");
        showBoostingState();
        // The game's package goes in as a one-item list, or "" when no LaunchData is known.
        MemoryCleaner.getInstance().cleanRam(new RamCleaner.Callback() {
            @Override
            public void onCleaned(long cleaned, long returnCode) {
                freedBytes = returnCode;
                MainHandler.post(() -> {
                    showCleanResult();
                });
            }

            @Override
            public void onError(int errorCode, String error) {
                freedBytes = 0L;
                MainHandler.post(() -> {
                    showCleanResult();
                });
            }
        }, Collections.singletonList(launchData != null ? launchData.pkg : ""));

    }

    /**
     * Scheduled 2 seconds after the game is opened. It broadcasts to this app's own package,
     * finishes the activity's tasks and kills the app's background processes. Any failure is only
     * logged.
     */
    private Runnable killProcessTask = new Runnable() {
        @Override
        public void run() {
            try {
                Intent intent = new Intent("com.tencent.im.KILL_IM_PROCESS");
                intent.setPackage(getContext().getPackageName());
                getContext().sendBroadcast(intent);
                getActivity().finishAffinity();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getActivity().finishAndRemoveTask();
                }
                ActivityManager am = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
                am.killBackgroundProcesses(getContext().getPackageName());

            } catch (Exception e) {
                AppLog.logError("MemoryCleanFragment", "" + e);
            }

        }
    };

    private void reportEvent(String eventId, Properties evProperties) {
        ReportServiceProtocol reportService = ServiceLocator.getService(ReportServiceProtocol.class);
        reportService.traceEvent(getContext(), eventId, evProperties);
    }

    /**
     * synchronized plus the gameStarting flag keep a second call from opening the game twice. An
     * installed game opens 2 seconds later; otherwise a toast is shown, the profile switches to
     * main after 1 second, and the button is reset.
     */
    private synchronized void launchGame() {
        if (gameStarting) {
            return;
        }

        gameStarting = true;

        Properties properties = new Properties();
        if (launchData != null && PackageUtil.isInstalled(launchData.pkg)) {
            properties.put("startGameSuccess", 1);

            stateTipText.setText(getContext().getString(StringResources.start_game, launchData.gameName));

            MainHandler.getHandler().postDelayed(() -> openGameActivity(), 2000);

        } else {
            properties.put("startGameSuccess", 0);
            MainHandler.getHandler().postDelayed(() -> {
                EventDispatcher.getInstance().dispatch(EventType.ON_PROFILE_SWITCH_MAIN, null);
            }, 1000);
            Toast.makeText(getContext(), getContext().getString(StringResources.game_not_installed), Toast.LENGTH_SHORT).show();

            resetBoostView();
        }

    }

    /**
     * Resets the button and schedules the kill task before starting the game. An empty or
     * non-launchable package gives a null intent, so nothing starts, but gameStarting is still
     * cleared.
     */
    private synchronized void openGameActivity() {
        resetBoostView();
        MainHandler.getHandler().postDelayed(killProcessTask, 2000);

        String pkgName = launchData != null ? launchData.pkg : "";
        Intent intent = getContext().getPackageManager().getLaunchIntentForPackage(pkgName);
        if (intent != null) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        }

        gameStarting = false;
    }
}
