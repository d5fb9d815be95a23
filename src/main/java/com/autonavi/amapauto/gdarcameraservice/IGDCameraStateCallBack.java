/*
 * Binder contract for camera state callbacks, built the way generated AIDL code is. The receiving
 * side subclasses Stub, whose onTransact turns each transaction code into a call to the matching
 * method. Proxy is used on the calling side and writes the same arguments into a Parcel. Both
 * sides must agree on the four transaction codes and on the argument order: onOpened sends the
 * descriptor, then the open result, then the memory name, and onClosed sends the code, then the
 * message. Changing only one side leaves the other reading the wrong data.
 */
package com.autonavi.amapauto.gdarcameraservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import com.autonavi.amapauto.gdarcameraservice.model.ArCameraOpenResultParam;

/**
 * Binder interface through which the camera service tells the AMap Auto AR client about the
 * camera: connected, disconnected, opened (with the shared memory that carries the frames) and
 * closed.
 */
public interface IGDCameraStateCallBack extends IInterface {

    /**
     * Proxy writes this as the interface token, Stub checks it, and Stub returns it for
     * INTERFACE_TRANSACTION.
     */
    String DESCRIPTOR = "com.autonavi.amapauto.gdarcameraservice.IGDCameraStateCallBack";

    abstract class Stub extends Binder implements IGDCameraStateCallBack {
        /**
         * The codes are offsets from FIRST_CALL_TRANSACTION in declaration order, and both ends
         * must use the same numbers.
         */
        static final int TRANSACTION_onConnected = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onDisconnected = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onOpened = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_onClosed = (IBinder.FIRST_CALL_TRANSACTION + 3);

        public Stub() {
            // attachInterface lets queryLocalInterface hand this object to callers in the same
            // process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IGDCameraStateCallBack asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // In the same process the local object is used directly with no parceling; otherwise a
            // Proxy wraps the remote binder.
            IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (iInterface instanceof IGDCameraStateCallBack) {
                return (IGDCameraStateCallBack) iInterface;
            }
            return new Proxy(iBinder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only user call codes carry the interface token; system codes such as
            // INTERFACE_TRANSACTION do not, so enforcing the token on them would fail.
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onConnected: {
                    onConnected();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onDisconnected: {
                    onDisconnected();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onOpened: {
                    // These reads must follow the same order as the writes in Proxy.onOpened.
                    ParcelFileDescriptor fd = (ParcelFileDescriptor) IGDCameraService._Parcel.readTyped(data, ParcelFileDescriptor.CREATOR);
                    ArCameraOpenResultParam param = (ArCameraOpenResultParam) IGDCameraService._Parcel.readTyped(data, ArCameraOpenResultParam.CREATOR);
                    String memoryName = data.readString();
                    onOpened(fd, param, memoryName);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onClosed: {
                    int closeCode = data.readInt();
                    String message = data.readString();
                    onClosed(closeCode, message);
                    reply.writeNoException();
                    return true;
                }
                // Codes not handled here go to Binder's own handling.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IGDCameraStateCallBack {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * With flags 0 the call is synchronous and waits for the reply; readException rethrows
             * an exception the remote side wrote. Both parcels are recycled in finally, so a
             * caller must not use data after this returns.
             */
            private void call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            private static Parcel start() {
                Parcel data = Parcel.obtain();
                // The token goes first so that enforceInterface on the Stub side passes.
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            @Override
            public void onConnected() throws RemoteException {
                call(TRANSACTION_onConnected, start());
            }

            @Override
            public void onDisconnected() throws RemoteException {
                call(TRANSACTION_onDisconnected, start());
            }

            @Override
            public void onOpened(ParcelFileDescriptor sharedMemoryFd, ArCameraOpenResultParam param, String memoryName) throws RemoteException {
                Parcel data = start();
                IGDCameraService._Parcel.writeTyped(data, sharedMemoryFd, 0);
                IGDCameraService._Parcel.writeTyped(data, param, 0);
                data.writeString(memoryName);
                call(TRANSACTION_onOpened, data);
            }

            @Override
            public void onClosed(int code, String message) throws RemoteException {
                Parcel data = start();
                data.writeInt(code);
                data.writeString(message);
                call(TRANSACTION_onClosed, data);
            }
        }
    }

    void onConnected() throws RemoteException;

    void onDisconnected() throws RemoteException;

    void onOpened(ParcelFileDescriptor sharedMemoryFd, ArCameraOpenResultParam param, String memoryName) throws RemoteException;

    void onClosed(int code, String message) throws RemoteException;
}
