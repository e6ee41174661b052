/*
 * Declares the Binder interface through which the player drives the play service. The calls start
 * online, offline, live or URL-based plays, control and query a play, and push app and network
 * state to the service. Listener objects of the other Binder interfaces are passed in so the
 * service can call back. Stub attaches itself under DESCRIPTOR in its constructor, and asInterface
 * returns an implementation only when the binder's object lives in the caller's process. Every
 * method declares RemoteException, so callers must be ready for a call to fail when the two sides
 * are in different processes.
 */
package com.tencent.qqlive.downloadproxy.tvkhttpproxy.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import java.util.Map;

/**
 * The play service's calls (TVKPlayService.PlayManager answers them).
 * Binder interface between the player's process and the play service; in one process the Stub is
 * the object itself.
 */
public interface ITVKPlayManagerAIDL extends IInterface {
    int GetDownloadSpeed(int index, int type) throws RemoteException;
    String getCurrentVersion() throws RemoteException;
    int getPlayPropertyInfo(int vinfoIndex, int mProperty) throws RemoteException;
    void setServerConfig(String jsonSter) throws RemoteException;
    String getPlayInfo(int index, String key) throws RemoteException;
    /**
     * map is a raw Map, so the keys and values are whatever the caller puts in; the other raw Map
     * parameters are untyped in the same way.
     */
    int getDlnaUrl(int platfrom, String vid, String lid, String cid, boolean isVip, boolean isTvgPlay, String info, Map map) throws RemoteException;
    void setUpdateModleServerConfig(String jsonSter) throws RemoteException;
    int getCkeyVer() throws RemoteException;
    int getAppCurrentSpeed() throws RemoteException;
    String startAdvPlay(String url) throws RemoteException;
    void setModuleUpdateP2PVersion(String version) throws RemoteException;
    void stopPlay(int index) throws RemoteException;
    String getPlayErrorCodeStr(int errColde) throws RemoteException;
    void pauseDownloadOn3G() throws RemoteException;
    void setPlayingState(int index, int state) throws RemoteException;
    void resumeDownloadOn3G() throws RemoteException;
    void prepareMP4(int index) throws RemoteException;
    boolean isLocalVideo(int index) throws RemoteException;
    /**
     * Listeners passed in are Binder interfaces, so the service side can call them back from its
     * own process.
     */
    void setPrepareListener(ITVKPrepareListenerAIDL listener) throws RemoteException;
    String buildCaptureImageURLMP4(int index, boolean isVideoIndex) throws RemoteException;
    String[] buildPlayURLMP4Back(int index) throws RemoteException;
    long getCurrentOffset(int index) throws RemoteException;
    String getCurrentPlayCDNURL(int index) throws RemoteException;
    boolean isOfflineRecord(String vid, String format) throws RemoteException;
    boolean isCanDownloadAndPlay(String vid, String format) throws RemoteException;
    String buildPlayURLMP4(int index, boolean isVideoIndex) throws RemoteException;
    boolean isExistP2P() throws RemoteException;
    void deinit() throws RemoteException;
    long getTotalOffset(int index) throws RemoteException;
    int getRecordDuration(String vid, String format) throws RemoteException;
    long getCurrentDuration(int index) throws RemoteException;
    ITVKTimecostReportAIDL getTimecostReport(int index) throws RemoteException;
    void setPlayInfo(int index, String key, String value) throws RemoteException;
    void setMaxUseMemory(int mb) throws RemoteException;
    /**
     * Sets a listener for the manager as a whole, separate from the per-play listener passed to
     * the start calls.
     */
    void setPlayListener(ITVKPlayListenerAIDL listener) throws RemoteException;
    int getErrorCode(int index) throws RemoteException;
    void setOpenApi(String openId, String appId, String openKey, String pfKey) throws RemoteException;
    void pushEvent(int event) throws RemoteException;
    String getSubTitlePath(int index, String language) throws RemoteException;
    void appToFront() throws RemoteException;
    String getCurrentPlayURL() throws RemoteException;
    int getDWType() throws RemoteException;
    boolean isPermitForceOnline(int index) throws RemoteException;
    void setCookie(String param) throws RemoteException;
    void setIsVip(boolean isVip) throws RemoteException;
    /**
     * The start calls take their own ITVKPlayListenerAIDL, so each play can report its events to a
     * different listener.
     */
    int startPlayByVinfo(int playtype, int platform, String faskey, String vinfo, String info, ITVKPlayListenerAIDL listener, Map map, String logInfo) throws RemoteException;
    void stopLivePlay(int playtype) throws RemoteException;
    void appToBack() throws RemoteException;
    void setAdvDownloadListener(ITVKAdvDownloadListenerAIDL listener) throws RemoteException;
    void setPlayCapacity(int command) throws RemoteException;
    void setUpc(String param) throws RemoteException;
    /**
     * The map's entries are untyped because the Map is raw.
     */
    void setUserData(Map param) throws RemoteException;
    int setNextVid(String vid, String format, boolean isVip, boolean firstOption, boolean secondOption, long start, long end, Map map) throws RemoteException;
    int setNextVidByVinfo(int playType, String faskey, String vinfo, boolean isVip, boolean firstOption, boolean secondOption, long start, long end, Map map, String logKey) throws RemoteException;
    int startLivePlay(String channelId, String definition, String format, int playType, String extraInfo) throws RemoteException;
    int startOnlineOrOfflinePlay(int playType, String vid, String lid, String format, boolean isVip, boolean isCharge, int position, ITVKPlayListenerAIDL listener, Map map, Map extraMap) throws RemoteException;
    int setLiveLibraryPath(String paramString) throws RemoteException;
    int setErrorCode(int index, int errorCode) throws RemoteException;
    int setNextVidByUrl(int index, int playType, String vid, String definition, int type, boolean flag, String cdnUrl, String lid) throws RemoteException;
    int StartPlayByUrl(int index, int platform, int playType, String vid, String definition, int type, boolean flag, String cdnUrl, int step, int errorCode, String lid) throws RemoteException;

    /** Local-side implementation base. */
    public static abstract class Stub extends Binder implements ITVKPlayManagerAIDL {
        /**
         * Both sides must use this exact string, since asInterface looks up the local object by
         * it.
         */
        private static final String DESCRIPTOR = "com.tencent.qqlive.downloadproxy.tvkhttpproxy.aidl.ITVKPlayManagerAIDL";

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface on it returns the
            // object itself.
            this.attachInterface(this, DESCRIPTOR);
        }

        /** The local implementation behind the binder, or null when it is none of this process's. */
        public static ITVKPlayManagerAIDL asInterface(IBinder obj) {
            // A null binder gives null rather than an exception.
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // Any binder whose local interface is missing or of another type gives null, so
            // callers must check the result before use.
            return iin instanceof ITVKPlayManagerAIDL ? (ITVKPlayManagerAIDL) iin : null;
        }

        @Override
        public IBinder asBinder() {
            // The Stub is itself the Binder, so the same object is what gets passed to other
            // processes.
            return this;
        }
    }
}
