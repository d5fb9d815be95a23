// Stand-in for the JieLi DV SDK (vendor AAR, not served): a command: topic, operation ("GET", "PUT", "NOTIFY") and string parameters.
package com.jieli.lib.dv.control.json.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.collection.ArrayMap;

public class CmdInfo implements Parcelable {
    private String topic;
    private String operation;
    private ArrayMap<String, String> params;

    public CmdInfo() {
    }

    public CmdInfo(String topic, String operation) {
        this.topic = topic;
        this.operation = operation;
    }

    protected CmdInfo(Parcel in) {
        topic = in.readString();
        operation = in.readString();
        int size = in.readInt();
        if (size >= 0) {
            params = new ArrayMap<>();
            for (int i = 0; i < size; i++) {
                params.put(in.readString(), in.readString());
            }
        }
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public ArrayMap<String, String> getParams() {
        return params;
    }

    public void setParams(ArrayMap<String, String> params) {
        this.params = params;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(topic);
        dest.writeString(operation);
        ArrayMap<String, String> map = getParams();
        if (map == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(map.size());
            for (int i = 0; i < map.size(); i++) {
                dest.writeString(map.keyAt(i));
                dest.writeString(map.valueAt(i));
            }
        }
    }

    public static final Creator<CmdInfo> CREATOR = new Creator<CmdInfo>() {
        @Override
        public CmdInfo createFromParcel(Parcel in) {
            return new CmdInfo(in);
        }

        @Override
        public CmdInfo[] newArray(int size) {
            return new CmdInfo[size];
        }
    };

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{topic=" + topic + ", op=" + operation + ", params=" + getParams() + "}";
    }
}
