/*
 * Collects live-playback quality data and sends it as custom analytics events. Player events reach
 * onEvent on the caller's thread, which records a few timings directly and, once play type 1 has
 * started the report thread, forwards each event to ReportHandler with 268435456 added to its ID.
 * The handler fills a ReportData holder and times playing, loading and blocking. Forwarded event
 * 103 sends one report and arms a message that sends another every 60 seconds. Each report merges
 * common params with the holder's fields, and forwarded events 107, 108 and 113 send a last report
 * and release the thread, after which nothing more is handled.
 */
package com.tencent.qqlive.multimedia.tvkplayer.report;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner.TVKFactoryManager;
import com.tencent.qqlive.multimedia.tvkcommon.baseinfo.PlayerBaseInfo;
import com.tencent.qqlive.multimedia.tvkcommon.baseinfo.TVKCommParams;
import com.tencent.qqlive.multimedia.tvkcommon.utils.DeviceInfoUtils;
import com.tencent.qqlive.multimedia.tvkcommon.utils.HandlerThreadPool;
import com.tencent.qqlive.multimedia.tvkcommon.utils.MapUtils;
import com.tencent.qqlive.multimedia.tvkcommon.utils.ReportConfig;
import com.tencent.qqlive.multimedia.tvkcommon.utils.ReportParams;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLog;
import com.tencent.qqlive.multimedia.tvkcommon.utils.UrlUtils;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.multimedia.tvkplayer.live.TVKLiveVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.logic.TVKPlayerStrategy;
import com.tencent.qqlive.multimedia.tvkplayer.plugin.PluginEventListener;

import analytics.stat.BossReporter;

import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 播点（播放）质量相关上报
 */

public class PlayReport implements PluginEventListener
{
    // ==================内部变量==================
    private Context context;

    // 数据状态
    private ReportData data = new ReportData();

    // 状态取值：1 进行中，2 未进行
    private int loadingState = 2;
    /**
     * Start of the current loading span, taken from the event map, or kept from the previous span
     * when the map lacks it.
     */
    private long loadingStartTime = 0;
    /**
     * Same 1/2 convention for blocking; onBlockStart ignores repeats while this is 1, so one block
     * is counted once.
     */
    private int blockState = 2;
    private long blockStartTime = 0;
    private int playingState = 2;
    /**
     * elapsedRealtime when play timing opened; 0 means no open span, and stopPlayTiming then adds
     * nothing.
     */
    private long playingStartTime = 0;
    /**
     * Set by releaseHandler and never cleared; after it the handler drops every message and
     * onEvent stops forwarding.
     */
    private boolean released = false;
    /**
     * Set when the report thread starts and never cleared, so each instance runs at most one
     * report thread.
     */
    private boolean started = false;

    /**
     * Guards reportThread and reportHandler, which are created on the caller thread and released
     * on the report thread.
     */
    private Object lock = new Object();
    private HandlerThread reportThread;
    private Handler reportHandler;

    /**
     * elapsedRealtime at event 202; event 1 subtracts it to get getUrlTime.
     */
    private long urlRequestTime = 0;

    // ==================外部参数==================
    private SpeedSource speedSource = null;

    // ==================内部类==================

    /**
     * 测速接口，用于获取最新下载速度
     */
    public interface SpeedSource
    {
        /**
         * 获取当前下载速度
         * @return              当前下载速度
         */
        int getDownSpeed();
    }

