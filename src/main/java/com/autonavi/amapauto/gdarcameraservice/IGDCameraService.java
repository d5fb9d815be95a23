/*
 * Defines a binder interface for camera operations, each keyed by a camera-source string.
 * Stub.asInterface turns an IBinder into an IGDCameraService: the service object itself when it
 * lives in the same process, or a Proxy otherwise. The Proxy writes the interface token and then
 * the arguments, and sends them under a per-method transaction code. Stub.onTransact checks the
 * token, reads the arguments back in the same order, calls the concrete implementation, and writes
 * a no-exception header followed by the result. _Parcel carries nullable parcelables behind a
 * presence flag.
 */
package com.autonavi.amapauto.gdarcameraservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.view.Surface;

import com.autonavi.amapauto.gdarcameraservice.model.GDArCameraParam;

/**
 * Every camera method takes the camera-source string as its first argument. Through a Proxy, each
 * one becomes a blocking binder call, so it can throw RemoteException.
 */
public interface IGDCameraService extends IInterface {

    /**
     * The Proxy writes this string as the interface token and onTransact enforces it, so both
     * sides must use the identical value or incoming calls are rejected.
     */
    String DESCRIPTOR = "com.autonavi.amapauto.gdarcameraservice.IGDCameraService";

    /**
     * Default implementation for IGDCameraService.
     */
    class Default implements IGDCameraService {
        /**
         * Default has no service behind it: every boolean query answers false and getRecommendSize
         * answers null.
         */
        @Override public boolean registerCameraStateCallback(String cameraSource, IGDCameraStateCallBack cameraStateCallBack) { return false; }
        @Override public boolean unregisterCameraStateCallback(String cameraSource, IGDCameraStateCallBack cameraStateCallBack) { return false; }
        @Override public boolean isSupportArNavi(String cameraSource) { return false; }
        @Override public IGDSize getRecommendSize(String cameraSource) { return null; }
        @Override public boolean isCameraConnected(String cameraSource) { return false; }
        @Override public boolean isCameraOpened(String cameraSource) { return false; }
        @Override public boolean initCamera(String cameraSource, GDArCameraParam cameraParam, Surface surface) { return false; }
        @Override public boolean openCamera(String cameraSource) { return false; }
        @Override public boolean closeCamera(String cameraSource) { return false; }
        @Override public boolean unInitCamera(String cameraSource) { return false; }
        @Override
        public IBinder asBinder() {
            // No binder backs a Default, so there is nothing to return here.
            return null;
        }
    }

    /**
     * Abstract implementation for IGDCameraService.
     */
    abstract class Stub extends Binder implements IGDCameraService {

        /**
         * A null binder yields null. A binder created by a Stub in this process is found by
         * queryLocalInterface and returned directly, so calls skip marshaling. Any other binder is
         * wrapped in a Proxy that forwards every call across processes.
         */
        public static IGDCameraService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (iInterface == null || !(iInterface instanceof IGDCameraService)) {
                return new Proxy(iBinder);
            }
            return (IGDCameraService) iInterface;
        }

