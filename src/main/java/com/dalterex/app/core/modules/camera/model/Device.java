/*
 * Holds one device's identity, firmware versions, network addresses and runtime state, on top of a
 * transport-layer device model. Stored fields come in through the long constructor or the setters,
 * while preview URLs, status and parameter objects are runtime state that clearStatus resets
 * together. Channel transports are created lazily per type code and cached in a sparse array, and
 * the command channel is re-pointed whenever the device IP changes. The multi-firmware JSON string
 * is parsed afresh on every lookup and written back after a version change. Equality and hashing
 * rest on devUuid, falling back to the device name.
 */
package com.dalterex.app.core.modules.camera.model;

import app.comm.CommandRegistry;

import app.config.OemUtils;

import app.util3.StringUtils;

import android.net.Network;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.Nullable;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.AbsDeviceRouter;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.netdev.fw.Func;
import com.dalterex.libs.comnutils.utils.JsonListUtils;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.transport.model.Device2;
import com.dalterex.libs.transport.model.HttpConnectInfo;
import com.dalterex.libs.video.VideoLib;

import app.detect.LazySettings;
import app.detect.DeviceRules;

import app.transport.base.Transport;
import app.transport.base.TransportFactory;

import app.transport.config.NetConfig;

import http.HttpTransportLayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

/**
 * The superclass supplies devApiType, which getTransportLayer reads to choose the command
 * channel's URL prefix and port.
 */
public class Device extends Device2 {
    private static final String TAG = "Device";
    // 设备使用类型
    public static final int DRIVING_RECORD = 0x0;//0,行车记录仪
    public static final int SPORT_CAMERA = 0x1;//1.运动相机
    public static final int CAR_REFRIGERATOR = 0x2;//2.车载冰箱
    public static final int POLICE_BODY_CAMERA = 0x3;//3.警用执法记录仪
    public static final int CHARGING_ADAPTER = 0x4;//4.车充
    public static final int E_DOG = 0x5;//5.电子狗
    public static final int CAMERA = 0x6;//6.安防摄像头

    public static final int TWO_WHEELED_TIRE_PRESSURE = 0x7; // 7.两轮胎压仪
    public static final int FOUR_WHEELED_TIRE_PRESSURE = 0x8; //8.四轮胎压仪
    public static final int NIGHT_VISION_DEVICE = 0x9; //9.夜视仪

    public static final int THREE_WHEELED_TIRE_PRESSURE_1_2 = 0xA; // 10.三轮胎压仪1+2
    public static final int THREE_WHEELED_TIRE_PRESSURE_2_1 = 0xB; // 11.三轮胎压仪2+1
    public static final int SIX_WHEELED_TIRE_PRESSURE_VAN = 0xC; // 12.六轮胎压仪厢式
    public static final int SIX_WHEELED_TIRE_PRESSURE_OFF_ROAD = 0xD; // 13.六轮胎压仪越野
    public static final int TEN_WHEELED_TIRE_PRESSURE = 0xE; // 14.十轮胎压仪

    public static final int FOUR_WHEELED_TIRE_PRESSURE_PLUS_1 = 0xF; // 15.四轮胎压仪+1

    /**
     * Default for loginLevel and the only login level defined here.
     */
    public static final int LOGIN_LEVEL_BYUSER = 0x0;
    //当前部分
    public static final int PART_GPS = 0x01;//1:GPS部分
    /**
     * PART_GPS and this value are separate bits that can both be set in partType: updatePartType
     * ORs new bits in and the is...Part checks mask each one out, so a partType of 3 reports both
     * parts.
     */
    public static final int PART_BLE_CONNECT_WIFI = 0x02;//2:连接WIFI部分
    /**
     * 传输层类型标识
     */
    public static int CMD_TP = 0x01;    //命令通道
    /**
     * These type codes are the keys of the transports array, and getTransportLayer builds a
     * transport for CMD_TP and for DATA_TP only.
     */
    public static int FILE_TP = 0x01;   //文件数据通道
    public static int DATA_TP = 0x03;   //数据通道


    /**
     * Returned by getDeviceFolderNameType, which picks the combo value only when the app mode's
     * group type is 2.
     */
    public static final int FOLDER_TYPE_DFT = 0; //默认的目录
    public static final int FOLDER_TYPE_COMBO_DEV = 1; //套装设备

