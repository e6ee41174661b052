/*
 * Static logging front that forwards each call to a replaceable LogDelegate. Until setDelegate is
 * called, the holder lazily installs DefaultLogDelegate, which writes straight to logcat and whose
 * flush does nothing. LogInitializer replaces it with a delegate that routes into CloudLog. The
 * delegate sits in one static field, so a swap applies to every later call from any caller.
 */
package zennorio.log;

import android.util.Log;

public class LogFacade {
    public interface LogDelegate {
        void info(String tag, String msg);
        void debug(String tag, String msg);
        void verbose(String tag, String msg);
        void warn(String tag, String msg);
        void error(String tag, String msg);
        void flush();
    }

    public static class DelegateHolder {
        /**
         * Plain static with no synchronization; setting it to null makes the next call fall back
         * to a fresh default.
         */
        private static LogDelegate delegate = null;
        public static void setDelegate(LogDelegate d) {
            delegate = d;
        }

        /**
         * Created on first use, so logging works without any setup.
         */
        private static LogDelegate getDelegate() {
            if (delegate == null) {
                delegate = new DefaultLogDelegate();
            }

            return delegate;
        }
    }

    public static class DefaultLogDelegate implements LogDelegate {
        @Override
        public void info(String tag, String msg) {
            Log.i(tag, msg);
        }

        @Override
        public void debug(String tag, String msg) {
            Log.d(tag, msg);
        }

        @Override
        public void verbose(String tag, String msg) {
            Log.v(tag, msg);
        }

        @Override
        public void warn(String tag, String msg) {
            Log.w(tag, msg);
        }

        @Override
        public void error(String tag, String msg) {
            Log.e(tag, msg);
        }

        @Override
        public void flush() {
        }
    }
    private static LogDelegate getDelegate() {
        return DelegateHolder.getDelegate();
    }
    public static void flush() {
        getDelegate().flush();
    }
    public static void debug(String tag, String msg) {
        getDelegate().debug(tag, msg);
    }
    public static void info(String tag, String msg) {
        getDelegate().info(tag, msg);
    }
    public static void error(String tag, String msg) {
        getDelegate().error(tag, msg);
    }
    public static void warn(String tag, String msg) {
        getDelegate().warn(tag, msg);
    }
    public static void verbose(String tag, String msg) {
        getDelegate().verbose(tag, msg);
    }
}
