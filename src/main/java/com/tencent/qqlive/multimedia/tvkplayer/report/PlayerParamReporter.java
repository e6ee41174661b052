/*
 * Collects timing, decoder, ad and device details for one play session and sends them as a single
 * custom analytics event. Plugin events enter through onEvent, which maps each event type to an
 * internal message code and posts it to a handler on a pooled background thread. A few events
 * instead set fields directly on the calling thread. The handler records time marks, computes
 * millisecond segments between them and stores video details. On message 4117 or 4098 it snapshots
 * device and app data into ReportState and sends every value; after 4117 it also clears the
 * session. No report is sent until message 4100 supplies a non-empty flowId, and release, called
 * directly or through 4118, stops all further posting.
 */
package com.tencent.qqlive.multimedia.tvkplayer.report;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.qqlive.multimedia.tvkcommon.baseinfo.PlayerBaseInfo;
import com.tencent.qqlive.multimedia.tvkcommon.baseinfo.TVKCommParams;
import com.tencent.qqlive.multimedia.tvkcommon.utils.DeviceInfoUtils;
import com.tencent.qqlive.multimedia.tvkcommon.utils.HandlerThreadPool;
import com.tencent.qqlive.multimedia.tvkcommon.utils.MapUtils;
import com.tencent.qqlive.multimedia.tvkcommon.utils.ReportConfig;
import com.tencent.qqlive.multimedia.tvkcommon.utils.ReportParams;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLog;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.logic.PlayerLogicUtils;
import com.tencent.qqlive.multimedia.tvkplayer.plugin.PluginEventListener;
import com.tencent.qqlive.multimedia.tvkplayer.player.self.decoder.DecoderUtils;
import com.tencent.qqlive.multimedia.tvkplayer.vodcgi.TVKVideoInfo;

import analytics.stat.BossReporter;

import java.util.Map;
import java.util.Properties;

public class PlayerParamReporter implements ReportOption, PluginEventListener {
    // app info
    private Context context;
    /**
     * Obtained from HandlerThreadPool on the first sendMessage and handed back in release; null
     * means not yet obtained or already recycled.
     */
    private HandlerThread handlerThread;
    private ReportHandler handler;

    /**
     * Load-step durations in milliseconds. Most are the gap since lastTimeNs; adCgiMs is measured
     * from startTimeNs. Each stays 0 until its message arrives.
     */
    private long getVinfoResMs = 0;
    private long startToFirstPicMs = 0;
    private long openUrlToPremsMs = 0;
    private long readHeadMs = 0;
    private long vinfoToPlayerMs = 0;
    private long createPlayerMs = 0;
    private long adCgiMs = 0;
    private long prepareToStartMs = 0;

    /**
     * adErrCode comes from the ad code in message 4109; adPlayErr comes from message 4110, where
     * the code is read as a Float and truncated.
     */
    private int adErrCode = 0;
    private int adPlayErr = 0;
    private boolean isPlayAd = false;
    private String definition = "";

    // 内核信息
    private int playerType = -1;
    /**
     * Filled only when the created player type reported by message 4105 is 1.
     */
    private String sysReason = "";

    // 视频信息
    private int vencType = -1;
    private int audioNoSync = 0;
    private int videoNoSync = 0;
    /**
     * Counts 4111 messages. reset does not clear it, so the count carries into later reports.
     */
    private int skipFrame = 0;
    /**
     * decMode is set by event 5300 and subDecMode by event 5302, whose value also picks
     * renderMode. reset leaves all three unchanged.
     */
    private int decMode = -1;
    private int subDecMode = -1;
    private int renderMode = -1;

    // 基本信息
    private String flowId = "";
    private int logoType = -1;

    /**
     * Captured from events, then copied into ReportState by collectBaseInfo just before each
     * report.
     */
    private int downloadKit = -1;
    private int playType = -1;
    private String vid = "";
    private int videoType = -1;
    // utility variables
    private long startTimeNs = -1;
    private long lastTimeNs = -1;
    private long totalTimeNs = -1;

    // 上报状态记录
    private ReportState state = new ReportState();
    // 是否release
    private boolean released = false;
    /**
     * seq and step grow by one per report; reset returns both to 0.
     */
    private int seq = 0;
    private int step = 0;
    /**
     * Payload of message 4099. A positive parsed level means non-HEVC video gets noHevcReason 2.
     */
    private String hevcLevelStr = "";
    /**
     * Set by 4107 or by a 4119 carrying switchDefn "true". It suppresses the next 4117 report, and
     * 4117 always clears it.
     */
    private boolean skipReport = false;
    private long noHevcReason = -1;
    private boolean forceH264 = false;

