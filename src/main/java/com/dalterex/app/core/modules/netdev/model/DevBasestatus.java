/*
 * Parses a device status JSON string into public fields and keeps the raw text in basestatus. A
 * parse error is logged and leaves the later fields at their defaults. After construction camids
 * is never empty, and nextCamid steps through it.
 */
package com.dalterex.app.core.modules.netdev.model;

import com.dalterex.libs.comnutils.utils.LogUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DevBasestatus {
	private final static String TAG = "DevBasestatus";

	public String basestatus;
//	{"battery":73,"signal":-75,"status":1,"sdcard":1,"camids":[1,2],"gpslist":["<0> 2016/03/10 14:37:44 A:1 N:22.526535 E:113.924666 0.0 225.0 1049.8"],"charger":0}
	public int battery;
	public int signal;
	public int status;
	public int starnum;
	public int sdcard;
	public int camid;
	public DevGpsPoint point;
	public String gpsline;
	public ArrayList<Integer> camids = new ArrayList<Integer>();
	public String charger;

	public DevBasestatus (String json) {
		basestatus = json;
		try {
			JSONObject jsonObject = new JSONObject(json);
			battery = jsonObject.optInt("battery");
			signal = jsonObject.optInt("signal");
			status = jsonObject.optInt("status");
			starnum = jsonObject.optInt("starnum");
			sdcard = jsonObject.optInt("sdcard");

			JSONArray camids = jsonObject.optJSONArray("camids");
			if (camids != null) {
				for (int i = 0; i < camids.length(); i++) {
					this.camids.add(camids.optInt(i));
				}
			}
			JSONArray gpslist = jsonObject.optJSONArray("gpslist");
			// Only the first gpslist entry is kept, both as text and parsed into a point.
			if (gpslist != null && gpslist.length() > 0) {
				gpsline = gpslist.optString(0);
				point = new DevGpsPoint(gpsline);
			}
			charger = jsonObject.optString("charger");
		} catch (Throwable e) {
			LogUtils.logErrorException(TAG, e);
		}

		// The first listed camera becomes camid; with no list, camid stays 0 and 0 is added so the
		// list is not empty.
		if (this.camids.size() > 0) {
			camid = this.camids.get(0);
		} else {
			this.camids.add(camid);
		}

	}

    /**
     * Returns the camera after camid, wrapping at the end, without changing camid: camids [1,2]
     * with camid 2 gives 1. With fewer than two entries, or with camid not in the list, camid
     * itself is returned.
     */
    public int nextCamid() {
		if (camids.size() < 2) {
			return camid;
		}
		int idx = camids.indexOf(camid);
		if (idx < 0) {
			return camid;
		}
		if (idx >= camids.size() - 1){
			idx = 0;
		} else {
			idx++;
		}
		return camids.get(idx);
	}
}
