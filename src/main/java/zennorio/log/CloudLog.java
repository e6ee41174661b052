/*
 * Static logger that echoes each message to logcat when console output is on and, once init has
 * built a LogFileManager, formats, buffers and writes the message to a log file on one background
 * thread. Each public level method checks the enabled flag and the minimum level, then hands off
 * to logAsync. logAsync submits enqueue to the executor. enqueue adds a formatted line to
 * pendingLines and writes the batch when ten lines are pending or the level is ERROR or higher.
 * enqueue and flushAsync both run on that single executor thread. Before init, messages go only to
 * the console.
 */
package zennorio.log;

import android.util.Log;

import java.io.File;
import java.security.InvalidParameterException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class CloudLog {
    /**
     * Wraps the android.util.Log priority ints, so level comparisons follow logcat order from
     * VERBOSE (lowest) to ASSERT (highest).
     */
    public enum LogLevel {
        VERBOSE(Log.VERBOSE),
        DEBUG(Log.DEBUG),
        INFO(Log.INFO),
        WARN(Log.WARN),
        ERROR(Log.ERROR),
        ASSERT(Log.ASSERT);

        private int value;
        LogLevel(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }

    /**
     * SimpleDateFormat is not thread-safe; format is only reached from enqueue, which runs on the
     * executor thread.
     */
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS");
    private static LogFileManager fileManager;
    /**
     * One worker thread runs tasks in submission order, so file lines keep the order in which the
     * log calls were submitted.
     */
    private static ExecutorService executor = Executors.newSingleThreadExecutor();

    private static String tag = "";

    private static boolean enabled = true;
    private static boolean consoleEnabled = true;
    private static LogLevel minLevel = LogLevel.DEBUG;

    /**
     * Capacity matches the flush threshold in enqueue: a batch is written as soon as ten lines are
     * queued, so add never meets a full queue, which would make it throw.
     */
    private static Queue<String> pendingLines = new ArrayBlockingQueue<String>(10);

    /**
     * Writes on the caller's thread; flushAsync is the route that runs the write on the executor.
     */
    static void flush() {
        writePending();
    }

    public static void setMinLevel(LogLevel level) {
        minLevel = level;
    }

    public static void debug(String tag, String msg) {
        if (isLoggable(LogLevel.DEBUG)) {
            // Concatenation turns a null message into the text "null", so neither logcat nor
            // format receives null.
            msg = "" + msg;

            if (consoleEnabled){
                Log.d(tag, msg);
            }

            logAsync(tag, msg, LogLevel.DEBUG);
        }
    }

    public static void configure(boolean enable, boolean enableConsole) {
        enabled = enable;
        consoleEnabled = enableConsole;
    }

    public static void error(String tag, String msg) {
        if (isLoggable(LogLevel.ERROR)) {
            msg = "" + msg;

            if (consoleEnabled){
                Log.e(tag, msg);
            }

            logAsync(tag, msg, LogLevel.ERROR);
        }
    }

    private static void enqueue(String tag, String msg, LogLevel level) {
        String line = format(tag, msg, level);
        pendingLines.add(line);

        // For example, nine INFO lines stay queued and the tenth writes all ten; a single ERROR
        // writes at once, together with any lines queued before it.
        if (pendingLines.size() >= 10 || level.getValue() >= LogLevel.ERROR.getValue()) {
            writePending();
        }
    }

    private static boolean isLoggable(LogLevel level) {
        // When enabled is false, both console and file output are suppressed.
        return enabled && level.getValue() >= minLevel.getValue();
    }

    private static String format(String tag, String msg, LogLevel level) {
        // Produces "<MM-dd HH:mm:ss.SSS> pid=<pid> [INFO] tag: msg" plus a newline, so batched
        // lines concatenate cleanly; tag here is the per-call tag.
        String line = String.format("%s pid=%d [%s] %s: %s\n",
                timeFormat.format(new Date()),
                android.os.Process.myPid(),
                level.toString(),
                tag,
                msg);
        return line;
    }

    public static void flushAsync() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Skipping an empty queue avoids a file write with nothing in it.
                if (pendingLines.size() > 0) {
                    flush();
                }
            }
        });
    }

    public static void info(String tag, String msg) {
        if (isLoggable(LogLevel.INFO)) {
            msg = "" + msg;

            if (consoleEnabled) {
                Log.i(tag, msg);
            }

            logAsync(tag, msg, LogLevel.INFO);
        }
    }

    private static void writePending() {
        // Joining the batch into one string means the file is opened once per batch.
        StringBuilder buf = new StringBuilder();
        for (String line : pendingLines) {
            buf.append(line);
        }

        pendingLines.clear();

        fileManager.write(buf.toString());
    }

    /**
     * The name is stored as tag and becomes the file-name prefix. The directory must already
     * exist; otherwise InvalidParameterException is thrown and fileManager is left unchanged.
     */
    public static void init(String logDir, String name) {
        tag = name;

        File logDirPath = new File(logDir);
        if (!logDirPath.exists() || !logDirPath.isDirectory()) {
            throw new InvalidParameterException();
        }
        fileManager = new LogFileManager(logDir, tag);
    }

    private static void logAsync(final String tag, final String msg, final LogLevel level) {
        // Before init, fileManager is null, so nothing is queued and pendingLines stays empty.
        if (level.getValue() < minLevel.getValue() || fileManager == null) {
            return;
        }

        executor.execute(new Runnable() {
            @Override
            public void run() {
                enqueue(tag, msg, level);
            }
        });
    }

    public static void verbose(String tag, String msg) {
        if (isLoggable(LogLevel.VERBOSE)) {
            msg = "" + msg;
            if (consoleEnabled){
                Log.v(tag, msg);
            }

            logAsync(tag, msg, LogLevel.VERBOSE);
        }
    }

    public static void warn(String tag, String msg) {
        if (isLoggable(LogLevel.WARN)) {
            msg = "" + msg;
            if (consoleEnabled){
                Log.w(tag, msg);
            }

            logAsync(tag, msg, LogLevel.WARN);
        }
    }
}
