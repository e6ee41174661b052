/*
 * Singleton that runs AIDL queries for playback tasks on a background handler thread and caches
 * the answers per task id, so callers read a stored value instead of blocking on a remote call.
 * getCurrentOffset posts a refresh and immediately returns whatever the cache held before it. As a
 * result, the first call for a task returns 0 and later calls see earlier refreshes. Play URLs are
 * stored by setCurrentPlayURL or by the URL message and read back by getCurrentPlayURL.
 * removePlayDataInfo drops both entries for a task.
 */
package com.tencent.qqlive.downloadproxy.tvkhttpproxy.client;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.qqlive.downloadproxy.tvkhttpproxy.aidl.ITVKPlayManagerAIDL;

import java.util.HashMap;
import java.util.Map;

/**
 * AIDL调用处理类
 *
 */
public class TVKDownloadProxyAIDLHelper{

    /**
     * Replaced on every getInstance call; only post is used, so work arrives as Runnables rather
     * than through the handler's message dispatch.
     */
    private Handler mAIDLMethodCallHandler = null;
    /**
     * Each map is locked on itself because dispatchMessage writes it on the handler thread without
     * holding the instance lock.
     */
    private Map<Integer, Long> mvCurrentOffsetMap = new HashMap<>();
    private Map<Integer, String> mvCurrentPlayURLMap = new HashMap<>();


    private static TVKDownloadProxyAIDLHelper instance;
    private static HandlerThread handlerThread;


    private TVKDownloadProxyAIDLHelper() {
    }

    private static final int MsgID_GetCurrentOffset = 1;
    private static final int MsgID_GetCurrentPlayURL = 2;

    /**
     * 根据ident和当前的Handler消息，通过AIDL获取当前已下载的长度或当前云播地址并缓存
     *
     * @param msg Handler消息，obj为ITVKPlayManagerAIDL实例，arg1为任务id
     */
    private void dispatchMessage(Message msg) {
        // Runs on the handler thread; the remote result is cached, and callers never receive it
        // directly.
        if (null == msg)
            return;
        switch (msg.what) {
            case MsgID_GetCurrentOffset: {
                ITVKPlayManagerAIDL aidl = (ITVKPlayManagerAIDL) msg.obj;
                int ident;
                if (null != aidl) {
                    ident = msg.arg1;
                    try {
                        // Remote call; if it throws, the previously cached offset for this task is
                        // kept.
                        long offset = aidl.getCurrentOffset(ident);
                        synchronized (mvCurrentOffsetMap) {
                            mvCurrentOffsetMap.put(ident, offset);
                        }
                    } catch (Throwable ex) {
                        ex.printStackTrace();
                    }
                }
            }
            break;
            case MsgID_GetCurrentPlayURL: {
                ITVKPlayManagerAIDL aidl = (ITVKPlayManagerAIDL) msg.obj;
                if (null != aidl) {
                    String playURL = null;
                    int ident = msg.arg1;
                    try {
                        playURL = aidl.getCurrentPlayCDNURL(ident);
                        // Null or empty URLs are not cached, so an earlier URL for the task
                        // survives.
                        if (!TextUtils.isEmpty(playURL)) {
                            synchronized (mvCurrentPlayURLMap) {
                                mvCurrentPlayURLMap.put(ident, playURL);
                            }
                        }
                    } catch (Throwable ex) {
                        ex.printStackTrace();
                    }
                }
            }
            break;

            default:
                break;
        }
    }

    /**
     * 初始化Handler实例
     *
     * @param looper 线程模型
     */
    private void InitHandler(Looper looper) {
        if (looper != null) {
            mAIDLMethodCallHandler = new Handler(looper);
        } else {
            mAIDLMethodCallHandler = new Handler();
        }
    }

