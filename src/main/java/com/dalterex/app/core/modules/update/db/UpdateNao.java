/*
 * Builds the list of software versions to report, the app's own plus firmware parts of connected
 * devices, and posts it as JSON to the version query endpoint, returning the versions the server
 * sends back. queryVersion() gathers the list through getVersionInfos, which asks
 * isSupportDevBrand which devices to include. It then calls queryVersion(List), which can also be
 * given a list directly. The result is null on a failed request or exception, and an empty list
 * when the server answers 200 without data.
 */
package com.dalterex.app.core.modules.update.db;

import app.config.OemUtils;

import android.text.TextUtils;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.fw.db.BaseAccountHelper;
import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.model.AppInfo;
import com.dalterex.app.core.modules.base.model.ConfigInfo;
import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.app.core.modules.base.service.PhoneService;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceVersionInfo;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.update.model.Version;
import com.dalterex.app.core.modules.update.service.UpdateService;
import com.dalterex.libs.comnutils.utils.LogUtils;
import com.dalterex.libs.comnutils.utils.StringUtils;

import app.api.ApiEndpoints;
import app.api.MicroRst;

import app.detect.DeviceRules;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import http.HttpRequest;

public class UpdateNao extends BaseAccountHelper {
    private static final String TAG = "UpdateNao";

    private List<Version> getVersionInfos() {
        // The app entry is always first, with the update model of the current app mode and the
        // configured app version.
        List<Version> versions = new ArrayList<>();
        Version localAppVersion = new Version();
        localAppVersion.model = DalterexSDK.appMode.getUpdateModel();
        localAppVersion.version = ConfigMgr.appInfo.appVersion;
        versions.add(localAppVersion);
        List<Device> devices = DalterexSDK.getModule(CameraService.class).getDeviceList();
        if (null != devices && !devices.isEmpty()) {
            for (int i = 0; i < devices.size(); ++i) {

                Device device = devices.get(i);
                // Only devices at indices 0 to 9 are considered, so with 12 devices the last two
                // are skipped. Each kept device may add one main entry, one entry per extra
                // version, an edog entry and a radar entry, each tagged with its devUuid.
                if (i >= 10) {
                    break;
                }

                if (isSupportDevBrand(device)) {
                    // Inner-model devices report under the inner model name. The others report
                    // under the normal model and also need a non-empty getVersion(). Both send
                    // getOtaVersion() as the version.
                    if (OemUtils.usesInnerModel(device)) {
                        String loggedInnerModel = UpdateService.makeUpdateDeviceInnerUmodel(device);
                        if (!StringUtils.isEmpty(loggedInnerModel)) {
                            Version version = new Version();
                            version.model = loggedInnerModel;
                            version.version = device.getOtaVersion();
                            version.devUUid = device.devUuid;
                            versions.add(version);
                        }
                    } else {
                        String loggedModel = UpdateService.makeUpdateDeviceUmodel(device);
                        if (!StringUtils.isEmpty(loggedModel) && !StringUtils.isEmpty(device.getVersion())) {
                            Version version = new Version();
                            version.model = loggedModel;
                            version.version = device.getOtaVersion();
                            version.devUUid = device.devUuid;
                            versions.add(version);
                        }
                    }

                    List<DeviceVersionInfo> multipleVersionList = device.getMultipleVersionList();
                    if (null != multipleVersionList && !multipleVersionList.isEmpty()) {
                        for (DeviceVersionInfo deviceVersionInfo : multipleVersionList) {
                            // Entries whose built model or version string is empty are skipped;
                            // the rest send the version as given.
                            String model = UpdateService.makeUpdateModel(device.getBrand(), deviceVersionInfo.Model);
                            if (TextUtils.isEmpty(model) || TextUtils.isEmpty(deviceVersionInfo.Version)) {
                                continue;
                            }
                            Version version = new Version();
                            version.model = model;
                            version.version = deviceVersionInfo.Version;
                            version.devUUid = device.devUuid;
                            versions.add(version);
                        }
                    }

                    String loggedEdogModel = UpdateService.makeUpdateEdogUmodel(device);
                    if (!StringUtils.isEmpty(loggedEdogModel) && !StringUtils.isEmpty(device.getOtaEdogVersion())) {
                        Version version = new Version();
                        version.model = loggedEdogModel;
                        version.version = device.getOtaEdogVersion();
                        version.devUUid = device.devUuid;
                        versions.add(version);
                    }

                    String loggedRadarModel = UpdateService.makeUpdateRadarUmodel(device);
                    if (!StringUtils.isEmpty(loggedRadarModel) && !StringUtils.isEmpty(device.getRadarVersion())) {
                        Version version = new Version();
                        version.model = loggedRadarModel;
                        version.version = device.getRadarVersion();
                        version.devUUid = device.devUuid;
                        versions.add(version);
                    }
                }
            }
        }
        return versions;
    }

