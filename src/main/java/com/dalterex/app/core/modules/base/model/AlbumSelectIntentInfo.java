/*
 * Carries album-picker launch options between Android components. A Builder collects them, the
 * private constructor copies them over, and writeToParcel together with the Parcel constructor
 * flattens and restores them. A Parcel has no field names, so both Parcel methods must handle the
 * same fields in the same order. A new field therefore needs changes to both, plus a Builder
 * setter and a static accessor.
 */
package com.dalterex.app.core.modules.base.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AlbumSelectIntentInfo implements Parcelable {
    private int launchType; // 启动类型
    private int maxSelectCount; // 最大选择数量
    /**
     * The Builder sets both counts to 1 by default, but the public no-arg constructor leaves these
     * and every other field at zero, false or null.
     */
    private int minSelectCount; // 最小选择数量
    private boolean supportSelectSystemAlbum; // 是否在系统相册中选择
    private List<String> filterFileTypes; // 过滤的文件类型
    private int minSelectTotalDuration; // 最小选择总时长

    public List<String> getFilterFileTypes() {
        return filterFileTypes;
    }

    public int getLaunchType() {
        return launchType;
    }

    public int getMaxSelectCount() {
        return maxSelectCount;
    }

    public int getMinSelectCount() {
        return minSelectCount;
    }

    public int getMinSelectTotalDuration() {
        return minSelectTotalDuration;
    }

    public boolean isSupportSelectSystemAlbum() {
        return supportSelectSystemAlbum;
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.launchType);
        dest.writeInt(this.maxSelectCount);
        dest.writeInt(this.minSelectCount);
        // This is written before the boolean, unlike the field declaration order, and the Parcel
        // constructor reads it in the same slot.
        dest.writeInt(this.minSelectTotalDuration);
        // The boolean goes into the Parcel as one byte, 1 or 0; reading treats any non-zero byte
        // as true.
        dest.writeByte(this.supportSelectSystemAlbum ? (byte) 1 : (byte) 0);
        // A null list is written as a null marker, and createStringArrayList restores it as null,
        // so readers must handle a missing filter.
        dest.writeStringList(this.filterFileTypes);
    }

    public AlbumSelectIntentInfo() {
    }

    /**
     * Copies each Builder field through its static accessor; the list reference is shared with the
     * builder, not copied.
     */
    private AlbumSelectIntentInfo(Builder builder) {
        launchType = Builder.launchTypeOf(builder);
        maxSelectCount = Builder.maxSelectCountOf(builder);
        minSelectCount = Builder.minSelectCountOf(builder);
        minSelectTotalDuration = Builder.minSelectTotalDurationOf(builder);
        supportSelectSystemAlbum = Builder.supportSelectSystemAlbumOf(builder);
        filterFileTypes = Builder.filterFileTypesOf(builder);
    }

    /**
     * The read order must match writeToParcel exactly; one mismatch shifts every later value into
     * the wrong field.
     */
    public AlbumSelectIntentInfo(Parcel in) {
        this.launchType = in.readInt();
        this.maxSelectCount = in.readInt();
        this.minSelectCount = in.readInt();
        this.minSelectTotalDuration = in.readInt();
        this.supportSelectSystemAlbum = in.readByte() != 0;
        this.filterFileTypes = in.createStringArrayList();
    }

    public static final Parcelable.Creator<AlbumSelectIntentInfo> CREATOR = new Parcelable.Creator<AlbumSelectIntentInfo>() {
        @Override public AlbumSelectIntentInfo createFromParcel(Parcel source) {
            return new AlbumSelectIntentInfo(source);
        }

        @Override public AlbumSelectIntentInfo[] newArray(int size) {
            return new AlbumSelectIntentInfo[size];
        }
    };
    /**
     * Each setter returns this so calls can be chained; nothing is validated, so a min above max
     * or a negative count passes through to build.
     */
    public static final class Builder {
        private int launchType;
        private int maxSelectCount = 1;
        private int minSelectCount = 1;
        private int minSelectTotalDuration;
        private boolean supportSelectSystemAlbum;
        private List<String> filterFileTypes;

        public Builder() {
        }

        public static List filterFileTypesOf(Builder builder) {
            return builder.filterFileTypes;
        }

        public static int launchTypeOf(Builder builder) {
            return builder.launchType;
        }

        public static int maxSelectCountOf(Builder builder) {
            return builder.maxSelectCount;
        }

        public static int minSelectCountOf(Builder builder) {
            return builder.minSelectCount;
        }

        public static int minSelectTotalDurationOf(Builder builder) {
            return builder.minSelectTotalDuration;
        }

        public static boolean supportSelectSystemAlbumOf(Builder builder) {
            return builder.supportSelectSystemAlbum;
        }

        public AlbumSelectIntentInfo build() {
            return new AlbumSelectIntentInfo(this);
        }

        public Builder filterFileTypes(List<String> filterFileTypes) {
            this.filterFileTypes = filterFileTypes;
            return this;
        }

        public Builder launchType(int launchType) {
            this.launchType = launchType;
            return this;
        }

        public Builder maxSelectCount(int maxSelectCount) {
            this.maxSelectCount = maxSelectCount;
            return this;
        }

        public Builder minSelectCount(int minSelectCount) {
            this.minSelectCount = minSelectCount;
            return this;
        }

        public Builder minSelectTotalDuration(int minSelectTotalDuration) {
            this.minSelectTotalDuration = minSelectTotalDuration;
            return this;
        }

        public Builder supportSelectSystemAlbum(boolean supportSelectSystemAlbum) {
            this.supportSelectSystemAlbum = supportSelectSystemAlbum;
            return this;
        }
    }
}