    public LazySettings cmdMap;
    // 设备使用类型
    public int useType = 0x0;
    //部件类型
    private int partType = 0x00;
    //用户登录权限
    public int loginLevel = LOGIN_LEVEL_BYUSER;

    public String devUuid = "";
    public String model = "";
    public String emmc = "";
    public String deviceName = "";
    /**
     * Starts as null and is the host for the command channel; getTransportLayer compares it with
     * the cached transport's host and re-sends the connection when they differ.
     */
    public String ipAddrStr = null;
    public String appIp = null;
    public String version = "";
    public String hardversion = "";
    public int uCode = 0;
    public int weight = 0;

    public String updateUrlAction = "";
    public DeviceParamInfo params = new DeviceParamInfo();
    public EdogRadarParam edogRadarParam = new EdogRadarParam();
    public RecordInfo recordInfo = new RecordInfo();
    public DeviceCap capacity = new DeviceCap();
    /**
     * Built with a back reference to this device, and clearStatus swaps in a new instance instead
     * of resetting this one, so any code still holding the old object keeps its old values.
     */
    public DeviceStatus status = new DeviceStatus(this);
    /**
     * Cache of channel transports keyed by type code, filled lazily by getTransportLayer;
     * clearStatus leaves it untouched, so transports survive a status reset.
     */
    public SparseArray<Transport> transports = new SparseArray<>();
    public Network network;
    public DeviceCloud cloud = new DeviceCloud();
    /**
     * Emptied in place by clearStatus rather than replaced, so any outside reference to this map
     * also sees it empty.
     */
    public Map<String, Integer> fileFolderCountMap = new HashMap<>();

    public String streamLiveUrl;// 预览地址
    public String streamTransport;// 预览传输方式
    public String streamType;// 预览协议

    public String photoLiveUrl;// 拍照接口

    public int supportMailSocket = -1;//socket网络通道端口,-1表示不存在，>=0表示实际端口
    public long sdCapacity = 0;
    //相机个数
    public int camCount = 1;
    public String orderNum;
    //电子狗型号
    public String edogModel;
    public String radarModel;
    //电子狗版本
    public String edogVersion;
    //电子狗/镭达版本
    public String radarVersion;
    //多固件版本信息(JSON)
    public String multipleVersion;
    public String gpsid;
    public String mstarDeviceid;
    //内部型号与内部版本
    public String innerModel;
    public String innerVersion;

    public String brand;
    // SP Info
    public String sp;
    // SOC Info
    public String soc;
    public String ak;
    //App模式
    public String appModel;
    //SSID
    public String ssid;
    //WIFI密码
    public String wifiPwd;
    //wifi bssid
    public String bssid;
    //蓝牙信息
    public String bleInfo;
    //蓝牙设备名
    public String trackerBTName;
    //编码方式
    public int encodec = VideoLib.AV_CODEC_ID_UNKNOW;
    //设备能力表
    public String devCapabilityStr = null;
    //是否为海思平台且支持拍照后立即回显
    public boolean isHisiAllowPhotoDirectly = false;
    //当前设备是否被别人登录
    public boolean isOtherLogin = false;
    //是否修改过密码
    public boolean isModifyPassword = false;
    //当前设备的时间戳
    public String timeStamp = "";
    //用户token
    public String token = "";
    //额外信息
    public String extendInfo;
    public long lastAccessDate;
    public long groupId;
    public int installPosition;
    public Long id;
    public int devType;
    public int mailSocketPort;

    public Device() {
    }

