/*
 * Asks the oauth server to verify a mobile app, sending client and game ids, Android package name,
 * signing certificate fingerprint, redirect URI and optional scopes as one JSON POST. The
 * constructor only stores the values; verify reads them on a new worker thread, builds the body,
 * and posts the outcome through MainHandler. A 200 reply with a JSON object body goes to
 * onSuccess, a body that will not parse gives onFail code -1, and every other failure gives -3. No
 * cookie is sent with this request.
 */
package com.tencent.wegame.openapi.oauth;

import android.content.Context;

import com.tencent.wegame.framework.resource.ResourceConfig;
import com.tencent.wegame.core.ContextHolder;
import com.tencent.wegame.core.update.threadpool.MainHandler;
import com.tencent.wegame.openapi.OpenApiStringResIds;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

public class MobileAppVerifier {

    private String clientId;
    private String gameId;
    private String androidPackageName;
    private String signingFingerprint;
    private String redirectUri;
    /**
     * Either null, which leaves "scopes" out of the body, or the text of a JSON array, e.g.
     * ["a","b"].
     */
    private String scopes;

    public MobileAppVerifier(String clientId, String gameId, String androidPackageName,String signingFingerprint, String redirectUri, String scopes) {
        this.clientId = clientId;
        this.gameId = gameId;
        this.androidPackageName = androidPackageName;
        this.signingFingerprint = signingFingerprint;
        this.redirectUri = redirectUri;
        this.scopes = scopes;
    }

    /**
     * Starts one new thread per call; the callback may be null, in which case the outcome is
     * discarded.
     */
    public void verify(final LoginCallback callback) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                HttpURLConnection urlConnection = null;
                OutputStream out = null;
                InputStream in = null;
                try {
                    // environment type 2 selects the test endpoint
                    int evn_type = ContextHolder.getContext().getSharedPreferences("evn_indicator_file", Context.MODE_PRIVATE)
                            .getInt("key_evn_type", 0);
                    String test = evn_type == 2 ? "test/" : "";

                    // Host and "test/" prefix follow the same rule as the other oauth requests,
                    // ending in the verify_mobile_app path.
                    URL url1 = new URL((ResourceConfig.localServer != null ? ResourceConfig.localServer + "/" : "https://login.platform.example/") + test + "web/oauth2.0/verify_mobile_app");
                    urlConnection = (HttpURLConnection) url1.openConnection();

                    urlConnection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    urlConnection.setRequestMethod("POST");
                    urlConnection.setDoOutput(true);
                    urlConnection.setDoInput(true);
                    urlConnection.setUseCaches(false);
                    urlConnection.setInstanceFollowRedirects(false);
                    urlConnection.connect();
                    urlConnection.setConnectTimeout(10 * 1000);
                    urlConnection.setReadTimeout(10 * 1000);

                    out = urlConnection.getOutputStream();

                    JSONObject jsonObject = new JSONObject();
                    // With the "" + prefix a null value is sent as the string "null".
                    jsonObject.put("client_id", "" + clientId);
                    jsonObject.put("game_id", "" + gameId);
                    jsonObject.put("android_package_name", "" + androidPackageName);
                    jsonObject.put("android_signing_certificate_fingerprint", "" + signingFingerprint);
                    // Put without the "" + prefix, so a null redirectUri removes the key from the
                    // JSONObject and the field is left out of the body.
                    jsonObject.put("redirect_uri", redirectUri);
                    if (scopes != null) {
                        // Text that is not a JSON array throws a JSONException here, after the
                        // connection is already open; the outer catch reports it as code -3 with
                        // the check-network message and no body is written.
                        JSONArray jsonArray = new JSONArray(scopes);
                        jsonObject.put("scopes", jsonArray);
                    }

                    out.write(jsonObject.toString().getBytes("UTF-8"));
                    out.flush();

                    int code = urlConnection.getResponseCode();
                    // Only 200 is success; e.g. a 404 reply yields code -3 with the send-failure
                    // text and " 404".
                    if (code != HttpURLConnection.HTTP_OK) {
                        String errorMsg = ContextHolder.getApplication().getResources().getString(OpenApiStringResIds.send_request_fail) + " " + (code);
                        notifyFailure(-3, errorMsg, callback);
                        return;
                    }

                    in = urlConnection.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                    // Each line read gets "\r\n" appended; the parser ignores that trailing
                    // whitespace.
                    StringBuffer sb = new StringBuffer("");
                    String line = "";
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                        sb.append("\r\n");
                    }
                    try {
                        // A body that is not a JSON object, including an empty one, gives code -1
                        // with the exception text appended.
                        JSONObject result = new JSONObject(sb.toString());
                        notifySuccess(result, callback);
                    } catch (Exception e) {
                        String errorMsg = ContextHolder.getApplication().getResources().getString(OpenApiStringResIds.server_data_error) + " " + (e.toString());
                        notifyFailure(-1, errorMsg, callback);
                    }
                } catch (Exception e) {
                    // Network, stream and JSON-building errors all end here as code -3.
                    String errorMsg = ContextHolder.getApplication().getResources().getString(OpenApiStringResIds.send_request_fail) + " "
                            + ContextHolder.getApplication().getResources().getString(OpenApiStringResIds.send_request_fail_checknet);
                    notifyFailure(-3, errorMsg, callback);
                } finally {
                    try {
                        // Streams or connection may still be null if an earlier step failed;
                        // separate try blocks keep one failing close from skipping the rest.
                        out.close();
                    } catch (Exception e) {
                    }
                    try {
                        in.close();
                    } catch (Exception e) {
                    }
                    try {
                        urlConnection.disconnect();
                    } catch (Exception e) {
                    }
                }

            }
        };
        thread.start();
    }

    private void notifySuccess(final JSONObject result, final LoginCallback callback) {

        // Results are handed over through MainHandler, never on the worker thread; a null callback
        // ignores them.
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        });

    }

    private void notifyFailure(final int code, final String msg, final LoginCallback callback) {

        // Carries the failure code and message to onFail through MainHandler, skipping a null
        // callback.
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFail(code, msg);
                }
            }
        });

    }
}
