/*
 * Builds a video-info request from a parameter object and hands it to the download proxy's network
 * listener, which delivers the result to a callback. A ckey is computed from a time estimate kept
 * in TVKCGICheckTime, the app id, the app version, the GUID and a tag string. That ckey is packed
 * with the request type, network, header-derived capability flags and address data into a Bundle2.
 * A separate static map, shared by all instances and guarded by the class lock, stores response
 * callbacks by key.
 */
package com.tencent.qqlive.downloadproxy.tvkhttpproxy.vinfo;

import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.qqlive.ck.CKeyFacade;
import com.tencent.qqlive.ck.RSAUtils;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.TVKProxyConfig;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.TVKUserDataManager;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.api.TVKTencentDownloadProxy;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.utils.TVKUtils;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.utils.TVKVcSystemInfo;
import com.tencent.qqlive.multimedia.TVKSDKMgr;

import jce.struct.Address;
import jce.struct.Bundle2;
import jce.struct.Profile;
import jce.struct.RecordHeader;

import java.util.HashMap;
import java.util.Map;

public class TVKVinfoRequestJCE {
    private static final String ENCRYPT_VER_4 = "4.1";
    private static final String ENCRYPT_VER_4_2 = "4.2";
    private static final String ENCRYPT_VER_5 = "5.1";
    /**
     * Static and shared across threads, so it is read and written only through the synchronized
     * static methods below.
     */
    private static Map<String, TVKSDKMgr.ResponseCallBack> responseCallbackMap = new HashMap<>();

    /**
     * Replaces any callback already stored under the same key.
     */
    public static synchronized void addResponseCallBack(String key, TVKSDKMgr.ResponseCallBack value) {
        responseCallbackMap.put(key, value);
    }

    public static synchronized void deleteResponseCallBack(String key) {
        responseCallbackMap.remove(key);
    }

    /**
     * Same ckey derivation as genCkeyJce except for the final tag, which here is "0" for request
     * type 0 and "4" for any other type; request() calls only genCkeyJce.
     */
    private String genCkey(TVKVinfoRequestParams params, String newVid) {
        String ckey;
        // Estimates current server time in seconds: the last synced server time plus elapsed
        // wall-clock since the sync, e.g. mServerTime 1000 and 5500 ms elapsed gives 1000 + 5 =
        // 1005 (integer division drops the 500 ms).
        long reqTimeSec = TVKCGICheckTime.mServerTime + ((SystemClock.elapsedRealtime() - TVKCGICheckTime.mElapsedRealTime) / 1000);
        int appId = TVKUserDataManager.getInstance().getUserDataPlatform();
        String raVal = TVKCGICheckTime.mRandKey;
        String vid = params.getVid();
        // A non-empty newVid replaces the params vid, after passing through RSAUtils.getNewVid, in
        // the value fed to the ckey.
        if (!TextUtils.isEmpty(newVid)) {
            vid = RSAUtils.getNewVid(newVid);
        }
        int encryptVersion = TVKProxyConfig.getInstance().getEncryptVer();
        // Versions up to 81 use the shorter getCKey overload without the random key, channel or
        // tag; higher versions pass all of them.
        if (encryptVersion <= 81) {
            ckey = CKeyFacade.getCKey(encryptVersion, reqTimeSec, vid, appId, TVKVcSystemInfo.getAppVersionName(TVKTencentDownloadProxy.getApplicationContext()), "", TVKProxyConfig.getInstance().getStaGuid());
        } else {
            String appVer = TVKVcSystemInfo.getAppVersionName(TVKTencentDownloadProxy.getApplicationContext());
            String newStrReqChan = params.getFd();
            String requestTypeTag = params.getRequestType() == 0 ? "0" : "4";
            ckey = CKeyFacade.getCKey(encryptVersion, reqTimeSec, vid, appId, appVer, raVal, newStrReqChan, "", TVKProxyConfig.getInstance().getStaGuid(), requestTypeTag);
        }
        return ckey;
    }

