/*
 * Defines a binder interface whose six methods each take a long token as their first argument,
 * which the stub passes unchanged to the local implementation. The proxy writes the interface
 * token, the long and any further arguments into a pooled Parcel, makes a blocking transact call,
 * checks the reply for a reported exception and then reads any result. The stub's onTransact reads
 * those fields back in the same order. Three calls return a value (an int length, an int status, a
 * byte array); process sends a byte array both ways; writeEntry and release return nothing.
 */
package com.tencent.wglogin.wgaccess.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface WGASerializer extends IInterface {

    abstract class WGASerializerStub extends Binder implements WGASerializer {

        private static final String DESCRIPTOR = "com.tencent.wglogin.wgaccess.service.IWGASerializer";

        /**
         * Codes run from FIRST_CALL_TRANSACTION to FIRST_CALL_TRANSACTION + 5 in declaration
         * order, so release, for example, is sent as code 6. Both sides must use the same
         * assignment because the code alone picks the branch in onTransact.
         */
        private static final int TRANSACTION_getLength = IBinder.FIRST_CALL_TRANSACTION;
        private static final int TRANSACTION_getStatus = IBinder.FIRST_CALL_TRANSACTION + 1;
        private static final int TRANSACTION_read = IBinder.FIRST_CALL_TRANSACTION + 2;
        private static final int TRANSACTION_process = IBinder.FIRST_CALL_TRANSACTION + 3;
        private static final int TRANSACTION_writeEntry = IBinder.FIRST_CALL_TRANSACTION + 4;
        private static final int TRANSACTION_release = IBinder.FIRST_CALL_TRANSACTION + 5;

        public WGASerializerStub() {
            // Attaching the descriptor is what lets asInterface return this object itself to
            // callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null in, null out. An in-process binder yields the attached WGASerializer directly, and
         * any other binder is wrapped in a new proxy on every call, so proxies are not cached.
         */
        public static WGASerializer asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
                if (iInterface != null && iInterface instanceof WGASerializer) {
                    return (WGASerializer) iInterface;
                } else {
                    return new WGASerializerProxy(binder);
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
                    // Answers IBinder's interface query with the descriptor; no token is checked
                    // for it.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getLength: {
                    // Rejects the call with a SecurityException if the incoming token names
                    // another interface, before the long argument is read.
                    source.enforceInterface(DESCRIPTOR);
                    long token = source.readLong();
                    int length = this.getLength(token);
                    reply.writeNoException();
                    reply.writeInt(length);
                    return true;
                }
                case TRANSACTION_getStatus: {
                    source.enforceInterface(DESCRIPTOR);
                    long token = source.readLong();
                    int status = this.getStatus(token);
                    reply.writeNoException();
                    reply.writeInt(status);
                    return true;
                }
                case TRANSACTION_read: {
                    source.enforceInterface(DESCRIPTOR);
                    long token = source.readLong();
                    byte[] data = this.read(token);
                    reply.writeNoException();
                    // A null result is written as length -1 and comes back as null from
                    // createByteArray in the proxy.
                    reply.writeByteArray(data);
                    return true;
                }
                case TRANSACTION_process: {
                    source.enforceInterface(DESCRIPTOR);
                    long token = source.readLong();
                    byte[] data = source.createByteArray();
                    this.process(token, data);
                    reply.writeNoException();
                    // process treats the array as in and out: it is sent back after the local
                    // call, so changes the implementation made to its contents reach the caller.
                    reply.writeByteArray(data);
                    return true;
                }
                case TRANSACTION_writeEntry: {
                    source.enforceInterface(DESCRIPTOR);
                    long token = source.readLong();
                    // Reads the int before the string because the proxy writes them in that order;
                    // Parcel fields are positional, with no names to match on.
                    int payloadLength = source.readInt();
                    String payloadKey = source.readString();
                    this.writeEntry(token, payloadLength, payloadKey);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_release: {
                    source.enforceInterface(DESCRIPTOR);
                    long token = source.readLong();
                    this.release(token);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Unknown codes go to Binder's own handling, which answers the system
                    // transactions it knows and returns false otherwise.
                    return super.onTransact(code, source, reply, flags);
                }
            }
        }

        private static class WGASerializerProxy implements WGASerializer {

            private IBinder mRemote;

            WGASerializerProxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public int getLength(long token) throws RemoteException {
                Parcel requestData = Parcel.obtain();
                Parcel replyData = Parcel.obtain();
                try {
                    requestData.writeInterfaceToken(DESCRIPTOR);
                    requestData.writeLong(token);
                    // Flag 0 makes this a two-way call that blocks the calling thread until the
                    // stub has replied.
                    this.mRemote.transact(TRANSACTION_getLength, requestData, replyData, 0);
                    // Must run before readInt: it consumes the header written by writeNoException
                    // and rethrows any exception the remote side reported.
                    replyData.readException();
                    int length = replyData.readInt();
                    return length;
                } finally {
                    replyData.recycle();
                    requestData.recycle();
                }
            }

            @Override
            public int getStatus(long token) throws RemoteException {
                Parcel requestData = Parcel.obtain();
                Parcel replyData = Parcel.obtain();
                try {
                    requestData.writeInterfaceToken(DESCRIPTOR);
                    requestData.writeLong(token);
                    this.mRemote.transact(TRANSACTION_getStatus, requestData, replyData, 0);
                    replyData.readException();
                    int status = replyData.readInt();
                    return status;
                } finally {
                    replyData.recycle();
                    requestData.recycle();
                }
            }

            @Override
            public byte[] read(long token) throws RemoteException {
                Parcel requestData = Parcel.obtain();
                Parcel replyData = Parcel.obtain();
                try {
                    requestData.writeInterfaceToken(DESCRIPTOR);
                    requestData.writeLong(token);
                    this.mRemote.transact(TRANSACTION_read, requestData, replyData, 0);
                    replyData.readException();
                    // createByteArray allocates a new array sized from the reply; a length of -1
                    // yields null.
                    byte[] data = replyData.createByteArray();
                    return data;
                } finally {
                    replyData.recycle();
                    requestData.recycle();
                }
            }

            @Override
            public void process(long token, byte[] data) throws RemoteException {
                Parcel requestData = Parcel.obtain();
                Parcel replyData = Parcel.obtain();
                try {
                    requestData.writeInterfaceToken(DESCRIPTOR);
                    requestData.writeLong(token);
                    requestData.writeByteArray(data);
                    this.mRemote.transact(TRANSACTION_process, requestData, replyData, 0);
                    replyData.readException();
                    // Overwrites the contents of the caller's array with the bytes sent back. The
                    // lengths match because the stub writes back the array it received, and Parcel
                    // throws a RuntimeException if they ever differed.
                    replyData.readByteArray(data);
                } finally {
                    replyData.recycle();
                    requestData.recycle();
                }
            }

            @Override
            public void writeEntry(long token, int payloadLength, String payloadKey) throws RemoteException {
                Parcel requestData = Parcel.obtain();
                Parcel replyData = Parcel.obtain();
                try {
                    requestData.writeInterfaceToken(DESCRIPTOR);
                    requestData.writeLong(token);
                    requestData.writeInt(payloadLength);
                    // A null payloadKey is carried as a null string and arrives as null in the
                    // stub.
                    requestData.writeString(payloadKey);
                    this.mRemote.transact(TRANSACTION_writeEntry, requestData, replyData, 0);
                    replyData.readException();
                } finally {
                    replyData.recycle();
                    requestData.recycle();
                }
            }

            @Override
            public void release(long token) throws RemoteException {
                Parcel requestData = Parcel.obtain();
                Parcel replyData = Parcel.obtain();
                try {
                    requestData.writeInterfaceToken(DESCRIPTOR);
                    requestData.writeLong(token);
                    this.mRemote.transact(TRANSACTION_release, requestData, replyData, 0);
                    replyData.readException();
                } finally {
                    // finally recycles both parcels even when transact throws, for example a
                    // DeadObjectException once the remote process has died.
                    replyData.recycle();
                    requestData.recycle();
                }
            }
        }
    }

    int getLength(long token) throws RemoteException;

    int getStatus(long token) throws RemoteException;

    byte[] read(long token) throws RemoteException;

    void process(long token, byte[] data) throws RemoteException;

    void writeEntry(long token, int payloadLength, String payloadKey) throws RemoteException;

    void release(long token) throws RemoteException;

}
