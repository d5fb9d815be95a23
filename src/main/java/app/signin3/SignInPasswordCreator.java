/*
 * Reads a SignInPassword from a safe-parcel: field 1 is the id and field 2 the password, other ids
 * are skipped, missing ones stay null, and reading stops at the end offset given by the object
 * header.
 */
package app.signin3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.identity.SignInPassword;

import parcel.SafeParcelReader;

public final class SignInPasswordCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String password = null, id = null;
        while (parcel.dataPosition() < end) {
            int position = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(position)) {
                case 1: id = SafeParcelReader.createString(parcel, position); break;
                case 2: password = SafeParcelReader.createString(parcel, position); break;
                default: SafeParcelReader.skipUnknownField(parcel, position); break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // The constructor takes the id before the password, the same order as their field ids.
        return new SignInPassword(id, password);
    }

    @Override
    public final Object[] newArray(int i) {
        return new SignInPassword[i];
    }
}
