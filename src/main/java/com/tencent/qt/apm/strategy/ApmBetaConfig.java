/*
 * Holds this process's APM switches and thresholds in one lazily created instance. init loads the
 * values a previous run saved in the "android_performance_monitor" preferences and, when reporting
 * is on, starts the FPS, block, activity-timing and traffic monitors with them.
 * requestConfigIfReady later fetches fresh values on a background thread, and saveConfig writes
 * them to the same preferences. Because loadConfig reads only once per instance, the new values
 * take effect on a later launch; only the http3 and onDestroy flags change in memory at once.
 * reportPerformance and reportEvent filter network samples against the loaded values.
 */
package com.tencent.qt.apm.strategy;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import com.tencent.qt.apm.util.HttpPostHelper;
import com.tencent.qt.apm.util.JsonTypeParser;
import com.tencent.qt.apm.util.NonProguard;
import com.tencent.qt.apm.util.PreferenceHelper;

import e.t.s.apm.ApmSdk;
import apm.monitor.ActivityDisplayTimer;
import apm.monitor.ForegroundState;
import apm.monitor.FpsMonitor;
import apm.monitor.FpsMonitor2;
import apm.monitor.TrafficMonitor;
import apm.report.ApmReportManager;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * APM控制台，主要用拉取配置和控制开启哪些阈值项目上报
 * 
 */
public class ApmBetaConfig {
	private static final String TAG = "ApmBetaConfig";

	/**是否检查了当天上报的次数，默认false*/
	private boolean dateChecked = false;
	/**总默认开关，默认false*/
	private boolean canBeReport = false;
	/**是否输出命令，默认false*/
	private boolean developerDebug = false;
	/**记录帧率默认开关，默认false*/
	private boolean openFps = false;
	/**记录流量默认开关，默认false*/
	private boolean openData = false;
	/**记录activity速度默认开关，默认false*/
	private boolean openVCSpeed = false;
	/**activity直播阈值*/
	@SuppressWarnings("unused")
	private boolean openVCLive = false;
	/**上报堆栈信息默认开关，默认false*/
	private boolean openStackUpload = false;
	/** APM卡顿阈值1*/
	private int blockReportPeriod = 100;
	/** APM卡顿阈值2*/
	private int maxReportTimes = 0;
	/** APM卡顿阈值3*/
	private int maxBlockTime = 300;
	/** APM网络耗时*/
	private int maxRequestTime = 30;
	/** APM网络阈值，图片大小*/
	private int maxImageDataLength = 100;
	/**
	 * Launches left before reporting switches itself off; saveConfig writes 3 and readConfig
	 * stores one less on each load.
	 */
	private int validTimes = 3;
	/**
	 * Makes loadConfig read the preferences at most once per instance, even when init returns
	 * early and is called again.
	 */
	private boolean configLoaded = false;
	/**
	 * Set by init before anything else; requestConfigIfReady does nothing until it is true.
	 */
	private boolean started = false;
	private boolean uploadLog = false;
	private int bgFlowThreshold = 1 * 1000;
	private boolean initialized = false;
	/**
	 * Set after the first request attempt, even when requestRemoteConfig returned early for lack
	 * of network, so the fetch is tried at most once per instance.
	 */
	private boolean configRequested = false;
	/**
	 * Counts reportEvent calls that went through, capping failure reports.
	 */
	private int reportCount = 0;
	/**
	 * Decimal text of userId, filled into the userid slot of the request URL.
	 */
	private String userIdText = "";
	/**
	 * Cached id from the data provider; 0 means not yet known or not numeric.
	 */
	private long userId = 0;
	/**
	 * True only when stack upload is on and the provider gives a non-empty user id; passed to
	 * FpsMonitor2.
	 */
	private boolean hasStackData = false;
	private Application app;
	private ApmSdk.ApmConfig dataProvider;
	/**请求的URL，拼接用的*/
	private String urlTemplate = "?appid=%d&versioncode=%d&account_type=1&userid=%s&sys_type=1&sysversion=%s&sysname=android&memsize=1000&cputype=1&devicename=%s";
	/**
	 * Static load-once guard for readHttp3Flag; saveConfig also sets http3Enabled directly, so a
	 * later fetch shows without rereading.
	 */
	private static boolean http3Loaded = false;
	private boolean http3Enabled = false;
	private static boolean onDestroyLoaded = false;
	private boolean onDestroyEnabled = false;