    /**
     * Fills every stored column in one call, for rebuilding a device from saved data. Runtime
     * fields that are not in the list, such as appIp, token, the stream URLs and the status
     * objects, keep their field initializers.
     */
    public Device(Long id, int devType, int useType, int partType, int mailSocketPort, int loginLevel, String devUuid, String appModel, String model, String brand, String sp, String soc, String ak, String emmc, String orderNum, String deviceName, String ipAddrStr, String version, String innerModel, String innerVersion, String hardversion, int uCode, long lastAccessDate, int weight, String bssid, String ssid, String wifiPwd, String gpsid, String edogModel, String edogVersion, String radarModel, String radarVersion, String updateUrlAction, String multipleVersion, String bleInfo, String trackerBTName, String extendInfo, int supportMailSocket, long sdCapacity, int camCount, int encodec, String mstarDeviceid, long groupId, int installPosition, String devCapabilityStr) {
        this.id = id;
        this.devType = devType;
        this.useType = useType;
        this.partType = partType;
        this.mailSocketPort = mailSocketPort;
        this.loginLevel = loginLevel;
        this.devUuid = devUuid;
        this.appModel = appModel;
        this.model = model;
        this.brand = brand;
        this.sp = sp;
        this.soc = soc;
        this.ak = ak;
        this.emmc = emmc;
        this.orderNum = orderNum;
        this.deviceName = deviceName;
        this.ipAddrStr = ipAddrStr;
        this.version = version;
        this.innerModel = innerModel;
        this.innerVersion = innerVersion;
        this.hardversion = hardversion;
        this.uCode = uCode;
        this.lastAccessDate = lastAccessDate;
        this.weight = weight;
        this.bssid = bssid;
        this.ssid = ssid;
        this.wifiPwd = wifiPwd;
        this.gpsid = gpsid;
        this.edogModel = edogModel;
        this.edogVersion = edogVersion;
        this.radarModel = radarModel;
        this.radarVersion = radarVersion;
        this.updateUrlAction = updateUrlAction;
        this.multipleVersion = multipleVersion;
        this.bleInfo = bleInfo;
        this.trackerBTName = trackerBTName;
        this.extendInfo = extendInfo;
        this.supportMailSocket = supportMailSocket;
        this.sdCapacity = sdCapacity;
        this.camCount = camCount;
        this.encodec = encodec;
        this.mstarDeviceid = mstarDeviceid;
        this.groupId = groupId;
        this.installPosition = installPosition;
        this.devCapabilityStr = devCapabilityStr;
    }

    /**
     * 构建新的设备UUID：品牌@型号@唯一标识(依次取devUuid、bssid、ssid、设备名)
     */
    public String buildNewDevUUid(@Nullable String devUuid1, @Nullable String bssid, @Nullable String ssid, @Nullable String deivceName) {
        // Picks the first non-empty candidate in order: devUuid1, then bssid, then ssid, then the
        // name. The brand and model come from this object's fields, not from the arguments.
        String uuid = devUuid1;
        if (TextUtils.isEmpty(uuid)) {
            if (!TextUtils.isEmpty(bssid)) {
                uuid = bssid;
            } else if (!TextUtils.isEmpty(ssid)) {
                uuid = ssid;
            } else if (!TextUtils.isEmpty(deivceName)) {
                uuid = deivceName;
            } else {
                uuid = "";
            }
        }
        // When every candidate is empty, the result is the empty string and no brand or model tag
        // is added.
        if (TextUtils.isEmpty(uuid)) {
            return uuid;
        }
        // A missing brand or model becomes "NA", so the tag always has three parts; for example,
        // no brand, model "X1" and bssid "aa:bb" give "NA@X1@aa:bb".
        String brandStr = brand;
        if (TextUtils.isEmpty(brandStr)) {
            brandStr = "NA";
        }
        String modelStr = model;
        if (TextUtils.isEmpty(modelStr)) {
            modelStr = "NA";
        }
        // The "model_" prefix is removed before the tag check; for model "X1", the id "X1_123"
        // becomes "123" and then "NA@X1@123" when there is no brand.
        String scrMarker = modelStr + "_";
        if (uuid.startsWith(scrMarker)) { //去除model_前缀
            uuid = uuid.substring(scrMarker.length());
        }
        String tagMarker = brandStr + "@" + modelStr + "@";
        // An id that already starts with this device's brand@model@ tag is returned as is, so
        // calling this again on its own result gives the same string.
        if (uuid.startsWith(tagMarker)) { //如果已经含有品牌信息
            return uuid;
        } else {
            uuid = tagMarker + uuid;
        }
        return uuid;
    }

    /**
     * Resets only the per-connection state: the network handle, preview and photo URLs, folder
     * counts and the status, record, parameter and radar objects. Identity fields, transports,
     * capacity and cloud data stay as they were.
     */
    public void clearStatus() {
        network = null;
        streamLiveUrl = null;
        streamTransport = null;
        streamType = null;
        photoLiveUrl = null;
        fileFolderCountMap.clear();
        status = new DeviceStatus(this);
        recordInfo = new RecordInfo();
        params = new DeviceParamInfo();
        edogRadarParam = new EdogRadarParam();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // When both sides have ids, different ids always mean not equal; when either id is null,
        // the id plays no part and the name-based comparison decides.
        Device device = (Device) o;
        if (device.getId() != null && getId() != null && !Objects.equals(device.getId(), getId())) {
            return false;
        }
        // The choice of key follows this object's devUuid: if it is not blank, the uuids must
        // match; if it is blank, the device names are compared instead, even if the other device
        // has a uuid.
        if (!StringUtils.isBlank(devUuid)) {
            return Objects.equals(devUuid, device.devUuid);
        } else {
            return Objects.equals(deviceName, device.deviceName);
        }
    }

