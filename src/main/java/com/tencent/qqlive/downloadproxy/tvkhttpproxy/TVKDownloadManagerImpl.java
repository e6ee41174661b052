/*
 * Adapts the ITVKDownloadManager calls onto a native-backed download facade and keeps engine
 * failures away from callers. The constructor takes the facade singleton only when
 * TVKDownloadProxy reports the P2P library present. It initialises the proxy first if needed, then
 * drops the facade again if its native side did not start. From then on, a null facade makes each
 * facade-backed method a no-op that returns false, null, zero or an empty list. Video downloads
 * are keyed by a record id built from vid and format, and file downloads by the MD5 of their URL.
 */
package com.tencent.qqlive.downloadproxy.tvkhttpproxy;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.qqlive.downloadproxy.tvkhttpproxy.api.ITVKDownloadListener;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.api.ITVKDownloadManager;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.api.ITVKDownloadRecord;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.api.ITVKFileDownloadListener;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.api.TVKDownloadParam;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.api.TVKFileDownloadParam;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.middleproxy.TVKDownloadTask;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.model.TVKDownloadRecord;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.model.TVKFileDownloadRecord;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.utils.TVKUtils;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.vinfo.TVKCGIConfig;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.vinfo.TVKCGIManager;
import com.tencent.qqlive.downloadproxy.tvkp2pproxy.TVKDownloadFacade;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds one facade reference, assigned only in the constructor. Most calls catch Throwable, so a
 * missing native method or an engine error is printed and replaced by the method's default return
 * value instead of being thrown.
 */
public class TVKDownloadManagerImpl implements ITVKDownloadManager {
    private static final String TAG = "downloadProxy";
    private static final String FILE_NAME = "TVKDownloadManagerImpl.java";

    // 下载引擎外观类
    private ITVKDownloadFacade downloadFacade = null;

    /**
     * Order matters here: initDownload runs before isNativeInitSuccess is checked, so the check
     * sees the result of that initialisation. If the library is absent or native init fails, the
     * facade stays null and the facade-backed methods below return at once.
     */
    public TVKDownloadManagerImpl() {
        if (TVKDownloadProxy.isP2PExist()) {
            downloadFacade = TVKDownloadFacade.instance();
            if (!TVKDownloadProxy.isInit()) {
                TVKDownloadProxy.initDownload();
            }
            if (!downloadFacade.isNativeInitSuccess()) {
                TVKUtils.printTag(FILE_NAME, 0,
                        Log.ERROR, TAG,
                        "downloadfacade init native failed!!!");
                downloadFacade = null;
            }
        } else {
            TVKUtils.printTag(FILE_NAME, 0,
                    Log.ERROR, TAG, "so load failed");
        }
    }

