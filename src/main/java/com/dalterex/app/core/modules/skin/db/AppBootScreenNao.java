/*
 * Sends JSON requests to the app's resource endpoints and turns the replies into boot-screen ads,
 * banners, permissions and resource links. Each query builds a body from the shared config and
 * puts it on an HttpRequest. The body carries the language as "language_country", the system
 * default country, the app model and often the screen size. The query then reads the status code
 * and the reply body, logs both, and parses the reply through MicroRst. Exceptions inside the try
 * blocks are caught and logged, so callers get an empty list, a CodedValue with code -1, or no
 * side effect instead of an error. queryAppPermit and queryAppResLinks return nothing: their
 * results go to the module manager and to preferences.
 */
package com.dalterex.app.core.modules.skin.db;

import android.graphics.Point;

import com.dalterex.app.core.fw.db.PrefsHelper;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.model.ConfigInfo;
import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.skin.model.AppBootScreen;
import com.dalterex.app.core.modules.skin.model.RspBanner;
import com.dalterex.app.core.modules.update.service.UpdateService;
import com.dalterex.libs.comnutils.utils.JsonListUtils;
import com.dalterex.libs.comnutils.utils.ScreenUtils;
import com.dalterex.libs.comnutils.utils.Logger;

import app.bootstrap.AppBootstrap;
import app.api.ApiEndpoints;
import app.api.CodedValue;
import app.api.MicroRst;
import http.HttpRequest;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 配置服务网络访问类
 */

public class AppBootScreenNao {

    private static final String TAG = "AppBootScreenNao";

    public static final int ERR_SVR_NO_TIMES = 524290;

    /**
     * Builds a list of at most one ad from a boot-screen reply. The status given to MicroRst is
     * fixed at HTTP_OK because queryBootScreen calls this only after it has seen a 200. On success
     * the code is 0; otherwise the list is empty and the code is the server's errorCode.
     */
    private CodedValue handleRsp(String rsp,String lang) {

        List<AppBootScreen> appBootScreenList = new ArrayList<>();
        MicroRst<JSONObject> microRst = MicroRst.fromJson(HttpURLConnection.HTTP_OK, rsp);
        if (microRst.isSuccess()) {
            AppBootScreen appBootScreen = new AppBootScreen();
            JSONObject rspData = microRst.data;
            // Missing keys fall back to the opt defaults, 0 for numbers and an empty string for
            // text, so a partial reply still yields an object.
            appBootScreen.setResType(rspData.optInt("resourceType"));
            appBootScreen.setRemoreId(rspData.optLong("id"));
            appBootScreen.setVerCode(rspData.optInt("verCode"));
            appBootScreen.setFormatType(rspData.optInt("formatType"));
            appBootScreen.setMd5(rspData.optString("md5"));// MD5
            appBootScreen.setAdResUrl(rspData.optString("url"));// 资源URL地址
            appBootScreen.setStartTime(rspData.optLong("startTime"));// 开始时间
            appBootScreen.setEndTime(rspData.optLong("endTime"));// 结束时间
            appBootScreen.setAdLink(rspData.optString("webLink"));// 广告图点击链接地址
            appBootScreen.setShowTime(rspData.optInt("duration"));// 显示时间
            appBootScreen.setLanguage(lang);
            // isUse depends only on endTime: with endTime 2000 and now 1500 the ad is
            // AD_SCREEN_USE, and with now 2500 it is AD_SCREEN_NOT_USE. startTime is not checked
            // here.
            appBootScreen.setIsUse(appBootScreen.getEndTime() > System.currentTimeMillis() ? AppBootScreen.AD_SCREEN_USE : AppBootScreen.AD_SCREEN_NOT_USE);
            appBootScreenList.add(appBootScreen);
            return new CodedValue(appBootScreenList, 0);
        }
        return new CodedValue(appBootScreenList, microRst.errorCode);
    }