    private String genCkeyJce(TVKVinfoRequestParams params, String newVid) {
        String ckey;
        long reqTimeSec = TVKCGICheckTime.mServerTime + ((SystemClock.elapsedRealtime() - TVKCGICheckTime.mElapsedRealTime) / 1000);
        int appId = TVKUserDataManager.getInstance().getUserDataPlatform();
        String raVal = TVKCGICheckTime.mRandKey;
        String vid = params.getVid();
        if (!TextUtils.isEmpty(newVid)) {
            vid = RSAUtils.getNewVid(newVid);
        }
        int encryptVersion = TVKProxyConfig.getInstance().getEncryptVer();
        if (encryptVersion <= 81) {
            ckey = CKeyFacade.getCKey(encryptVersion, reqTimeSec, vid, appId, TVKVcSystemInfo.getAppVersionName(TVKTencentDownloadProxy.getApplicationContext()), "", TVKProxyConfig.getInstance().getStaGuid());
        } else {
            String appVer = TVKVcSystemInfo.getAppVersionName(TVKTencentDownloadProxy.getApplicationContext());
            String newStrReqChan = params.getFd();
            // The tag is the decimal String.hashCode of getCkeyTag's output, so it can be
            // negative, and it changes whenever the GUID, sdtFrom or the sptest/toushe flags
            // change.
            String requestTypeTag = Integer.toString(getCkeyTag(params).hashCode());
            ckey = CKeyFacade.getCKey(encryptVersion, reqTimeSec, vid, appId, appVer, raVal, newStrReqChan, "", TVKProxyConfig.getInstance().getStaGuid(), requestTypeTag);
        }
        return ckey;
    }

    /**
     * Builds a query string with no leading "?", e.g. GUID "g1", sdtFrom "v1" and an extras map
     * holding only "sptest" give "guid=g1&stdfrom=v1&mode=1&toushe=0". With a null extras map only
     * guid and stdfrom appear; any "?" is removed, but Uri.Builder encodes "?" inside values, so
     * only the leading separator is affected.
     */
    private String getCkeyTag(TVKVinfoRequestParams params) {
        String tag;
        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.appendQueryParameter("guid", TVKProxyConfig.getInstance().getStaGuid());
        uriBuilder.appendQueryParameter("stdfrom", params.getSdtFrom());
        Map<String, String> extraParamsMap = params.getExtraParamsMap();
        if (extraParamsMap != null) {
            // Only presence of the key matters; its value is ignored, so "sptest" mapped to
            // anything yields mode=1.
            if (extraParamsMap.containsKey("sptest")) {
                uriBuilder.appendQueryParameter("mode", "1");
            } else {
                uriBuilder.appendQueryParameter("mode", "0");
            }
            if (extraParamsMap.containsKey("toushe")) {
                uriBuilder.appendQueryParameter("toushe", "1");
            } else {
                uriBuilder.appendQueryParameter("toushe", "0");
            }
        }
        tag = uriBuilder.toString();
        return tag.replace("?", "");
    }

    public static synchronized TVKSDKMgr.ResponseCallBack getResponseCallBack(String key) {
        return responseCallbackMap.get(key);
    }