    @Override
    public void setTryAccelerate(boolean isTryAccelerate) {
        // Without a facade the flag is dropped, not kept for a later call.
        if (downloadFacade == null) {
            return;
        }
        try {
            downloadFacade.setTryAccelerate(isTryAccelerate);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean restartDownloads() {
        // Always reports false; no restart is attempted by this implementation.
        return false;
    }

    @Override
    public void clearCache() {
        if (downloadFacade == null) {
            return;
        }
        try {
            downloadFacade.clearCache();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void deinit() {
        if (downloadFacade == null) {
            return;
        }
        try {
            downloadFacade.deinit();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void appToBack() {
        if (downloadFacade == null) {
            return;
        }
        try {
            // Event 13 is the code sent when the app goes to the background. appToFront sends 14
            // through the same channel, and the public pushEvent method lets callers send any
            // other code.
            downloadFacade.pushEvent(13);
        } catch (Throwable e) {
            e.printStackTrace();
            TVKUtils.printTag(FILE_NAME, 0,
                    Log.ERROR, TAG, "appToBack pushEvent native method not found");
        }
    }

    @Override
    public void appToFront() {
        if (downloadFacade == null) {
            return;
        }
        try {
            downloadFacade.pushEvent(14);
        } catch (Throwable e) {
            e.printStackTrace();
            TVKUtils.printTag(FILE_NAME, 0,
                    Log.ERROR, TAG, "appToFront pushEvent native method not found");
        }
    }

    @Override
    public long getCacheSize() {
        // A result of zero can mean no facade, a failed native call or an empty cache; callers
        // cannot tell these apart.
        if (downloadFacade == null) {
            return 0;
        }
        try {
            return downloadFacade.getCacheSize();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public int getCkeyVer() {
        // Reads straight from TVKDownloadProxy, so it answers even when the facade is null.
        return TVKDownloadProxy.getCkeyVer();
    }

    @Override
    public String getCurrentVersion() {
        // A null result means either that the facade is absent or that the native call threw.
        if (downloadFacade == null) {
            return null;
        }
        try {
            return downloadFacade.getVersion();
        } catch (Throwable e) {
            e.printStackTrace();
            TVKUtils.printTag(FILE_NAME, 0,
                    Log.ERROR, TAG, "getCurrentVersion native method not found");
        }
        return null;
    }

    @Override
    public List<ITVKDownloadRecord> getUnFinishedRecords() {
        // Collects unfinished records page by page, skipping duplicates by record id. The first
        // copy of each record is kept, so the list follows the order in which the engine returned
        // them.
        List<ITVKDownloadRecord> list = new ArrayList<ITVKDownloadRecord>();
        if (downloadFacade == null) {
            return list;
        }
        Map<String, ITVKDownloadRecord> map = new HashMap<String, ITVKDownloadRecord>();
        try {
            int startIndex = 0;
            final int countEveryTime = 50;
            while (true) {
                TVKDownloadRecord[] records = downloadFacade.getAllUnFinishRecordsEx(startIndex, countEveryTime);
                if (records == null || records.length == 0) {
                    break;
                }
                for (int i = 0; i < records.length; i++) {
                    // Null entries are skipped, and a record id already in the map is not added
                    // again, so a record returned on two pages appears only once.
                    if (records[i] != null && map.get(records[i].getRecordId()) == null) {
                        map.put(records[i].getRecordId(), records[i]);
                        list.add(records[i]);
                    }
                }
                // A short page marks the end. For example, with 120 records the offsets are 0, 50
                // and 100; the third call returns 20, which is below 50, so the loop stops after
                // three calls.
                if (records.length < countEveryTime) {
                    break;
                }
                // The offset advances by the count actually returned, which equals countEveryTime
                // here because shorter pages have already left the loop.
                startIndex += records.length;
            }
            return list;
        } catch (Throwable e) {
            // Records gathered before the failure stay in the list and are returned below.
            e.printStackTrace();
        }
        return list;
    }

    @Override
    public boolean isExistP2P() {
        // Returns true only when the facade was kept and the library is still reported present, so
        // a library that loaded but failed native init gives false.
        if (downloadFacade == null) {
            return false;
        }
        return TVKDownloadProxy.isP2PExist();
    }

    @Override
    public boolean isLocalRecord(String vid, String format) {
        // Goes through queryDownload, so an empty record id or a missing record both give false,
        // as does any state other than 3.
        if (downloadFacade == null) {
            return false;
        }
        try {
            ITVKDownloadRecord record = queryDownload(vid, format);
            // 3: download finished
            if (record != null && record.getState() == 3) {
                return true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void pushEvent(int eventNum) {
        if (downloadFacade == null) {
            return;
        }
        try {
            downloadFacade.pushEvent(eventNum);
        } catch (Throwable e) {
            e.printStackTrace();
            TVKUtils.printTag(FILE_NAME, 0,
                    Log.ERROR, TAG, "pushEvent native method not found");
        }
    }

    @Override
    public ITVKDownloadRecord queryDownload(String vid, String format) {
        if (downloadFacade == null) {
            return null;
        }
        // An empty record id is rejected here, before the engine is asked.
        String id = TVKUtils.makeRecordID(vid, format);
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        try {
            ITVKDownloadRecord record = downloadFacade.getRecord(id);
            return record;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public TVKFileDownloadRecord queryFileRecord(String strUrl) {
        if (downloadFacade == null) {
            return null;
        }

        // waitForDatabase is called before the lookup. Nothing in this method is caught, so
        // exceptions from these calls reach the caller.
        downloadFacade.waitForDatabase();

        // File records are looked up with the same getRecord call as video records, but keyed by
        // the MD5 of the URL.
        String recordID = TVKUtils.getMd5(strUrl);
        ITVKDownloadRecord record = downloadFacade.getRecord(recordID);
        if (record != null) {
            // Copies six fields into a new TVKFileDownloadRecord, so the caller gets the
            // file-record type and not the engine's record object.
            return new TVKFileDownloadRecord(record.getRecordId(),
                    record.getFormat(),
                    record.getState(),
                    record.getFileSize(),
                    record.getErrorCode(),
                    record.getCurrentSize());
        }
        return null;
    }

    @Override
    public boolean removeDownload(String vid, String format) {
        if (downloadFacade == null) {
            return false;
        }
        String id = TVKUtils.makeRecordID(vid, format);
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        try {
            // The CGI request for this record is cancelled before the engine record is deleted.
            // The id is rebuilt from the same vid and format, so it equals id.
            TVKCGIManager.getInstance().stopCgiRequest(TVKUtils.makeRecordID(vid, format));
            return downloadFacade.removeDownloadRecord(id);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean removeFileRecord(String strUrl) {
        if (downloadFacade != null) {
            // Uses the same MD5 key that startFileDownload registers. Exceptions from removal are
            // not caught here.
            String id = TVKUtils.getMd5(strUrl);
            return downloadFacade.removeDownloadRecord(id);
        }
        return false;
    }

    @Override
    public void removeVideoStorage(String path) {
        if (downloadFacade == null) {
            return;
        }
        try {
            downloadFacade.removeVideoStorage(path);
        } catch (Throwable e) {
            e.printStackTrace();
            TVKUtils.printTag(FILE_NAME, 0,
                    Log.ERROR, TAG, "switchVideoStorage error" + e.toString());
        }
    }

    @Override
    public boolean resumeDownload(TVKDownloadParam tvkDownloadParam) {
        if (downloadFacade == null) {
            return false;
        }
        String id = TVKUtils.makeRecordID(tvkDownloadParam.getVid(),
                tvkDownloadParam.getFormat());
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        try {
            Map<String, String> cgiDIYMap = tvkDownloadParam.getRequestExtParamMap();
            // Any spwm value other than "0" is turned into "1": for example "2" becomes "1", while
            // "0" and an absent key are left unchanged. startDownload applies the same rule.
            if (cgiDIYMap != null && cgiDIYMap.containsKey("spwm") &&
                    !"0".equals(cgiDIYMap.get("spwm"))) {
                cgiDIYMap.put("spwm", "1");
            }
            // The extra request parameters are stored under this record id before the facade is
            // asked to resume the same id.
            TVKCGIConfig.getInstance().setRequestExtParam(TVKUtils.makeRecordID(
                    tvkDownloadParam.getVid(), tvkDownloadParam.getFormat()), cgiDIYMap);
            return downloadFacade.resumeDownload(id,
                    tvkDownloadParam.getGlobalId());
        } catch (Throwable e) {
            e.printStackTrace();
        }
       return false;
    }

    @Override
    public void setCanDownloadAndPlay(boolean isCanDownloadAndPlay) {
        if (downloadFacade == null) {
            return;
        }
        try {
            // Sends a one-entry map holding only download_and_play, encoded as 1 or 0.
            Map<String, Object> userData = new HashMap<String, Object>();
            if (isCanDownloadAndPlay) {
                userData.put("download_and_play", 1);
            } else {
                userData.put("download_and_play", 0);
            }
            downloadFacade.setUserData(userData);
        } catch (Throwable e) {
            e.printStackTrace();
            TVKUtils.printTag(FILE_NAME, 0,
                    Log.ERROR, TAG, "setQQIsVip setUserData native method not found");
        }
    }

    @Override
    public void setCookie(String cookie) {
        if (downloadFacade == null) {
            return;
        }
        try {
            // The cookie goes to the engine first and then to TVKProxyConfig; if the engine call
            // throws, the config copy is not updated.
            downloadFacade.setCookie(cookie);
            TVKProxyConfig.getInstance().setCookie(cookie);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setDownloadListener(ITVKDownloadListener tvkDownloadListener) {
        if (downloadFacade == null) {
            return;
        }
        // The listener is stored on TVKDownloadProxy first, and then TVKDownloadTask is told to
        // pick it up; with no facade, neither step happens.
        TVKDownloadProxy.setDownloadListener(tvkDownloadListener);
        TVKDownloadTask.setDownloadLister();
    }

    @Override
    public void setFileDownloadListener(ITVKFileDownloadListener listener) {
        if (downloadFacade == null) {
            return;
        }
        // The listener is handed to the facade without a try block, so exceptions reach the
        // caller.
        downloadFacade.setFileDownloadListener(listener);
    }

    @Override
    public void setIsVip(boolean isVip) {
        if (downloadFacade == null) {
            return;
        }
        try {
            // Same route as setCanDownloadAndPlay, with qq_is_vip as the single key encoded as 1
            // or 0.
            Map<String, Object> userData = new HashMap<String, Object>();
            if (isVip) {
                userData.put("qq_is_vip", 1);
            } else {
                userData.put("qq_is_vip", 0);
            }
            downloadFacade.setUserData(userData);
        } catch (Throwable e) {
            e.printStackTrace();
            TVKUtils.printTag(FILE_NAME, 0,
                    Log.ERROR, TAG, "setQQIsVip setUserData native method not found");
        }
    }

    @Override
    public void setOfflineDownloadMultCount(int count) {
        if (downloadFacade == null) {
            return;
        }
        // count is passed through unchecked as a boxed Integer under offlineDownloadmultCount, and
        // exceptions are not caught.
        Map<String, Object> userData = new HashMap<String, Object>();
        userData.put("offlineDownloadmultCount", count);
        downloadFacade.setUserData(userData);
    }

    @Override
    public void setServerConfig(String config) {
        if (downloadFacade == null) {
            return;
        }
        try {
            TVKDownloadProxy.saveServerConfig(config);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setUpc(String strUpc) {
        if (downloadFacade == null) {
            return;
        }
        Map<String, Object> userData = new HashMap<String, Object>();
        // A null or empty code is sent as an empty string, so the key is always present with a
        // non-null value.
        if (TextUtils.isEmpty(strUpc)) {
            userData.put("carrier_pesudo_code", "");
        } else {
            userData.put("carrier_pesudo_code", strUpc);
        }
        downloadFacade.setUserData(userData);
    }

    @Override
    public void setUserData(Map<String, Object> dataMap) {
        if (downloadFacade == null) {
            return;
        }
        try {
            // Passes the caller's map to the engine as given; the single-key setters above use
            // this same facade call.
            downloadFacade.setUserData(dataMap);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setVideoStorage(String path, String name) {
        if (downloadFacade == null) {
            return;
        }
        try {
            // The storage is registered first and then marked with state 1; if registration
            // throws, the state is never set.
            downloadFacade.setVideoStorage(path, name);
            // 1: storage available
            downloadFacade.setVideoStorageState(path, 1);
        } catch (Throwable e) {
            e.printStackTrace();
            TVKUtils.printTag(FILE_NAME, 0,
                    Log.ERROR, TAG, "setVideoStorage error" + e.toString());
        }
    }

    @Override
    public boolean startDownload(TVKDownloadParam tvkDownloadParam) {
        if (downloadFacade == null) {
            return false;
        }
        if (tvkDownloadParam == null) {
            return false;
        }
        try {
            // drmType is 1 for DRM content and 2 otherwise, and it is passed alongside the isDrm
            // flag itself.
            int drmType = (tvkDownloadParam.isDrm()) ? 1 : 2;
            Map<String, String> cgiDIYMap = tvkDownloadParam.getRequestExtParamMap();
            if (cgiDIYMap != null && cgiDIYMap.containsKey("spwm") &&
                    !"0".equals(cgiDIYMap.get("spwm"))) {
                cgiDIYMap.put("spwm", "1");
            }
            // makeRecordID is called with the same inputs both for the CGI config key and for the
            // engine record id, so both refer to the same record.
            TVKCGIConfig.getInstance().setRequestExtParam(TVKUtils.makeRecordID(
                    tvkDownloadParam.getVid(), tvkDownloadParam.getFormat()), cgiDIYMap);
            return downloadFacade.startDownload(tvkDownloadParam.getGlobalId(),
                    tvkDownloadParam.getVid(),
                    tvkDownloadParam.getFormat(),
                    tvkDownloadParam.isCharge(),
                    tvkDownloadParam.isDrm(),
                    drmType,
                    TVKUtils.makeRecordID(tvkDownloadParam.getVid(), tvkDownloadParam.getFormat()),
                    tvkDownloadParam.getRecordType());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean startFileDownload(TVKFileDownloadParam param) {
        if (downloadFacade == null) {
            return false;
        }
        if (param == null) {
            return false;
        }
        try {
            // An empty URL is refused before any hashing or engine call.
            if ("".equals(param.getUrl())) {
                return false;
            }
            String strUrl = param.getUrl();
            // The MD5 of the URL becomes the record id, which is how queryFileRecord,
            // stopFileDownload and removeFileRecord find this download again.
            String strID = TVKUtils.getMd5(strUrl);

            int type = param.getdltype();
            TVKUtils.printTag("TVKDownloadFacade.java", 692,
                    Log.INFO, TAG, String.format("Dispatch callback: file download state changed,"
                            + " url:%s, recordID:%s dltype:%d", strUrl, strID, type));

            // The last argument is always an empty string from this caller.
            return downloadFacade.startFileDownload(strUrl, strID, type, "");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void startUpdateRecordByIndex(int startindex) {
        if (downloadFacade == null) {
            return;
        }
        try {
            // The start index is forwarded unchanged, with no range check here.
            downloadFacade.startUpdateRecordByIndex(startindex);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean stopDownload(String vid, String format) {
        if (downloadFacade == null) {
            return false;
        }
        try {
            // Cancels the CGI request for the record before stopping the engine task, using the
            // same id for both calls.
            TVKCGIManager.getInstance().stopCgiRequest(
                    TVKUtils.makeRecordID(vid, format));
            return downloadFacade.stopDownload(TVKUtils.makeRecordID(vid, format));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean stopFileDownload(String strUrl) {
        if (downloadFacade != null) {
            // Stops a file download by the URL's MD5 through the same stopDownload call used for
            // video records. Exceptions are not caught here.
            String id = TVKUtils.getMd5(strUrl);
            return downloadFacade.stopDownload(id);
        }
        return false;
    }

    @Override
    public void switchOnAllDownload() {
        // Does nothing, whether or not a facade exists.
        return;
    }

    @Override
    public void switchOffAllDownload() {
        // Does nothing, whether or not a facade exists.
        return;
    }

    @Override
    public void switchVideoStorage(String path) {
        if (downloadFacade == null) {
            return;
        }
        try {
            // TVKDownloadTask.loadSuccess runs only when the engine version equals the literal
            // "<default>", and it runs before the storage switch.
            String strVersion = downloadFacade.getVersion();
            if (!TextUtils.isEmpty(strVersion) && "<default>".equals(strVersion)) {
                TVKDownloadTask.loadSuccess();
            }
            downloadFacade.switchVideoStorage(path);
        } catch (Throwable e) {
            e.printStackTrace();
            TVKUtils.printTag(FILE_NAME, 0,
                    Log.ERROR, TAG, "switchVideoStorage error" + e.toString());
        }
    }

    @Override
    public boolean updateDownloadPosition(String vid, String format, int position) {
        if (downloadFacade == null) {
            return false;
        }
        try {
            // The record id is built from vid and format; an empty result is logged and refused
            // before the engine is called.
            String vidId = TVKUtils.makeRecordID(vid, format);
            if (TextUtils.isEmpty(vidId)) {
                TVKUtils.printTag(FILE_NAME, 0,
                    Log.ERROR, TAG, "recordId is empty");
                return false;
            }
            return downloadFacade.updateDownloadPosition(vidId, position);
        } catch (Throwable e) {
            e.printStackTrace();
            TVKUtils.printTag(FILE_NAME, 0,
                    Log.ERROR, TAG, "appToFront pushEvent native method not found");
            // On a thrown error the method logs and returns false from inside the catch block.
            return false;
        }
    }
}