    /**
     * 播放质量相关数据
     */
    private static class ReportData
    {
        private String uin = "";
        private String vid = "";
        private String switchStatus = "";
        private String livePid = "";
        private String viewId = "";
        private String playNo = "";
        private String playerVersion = "";
        private String appVersion = "";         // App版本
        private String appPackage = "";         // App包名
        private String guid = "";
        private String wxOpenId = "";
        private int useP2p = 0;
        /**
         * Post-incremented by each buildReportParams call, so the first report of a play carries
         * 0; a new holder starts again at 0.
         */
        private int sequence = 0;
        private String dsIp = "";
        private long getUrlTime = 0;
        private int extraCount = 0;
        /**
         * "0" means no error; reportErrorCode replaces it only with a non-zero code.
         */
        private String errorCode = "0";
        private String playUrl = "";
        private long playTime = 0;
        private int needPay = 0;
        private int isPay = 0;
        private int connectTime = 0;
        private String cdnHost = "";
        private String sdtFrom = "";
        private int freeType = 0;
        private int streamDataDuration = 0;
        private int syncFrameDuration = 0;
        private int retryType = 0;
        private boolean lookBack = false;
        /**
         * Value 2 sets the hasAcc bit of live_type; overwritten by fillLiveInfo and by the
         * encformat entry when loading ends.
         */
        private int liveFormat = 2;
        /**
         * Value 1 sets the HLS bit of live_type and clears the extra flag bit.
         */
        private int liveMode = 0;
        private int blockCount = 0;
        /**
         * Milliseconds of blocking summed by onBlockEnd since the last reset; reports cap it at
         * 60000.
         */
        private int blockTime = 0;
        /**
         * Milliseconds of playing summed by stopPlayTiming; reports send it in whole seconds.
         */
        private long playDuration = 0;
        private int reservedCount = 0;
        /**
         * Highest speed seen by any report of this holder; statistic resets keep it.
         */
        private int maxSpeed = 0;

        private float adLoadingDuration = 0f;       // 注意此字段单位是秒

        /**
         * End minus start of the last loading span, in the units of the event map timestamps.
         */
        private long loadingTime = 0;

        private boolean vrEnabled = false;
        private boolean dolbyEnabled = false;

        // P2P
        private int p2pPlay = 0;          // 是否使用P2P播放
        private String p2pVersion = "";       // P2P版本

        /**
         * Taken from the createplayertype entry of event 101; -1 until then.
         */
        private int playerType = -1;    //播放器类型
    }

    // ==================构造函数==================
    public PlayReport(Context context)
    {
        // Only stores the context; the report thread starts later, on event 12 with play type 1.
        this.context = context;
    }

    // ==================内部函数==================
    private void stopPlayTiming()
    {
        // Closes an open play span and adds its length, e.g. a start at 10000 and now at 13500
        // adds 3500 ms; a second call returns here because the state is already 2.
        if (playingState == 2)
        {
            return;
        }

        long now = SystemClock.elapsedRealtime();
        long duration = now - playingStartTime;

        // A zero start time means the span was never opened, so nothing is added.
        if (duration > 0 && playingStartTime > 0)
        {
            data.playDuration += duration;
        }

        playingStartTime = 0;
        playingState = 2;
    }

    private void startPlayTiming()
    {
        // A repeated start keeps the first start time, so overlapping start events don't shorten
        // the span.
        if (playingState == 1)
        {
            return;
        }

        playingStartTime = SystemClock.elapsedRealtime();
        playingState = 1;
    }

    /**
     * 释放资源
     */
    private void releaseHandler()
    {
        // Set before taking the lock so any handler message that runs afterwards sees it and
        // returns at once.
        released = true;
        synchronized (lock)
        {
            if (reportThread != null)
            {
                HandlerThreadPool.getInstance().release(reportThread, reportHandler);
                reportThread = null;
            }

            if (reportHandler != null)
            {
                // Drops the pending 60-second periodic message and any queued events.
                reportHandler.removeCallbacksAndMessages(null);
                reportHandler = null;
            }
        }
    }

    private void resetStatistics()
    {
        // Zeroes the per-interval counters after each periodic report so the next one covers only
        // the following 60 seconds; sequence, maxSpeed, identity and stream info are kept.
        data.playDuration = 0;
        data.connectTime = 0;
        data.blockTime = 0;
        data.blockCount = 0;
        data.errorCode = "0";

        data.loadingTime = 0;

        data.getUrlTime = 0;
        data.streamDataDuration = 0;
        data.syncFrameDuration = 0;
    }

    private void resetPlayStatistics()
    {
        resetStatistics();

        // Also clears the ad loading time, which the periodic reset keeps; the block fields were
        // already zeroed by resetStatistics.
        data.adLoadingDuration = 0.0f;

        data.blockTime = 0;
        data.blockCount = 0;
        data.errorCode = "0";
    }

    private void fillGuid()
    {
        // Filled only when empty; a holder made by resetDataHolder is empty, so each play looks it
        // up again.
        if (TextUtils.isEmpty(data.guid))
        {
            data.guid = TVKCommParams.getStaGuid();
        }
    }