    /**
     * Requires a non-null responseHeadersMap, because its entries are read directly without a null
     * check. Each optional header is parsed with optInt and a default of 0.
     */
    public void request(TVKVinfoRequestParams params, String newvid, String jceBuffer, Map<String, String> responseHeadersMap, TVKSDKMgr.ResponseCallBack callBack) {
        Profile profile = new Profile();
        profile.avatar = genCkeyJce(params, newvid);
        // Encrypt version 65 maps to "4.1", 66 to "4.2", and every other version to "5.1".
        profile.signature = 65 == TVKProxyConfig.getInstance().getEncryptVer() ? ENCRYPT_VER_4 : 66 == TVKProxyConfig.getInstance().getEncryptVer() ? ENCRYPT_VER_4_2 : ENCRYPT_VER_5;
        profile.birthday = TVKUtils.optLong(TVKCGICheckTime.mRandKey, 0L);
        profile.location = getCkeyTag(params);
        profile.name = jceBuffer;
        profile.gender = TVKVcSystemInfo.getNetworkClass(TVKTencentDownloadProxy.getApplicationContext());
        // The upc fields below are filled only when the network class is not 1, which the log
        // labels "is not wifi"; otherwise vipLevel, rank and hobby keep their Profile defaults.
        if (profile.gender != 1) {
            TVKUtils.printTag("TVKVinfoRequestJCE", 0, 6, "p2pproxy", "is not wifi");
            Map<String, String> multi_id = new HashMap<>();
            if (!TextUtils.isEmpty(params.getUpc())) {
                TVKUtils.printTag("TVKVinfoRequestJCE", 0, 6, "p2pproxy", "upc:" + params.getUpc());
                // Parses upc as "&"-separated key=value pairs, e.g. "cmcc=123&unicomtype=2" gives
                // {cmcc:123, unicomtype:2}. A bare key or "key=" maps to "", and a pair with two
                // "=" splits into three parts and is dropped.
                String[] multi_id_list = params.getUpc().contains("&") ? params.getUpc().split("&") : new String[]{params.getUpc()};
                for (String str : multi_id_list) {
                    String[] tmp = str.split("=");
                    if (tmp.length == 2) {
                        multi_id.put(tmp[0], tmp[1]);
                    } else if (tmp.length == 1) {
                        multi_id.put(tmp[0], "");
                    }
                }
            }
            profile.vipLevel = 0;
            // Checks keys in a fixed order, "cmcc", then "telcom", then "unicom", so only the
            // first key present sets the fields; with none present, vipLevel stays 0.
            if (multi_id.containsKey("cmcc")) {
                profile.vipLevel = 3;
                profile.rank = -1;
                profile.hobby = multi_id.get("cmcc");
            } else if (multi_id.containsKey("telcom")) {
                profile.vipLevel = 1;
                profile.rank = -1;
                profile.hobby = multi_id.get("telcom");
            } else if (multi_id.containsKey("unicom")) {
                profile.vipLevel = 2;
                // rank is unicomtype plus one, with -1 passed as optInt's fallback, so unicomtype
                // "2" gives 3 and an absent unicomtype gives 0.
                profile.rank = TVKUtils.optInt(multi_id.get("unicomtype"), -1) + 1;
                profile.hobby = multi_id.get("unicom");
            }
        }
        RecordHeader recordheader = new RecordHeader();
        recordheader.nickname = TVKVcSystemInfo.getAppVersionName(TVKTencentDownloadProxy.getApplicationContext());
        recordheader.uid = TVKProxyConfig.getInstance().getPlatform();
        recordheader.gender = TVKUtils.optInt(responseHeadersMap.get("incver"), 0);
        recordheader.level = TVKUserDataManager.getInstance().getPlayerCapacity();
        recordheader.vipLevel = TVKUtils.optInt(responseHeadersMap.get("hevclv"), 0);
        recordheader.flags = params.getDrm();
        recordheader.rank = TVKUtils.optInt(responseHeadersMap.get("spwm"), 0);
        recordheader.score = TVKUtils.optInt(responseHeadersMap.get("spaudio"), 0);
        recordheader.coins = 3;
        recordheader.tasks = TVKUtils.optInt(responseHeadersMap.get("spvideo"), 0);
        // Exact string match; only "5" selects 135168, and a missing header or any other value
        // selects 4096.
        if ("5".equals(responseHeadersMap.get("defnpayver"))) {
            recordheader.channel = 135168;
        } else {
            recordheader.channel = 4096;
        }
        // sessionType is written only when the "spsrt" header exists, so an absent header leaves
        // the RecordHeader default.
        if (responseHeadersMap.containsKey("spsrt")) {
            recordheader.sessionType = TVKUtils.optInt(responseHeadersMap.get("spsrt"), 0);
        }
        Address address = new Address();
        // String.format renders a missing page id as "null", e.g. only pageId "A" present gives
        // "A/null".
        address.phone = String.format("%s/%s", new Object[]{responseHeadersMap.get("pageId"), responseHeadersMap.get("refer_pageId")});
        address.name = params.getVid();
        address.city = responseHeadersMap.get("previd");
        address.street = params.getFormat();
        address.zipCode = TVKUtils.optInt(responseHeadersMap.get("defnsrc"), 0);
        // These three reads call get on getExtraParamsMap() directly, unlike getCkeyTag, which
        // tolerates a null map.
        address.longitude = TVKUtils.optInt(params.getExtraParamsMap().get("formatId"), 0);
        address.province = params.getExtraParamsMap().get("linkVid");
        address.memo = params.getExtraParamsMap().get("scene");
        int dlType = params.getDlType();
        // dlType 4 and 5 set identical values, 3 adds items = 1, and any unlisted type falls back
        // to the same values as 0.
        if (dlType == 0) {
            recordheader.platform = 1;
            recordheader.region = 1;
            recordheader.version = 1;
        } else if (dlType == 4) {
            recordheader.platform = 0;
            recordheader.region = 1;
            recordheader.version = 1;
        } else if (dlType == 5) {
            recordheader.platform = 0;
            recordheader.region = 1;
            recordheader.version = 1;
        } else if (dlType == 1) {
            recordheader.platform = 0;
            recordheader.region = 1;
            recordheader.version = 0;
        } else if (dlType == 3) {
            recordheader.platform = 1;
            recordheader.region = 1;
            recordheader.version = 1;
            recordheader.items = 1;
        } else {
            recordheader.platform = 1;
            recordheader.region = 1;
            recordheader.version = 1;
        }
        TextUtils.isEmpty(TVKUserDataManager.getInstance().getUserDataProjection());
        // The callback given here goes straight to the listener and is not stored in
        // responseCallbackMap.
        Bundle2 bundle2 = new Bundle2("", profile, recordheader, address);
        TVKTencentDownloadProxy.getJceNetWorkUtilsListener().sendVinfoRequest(bundle2, callBack);
    }
}
