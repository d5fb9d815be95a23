/*
 * Describes one AI template sent by the server and passes it between Android components as a
 * Parcelable. Its extra parameters stay as raw JSON text in tplParam and become an AiTplParam only
 * when createTplParam is called. The parcel constructor, readFromParcel and writeToParcel use the
 * same field order, so a change to one must be copied to the other two.
 */
package com.dalterex.app.core.modules.skin.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.dalterex.libs.comnutils.utils.JsonListUtils;

public class AiTemplateInfo implements Parcelable {
    /**
     * Compared with MEDIA_TYPE_VIDEO (0) and MEDIA_TYPE_IMAGE (1).
     */
    public int mediaType; //素材获取方式

    public static final int MEDIA_TYPE_VIDEO = 0;
    public static final int MEDIA_TYPE_IMAGE = 1;
    public String funcCode; //模板功能代码

    public static final String SKY = "sky";
    public static final String DASHBOARD = "dashboard";
    public static final String SHORTFILM = "shortfilm";
    public static final String OTHER = "other";

    public String tplCode; //模板code
    public int funcMaker; //模板功能生成方
    public int tag; //模板标签
    public String topic; //话题
    public String title; //模板名
    public String prompt; //提示文案
    public String des; //模板功能描述
    public String cover; //模板封面url
    public String gifUrl; //模板gif预览地址
    public String demoUrl; //模板视频预览地址
    public String tplParam; //json字符串
    public boolean limitUse; //是否限制使用


    /**
     * Parses tplParam again on every call. Null or empty text gives null; what a malformed string
     * gives depends on JsonListUtils.parseBean.
     */
    @Nullable
    public AiTplParam createTplParam(){
        if(TextUtils.isEmpty(tplParam)){
            return null;
        }
        return JsonListUtils.parseBean(AiTplParam.class,tplParam);
    }

    /**
     * Prefers the GIF preview and falls back to the static cover only when gifUrl is null or
     * empty.
     */
    public String getDefCover(){
        if(!TextUtils.isEmpty(gifUrl)){
            return gifUrl;
        }
        return cover;
    }

    public AiTemplateInfo() {
    }

    /**
     * Reads in writeToParcel's order. des comes before prompt here although prompt is declared
     * first. limitUse travels as an int, and only 1 maps back to true.
     */
    public AiTemplateInfo(Parcel in) {
        mediaType = in.readInt();
        funcCode = in.readString();
        tplCode = in.readString();
        funcMaker = in.readInt();
        tag = in.readInt();
        topic = in.readString();
        title = in.readString();
        des = in.readString();
        prompt = in.readString();
        cover = in.readString();
        gifUrl = in.readString();
        demoUrl = in.readString();
        tplParam = in.readString();
        limitUse = in.readInt()==1;
    }

    public static final Creator<AiTemplateInfo> CREATOR = new Creator<AiTemplateInfo>() {
        @Override
        public AiTemplateInfo createFromParcel(Parcel in) {
            return new AiTemplateInfo(in);
        }

        @Override
        public AiTemplateInfo[] newArray(int size) {
            return new AiTemplateInfo[size];
        }
    };

    /**
     * Same reads as the parcel constructor, used to refill an existing instance.
     */
    public void readFromParcel(Parcel in) {
        mediaType = in.readInt();
        funcCode = in.readString();
        tplCode = in.readString();
        funcMaker = in.readInt();
        tag = in.readInt();
        topic = in.readString();
        title = in.readString();
        des = in.readString();
        prompt = in.readString();
        cover = in.readString();
        gifUrl = in.readString();
        demoUrl = in.readString();
        tplParam = in.readString();
        limitUse = in.readInt()==1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mediaType);
        dest.writeString(funcCode);
        dest.writeString(tplCode);
        dest.writeInt(funcMaker);
        dest.writeInt(tag);
        dest.writeString(topic);
        dest.writeString(title);
        dest.writeString(des);
        dest.writeString(prompt);
        dest.writeString(cover);
        dest.writeString(gifUrl);
        dest.writeString(demoUrl);
        dest.writeString(tplParam);
        // Written last as 1 or 0, because the readers turn only 1 back into true.
        dest.writeInt(limitUse?1:0);
    }
}
