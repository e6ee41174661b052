/*
 * Sends module-update outcome reports, each on its own background thread. A report goes to an
 * analytics event tracker only at a sampled rate, and always goes as a binary packet over a new
 * TCP connection. buildReportPacket lays out a 22-byte header followed by tag-length-value fields,
 * mixing the big-endian and little-endian converters at the end. Device, app and SDK fields come
 * from a LocalConfigManager, which is created lazily unless setConfig supplied one and is
 * refreshed through initLocalInfo at the start of every report. The tracker path needs setContext;
 * the TCP path does not.
 */
package com.tencent.qqlive.moduleupdate;

import android.content.Context;

import com.tencent.qqlive.multimedia.tvkcommon.utils.ReportConfig;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.util.Properties;
import java.util.Random;

import analytics.stat.BossReporter;

public class ReportSender {
    /**
     * Reassigned by every sendData call, so it only ever refers to the latest connection.
     */
    private Socket socket;
    private String serverHost = "telemetry.example";
    private int serverPort = 1863;
    /**
     * Percentage of reports also sent to the event tracker; the default 0 sends none there.
     */
    private int reportRate = 0;
    private Context context = null;
    private Random rand = new Random();

    private LocalConfigManager config;
    
    public ReportSender() {
    }
    
    /**
     * Returns at once. Config loading, sampling and network errors all happen on the new thread;
     * only a failure to create or start that thread is logged here.
     */
    public void sendReportAsync(final int errCode,
            final int reportType,final int step,
            final int serverType,final String proxyVerBefore,
            final String proxyVerAfter,final String soFileName,
            final int downSpeed) {

        try { 
            Thread reportThread = new Thread(new Runnable() {
                public void run() {
                    // Local info is reloaded before each report so the packed fields follow the
                    // current config.
                    getConfig().initLocalInfo(); 
                    
                    // Any throwable here, including a non-numeric biz type from buildReportPacket,
                    // ends this report silently.
                    try {
                        // mta上报
                        if (rand.nextInt(100) < reportRate) {
                            reportToMta(errCode, reportType, step, serverType, proxyVerBefore, proxyVerAfter, soFileName, downSpeed);
                        }
                        
                        // tcp上报
                        byte[] buffer = buildReportPacket(errCode, reportType, step, serverType, proxyVerBefore, proxyVerAfter, soFileName, downSpeed);
                        // The TCP packet is sent on every call, whatever the sampling above
                        // decided.
                        sendData(buffer, serverHost, serverPort);
                    } catch (Throwable e) {
                    }
                
                }
            }, "TVK_moduleupdatereport");
            reportThread.start();
            
        } catch (Throwable e) {
            Logger.log("ReportInfo.java", 0, 4, "ModuleUpdate", "[Report] 上报发生错误 " + e.toString());
        }
    }

    /**
     * 设置上报比例 ，0则不上报，10则表示10%采样上报
     */
    public void setReportRate(int rate) {
        this.reportRate = rate;
    }
    
    public void setContext(Context context) {
        this.context = context;
    }
    
    public void setConfig(LocalConfigManager config) {
        this.config = config;
    }
    
    /**
     * Creates a config on first use when none was injected through setConfig.
     */
    private LocalConfigManager getConfig() {
        if (this.config == null) {
            this.config = new LocalConfigManager();
        }
        return this.config;
    }
    
    // 上报到mta
    public void reportToMta(int errCode,
            int reportType, int step,
            int serverType, String proxyVerBefore,
            String proxyVerAfter, String soFileName,
            int downSpeed) {
        Properties prop = new Properties();
        
        addCommonProperties(prop);
        
        prop.put("err_code", String.valueOf(errCode));
        prop.put("report_type", String.valueOf(reportType));
        prop.put("step", String.valueOf(step));
        prop.put("server_type", String.valueOf(serverType));
        prop.put("proxy_ver_before", proxyVerBefore);
        prop.put("proxy_ver_after", proxyVerAfter);
        prop.put("so_file_name", soFileName);
        // downSpeed is stored as an Integer, while the other values are strings.
        prop.put("down_speed", downSpeed);
        
        String eventID = "boss_cmd_moduleupdate";
        
        // Without a context from setContext, no event is sent and nothing is logged.
        if (this.context != null) {
            try {
                // Exceptions from the tracker are dropped, and the completion log below still
                // runs.
                BossReporter.trackCustomEvent(this.context, eventID, prop, ReportConfig.getConfig());
            } catch(Exception e) {
                
            }
            
            Logger.log("ReportInfo.java", 0, 4, "ModuleUpdate", "[MTAReport] 上报完成 :" + soFileName);
        }
    }
    
