/*
 * Collects per-play state for one video view and sends it as a "boss_cmd_vv" event. Callers fill
 * fields through setVideoInfo, setUserInfo, applyVideoInfo, resetForNewPlay, loadReportInfoMap and
 * the plain setters, then call reportVv. reportVv captures the play fields on the calling thread
 * and hands the item to ExecutorUtils.executor. On that thread fillCommonParams adds device,
 * account and network values plus the entries of extraReportInfo, and
 * BossReporter.trackCustomEvent sends the item. Fields are shared by both threads without locking,
 * and setUserInfo must run before a report because fillCommonParams reads userInfo.
 */
package com.tencent.qqlive.multimedia.tvkplayer.report;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.qqlive.multimedia.tvkcommon.baseinfo.PlayerBaseInfo;
import com.tencent.qqlive.multimedia.tvkcommon.baseinfo.TVKCommParams;
import com.tencent.qqlive.multimedia.tvkcommon.utils.DeviceInfoUtils;
import com.tencent.qqlive.multimedia.tvkcommon.utils.DiskInfoUtils;
import com.tencent.qqlive.multimedia.tvkcommon.utils.ExecutorUtils;
import com.tencent.qqlive.multimedia.tvkcommon.utils.ReportConfig;
import com.tencent.qqlive.multimedia.tvkcommon.utils.ReportParams;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLog;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.multimedia.tvkplayer.player.self.decoder.DecoderUtils;
import com.tencent.qqlive.multimedia.tvkplayer.vodcgi.TVKVideoInfo;

