/*
 * Routes log calls from the static methods and from per-module TaggedLogger instances to one
 * shared LogPrinter held by PrinterHolder. The printer is created lazily as an AndroidLogPrinter,
 * which hands each level to the matching android.util.Log method. It can be swapped through
 * setPrinter, and every later call then goes to the replacement. TaggedLogger keeps a fixed tag
 * and builds each message from optional source-class and sub-tag prefixes plus the calling
 * thread's name, then passes it to the same printer.
 */
package app.log2;

import android.util.Log;

/**
 * 基于Android的日志打印工具。
 */
public class Logger {

    public static void error(String tag, String msg) {
        getPrinter().error(tag, msg);
    }

    public static void info(String tag, String msg) {
        getPrinter().info(tag, msg);
    }

    public static void verbose(String tag, String msg) {
        getPrinter().verbose(tag, msg);
    }

    public static void warn(String tag, String msg) {
        getPrinter().warn(tag, msg);
    }

    public static void debug(String tag, String msg) {
        getPrinter().debug(tag, msg);
    }

    private static LogPrinter getPrinter() {
        // The printer is fetched on each call rather than cached, so a setPrinter call takes
        // effect for the very next log line.
        return PrinterHolder.getPrinter();
    }

    public static void printException(Throwable throwable) {
        getPrinter().printException(throwable);
    }

    public static class TaggedLogger {
        private String subTag;
        private String tag;
        private Class<?> source;
        private boolean disabled;

        public TaggedLogger(String tag) {
            this(tag, null, null);
        }

        /**
         * @param tag    一般用Module标识
         * @param source 拼接打印的日志对象
         * @param subTag 一般用是模块，子模块划分
         */
        public TaggedLogger(String tag, Class<?> source, String subTag) {
            this.tag = tag;
            this.subTag = subTag;
            this.source = source;

            // With no tag but a source class, the class's simple name becomes the tag and source
            // is cleared so the name is not printed again as a prefix; e.g. (null, Foo.class,
            // "io") gives tag "Foo" and messages starting with "<io>".
            if (tag == null && source != null) {
                this.tag = source.getSimpleName();
                this.source = null;
            }
        }

        private LogPrinter getPrinter() {
            return Logger.getPrinter();
        }

        /**
         * The prefix is built in a fixed order: [source], then <subTag>, then the current thread's
         * name in parentheses. Example: source Foo.class, subTag "net", thread "main" and message
         * "hi" give "[Foo]<net>(main) hi"; with both source and subTag null the result is "(main)
         * hi".
         */
        private String formatMessage(String message) {
            StringBuilder builder = new StringBuilder();
            if (source != null) {
                builder.append("[").append(source.getSimpleName()).append("]");
            }

            if (subTag != null) {
                builder.append("<").append(subTag).append(">");
            }

            builder.append("(").append(Thread.currentThread().getName()).append(") ").append(message);
            return builder.toString();
        }

        public TaggedLogger(String tag, String subTag) {
            this(tag, null, subTag);
        }

        public void error(String message) {
            if (disabled) {
                return;
            }

            getPrinter().error(tag, formatMessage(message));
        }

        public void info(String message) {
            if (disabled) {
                return;
            }

            getPrinter().info(tag, formatMessage(message));
        }

        public void verbose(String message) {
            if (disabled) {
                return;
            }

            getPrinter().verbose(tag, formatMessage(message));
        }

        public void warn(String message) {
            if (disabled) {
                return;
            }

            getPrinter().warn(tag, formatMessage(message));
        }

        public void debug(String message) {
            if (disabled) {
                return;
            }

            getPrinter().debug(tag, formatMessage(message));
        }
    }
    public static class PrinterHolder {
        private static LogPrinter printer;

        /**
         * The default printer is created on first use; after setPrinter(null) the next call
         * creates a fresh AndroidLogPrinter again.
         */
        private static LogPrinter getPrinter() {
            if (printer == null) {
                printer = new AndroidLogPrinter();
            }

            return printer;
        }

        public static void setPrinter(LogPrinter newPrinter) {
            printer = newPrinter;
        }
    }
    public interface LogPrinter {

        void error(String tag, String message);

        void info(String tag, String message);

        void verbose(String tag, String message);

        void warn(String tag, String message);

        void debug(String tag, String message);

        void printException(Throwable throwable);
    }
    public static class AndroidLogPrinter implements LogPrinter {

        @Override
        public void printException(Throwable exception) {
            // The stack trace goes to standard error through Throwable.printStackTrace, not
            // through android.util.Log, so it carries no tag.
            exception.printStackTrace();
        }

        @Override
        public void debug(String tag, String message) {
            Log.d(tag, message);
        }

        @Override
        public void error(String tag, String message) {
            Log.e(tag, message);
        }

        @Override
        public void info(String tag, String message) {
            Log.i(tag, message);
        }

        @Override
        public void verbose(String tag, String message) {
            Log.v(tag, message);
        }

        @Override
        public void warn(String tag, String message) {
            Log.w(tag, message);
        }
    }
}
