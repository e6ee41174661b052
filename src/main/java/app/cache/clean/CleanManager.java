/*
 * Public entry point for scans and cleans: onCreate builds and sets up a CleanEngine, and each
 * method forwards to it, returning false while no engine exists.
 */
package app.cache.clean;

import android.content.Context;

import java.util.Set;

import app.cache.base.CleanerBase;
import pelmelix.impl.h4;

/**
 * 垃圾清理管理者
 */
public class CleanManager extends CleanerBase {
    /**
     * 清理引擎
     */
    CleanEngine engine;

    /**
     * 扫描某个指定路径
     *
     * @param path     指定路径
     * @param callback 扫描结果回调
     */
    public boolean scanPath(String path, ResultCallback callback) {
        if (null == engine) return false;
        // The scan calls pass a fixed number to h4.f before delegating; cleaning and stopping do
        // not.
        h4.f(29963);
        return engine.scanPath(path, callback);
    }

    public boolean startScan(ScanCallback scanCallback, Set<String> paths) {
        if (null == engine) return false;
        h4.f(1320005);
        return engine.startScan(scanCallback, paths);
    }

    public boolean startClean(CleanResult result, CleanCallback cleanCallback) {
        if (null == engine) return false;
        return engine.startClean(result, cleanCallback);
    }

    public boolean cancelClean() {
        if (null == engine) return false;
        return engine.cancelClean();
    }

    public boolean stopScanner(int type) {
        if (null == engine) return false;
        return engine.stopScanner(type);
    }

    @Override
    public void onCreate(Context context) {
        // engine.onCreate runs before attach(engine), so appContext is set by the time the engine
        // is attached.
        engine = new CleanEngine();
        engine.onCreate(context);
        attach(engine);
    }
}