    private boolean isSupportDevBrand(Device device) {
        // In looking mode a device counts only if its brand matches the mode's brand, ignoring
        // case. Modes other than the two handled here accept every device.
        switch (DalterexSDK.appMode) {
            case looking:
                return AppMode.looking.brand.equalsIgnoreCase(device.brand);
            case Viidure:
                // In Viidure mode use type 5 always qualifies. A device that
                // DeviceRules.isOvamanK6002 accepts qualifies only with one of the two listed
                // version strings, compared ignoring case. Any other device qualifies only when
                // AppInfo.isNotReleaseVersion() is true.
                if (device.getUseType() == 5) {
                    return true;
                }

                if (DeviceRules.isOvamanK6002(device)) {
                    if ("FC_V1.240903.17_K6002110100-OVAMAN".equalsIgnoreCase(device.version)
                            || "FC_V1.240827.15_K6002110100-OVAMAN".equalsIgnoreCase(device.version)) {
                        return true;
                    } else {
                        return false;
                    }

                }
                return AppInfo.isNotReleaseVersion();
        }
        return true;
    }

    public List<Version> queryVersion() {
        List<Version> versions = getVersionInfos();
        return queryVersion(versions);
    }

    public List<Version> queryVersion(List<Version> versions) {
        HttpRequest response = HttpRequest.post(ApiEndpoints.QUERY_VERSION);
        response.contentType("application/json");
        try {
            String imei = PhoneService.getImei();
            ConfigInfo configInfo = DalterexSDK.configMgr.config;
            // Joined as language_country; for example, language "en" and country "US" give
            // "en_US".
            String language = configInfo.language + "_" + configInfo.country;
            JSONArray jsonArray = new JSONArray();
            // Every entry repeats the same region, use type and IMEI; only model, version and uuid
            // differ between entries.
            for (Version version : versions) {
                JSONObject deviceJson = new JSONObject();
                deviceJson.put("model", version.model);
                deviceJson.put("region", UpdateService.getUpdateRegion());
                deviceJson.put("version", version.version);
                deviceJson.put("useType", UpdateService.getUpdateType());
                deviceJson.put("uuid", version.devUUid);
                deviceJson.put("imei", imei);
                jsonArray.put(deviceJson);
            }

            JSONObject outJson = new JSONObject();
            outJson.put("data", jsonArray);
            outJson.put("language", language);
            outJson.put("appmodel", DalterexSDK.appMode.brand);
            outJson.put("osmodel", "android");
            // country comes from the system default locale, not from the configInfo.country used
            // in language above.
            outJson.put("country", ConfigMgr.getSysDftLocal().getCountry());
            AccountService accountService = getAccountService();
            // username is added only when an account service with a logged-in user exists;
            // otherwise the field is left out.
            if (null != accountService && null != accountService.user) {
                outJson.put("username", accountService.user.username);
            }
            String param = outJson.toString();
            response.send(param);
            int httpStatus = response.code();
            String msg = response.body();
            MicroRst<List<Version>> rst = MicroRst.parseList(httpStatus, msg, Version.class);
            LogUtils.logVerbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s",
                    ApiEndpoints.QUERY_VERSION, param, httpStatus, msg));

            // Only HTTP 200 yields a list. Any other status falls through to null, as do
            // exceptions from building or sending the request, so callers can tell a failure
            // (null) from no results (an empty list).
            if (rst.httpStatus == HttpURLConnection.HTTP_OK) {
                return null != rst.data ? rst.data : Collections.emptyList();
            }
        } catch (Exception e) {
            LogUtils.logErrorException(TAG, e);
        }

        return null;
    }
}
