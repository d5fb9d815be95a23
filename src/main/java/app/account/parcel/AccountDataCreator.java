/*
 * Rebuilds a zzu from a safe-parcel stream. The object header gives the end position of its
 * payload, and tagged fields are then read in whatever order they appear until that end. Each
 * recognised field id goes into a set that is handed to the constructor with the values. Field 2
 * is parsed as a nested zzw through its CREATOR.
 */
package app.account.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.accounttransfer.zzu;
import com.google.android.gms.auth.api.accounttransfer.zzw;

import safeparcel.SafeParcelReader;

import java.util.HashSet;
import java.util.Set;

public final class AccountDataCreator implements Parcelable.Creator<zzu> {
    @Override
    public final zzu createFromParcel(Parcel parcel) {
        // end is an absolute parcel position just past this object's fields, and the loop reads
        // headers only while it is before that position.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Lets the receiver tell an absent field from one that holds its default of 0 or null.
        Set<Integer> setIndicatorSet = new HashSet<>();
        int versionCode = 0;
        zzw deviceAccountData = null;
        String accountId = null;
        String pictureUrl = null;
        String aciToken = null;
        while (parcel.dataPosition() < end) {
            int token = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(token)) {
                case 1:
                    versionCode = SafeParcelReader.readInt(parcel, token);
                    setIndicatorSet.add(1);
                    break;
                case 2:
                    deviceAccountData = SafeParcelReader.createParcelable(parcel, token, zzw.CREATOR);
                    setIndicatorSet.add(2);
                    break;
                case 3:
                    accountId = SafeParcelReader.createString(parcel, token);
                    setIndicatorSet.add(3);
                    break;
                case 4:
                    pictureUrl = SafeParcelReader.createString(parcel, token);
                    setIndicatorSet.add(4);
                    break;
                case 5:
                    aciToken = SafeParcelReader.createString(parcel, token);
                    setIndicatorSet.add(5);
                    break;
                default:
                    // Unrecognised ids are skipped using the size in their header, so extra fields
                    // do not break parsing.
                    SafeParcelReader.skipUnknownField(parcel, token);
                    break;
            }
        }
        if (parcel.dataPosition() != end)
            throw new SafeParcelReader.ParseException("Overread allowed size end=" + end, parcel);
        return new zzu(setIndicatorSet, versionCode, deviceAccountData, accountId, pictureUrl, aciToken);
    }

    @Override
    public final zzu[] newArray(int n) {
        return new zzu[n];
    }
}
