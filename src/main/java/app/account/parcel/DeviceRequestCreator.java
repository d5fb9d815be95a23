/*
 * Rebuilds a zzw from a safe-parcel stream, reading tagged fields until the end position given by
 * the object header. Each recognised field id is added to a set passed to the constructor. Besides
 * ints and a string, it holds a byte array, a PendingIntent parsed by PendingIntent.CREATOR and a
 * nested DeviceMetaData parsed by DeviceMetaData.CREATOR.
 */
package app.account.parcel;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.accounttransfer.DeviceMetaData;
import com.google.android.gms.auth.api.accounttransfer.zzw;

import safeparcel.SafeParcelReader;

import java.util.HashSet;
import java.util.Set;

public final class DeviceRequestCreator implements Parcelable.Creator<zzw> {
    @Override
    public final zzw createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Distinguishes a field written with its default, such as extensionVersion 0, from one
        // that was never written.
        Set<Integer> setIndicatorSet = new HashSet<>();
        int versionCode = 0;
        String androidId = null;
        int extensionVersion = 0;
        byte[] sessionId = null;
        PendingIntent pendingIntent = null;
        DeviceMetaData deviceMetaData = null;
        while (parcel.dataPosition() < end) {
            int token = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(token)) {
                case 1:
                    versionCode = SafeParcelReader.readInt(parcel, token);
                    setIndicatorSet.add(1);
                    break;
                case 2:
                    androidId = SafeParcelReader.createString(parcel, token);
                    setIndicatorSet.add(2);
                    break;
                case 3:
                    extensionVersion = SafeParcelReader.readInt(parcel, token);
                    setIndicatorSet.add(3);
                    break;
                case 4:
                    sessionId = SafeParcelReader.createByteArray(parcel, token);
                    setIndicatorSet.add(4);
                    break;
                case 5:
                    // pendingIntent and deviceMetaData stay null when fields 5 and 6 are absent.
                    pendingIntent = SafeParcelReader.createParcelable(parcel, token, PendingIntent.CREATOR);
                    setIndicatorSet.add(5);
                    break;
                case 6:
                    deviceMetaData = SafeParcelReader.createParcelable(parcel, token, DeviceMetaData.CREATOR);
                    setIndicatorSet.add(6);
                    break;
                default:
                    // Skipping by header size keeps parsing aligned when the stream holds ids not
                    // handled here.
                    SafeParcelReader.skipUnknownField(parcel, token);
                    break;
            }
        }
        // Ending past end means a field's size ran beyond the object, which throws instead of
        // returning a partly read zzw.
        if (parcel.dataPosition() != end)
            throw new SafeParcelReader.ParseException("Overread allowed size end=" + end, parcel);
        return new zzw(setIndicatorSet, versionCode, androidId, extensionVersion, sessionId, pendingIntent, deviceMetaData);
    }

    @Override
    public final zzw[] newArray(int n) {
        return new zzw[n];
    }
}
