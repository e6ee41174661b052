/*
 * Asks a remote CGI endpoint whether a named module has a newer version, and hands any update it
 * finds to the ModuleUpdater. requestUpdate queues the work on a shared executor. The synchronized
 * processRequest builds the HTTPS query from LocalConfigManager parameters, fetches it through
 * fetchFromCgi, checks the reply with isValidJson and stores it through saveJsonData. fetchFromCgi
 * retries first on the original host and then on a host with a "bk" prefix. The fields moduleName,
 * moduleVersion and updateVersion are shared state, written while a request runs and read by each
 * sendReportAsync call made along the way. Outcomes reach the caller only as integer codes on the
 * module's UpdateCallback.
 */
package com.tencent.qqlive.moduleupdate;

import android.net.Uri;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.conn.ssl.SSLSocketFactory;
import org.json.JSONObject;

import com.tencent.qqlive.multimedia.tvkcommon.baseinfo.PlayerBaseInfo;
import com.tencent.qqlive.multimedia.tvkcommon.utils.DeviceInfoUtils;
import com.tencent.qqlive.multimedia.tvkcommon.utils.ExecutorUtils;
import com.tencent.qqlive.multimedia.tvkplayer.report.ErrorReporter;

public class UpdateAssembly {

    /**
     * Module name of the request in progress; only used as context in reports and logs.
     */
    private String moduleName;
    private String moduleVersion;
    /**
     * Version offered by the server, taken from c_so_update_ver in saveJsonData; stays empty until
     * a reply has been parsed that far.
     */
    private String updateVersion;
    /**
     * Attempts per round in fetchFromCgi, indexed by round: 3 on the original host, then 2 on the
     * backup host.
     */
    private static final int[] retryCounts = {3, 2};
    /**
     * Indexed by the attempt number inside a round, not by round, so attempts 1 and 2 wait 5 s to
     * connect and attempt 3 waits 10 s; three entries cover the larger retry count.
     */
    private static final int[] connectTimeouts = {5 * 1000, 5 * 1000, 10 * 1000};
    /**
     * Read timeouts on the same per-attempt index: 10 s, 10 s, then 15 s.
     */
    private static final int[] readTimeouts = {10 * 1000, 10 * 1000, 15 * 1000};
    private ModuleUpdater updateStore;
    private ReportSender reporter;
    private LocalConfigManager appInfoProvider;


    /**
     * Report fields start as empty strings, so anything reported before the first request carries
     * empty module data.
     */
    public UpdateAssembly(ModuleUpdater updateStore, LocalConfigManager appInfoProvider, ModuleFileStore moduleFileStore) {
        moduleName = "";
        moduleVersion = "";
        updateVersion = "";
        reporter = ReportSenderHolder.getInstance();
        this.updateStore = updateStore;
        this.appInfoProvider = appInfoProvider;
    }

    /**
     * A null info does nothing at all. An empty module name or version, or an empty URL, gives
     * code 5. An unusable reply gives code 2. saveJsonData handles every later outcome, and an
     * exception is only reported, without any callback.
     */
    private synchronized void processRequest(ModuleUpdateInfo info) {
        if(info != null){
            // Called before buildRequestUrl reads appInfoProvider.getParams(), so the query is
            // built from whatever this call prepares.
            appInfoProvider.initLocalInfo();
            String cgi = "";
            try {
                //先置空，避免请求结束完成后，上报时还是上一次的值
                moduleName = "";
                moduleVersion = "";
                updateVersion = "";
                // 检查cgi必须设置的参数
                if (info == null || TextUtils.isEmpty(info.getModuleName()) || TextUtils.isEmpty(info.getVersion())) {
                    if (info.getFileInfo() != null) {
                        info.getFileInfo().onUpdateResult(5);
                    }
                    return;
                }

                //构造CGI请求
                cgi = buildRequestUrl(info.getModuleName(), info.getVersion());

                //本次cgi请求的的模块名，模块的版本号
                moduleName = info.getModuleName();
                moduleVersion = info.getVersion();

                if (TextUtils.isEmpty(cgi)) {
                    if (info.getFileInfo() != null) {
                        info.getFileInfo().onUpdateResult(5);
                    }
                    return;
                }

                //发cgi请求
                String response = fetchFromCgi(cgi);

                // Also false for a well-formed reply whose ret or code is non-zero, so server-side
                // errors take the same code-2 path.
                if (!isValidJson(response)) {
                    Logger.log("UpdateAssembly.java", 0, 4, "ModuleUpdate", "GetUpdateInfo(): 模块 " + moduleName + " 无效json：" + response);
                    reporter.sendReportAsync(
                        286,
                        1,
                        4,
                        3,
                        moduleVersion,
                        updateVersion,
                        moduleName,
                        0);
                    if (info.getFileInfo() != null) {
                        info.getFileInfo().onUpdateResult(2);
                    }
                    return;
                }

                // saveJsonData has already told the callback about its failures, so the method
                // only stops here.
                if (!saveJsonData(response, info.getFileInfo())){
                    return;
                }

                // Success report; updateVersion now holds the version the server offered.
                reporter.sendReportAsync(
                        16385,
                        2,
                        4,
                        1, moduleVersion, updateVersion, moduleName,
                        0);

                ErrorReporter.reportDuration3(null, 10014, cgi, 0, 0, 1,
                        HttpURLConnection.HTTP_OK);
            } catch (Throwable e) {
                //接口异常
                Logger.log("UpdateAssembly.java", 0, 4, "ModuleUpdate", "GetUpdateInfo(): CGI request failed" + e.toString());
                // Catches anything thrown above, including from the callback or
                // updateStore.update; cgi is still "" if the failure happened before the URL was
                // built.
                reporter.sendReportAsync(
                        512,
                        1,
                        4,
                        2, moduleVersion, updateVersion, moduleName,
                        0);
                ErrorReporter.reportException2(
                        10014, cgi, e,
                        false, 1);
            }
        }
    }

