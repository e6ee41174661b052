/*
 * Holds the ad SDK's runtime settings as a lazily built singleton: built-in defaults, overlaid by
 * values cached in a private SharedPreferences file, refreshed from a remote XML document.
 * update() decides on the caller's thread whether the cache has expired, then fetches the XML on a
 * new thread. It stages every node into one preferences editor and commits only if the required
 * nodes are present. updateSp() then re-reads the preferences into the in-memory fields that the
 * getters return. The same fields are written by that worker thread and read by callers without
 * locking.
 */
package com.tencent.ads.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.tencent.ads.mma.api.Countly;
import com.tencent.ads.network.InternetService;
import com.tencent.ads.utility.AdSetting;
import com.tencent.ads.utility.SLog;
import com.tencent.ads.utility.SystemUtil;
import com.tencent.ads.utility.Utils;
import com.tencent.ads.utility.XmlParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.w3c.dom.Document;

/**
 * Each setting lives in three places that must stay in step: a DEFAULT_ string, a constructor
 * value and a preferences key read back in updateSp(). A new setting needs all three plus a line
 * in updateSharedPreferences().
 */
public class AdConfig {

    private static final String TAG = "AdConfig";
    /**
     * Name of the private SharedPreferences file that keeps downloaded values across process
     * restarts.
     */
    private static final String AdConfiguration = "ads.service.AdConfiguration";

    private static final String PARAM_MMACONFIG = "mmaconfig";
    private static final String PARAM_UPDATEURL = "updateurl";
    private static final String PARAM_SECCLICK = "secclick";
    private static final String PARAM_OPEN_AD = "ad";
    private static final String PARAM_OPEN_CLICK = "click";
    private static final String PARAM_OPEN_CACHE = "cache";
    private static final String PARAM_OPEN_SKIP = "skip";
    private static final String PARAM_SKIP_AD_TEXT = "skipAdText";
    private static final String PARAM_VID_PLAY_INTERVAL = "vidPlayInterval";
    private static final String PARAM_LIVE_VID_PLAY_INTERVAL = "liveVidPlayInterval";
    private static final String PARAM_MEDIA_URL = "mediahls";
    private static final String PARAM_ADID_URL = "adid";
    private static final String PARAM_OID_URL = "oid";
    private static final String PARAM_FREQ_URL = "freqUrl";
    private static final String PARAM_REPORT_RATE = "report";
    private static final String PARAM_CLICK_SHOWTIME = "showtime";
    private static final String PARAM_FREQUENCY = "frequency";
    private static final String PARAM_FULLSCREEN = "fullsreen";
    private static final String PARAM_MONITOR_URL = "log";
    private static final String PARAM_CONFIG_URL = "config";
    private static final String PARAM_EXCEPTION_URL = "exceptionurl";
    private static final String PARAM_USEMMA = "usemma";
    private static final String PARAM_USEWEBP = "usewebp";
    private static final String PARAM_USEDOWNLOADERSDK = "usedownloaderSDK";
    private static final String PARAM_FEATURE_LIST = "featurelist";
    private static final String PARAM_ALL_NETWORK_AD = "allNetworkAd";
    private static final String PARAM_ADAPTOR = "enableLviewAdaptor";
    private static final String PARAM_FEEDBACK = "feedback";
    private static final String PARAM_DURATION = "duration";
    private static final String PARAM_EXPIREDTIME = "expiredtime";
    private static final String PARAM_COOKIE = "cookie";
    private static final String PARAM_VERSION = "version";
    private static final String PARAM_SOID = "";
    private static final String PARAM_TEMPLATE = "template";
    private static final String PARAM_HLS = "hls";
    private static final String PARAM_TIMESTAMP_URL = "timestamp";
    private static final String PARAM_PERTIMEOUT = "pertimeout";
    private static final String PARAM_TOTALTIMEOUT = "totaltimeout";
    private static final String PARAM_UPDATE_TIME = "updateTime";
    private static final String PARAM_AD_PLAY_TIME = "adplayTime";
    private static final String PARAM_TESTUSER = "testuser";

    private static final String PARAM_USE_LANDING_ACTIVITY = "useLandingActivity";

    private static final String PARAM_TRUEVIEW_ALLOWED = "trueViewAllowed";
    private static final String PARAM_TRUEVIEW_SKIP_POS = "trueViewSkipPos";
    private static final String PARAM_TRUEVIEW_THRESHOLD = "trueViewThreshold";

