/*
 * Sends one JSON POST that activates a login session id for a client, game and user, and parses
 * the JSON reply. The constructor stores the ids and builds the cookie; activate then reads them
 * on a new worker thread, which sees them because Thread.start orders the earlier writes before
 * the thread runs. A 200 reply whose body parses as a JSON object goes to onSuccess; everything
 * else goes to onFail with -3 for request or transport problems and -1 for an unparseable body.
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

import org.json.JSONObject;

/**
 * Activates a login session id by POSTing it as JSON to the oauth endpoint. The outcome is posted
 * through MainHandler to a LoginCallback.
 */
public class LoginSessionActivator {

    /**
     * Same "tgp_id=...;tgp_ticket=..." form as the authorize request; a null id or ticket becomes
     * the text "null".
     */
    private String cookie;
    private String clientId;
    private String gameId;
    private String tgpId;
    private String loginSessionId;

    /**
     * The ticket is kept only inside the cookie, while tgpId is used both there and in the JSON
     * body.
     */
    public LoginSessionActivator(String clientId, String gameId, String tgpId, String ticket, String loginSessionId) {
        cookie = "tgp_id=" + tgpId + ";tgp_ticket=" + ticket;
        this.clientId = clientId;
        this.gameId = gameId;
        this.tgpId = tgpId;
        this.loginSessionId = loginSessionId;
    }

    /**
     * Each call starts its own thread and connection, so concurrent calls do not share streams.
     */
    public void activate(final LoginCallback callback) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                HttpURLConnection urlConnection = null;
                OutputStream out = null;
                InputStream in = null;
                try {

                    // environment type 2 selects the test endpoint
                    int evn_type = ContextHolder.getContext().getSharedPreferences("evn_indicator_file", Context.MODE_PRIVATE).getInt("key_evn_type", 0);
                    String test = evn_type == 2 ? "test/" : "";

                    // Host and "test/" prefix are chosen the same way as for the authorize URL,
                    // ending in the activate_login_session_id path.
                    URL url1 = new URL((ResourceConfig.localServer != null ? ResourceConfig.localServer + "/" : "https://login.platform.example/") + test + "web/oauth2.0/activate_login_session_id");
                    urlConnection = (HttpURLConnection) url1.openConnection();

                    urlConnection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    urlConnection.setRequestProperty("Cookie", cookie);
                    urlConnection.setRequestMethod("POST");
                    urlConnection.setDoOutput(true);
                    urlConnection.setDoInput(true);
                    urlConnection.setUseCaches(false);
                    // Redirects are not followed, so a 3xx reply fails the 200 check below and is
                    // reported as code -3.
                    urlConnection.setInstanceFollowRedirects(false);
                    urlConnection.connect();
                    urlConnection.setConnectTimeout(10 * 1000);
                    urlConnection.setReadTimeout(10 * 1000);

                    out = urlConnection.getOutputStream();

                    JSONObject jsonObject = new JSONObject();
                    // The "" + prefix stores every field as a string, so a null argument is sent
                    // as "null" instead of dropping the key.
                    jsonObject.put("client_id", "" + clientId);
                    jsonObject.put("game_id", "" + gameId);
                    jsonObject.put("tgp_id", "" + tgpId);
                    jsonObject.put("login_session_id", "" + loginSessionId);

                    out.write(jsonObject.toString().getBytes("UTF-8"));
                    out.flush();

                    int code = urlConnection.getResponseCode();
                    // Any status other than 200 gives code -3 with the status appended, e.g. a 500
                    // reply becomes the send-failure text followed by " 500".
                    if (code != HttpURLConnection.HTTP_OK) {
                        String errorMsg = ContextHolder.getApplication().getResources().getString(OpenApiStringResIds.send_request_fail) + " " + (code);
                        notifyFailure(-3, errorMsg, callback);
                        return;
                    }

                    in = urlConnection.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                    // Lines are rejoined with "\r\n" after each one, including the last; JSON
                    // parsing ignores that whitespace.
                    StringBuffer sb = new StringBuffer("");
                    String line = "";
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                        sb.append("\r\n");
                    }
                    try {
                        // An empty or non-object body makes JSONObject throw, reported as code -1
                        // with the exception text appended.
                        JSONObject result = new JSONObject(sb.toString());
                        notifySuccess(result, callback);
                    } catch (Exception e) {
                        String errorMsg = ContextHolder.getApplication().getResources().getString(OpenApiStringResIds.server_data_error) + " " + (e.toString());
                        notifyFailure(-1, errorMsg, callback);
                    }
                } catch (Exception e) {
                    // Reached on URL, connection, write or read failures, so all of these share
                    // code -3 and the check-network message.
                    String errorMsg = ContextHolder.getApplication().getResources().getString(OpenApiStringResIds.send_request_fail) + " "
                            + ContextHolder.getApplication().getResources().getString(OpenApiStringResIds.send_request_fail_checknet);
                    notifyFailure(-3, errorMsg, callback);
                } finally {
                    try {
                        // Any of out, in or urlConnection can still be null when an earlier step
                        // threw; each close sits in its own try so one failure does not skip the
                        // others.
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

        // Delivery goes through MainHandler; a null callback means the result is dropped.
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

        // Posts the code and message to onFail via MainHandler, skipping a null callback.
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