    /**
     * Adds the app, device, guid, SDK and biz-type fields from the config params, plus a fixed
     * proxy version.
     */
    private void addCommonProperties(Properties prop) {
        prop.put("app", this.getConfig().getParams().getApp());
        prop.put("proxy_ver", "1.0.0.19");
        prop.put("devid", this.getConfig().getParams().getDevId());
        prop.put("guid", this.getConfig().getParams().getGuid());
        prop.put("sdk_ver", this.getConfig().getParams().getSdkVer());
        prop.put("biz_type", this.getConfig().getParams().getBizType());
    }
    
    /**
     * 上报到tcp服务器
     */
    private byte[] buildReportPacket(int errCode,
            int reportType, int step,
            int serverType, String proxyVerBefore,
            String proxyVerAfter, String soFileName,
            int downSpeed) {
        byte[] tmp;
        byte[] tmp0;
        
        byte[] packagelenbuf;
        byte[] headflagbuf;
        byte[] headstartbuf;
        byte[] versionbuf;
        byte[] cmdbuf;
        byte[] bodylenbuf;
        byte[] headendbuf;
        byte[] f_numbuf;
        
        byte[] allheadbuf;
        
        byte[] errCodeBody;
        byte[] appBody;
        byte[] proxyVerBody;
        byte[] downSpeedBody;
        byte[] devIdBody;
        byte[] guidBody;
        byte[] reportTypeBody;
        byte[] stepBody;
        byte[] serverTypeBody;
        byte[] proxyVerBeforeBody;
        byte[] proxyVerAfterBody;
        byte[] soFileNameBody;
        byte[] sdkVerBody;
        byte[] bizTypeBody;
        
        byte[] reportpackage;
        
        
        // The header is 4+4+2+2+2+2+4+2 = 22 bytes, matching the eight header pieces copied below
        // in that order.
        int headlen = 22;
        int headflag = 11223344;
        short headstart = 0x1f;
        short version = 2;
        short cmd = 2;
        int headenddata = 331523825;
        short f_num = 15;
        short allbodylen;
        int packagelen;
        
        int errCodeTag = 3101;
        int appTag = 3102;
        int proxyVerTag = 3103;
        int downSpeedTag = 3104;
        int devIdTag = 10;
        int guidTag = 7;
        int reportTypeTag = 3105;
        int stepTag = 3106;
        int serverTypeTag = 3107;
        int proxyVerBeforeTag = 3108;
        int proxyVerAfterTag = 3109;
        int soFileNameTag = 3110;
        int sdkVerTag = 3111;
        int bizTypeTag = 80;
        
        // Int fields declare length 4. String fields declare their String length; the proxy
        // version field declares 8, the length of the literal it packs.
        int errCodeTagLen = 4;
        int appTagLen = this.getConfig().getParams().getApp().length();
        int proxyVerTagLen = 8;
        int downSpeedTagLen = 4;
        int devIdTagLen = this.getConfig().getParams().getDevId().length();
        int guidTagLen = this.getConfig().getParams().getGuid().length();
        int reportTypeTagLen = 4;
        int stepTagLen = 4;
        int serverTypeTagLen = 4;
        // A null string counts as length 0 and is packed as "", giving a 4-byte field with no
        // value.
        int proxyVerBeforeTagLen = proxyVerBefore == null ? 0 : proxyVerBefore.length();
        int proxyVerAfterTagLen = proxyVerAfter == null ? 0 : proxyVerAfter.length();
        int soFileNameTagLen = soFileName == null ? 0 : soFileName.length();
        int sdkVerTagLen = this.getConfig().getParams().getSdkVer().length();
        int bizTypeTagLen = 4;
        
        tmp0 = packIntField((short)errCodeTag, (short)errCodeTagLen, errCode);
        errCodeBody = tmp0;
        tmp = packStringField((short)appTag, (short)appTagLen, this.getConfig().getParams().getApp());
        appBody = tmp;
        tmp0 = packStringField((short)proxyVerTag, (short)proxyVerTagLen, "1.0.0.19");
        proxyVerBody = tmp0;
        tmp0 = packIntField((short)downSpeedTag, (short)downSpeedTagLen, downSpeed);
        downSpeedBody = tmp0;
        tmp0 = packStringField((short)devIdTag, (short)devIdTagLen, this.getConfig().getParams().getDevId());
        devIdBody = tmp0;
        tmp0 = packStringField((short)guidTag, (short)guidTagLen, this.getConfig().getParams().getGuid());
        guidBody = tmp0;
        tmp0 = packIntField((short)reportTypeTag, (short)reportTypeTagLen, reportType);
        reportTypeBody = tmp0;
        tmp0 = packIntField((short)stepTag, (short)stepTagLen, step);
        stepBody = tmp0;
        tmp0 = packIntField((short)serverTypeTag, (short)serverTypeTagLen, serverType);
        serverTypeBody = tmp0;
        tmp0 = packStringField((short)proxyVerBeforeTag, (short)proxyVerBeforeTagLen, proxyVerBefore == null ? "" : proxyVerBefore);
        proxyVerBeforeBody = tmp0;
        tmp0 = packStringField((short)proxyVerAfterTag, (short)proxyVerAfterTagLen, proxyVerAfter == null ? "" : proxyVerAfter);
        proxyVerAfterBody = tmp0;
        tmp0 = packStringField((short)soFileNameTag, (short)soFileNameTagLen, soFileName == null ? "" : soFileName);
        soFileNameBody = tmp0;
        tmp0 = packStringField((short)sdkVerTag, (short)sdkVerTagLen, this.getConfig().getParams().getSdkVer());
        sdkVerBody = tmp0;
        // The biz type must parse as an int. Otherwise a NumberFormatException reaches run()'s
        // catch and no TCP packet is sent, though a sampled tracker event has already gone out.
        tmp0 = packIntField((short)bizTypeTag, (short)bizTypeTagLen, Integer.valueOf(this.getConfig().getParams().getBizType()).intValue());
        bizTypeBody = tmp0;
        
        // Each int field adds 8 bytes (4 of tag and length, 4 of value) and each string field adds
        // 4 plus its length. Example: an app value "abc" adds 7.
        allbodylen = (short) (errCodeBody.length + appBody.length + proxyVerBody.length + downSpeedBody.length + devIdBody.length + guidBody.length
                + reportTypeBody.length + stepBody.length + serverTypeBody.length + proxyVerBeforeBody.length + proxyVerAfterBody.length
                + soFileNameBody.length + sdkVerBody.length + bizTypeBody.length);
                
        // Includes the header, so packagelen is the full size of the returned array and its first
        // 4 bytes.
        packagelen = allbodylen + headlen;
        
        // Packet length, flag, start marker, command and end marker are big-endian; version, body
        // length and field count are little-endian.
        packagelenbuf = intToBytes(packagelen);
        headflagbuf = intToBytes(headflag);
        headstartbuf = shortToBytes(headstart);
        versionbuf = shortToLeBytes(version);
        cmdbuf = shortToBytes(cmd);
        bodylenbuf = shortToLeBytes(allbodylen);
        headendbuf = intToBytes(headenddata);
        f_numbuf = shortToLeBytes(f_num);
        
        allheadbuf = new byte[headlen];
                              
        byte allbody[] = new byte[allbodylen];
        int i = 0;
        
        // 0, 4byte
        System.arraycopy(packagelenbuf, 0, allheadbuf, i, packagelenbuf.length);
        i += packagelenbuf.length;
        // 4， 4byte
        System.arraycopy(headflagbuf, 0, allheadbuf, i, headflagbuf.length);
        i += headflagbuf.length;
        // 8， 2byte
        System.arraycopy(headstartbuf, 0, allheadbuf, i, headstartbuf.length);
        i += headstartbuf.length;
        // 10， 2byte
        System.arraycopy(versionbuf, 0, allheadbuf, i, versionbuf.length);
        i += versionbuf.length;
        // 12， 2byte
        System.arraycopy(cmdbuf, 0, allheadbuf, i, cmdbuf.length);
        i += cmdbuf.length;
        // 14， 2byte
        System.arraycopy(bodylenbuf, 0, allheadbuf, i, bodylenbuf.length);
        i += bodylenbuf.length;
        // 16，4byte
        System.arraycopy(headendbuf, 0, allheadbuf, i, headendbuf.length);
        i += headendbuf.length;
        // 20，2byte
        System.arraycopy(f_numbuf, 0, allheadbuf, i, f_numbuf.length);
        i += f_numbuf.length;
        
        // Resets the offset because the body is filled into its own array before being joined
        // after the header.
        i = 0;
        System.arraycopy(errCodeBody, 0, allbody, i, errCodeBody.length);
        i += errCodeBody.length;
        System.arraycopy(appBody, 0, allbody, i, appBody.length);
        i += appBody.length;
        System.arraycopy(proxyVerBody, 0, allbody, i, proxyVerBody.length);
        i += proxyVerBody.length;
        System.arraycopy(downSpeedBody, 0, allbody, i, downSpeedBody.length);
        i += downSpeedBody.length;
        System.arraycopy(devIdBody, 0, allbody, i, devIdBody.length);
        i += devIdBody.length;
        System.arraycopy(guidBody, 0, allbody, i, guidBody.length);
        i += guidBody.length;
        System.arraycopy(reportTypeBody, 0, allbody, i, reportTypeBody.length);
        i += reportTypeBody.length;
        System.arraycopy(stepBody, 0, allbody, i, stepBody.length);
        i += stepBody.length;
        System.arraycopy(serverTypeBody, 0, allbody, i, serverTypeBody.length);
        i += serverTypeBody.length;
        System.arraycopy(proxyVerBeforeBody, 0, allbody, i, proxyVerBeforeBody.length);
        i += proxyVerBeforeBody.length;
        System.arraycopy(proxyVerAfterBody, 0, allbody, i, proxyVerAfterBody.length);
        i += proxyVerAfterBody.length;
        System.arraycopy(soFileNameBody, 0, allbody, i, soFileNameBody.length);
        i += soFileNameBody.length;
        System.arraycopy(sdkVerBody, 0, allbody, i, sdkVerBody.length);
        i += sdkVerBody.length;
        System.arraycopy(bizTypeBody, 0, allbody, i, bizTypeBody.length);
        i += bizTypeBody.length;
        
        
        // The final packet is the 22-byte header followed directly by the body.
        reportpackage = new byte[packagelen];
        System.arraycopy(allheadbuf, 0, reportpackage, 0, allheadbuf.length);
        System.arraycopy(allbody, 0, reportpackage, allheadbuf.length, allbody.length);
        
        return reportpackage;
    }
    