    /**
     * 查询APP banner
     * @return 结果对象
     */
    public List<RspBanner> queryAppBanner() {
        // Returns the parsed banner list only when MicroRst reports success. Any other status,
        // failed parse or exception ends in Collections.emptyList(), which callers cannot add to.
        String url = ApiEndpoints.APP_RES_BANNER;
        try {
            HttpRequest request = HttpRequest.of(url);
            request.setContentType("application/json");

            JSONObject param = new JSONObject();
            ConfigInfo configInfo = DalterexSDK.configMgr.config;
            // Config language and country are joined with an underscore, so "zh" and "CN" give
            // "zh_CN". The separate country field comes from the system default locale and can
            // differ from the config country.
            String lang = configInfo.language + "_" + configInfo.country;
            param.put("language", lang);
            param.put("country",  ConfigMgr.getSysDftLocal().getCountry());
            Point pt = ScreenUtils.getScreenSize(DalterexSDK.context);
            param.put("width", pt.x);
            param.put("height", pt.y);
            param.put("appType", 1);
            param.put("appModel", DalterexSDK.appMode.appModel);

            request.setBody(param.toString());
            int retCode = request.getStatusCode();
            String reqRsp = request.getResponseBody();
            // The log labels the status code as "rsp" and the body as "rbody"; the next three
            // queries log the same way.
            Logger.logVerbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, param, retCode, reqRsp));

