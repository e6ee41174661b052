/*
 * Holds process-wide static state: the application context, a config and one CronetEngine shared
 * by all subclasses. init stores the context, config and logger. The first subclass construction
 * then builds the engine with a storage directory, an optional HTTP cache, QUIC hints, protocol
 * switches and an optional net log. Later constructions get the same engine because createEngine
 * returns the existing one. config must be non-null by the time the engine is built.
 */
package app.net.cronet;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.chromium.net.CronetEngine;

public class CronetEngineBase {
  protected static Context context;
  protected static CronetConfig config;
  protected static CronetEngine engine;
  protected CronetEngineBase() {
    if (context == null) {
      // Guards against construction before init, which would otherwise fail with a null context.
      throw new RuntimeException("call static method init(context) first");
    }
    engine = createEngine(context.getApplicationContext(), config);
  }

  /**
   * please call init earlier
   */
  public static void init(Context context, CronetConfig config, Logger logger) {
    // Keeps the application context so no shorter-lived context is held in a static field.
    CronetEngineBase.context = context.getApplicationContext();
    CronetEngineBase.config = config;
    // A null logger leaves the current logger in place.
    LogFacade.setLogger(logger);
  }

  /**
   * Builds only when no engine exists yet, so settings changed by a later init have no effect once
   * the engine is built.
   */
  private CronetEngine createEngine(Context context, final CronetConfig config) {
    if (engine == null) {
      CronetEngine.Builder builder = new CronetEngine.Builder(context);
      // Custom cache directory.
      File cacheDir = new File(CronetEngineBase.context.getExternalFilesDir(null), "cronet");
      if (!cacheDir.exists()) {
        if (!cacheDir.mkdirs()) {
          // If the external directory cannot be created, the directory falls back to the app's
          // internal cache.
          cacheDir = new File(CronetEngineBase.context.getCacheDir(), "cronet");
          cacheDir.mkdirs();
        }
      }
      builder.setStoragePath(cacheDir.getAbsolutePath());
      if (!config.httpCacheEnabled) {
        // The cache is off by default, so without a setHttpCacheEnabled(true) call this error is
        // logged each time the engine is built.
        LogFacade.error("CronetManager", "disable httpcache will disable 0 rtt feature");
      } else {
        // Caps the HTTP cache at 80 * 1024 = 81920 bytes.
        builder.enableHttpCache(3, 80 * 1024);
      }

      // 设置quichint
      if (config.quicHints != null) {
        // At most one hint per host, because the hints are kept in a map keyed by host name.
        for (Map.Entry<String, Integer> entry : config.quicHints.entrySet()) {
          // Every hint is registered with its given port as both the port and the alternate port.
          builder.addQuicHint(entry.getKey(), entry.getValue(), entry.getValue());
        }
      }

      // Enables QUIC protocol.
      builder.enableQuic(config.quicEnabled);
      // The defaults from CronetConfig are QUIC and Brotli on, and HTTP/2, cache and net log off.
      builder.enableBrotli(config.brotliEnabled);
      builder.enableHttp2(config.http2Enabled);
      engine = builder.build();
      if (config.netLogEnabled) {
        // Logging starts right after build, so the engine's first request is recorded too.
        startNetLog();
      }
    }
    return engine;
  }

  private void startNetLog() {
    try {
      // The suffix has no dot, so the file gets a name like "cronet-log12345log".
      File logFile = File.createTempFile("cronet-log", "log", context.getExternalFilesDir(null));
      // The second argument is the library's log-all flag; it is always true here because this
      // runs only when netLogEnabled is set.
      engine.startNetLogToFile(logFile.toString(), config.netLogEnabled);
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Fluent settings object. CronetEngineBase reads its private fields directly when building the
   * engine.
   */
  public static final class CronetConfig {
    private boolean quicEnabled = true;
    private boolean brotliEnabled = true;
    private boolean http2Enabled = false;
    private boolean httpCacheEnabled = false;
    private boolean netLogEnabled;
    private Map<String, Integer> quicHints;

    public CronetConfig setHttp2Enabled(boolean http2Enabled) {
      this.http2Enabled = http2Enabled;
      return this;
    }

    public CronetConfig setQuicEnabled(boolean quicEnabled) {
      this.quicEnabled = quicEnabled;
      return this;
    }

    public CronetConfig setHttpCacheEnabled(boolean httpCacheEnabled) {
      this.httpCacheEnabled = httpCacheEnabled;
      return this;
    }

    public CronetConfig setBrotliEnabled(boolean brotliEnabled) {
      this.brotliEnabled = brotliEnabled;
      return this;
    }

    public CronetConfig setNetLogEnabled(boolean netLogEnabled) {
      this.netLogEnabled = netLogEnabled;
      return this;
    }


    /**
     * Creates the map on first use. Adding the same host again replaces its earlier port.
     */
    public CronetConfig addQuicHint(String hostName, int port) {
      if (quicHints == null) {
        quicHints = new HashMap<>();
      }
      quicHints.put(hostName, port);
      return this;
    }
  }
}
