/*
 * Defines a one-method binder callback that carries an int state across processes. The stub
 * unpacks incoming transactions and calls onStateChanged on the local implementation. The proxy
 * packs the int into a pooled Parcel and makes a blocking call to the remote binder. asInterface
 * chooses between them: it returns the local object when the binder lives in this process, and
 * otherwise a new proxy.
 */
package com.tencent.wglogin.wgaccess.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ChannelStateReceiver extends IInterface {

    abstract class ChannelStateReceiverStub extends Binder implements ChannelStateReceiver {

        /**
         * The proxy writes this as the interface token and the stub checks it with
         * enforceInterface, so both ends must hold the same string or calls are rejected with a
         * SecurityException.
         */
        private static final String DESCRIPTOR = "com.tencent.wglogin.wgaccess.service.IChannelStateReceiver";

        /**
         * Equals IBinder.FIRST_CALL_TRANSACTION (1); proxy and stub must agree on it, because this
         * code alone routes a call to onStateChanged.
         */
        private static final int TRANSACTION_onStateChanged = 1;

        public ChannelStateReceiverStub() {
            // Registers this object under DESCRIPTOR so queryLocalInterface can hand it straight
            // back to in-process callers.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ChannelStateReceiver asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
                if (iInterface != null && iInterface instanceof ChannelStateReceiver) {
                    return (ChannelStateReceiver) iInterface;
                } else {
                    return new ChannelStateReceiverProxy(binder);
                }
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel source, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onStateChanged: {
                    // Rejects the call with a SecurityException if the caller wrote a different
                    // interface token, before any argument is read.
                    source.enforceInterface(DESCRIPTOR);
                    int cmd = source.readInt();
                    this.onStateChanged(cmd);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, source, reply, flags);
                }
            }
        }

        private static class ChannelStateReceiverProxy implements ChannelStateReceiver {

            private IBinder mRemote;

            ChannelStateReceiverProxy(IBinder mRemote) {
                this.mRemote = mRemote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public void onStateChanged(int state) throws RemoteException {
                Parcel requestData = Parcel.obtain();
                Parcel replyData = Parcel.obtain();
                try {
                    requestData.writeInterfaceToken(DESCRIPTOR);
                    requestData.writeInt(state);
                    this.mRemote.transact(TRANSACTION_onStateChanged, requestData, replyData, 0);
                    replyData.readException();
                } finally {
                    replyData.recycle();
                    requestData.recycle();
                }
            }
        }
    }

    void onStateChanged(int state) throws RemoteException;

}
