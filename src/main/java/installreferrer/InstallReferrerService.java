/*
 * Client side of a Binder interface for fetching an install referrer Bundle. asInterface turns an
 * IBinder into an InstallReferrerService, and the Proxy writes the request Bundle into a Parcel,
 * sends transaction code 1, and reads the reply Bundle back. The interface token and the
 * flag-then-bundle layout must match what the remote side expects.
 */
package installreferrer;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface InstallReferrerService extends IInterface {
    Bundle getInstallReferrer(Bundle param) throws RemoteException;

    abstract class Stub extends Binder implements InstallReferrerService {
        public static InstallReferrerService asInterface(IBinder obj) {
           if (obj == null) {
                return null;
            }

            // A binder in the same process returns its local object for this descriptor, which is
            // used directly without parceling; otherwise calls go through a Proxy.
            IInterface iin = obj.queryLocalInterface("com.google.android.finsky.externalreferrer.IGetInstallReferrerService");

            if ((iin != null) && (iin instanceof InstallReferrerService)) {
                return (InstallReferrerService) iin;
            }

            return new Proxy(obj);
        }

        public static class Proxy implements InstallReferrerService{
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public Bundle getInstallReferrer(Bundle param) throws RemoteException {

                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                Bundle data;
                try {
                    parcel.writeInterfaceToken("com.google.android.finsky.externalreferrer.IGetInstallReferrerService");

                    // A leading int flags whether a Bundle follows: 1 then the bundle, 0 for a
                    // null request.
                    if(param != null){
                        parcel.writeInt(1);
                        param.writeToParcel(parcel, 0);
                    }else {
                        parcel.writeInt(0);
                    }

                    remote.transact(1, parcel, reply, 0);
                    // readException rethrows any exception the remote side wrote into the reply,
                    // before the payload is read.
                    reply.readException();

                    // The reply uses the same flag layout, so a 0 flag yields a null result.
                    if(reply.readInt() != 0){
                        data = Bundle.CREATOR.createFromParcel(reply);
                    }else {
                        data = null;
                    }

                    return data;

                }finally {
                    // Both parcels came from Parcel.obtain and are recycled in finally, even when
                    // transact throws.
                    reply.recycle();
                    parcel.recycle();
                }

            }

        }

    }

}
