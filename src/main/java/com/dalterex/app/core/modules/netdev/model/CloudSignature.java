/*
 * Plain mutable holder for one file's cloud data: url, ids, duration, file and its JSON info,
 * camera, name, type, cloud and an UploadCallback listener.
 */
package com.dalterex.app.core.modules.netdev.model;

import upload.UploadCallback;

import org.json.JSONObject;

public class CloudSignature {

    public String url;
    public long cfid;
    public int duration;
    public CloudFile cfile;
    public int camid;
    public String filename;
    public JSONObject cfinfo;
    public int type;
    public UploadCallback listener;
    public int cloud;

}
