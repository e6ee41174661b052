/*
 * Binder IPC contract for a single callback that tells a listener, possibly in another process,
 * that all ad downloads have finished. The receiving side subclasses Stub and implements
 * onAllAdvDownloadFinish. The sending side gets an object from asInterface, which is either that
 * Stub directly or a Proxy. The Proxy writes the interface token into a parcel and transacts, and
 * Stub.onTransact checks the token and invokes the listener.
 */
package com.tencent.qqlive.downloadproxy.tvkhttpproxy.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 广告下载监听接口，多进程模式时会调用至此
 */
public interface ITVKAdvDownloadListenerAIDL extends IInterface {
    /**
     * 全部下载完成回调
     */
    public void onAllAdvDownloadFinish() throws RemoteException;

    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends Binder implements
            ITVKAdvDownloadListenerAIDL {
        /**
         * Token that the Proxy writes and onTransact checks; both ends must use the same string or
         * enforceInterface rejects the call. It is also the key that queryLocalInterface looks up.
         */
        private static final String DESCRIPTOR = "com.tencent.qqlive.downloadproxy.tvkhttpproxy.aidl.ITVKAdvDownloadListenerAIDL";

        /** Construct the stub at attach it to the interface. */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an
         * com.tencent.qqlive.downloadproxy.tvkhttpproxy.aidl.ITVKAdvDownloadListenerAIDL
         * interface, generating a proxy if needed.
         */
        public static ITVKAdvDownloadListenerAIDL asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // When the binder lives in this process, this finds the Stub registered in its
            // constructor, and calls then reach it directly without marshalling; otherwise a Proxy
            // wraps the remote binder.
            IInterface iin = (IInterface) obj
                    .queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ITVKAdvDownloadListenerAIDL))) {
                return ((ITVKAdvDownloadListenerAIDL) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                
                case TRANSACTION_onAllAdvDownloadFinish: {
                    // A parcel whose leading token is not this interface's is rejected before the
                    // listener runs; no arguments follow the token for this call.
                    data.enforceInterface(DESCRIPTOR);
                    this.onAllAdvDownloadFinish();
                    reply.writeNoException();
                    return true;
                }
            }
            // Any other code falls through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ITVKAdvDownloadListenerAIDL {

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            private IBinder mRemote;

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onAllAdvDownloadFinish() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flag 0 makes this a two-way call that blocks until the other side's
                    // onTransact returns, and readException then rethrows any exception the remote
                    // side reported.
                    mRemote.transact(Stub.TRANSACTION_onAllAdvDownloadFinish, data, reply,
                            0);
                    reply.readException();
                } finally {
                    // Both parcels come from a pool and go back to it in finally, even when
                    // transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Code of the only method, one offset from FIRST_CALL_TRANSACTION; Stub and Proxy must
         * agree on it.
         */
        static final int TRANSACTION_onAllAdvDownloadFinish = (IBinder.FIRST_CALL_TRANSACTION + 0);
    }
}
