/*
 * Receives incoming binder calls for the ISignInCallbacks descriptor and unpacks each
 * transaction's arguments from the Parcel. Codes 3, 4, 6, 7 and 9 only read their arguments and
 * check for trailing data. Code 8 also decodes a zak and passes it to onResult. Any other code
 * returns false, leaving it to the base class. Every handled code writes a no-exception reply.
 */
package app.signin2;

import app.binder.BaseStub;
import app.binder.ParcelHelper;

import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.signin.internal.zaa;
import com.google.android.gms.signin.internal.zag;
import com.google.android.gms.signin.internal.zak;

public abstract class SignInCallbacksStub extends BaseStub implements SignInCallbackListener {
    public SignInCallbacksStub() {
        // The descriptor given to BaseStub identifies which interface the incoming calls belong
        // to.
        super("com.google.android.gms.signin.internal.ISignInCallbacks");
    }

    @Override
    public final boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2, int i2) {
        if (i != 3) {
            if (i == 4) {
                Status status = (Status) ParcelHelper.createParcelable(parcel, Status.CREATOR);
                // Runs after the last argument is read, so the whole parcel is checked before the
                // reply is written.
                ParcelHelper.enforceNoDataAvail(parcel);
            } else if (i == 6) {
                Status status = (Status) ParcelHelper.createParcelable(parcel, Status.CREATOR);
                ParcelHelper.enforceNoDataAvail(parcel);
            } else if (i == 7) {
                Status status = (Status) ParcelHelper.createParcelable(parcel, Status.CREATOR);
                // Code 7 carries a Status followed by a GoogleSignInAccount, and both must be read
                // in this order before the trailing-data check.
                ParcelHelper.createParcelable(parcel, GoogleSignInAccount.CREATOR);
                ParcelHelper.enforceNoDataAvail(parcel);
            } else if (i != 8) {
                if (i != 9) {
                    return false;
                }
                zag zag1 = (zag) ParcelHelper.createParcelable(parcel, zag.CREATOR);
                ParcelHelper.enforceNoDataAvail(parcel);
            } else {
                zak zak1 = (zak) ParcelHelper.createParcelable(parcel, zak.CREATOR);
                ParcelHelper.enforceNoDataAvail(parcel);
                // onResult runs only after the argument checks pass, on the thread that dispatched
                // the transaction.
                onResult(zak1);
            }
        } else {
            ConnectionResult connectionResult = (ConnectionResult) ParcelHelper.createParcelable(parcel, ConnectionResult.CREATOR);
            zaa zaa1 = (zaa) ParcelHelper.createParcelable(parcel, zaa.CREATOR);
            ParcelHelper.enforceNoDataAvail(parcel);
        }
        // Tells the caller the call finished without an exception, which is reached for codes 3,
        // 4, 6, 7, 8 and 9.
        parcel2.writeNoException();
        return true;
    }
}