    /**
     * Snapshot of per-report base info. collectBaseInfo fills it and reportParams reads it, both
     * on the handler thread.
     */
    private static class ReportState {

        private int seq = 0;

        private String guid = "";

        private String uip = "";

        private int downloadKit = -1;

        private int freeType = -1;

        private int network = -1;

        private String device = "";

        private String resolution = "";

        private String osVersion = "";

        private String appVersion = "";

        private String playerVersion = "";

        private int playType = -1;

        private int confId;

        private int platform = 0;

        private String vid = "";

        private int videoType = 0;
    }

    /**
     * Creates no thread here; the handler thread is obtained lazily on the first posted message.
     */
    public PlayerParamReporter(Context context){
        this.context = context;
        //init
        seq = 0;
        step = 0;
    }

    /**
     * Called after each 4117 report so the next session starts from defaults. logoType, adPlayErr,
     * skipFrame, decMode, subDecMode, renderMode, skipReport and isPlayAd's counterparts outside
     * this list keep their values.
     */
    private void reset(){
        state.seq = 0;
        state.guid = "";
        state.uip = "";
        state.downloadKit = -1;
        state.freeType = -1;
        state.network = -1;
        state.device = "";
        state.resolution = "";
        state.osVersion = "";
        state.appVersion = "";
        state.playerVersion = "";
        state.playType = -1;
        state.confId = -1;
        state.platform = 0;
        state.vid = "";
        state.videoType = -1;

        getVinfoResMs = 0;
        startToFirstPicMs = 0;
        openUrlToPremsMs = 0;
        readHeadMs = 0;
        vinfoToPlayerMs = 0;
        createPlayerMs = 0;
        adCgiMs = 0;
        prepareToStartMs = 0;

        isPlayAd = false;
        adErrCode = -1;
        definition = "";

        playerType = -1;
        sysReason = "";

        vencType = -1;
        audioNoSync = -1;
        videoNoSync = -1;
        downloadKit = -1;

        playerType = -1;
        vid = "";
        videoType = -1;
        startTimeNs = -1;
        lastTimeNs = -1;
        step = 0;
        seq = 0;
        totalTimeNs = 0;
        flowId = "";
        hevcLevelStr = "";
        forceH264 = false;
        noHevcReason = -1;

    }
    /**
     * Builds one flat property set from ReportState and the session fields and sends it. Soft and
     * hardware HEVC levels and Dolby support are queried from DecoderUtils at send time. isplayad
     * and dobly are sent as strings, and decmoderea is sent as -1.
     */
    private void reportParams() {
        if(TextUtils.isEmpty(flowId)){
            return;
        }

        ReportParams params = new ReportParams();
        params.put("vid", state.vid);
        params.put("seq", state.seq);
        params.put("guid", state.guid);
        params.put("uip", state.uip);
        params.put("downloadkit", state.downloadKit);
        params.put("confid", state.confId);
        params.put("appver", state.appVersion);
        params.put("device", state.device);

        params.put("freetype", state.freeType);
        params.put("platform", state.platform);
        params.put("playtype", state.playType);
        params.put("playerver", state.playerVersion);
        params.put("osver", state.osVersion);

        params.put("resolution", state.resolution);
        params.put("network", state.network);
        params.put("type", state.videoType);
        params.put("getvinforesms", getVinfoResMs);
        params.put("starttofirstpic", startToFirstPicMs);
        params.put("openurltoprems", openUrlToPremsMs);
        params.put("readheadtms", readHeadMs);
        params.put("vinfotoplayer", vinfoToPlayerMs);
        params.put("createplayerms", createPlayerMs);
        params.put("adcgims", adCgiMs);
        params.put("preparetostart", prepareToStartMs);
        params.put("isplayad", String.valueOf(isPlayAd));
        params.put("aderrcode", adErrCode);
        params.put("adplayerr", adPlayErr);
        params.put("defn", definition);
        params.put("softhevclv", DecoderUtils.getSoftHevcLevel());
        params.put("hwhevclv", DecoderUtils.getHwHevcLevel());
        params.put("playertype", playerType);
        params.put("sysrea", sysReason);
        params.put("venctype", vencType);
        params.put("audionosync", audioNoSync);
        params.put("videonosync", videoNoSync);
        params.put("skipframe", skipFrame);
        params.put("decmode", decMode);
        params.put("subdecmode", subDecMode);
        params.put("decmoderea", -1);
        params.put("rendermode", renderMode);
        params.put("dobly", String.valueOf(DecoderUtils.getDolbySupport()));
        params.put("logotype", logoType);
        params.put("flowid", flowId);
        params.put("step", step);
        params.put("totle", totalTimeNs);
        params.put("nohevcrea", noHevcReason);
        reportToBoss(context, params.toProperties());
    }

