/*
 * Hosts a bound Android service that lets other processes drive a playback and download proxy
 * engine through an AIDL stub. Every bind gets the same PlayManager stub. On first use the stub
 * fetches the engine from TVKFactoryManager, and most remote calls are then forwarded to it
 * unchanged. Listener objects from clients are wrapped in local adapters that catch every
 * Throwable, so a failing or dead client does not throw back into the engine. The service also
 * records the pid of the app's main process. On unbind it stops all playback when that process is
 * gone or has restarted, and on rebind it starts a module update check using the engine's version.
 */
package com.tencent.qqlive.downloadproxy.tvkhttpproxy.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.qqlive.downloadproxy.tvkhttpproxy.aidl.ITVKAdvDownloadListenerAIDL;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.aidl.ITVKPlayListenerAIDL;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.aidl.ITVKPlayManagerAIDL;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.aidl.ITVKPrepareListenerAIDL;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.aidl.ITVKTimecostReportAIDL;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.aidl.TVKCGIVideoInfo;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.api.TVKTencentDownloadProxy;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner.ITVKAdvDownloadListener;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner.ITVKPlayListener;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner.ITVKPlayManager;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner.ITVKPrepareListener;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner.ITVKTimeCostReport;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner.TVKFactoryManager;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner.TVKPlayDataInfo;
import com.tencent.qqlive.moduleupdate.UpdateLibFacade;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Bound service that holds two pieces of state shared by its lifecycle callbacks and its stub: the
 * last client play listener and the last seen main-process pid. Binding, rebinding and unbinding
 * all call isExistMainProcess, so the pid baseline is refreshed at each of these points.
 */
public class TVKPlayService extends Service {

    /**
     * Holds the most recent client play listener, set by setPlayListener, startPlayByVinfo and
     * startOnlineOrOfflinePlay. Each adapter copies this value once when it is created, so
     * replacing it later does not redirect adapters the engine already holds.
     */
    private ITVKPlayListenerAIDL mPlayListener;

    /**
     * Pid of the main app process from the last successful lookup, or -1 if it has not been seen
     * yet. A different pid on a later lookup is treated as a restart of the main process.
     */
    private int pid = -1;