	/**
	 * volatile so the double-checked locking in getInstance never hands out a partly built object.
	 */
	private static volatile ApmBetaConfig instance = null;

	private ApmBetaConfig() {
	}

	private void loadConfig() {
		// A second call would re-run readConfig and use up another of the ValidTimes launches.
		if (configLoaded) {
			return;
		}

		configLoaded = true;
		readConfig();
		logDebug("__loadConfig__...");
	}

	public static ApmBetaConfig getInstance() {
		if (instance == null) {
			synchronized (ApmBetaConfig.class) {
				if (instance == null) {
					instance = new ApmBetaConfig();
				}
			}
		}
		return instance;
	}

	private void readConfig() {
		try {
			PreferenceHelper preferences = new PreferenceHelper(app, "android_performance_monitor");
			canBeReport = preferences.getBoolean("CanBeReport_KEY", false);
			// With reporting off, the http3 and onDestroy preferences are cleared as well, so
			// readHttp3Flag and readOnDestroyFlag see false.
			if (!canBeReport) {
				preferences.putBoolean("http3",false);
				preferences.putBoolean("onDestroy",false);
				return;
			}

			validTimes = preferences.getInt("ValidTimes", 0);
			// Example: saveConfig stores 3, and loads then read 3, 2, 1, 0. On the load that reads
			// 0, CanBeReport is turned off for later loads, yet canBeReport stays true for this
			// one, so a fetched config serves four launches.
			if (validTimes < 1) {
				preferences.putBoolean("CanBeReport_KEY", false);
			}
			preferences.putInt("ValidTimes", validTimes - 1);

			developerDebug = preferences.getBoolean("DeveloperDebug", false);
			openFps = preferences.getBoolean("OpenFPS", false);
			openData = preferences.getBoolean("OpenData", false);
			openVCSpeed = preferences.getBoolean("OpenVCSpeed",false);
			openVCLive = preferences.getBoolean("OpenVCLive",false);
			openStackUpload = preferences.getBoolean("OpenStackUpload", false);
			blockReportPeriod = preferences.getInt("MaxTimes", 100);
			maxReportTimes = preferences.getInt("MaxReportTimes", 0);
			maxBlockTime = preferences.getInt("MSec", 300);
			maxRequestTime = preferences.getInt("MaxRequestTime", 30);
			maxImageDataLength = preferences.getInt("MaxImageDataLength", 100);
			uploadLog = preferences.getBoolean("uploadLog", false);
			bgFlowThreshold = preferences.getInt("bgFlowThreshold", 1000);

			logDebug("__loadConfig__canbeReport=" + canBeReport + ", validTimes=" + validTimes + ", openFPS="
					+ openFps + ", openData=" + openData + ", openVCSpeed=" + openVCSpeed
					+ ", openVCLive=" + openVCLive + ", mainLooper=" + openStackUpload + ", maxBlockTime="
					+ maxBlockTime + ", blockReportPeriod=" + blockReportPeriod + ", maxRequestTime="
					+ maxRequestTime + ", maxDataLength=" + maxImageDataLength);
		} catch (Exception e) {
		}
	}

