/*
 * Turns one report event into a WgReportJson and posts it to the tlog proxy endpoint on a
 * background thread. Top-level fields come from the arguments, a fixed SDK version string, the
 * device identity and the manager's user id. Error code, detail, time, client type and mapp id go
 * into a KV object, along with the license's ids and auth type when a license exists. Gson
 * serialises that object into the kv string.
 */
package com.tencent.wglogin.wgauth.report;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.wglogin.report.KVJosn;
import com.tencent.wglogin.report.ReportHelper;
import com.tencent.wglogin.report.WgReportJson;
import com.tencent.wglogin.wgauth.AuthInfo;
import com.tencent.wglogin.wgauth.WGAuthManager;

import shared.toolkit.core.device.DeviceUtil;
import app.log2.Logger;

import java.util.ArrayList;
import java.util.List;

public class TlogReportSender implements ReportSender {
    private static final Logger.TaggedLogger logger = new Logger.TaggedLogger("WGAuth", "ReportHelper");
    private String requestUrl = "";
    private ReportHelper httpUploader = null;
    private Gson jsonWriter = null;
    public TlogReportSender(String url)
    {
        jsonWriter = new Gson();
        httpUploader = new ReportHelper();
        // The path is appended to the given base as is, so a base ending in a slash yields a
        // double slash.
        requestUrl = url + "/lua/tlogproxy/tlogreport";
    }

    @Override
    public void send(final Context context, String eventId, String time, String errcode, String detail) {
        if (TextUtils.isEmpty(requestUrl)) {
            logger.error("report requestUrl is empty");
            return;
        }

        final WgReportJson report = new WgReportJson();

        // The fixed placeholder id is always first; the host's mtaId is added second only when it
        // is non-empty.
        List<String > tmaids = new ArrayList<String >();
        tmaids.add("YOUR_MTA_APP_ID");
        if(!TextUtils.isEmpty(SdkInfo.mtaId))
        {
            tmaids.add(SdkInfo.mtaId);//自己的
        }
        report.mtaid_list = tmaids;
        report.userid = WGAuthManager.getInstance().getUserId();
        report.eid = eventId;
        report.ch = "";
        logger.info("sdk_version=" + "0.5.23.04_demo_8");
        report.av = "0.5.23.04_demo_8";
        report.du = time;
        report.ui = DeviceUtil.getUserIdentity(context);
        KVJosn jkv = new KVJosn();
        jkv.clt = String.valueOf(SdkInfo.clientType);
        jkv.mid = String.valueOf(SdkInfo.mappId);
        jkv.tt = "";

        // Without a license, the four identity fields of jkv are left as KVJosn initialises them.
        AuthInfo authInfo = WGAuthManager.getInstance().getLicense();
        if(authInfo != null)
        {
            jkv.wgoid = authInfo.getOpenId();
            jkv.uid = authInfo.getSsoOpenId();
            jkv.ut = authInfo.getAuthType().name();
            jkv.wgid = authInfo.getUserId();
        }

        jkv.ec = errcode;
        jkv.et = detail;
        jkv.time = time;

        String jsonStr = jsonWriter.toJson(jkv);
        logger.info("report KV json=" + jsonStr);

        report.kv = jsonStr;

        // A new thread per call keeps the caller off the network; a failed upload is logged and
        // dropped, with no retry.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    httpUploader.postReport(requestUrl, report);
                } catch (Exception e) {
                    logger.error("report error:" + e.getMessage());
                }
            }
        }).start();
    }
}