    /**
     * Assigns seq before incrementing it, so the first report carries seq 0 and step 1, and the
     * second carries seq 1 and step 2.
     */
    private void collectBaseInfo() {
        // 上报序号
        state.seq = seq++;
        step++;
        // 设备标识
        state.guid = TVKCommParams.getStaGuid();
        state.uip = "";

        state.downloadKit = downloadKit;
        // 运营商免流类型
        if (TVKCommParams.freeNetFlowMap != null) {
            String unicomtype = TVKCommParams.freeNetFlowMap.get("unicomtype");
            if (unicomtype != null && !TextUtils.isEmpty(unicomtype)) {
                int value = MapUtils.parseInt(unicomtype, -1);
                switch (value) {
                    case 0:
                        value = 10;
                        break;
                    case 1:
                        value = 11;
                        break;
                    case 2:
                        value = 12;
                        break;
                    default:
                        value = 0;
                        break;
                }
                state.freeType = value;
            } else {
                String telcom = TVKCommParams.freeNetFlowMap.get("telcom");
                // 其他运营商免流
                if (telcom != null && !TextUtils.isEmpty(telcom)) {
                    state.freeType = 20;
                }
            }
        } else {
            state.freeType = 0;
        }

        // 网络
        state.network = DeviceInfoUtils.getNetworkType(context);
        // 设备
        state.device = android.os.Build.MODEL;
        // 分辨率
        state.resolution = String.valueOf(DeviceInfoUtils.getScreenWidth(context)) + "*"
                + String.valueOf(DeviceInfoUtils.getScreenHeight(context));
        // 操作系统版本
        state.osVersion = Build.VERSION.RELEASE;
        // 应用版本
        state.appVersion = DeviceInfoUtils.getAppVersion(context);
        // 播放器版本
        state.playerVersion = "V7.1.000.4020";
        // 播放类型
        state.playType = playType;

        state.confId = TVKCommParams.getConfid();
        // Uses 0 as the default passed to MapUtils.parseInt when the platform string is parsed.
        state.platform = MapUtils.parseInt(PlayerBaseInfo.getPlatform(), 0);
        // Vid
        state.vid = vid;
        state.videoType = videoType;
    }

    /**
     * Synchronized so that lazy thread creation, posting and release cannot interleave. After
     * release, messages are silently dropped. If obtaining the thread throws, the error is logged
     * and only this message is lost; the next call tries again.
     */
    public void sendMessage(int what, Object obj) {
        synchronized (this) {
            if (released) {
                return;
            }

            if (handlerThread == null) {
                try {
                    handlerThread = HandlerThreadPool.getInstance().obtain("TVK_PRSync");
                    handler = new ReportHandler(handlerThread.getLooper());
                } catch (Exception e) {
                    TVKLog.printException("MediaPlayerMgr[TVKPlayerParamReportMgr.java]", e);
                    return;
                }
            }

            Message msg = Message.obtain();
            msg.what = what;
            msg.obj = obj;
            handler.sendMessage(msg);
        }
    }

    /**
     * Recycles the thread and handler at most once, because handlerThread is nulled afterwards. It
     * can also run on the handler thread itself through message 4118.
     */
    public void release() {
        synchronized (this) {
            released = true;
            if (handlerThread != null) {
                HandlerThreadPool.getInstance().recycle(handlerThread, handler);
                handlerThread = null;
            }
        }
    }