    private void fillAppInfo()
    {
        // Each value is looked up only while empty, so later calls for the same holder read
        // nothing.
        if (TextUtils.isEmpty(data.playerVersion))
        {
            data.playerVersion = PlayerBaseInfo.getPlayerVersion();
        }

        if (TextUtils.isEmpty(data.appVersion))
        {
            data.appVersion = DeviceInfoUtils.getAppVersion(context);
        }

        if (TextUtils.isEmpty(data.appPackage))
        {
            data.appPackage = DeviceInfoUtils.getAppPackage();
        }
    }

    // 上报载入，并在60秒后触发周期上报
    private void startLoadingReport()
    {
        synchronized (lock)
        {
            // Sends the cmd 205 report with no error, then arms message 3, which sends cmd 263
            // every 60 seconds from then on.
            sendReport(205, "0");
            reportHandler.sendEmptyMessageDelayed(3, 60000);
        }
    }

    // 周期上报，并在60秒后再次触发
    private void startBlockReport()
    {
        synchronized (lock)
        {
            // Message 3 reschedules itself here, so periodic reports continue until releaseHandler
            // removes the pending message.
            sendReport(263, "0");
            reportHandler.sendEmptyMessageDelayed(3, 60000);
        }
    }

    // 响应加载结束事件
    private void onLoadingEnded(Map<String, Object> extraData)
    {
        // Only a span opened by onLoadingStart is closed; extra end events are ignored.
        if (loadingState == 2)
        {
            return;
        }

        // A missing end time reads as 0.
        long loadingEndTime = MapUtils.getLong(extraData, "videoloadingetime", 0);
        // Dolby, VR and encoding format keep their current values when the map lacks them.
        data.dolbyEnabled = MapUtils.getBoolean(extraData, "dolby", data.dolbyEnabled);
        data.vrEnabled = MapUtils.getBoolean(extraData, "vr", data.vrEnabled);
        data.liveFormat = MapUtils.getInt(extraData, "encformat", data.liveFormat);

        loadingState = 2;
        // E.g. a start of 2000 and an end of 2750 give a loadingTime of 750.
        data.loadingTime = loadingEndTime - loadingStartTime;
    }

    /**
     * 新的播放序列开始，重置自身数据
     */
    private void resetDataHolder()
    {
        // The new holder has zeroed statistics and sequence, but playNo is carried over because
        // event 15 writes it on the caller thread, possibly before message 1 runs.
        ReportData temp = new ReportData();
        temp.playNo = data.playNo;
        data = null;
        data = temp;
    }

    private void onBlockStart(Map<String, Object> extraData)
    {
        if (blockState == 1)
        {
            return;
        }

        // Without an stime entry the previous block start is reused.
        blockStartTime = MapUtils.getLong(extraData, "stime", blockStartTime);
        // Counted at block start, so a block still open when a report is built is in blockcount
        // but not yet in blocktime.
        ++data.blockCount;
        blockState = 1;
    }

    private void onBlockEnd(Map<String, Object> extraData)
    {
        if (blockState == 2)
        {
            return;
        }

        blockState = 2;
        long blockEndTime = MapUtils.getLong(extraData, "etime", 0);

        // A missing or zero end time falls back to now.
        if (blockEndTime == 0)
        {
            blockEndTime = SystemClock.elapsedRealtime();
        }

        // E.g. stime 5000 and etime 6200 add 1200 ms.
        data.blockTime += blockEndTime - blockStartTime;
    }

    private void onLoadingStart(Map<String, Object> extraData)
    {
        // A second start while loading keeps the first start time.
        if (loadingState == 1)
        {
            return;
        }

        loadingStartTime = MapUtils.getLong(extraData, "videoloadingstime", loadingStartTime);
        loadingState = 1;
    }

    private void onRetryTypeParams(Map<String, Object> params)
    {
        // 1 when the DolbyToAAC entry is true, otherwise 0, including when the entry is absent.
        data.retryType = MapUtils.getBoolean(params, "DolbyToAAC", false) ? 1 : 0;
    }