            MicroRst<List<RspBanner>> microRst = MicroRst.parseDataList(retCode, reqRsp, RspBanner.class);
            if (microRst.isSuccess()) {
                return microRst.data;
            }
        }catch (Exception e){
            Logger.logErrorException(TAG, e);
        }

        return Collections.emptyList();
    }

    /**
     * Sends the app model and update type. On success the reply data object is handed as is to the
     * module manager's updatePermissions; on failure nothing changes.
     */
    public void queryAppPermit(){
        String url = ApiEndpoints.APP_PERMIT;
        try {
            HttpRequest request = HttpRequest.of(url);
            request.setContentType("application/json");

            JSONObject param = new JSONObject();
            param.put("appModel", DalterexSDK.appMode.appModel);
            param.put("useType", UpdateService.getUpdateType());

            request.setBody(param.toString());
            int retCode = request.getStatusCode();
            String reqRsp = request.getResponseBody();
            Logger.logVerbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, param, retCode, reqRsp));

            MicroRst<JSONObject> microRst = MicroRst.fromJson(retCode, reqRsp);
            if (microRst.isSuccess()) {
                AppBootstrap.getInstance().moduleManager.updatePermissions(microRst.data);
            }
        }catch (Exception e){
            Logger.logErrorException(TAG, e);
        }
    }

    /**
     * Caches the reply data object as a JSON string in preferences, overwriting any earlier value;
     * a failed request leaves the cache untouched. When addDevInfo is true, devList holds only the
     * last connected device, with type 1, brand, model and last access time.
     */
    public void queryAppResLinks(boolean addDevInfo){
        String url = ApiEndpoints.APP_RES_LINKS;
        try {
            HttpRequest request = HttpRequest.of(url);
            request.setContentType("application/json");

            JSONObject param = new JSONObject();
            param.put("appModel", DalterexSDK.appMode.appModel);
            param.put("appType", 1);
            ConfigInfo configInfo = DalterexSDK.configMgr.config;
            param.put("language", configInfo.language + "_" + configInfo.country);
            param.put("country",  ConfigMgr.getSysDftLocal().getCountry());
            if(addDevInfo) {
                CameraService cameraService = DalterexSDK.getModule(CameraService.class);
                // Without CameraService or a last connected device the devList key is left out,
                // and the request goes out without device data.
                if(cameraService != null && cameraService.getLastConnectedDev() != null) {
                    Device device = cameraService.getLastConnectedDev();
                    JSONObject jDev = new JSONObject();
                    String brand = device.brand;
                    String model = device.model;
                    jDev.put("devType", 1);
                    jDev.put("devBrand", brand);
                    jDev.put("devModel", model);
                    jDev.put("lastUseTime", device.lastAccessDate);
                    JSONArray jArray = new JSONArray();
                    jArray.put(jDev);
                    param.put("devList", jArray);
                }
            }

            request.setBody(param.toString());
            int retCode = request.getStatusCode();
            String reqRsp = request.getResponseBody();
            Logger.logVerbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, param, retCode, reqRsp));

            MicroRst<JSONObject> microRst = MicroRst.fromJson(retCode, reqRsp);
            if (microRst.isSuccess()) {
                // Code that reads the cached links must use this same key. The stored value is the
                // data object, not the whole reply.
                String key =  "app_res_links_tagstring";
                JSONObject rspData = microRst.data;
                PrefsHelper.put(key, rspData.toString());
            }
        }catch (Exception e){
            Logger.logErrorException(TAG, e);
        }
    }
    /**
     * 查询APP启动广告
     *
     * @return 结果对象
     */
    public CodedValue queryBootScreen() {
        // Returns handleRsp's CodedValue only for HTTP 200. Any other status or a caught exception
        // gives CodedValue(null, -1), so in that case callers see a null list, not an empty one.
        String url = ApiEndpoints.QUERY_AD_SUPPORT;
        // This request is created outside the try block, so an exception from HttpRequest.of here
        // reaches the caller instead of being logged.
        HttpRequest hr = HttpRequest.of(url);
        hr.setContentType("application/json");
        // Holds the same string sent as language, such as "en_US"; handleRsp stores it on the
        // parsed ad.
        String lang = "";
        try {
            JSONObject param = new JSONObject();
            ConfigInfo config = DalterexSDK.configMgr.config;
            lang = config.language +"_"+config.country;

            param.put("appType", 1);
            param.put("appModel", DalterexSDK.appMode.appModel);
            param.put("language", config.language +"_"+config.country);
            param.put("country", ConfigMgr.getSysDftLocal().getCountry());
            Point pt = ScreenUtils.getScreenSize(DalterexSDK.context);
            param.put("width", pt.x);
            param.put("height", pt.y);

            hr.setBody(param.toString());
            int retCode = hr.getStatusCode();
            String reqRsp = hr.getResponseBody();
            Logger.logVerbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, param, retCode, reqRsp));
            if (retCode == HttpURLConnection.HTTP_OK) {
                return handleRsp(reqRsp,lang);
            }
        } catch (Exception e) {
            Logger.logErrorException(TAG, e);
        }

        return new CodedValue(null, -1);
    }




    /**
     * Reads banners from a fixed external endpoint through HttpRequest.ofUrl, sends no body, and
     * parses the reply by hand instead of through MicroRst. In each element of "data", "image"
     * becomes RspBanner.url and "url" becomes RspBanner.webLink.
     */
    public List<RspBanner> queryOnGuardAppBanner() {
        String url = "https://banner-partner.example/api/image-banner";
        try {
            HttpRequest request = HttpRequest.ofUrl(url);
            request.setContentType("application/json");

            int retCode = request.getStatusCode();
            String reqRsp = request.getResponseBody();
            Logger.logVerbose(TAG, String.format("url:%s|rsp:%s|rbody:%s", url, retCode, reqRsp));

            // A body that does not parse, has no "data" key, or has an empty or non-array "data"
            // falls through to the empty list.
            JSONObject jsonObject = JsonListUtils.parseJsonObject(reqRsp);
            if(jsonObject != null && jsonObject.has("data")){
                JSONArray data = jsonObject.optJSONArray("data");
                if (data != null && data.length() > 0) {
                    List<RspBanner> bannerList = new ArrayList<>();
                    // getJSONObject throws on an element that is not an object. That exception is
                    // caught below, so one such element drops the whole list and the method
                    // returns empty.
                    for(int i = 0; i < data.length();i++) {
                        RspBanner banner = new RspBanner();
                        JSONObject bannerObj = data.getJSONObject(i);
                        banner.url = bannerObj.optString("image");
                        banner.webLink = bannerObj.optString("url");
                        bannerList.add(banner);
                    }
                    return bannerList;
                }
            }


        }catch (Exception e){
            Logger.logErrorException(TAG, e);
        }

        return Collections.emptyList();
    }


}