    public String getAk() {
        return ak;
    }

    public String getAppModel() {
        return appModel;
    }

    public String getBleInfo() {
        return bleInfo;
    }

    public String getBrand() {
        return brand;
    }

    public String getBssid() {
        return bssid;
    }

    public int getCamCount() {
        return camCount;
    }

    public String getDevCapabilityStr() {
        return devCapabilityStr;
    }

    public int getDevType() {
        return devType;
    }

    public String getDevUuid() {
        return devUuid;
    }

    /**
     * 获取当前设备目录名称类型
     */
    public int getDeviceFolderNameType() {
        // Reads the group type from the SDK-wide app mode, so the answer is the same for every
        // device in the same app configuration.
        if (DalterexSDK.appMode.groupType == 2) {
            return FOLDER_TYPE_COMBO_DEV;
        }
        return FOLDER_TYPE_DFT;
    }

    /**
     * 按型号获取多固件版本信息
     */
    @Nullable
    public DeviceVersionInfo getDeviceInfoByModel(String model) {
        // Parses the multi-firmware JSON again on every call, and the first entry whose Model
        // equals the argument exactly, case included, is returned.
        if (TextUtils.isEmpty(model)) {
            return null;
        }
        List<DeviceVersionInfo> list = getMultipleVersionList();
        if (list == null || list.isEmpty()) {
            return null;
        }
        for (DeviceVersionInfo info : list) {
            if (Objects.equals(info.Model, model)) {
                return info;
            }
        }
        return null;
    }

