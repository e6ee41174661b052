/*
 * Defines a Binder interface for calling a service in another process: authorize with account and
 * key data, refresh, close, query an int state, schedule tasks, and register or unregister message
 * and channel-state receivers. Stub runs on the serving side, where onTransact reads each incoming
 * Parcel in a fixed order and calls the matching abstract method. Proxy2 runs in the caller's
 * process and writes the same arguments, in the same order, under the same transaction code, so
 * both sides must change together. Receivers and task objects cross the boundary as binders and
 * are rebuilt on arrival with their own stubs' asInterface.
 */
package com.tencent.wglogin.wgaccess.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Every method declares RemoteException because a call through Proxy2 can fail when the remote
 * process dies or the transaction fails.
 */
public interface WGAccessService2 extends IInterface {
    void authorize(String str, String str2, int i, String str3, String str4, boolean z) throws RemoteException;

    void close() throws RemoteException;

    void refresh() throws RemoteException;

    void registerCallback(ChannelStateReceiver channelStateReceiver) throws RemoteException;

    void registerListener(MessageReceiver messageReceiver) throws RemoteException;

    int queryState(boolean notify) throws RemoteException;

    void scheduleTask(long id, WGASerializer task) throws RemoteException;

    void unregisterCallback(ChannelStateReceiver channelStateReceiver) throws RemoteException;

    void unregisterListener(MessageReceiver messageReceiver) throws RemoteException;

    /**
     * Base class for the serving side: a subclass implements the nine methods, and incoming
     * transactions reach them through onTransact.
     */
    abstract class Stub extends Binder implements WGAccessService2 {
        public Stub() {
            // Registers this object under the descriptor string so that queryLocalInterface
            // returns it to callers in the same process; this string must match the token Proxy2
            // writes and enforceInterface checks.
            attachInterface(this, "com.tencent.wglogin.wgaccess.service.IWGAccessService");
        }

        /**
         * Returns null for a null binder, the object itself when the binder lives in this process,
         * and otherwise a Proxy2 that sends each call through transact.
         */
        public static WGAccessService2 asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iin = binder.queryLocalInterface("com.tencent.wglogin.wgaccess.service.IWGAccessService");
            // A local interface of some other type is wrapped in a proxy rather than cast, so no
            // ClassCastException can occur here.
            if (iin == null || !(iin instanceof WGAccessService2)) {
                return new Proxy2(binder);
            }
            return (WGAccessService2) iin;
        }

