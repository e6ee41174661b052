/*
 * Detects long main-thread message dispatches by wrapping the main Looper's message-logging
 * Printer and timing each pair of lines beginning ">>>>> Dispatching" and "<<<<< Finished". When a
 * dispatch chosen for sampling starts, MonitorWorker resets its buffer and a Timer starts dumping
 * the main thread's stack on a save thread. When a dispatch ends at or above the threshold, the
 * buffer is posted to an upload thread as a block report, handed to log upload, or left in place,
 * depending on the mode. startMonitoring must run first: it fixes the thresholds, registers for
 * foreground and background changes and installs the printer. While the app is in the background,
 * no dispatch is timed and stack sampling stops.
 */
package apm.monitor;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.util.Printer;

import com.tencent.qt.apm.strategy.ApmBetaConfig;
import com.tencent.qt.apm.util.CrashLogUploader;

import e.t.s.apm.AppLifecycleManager;
import e.t.s.apm.ApmSdk;
import apm.report.ApmReportManager;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class FpsMonitor2 implements AppLifecycleManager.AppStateCallback {

    private static volatile FpsMonitor2 instance;

    /**
     * Period of the stack-dump timer in ms; it is static and replaced only by an interval above 50
     * in the first startMonitoring call.
     */
    private static int sampleIntervalMs = 90;

    /**
     * Dispatches shorter than this are ignored; a value below 80 passed to startMonitoring keeps
     * 1000.
     */
    private int blockThresholdMs = 1000;
    private boolean reportOnly = false;
    /**
     * With the defaults, every 100th counted block is reported, up to 100 reports (counted blocks
     * 100, 200, ... 10000).
     */
    private int sampleCount = 100;
    private int sampleRate = 100;
    /**
     * Counts blocks at or above the threshold, but only while reportBlocks is true, because the
     * increment sits behind that check in reportBlock.
     */
    private long eventCount = 0l;
    /**
     * Uptime ms of the latest start and end lines; zero means the line has not been seen, and the
     * start is cleared to zero while in the background.
     */
    private long dispatchStartTime = 0l;
    private long dispatchEndTime = 0l;
    private boolean started = false;
    private boolean sampling = false;
    private boolean samplingRequested = false;
    private Printer originalPrinter = null;
    private boolean foreground = true;
    private boolean reportBlocks = false;
    private boolean forceReport = false;

    /**
     * Random multiplier from 1 to 20 that picks which counted block gets a full stack upload; for
     * example, 3 with sampleRate 100 selects the 300th.
     */
    private static final int sampleOffset = new Random().nextInt(20) + 1;

    private FpsMonitor2() {
    }

    private static class MonitorWorker {
        private static volatile MonitorWorker instance;
        private static int stackDumpCount = 0;
        private static int uploadRetryCount = 0;

        private HandlerThread saveThread;

        private HandlerThread uploadThread;

        private Handler saveHandler;
        private Handler uploadHandler;

        /**
         * The session log holds stack dumps newest first, added at the front, with the session's
         * dispatch line last; every access locks on it because the main, save and upload threads
         * all touch it.
         */
        private final LinkedList<String> logBuffer;

        Timer timer = null;
        TimerTask timerTask = null;

        private Runnable dumpTask = new Runnable() {
            @Override
            public void run() {
                // At most 15 dumps per session; the timer keeps posting after that, but the task
                // does nothing until a new session resets the count.
                if (stackDumpCount < 15) {

                    String sampledStack = captureStack();
                    // captureStack returns null only on an exception; an empty stack still adds an
                    // entry that holds just the header.
                    if (sampledStack != null) {
                        String dateString = new SimpleDateFormat("yyyy_MM_dd HH:mm:ss:SSS").format(new Date());

                        synchronized (logBuffer) {
                            logBuffer.addFirst("\n++++++++++++++-" + dateString + "-++++++++++++++\n" + sampledStack);
                        }
                        ++stackDumpCount;
                    }
                }
            }
        };

        private Runnable flushTask = new Runnable() {
            @Override
            public void run() {
                // Uploads only for a positive user id; otherwise the buffer stays as it is.
                if (ApmBetaConfig.getInstance().getUserId() > 0) {
                    StringBuffer sb = new StringBuffer();
                    try {

                        if (logBuffer != null) {
                            final LinkedList<String> slice;
                            synchronized (logBuffer) {
                                // Copies under the lock so that concatenation and upload run
                                // without blocking the sampler.
                                slice = new LinkedList<String>(logBuffer);
                            }

                            for (Object object : slice) {
                                if (object instanceof String) {
                                    sb.append(object);
                                }
                            }

                            CrashLogUploader.writeLog(sb.toString());
                            CrashLogUploader.uploadLogWithId(ApmBetaConfig.getInstance().getUserId());
                        }

                    } catch (Exception ex) {
                        try {
                            sb.setLength(0);
                        } catch (Exception ignore) {
                        }
                    }
                }
            }
        };


        private MonitorWorker() {
            saveThread = new HandlerThread("save");
            uploadThread = new HandlerThread("upload");
            saveThread.start();
            uploadThread.start();
            // Each handler runs on its own thread's looper, so dumping and uploading stay off the
            // main thread.
            saveHandler = new Handler(saveThread.getLooper());
            uploadHandler = new Handler(uploadThread.getLooper());

            logBuffer = new LinkedList<String>();
        }

        /**
         * Cancels and nulls both so that startTimer always builds a fresh Timer, since a cancelled
         * java.util.Timer cannot schedule again.
         */
        private void stopTimer() {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }
        }

        public static MonitorWorker getInstance() {
            if (instance == null) {
                synchronized (MonitorWorker.class) {
                    if (instance == null) {
                        instance = new MonitorWorker();
                    }
                }
            }
            return instance;
        }

        private String captureStack() {
            StringBuffer sb = new StringBuffer();

            try {
                // Reads the main thread's stack from this worker thread, one frame per line and
                // then a blank line; an empty stack gives an empty string and an exception gives
                // null.
                StackTraceElement[] arrayOfString = Looper.getMainLooper().getThread().getStackTrace();
                if ((arrayOfString != null) && (arrayOfString.length > 0)) {
                    int size = arrayOfString.length;
                    for (int j = 0; j < size; j++) {
                        sb.append(arrayOfString[j].toString() + '\n');
                    }
                    sb.append("\n");
                }

                return sb.toString();
            } catch (Exception localException) {
                sb.setLength(0);
            }

            return null;
        }

        private class SampleTimerTask extends TimerTask {
            public SampleTimerTask() {

            }

            @Override
            public void run() {
                saveHandler.post(dumpTask);
            }
        }

        private void startTimer() {
            stopTimer();
            timer = new Timer();
            timerTask = new SampleTimerTask();
            // The first dump runs after 30 ms, then one every sampleIntervalMs; at 90 ms the
            // 15-dump cap is reached at 30 + 14 × 90 = 1290 ms.
            timer.schedule(timerTask, 30, sampleIntervalMs);
        }

        public void updateSession(boolean bNewSession, String line) {
            // With these default arguments, a closing call (bNewSession false) takes the daily
            // flush branch.
            updateSession(bNewSession, line, false, null, 0, false);
        }

        public void updateSession(boolean bNewSession, String line, boolean bBlockEvent, String activity, int blockTime, boolean bAppUploadLog) {
            // A new session replaces the buffer with just the dispatch line and restarts the
            // timer.
            if (bNewSession) {
                stackDumpCount = 0;

                synchronized (logBuffer) {
                    logBuffer.clear();
                    logBuffer.add(line + "\n");
                }
                startTimer();
            } else {
                // Every closing call stops sampling first, whichever of the three branches
                // follows.
                stopTimer();
                // For a block event, the end line goes at the front of a copy, and the copy is
                // reported on the upload thread.
                if (bBlockEvent) {

                    if (logBuffer != null) {
                        final LinkedList<String> slice;
                        synchronized (logBuffer) {
                            slice = new LinkedList<String>(logBuffer);
                        }

                        slice.addFirst(line + "\n");
                        uploadHandler.post(new BlockReportTask(slice, activity, blockTime));
                    }
                } else if (bAppUploadLog) {

                    // One call in eight uploads the existing log directly: the count climbs from 0
                    // to 7 over seven calls, and the eighth call sees 7 > 6, resets the count and
                    // uploads; each of the other seven posts a block report if the buffer is
                    // non-empty.
                    if (uploadRetryCount > 6) {
                        uploadRetryCount = 0;
                        CrashLogUploader.uploadLogWithId(ApmBetaConfig.getInstance().getUserId());
                    } else {
                        ++uploadRetryCount;

                        if (logBuffer != null) {

                            final LinkedList<String> slice;
                            synchronized (logBuffer) {
                                slice = new LinkedList<String>(logBuffer);
                            }
                            int size = slice.size();

                            if (size > 0) {
                                slice.addFirst(line + "\n");
                                uploadHandler.post(new BlockReportTask(slice, activity, blockTime));
                            }
                        }
                    }

                } else {

                    // Otherwise the end line is added to the live buffer and flushTask uploads it,
                    // but only when checkUploadedToday returns false.
                    if (!ApmBetaConfig.getInstance().checkUploadedToday()) {
                        synchronized (logBuffer) {
                            logBuffer.addFirst(line + "\n");
                        }
                        uploadHandler.post(flushTask);
                    }
                }
            }
        }
    }

    /**
     * Joins the copied lines in order, reports them with the page name and block length through
     * ApmSdk.reportValue, then writes the same text to the crash log; exceptions are swallowed.
     */
    private static class BlockReportTask implements Runnable {
        LinkedList logLines;
        String tag;
        int blockMs;

        public BlockReportTask(LinkedList lines, String activityName, int blockTime) {
            logLines = lines;
            tag = activityName;
            blockMs = blockTime;
        }

        @Override
        public void run() {
            StringBuffer sb = new StringBuffer();

            try {
                for (Object object : logLines) {
                    if (object instanceof String) {
                        sb.append(object);
                    }
                }

                ApmSdk.reportValue(tag, blockMs, sb.toString());
                CrashLogUploader.writeLog(sb.toString());

            } catch (Exception ex) {
                try {
                    sb.setLength(0);
                } catch (Exception ignore) {
                }
            }
        }
    }

    class MessageLogPrinter implements Printer {
        Printer delegate;

        MessageLogPrinter(Printer d) {
            delegate = d;
        }

        @Override
        public void println(String logLine) {
            // The original printer gets every line first, so existing message logging keeps
            // working.
            if (delegate != null) {
                delegate.println(logLine);
            }
            if (foreground) {
                if (handleLogLine(logLine)) {
                    // Nothing is measured until both a start and an end have been seen;
                    // dispatchEndTime is never reset, so after the first end only a cleared start
                    // stops the measurement.
                    if (dispatchStartTime == 0 || dispatchEndTime == 0) {
                        return;
                    }
                    int blockTime = (int) (dispatchEndTime - dispatchStartTime);
                    // Equal uptime readings give 0 and are skipped.
                    if (blockTime > 0) {
                        reportBlock(blockTime, logLine);
                    }
                }
            } else {
                // Clearing the start means a dispatch that began in the background is not measured
                // after the app returns to the foreground.
                dispatchStartTime = 0;
            }

        }
    }

    private boolean handleLogLine(String logLine) {
        if (logLine == null) {
            return false;
        }

        // Every dispatch start is timed; only sampled ones open a stack session.
        if (logLine.startsWith(">>>>> Dispatching")) {
            dispatchStartTime = SystemClock.uptimeMillis();
            if (shouldSample()) {
                // dispatch start
                MonitorWorker.getInstance().updateSession(true, logLine);
            }
            return false;
        } else if (logLine.startsWith("<<<<< Finished")) {
            dispatchEndTime = SystemClock.uptimeMillis();
            return true;
        }

        return false;
    }

    /**
     * Forced and report-only modes sample every dispatch. Otherwise only a dispatch seen while
     * eventCount is one below sampleOffset × sampleRate is sampled, and only when isDateChecked is
     * false; with offset 3 and rate 100, each dispatch while eventCount is 299 restarts the
     * session.
     */
    private boolean shouldSample() {
        return (forceReport || reportOnly || (!ApmBetaConfig.getInstance().isDateChecked() && (eventCount + 1) == sampleOffset * sampleRate));
    }

    private void reportBlock(int blockTime, String logLine) {
        if (blockTime < blockThresholdMs) {
            return;
        }

        final String curActivity = AppLifecycleManager.getInstance().getCurrentPage();

        // Forced mode reports every block at or above the threshold as a block event, independent
        // of the counting below.
        if (forceReport) {
            // dispatch end
            MonitorWorker.getInstance().updateSession(false, "+++++++curActivity=" + curActivity + ", block_time=" + blockTime + "ms\n" + logLine, true, curActivity, blockTime, false);
        }

        // Reports every sampleRate-th counted block until eventCount passes sampleCount ×
        // sampleRate; with rate 100 and count 100, blocks 100 through 10000 are reported in steps
        // of 100, at most 100 reports.
        if (reportBlocks &&
                ++eventCount % sampleRate == 0 &&
                sampleCount * sampleRate >= eventCount) {
            // A block with no current page is counted but not reported.
            if (curActivity == null || curActivity.length() < 1) {
                return;
            }

            ApmReportManager.reportMainLooperBlock(curActivity, blockTime, reportOnly);

            log("doReport___mta___blockTime= " + blockTime + "ms");

            // Report-only mode uploads through the retry branch; otherwise only the block equal to
            // sampleOffset × sampleRate, whose start shouldSample picked, closes its session with
            // the daily flush.
            if (reportOnly) {
                // dispatch end
                MonitorWorker.getInstance().updateSession(false, "+++++++curActivity=" + curActivity + ", block_time=" + blockTime + "ms\n" + logLine, false, curActivity, blockTime, reportOnly);
            } else if (eventCount == sampleOffset * sampleRate) {
                // dispatch end
                MonitorWorker.getInstance().updateSession(false, "+++++++curActivity=" + curActivity + ", block_time=" + blockTime + "ms\n" + logLine);
            }
        }
    }

    private void installLogging() {
        captureLoggingPrinter();
        // The wrapper takes originalPrinter at construction, so the capture must come first.
        Looper.getMainLooper().setMessageLogging(new MessageLogPrinter(originalPrinter));
    }

    @Override
    public void onAppStateChanged(boolean bForeground) {
        if (bForeground) {

            // Resumes FPS sampling only if it was requested at start and is not already running.
            foreground = true;
            if (samplingRequested && !sampling) {
                sampling = true;
                FpsReporter.getInstance().start(sampleCount);
            }

        } else {
            foreground = false;
            // Going to the background stops stack dumps at once; the buffer is kept.
            MonitorWorker.getInstance().stopTimer();
            if (sampling) {
                sampling = false;
                FpsReporter.getInstance().stop();
            }
        }
    }

    // keeps the main looper's existing printer so it still receives every line
    private void captureLoggingPrinter() {
        try {
            // Reads the Looper's private mLogging field; if reflection fails, originalPrinter
            // stays null and the wrapper forwards nothing.
            Field field = Looper.class.getDeclaredField("mLogging");
            field.setAccessible(true);
            originalPrinter = (Printer) field.get(Looper.getMainLooper());
        } catch (Exception e) {
            e.printStackTrace();
        }
        log("cachePrinter=" + originalPrinter);
    }

    public static FpsMonitor2 getInstance() {
        if (instance == null) {
            synchronized (FpsMonitor2.class) {
                if (instance == null) {
                    instance = new FpsMonitor2();
                }
            }

        }

        return instance;
    }

    public void start(int blockTime, int interval) {
        // Forced mode with the default rate and count: every block at or above the threshold is
        // reported with its stacks.
        startMonitoring(blockTime, 0, 0, interval, false, true, false, false);
    }

    private static void log(String s) {
        if (ApmSdk.DEBUG) {
            Log.i("<APM>", "[ApmMainLoopMonitor]" + " -- " + s);
        }
    }

    public void startWithOptions(int blockTime, int rate, int count, boolean bReportOnly, boolean bReportSample) {
        // Counted mode: reports are sampled by rate and count, optionally in report-only mode.
        startMonitoring(blockTime, rate, count, 0, true, false, bReportOnly, bReportSample);
    }

    public void startMonitoring(int blockTime, int rate, int count, int interval, boolean mainLooperOn, boolean mainLooperForce, boolean bReportOnly, boolean bReportSample) {
        // These two flags are applied on every call, even after the monitor has started;
        // everything below applies only on the first call.
        if (mainLooperOn) {
            reportBlocks = true;
        }
        if (mainLooperForce) {
            forceReport = true;
        }
        if (started) return;

        started = true;

        if (blockTime >= 80) {
            blockThresholdMs = blockTime;
        }
        if (count > 0) {
            sampleCount = count;
        }

        if (rate > 0) {
            sampleRate = rate;
        }

        if (interval > 50) {
            sampleIntervalMs = interval;
        }

        // With bReportSample, FpsReporter starts now and is marked to resume on foreground;
        // without it, reportOnly makes every dispatch a sampled session.
        if (bReportOnly) {
            if (bReportSample) {
                sampling = true;
                samplingRequested = true;
                FpsReporter.getInstance().start(sampleCount);
            } else {
                reportOnly = true;
            }
        }

        AppLifecycleManager.getInstance().registerAppStateCallback(this);
        installLogging();

        log("__start__mainLooperMonitor__");
    }
}
