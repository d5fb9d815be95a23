// Stand-in for the JieLi DV SDK (vendor AAR, not served): a message from the device (reply or notification) with its error type (0 = none).
package com.jieli.lib.dv.control.json.bean;

public class NotifyInfo extends CmdInfo {
    private int errorType;

    public NotifyInfo() {
        setOperation("NOTIFY");
    }

    public NotifyInfo(String topic, String operation) {
        super(topic, operation);
    }

    public int getErrorType() {
        return errorType;
    }

    public void setErrorType(int errorType) {
        this.errorType = errorType;
    }

    @Override
    public String toString() {
        return "NotifyInfo{topic=" + getTopic() + ", op=" + getOperation() + ", errorType=" + errorType + ", params=" + getParams() + "}";
    }
}
