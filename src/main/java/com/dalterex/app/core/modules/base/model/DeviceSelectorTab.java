/*
 * Describes one tab of a device-picker screen: an icon, three text lines, a device type and four
 * guide values held as ints. A Builder gathers the values and the private constructor copies them.
 * Parcelable support writes and reads all nine fields, so a tab can travel inside an Intent or
 * Bundle. The write and read sequences must stay in the same order. A new field needs a Builder
 * setter, a static accessor, a constructor line and matching Parcel calls.
 */
package com.dalterex.app.core.modules.base.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.DrawableRes;

public class DeviceSelectorTab implements Parcelable {
    /**
     * A drawable id stored as a plain int, 0 when never set.
     */
    private @DrawableRes
    int iconResId;
    private String title;
    private String subTitle;
    private String note;
    private int deviceType;
    /**
     * These four guide values are plain ints with no annotation, 0 when never set, and they go
     * through the Parcel like the other ints.
     */
    private int guideTitle;
    private int guideStepTitle;
    private int guideStepContent;
    private int guideStepImage;

    public int getDeviceType() {
        return deviceType;
    }

    public int getGuideStepContent() {
        return guideStepContent;
    }

    public int getGuideStepImage() {
        return guideStepImage;
    }

    public int getGuideStepTitle() {
        return guideStepTitle;
    }

    public int getGuideTitle() {
        return guideTitle;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getNote() {
        return note;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order: icon, title, subtitle, note, device type, then the four guide ints; the Parcel
     * constructor reads the same sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.iconResId);
        // writeString accepts null and readString returns it as null, so unset text fields come
        // back as null, not as empty strings.
        dest.writeString(this.title);
        dest.writeString(this.subTitle);
        dest.writeString(this.note);
        dest.writeInt(this.deviceType);
        dest.writeInt(this.guideTitle);
        dest.writeInt(this.guideStepTitle);
        dest.writeInt(this.guideStepContent);
        dest.writeInt(this.guideStepImage);
    }

    /**
     * Copies each value through the Builder's static accessors; the result matches reading the
     * fields directly.
     */
    private DeviceSelectorTab(Builder builder) {
        iconResId = Builder.iconResIdOf(builder);
        title = Builder.titleOf(builder);
        subTitle = Builder.subTitleOf(builder);
        note = Builder.noteOf(builder);
        deviceType = Builder.deviceTypeOf(builder);
        guideTitle = Builder.guideTitleOf(builder);
        guideStepTitle = Builder.guideStepTitleOf(builder);
        guideStepContent = Builder.guideStepContentOf(builder);
        guideStepImage = Builder.guideStepImageOf(builder);
    }

    /**
     * Leaves every field at 0 or null.
     */
    public DeviceSelectorTab() {
    }

    /**
     * Must mirror writeToParcel field for field; reading out of order shifts every later value
     * into the wrong field.
     */
    public DeviceSelectorTab(Parcel in) {
        this.iconResId = in.readInt();
        this.title = in.readString();
        this.subTitle = in.readString();
        this.note = in.readString();
        this.deviceType = in.readInt();
        this.guideTitle = in.readInt();
        this.guideStepTitle = in.readInt();
        this.guideStepContent = in.readInt();
        this.guideStepImage = in.readInt();
    }

    /**
     * The Parcel framework rebuilds instances only through a public static field with this exact
     * name; it calls the Parcel constructor.
     */
    public static final Parcelable.Creator<DeviceSelectorTab> CREATOR = new Parcelable.Creator<DeviceSelectorTab>() {
        @Override
        public DeviceSelectorTab createFromParcel(Parcel source) {
            return new DeviceSelectorTab(source);
        }

        @Override
        public DeviceSelectorTab[] newArray(int size) {
            return new DeviceSelectorTab[size];
        }
    };
    /**
     * Each setter returns this for chaining; none of them validates, and unset fields reach build
     * as 0 or null.
     */
    public static final class Builder {
        private int iconResId;
        private String title;
        private String subTitle;
        private String note;
        private int deviceType;
        private int guideTitle;
        private int guideStepTitle;
        private int guideStepContent;
        private int guideStepImage;

        public Builder() {
        }

        public static int deviceTypeOf(Builder builder) {
            return builder.deviceType;
        }

        public static int guideStepContentOf(Builder builder) {
            return builder.guideStepContent;
        }

        public static int guideStepImageOf(Builder builder) {
            return builder.guideStepImage;
        }

        public static int guideStepTitleOf(Builder builder) {
            return builder.guideStepTitle;
        }

        public static int guideTitleOf(Builder builder) {
            return builder.guideTitle;
        }

        public static int iconResIdOf(Builder builder) {
            return builder.iconResId;
        }

        public static String noteOf(Builder builder) {
            return builder.note;
        }

        public static String subTitleOf(Builder builder) {
            return builder.subTitle;
        }

        public static String titleOf(Builder builder) {
            return builder.title;
        }

        /**
         * Each call makes a new tab from the builder's current values, so one builder can produce
         * several tabs.
         */
        public DeviceSelectorTab build() {
            return new DeviceSelectorTab(this);
        }

        public Builder deviceType(int deviceType) {
            this.deviceType = deviceType;
            return this;
        }

        public Builder guideStepContent(int guideStepContent) {
            this.guideStepContent = guideStepContent;
            return this;
        }

        public Builder guideStepImage(int guideStepImage) {
            this.guideStepImage = guideStepImage;
            return this;
        }

        public Builder guideStepTitle(int guideStepTitle) {
            this.guideStepTitle = guideStepTitle;
            return this;
        }

        public Builder guideTitle(int guideTitle) {
            this.guideTitle = guideTitle;
            return this;
        }

        public Builder iconResId(int iconResId) {
            this.iconResId = iconResId;
            return this;
        }

        public Builder note(String note) {
            this.note = note;
            return this;
        }

        public Builder subTitle(String subTitle) {
            this.subTitle = subTitle;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }
    }
}
