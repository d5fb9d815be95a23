/*
 * Client side of the ISignInService binder. signIn writes a zai and the callback listener into a
 * parcel and sends it as transaction code 12.
 */
package app.signin2;

import app.binder.BaseProxy;
import app.binder.ParcelHelper;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.signin.internal.zai;

public final class SignInServiceProxy extends BaseProxy implements IInterface {
    public SignInServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.signin.internal.ISignInService");
    }

    public final void signIn(zai zai, SignInCallbackListener signInCallbackListener) throws RemoteException {
        Parcel data = obtainData();
        ParcelHelper.writeParcelable(data, zai);
        // The listener travels as a strong binder so that the remote side can call back into its
        // stub.
        ParcelHelper.writeStrongBinder(data, signInCallbackListener);
        transact(12, data);
    }
}
