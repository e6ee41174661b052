/*
 * Sends CGI request telemetry as two custom events: boss_cgi_duration for timing and
 * boss_cgi_exception for failures. Each is built from BossCommonParams.buildCommonParams plus
 * request-specific keys and passed to BossReporter.trackCustomEvent with ReportConfig.getConfig().
 * reportDuration3 forwards to reportDuration2 with no ckey. reportException2 and reportVolleyError
 * derive an error code and a message, then pass them to the private reportCgiException. Inside the
 * two sending methods any Throwable is caught and logged through TVKLog, so a failed report is not
 * thrown back to the request code.
 */
package com.tencent.qqlive.multimedia.tvkplayer.report;

import android.content.Context;
import android.text.TextUtils;

import analytics.stat.BossReporter;
import com.tencent.qqlive.multimedia.tvkcommon.baseinfo.TVKCommParams;
import com.tencent.qqlive.multimedia.tvkcommon.thirdparties.http.VolleyError;
import com.tencent.qqlive.multimedia.tvkcommon.utils.ExceptionUtils;
import com.tencent.qqlive.multimedia.tvkcommon.utils.ReportConfig;
import com.tencent.qqlive.multimedia.tvkcommon.utils.ReportParams;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLog;

public class ErrorReporter {
    /**
     * 上报CGI请求耗时
     *
     * @param context      上下文
     * @param module_id    上报的业务
     * @param req_url      请求的cgi地址
     * @param conn_time    连接耗时
     * @param req_duration 请求耗时
     * @param retry_times  重试次数
     * @param ckey         ckey
     */
    public static void reportDuration2(Context context, int module_id, String req_url, int conn_time, int req_duration, int retry_times, int appType, String ckey) {
        // req_url is normalised first. An empty or null value becomes fixed placeholder text, and
        // a value longer than 1002 characters is cut to its first 1000. A url of 1001 or 1002
        // characters is kept whole.
        try {
            if (TextUtils.isEmpty(req_url)) {
                req_url = "android exception  msg is null";
            } else if (req_url.length() > 1002) {
                req_url = req_url.substring(0, 1000);

            }
            // Request fields are added on top of the common keys. ckey is null when the call comes
            // through reportDuration3.
            ReportParams builder = BossCommonParams.buildCommonParams();
            builder.put("module_id", module_id);
            builder.put("conn_time", conn_time);
            builder.put("req_duration", req_duration);
            builder.put("req_url", req_url);
            builder.put("retry_times", retry_times);
            builder.put("ckey",ckey);
            BossReporter.trackCustomEvent(TVKCommParams.getApplicationContext(), "boss_cgi_duration", builder.build(), ReportConfig.getConfig());
        } catch (Throwable e) {
            TVKLog.log("TVKHttpReporter[TVKHttpReporter.java]", "reportDuration(), " + e.toString());
        }
    }

    /**
     * CGI异常上报接口
     *
     * @param mContext 上下文
     * @param module   上报的业务，参考ModuleId
     * @param reqUrl   请求的cgi地址
     */
    private static void reportCgiException(Context mContext, int module, int err_code, String reqUrl, String err_msg, Throwable throwable, boolean is_volley, String ckey, int retryTimes) {
        // The same length rule as reportDuration2 is applied to the error message. A null message,
        // which the HTTP-status path always sends, becomes the placeholder text.
        try {
            if (TextUtils.isEmpty(err_msg)) {
                err_msg = "android exception  msg is null";
            } else if (err_msg.length() > 1002) {
                err_msg = err_msg.substring(0, 1000);
            }
            ReportParams builder = BossCommonParams.buildCommonParams();
            builder.put("module_id", module);
            builder.put("err_code", err_code);
            // Unlike req_url in reportDuration2, reqUrl is stored as given, with no placeholder
            // and no length cut.
            builder.put("req_url", reqUrl);
            builder.put("exception_desc", err_msg);
            builder.put("ckey",ckey);
            builder.put("retry_times",retryTimes);
            BossReporter.trackCustomEvent(TVKCommParams.getApplicationContext(), "boss_cgi_exception", builder.build(), ReportConfig.getConfig());
        } catch (Throwable e) {
            TVKLog.log("TVKHttpReporter[TVKHttpReporter.java]", "reportException(), " + e.toString());
        }
    }

    /**
     * CGI异常上报接口，错误码和异常描述由异常生成
     *
     * @param module    上报的业务，参考ModuleId
     * @param reqUrl    请求的cgi地址
     * @param retryTimes 重试次数
     */
    public static void reportException2(int module, String reqUrl, Throwable throwable, boolean isVolley, int retryTimes) {
        // The error code comes from ExceptionUtils for this throwable. A null throwable gives an
        // empty message, which the placeholder rule in reportCgiException then replaces.
        int errorCode = ExceptionUtils.getErrorCode(throwable);
        reportCgiException(null, module, errorCode, reqUrl, throwable == null ? "" : throwable.toString(), throwable, isVolley,null,retryTimes);
    }

    public static void reportDuration3(Context context, int module_id, String req_url, int conn_time, int req_duration, int retry_times, int appType) {
        ErrorReporter.reportDuration2(context, module_id, req_url, conn_time, req_duration, retry_times, appType, null);
    }

    private static void reportExceptionWithTag(int module, String reqUrl, Throwable throwable, boolean isVolley, String ckey, int retryTimes) {
        int errorCode = ExceptionUtils.getErrorCode(throwable);
        reportCgiException(null, module, errorCode, reqUrl, throwable == null ? "" : throwable.toString(), throwable, isVolley, ckey,retryTimes);
    }

    public static void reportVolleyError(int module, String reqUrl, VolleyError error, String ckey, int retryTimes) {
        // A null error produces no report at all.
        if (error != null) {
            // When the server answered, its HTTP status is reported as err_code with no message,
            // so exception_desc becomes the placeholder. For example, a 404 response is sent as
            // err_code 404.
            if (error.networkResponse != null) {
                // volley error 统计
                int http_rsp_code = error.networkResponse.statusCode;
                ErrorReporter.reportCgiException(TVKCommParams.getApplicationContext(), module, http_rsp_code, reqUrl, null, null, true, ckey,retryTimes);
            } else {
                // With no response, the error's cause sets the code through ExceptionUtils. A null
                // cause gives an empty message and therefore the placeholder.
                ErrorReporter.reportExceptionWithTag(module, reqUrl, error.getCause(), true, ckey, retryTimes);
            }
        }
    }
}