    /**
     * 判断CGI请求返回的json字符串是否是有效的json串
     */
    private boolean isValidJson(String data) {
        // Stays false for empty input and for anything org.json cannot parse as an object.
        // Examples: "QZOutputJson={\"ret\":0}" gives true, {"code":3} gives false and {} gives
        // true.
        boolean ret = false;
        try {
            if (TextUtils.isEmpty(data)) {
                return false;
            }

            int errCode = 0;
            // 去掉头部"QZOutputJson="
            String json = data.startsWith("QZOutputJson=") ? data
                    .replace("QZOutputJson=", "") : data;
            JSONObject jobj = new JSONObject(json);
            // ret is checked before code, so {"ret":0,"code":1} counts as valid. optInt falls back
            // to 0 for a non-numeric ret, which also counts as valid.
            if (jobj.has("ret")) {
                errCode = jobj.optInt("ret", 0);
                // errCode为0，表示没有错误，为：有效json
                ret = (errCode == 0);
            } else if (jobj.has("code")) {
                errCode = jobj.optInt("code", 0);
                // errCode为0，表示没有错误，为：有效json
                ret = (errCode == 0);
            } else {
                // 既无ret也无code，视为有效json
                ret = true;
            }
        } catch (Throwable e) {
            Logger.log("UpdateAssembly.java", 0, 4, "ModuleUpdate", "[isValidJsonData] when close stream, throw exception = " + e.toString());
        }
        return ret;
    }

