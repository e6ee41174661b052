/*
 * Shows a memory gauge whose arc spans 212 degrees: a neutral sector for the share of RAM already
 * in use, then a second sector sized by the launch data's needRam, turned red and clipped when the
 * two together would exceed the arc. Launch data comes from the fragment arguments or from
 * profile-info-change events; when it is absent or its needRam is zero, it is fetched
 * asynchronously. The gauge is reset and redrawn when the page becomes visible or new launch data
 * arrives, but only once initViews has set initialized. The boost button either dispatches a
 * RAM-boost event or, without usage access, shows a dialog.
 */
package com.tencent.bootuphelper.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.bootuphelper.logic.LaunchData;
import com.tencent.bootuphelper.logic.MemoryCleaner;
import com.tencent.bootuphelper.logic.UpdateChecker;
import com.tencent.bootuphelper.wiget.BaseLottieAnimView;
import com.tencent.bootuphelper.wiget.BulletDashBoardView;
import com.tencent.wegame.core.update.threadpool.MainHandler;
import com.tencent.wegame.appbase.WGFragment;
import com.tencent.wegame.core.AppContextHolder;

import app.events.EventDispatcher;
import app.events.EventListener2;
import app.events.EventType;
import app.events.ListenerRegistry;
import app.resource.string.ColorRes;
import app.resource.string.LayoutIds;
import app.resource.string.RawIds;
import app.resource.string.ViewIds;

import java.io.Serializable;

public class BootupHelperMainFragment extends WGFragment {

    private static final String TAG = BootupHelperMainFragment.class.getSimpleName();
    private TextView percentText;
    private BulletDashBoardView dashboardView;
    private FrameLayout boostButton;
    private BaseLottieAnimView boostAnimView;
    /**
     * Set in initViews once the views are bound; setUserVisibleHint and the event listener both
     * check it so they never redraw before the views exist.
     */
    private boolean initialized;
    private LaunchData launchData;
    private ListenerRegistry eventManager;

    /**
     * The new launch data and the redraw are posted to the main handler, so they run there in
     * order with other posted UI work.
     */
    private EventListener2 eventListener = (event, param) -> {
        switch (event) {
            case ON_PROFILE_GAME_INFO_CHANGE:
                MainHandler.post(() -> {
                    launchData = (LaunchData) param;
                    if (initialized) {
                        dashboardView.reset();
                        refreshDashboard();
                    }
                });
                break;
        }
    };

    private void initViews() {
        View rootView = getView();

        dashboardView = rootView.findViewById(ViewIds.memory_preview_view);
        percentText = rootView.findViewById(ViewIds.memory_percent);
        boostButton = rootView.findViewById(ViewIds.memory_boost_start);
        boostAnimView = rootView.findViewById(ViewIds.memory_boost_anim_bkg_view);

        initialized = true;

        dashboardView.setDuration(1000);
        Bundle bundle = getArguments();
        if (bundle != null) {
            Serializable serializable = bundle.getSerializable("LaunchData");
            if (serializable instanceof LaunchData) {
                this.launchData = (LaunchData) serializable;
            }
        }
        startBoostAnim();
        bindBoostClick();

        // Created here and cleared in onDestroy, so profile-info events are only received between
        // view creation and destruction.
        eventManager = new ListenerRegistry();
        eventManager.register(EventType.ON_PROFILE_GAME_INFO_CHANGE, eventListener);
    }