    /**
     * Opens a new connection for each report and writes the whole packet. The return is always 0,
     * and errors are only logged.
     */
    private int sendData(byte[] data, String serverIP, int serverPort) {
        try {
            socket = new Socket(serverIP, serverPort);
            OutputStream socketOutput = socket.getOutputStream();
            socketOutput.write(data);
            // Closing a socket's output stream also closes the socket.
            socketOutput.close();

        } catch (UnknownHostException e) {
            Logger.log("ReportInfo.java", 0, 4, "ModuleUpdate", "[sendReportData] 错误: " + e.toString());

        } catch (IOException ioException) {
            Logger.log("ReportInfo.java", 0, 4, "ModuleUpdate", "[sendReportData] 错误: " + ioException.toString());

        } catch (Throwable e) {
            Logger.log("ReportInfo.java", 0, 4, "ModuleUpdate", "[sendReportData] 错误: " + e.toString());

        }
        
        return 0;
    }
    
    /**
     * Layout is a 2-byte little-endian tag, a 2-byte little-endian length, then the body bytes in
     * the default charset. The buffer holds exactly len + 4 bytes, so shorter bodies leave
     * trailing zeros. Example: tag 3102 with "abc" gives 1E 0C 03 00 61 62 63.
     */
    private byte[] packStringField(short tag, short len, String body) {
        ByteBuffer bb = ByteBuffer.allocate(len + 4);
        
        bb.put(this.shortToLeBytes(tag));
        bb.put(this.shortToLeBytes(len));
        bb.put(body.getBytes());
        
        return bb.array();
    }
    
