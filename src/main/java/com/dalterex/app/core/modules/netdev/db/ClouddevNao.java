/*
 * Wraps the cloud-device HTTP API for the logged-in account. Each public method builds a JSON body
 * or query URL, sends it with the session cookie from the base helper, reads the code and body,
 * and turns the reply through MicroRst into models, booleans or CodedValue results. The binding
 * calls (getBindStatus, doBindDevice, doUnbindDevice, checkStatus) also write the returned owner
 * and certificate fields back into the local DeviceCloud store, which is taken from CameraService
 * on first use; the certificate JSON also goes into preferences. Most failures are caught inside
 * the method and come back as null, false, an empty list or code -1. One getFiles overload keeps
 * an in-memory cache of results.
 */
package com.dalterex.app.core.modules.netdev.db;

import org.greenrobot.eventbus.EventBus;

import android.text.TextUtils;

import com.dalterex.app.core.fw.db.BaseAccountHelper;
import com.dalterex.app.core.fw.db.PrefsHelper;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.PhoneService;
import com.dalterex.app.core.modules.camera.db.DeviceCloudDaoPlus;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceCloud;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.msger.model.TerminalDevice;
import com.dalterex.app.core.modules.msger.service.MsgerService;
import com.dalterex.app.core.modules.netdev.fw.DeviceLens;
import com.dalterex.app.core.modules.netdev.fw.EventType;
import com.dalterex.app.core.modules.netdev.fw.FileType;
import com.dalterex.app.core.modules.netdev.model.CloudFile;
import com.dalterex.app.core.modules.netdev.model.CloudSignature;
import com.dalterex.app.core.modules.netdev.model.DevEvent;
import com.dalterex.app.core.modules.netdev.model.DevFence;
import com.dalterex.app.core.modules.netdev.model.DevShare;
import com.dalterex.app.core.modules.netdev.model.DevTrack;
import com.dalterex.app.core.modules.netdev.model.PushStreamCam;
import com.dalterex.app.core.modules.netdev.model.PushStreamInfo;
import com.dalterex.app.core.modules.netdev.service.NetdevService;
import com.dalterex.libs.comnutils.utils.JsonListUtils;
import com.dalterex.libs.comnutils.utils.StringUtils;
import com.dalterex.libs.comnutils.utils.LogUtils;

import app.api.ApiEndpoints;
import app.api.CodedValue;
import app.api.MicroRst;

import http.HttpRequest;

