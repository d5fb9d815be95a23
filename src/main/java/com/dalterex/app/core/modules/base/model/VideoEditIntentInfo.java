/*
 * Carries the launch arguments for video editing across a Parcel: a launch type, a source video
 * path, the source duration, the minimum and maximum crop durations, and an optional
 * AiTemplateInfo. Instances are normally created with Builder, which copies its values into the
 * private constructor; any value that is never set stays 0 or null. writeToParcel, the Parcel
 * constructor and readFromParcel must agree on one field order, and because the three durations
 * are all longs, a mismatch would not fail but would silently swap values.
 */
package com.dalterex.app.core.modules.base.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalterex.app.core.modules.skin.model.AiTemplateInfo;

public class VideoEditIntentInfo implements Parcelable {

    private int launchType;
    private String srcVideoPath;
    private long srcVideoDuration;
    private long minCropDuration;
    private long maxCropDuration;

    private AiTemplateInfo aiTemplateInfo;

    /**
     * Copies every builder field, so the built object does not change when the builder is reused.
     */
    private VideoEditIntentInfo(Builder builder) {
        launchType = builder.launchType;
        srcVideoPath = builder.srcVideoPath;
        srcVideoDuration = builder.srcVideoDuration;
        minCropDuration = builder.minCropDuration;
        maxCropDuration = builder.maxCropDuration;
        aiTemplateInfo = builder.aiTemplateInfo;
    }

    public AiTemplateInfo getAiTemplateInfo() {
        return aiTemplateInfo;
    }

    public int getLaunchType() {
        return launchType;
    }

    public long getMaxCropDuration() {
        return maxCropDuration;
    }

    public long getMinCropDuration() {
        return minCropDuration;
    }

    public long getSrcVideoDuration() {
        return srcVideoDuration;
    }

    public String getSrcVideoPath() {
        return srcVideoPath;
    }

    /**
     * Reads in the order writeToParcel writes: int, String, then source duration, minimum crop and
     * maximum crop as longs, then the nested Parcelable. Swapping the two crop reads would
     * exchange the bounds without any error.
     */
    public VideoEditIntentInfo(Parcel in) {
        launchType = in.readInt();
        srcVideoPath = in.readString();
        srcVideoDuration = in.readLong();
        minCropDuration = in.readLong();
        maxCropDuration = in.readLong();
        // The AiTemplateInfo class loader lets the nested object be recreated; a null written
        // earlier is read back as null.
        aiTemplateInfo = in.readParcelable(AiTemplateInfo.class.getClassLoader());
    }

    /**
     * Android finds this static field by name when unparceling; newArray supports typed arrays of
     * this class.
     */
    public static final Creator<VideoEditIntentInfo> CREATOR = new Creator<VideoEditIntentInfo>() {
        @Override
        public VideoEditIntentInfo createFromParcel(Parcel in) {
            return new VideoEditIntentInfo(in);
        }

        @Override
        public VideoEditIntentInfo[] newArray(int size) {
            return new VideoEditIntentInfo[size];
        }
    };

    /**
     * Returns 0, so no special contents such as file descriptors are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Same order as the Parcel constructor, but it overwrites the fields of an existing instance.
     */
    public void readFromParcel(Parcel source) {
        launchType = source.readInt();
        srcVideoPath = source.readString();
        srcVideoDuration = source.readLong();
        minCropDuration = source.readLong();
        maxCropDuration = source.readLong();
        aiTemplateInfo = source.readParcelable(AiTemplateInfo.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match both read paths above.
        dest.writeInt(launchType);
        dest.writeString(srcVideoPath);
        dest.writeLong(srcVideoDuration);
        dest.writeLong(minCropDuration);
        dest.writeLong(maxCropDuration);
        // The flags are passed on unchanged to the nested object.
        dest.writeParcelable(aiTemplateInfo, flags);
    }

    /**
     * Setters return the builder so calls chain. No checks are made, so the minimum crop may
     * exceed the maximum, and unset durations stay 0.
     */
    public static final class Builder {

        private int launchType;
        private String srcVideoPath;
        private long srcVideoDuration;
        private long minCropDuration;
        private long maxCropDuration;

        private AiTemplateInfo aiTemplateInfo;

        public Builder aiTemplateInfo(AiTemplateInfo info) {
            this.aiTemplateInfo = info;
            return this;
        }

        /**
         * Each call returns a new instance from the builder's current values.
         */
        public VideoEditIntentInfo build() {
            return new VideoEditIntentInfo(this);
        }

        public Builder launchType(int launchType) {
            this.launchType = launchType;
            return this;
        }

        public Builder maxCropDuration(long maxCropDuration) {
            this.maxCropDuration = maxCropDuration;
            return this;
        }

        public Builder minCropDuration(long minCropDuration) {
            this.minCropDuration = minCropDuration;
            return this;
        }

        public Builder srcVideoDuration(long srcVideoDuration) {
            this.srcVideoDuration = srcVideoDuration;
            return this;
        }

        public Builder srcVideoPath(String srcVideoPath) {
            this.srcVideoPath = srcVideoPath;
            return this;
        }
    }
}