	@SuppressWarnings("deprecation")
	private void requestRemoteConfig() {
		// Without a connected network nothing is sent, and no worker thread is started.
		if (!isNetworkAvailable()) {
			return;
		}

		logDebug("__updateAPM__");

		final String buildVersion = Build.VERSION.RELEASE;
		final String buildModel = Build.MODEL;
		final String model = buildModel.trim();

		final int platformId = dataProvider.getPlatformId();
		final int appId = dataProvider.getAppId();
		new Thread(new Runnable() {
			public void run() {
				try {
					// The format fills appid, versioncode, userid, sysversion and devicename, in
					// that order, from appId, platformId, userIdText, the OS release and the
					// trimmed model.
					String baseUrl = String.format("https://apm-config.example/mainpage/Versionupinfo/uploadinfoitem"
							+ urlTemplate, appId, platformId, userIdText, buildVersion, model);

					String uploadinfo = HttpPostHelper.performPostCall(baseUrl);
					JsonTypeParser typeParser = new JsonTypeParser(BeatConfigData.class);
					BeatConfigData beatConfigData = (BeatConfigData) typeParser.parse(uploadinfo);
					// Only writes preferences; thresholds already loaded in this process stay as
					// they are.
					saveConfig(beatConfigData);
					log("updateConfig=" + uploadinfo);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Mirrors the server reply {status, message, data:{name, upitem:{…}}}, which JsonTypeParser
	 * fills through Gson.
	 */
	public class BeatConfigData implements Serializable, NonProguard {
		int status;
		String message;
		DataType data;

		public class DataType implements NonProguard {
			String name;
			UpitemType upitem;
		}

		/**
		 * Field names, with their capitals, are the JSON keys Gson binds to, so renaming one
		 * silently drops that setting.
		 */
		private class UpitemType implements NonProguard {
			private boolean DeveloperDebug;
			private boolean OpenFPS;
			private boolean OpenVCSpeed;
			private boolean OpenVCLive;
			private boolean OpenStackUpload;
			private boolean OpenData;
			private int MaxTimes;
			private int MaxReportTimes;
			private int MSec;
			private int MaxRequestTime;
			private int MaxImageDataLength;
			private int bgFlowThreshold;

			private boolean uploadLog;

			private boolean http3;//http3开关

			private boolean onDestroy; //onDestroy事件上报开关
		}
	}

	/**
	 * 判断 http3开关是否打开，默认false
	 * @return true 则http3开关已打开
	 */
	public boolean isHttp3Enabled() {
		return readHttp3Flag(app);
	}

	public long getUserId() {
		// A nonzero id is cached, but 0 is not, so an unknown id is looked up again on each call.
		if (userId != 0) {
			return userId;
		}

		if (dataProvider == null) {
			return 0;
		}

		try {
			// Long.parseLong throws NumberFormatException for null as well as for non-numeric
			// text, so both give 0.
			userId = Long.parseLong(dataProvider.getUserId());
		} catch (NumberFormatException e) {
			userId = 0;
		}
		return userId;
	}

	public boolean isNetworkAvailable() {
		// 得到连接管理器对象
		if (app == null) {
			return false;
		}

		ConnectivityManager connectivityManager = (ConnectivityManager) app
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (connectivityManager == null) {
			logDebug("couldn't get connectivity manager");
		} else {
			NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
			if (info != null) {
				// Any one connected network is enough.
				for (int i = 0; i < info.length; i++) {
					if (info[i] != null && info[i].isConnected()) {
						logDebug("network is available");
						return true;
					}
				}
			}
		}

		logDebug("network is not available");
		return false;
	}

	public boolean isDateChecked() {
		return dateChecked;
	}

	public boolean checkUploadedToday() {
		// After the first check in this instance, the method returns true, even when that first
		// check returned false.
		if (dateChecked) {
			return true;
		}

		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd", Locale.getDefault());
		String nowDate = dateFormat.format(new Date());

		try {

			PreferenceHelper preferences = new PreferenceHelper(app, "android_performance_monitor");
			String hasUploadDate = preferences.getString("UploadDate");

			logDebug("hasUploadDate==" + hasUploadDate + " ,today==" + nowDate);
			dateChecked = true;
			// A matching day string means today's upload was already done; otherwise today is
			// stored and false lets the caller upload once.
			if (hasUploadDate != null && hasUploadDate.equalsIgnoreCase(nowDate)) {
				return true;
			}

			preferences.putString("UploadDate", nowDate);
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			// A failed read counts as already uploaded, so errors suppress the upload rather than
			// repeat it.
			return true;
		}
	}

	public void stop() {
		if (dataProvider == null) {
			return;
		}
		dataProvider.stop();
	}

	public boolean readHttp3Flag(Context context) {
		try {
			// Reads the preference once; later calls return the cached field.
			if (!http3Loaded) {
				PreferenceHelper preferences = new PreferenceHelper(context, "android_performance_monitor");
				http3Enabled = preferences.getBoolean("http3",false);
				http3Loaded = true;
			}
		} catch (Exception e) {
		}
		return http3Enabled;
	}

	static void log(String logText) {
		logDebug(logText);
	}

	public boolean readOnDestroyFlag(Context context) {
		try {
			if (!onDestroyLoaded) {
				PreferenceHelper preferences = new PreferenceHelper(context, "android_performance_monitor");
				onDestroyEnabled = preferences.getBoolean("onDestroy",false);
				onDestroyLoaded = true;
			}
		} catch (Exception e) {
		}

		return onDestroyEnabled;
	}

	public boolean isOnDestroyEnabled() {
		return readOnDestroyFlag(app);
	}

	private static void logDebug(String logText) {
		if(ApmSdk.DEBUG){
			Log.i("<APM>", "[" + TAG + "] -- " + logText);
		}
	}
	public void setDataProvider(ApmSdk.ApmConfig dataProvider) {
		this.dataProvider = dataProvider;
	}
	public void requestConfigIfReady() {
		// Needs init to have run, a provider, and no earlier attempt.
		if (configRequested || !started || dataProvider == null) {
			return;
		}
		userId = getUserId();
		// Without a numeric user id the request is put off, and configRequested stays false so a
		// later call can retry.
		if (userId == 0) {
			return;
		}

		// 当前联网才去请求配置
		userIdText = "" + userId;
		requestRemoteConfig();
		configRequested = true;
	}
	public void init(Application app, ApmSdk.ApmConfig dataProvider) {
		// A null app or provider, or a finished init, makes this a no-op.
		if (app == null || initialized || dataProvider == null) {
			return;
		}

		started = true;
		this.app = app;
		setDataProvider(dataProvider);
		loadConfig();
		// With reporting off, initialized stays false, so init may be called again, but loadConfig
		// will not re-read.
		if (!canBeReport) {
			return;
		}

		if (openFps) {
			FpsMonitor.getInstance().enableFileReport();
		}

		// Stack data needs a non-empty user id; the null check on dataProvider always passes here.
		if (openStackUpload && dataProvider != null) {
			String userId = dataProvider.getUserId();
			if (userId != null && !userId.isEmpty()) {
				hasStackData = true;
			}
		}

		// Started whenever reporting is on, regardless of openFps.
		FpsMonitor2.getInstance().startWithOptions(maxBlockTime, blockReportPeriod, maxReportTimes, developerDebug,
				hasStackData);

		if (openVCSpeed) {
			ActivityDisplayTimer.getInstance().enableFileReport();
			ForegroundState.getInstance().setForeground(developerDebug);
		}

		if (openData) {
			TrafficMonitor.getInstance().configure(uploadLog, bgFlowThreshold);
		}

		// Set only after all enabled monitors are started.
		initialized = true;
	}
	/**
	 * Runs on the worker thread; any missing level of the reply leaves the stored config
	 * untouched.
	 */
	private void saveConfig(BeatConfigData beatConfigData) {
		if (app == null) {
			return;
		}

		if (beatConfigData == null) {
			return;
		}

		if (beatConfigData.data == null) {
			return;
		}

		if (beatConfigData.data.upitem == null) {
			return;
		}

		try {
			PreferenceHelper preferences = new PreferenceHelper(app, "android_performance_monitor");
			preferences.putBoolean("CanBeReport_KEY", true);
			//写到preference中去
			preferences.putBoolean("DeveloperDebug", beatConfigData.data.upitem.DeveloperDebug);
			//保存帧率FPS的开关
			preferences.putBoolean("OpenFPS", beatConfigData.data.upitem.OpenFPS);
			//保存流量采集开关
			preferences.putBoolean("OpenData", beatConfigData.data.upitem.OpenData);
			//保存Activity渲染速度开关
			preferences.putBoolean("OpenVCSpeed", beatConfigData.data.upitem.OpenVCSpeed);
			//保存OpenVCLive开关
			preferences.putBoolean("OpenVCLive", beatConfigData.data.upitem.OpenVCLive);
			//保存上报堆栈信息开关
			preferences.putBoolean("OpenStackUpload", beatConfigData.data.upitem.OpenStackUpload);
			//保存MaxTimes
			preferences.putInt("MaxTimes", beatConfigData.data.upitem.MaxTimes);
			//保存maxReportTimes
			preferences.putInt("MaxReportTimes", beatConfigData.data.upitem.MaxReportTimes);
			//保存setMsec
			preferences.putInt("MSec", beatConfigData.data.upitem.MSec);
			//保存setMaxRequestTime
			preferences.putInt("MaxRequestTime", beatConfigData.data.upitem.MaxRequestTime);
			//保存setMaxImgLength
			preferences.putInt("MaxImageDataLength", beatConfigData.data.upitem.MaxImageDataLength);
			// Resets the launch budget that readConfig counts down.
			preferences.putInt("ValidTimes", 3);
			preferences.putInt("bgFlowThreshold", beatConfigData.data.upitem.bgFlowThreshold);

			preferences.putBoolean("uploadLog", beatConfigData.data.upitem.uploadLog);

			//保存http3开关
			preferences.putBoolean("http3",beatConfigData.data.upitem.http3);

			//保存onDestroy事件开关
			preferences.putBoolean("onDestroy",beatConfigData.data.upitem.onDestroy);

			// Updated in memory so isHttp3Enabled and isOnDestroyEnabled reflect the fetch without
			// a restart.
			http3Enabled = beatConfigData.data.upitem.http3;
			onDestroyEnabled = beatConfigData.data.upitem.onDestroy;

			logDebug("__saveConfig__canbeReport=true" + ", openFPS=" + beatConfigData.data.upitem.OpenFPS
					+ ", openDate=" + beatConfigData.data.upitem.OpenData + ", activitySpeed="
					+ beatConfigData.data.upitem.OpenVCSpeed + ", mainLooper="
					+ beatConfigData.data.upitem.OpenStackUpload + ",  maxBlockTime="
					+ beatConfigData.data.upitem.MSec + ",  blockReportPeriod="
					+ beatConfigData.data.upitem.MaxTimes + ", maxRequestTime="
					+ beatConfigData.data.upitem.MaxRequestTime + ", maxImgLength="
					+ beatConfigData.data.upitem.MaxImageDataLength);

		} catch (Exception e) {
			logDebug("saveConfig----异常啦");
		}
	}
	public void reportPerformance(String url, float costTime, float size) {
		if (!openData) {
			return;
		}
		// Both limits must be reached: with the defaults 30 and 100, cost 50 with size 80 is
		// skipped, while cost 50 with size 120 is reported.
		if ((costTime < maxRequestTime) || (size < maxImageDataLength)) {
			return;
		}
		ApmReportManager.getInstance().reportImgFlow(url, size, costTime);
	}
	public void reportEvent(String url, String extraInfo) {
		if (!openData) {
			return;
		}

		// The check runs before the increment, so counts 0 through 30 pass: 31 reports per
		// instance at most.
		if (reportCount > 30) {
			return;
		}

		reportCount++;

		ApmReportManager.getInstance().reportImgFailed(url, extraInfo);
	}
}
