// Stand-in for Tencent Mars xlog (com.tencent.mars.xlog.Xlog, a native appender): appends plain
// text lines to <logDir>/<prefix>.xlog, buffered in async mode until appenderFlush, and echoes to
// android.util.Log while the console is open.
package com.tencent.mars.xlog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class Xlog implements Log.LogImp {

    public static final int LEVEL_DEBUG = Log.LEVEL_DEBUG;
    public static final int LEVEL_INFO = Log.LEVEL_INFO;
    public static final int AppednerModeAsync = 0;
    public static final int AppednerModeSync = 1;

    private static int level = LEVEL_DEBUG;
    private static int mode = AppednerModeAsync;
    private static boolean console;
    private static File file;
    private static long maxFileSize;
    private static final StringBuilder buffer = new StringBuilder();

    /**
     * cacheDir, cacheDays and pubKey are ignored here; native xlog compresses lines, can encrypt
     * them with pubKey and names files by date.
     */
    public static void appenderOpen(int openLevel, int openMode, String cacheDir, String logDir,
                                    String namePrefix, int cacheDays, String pubKey) {
        level = openLevel;
        mode = openMode;
        File dir = new File(logDir);
        dir.mkdirs();
        file = new File(dir, namePrefix + ".xlog");
    }

    public static void setLogLevel(int newLevel) {
        level = newLevel;
    }

    public static void setConsoleLogOpen(boolean open) {
        console = open;
    }

    public static void setMaxFileSize(long size) {
        maxFileSize = size;
    }

    /** Removes the log directory's files last written more than the given seconds ago. */
    public static void setMaxAliveTime(long seconds) {
        File[] files = file == null ? null : file.getParentFile().listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            if (files[i].lastModified() < System.currentTimeMillis() - seconds * 1000) {
                files[i].delete();
            }
        }
    }

    public static synchronized void appenderFlush(boolean sync) {
        if (file == null || buffer.length() == 0) {
            return;
        }
        // Past maxFileSize the file is deleted, losing its lines; xlog instead rolls over to a new
        // file.
        if (maxFileSize > 0 && file.length() > maxFileSize) {
            file.delete();
        }
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(buffer.toString());
            buffer.setLength(0);
        } catch (IOException ignored) {
        }
    }

    @Override
    public void log(int msgLevel, String tag, String msg) {
        if (msgLevel < level) {
            return;
        }
        if (console) {
            android.util.Log.println(android.util.Log.VERBOSE + msgLevel, tag, msg);
        }
        synchronized (Xlog.class) {
            buffer.append(msgLevel).append('/').append(tag).append(": ").append(msg).append('\n');
        }
        if (mode == AppednerModeSync) {
            appenderFlush(true);
        }
    }
}