    /**
     * 获取TVKDownloadProxyAIDLHelper实例，实例为唯一
     *
     * @return TVKDownloadProxyAIDLHelper的实例
     */
    public static synchronized TVKDownloadProxyAIDLHelper getInstance() {
        if (instance == null) {
            instance = new TVKDownloadProxyAIDLHelper();
        }

        if (handlerThread == null) {
            // Started only once per process, at priority Thread.MAX_PRIORITY / 2 = 10 / 2 = 5.
            handlerThread = new HandlerThread("DownloadProxyAIDLHelperHandlerThread");
            handlerThread.setPriority(Thread.MAX_PRIORITY / 2);
            handlerThread.start();
        }
        Looper looper;

        // getLooper blocks until the started thread has prepared its looper, so the first branch
        // normally applies; the main looper is a fallback.
        if ((null != handlerThread) && (null != (looper = handlerThread.getLooper())))
            instance.InitHandler(looper);
        else if ((null != (looper = Looper.getMainLooper())))
            instance.InitHandler(looper);
        else if ((null != (looper = Looper.myLooper())))
            instance.InitHandler(looper);
        else
            instance.InitHandler(looper);

        return instance;
    }

    /**
     * 处理消息，将消息投递到Handler线程中分发
     *
     * @param msg Handler消息
     */
    private synchronized void handleMessage(final Message msg) {
        // Posting keeps the remote call off the caller's thread; the Message only carries
        // parameters and never enters the queue itself.
        mAIDLMethodCallHandler.post(new Runnable() {
            @Override
            public void run() {
                dispatchMessage(msg);
            }
        });
    }

    /**
     * 通过Handler机制异步刷新CurrentOffset，并返回已缓存的值。
     *
     * @param aidl  AIDL的实例
     * @param ident 任务id
     * @return 当前已下载长度
     */
    public synchronized long getCurrentOffset(ITVKPlayManagerAIDL aidl, int ident) {
        Message messge = new Message();
        messge.what = MsgID_GetCurrentOffset;
        messge.obj = aidl;
        messge.arg1 = ident;
        // Example: the first call for task 7 schedules a refresh and returns 0; once the handler
        // stores 4096, the next call returns 4096 while scheduling another refresh.
        handleMessage(messge);
        long offset = 0;
        synchronized (mvCurrentOffsetMap) {
            Long tmp = mvCurrentOffsetMap.get(ident);
            if (null != tmp) {
                offset = tmp.longValue();
            }
        }
        return offset;
    }

    /**
     * 从缓存中获取当前云播地址
     *
     * @param aidl  AIDL的实例
     * @param ident 任务id
     * @return 云播地址
     */
    public synchronized String getCurrentPlayURL(ITVKPlayManagerAIDL aidl, int ident) {
        // Reads only the cache with no remote query, and returns an empty string when no URL is
        // stored for the task.
        String strPlayurl = "";
        synchronized (mvCurrentPlayURLMap) {
            String tmpPlayurl = mvCurrentPlayURLMap.get(ident);
            if (null != tmpPlayurl) {
                strPlayurl = tmpPlayurl;
            }
        }
        return strPlayurl;
    }

    /**
     * 根据任务id删除云播接口数据
     *
     * @param ident 任务id
     */
    public synchronized void removePlayDataInfo(int ident) {
        synchronized (mvCurrentOffsetMap) {
            // Without this, a reused task id would return the previous task's offset and URL.
            mvCurrentOffsetMap.remove(ident);
        }
        synchronized (mvCurrentPlayURLMap) {
            mvCurrentPlayURLMap.remove(ident);
        }
    }

    /**
     * 通过id，设置当前云播Url
     *
     * @param ident 任务id
     * @param url   云播url
     */
    public synchronized void setCurrentPlayURL(int ident, String url) {
        // A null URL is ignored and the existing entry kept; empty strings are stored, unlike in
        // dispatchMessage.
        if (null == url)
            return;
        synchronized (mvCurrentPlayURLMap) {
            mvCurrentPlayURLMap.put(ident, url);
        }
    }
}
