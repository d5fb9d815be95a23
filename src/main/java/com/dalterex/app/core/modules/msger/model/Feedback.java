package com.dalterex.app.core.modules.msger.model;

/**
 * A user's feedback as sent to the server (written out as JSON): what the user wrote and how to
 * reach them, the kind of feedback, the app and last connected camera, and the uploaded log and
 * images (imgPaths is a JSON list of their URLs).
 */
public class Feedback {
    public int type;
    public int catalog;
    public String content;
    public String contact;
    public int contactType;
    public String imei;
    public String appModel;
    public String uuid;
    public String deviceModel;
    public String deviceBrand;
    public String deviceName;
    public String deviceSP;
    public String logPath;
    public String imgPaths;
}
