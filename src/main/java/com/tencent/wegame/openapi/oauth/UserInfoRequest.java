/*
 * Queries an app credential endpoint over HTTP: the constructor fixes the request URL and a Cookie
 * header from the given ids, and query runs one GET on a new background thread. The response body
 * is parsed as a JSONObject and passed to onSuccess; non-200 replies and network errors go to
 * onFail with code -3, and unparsable bodies go to onFail with code -1. Both outcomes are handed
 * to MainHandler.post rather than called on the worker thread.
 */
package com.tencent.wegame.openapi.oauth;

import android.content.Context;
import android.net.Uri;

import com.tencent.wegame.framework.resource.ResourceConfig;
import com.tencent.wegame.core.AppContextHolder2;
import com.tencent.wegame.core.update.threadpool.MainHandler;
import com.tencent.wegame.openapi.OpenApiStringResIds;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class UserInfoRequest {

    private Uri uri;
    private String cookie;

    public UserInfoRequest(String tgpId, String tgpTicket, String gameId, String openAppId) {
        // The stored key_evn_type picks the path: 2 adds a test/ segment, and any other value,
        // including the default 0 when nothing is stored, uses the plain path.
        // ResourceConfig.localServer, when set, replaces the default host.
        int evnType = AppContextHolder2.onKickOff().getSharedPreferences("evn_indicator_file", Context.MODE_PRIVATE).getInt("key_evn_type", 0);
        // 获取应用账号信息接口地址
        String url = (ResourceConfig.localServer != null ? ResourceConfig.localServer + "/" : "https://login.portal.example/") + (evnType == 2 ? "test/" : "") + "web/oauth2.0/query_app_credential?";
        Uri uri = Uri.parse(url);
        // The Uri builder percent-encodes each parameter value before it is added to the query.
        this.uri = uri.buildUpon()
                // 应用在发开者平台上的appid(即game_id)
                .appendQueryParameter("game_id", gameId)
                // 应用在发开者平台上的appid(即clientId)
                .appendQueryParameter("client_id", openAppId)
                .build();
        // Both ids go into the Cookie header as name=value pairs joined by ';', inserted as given
        // without encoding.
        this.cookie = "tgp_id=" + tgpId + ";tgp_ticket=" + tgpTicket;
    }

    /**
     * Each call starts its own thread and returns at once, and results arrive only through the
     * callback. The request holds no per-call state, so query can be called again.
     */
    public void query(final LoginCallback callback) {
        new Thread() {
            @Override
            public void run() {
                HttpURLConnection urlConnection = null;
                InputStream in = null;
                try {
                    URL url = new URL(UserInfoRequest.this.uri.toString());
                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setRequestProperty("Cookie", UserInfoRequest.this.cookie);
                    urlConnection.setRequestMethod("GET"); // 使用 GET 请求
                    urlConnection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    urlConnection.setDoInput(true);
                    urlConnection.setUseCaches(false);
                    // Redirects are not followed, so a 3xx reply takes the non-200 failure path
                    // below.
                    urlConnection.setInstanceFollowRedirects(false);
                    // 设置连接超时时间
                    urlConnection.setConnectTimeout(10000);
                    // 设置读取超时时间
                    urlConnection.setReadTimeout(10000);
                    urlConnection.connect();

                    int rspCode = urlConnection.getResponseCode();
                    // Any status other than 200, including other 2xx codes, reports -3 with the
                    // status code appended, e.g. "... 404".
                    if (rspCode != HttpURLConnection.HTTP_OK) {
                        UserInfoRequest.this.notifyFailure(-3, AppContextHolder2.getApplication().getResources().getString(OpenApiStringResIds.send_request_fail) + " " + rspCode, callback);
                        return;
                    }

                    in = urlConnection.getInputStream();
                    BufferedReader br = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                    StringBuffer strbuf = new StringBuffer("");
                    // 逐行读取响应内容
                    String getLine = null;
                    // readLine strips line endings, so CRLF is added back after each line;
                    // JSONObject treats it as whitespace between tokens.
                    while ((getLine = br.readLine()) != null) {
                        strbuf.append(getLine);
                        strbuf.append("\r\n");
                    }
                    // 把返回的字符串解析成 json 数据
                    try {
                        // A body that is not a JSON object, such as an array or an HTML error
                        // page, lands in the inner catch and reports -1 with the parse error text,
                        // which keeps it apart from the -3 request failures.
                        JSONObject user = new JSONObject(strbuf.toString());
                        UserInfoRequest.this.notifySuccess(user, callback);
                    } catch (Exception e) {
                        UserInfoRequest.this.notifyFailure(-1, AppContextHolder2.getApplication().getResources().getString(OpenApiStringResIds.server_data_error) + " " + e.toString(), callback);
                    }
                } catch (Exception e) {
                    // Any other exception, such as a timeout after 10 seconds or an I/O error
                    // while reading, reports -3 with a generic check-network message.
                    UserInfoRequest.this.notifyFailure(-3, AppContextHolder2.getApplication().getResources().getString(OpenApiStringResIds.send_request_fail) + " " + AppContextHolder2.getApplication().getResources().getString(OpenApiStringResIds.send_request_fail_checknet), callback);
                } finally {
                    // Cleanup runs on every path, including the early return for non-200. Close
                    // errors are ignored so they cannot replace the result already reported.
                    if (in != null) {
                        try {
                            in.close();
                        } catch (Exception e) {
                        }
                    }
                    // 关闭资源
                    if (urlConnection != null) {
                        try {
                            urlConnection.disconnect(); // 关闭连接
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }.start();
    }

    /**
     * Posts through MainHandler instead of calling the callback on the worker thread; a null
     * callback is skipped.
     */
    private void notifySuccess(final JSONObject object, final LoginCallback callback) {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(object);
                }
            }
        });
    }

    /**
     * Same posting as notifySuccess; code is -3 for request failures and -1 for bad response data.
     */
    private void notifyFailure(final int code, final String msg, final LoginCallback callback) {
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
