/*
 * Declares the binder contract for reading one play's time cost figures from the play service,
 * plus a Stub base that registers itself under DESCRIPTOR when built so that asInterface can find
 * it again by lookup. Every getter is declared to throw RemoteException, so callers must handle a
 * failed binder call.
 */
package com.tencent.qqlive.downloadproxy.tvkhttpproxy.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;


/**
 * A play's time costs (DNS, connect, video info, key) as the service reports them.
 * Binder interface between the player's process and the play service; in one process the Stub is
 * the object itself.
 */
public interface ITVKTimecostReportAIDL extends IInterface {
    String getCDNID() throws RemoteException;
    int getConnectTime(int index) throws RemoteException;
    int getDNSTime(int index) throws RemoteException;
    int getDataRecvTime(int index) throws RemoteException;
    int getErrorCode(int index) throws RemoteException;
    int getM3U8() throws RemoteException;
    String getPlayURL() throws RemoteException;
    int getTS(int index) throws RemoteException;
    int getkey() throws RemoteException;
    int getvinfo() throws RemoteException;
    int syncTime() throws RemoteException;

    /** Local-side implementation base. */
    public static abstract class Stub extends Binder implements ITVKTimecostReportAIDL {
        /**
         * The key shared by attachInterface and queryLocalInterface; if the two sides use
         * different keys, asInterface returns null.
         */
        private static final String DESCRIPTOR = "com.tencent.qqlive.downloadproxy.tvkhttpproxy.aidl.ITVKTimecostReportAIDL";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /** The local implementation behind the binder, or null when it is none of this process's. */
        public static ITVKTimecostReportAIDL asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A local interface registered under this descriptor but of another type also gives
            // null, not a cast failure.
            return iin instanceof ITVKTimecostReportAIDL ? (ITVKTimecostReportAIDL) iin : null;
        }

        @Override
        public IBinder asBinder() {
            // The Stub is its own binder object.
            return this;
        }
    }
}