    /**
     * Translates plugin event types into handler messages. A msg of -1 means the event only
     * updated a field here. Event types not listed return without posting.
     */
    @Override
    public void onEvent(int type, int errCode, int expand1, String desc, Object expObj) {
        // decoder mode events fall back to 4098, which reports the current values
        int msg = 4098;
        switch (type) {
            case 0:
                msg = 4104;
                break;
            case 1:
                msg = 4103;
                break;
            case 5:
                // The handler reads this payload as the HEVC level string, so desc stands in when
                // no object is supplied.
                if (expObj == null) {
                    expObj = desc;
                }

                msg = 4099;
                break;
            case 12: {
                // Expects expObj to be a TVKPlayerVideoInfo. The play type and vid are read
                // here and stored through the handler.
                TVKPlayerVideoInfo playerVideoInfo = ((TVKPlayerVideoInfo) expObj);
                expObj = new Object[]{playerVideoInfo.getPlayType(), playerVideoInfo.getVid()};
                msg = 4120;
                break;
            }
            case 15:
                msg = 4100;
                break;
            case 100:
                msg = 4106;
                break;
            case 101:
                msg = 4105;
                break;
            case 102:
                msg = 4102;
                break;
            case 103:
                msg = 4108;
                break;
            case 107:
                msg = 4119;
                break;
            case 200:
                // Expects a Map holding an Integer under downloadkit. The value reaches a report
                // only at the next collectBaseInfo.
                downloadKit = (Integer) ((Map) expObj).get("downloadkit");
                msg = -1;
                break;
            case 201:
                msg = 4101;
                break;
            case 301:
                msg = 4109;
                break;
            case 502:
                // Written on the calling thread and cleared only by reset.
                isPlayAd = true;
                msg = -1;
                break;
            case 503:
                msg = 4110;
                break;
            case 800:
                msg = 4107;
                break;
            case 1000:
                msg = 4118;
                break;
            case 2001:
                msg = 4117;
                break;
            case 5300:
                // Expects an Integer. Mode 2 posts nothing; any other mode posts the default 4098,
                // sending an immediate report if a flowId is set.
                decMode = (Integer) expObj;
                if (decMode != 2) {
                    TVKLog.info("MediaPlayerMgr[TVKPlayerParamReportMgr.java]", "TVKPlayerParamReportMgr:report15300");
                } else {
                    msg = -1;
                }
                break;
            case 5301:
                msg = 4111;
                break;
            case 5302:
                // For example, errCode 5 gives renderMode 1 and errCode 3 gives renderMode 0.
                // Either way, msg stays 4098 and a report follows.
                subDecMode = errCode;
                if (subDecMode == 1 || subDecMode == 5) {
                    renderMode = 1;
                } else {
                    renderMode = 0;
                }
                TVKLog.info("MediaPlayerMgr[TVKPlayerParamReportMgr.java]", "TVKPlayerParamReportMgr:report25302");
                break;
             default:
                return;
        }

        // Skips posting for events marked -1.
        if (msg > 0) {
            sendMessage(msg, expObj);
        }
    }

    private class ReportHandler extends Handler {

