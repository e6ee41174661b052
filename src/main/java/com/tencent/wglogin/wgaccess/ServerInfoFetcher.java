/*
 * Asks the auth manager's WG server for its interface list with one JSON POST and turns the reply
 * into a ServerInfo of hosts and ports. fetchServerInfo builds the body with buildRequestBody,
 * reads the whole reply and hands it to parseServerInfo. Any non-200 status or any exception,
 * including a JSON shape mismatch, ends in null.
 */
package com.tencent.wglogin.wgaccess;

import android.os.Build;
import android.support.annotation.RequiresApi;

import app.log2.Logger;

import com.tencent.wglogin.connect.ServerInfo;
import com.tencent.wglogin.wgauth.WGAuthManager;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ServerInfoFetcher {

    private WGAuthManager authManager;

    public ServerInfoFetcher(WGAuthManager authManager) {
        this.authManager = authManager;
    }

    private WGAuthManager getAuthManager() {
        return authManager;
    }

    ServerInfo fetchServerInfo(boolean idc) {
        URL url = null;
        try {
            // url stays null if the URL constructor throws, and the catch below then logs that
            // null.
            url = new URL(authManager.getWGServer() + "/clientapi/redirect/get_interface_list");
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");

            // The body is written and both streams closed before getResponseCode, which completes
            // the POST and reads the status.
            OutputStream os = new BufferedOutputStream(conn.getOutputStream());
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(buildRequestBody(3, 0, 0));
            writer.flush();
            writer.close();
            os.close();

            // read response message
            int responseCode = conn.getResponseCode();

            if (responseCode == HttpURLConnection.HTTP_OK) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                StringBuffer sb = new StringBuffer();
                String line;
                // Lines are joined without separators, which is harmless for a JSON document.
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                Logger.debug("WGAccess", "receive message: " + sb);
                // A JSONException from parsing is caught below, so a malformed body also yields
                // null.
                return parseServerInfo(sb.toString());
            } else {
                Logger.error("WGAccess", "request server info error: " + responseCode);
            }
        } catch (Exception e) {
            Logger.error("WGAccess", "request host error for url : " + url + " " + e);
        }

        return null;
    }

    /**
     * appid is inserted with %s and no quotes, so it lands in the JSON as a raw value. With appid
     * 42 the body starts {"appid":42,"platform":3,... and the type list always holds the single
     * fixed value.
     */
    @RequiresApi(api = Build.VERSION_CODES.GINGERBREAD)
    private String buildRequestBody(int platform, int network, int isp) {
        // 固定请求接口类型 1001
        return String.format(Locale.ROOT,
                "{\"appid\":%s,\"platform\":%d,\"interface_type_list\":[%d]," +
                        "\"network_type\":%d,\"isp\":%d,\"clientip\":123}",
                getAuthManager().getAppId(),
                platform,
                1001,
                network,
                isp);
    }

    /**
     * Expects data.inf_res[0] holding inf_svr, an array of objects with an ip, and inf_port, an
     * array of ints. For inf_svr [{ip:a},{ip:b}] and inf_port [80] it returns hosts [a, b] and
     * ports [80]. An empty inf_res or any missing key throws JSONException, and the two arrays are
     * read independently, so their lengths may differ.
     */
    private ServerInfo parseServerInfo(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        JSONArray array = object.getJSONObject("data").getJSONArray("inf_res");
        JSONObject inf = array.getJSONObject(0);

        JSONArray jsonIps = inf.getJSONArray("inf_svr");
        String[] ips = new String[jsonIps.length()];
        for (int i = 0; i < jsonIps.length(); ++i) {
            ips[i] = jsonIps.getJSONObject(i).getString("ip");
        }

        JSONArray jsonPorts = inf.getJSONArray("inf_port");
        int[] ports = new int[jsonPorts.length()];
        for (int i = 0; i < ports.length; ++i) {
            ports[i] = jsonPorts.getInt(i);
        }

        ServerInfo info = new ServerInfo();
        info.hosts = ips;
        info.ports = ports;

        return info;
    }

}
