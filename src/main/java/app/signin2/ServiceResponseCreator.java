/*
 * Rebuilds a zai from a tagged-field Parcel. Field 1 is read as an int and field 2 as a zat
 * through zat.CREATOR, and other ids are skipped. An object with no fields gives zai(0, null).
 */
package app.signin2;

import app.safeparcel.ParcelReader;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.zat;
import com.google.android.gms.signin.internal.zai;

public final class ServiceResponseCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel2) {
        int end = ParcelReader.validateObjectHeader(parcel2);
        int i = 0;
        zat zat1 = null;
        while (parcel2.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel2);
            int fieldId = ParcelReader.getFieldId(header);
            if (fieldId != 1) {
                if (fieldId != 2) {
                    ParcelReader.skipUnknownField(parcel2, header);
                } else {
                    zat1 = (zat) ParcelReader.createParcelable(parcel2, header, zat.CREATOR);
                }
            } else {
                i = ParcelReader.readInt(parcel2, header);
            }
        }
        ParcelReader.ensureAtEnd(parcel2, end);
        // Constructor order follows the field ids, so the int comes first and then the nested zat.
        return new zai(i, zat1);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zai[i];
    }
}