import mqtt2.MqttConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClouddevNao extends BaseAccountHelper {

    /**
     * Receives onDevUnbind after a successful unbind and onDevShare after a share list loads.
     */
    NetdevService netdevService;

    public ClouddevNao(NetdevService netdevService) {
        this.netdevService = netdevService;
    }

    /**
     * Null until cloudDao() first resolves it; cached afterwards.
     */
    DeviceCloudDaoPlus devCloudDao;

    /**
     * Fetches the dao from the CameraService module on first call and reuses it. If the module's
     * field is still null, nothing is cached and the next call looks it up again.
     */
    private DeviceCloudDaoPlus cloudDao() {
        if(null != devCloudDao) {
            return devCloudDao;
        }

        devCloudDao = DalterexSDK.getModule(CameraService.class)
                .devCloudDao;
        return devCloudDao;
    }

    /**
     * Refreshes one cloud record from the server and returns the same object. A null record or one
     * without a certid comes back untouched with no request sent. On success the record is
     * updated, saved, stamped in the caller's refreshTimes map under its uuid, and announced on
     * the EventBus. Any Throwable is swallowed silently, so the returned object may hold fields
     * set before the failure.
     */
    public DeviceCloud checkStatus(DeviceCloud cloud, HashMap<String, Long> refreshTimes) {
        try {
            if(null == cloud || StringUtils.isEmpty(cloud.certid)){
                return cloud;
            }

            // The certid is substituted into the {certid} placeholder of the endpoint template.
            String url = ApiEndpoints.CLOUDDEV_CHECK_STATUS.replace("{certid}",
                    cloud.certid);
            HttpRequest request = HttpRequest.get(url);
            request.contentType("application/json");
            request.header("Cookie", getCookie());
            int rc = request.code();
            String rs = request.body();
            MicroRst<JSONObject> rst = MicroRst.fromJson(rc, rs);
            LogUtils.log(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s",
                    url, "", rc, rs));
            if (rst.isSuccess()) {

                // Owner data is replaced only when the server's bindtime is not older than the
                // stored one. Example: stored 1000 and server 900 keeps the local userid; server
                // 1000 or 1200 replaces both fields. A missing bindtime reads as 0, so it wins
                // only when the stored value is 0 or less.
                if (rst.data.optLong("bindtime") >= cloud.bindtime) {
                    cloud.userid = rst.data.optLong("userid");
                    cloud.bindtime = rst.data.optLong("bindtime");
                }

                // These fields are overwritten unconditionally; a missing key becomes an empty
                // string or 0 through the opt getters.
                cloud.iccid = rst.data.optString("iccid");
                cloud.imei = rst.data.optString("imei");
                cloud.sdkver = rst.data.optString("sdkver");
                cloud.status = rst.data.optInt("status");
                cloud.activateTime = rst.data.optLong("activateTime");
                cloud.lastStatusTime = rst.data.optLong("lastStatusTime");
                cloud.gpslast = rst.data.optString("gpslast");
                cloud.basestatus = rst.data.optString("basestatus");
                cloud.extend = rst.data.optString("extend");

                // Saved before the event is posted, so a listener that reads the store sees the
                // new values.
                cloudDao().save(cloud);

                // The map belongs to the caller; only successful refreshes record a time, so a
                // failed call leaves the previous timestamp.
                refreshTimes
                        .put(cloud.uuid, System.currentTimeMillis());

                // The message carries the same instance that was just saved and returned.
                EventBus.getDefault().post(
                        new CameraEBusMsg<DeviceCloud>(590081,
                                cloud));
            }
        } catch (Throwable e) {
        }
        return cloud;
    }

    /**
     * Requests a push stream for one camera, always sent as camid 99, and returns a PushStreamInfo
     * with code 0. A server error returns null with the server's errorCode. Any Throwable,
     * including a reply missing camlist, stream or playUrls (each dereferenced without a null
     * check), returns null with -1.
     */
    public CodedValue createPushStream(String certid) {
        try {
            String url = ApiEndpoints.CLOUDDEV_PUSHSTREAM_CREATE;
            HttpRequest request = HttpRequest.post(url);
            request.contentType("application/json");
            request.header("Cookie", getCookie());

            JSONObject cam = new JSONObject();
            cam.put("camid", 99);
            JSONArray camlist = new JSONArray();
            camlist.put(cam);
            JSONObject param = new JSONObject();
            param.put("certid", certid);
            param.put("camlist", camlist);
            request.send(param.toString());
            int rc = request.code();
            String rs = request.body();
            MicroRst<JSONObject> rst = MicroRst.fromJson(rc, rs);
            LogUtils.log(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s",
                    url, param, rc, rs));
            if (rst.isSuccess()) {

                PushStreamInfo pushInfo = new PushStreamInfo();
                pushInfo.camList = new ArrayList<PushStreamCam>();
                // apitime is the local clock at parse time and svrtime is the server's value; both
                // are kept on the result.
                pushInfo.apitime = System.currentTimeMillis();

                pushInfo.svrtime = rst.data.optLong("svrtime");
                JSONArray camArray = rst.data.optJSONArray("camlist");
                // A reply without camlist makes camArray null and the loop throws, which ends in
                // the -1 result.
                for (int i = 0; i < camArray.length(); i++) {
                    PushStreamCam pushCam = new PushStreamCam();
                    pushInfo.camList.add(pushCam);

                    JSONObject camItem = camArray.optJSONObject(i);
                    pushCam.camid = camItem.optInt("camid");

                    JSONObject stream = camItem.optJSONObject("stream");
                    pushCam.pushRtmp = stream.optString("publishUrl");

                    // playUrls is looked up again for each protocol; rtmp, hls, flv and webrtc
                    // each become empty strings when absent.
                    pushCam.playRtmp = stream.optJSONObject("playUrls").optString(
                            "rtmp");
                    pushCam.playHls = stream.optJSONObject("playUrls").optString("hls");
                    pushCam.playFlv = stream.optJSONObject("playUrls").optString("flv");
                    pushCam.playWebrtc = stream.optJSONObject("playUrls").optString(
                            "webrtc");
                }
                return new CodedValue(pushInfo, 0);
            } else {
                return new CodedValue<PushStreamInfo>(null,
                        rst.errorCode);
            }
        } catch (Throwable t) {
            return new CodedValue<PushStreamInfo>(null, -1);
        }
    }

    /**
     * Deletes a fence by id and reports the server's success flag. The id is inserted with
     * String.format, so the endpoint template must carry a format specifier rather than a {name}
     * placeholder. Any exception, such as a null fence, is logged and gives false.
     */
    public boolean deleteFence(DevFence fence) {
        try {
            String url = String.format(ApiEndpoints.CLOUDDEV_FENCE_DELETE, fence.id);
            HttpRequest request = HttpRequest.get(url);
            request.contentType("application/json");
            request.header("Cookie", getCookie());
            int rc = request.code();
            String rs = request.body();
            // Only the success flag of the reply is used, so the body is parsed as a plain string.
            MicroRst<String> rst = MicroRst.parseString(rc, rs);
            LogUtils.log(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s",
                    url, "", rc, rs));

            return rst.isSuccess();
        } catch (Exception ex) {
            LogUtils.logException(TAG, ex);
        }

        return false;
    }

    /**
     * Deletes several cloud files in one request by joining their cfids with commas; e.g. cfids 5,
     * 8 and 13 give "5,8,13".
     */
    public boolean deleteFile(List<CloudFile> files) {
        try {
            StringBuilder cfids = null;
            for (CloudFile cf : files) {
                if (null == cfids) {
                    cfids = new StringBuilder();
                    cfids.append(cf.cfid);
                } else {
                    cfids.append(",");
                    cfids.append(cf.cfid);
                }
            }

            // With an empty list cfids stays null and String.replace throws on a null replacement;
            // the exception is logged and false is returned without a request.
            String url = ApiEndpoints.CLOUD_FILE_DELETE.replace("{cfids}", cfids);
            HttpRequest request = HttpRequest.get(url);
            request.contentType("application/json");
            request.header("Cookie", getCookie());
            int rc = request.code();
            String rs = request.body();
            MicroRst<String> rst = MicroRst.parseString(rc, rs);
            LogUtils.log(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s",
                    url, "", rc, rs));
            return rst.isSuccess();
        } catch (Exception ex) {
            LogUtils.logException(TAG, ex);
        }

        return false;
    }

    /**
     * Sends a single track id in the {ids} placeholder, e.g. 42 becomes "42".
     */
    public boolean deleteTrack(long tid) {
        try {
            String urlTemplate = ApiEndpoints.CLOUDDEV_TRACK_DELETE;
            urlTemplate = urlTemplate.replace("{ids}", tid + "");

            String url = urlTemplate;
            HttpRequest request = HttpRequest.get(url);
            request.contentType("application/json");
            request.header("Cookie", getCookie());
            int rc = request.code();
            String rs = request.body();
            MicroRst<String> rst = MicroRst.parseString(rc, rs);
            LogUtils.log(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s",
                    url, "", rc, rs));

            return rst.isSuccess();
        } catch (Exception ex) {
            LogUtils.logException(TAG, ex);
        }

        return false;
    }

    /**
     * Binds a device to the current account using the device fields plus imei, iccid and sdkver
     * from its stored cloud record. When no record is stored, the first access to it throws and
     * the method returns false. Any Throwable is swallowed without logging.
     */
    public boolean doBindDevice(Device dev) {
        DeviceCloud cloud = cloudDao().getByDeviceCloudUuid(
                dev.devUuid);

        try {
            String url = ApiEndpoints.CLOUDDEV_BIND_DEVICE;
            HttpRequest request = HttpRequest.post(url);
            request.contentType("application/json");
            request.header("Cookie", getCookie());
            JSONObject param = new JSONObject();
            param.put("uuid", dev.devUuid);
            param.put("soc", dev.sp);
            param.put("brand", dev.brand);
            param.put("model", dev.model);
            param.put("type", 1);
            param.put("name", dev.deviceName);
            param.put("fwversion", dev.version);
            param.put("password", dev.wifiPwd);
            param.put("imei", cloud.imei);
            param.put("iccid", cloud.iccid);
            param.put("sdkver", cloud.sdkver);
            request.send(param.toString());
            int rc = request.code();
            String rs = request.body();
            MicroRst<JSONObject> rst = MicroRst.fromJson(rc, rs);
            // request and response carry the password and cert secret, so they stay out of the log
            LogUtils.log(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s",
                    url, "", rc, ""));
            if (rst.isSuccess()) {
                cloud.userid = rst.data.optLong("userid");
                // Unlike checkStatus and getBindStatus, owner and bindtime are taken from the
                // reply without comparing bindtimes.
                cloud.bindtime = rst.data.optLong("bindtime");

                JSONObject cinfo = rst.data.optJSONObject("certinfo");
                if (null != cinfo) {
                    // A new certificate clears the stored token, and certid, certsk and host are
                    // replaced together.
                    cloud.token = null;
                    cloud.certid = cinfo.optString("certid");
                    cloud.certsk = cinfo.optString("certsk");
                    cloud.host = cinfo
                            .optString("host");

                    // The key is built per device, e.g. uuid "cam01" gives
                    // "certid_cam01_tagstring"; the value is the whole certinfo object as JSON
                    // text.
                    PrefsHelper.put(
                            "certid_{uuid}_tagstring".replace("{uuid}", dev.devUuid),
                            cinfo.toString());
                }

                // Saved even when no certinfo came back, so the new owner fields persist either
                // way.
                cloudDao().save(cloud);
                return true;
            }

        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * Unbinds by uuid. On success the stored record is reloaded and saved with userid 0, the
     * caller's object is also set to 0, and then netdevService is told. When no stored record
     * exists the reload yields null, the save throws before the notification, and false is
     * returned.
     */
    public boolean doUnbindDevice(DeviceCloud cloud) {
        try {
            String url = ApiEndpoints.BIND_UNBIND;
            HttpRequest request = HttpRequest.post(url);
            request.contentType("application/json");
            request.header("Cookie", getCookie());
            JSONObject param = new JSONObject();
            param.put("uuid", cloud.uuid);
            String param2String = param.toString();
            request.send(param2String);
            int rc = request.code();
            String rs = request.body();
            LogUtils.log(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s",
                    url, param2String, rc, rs));
            MicroRst<String> rst = MicroRst.parseString(rc, rs);
            if (rst.isSuccess()) {
                // Saving the freshly loaded record changes only userid in storage instead of
                // writing back every field of the caller's object.
                DeviceCloud ct = cloudDao().getByDeviceCloudUuid(cloud.uuid);
                ct.userid = 0;
                cloudDao().save(ct);

                cloud.userid = 0;
                netdevService.onDevUnbind(cloud);
                return true;
            }
        } catch (Exception ex) {
            LogUtils.logException(TAG, ex);
        }

        return false;
    }

    /**
     * Always returns true: the unbind result is ignored, and the local device is deleted whenever
     * CameraService is available, even if unbinding failed or no cloud record existed.
     */
    public boolean doUnbindDeviceAndClearLocalDevice(Device dev) {
        DeviceCloud cloud = cloudDao().getByDeviceCloudUuid(
                dev.devUuid);
        if (null != cloud) doUnbindDevice(cloud);

        CameraService cs = DalterexSDK.getModule(CameraService.class);
        if (null != cs) {
            cs.deviceDelete(dev);
        }
        return true;
    }

    /**
     * Makes sure a local cloud record exists, creating one from the device's uuid, model and
     * brand, and copies iccid, imei and sdkver from dev.cloud. dev.cloud must be non-null, because
     * that copy runs outside the try and would throw to the caller. The record is saved before the
     * request, so it persists even when the network call fails. The record is always returned.
     */
    public DeviceCloud getBindStatus(Device dev) {
        DeviceCloud cloud = cloudDao().getByDeviceCloudUuid(
                dev.devUuid);
        if (null == cloud) {
            cloud = new DeviceCloud();
            cloud.uuid = dev.devUuid;
            cloud.model = dev.model;
            cloud.brand = dev.brand;
        }
        cloud.iccid = dev.cloud.iccid;
        cloud.imei = dev.cloud.imei;
        cloud.sdkver = dev.cloud.sdkver;
        cloudDao().save(cloud);
        // From here the device carries its stored record, whose certificate setDevCertinfo sends.
        dev.cloud = cloud;

        try {

            String url = ApiEndpoints.CLOUDDEV_BIND_STATUS;
            HttpRequest request = HttpRequest.post(url);
            request.contentType("application/json");
            request.header("Cookie", getCookie());
            JSONObject param = new JSONObject();
            param.put("uuid", dev.devUuid);
            param.put("soc", dev.sp);
            param.put("brand", dev.brand);
            param.put("model", dev.model);
            param.put("type", 1);
            param.put("name", dev.deviceName);
            param.put("fwversion", dev.version);
            param.put("password", dev.wifiPwd);
            param.put("imei", cloud.imei);
            param.put("iccid", cloud.iccid);
            param.put("sdkver", cloud.sdkver);
            request.send(param.toString());
            int rc = request.code();
            String rs = request.body();
            MicroRst<JSONObject> rst = MicroRst.fromJson(rc, rs);
            // request and response carry the password and cert secret, so they stay out of the log
            LogUtils.log(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s",
                    url, "", rc, ""));
            if (rst.isSuccess()) {
                // Same rule as in checkStatus: a server bindtime older than the stored one leaves
                // userid and bindtime as they were.
                if (rst.data.optLong("bindtime") >= cloud.bindtime) {
                    cloud.userid = rst.data.optLong("userid");
                    cloud.bindtime = rst.data.optLong("bindtime");
                }

                JSONObject cinfo = rst.data.optJSONObject("certinfo");
                // Unlike doBindDevice, a new certificate here does not clear the token.
                if (null != cinfo) {
                    cloud.certid = cinfo.optString("certid");
                    cloud.certsk = cinfo.optString("certsk");
                    cloud.host = cinfo.optString("host");

                    PrefsHelper.put(
                            "certid_{uuid}_tagstring".replace("{uuid}", dev.devUuid),
                            cinfo.toString());
                }

                // Second save, after the first one before the request, so the server's owner and
                // certificate fields are persisted too.
                cloudDao().save(cloud);
            }

        } catch (Throwable e) {
        }

        return cloud;
    }

    /**
     * Asks the server for MQTT settings for this phone and the given certid; the phone's IMEI is
     * sent as "unique". Returns null when the call fails, when the reply lacks mqttConfig, or on
     * any Throwable, which is logged as an error.
     */
    public MqttConfig getBindTransfer(String certid) {
        try {
            String url = ApiEndpoints.CLOUDDEV_BIND_TRANSFER;
            HttpRequest request = HttpRequest.post(url);
            request.contentType("application/json");
            request.header("Cookie", getCookie());
            JSONObject param = new JSONObject();
            param.put("type", 1);
            param.put("unique", PhoneService.getImei());
            param.put("certid", certid);
            request.send(param.toString());
            int rc = request.code();
            String rs = request.body();
            MicroRst<JSONObject> rst = MicroRst.fromJson(rc, rs);
            // the response carries the MQTT password, so it stays out of the log
            LogUtils.log(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s",
                    url, param, rc, ""));
            if (rst.isSuccess()) {
                JSONObject mqconf = rst.data.optJSONObject("mqttConfig");
                if (null != mqconf) {
                    MqttConfig mc = new MqttConfig();
                    mc.host = mqconf.optString("host");
                    mc.port = mqconf.optInt("tcpport");
                    mc.wsPort = mqconf.optInt("wsport");
                    mc.username = mqconf.optString("username");
                    mc.password = mqconf.optString("password");
                    // clientid fills both productId and clientId, while devClientid becomes the
                    // target client to talk to.
                    mc.productId = mc.clientId = mqconf.optString("clientid");
                    mc.targetClientId = mqconf.optString("devClientid");
                    mc.expire = mqconf.optLong("expire");
                    mc.cleanSession = mqconf.optInt("cleanSession");
                    mc.keepAliveInterval = mqconf.optInt("keepAliveInterval");
                    mc.subscribeTopic = mqconf.optString("subscribeTopic");
                    mc.subscribeQos = mqconf.optInt("subscribeQos");
                    mc.publishP2pTopic = mqconf.optString("publishP2pTopic");
                    mc.publishP2pQos = mqconf.optInt("publishP2pQos");
                    mc.publishIotTopic = mqconf.optString("publishIotTopic");
                    mc.publishIotQos = mqconf.optInt("publishIotQos");

                    return mc;
                }
            }

        } catch (Throwable e) {
            LogUtils.logError(TAG, "getBindTransfer", e);
        }
        return null;
    }

    /**
     * Lists events for a device that has a stored cloud record; without one an empty list is
     * returned with no request. The query always starts at startId -1 and takes userid and certid
     * from the stored record. Failures also return Collections.emptyList(), which is immutable, so
     * callers must not add to the result.
     */
    public List<DevEvent> getDevEvent(Device dev, List<EventType> events, int pageNum,
            int pageSize) {
        DeviceCloud cloud = cloudDao().getByDeviceCloudUuid(
                dev.devUuid);
        if (null == cloud) { // not bound, no events
            return Collections.emptyList();
        }

        try {
            // Event codes are joined with commas, e.g. codes 1 and 3 give "1,3". An empty list
            // leaves evbuff null, which StringBuilder appends as the text "null", unlike getFiles
            // which sends -1.
            StringBuilder evbuff = null;
            for (EventType ev : events) {
                if (null == evbuff) {
                    evbuff = new StringBuilder();
                    evbuff.append(ev.event);
                } else {
                    evbuff.append(",");
                    evbuff.append(ev.event);
                }
            }

            StringBuilder urlBuff = new StringBuilder(
                    ApiEndpoints.QUERY_CLOUD_DEV_EVENT_LIST);
            // Example query: events 1,3, pageNum 2, pageSize 20 give
            // "?events=1,3&startId=-1&pageNum=2&pageSize=20&userid=...&certid=...".
            urlBuff.append("?events=");
            urlBuff.append(evbuff);
            urlBuff.append("&startId=");
            urlBuff.append("-1");
            urlBuff.append("&pageNum=");
            urlBuff.append(pageNum);
            urlBuff.append("&pageSize=");
            urlBuff.append(pageSize);
            urlBuff.append("&userid=");
            urlBuff.append(cloud.userid);
            urlBuff.append("&certid=");
            urlBuff.append(cloud.certid);

            String url = urlBuff.toString();

            HttpRequest request = HttpRequest.get(url);
            request.contentType("application/json");
            request.header("Cookie", getCookie());

            int rc = request.code();
            String rs = request.body();
            MicroRst<List<DevEvent>> rst = MicroRst.parseList(rc, rs,
                    DevEvent.class);
            LogUtils.log(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s",
                    url, "", rc, rs));
            if (rst.isSuccess()) {
                return rst.data;
            }
        } catch (Exception e) {
            LogUtils.logException(TAG, e);
        }

        return Collections.emptyList();
    }

    /**
     * Returns the server's fence list for a certid, or null on any failure (not an empty list).
     */
    public List<DevFence> getFenceList(String certid) {
        try {
            String url = ApiEndpoints.CLOUDDEV_FENCE_LIST;
            HttpRequest request = HttpRequest.post(url);
            request.contentType("application/json");
            request.header("Cookie", getCookie());
            JSONObject param = new JSONObject();
            param.put("certid", certid);
            request.send(param.toString());
            int rc = request.code();
            String rs = request.body();
            MicroRst<List<DevFence>> rst = MicroRst.parseList(rc, rs, DevFence.class);
            LogUtils.log(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s",
                    url, param, rc, rs));
            if (rst.isSuccess()) {
                return rst.data;
            }
        } catch (Exception ex) {
            LogUtils.logException(TAG, ex);
        }

        return null;
    }

    /**
     * Looks up one cloud file by certid and name. It has three outcomes: a found file (cfid above
     * 0) with code 0; null with code 0 when the server succeeds but cfid is 0 or less, meaning no
     * such file; and null with -1 on failure or exception.
     */
    public CodedValue getFile(String certid, String filename) {
        try {
            StringBuilder ubuff = new StringBuilder(ApiEndpoints.CLOUD_FILE_ONE);
            ubuff.append("?certid=");
            ubuff.append(certid);
            ubuff.append("&name=");
            ubuff.append(filename);
            String url = ubuff.toString();

            HttpRequest request = HttpRequest.get(url);
            request.contentType("application/json");
            request.header("Cookie", getCookie());

            int rc = request.code();
            String rs = request.body();
            MicroRst<CloudFile> rst = MicroRst.parseObject(rc, rs,
                    CloudFile.class);
            LogUtils.log(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s",
                    url, "", rc, rs));

            if (rst.isSuccess()) {
                // A successful reply with no data object makes this dereference throw, which falls
                // through to the -1 result.
                if (rst.data.cfid > 0) {
                    return new CodedValue<CloudFile>(rst.data, 0);
                } else {
                    return new CodedValue<CloudFile>(null, 0);
                }
            }

        } catch (Exception ex) {
            LogUtils.logException(TAG, ex);
        }

        return new CodedValue<CloudFile>(null, -1);
    }

    /**
     * Fetches one page of cloud files, always pageNum 1, anchored at preId. A preId of 0 or less
     * becomes startId -1; e.g. 0 gives -1 and 350 gives 350. A null or empty events list sends
     * "-1", and an empty certid sends an empty value. Failures return a new mutable ArrayList.
     */
    public List<CloudFile> getFiles(long preId, List<EventType> events, int pageSize, String certid) {
        try {
            long startId = -1;
            if (preId > 0) {
                startId = preId;
            }

            StringBuilder evbuff = null;
            if (null == events || events.isEmpty()) {
                evbuff = new StringBuilder();
                evbuff.append(-1);
            } else {
                for (EventType ev : events) {
                    if (null == evbuff) {
                        evbuff = new StringBuilder();
                        evbuff.append(ev.event);
                    } else {
                        evbuff.append(",");
                        evbuff.append(ev.event);
                    }
                }
            }

            StringBuilder urlBuff = new StringBuilder(
                    ApiEndpoints.CLOUD_FILE_LIST);
            urlBuff.append("?events=");
            urlBuff.append(evbuff);
            urlBuff.append("&startId=");
            urlBuff.append(startId);
            urlBuff.append("&pageNum=");
            urlBuff.append(1);
            urlBuff.append("&pageSize=");
            urlBuff.append(pageSize);
            urlBuff.append("&certid=");
            urlBuff.append(StringUtils.isEmpty(certid)?"":certid);
            String url = urlBuff.toString();

            HttpRequest request = HttpRequest.get(url);
            request.contentType("application/json");
            request.header("Cookie", getCookie());

            int rc = request.code();
            String rs = request.body();
            MicroRst<List<CloudFile>> rst = MicroRst.parseList(
                    rc, rs, CloudFile.class);
            LogUtils.log(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s",
                    url, "", rc, rs));

            if (rst.isSuccess()) {
                return rst.data;
            }
        } catch (Exception e) {
            LogUtils.logException(TAG, e);
        }

        return new ArrayList<CloudFile>();
    }

    /**
     * Polls the result of a prepared bind by token. Returns 1 when the server succeeds but reports
     * no device yet, and 0 once the device is parsed and saved locally. It returns -1 on a server
     * failure, a parse result of null, a missing CameraService or MsgerService, or an exception.
     */
    public int getPrepareBindResult(String token) {

        try {
            String url = ApiEndpoints.QUERY_PREPARE_BIND_RESULT.replace("{token}", token);
            HttpRequest request = HttpRequest.get(url);
            request.contentType("application/json");
            request.header("Cookie", getCookie());
            int rc = request.code();
            String rs = request.body();
            LogUtils.log(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s",
                    url, "", rc, rs));
            MicroRst<JSONObject> rst = MicroRst.fromJson(rc, rs);
            if (rst.isSuccess()) {
                String devList = rst.data.optString("device");
                if (TextUtils.isEmpty(devList)) return 1;
                // The "device" field holds JSON text, which is parsed into a TerminalDevice and
                // then cast.
                Object uobj = JsonListUtils.fromJson(TerminalDevice.class, devList);
                CameraService cs = DalterexSDK.getModule(CameraService.class);
                MsgerService ms = DalterexSDK.getModule(MsgerService.class);
                if (null != uobj && null != cs && null != ms) {
                    TerminalDevice td = (TerminalDevice) uobj;
                    // The terminal data is handed to the feedback handler with the cloud dao
                    // first; only then is the device converted and saved through CameraService.
                    ms.feedbackNao.parseTerminalDevice(td, cs.devCloudDao);
                    cs.saveDeviceByCloud(Collections.singletonList(td.toDevice()));
                    return 0;
                }
            }
        } catch (Exception e) {
            LogUtils.logException(TAG, e);
        }

        return -1;
    }

    /**
     * Requests an upload signature for a single file of a device and returns it with code 0. The
     * file type comes from FileType.get on the file name. A server error returns its errorCode. A
     * reply whose filelist is missing or empty makes fl or fo null, and the dereference ends in
     * the -1 result.
     */
    public CodedValue getStorageSignature(DeviceCloud devCloud, EventType event,
            DeviceLens lens, String fileName, long duration) {
        try {

            JSONObject reqFile = new JSONObject();
            reqFile.put("filename", fileName);
            reqFile.put("duration", duration);
            reqFile.put("camid", lens.camid);
            reqFile.put("type", FileType.get(fileName).type);

            JSONArray reqList = new JSONArray();
            reqList.put(reqFile);

            JSONObject param = new JSONObject();
            param.put("userid", devCloud.userid);
            param.put("certid", devCloud.certid);
            param.put("event", event.event);
            param.put("filelist", reqList);

            String url = ApiEndpoints.CLOUD_FILE_SIGNATURE;
            HttpRequest request = HttpRequest.post(url);
            request.contentType("application/json");
            request.header("Cookie", getCookie());
            request.send(param.toString());

            int rc = request.code();
            String rs = request.body();

            MicroRst<JSONObject> rst = MicroRst.fromJson(rc, rs);
            LogUtils.log(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s",
                    url, param, rc, rs));

            if (rst.isSuccess()) {
                JSONArray fl = rst.data.optJSONArray("filelist");
                // Only the first entry is read, matching the single file in the request.
                JSONObject fo = fl.optJSONObject(0);

                CloudSignature cs = new CloudSignature();
                cs.filename = fo.optString("filename");
                cs.duration = fo.optInt("duration");
                cs.camid = fo.optInt("camid");
                cs.type = fo.optInt("type");
                cs.url = fo.optString("url");

                // cfid, cloud and cfinfo are copied over with the other signature fields; cfinfo
                // stays a raw JSONObject.
                cs.cfid = fo.optLong("cfid");
                cs.cloud = fo.optInt("cloud");
                cs.cfinfo = fo.optJSONObject("cfinfo");

                return new CodedValue<CloudSignature>(cs, 0);
            } else {
                return new CodedValue<CloudSignature>(null, rst.errorCode);
            }
        } catch (Exception ex) {
            LogUtils.logException(TAG, ex);
            return new CodedValue<CloudSignature>(null, -1);
        }
    }

    /**
     * Fetches up to 100 tracks from the first page, starting at startId -1. A null devCloud sends
     * an empty certid instead of failing. Returns null on any failure.
     */
    public List<DevTrack> getTracks(DeviceCloud devCloud) {

        try {

            String urlTemplate = ApiEndpoints.CLOUDDEV_TRACK_LIST;
            urlTemplate = urlTemplate.replace("{pageNum}", "1");
            urlTemplate = urlTemplate.replace("{pageSize}", "100");
            urlTemplate = urlTemplate.replace("{startId}", "-1");
            urlTemplate = urlTemplate.replace("{certid}", devCloud == null ? "" : devCloud.certid);

            String url = urlTemplate;
            HttpRequest request = HttpRequest.get(url);
            request.contentType("application/json");
            request.header("Cookie", getCookie());
            int rc = request.code();
            String rs = request.body();
            MicroRst<List<DevTrack>> rst = MicroRst.parseList(rc, rs, DevTrack.class);
            LogUtils.log(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s",
                    url, "", rc, rs));

            if (rst.isSuccess()) {
                return rst.data;
            }
        } catch (Exception ex) {
            LogUtils.logException(TAG, ex);
        }

        return null;
    }

    /**
     * Sends the IMEI as devid with one profile {"vin": vin}. It returns whatever data MicroRst
     * parsed without checking isSuccess, so callers get the data object even for an unsuccessful
     * reply. Returns null only when an exception occurs.
     */
    public JSONObject prepareBindDevice(String imei, String vin) {
        try {
            String url = ApiEndpoints.PREPARE_BIND_DEVICE_LIST;
            HttpRequest request = HttpRequest.post(url);
            request.contentType("application/json");
            request.header("Cookie", getCookie());

            JSONObject vins = JsonListUtils.newJson("vin", vin);
            JSONArray arry = new JSONArray();
            arry.put(vins);
            JSONObject params = new JSONObject();
            params.put("devid", imei);
            params.put("profiles", arry);
            request.send(params.toString());
            int rc = request.code();
            String rs = request.body();

            LogUtils.log(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s",
                    url, params, rc, rs));

            MicroRst<JSONObject> rst = MicroRst.fromJson(rc, rs);
            return rst.data;
        } catch (Exception ex) {
            LogUtils.logException(TAG, ex);
        }
        return null;
    }

    /**
     * Serialises the whole fence with the inherited omapper and returns the fence from the
     * server's reply, or null on failure.
     */
    public DevFence saveFence(DevFence fence) {
        try {
            String url = ApiEndpoints.CLOUDDEV_FENCE_SAVE;
            HttpRequest request = HttpRequest.post(url);
            request.contentType("application/json");
            request.header("Cookie", getCookie());
            String param2String = omapper
                    .writeValueAsString(fence);
            request.send(param2String);
            int rc = request.code();
            String rs = request.body();
            MicroRst<DevFence> rst = MicroRst.parseObject(rc, rs, DevFence.class);
            LogUtils.log(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s",
                    url, param2String, rc, rs));
            if (rst.isSuccess()) {
                return rst.data;
            }
        } catch (Exception ex) {
            LogUtils.logException(TAG, ex);
        }

        return null;
    }

    /**
     * Sends the full DevShare object, serialised by omapper, and reports only the server's success
     * flag.
     */
    public boolean shareDelete(DevShare ds) {
        try {
            String url = ApiEndpoints.SHARE_DELETE;
            HttpRequest request = HttpRequest.post(url);
            request.contentType("application/json");
            request.header("Cookie", getCookie());
            String params = omapper
                    .writeValueAsString(ds);
            request.send(params);

            int rc = request.code();
            String rs = request.body();
            LogUtils.log(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s",
                    url, params, rc, rs));
            MicroRst<String> rst = MicroRst.parseString(rc, rs);
            return rst.isSuccess();
        } catch (Exception ex) {
            LogUtils.logException(TAG, ex);
        }

        return false;
    }

    /**
     * Loads the users a device is shared with. On success the list goes to
     * netdevService.onDevShare before the same list is returned. Returns null on failure.
     */
    public List<DevShare> shareList(DeviceCloud dc) {
        try {
            String url = ApiEndpoints.SHARE_LIST;
            HttpRequest request = HttpRequest.post(url);
            request.contentType("application/json");
            request.header("Cookie", getCookie());
            JSONObject param = new JSONObject();
            param.put("uuid", dc.uuid);
            String param2String = param.toString();
            request.send(param2String);
            int rc = request.code();
            String rs = request.body();
            LogUtils.log(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s",
                    url, param2String, rc, rs));
            MicroRst<List<DevShare>> rst = MicroRst.parseList(
                    rc, rs, DevShare.class);
            if (rst.isSuccess()) {
                netdevService.onDevShare(dc.uuid, rst.data);
                return rst.data;
            }
        } catch (Exception ex) {
            LogUtils.logException(TAG, ex);
        }

        return null;
    }

    /**
     * Shares a device with a user name, setting checkUsernameExist to 1. On success the server's
     * own errorCode is passed through rather than a fixed 0. Failure returns null with the server
     * code, and an exception returns null with -1.
     */
    public CodedValue shareUser(DeviceCloud dc, String uname) {
        try {
            String url = ApiEndpoints.SHARE_USER;
            HttpRequest request = HttpRequest.post(url);
            request.contentType("application/json");
            request.header("Cookie", getCookie());
            JSONObject param = new JSONObject();
            param.put("uuid", dc.uuid);
            param.put("username", uname);
            param.put("username", uname);
            param.put("checkUsernameExist", 1);
            String param2String = param.toString();
            request.send(param2String);
            int rc = request.code();
            String rs = request.body();
            LogUtils.log(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s",
                    url, param2String, rc, rs));
            MicroRst<DevShare> rst = MicroRst.parseObject(rc, rs,
                    DevShare.class);
            if (rst.isSuccess()) {
                return new CodedValue<DevShare>(rst.data, rst.errorCode);
            } else {
                return new CodedValue<DevShare>(null, rst.errorCode);
            }
        } catch (Exception ex) {
            LogUtils.logException(TAG, ex);
        }

        return new CodedValue<DevShare>(null, -1);
    }

    /**
     * Cache for the user-id overload of getFiles, keyed by "userid@cfids". Entries are added only
     * on success and nothing here removes them.
     */
    HashMap<String, List<CloudFile>> userMessageFiles = new HashMap<String, List<CloudFile>>();

    /**
     * Fetches files by an explicit cfid list for a user and caches successful results. Example:
     * userid 7 and cfids "5,8" use key "7@5,8"; "8,5" is a different key and triggers another
     * request. Empty cfids, failures and exceptions return null, and failures are not cached, so
     * they are retried.
     */
    public List<CloudFile> getFiles(long userid, String cfids) {

        try {
            //先检查缓存
            if (StringUtils.isEmpty(cfids)){
                return null;
            }

            String cacheKey=userid+"@"+cfids;

            if (userMessageFiles.containsKey(cacheKey)){
                // The cached list is the same instance handed to earlier callers, so changes made
                // by one caller are seen by the next.
                return  userMessageFiles.get(cacheKey);
            }

            StringBuilder urlBuff = new StringBuilder(
                    ApiEndpoints.CLOUD_FILE_LIST);
            urlBuff.append("?userid=");
            urlBuff.append(userid);
            urlBuff.append("&cfids=");
            urlBuff.append(cfids);

            String url = urlBuff.toString();
            HttpRequest request = HttpRequest.get(url);
            request.contentType("application/json");
            request.header("Cookie", getCookie());
            int rc = request.code();
            String rs = request.body();
            MicroRst<List<CloudFile>> rst = MicroRst.parseList(
                    rc, rs, CloudFile.class);
            LogUtils.log(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s",
                    url, "", rc, rs));
            if (rst.isSuccess()) {
                userMessageFiles.put(cacheKey,rst.data);
                return rst.data;
            } else {
                return null;
            }
        } catch (Exception ex) {
            LogUtils.logException(TAG, ex);
        }

        return null;
    }

    /**
     * User-level variant of the upload signature: the file is always sent as camid 99 and no
     * certid is included. Parsing and result codes match the device variant above.
     */
    public CodedValue getStorageSignature(long userid, EventType event, String filename, long duration) {
        try {

            JSONObject reqFile = new JSONObject();
            reqFile.put("filename", filename);
            reqFile.put("duration", duration);
            reqFile.put("camid", 99);
            reqFile.put("type", FileType.get(filename).type);

            JSONArray reqList = new JSONArray();
            reqList.put(reqFile);

            JSONObject param = new JSONObject();

            // A userid of 0 or below leaves the field out of the request entirely rather than
            // sending 0.
            if (userid > 0) {
                param.put("userid", userid);
            }

            param.put("event", event.event);
            param.put("filelist", reqList);

            String url = ApiEndpoints.CLOUD_FILE_SIGNATURE;
            HttpRequest request = HttpRequest.post(url);
            request.contentType("application/json");
            request.header("Cookie", getCookie());
            request.send(param.toString());

            int rc = request.code();
            String rs = request.body();

            MicroRst<JSONObject> rst = MicroRst.fromJson(rc, rs);
            LogUtils.log(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s",
                    url, param, rc, rs));

            if (rst.isSuccess()) {
                JSONArray fl = rst.data.optJSONArray("filelist");
                JSONObject fo = fl.optJSONObject(0);

                CloudSignature cs = new CloudSignature();
                cs.filename = fo.optString("filename");
                cs.duration = fo.optInt("duration");
                cs.camid = fo.optInt("camid");
                cs.type = fo.optInt("type");
                cs.url = fo.optString("url");

                cs.cfid = fo.optLong("cfid");
                cs.cloud = fo.optInt("cloud");
                cs.cfinfo = fo.optJSONObject("cfinfo");

                return new CodedValue<CloudSignature>(cs, 0);
            } else {
                return new CodedValue<CloudSignature>(null, rst.errorCode);
            }
        } catch (Exception ex) {
            LogUtils.logException(TAG, ex);
            return new CodedValue<CloudSignature>(null, -1);
        }
    }
}