    /**
     * Same tag and length prefix as a string field, followed by the value as 4 little-endian
     * bytes. Example: value 1 with length 4 ends in 04 00 01 00 00 00.
     */
    private byte[] packIntField(short tag, short len, int body) {
        ByteBuffer bb = ByteBuffer.allocate(len + 4);
        
        bb.put(this.shortToLeBytes(tag));
        bb.put(this.shortToLeBytes(len));
        bb.put(this.intToLeBytes(body));
        
        return bb.array();
    }
    
    /**
     * Big-endian, high byte first. Example: 0x1F gives 00 1F.
     */
    public byte[] shortToBytes(short a) {
        byte[] buf = new byte[2];
        buf[0] = (byte) (a >> 8);
        buf[1] = (byte) (a >> 0);
        return buf;
    }

    /**
     * Big-endian. Example: 0x01020304 gives 01 02 03 04.
     */
    public byte[] intToBytes(int a) {
        byte[] one = new byte[4];

        for (int i = 0; i < 4; i++) {
            int offset = 8 * (3 - i);
            one[i] = (byte) (a >> offset);
        }

        return one;
    }

    // 小端序
    public byte[] shortToLeBytes(short a) {
        byte[] buf = new byte[2];
        buf[1] = (byte) (a >> 8);
        buf[0] = (byte) (a >> 0);
        return buf;
    }

    // 小端序
    public byte[] intToLeBytes(int a) {
        byte[] one = new byte[4];

        for (int i = 0; i < 4; i++) {
            int offset = 8 * i;
            one[i] = (byte) (a >> offset);
        }

        return one;
    }
}