    // default config
    private static String QQ_DOMAIN = ".adsvc.example";
    private static String L_QQ_DOMAIN = ".l.adsvc.example";
    private static String VIDEO_QQ_DOMAIN = ".video.adsvc.example";
    /**
     * T_DOMAIN is built here from the original L_QQ_DOMAIN, so the static block below must replace
     * it explicitly when it switches domains.
     */
    private static String T_DOMAIN = "http://t" + L_QQ_DOMAIN;
    static {
        // TV builds may serve from a client-specific domain
        String domain = AdSetting.CLIENT_DOMAIN;
        if (AdSetting.getApp() == AdSetting.APP.TV && !TextUtils.isEmpty(domain)) {
            if (!domain.startsWith(".")) {
                domain = "." + domain;
            }
            QQ_DOMAIN = ".play" + domain;
            L_QQ_DOMAIN = ".l" + domain;
            VIDEO_QQ_DOMAIN = ".play" + domain;

            T_DOMAIN = "http://t-l" + QQ_DOMAIN;
        }
    }
    /**
     * These finals concatenate non-final statics, so they are not compile-time constants. They are
     * computed in textual order during class initialisation, after the static block above. Moving
     * them above that block would freeze them to the default domains.
     */
    private static final String LIVES_DOMAIN = "http://lives" + L_QQ_DOMAIN;
    private static final String LIVEP_DOMAIN = "http://livep" + L_QQ_DOMAIN;
    private static final String DP3_DOMAIN = "http://dp3" + QQ_DOMAIN;
    private static final String VV_DOMAIN = "http://vv" + VIDEO_QQ_DOMAIN;
    private static final String AID_DOMAIN = "http://aid" + VIDEO_QQ_DOMAIN;

    /**
     * Every DEFAULT_ URL derives from the domain prefixes above, so on TV builds all default
     * endpoints follow the client domain. Stored or downloaded values still replace them.
     */
    private static final String DEFAULT_EXCEPTION_URL = DP3_DOMAIN + "/exception/";
    private static final String DEFAULT_MONITOR_URL = DP3_DOMAIN + "/qqvideo/?";
    private static final String DEFAULT_CONFIG_URL = DP3_DOMAIN + "/dynamic/?"
            + "get_type=videosdk&platform=android";
    private static final String DEFAULT_FEEDBACK = DP3_DOMAIN + "/confstat/?setconf=videosdk";
    private static final String DEFAULT_UPDATEURL = DP3_DOMAIN + "/dynamic/?";
    private static final String DEFAULT_MMACONFIG = DP3_DOMAIN
            + "/dynamic/?get_type=videosdk&platform=android_static_mma";
    private static final String DEFAULT_OID_URL = LIVES_DOMAIN + "/livemsg?";
    private static final String DEFAULT_FREQ_URL = LIVEP_DOMAIN + "/livemsg?o=169";
    private static final String DEFAULT_TEMPLATE = "http://b.adstatic.example/";

    private static final String DEFAULT_SECCLICK = T_DOMAIN + "/?t=s";
    private static final String DEFAULT_MEDIA_URL = VV_DOMAIN + "/getvmind?";
    private static final String DEFAULT_ADID_URL = AID_DOMAIN + "/fcgi-bin/aid?";
    private static final String DEFAULT_OPEN_AD = "true";
    private static final String DEFAULT_OPEN_CLICK = "true";
    private static final String DEFAULT_OPEN_CACHE = "false";
    private static final String DEFAULT_OPEN_SKIP = "true";
    private static final String DEFAULT_SKIP_AD_TEXT = "";
    /**
     * Defaults are kept as strings because every setting is stored as a string preference.
     * updateSp() passes them as the getString fallbacks and then parses them.
     */
    private static final String DEFAULT_VID_PLAY_INTERVAL = "600";
    private static final String DEFAULT_CLICK_SHOWTIME = "1";
    private static final String DEFAULT_REPORT_RATE = "100";
    private static final String DEFAULT_FREQUENCY = "0";
    private static final String DEFAULT_FULLSCREEN = "false";
    private static final String DEFAULT_DURATION = "180";
    private static final String DEFAULT_EXPIREDTIME = "7200";
    private static final String DEFAULT_VERSION = "";
    private static final String DEFAULT_TOTALTIMEOUT = "3";
    private static final String DEFAULT_PERTIMEOUT = "1.0";
    private static final String DEFAULT_TESTUSER = "false";

    /**
     * The three TrueView defaults are typed values and are turned into strings with String.valueOf
     * before being used as preference fallbacks.
     */
    private static final boolean DEFAULT_TRUEVIEW_ALLOWED = false;
    private static final int DEFAULT_TRUEVIEW_SKIP_POS = 5;
    private static final int DEFAULT_TRUEVIEW_THRESHOLD = 180;

