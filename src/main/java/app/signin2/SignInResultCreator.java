/*
 * Rebuilds a zaa from a tagged-field Parcel. Fields 1 and 2 are ints, and field 3 is an Intent
 * decoded through Intent.CREATOR. Other ids are skipped until the end offset taken from the
 * header.
 */
package app.signin2;

import app.safeparcel.ParcelReader;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.signin.internal.zaa;

public final class SignInResultCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel2) {
        int end = ParcelReader.validateObjectHeader(parcel2);
        // Both ints default to 0 and the Intent to null when their fields are absent.
        int i2 = 0;
        Intent intent = null;
        int i = 0;
        while (parcel2.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel2);
            int fieldId = ParcelReader.getFieldId(header);
            if (fieldId != 1) {
                if (fieldId != 2) {
                    if (fieldId != 3) {
                        ParcelReader.skipUnknownField(parcel2, header);
                    } else {
                        intent = (Intent) ParcelReader.createParcelable(parcel2, header, Intent.CREATOR);
                    }
                } else {
                    i2 = ParcelReader.readInt(parcel2, header);
                }
            } else {
                i = ParcelReader.readInt(parcel2, header);
            }
        }
        ParcelReader.ensureAtEnd(parcel2, end);
        // Argument order is field 1, field 2, then the Intent. For example, a parcel with only
        // field 2 set to 5 gives zaa(0, 5, null).
        return new zaa(i, i2, intent);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zaa[i];
    }
}
