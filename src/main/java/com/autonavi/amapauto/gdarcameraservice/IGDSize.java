/*
 * Defines a Binder interface that returns two ints, a width and a height. Stub is the serving
 * side: it registers itself under DESCRIPTOR and maps each incoming transaction code to getWidth
 * or getHeight. It writes a no-exception header and then the int into the reply. asInterface gives
 * a caller the local object when it lives in the same process, and otherwise a Proxy. The Proxy
 * turns each call into a Parcel carrying the interface token, sends it, and reads back the header
 * and the int. Both sides must use the same token and transaction codes.
 */
package com.autonavi.amapauto.gdarcameraservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface for a size (width, height) handed to the AMap Auto AR client.
 */
public interface IGDSize extends IInterface {

    /**
     * Interface token that the Proxy writes first into every call and that onTransact checks with
     * enforceInterface; a peer using another string gets a SecurityException instead of a value.
     */
    String DESCRIPTOR = "com.autonavi.amapauto.gdarcameraservice.IGDSize";

    abstract class Stub extends Binder implements IGDSize {
        /**
         * Codes are FIRST_CALL_TRANSACTION plus a fixed offset and are shared by Proxy and Stub,
         * so changing an offset breaks calls between builds that disagree.
         */
        static final int TRANSACTION_getWidth = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_getHeight = (IBinder.FIRST_CALL_TRANSACTION + 1);

        public Stub() {
            // Registering this object under DESCRIPTOR is what lets queryLocalInterface in
            // asInterface return it directly to a caller in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IGDSize asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // A non-null result means the binder is local, so calls skip parceling; a remote
            // binder yields null here and is wrapped in a Proxy below.
            IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (iInterface instanceof IGDSize) {
                return (IGDSize) iInterface;
            }
            return new Proxy(iBinder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only application codes carry the interface token; system codes such as
            // INTERFACE_TRANSACTION arrive without it and must not be checked.
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getWidth: {
                    int ret = getWidth();
                    // The header must come before the int because the Proxy calls readException
                    // before readInt; the two sides must write and read in the same order.
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return true;
                }
                case TRANSACTION_getHeight: {
                    int ret = getHeight();
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return true;
                }
                default:
                    // Codes this stub does not know fall to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IGDSize {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Obtains pooled parcels, sends the call with flags 0 so it waits for the reply,
             * rethrows any exception reported by the remote side, then reads the int; finally
             * recycles both parcels even when transact or readException throws.
             */
            private int call(int code) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getWidth() throws RemoteException {
                return call(TRANSACTION_getWidth);
            }

            @Override
            public int getHeight() throws RemoteException {
                return call(TRANSACTION_getHeight);
            }
        }
    }

    int getWidth() throws RemoteException;

    int getHeight() throws RemoteException;
}
