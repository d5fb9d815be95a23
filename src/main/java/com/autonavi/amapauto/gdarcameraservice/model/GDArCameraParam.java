/*
 * Parcelable carrying two ints, dataType then imageFormat, which writeToParcel writes and the
 * Parcel constructor reads in that same fixed order.
 */
package com.autonavi.amapauto.gdarcameraservice.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Camera parameters the AMap Auto AR client asks for in initCamera.
 */
public class GDArCameraParam implements Parcelable {
    public int dataType;
    public int imageFormat;

    public GDArCameraParam() {
    }

    /**
     * Read order must mirror writeToParcel; swapping these lines would exchange the two values.
     */
    protected GDArCameraParam(Parcel in) {
        dataType = in.readInt();
        imageFormat = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(dataType);
        dest.writeInt(imageFormat);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * newArray returns an array of nulls; createFromParcel fills each object from the stream.
     */
    public static final Creator<GDArCameraParam> CREATOR = new Creator<GDArCameraParam>() {
        @Override
        public GDArCameraParam createFromParcel(Parcel in) {
            return new GDArCameraParam(in);
        }

        @Override
        public GDArCameraParam[] newArray(int size) {
            return new GDArCameraParam[size];
        }
    };

    @Override
    public String toString() {
        return "GDArCameraParam{dataType=" + dataType + ", imageFormat=" + imageFormat + "}";
    }
}
