/*
 * Holds an IP-derived location whose coordinates are integers scaled by FACTOR, and converts it to
 * and from a JSON cache string. setDefault builds a fixed fallback stamped with the current time,
 * toCache writes a subset of fields, and the String constructor reads that subset back.
 */
package com.dalterex.app.core.modules.account.model;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

public class IpAddress {

    public String country;
    public String countryCode;
    public String province;            // 省份
    public String provinceCode;
    public String city;
    public String cityCode;
    public String ip;

    // 经纬度*100000
    public int latitude;
    public int longitude;

    public long loctime;
    public long systime;
    /**
     * Divide latitude or longitude by this to get degrees, e.g. 2212345 / 100000.0 = 22.12345.
     */
    public static final double FACTOR = 100000.0;

    /**
     * Starts true for every instance, including those from setDefault and the JSON constructor;
     * toCache does not store it.
     */
    public boolean isCacheData = true;

    public static IpAddress setDefault() {
        IpAddress ip = new IpAddress();
        ip.ip = "";

        ip.latitude = 2212345;
        ip.longitude = 11412345;
        ip.country = "中国";
        ip.countryCode = "CN";
        ip.province = "广东省";
        ip.provinceCode = "";
        ip.city = "深圳市";
        ip.cityCode = "CN_304";
        ip.systime = System.currentTimeMillis();
        ip.loctime = System.currentTimeMillis();

        return ip;
    }

    /**
     * Appends province then city with no separator; a null part is appended as the text null.
     */
    public String getAddress() {
        StringBuilder sb = new StringBuilder();
        sb.append(province);
        sb.append(city);
        return sb.toString();
    }

    /**
     * Returns null only if building the JSON throws; country and provinceCode are not written, so
     * after a round trip through the String constructor both are null.
     */
    @Nullable
    public String toCache() {
        try {
            JSONObject jobj = new JSONObject();
            jobj.put("ip", ip);
            jobj.put("latitude", latitude);
            jobj.put("longitude", longitude);
            jobj.put("countryCode", countryCode);
            jobj.put("province", province);
            jobj.put("city", city);
            jobj.put("cityCode", cityCode);
            jobj.put("systime", systime);
            jobj.put("loctime", loctime);
            return jobj.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Throws JSONException if the text is not a JSON object; absent keys become empty strings or
     * zero rather than failing.
     */
    public IpAddress(String cachedString) throws JSONException {
        JSONObject jobj = new JSONObject(cachedString);
        ip = jobj.optString("ip");
        latitude = jobj.optInt("latitude");
        longitude = jobj.optInt("longitude");
        countryCode = jobj.optString("countryCode");
        province = jobj.optString("province");
        city = jobj.optString("city");
        cityCode = jobj.optString("cityCode");
        systime = jobj.optLong("systime");
        loctime = jobj.optLong("loctime");
    }

    public IpAddress() {
    }
}