        public ReportHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Runs on the pooled thread, so the field writes in these cases happen one message at
            // a time.
            switch (msg.what) {
                case 4098:
                    // Sends the current values without clearing them and without checking
                    // skipReport.
                    if (!TextUtils.isEmpty(flowId)) {
                        collectBaseInfo();
                        reportParams();
                    }
                    break;
                case 4099:
                {
                    try{
                        hevcLevelStr = (String) msg.obj;
                    }catch (Exception e){
                    }
                    // Starts both the session clock and the segment mark.
                    startTimeNs = System.nanoTime();
                    lastTimeNs = System.nanoTime();
                    break;
                }
                case 4100:
                    try {
                        if (msg.obj != null) {
                            flowId = (String) msg.obj;
                        }
                    } catch (Exception e) {
                    }
                    break;
                case 4101:
                    // Each segment measures the System.nanoTime difference since the previous
                    // mark in milliseconds, then moves the mark forward. For example, marks 250 ms
                    // apart give 250 here. Message 4103 does the same.
                    getVinfoResMs = (System.nanoTime() - lastTimeNs) / 1000000;
                    lastTimeNs = System.nanoTime();
                    break;
                case 4102:
                    try {
                        if(msg.obj != null)
                            readHeadMs = Long.valueOf((String) ((Map) msg.obj).get("readheadertime"));
                    } catch (Exception e) {
                    }
                    // Measures from the last mark without advancing it.
                    openUrlToPremsMs = (System.nanoTime() - lastTimeNs) / 1000000;
                    totalTimeNs = System.nanoTime()-startTimeNs;
                    break;
                case 4103:
                    getVinfoResMs = (System.nanoTime() - lastTimeNs) / 1000000;
                    lastTimeNs = System.nanoTime();
                    break;
                case 4104:
                    TVKVideoInfo videoInfo = null;
                    try {
                        videoInfo = (TVKVideoInfo) msg.obj;
                    } catch (Exception e) {
                    }

                    // A wrong payload type is swallowed by the catch above, so both a null payload
                    // and a wrong type end here.
                    if (videoInfo == null) {
                        break;
                    }

                    // 0-无Logo;1-有字符串Logo;2-有图片logo
                    if (!TextUtils.isEmpty(videoInfo.getLogoUrl())) {
                        logoType = 2;
                    } else if (videoInfo.getLogoList() != null && videoInfo.getLogoList().size() > 0) {
                        logoType = 1;
                    } else {
                        logoType = 0;
                    }

                    if(videoInfo.getCurDefinition() != null){
                        definition =  videoInfo.getCurDefinition().getDefn();
                    }

                    // Records the encoding choice. For example, non-HEVC video with hevcLevelStr
                    // "3" and no forceH264 gets vencType 1 and noHevcReason 2; forceH264 takes
                    // priority and gives 3.
                    if(videoInfo.isHevc()){
                        vencType = 2;
                        noHevcReason = 0;
                    } else {
                        vencType = 1;
                        if (forceH264) {
                            noHevcReason = 3;
                        } else if(PlayerLogicUtils.parseInt(hevcLevelStr, 0) > 0) {
                            noHevcReason = 2;
                        } else {
                            noHevcReason = 1;
                        }
                    }
                    videoType = videoInfo.getVideoType();
                    break;
                // 创建播放器
                case 4105:
                    createPlayerMs = (System.nanoTime() - lastTimeNs) / 1000000;
                    lastTimeNs = System.nanoTime();

                    // Expects a Map with an Integer under createplayertype.
                    playerType = (Integer) ((Map) msg.obj).get("createplayertype");
                    if (playerType == 1) {
                        sysReason = (String) ((Map) msg.obj).get("usesysreason");
                    }
                    break;
                case 4106:
                    vinfoToPlayerMs = (System.nanoTime() - lastTimeNs) / 1000000;
                    lastTimeNs = System.nanoTime();
                    break;
                case 4107:
                    // Restarts the session clock and sets skipReport, so the 4117 that follows
                    // sends nothing.
                    startTimeNs = System.nanoTime();
                    try {
                        if (msg.obj != null && "true".equals(((Map) msg.obj).get("forceh264"))) {
                            forceH264 = true;
                        }
                    } catch (Exception e) {
                    }
                    skipReport = true;
                    break;
                case 4108:
                    prepareToStartMs = (System.nanoTime() - lastTimeNs) / 1000000;
                    lastTimeNs = System.nanoTime();
                    break;
                case 4109:
                    // Measured from startTimeNs and does not move lastTimeNs, so later segments
                    // are unaffected.
                    adCgiMs = (System.nanoTime() - startTimeNs) / 1000000;
                    try {
                        adErrCode = MapUtils.parseInt((String) ((Map) msg.obj).get("adcode"), 0);
                    } catch (Exception e) {
                    }
                    break;
                case 4110:
                    try {
                        // Expects the ad code as a Float; any other type is ignored.
                        adPlayErr = ((Float)((Map) msg.obj).get("adcode")).intValue();
                    } catch (Exception e) {
                    }
                    break;
                case 4111:
                    skipFrame++;
                    break;
                case 4117:
                    // End-of-play report. It is sent and the session cleared only when no skip was
                    // requested and a flowId exists; the flag is cleared in every case.
                    if(!skipReport && !TextUtils.isEmpty(flowId)){
                        collectBaseInfo();
                        reportParams();
                        reset();
                    }
                    skipReport = false;
                    break;
                case 4118:
                    // Releases from the handler thread; after this, every sendMessage call is
                    // dropped.
                    release();
                    break;
                case 4120: {
                    // Payload is the two-element array built in onEvent for event 12, holding the
                    // play type and the vid.
                    Object[] info = (Object[]) msg.obj;
                    playType = (Integer) info[0];
                    vid = (String) info[1];
                    break;
                }
                case 4119:
                    // Only a switchDefn value of exactly "true" arms the skip; a null payload or
                    // any other value clears it.
                    if(msg.obj != null){
                        String str = (String)((Map) msg.obj).get("switchDefn");
                        if(!TextUtils.isEmpty(str) && str.equals("true")){
                            skipReport = true;
                        }else{
                            skipReport = false;
                        }
                    }else{
                        skipReport = false;
                    }
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * Logs the property set, then hands it to BossReporter under a fixed event name with the
     * shared ReportConfig. Any exception is logged and not rethrown.
     */
    private void reportToBoss(Context mContext, Properties content) {
        try {
            TVKLog.info("MediaPlayerMgr[TVKPlayerParamReportMgr.java]", "TVKPlayerParamReportMgr:report" + (content == null ? "" : content.toString()));
            BossReporter.trackCustomEvent(mContext, "boss_cmd_player_quality_feitian_player", content, ReportConfig.getConfig());

        } catch (Exception e) {
            TVKLog.printException("MediaPlayerMgr[TVKPlayerParamReportMgr.java]", e);
        }
    }
}