    /**
     * Singleton created by getInstance(). It is never replaced, so all callers share one set of
     * fields.
     */
    private static AdConfig mAdConfig;
    /**
     * Assigned in init() and used by every later read and write, so no method that touches
     * preferences may run before init().
     */
    private SharedPreferences mPreferences;
    /**
     * Milliseconds since the epoch of the last applied download, persisted with the downloaded
     * values. A value of 0 makes the first update() always fetch.
     */
    private long lastUpdateTime;
    private long lastAdPlayTime;
    /**
     * pvType and the three impression fields are set only by the constructor. Nothing in this
     * class reads them from preferences or changes them afterwards.
     */
    private int pvType;
    private int impressionCount;
    private int impressionRatio;
    private int impressionUnit;
    private int vidPlayInterval;
    private int liveVidPlayInterval;
    private boolean isOpenAd;
    private boolean isOpenClick;
    private boolean isOpenCache;
    private boolean isOpenSkip;
    private boolean isUseWebp;
    private String skipAdText;
    private int clickShowTime;
    private int reportRate;
    private int frequency;
    private boolean useLandingActivty;
    private int adaptor;
    private String adidUrl;
    private String oidUrl;
    private String mediaUrl;
    private String monitorUrl;
    private String configUrl;
    private String exceptionUrl;
    private String freqUrl;
    private String templateUrl;
    private String mmaConfig;
    private boolean isUseMma;
    private boolean isAllNetworkAd;
    private String feedback;
    private String updateUrl;
    private int duration;
    private boolean fullscreen;
    private String secclick;
    private boolean testuser;
    private int expiredtime;
    private String version;
    private String soid;
    private float pertimeout;
    private int totaltimeout;

    private boolean isTrueViewAllowed;
    private int trueViewSkipPos;
    private int trueViewThreshold;

    /**
     * Seeds every field with a built-in value. updateSp() keeps these values whenever a stored
     * string is not numeric.
     */
    private AdConfig() {
        pvType = 0;
        impressionCount = 10;
        impressionRatio = 50;
        impressionUnit = 100;
        vidPlayInterval = 600;
        liveVidPlayInterval = 600;
        isOpenAd = true;
        isOpenClick = true;
        isOpenCache = false;
        isOpenSkip = true;
        isUseWebp = true;
        skipAdText = "";
        clickShowTime = 1;
        reportRate = 100;
        frequency = 0;
        useLandingActivty = true;
        adaptor = 1;
        adidUrl = DEFAULT_ADID_URL;
        oidUrl = DEFAULT_OID_URL;
        mediaUrl = DEFAULT_MEDIA_URL;
        monitorUrl = DEFAULT_MONITOR_URL;
        configUrl = DEFAULT_CONFIG_URL;
        exceptionUrl = DEFAULT_EXCEPTION_URL;
        freqUrl = DEFAULT_FREQ_URL;
        templateUrl = DEFAULT_TEMPLATE;
        mmaConfig = DEFAULT_MMACONFIG;
        isUseMma = true;
        isAllNetworkAd = false;
        feedback = DEFAULT_FEEDBACK;
        updateUrl = DEFAULT_UPDATEURL;
        duration = 180;
        fullscreen = false;
        secclick = DEFAULT_SECCLICK;
        testuser = false;
        expiredtime = 7200;
        version = "";
        soid = "";
        pertimeout = 1.0F;
        totaltimeout = 3;
        isTrueViewAllowed = false;
        trueViewSkipPos = 5;
        trueViewThreshold = 180;
    }

    /**
     * The method is synchronized so concurrent first calls build and initialise only one instance.
     * init() runs before the instance is returned.
     */
    public static synchronized AdConfig getInstance() {
        if (mAdConfig == null) {
            mAdConfig = new AdConfig();
            mAdConfig.init();
        }

        return mAdConfig;
    }

    // Required nodes throw when missing so that a partial config is rejected
    private String getNodeTextValue(Document doc, String xPath) {
        // For the three required paths a missing node becomes a NullPointerException. The catch in
        // updateSharedPreferences turns it into discarding the whole staged edit. Any other
        // missing node returns null.
        String value = XmlParser.getNodeTextValue(doc, xPath);
        if (("/root/config/expiredtime".equals(xPath)
                || "/root/controller/ad".equals(xPath)
                || "/root/server/config".equals(xPath))
                && value == null)
            throw new NullPointerException(xPath + " is null");
        return value;
    }

    /**
     * Utils.CONTEXT must already be set, because getSharedPreferences is called on it; otherwise
     * the first getInstance() throws.
     */
    private void init() {
        Context context = Utils.CONTEXT;
        // This early TV assignment is overwritten moments later by updateSp(), which re-derives
        // isAllNetworkAd with a TV-specific default of "true".
        if (AdSetting.getApp() == AdSetting.APP.TV) {
            isAllNetworkAd = true;
        }

        mPreferences = context.getSharedPreferences(AdConfiguration, Context.MODE_PRIVATE);
        updateSp();
    }

