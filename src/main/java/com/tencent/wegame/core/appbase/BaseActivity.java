/*
 * Forwards each framework callback to an ActivityLifecycleDispatcher owned by the instance, so
 * components on its ComponentHost follow the activity. onCreate runs initLifecycle (control event,
 * pre-create, optional immersive status bar) and then create and post-create. Setup events go out
 * after the super call, while pause, stop and destroy go out before it. The class also lets
 * visible fragments take back presses first, pins font scale to 1 on each resume, wraps the base
 * context for locale, and places content views either directly or under a title view.
 */
package com.tencent.wegame.core.appbase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.wegame.core.kickoff.KickOffLifecycleObserver;
import com.tencent.wegame.core.kickoff.KickOffRefresh;
import com.tencent.wegame.core.report.ActivityDestroyMonitor;
import com.tencent.wegame.core.util.InputMethodUtil;
import com.tencent.wegame.framework.common.locale.LocaleUtils;
import com.tencent.wegame.service.business.ReportServiceProtocol;
import com.tencent.wegame.pagereport.ReportMode;
import com.tencent.wegame.pagereport.ReportablePage;

import app.log2.Logger;
import e.t.i.s.activity.ActivityResultData;
import app.device2.ViewUtils;
import app.service2.ServiceLocator;
import app.lifecycle.DestroyStatus;

import java.util.List;
import java.util.Properties;

