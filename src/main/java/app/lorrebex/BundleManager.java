/*
 * A process-wide singleton that implements ReactApplication and hands out a ReactNativeHost
 * subclass, its DevBundleLoader and the current LoaderConfig. Callers ask for the React context
 * through initReactContext. It answers at once when loading has finished or failed, and otherwise
 * queues the callback in pendingCallbacks. The state field decides which of these happens.
 */
package app.lorrebex;

import android.support.annotation.UiThread;

import android.app.Application;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactContext;

import app.loader.bundle.LoaderConfig;
import app.loader.report.LoaderLog;

import java.util.ArrayList;
import java.util.List;

public class BundleManager implements ReactApplication , Loadable {

    /**
     * A host with developer support turned off and an empty package list. Its bundleLoader field
     * is read through getBundleLoader.
     */
    private static final class ReactHostHolder extends ReactNativeHost {
        private DevBundleLoader bundleLoader;

        ReactHostHolder(Application application) {
            super(application);
        }

        @Override
        public boolean getUseDeveloperSupport() {
            return false;
        }

        @Override
        protected List<ReactPackage> getPackages() {
            return new ArrayList<>();
        }
    }

    private ReactHostHolder reactHost;
    private LoaderConfig currentBundle;

    // 0、1：加载中，回调排队等待；2：加载成功；3：加载失败
    private int state = 0;

    /**
     * Callbacks queued while state is 0 or 1, held in call order.
     */
    private List<StateCallback> pendingCallbacks = new ArrayList<>();

    /**
     * Holder idiom: the InstanceHolder class is loaded, and the private constructor runs, on the
     * first call. JVM class initialization makes that creation happen once.
     */
    public static BundleManager getInstance() {
        return InstanceHolder.instance;
    }

    private BundleManager() {
        new ReactInstanceManager.ReactInstanceEventListener() {
            @Override
            public void onReactContextInitialized(ReactContext context) {
            }
        };
    }

    /**
     * Must run on the UI thread, because state and pendingCallbacks have no synchronization.
     */
    @UiThread
    public void initReactContext(StateCallback callback) {
        LoaderLog.logDebug("ReactNativeLoader", "initReactContext mState is: " + state);
        // State 3 answers false and state 2 answers true, both synchronously. States 0 and 1 queue
        // the callback, and any other value leaves the callback unanswered.
        if (state == 3) {
            callback.onResult(false);
        } else if (state == 2) {
            callback.onResult(true);
        } else if (state == 1) {
            pendingCallbacks.add(callback);
        } else if (state == 0) {
            pendingCallbacks.add(callback);
        }
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        return reactHost;
    }

    public DevBundleLoader getBundleLoader() {
        // Throws NullPointerException if reactHost has not been set.
        return reactHost.bundleLoader;
    }

    public LoaderConfig getCurrentBundle() {
        return currentBundle;
    }

    private static class InstanceHolder {
        static BundleManager instance = new BundleManager();
    }

    /**
     * Receives true when the context loaded and false when it failed.
     */
    interface StateCallback {
        void onResult(boolean callback);
    }
}
