/*
 * Binder IPC contract for reporting whether preparing playback for a player id succeeded or
 * failed, usable across processes. The receiving side subclasses Stub and implements both
 * callbacks. asInterface gives callers either that Stub directly, when it is in the same process,
 * or a Proxy. For each call, the Proxy writes the interface token and then the player id into a
 * parcel and transacts with a method code. Stub.onTransact checks the token, reads the id back in
 * the same order and dispatches on the code.
 */
package com.tencent.qqlive.downloadproxy.tvkhttpproxy.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 准备播放接口(多进程模式下需要)
 */
public interface ITVKPrepareListenerAIDL extends IInterface {
    /**
     * 准备播放成功
     * 
     * @param playerId 播放id
     * @throws RemoteException
     *             远程调用异常
     */
    public void onPrepareOK(int playerId) throws RemoteException;

    /**
     * 准备播放失败
     * 
     * @param playerId 播放id
     * @throws RemoteException
     *             远程调用异常
     */
    public void onPrepareError(int playerId) throws RemoteException;

    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends Binder implements
            ITVKPrepareListenerAIDL {
        /**
         * Shared token: the Proxy writes it first in every call, and onTransact enforces it before
         * reading any argument.
         */
        private static final String DESCRIPTOR = "com.tencent.qqlive.downloadproxy.tvkhttpproxy.aidl.ITVKPrepareListenerAIDL";

        /** Construct the stub at attach it to the interface. */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an
         * com.tencent.qqlive.downloadproxy.tvkhttpproxy.aidl.ITVKPrepareListenerAIDL
         * interface, generating a proxy if needed.
         */
        public static ITVKPrepareListenerAIDL asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A local Stub is returned as is, so in-process calls skip parceling; only a binder
            // from elsewhere is wrapped in a Proxy.
            IInterface iin = (IInterface) obj
                    .queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ITVKPrepareListenerAIDL))) {
                return ((ITVKPrepareListenerAIDL) iin);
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
                case TRANSACTION_onPrepareOK: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    // Reads the player id that the Proxy wrote right after the token; the read
                    // order must match the write order.
                    _arg0 = data.readInt();
                    this.onPrepareOK(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // Same layout as onPrepareOK; only the code selects which listener method receives
                // the id.
                case TRANSACTION_onPrepareError: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.onPrepareError(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes other than the two methods and the descriptor query go to Binder's default
            // handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ITVKPrepareListenerAIDL {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onPrepareOK(int playerId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The id goes right after the token, which is where onTransact reads it back.
                    data.writeInt(playerId);
                    // Flag 0 means the caller waits until the receiver's onPrepareOK has returned;
                    // readException then rethrows any exception that side reported.
                    mRemote.transact(Stub.TRANSACTION_onPrepareOK, data, reply, 0);
                    reply.readException();
                } finally {
                    // The parcels return to the pool in finally, so a failed transact does not
                    // leave them held.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onPrepareError(int playerId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(playerId);
                    // Same two-way call as onPrepareOK, differing only in the transaction code.
                    mRemote.transact(Stub.TRANSACTION_onPrepareError, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Codes are consecutive offsets from FIRST_CALL_TRANSACTION: onPrepareOK is +0 and
         * onPrepareError is +1. Renumbering them on one side only would route calls to the wrong
         * method.
         */
        static final int TRANSACTION_onPrepareOK = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onPrepareError = (IBinder.FIRST_CALL_TRANSACTION + 1);
    }
}
