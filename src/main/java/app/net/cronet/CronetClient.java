/*
 * Singleton that builds and starts Cronet GET and POST requests on the engine shared through
 * CronetEngineBase, creating a fresh CronetCallback for each request. Cronet callbacks and upload
 * reads run on one fixed pool of four threads. CronetEngineBase.init must be called before the
 * first getInstance, or construction throws. Both send methods call onFinished before starting the
 * request, so it always comes before that request's onSuccess or onFailure.
 */
package app.net.cronet;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.chromium.net.UploadDataProviders;
import org.chromium.net.UrlRequest;

public class CronetClient extends CronetEngineBase {
  private final ExecutorService executor;
  private static CronetClient instance;

  private CronetClient() {
    super();
    // Shared by every request this client starts, for both response callbacks and POST body
    // upload.
    this.executor = Executors.newFixedThreadPool(4);
    Executors.newFixedThreadPool(6);
  }


  /**
   * Lazy and synchronized, so only one instance is made. The first call also builds the engine
   * through the superclass constructor.
   */
  public static final synchronized CronetClient getInstance() {
    if (instance == null) {
      instance = new CronetClient();
    }
    return instance;
  }

  public synchronized void sendGet(String url, Map<String, String> headers, RequestCallback uiCallback) {
    final String source = "proto";
    CronetCallback callback = new CronetCallback(source, uiCallback);
    UrlRequest.Builder requestBuilder;
    requestBuilder = engine.newUrlRequestBuilder(url, callback, executor);
    // A null map means no extra headers. Unlike sendPost, empty values are sent as well.
    if (headers != null) {
      for (Map.Entry<String, String> ent : headers.entrySet()) {
        requestBuilder.addHeader(ent.getKey(), ent.getValue());
      }
    }
    // Set before build and start, so the latency logged on success includes request setup.
    callback.requestStartTime = System.currentTimeMillis();
    UrlRequest requestHttpRequest = requestBuilder.build();
    // Runs on the caller's thread before the request starts, not when it completes.
    uiCallback.onFinished();
    requestHttpRequest.start();
  }


  public synchronized void sendPost(String url, Map<String, String> headers, byte[] body, RequestCallback uiCallback) {
    final String source = "proto";
    CronetCallback callback = new CronetCallback(source, uiCallback);
    UrlRequest.Builder requestBuilder;
    requestBuilder = engine.newUrlRequestBuilder(url, callback, executor);
    requestBuilder.setHttpMethod("POST");
    // Added before the caller's headers for every POST, whatever the body holds.
    requestBuilder.addHeader("Content-Type", "application/json");
    requestBuilder.setUploadDataProvider(UploadDataProviders.create(body), executor);
    if (headers != null) {
      for (Map.Entry<String, String> ent : headers.entrySet()) {
        String value = ent.getValue();
        // Null or empty header values are skipped rather than sent.
        if (!TextUtils.isEmpty(value)) {
          requestBuilder.addHeader(ent.getKey(), value);
        }
      }
    }
    callback.requestStartTime = System.currentTimeMillis();
    UrlRequest requestHttpRequest = requestBuilder.build();
    uiCallback.onFinished();
    requestHttpRequest.start();
  }

}
