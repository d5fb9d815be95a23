/*
 * Rebuilds a zag from a tagged-field Parcel for Android's Parcelable machinery. The object header
 * gives the end offset, and fields are read until the position reaches it. Field 1 becomes a
 * string list and field 2 a string. Any other id is skipped so that it does not stop the read. A
 * field that never appears leaves its value null.
 */
package app.signin2;

import app.safeparcel.ParcelReader;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.signin.internal.zag;

import java.util.ArrayList;

public final class PayloadCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel2) {
        int end = ParcelReader.validateObjectHeader(parcel2);
        ArrayList arrayList = null;
        String str = null;
        while (parcel2.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel2);
            int fieldId = ParcelReader.getFieldId(header);
            if (fieldId != 1) {
                if (fieldId != 2) {
                    ParcelReader.skipUnknownField(parcel2, header);
                } else {
                    str = ParcelReader.createString(parcel2, header);
                }
            } else {
                arrayList = ParcelReader.createStringList(parcel2, header);
            }
        }
        // Compares the final read position with end once every field has been consumed.
        ParcelReader.ensureAtEnd(parcel2, end);
        return new zag(arrayList, str);
    }

    @Override
    public final Object[] newArray(int i) {
        // Used by Parcel for typed arrays, and every slot starts as null.
        return new zag[i];
    }
}
