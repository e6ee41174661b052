/*
 * Tracks activity lifecycle for the whole app as one registered ActivityLifecycleCallbacks
 * singleton. It fans each event out to registered ActivityCallback and AppStateCallback listeners,
 * derives foreground and background changes from a started-activity counter and records the
 * current page name. Listener lists are guarded by their own locks and copied before dispatch.
 * Dispatch therefore runs outside the lock and sees the listeners registered at that moment, in
 * registration order. Each resume also schedules an idle-time display notice to
 * ActivityDisplayTimer.
 */
package e.t.s.apm;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.util.Log;

import com.tencent.qt.apm.strategy.ApmBetaConfig;

import apm.monitor.ActivityDisplayTimer;

import java.util.ArrayList;

/**
 * 所有组件的统一管理入口
 *
 */
public class AppLifecycleManager implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = AppLifecycleManager.class.getSimpleName();

    /**
     * Activity 生命周期回调方法
     */
    public interface ActivityCallback {
        void onCreate(String activityName);

        void onStart(String activityName);

        void onResume(String activityName);

        void onPause(String activityName);

        void onStop(String activityName);
    }

    /**
     * 应用状态变化 回调方法
     */
    public interface AppStateCallback {
        /**
         * @param inForeground true:前台,false:后台
         */
        void onAppStateChanged(boolean inForeground);
    }

    private static volatile AppLifecycleManager instance;
    /**
     * Number of activities between onStart and onStop. Zero means the app is in the background.
     */
    private int startedCount = 0;

    /**
     * 前后台切换的回调接口
     */
    private final ArrayList<AppStateCallback> appStateCallbacks = new ArrayList<>();

    /**
     * Activity生命周期的回调接口
     */
    private final ArrayList<ActivityCallback> activityCallbacks = new ArrayList<>();

    /**
     * Starts empty and changes only in onActivityStarted, so it names the most recently started
     * activity, not necessarily the resumed one.
     */
    private String currentPage = "";

    private AppLifecycleManager() {
        // 单例
    }

    public static AppLifecycleManager getInstance() {
        if (instance == null) {
            synchronized (AppLifecycleManager.class) {
                if (instance == null) {
                    instance = new AppLifecycleManager();
                }
            }
        }
        return instance;
    }

    // 这里onCreate方法会在Activity重新创建时也回调到
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Runs before listeners are notified, on every creation including re-creation after a
        // configuration change.
        ApmBetaConfig.getInstance().requestConfigIfReady();
        notifyCreated(getActivityName(activity));
        log("onCreate == " + getActivityName(activity));
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Checked before the increment, so only the transition from zero started activities
        // reports foreground.
        if (startedCount == 0) {
            log("----------  切到前台  ----------");
            notifyAppStateChanged(true);
        }
        startedCount++;
        notifyStarted(getActivityName(activity));
        String entryName = getActivityName(activity);
        Intent intent = activity.getIntent();
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                // A deep-link "entry" query parameter is appended to the page name. For example,
                // MainActivity started with a URI carrying entry=chat is recorded as
                // "MainActivity_chat". An empty value keeps the plain name.
                String componentName = uri.getQueryParameter("entry");
                if (componentName != null && !componentName.isEmpty()) {
                    entryName = entryName + "_" + componentName;
                }
                Log.i("<APM>__Activity", "componentName=" + componentName);
            }
        }
        setCurrentPage(entryName);
        log("onStart == " + getActivityName(activity));
    }

    @Override
    public void onActivityResumed(Activity activity) {
        notifyResumed(getActivityName(activity));
        final String activityName = getActivityName(activity);
        // The handler runs once the main looper has no pending messages after the resume.
        // Returning false removes it, so each resume yields exactly one onDisplayed call.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {

            @Override
            public boolean queueIdle() {
                ActivityDisplayTimer.getInstance().onDisplayed(activityName);
                return false;
            }
        });
        log("onResume == " + getActivityName(activity));
    }

    @Override
    public void onActivityPaused(Activity activity) {
        notifyPaused(getActivityName(activity));
        log("onPause == " + getActivityName(activity));
    }

    @Override
    public void onActivityStopped(Activity activity) {
        notifyStopped(getActivityName(activity));
        // Checked before the decrement so the stop of the last started activity reports
        // background. For example, A starts (0 to 1, foreground), B starts (1 to 2), A stops (2 to
        // 1), then B stops (count is 1, background, then 0). Listeners get onStop before the state
        // change.
        if (startedCount == 1) {
            log("----------  切到后台  ----------");
            notifyAppStateChanged(false);
        }
        startedCount--;
        log("onStop == " + getActivityName(activity));
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // 暂时用不到, do nothing
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // nothing for now
        log("onDestory == " + getActivityName(activity));
    }

    private static String getActivityName(Activity activity) {
        // Uses the simple class name, so activities with the same simple name in different
        // packages share a name. A null activity gives an empty string.
        return activity != null ? activity.getClass().getSimpleName() : "";
    }

    private void notifyCreated(String activityName) {
        Object[] callbacks = copyActivityCallbacks();
        if (callbacks != null) {
            for (Object callback : callbacks) {
                ((ActivityCallback) callback).onCreate(activityName);
            }
        }
    }

    private void notifyStarted(String activityName) {
        Object[] callbacks = copyActivityCallbacks();
        if (callbacks != null) {
            for (int i = 0; i < callbacks.length; i++) {
                ((ActivityCallback) callbacks[i]).onStart(activityName);
            }
        }
    }

    private void notifyResumed(String activityName) {
        Object[] callbacks = copyActivityCallbacks();
        if (callbacks != null) {
            for (int i = 0; i < callbacks.length; i++) {
                ((ActivityCallback) callbacks[i]).onResume(activityName);
            }
        }
    }

    private void notifyPaused(String activityName) {
        Object[] callbacks = copyActivityCallbacks();
        if (callbacks != null) {
            for (int i = 0; i < callbacks.length; i++) {
                ((ActivityCallback) callbacks[i]).onPause(activityName);
            }
        }
    }

    private void notifyStopped(String activityName) {
        Object[] callbacks = copyActivityCallbacks();
        if (callbacks != null) {
            for (int i = 0; i < callbacks.length; i++) {
                ((ActivityCallback) callbacks[i]).onStop(activityName);
            }
        }
    }

    private void notifyAppStateChanged(boolean inForeGround) {
        Object[] callbacks = copyAppStateCallbacks();
        if (callbacks != null) {
            for (int i = 0; i < callbacks.length; i++) {
                ((AppStateCallback) callbacks[i]).onAppStateChanged(inForeGround);
            }
        }
    }

    /**
     * Snapshots the list under its lock, so callbacks run unlocked and a listener may register or
     * unregister during dispatch without disturbing the loop. Null for an empty list lets callers
     * skip the loop.
     */
    private Object[] copyAppStateCallbacks() {
        synchronized (appStateCallbacks) {
            return appStateCallbacks.size() > 0 ? appStateCallbacks.toArray() : null;
        }
    }

    private Object[] copyActivityCallbacks() {
        synchronized (activityCallbacks) {
            return activityCallbacks.size() > 0 ? activityCallbacks.toArray() : null;
        }
    }

    public void unregisterAppStateCallback(AppStateCallback callback) {
        synchronized (appStateCallbacks) {
            // Removing a callback that was never registered leaves the list unchanged.
            appStateCallbacks.remove(callback);
            log("unRegisterAppStateCallbacks, callback=" + callback);
        }
    }

    public void registerAppStateCallback(AppStateCallback callback) {
        synchronized (appStateCallbacks) {
            // The contains check uses equals, so a second registration of an equal callback is
            // ignored and it is notified once per event.
            if (!appStateCallbacks.contains(callback)) {
                appStateCallbacks.add(callback);
                log("registerAppStateCallbacks,callback=" + callback);
            }
        }
    }

    public void registerActivityCallback(ActivityCallback callback) {
        synchronized (activityCallbacks) {
            if (!activityCallbacks.contains(callback)) {
                activityCallbacks.add(callback);
                log("registerActivityLifecycleCallbackInner,callback=" + callback);
            }
        }
    }

    private static void log(String msg) {
        if (ApmSdk.DEBUG) {
            Log.i("<APM>__", "[" + TAG + "] -- " + msg);
        }
    }

    private void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    public String getCurrentPage() {
        return currentPage;
    }

}