public class BaseActivity extends AppCompatActivity
        implements DestroyStatus, KickOffRefresh, ReportablePage {
    private View contentView;
    private Bundle savedState;
    private View titleView;
    /**
     * Flipped only after each pause or resume dispatch, so listeners handling those events still
     * read the previous value from isPaused.
     */
    private boolean paused = false;
    /**
     * Field initializers run in the constructor, so the dispatcher and its ComponentHost are built
     * before attachBaseContext.
     */
    private ActivityLifecycleDispatcher lifecycleDispatcher = new ActivityLifecycleDispatcher(this);

    private static final Logger.TaggedLogger logger = new Logger.TaggedLogger("appbase", "BaseActivity");

    private void applyStatusBarInset() {
        // Runs after every setContentView. With the transparent status bar from initLifecycle,
        // fitsSystemWindows pads the content below the bar.
        if (isImmersiveStatusBar() && contentView != null) {
            contentView.setFitsSystemWindows(true);
        }
    }

    /**
     * An override that skips super leaves components without post-create, and
     * FragmentLifecycleDelegate sends its create signal only from that event.
     */
    protected void postCreate(Bundle savedInstanceState) {
        lifecycleDispatcher.dispatchPostCreate();
    }

    @Override
    public boolean alreadyDestroyed() {
        // True once the activity is destroyed or finishing, or has no base context; the result is
        // logged on every call.
        boolean result = (isDestroyed() || isFinishing() || getBaseContext()==null);
        Logger.debug("BaseActivity", "[isEnclosingUIComponentDestroyed] BaseActivity isFinish = " +result);
        return result;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleUtils.wrapContext(newBase));

    }
    @Override
    public void onKickOff() {
        logger.info(this + " mKickOffReceiver onReceive");
        finish();
    }

    @Override
    public ReportMode getReportMode() {
        return ReportMode.PI;
    }

    @Override
    public void finish() {
        super.finish();
        Logger.info("<APM>__", "onFinish=" + getActivityName(getHostActivity()));
        // Logged and reported after super.finish, for every caller including onKickOff.
        ActivityDestroyMonitor.INSTANCE.onActivityFinish(this);
    }

    @Override
    public String getPageName() {
        return getClass().getName();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityResultData resultData = new ActivityResultData(requestCode, resultCode, data);

        lifecycleDispatcher.dispatchActivityResult(resultData);
    }

    @Override
    public void onBackPressed() {
        boolean intercepted = false;
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null && fragments.size() > 0) {
            // Fragments are asked in the manager's order, and the first one that intercepts stops
            // the loop.
            for (Fragment fragment : fragments) {
                // A BaseFragment marked interceptable is asked when visible. Any other fragment,
                // including a BaseFragment that is not interceptable, is asked only if it
                // implements BackPressInterceptor and is visible with its user-visible hint set.
                if (fragment instanceof BaseFragment && ((BaseFragment) fragment).isInterceptable()) {
                    if (fragment.isVisible()) {
                        BaseFragment fragment2 = (BaseFragment)fragment;
                        if (fragment2.interceptBackPress()){
                            intercepted = true;
                            break;
                        }
                    }
                } else if (fragment instanceof BackPressInterceptor) {
                    if (fragment.isVisible() && fragment.getUserVisibleHint()) {
                        BackPressInterceptor temp = (BackPressInterceptor) fragment;
                        if (temp.interceptBackPress()){
                            intercepted = true;
                            break;
                        }
                    }
                }
            }
        }
        if (!intercepted) {
            // The default back handling runs only when no fragment took the press.
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        lifecycleDispatcher.dispatchConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Kept for getSavedState until onSaveInstanceState or onDestroy clears it.
        savedState = savedInstanceState;

        getLifecycle().addObserver(new KickOffLifecycleObserver(this));

        // Order matters: initLifecycle sends the control event and pre-create, then dispatchCreate
        // and postCreate follow. Subclass initLifecycle overrides run inside this step.
        initLifecycle(savedInstanceState);

        dispatchCreate();
        postCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // The monitor hears of destruction before components get the destroy event. Input method
        // references are cleared after that and before super.
        ActivityDestroyMonitor.INSTANCE.onActivityDestroyed(this);

        savedState = null;
        lifecycleDispatcher.dispatchDestroy();

        InputMethodUtil.clearInputMethodReferences(this);

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        lifecycleDispatcher.dispatchPause();
        paused = true;

        super.onPause();
    }

    @Override
    protected void onResume() {
        // Automatic lifecycle statistics are switched off on every resume, before super.onResume,
        // and only when the service is registered.
        ReportServiceProtocol reportServiceProtocol = ServiceLocator.getService(ReportServiceProtocol.class);
        if (reportServiceProtocol != null) {
            reportServiceProtocol.setAutoActivityLifecycleStat(false);
        }


        super.onResume();

        Resources res = getResources();
        Configuration config = res.getConfiguration();
        // Font scale is reset on every resume: a system scale of 1.3 becomes 1, so sp text renders
        // at its plain size.
        config.fontScale = 1;
        res.updateConfiguration(config, res.getDisplayMetrics());


        lifecycleDispatcher.dispatchResume();
        paused = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // After state is saved, getSavedState returns null.
        savedState = null;
        lifecycleDispatcher.dispatchSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();

        lifecycleDispatcher.dispatchStart();
    }

    @Override
    protected void onStop() {
        lifecycleDispatcher.dispatchStop();

        super.onStop();
    }

    protected ComponentHost getDispatcher() {
        return lifecycleDispatcher.getDispatcher();
    }

    public View getContentView() {
        return contentView;
    }

    @Override
    public Properties getDefaultProperties() {
        return null;
    }

    @Override
    public Properties getExtraProperties() {
        return null;
    }

    protected Bundle getSavedState() {
        return savedState;
    }

    protected Activity getHostActivity() {
        return this;
    }

    @Override
    public Activity getActivity2() {
        return this;
    }

    protected Context getThemeContext() {
        return this;
    }

    protected void dispatchCreate() {
        lifecycleDispatcher.dispatchCreate();
    }

    protected void initDispatcher(ComponentHost dispatcher) {
        // The control event goes out only while isLifecycleEnabled is true, which is its default.
        if (isLifecycleEnabled()) {
            dispatcher.sendControlEvent(1);
        }
    }

    protected void initLifecycle(Bundle savedInstanceState) {
        initDispatcher(getDispatcher());
        
        lifecycleDispatcher.dispatchPreCreate();

        // makeStatusBarTransparent runs first, so on API 23 and above setStatusBarDark adds its
        // flag to the layout flags that call set.
        if (isImmersiveStatusBar()) {
            StatusBarUtil.makeStatusBarTransparent(this);
            StatusBarUtil.setStatusBarDark(this, true);
        }
    }

    protected boolean isImmersiveStatusBar() {
        return false;
    }

    protected boolean isLifecycleEnabled() {
        return true;
    }

    protected <T extends ActionBarComponent> T getService(Class<T> serviceClass) {
        // The component is looked up by class on the same ComponentHost that receives the
        // lifecycle events.
        return getDispatcher().getComponent(serviceClass);
    }

    public boolean isPaused() {
        return paused;
    }

    private static String getActivityName(Activity activity) {
        if (activity != null) {
            return activity.getClass().getSimpleName();
        }
        return "";
    }

    @Override
    public void setContentView(View childView, ViewGroup.LayoutParams params) {
        contentView = childView;

        // Once setContentViewWithTitleId has found a title view, content is attached through
        // ViewUtils.attachTo instead of replacing the activity content.
        if (titleView != null) {
            ViewUtils.attachTo(contentView, titleView, params);
        } else {
            super.setContentView(contentView, params);
        }

        applyStatusBarInset();
    }

    @Override
    public void setContentView(View view) {
        contentView = view;

        if (titleView != null) {
            ViewUtils.attachTo(contentView, titleView);
        } else {
            super.setContentView(contentView);
        }

        applyStatusBarInset();
    }

    @Override
    public void setContentView(int layoutResId) {
        // Inflated with no parent, so the layout root's parent-specific attributes are not applied
        // before setContentView.
        setContentView(LayoutInflater.from(this).inflate(layoutResId, null));
    }

    protected void setContentViewWithTitle(int layoutResId, int toolbar) {
        LayoutInflater factory = LayoutInflater.from(getThemeContext());
        View view = factory.inflate(layoutResId, null);
        setContentViewWithTitleId(view, toolbar);
    }

    protected void setContentViewWithTitleId(View view, int toolbar) {
        titleView = view.findViewById(toolbar);
        // Calls the framework setContentView directly, so contentView is not updated and no inset
        // is applied. If the id is missing, titleView stays null and later setContentView calls go
        // straight to the framework.
        super.setContentView(view);
    }
}
