/*
 * Samples the main thread's stack trace at fixed intervals between start and flush, then hands the
 * joined samples to a configured uploader. A java.util.Timer fires SampleTask, which posts the
 * sampler onto a dedicated HandlerThread; each capture there is prepended to a buffer capped at
 * maxItems. The uploader, maxItems and periodMs are static and shared by every caller. flush
 * uploads nothing unless applyConfig has set an uploader, and the buffer only holds samples taken
 * after start.
 */
package com.tencent.wegame.core.report;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

public class ReportManager {

    private static volatile ReportManager instance;
    static ReportUploader uploader;
    /**
     * Caps how many samples one start–flush session keeps. With the defaults of 10 and 300 ms, the
     * first sample comes at 100 ms and the tenth at 100 + 9×300 = 2,800 ms, after which the buffer
     * is full.
     */
    private static int maxItems = 10;
    private static int periodMs = 300;


    private ReportManager() {

    }

    public

    static
    void applyConfig(ReportUploader uploader) {
        // A null uploader leaves the previous uploader and the current limits in place.
        if (uploader == null) return;
        ReportManager.uploader = uploader;

        int period = uploader.getPeriod();
        int max = uploader.getMaxItems();
        if (period > 0)
            maxItems = max;
        // A period of 80 ms or less is ignored, so 50 keeps the prior value (300 by default). A
        // new period only affects timers created by later start calls, because startTimer reads
        // periodMs when it schedules.
        if (period > 80)
            periodMs = period;
    }

    /**
     * Double-checked locking; the volatile field keeps other threads from seeing a partly built
     * instance.
     */
    public static ReportManager getInstance() {
        if (instance == null) {
            synchronized (ReportManager.class) {
                if (instance == null) {
                    instance = new ReportManager();
                }
            }
        }
        return instance;
    }

    /**
     * 停止定时采样主线程堆栈，并把采样到的堆栈交给上传方。
     */

    public void flush(){
        if (uploader != null) {
            String stack = StackRecorder.getInstance().collect(false);
            uploader.upload(stack);
        }
    }

    /**
     * Clears earlier samples and restarts sampling. Calling it again while sampling cancels the
     * running timer first.
     */
    public void start() {
        StackRecorder.getInstance().collect(true);
    }

    public interface ReportUploader {
        int getPeriod();

        void upload(String stackText);

        int getMaxItems();
    }

    private static class StackRecorder {
        private static int count;
        private static volatile StackRecorder instance;
        /**
         * Started in the constructor and reached through the StackRecorder singleton. Its looper
         * runs every sampler pass, so stack captures and buffer inserts all happen on this one
         * thread.
         */
        private HandlerThread thread = new HandlerThread("save");
        private final LinkedList<String> buffer = new LinkedList<String>();
        Timer timer = null;
        TimerTask timerTask = null;

        private Runnable sampler = new Runnable() {
            @Override
            public void run() {
                // Once count reaches maxItems the timer keeps firing, but nothing is stored until
                // the next start resets count.
                if (count < maxItems) {
                    String stack = captureStack();
                    if (stack != null) {
                           String head = "\n++++++++++++++++++++++++++++++++++++++++++++\n" + new SimpleDateFormat("yyyy_MM_dd HH:mm:ss:SSS").format(new Date()) + "\n";
                        // addFirst keeps the newest sample at the head, so the collected text
                        // reads from newest to oldest.
                        buffer.addFirst(head + stack);
                        count++;
                    }
                }
            }
        };

        private void startTimer() {
            stopTimer();

            timer = new Timer();
            timerTask = new SampleTask();
            // The first sample comes after 100 ms, then one every periodMs.
            timer.schedule(timerTask, 100, periodMs);
        }

        private void stopTimer() {
            if (null != timer) {
                timer.cancel();
                timer = null;
            }
            if (null != timerTask) {
                timerTask.cancel();
                timerTask = null;
            }
        }

        class SampleTask extends TimerTask {

            @Override
            public void run() {
                handler.post(sampler);
            }
        }

        private Handler handler;

        private StackRecorder() {
            thread.start();
            handler = new Handler(thread.getLooper());
        }

        public static StackRecorder getInstance() {
            if (instance == null) {
                synchronized (StackRecorder.class) {
                    if (instance == null) {
                        instance = new StackRecorder();
                    }
                }
            }
            return instance;
        }

        /**
         * Reads the main looper thread's current stack from this background thread, one frame per
         * line. Any exception yields null, so the sampler skips that tick.
         */
        private String captureStack() {
            StringBuffer s = new StringBuffer();
            try {
                Looper mainLooper = Looper.getMainLooper();
                StackTraceElement[] stackTrace = mainLooper.getThread().getStackTrace();
                if (stackTrace != null && stackTrace.length > 0) {
                    for (StackTraceElement e : stackTrace) {
                        s.append(e.toString() + "\n");
                    }
                }
                return s.toString();
            } catch (Exception e) {
                s.setLength(0);
            }
            return null;
        }

        /**
         * With true, resets count and buffer, starts the timer and returns null. With false, stops
         * the timer and returns every buffered sample joined newest-first, or an empty string if
         * nothing was sampled. The buffer is copied first so the join walks a separate list.
         */
        public String collect(boolean startOrStop) {
            if (startOrStop) {
                count = 0;
                buffer.clear();
                startTimer();
                return null;
            } else {
                stopTimer();
                if (buffer != null) {
                    LinkedList<String> stackSamples = new LinkedList<String>(buffer);
                    StringBuffer ss = new StringBuffer();
                    for (Object stackSample : stackSamples) {
                        if (stackSample instanceof String)
                            ss.append(stackSample);
                    }
                    return ss.toString();
                }
            }
            return null;
        }
    }

}
