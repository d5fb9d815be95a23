/*
 * Turns a coordinate into a Locinfo address by calling Baidu's or Google's reverse-geocoding web
 * service over blocking HTTP, and keeps successful answers in a shared cache. lookupLocation
 * checks the cache first, then queryLocation picks a service from the locale, an overseas flag and
 * whether the point lies in China, falling back from Baidu to Google when Baidu yields no address.
 * Each reverseGeocode method builds the request URL, checks the HTTP and response status, hands
 * the result object to its parse method, then stamps the queried coordinate and locale onto the
 * parsed Locinfo. Failures are logged and come back as null.
 */
package app.location5;

import app.maps.LatLngUtils;
import app.util3.CollectionUtils;
import com.dalterex.app.core.libs.maps.localtion.Locinfo;
import com.dalterex.app.core.libs.maps.modle.VLatlng;
import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.comnutils.utils.StringUtils;
import http.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only static members; being abstract, it cannot be instantiated.
 */
public abstract class LocationUtils {
    public static final String TAG = "LocationUtils";

    public static String BAIDU_AK = "YOUR_BAIDU_AK";
    /**
     * The geocoding keys are public mutable statics read each time a request URL is built, so a
     * value assigned before a query is the one that request sends.
     */
    public static String BAIDU_GEOCODING_AK = "YOUR_BAIDU_GEOCODING_AK";
    public static String GOOGLE_GEOCODING_AK = "YOUR_GOOGLE_GEOCODING_AK";

    public static String BAIDU_TRANS_APP_ID = "YOUR_BAIDU_TRANS_APP_ID";
    public static String BAIDU_TRANS_SECRET = "YOUR_BAIDU_TRANS_SECRET";

    /**
     * Raw-typed list of every Locinfo returned by lookupLocation; it only grows here, and each
     * lookup scans it linearly. CopyOnWriteArrayList lets one thread iterate while another
     * appends.
     */
    public static final List cachedLocations = new CopyOnWriteArrayList();

    // 查询地址信息，同步接口
    public static Locinfo lookupLocation(VLatlng location) {
        // Blocks the calling thread on network I/O when the cache misses. A null or invalid point
        // returns null without touching the cache or the network.
        if(!(location != null && location.isValid())) return null;

        // An entry matches when its latlng equals the requested point; because both reverseGeocode
        // methods store a copy of the queried point in latlng, a repeated query for an equal
        // coordinate finds the earlier answer.
        Locinfo cacheTuple = (Locinfo) CollectionUtils.find(cachedLocations, item -> isSameLocation(location, (Locinfo)item));
        if(cacheTuple != null) return cacheTuple;

        // A null locale means the app's current locale; false then true means the service is
        // chosen normally and the Google retry is allowed. Only non-null results are cached, so a
        // failed lookup is tried again next time.
        Locinfo locinfo = queryLocation(null, false, true, location);
        if(locinfo != null) cachedLocations.add(locinfo);

        return locinfo;
    }


    /**
     * Cache entries are never null because lookupLocation only adds non-null results; equality is
     * whatever VLatlng.equals defines.
     */
    public static boolean isSameLocation(VLatlng location, Locinfo locinfo) {
        return Objects.equals(locinfo.latlng, location);
    }

    /**
     * Trace: Simplified Chinese locale, point in China, isOverseas false, so Baidu is asked; if it
     * returns null or no address and enableQueryOverseas is true, the recursive call passes
     * isOverseas true and goes straight to Google, so recursion is at most one level deep. A
     * locale such as Locale.US, or a point outside China, skips Baidu entirely.
     */
    public static Locinfo queryLocation(Locale locale, boolean isOverseas, boolean enableQueryOverseas, VLatlng location) {
        if(locale == null) locale = ConfigMgr.appInfo.curLocale;

        // 国外或非中文库，或者不在中国，使用google地址库
        if(isOverseas || !locale.equals(Locale.SIMPLIFIED_CHINESE) || !location.isInChina()) {
            return reverseGeocodeGoogle(locale, location);
        }

        // 在国内，使用百度地图的api获取地址
        Locinfo locinfo = reverseGeocodeBaidu(locale, location);
        if(enableQueryOverseas && (locinfo == null || !locinfo.hasAddress())) {
            // 如果百度地图没有查询到地址信息，则使用国外地址库重试
            return queryLocation(locale, true, true, location);
        }

        return locinfo;
    }

