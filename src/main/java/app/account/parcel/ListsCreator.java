/*
 * Rebuilds a zzs from a safe-parcel stream. A version int at id 1 and five string lists at ids 2
 * to 6 are read in any order until the end position from the object header, and unknown ids are
 * skipped. No record of which fields were present is kept, so a missing list reaches the
 * constructor as null rather than empty.
 */
package app.account.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.accounttransfer.zzs;

import safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class ListsCreator implements Parcelable.Creator<zzs> {
    @Override
    public final zzs createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // The five lists are passed in id order, starting with id 2; for example, a parcel holding
        // only id 4 yields stringList3 set and the rest null.
        ArrayList<String> stringList1 = null;
        ArrayList<String> stringList2 = null;
        ArrayList<String> stringList3 = null;
        ArrayList<String> stringList4 = null;
        ArrayList<String> stringList5 = null;
        int versionCode = 0;
        while (parcel.dataPosition() < end) {
            int token = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(token)) {
                case 1:
                    versionCode = SafeParcelReader.readInt(parcel, token);
                    break;
                case 2:
                    stringList1 = SafeParcelReader.createStringList(parcel, token);
                    break;
                case 3:
                    stringList2 = SafeParcelReader.createStringList(parcel, token);
                    break;
                case 4:
                    stringList3 = SafeParcelReader.createStringList(parcel, token);
                    break;
                case 5:
                    stringList4 = SafeParcelReader.createStringList(parcel, token);
                    break;
                case 6:
                    stringList5 = SafeParcelReader.createStringList(parcel, token);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, token);
                    break;
            }
        }
        // Called with end, at the point where other creators compare dataPosition() with end and
        // throw.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zzs(versionCode, stringList1, stringList2, stringList3, stringList4, stringList5);
    }

    @Override
    public final zzs[] newArray(int n) {
        return new zzs[n];
    }
}
