/*
 * A Builder fixes the page's activity, bundle source and main component. setInitialProperties and
 * setOnViewCreatedListener must be called before start to take effect. start builds the
 * ReactInstanceManager once and mounts the ReactRootView; until then every lifecycle forwarder
 * does nothing because the manager is null. destroy unmounts the view, releases the manager and
 * clears the started flag, so start can build a fresh page afterwards.
 */
package app.base.rn.bundle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.ReactRootView;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.shell.MainReactPackage;
import com.tencent.rn.mischneider.MSREventBridgePackage;

/**
 * Runs one RN page: builds the instance manager for the bundle (downloaded file, else the
 * "<bundle>.android.bundle" asset, or the packager in debug), starts the main component in a
 * ReactRootView, hands the view to the listener and forwards the host's lifecycle.
 */
public class RNDelegate {

    public enum ViewState {
        CREATED
    }

    public interface OnViewCreatedListener {
        void onViewCreated(View view, ViewState viewState);
    }

    private final Activity activity;
    private final BundleManager.Environment environment;
    private final boolean debug;
    private final String bundleName;
    private final String mainComponent;
    private final String moduleUri;
    private final Bundle extraOption;

    private Bundle initialProperties;
    private OnViewCreatedListener onViewCreatedListener;
    private ReactInstanceManager instanceManager;
    private ReactRootView rootView;
    /**
     * Set by start and cleared by destroy; lifecycle calls don't change it.
     */
    private boolean started;

    private RNDelegate(Builder builder) {
        this.activity = builder.activity;
        this.environment = builder.environment;
        this.debug = builder.debug;
        this.bundleName = builder.bundleName;
        this.mainComponent = builder.mainComponent;
        this.moduleUri = builder.moduleUri;
        this.extraOption = builder.extraOption;
    }

    public void setInitialProperties(Bundle initialProperties) {
        this.initialProperties = initialProperties;
    }

    public void setOnViewCreatedListener(OnViewCreatedListener listener) {
        this.onViewCreatedListener = listener;
    }

    public boolean isStarted() {
        return started;
    }

    public ReactInstanceManager getInstanceManager() {
        return instanceManager;
    }

    public void start() {
        // A second call before destroy keeps the running page instead of building another manager.
        if (started) {
            return;
        }
        // The Builder's activity is required here, since the application is taken from it. The
        // manager starts in BEFORE_RESUME and only moves on when the host forwards onResume.
        ReactInstanceManagerBuilder builder = ReactInstanceManager.builder()
                .setApplication(activity.getApplication())
                .setCurrentActivity(activity)
                .addPackage(new MainReactPackage())
                .addPackage(new MSREventBridgePackage())
                .setUseDeveloperSupport(debug)
                .setInitialLifecycleState(LifecycleState.BEFORE_RESUME);
        if (debug) {
            // Debug loads the "index" module from the packager whose host is stored first, so
            // environment must be set whenever debug is true.
            DevSupportHelper.setup(activity, environment.getHost());
            builder.setJSMainModulePath("index");
        } else if (!TextUtils.isEmpty(moduleUri)) {
            builder.setJSBundleFile(moduleUri);
        } else {
            builder.setBundleAssetName(bundleName + ".android.bundle");
        }
        instanceManager = builder.build();
        // initialProperties is copied so adding extraOption never changes the caller's Bundle, and
        // extraOption keys replace equal keys of initialProperties.
        Bundle properties = initialProperties == null ? new Bundle() : new Bundle(initialProperties);
        if (extraOption != null) {
            properties.putAll(extraOption);
        }
        rootView = new ReactRootView(activity);
        rootView.startReactApplication(instanceManager, mainComponent, properties);
        // started is set before the listener runs, so isStarted is already true inside
        // onViewCreated.
        started = true;
        if (onViewCreatedListener != null) {
            onViewCreatedListener.onViewCreated(rootView, ViewState.CREATED);
        }
    }

    public void onResume() {
        if (instanceManager != null) {
            // The activity doubles as the back-button handler only when it implements
            // DefaultHardwareBackBtnHandler; otherwise null is passed.
            instanceManager.onHostResume(activity, activity instanceof DefaultHardwareBackBtnHandler
                    ? (DefaultHardwareBackBtnHandler) activity : null);
        }
    }

    public void onPause() {
        if (instanceManager != null) {
            instanceManager.onHostPause(activity);
        }
    }

    public void onHostDestroy() {
        // Only tells the manager the host is gone; the manager and view are kept until destroy.
        if (instanceManager != null) {
            instanceManager.onHostDestroy(activity);
        }
    }

    public void destroy() {
        // The view is unmounted before the manager it runs on is destroyed.
        if (rootView != null) {
            rootView.unmountReactApplication();
            rootView = null;
        }
        if (instanceManager != null) {
            instanceManager.destroy();
            instanceManager = null;
        }
        started = false;
    }

    public void onBackPressed() {
        if (instanceManager != null) {
            // RN handles the back press while a manager exists; without one, the activity's own
            // back handling runs.
            instanceManager.onBackPressed();
        } else {
            activity.onBackPressed();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (instanceManager != null) {
            instanceManager.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /**
     * The menu key opens RN's dev options in debug; other keys are not handled.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (debug && instanceManager != null && keyCode == KeyEvent.KEYCODE_MENU) {
            instanceManager.showDevOptionsDialog();
            return true;
        }
        return false;
    }

    public boolean onNewIntent(Intent intent) {
        // Returns whether the intent was passed on to a running manager.
        if (instanceManager == null) {
            return false;
        }
        instanceManager.onNewIntent(intent);
        return true;
    }

    /**
     * The RN modules of these pages ask for no permissions through the host, so there is nothing to
     * hand on.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * Every field left unset stays null, or false for debug. build does no checks, so missing
     * values show up only in start.
     */
    public static class Builder {
        private Activity activity;
        private BundleManager.Environment environment;
        private boolean debug;
        private String bundleName;
        private String mainComponent;
        private String moduleUri;
        private Bundle extraOption;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setEnvironment(BundleManager.Environment environment) {
            this.environment = environment;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setBundleName(String bundleName) {
            this.bundleName = bundleName;
            return this;
        }

        public Builder setMainComponent(String mainComponent) {
            this.mainComponent = mainComponent;
            return this;
        }

        public Builder setModuleUri(String moduleUri) {
            this.moduleUri = moduleUri;
            return this;
        }

        public Builder setExtraOption(Bundle extraOption) {
            this.extraOption = extraOption;
            return this;
        }

        public RNDelegate build() {
            return new RNDelegate(this);
        }
    }
}