    // 填充视频信息
    private void fillVideoInfo(TVKPlayerVideoInfo videoInfo)
    {
        data.vid = videoInfo.getVid();

        if (videoInfo.getExtraRequestParamsMap() != null)
        {
            Map<String, String> extraParams = videoInfo.getExtraRequestParamsMap();

            if (extraParams.containsKey("livepid"))
            {
                data.livePid = extraParams.get("livepid");
            }

            if (extraParams.containsKey("viewid"))
            {
                data.viewId = extraParams.get("viewid");
            }

            if (extraParams.containsKey("playbacktime"))
            {
                // Only the key's presence matters; its value is not read.
                data.lookBack = true;
            }
        }
    }

    // 上报
    private void sendReport(int cmd, String errorCode)
    {
        // Builds the parameters from the current holder and sends them as a single hit-tap event.
        ReportParams params = buildReportParams(cmd, errorCode);
        reportHitTapProcess(params, context);
    }

    // 获取广告加载的播放时长
    private void onAdLoadingDuration(Map<String, Object> extraData)
    {
        // An absent entry sets 0; buildReportParams sends the value multiplied by 1000 as an int.
        data.adLoadingDuration = MapUtils.getFloat(extraData, "adloadingplayduration", 0.0f);
    }

    private void startReportThread(TVKPlayerVideoInfo videoInfo)
    {
        synchronized (lock)
        {
            // Stops a second event 12 from creating another thread; since started stays true after
            // release, a released instance never restarts.
            if (!started)
            {
                // 开启上报线程
                reportThread = HandlerThreadPool.getInstance().obtainThread("TVK_LPQReport");
                reportHandler = new ReportHandler(reportThread.getLooper());
                // Message 1 carries no offset; it is queued inside the lock before started is set,
                // so the holder is reset and filled before any forwarded event is handled.
                reportHandler.obtainMessage(1, 0, 0, videoInfo).sendToTarget();

                started = true;
            }
        }
    }

    // UserInfo
    private void fillUserInfo(TVKUserInfo userInfo)
    {
        // Only QQ logins fill uin and only WeChat logins fill the open id; other types leave both
        // unchanged.
        if (TVKUserInfo.LoginType.LOGIN_QQ == userInfo.getLoginType())
        {
            data.uin = userInfo.getUin();
        }
        else if (TVKUserInfo.LoginType.LOGIN_WX == userInfo.getLoginType())
        {
            data.wxOpenId = userInfo.getWxOpenID();
        }

        Map<String, String> commParams = TVKCommParams.freeNetFlowParams;
        if (commParams != null)
        {
            String temp = commParams.get("unicomtype");
            if (temp != null && !TextUtils.isEmpty(temp))
            {
                int freeType = 0;
                // Maps 0, 1 and 2 to 10, 11 and 12; an unparsable value becomes -1 and, like any
                // other value, gives freeType 0.
                switch (MapUtils.parseInt(temp, -1))
                {
                    case 0:
                        freeType = 10;
                        break;
                    case 1:
                        freeType = 11;
                        break;
                    case 2:
                        freeType = 12;
                        break;
                    default:
                        break;
                }
                data.freeType = freeType;
            } else
            {
                // Reached only when unicomtype is absent or empty; a non-empty telcom entry sets
                // freeType 20, otherwise freeType is left as it was.
                String telcom = TVKCommParams.freeNetFlowParams.get("telcom");
                if ((telcom != null) && !TextUtils.isEmpty(telcom))
                {
                    data.freeType = 20;
                }
            }
        }
    }

