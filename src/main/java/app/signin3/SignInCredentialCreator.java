/*
 * Reads a SignInCredential from a safe-parcel. The object header gives the offset where the data
 * ends, each field header carries a numeric id naming one of nine credential fields, and the loop
 * fills locals until that end is reached. Fields absent from the parcel stay null, unknown ids are
 * skipped, and a repeated id keeps its last value.
 */
package app.signin3;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.identity.SignInCredential;
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredential;

import parcel.SafeParcelReader;

public final class SignInCredentialCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Returns the offset where this object's data ends; the loop must not read past it.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String id = null, displayName = null, password = null, googleIdToken = null;
        String phoneNumber = null, familyName = null, givenName = null;
        PublicKeyCredential publicKeyCredential = null;
        Uri profilePictureUri = null;
        while (parcel.dataPosition() < end) {
            int position = SafeParcelReader.readHeader(parcel);
            // The case numbers must match the ids the writer used for each field; renumbering one
            // would read the value into the wrong field.
            switch (SafeParcelReader.getFieldId(position)) {
                case 1: id = SafeParcelReader.createString(parcel, position); break;
                case 2: familyName = SafeParcelReader.createString(parcel, position); break;
                case 3: givenName = SafeParcelReader.createString(parcel, position); break;
                case 4: displayName = SafeParcelReader.createString(parcel, position); break;
                case 5: profilePictureUri = (Uri) SafeParcelReader.createParcelable(parcel, position, Uri.CREATOR); break;
                case 6: phoneNumber = SafeParcelReader.createString(parcel, position); break;
                case 7: password = SafeParcelReader.createString(parcel, position); break;
                case 8: googleIdToken = SafeParcelReader.createString(parcel, position); break;
                case 9: publicKeyCredential = (PublicKeyCredential) SafeParcelReader.createParcelable(parcel, position, PublicKeyCredential.CREATOR); break;
                // Skipping unknown ids lets parcels that carry extra fields still be read.
                default: SafeParcelReader.skipUnknownField(parcel, position); break;
            }
        }
        // Confirms that the loop stopped exactly at the object's end offset.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new SignInCredential(id, familyName, givenName, displayName, profilePictureUri,
                phoneNumber, password, googleIdToken, publicKeyCredential);
    }

    @Override
    public final Object[] newArray(int i) {
        // Typed as SignInCredential[] so that arrays read from a Parcel get the concrete element
        // type.
        return new SignInCredential[i];
    }
}