        @Override 
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION is the framework's descriptor query; answering with the
            // descriptor lets a caller learn which interface this binder implements.
            if (code == IBinder.INTERFACE_TRANSACTION) {
                reply.writeString("com.tencent.wglogin.wgaccess.service.IWGAccessService");
                return true;
            }
            // Codes 1 to 9 must match the constants Proxy2 passes to transact; 8 is
            // unregisterCallback and 9 is registerCallback, which is not the order the methods are
            // declared in.
            switch (code) {
                case 1:
                    // enforceInterface reads the token Proxy2 wrote first and throws if it is not
                    // this descriptor, so arguments are only read from a Parcel addressed to this
                    // interface.
                    data.enforceInterface("com.tencent.wglogin.wgaccess.service.IWGAccessService");
                    boolean _arg0 = false;
                    // Booleans travel as ints: Proxy2 writes 1 for true and 0 for false, and any
                    // non-zero value is read as true.
                    if (data.readInt() != 0) {
                        _arg0 = true;
                    }
                    int _result = queryState(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                case 2:
                    data.enforceInterface("com.tencent.wglogin.wgaccess.service.IWGAccessService");
                    // Arguments are read in exactly the order Proxy2.authorize writes them: two
                    // strings, an int, two strings, then the boolean as an int; reading one out of
                    // order would shift every later value.
                    String _arg02 = data.readString();
                    String _arg1 = data.readString();
                    int _arg2 = data.readInt();
                    String _arg3 = data.readString();
                    String _arg4 = data.readString();
                    boolean _arg5 = data.readInt() != 0;
                    authorize(_arg02, _arg1, _arg2, _arg3, _arg4, _arg5);
                    reply.writeNoException();
                    return true;
                case 3:
                    data.enforceInterface("com.tencent.wglogin.wgaccess.service.IWGAccessService");
                    close();
                    reply.writeNoException();
                    return true;
                case 4:
                    data.enforceInterface("com.tencent.wglogin.wgaccess.service.IWGAccessService");
                    refresh();
                    reply.writeNoException();
                    return true;
                case 5:
                    data.enforceInterface("com.tencent.wglogin.wgaccess.service.IWGAccessService");
                    // The long is read before the binder because Proxy2 writes them in that order;
                    // the binder is turned back into a WGASerializer through its stub's
                    // asInterface.
                    scheduleTask(data.readLong(), WGASerializer.WGASerializerStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 6:
                    data.enforceInterface("com.tencent.wglogin.wgaccess.service.IWGAccessService");
                    registerListener(MessageReceiver.MessageReceiverStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 7:
                    data.enforceInterface("com.tencent.wglogin.wgaccess.service.IWGAccessService");
                    unregisterListener(MessageReceiver.MessageReceiverStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 8:
                    data.enforceInterface("com.tencent.wglogin.wgaccess.service.IWGAccessService");
                    unregisterCallback(ChannelStateReceiver.ChannelStateReceiverStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 9:
                    data.enforceInterface("com.tencent.wglogin.wgaccess.service.IWGAccessService");
                    registerCallback(ChannelStateReceiver.ChannelStateReceiverStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                default:
                    // Codes this interface does not define fall through to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        
        /**
         * Client side, holding the remote binder. Each method obtains a request and a reply
         * Parcel, writes the interface token and then its arguments, makes a blocking transact
         * with flags 0, rethrows any exception the server reported, and recycles both Parcels.
         */
        private static class Proxy2 implements WGAccessService2 {
            private IBinder remote;

            Proxy2(IBinder remote2) {
                this.remote = remote2;
            }

            @Override 
            public IBinder asBinder() {
                return this.remote;
            }

            @Override 
            public int queryState(boolean isScanningOnly) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.tencent.wglogin.wgaccess.service.IWGAccessService");
                    // Carried as 1 or 0, and delivered as the boolean argument of the serving
                    // side's queryState.
                    _data.writeInt(isScanningOnly ? 1 : 0);
                    this.remote.transact(1, _data, _reply, 0);
                    // readException rethrows an exception the server wrote in place of
                    // writeNoException, so readInt only runs after a clean reply.
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    // Recycling in finally returns both Parcels to the pool even when transact or
                    // readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override 
            public void authorize(String openId, String cryptKey, int cryptKeyType, String savedData, String version, boolean isFirstLogin) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.tencent.wglogin.wgaccess.service.IWGAccessService");
                    _data.writeString(openId);
                    _data.writeString(cryptKey);
                    _data.writeInt(cryptKeyType);
                    _data.writeString(savedData);
                    _data.writeString(version);
                    _data.writeInt(isFirstLogin ? 1 : 0);
                    this.remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override 
            public void close() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.tencent.wglogin.wgaccess.service.IWGAccessService");
                    this.remote.transact(3, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override 
            public void refresh() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.tencent.wglogin.wgaccess.service.IWGAccessService");
                    this.remote.transact(4, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override 
            public void scheduleTask(long taskIdentifier, WGASerializer serializer) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.tencent.wglogin.wgaccess.service.IWGAccessService");
                    _data.writeLong(taskIdentifier);
                    // A null serializer is sent as a null binder instead of being dereferenced;
                    // otherwise its binder is sent so the other process can call back into it.
                    IBinder iBinder = null;
                    if (serializer != null) {
                        iBinder = serializer.asBinder();
                    }
                    _data.writeStrongBinder(iBinder);
                    this.remote.transact(5, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override 
            public void registerListener(MessageReceiver listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.tencent.wglogin.wgaccess.service.IWGAccessService");
                    // As in scheduleTask, a null listener is written as a null binder.
                    IBinder iBinder = null;
                    if (listener != null) {
                        iBinder = listener.asBinder();
                    }
                    _data.writeStrongBinder(iBinder);
                    this.remote.transact(6, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override 
            public void unregisterListener(MessageReceiver listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.tencent.wglogin.wgaccess.service.IWGAccessService");
                    IBinder iBinder = null;
                    if (listener != null) {
                        iBinder = listener.asBinder();
                    }
                    _data.writeStrongBinder(iBinder);
                    this.remote.transact(7, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override 
            public void unregisterCallback(ChannelStateReceiver callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.tencent.wglogin.wgaccess.service.IWGAccessService");
                    IBinder iBinder = null;
                    if (callback != null) {
                        iBinder = callback.asBinder();
                    }
                    _data.writeStrongBinder(iBinder);
                    // Uses code 8, which the Stub dispatches to unregisterCallback;
                    // registerCallback below uses 9.
                    this.remote.transact(8, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override 
            public void registerCallback(ChannelStateReceiver callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.tencent.wglogin.wgaccess.service.IWGAccessService");
                    IBinder iBinder = null;
                    if (callback != null) {
                        iBinder = callback.asBinder();
                    }
                    _data.writeStrongBinder(iBinder);
                    this.remote.transact(9, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