    // 填充直播相关信息
    private void fillLiveInfo(TVKLiveVideoInfo liveVideoInfo)
    {
        // The stream URL is read from getSubtitle; cdn, sdtfrom, vid and dsIp are derived from it
        // only when it is non-empty.
        data.playTime = liveVideoInfo.getStartTime();
        data.playUrl = liveVideoInfo.getSubtitle();
        data.needPay = liveVideoInfo.getNeedPay();
        data.isPay = liveVideoInfo.getIsPay();
        data.liveFormat = TVKPlayerStrategy.getServerLiveFormat(liveVideoInfo);

        if (!TextUtils.isEmpty(data.playUrl))
        {
            data.cdnHost = UrlUtils.getParam(data.playUrl, "cdn");
            data.sdtFrom = UrlUtils.getParam(data.playUrl, "sdtfrom");

            try
            {
                // Takes the digits before the .m3u8 query as the vid, e.g. a path ending
                // /12345.m3u8?x gives 12345, replacing the vid from the video info.
                Pattern pattern = Pattern.compile("/([0-9]+).m3u8\\?");
                Matcher matcher = pattern.matcher(data.playUrl);
                if (matcher.find())
                {
                    data.vid = matcher.group(1);
                }

                pattern = Pattern.compile("(?<=//|)((\\w)+\\.)+\\w+");
                matcher = pattern.matcher(data.playUrl);
                if (matcher.find())
                {
                    data.dsIp = matcher.group();
                }
            } catch (Exception e)
            {
                // A regex failure is only logged; fields already taken from the URL stay.
                TVKLog.error("TVKLivePlayerQualityReport[TVKLivePlayerQualityReport.java]", "setLiveProgInfo" + e.toString());
            }
        }

        String playbackUrl = liveVideoInfo.getPlaybackUrl();
        if (!TextUtils.isEmpty(playbackUrl))
        {
            // useP2p follows MapUtils.isTrue on the playback URL string and is left unchanged when
            // that string is empty.
            if (MapUtils.isTrue(playbackUrl))
            {
                data.useP2p = 1;
            } else
            {
                data.useP2p = 0;
            }
        }

        // Fetched once per holder, and only when a play manager exists.
        if (TextUtils.isEmpty(data.p2pVersion) && TVKFactoryManager.getPlayManager() != null)
        {
            data.p2pVersion = TVKFactoryManager.getPlayManager().getCurrentVersion();

            // 去掉"P2P."前缀
            if (!TextUtils.isEmpty(data.p2pVersion) && data.p2pVersion.contains("P2P.")) {
                // replace removes every occurrence, e.g. P2P.1.2 becomes 1.2.
                data.p2pVersion = data.p2pVersion.replace("P2P.", "");
            }
        }

        // p2pPlay is only ever raised to 1 here, and needs both useP2p and the HLS P2P flag.
        if (data.useP2p == 1 && liveVideoInfo.getHlsp2p() == 1)
        {
            data.p2pPlay = 1;
        }
    }

    private void reportEvent(Context context, String eventName, Properties properties)
    {
        try
        {
            // Any exception from the reporter is logged and swallowed; the properties are still
            // logged at info level afterwards.
            BossReporter.trackCustomEvent(context, eventName, properties, ReportConfig.getConfig());
        } catch (Exception e)
        {
            TVKLog.printException("TVKLivePlayerQualityReport[TVKLivePlayerQualityReport.java]", e);
        }

        TVKLog.info("TVKLivePlayerQualityReport[TVKLivePlayerQualityReport.java]", "NEW LIVE Event Msg ==> (" + properties.toString() + ")");
    }

    private void reportHitTapProcess(ReportParams params, Context context)
    {
        // All reports go out under one event name and are told apart by cmd.
        this.reportEvent(context, "boss_cmd_player_hit_tap_process", params.toProperties());
    }

    private int getNetworkType(Context context)
    {
        int networkType = 0;
        int netWorkState = DeviceInfoUtils.getNetworkState(context);
        int OperatorType = DeviceInfoUtils.getOperatorType(context);
        // Network states 4, 3 and 2 pass through unchanged and take priority; otherwise operator
        // type 1 gives 1, 5 gives 100 and anything else 0.
        if (4 == netWorkState)
        {
            networkType = 4;
        } else if (3 == netWorkState)
        {
            networkType = 3;
        } else if (2 == netWorkState)
        {
            networkType = 2;
        } else if (OperatorType == 1)
        {
            networkType = 1;
        } else if (OperatorType == 5)
        {
            networkType = 100;
        }
        return networkType;
    }

    private String formatErrorCode(String errorCode)
    {
        // Prefixes the code with 10, e.g. 1234 becomes 101234.
        return String.format("%s%s", 10, errorCode);
    }