import analytics.stat.BossReporter;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class TVKPlayerQualityReport implements Serializable
{
    private static final String TAG     = "TVKPlayerQualityReport[" + TVKPlayerQualityReport.class.getSimpleName() + ".java]";

    private static final long serialVersionUID = 1L;

    /**
     * 在setVideoInfo里设置
     */
    private String vid;

    private String album;

    private int vodType;

    private int vodFormat;

    private int cdnId;

    private boolean vip;

    private String playUrl;

    private String serialId;

    private String requestId;

    /**
     * Marked transient, so Java serialization skips it and it is null after deserialization. With
     * it null, reportVv sends neither vr_video nor seek_total_num, and loadReportInfoMap uses only
     * the global map.
     */
    private transient TVKPlayerVideoInfo  videoInfo;

    private TVKUserInfo           userInfo;

    private int     encryption; /*视频是否加密*/

    private int     drm;

    private int     retryType;

    private int     payType;

    private String  retryErrorCodeSeq;

    private int     retryTimes;

    private int  audioType = 0; /*音频类型*/

    /**
     * Stays -1 until setAudioPreviewTime receives a positive value; sent as audioPreviewTime.
     */
    private long audioPreviewTime = -1;

    private String  upcDesc;

    private int    mainLogin;

    private int     reportMode;

    private int playManner;

    private int     playSource;

    private int drmVideo;

    private String  ssid;

    private String  bssid;

    private int     netType;

    /**
     * A value of -1 means the level has not been read yet; getPhoneLevel fills it on first use.
     */
    private int     phoneLevel;

    private int     playerType;

    private int     videoType; /*视频类型*/

    /**
     * Both snapshots start null and this class has no setter for them; getAverageCpuUsage passes
     * them to DeviceInfoUtils.calcCpuUsage.
     */
    private String  cpuStatBefore;

    private String  cpuStatAfter;

    /**
     * Sent as get_vkey_t only when positive.
     */
    private long    vkeyTime;


    /**
     * 杜比音效标识
     */
    private int     dolbyLevel;

    private int useDlna;

    private int hotPlayFlag;

    private long        eventTime;

    private String playSerialNumber;

    /**
     * Free-form pairs added to every report after the fixed fields. loadReportInfoMap replaces its
     * whole content, while the ad, ext, error and switch setters each add a single key.
     */
    private Map<String, String> extraReportInfo = new HashMap<String, String>();
    public long playDuration = -1;

    /**
     * Sets the defaults reportVv relies on. A -1 in dolbyLevel and phoneLevel marks values to be
     * computed on first use, "0" in retryErrorCodeSeq marks an empty sequence, and empty ssid,
     * bssid, upcDesc and requestId keep null out of the output. The context argument is not used.
     */
    public TVKPlayerQualityReport(Context context){
        dolbyLevel = -1;
        audioType = 0;
        reportMode = 0;
        audioPreviewTime = -1;
        retryType = 0;
        videoType = 0;
        cpuStatBefore = null;
        cpuStatAfter = null;
        drmVideo = 0;
        ssid = "";
        bssid = "";
        retryErrorCodeSeq = "0";
        retryTimes = 0;
        phoneLevel = -1;
        playerType = -1;
        upcDesc = "";
        requestId = "";

        playManner = 0;

        netType = 0;

        mainLogin = 0;
        eventTime = 0;

        useDlna = 0;
        hotPlayFlag = 0;

        extraReportInfo = new HashMap<>();

    }

    /**
     * Encodes two device capabilities as decimal digits: the tens digit is 1 when the Dolby
     * decoder is supported, and the ones digit is 1 when H.265 hardware decoding is. For example,
     * Dolby support without H.265 hardware gives 10. The four branches cover every combination, so
     * dolbyLevel is never -1 after this call.
     */
    private void refreshDolbyLevel() {
        boolean isH265HardDecoderSupport = DecoderUtils.isH265HardDecoderSupported(TVKCommParams.getApplicationContext());
        boolean isDolbyDecoderSupport =  DecoderUtils.isDolbyDecoderSupported();

        if(!isDolbyDecoderSupport && !isH265HardDecoderSupport)
        {
            dolbyLevel = 0;//不支持杜比音效
        }
        else if(isH265HardDecoderSupport && !isDolbyDecoderSupport)
        {
            dolbyLevel = 1;//杜比音效--杜比内容 不支持杜比音效设备 硬解码
        }
        else if(!isH265HardDecoderSupport && isDolbyDecoderSupport)
        {
            dolbyLevel = 10;//杜比音效--杜比内容 支持杜比音效设备 无硬解码
        }
        else if(isDolbyDecoderSupport && isH265HardDecoderSupport)
        {
            dolbyLevel = 11;//杜比音效--杜比内容 支持杜比音效设备 硬解码
        }
    }

    /**
     * Computes the level once and then returns the cached value, so a change in decoder support
     * after the first report is not picked up.
     */
    private int getDolbyLevel()
    {
        if(-1 == dolbyLevel)
        {
            refreshDolbyLevel();
        }
        return dolbyLevel;
    }

    private long getAverageCpuUsage() {
        return DeviceInfoUtils.calcCpuUsage(cpuStatBefore,cpuStatAfter);
    }

    public void setPlaySerialNumber(String mPlaySerialNumber)
    {
        playSerialNumber = mPlaySerialNumber;
    }

    /**
     * Null or empty URLs are logged and ignored, which keeps the previous URL; only
     * resetForNewPlay clears it.
     */
    public void setPlayUrl(String mUrl)
    {
        if(!TextUtils.isEmpty(mUrl))
        {
            playUrl = mUrl;
        }
        else
        {
            TVKLog.info(TAG, "url is empty,url=" + mUrl);
        }

    }

    public int getEncryption() {
        return encryption;
    }
    public void setMainLogin(int login)
    {
        mainLogin = login;
    }

    public void setNetType(int type)
    {
        netType = type;
    }

    public void setVodFormat(int format)
    {
        vodFormat = format;
    }

    public void setCdnId(int id)
    {
        cdnId = id;
    }

    public void setVodType(int type)
    {
        vodType = type;
    }

    public void setHotPlayFlag(int mHotPlayFlag)
    {
        hotPlayFlag = mHotPlayFlag;
    }

    public void setPlayerType(int type) {
        playerType = type;
    }

    public void setVideoType(int type)
    {
        videoType = type;
    }

    public void setDrmVideo(int type)
    {
        drmVideo = type;
    }

    public void setRetryType(int type) {
        retryType = type;
    }

    /**
     * 计费类型
     */
    public void setPayType(int payType) {
        this.payType = payType;
    }

    /** Per-play values the manager sets; they go out with each report as extra fields. */
    public void setAdPlayState(int state) {
        extraReportInfo.put("ad_play_state", String.valueOf(state));
    }

    /**
     * A null info leaves any earlier ext_info in place.
     */
    public void setExtInfo(String info) {
        if (info != null) {
            extraReportInfo.put("ext_info", info);
        }
    }

    public void setOpenErrorCode(int errorCode) {
        extraReportInfo.put("open_errcode", String.valueOf(errorCode));
    }

    public void setSwitchDefFlag(int flag) {
        extraReportInfo.put("switch_def", String.valueOf(flag));
    }

    /**
     * Only sets the flag to "1"; it goes away only when loadReportInfoMap finds a map and replaces
     * the contents.
     */
    public void markInnerSwitchDef() {
        extraReportInfo.put("inner_switch_def", "1");
    }

    public boolean isAdUseProxy() {
        return adUseProxy;
    }


    /**
     * Re-reads the Wi-Fi identifiers and forgets the play URL. Because setSsid and setBssid ignore
     * empty input, the previous network's values remain when the device reports none.
     */
    public void resetForNewPlay(){
        setSsid(DeviceInfoUtils.getWifiSsid(TVKCommParams.getApplicationContext()));
        setBssid(DeviceInfoUtils.getWifiBssid(TVKCommParams.getApplicationContext()));
        playUrl = null;
    }

    /**
     * The stored time is sent as realEventTime only when reportMode is 1; in any other mode
     * reportVv uses the send time.
     */
    public void markEventTime(){
        eventTime = System.currentTimeMillis();
    }


    /**
     * Uses the per-video map when reportMode is non-zero and videoInfo supplies one, and the
     * global map from TVKCommParams otherwise. A found map replaces extraReportInfo entirely,
     * dropping values set by setAdPlayState and the other single-key setters, so call this before
     * them. If neither map exists or reading one throws, the current entries are kept.
     */
    @SuppressWarnings("unchecked")
    public void loadReportInfoMap() {
        Map<String,String> reportInfoMap = null;
        try{
            if(getReportMode()!=0&&null!= videoInfo && null != videoInfo.getReportInfoMap())
            {
                reportInfoMap = videoInfo.getReportInfoMap();
            }
            else if(null != TVKCommParams.getReportInfoMap()){
                reportInfoMap = TVKCommParams.getReportInfoMap();
            }
        } catch (Throwable e){
            TVKLog.info(TAG, "reportInfoMap:" + e.toString());
        }
        if (null != reportInfoMap) {
            extraReportInfo.clear();
            extraReportInfo.putAll(reportInfoMap);
        }
    }

    public void setAudioType(int type) {
        audioType = type;
    }

    public void setPlaySource(int source) {
        playSource = source;
    }

    public void setEncryption(int encryption) {
        this.encryption = encryption;
    }

    public String getVid() {
        return vid;
    }

    public void setUpcDesc(String upcDesc) {
        this.upcDesc = upcDesc;
    }

    /**
     * Empty input is ignored and the previous value kept. Longer values are cut to 64 characters,
     * so a 70-character name keeps its first 64.
     */
    public void setSsid(String ssid) {
        if (TextUtils.isEmpty(ssid)) {
            return;
        }
        if (ssid.length() > 64) {
            try {
                ssid = ssid.substring(0, 64);
            } catch (Exception e) {
                ssid = "";
            }

        }
        this.ssid = ssid;
    }

    public String getSsid() {
        if (TextUtils.isEmpty(ssid)) {
            return "";
        } else {
            return ssid;
        }
    }

    public String getBssid() {
        if (TextUtils.isEmpty(bssid)) {
            return "";
        } else {
            return bssid;
        }
    }

    public String getRequestId() {
        return requestId;
    }

    public int getReportMode() {
        return reportMode;
    }

    public int getSourceType()
    {
        int sourceType = -1;

        return sourceType;
    }

    /**
     * Queries DeviceInfoUtils only while the cached value is -1. If the query itself returns -1,
     * it is retried on the next call and fillCommonParams omits phone_player_level.
     */
    public int getPhoneLevel() {
        if(-1 == phoneLevel)
        {
            phoneLevel = DeviceInfoUtils.getPlayerLevel();
        }
        return phoneLevel;
    }

    public boolean isVip() {
        return vip;
    }

    public String getRetryErrorCodeSeq() {
        return retryErrorCodeSeq;
    }

    /**
     * Sent as player_retry_times; no method in this class resets it.
     */
    public void incrementRetryTimes()
    {
        ++retryTimes;
    }

    /**
     * Non-positive times are ignored, so the field keeps -1 or the last positive value.
     */
    public void setAudioPreviewTime(long previewTime){
        if(previewTime > 0){
            this.audioPreviewTime = previewTime;
        }
    }

    public int getPlaySource() {
        return playSource;
    }

    public void setAlbum(String albumId){
        album = albumId;
    }

    public void setVid(String vid){
        this.vid = vid;
    }

    public String getUpcDesc() {
        return upcDesc;
    }

    /**
     * Builds an underscore-joined list in which "0" marks the empty state, so the first code
     * replaces it. Appending "1001" and then "1002" to the initial "0" gives "1001" and then
     * "1001_1002". A first code of "0" leaves the marker, so the next code replaces it.
     */
    public void appendRetryErrorCode(String errorCode)
    {
        if(retryErrorCodeSeq.equalsIgnoreCase("0"))
        {
            retryErrorCodeSeq = "";
            retryErrorCodeSeq += errorCode;
        }
        else
        {
            retryErrorCodeSeq += "_" + errorCode;
        }
    }

    public void setSerialId(String serialId)
    {
        this.serialId = serialId;
    }

    public void setAdUseProxy(boolean adUseProxy) {
        this.adUseProxy = adUseProxy;
    }


    public int getDrm() {
        return drm;
    }

    /**
     * Same rules as setSsid, with a 32-character limit.
     */
    public void setBssid(String bssid) {
        if (TextUtils.isEmpty(bssid)) {
            return;
        }
        if (bssid.length() > 32) {
            try {
                bssid = bssid.substring(0, 32);
            } catch (Exception e) {
                bssid = "";
            }

        }
        this.bssid = bssid;
    }

    public void setRequestId(String requestId)
    {
        this.requestId = requestId;
    }

    /**
     * Null is ignored and the previous video kept. album is taken from the cid only when the cid
     * is non-empty and differs from the vid; otherwise the old album stays.
     */
    public void setVideoInfo(final TVKPlayerVideoInfo videoInfo)
    {
        if(null == videoInfo)
        {
            return;
        }
        // Stored before the getters run, so loadReportInfoMap and reportVv can use it even if
        // reading vid or cid throws below.
        this.videoInfo = videoInfo;

        try
        {
            setVid(videoInfo.getVid());

            if (!TextUtils.isEmpty(videoInfo.getCid()) && !videoInfo.getCid().equals(videoInfo.getVid())) {
                setAlbum(videoInfo.getCid());
            }
        }
        catch (Throwable e){
            TVKLog.error(TAG, e);
        }

    }

    public void setDrm(int drm) {
        this.drm = drm;
    }

    /**
     * Stores the user that fillCommonParams later reads for openid and vuserid; null is ignored.
     * It also copies the global upcDesc when that is non-empty, the vip flag, and the uin into
     * serialId.
     */
    public void setUserInfo(final TVKUserInfo userInfo)
    {
        if(null == userInfo)
        {
            return;
        }
        this.userInfo = userInfo;

        try
        {
            if(!TextUtils.isEmpty(TVKCommParams.upcDesc)){
                setUpcDesc(TVKCommParams.upcDesc);
            }
            setVip(this.userInfo.isVip());
            setSerialId(this.userInfo.getUin());
        }
        catch (Throwable e){
            TVKLog.error(TAG, e);
        }

    }

    public String getPlaySerialNumber()
    {
        return playSerialNumber;
    }

    /**
     * Runs inside reportVv's task on the executor thread and adds device, storage, account and
     * network fields to the item. It dereferences userInfo, so without a prior setUserInfo it
     * throws, and the task logs the error without sending.
     */
    private void fillCommonParams(ReportParams reportItem)
    {
        reportItem.put("cpu_core_num", String.valueOf(DeviceInfoUtils.getCpuCoreNum()));
        reportItem.put("cpu_max_freq", String.valueOf(DeviceInfoUtils.getCpuMaxFreq()));
        reportItem.put("cpu_current_freq", String.valueOf(DeviceInfoUtils.getCpuCurrentFreq()));
        reportItem.put("mem_total", String.valueOf(DeviceInfoUtils.getTotalMemory(TVKCommParams.getApplicationContext())));
        reportItem.put("mem_available", String.valueOf(DeviceInfoUtils.getAvailableMemory(TVKCommParams.getApplicationContext())));

        // 分盘
        reportItem.put("disk_root_total", String.valueOf(DiskInfoUtils.getInstance(TVKCommParams.getApplicationContext()).getRootTotal()));
        reportItem.put("disk_root_available", String.valueOf(DiskInfoUtils.getInstance(TVKCommParams.getApplicationContext()).getRootAvailable()));
        reportItem.put("disk_internal_total", String.valueOf(DiskInfoUtils.getInstance(TVKCommParams.getApplicationContext()).getInternalTotal()));
        reportItem.put("disk_internal_available", String.valueOf(DiskInfoUtils.getInstance(TVKCommParams.getApplicationContext()).getInternalAvailable()));
        reportItem.put("disk_external_total", String.valueOf(DiskInfoUtils.getInstance(TVKCommParams.getApplicationContext()).getExternalTotal()));
        reportItem.put("disk_external_available", String.valueOf(DiskInfoUtils.getInstance(TVKCommParams.getApplicationContext()).getExternalAvailable()));

        // The level is -1 while unknown, so the field is sent only once the device query has
        // returned a real level.
        if (getPhoneLevel() >= 0) {
            reportItem.put("phone_player_level", Integer.toString(getPhoneLevel()));
        }

        reportItem.put("averageCpuUsage", String.valueOf(getAverageCpuUsage()));
        reportItem.put("phone_dolby_level", String.valueOf(getDolbyLevel()));
        // Refreshes netType, but this item already holds net_type from reportVv, so the new value
        // only reaches the next report.
        setNetType(DeviceInfoUtils.getNetType(TVKCommParams.getApplicationContext()));

        reportItem.put("devtype", Integer.toString(2));
        reportItem.put("cpu_level", Integer.toString(DeviceInfoUtils.getCpuLevel()));

        if (TVKCommParams.getQQ() != null) {
            reportItem.put("qq", TVKCommParams.getQQ());
        }

        if (null != userInfo.getWxOpenID()) {
            reportItem.put("openid", userInfo.getWxOpenID());
        }

        reportItem.put("main_login", String.valueOf(mainLogin));

        if (userInfo.getVUserId() != null) {
            reportItem.put("vuserid", userInfo.getVUserId());
        }

        if (DeviceInfoUtils.getGuid(TVKCommParams.getApplicationContext()) != null) {
            reportItem.put("guid", DeviceInfoUtils.getGuid(TVKCommParams.getApplicationContext()));
            reportItem.put("devid", DeviceInfoUtils.getGuid(TVKCommParams.getApplicationContext()));
        }
        if(!TextUtils.isEmpty(String.valueOf(DeviceInfoUtils.getMarketId(TVKCommParams.getApplicationContext())))) {
            reportItem.put("market_id", String.valueOf(DeviceInfoUtils.getMarketId(TVKCommParams.getApplicationContext())));
        }
        reportItem.put("os_ver", android.os.Build.VERSION.RELEASE);
        reportItem.put("dev_model", android.os.Build.MODEL);
        if(!TextUtils.isEmpty(android.os.Build.MANUFACTURER)) {
            reportItem.put("dev_manufacturer", android.os.Build.MANUFACTURER);
        }
        if(!TextUtils.isEmpty(TVKCommParams.getStaGuid())) {
            reportItem.put("sta_guid", TVKCommParams.getStaGuid());
        }
        if(!TextUtils.isEmpty(DeviceInfoUtils.getImei(TVKCommParams.getApplicationContext()))) {
            reportItem.put("imei", DeviceInfoUtils.getImei(TVKCommParams.getApplicationContext()));
        }
        if(!TextUtils.isEmpty(DeviceInfoUtils.getImsi(TVKCommParams.getApplicationContext()))) {
            reportItem.put("imsi", DeviceInfoUtils.getImsi(TVKCommParams.getApplicationContext()));
        }
        if(!TextUtils.isEmpty(DeviceInfoUtils.getMac(TVKCommParams.getApplicationContext()))) {
            reportItem.put("mac", DeviceInfoUtils.getMac(TVKCommParams.getApplicationContext()));
        }
        if(!TextUtils.isEmpty(String.valueOf(DeviceInfoUtils.getMcc(TVKCommParams.getApplicationContext())))) {
            reportItem.put("mcc", String.valueOf(DeviceInfoUtils.getMcc(TVKCommParams.getApplicationContext())));
        }
        if(!TextUtils.isEmpty(String.valueOf(DeviceInfoUtils.getMnc(TVKCommParams.getApplicationContext())))) {
            reportItem.put("mnc", String.valueOf(DeviceInfoUtils.getMnc(TVKCommParams.getApplicationContext())));
        }

        reportItem.put("play_manner", String.valueOf(playManner));

        // Screen size as width*height, for example "1080*1920".
        reportItem.put("rslt", DeviceInfoUtils.getScreenWidth(TVKCommParams.getApplicationContext()) + "*" + DeviceInfoUtils.getScreenHeight(TVKCommParams.getApplicationContext()));
        reportItem.put("app_ver", PlayerBaseInfo.getPlayerVersion());


        reportItem.put("th3_app", DeviceInfoUtils.getThirdAppName(TVKCommParams.getApplicationContext()));

        reportItem.put("network_type", String.valueOf(DeviceInfoUtils.getNetworkType(TVKCommParams.getApplicationContext())));
        reportItem.put("current_time", System.currentTimeMillis());

        reportItem.put("play_ver", PlayerBaseInfo.getPlayerVersion());
        reportItem.put("enc", getEncryption());
        reportItem.put("drm", getDrm());

        if(!TextUtils.isEmpty(android.os.Build.DISPLAY)) {
            reportItem.put("os_build_display", android.os.Build.DISPLAY);
        }

        // Sent as 1 or 0 from the flag set by setAdUseProxy, which defaults to false.
        if(isAdUseProxy()){
            reportItem.put("ad_use_proxy", "1");
        } else {
            reportItem.put("ad_use_proxy", "0");
        }
        reportItem.put("sdk_package", "");
        // Added after all fixed fields. Entries with a null key or value are skipped, and an
        // exception while copying ends the loop quietly, keeping the entries already added.
        if(null != extraReportInfo && extraReportInfo.size() > 0)
        {
            try {
                for (Map.Entry<String, String> entry : extraReportInfo.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    if (null == key || null == value)
                    {
                        continue;
                    }
                    reportItem.put(key, value);
                }
            }
            catch (Exception e)
            {

            }
        }
    }

    /**
     * Sends in two phases. Argument values and most fields are put on the calling thread, so later
     * field changes do not alter them. A task on ExecutorUtils.executor then adds net_ok and the
     * common fields, which it reads at task time, and sends the item as "boss_cmd_vv".
     */
    public void reportVv(final Context context, final String cmdName, final int errorCode, final int reportType,
                        final int adStatus, final int playStatus, final int serialId) {
        final ReportParams reportItem = new ReportParams();
        reportItem.put("upc", 1);
        reportItem.put("upc_desc", getUpcDesc());
        reportItem.put("source_type",Integer.toString(getSourceType()));

        if(!TextUtils.isEmpty(PlayerBaseInfo.getBizType())) {
            reportItem.put("biz_type",PlayerBaseInfo.getBizType());
        }

        if(!TextUtils.isEmpty(getSsid())) {
            reportItem.put("ssid",getSsid());
        }

        if(!TextUtils.isEmpty(getBssid())) {
            reportItem.put("bssid", getBssid());
        }

        if(!TextUtils.isEmpty(getRequestId())) {
            reportItem.put("requestid",getRequestId());
        }
        if(!TextUtils.isEmpty(getPlaySerialNumber())) {
            reportItem.put("play_serial_number",getPlaySerialNumber());
        }
        reportItem.put("drm_video", String.valueOf(drmVideo));

        reportItem.put("retry_type", String.valueOf(retryType));
        reportItem.put("pay_type", String.valueOf(payType));

        reportItem.put("player_retry_error_code_seq", getRetryErrorCodeSeq());
        reportItem.put("player_retry_times", String.valueOf(retryTimes));

        // Mode 1 sends the time recorded by markEventTime, which is 0 if markEventTime was never
        // called; other modes send the current time.
        reportItem.put("realEventTime", String.valueOf((getReportMode() == 1) ? eventTime : System.currentTimeMillis()));

        reportItem.put("vodf", String.valueOf(vodFormat));

        reportItem.put("audioType", String.valueOf(audioType));
        reportItem.put("audioPreviewTime", String.valueOf(audioPreviewTime));

        // vr_video is sent only when the config value is "1"; any other value sends seek_total_num
        // 0 instead.
        if (videoInfo != null) {
            String vr_video = videoInfo.getConfigMapValue("vr_video", "");
            if ("1".equals(vr_video)) {
                reportItem.put("vr_video", "1");
            }
            else {
                reportItem.put("seek_total_num", "0");
            }
        }

        reportItem.put("video_type", Integer.toString(videoType));

        // Narrowed to int, so values above Integer.MAX_VALUE wrap.
        if(vkeyTime > 0) {
            reportItem.put("get_vkey_t", Integer.toString((int) vkeyTime));
        }
        if(playUrl != null && !playUrl.isEmpty()) {
            reportItem.put("play_url", playUrl);
        }

        // Renumbers playSource for the report: 2 and 3 swap, so a source of 2 is sent as
        // play_source 3 and a source of 3 as 2. Every other value, including 0 and negatives,
        // passes through unchanged.
        int release = 1;
        switch (playSource)
        {
            case 1:
                release = 1;
                break;
            case 2:
                release = 3;
                break;
            case 3:
                release = 2;
                break;
            case 4:
                release = 4;
                break;
            case 5:
                release = 5;break;
            case 6:
                release = 6;break;
            case 7:
                release = 7;break;
            default:
                release = playSource;
                break;
        }

        reportItem.put("play_source", Integer.toString(release));
        TVKLog.info(TAG, "reportvv,播放类型(1：在线,2:离线)="+release);
        if (!TextUtils.isEmpty(getVid())) {
            reportItem.put("vid", getVid());
        }
        // cdnId and vodType are sent only when positive, so 0 means unset.
        if (cdnId > 0){
            reportItem.put("cdnid", Integer.toString(cdnId));
        }

        if (vodType > 0){
            reportItem.put("vod_type", Integer.toString(vodType));
        }
        if(!TextUtils.isEmpty(album))
        {
            reportItem.put("ablum", album);
        }

        reportItem.put("report_type", Integer.toString(reportType));
        reportItem.put("getvinfo_errcode", Integer.toString(errorCode));
        reportItem.put("ad_report_status", Integer.toString(adStatus));
        reportItem.put("play_status", Integer.toString(playStatus));
        // The boolean is sent as 1 or 0.
        reportItem.put("is_vip", String.valueOf(isVip()?1:0));
        reportItem.put("player_type", Integer.toString(playerType));

        reportItem.put("serial_number", Integer.toString(serialId));
        reportItem.put("net_type", Integer.toString(netType));

        reportItem.put("use_dlna", useDlna);
        reportItem.put("hot_play_flag", Integer.toString(hotPlayFlag));
        reportItem.put("cmd", Integer.toString(13));

        TVKLog.info(TAG, "boss_cmd_vv,reportVV begin");

        try {
            ExecutorUtils.executor.execute(new Runnable()
            {
                public void run()
                {
                    // Network availability is checked on the worker thread at send time; net_ok is
                    // 1 when the network is available and 2 otherwise.
                    boolean bNetOk = DeviceInfoUtils.isNetworkAvailable(context);
                    try {
                        reportItem.put("net_ok", String.valueOf(bNetOk? 1:2));
                        fillCommonParams(reportItem);
                        BossReporter.trackCustomEvent(context, "boss_cmd_vv", reportItem.getParams(),ReportConfig.getInstance());
                        TVKLog.info(TAG, "boss_cmd_vv,reportVV after, success");

                    } catch(Exception e) {
                        TVKLog.error(TAG, e);
                    }
                }
            });
        }catch (Throwable throwable ){
            TVKLog.error(TAG, throwable);
        }

    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    /**
     * Copies playback details from the server video info; null input is ignored. When the play URL
     * contains an XML prolog, the first entry of getUrls() is used instead, and setPlayUrl keeps
     * the old URL if that entry is empty.
     */
    public void applyVideoInfo(TVKVideoInfo videoInfo){
        if(null == videoInfo){
            return;
        }
        setVodType(videoInfo.getVodType());
        setCdnId(videoInfo.getCdnId());
        if(videoInfo.getPlayUrl() != null && videoInfo.getPlayUrl().contains("<?xml")) {
            setPlayUrl(videoInfo.getUrls()[0]);
        }else {
            setPlayUrl(videoInfo.getPlayUrl());
        }
        setEncryption(videoInfo.getEncryption());
        setDrm(videoInfo.getDrm());

    }


    /**
     * Declared last but initialized at construction; fillCommonParams reads it through
     * isAdUseProxy.
     */
    private boolean adUseProxy = false;
}
