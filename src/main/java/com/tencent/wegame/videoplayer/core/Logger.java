/*
 * Routes the player's log calls through a swappable logger held in a static field. The default
 * sends each level to the matching android.util.Log method, and a null logger silences all output.
 */
package com.tencent.wegame.videoplayer.core;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public class Logger {
    /**
     * Package-private, like PlayerLogger, so only code in this package can replace it.
     */
    static PlayerLogger logger = new DefaultPlayerLog();

    public static void debug(String tag, String msg) {
        if (logger != null) {
            logger.d(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        if (logger != null) {
            logger.e(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (logger != null) {
            logger.i(tag, msg);
        }
    }

    public static void verbose(String tag, String msg) {
        if (logger != null) {
            logger.v(tag, msg);
        }
    }


    public static void logThrowable(Throwable e) {
        if (logger != null) {
            logger.logThrowable(e);
        }
    }


    /**
     * The levels mirror android.util.Log, plus a call that logs a whole stack trace.
     */
    interface PlayerLogger {
        void d(String tag, String msg);

        void e(String tag, String msg);

        void i(String tag, String msg);

        void v(String tag, String msg);
        
        void logThrowable(Throwable e);
    }

    /**
     * Default logger
     */
    static class DefaultPlayerLog implements PlayerLogger {
        @Override
        public void d(String tag, String msg) {
            Log.d(tag, msg);
        }

        @Override
        public void e(String tag, String msg) {
            Log.e(tag, msg);
        }

        @Override
        public void i(String tag, String msg) {
            Log.i(tag, msg);
        }

        @Override
        public void v(String tag, String msg) {
            Log.v(tag, msg);
        }

        @Override
        public void logThrowable(Throwable e) {
            // Renders the full stack trace into one string and logs it at error level under an
            // empty tag.
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            Log.e("", sw.toString());
        }
    }
}
