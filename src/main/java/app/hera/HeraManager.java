/*
 * Process-wide singleton that starts the Hera runtime once and tells callers whether its framework
 * bundle loaded. start stores the config, opens the MMKV store, initializes WebExtension and,
 * outside develop mode, the TBS/X5 web core, then asks FrameworkLoader to check for updates and
 * hands off to loadFramework to sync the bundle. The int state moves from 0 (waiting) to 1
 * (loading) and ends at 2 (loaded) or 3 (failed); whenReady answers at once in states 2 and 3 and
 * queues callbacks otherwise, and notifyCallbacks drains that queue when loading ends. The public
 * methods that touch state are meant for the UI thread, and the callback list has no locking.
 */
package app.hera;

import android.app.Application;
import android.content.Context;
import android.support.annotation.UiThread;

import com.tencent.rn.update.model.RNLocalItem;
import com.tencent.mmkv.MMKV;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;
import com.tencent.web_extension.WebExtension;

import jsapi.config.HeraConfig;
import app.hera.log.HeraLogger;
import app.update.FrameworkLoader;
import app.update.UpdateManager;
import app.update.task.FrameworkUnzipper;
import app.util2.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Hera 管理类. 用于控制Hera加载和初始化.
 */
public class HeraManager {
    // 0-watting initialize, 1-initializing, 2-initialized, 3-initFailure
    private volatile int state = 0;

    /**
     * Callbacks registered by whenReady while state is 0 or 1; each is invoked once and then
     * cleared.
     */
    private List<InitCallback> callbacks = new ArrayList<>();

    /**
     * Holder idiom: the instance is created on the first getInstance call, and JVM class
     * initialization makes that creation happen once.
     */
    private static class SingletonHolder {
        static HeraManager INSTANCE = new HeraManager();
    }

    private HeraManager() {
    }

    public static HeraManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public interface InitCallback {
        void onLoaded(boolean status);
    }

    private static HeraConfig sConfig;

    public static HeraConfig getConfig() {
        // When no config has been set, each call builds and returns a fresh default config without
        // storing it.
        return sConfig == null ? new HeraConfig.Builder().build() : sConfig;
    }

    private MMKV kvStore;

    public void setConfig(HeraConfig config) {
        // Setting the config alone does not skip start's setup: start reruns setup while kvStore
        // is null and then overwrites this value with its own argument.
        sConfig = config;
    }

    private static void initTbs(Context context) {
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
                HeraLogger.debug("onCoreInitFinished");
            }

            @Override
            public void onViewInitFinished(boolean isX5Core) {
                HeraLogger.debug("onViewInitFinished isX5Core: " + isX5Core);
            }
        };
        HashMap<String, Object> map = new HashMap<>();
        // Settings are passed to initTbsSettings before initX5Environment is called.
        map.put("use_private_classloader", true);
        QbSdk.initTbsSettings(map);
        QbSdk.initX5Environment(context.getApplicationContext(), cb);
        // Lets the X5 core download over any network, not only Wi-Fi.
        QbSdk.setDownloadWithoutWifi(true);
        QbSdk.setTbsListener(new TbsListener() {
            @Override
            public void onDownloadFinish(int i) {
                HeraLogger.debug("Tbs onDownloadFinish:" + i);
            }

            @Override
            public void onInstallFinish(int i) {
                HeraLogger.debug("Tbs onInstallFinish:" + i);
            }

            @Override
            public void onDownloadProgress(int i) {
                HeraLogger.debug("Tbs onDownloadProgress:" + i);
            }
        });
    }

    @UiThread
    public void start(final Application context, HeraConfig config) {
        // The first call does the one-time setup below; later calls, with both fields set, take
        // the else branch instead.
        if (sConfig == null || kvStore == null) {
            sConfig = config;
            MMKV.initialize(context);
            kvStore = MMKV.mmkvWithID("wegame_hera");
            WebExtension.init(context, sConfig.getExtensionConfig());
            if (!sConfig.isDevelopMode()) {
                initTbs(context);
            }
        } else {
            // already initialized
            if (UpdateManager.getInstance().getAllUrls().size() == 0) {
                state = 1;
                FrameworkLoader.getInstance().checkUpdate(context, new FrameworkLoader.LoadCallback() {
                    @Override
                    public void onComplete(boolean success) {
                        loadFramework(context);
                    }
                });
            }
            return;
        }

        if (sConfig.isDevelopMode()) {
            HeraLogger.info("develop mode, start unzip framework");
            // Develop mode unzips the framework with no callback, so state is not advanced here
            // and queued whenReady callbacks are not notified by this path.
            FrameworkUnzipper.start(context, null);
        } else {
            // State becomes 1 before the check so that whenReady calls during it are queued; the
            // success flag is ignored and loadFramework decides from the stored item.
            state = 1;
            FrameworkLoader.getInstance().checkUpdate(context, new FrameworkLoader.LoadCallback() {
                @Override
                public void onComplete(boolean success) {
                    loadFramework(context);
                }
            });
        }
    }

    @UiThread
    private void loadFramework(Context context) {
        RNLocalItem localItem = UpdateManager.getInstance().getItem("framework");
        // No "framework" item means there is no bundle to load, so the load ends as a failure.
        if (localItem == null) {
            notifyCallbacks(false);
            state = 3;
            HeraLogger.error("获取bundle链接失败, 请重新获取bundle包信息");
            return;
        }

        // The base is synced when the item reports an update or the network is unavailable;
        // otherwise the existing bundle is treated as ready and callers are told so directly.
        if (localItem.isHasUpdate() || !NetworkUtils.isAvailable(context)) {
            FrameworkLoader.getInstance().syncBase(context, new FrameworkLoader.ReloadCallback() {
                @Override
                public void onComplete(boolean status) {
                    notifyCallbacks(status);
                    if (status) {
                        state = 2;
                    } else {
                        state = 3;
                    }
                }
            });
        } else {
            notifyCallbacks(true);
            state = 2;
        }
    }


    @UiThread
    private void notifyCallbacks(boolean status) {
        if (callbacks == null || callbacks.isEmpty()) {
            return;
        }
        // An index loop is used because a callback may call whenReady while state is still 1; the
        // appended callback is reached in this same pass, whereas a for-each loop would throw
        // ConcurrentModificationException.
        for (int i = 0; i < callbacks.size(); i++) {
            callbacks.get(i).onLoaded(status);
        }
        // Clearing makes each queued callback fire exactly once.
        callbacks.clear();
    }

    @UiThread
    public void whenReady(InitCallback callback) {
        HeraLogger.info("initReactContext mState is: " + state);

        // States 2 and 3 answer synchronously; states 0 and 1 queue the callback until
        // loadFramework finishes.
        if (state == 3) {
            callback.onLoaded(false);
        } else if (state == 2) {
            callback.onLoaded(true);
        } else if (state == 1) {
            callbacks.add(callback);
        } else if (state == 0) {
            callbacks.add(callback);
        }
    }

    public MMKV getKvStore() {
        // Null until start has run its setup branch.
        return kvStore;
    }
}