        public Stub() {
            // Registering this object under DESCRIPTOR is what lets queryLocalInterface in
            // asInterface return it instead of a Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Each code is an offset from FIRST_CALL_TRANSACTION, for example initCamera is
         * FIRST_CALL_TRANSACTION + 6. Proxy and onTransact must agree on these numbers, so
         * renumbering one side breaks calls from peers built with the other numbering.
         */
        static final int TRANSACTION_registerCameraStateCallback = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_unregisterCameraStateCallback = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_isSupportArNavi = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_getRecommendSize = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_isCameraConnected = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_isCameraOpened = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_initCamera = (IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_openCamera = (IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_closeCamera = (IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_unInitCamera = (IBinder.FIRST_CALL_TRANSACTION + 9);

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only user-range codes carry the interface token written by the Proxy. System codes
            // such as INTERFACE_TRANSACTION arrive without it, so enforcing the token for them
            // would fail.
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                // Answers a descriptor query with DESCRIPTOR and no token check.
                case INTERFACE_TRANSACTION : {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_registerCameraStateCallback : {
                    // Reads happen in the same order the Proxy wrote: the string first, then the
                    // callback binder. asInterface gives null when a null binder was sent.
                    String cameraSource = data.readString();
                    IGDCameraStateCallBack cameraStateCallBack = IGDCameraStateCallBack.Stub.asInterface(data.readStrongBinder());
                    boolean ret = registerCameraStateCallback(cameraSource, cameraStateCallBack);
                    // The no-exception header must come before the result, because the Proxy calls
                    // readException before readInt.
                    reply.writeNoException();
                    // Booleans travel as 1 or 0, and the Proxy treats any nonzero int as true.
                    reply.writeInt(ret ? 1 : 0);
                    return true;
                }
                case TRANSACTION_unregisterCameraStateCallback : {
                    String cameraSource = data.readString();
                    IGDCameraStateCallBack cameraStateCallBack = IGDCameraStateCallBack.Stub.asInterface(data.readStrongBinder());
                    boolean ret = unregisterCameraStateCallback(cameraSource, cameraStateCallBack);
                    reply.writeNoException();
                    reply.writeInt(ret ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isSupportArNavi : {
                    String cameraSource = data.readString();
                    boolean ret = isSupportArNavi(cameraSource);
                    reply.writeNoException();
                    reply.writeInt(ret ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getRecommendSize : {
                    String cameraSource = data.readString();
                    IGDSize ret = getRecommendSize(cameraSource);
                    reply.writeNoException();
                    // The result goes back as a binder; a null result arrives at the Proxy as null
                    // through IGDSize.Stub.asInterface.
                    reply.writeStrongInterface(ret);
                    return true;
                }
                case TRANSACTION_isCameraConnected : {
                    String cameraSource = data.readString();
                    boolean ret = isCameraConnected(cameraSource);
                    reply.writeNoException();
                    reply.writeInt(ret ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isCameraOpened : {
                    String cameraSource = data.readString();
                    boolean ret = isCameraOpened(cameraSource);
                    reply.writeNoException();
                    reply.writeInt(ret ? 1 : 0);
                    return true;
                }
                case TRANSACTION_initCamera : {
                    String cameraSource = data.readString();
                    // cameraParam and surface each start with a presence int, so either may arrive
                    // as null. They must be read in the order the Proxy's writeTyped calls wrote
                    // them.
                    GDArCameraParam cameraParam = (GDArCameraParam) _Parcel.readTyped(data, GDArCameraParam.CREATOR);
                    Surface surface = (Surface) _Parcel.readTyped(data, Surface.CREATOR);
                    boolean ret = initCamera(cameraSource, cameraParam, surface);
                    reply.writeNoException();
                    reply.writeInt(ret ? 1 : 0);
                    return true;
                }
                case TRANSACTION_openCamera : {
                    String cameraSource = data.readString();
                    boolean ret = openCamera(cameraSource);
                    reply.writeNoException();
                    reply.writeInt(ret ? 1 : 0);
                    return true;
                }
                case TRANSACTION_closeCamera : {
                    String cameraSource = data.readString();
                    boolean ret = closeCamera(cameraSource);
                    reply.writeNoException();
                    reply.writeInt(ret ? 1 : 0);
                    return true;
                }
                case TRANSACTION_unInitCamera : {
                    String cameraSource = data.readString();
                    boolean ret = unInitCamera(cameraSource);
                    reply.writeNoException();
                    reply.writeInt(ret ? 1 : 0);
                    return true;
                }
            }
            // Codes not handled above fall through to Binder, which deals with the system codes it
            // knows.
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            // The Stub is itself the binder, so the same object serves local callers and incoming
            // transactions.
            return this;
        }

        /**
         * Runs on the caller's side. Each method obtains a data and a reply Parcel and writes the
         * token and then its arguments. It transacts synchronously, reads the exception header and
         * then the result, and recycles both parcels in finally, even when the call throws.
         */
        public static class Proxy implements IGDCameraService {

            /**
             * Binder for the remote Stub; every transaction goes through it.
             */
            private IBinder mRemote;

            public Proxy(IBinder ibinder) {
                mRemote = ibinder;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Returns the same descriptor the Proxy writes as its interface token.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public boolean registerCameraStateCallback(String cameraSource, IGDCameraStateCallBack cameraStateCallBack) throws RemoteException {
                // Obtained parcels come from a shared pool and must be recycled, which the finally
                // block does once the reply has been read.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean ret = false;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(cameraSource);
                    data.writeStrongInterface(cameraStateCallBack);
                    // Flags 0 makes this a two-way call: the thread blocks until the service's
                    // onTransact has filled the reply.
                    mRemote.transact(Stub.TRANSACTION_registerCameraStateCallback, data, reply, 0);
                    // If the service wrote an exception instead of the no-exception header, it is
                    // rethrown here and the result int is never read.
                    reply.readException();
                    ret = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return ret;
            }

            @Override
            public boolean unregisterCameraStateCallback(String cameraSource, IGDCameraStateCallBack cameraStateCallBack) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean ret = false;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(cameraSource);
                    data.writeStrongInterface(cameraStateCallBack);
                    mRemote.transact(Stub.TRANSACTION_unregisterCameraStateCallback, data, reply, 0);
                    reply.readException();
                    ret = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return ret;
            }

            @Override
            public boolean isSupportArNavi(String cameraSource) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean ret = false;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(cameraSource);
                    mRemote.transact(Stub.TRANSACTION_isSupportArNavi, data, reply, 0);
                    reply.readException();
                    ret = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return ret;
            }

            @Override
            public IGDSize getRecommendSize(String cameraSource) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                // Stays null unless a reply is read; a null binder in the reply also gives null.
                IGDSize ret = null;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(cameraSource);
                    mRemote.transact(Stub.TRANSACTION_getRecommendSize, data, reply, 0);
                    reply.readException();
                    // The returned IGDSize is a Proxy when the size object lives in another
                    // process.
                    ret = IGDSize.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return ret;
            }

            @Override
            public boolean isCameraConnected(String cameraSource) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean ret = false;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(cameraSource);
                    mRemote.transact(Stub.TRANSACTION_isCameraConnected, data, reply, 0);
                    reply.readException();
                    ret = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return ret;
            }

            @Override
            public boolean isCameraOpened(String cameraSource) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean ret = false;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(cameraSource);
                    mRemote.transact(Stub.TRANSACTION_isCameraOpened, data, reply, 0);
                    reply.readException();
                    ret = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return ret;
            }

            @Override
            public boolean initCamera(String cameraSource, GDArCameraParam cameraParam, Surface surface) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean ret = false;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(cameraSource);
                    // Each nullable parcelable is written as 1 plus its body, or as a lone 0 for
                    // null, matching _Parcel.readTyped in onTransact.
                    _Parcel.writeTyped(data, cameraParam, 0);
                    _Parcel.writeTyped(data, surface, 0);
                    // cameraParam and surface must be written after the string and in this order,
                    // since onTransact reads them back positionally.
                    mRemote.transact(Stub.TRANSACTION_initCamera, data, reply, 0);
                    reply.readException();
                    ret = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return ret;
            }

            @Override
            public boolean openCamera(String cameraSource) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean ret = false;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(cameraSource);
                    mRemote.transact(Stub.TRANSACTION_openCamera, data, reply, 0);
                    reply.readException();
                    ret = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return ret;
            }

            @Override
            public boolean closeCamera(String cameraSource) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean ret = false;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(cameraSource);
                    mRemote.transact(Stub.TRANSACTION_closeCamera, data, reply, 0);
                    reply.readException();
                    ret = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return ret;
            }

            @Override
            public boolean unInitCamera(String cameraSource) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean ret = false;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(cameraSource);
                    mRemote.transact(Stub.TRANSACTION_unInitCamera, data, reply, 0);
                    reply.readException();
                    // As with the other boolean methods, any nonzero reply int counts as success.
                    ret = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return ret;
            }
        }
    }