    /**
     * 加入任务处理队列
     */
    public void requestUpdate(final ModuleUpdateInfo info) {
        // Returns at once; the result reaches the caller only through info.getFileInfo().
        ExecutorUtils.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Locks the Runnable itself, which differs for every task; tasks are serialized by
                // processRequest being synchronized on this UpdateAssembly.
                synchronized (this) {
                    processRequest(info);
                }
            }
        });
    }

    /**
     * 存储cgi请求返回的有效json数据
     */
    private boolean saveJsonData(String jsonStr, UpdateCallback updateCallback) {
        // Returns true only after the update has been handed to updateStore.update together with
        // the callback; any later result for that module comes from there.
        try {
            // 去掉头部"QZOutputJson="
            String json = jsonStr.startsWith("QZOutputJson=") ? jsonStr.replace("QZOutputJson=", "") : jsonStr;
            JSONObject jObj = new JSONObject(json);
            String error_msg = jObj.optString("error_msg");

            // CGI请求返回无效json，可能是没有新下载文件 or 请求失败
            if (error_msg.equals("no record") || !TextUtils.isEmpty(error_msg)) {
                Logger.log("UpdateAssembly.java", 0, 4, "ModuleUpdate", "GetUpdateInfo(): 模块 " + moduleName + " 无对应的升级信息");
                if (updateCallback != null) {
                    updateCallback.onUpdateResult(1);
                }
                return false;
            } else {
                String download_url = jObj.optString("c_so_url");
                String module_name = jObj.optString("c_so_name");
                String module_version = jObj.optString("c_so_update_ver");
                String md5 = jObj.optString("c_so_md5");
                // ret is read as a string; a numeric 0 becomes "0", which is non-empty and passes
                // the check below.
                String code = jObj.optString("ret");

                // Assigned before validation so that the failure report below still carries the
                // offered version even when other fields are missing.
                updateVersion = module_version;

                // All five fields are required; a single empty one gives code 4 instead of a
                // partial update.
                if (TextUtils.isEmpty(download_url) || TextUtils.isEmpty(module_name)
                        || TextUtils.isEmpty(module_version) || TextUtils.isEmpty(md5)
                        || TextUtils.isEmpty(code)) {
                    Logger.log("UpdateAssembly.java", 0, 4, "ModuleUpdate", "SaveJsonData(): json invalid");
                    reporter.sendReportAsync(
                            275,
                            1,
                            4,
                            3, moduleVersion,
                            updateVersion, moduleName,
                            0);
                    if (updateCallback != null) {
                        updateCallback.onUpdateResult(4);
                    }
                    return false;
                }

                ModuleInfo updateItem = new ModuleInfo();
                updateItem.setDownloadUrl(download_url);
                updateItem.setModuleName(module_name);
                updateItem.setVersion(module_version);
                updateItem.setMd5(md5);
                updateItem.setRetCode(code);
                updateStore.update(updateItem, updateCallback);
                Logger.log("UpdateAssembly.java", 0, 4, "ModuleUpdate", "SaveJsonData(): CGI 接收到有更新文件模块名：" + module_name + "；可以更新的版本号：" + module_version);
                return true;
            }
        } catch (Throwable e) {
            // Reached on a parse failure or on anything thrown by updateStore.update; both give
            // code 4.
            reporter.sendReportAsync(
                    275,
                    1,
                    4,
                    3, moduleVersion,
                    updateVersion, moduleName,
                    0);
            if (updateCallback != null) {
                updateCallback.onUpdateResult(4);
            }
            return false;
        }
    }

    /**
     * cgi请求，先请求原域名，均失败后再请求备份域名
     */
    private String fetchFromCgi(String cgi) {
        // Returns the first non-empty body, or "" after at most 3 + 2 attempts.
        configureHttp();
        String responseData = "";
        int failCount = 0;
        Throwable throwable = null;

        for (int round = 0; round < 2; round++) {
            String requestCgi;
            // The backup URL is rebuilt from the original cgi, not from the previous round's URL.
            if (round == 1) {
                requestCgi = backupDomain(cgi);  //备份域名处理
                Logger.log("UpdateAssembly.java", 0, 4, "ModuleUpdate", "请求备份域名:" + requestCgi);
            } else {
                requestCgi = cgi;
            }
            for (int i = 0; i < retryCounts[round]; i++) {
                Logger.log("UpdateAssembly.java", 0, 4, "ModuleUpdate", " 第" + (i + 1) + " 次CGI请求:" + requestCgi);
                long startTime = System.currentTimeMillis();
                HttpURLConnection huc = null;
                InputStream ins = null;
                try {
                    URL url = new URL(requestCgi);

                    if (requestCgi.contains("https")) {
                        HttpsURLConnection httpsConn = (HttpsURLConnection) url
                                .openConnection();
                        huc = httpsConn;
                        httpsConn
                                .setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

                    } else {
                        HttpURLConnection httpConn = (HttpURLConnection) url
                                .openConnection();
                        huc = httpConn;
                    }

                    if (huc == null) {
                        continue;
                    }

                    huc.setRequestMethod("GET");
                    huc.setConnectTimeout(connectTimeouts[i]);
                    huc.setReadTimeout(readTimeouts[i]);

                    // A status of 300 or less goes on to read the body; above 300 the attempt is
                    // skipped. The continue still runs finally, so the connection is disconnected,
                    // but it skips both reports below.
                    if (huc.getResponseCode() > 300) {
                        Logger.log("UpdateAssembly.java", 0, 4, "ModuleUpdate", " 返回代码code：" + (-1) + " 不可用");
                        continue;
                    }
                    ins = huc.getInputStream();
                    InputStreamReader insr = new InputStreamReader(ins);
                    BufferedReader br = new BufferedReader(insr);
                    StringBuffer sb = new StringBuffer();
                    String str = "";
                    // readLine strips line terminators and each line gets "\n" added back, so a
                    // non-empty body always ends with a newline.
                    while ((str = br.readLine()) != null) {
                        sb.append(str);
                        sb.append("\n");
                    }
                    responseData += sb.toString();
                    Logger.log("UpdateAssembly.java", 0, 4, "ModuleUpdate", "【connect】连接时间：" + (System.currentTimeMillis() - startTime) + "返回数据：" + responseData);
                } catch (MalformedURLException e) {
                    throwable = e;
                    reporter.sendReportAsync(
                            4352,
                            1,
                            4,
                            2, moduleVersion,
                            updateVersion, moduleName,
                            0);
                    Logger.log("UpdateAssembly.java", 0, 4, "ModuleUpdate", "CGI请求失败:【ClientProtocolException】" + e.toString());
                    failCount++;
                    Logger.log("UpdateAssembly.java", 0, 6, "ModuleUpdate", e.toString());
                } catch (IOException e) {
                    throwable = e;
                    reporter.sendReportAsync(
                            4354,
                            1,
                            4,
                            2, moduleVersion,
                            updateVersion, moduleName,
                            0);
                    Logger.log("UpdateAssembly.java", 0, 4, "ModuleUpdate", "CGI请求失败:【IOException】" + e.toString());
                    failCount++;
                    Logger.log("UpdateAssembly.java", 0, 6, "ModuleUpdate", e.toString());
                } catch (Throwable e) {
                    throwable = e;
                    Logger.log("UpdateAssembly.java", 0, 6, "ModuleUpdate", e.toString());
                    reporter.sendReportAsync(
                            4355, 1,
                            4,
                            2, moduleVersion,
                            updateVersion, moduleName,
                            0);
                    Logger.log("UpdateAssembly.java", 0, 4, "ModuleUpdate", "CGI请求失败:【Throwable】" + e.toString());
                    failCount++;
                    Logger.log("UpdateAssembly.java", 0, 6, "ModuleUpdate", e.toString());
                } finally {
                    // Runs on success, failure and continue alike, so each attempt closes its
                    // stream and releases its connection before the next one starts.
                    if (ins != null) {
                        try {
                            ins.close();
                        } catch (IOException e) {
                            Logger.log("UpdateAssembly.java", 0, 6, "ModuleUpdate", e.toString());
                        }
                    }
                    if (huc != null) {
                        huc.disconnect();
                    }
                }
                // The success report carries the last throwable and failCount, so failed attempts
                // before this one are still recorded.
                if (!responseData.isEmpty()) {
                    ErrorReporter.reportException2(
                            10013, requestCgi, throwable,
                            true, failCount);
                    return responseData;
                }
                // Logged for each attempt that produced no body, with that attempt's elapsed time
                // and its index i.
                ErrorReporter.reportDuration3(
                        null, 10013, requestCgi,
                        (int) (System.currentTimeMillis() - startTime),
                        0, i, HttpURLConnection.HTTP_OK);
            }
        }
        return "";
    }

    /**
     * cgi请求域名备份处理
     */
    private String backupDomain(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String backUrl = url;
        try {
            Uri uri = Uri.parse(backUrl);
            String host = uri.getHost();
            if (host != null) {
                backUrl = backUrl.replace(host, "bk" + host);
            }
        } catch (Throwable t) {
        }
        return backUrl;
    }

    /**
     * cgi请求配置
     */
    private void configureHttp() {
        // These are JVM-wide system properties, so they affect every HttpURLConnection in the
        // process, not only these requests; they are set again on each fetch.
        System.setProperty("http.keepAlive", "true");
        System.setProperty("http.maxConnections", "100");
    }

    /**
     * 构造cgi请求url
     */
    private String buildRequestUrl(String moduleName, String moduleVersion) {
        // Every value is appended as its getter returns it, in a fixed order after host and path
        // from UpdateLibHelper. cpufreq is divided by 1000 with integer division, so 1800000
        // becomes 1800.
        StringBuilder cgi = new StringBuilder("https://");
        cgi.append(UpdateLibHelper.commdataHost).append(UpdateLibHelper.cmdPath).append("&app_version_name=").append(appInfoProvider.getParams().getSdkName()).append("&app_version_build=")
                .append(appInfoProvider.getParams().getBuildNumber()).append("&so_name=").append(moduleName).append("&so_ver=").append(moduleVersion).append("&app_id=").append(appInfoProvider.getParams().getAppId())
                .append("&sdk_version=").append(appInfoProvider.getParams().getSdkVer()).append("&imsi=").append(appInfoProvider.getParams().getImsi()).append("&mac=").append(appInfoProvider.getParams().getMacAddress())
                .append("&numofcpucore=").append(appInfoProvider.getParams().getCpuCount()).append("&cpufreq=").append(DeviceInfoUtils.getCpuFrequency() / 1000L).append("&cpuarch=").append(DeviceInfoUtils.getCpuArch())
                .append("&market_id=").append(appInfoProvider.getParams().getChannelCode()).append("&randnum=").append(appInfoProvider.getParams().getRandomSeed()).append("&model=").append(appInfoProvider.getParams().getEncodedModel())
                .append("&sysver=").append(appInfoProvider.getParams().getOsRelease()).append("&qq=").append(appInfoProvider.getParams().getQqNumber()).append("&device_id=")
                .append(appInfoProvider.getParams().getDeviceId()).append("&guid=").append(appInfoProvider.getParams().getGuid())
                .append("&platform=").append(appInfoProvider.getParams().getBizType()).append("&sdtfrom=").append(PlayerBaseInfo.getSdtFrom()) ;

        Logger.log("UpdateAssembly.java", 0, 4, "ModuleUpdate", "添加请求CGI：" + cgi);
        return cgi.toString();
    }

}
