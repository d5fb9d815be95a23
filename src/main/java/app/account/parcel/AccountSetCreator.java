/*
 * Rebuilds a zzo from a safe-parcel stream by reading tagged fields until the end position from
 * the header. Each recognised field id is recorded in a set passed to the constructor. Field 2 is
 * a list of zzu elements, each parsed with zzu.CREATOR, and field 4 is a nested zzs.
 */
package app.account.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.accounttransfer.zzo;
import com.google.android.gms.auth.api.accounttransfer.zzs;
import com.google.android.gms.auth.api.accounttransfer.zzu;

import safeparcel.SafeParcelReader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public final class AccountSetCreator implements Parcelable.Creator<zzo> {
    @Override
    public final zzo createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        Set<Integer> setIndicator = new HashSet<>();
        int versionCode = 0;
        ArrayList<zzu> accountData = null;
        zzs deviceSetData = null;
        // Stays 0 when field 3 is absent; setIndicator is what tells that apart from a 0 that was
        // written.
        int deviceId = 0;
        while (parcel.dataPosition() < end) {
            int token = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(token)) {
                case 1:
                    versionCode = SafeParcelReader.readInt(parcel, token);
                    setIndicator.add(1);
                    break;
                case 2:
                    // accountData stays null, not empty, when field 2 is missing.
                    accountData = SafeParcelReader.createTypedList(parcel, token, zzu.CREATOR);
                    setIndicator.add(2);
                    break;
                case 3:
                    deviceId = SafeParcelReader.readInt(parcel, token);
                    setIndicator.add(3);
                    break;
                case 4:
                    deviceSetData = SafeParcelReader.createParcelable(parcel, token, zzs.CREATOR);
                    setIndicator.add(4);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, token);
                    break;
            }
        }
        // A position past end means a field's declared size overran the object, which throws
        // ParseException instead of returning partial data.
        if (parcel.dataPosition() != end)
            throw new SafeParcelReader.ParseException("Overread allowed size end=" + end, parcel);
        return new zzo(setIndicator, versionCode, accountData, deviceId, deviceSetData);
    }

    @Override
    public final zzo[] newArray(int n) {
        return new zzo[n];
    }
}