    /**
     * Starts the Countly measurement library with the current mmaConfig only when the caller
     * allows it and a config string exists. Any failure is reported by ping instead of reaching
     * the update thread.
     */
    private void updateMma(boolean mmaParam) {
        String config = mmaConfig;
        if (mmaParam && !TextUtils.isEmpty(config)) {
            try {
                Countly.sharedInstance().init(Utils.CONTEXT, config);
            } catch (Throwable e) {
                AdPing.doExcptionPing(e, "update mma");
            }
        }
    }

    /**
     * Writes one string key synchronously through commit(), so the value is on disk before the
     * setter returns.
     */
    private void updateSingleRecord(String key, String value) {
        SharedPreferences.Editor prefEditor = mPreferences.edit();
        prefEditor.putString(key, value);
        prefEditor.commit();
    }

    /**
     * Copies the preferences into the fields. init() calls it, and so does every successful
     * download. Keys that are absent, including those removed by a null download value, fall back
     * to the DEFAULT_ strings.
     */
    private void updateSp() {
        // These locals shadow fields of the same name, which is why the assignments further down
        // go through this.
        String vidPlayInterval = mPreferences.getString(PARAM_VID_PLAY_INTERVAL,
                DEFAULT_VID_PLAY_INTERVAL);
        String liveVidPlayInterval = mPreferences.getString(PARAM_LIVE_VID_PLAY_INTERVAL,
                DEFAULT_VID_PLAY_INTERVAL);
        String openAd = mPreferences.getString(PARAM_OPEN_AD, DEFAULT_OPEN_AD);
        String openClick = mPreferences.getString(PARAM_OPEN_CLICK, DEFAULT_OPEN_CLICK);
        String openCache = mPreferences.getString(PARAM_OPEN_CACHE, DEFAULT_OPEN_CACHE);
        String openSkip = mPreferences.getString(PARAM_OPEN_SKIP, DEFAULT_OPEN_SKIP);
        String ctimeout = mPreferences.getString(PARAM_CLICK_SHOWTIME, DEFAULT_CLICK_SHOWTIME);
        String reportRate = mPreferences.getString(PARAM_REPORT_RATE, DEFAULT_REPORT_RATE);
        String interval = mPreferences.getString(PARAM_FREQUENCY, DEFAULT_FREQUENCY);
        String duration = mPreferences.getString(PARAM_DURATION, DEFAULT_DURATION);
        String expiredtime = mPreferences.getString(PARAM_EXPIREDTIME, DEFAULT_EXPIREDTIME);
        String totaltimeout = mPreferences.getString(PARAM_TOTALTIMEOUT, DEFAULT_TOTALTIMEOUT);
        String pertimeout = mPreferences.getString(PARAM_PERTIMEOUT, DEFAULT_PERTIMEOUT);

        skipAdText = mPreferences.getString(PARAM_SKIP_AD_TEXT, DEFAULT_SKIP_AD_TEXT);
        adidUrl = mPreferences.getString(PARAM_ADID_URL, DEFAULT_ADID_URL);
        oidUrl = mPreferences.getString(PARAM_OID_URL, DEFAULT_OID_URL);
        mediaUrl = mPreferences.getString(PARAM_MEDIA_URL, DEFAULT_MEDIA_URL);
        monitorUrl = mPreferences.getString(PARAM_MONITOR_URL, DEFAULT_MONITOR_URL);
        configUrl = mPreferences.getString(PARAM_CONFIG_URL, DEFAULT_CONFIG_URL);
        freqUrl = mPreferences.getString(PARAM_FREQ_URL, DEFAULT_FREQ_URL);
        mmaConfig = mPreferences.getString(PARAM_MMACONFIG, DEFAULT_MMACONFIG);
        exceptionUrl = mPreferences.getString(PARAM_EXCEPTION_URL, DEFAULT_EXCEPTION_URL);
        lastUpdateTime = mPreferences.getLong(PARAM_UPDATE_TIME, 0L);
        lastAdPlayTime = mPreferences.getLong(PARAM_AD_PLAY_TIME, 0L);
        // A non-numeric stored adaptor leaves the previous field value in place: 1 from the
        // constructor, or the last good value on later calls.
        String adaptor = mPreferences.getString(PARAM_ADAPTOR, "1");
        if (Utils.isNumeric(adaptor))
            this.adaptor = Integer.parseInt(adaptor);

        // The usemma, usewebp and landing-activity flags are true only for a case-insensitive
        // "true". Any other text, such as "1", turns them off.
        String usemma = mPreferences.getString(PARAM_USEMMA, "true");
        isUseMma = "true".equalsIgnoreCase(usemma);
        String usewebp = mPreferences.getString(PARAM_USEWEBP, "true");
        isUseWebp = "true".equalsIgnoreCase(usewebp);
        // Unlike the flags above, isAllNetworkAd uses a case-sensitive equals, so a stored "TRUE"
        // yields false.
        String allNetworkAd = mPreferences.getString(PARAM_ALL_NETWORK_AD,
                AdSetting.getApp() == AdSetting.APP.TV ? "true" : DEFAULT_ALL_NETWORK_AD);
        isAllNetworkAd = "true".equals(allNetworkAd);
        String useLandingActivity = mPreferences.getString(PARAM_USE_LANDING_ACTIVITY, "true");
        useLandingActivty = "true".equalsIgnoreCase(useLandingActivity);

        // 默认打开
        isOpenSkip = true;
        // The four switches are reset to true on every pass, so a switch turns off only when its
        // stored string is exactly "false". With the default "false" for cache, isOpenCache ends
        // up false unless a different value was stored.
        isOpenCache = true;
        isOpenClick = true;
        isOpenAd = true;

        // Each numeric setting is parsed only when Utils.isNumeric accepts it. Otherwise the field
        // keeps its current value rather than taking the default. For example, a stored "abc" for
        // duration leaves duration at 180 on first load.
        if (Utils.isNumeric(vidPlayInterval)) {
            this.vidPlayInterval = Integer.parseInt(vidPlayInterval);
        }
        if (Utils.isNumeric(liveVidPlayInterval)) {
            this.liveVidPlayInterval = Integer.parseInt(liveVidPlayInterval);
        }
        if (openAd.equals("false")) {
            this.isOpenAd = false;
        }
        if (openClick.equals("false")) {
            this.isOpenClick = false;
        }
        if (openCache.equals("false")) {
            this.isOpenCache = false;
        }
        if (openSkip.equals("false")) {
            this.isOpenSkip = false;
        }
        if (Utils.isNumeric(ctimeout)) {
            clickShowTime = Integer.parseInt(ctimeout);
        }
        if (Utils.isNumeric(reportRate)) {
            this.reportRate = Integer.parseInt(reportRate);
        }
        if (Utils.isNumeric(interval)) {
            this.frequency = Integer.parseInt(interval);
        }
        if (Utils.isNumeric(duration)) {
            this.duration = Integer.parseInt(duration);
        }
        if (Utils.isNumeric(expiredtime)) {
            this.expiredtime = Integer.parseInt(expiredtime);
        }
        if (Utils.isNumeric(totaltimeout)) {
            this.totaltimeout = Integer.parseInt(totaltimeout);
        }

        // pertimeout may be fractional, such as "1.0", so it is parsed as a float. A malformed
        // value falls back to 1.0 instead of keeping the previous value.
        try {
            this.pertimeout = Float.parseFloat(pertimeout);
        } catch (NumberFormatException e) {
            this.pertimeout = Float.parseFloat(DEFAULT_PERTIMEOUT);
        }

        // This is the reverse of the flags above: fullscreen and testuser are off only for the
        // exact string "false", so any other stored text turns them on.
        if (mPreferences.getString(PARAM_FULLSCREEN, DEFAULT_FULLSCREEN).equals("false")) {
            fullscreen = false;
        } else {
            fullscreen = true;
        }

        if (mPreferences.getString(PARAM_TESTUSER, DEFAULT_TESTUSER).equals("false")) {
            testuser = false;
        } else {
            testuser = true;
        }

        // These URL strings are taken as stored, without validation. Only updateurl is checked,
        // and that happens when it is downloaded.
        this.feedback = mPreferences.getString(PARAM_FEEDBACK, DEFAULT_FEEDBACK);
        this.updateUrl = mPreferences.getString(PARAM_UPDATEURL, DEFAULT_UPDATEURL);
        this.secclick = mPreferences.getString(PARAM_SECCLICK, DEFAULT_SECCLICK);
        this.version = mPreferences.getString(PARAM_VERSION, DEFAULT_VERSION);
        this.templateUrl = mPreferences.getString(PARAM_TEMPLATE, DEFAULT_TEMPLATE);

        String trueViewAllowed = mPreferences.getString(PARAM_TRUEVIEW_ALLOWED, String.valueOf(DEFAULT_TRUEVIEW_ALLOWED));
        String trueViewSkipPos = mPreferences.getString(PARAM_TRUEVIEW_SKIP_POS, String.valueOf(DEFAULT_TRUEVIEW_SKIP_POS));
        String trueViewThreshold = mPreferences.getString(PARAM_TRUEVIEW_THRESHOLD, String.valueOf(DEFAULT_TRUEVIEW_THRESHOLD));

        // TrueView permission needs a case-insensitive "true". The skip position and threshold
        // keep 5 and 180 unless the stored text is numeric.
        this.isTrueViewAllowed = "true".equalsIgnoreCase(trueViewAllowed);

        if (Utils.isNumeric(trueViewSkipPos)) {
            this.trueViewSkipPos = Integer.parseInt(trueViewSkipPos);
        }

        if (Utils.isNumeric(trueViewThreshold)) {
            this.trueViewThreshold = Integer.parseInt(trueViewThreshold);
        }
    }