    private void bindBoostClick() {
        AppContextHolder.getContext();
        boostButton.setOnClickListener(view -> {

            // 显示 UsageAccessDialog
            if (MemoryCleaner.getInstance().checkUsageAccess()) {
                // The boost itself is left to whoever handles this event; the fragment only
                // dispatches it, with no payload.
                EventDispatcher.getInstance().dispatch(EventType.ON_PROFILE_SWITCH_BOOST_RAM, null);
            } else {
                // getActivity can be null if the fragment is detached when the click lands, in
                // which case no dialog is shown.
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    new UsageAccessDialog(activity).show();
                }
            }
        });
    }

    private void startBoostAnim() {
        if (dashboardView == null) {
            return;
        }

        boostAnimView.setAnimation(RawIds.assistant_button_largest);
        // Repeat mode 1 restarts from the beginning, and a repeat count of -1 repeats forever, so
        // the button background loops indefinitely.
        boostAnimView.setRepeatMode(1);
        boostAnimView.setRepeatCount(-1);
        boostAnimView.playAnimation();
    }

    private void refreshDashboard() {
        Context appContext = AppContextHolder.getContext();
        // Used RAM as a share of the 212-degree arc, floored: for example, 3 GB used of 4 GB gives
        // 0.75 * 212 = 159 degrees.
        int needRamDegrees = (int) Math
                .floor(1.0f * MemoryCleaner.getInstance().getUsedRam()
                        / MemoryCleaner.getInstance().getTotalRam() * 212);
        dashboardView.addSector(0, needRamDegrees,
                appContext.getResources().getColor(ColorRes.neutural_6));

        dashboardView
                .setOnValueChangedListener(new BulletDashBoardView.OnValueChangedListener() {

                    // The used-RAM percent rounded up, e.g. 3 of 4 GB gives 75; it is the ceiling
                    // the percent text counts up to.
                    private int maxValue() {
                        return (int) Math
                                .ceil(1.0f * MemoryCleaner.getInstance().getUsedRam()
                                        / MemoryCleaner.getInstance().getTotalRam() * 100);
                    }

                    @Override
                    public void onValueChanged(float max, float curValue) {
                        // For example, a curValue of 500 with a maxValue of 75 gives ceil(500 /
                        // 1000 * 75) = ceil(37.5) = 38.
                        int currValue = (int) Math.ceil(1.0f * curValue / 1000 * maxValue());

                        // Any computed value above 100 is replaced by maxValue, so the text never
                        // shows more than the used-RAM percent.
                        currValue = currValue > 100 ? maxValue() : currValue;
                        percentText.setText(Integer.toString(currValue));
                    }
                });
        // A needRam of 0 is treated the same as having no launch data, so a fetch is started
        // instead.
        if (launchData == null || launchData.needRam == 0) {
            // indicates there is no launchData
            UpdateChecker.getInstance().fetchVersion(new UpdateChecker.UpdateCallback() {
                @Override
                public void onSuccess(LaunchData updated) {
                    // The result is posted to the main handler before it touches launchData or the
                    // views; the dashboard has already started with only the used-RAM sector, and
                    // the fetched sector is added later with animation.
                    MainHandler.post(() -> {
                        launchData = updated;
                        updateDashboard(needRamDegrees, updated, true);
                    });
                }

                @Override
                public void onFailure(int errCode, String msg) {
                    Log.i(TAG, "get info failed : " + msg);
                }
            });
            dashboardView.start();
        } else {
            updateDashboard(needRamDegrees, launchData, false);
            dashboardView.start();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.fragment_bootuphelper_main, null);
    }

    @Override
    public void onDestroy() {
        if (eventManager != null) {
            // Unregistering here stops the listener from posting redraws after the fragment is
            // destroyed.
            eventManager.unregisterAll();
            eventManager = null;
        }

        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only redraws after initViews has run; reset comes first so that refreshDashboard adds
        // its sectors afresh.
        if (isVisibleToUser && initialized) {
            dashboardView.reset();
            refreshDashboard();
        }
    }

    private void updateDashboard(int needRamDegrees, LaunchData launchData, boolean animation) {
        if (launchData == null) {
            return;
        }
        Context context = AppContextHolder.getContext();
        // With 4 GB total, a needRam of 1 GB gives 53 degrees; added to 159 used degrees that
        // makes exactly 212, so the sector stays in the brand color. A needRam of 2 GB gives 106,
        // and 159 + 106 = 265 > 212, so the sector is clipped to 53 degrees and drawn in red.
        float currentNeedDegrees = 1.0f * launchData.needRam / MemoryCleaner.getInstance().getTotalRam() * 212;
        int toColor = ColorRes.brand;
        if (needRamDegrees + currentNeedDegrees > 212) {
            currentNeedDegrees = 212 - needRamDegrees;
            toColor = ColorRes.sub_red;
        }

        // The second sector starts where the used-RAM sector ends; its float size is truncated to
        // an int here.
        dashboardView.addSectorAndStart(needRamDegrees, (int) currentNeedDegrees,
                context.getResources().getColor(toColor), animation);
    }
}
