/*
 * Carries the launch arguments for image editing across a Parcel: a launch type, a source image
 * path, a file creation time and an optional AiTemplateInfo. Instances are normally made through
 * Builder, whose values are copied into the private constructor; any value the builder never sets
 * stays 0 or null. The Parcel constructor and readFromParcel read the fields in the same order
 * that writeToParcel writes them.
 */
package com.dalterex.app.core.modules.base.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalterex.app.core.modules.skin.model.AiTemplateInfo;

public class ImageEditIntentInfo implements Parcelable {

    private int launchType;
    private String srcImagePath;
    private long fileCreateTime;

    private AiTemplateInfo aiTemplateInfo;

    /**
     * Copies the builder's fields, so changing the builder after build() does not affect this
     * instance.
     */
    private ImageEditIntentInfo(Builder builder) {
        launchType = builder.launchType;
        srcImagePath = builder.srcImagePath;
        fileCreateTime = builder.fileCreateTime;

        aiTemplateInfo = builder.aiTemplateInfo;
    }

    public AiTemplateInfo getAiTemplateInfo() {
        return aiTemplateInfo;
    }

    public long getFileCreateTime() {
        return fileCreateTime;
    }

    public int getLaunchType() {
        return launchType;
    }

    public String getSrcImagePath() {
        return srcImagePath;
    }

    /**
     * Leaves every field 0 or null; readFromParcel can fill such an instance later.
     */
    public ImageEditIntentInfo() {
    }

    /**
     * Reads in the exact order writeToParcel writes: int, String, long, then the nested
     * Parcelable. Reordering either side shifts every later value.
     */
    public ImageEditIntentInfo(Parcel in) {
        launchType = in.readInt();
        srcImagePath = in.readString();
        fileCreateTime = in.readLong();

        // The AiTemplateInfo class loader is passed so the nested Parcelable can be created; a
        // null written by writeParcelable is read back as null.
        aiTemplateInfo = in.readParcelable(AiTemplateInfo.class.getClassLoader());
    }

    /**
     * Android looks up this static field by name when unparceling; createFromParcel delegates to
     * the Parcel constructor.
     */
    public static final Creator<ImageEditIntentInfo> CREATOR = new Creator<ImageEditIntentInfo>() {
        @Override
        public ImageEditIntentInfo createFromParcel(Parcel in) {
            return new ImageEditIntentInfo(in);
        }

        @Override
        public ImageEditIntentInfo[] newArray(int size) {
            return new ImageEditIntentInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Same order as the Parcel constructor, but it refills an existing instance in place.
     */
    public void readFromParcel(Parcel source) {
        launchType = source.readInt();
        srcImagePath = source.readString();
        fileCreateTime = source.readLong();
        aiTemplateInfo = source.readParcelable(AiTemplateInfo.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(launchType);
        dest.writeString(srcImagePath);
        dest.writeLong(fileCreateTime);
        // The flags are passed on unchanged to the nested object.
        dest.writeParcelable(aiTemplateInfo, flags);
    }

    /**
     * Each setter returns the builder so calls can be chained, and each build() call returns a new
     * instance.
     */
    public static final class Builder {

        private int launchType;
        private String srcImagePath;
        private long fileCreateTime;

        private AiTemplateInfo aiTemplateInfo;

        public Builder aiTemplateInfo(AiTemplateInfo info) {
            this.aiTemplateInfo = info;
            return this;
        }

        public ImageEditIntentInfo build() {
            return new ImageEditIntentInfo(this);
        }

        public Builder fileCreateTime(long fileCreateTime) {
            this.fileCreateTime = fileCreateTime;
            return this;
        }

        public Builder launchType(int launchType) {
            this.launchType = launchType;
            return this;
        }

        public Builder srcImagePath(String srcImagePath) {
            this.srcImagePath = srcImagePath;
            return this;
        }
    }
}
