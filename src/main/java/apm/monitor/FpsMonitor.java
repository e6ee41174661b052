/*
 * Samples frame timing with Choreographer callbacks, sorts each frame interval into one of six
 * dropped-frame buckets, and reports the bucket counts for an activity when it pauses. start posts
 * a FrameCallback that reposts itself and registers two listeners: this monitor for activity
 * callbacks and a nested listener for app state. onCreate restarts counting for the new activity
 * and onPause reports the counts. All buckets live in one static array shared by the frame
 * callback and the reporting path. In the background, the next frame calls stop and ends the
 * callback chain; returning to the foreground runs start again with the outputs already enabled.
 */
package apm.monitor;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;
import android.view.Choreographer;

import apm.report.ApmReportManager;
import e.t.s.apm.ActivityCallbackAdapter;
import e.t.s.apm.ApmSdk;
import e.t.s.apm.AppLifecycleManager;

/**
 * FPS 帧率统计 包括卡顿
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class FpsMonitor extends ActivityCallbackAdapter {
    private static final String tag = "e";
    /**
     * Static flag written by FpsStateListener and read in doFrame to decide whether to keep
     * reposting.
     */
    private static boolean inBackground = false;
    private boolean started = false;
    private long startTime = 0; // 打开activity时间戳
    private String activityName = "";
    private static volatile FpsMonitor instance;
    private FrameCallback frameCallback = new FrameCallback();
    /**
     * Keeps lifecycle registration to one time, although start runs again on every return to the
     * foreground.
     */
    private static boolean listenersRegistered = false;
    private boolean reportFile = false; //文件上报
    private boolean reportStats = false; //统计sdk上报

    public static FpsMonitor getInstance() {
        if (null == instance) {
            synchronized (FpsMonitor.class) {
                if (null == instance) {
                    instance = new FpsMonitor();
                }
            }
        }
        return instance;
    }

    private FpsMonitor() {
    }

    //记录掉的帧数
    static void recordFrameDrop(int frameCount) {
        bucketFrameDrop(frameCount);
    }

    private static class FpsStateListener implements AppLifecycleManager.AppStateCallback {
        private static volatile FpsStateListener instance;

        public static FpsStateListener getInstance() {
            if (null == instance) {
                synchronized (FpsStateListener.class) {
                    if (null == instance) {
                        instance = new FpsStateListener();
                    }
                }
            }
            return instance;
        }

        @Override
        public void onAppStateChanged(boolean foreground) {
            if (foreground) {
                // Restarts sampling with the outputs already enabled. start returns early while
                // the chain is still running, because stop only happens on a frame seen in the
                // background.
                FpsMonitor.getInstance().start(FpsMonitor.getInstance().reportFile,FpsMonitor.getInstance().reportStats);
                inBackground = false;
            } else {
                inBackground = true;
            }
        }
    }

    /**
     * Activity 创建时重新开始统计
     */
    @Override
    public void onCreate(String activityName) {
        super.onCreate(activityName);
        // Only the most recently created activity is tracked: its creation time starts the
        // measured stay, and the buckets are emptied.
        if (started) {
            startTime = SystemClock.uptimeMillis();
            this.activityName = activityName;
            FrameBuckets.reset();
            log("onActivityCreated");
        }
    }

    /**
     * 记录activity停留时间
     */
    @Override
    public void onPause(String activityName) {
        super.onPause(activityName);
        String page = AppLifecycleManager.getInstance().getCurrentPage();
        // The current page label is used only when it starts with the paused activity's name.
        if (page == null || !page.startsWith(activityName)) {
            page = activityName;
        }
        // Reports only when the paused activity is the one created last, ignoring case, so pausing
        // an older activity sends nothing.
        if (started && activityName.equalsIgnoreCase(this.activityName)) {
            if (startTime > 0) {
                // Seconds since onCreate or start: 4500 ms gives 4.5.
                float time = (SystemClock.uptimeMillis() - startTime) / (float) 1000;
                int[] buckets = FrameBuckets.getBuckets();
                if (buckets == null) {
                    return;
                }
                // Sends one report per non-empty bucket, carrying the bucket index, its frame
                // count and the stay time.
                for (int i = 0; i < buckets.length; i++) {
                    if (buckets[i] > 0) {
                        if (reportFile) {
                            ApmReportManager.reportFps(page,i, buckets[i], time);
                        }
                        if (reportStats) {
                            ApmSdk.reportTiming(page, i, buckets[i], time);
                        }
                    }
                }
                //上报完成，清理数据
                FrameBuckets.reset();
                log("onActivityPaused--上报完成");
            }
        }
    }

    public void enableFileReport(){
        start(true,false);
    }

    public void enableStats(){
        start(false,true);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void start(boolean reportFile,boolean stats) {
        if(reportFile){
            this.reportFile = true;
        }
        if(stats){
            this.reportStats = true;
        }
        if (started) {
            return;
        }
        if (null == frameCallback) {
            frameCallback = new FrameCallback();
        }
        if (!listenersRegistered) {
            AppLifecycleManager.getInstance().registerAppStateCallback(FpsStateListener.getInstance());
            AppLifecycleManager.getInstance().registerActivityCallback(FpsMonitor.getInstance());
            listenersRegistered = true;
        }
        // 注册监听
        frameCallback.lastFrameTime = 0;
        Choreographer choreographer = Choreographer.getInstance();
        choreographer.postFrameCallback(frameCallback);
        startTime = SystemClock.uptimeMillis();
        started = true;
        log("__start__");
    }

    /**
     * 停止帧数监控
     */
    private void stop() {
        // stop does not remove the callback; the chain ends because doFrame returns before
        // reposting.
        if (!started) {
            return;
        }
        if (null != frameCallback) {
            frameCallback.lastFrameTime = 0;
            started = false;
            FrameBuckets.reset();
            startTime = 0;
            log("__stop__");
        }
    }

    // 60帧为基准
    private static void bucketFrameDrop(int dropFrameCount) {
        // Maps dropped frames to bucket indices: 0 to 0, 1 to 1, 2–4 to 2, 5–8 to 3, 9–15 to 4,
        // and 16 or more to 5.
        switch (dropFrameCount) {
            case 0:
                FrameBuckets.increment(0);
                break;
            case 1:
                FrameBuckets.increment(1);
                break;
            case 2:
            case 3:
            case 4:
                FrameBuckets.increment(2);
                break;
            case 5:
            case 6:
            case 7:
            case 8:
                FrameBuckets.increment(3);
                break;
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                FrameBuckets.increment(4);
                break;
            default:
                FrameBuckets.increment(5);
        }
    }

    private class FrameCallback implements Choreographer.FrameCallback {
        //最后一帧时间戳
        private long lastFrameTime = 0;

        @Override
        public void doFrame(long frameTimeNanos) {
            // The first frame after start has no previous time, so it only records the baseline.
            if (lastFrameTime > 0) {
                if (frameTimeNanos > lastFrameTime) {
                    float dur = (float) (frameTimeNanos - lastFrameTime) / 1000000.0f;
                    if (dur > 0) {
                        // The frame gap in milliseconds is divided by 16.6 and rounded, and one is
                        // subtracted to get dropped frames. A 50 ms gap gives round(3.01) = 3, so
                        // 2 dropped, bucket 2. A 16.6 ms gap gives 0 dropped. Below about 8.3 ms
                        // the result is -1 and nothing is recorded.
                        int expectFrame = (int) Math.round(dur / 16.6); // 16ms一帧
                        int dropFrameCount = expectFrame - 1; // 掉帧
                        
                        if (dropFrameCount >= 0) {
                            recordFrameDrop(dropFrameCount);
                        }
                        if(dropFrameCount > 0){
                            log("__dropFrame__dropFrameCount=" + dropFrameCount);
                        }
                    }
                }

            }
            lastFrameTime = frameTimeNanos;

            // This check comes after the baseline update; returning without reposting ends the
            // callback chain.
            if (inBackground) {
                stop();
                return;
            }

            Choreographer choreographer = Choreographer.getInstance();
            // 发布下一帧相关数据
            choreographer.postFrameCallback(frameCallback);
        }
    }

    //统计卡顿和FPS数据的数组
    private static class FrameBuckets {
        /**
         * Six counters indexed by bucket. They are shared statically and zeroed on create, after
         * each report and on stop.
         */
        private static int[] buckets = {0, 0, 0, 0, 0, 0};

        static void reset() {
            clearBuckets();
        }

        private static int[] getBuckets() {
            return buckets;
        }

        private static void clearBuckets() {
            for (int i = 0; i < buckets.length; i++) {
                buckets[i] = 0;
            }
        }

        static void increment(int bucket) {
            addToBucket(bucket);
        }

        private static void addToBucket(int bucket) {
            // Indices outside 0–5 are ignored.
            if (bucket >= 0 && bucket <= 5) {
                buckets[bucket]++;
            }
        }
    }

    private static void log(String msg) {
        if (ApmSdk.DEBUG) Log.i("<APM>", "[" + tag + "] -- " + msg);
    }
}