    // 使用百度地图反向地理编码
    public static Locinfo reverseGeocodeBaidu(Locale locale, VLatlng location) {
        // Sends a GET with output=json, the point and the key, plus a coordtype telling Baidu how
        // to read the point. Returns null on a non-2xx code, an empty body, a non-success status,
        // a result without an address, or any exception, which is logged.
        try {
            if(locale == null) locale = ConfigMgr.appInfo.curLocale;

            Map<String, String> paramaters = new HashMap<>();
            paramaters.put("output", "json");
            // Latitude comes first, then longitude, joined by a comma.
            paramaters.put("location", location.latitude + "," + location.longitude);
            paramaters.put("ak", BAIDU_GEOCODING_AK);
            // 百度地图坐标系
            if(location.gpsType == 0) { // 使用GPS坐标系
                paramaters.put("coordtype", "wgs84ll");
            }else if(location.gpsType == 2) { // 使用火星坐标系
                paramaters.put("coordtype", "gcj02ll");
            }else { // 百度坐标系
                paramaters.put("coordtype", "bd09ll");
            }

            // The setting "geocode.host" (a system property) points both services at another host.
            String url = HttpRequest.append(System.getProperty("geocode.host", "http://api.map.baidu.com") + "/reverse_geocoding/v3/", paramaters);
            HttpRequest client = HttpRequest.get(url);
            int respCode = client.getStatusCode();
            if(respCode >= 200 && respCode < 300) {
                String body = client.getBody();
                Logger.logVerbose(TAG, " query baidu result:" + body);

                if(!StringUtils.isEmpty(body)) {
                    JSONObject object = new JSONObject(body);
                    // Accepts either a textual "OK" status or a numeric status of 0.
                    if(object.optString("status").equalsIgnoreCase("OK") || object.optInt("status") == 0) {
                        JSONObject result = object.optJSONObject("result");
                        Locinfo locinfo = parseBaiduLocation(result);
                        if(locinfo != null) {
                            // Replaces the coordinate parsed from the response with a copy of the
                            // queried one, so the cached entry compares equal to the request.
                            locinfo.latlng = new VLatlng(location);
                            locinfo.locale = locale;
                            return locinfo;
                        }
                    }
                }
            }
        }catch (Exception e) {
            Logger.logErrorException(TAG, e);
        }

        return null;
    }

    // 解析百度地图的地址信息
    public static Locinfo parseBaiduLocation(JSONObject location) {
        // Copies fields from the result object into a new Locinfo. Returns null when the object is
        // null or hasAddress rejects the filled record, so callers see "no address" and "no
        // result" the same way.
        Locinfo locinfo = new Locinfo();
        if(location != null) {
            locinfo.address = StringUtils.nullToEmpty(location.optString("formatted_address")); // 地址描述

            // 商圈信息
            String business = StringUtils.nullToEmpty(location.optString("business"));
            if(!StringUtils.isEmpty(business)) {
                locinfo.business = new ArrayList<>();
                // Empty pieces are dropped, so "a,,b" yields [a, b].
                String[] temp = business.split(",");
                for(String str : temp) {
                    if(StringUtils.isEmpty(str)) continue;
                    locinfo.business.add(str);
                }
            }
            // POI信息
            JSONArray array = location.optJSONArray("poiRegions");
            // POI names come from poiRegions when that array is non-empty; otherwise
            // sematic_description is split by comma keeping every piece, so an empty description
            // gives a list holding one empty string.
            if(array != null && array.length() > 0) {
                locinfo.poiname = new ArrayList<>();
                for(int i = 0; i < array.length(); i++) {
                    locinfo.poiname.add(array.optJSONObject(i).optString("name"));
                }
            }else {
                String poiname = StringUtils.nullToEmpty(location.optString("sematic_description"));
                String[] tempArr = poiname.split(",");
                locinfo.poiname = new ArrayList<>();
                for(String name : tempArr) {
                    locinfo.poiname.add(name);
                }
            }

            // optInt gives 0 when cityCode is absent or not numeric.
            locinfo.cityCode = location.optInt("cityCode");
            // 地址分解
            JSONObject addressObj = location.optJSONObject("addressComponent");
            if(addressObj != null) {
                locinfo.country = StringUtils.nullToEmpty(addressObj.optString("country")); // 国家
                locinfo.province = StringUtils.nullToEmpty(addressObj.optString("province")); // 省份
                locinfo.city = StringUtils.nullToEmpty(addressObj.optString("city"));
                locinfo.district = StringUtils.nullToEmpty(addressObj.optString("district")); // 地区
                locinfo.street = StringUtils.nullToEmpty(addressObj.optString("street")); // 路
                locinfo.streetNumber = StringUtils.nullToEmpty(addressObj.optString("street_number")); // 街道门牌
                // postalCode is filled from adcode for Baidu results.
                locinfo.postalCode = StringUtils.nullToEmpty(addressObj.optString("adcode"));
            }

            // 经纬度
            JSONObject latlngObj = location.optJSONObject("location");
            if(latlngObj != null) {
                locinfo.latlng = new VLatlng(latlngObj.optDouble("lat"), latlngObj.optDouble("lng"), 1);
            }
        }

        if(locinfo.hasAddress()) return locinfo;

        return null;
    }



