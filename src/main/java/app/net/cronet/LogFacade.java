/*
 * Static front end that forwards log calls at four levels to a replaceable Logger kept in
 * LoggerHolder. Until a logger is set, the first log call creates a SystemLogger, which writes to
 * android.util.Log, and reports that fallback once. Later setLogger calls with a non-null logger
 * replace it.
 */
package app.net.cronet;

import android.util.Log;

public class LogFacade {

  public static void setLogger(Logger logger) {
    LoggerHolder.setLogger(logger);
  }

  public static void info(String tag, String info) {
    getLogger().info(tag, info);
  }


  public static void verbose(String tag, String info) {
    getLogger().verbose(tag, info);
  }


  public static void warn(String tag, String info) {
    getLogger().warn(tag, info);
  }


  public static void error(String tag, String info) {
    getLogger().error(tag, info);
  }

  private static Logger getLogger() {
    return LoggerHolder.getLogger();
  }

  public static class LoggerHolder {
    private static Logger sLoggerImpl;

    private static Logger getLogger() {
      // Only the first call without a logger creates the default and prints the warning; later
      // calls reuse it.
      if (sLoggerImpl == null) {
        sLoggerImpl = new SystemLogger();
        Log.e("ALog", "sLoggerImpl is null, use system default log utility, you may lost your log!!");
      }
      return sLoggerImpl;
    }

    public static void setLogger(Logger logger) {
      // Null is ignored, so the default or earlier logger stays active.
      if (logger != null) {
        sLoggerImpl = logger;
      }
    }
  }

  public static class SystemLogger implements Logger {

    @Override
    public void verbose(String tag, String info) {
      Log.v(tag, info);
    }

    @Override
    public void info(String tag, String info) {
      Log.i(tag, info);
    }

    @Override
    public void warn(String tag, String info) {
      Log.w(tag, info);
    }

    @Override
    public void error(String tag, String info) {
      Log.e(tag, info);
    }

  }
}