    // 构造上报参数
    private ReportParams buildReportParams(int cmd, String errorCode)
    {

        // Starts from the common params, then adds the play fields.
        ReportParams commonParams = BossCommonParams.buildCommonParams();
        ReportParams params = new ReportParams(commonParams.getParams());

        params.put("cmd", cmd);

        // Post-increment: this report gets the current value and the next one gets one more.
        params.put("seq", data.sequence++);
        params.put("switch", data.switchStatus);
        params.put("livepid", data.livePid);
        params.put("viewid", data.viewId);
        params.put("playtime", data.playTime);
        params.put("isuserpay", data.isPay);
        params.put("ispay", data.needPay);

        params.put("openid", data.wxOpenId);

        params.put("devtype", 2);
        params.put("nettype", getNetworkType(context));
        params.put("freetype", data.freeType);

        params.put("fplayerver", data.playerVersion);
        params.put("guid", data.guid);
        params.put("playno", data.playNo);
        params.put("progid", data.vid);
        params.put("iqq", data.uin);
        params.put("wx_openid", data.wxOpenId);

        params.put("sdtfrom", data.sdtFrom);
        params.put("cdn", data.cdnHost);
        params.put("dsip", data.dsIp);
        params.put("durl", data.playUrl);

        params.put("appver", data.appVersion);
        params.put("biz", PlayerBaseInfo.getBiz());

        params.put("use_p2p", data.useP2p);
        // blockcount is sent whole while blocktime is capped, e.g. 75000 ms is sent as 60000.
        params.put("blockcount", data.blockCount);
        // 卡顿时长最多上报60秒
        params.put("blocktime", data.blockTime <= 60000 ?
                data.blockTime : 60000);
        params.put("errorcode", data.errorCode);
        params.put("recnncount", 0);

        // Integer division sends whole seconds, e.g. 2500 ms gives 2.
        params.put("prdlength", data.playDuration / 1000);
        params.put("loadingtime", data.loadingTime);

        // Converts seconds to milliseconds, truncated, e.g. 1.25 gives 1250.
        params.put("playad", (int) (1000.0f * data.adLoadingDuration));

        params.put("geturltime", data.getUrlTime);
        params.put("lookback", data.lookBack ? 1 : 0);
        params.put("app_package", data.appPackage);
        params.put("retry_type", data.retryType);

        params.put("p2p_play", data.p2pPlay);
        params.put("p2pver", data.p2pVersion);

        params.put("playertype", data.playerType);

        // Entries with an empty key or value are skipped.
        Map<String, String> tempInfos = TVKCommParams.getReportInfoMap();
        if (tempInfos != null)
        {
            for (Map.Entry<String, String> info : tempInfos.entrySet())
            {
                if (!TextUtils.isEmpty(info.getKey()) && !TextUtils.isEmpty(info.getValue()))
                {
                    params.put(info.getKey(), info.getValue());
                }
            }
        }

        // 上报测速数据
        int speed = speedSource != null ? speedSource.getDownSpeed() : 0;
        // Without a SpeedSource the speed is 0; maxSpeed only grows, so it survives statistic
        // resets.
        if (speed > data.maxSpeed)
        {
            data.maxSpeed = speed;
        }

        params.put("downspeed", speed);

        params.put("maxspeed", data.maxSpeed);

        params.put("get_stream_data_duration", data.streamDataDuration);
        params.put("get_sync_frame_duration", data.syncFrameDuration);
        params.put("cnntime", data.connectTime);

        // fullecode uses the errorCode argument, not data.errorCode, and is 0 when that argument
        // is empty or 0.
        if (!TextUtils.isEmpty(errorCode) && !errorCode.equalsIgnoreCase("0"))
        {
            params.put("fullecode", formatErrorCode(errorCode));
        } else
        {
            params.put("fullecode", "0");
        }

        params.put("xserverip", "");
        params.put("clientip", "");

        // 用这个来标识直播视频流的格式、编码格式与播放流程
        int hasAcc = data.liveFormat == 2 ? 1 : 0;
        // Bit 4 is hasAcc, bit 3 is set when not HLS, bit 2 is HLS, bit 1 is VR and bit 0 is
        // Dolby, e.g. liveFormat 2 and liveMode 0 with no VR or Dolby give 16 + 8 = 24.
        int hasHls = data.liveMode == 1 ? 1 : 0;
        int extraFlag = hasHls != 1 ? 1 : 0;
        int liveType = (hasHls << 2) | (hasAcc << 4) | (extraFlag << 3) | ((data.vrEnabled ? 1 : 0) << 1) | (data.dolbyEnabled ? 1 : 0);
        params.put("live_type", String.valueOf(liveType));

        return params;
    }

