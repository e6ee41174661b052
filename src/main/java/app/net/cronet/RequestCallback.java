/*
 * Outcome listener: onFinished before the request starts, then onSuccess or onFailure.
 */
package app.net.cronet;

import java.util.Map;

public interface RequestCallback {

  void onFinished();

  void onFailure(Map<String, String> headers,  int statusCode, String errorDescription);

  void onSuccess(long receivedByteCount, Map<String, String> headers, byte[] body);
}