    // 使用google地图反向地理编码
    public static Locinfo reverseGeocodeGoogle(Locale locale, VLatlng location) {
        // Builds the request from the WGS84 point as latitude,longitude, the locale's toString
        // form such as zh_CN as language, and the key. Null is returned on the same kinds of
        // failure as the Baidu path.
        try {
            // 转换为 WGS84 坐标
            VLatlng loc = LatLngUtils.convertCoordinate(location, 0);

            double lat = loc.latitude;
            double lon = loc.longitude;
            if(locale == null) locale = ConfigMgr.appInfo.curLocale;

            Map<String, String> paramaters = new HashMap<>();
            paramaters.put("latlng", lat + "," + lon);
            paramaters.put("sensor", "false");
            paramaters.put("language", locale.toString());
            paramaters.put("key", GOOGLE_GEOCODING_AK);

            String url = HttpRequest.append(System.getProperty("geocode.host", "https://maps.googleapis.com") + "/maps/api/geocode/json", paramaters);
            HttpRequest client = HttpRequest.get(url);
            int respCode = client.getStatusCode();
            if(respCode >= 200 && respCode < 300) {
                String body = client.getBody();
                Logger.logVerbose(TAG, " query google result:" + body);

                if(!StringUtils.isEmpty(body)) {
                    JSONObject object = new JSONObject(body);
                    if(object.optString("status").equalsIgnoreCase("OK")) {
                        JSONArray results = object.optJSONArray("results");
                        if(results != null && results.length() > 0) {
                            // Only the first entry of results is parsed.
                            JSONObject result = results.getJSONObject(0);
                            Locinfo locinfo = parseGoogleLocation(result);
                            if(locinfo != null) {
                                // Stores the caller's original point, not the converted loc, so
                                // cache matching uses the coordinate that was asked for.
                                locinfo.latlng = new VLatlng(location);
                                locinfo.locale = locale;
                                return locinfo;
                            }
                        }
                    }
                }
            }
        }catch (Exception e) {
            Logger.logErrorException(TAG, e);
        }

        return null;
    }

    // 解析谷歌地图的地址信息
    public static Locinfo parseGoogleLocation(JSONObject location) {
        // Each address component is classified by its first type only. street_number, the
        // route/district/city/province chain and the postal_code/country chain are checked
        // independently, so a component can set at most one field per chain. The same
        // null-on-no-address rule as parseBaiduLocation applies at the end.
        Locinfo locinfo = new Locinfo();

        if(location != null) {
            locinfo.address = StringUtils.nullToEmpty(location.optString("formatted_address"));
            // 地址分解
            JSONArray addressArray = location.optJSONArray("address_components");
            for(int i = 0; i < addressArray.length(); i++) {
                JSONObject addressObj = addressArray.optJSONObject(i);

                String component = addressObj.optJSONArray("types").optString(0);
                if("street_number".equals(component)) {
                    locinfo.streetNumber = StringUtils.nullToEmpty(addressObj.optString("short_name")); // 门牌
                }
                if("route".equals(component)) { // 路
                    locinfo.street = StringUtils.nullToEmpty(addressObj.optString("short_name"));
                }else if("sublocality_level_1".equals(component)) {  // 地区
                    locinfo.district = StringUtils.nullToEmpty(addressObj.optString("short_name"));
                }else if("locality".equals(component)) {
                    locinfo.city = StringUtils.nullToEmpty(addressObj.optString("short_name")); // 城市
                }else if("administrative_area_level_1".equals(component)) {
                    locinfo.province = StringUtils.nullToEmpty(addressObj.optString("short_name")); // 省份
                }

                if("postal_code".equals(component)) { // 邮编
                    locinfo.postalCode = StringUtils.nullToEmpty(addressObj.optString("short_name"));
                }else if("country".equals(component)) {
                    locinfo.country = StringUtils.nullToEmpty(addressObj.optString("long_name")); // 国家
                    // A long country name over 10 characters falls back to short_name; a
                    // 13-character long name, for example, is replaced by the short form.
                    if(locinfo.country.length() > 10) {
                        locinfo.country = StringUtils.nullToEmpty(addressObj.optString("short_name"));
                    }
                }
            }

            if(StringUtils.isEmpty(locinfo.province) && !StringUtils.isEmpty(locinfo.postalCode)) {
                locinfo.province += " " + locinfo.postalCode;
            }
        }

        if(locinfo.hasAddress()) return locinfo;

        return null;
    }
}
