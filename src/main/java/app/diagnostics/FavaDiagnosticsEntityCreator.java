/*
 * Rebuilds a diagnostics entity from a parcel by reading tagged fields until the end position
 * given by the object header. Fields 1 and 3 are ints, field 2 is a string, and other ids are
 * skipped. Missing fields keep their defaults of 0 or null.
 */
package app.diagnostics;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.server.FavaDiagnosticsEntity;

import parcel.ParcelReader;

public final class FavaDiagnosticsEntityCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    int end = ParcelReader.validateObjectHeader(parcel);
    int firstInt = 0;
    String text = null;
    int secondInt = 0;
    while (parcel.dataPosition() < end) {
      int header = ParcelReader.readHeader(parcel);
      int fieldId = ParcelReader.getFieldId(header);
      if (fieldId != 1) {
        if (fieldId != 2) {
          if (fieldId != 3) {
            ParcelReader.skipUnknownField(parcel, header);
          } else {
            secondInt = ParcelReader.readInt(parcel, header);
          }
        } else {
          text = ParcelReader.createString(parcel, header);
        }
      } else {
        firstInt = ParcelReader.readInt(parcel, header);
      }
    }
    // Checks that reading stopped exactly at the announced end before the entity is built.
    ParcelReader.ensureAtEnd(parcel, end);
    return new FavaDiagnosticsEntity(firstInt, text, secondInt);
  }

  @Override
  public final Object[] newArray(int size) {
    return new FavaDiagnosticsEntity[size];
  }
}
