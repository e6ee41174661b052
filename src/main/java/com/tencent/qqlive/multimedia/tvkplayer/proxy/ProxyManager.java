/*
 * Wraps one native proxy manager behind a process-wide instance, which is created and initialised
 * on the first getInstance call. Callers start a task with startTask and get back a task id. They
 * then use that id to fetch the proxy URL, poll the error code and stop the task.
 */
package com.tencent.qqlive.multimedia.tvkplayer.proxy;

import com.tencent.qqlive.multimedia.tvkplayer.proxy.proxynative.TVKProxyManagerNative;
import com.tencent.qqlive.multimedia.tvkplayer.proxy.proxynative.TVKProxyTaskParams;

public class ProxyManager {
    public static ProxyManager instance = null;
    public TVKProxyManagerNative nativeManager = null;
    private ProxyManager() {
        nativeManager = new TVKProxyManagerNative();
        nativeManager.init();
    }

    /**
     * Builds the instance lazily on the first call; later calls return the same object.
     */
    public static ProxyManager getInstance() {
        if (instance == null) {
            instance = new ProxyManager();
        }
        return instance;
    }

    public void stopTask(int taskId) {
        nativeManager.stopProxyTask(taskId);
    }
    /**
     * The error code is read before the task is stopped and is then returned to the caller.
     */
    public int getErrorCodeAndStop(int taskId) {
        int errCode = nativeManager.getProxyTaskErrorCode(taskId);
        nativeManager.stopProxyTask(taskId);
        return errCode;
    }
    public int startTask(TVKProxyTaskParams params) {
        // If init failed in the constructor, each start tries init again before starting the task.
        if (!nativeManager.isInit()) {
            nativeManager.init();
        }

        return nativeManager.startProxyTask(params);
    }

    /** The task's state as the native proxy reports it: its error code, 0 while it runs well. */
    public int getTaskState(int taskId) {
        return nativeManager.getProxyTaskErrorCode(taskId);
    }

    public String getProxyUrl(int taskId) {
        return nativeManager.getProxyUrl(taskId);
    }
}