    /**
     * 按名称获取多固件版本信息
     */
    @Nullable
    public DeviceVersionInfo getDeviceInfoByName(String name) {
        // Unlike the lookup by model, the name here is matched without regard to case. The
        // argument is checked to be non-empty first, so an entry with a null Name simply does not
        // match.
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        List<DeviceVersionInfo> list = getMultipleVersionList();
        if (list == null || list.isEmpty()) {
            return null;
        }
        for (DeviceVersionInfo info : list) {
            if (name.equalsIgnoreCase(info.Name)) {
                return info;
            }
        }
        return null;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getEdogModel() {
        return edogModel;
    }

    public String getEdogVersion() {
        return edogVersion;
    }

    public String getEmmc() {
        return emmc;
    }

    public int getEncodec() {
        return encodec;
    }

    public String getExtendInfo() {
        return extendInfo;
    }

    public String getGpsid() {
        return gpsid;
    }

    public long getGroupId() {
        return groupId;
    }

    public String getHardversion() {
        return hardversion;
    }

    public Long getId() {
        return id;
    }

    public String getInnerModel() {
        return innerModel;
    }

    public String getInnerVersion() {
        return innerVersion;
    }

    public int getInstallPosition() {
        return installPosition;
    }

    public String getIpAddrStr() {
        return ipAddrStr;
    }

    public long getLastAccessDate() {
        return lastAccessDate;
    }

    public String getLiveUrl() {
        // Looks up the camera module by its key and casts it to CameraService; if that module has
        // no router yet, an empty string is returned instead of a URL.
        AbsDeviceRouter deviceRouter = ((CameraService) DalterexSDK.getModule("module_camera")).deviceRouter;
        if (deviceRouter == null) {
            return "";
        }
        return deviceRouter.queryPreviewUrl(this);
    }

    public int getLoginLevel() {
        return loginLevel;
    }

    public int getMailSocketPort() {
        return mailSocketPort;
    }

    public String getModel() {
        return model;
    }

    public String getMstarDeviceid() {
        return mstarDeviceid;
    }

    public String getMultipleVersion() {
        return multipleVersion;
    }

    /**
     * 获取多固件版本信息列表
     */
    @Nullable
    public List<DeviceVersionInfo> getMultipleVersionList() {
        // A null or empty JSON string gives null rather than an empty list, so callers check for
        // both. Each call builds new objects from the string, so editing the returned entries does
        // not change multipleVersion unless the list is serialized back, as updateMultipleVersion
        // does.
        if (TextUtils.isEmpty(multipleVersion)) {
            return null;
        }
        return JsonListUtils.fromJson(JsonListUtils.getDefault(), multipleVersion, ArrayList.class, DeviceVersionInfo.class);
    }

    public String getOrderNum() {
        return orderNum;
    }

    /**
     * 获取电子狗OTA的版本
     */
    public String getOtaEdogVersion() {
        // For the three listed edog model strings, matched without case, a non-blank innerVersion
        // is used as the OTA version; every other edog, or a blank innerVersion, falls back to
        // edogVersion.
        if (("BT_EDOG".equalsIgnoreCase(edogModel) ||
                "BT_EDOG_CN".equalsIgnoreCase(edogModel) ||
                "BLE_DOG".equalsIgnoreCase(edogModel))
                && StringUtils.isNotBlank(innerVersion)) {
            return innerVersion;
        }
        return edogVersion;
    }

    /**
     * 获取主固件OTA的版本
     */
    public String getOtaVersion() {
        // innerVersion takes priority whenever it is not blank; for example, version "1.0" and
        // innerVersion "1.0.7" give "1.0.7".
        if (StringUtils.isNotBlank(innerVersion)) {
            return innerVersion;//如果存在innerVersion，使用inner作为OTA版本号
        }
        return version;
    }

    public int getPartType() {
        return partType;
    }

    public String getPhotoLiveUrl() {
        return photoLiveUrl;
    }

    public String getRadarModel() {
        return radarModel;
    }

    public String getRadarVersion() {
        return radarVersion;
    }

    public long getSdCapacity() {
        return sdCapacity;
    }

    public String getSoc() {
        return soc;
    }

    public String getSp() {
        return sp;
    }

    public String getSsid() {
        return ssid;
    }

    public String getStreamLiveUrl() {
        return streamLiveUrl;
    }

    public int getSupportMailSocket() {
        return supportMailSocket;
    }

    public String getTrackerBTName() {
        return trackerBTName;
    }

    public Transport getTransportLayer(int type) {
        // A cached transport is reused; a missing one is created only for the command and data
        // types. For any other type, null is stored in the cache and returned.
        Transport transport = transports.get(type);
        if (transport == null) {
            if (type == CMD_TP) {
                transport = TransportFactory.create(CMD_TP);
                HttpConnectInfo connectInfo = new HttpConnectInfo();
                // The path prefix comes from the command registry for this device's API type, and
                // the host is the current IP string, which may still be null at this point.
                connectInfo.urlPrefix = CommandRegistry.getInstance().pathPrefixFor(devApiType);
                connectInfo.host = ipAddrStr;
                // This local variable holds devApiType from the superclass, not the devType field
                // of this class. API type 4 uses port 8080, type 6 uses 8082, and any other type
                // uses the configured HTTP port.
                int devType = this.devApiType;
                if (devType == 4) {
                    connectInfo.port = 8080;
                } else if (devType == 6) {
                    connectInfo.port = 8082;
                } else {
                    connectInfo.port = NetConfig.HTTP_PORT;
                }
                if (transport instanceof HttpTransportLayer) {
                    ((HttpTransportLayer) transport).encryptEnabled = "LING_DU".equalsIgnoreCase(sp);
                }
                // The connection info is handed to the new transport before it is cached, so later
                // lookups find a transport that is already pointed at the host.
                transport.sendRequest(connectInfo);

            } else if (type == DATA_TP) {
                transport = TransportFactory.create(DATA_TP);
            }
            transports.put(type, transport);
        } else {
            // 设备IP变化后更新命令通道的连接地址
            if (type == CMD_TP && !StringUtils.isBlank(ipAddrStr)) {
                if (transport.getStatus() != null && !ipAddrStr.equals(transport.getStatus().host)) {
                    transport.getStatus().host = ipAddrStr;
                    transport.sendRequest(transport.getStatus());
                }
            }
        }
        return transport;
    }

    public int getUCode() {
        return uCode;
    }

    public String getUpdateUrlAction() {
        return updateUrlAction;
    }

    public int getUseType() {
        return useType;
    }

    public String getVersion() {
        return version;
    }

    public int getWeight() {
        return weight;
    }

    public String getWifiPwd() {
        return wifiPwd;
    }

    /**
     * The hash uses devUuid, or deviceName when devUuid is blank, matching the fields that equals
     * compares. The id is left out because equals ignores it when either side has none.
     */
    @Override
    public int hashCode() {
        // Blank versus non-blank devUuid is chosen the same way as in equals, so two equal devices
        // hash to the same key field.
        if (!StringUtils.isBlank(devUuid)) {
            return Objects.hash(devUuid);
        } else {
            return Objects.hash(deviceName);
        }
    }

    /*总是可以无限更新电子狗资料库版本*/
    public boolean isAlwaysAllowUpdateEDogDataVersion() {
        // The checks run in order and the first match wins: listed app modes, then two brands,
        // then one brand with one edog model, and only after that the VIP gate for the Chinese
        // edogs. Any other device returns false.
        if (OemUtils.isAppMode(AppMode.acercam, AppMode.akeeyo, AppMode.alccam, AppMode.focuscam)) {
            return true;
        }
        if ("HIT".equals(brand) || "PAPAGO".equals(brand)) {
            return true;
        }
        if ("SUANDA".equals(brand) && "BT_EDOG".equals(edogModel)) {
            return true;
        }
        if (isChineseEDog()) {
            return OemUtils.hasVipFunc(Func.VIP_EDOG_UPGRADE);
        }
        return false;
    }

    /**
     * 是否支持蓝牙控制Wifi的局部
     */
    public boolean isBleConnectWifiPart() {
        // Masks out only the Wi-Fi control bit; for example, a partType of 3 has both bits set and
        // returns true here and in isGpsPart.
        return (this.partType & PART_BLE_CONNECT_WIFI) == PART_BLE_CONNECT_WIFI;
    }

    public boolean isChineseEDog() {
        // Both the brand and the edog model must match exactly, case included, and only these two
        // pairs count.
        if ("SUANDA".equals(brand) && "BT_EDOG_CN".equals(edogModel)) {
            return true;
        }
        if ("SULIANXING".equals(brand) && "BLE_DOG".equals(edogModel)) {
            return true;
        }
        return false;
    }

    public boolean isConnected() {
        // Use types 2 and 5 depend only on the status flag; every other type also needs a network
        // handle, except in group, partner or test-tool app modes.
        if (this.useType == 2) {
            return status.isConnected;
        } else if (this.useType == 5) {
            return status.isConnected;
        } else {
            // Logged at verbose level on every call for the network-bound types, so frequent
            // polling fills the log.
            Logger.logVerbose(TAG, this.network + " dev is connected:" + status.isConnected);
            // 这些模式下不要求存在网络对象
            if (OemUtils.isGroupAppMode() || OemUtils.isPartnerAppMode() || OemUtils.isTestToolMode()) {
                return status.isConnected;
            }
            return this.network != null && status.isConnected;
        }
    }

    /**
     * GPS部件
     */
    public boolean isGpsPart() {
        // Tests the lowest bit of partType, which is the bit that updatePartType ORs in for GPS
        // parts.
        return (this.partType & PART_GPS) == PART_GPS;
    }

    public boolean isHttpPreview() {
        return !StringUtils.isBlank(streamLiveUrl) && streamLiveUrl.toLowerCase(Locale.ENGLISH).startsWith("http");
    }

    public boolean isModifyPassword() {
        return isModifyPassword;
    }

    public boolean isMultiCam() {
        // The shared device rules must allow multi-camera for this device before the camera count
        // is looked at; a count of 2 or more then makes it multi-camera.
        if (!DeviceRules.isMultiCamSupported(this)) {
            return false;
        } else {
            return camCount >= 2;
        }
    }

    public boolean isNotConnected() {
        return !this.isConnected();
    }

    public boolean isOtherLogin() {
        return isOtherLogin;
    }

    public boolean isRtspPreview() {
        return !StringUtils.isBlank(streamLiveUrl) && streamLiveUrl.toLowerCase(Locale.ENGLISH).startsWith("rtsp");
    }

    /**
     * 判断当前设备是否为指定的设备
     */
    public boolean isSameModelAndBrand(String otherModel, String otherBrand) {
        // A blank model or brand on this device always gives false, and equalsIgnoreCase returns
        // false for a null argument, so nulls on either side never match.
        return !(StringUtils.isBlank(model) || StringUtils.isBlank(brand)) && model.equalsIgnoreCase(otherModel) && brand.equalsIgnoreCase(otherBrand);
    }

    /**
     * 判断当前设备是否为指定的设备
     */
    public boolean isSameModelAndSp(String otherModel, String otherSp) {
        // Same rule as the brand check, except the sp field takes the brand's place.
        return !(StringUtils.isBlank(model) || StringUtils.isBlank(sp)) && model.equalsIgnoreCase(otherModel) && sp.equalsIgnoreCase(otherSp);
    }

    /**
     * 是否支持设备日志抓取
     */
    public boolean isSupportDeviceLog() {
        if (TextUtils.isEmpty(this.devCapabilityStr)) {
            return false;
        }
        // The capability string holds one flag per character position, and index 15, the sixteenth
        // character, marks log support. A string shorter than 16 characters gives false instead of
        // throwing.
        return this.devCapabilityStr.length() > 15 && this.devCapabilityStr.charAt(15) == '1';
    }

    public boolean isTireUseType() {
        // True for use types 7, 8 and 10 through 15; type 9 is left out of the tire group.
        return useType == Device.TWO_WHEELED_TIRE_PRESSURE || useType == Device.FOUR_WHEELED_TIRE_PRESSURE || useType == Device.THREE_WHEELED_TIRE_PRESSURE_1_2 || useType == Device.THREE_WHEELED_TIRE_PRESSURE_2_1 || useType == Device.SIX_WHEELED_TIRE_PRESSURE_VAN || useType == Device.SIX_WHEELED_TIRE_PRESSURE_OFF_ROAD || useType == Device.TEN_WHEELED_TIRE_PRESSURE || useType == Device.FOUR_WHEELED_TIRE_PRESSURE_PLUS_1;
    }

    public void setAk(String ak) {
        this.ak = ak;
    }

    public void setAppModel(String appModel) {
        this.appModel = appModel;
    }

    public void setBleInfo(String bleInfo) {
        this.bleInfo = bleInfo;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public void setCamCount(int camCount) {
        this.camCount = camCount;
    }

    public void setDevCapabilityStr(String devCapabilityStr) {
        this.devCapabilityStr = devCapabilityStr;
    }

    public void setDevType(int devType) {
        this.devType = devType;
    }

    public void setDevUuid(String devUuid) {
        this.devUuid = devUuid;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setEdogModel(String edogModel) {
        this.edogModel = edogModel;
    }

    public void setEdogVersion(String edogVersion) {
        this.edogVersion = edogVersion;
    }

    public void setEmmc(String emmc) {
        this.emmc = emmc;
    }

    public void setEncodec(int encodec) {
        this.encodec = encodec;
    }

    public void setExtendInfo(String extendInfo) {
        this.extendInfo = extendInfo;
    }

    public void setGpsid(String gpsid) {
        this.gpsid = gpsid;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setHardversion(String hardversion) {
        this.hardversion = hardversion;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setInnerModel(String innerModel) {
        this.innerModel = innerModel;
    }

    public void setInnerVersion(String innerVersion) {
        this.innerVersion = innerVersion;
    }

    public void setInstallPosition(int installPosition) {
        this.installPosition = installPosition;
    }

    public void setIpAddrStr(String ipAddrStr) {
        this.ipAddrStr = ipAddrStr;
    }

    public void setLastAccessDate(long lastAccessDate) {
        this.lastAccessDate = lastAccessDate;
    }

    public void setLoginLevel(int loginLevel) {
        this.loginLevel = loginLevel;
    }

    public void setMailSocketPort(int mailSocketPort) {
        this.mailSocketPort = mailSocketPort;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setMstarDeviceid(String mstarDeviceid) {
        this.mstarDeviceid = mstarDeviceid;
    }

    public void setMultipleVersion(String multipleVersion) {
        this.multipleVersion = multipleVersion;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public void setPartType(int partType) {
        this.partType = partType;
    }

    public void setPhotoLiveUrl(String photoLiveUrl) {
        this.photoLiveUrl = photoLiveUrl;
    }

    public void setRadarModel(String radarModel) {
        this.radarModel = radarModel;
    }

    public void setRadarVersion(String radarVersion) {
        this.radarVersion = radarVersion;
    }

    public void setSdCapacity(long sdCapacity) {
        this.sdCapacity = sdCapacity;
    }

    public void setSoc(String soc) {
        this.soc = soc;
    }

    public void setSp(String sp) {
        this.sp = sp;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setStreamLiveUrl(String streamLiveUrl) {
        this.streamLiveUrl = streamLiveUrl;
    }

    public void setSupportMailSocket(int supportMailSocket) {
        this.supportMailSocket = supportMailSocket;
    }

    public void setTrackerBTName(String trackerBTName) {
        this.trackerBTName = trackerBTName;
    }

    public void setUCode(int uCode) {
        this.uCode = uCode;
    }

    public void setUpdateUrlAction(String updateUrlAction) {
        this.updateUrlAction = updateUrlAction;
    }

    public void setUseType(int useType) {
        this.useType = useType;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setWifiPwd(String wifiPwd) {
        this.wifiPwd = wifiPwd;
    }

    public String toModelInfo() {
        // Builds a short single-line summary of the hardware and firmware identity; null fields
        // are printed as the text "null".
        StringBuilder sb = new StringBuilder();
        sb.append("soc:").append(soc).append(",")
                .append("sp:").append(sp).append(",")
                .append("brand:").append(brand).append(",")
                .append("model:").append(model).append(",")
                .append("ver:").append(version).append(",")
                .append("encodec:").append(encodec);
        return sb.toString();
    }

    @Override
    public String toString() {
        // Prints most fields and the nested objects' own toString output, but leaves out the
        // token, the cloud data and some stream and version fields.
        return "Device{" +
                "id=" + id +
                ", devType=" + devType +
                ", useType=" + useType +
                ", mailSocketPort=" + mailSocketPort +
                ", loginLevel=" + loginLevel +
                ", devUuid='" + devUuid + '\'' +
                ", model='" + model + '\'' +
                ", brand='" + brand + '\'' +
                ", sp='" + sp + '\'' +
                ", emmc='" + emmc + '\'' +
                ", orderNum='" + orderNum + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", ipAddrStr='" + ipAddrStr + '\'' +
                ", appIp='" + appIp + '\'' +
                ", version='" + version + '\'' +
                ", hardversion='" + hardversion + '\'' +
                ", uCode=" + uCode +
                ", lastAccessDate=" + lastAccessDate +
                ", weight=" + weight +
                ", bssid='" + bssid + '\'' +
                ", ssid='" + ssid + '\'' +
                ", wifiPwd='" + wifiPwd + '\'' +
                ", gpsid='" + gpsid + '\'' +
                ", innerModel='" + innerModel + '\'' +
                ", innerVersion='" + innerVersion + '\'' +
                ", edogModel='" + edogModel + '\'' +
                ", edogVersion='" + edogVersion + '\'' +
                ", radarModel='" + radarModel + '\'' +
                ", radarVersion='" + radarVersion + '\'' +
                ", updateUrlAction='" + updateUrlAction + '\'' +
                ", params=" + params +
                ", recordInfo=" + recordInfo +
                ", capacity=" + capacity +
                ", status=" + status +
                ", transports=" + transports +
                ", network=" + network +
                ", fileFolderCountMap=" + fileFolderCountMap +
                ", streamLiveUrl='" + streamLiveUrl + '\'' +
                ", streamType='" + streamType + '\'' +
                ", photoLiveUrl='" + photoLiveUrl + '\'' +
                ", supportMailSocket=" + supportMailSocket +
                ", sdCapacity=" + sdCapacity +
                ", camCount=" + camCount +
                ", partType=" + partType +
                ", soc='" + soc + '\'' +
                ", extendInfo='" + extendInfo + '\'' +
                '}';
    }

    public boolean updateMultipleVersion(String model, String newVersion) {
        // A null or empty model or version returns false before anything is parsed, so
        // multipleVersion is never rewritten for bad input.
        if (TextUtils.isEmpty(model) || TextUtils.isEmpty(newVersion)) {
            return false;
        }
        List<DeviceVersionInfo> list = getMultipleVersionList();
        if (list == null || list.isEmpty()) {
            return false;
        }
        for (DeviceVersionInfo info : list) {
            // Only the first entry whose model matches exactly is changed. The whole parsed list
            // is then serialized back into multipleVersion, so the other entries keep their parsed
            // values; if nothing matches, the field is left as it was.
            if (Objects.equals(info.Model, model)) {
                info.Version = newVersion;
                this.multipleVersion = JsonListUtils.toJson(list);
                return true;
            }
        }
        return false;
    }

    /**
     * 更新部件类型(叠加新的部件标识)
     */
    public void updatePartType(int newPart) {
        // Bits can only be added this way, never cleared: a partType of 1 updated with 2 becomes
        // 3. Use setPartType to replace the value.
        this.partType = this.partType | newPart;
    }

    /**
     * This boxed overload accepts null, which the long setId cannot. A null id makes equals fall
     * back to comparing uuid or name alone.
     */
    public void setId(Long id) {
        this.id = id;
    }
}
