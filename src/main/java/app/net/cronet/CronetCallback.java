/*
 * Runs one Cronet request's callbacks, collects the response body in memory and reports the result
 * to a RequestCallback. onResponseStarted issues the first read with a single direct buffer. Each
 * onReadCompleted appends the received bytes to the body stream and reads again into the same
 * buffer. Cronet then calls onSucceeded, onFailed or onCanceled, which build a flattened header
 * map with an added "proto" entry, call the RequestCallback and close the streams. The body stream
 * is never reset, so an instance serves one request only.
 */
package app.net.cronet;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.WritableByteChannel;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.chromium.net.CronetException;
import org.chromium.net.NetworkException;
import org.chromium.net.QuicException;
import org.chromium.net.UrlRequest;
import org.chromium.net.UrlResponseInfo;

public class CronetCallback extends UrlRequest.Callback {
  private RequestCallback callback;
  /**
   * Tag given by the creator; it is used only in log messages.
   */
  private String source;
  /**
   * Holds every chunk in arrival order; bodyChannel wraps it so a ByteBuffer can be written to it
   * directly.
   */
  private ByteArrayOutputStream body = new ByteArrayOutputStream();
  private WritableByteChannel bodyChannel = Channels.newChannel(body);
  /**
   * Set only in onSucceeded, where it is used to compute the logged latency.
   */
  private long completionTime;
  /**
   * Set by CronetClient just before the request is built and started. If it is left at 0, the
   * logged latency is the whole epoch time in milliseconds.
   */
  public long requestStartTime;

  CronetCallback(String tag, RequestCallback callback) {
    this.callback = callback;
    this.source = tag;
  }

  @Override
  public void onRedirectReceived(UrlRequest request, UrlResponseInfo info, String newLocationUrl) {
    LogFacade.info("CronetCallback", "****** onRedirectReceived ******");
    // Every redirect is followed without checking where it leads, so the RequestCallback only ever
    // sees the final response.
    request.followRedirect();
  }

  @Override
  public void onResponseStarted(UrlRequest request, UrlResponseInfo info) {
    // Cronet sends no body and no completion event until read is called. This 32 * 1024 = 32768
    // byte buffer is the only one allocated; onReadCompleted reuses it for every later read.
    request.read(ByteBuffer.allocateDirect(32 * 1024));
  }

  @Override
  public void onSucceeded(UrlRequest request, UrlResponseInfo info) {
    try {
      completionTime = System.currentTimeMillis();
      LogFacade.info("CronetCallback", "****** Cronet Request Completed proto:" + info.getNegotiatedProtocol() + " cached:"
          + info.wasCached() + " latency:" + (completionTime - requestStartTime) + " received bytes:"
          + info.getReceivedByteCount() + " statusCode:" + info.getHttpStatusCode());
      LogFacade.verbose("CronetCallback", "onSucceeded source:" + source + " " + info.getUrl() + " , statuscode:" + info.getHttpStatusCode());
      Map<String, String> headers = buildHeaders(info);
      // Only status 200 counts as success. A 204 or 206 goes to onFailure with its code and status
      // text, and the buffered body is dropped.
      if (info.getHttpStatusCode() == 200) {
        byte[] bodyArr = body.toByteArray();
        // The byte count comes from Cronet's network accounting, so it need not equal
        // bodyArr.length.
        callback.onSuccess(info.getReceivedByteCount(), headers, bodyArr);
      } else {
        callback.onFailure(headers, info.getHttpStatusCode(), info.getHttpStatusText());
      }
    } catch (Exception e) {
      e.printStackTrace();
      LogFacade.error("CronetCallback", "" + e);
      // -2200 is the code this class uses for local errors. An exception thrown by onSuccess
      // itself also lands here, so the RequestCallback can get onFailure after onSuccess.
      callback.onFailure(buildHeaders(info), -2200, e.getMessage());
    } finally {
      closeStreams();
    }

  }