    // 上报错误码
    private void reportErrorCode(Map<String, Object> errorInfo)
    {
        // Without a code entry the report uses cmd 263 and error 0; a key equal to code, ignoring
        // case, switches to cmd 150 with its value, which is cast to String. If several keys
        // match, the last one iterated wins.
        String errorCode = "0";
        int cmd = 263;

        for (Map.Entry<String, Object> info : errorInfo.entrySet())
        {
            if (!TextUtils.isEmpty(info.getKey()) && info.getKey().equalsIgnoreCase("code"))
            {
                errorCode = (String) info.getValue();
                cmd = 150;
            }
        }

        // A code of 0 is sent but not stored, so an earlier error stays in data.errorCode.
        if (!errorCode.equalsIgnoreCase("0"))
        {
            data.errorCode = errorCode;
        }

        sendReport(cmd, errorCode);
    }

    // ==================From PluginEventListener==================
    @Override
    public void onEvent(int messageID, int param1, int param2, String param3Str, Object param4Obj)
    {
        // This switch runs on the caller thread and records values that need the caller's timing;
        // most cases then go on to forwarding below.
        switch (messageID)
        {
            case 1:
                data.getUrlTime = SystemClock.elapsedRealtime() - urlRequestTime;
                break;

            case 12:
            {
                TVKPlayerVideoInfo videoInfo = (TVKPlayerVideoInfo) param4Obj;
                // Only play type 1 starts reporting; event 12 itself is never forwarded.
                if (videoInfo.getPlayType() == 1)
                {
                    startReportThread(videoInfo);
                }
                return;
            }

            case 202:
                // Not forwarded; it only marks the request time.
                urlRequestTime = SystemClock.elapsedRealtime();
                return;

            case 15:
                if (param4Obj != null)
                {
                    data.playNo = (String) param4Obj;
                }
                break;

            case 107:
                if (param4Obj != null)
                {
                    Map<String, Object> dataMap = (Map<String, Object>) param4Obj;
                    // Event 107 with switchDefn true returns before forwarding, so the handler's
                    // last report and release for that event are skipped during a definition
                    // switch.
                    if (dataMap.containsKey("switchDefn"))
                    {
                        String switchDefn = (String) dataMap.get("switchDefn");
                        if (!TextUtils.isEmpty(switchDefn) && switchDefn.equalsIgnoreCase("true"))
                        {
                            return;
                        }
                    }
                }
                break;

            case 5600:
                // Keeps the first positive connect time per interval; resetStatistics zeroes it so
                // the next interval takes a new one.
                if (data.connectTime <= 0)
                {
                    data.connectTime = param1;
                }
                break;

            case 5602:
                data.streamDataDuration = param1;
                break;

            case 5601:
                data.syncFrameDuration = param1;
                break;

            case 101:
				if (param4Obj != null) {
                    Map<String, Object> dataMap = (Map<String, Object>) param4Obj;
					// Keeps the current player type when the map lacks createplayertype.
					data.playerType = MapUtils.getInt(dataMap, "createplayertype", data.playerType);
				}
                break;
            default:
                break;
        }

        synchronized (lock)
        {
            // Checked under the lock so the handler is not used after releaseHandler has cleared
            // it; messages posted before release are dropped by the released check in
            // handleMessage.
            if (started && !released)
            {
                // 事件加上偏移量后投递到上报线程
                reportHandler.obtainMessage(messageID + 268435456, param1, param2, param4Obj).sendToTarget();
            }
        }
    }

    public void setSpeedSource(SpeedSource speedSource)
    {
        this.speedSource = speedSource;
    }

