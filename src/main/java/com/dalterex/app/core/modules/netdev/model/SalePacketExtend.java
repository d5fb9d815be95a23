/*
 * Carries an optional GoogleParams holding one code string and lets both types travel in an
 * Android Parcel. Each type writes its fields in writeToParcel and reads them back in the same
 * order in both its Parcel constructor and readFromParcel. Its CREATOR rebuilds instances from the
 * Parcel.
 */
package com.dalterex.app.core.modules.netdev.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SalePacketExtend implements Parcelable {
    public GoogleParams google;

    public SalePacketExtend() {
    }

    public void readFromParcel(Parcel in) {
        google = in.readParcelable(GoogleParams.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as a nested Parcelable, so a null google is read back as null.
        dest.writeParcelable(this.google, flags);
    }

    public static final Creator<SalePacketExtend> CREATOR = new Creator<SalePacketExtend>() {
        public SalePacketExtend createFromParcel(Parcel source) {
            return new SalePacketExtend(source);
        }
        public SalePacketExtend[] newArray(int size) {
            return new SalePacketExtend[size];
        }
    };

    public SalePacketExtend(Parcel in) {
        // GoogleParams' class loader is needed to rebuild the nested object; this read must stay
        // in step with readFromParcel above.
        google = in.readParcelable(GoogleParams.class.getClassLoader());
    }


    public static class GoogleParams implements Parcelable {
        public String code;
            public GoogleParams() {
        }

        public void readFromParcel(Parcel in) {
            code = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(code);
        }

        public static final Creator<GoogleParams> CREATOR = new Creator<GoogleParams>() {
            public GoogleParams createFromParcel(Parcel source) {
                return new GoogleParams(source);
            }

            public GoogleParams[] newArray(int size) {
                return new GoogleParams[size];
            }
        };

        /**
         * Reads the single code string that writeToParcel writes.
         */
        public GoogleParams(Parcel in) {
            code = in.readString();
        }

    }
}
