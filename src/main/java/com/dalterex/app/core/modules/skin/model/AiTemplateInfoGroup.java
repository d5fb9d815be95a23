/*
 * Groups AI templates under a code and title and carries them between Android components as a
 * Parcelable. Each template sits inside a ChildContent. The group writes its children as a typed
 * list, and each child writes its template with writeParcelable. The read side in both classes'
 * constructors and readFromParcel must keep the same order and creators.
 */
package com.dalterex.app.core.modules.skin.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AiTemplateInfoGroup implements Parcelable {
    public String code;
    public String title;
    public List<ChildContent> childList;


    public AiTemplateInfoGroup() {
    }

    public void readFromParcel(Parcel in) {
        code = in.readString();
        title = in.readString();
        // createTypedArrayList builds a new list through ChildContent.CREATOR; a null childList
        // written out comes back as null.
        childList = in.createTypedArrayList(ChildContent.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(title);
        dest.writeTypedList(childList);
    }

    public AiTemplateInfoGroup(Parcel in) {
        code = in.readString();
        title = in.readString();
        childList = in.createTypedArrayList(ChildContent.CREATOR);
    }

    public static final Creator<AiTemplateInfoGroup> CREATOR = new Creator<AiTemplateInfoGroup>() {
        @Override
        public AiTemplateInfoGroup createFromParcel(Parcel in) {
            return new AiTemplateInfoGroup(in);
        }

        @Override
        public AiTemplateInfoGroup[] newArray(int size) {
            return new AiTemplateInfoGroup[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * One entry of a group: its own code and title plus the full template it points to.
     */
    public static class ChildContent implements Parcelable {
        public String code;
        public String title;
        public AiTemplateInfo tpl;//模板内容


        public ChildContent() {
        }

        public void readFromParcel(Parcel in) {
            code = in.readString();
            title = in.readString();
            // readParcelable needs a class loader that can find AiTemplateInfo. writeParcelable
            // records the class name, so a null tpl reads back as null.
            tpl = in.readParcelable(AiTemplateInfo.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(code);
            dest.writeString(title);
            // flags are passed on to the template's writeToParcel.
            dest.writeParcelable(tpl, flags);
        }

        public ChildContent(Parcel in) {
            code = in.readString();
            title = in.readString();
            tpl = in.readParcelable(AiTemplateInfo.class.getClassLoader());
        }

        public static final Creator<ChildContent> CREATOR = new Creator<ChildContent>() {
            @Override
            public ChildContent createFromParcel(Parcel in) {
                return new ChildContent(in);
            }

            @Override
            public ChildContent[] newArray(int size) {
                return new ChildContent[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
