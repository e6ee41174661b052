/*
 * Declares the Binder interface the play service uses to report a play's progress, clip events,
 * errors and info back to the player, and to ask the player for its position and buffer. Every
 * method declares RemoteException because the call may cross processes. Stub registers itself as
 * the local interface for DESCRIPTOR, and asInterface returns a Stub only when it lives in the
 * caller's process.
 */
package com.tencent.qqlive.downloadproxy.tvkhttpproxy.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import java.util.List;

/**
 * A play's events as the service sends them back to the player.
 * Binder interface between the player's process and the play service; in one process the Stub is
 * the object itself.
 */
public interface ITVKPlayListenerAIDL extends IInterface {
    long getAdvRemainTime() throws RemoteException;
    int getCurrentPlayClipNo() throws RemoteException;
    long getCurrentPosition() throws RemoteException;
    String getPlayInfo(int isForceClear) throws RemoteException;
    long getPlayerBufferLength() throws RemoteException;
    void onCurrentPlayCDNURLCallBack(int playId, String url) throws RemoteException;
    void onCurrentPlayClipConnectFailed(int clipNo) throws RemoteException;
    void onCurrentPlayClipConnectSuccess(int clipNo) throws RemoteException;
    void onCurrentPlayClipDownLoadFinish(int clipNo, int finishType) throws RemoteException;
    void onCurrentVideoAllDownloadFinish(int result) throws RemoteException;
    void onLoopAdvStartPlay(String url) throws RemoteException;
    void onLoopVideoStartPlay(String url) throws RemoteException;
    void onPlayByUrlError(String url, String error) throws RemoteException;
    /**
     * argList is a raw List, so the element types are whatever the sending side puts in.
     */
    void onPlayCallback(int playId, List argList) throws RemoteException;
    void onPlayError(int playId, int errorCode, String errorMsg) throws RemoteException;
    void onPlayInfoData(int playId, String userdata, String data) throws RemoteException;
    void onPlayInfoError(int playId, String vid, String info) throws RemoteException;
    void onPlayInfoSuccess(int playId, TVKCGIVideoInfo data) throws RemoteException;
    void onPlayProgress(long curr, long total) throws RemoteException;
    void onPlayRequestError(String url, int errorCode) throws RemoteException;

    /** Local-side implementation base. */
    public static abstract class Stub extends Binder implements ITVKPlayListenerAIDL {
        /**
         * Must be the same string on both sides, since asInterface finds the local object by this
         * key.
         */
        private static final String DESCRIPTOR = "com.tencent.qqlive.downloadproxy.tvkhttpproxy.aidl.ITVKPlayListenerAIDL";

        public Stub() {
            // Registers this object under DESCRIPTOR so queryLocalInterface on its binder returns
            // it.
            this.attachInterface(this, DESCRIPTOR);
        }

        /** The local implementation behind the binder, or null when it is none of this process's. */
        public static ITVKPlayListenerAIDL asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // For a binder from another process queryLocalInterface finds nothing, so the result
            // is null and no calls can be made through it.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof ITVKPlayListenerAIDL ? (ITVKPlayListenerAIDL) iin : null;
        }

        @Override
        public IBinder asBinder() {
            // The Stub is its own Binder, so passing it across processes sends this object.
            return this;
        }
    }
}