    /**
     * Scans the running processes for one whose name equals the package name and compares its pid
     * with the stored one. Example: the first call sees pid 1234 while the field is -1, stores
     * 1234 and returns true. If the main process later comes back as 5678, the next call stores
     * 5678 and returns false, and the call after that returns true again. It also returns false
     * when no such process is listed or when any Throwable is raised during the lookup.
     */
    private boolean isExistMainProcess() {
        try {
            ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
            // A null process list makes this loop throw, and the catch below turns that into a
            // false result.
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                String processName = appProcess.processName;
                // Entries without a name cannot match the package name, so they are skipped rather
                // than compared.
                if (TextUtils.isEmpty(processName)) {
                    continue;
                }
                // The app's default process runs under the bare package name, so this matches only
                // that process and never one with a suffixed process name.
                if (processName.equals(getPackageName())) {
                    // A stored pid that differs from the current one means the main process died
                    // and came back. The new pid is stored, but this call reports false so callers
                    // treat the earlier process as gone.
                    if (pid != -1 && pid != appProcess.pid) {
                        pid = appProcess.pid;
                        return false;
                    }
                    pid = appProcess.pid;
                    Log.d("p2pproxy", "app main exist");
                    return true;
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        // Reached both when no main process is listed and after a caught exception, so callers
        // cannot tell these two cases apart.
        return false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The stub is created once and then reused, so every client that binds talks to the same
        // PlayManager and therefore to the same engine reference.
        if (playManager == null) {
            playManager = new PlayManager();
        }
        // The result is ignored here. The call only refreshes the pid baseline, so a later
        // onUnbind compares against the main process that was alive at bind time.
        isExistMainProcess();
        return playManager;
    }

    @Override
    public void onRebind(Intent intent) {
        Log.d("p2pproxy", "onrebind");
        isExistMainProcess();
        // playManager can still be null if the service was recreated and onBind has not run yet in
        // this instance, so the check avoids a null dereference.
        if (null != playManager) {
            try {
                // Asks the module updater to check the "p2p" module against the engine's current
                // version. getCurrentVersion runs initPlayManager first, so this call also
                // initializes the engine if nothing has used it yet.
                UpdateLibFacade.getInstance().checkModuleUpdate("p2p", playManager.getCurrentVersion());
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        super.onRebind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.d("p2pproxy", "onUnbind");
        // The proxy context is set by initPlayManager on first use. If it is still null, no remote
        // call has reached the engine, and the stop step is skipped.
        if (TVKTencentDownloadProxy.getApplicationContext() != null) {
            // Playback is stopped only when the main process is missing or has restarted since the
            // last lookup. While it is still alive with the same pid, an unbind leaves running
            // sessions alone.
            if (isExistMainProcess() == false) {
                // Goes through the factory instead of the stub's own reference, so playback stops
                // even though the stub's mPlayManager field is not read here.
                TVKFactoryManager.getPlayManagerService().stopAllPlay();
            }
        }
        super.onUnbind(intent);
        // Returning true tells the system to call onRebind, not onBind, when a client binds again.
        // That is what lets the rebind path trigger the update check.
        return true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // START_NOT_STICKY means the system does not recreate this service with a null intent
        // after killing it. A new start or bind is needed to bring it back.
        return START_NOT_STICKY;
    }

    /**
     * Single stub shared by all bound clients. It is created in onBind and read in onRebind, where
     * it may still be null.
     */
    private ITVKPlayManagerAIDL.Stub playManager = null;

    /**
     * AIDL implementation that turns each remote call into a call on the in-process
     * ITVKPlayManager. Client-supplied AIDL listeners are converted into engine listener types,
     * and engine results such as time-cost reports are wrapped back into AIDL stubs. Apart from
     * getErrorCode, each method calls initPlayManager before it uses the engine reference.
     */
    public class PlayManager extends ITVKPlayManagerAIDL.Stub {
        /**
         * Engine reference. It is null until the first initPlayManager call and then kept for the
         * life of this stub.
         */
        private ITVKPlayManager mPlayManager = null;

        /**
         * Fetches the engine from the factory only on the first call. If the proxy has no
         * application context yet, it gives the proxy this service's application context. Calls
         * after the first one return at once, so neither step runs again.
         */
        private void initPlayManager() {
            if (mPlayManager == null) {
                mPlayManager = TVKFactoryManager.getPlayManagerService();
                // The context is seeded only when it is absent and only during first
                // initialization. A context set earlier by other means is left in place.
                if (TVKTencentDownloadProxy.getApplicationContext() == null) {
                    TVKTencentDownloadProxy.setApplicationContext(TVKPlayService.this.getApplicationContext());
                }
            }
        }

        @Override
        public int GetDownloadSpeed(int index, int type) {
            initPlayManager();
            // Passes both integers through unchanged and returns whatever the engine reports.
            int d = this.mPlayManager.GetDownloadSpeed(index, type);
            return d;
        }


        @Override
        public String getCurrentVersion() {
            initPlayManager();
            return this.mPlayManager.getCurrentVersion();
        }

        @Override
        public int getPlayPropertyInfo(int vinfoIndex, int mProperty) {
            initPlayManager();
            return this.mPlayManager.getPlayPropertyInfo(vinfoIndex, mProperty);
        }

        @Override
        public void setServerConfig(String jsonSter) {
            initPlayManager();
            this.mPlayManager.setServerConfig(jsonSter);
        }

        @Override
        public String getPlayInfo(int index, String key) {
            initPlayManager();
            return this.mPlayManager.getPlayInfo(index, key);
        }

        @Override
        public int getDlnaUrl(int platfrom, String vid, String lid, String cid, boolean isVip, boolean isTvgPlay, String info, Map map) {
            initPlayManager();
            // initPlayManager has already run, so the context read here was seeded from this
            // service if it was unset. That context becomes the engine's first argument, and null
            // goes in the second slot.
            Context context = TVKTencentDownloadProxy.getApplicationContext();
            // The platform, ids and flags from the client are passed on in their original order,
            // with the context and a null added in front.
            return this.mPlayManager.getDlnaUrl(context, null, platfrom, vid, lid, cid, isVip, isTvgPlay, info, map);
        }

        @Override
        public void setUpdateModleServerConfig(String jsonSter) {
            initPlayManager();
            // The AIDL method name differs from the engine's setUpdateModuleServerConfig, and this
            // line maps the one to the other.
            this.mPlayManager.setUpdateModuleServerConfig(jsonSter);
        }
        @Override
        public int getCkeyVer() {
            initPlayManager();
            return this.mPlayManager.getCkeyVer();
        }


        @Override
        public int getAppCurrentSpeed() {
            initPlayManager();
            int d = this.mPlayManager.getAppCurrentSpeed();
            return d;
        }

        @Override
        public String startAdvPlay(String url) throws RemoteException {
            initPlayManager();
            try {
                return this.mPlayManager.startAdvPlay(url);
            } catch (Throwable t) {
                t.printStackTrace();
                throw new RemoteException();
            }
        }

        @Override
        public void setModuleUpdateP2PVersion(String version) {
            initPlayManager();
            this.mPlayManager.setModuleUpdateP2PVersion(version);
        }


        @Override
        public void stopPlay(int index) {
            initPlayManager();
            this.mPlayManager.stopPlay(index);
        }

        @Override
        public String getPlayErrorCodeStr(int errColde) {
            initPlayManager();
            return this.mPlayManager.getPlayErrorCodeStr(errColde);
        }

        @Override
        public void pauseDownloadOn3G() {
            initPlayManager();
            this.mPlayManager.pauseDownloadOn3G();
        }

        @Override
        public void setPlayingState(int index, int state) {
            initPlayManager();
            this.mPlayManager.setPlayingState(index, state);
        }

        @Override
        public void resumeDownloadOn3G() {
            initPlayManager();
            this.mPlayManager.resumeDownloadOn3G();
        }

        @Override
        public void prepareMP4(int index) {
            initPlayManager();
            this.mPlayManager.prepareMP4(index);
        }

        @Override
        public boolean isLocalVideo(int index) {
            initPlayManager();
            return this.mPlayManager.isLocalVideo(index);
        }

        /**
         * Wraps the client's prepare listener in an engine listener. Each callback catches
         * Throwable, so a dead client process or a null listener only prints a stack trace and the
         * engine continues.
         */
        @Override
        public void setPrepareListener(final ITVKPrepareListenerAIDL listener) {
            initPlayManager();
            ITVKPrepareListener ITVKPrepareListener = new ITVKPrepareListener() {
                @Override
                public void onPrepareOK(int state) {
                    try {
                        listener.onPrepareOK(state);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }

                @Override
                public void onPrepareError(int errorCode) {
                    try {
                        listener.onPrepareError(errorCode);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            };
            // A new adapter is built and registered on every call. Whether an earlier adapter
            // stays active depends on how the engine handles a second registration.
            this.mPlayManager.setPrepareListener(ITVKPrepareListener);
        }

        @Override
        public String buildCaptureImageURLMP4(int index, boolean isVideoIndex) {
            initPlayManager();
            return this.mPlayManager.buildCaptureImageURLMP4(index, isVideoIndex);
        }

        @Override
        public String[] buildPlayURLMP4Back(int index) {
            initPlayManager();
            return this.mPlayManager.buildPlayURLMP4Back(index);
        }

        @Override
        public long getCurrentOffset(int index) {
            initPlayManager();
            return this.mPlayManager.getCurrentOffset(index);
        }

        @Override
        public String getCurrentPlayCDNURL(int index) {
            initPlayManager();
            return this.mPlayManager.getCurrentPlayCDNURL(index);
        }

        @Override
        public boolean isOfflineRecord(String vid, String format) {
            initPlayManager();
            return this.mPlayManager.isOfflineRecord(vid, format);
        }

        @Override
        public boolean isCanDownloadAndPlay(String vid, String format) {
            initPlayManager();
            return this.mPlayManager.isCanDownloadAndPlay(vid, format);
        }

        @Override
        public String buildPlayURLMP4(int index, boolean isVideoIndex) {
            initPlayManager();
            return this.mPlayManager.buildPlayURLMP4(index, isVideoIndex);
        }

        @Override
        public boolean isExistP2P() {
            initPlayManager();
            return this.mPlayManager.isExistP2P();
        }

        @Override
        public void deinit() {
            initPlayManager();
            this.mPlayManager.deinit();
        }

        @Override
        public long getTotalOffset(int index) {
            initPlayManager();
            return this.mPlayManager.getTotalOffset(index);
        }

        @Override
        public int getRecordDuration(String vid, String format) {
            initPlayManager();
            return this.mPlayManager.getRecordDuration(vid, format);
        }

        @Override
        public long getCurrentDuration(int index) {
            initPlayManager();
            return this.mPlayManager.getCurrentDuration(index);
        }

        /**
         * Fetches the engine's time-cost report for an index and exposes it over binder. It
         * returns null when the engine has none, and otherwise creates a new stub on every call.
         */
        @Override
        public ITVKTimecostReportAIDL getTimecostReport(int index) {
            initPlayManager();
            final ITVKTimeCostReport timecostReport = this.mPlayManager.getTimeCostReport(index);
            // A null report is returned as a null binder, and the client must check for that
            // before calling any getter.
            if (timecostReport == null) {
                return null;
            }
            // Wrap the local report so it can be handed across the binder
            return new ITVKTimecostReportAIDL.Stub() {
                @Override
                public String getCDNID() {
                    // Each getter here calls the local report directly with no try/catch, unlike
                    // the listener adapters, so an exception from the report reaches the binder
                    // layer.
                    return timecostReport.getCDNID();
                }

                @Override
                public int getConnectTime(int index) {
                    // The index argument is passed straight to the report, and its meaning is
                    // defined by the engine.
                    return timecostReport.getConnectTime(index);
                }

                @Override
                public int getDNSTime(int index) {
                    return timecostReport.getDNSTime(index);
                }

                @Override
                public int getDataRecvTime(int index) {
                    return timecostReport.getDataRecvTime(index);
                }

                @Override
                public int getErrorCode(int index) {
                    return timecostReport.getErrorCode(index);
                }

                @Override
                public int getM3U8() {
                    return timecostReport.getM3U8();
                }

                @Override
                public String getPlayURL() {
                    return timecostReport.getPlayURL();
                }

                @Override
                public int getTS(int index) {
                    return timecostReport.getTS(index);
                }

                @Override
                public int getkey() {
                    return timecostReport.getkey();
                }

                @Override
                public int getvinfo() {
                    return timecostReport.getvinfo();
                }

                @Override
                public int syncTime() {
                    return timecostReport.syncTime();
                }
            };
        }

        @Override
        public void setPlayInfo(int index, String key, String value) {
            initPlayManager();
            this.mPlayManager.setPlayInfo(index, key, value);
        }

        @Override
        public void setMaxUseMemory(int mb) {
            // The value is in megabytes as given by the client, with no range check at this layer.
            initPlayManager();
            this.mPlayManager.setMaxUseMemory(mb);
        }

        /**
         * Stores the client listener in the service field and registers an adapter for it with the
         * engine. Later start calls overwrite the field, but the adapter built here keeps the
         * listener it copied.
         */
        @Override
        public void setPlayListener(final ITVKPlayListenerAIDL listener) {
            initPlayManager();
            // This must run before the adapter below is created, because the adapter copies the
            // field, not the parameter, when it is initialized.
            TVKPlayService.this.mPlayListener = listener;
            ITVKPlayListener playListener = new ITVKPlayListener() {

                // Captured once when the adapter is created, so every callback on this adapter
                // goes to the same client even after the service field changes.
                private ITVKPlayListenerAIDL listenerAIDL = TVKPlayService.this.mPlayListener;

                @Override
                public int getCurrentPlayClipNo() {
                    try {
                        // The engine asks the client for the clip it is playing. If the client
                        // fails, 0 is returned as the clip number instead of an error.
                        return listenerAIDL.getCurrentPlayClipNo();
                    } catch (Throwable t) {
                        t.printStackTrace();
                        // A zero fallback cannot be told apart from a real clip number 0 on the
                        // engine side.
                        return 0;
                    }
                }

                @Override
                public long getPlayerBufferLength() {
                    try {
                        // A failing client reads as an empty buffer, because 0 is returned as the
                        // length.
                        return listenerAIDL.getPlayerBufferLength();
                    } catch (Throwable t) {
                        t.printStackTrace();
                        return 0;
                    }
                }

                @Override
                public void onCurrentPlayCDNURLCallBack(int clipNo, String cdnUrl) {
                    // A null URL is dropped here and never sent across the binder.
                    if (cdnUrl == null) {
                        return;
                    }
                    try {
                        listenerAIDL.onCurrentPlayCDNURLCallBack(clipNo, cdnUrl);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }

                @Override
                public void onPlayProgress(long play_progress, long play_duration) {
                    try {
                        listenerAIDL.onPlayProgress(play_progress, play_duration);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }

                @Override
                public Object onPlayCallback(int errCode, Object obj1, Object obj2, Object obj3) {
                    try {
                        // The list must hold only values that AIDL can write. Anything else fails
                        // when the call is sent, and that failure is caught below.
                        List list = new ArrayList();
                        list.add(obj1);
                        list.add(obj2);
                        list.add(obj3);
                        listenerAIDL.onPlayCallback(errCode, list);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                    return null;
                }

                @Override
                public long getCurrentPosition() {
                    try {
                        // Position is another query answered by the client, with the same zero
                        // fallback on failure.
                        return listenerAIDL.getCurrentPosition();
                    } catch (Throwable t) {
                        t.printStackTrace();
                        return 0;
                    }
                }

                @Override
                public void onPlayError(int errCode, int definition, String errorMsg) {
                    try {
                        listenerAIDL.onPlayError(errCode, definition, errorMsg);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }

                @Override
                public void onPlayRequestError(String vid, int type) {
                    try {
                        listenerAIDL.onPlayRequestError(vid, type);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }

                @Override
                public void onCurrentPlayClipConnectFailed(int clipNo) {
                    try {
                        listenerAIDL.onCurrentPlayClipConnectFailed(clipNo);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }

                @Override
                public void onCurrentPlayClipConnectSuccess(int clipNo) {
                    try {
                        listenerAIDL.onCurrentPlayClipConnectSuccess(clipNo);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }

                @Override
                public void onPlayByUrlError(String vid, String vinfo) {
                    try {
                        listenerAIDL.onPlayByUrlError(vid, vinfo);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }

                @Override
                public void onLoopVideoStartPlay(String vid) {
                    try {
                        listenerAIDL.onLoopVideoStartPlay(vid);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }

                @Override
                public void onCurrentPlayClipDownLoadFinish(int clipNo, int errCode) {
                    try {
                        listenerAIDL.onCurrentPlayClipDownLoadFinish(clipNo, errCode);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }

                @Override
                public void onCurrentVideoAllDownloadFinish(int errCode) {
                    try {
                        listenerAIDL.onCurrentVideoAllDownloadFinish(errCode);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }

                @Override
                public String getPlayInfo(int index) {
                    try {
                        return listenerAIDL.getPlayInfo(index);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                    return "";
                }


                @Override
                public void onPlayInfoError(int errCode, String errorMsg, Object obj) {
                    try {
                        // The extra object is cast to String before it is sent. A value of any
                        // other type throws a ClassCastException, which is caught, so that error
                        // report is never delivered.
                        listenerAIDL.onPlayInfoError(errCode, errorMsg, (String) obj);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }

                @Override
                public void onPlayInfoSuccess(int index, TVKCGIVideoInfo tvkCGIVideoInfo) {
                    try {
                        // The video info object is sent to the client as is, and any marshalling
                        // failure is caught and printed.
                        listenerAIDL.onPlayInfoSuccess(index, tvkCGIVideoInfo);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }

                @Override
                public long getAdvRemainTime() {
                    try {
                        // A failing client reads as 0 remaining advertisement time.
                        return listenerAIDL.getAdvRemainTime();
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                    return 0;
                }

                @Override
                public void onLoopAdvStartPlay(String vid) {
                    try {
                        listenerAIDL.onLoopAdvStartPlay(vid);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }

                @Override
                public void onPlayInfoData(int playType, Object obj, TVKPlayDataInfo tvkPlayDataInfo) {
                    try {
                        // The data object is reduced to its JSON string before crossing the
                        // binder. A null info object or a non-String obj throws, is caught and
                        // printed, and the callback is not delivered.
                        listenerAIDL.onPlayInfoData(playType, (String) obj, tvkPlayDataInfo.getJson());
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            };
            // The engine keeps this adapter, not the AIDL listener, so the engine only ever deals
            // with its own listener type.
            this.mPlayManager.setPlayListener(playListener);
        }

        /**
         * Returns -1 without touching the engine when service mode is off. This is the one method
         * that can skip initPlayManager entirely.
         */
        @Override
        public int getErrorCode(int index) {
            if (TVKFactoryManager.getIsUseService() == false) {
                return -1;
            }
            initPlayManager();
            return this.mPlayManager.getErrorCode(index);
        }

        @Override
        public void setOpenApi(String openId, String appId, String openKey, String pfKey) {
            // The four credential strings are handed to the engine in the same order, with no
            // checks at this layer.
            initPlayManager();
            this.mPlayManager.setOpenApi(openId, appId, openKey, pfKey);
        }

        @Override
        public void pushEvent(int event) {
            // The event integer is passed through, and its meaning is defined by the engine.
            initPlayManager();
            this.mPlayManager.pushEvent(event);
        }

        @Override
        public String getSubTitlePath(int index, String language) {
            initPlayManager();
            // Returns the engine's path for the session at that index and the requested language.
            return this.mPlayManager.getSubTitlePath(index, language);
        }

        /**
         * Public but not part of the AIDL interface, so it is reachable only from code holding
         * this object directly. It still initializes the engine first.
         */
        public void stopAllPlay() {
            initPlayManager();
            this.mPlayManager.stopAllPlay();
        }

        @Override
        public void appToFront() {
            // Paired with appToBack below. Both are plain foreground and background signals
            // forwarded to the engine.
            initPlayManager();
            this.mPlayManager.appToFront();
        }

        @Override
        public String getCurrentPlayURL() {
            initPlayManager();
            return this.mPlayManager.getCurrentPlayURL();
        }

        @Override
        public int getDWType() {
            initPlayManager();
            return this.mPlayManager.getDWType();
        }

        @Override
        public boolean isPermitForceOnline(int index) {
            initPlayManager();
            return this.mPlayManager.isPermitForceOnline(index);
        }

        @Override
        public void setCookie(String param) {
            initPlayManager();
            ITVKPlayManager iTVKPlayManager = this.mPlayManager;
            iTVKPlayManager.setCookie(param);
        }

        @Override
        public void setIsVip(boolean isVip) {
            initPlayManager();
            ITVKPlayManager iTVKPlayManager = this.mPlayManager;
            iTVKPlayManager.setIsVip(isVip);
        }

        /**
         * Starts a session from prepared video info. When a listener is given, it is wrapped the
         * same way as in setPlayListener, and the engine's result is returned. Any failure,
         * including one from building the adapter, becomes a RemoteException with no message.
         */
        @Override
        public int startPlayByVinfo(int playtype, int platform, String faskey, String vinfo, String info, ITVKPlayListenerAIDL listener, Map map, String logInfo) throws RemoteException {
            initPlayManager();
            try {
                // The service field is overwritten even when listener is null, so a null start
                // clears the stored listener for later adapters too.
                TVKPlayService.this.mPlayListener = listener;
                ITVKPlayListener playListener = null;
                // With no listener, null is passed to the engine and no callbacks reach the client
                // for this session.
                if (listener != null) {
                    playListener = new ITVKPlayListener() {
                        // Copies the field just assigned from this call's listener, so this
                        // adapter is tied to the client that started this session.
                        private ITVKPlayListenerAIDL listenerAIDL = TVKPlayService.this.mPlayListener;

                        @Override
                        public int getCurrentPlayClipNo() {
                            try {
                                return listenerAIDL.getCurrentPlayClipNo();
                            } catch (Throwable t) {
                                t.printStackTrace();
                                return 0;
                            }
                        }

                        @Override
                        public long getPlayerBufferLength() {
                            try {
                                return listenerAIDL.getPlayerBufferLength();
                            } catch (Throwable t) {
                                t.printStackTrace();
                                return 0;
                            }
                        }

                        @Override
                        public void onCurrentPlayCDNURLCallBack(int clipNo, String cdnUrl) {
                            // Same null-URL filtering as the setPlayListener adapter, so null
                            // never crosses the binder here either.
                            if (cdnUrl == null) {
                                return;
                            }
                            try {
                                listenerAIDL.onCurrentPlayCDNURLCallBack(clipNo, cdnUrl);
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }
                        }

                        @Override
                        public void onPlayProgress(long play_progress, long play_duration) {
                            try {
                                listenerAIDL.onPlayProgress(play_progress, play_duration);
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }
                        }

                        @Override
                        public Object onPlayCallback(int errCode, Object obj1, Object obj2, Object obj3) {
                            // Uses the same three-item list packing as the other adapters, and the
                            // engine always gets null back.
                            try {
                                List list = new ArrayList();
                                list.add(obj1);
                                list.add(obj2);
                                list.add(obj3);
                                listenerAIDL.onPlayCallback(errCode, list);
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }
                            return null;
                        }

                        @Override
                        public long getCurrentPosition() {
                            try {
                                return listenerAIDL.getCurrentPosition();
                            } catch (Throwable t) {
                                t.printStackTrace();
                                return 0;
                            }
                        }

                        @Override
                        public void onPlayError(int errCode, int definition, String errorMsg) {
                            try {
                                listenerAIDL.onPlayError(errCode, definition, errorMsg);
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }
                        }

                        @Override
                        public void onPlayRequestError(String vid, int type) {
                            try {
                                listenerAIDL.onPlayRequestError(vid, type);
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }
                        }

                        @Override
                        public void onCurrentPlayClipConnectFailed(int clipNo) {
                            try {
                                listenerAIDL.onCurrentPlayClipConnectFailed(clipNo);
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }
                        }

                        @Override
                        public void onCurrentPlayClipConnectSuccess(int clipNo) {
                            try {
                                listenerAIDL.onCurrentPlayClipConnectSuccess(clipNo);
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }
                        }

                        @Override
                        public void onPlayByUrlError(String vid, String vinfo) {
                            try {
                                listenerAIDL.onPlayByUrlError(vid, vinfo);
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }
                        }

                        @Override
                        public void onLoopVideoStartPlay(String vid) {
                            try {
                                listenerAIDL.onLoopVideoStartPlay(vid);
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }
                        }

                        @Override
                        public void onCurrentPlayClipDownLoadFinish(int clipNo, int errCode) {
                            try {
                                listenerAIDL.onCurrentPlayClipDownLoadFinish(clipNo, errCode);
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }
                        }

                        @Override
                        public void onCurrentVideoAllDownloadFinish(int errCode) {
                            try {
                                listenerAIDL.onCurrentVideoAllDownloadFinish(errCode);
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }
                        }

                        @Override
                        public String getPlayInfo(int index) {
                            try {
                                return listenerAIDL.getPlayInfo(index);
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }
                            return "";
                        }


                        @Override
                        public void onPlayInfoError(int errCode, String errorMsg, Object obj) {
                            try {
                                // The same String cast applies here, so non-String extras are lost
                                // and only the exception is printed.
                                listenerAIDL.onPlayInfoError(errCode, errorMsg, (String) obj);
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }
                        }

                        @Override
                        public void onPlayInfoSuccess(int index, TVKCGIVideoInfo tvkCGIVideoInfo) {
                            try {
                                listenerAIDL.onPlayInfoSuccess(index, tvkCGIVideoInfo);
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }
                        }

                        @Override
                        public long getAdvRemainTime() {
                            try {
                                return listenerAIDL.getAdvRemainTime();
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }
                            return 0;
                        }

                        @Override
                        public void onLoopAdvStartPlay(String vid) {
                            try {
                                listenerAIDL.onLoopAdvStartPlay(vid);
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }
                        }

                        @Override
                        public void onPlayInfoData(int playType, Object obj, TVKPlayDataInfo tvkPlayDataInfo) {
                            try {
                                // The JSON conversion happens before the binder call, so an
                                // exception from getJson also stops delivery.
                                listenerAIDL.onPlayInfoData(playType, (String) obj, tvkPlayDataInfo.getJson());
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }
                        }

                    };
                }
                // The engine gets a null first argument ahead of the client's arguments, in the
                // same order the client sent them.
                return this.mPlayManager.startPlayByVinfo(null, playtype, platform, faskey, vinfo, info, playListener, map, logInfo);
            } catch (Throwable t) {
                t.printStackTrace();
                // Printed and rethrown without a message, so the client sees only that the call
                // failed.
                throw new RemoteException();
            }
        }

        @Override
        public void stopLivePlay(int playtype) {
            // The play type picks which live session the engine stops.
            initPlayManager();
            this.mPlayManager.stopLivePlay(playtype);
        }

        @Override
        public void appToBack() {
            initPlayManager();
            this.mPlayManager.appToBack();
        }

        @Override
        public void setAdvDownloadListener(final ITVKAdvDownloadListenerAIDL listener) {
            initPlayManager();
            ITVKAdvDownloadListener ITVKAdvDownloadListener = new ITVKAdvDownloadListener() {
                @Override
                public void onAllAdvDownloadFinish() {
                    try {
                        listener.onAllAdvDownloadFinish();
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            };
            // Registers a new adapter on every call, the same way setPrepareListener does.
            this.mPlayManager.setAdvDownloadListener(ITVKAdvDownloadListener);
        }

        @Override
        public void setPlayCapacity(int command) {
            initPlayManager();
            // The command integer is passed through as is.
            this.mPlayManager.setPlayCapacity(command);
        }

        @Override
        public void setUpc(String param) {
            initPlayManager();
            this.mPlayManager.setUpc(param);
        }

        @Override
        public void setUserData(Map param) {
            initPlayManager();
            // The map is passed on without copying or checking here.
            this.mPlayManager.setUserData(param);
        }

        /**
         * Queues the next video for the engine, using the application context read just after
         * initialization. The engine's integer result is returned unchanged.
         */
        @Override
        public int setNextVid(String vid, String format, boolean isVip, boolean firstOption, boolean secondOption, long start, long end, Map map) {
            initPlayManager();
            Context context = TVKTencentDownloadProxy.getApplicationContext();
            return this.mPlayManager.setNextVid(context, vid, format, isVip, firstOption, secondOption, start, end, map);
        }

        /**
         * The vinfo-based form of setNextVid. It also adds the application context in front and
         * passes every other argument in order.
         */
        @Override
        public int setNextVidByVinfo(int playType, String faskey, String vinfo, boolean isVip, boolean firstOption, boolean secondOption, long start, long end, Map map, String logKey) {
            initPlayManager();
            Context context = TVKTencentDownloadProxy.getApplicationContext();
            return this.mPlayManager.setNextVidByVinfo(context, playType, faskey, vinfo, isVip, firstOption, secondOption, start, end, map, logKey);
        }

        @Override
        public int startLivePlay(String channelId, String definition, String format, int playType, String extraInfo) {
            initPlayManager();
            return this.mPlayManager.startLivePlay(channelId, definition, format, playType, extraInfo);
        }

        /**
         * Synchronized on this stub, so two binder threads cannot run this method at the same
         * time. Other methods, including startPlayByVinfo, are not serialized against it.
         */
        @Override
        public synchronized int startOnlineOrOfflinePlay(int playType, String vid, String lid, String format, boolean isVip, boolean isCharge, int position, ITVKPlayListenerAIDL listener, Map map, Map extraMap) throws RemoteException {
            initPlayManager();
            try {
                // This overwrites the same service field as the other start methods, so the stored
                // listener reflects whichever start or setPlayListener call ran last.
                TVKPlayService.this.mPlayListener = listener;
                ITVKPlayListener playListener = null;
                // With a null listener, the engine gets null and this session has no client
                // callbacks.
                if (listener != null) {
                    playListener = new ITVKPlayListener() {
                        // Tied to the listener of this call, just as in startPlayByVinfo.
                        private ITVKPlayListenerAIDL listenerAIDL = TVKPlayService.this.mPlayListener;

                        @Override
                        public int getCurrentPlayClipNo() {
                            try {
                                return listenerAIDL.getCurrentPlayClipNo();
                            } catch (Throwable t) {
                                t.printStackTrace();
                                return 0;
                            }
                        }

                        @Override
                        public long getPlayerBufferLength() {
                            try {
                                return listenerAIDL.getPlayerBufferLength();
                            } catch (Throwable t) {
                                t.printStackTrace();
                                return 0;
                            }
                        }

                        @Override
                        public void onCurrentPlayCDNURLCallBack(int clipNo, String cdnUrl) {
                            if (cdnUrl == null) {
                                // Null CDN URLs are filtered out before the binder call, as in the
                                // other adapters.
                                return;
                            }
                            try {
                                listenerAIDL.onCurrentPlayCDNURLCallBack(clipNo, cdnUrl);
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }
                        }

                        @Override
                        public void onPlayProgress(long play_progress, long play_duration) {
                            try {
                                listenerAIDL.onPlayProgress(play_progress, play_duration);
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }
                        }

                        @Override
                        public Object onPlayCallback(int errCode, Object obj1, Object obj2, Object obj3) {
                            try {
                                List list = new ArrayList();
                                list.add(obj1);
                                list.add(obj2);
                                list.add(obj3);
                                listenerAIDL.onPlayCallback(errCode, list);
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }
                            return null;
                        }

                        @Override
                        public long getCurrentPosition() {
                            try {
                                return listenerAIDL.getCurrentPosition();
                            } catch (Throwable t) {
                                t.printStackTrace();
                                return 0;
                            }
                        }

                        @Override
                        public void onPlayError(int errCode, int definition, String errorMsg) {
                            try {
                                listenerAIDL.onPlayError(errCode, definition, errorMsg);
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }
                        }

                        @Override
                        public void onPlayRequestError(String vid, int type) {
                            try {
                                listenerAIDL.onPlayRequestError(vid, type);
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }
                        }

                        @Override
                        public void onCurrentPlayClipConnectFailed(int clipNo) {
                            try {
                                listenerAIDL.onCurrentPlayClipConnectFailed(clipNo);
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }
                        }

                        @Override
                        public void onCurrentPlayClipConnectSuccess(int clipNo) {
                            try {
                                listenerAIDL.onCurrentPlayClipConnectSuccess(clipNo);
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }
                        }

                        @Override
                        public void onPlayByUrlError(String vid, String vinfo) {
                            try {
                                listenerAIDL.onPlayByUrlError(vid, vinfo);
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }
                        }

                        @Override
                        public void onLoopVideoStartPlay(String vid) {
                            try {
                                listenerAIDL.onLoopVideoStartPlay(vid);
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }
                        }

                        @Override
                        public void onCurrentPlayClipDownLoadFinish(int clipNo, int errCode) {
                            try {
                                listenerAIDL.onCurrentPlayClipDownLoadFinish(clipNo, errCode);
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }
                        }

                        @Override
                        public void onCurrentVideoAllDownloadFinish(int errCode) {
                            try {
                                listenerAIDL.onCurrentVideoAllDownloadFinish(errCode);
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }
                        }

                        @Override
                        public String getPlayInfo(int index) {
                            try {
                                return listenerAIDL.getPlayInfo(index);
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }
                            return "";
                        }


                        @Override
                        public void onPlayInfoError(int errCode, String errorMsg, Object obj) {
                            try {
                                // Extras that are not Strings fail the cast, and that error report
                                // is then printed instead of sent.
                                listenerAIDL.onPlayInfoError(errCode, errorMsg, (String) obj);
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }
                        }

                        @Override
                        public void onPlayInfoSuccess(int index, TVKCGIVideoInfo tvkCGIVideoInfo) {
                            try {
                                listenerAIDL.onPlayInfoSuccess(index, tvkCGIVideoInfo);
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }
                        }

                        @Override
                        public long getAdvRemainTime() {
                            try {
                                return listenerAIDL.getAdvRemainTime();
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }
                            return 0;
                        }

                        @Override
                        public void onLoopAdvStartPlay(String vid) {
                            try {
                                listenerAIDL.onLoopAdvStartPlay(vid);
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }
                        }

                        @Override
                        public void onPlayInfoData(int playType, Object obj, TVKPlayDataInfo tvkPlayDataInfo) {
                            try {
                                // A missing data info object or a non-String obj ends this
                                // callback with only a printed stack trace.
                                listenerAIDL.onPlayInfoData(playType, (String) obj, tvkPlayDataInfo.getJson());
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }
                        }

                    };
                }
                // The engine gets a null first argument, and the position and both maps are passed
                // as the client sent them.
                return this.mPlayManager.startOnlineOrOfflinePlay(null, playType, vid, lid, format, isVip, isCharge, position, playListener, map, extraMap);
            } catch (Throwable t) {
                t.printStackTrace();
                // All failures are folded into a RemoteException with no message, so the client
                // cannot tell what failed.
                throw new RemoteException();
            }
        }

        @Override
        public int setLiveLibraryPath(String paramString) {
            initPlayManager();
            // The path string goes to the engine unchanged, and its integer result is returned.
            return this.mPlayManager.setLiveLibraryPath(paramString);
        }

        @Override
        public int setErrorCode(int index, int errorCode) {
            // Lets the client overwrite the error code stored for an index. getErrorCode reads it
            // back when service mode is on.
            initPlayManager();
            return this.mPlayManager.setErrorCode(index, errorCode);
        }

        @Override
        public int setNextVidByUrl(int index, int playType, String vid, String definition, int type, boolean flag, String cdnUrl, String lid) {
            initPlayManager();
            // Queues the next video by URL, with every argument passed to the engine in the same
            // order.
            return this.mPlayManager.setNextVidByUrl(index, playType, vid, definition, type, flag, cdnUrl, lid);
        }

        /**
         * Starts playback from a CDN URL with the client's step and error code. Unlike the other
         * start methods, it takes no listener and does not convert engine exceptions to
         * RemoteException.
         */
        @Override
        public int StartPlayByUrl(int index, int platform, int playType, String vid, String definition, int type, boolean flag, String cdnUrl, int step, int errorCode, String lid) {
            initPlayManager();
            return this.mPlayManager.StartPlayByUrl(index, platform, playType, vid, definition, type, flag, cdnUrl, step, errorCode, lid);
        }

    }


}
