/*
 * Rebuilds a zak from a tagged-field Parcel. Fields are read until the end offset taken from the
 * object header. Field 1 is an int. Field 2 is a ConnectionResult and field 3 a zav, and each of
 * these is decoded by its own CREATOR. Unknown ids are skipped, and fields may arrive in any
 * order.
 */
package app.signin2;

import app.safeparcel.ParcelReader;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.zav;
import com.google.android.gms.signin.internal.zak;

public final class ResolveResultCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel2) {
        int end = ParcelReader.validateObjectHeader(parcel2);
        // Defaults for absent fields are 0 for the int and null for both nested objects. For
        // example, a parcel holding only field 2 yields zak(0, result, null).
        int i = 0;
        zav zav1 = null;
        ConnectionResult connectionResult = null;
        while (parcel2.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel2);
            int fieldId = ParcelReader.getFieldId(header);
            if (fieldId != 1) {
                if (fieldId != 2) {
                    if (fieldId != 3) {
                        ParcelReader.skipUnknownField(parcel2, header);
                    } else {
                        // A nested object is decoded by handing its field to the nested type's
                        // CREATOR, so that type's own layout rules apply inside this field.
                        zav1 = (zav) ParcelReader.createParcelable(parcel2, header, zav.CREATOR);
                    }
                } else {
                    connectionResult = (ConnectionResult) ParcelReader.createParcelable(parcel2, header, ConnectionResult.CREATOR);
                }
            } else {
                i = ParcelReader.readInt(parcel2, header);
            }
        }
        ParcelReader.ensureAtEnd(parcel2, end);
        return new zak(i, connectionResult, zav1);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zak[i];
    }
}
