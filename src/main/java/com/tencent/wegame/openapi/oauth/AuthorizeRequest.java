/*
 * Builds an OAuth authorization URL and a login cookie once in the constructor, then fetches that
 * URL on a new background thread each time followRedirect is called. The request must answer with
 * a 302 redirect; the first Location value is returned to the caller in a JSONObject under
 * "redirect_uri". Outcomes reach the LoginCallback only through notifySuccess and notifyFailure,
 * which post to MainHandler. Failure code -3 marks a request or transport failure and -1 marks a
 * reply without a usable redirect target.
 */
package com.tencent.wegame.openapi.oauth;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.wegame.framework.resource.ResourceConfig;
import com.tencent.wegame.core.ContextHolder;
import com.tencent.wegame.core.update.threadpool.MainHandler;
import com.tencent.wegame.openapi.OpenApiStringResIds;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthorizeRequest {

    /**
     * Built once in the constructor and never changed, so repeated followRedirect calls send the
     * same query; each call opens its own connection.
     */
    private Uri authorizeUri;
    /**
     * Sent as the Cookie header with every followRedirect request.
     */
    private String cookie;

    /**
     * The first eight arguments become query parameters in a fixed order, and tgpId and tgpTicket
     * go only into the cookie.
     */
    public AuthorizeRequest(String clientId, String gameId, String scope,
                            String redirectUri, String state, String codeChallenge,
                            String codeChallengeMethod, String mobileAppToken, String tgpId, String tgpTicket) {

        // A null scope becomes "", which new JSONArray rejects, so the catch below sets newScope
        // to "" and the URL carries an empty scope parameter.
        scope = scope == null ? "" : scope;
        // the scope arrives as a JSON array; its items are joined with spaces
        String newScope = "";
        try {
            // Example: scope ["a","b"] becomes "a b " here and "a b" after the trim below. Text
            // that is not a JSON array is used as the scope as given.
            JSONArray arr = new JSONArray(scope);
            for (int i = 0; i < arr.length(); i++) {
                String name = arr.optString(i);
                newScope += name + " ";
            }
        } catch (JSONException e) {
            // not a JSON array, the scope is taken as an already space-separated list
            newScope = scope;
        }

        String test = "";
        // environment type 2 selects the test endpoint
        int evn_type = ContextHolder.getContext().getSharedPreferences("evn_indicator_file", Context.MODE_PRIVATE).getInt("key_evn_type", 0);
        test = evn_type == 2 ? "test/" : "";

        authorizeUri = Uri.parse((ResourceConfig.localServer != null ? ResourceConfig.localServer + "/" : "https://login.platform.example/") + test + "web/oauth2.0/authorize").buildUpon()
                .appendQueryParameter("response_type", "code")
                .appendQueryParameter("client_id", clientId)
                .appendQueryParameter("rail_game_id", gameId)
                .appendQueryParameter("scope", newScope.trim())
                .appendQueryParameter("redirect_uri", redirectUri)
                .appendQueryParameter("state", state)
                .appendQueryParameter("code_challenge", codeChallenge)
                .appendQueryParameter("code_challenge_method", codeChallengeMethod)
                .appendQueryParameter("mobile_app_token", mobileAppToken)
                .build();
        // String concatenation turns a null id or ticket into the text "null" rather than failing.
        cookie = "tgp_id=" + tgpId + ";tgp_ticket=" + tgpTicket;

    }

    /**
     * Returns at once; the request runs on a new thread per call, and exactly one onSuccess or
     * onFail is posted for each path through run.
     */
    public void followRedirect(final LoginCallback callback) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                // Stays null if openConnection throws; the finally block's disconnect then throws
                // a NullPointerException, which its empty catch swallows.
                HttpURLConnection urlConnection = null;
                try {
                    try {
                        URL url = new URL(authorizeUri.toString());
                        urlConnection = (HttpURLConnection) url.openConnection();
                    } catch (Exception e) {
                        String errorMsg = ContextHolder.getApplication().getResources().getString(OpenApiStringResIds.send_request_fail) + " "
                                + ContextHolder.getApplication().getResources().getString(OpenApiStringResIds.send_request_fail_checknet);
                        // A malformed URL or failed openConnection is reported like a network
                        // failure, with code -3 and the check-network message.
                        notifyFailure(-3, errorMsg, callback);
                        return;
                    }

                    try {
                        urlConnection.setRequestProperty("Cookie", cookie);
                        urlConnection.setRequestMethod("GET");
                        urlConnection.setDoInput(true);
                        urlConnection.setUseCaches(false);
                        // Redirects are not followed so the 302 and its Location header can be
                        // read here instead of the connection fetching the redirect target.
                        urlConnection.setInstanceFollowRedirects(false);
                        urlConnection.connect();
                        urlConnection.setConnectTimeout(10 * 1000);
                        urlConnection.setReadTimeout(10 * 1000);

                        int httpCode = urlConnection.getResponseCode();
                        // Only 302 counts as success; e.g. a 200 reply is posted as code -3 with
                        // the send-failure text followed by " 200", and 301 or 303 are rejected
                        // the same way.
                        if (httpCode != HttpURLConnection.HTTP_MOVED_TEMP) {
                            String errorMsg = ContextHolder.getApplication().getResources().getString(OpenApiStringResIds.send_request_fail) + " " + (httpCode);
                            notifyFailure(-3, errorMsg, callback);
                            return;
                        }

                        Map<String, List<String>> headerFields = urlConnection.getHeaderFields();
                        // A 302 without a Location header is treated as bad server data, code -1,
                        // with the status appended.
                        if (headerFields == null || !headerFields.containsKey("Location")) {
                            String errorMsg = ContextHolder.getApplication().getResources().getString(OpenApiStringResIds.server_data_error) + " " + (httpCode);
                            notifyFailure(-1, errorMsg, callback);
                            return;
                        }

                        List<String> locations = headerFields.get("Location");
                        // Only the first Location value is used; an empty list or empty first
                        // value also yields code -1.
                        if (locations != null && locations.size() > 0 && !TextUtils.isEmpty(locations.get(0))) {
                            try {
                                Uri resultUri = Uri.parse(locations.get(0));

                                // On success the callback receives {"redirect_uri": "<Location
                                // value>"}.
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("redirect_uri", resultUri.toString());
                                notifySuccess(jsonObject, callback);
                            } catch (Exception e) {
                                String errorMsg = ContextHolder.getApplication().getResources().getString(OpenApiStringResIds.server_data_error) + " " + (httpCode);
                                notifyFailure(-1, errorMsg, callback);
                            }
                        } else {
                            String errorMsg = ContextHolder.getApplication().getResources().getString(OpenApiStringResIds.server_data_error) + " " + (httpCode);
                            notifyFailure(-1, errorMsg, callback);
                        }
                    } catch (Exception e) {
                        // Covers IOExceptions from connect or getResponseCode, so a timeout or
                        // refused connection ends as code -3.
                        String errorMsg = ContextHolder.getApplication().getResources().getString(OpenApiStringResIds.send_request_fail) + " "
                                + ContextHolder.getApplication().getResources().getString(OpenApiStringResIds.send_request_fail_checknet);
                        notifyFailure(-3, errorMsg, callback);
                    }
                } finally {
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

        // The result is handed over through MainHandler rather than called on the worker thread; a
        // null callback drops the result silently.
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

        // Same hand-off as notifySuccess, carrying the numeric code and message to onFail.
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
