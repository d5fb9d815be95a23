/*
 * Rebuilds a DeviceMetaData from a safe-parcel stream. Tagged fields are read until the end
 * position from the object header, unknown ids are skipped, and the four values go straight to the
 * constructor. Unlike the creators that keep a set of field ids, this one does not record which
 * fields were absent.
 */
package app.account.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.accounttransfer.DeviceMetaData;

import safeparcel.SafeParcelReader;

public final class DeviceMetaDataCreator implements Parcelable.Creator<DeviceMetaData> {
    @Override
    public final DeviceMetaData createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Each default below is what the object receives for a field missing from the parcel; for
        // example, no field 3 gives lastCheckInTimeMillis 0.
        boolean isDemoDevice = false;
        long lastCheckInTimeMillis = 0;
        boolean isSharedDevice = false;
        int versionCode = 0;
        while (parcel.dataPosition() < end) {
            int token = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(token)) {
                case 1:
                    versionCode = SafeParcelReader.readInt(parcel, token);
                    break;
                case 2:
                    isDemoDevice = SafeParcelReader.readBoolean(parcel, token);
                    break;
                case 3:
                    lastCheckInTimeMillis = SafeParcelReader.readLong(parcel, token);
                    break;
                case 4:
                    isSharedDevice = SafeParcelReader.readBoolean(parcel, token);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, token);
                    break;
            }
        }
        // Takes end, at the point where the sibling creators compare dataPosition() with end
        // themselves.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new DeviceMetaData(versionCode, isDemoDevice, lastCheckInTimeMillis, isSharedDevice);
    }

    @Override
    public final DeviceMetaData[] newArray(int n) {
        return new DeviceMetaData[n];
    }
}
