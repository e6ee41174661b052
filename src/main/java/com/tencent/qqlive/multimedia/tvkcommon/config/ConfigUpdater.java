/*
 * Fetches player and ad configuration from servers, keeps each raw response through
 * TVKConfigStorage, and copies the values into static config holders by reflection. On the player
 * path, requestPlayerConfigUpdate queues fetchPlayerConfig on the executor. It first applies the
 * stored copy, then fetches, stores and applies the server copy. applyPlayerConfig sets the guid
 * and sampling flag, fills the "player_config" and "ad_config" sections, then passes the raw JSON
 * to other modules. On the ad path, requestAdConfigUpdate queues fetchAdConfig, and parseAdConfig
 * rebuilds AdConfigHolder's global entry and per-cid list, which getAdConfig later reads. Both
 * request methods are throttled to one task per 8000 ms through their own static timestamps.
 */
package com.tencent.qqlive.multimedia.tvkcommon.config;

import android.os.Build;
import android.text.TextUtils;

import com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner.TVKDownloadProxyConfig;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner.TVKFactoryManager;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.utils.TVKConfigStorage;
import com.tencent.qqlive.moduleupdate.UpdateLibFacade;
import com.tencent.qqlive.multimedia.tvkcommon.baseinfo.PlayerBaseInfo;
import com.tencent.qqlive.multimedia.tvkcommon.baseinfo.TVKCommParams;
import com.tencent.qqlive.multimedia.tvkcommon.config.TVKMediaPlayerConfig.AdConfigHolder;
import com.tencent.qqlive.multimedia.tvkcommon.utils.DeviceInfoUtils;
import com.tencent.qqlive.multimedia.tvkcommon.utils.ExecutorUtils;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLog;
import com.tencent.qqlive.multimedia.tvkplayer.report.ErrorReporter;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigUpdater {
	/**
	 * Becomes true once fetchAdConfig has read the stored ad copy, so later runs skip straight to
	 * the network request; nothing here resets it.
	 */
	private static boolean localAdConfigLoaded = false;

	/**
	 * Accepts a call only if more than 8000 ms have passed since the last accepted one. For
	 * example, calls at t=0 and t=5000 ms start one fetch, and a call at t=8001 ms starts a
	 * second. The timestamp moves forward before the task is submitted.
	 */
	public static void requestPlayerConfigUpdate() {
		long now = System.currentTimeMillis();
		if (now - lastPlayerUpdateTime > 8000) {
			lastPlayerUpdateTime = now;
			try {
				// An exception from submitting the task is only logged; the timestamp has already
				// moved, so the next attempt must still wait out the window.
				ExecutorUtils.executor.execute(new Runnable() {
					@Override
					public void run() {
						fetchPlayerConfig();
					}
				});
			} catch (Exception ex) {
				TVKLog.logException("MediaPlayerMgr[TVKConfigProcess.java]", ex);
			}
		}
	}

	/**
	 * Runs the ad fetch on the caller's thread with no throttle, unlike requestAdConfigUpdate,
	 * which goes through the executor and the 8000 ms window.
	 */
	static void runAdConfigUpdate() {
		fetchAdConfig();
	}

	/**
	 * Applies the stored ad config once, so ads have settings before the network answers, then
	 * fetches the server copy, stores it and parses it.
	 */
	private static void fetchAdConfig() {
		String str;
		// The stored copy is read only when a context exists; with no context the flag stays false
		// and a later run tries again.
		if (!localAdConfigLoaded && TVKCommParams.getApplicationContext() != null) {
			str = TVKConfigStorage.getAdConfig(TVKCommParams.getApplicationContext());
			TVKLog.info("MediaPlayerMgr[TVKConfigProcess.java]", "[getAdConfig]localAdConfig = " + str);
			if (!TextUtils.isEmpty(str)) {
				try {
					// A stored copy that fails to parse is logged only. The flag is still set, so
					// that copy is not parsed again and the network fetch goes ahead.
					parseAdConfig(str);
				} catch (Throwable ex) {
					TVKLog.logException("MediaPlayerMgr[TVKConfigProcess.java]", ex);
				}
			}
			localAdConfigLoaded = true;
		}

		str = UrlBuilder.makeGetAdConfigUrl();
		TVKLog.info("MediaPlayerMgr[TVKConfigProcess.java]", "adConfigUrl = " + str);

		try {
			String result = HttpConfigRequester.fetch(309, str);
			TVKLog.info("MediaPlayerMgr[TVKConfigProcess.java]", "adConfigUrl result= " + result);
			// With no context the response is neither stored nor parsed. Otherwise it is stored
			// before parsing, so a response that parseAdConfig rejects is still kept as the next
			// stored copy.
			if (!(TextUtils.isEmpty(result) || TVKCommParams.getApplicationContext() == null)) {
				TVKConfigStorage.setAdConfig(TVKCommParams.getApplicationContext(), result);
				parseAdConfig(result);
			}
		} catch (Throwable ex) {
			// Only JSONException, which parseAdConfig rethrows from its parsing block, is sent to
			// ErrorReporter; other failures just log a warning.
			if (ex instanceof JSONException) {
				ErrorReporter.reportException2(310, str, ex, true, 1);
			}
			TVKLog.warn("MediaPlayerMgr[TVKConfigProcess.java]", "throw exception while update ad config. adConfigUrl = " + str);
		}

	}

	/**
	 * Player path with the same stored-then-server order, but the stored copy is read and applied
	 * on every run. Both copies are applied with type 1, and the equal rank lets the server values
	 * overwrite the stored ones.
	 */
	private static void fetchPlayerConfig() {
		String localConfig = TVKConfigStorage.getPlayerConfig(TVKCommParams.getApplicationContext());
		TVKLog.info("MediaPlayerMgr[TVKConfigProcess.java]", "[PlayerConfig]localPlayerConfig = " + localConfig);
		if (!TextUtils.isEmpty(localConfig)) {
			try {
				applyPlayerConfig(localConfig, 1);
			} catch (JSONException ex) {
				TVKLog.logException("MediaPlayerMgr[TVKConfigProcess.java]", ex);
			}
		}

		// The URL builder reloads the stored guid first, so a guid saved while applying the stored
		// copy is already sent in this request.
		String configUrl = UrlBuilder.makeGetPlayerConfigUrl();
		TVKLog.info("MediaPlayerMgr[TVKConfigProcess.java]", "playerConfigUrl = " + configUrl);

		try {
			String result = HttpConfigRequester.fetch(243, configUrl);
			TVKLog.info("MediaPlayerMgr[TVKConfigProcess.java]", "playerConfigUrl result= " + result);
			if (!TextUtils.isEmpty(result)) {
				JSONObject resultJson = null;

				// The body must parse as a JSON object before it is stored or applied; anything
				// else is logged and dropped. The parsed object is discarded and applyPlayerConfig
				// parses the string again.
				try {
					resultJson = new JSONObject(result);
				} catch (Exception ex) {
					TVKLog.info("MediaPlayerMgr[TVKConfigProcess.java]", "playerConfigUrl result is not a legal json object, " + ex.toString());
				}

				if (resultJson != null) {
					// Without a context the response is still applied but not stored.
					if (TVKCommParams.getApplicationContext() != null) {
						TVKConfigStorage.setPlayerConfig(TVKCommParams.getApplicationContext(), result);
					}

					applyPlayerConfig(result, 1);
				}
			}
		} catch (Exception ex) {
			// A JSONException from applyPlayerConfig is reported with the request URL; other
			// exceptions only produce the warning.
			if (ex instanceof JSONException) {
				ErrorReporter.reportException2(244, configUrl, ex, true, 1);
			}
			TVKLog.warn("MediaPlayerMgr[TVKConfigProcess.java]", "throw exception while update player config. playerConfigUrl = " + configUrl);
		}

	}

	/**
	 * Same 8000 ms throttle as requestPlayerConfigUpdate but with its own timestamp, so ad and
	 * player requests never block each other.
	 */
	public static void requestAdConfigUpdate() {
		long now = System.currentTimeMillis();
		if (now - lastAdUpdateTime > 8000) {
			lastAdUpdateTime = now;
			try {
				ExecutorUtils.executor.execute(new Runnable() {
					@Override
					public void run() {
						runAdConfigUpdate();
					}
				});
			} catch (Exception ex) {
				TVKLog.logException("MediaPlayerMgr[TVKConfigProcess.java]", ex);
			}
		}

	}

	/**
	 * Returns true when the text, with "QZOutputJson=" removed, parses as a JSON object whose
	 * "ret" is absent or 0. For example, {"ret":0} gives true, while {"ret":-1} and non-JSON text
	 * give false. A "ret" that is not an int throws, is logged, and gives false.
	 */
	private static boolean isValidAdConfigJson(String jsonData) {
		boolean bResult = false;
		try {
			if (jsonData.startsWith("QZOutputJson=")) {
				// replace removes every occurrence of the marker, not only the leading one.
				jsonData = jsonData.replace("QZOutputJson=", "");
			}

			JSONObject e = new JSONObject(jsonData);
			if (e.has("ret") && e.getInt("ret") != 0) {
				return bResult;
			}

			bResult = true;
		} catch (Exception e) {
			TVKLog.error("MediaPlayerMgr[TVKConfigProcess.java]", "isValidJsonData json exception: " + e.toString());
		}

		return bResult;
	}

	/**
	 * Invalid content returns without touching any state. Valid content swaps in a default
	 * AdConfig and empties the per-cid list before reading the array, so a response with no
	 * "adver_list" leaves only defaults.
	 */
	private static void parseAdConfig(String content) throws JSONException {
		TVKLog.info("MediaPlayerMgr[TVKConfigProcess.java]", "ParseAdConfig : " + content);
		if (!isValidAdConfigJson(content)) {
			TVKLog.error("MediaPlayerMgr[TVKConfigProcess.java]", "ParseAdConfig not valid: ");
		} else {
			if (content.startsWith("QZOutputJson=")) {
				content = content.replace("QZOutputJson=", "");
			}

			try {
				JSONObject e = new JSONObject(content);
				AdConfigHolder.adConfig = new TVKMediaPlayerConfig.AdConfig();
				if (AdConfigHolder.adConfigList != null) {
					AdConfigHolder.adConfigList.clear();
				}

				if (!e.has("adver_list")) {
					TVKLog.error("MediaPlayerMgr[TVKConfigProcess.java]", "ParseAdConfig not adver list ");
					return;
				}

				JSONArray objListJson = e.getJSONArray("adver_list");

				// an empty cid marks the global entry, any other cid a per-cid entry
				for(int i = 0; i < objListJson.length(); ++i) {
					// Null elements and entries with no "cid" key are skipped.
					JSONObject tmp = (JSONObject)objListJson.opt(i);
					if (tmp != null && tmp.has("cid")) {
						if (TextUtils.isEmpty(tmp.getString("cid"))) {
							// Empty-cid entries are merged into the fresh global object in array
							// order, so a later entry overwrites the fields an earlier one also
							// names.
							applyGlobalAdConfig(tmp);
						} else {
							parseSingleAdConfig(tmp);
						}
					}
				}

				return;
			} catch (JSONException ex) {
				// The rethrow lets fetchAdConfig report the error; whatever entries were built
				// before the failure stay in the holder.
				TVKLog.error("MediaPlayerMgr[TVKConfigProcess.java]", "ParseAdConfig exception: " + ex.toString());
				throw ex;
			}
		}
	}

	/**
	 * Returns the first per-cid entry whose cid matches ignoring case, so "ABC" finds an entry
	 * stored as "abc". If the cid is empty, the list is null or nothing matches, it returns the
	 * global config.
	 */
	public static TVKMediaPlayerConfig.AdConfig getAdConfig(String cid) {
		if (!TextUtils.isEmpty(cid) && AdConfigHolder.adConfigList != null) {
			for (int i = 0; i < AdConfigHolder.adConfigList.size(); ++i) {
				TVKMediaPlayerConfig.AdConfig config = AdConfigHolder.adConfigList.get(i);
				if (cid.equalsIgnoreCase(config.cid)) {
					return config;
				}
			}

			return AdConfigHolder.adConfig;
		} else {
			return AdConfigHolder.adConfig;
		}
	}

	/**
	 * Applies caller-supplied JSON on the executor with type 2, with no throttle and without
	 * storing it. Items whose mask allows type 2 then rank above fetched configs, so later type-1
	 * fetches cannot change them.
	 */
	public static void applyPlayerConfigAsync(final String jsonData) {
		try {
			ExecutorUtils.executor.execute(new Runnable() {
				@Override
				public void run() {
					try {
						applyPlayerConfig(jsonData, 2);
					} catch (JSONException ex) {
						TVKLog.logException("MediaPlayerMgr[TVKConfigProcess.java]", ex);
					}
				}
			});
		} catch (Exception ex) {
			TVKLog.logException("MediaPlayerMgr[TVKConfigProcess.java]", ex);
		}

	}

	/**
	 * Copies keys from "ad_config" onto the global AdConfigHolder.adConfig by matching the public
	 * field names of AdConfig. Fields whose key is missing keep their value. Because parseAdConfig
	 * swaps in a new AdConfig object, these values are lost once an ad parse runs afterwards.
	 */
	private static void applyAdConfigSection(JSONObject jsonData) {
		if (jsonData.has("ad_config")) {
			JSONObject adConfigJson = jsonData.optJSONObject("ad_config");
			if (adConfigJson != null) {
				TVKLog.info("MediaPlayerMgr[TVKConfigProcess.java]", "parseAdConf:" + adConfigJson.toString());

				try {
					Class playerConfigClass = Class.forName("com.tencent.qqlive.multimedia.tvkcommon.config.TVKMediaPlayerConfig$AdConfig");
					Field[] fields = playerConfigClass.getFields();
					if (fields != null && fields.length > 0) {
						for(int i = 0; i < fields.length; ++i) {
							Class tmpType = fields[i].getType();
							String tmpFieldName = fields[i].getName();
							fields[i].setAccessible(true);
							if (adConfigJson.has(tmpFieldName)) {
								if (tmpType.equals(Long.TYPE)) {
									long lDefaultValue = fields[i].getLong(AdConfigHolder.adConfig);
									// The current value is passed as the fallback, so a key whose
									// value cannot be converted, such as "abc" for a long, keeps
									// the old value instead of becoming 0.
									fields[i].setLong(AdConfigHolder.adConfig, adConfigJson.optLong(tmpFieldName, lDefaultValue));
								} else if (tmpType.equals(Integer.TYPE)) {
									int iDefaultValue = fields[i].getInt(AdConfigHolder.adConfig);
									fields[i].setInt(AdConfigHolder.adConfig, adConfigJson.optInt(tmpFieldName, iDefaultValue));
								} else if (tmpType.equals(Boolean.TYPE)) {
									boolean bDefaultValue = fields[i].getBoolean(AdConfigHolder.adConfig);
									fields[i].setBoolean(AdConfigHolder.adConfig, adConfigJson.optBoolean(tmpFieldName, bDefaultValue));
								} else if (tmpType.equals(String.class)) {
									String strDefaultValue = (String)fields[i].get(AdConfigHolder.adConfig);
									fields[i].set(AdConfigHolder.adConfig, adConfigJson.optString(tmpFieldName, strDefaultValue));
								} else if (tmpType.equals(Double.TYPE)) {
									double dDefaultValue = fields[i].getDouble(AdConfigHolder.adConfig);
									fields[i].setDouble(AdConfigHolder.adConfig, adConfigJson.optDouble(tmpFieldName, dDefaultValue));
								} else {
									// Field types other than long, int, boolean, String and double
									// are logged and left unchanged.
									TVKLog.info("MediaPlayerMgr[TVKConfigProcess.java]", "ParseAdConfig this type is not parsed:" + tmpType);
								}
							}
						}
					}
				} catch (Exception ex) {
					// A reflection failure stops the loop; fields already set keep their new
					// values.
					TVKLog.error("MediaPlayerMgr[TVKConfigProcess.java]", "parsePlayerConfig()" + ex.toString());
				}
			}
		}
	}

	/**
	 * Fills the global AdConfig from the "gController" fields, using the same type rules as
	 * applyAdConfigSection, then from "gDL", which gives the list type and regex patterns.
	 */
	private static void applyGlobalAdConfig(JSONObject jsonData) {
		TVKLog.info("MediaPlayerMgr[TVKConfigProcess.java]", "addAdGlobalConfig");

		try {
			if (jsonData != null && jsonData.has("gController")) {
				JSONObject controllerJson = jsonData.optJSONObject("gController");
				if (controllerJson != null) {
					try {
						Class playerConfigClass = Class.forName("com.tencent.qqlive.multimedia.tvkcommon.config.TVKMediaPlayerConfig$AdConfig");
						TVKLog.warn("MediaPlayerMgr[TVKConfigProcess.java]", "addAdGlobalConfig() (playerConfigClass == null):" + (playerConfigClass == null));
						Field[] fields = playerConfigClass.getFields();
						if (fields != null && fields.length > 0) {
							for(int i = 0; i < fields.length; ++i) {
								Class tmpType = fields[i].getType();
								String tmpFieldName = fields[i].getName();
								fields[i].setAccessible(true);
								if (controllerJson.has(tmpFieldName)) {
									if (tmpType.equals(Long.TYPE)) {
										long lDefaultValue = fields[i].getLong(AdConfigHolder.adConfig);
										fields[i].setLong(AdConfigHolder.adConfig, controllerJson.optLong(tmpFieldName, lDefaultValue));
									} else if (tmpType.equals(Integer.TYPE)) {
										int iDefaultValue = fields[i].getInt(AdConfigHolder.adConfig);
										fields[i].setInt(AdConfigHolder.adConfig, controllerJson.optInt(tmpFieldName, iDefaultValue));
									} else if (tmpType.equals(Boolean.TYPE)) {
										boolean bDefaultValue = fields[i].getBoolean(AdConfigHolder.adConfig);
										fields[i].setBoolean(AdConfigHolder.adConfig, controllerJson.optBoolean(tmpFieldName, bDefaultValue));
									} else if (tmpType.equals(String.class)) {
										String strDefaultValue = (String)fields[i].get(AdConfigHolder.adConfig);
										fields[i].set(AdConfigHolder.adConfig, controllerJson.optString(tmpFieldName, strDefaultValue));
									} else if (tmpType.equals(Double.TYPE)) {
										double dDefaultValue = fields[i].getDouble(AdConfigHolder.adConfig);
										fields[i].setDouble(AdConfigHolder.adConfig, controllerJson.optDouble(tmpFieldName, dDefaultValue));
									} else {
										TVKLog.warn("MediaPlayerMgr[TVKConfigProcess.java]", "addAdGlobalConfig() this type is not parsed:" + tmpType);
									}
								}
							}
						}
					} catch (Exception ex) {
						TVKLog.error("MediaPlayerMgr[TVKConfigProcess.java]", "parsePlayerConfig()" + ex.toString());
					}
				}
			}

			// gDL must be a JSON object. If it is not, getJSONObject throws into the outer catch,
			// and only the gController fields set above remain.
			if (jsonData != null && jsonData.has("gDL")) {
				if (jsonData.getJSONObject("gDL").has("type")) {
					AdConfigHolder.adConfig.url_list_type = jsonData.getJSONObject("gDL").getInt("type");
				}

				if (jsonData.getJSONObject("gDL").has("regexList")) {
					JSONArray regexListArray = jsonData.getJSONObject("gDL").getJSONArray("regexList");

					for(int i = 0; i < regexListArray.length(); ++i) {
						// Patterns are appended in array order to the url_list of the AdConfig
						// that parseAdConfig just created.
						AdConfigHolder.adConfig.url_list.add(regexListArray.getString(i));
					}
				}
			}
		} catch (Exception ex) {
			TVKLog.error("MediaPlayerMgr[TVKConfigProcess.java]", "addAdGlobalConfig exception: " + ex.toString());
		}
	}

	/**
	 * Parses the whole document first, so malformed JSON throws before any state changes. It then
	 * sets the guid and sampling flag, applies the reflected sections, and finally forwards the
	 * raw string to the update library, the download proxy config and ServerConfigDispatcher.
	 */
	private static void applyPlayerConfig(String jsonData, int currentApplyType) throws JSONException {
		JSONObject e = new JSONObject(jsonData);
		if (e.has("guid")) {
			String guid = e.getString("guid");
			// The guid is written only when it differs from the current one. It is also saved
			// through DeviceInfoUtils, so makeGetPlayerConfigUrl sends it on the next request.
			if (!guid.equals(TVKCommParams.getStaGuid())) {
				TVKCommParams.setStaGuid(guid, false);
				DeviceInfoUtils.saveGuid(TVKCommParams.getApplicationContext(), guid);
				TVKLog.info("MediaPlayerMgr[TVKConfigProcess.java]", "[synGetPlayerConfig] guid = " + guid);
			}
		}

		if (e.has("need_take_sample")) {
			// Set directly, bypassing the mask and rank check of applyPlayerConfigSection; optInt
			// gives 0 for a value that is not numeric.
			int tmpSampleData = e.optInt("need_take_sample");
			TVKMediaPlayerConfig.PlayerConfig.need_take_sample.setValue(tmpSampleData);
		}

		// Failures inside the reflected sections are caught there, so forwarding still runs.
		// ServerConfigDispatcher also holds the base URLs that UrlBuilder reads.
		applyPlayerConfigs(e, currentApplyType);
		UpdateLibFacade.getInstance().applyServerConfig(jsonData, TVKCommParams.getApplicationContext());
		TVKDownloadProxyConfig.getInstance().setUpdateServerConfig(jsonData);
		TVKDownloadProxyConfig.getInstance().setServerConfig(jsonData);
		ServerConfigDispatcher.dispatch(jsonData);

	}

	/**
	 * Builds a per-cid entry starting from AdConfig defaults, not from the global entry, so fields
	 * the entry leaves out do not inherit global values. Each entry is appended, and if two share
	 * a cid getAdConfig returns the first.
	 */
	private static void parseSingleAdConfig(JSONObject jsonData) {
		TVKLog.info("MediaPlayerMgr[TVKConfigProcess.java]", "addAdSingleConfig");

		try {
			TVKMediaPlayerConfig.AdConfig adConfig = new TVKMediaPlayerConfig.AdConfig();
			if (jsonData.has("cid")) {
				adConfig.cid = jsonData.getString("cid");
			}

			int i;
			// A failure while copying gController is logged, and the entry is still added with the
			// fields set so far.
			try {
				JSONObject e = jsonData.optJSONObject("gController");
				if (e != null) {
					Class tmpType = Class.forName("com.tencent.qqlive.multimedia.tvkcommon.config.TVKMediaPlayerConfig$AdConfig");
					Field[] tmpFieldName = tmpType.getFields();
					if (tmpFieldName != null && tmpFieldName.length > 0) {
						for(i = 0; i < tmpFieldName.length; ++i) {
							Class tmpFieldType = tmpFieldName[i].getType();
							String fieldName = tmpFieldName[i].getName();
							tmpFieldName[i].setAccessible(true);
							if (e.has(fieldName)) {
								if (tmpFieldType.equals(Long.TYPE)) {
									long lDefaultValue = tmpFieldName[i].getLong(adConfig);
									tmpFieldName[i].setLong(adConfig, e.optLong(fieldName, lDefaultValue));
								} else if (tmpFieldType.equals(Integer.TYPE)) {
									int iDefaultValue = tmpFieldName[i].getInt(adConfig);
									tmpFieldName[i].setInt(adConfig, e.optInt(fieldName, iDefaultValue));
								} else if (tmpFieldType.equals(Boolean.TYPE)) {
									boolean bDefaultValue = tmpFieldName[i].getBoolean(adConfig);
									tmpFieldName[i].setBoolean(adConfig, e.optBoolean(fieldName, bDefaultValue));
								} else if (tmpFieldType.equals(String.class)) {
									String strDefaultValue = (String)tmpFieldName[i].get(adConfig);
									tmpFieldName[i].set(adConfig, e.optString(fieldName, strDefaultValue));
								} else if (tmpFieldType.equals(Double.TYPE)) {
									double dDefaultValue = tmpFieldName[i].getDouble(adConfig);
									tmpFieldName[i].setDouble(adConfig, e.optDouble(fieldName, dDefaultValue));
								} else {
									TVKLog.warn("MediaPlayerMgr[TVKConfigProcess.java]", "addAdSingleConfig() this type is not parsed:" + tmpFieldType);
								}
							}
						}
					}
				}
			} catch (Exception ex) {
				TVKLog.error("MediaPlayerMgr[TVKConfigProcess.java]", "parsePlayerConfig()" + ex.toString());
			}

			// A failure while reading gDL jumps to the outer catch, so this entry is never added
			// to the list.
			if (jsonData.has("gDL")) {
				if (jsonData.getJSONObject("gDL").has("type")) {
					adConfig.url_list_type = jsonData.getJSONObject("gDL").getInt("type");
				}

				if (jsonData.getJSONObject("gDL").has("regexList")) {
					JSONArray regexListArray = jsonData.getJSONObject("gDL").getJSONArray("regexList");

					for(i = 0; i < regexListArray.length(); ++i) {
						adConfig.url_list.add(regexListArray.getString(i));
					}
				}
			}

			// The list is created lazily here, because parseAdConfig only clears a list that
			// already exists.
			if (AdConfigHolder.adConfigList == null) {
				AdConfigHolder.adConfigList = new ArrayList();
			}

			AdConfigHolder.adConfigList.add(adConfig);
		} catch (Exception ex) {
			TVKLog.error("MediaPlayerMgr[TVKConfigProcess.java]", "addAdSingleConfig exception: " + ex.toString());
		}

	}

	/**
	 * Both sections catch their own errors, so a failure in the player section does not skip the
	 * ad section.
	 */
	private static void applyPlayerConfigs(JSONObject jsonData, int currentApplytype) {
		TVKLog.info("MediaPlayerMgr[TVKConfigProcess.java]", "ParsePlayerConfig, type:" + currentApplytype);
		applyPlayerConfigSection(jsonData, currentApplytype);
		applyAdConfigSection(jsonData);
	}

	/**
	 * Considers only public static fields of PlayerConfig that are declared with a generic type
	 * and whose name appears in "player_config". Each such field holds a ConfigItem whose value,
	 * apply type and mask are read and written here.
	 */
	private static void applyPlayerConfigSection(JSONObject jsonData, int currentApplyType) {
		if (jsonData.has("player_config")) {
			JSONObject playerConfigJson = jsonData.optJSONObject("player_config");
			if (playerConfigJson != null) {
				TVKLog.info("MediaPlayerMgr[TVKConfigProcess.java]", "parsePlayerConf:" + playerConfigJson.toString());

				try {
					Class playerConfigClass = Class.forName("com.tencent.qqlive.multimedia.tvkcommon.config.TVKMediaPlayerConfig$PlayerConfig");
					Field[] fields = playerConfigClass.getFields();
					if (fields != null && fields.length > 0) {
						for(int i = 0; i < fields.length; ++i) {
							Type tmpType = fields[i].getGenericType();
							String fieldName = fields[i].getName();
							fields[i].setAccessible(true);
							if (playerConfigJson.has(fieldName) && Modifier.isStatic(fields[i].getModifiers()) && tmpType instanceof ParameterizedType) {
								Type[] actualTypeArguments = ((ParameterizedType)tmpType).getActualTypeArguments();
								Object tmpConfigItem;
								// an item takes the value only if its type mask allows this source and
								// the source ranks at least as high as the one applied before
								if (actualTypeArguments[0].equals(Long.class)) {
									// Take an item with mask 3 and current apply type 1. A type-1
									// fetch passes (3&1=1, 1>=1), and a type-2 call passes and
									// raises the apply type to 2. A later type-1 fetch then fails
									// 1>=2 and is ignored. With mask 1, a type-2 call fails
									// (1&2=0).
									tmpConfigItem = (ConfigItem<Long>) fields[i].get((Object)null);
									// The apply type is recorded before the value. A value that
									// cannot be converted falls back to the current value.
									if ((((ConfigItem<Long>)tmpConfigItem).getTypeMask() & currentApplyType) != 0
											&& currentApplyType >= ((ConfigItem<Long>)tmpConfigItem).getApplyType()) {
										((ConfigItem<Long>)tmpConfigItem).setApplyType(currentApplyType);
										((ConfigItem<Long>)tmpConfigItem).setValue(playerConfigJson.optLong(fieldName, ((ConfigItem<Long>)tmpConfigItem).getValue()));
									}
								} else if (actualTypeArguments[0].equals(Integer.class)) {
									tmpConfigItem = (ConfigItem<Integer>) fields[i].get((Object)null);
									if ((((ConfigItem<Integer>)tmpConfigItem).getTypeMask() & currentApplyType) != 0
											&& currentApplyType >= ((ConfigItem<Integer>)tmpConfigItem).getApplyType()) {
										((ConfigItem<Integer>)tmpConfigItem).setApplyType(currentApplyType);
										((ConfigItem<Integer>)tmpConfigItem).setValue(playerConfigJson.optInt(fieldName, ((ConfigItem<Integer>)tmpConfigItem).getValue()));
									}
								} else if (actualTypeArguments[0].equals(Boolean.class)) {
									tmpConfigItem = (ConfigItem<Boolean>) fields[i].get((Object)null);
									if ((((ConfigItem<Boolean>)tmpConfigItem).getTypeMask() & currentApplyType) != 0
											&& currentApplyType >= ((ConfigItem<Boolean>)tmpConfigItem).getApplyType()) {
										((ConfigItem<Boolean>)tmpConfigItem).setApplyType(currentApplyType);
										((ConfigItem<Boolean>)tmpConfigItem).setValue(playerConfigJson.optBoolean(fieldName, ((ConfigItem<Boolean>)
												tmpConfigItem).getValue()));
									}
								} else if (actualTypeArguments[0].equals(String.class)) {
									tmpConfigItem = (ConfigItem<String>) fields[i].get((Object)null);
									if ((((ConfigItem<String>)tmpConfigItem).getTypeMask() & currentApplyType) != 0
											&& currentApplyType >= ((ConfigItem<String>)tmpConfigItem).getApplyType()) {
										((ConfigItem<String>)tmpConfigItem).setApplyType(currentApplyType);
										((ConfigItem<String>)tmpConfigItem).setValue(playerConfigJson.optString(fieldName, ((ConfigItem<String>)
												tmpConfigItem).getValue()));
									}
								} else if (actualTypeArguments[0].equals(Double.class)) {
									tmpConfigItem = (ConfigItem<Double>) fields[i].get((Object)null);
									if ((((ConfigItem<Double>)tmpConfigItem).getTypeMask() & currentApplyType) != 0
											&& currentApplyType >= ((ConfigItem<Double>)tmpConfigItem).getApplyType()) {
										((ConfigItem<Double>)tmpConfigItem).setApplyType(currentApplyType);
										((ConfigItem<Double>)tmpConfigItem).setValue(playerConfigJson.optDouble(fieldName, ((ConfigItem<Double>)
												tmpConfigItem).getValue()));
									}
								} else {
									// Item types other than Long, Integer, Boolean, String and
									// Double are logged and skipped.
									TVKLog.info("MediaPlayerMgr[TVKConfigProcess.java]", "ParsePlayerConfig this type is not parsed:" + tmpType);
								}
							}
						}
					}
				} catch (Exception ex) {
					// An exception here stops the loop, leaving the fields after it unchanged.
					TVKLog.error("MediaPlayerMgr[TVKConfigProcess.java]", "parsePlayerConfig()" + ex.toString());
				}
			}
		}
	}

	/**
	 * Builds the GET URLs by URL-encoding a map of parameters and appending them as a query string
	 * to a base URL held by ServerConfigDispatcher.
	 */
	private static class UrlBuilder {

		private static String makeGetAdConfigUrl() {
			// A HashMap gives no fixed iteration order, so parameter order in the URL can vary.
			HashMap params = new HashMap();
			params.put("cmd", "50");
			params.put("playerver", PlayerBaseInfo.getPlayerVersion());
			params.put("player_channel_id", PlayerBaseInfo.getPlayerChannelId());
			params.put("os", "2");
			params.put("os_version", "" + Build.VERSION.SDK_INT);
			params.put("device_type", Build.MODEL);
			params.put("qqlog", TVKCommParams.getQQ());
			params.put("appver", DeviceInfoUtils.getAppVersionName(TVKCommParams.getApplicationContext()));
			params.put("market_id", "" + DeviceInfoUtils.getMarketId(TVKCommParams.getApplicationContext()));
			params.put("install_time", "" + DeviceInfoUtils.getInstallTime(TVKCommParams.getApplicationContext()));
			params.put("guid", DeviceInfoUtils.getDeviceId(TVKCommParams.getApplicationContext()));
			params.put("selfguid", TVKCommParams.getStaGuid());
			params.put("sysver", Build.VERSION.RELEASE);
			params.put("device", Build.MODEL);
			params.put("lang", Locale.getDefault().getLanguage());
			params.put("platform", "2");
			// A random number makes each request URL different from the last.
			params.put("randnum", String.valueOf(Math.random()));
			String mAdConfigPath = ServerConfigDispatcher.adConfigUrl;   //  50地址来源
			String strUrl = mAdConfigPath + "?";
			StringBuilder url = new StringBuilder();
			Iterator iterator = params.entrySet().iterator();

			// The outer loop runs once: the inner loop uses up the iterator, then the method
			// returns.
			while (true) {
				while (iterator.hasNext()) {
					// A separator goes before every pair except the first, giving "a=1&b=2".
					if (url.length() != 0) {
						url.append('&');
					}
					Map.Entry nextEntry = (Map.Entry) iterator.next();
					Object key = nextEntry.getKey();
					Object value = nextEntry.getValue();
					// A null value is sent as an empty parameter, such as "qqlog=".
					if (value == null) {
						value = "";
					}

					try {
						url.append(URLEncoder.encode(key.toString(), "UTF-8"));
						url.append('=');
						url.append(URLEncoder.encode(value.toString(), "UTF-8"));
					} catch (UnsupportedEncodingException e) {
						TVKLog.info("MediaPlayerMgr[TVKConfigProcess.java]", "[makeGetPlayerConfigUrl] " + e.toString());
					}
				}

				return strUrl + url.toString();
			}
		}

		private static String makeGetPlayerConfigUrl() {
			// Loads the stored guid into TVKCommParams first, so the "guid" parameter carries the
			// value last saved, including one written by applyPlayerConfig.
			TVKCommParams.setStaGuid(DeviceInfoUtils.getStoredGuid(TVKCommParams.getApplicationContext()), false);
			HashMap params = new HashMap();
			params.put("appver", PlayerBaseInfo.getPlayerVersion());
			params.put("platform", "aphone");
			params.put("cmd", "get_android_fomat");
			params.put("uin", TVKCommParams.getQQ());
			params.put("submodel", Build.MODEL);
			params.put("model", Build.MODEL);
			params.put("sysver", Build.VERSION.RELEASE);
			params.put("osver", Build.VERSION.RELEASE);
			params.put("otype", "json");
			params.put("width", Integer.toString(DeviceInfoUtils.getScreenWidth(TVKCommParams.getApplicationContext())));
			params.put("height", Integer.toString(DeviceInfoUtils.getScreenHeight(TVKCommParams.getApplicationContext())));
			params.put("guid", TVKCommParams.getStaGuid());
			params.put("qqlog", TVKCommParams.getQQ());
			params.put("install_time", "" + DeviceInfoUtils.getInstallTime(TVKCommParams.getApplicationContext()));
			params.put("market_id", String.valueOf(DeviceInfoUtils.getMarketId(TVKCommParams.getApplicationContext())));
			params.put("network_type", Integer.toString(DeviceInfoUtils.getNetworkType(TVKCommParams.getApplicationContext())));
			params.put("device_id", DeviceInfoUtils.getDeviceId(TVKCommParams.getApplicationContext()));
			params.put("imsi", DeviceInfoUtils.getImsi(TVKCommParams.getApplicationContext()));
			params.put("mac", DeviceInfoUtils.getMacAddress(TVKCommParams.getApplicationContext()));
			params.put("numofcpucore", String.valueOf(DeviceInfoUtils.getCpuCoreCount()));
			// The frequency is divided by 1000 with integer division, so 1800000 becomes 1800.
			params.put("cpufreq", String.valueOf(DeviceInfoUtils.getCpuFrequency() / 1000L));
			params.put("cpuarch", String.valueOf(DeviceInfoUtils.getCpuArch()));
			params.put("player_channel_id", PlayerBaseInfo.getPlayerChannelId());
			params.put("cpuname", DeviceInfoUtils.getCpuName());
			params.put("randnum", String.valueOf(Math.random()));

			// native_version is added only when use_proxy is on and a play manager with P2P
			// exists. If reading the version throws, the error is logged and the parameter is left
			// out.
			if (TVKMediaPlayerConfig.PlayerConfig.use_proxy.getValue()) {
				if (TVKFactoryManager.getPlayManager() != null && TVKFactoryManager.getPlayManager().isExistP2P()) {
					try {
						params.put("native_version", TVKFactoryManager.getPlayManager().getCurrentVersion());
					} catch (Throwable ex) {
						TVKLog.error("MediaPlayerMgr[TVKConfigProcess.java]", ex.toString());
					}
				}

			}

			// The base URL is read fresh on each call, so a change made through
			// ServerConfigDispatcher takes effect on the next request.
			String mAdConfigPath = ServerConfigDispatcher.playerConfigUrl;
			String strUrl = mAdConfigPath + "?";
			StringBuilder url = new StringBuilder();
			Iterator iterator = params.entrySet().iterator();

			while (true) {
				while (iterator.hasNext()) {
					if (url.length() != 0) {
						url.append('&');
					}

					Map.Entry nextEntry = (Map.Entry) iterator.next();
					Object key = nextEntry.getKey();
					Object value = nextEntry.getValue();
					if (value == null) {
						value = "";
					}

					try {
						url.append(URLEncoder.encode(key.toString(), "UTF-8"));
						url.append('=');
						url.append(URLEncoder.encode(value.toString(), "UTF-8"));
					} catch (UnsupportedEncodingException e) {
						TVKLog.info("MediaPlayerMgr[TVKConfigProcess.java]", "[makeGetPlayerConfigUrl] " + e.toString());
					}
				}

				return strUrl + url.toString();
			}
		}
	}

	/**
	 * Time of the last accepted request of each kind. Starting at 0 lets the first call through,
	 * since the current time minus 0 exceeds 8000.
	 */
	private static long lastAdUpdateTime = 0L;
	private static long lastPlayerUpdateTime = 0L;
}