    /**
     * Helpers for reading and writing nullable parcelables.
     */
    class _Parcel {
        /**
         * Takes a raw Creator and returns Object, so the callers in onTransact cast the result.
         */
        public static Object readTyped(Parcel in, Parcelable.Creator c) {
            return readTypedObject(in, c);
        }
        private static <T> T readTypedObject(Parcel in, Parcelable.Creator<T> c) {
            T ret;
            // A 0 flag means null was written and nothing else follows. For example, initCamera
            // with a null surface writes 0, and the reader returns null without touching the
            // Creator.
            if (in.readInt() != 0) {
                ret = c.createFromParcel(in);
            } else {
                ret = null;
            }
            return ret;
        }

        public static void writeTyped(Parcel out, Parcelable parcelable, int flags) {
            writeTypedObject(out, parcelable, flags);
        }

        private static <T extends Parcelable> void writeTypedObject(Parcel out, T parcelable, int flags) {
            // The flag int must come first so the reader knows whether a body follows.
            if (parcelable != null) {
                out.writeInt(1);
                parcelable.writeToParcel(out, flags);
            } else {
                out.writeInt(0);
            }
        }

    }

    /**
     * 注册ar导航回调
     * @param cameraStateCallBack IGDCameraStateCallBack
     */
    public boolean registerCameraStateCallback(String cameraSource, IGDCameraStateCallBack cameraStateCallBack) throws RemoteException;

    /**
     * 反注册ar导航回调
     * @param cameraStateCallBack IGDCameraStateCallBack
     */
    public boolean unregisterCameraStateCallback(String cameraSource, IGDCameraStateCallBack cameraStateCallBack) throws RemoteException;

    /**
     * 判断是否支持ar导航
     */
    public boolean isSupportArNavi(String cameraSource) throws RemoteException;

    /**
     * 获取推荐的绑定surface分辨率
     * @return IGDSize
     */
    public IGDSize getRecommendSize(String cameraSource) throws RemoteException;


    /**
     * Sent as the string alone; the reply int is nonzero for true.
     */
    public boolean isCameraConnected(String cameraSource) throws RemoteException;

    public boolean isCameraOpened(String cameraSource) throws RemoteException;

    /**
     * 初始化相机，surface由调用方提供
     */
    public boolean initCamera(String cameraSource, GDArCameraParam cameraParam, Surface surface) throws RemoteException;

    /**
     * Sent with only the camera-source string, under TRANSACTION_openCamera.
     */
    public boolean openCamera(String cameraSource) throws RemoteException;

    public boolean closeCamera(String cameraSource) throws RemoteException;

    /**
     * Sent with only the camera-source string, under the last transaction code,
     * FIRST_CALL_TRANSACTION + 9.
     */
    public boolean unInitCamera(String cameraSource) throws RemoteException;


}
