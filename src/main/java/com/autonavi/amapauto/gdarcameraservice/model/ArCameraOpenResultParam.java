/*
 * Parcelable holding five ints that describe the frames of an opened camera: format, width,
 * height, data type and byte size. writeToParcel writes the five ints in a fixed order, and the
 * Parcel constructor reads them back in that same order.
 */
package com.autonavi.amapauto.gdarcameraservice.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the camera service reports to the AMap Auto AR client once the camera is open: the frame
 * layout and size in the shared memory.
 */
public class ArCameraOpenResultParam implements Parcelable {
    public int imageFormat;
    public int imageWidth;
    public int imageHeight;
    public int dataType;
    public int imageSize;

    public ArCameraOpenResultParam() {
    }

    /**
     * Must read in exactly the order writeToParcel writes; swapping two reads silently exchanges
     * values, for example width would land in imageFormat.
     */
    protected ArCameraOpenResultParam(Parcel in) {
        imageFormat = in.readInt();
        imageWidth = in.readInt();
        imageHeight = in.readInt();
        dataType = in.readInt();
        imageSize = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(imageFormat);
        dest.writeInt(imageWidth);
        dest.writeInt(imageHeight);
        dest.writeInt(dataType);
        dest.writeInt(imageSize);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel readers look up CREATOR to rebuild the object, which forwards to the protected Parcel
     * constructor.
     */
    public static final Creator<ArCameraOpenResultParam> CREATOR = new Creator<ArCameraOpenResultParam>() {
        @Override
        public ArCameraOpenResultParam createFromParcel(Parcel in) {
            return new ArCameraOpenResultParam(in);
        }

        @Override
        public ArCameraOpenResultParam[] newArray(int size) {
            return new ArCameraOpenResultParam[size];
        }
    };

    @Override
    public String toString() {
        // The size is printed as width x height, e.g. 1280x720, without field names.
        return "ArCameraOpenResultParam{imageFormat=" + imageFormat + ", " + imageWidth + "x" + imageHeight
                + ", dataType=" + dataType + ", imageSize=" + imageSize + "}";
    }
}