    // ==================主要的消息响应函数==================
    @SuppressLint("HandlerLeak")
    private class ReportHandler extends Handler
    {
        ReportHandler(Looper looper)
        {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg)
        {
            // Once released, queued messages, including a pending periodic one, do nothing.
            if (released)
            {
                return;
            }

            switch (msg.what)
            {
                case 1:
                    if (msg.obj != null && msg.obj instanceof TVKPlayerVideoInfo)
                    {
                        // The holder is replaced first so GUID, app and video info land in the new
                        // holder.
                        resetDataHolder();
                        fillGuid();
                        fillAppInfo();
                        fillVideoInfo((TVKPlayerVideoInfo) msg.obj);
                    }
                    break;

                case 2:
                    // Releases from the report thread itself.
                    releaseHandler();
                    break;

                case 3:
                    // Closes the play span so playDuration is current, reports, zeroes the
                    // interval counters, then reopens timing so the next interval counts from now.
                    stopPlayTiming();
                    startBlockReport();
                    resetStatistics();
                    startPlayTiming();
                    break;

                // Forwarded cases carry the event ID plus 268435456, e.g. 268435457 is event 1 and
                // 268435461 is event 5.
                case 268435457:
                    if (msg.obj instanceof TVKLiveVideoInfo)
                    {
                        fillLiveInfo((TVKLiveVideoInfo) msg.obj);
                    }
                    break;

                case 268435461:
                    if (msg.obj != null && msg.obj instanceof Map)
                    {
                        onRetryTypeParams((Map<String, Object>) msg.obj);
                    }
                    break;

                case 268435467:
                    // Event 11 fills user and free-flow info.
                    if (msg.obj instanceof TVKUserInfo)
                    {
                        fillUserInfo((TVKUserInfo) msg.obj);
                    }
                    break;

                // Event 102 closes loading; event 103 below opens play timing.
                case 268435558:
                    if (msg.obj != null && msg.obj instanceof Map)
                    {
                        onLoadingEnded((Map<String, Object>) msg.obj);
                    }
                    break;

                case 268435559:
                    // Event 103 starts play timing, sends the cmd 205 report with the loading
                    // figures and arms the periodic report; the play statistics are cleared only
                    // afterwards, so the loading report still includes them.
                    startPlayTiming();
                    startLoadingReport();
                    resetPlayStatistics();
                    break;

                case 268435560:
                    stopPlayTiming();
                    break;

                case 268435561:
                    startPlayTiming();
                    break;

                case 268435563:
                case 268435564:
                case 268435569:
                    // Events 107, 108 and 113 end reporting only when they carry a map: timing
                    // stops, one report with cmd 150 or 263 is sent and the thread is released.
                    if (msg.obj == null || !(msg.obj instanceof Map))
                    {
                        break;
                    }

                    stopPlayTiming();
                    reportErrorCode((Map<String, Object>) msg.obj);
                    releaseHandler();
                    break;

                case 268435959:
                    if (msg.obj != null && msg.obj instanceof Map)
                    {
                        // Event 503 stores the ad loading time.
                        onAdLoadingDuration((Map<String, Object>) msg.obj);
                    }
                    break;

                case 268436056:
                    if (msg.obj != null && msg.obj instanceof Map)
                    {
                        // Event 600 opens a loading span.
                        onLoadingStart((Map<String, Object>) msg.obj);
                    }
                    break;

                case 268436256:
                    // Event 800 copies the current vid into the switch field sent with each
                    // report.
                    data.switchStatus = data.vid;
                    break;

                case 268436356:
                    // Event 900 stops play timing and event 901 restarts it.
                    stopPlayTiming();
                    break;

                case 268436357:
                    startPlayTiming();
                    break;

                case 268440759:
                case 268440857:
                    // Events 5303 and 5401 stop play timing; 5304 and 5402 restart it.
                    stopPlayTiming();
                    break;

                case 268440760:
                case 268440858:
                    startPlayTiming();
                    break;

                case 268440764:
                    // Event 5308 stops play timing without a matching restart case here.
                    stopPlayTiming();
                    break;

                case 268440766:
                    if (msg.obj != null && msg.obj instanceof Map)
                    {
                        // Events 5310 and 5311 open and close a block; an event without a map
                        // leaves the block state unchanged.
                        onBlockStart((Map<String, Object>) msg.obj);
                    }
                    break;

                case 268440767:
                    if (msg.obj != null && msg.obj instanceof Map)
                    {
                        onBlockEnd((Map<String, Object>) msg.obj);
                    }
                    break;

                default:
                    break;
            }
        }
    }
}