    public int getAdaptor() {
        return adaptor;
    }

    public String getAdidUrl() {
        return adidUrl;
    }

    public int getClickShowTime() {
        return clickShowTime;
    }

    public String getConfigUrl() {
        return configUrl;
    }

    /**
     * Read straight from preferences on every call rather than cached in a field, so a setCookie
     * on any thread is seen immediately.
     */
    public String getCookie() {
        return mPreferences.getString(PARAM_COOKIE, "");
    }

    public int getDuration() {
        return duration;
    }

    public String getExceptionUrl() {
        return exceptionUrl;
    }

    public int getExpiredTime() {
        return expiredtime;
    }

    public String getFeedBack() {
        return feedback;
    }

    public String getFreqUrl() {
        return freqUrl;
    }

    public int getFrequency() {
        return frequency;
    }

    public int getImpressionCount() {
        return impressionCount;
    }

    public int getImpressionRatio() {
        return impressionRatio;
    }

    public int getImpressionUnit() {
        return impressionUnit;
    }

    public long getLastAdPlayTime() {
        return lastAdPlayTime;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public int getLiveVidPlayInterval() {
        return liveVidPlayInterval;
    }

    /**
     * Returns the constant domain, not a downloaded value, so downloads never change it.
     */
    public String getLivepDomain() {
        return LIVEP_DOMAIN;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public String getMmaConfig() {
        return mmaConfig;
    }

    public String getMonitorUrl() {
        return monitorUrl;
    }

    public String getOidUrl() {
        return oidUrl;
    }

    public float getPerTimeout() {
        return pertimeout;
    }

    public int getPvType() {
        return pvType;
    }

    public int getReportRate() {
        return reportRate;
    }

    public String getSecClick() {
        return secclick;
    }

    public String getSkipAdText() {
        return skipAdText;
    }

    /**
     * soid is persisted by setSoid but never read back in updateSp(), so after a restart this
     * returns "" until setSoid is called again.
     */
    public String getSoid() {
        return soid;
    }

    public String getTemplateUrl() {
        return templateUrl;
    }

    public int getTotalTimeout() {
        return totaltimeout;
    }

    public int getTrueViewSkipPos() {
        return trueViewSkipPos;
    }

    public int getTrueViewThreshold() {
        return trueViewThreshold;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public String getVersion() {
        return version;
    }

    public int getVidPlayInterval() {
        return vidPlayInterval;
    }

    public boolean isAllNetworkAd() {
        return isAllNetworkAd;
    }

    public boolean isFullScreen() {
        return fullscreen;
    }

    public boolean isOpenAd() {
        return isOpenAd;
    }

    public boolean isOpenCache() {
        return isOpenCache;
    }

    public boolean isOpenClick() {
        return isOpenClick;
    }

    public boolean isOpenSkip() {
        return isOpenSkip;
    }

    public boolean isTestUser() {
        return testuser;
    }

    public boolean isTrueViewAllowed() {
        return isTrueViewAllowed;
    }

    public boolean isUseMma() {
        return isUseMma;
    }

    public boolean isUseWebp() {
        return isUseWebp;
    }

    /**
     * Only preferences are written; there is no cookie field to keep in step, because getCookie
     * reads the preferences each time.
     */
    public void setCookie(String cookie) {
        SharedPreferences.Editor prefEditor = mPreferences.edit();
        prefEditor.putString(PARAM_COOKIE, cookie);
        prefEditor.commit();
    }

    /**
     * The field is updated first, so getSoid and the feedback ping in updateSharedPreferences see
     * the new value at once.
     */
    public void setSoid(String soid) {
        this.soid = soid;
        updateSingleRecord(PARAM_SOID, soid);
    }

    /**
     * The field and the stored copy are both updated. updateSp() reads the version back, so the
     * value survives a restart until a later download call re-runs updateSp().
     */
    public void setVersion(String version) {
        this.version = version;
        updateSingleRecord(PARAM_VERSION, version);
    }

    /**
     * A plain update fetches only when the cache has expired, and starts the measurement library
     * only after a fetch.
     */
    public void update() {
        update(false);
    }

    /**
     * Both the field and the preference are set to the current time, so readers in this process
     * and after a restart agree.
     */
    public void updateLastAdPlayTime() {
        lastAdPlayTime = System.currentTimeMillis();
        SharedPreferences.Editor prefEditor = mPreferences.edit();
        prefEditor.putLong(PARAM_AD_PLAY_TIME, lastAdPlayTime);
        prefEditor.commit();
    }

    /**
     * Applies a parsed config document. All values go into one editor, so they are committed
     * together or not at all.
     */
    public void updateSharedPreferences(Document document) {
        // putString with a null value removes that key when committed, so an optional node missing
        // from the document makes updateSp() use its default.
        SharedPreferences.Editor prefEditor = mPreferences.edit();
        try {
            prefEditor.putString(PARAM_EXPIREDTIME,
                    getNodeTextValue(document, "/root/config/expiredtime"));
            // updateurl is written only when it is a valid URL. Otherwise the previously stored
            // update URL is kept rather than removed, so a bad document cannot cut off future
            // refreshes.
            String xpString = getNodeTextValue(document, "/root/config/updateurl");
            if (URLUtil.isValidUrl(xpString))
                prefEditor.putString(PARAM_UPDATEURL, xpString);
            prefEditor.putString(PARAM_FEEDBACK,
                    getNodeTextValue(document, "/root/config/feedback"));
            prefEditor.putString(PARAM_MMACONFIG,
                    getNodeTextValue(document, "/root/config/mmaconfig"));
            prefEditor.putString(PARAM_VID_PLAY_INTERVAL,
                    getNodeTextValue(document, "/root/controller/vidPlayInterval"));
            prefEditor.putString(PARAM_LIVE_VID_PLAY_INTERVAL,
                    getNodeTextValue(document, "/root/controller/liveVidPlayInterval"));
            // "/root/controller/ad" is one of the three required nodes. Without it,
            // getNodeTextValue throws and none of the staged keys, including those staged before
            // it, are committed.
            prefEditor.putString(PARAM_OPEN_AD, getNodeTextValue(document, "/root/controller/ad"));
            prefEditor.putString(PARAM_USE_LANDING_ACTIVITY, getNodeTextValue(document, "/root/controller/useLandingActivity"));
            prefEditor.putString(PARAM_OPEN_CLICK,
                    getNodeTextValue(document, "/root/controller/click"));
            prefEditor.putString(PARAM_OPEN_SKIP,
                    getNodeTextValue(document, "/root/controller/skip"));
            prefEditor.putString(PARAM_SKIP_AD_TEXT,
                    getNodeTextValue(document, "/root/controller/skipAdText"));
            prefEditor.putString(PARAM_OPEN_CACHE,
                    getNodeTextValue(document, "/root/controller/cache"));
            prefEditor.putString(PARAM_REPORT_RATE,
                    getNodeTextValue(document, "/root/controller/report"));
            prefEditor.putString(PARAM_CLICK_SHOWTIME,
                    getNodeTextValue(document, "/root/controller/showtime"));
            prefEditor.putString(PARAM_FREQUENCY,
                    getNodeTextValue(document, "/root/controller/frequency"));
            prefEditor.putString(PARAM_ADAPTOR,
                    getNodeTextValue(document, "/root/controller/enableLviewAdaptor"));
            prefEditor.putString(PARAM_FULLSCREEN,
                    getNodeTextValue(document, "/root/controller/fullsreen"));
            prefEditor.putString(PARAM_TESTUSER,
                    getNodeTextValue(document, "/root/controller/testuser"));
            prefEditor.putString(PARAM_PERTIMEOUT,
                    getNodeTextValue(document, "/root/controller/pertimeout"));
            prefEditor.putString(PARAM_TOTALTIMEOUT,
                    getNodeTextValue(document, "/root/controller/totaltimeout"));
            prefEditor.putString(PARAM_DURATION,
                    getNodeTextValue(document, "/root/controller/duration"));
            prefEditor.putString(PARAM_USEMMA,
                    getNodeTextValue(document, "/root/controller/usemma"));
            prefEditor.putString(PARAM_USEWEBP,
                    getNodeTextValue(document, "/root/controller/usewebp"));
            prefEditor.putString(PARAM_FEATURE_LIST,
                    getNodeTextValue(document, "/root/controller/featurelist"));
            prefEditor.putString(PARAM_USEDOWNLOADERSDK,
                    getNodeTextValue(document, "/root/controller/usedownloderSDK"));
            prefEditor.putString(PARAM_ALL_NETWORK_AD,
                    getNodeTextValue(document, "/root/controller/allNetworkAd"));
            prefEditor.putString(PARAM_TIMESTAMP_URL,
                    getNodeTextValue(document, "/root/server/timestamp"));
            prefEditor.putString(PARAM_MEDIA_URL,
                    getNodeTextValue(document, "/root/server/mediahls"));
            prefEditor.putString(PARAM_ADID_URL, getNodeTextValue(document, "/root/server/adid"));
            prefEditor.putString(PARAM_OID_URL, getNodeTextValue(document, "/root/server/oid"));
            prefEditor.putString(PARAM_EXCEPTION_URL,
                    getNodeTextValue(document, "/root/server/exceptionurl"));
            prefEditor.putString(PARAM_MONITOR_URL,
                    getNodeTextValue(document, "/root/server/log"));
            prefEditor.putString(PARAM_FREQ_URL,
                    getNodeTextValue(document, "/root/server/frequency"));
            prefEditor.putString(PARAM_HLS,
                    getNodeTextValue(document, "/root/server/hls"));
            prefEditor.putString(PARAM_SECCLICK,
                    getNodeTextValue(document, "/root/server/secclick"));
            prefEditor.putString(PARAM_TEMPLATE,
                    getNodeTextValue(document, "/root/server/template"));
            // The refresh time is staged with the other values, so a rejected document does not
            // reset the expiry clock and the next update() tries again.
            prefEditor.putLong(PARAM_UPDATE_TIME, System.currentTimeMillis());

            prefEditor.putString(PARAM_TRUEVIEW_ALLOWED,
                    getNodeTextValue(document, "/root/controller/trueViewAllowed"));
            prefEditor.putString(PARAM_TRUEVIEW_SKIP_POS,
                    getNodeTextValue(document, "/root/controller/trueViewSkipPos"));
            prefEditor.putString(PARAM_TRUEVIEW_THRESHOLD,
                    getNodeTextValue(document, "/root/controller/trueViewThreshold"));
        } catch (Exception e) {
            // Any exception, including a missing required node, abandons the editor uncommitted
            // and sends a feedback ping with the current soid. The old configuration stays in
            // force.
            SLog.d(TAG, "updateSharedPreferences throws Exception: " + e.getMessage());
            AdPing.doFeedbackPing(soid, 402);
            return;
        }
        // The commit must come before updateSp(), because updateSp() reads the new values back
        // from preferences.
        prefEditor.commit();
        updateSp();
    }

    public boolean useLandingActivity() {
        return useLandingActivty;
    }

    public void update(boolean changeChid) {
        update(changeChid, false);
    }

    /**
     * changeChid forces a fetch even while the cache is fresh. mmaParam allows the measurement
     * library to be started when no fetch happens.
     */
    public void update(final boolean changeChid, final boolean mmaParam) {
        // The measurement library may run if the caller asks for it or the app-level config
        // enables it. On the fetch path the downloaded usemma flag must also allow it.
        final boolean useMma = mmaParam || AppAdConfig.getInstance().isUseMma();
        // The cache expires once the time since lastUpdateTime reaches expiredtime seconds
        // converted to milliseconds. With the default 7200 the limit is 7,200,000 ms, which is two
        // hours. Because lastUpdateTime starts at 0, the first call on a fresh install always
        // fetches.
        final boolean updateFlag = (System.currentTimeMillis() - getLastUpdateTime()) >= (getExpiredTime() * 1000)
                || changeChid;
        try {
            // Every call starts its own thread, so overlapping calls can fetch and apply documents
            // concurrently.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    // updateFlag and the MMA choices were captured before the thread started.
                    // Later changes to lastUpdateTime do not affect a thread that is already
                    // queued.
                    if (updateFlag) {
                        Map<String, Object> params = new HashMap<String, Object>();
                        params.put("data", Utils.getUserData());
                        params.put("openudid", SystemUtil.getOpenUdid());
                        params.put("appversion", SystemUtil.getAppVersionCode());
                        params.put("pf", SystemUtil.getPf());
                        params.put("chid", AdSetting.getChid());
                        params.put("sdktype", "1");
                        params.put("get_type", "sdkconfig");
                        try {
                            JSONObject param = new JSONObject(params);
                            // The request body is the JSON form of the parameter map, posted to
                            // the current updateUrl, which a previous download may have replaced.
                            // A null document leaves all settings untouched.
                            Document doc = InternetService.getXmlConfig(updateUrl, param.toString());
                            if (doc != null) {
                                updateSharedPreferences(doc);
                            }
                        } catch (Throwable e) {
                            AdPing.doExcptionPing(e, "update config");
                        }
                        // This runs even when the fetch failed, using isUseMma as it stands after
                        // any applied update, so mmaConfig may be a freshly downloaded value.
                        updateMma(useMma && isUseMma);
                    } else {
                        // Without a fetch, the measurement library starts only if this caller
                        // passed mmaParam. The app-level flag alone is not enough here.
                        updateMma(useMma && mmaParam);
                    }
                };
            }).start();
        } catch (Throwable e) {
            // Only a failure to create or start the thread reaches this catch. Errors inside run()
            // are reported by the inner handlers.
            AdPing.doExcptionPing(e, "update AdConfig");
        }
    }

    // default config
    private static final String DEFAULT_ALL_NETWORK_AD = "false";

}