  @Override
  public void onReadCompleted(UrlRequest request, UrlResponseInfo info, ByteBuffer buffer) {
    ((Buffer) buffer).flip();
    try {
      bodyChannel.write(buffer);
    } catch (IOException e) {
      // A failed write is only logged. That chunk is missing from the body, but reading goes on.
      LogFacade.info("CronetCallback", "IOException during ByteBuffer read. Details: " + e);
    }
    ((Buffer) buffer).clear();
    // clear restores position 0 and full capacity, so the same buffer takes the next chunk. Cronet
    // answers with another onReadCompleted or, at the end of the body, onSucceeded.
    request.read(buffer);
  }

  @Override
  public void onFailed(UrlRequest request, UrlResponseInfo info, CronetException error) {
    try {
      LogFacade.info("CronetCallback", "****** onFailed, error is: " + error + "\n info:" + info + ", from:" + source);
      Map<String, String> headers = buildHeaders(info);
      if (error instanceof NetworkException || error instanceof QuicException) {
        // QuicException is a subclass of NetworkException, so the cast holds for both. Cronet's
        // error code is shifted down by 2000, so code 1 is reported as -1999.
        callback.onFailure(headers, ((NetworkException) error).getErrorCode() - 2000, error.getMessage());
      } else if (info == null) {
        // With no response info there is no HTTP status, so the local error code -2200 is used.
        callback.onFailure(headers, -2200, error.getMessage());
      } else {
        // Other Cronet errors report the HTTP status that was received along with the error
        // message.
        callback.onFailure(headers, info.getHttpStatusCode(), error.getMessage());
      }
    } catch (Exception e) {
      e.printStackTrace();
      LogFacade.error("CronetCallback", "" + e);
      callback.onFailure(buildHeaders(info), -2200, e.getMessage());
    } finally {
      closeStreams();
    }
  }

  /**
   * Runs after each terminal callback. Closing a ByteArrayOutputStream has no effect, and the body
   * was already copied out with toByteArray before this point.
   */
  private void closeStreams() {
    try {
      if (bodyChannel != null) {
        bodyChannel.close();
      }
    } catch (IOException ignore) {
    }

    try {
      body.close();
    } catch (IOException ignore) {
    }
  }

  @Override
  public void onCanceled(UrlRequest request, UrlResponseInfo info) {
    try {
      super.onCanceled(request, info);
      LogFacade.warn("CronetCallback", "request was canceled " + request);
      Map<String, String> headers = buildHeaders(info);
      // A cancel is reported like a local error: code -2200 with the fixed text "request
      // canceled".
      callback.onFailure(headers, -2200, "request canceled");
    } catch (Exception e) {
      e.printStackTrace();
      LogFacade.error("CronetCallback", "" + e);
      callback.onFailure(buildHeaders(info), -2200, e.getMessage());
    } finally {
      closeStreams();
    }
  }

  /**
   * Turns Cronet's multi-valued headers into one string per name. For example, two Set-Cookie
   * values "a=1" and "b=2" become "a=1; b=2". With null info, the map holds only "proto" set to
   * the empty string.
   */
  private Map<String, String> buildHeaders(UrlResponseInfo info) {
    Map<String, String> infoheaders = new HashMap<>();
    if (info == null) {
      String proto = "";
      infoheaders.put("proto", proto);
      return infoheaders;
    }
    for (Map.Entry<String, List<String>> entry : info.getAllHeaders().entrySet()) {
      String value;
      if (entry.getValue().size() > 1) {
        value = TextUtils.join("; ", entry.getValue());
      } else {
        value = entry.getValue().get(0);
      }
      infoheaders.put(entry.getKey(), value);
    }
    // Normalises the protocol: "unknown" becomes "http", any case of "h2" becomes "h2", and any
    // value containing "quic" becomes "quic". Any other value is kept as reported.
    String proto = info.getNegotiatedProtocol();
    if ("unknown".equalsIgnoreCase(proto)) {
      proto = "http";
    } else if ("h2".equalsIgnoreCase(proto)) {
      proto = "h2";
    } else if (proto.contains("quic")) {
      proto = "quic";
    } else if (proto == null) {
      proto = "";
    }

    // Written after the header loop, so it overrides a response header that is also named "proto".
    infoheaders.put("proto", proto);

    return infoheaders;
  }

}
