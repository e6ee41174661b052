/*
 * Defines a binder callback through which a peer can be asked for a name, an int key and an int
 * array of codes, and can be handed messages made of a key, a code and a byte array. Calls from
 * another process go through the proxy, which writes the interface token and the arguments into a
 * pooled Parcel, makes a blocking transact call and reads the reply. The stub's onTransact reads
 * the same fields in the same order and dispatches to the local implementation. The byte array of
 * onMessage travels both ways: what the receiver leaves in it is written back and copied into the
 * caller's array.
 */
package com.tencent.wglogin.wgaccess.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface MessageReceiver extends IInterface {

    abstract class MessageReceiverStub extends Binder implements MessageReceiver {

        private static final String DESCRIPTOR = "com.tencent.wglogin.wgaccess.service.IMessageReceiver";

        /**
         * Codes are assigned in declaration order from FIRST_CALL_TRANSACTION, and the code alone
         * selects the method, so renumbering or reordering them breaks any peer built with another
         * assignment.
         */
        private static final int TRANSACTION_getName = IBinder.FIRST_CALL_TRANSACTION;
        private static final int TRANSACTION_getkey = IBinder.FIRST_CALL_TRANSACTION + 1;
        private static final int TRANSACTION_getCodes = IBinder.FIRST_CALL_TRANSACTION + 2;
        private static final int TRANSACTION_onMessage = IBinder.FIRST_CALL_TRANSACTION + 3;

        public MessageReceiverStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder and the attached MessageReceiver for a binder in this
         * process, with no Parcel marshalling at all; any other binder gets a new proxy that
         * forwards each call.
         */
        public static MessageReceiver asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
                if (iInterface != null && iInterface instanceof MessageReceiver) {
                    return (MessageReceiver) iInterface;
                } else {
                    return new MessageReceiverProxy(binder);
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
                // Answers IBinder's interface query with the descriptor; no token is checked for
                // it.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getName: {
                    source.enforceInterface(DESCRIPTOR);
                    String name = this.getName();
                    // The no-exception header goes before the result because the proxy's
                    // readException consumes it first; reversing these writes would make the proxy
                    // misread the reply.
                    reply.writeNoException();
                    reply.writeString(name);
                    return true;
                }
                case TRANSACTION_getkey: {
                    source.enforceInterface(DESCRIPTOR);
                    int key = this.getkey();
                    reply.writeNoException();
                    reply.writeInt(key);
                    return true;
                }
                case TRANSACTION_getCodes: {
                    source.enforceInterface(DESCRIPTOR);
                    int[] codes = this.getCodes();
                    reply.writeNoException();
                    // A null array is written with a negative length, which createIntArray on the
                    // proxy turns back into null.
                    reply.writeIntArray(codes);
                    return true;
                }
                case TRANSACTION_onMessage: {
                    source.enforceInterface(DESCRIPTOR);
                    int key = source.readInt();
                    int code1 = source.readInt();
                    // createByteArray allocates a fresh array of the sent length, or returns null
                    // if the proxy sent null.
                    byte[] data = source.createByteArray();
                    this.onMessage(key, code1, data);
                    reply.writeNoException();
                    // Sends the array back after onMessage may have changed its contents, so the
                    // proxy can copy those changes into the caller's array.
                    reply.writeByteArray(data);
                    return true;
                }
                default: {
                    return super.onTransact(code, source, reply, flags);
                }
            }
        }

        private static class MessageReceiverProxy implements MessageReceiver {

            private IBinder mRemote;

            MessageReceiverProxy(IBinder mRemote) {
                this.mRemote = mRemote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public String getName() throws RemoteException {
                Parcel requestData = Parcel.obtain();
                Parcel replyData = Parcel.obtain();
                try {
                    requestData.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_getName, requestData, replyData, 0);
                    // Rethrows on this side any exception the remote implementation reported,
                    // before the result is read.
                    replyData.readException();
                    String resultData = replyData.readString();
                    return resultData;
                } finally {
                    // Recycling in finally returns both parcels to the pool even when transact or
                    // readException throws.
                    replyData.recycle();
                    requestData.recycle();
                }
            }

            @Override
            public int getkey() throws RemoteException {
                Parcel requestData = Parcel.obtain();
                Parcel replyData = Parcel.obtain();
                try {
                    requestData.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_getkey, requestData, replyData, 0);
                    replyData.readException();
                    int resultData = replyData.readInt();
                    return resultData;
                } finally {
                    replyData.recycle();
                    requestData.recycle();
                }
            }

            @Override
            public int[] getCodes() throws RemoteException {
                Parcel requestData = Parcel.obtain();
                Parcel replyData = Parcel.obtain();
                try {
                    requestData.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_getCodes, requestData, replyData, 0);
                    replyData.readException();
                    int[] resultData = replyData.createIntArray();
                    return resultData;
                } finally {
                    replyData.recycle();
                    requestData.recycle();
                }
            }

            @Override
            public void onMessage(int key, int code, byte[] data) throws RemoteException {
                Parcel requestData = Parcel.obtain();
                Parcel replyData = Parcel.obtain();
                try {
                    requestData.writeInterfaceToken(DESCRIPTOR);
                    requestData.writeInt(key);
                    requestData.writeInt(code);
                    requestData.writeByteArray(data);
                    this.mRemote.transact(TRANSACTION_onMessage, requestData, replyData, 0);
                    replyData.readException();
                    // Copies the reply bytes into the caller's own array. Parcel requires the
                    // returned length to equal data.length, which holds because the stub writes
                    // back the very array it received.
                    replyData.readByteArray(data);
                } finally {
                    replyData.recycle();
                    requestData.recycle();
                }
            }
        }
    }

    String getName() throws RemoteException;

    int getkey() throws RemoteException;

    int[] getCodes() throws RemoteException;

    void onMessage(int key, int code, byte[] data) throws RemoteException;

}
