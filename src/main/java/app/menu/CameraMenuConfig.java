/*
 * Builds the table that maps each app API name to a camera command spec for cameras driven by
 * get/set property command strings. A factory picks a subclass from the app mode or from the
 * device's sp value. init then stores the device and tries to download and parse the camera's menu
 * XML. It either keeps the items the XML yields plus a base command set, or falls back to the
 * hard-coded defaults. During parsing, parseMenuNode turns each menu element into an ItemSpec, and
 * registerMenuItem files it under a known API or, failing that, as an extra entry in the shared
 * settings table; all of this mutates the inherited apiMap, so init must run before the table is
 * read.
 */
package app.menu;

import android.text.TextUtils;

import app.config.OemUtils;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.comnutils.utils.HashUtils;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.transport.model.XmlDocument;

import config.BaseApiConfig;
import app.detect.SettingItem;
import app.detect.SettingsTable;

import app.download3.HttpDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import modemenu.AgateMenuConfig;
import modemenu.AmberMenuConfig;
import modemenu.BerylMenuConfig;
import modemenu.CoralMenuConfig;
import modemenu.DiamondMenuConfig;
import modemenu.EmeraldMenuConfig;
import modemenu.GarnetMenuConfig;
import modemenu.JadeMenuConfig;
import modemenu.JasperMenuConfig;
import modemenu.OnyxMenuConfig;
import modemenu.OpalMenuConfig;
import modemenu.PearlMenuConfig;
import modemenu.QuartzMenuConfig;
import modemenu.RubyMenuConfig;
import modemenu.SapphireMenuConfig;
import modemenu.TopazMenuConfig;
import modemenu.TourmalineMenuConfig;
import modemenu.TurquoiseMenuConfig;
import modemenu.ZirconMenuConfig;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import app.camera.sender.CameraDetector;
import app.camera.sender.RemoteFileUtils;

import app.util3.StringUtils;

import vendormenu.AcaciaMenuConfig;
import app.camera.profile.YfProfile;
import vendormenu.CedarMenuConfig;
import vendormenu.CypressMenuConfig;
import vendormenu.ElmMenuConfig;
import app.settings.menu.AiMenuSettings;
import vendormenu.HazelMenuConfig;
import vendormenu.JuniperMenuConfig;
import vendormenu.LarchMenuConfig;
import app.settings.menu.BasicApiMenu;
import vendormenu.OakMenuConfig;
import vendormenu.PineMenuConfig;
import vendormenu.RowanMenuConfig;
import app.camera.profile.HuiyingProfile;
import app.camera.profile.HaloProfile;
import vendormenu.WillowMenuConfig;

import app.net.xml.XmlResponseHandler;

import app.camera.api.NvtUtils;

/**
 * Maps app APIs to the camera's get/set commands.
 * The table is either built from the menu XML served by the camera or from the app's own defaults.
 */
public class CameraMenuConfig extends BaseApiConfig {
    /**
     * Created on the first loadMenuXml call and reused by later calls on the same instance.
     */
    public XmlResponseHandler xmlParser;
    /**
     * Set by init before anything else runs, because initDefaultApis, initBaseApis and
     * shouldLoadMenuXml all read its sp value to choose variant commands.
     */
    public Device device;
    /**
     * Filled with a menu id by parseMenuNode, so id VideoRes gives set&property=VideoRes&value=,
     * leaving the value to follow the trailing equals sign.
     */
    public String setCmdFormat = "set&property=%s&value=";
    /**
     * Used for the microphone query in registerMenuItem, where it receives the full tag:
     * Camera.Menu.SoundRecord becomes get&property=Camera.Menu.SoundRecord.
     */
    public String getCmdFormat = "get&property=%s";
    /**
     * Suffix for the version queries built in initBaseApis. A menu titled version in the XML
     * replaces it with that menu's id, which is why initBaseApis must run after the XML load.
     */
    public String versionProperty = "FWVersion";

    /**
     * Returns the table subclass for an app mode, with several modes sharing one subclass. Any
     * mode not listed yields null, so callers must check the result before calling init on it.
     */
    public static CameraMenuConfig createForAppMode(AppMode mode) {
        switch (mode) {
            case pasens:
            case carpotato:
                return new AgateMenuConfig();
            case yilu:
            case lenovo:
            case xiaoshuai:
                return new AmberMenuConfig();
            case hpmizhi:
                return new BerylMenuConfig();
            case mufuvideo:
                return new CoralMenuConfig();
            case onreal:
            case onreal2:
            case avylet:
                return new DiamondMenuConfig();
            case kamatto:
            case mgdvrpro:
            case feichang:
            case faimee:
                return new EmeraldMenuConfig();
            case luzhitong:
                return new GarnetMenuConfig();
            case gosafe:
            case papago:
            case gocam:
                return new JadeMenuConfig();
            case peztio:
            case navycrest:
                return new JasperMenuConfig();
            case ruicam:
                return new OnyxMenuConfig();
            case xbhk:
            case kaedear:
                return new OpalMenuConfig();
            case kycam2:
                return new PearlMenuConfig();
            case finalcamx:
            case kinta:
                return new QuartzMenuConfig();
            case redtiger:
            case wolfbox:
                return new RubyMenuConfig();
            case km99:
                return new SapphireMenuConfig();
            case motocam:
                return new TopazMenuConfig();
            case mobiletech:
                return new TurquoiseMenuConfig();
            case gaadicam:
                return new TourmalineMenuConfig();
            case looking:
                return new ZirconMenuConfig();
            default:
                return null;
        }
    }

    /**
     * Picks a subclass from the device's sp string by exact, case-sensitive match, unlike the
     * equalsIgnoreCase checks elsewhere in this class, and passes the device through forDevice.
     * The device itself must not be null, and an empty or unlisted sp gives null.
     */
    public static CameraMenuConfig createForDevice(Device device) {
        if (!StringUtils.isEmpty(device.sp)) {
            String sp = device.sp;
            switch (sp) {
                case "LELIAN":
                    return new AcaciaMenuConfig().forDevice(device);
                case "YF":
                    return new YfProfile().forDevice(device);
                case "FSZX":
                    return new CedarMenuConfig().forDevice(device);
                case "HALO":
                    return new HaloProfile().forDevice(device);
                case "JIMU":
                    return new CypressMenuConfig().forDevice(device);
                case "OULI":
                    return new ElmMenuConfig().forDevice(device);
                case "KAIYI":
                    return new AiMenuSettings().forDevice(device);
                case "RISUN":
                    return new HazelMenuConfig().forDevice(device);
                case "SZQDT":
                    // Side effect on shared state: this branch sets protocolVariant on the global
                    // app mode to 1 before the table is built, a change visible to any other code
                    // that reads that field, not only to this table.
                    DalterexSDK.appMode.protocolVariant = 1;
                    return new JuniperMenuConfig().forDevice(device);
                case "Yeestek":
                    return new LarchMenuConfig().forDevice(device);
                case "LING_DU":
                    return new BasicApiMenu().forDevice(device);
                case "XINSHIYUN":
                    return new OakMenuConfig().forDevice(device);
                case "APICAL":
                    return new PineMenuConfig().forDevice(device);
                case "WEIYIKE":
                    return new RowanMenuConfig().forDevice(device);
                case "HUIYING":
                    return new HuiyingProfile().forDevice(device);
                case "ROADRAY":
                    return new WillowMenuConfig().forDevice(device);
                // Unlisted sp values leave the switch and reach the null return below.
                default:
                    break;
            }
        }
        return null;
    }

    /**
     * initDefaultApis calls this as its final step, so whatever it strips from apiMap is removed
     * after every default and base entry is in place; subclasses can override it to strip a
     * different set.
     */
    @Override
    public void removeUnsupportedApis() {
        RemoteFileUtils.removeApiEntry(apiMap, AbsApi.Config_Video_DisplayMode);
        RemoteFileUtils.removeApiEntry(apiMap, AbsApi.Config_Motion_Detect);
    }

    /**
     * Fills apiMap with the built-in command table used when the menu XML is skipped, fails or is
     * too small. Each ItemSpec takes the command first, then the property tag, then the raw option
     * values the camera accepts, then optional display labels that pair with those values by
     * index.
     */
    @Override
    public void initDefaultApis() {
        // Values and labels pair by index: choosing the label 1080P sends 1080P30, and 720P sends
        // 720P30.
        this.apiMap.put(AbsApi.Config_Video_RecordResolution.name(),
                new ItemSpec("set&property=Videores&value=", "Camera.Menu.VideoRes", new String[]{"1080P30", "720P30"},
                new String[]{"1080P", "720P"}));
        // A get command, so nothing is appended; the tag is the same property name that the
        // command queries.
        this.apiMap.put(AbsApi.Config_Video_RecordResolution_Capability.name(),
                new ItemSpec("get&property=Camera.Menu.VideoresCapability", "Camera.Menu.VideoresCapability"));
        this.apiMap.put(AbsApi.Config_Video_ENC.name(),
                new ItemSpec("set&property=Camera.Menu.EncodeType&value=", "Camera.Menu.EncodeType",
                new String[]{"H264", "H265"}));
        this.apiMap.put(AbsApi.Config_Video_FileDuration.name(),
                new ItemSpec("set&property=LoopingVideo&value=", "Camera.Menu.LoopingVideo",
                new String[]{"1MIN", "3MIN", "5MIN"}));
        this.apiMap.put(AbsApi.Config_PowerOff_Delay.name(),
                new ItemSpec("set&property=PowerOffDelay&value=", "Camera.Menu.PowerOffDelay",
                new String[]{"OFF", "5SEC", "10SEC", "30SEC"}));
        // Motion detection here and display mode further down are put into the map but then
        // stripped by removeUnsupportedApis at the end of this method, unless a subclass overrides
        // that method.
        this.apiMap.put(AbsApi.Config_Motion_Detect.name(),
                new ItemSpec("set&property=MTD&value=", "Camera.Menu.MTD", new String[]{"OFF", "LOW", "MIDDLE", "HIGH"}));
        this.apiMap.put(AbsApi.Config_Parking_DurationLimit.name(),
                new ItemSpec("set&property=TimelapsePowerOff&value=", "Camera.Menu.TimelapsePowerOff",
                new String[]{"OFF", "12HOUR", "24HOUR"}));
        this.apiMap.put(AbsApi.Config_Parking_RecFrame.name(),
                new ItemSpec("set&property=Timelapse&value=", "Camera.Menu.Timelapse",
                new String[]{"OFF", "1fps/s", "2fps/s", "5fps/s"}));
        this.apiMap.put(AbsApi.Config_Video_WideDynamic.name(), new ItemSpec("set&property=Hdr&value=", "Camera.Menu.HDR"));
        // Thirteen exposure steps run from EVN200 to EVP200, each paired with its label by
        // position: EVN133 shows as -1.3, EV0 as +0.0 and EVP167 as +1.6.
        this.apiMap.put(AbsApi.Config_Video_Exposure.name(),
                new ItemSpec("set&property=Exposure&value=", "Camera.Menu.EV",
                new String[]{"EVN200", "EVN167", "EVN133", "EVN100", "EVN067", "EVN033", "EV0", "EVP033", "EVP067",
                "EVP100", "EVP133", "EVP167", "EVP200"},
                new String[]{"-2.0", "-1.6", "-1.3", "-1.0", "-0.6", "-0.3", "+0.0", "+0.3", "+0.6", "+1.0", "+1.3",
                "+1.6", "+2.0"}));
        this.apiMap.put(AbsApi.Config_Snapshot_ImageSize.name(),
                new ItemSpec("set&property=Imageres&value=", "Camera.Menu.ImageRes", new String[]{"1.2MP", "2MP"}));
        this.apiMap.put(AbsApi.Config_Video_Emr_Rec_Lock.name(),
                new ItemSpec("set&property=EmerRec&value=", "Camera.Menu.EmerRec"));
        this.apiMap.put(AbsApi.Config_Voice_Ctrl_Switch.name(),
                new ItemSpec("set&property=VoiceControl&value=", "Camera.Menu.VoiceControl"));
        // Kept in a local so its command can be patched below after it is already in the map; the
        // map holds this same object, so changing key reaches the stored entry.
        ItemSpec microphone = new ItemSpec("set&property=SoundRecord&value=", "Camera.Menu.SoundRecord");
        this.apiMap.put(AbsApi.Config_Voice_Microphone.name(), microphone);
        // For one sp value the set command names the full Camera.Menu property instead of the
        // short name, while the tag stays the same.
        if (this.device != null && StringUtils.isNotEmpty(this.device.sp) && "YF".equalsIgnoreCase(this.device.sp)) {
            microphone.key = "set&property=Camera.Menu.SoundRecord&value=";
        }
        // The query reads the same property the microphone switch sets, so both entries share one
        // tag.
        this.apiMap.put(AbsApi.Config_QUERY_Voice_Microphone.name(),
                new ItemSpec("get&property=Camera.Menu.SoundRecord", "Camera.Menu.SoundRecord"));
        this.apiMap.put(AbsApi.Config_Voice_Tone.name(), new ItemSpec("set&property=Tone&value=", "Camera.Menu.Tone"));
        this.apiMap.put(AbsApi.Config_Voice_StartUp.name(),
                new ItemSpec("set&property=SoundIndicator&value=", "Camera.Menu.SoundIndicator"));
        this.apiMap.put(AbsApi.Config_Video_Vertical_FLIP.name(),
                new ItemSpec("set&property=UpsideDown&value=", "Camera.Menu.UpsideDown"));
        // Rear mirror and horizontal mirror both write MirrorFlip. The rear variant sends 11 for
        // the OFF label and 01 for ON, while the horizontal one sends OFF and ON as they are.
        this.apiMap.put(AbsApi.Config_Rear_Mirror.name(),
                new ItemSpec("set&property=Camera.Menu.MirrorFlip&value=", "Camera.Menu.MirrorFlip",
                new String[]{"11", "01"}, new String[]{"OFF", "ON"}));
        this.apiMap.put(AbsApi.Config_Video_Horizontal_MIRROR.name(),
                new ItemSpec("set&property=Camera.Menu.MirrorFlip&value=", "Camera.Menu.MirrorFlip",
                new String[]{"OFF", "ON"}));
        // A local alias of the same field map, not a copy, so puts through either name land in one
        // table.
        Map apiMap = this.apiMap;
        AbsApi sensorLevelApi = AbsApi.Config_Snapshot_SensorLevel;
        // Default G-sensor levels skip odd numbers: Low sends LEVEL0, Middle LEVEL2 and High
        // LEVEL4.
        apiMap.put(sensorLevelApi.name(),
                new ItemSpec("set&property=GSensor&value=", "Camera.Menu.GSensor",
                new String[]{"OFF", "LEVEL0", "LEVEL2", "LEVEL4"}, new String[]{"OFF", "Low", "Middle", "High"}));
        if (this.device != null && StringUtils.isNotEmpty(this.device.sp)) {
            // some firmware vendors use other G-sensor level values
            if ("Yeestek".equalsIgnoreCase(this.device.sp)) {
                // Replaces the default put just above under the same key, keeping the labels and
                // changing only the values sent to the camera.
                this.apiMap.put(sensorLevelApi.name(),
                        new ItemSpec("set&property=GSensor&value=", "Camera.Menu.GSensor",
                        new String[]{"OFF", "Low", "Middle", "High"}, new String[]{"OFF", "Low", "Middle", "High"}));
            } else if ("LELIAN".equalsIgnoreCase(this.device.sp) || "JIMU".equalsIgnoreCase(this.device.sp)) {
                this.apiMap.put(sensorLevelApi.name(),
                        new ItemSpec("set&property=GSensor&value=", "Camera.Menu.GSensor",
                        new String[]{"OFF", "LOW", "MID", "HIGH"}, new String[]{"OFF", "Low", "Middle", "High"}));
            }
        }
        // Listed strongest first, so index 0 is High (LEVEL2) and index 3 is Off, the reverse of
        // the order most tables here use.
        this.apiMap.put(AbsApi.Config_Parking_Sensor.name(),
                new ItemSpec("set&property=ParkingMonitor&value=", "Camera.Menu.ParkingMonitor",
                new String[]{"LEVEL2", "LEVEL1", "LEVEL0", "OFF"}, new String[]{"High", "Middle", "Low", "Off"}));
        this.apiMap.put(AbsApi.Config_Format_Alert.name(),
                new ItemSpec("set&property=FormatCardOnTime&value=", "Camera.Menu.FormatCardOnTime",
                new String[]{"OFF", "ON"}));
        this.apiMap.put(AbsApi.Config_Device_ScreenSaverDuration.name(),
                new ItemSpec("set&property=LCDPower&value=", "Camera.Menu.LCDPower",
                new String[]{"On", "7SEC", "1MIN", "3MIN"}));
        this.apiMap.put(AbsApi.Config_ANTI_FLICKER.name(),
                new ItemSpec("set&property=Flicker&value=", "Camera.Menu.Flicker", new String[]{"50Hz", "60Hz"}));
        this.apiMap.put(AbsApi.Config_UNIT_SPEED.name(),
                new ItemSpec("set&property=SpeedUint&value=", "Camera.Menu.SpeedUint", new String[]{"km/h", "mph"},
                new String[]{"KM/H", "MPH"}));
        // Labels carry the cut-off voltage shown to the user, while the camera receives only
        // LEVEL0 to LEVEL2.
        this.apiMap.put(AbsApi.Config_Volgate_level_items.name(),
                new ItemSpec("set&property=BatProtect&value=", "Camera.Menu.BatProtect",
                new String[]{"LEVEL0", "LEVEL1", "LEVEL2"}, new String[]{"LOW(11.8V)", "MIDDLE(12.0V)", "HIGH(12.2V)"}));
        this.apiMap.put(AbsApi.Config_Video_DisplayMode.name(),
                new ItemSpec("set&property=TVSystem&value=", "Camera.Menu.TVSystem", new String[]{"PAL", "NTSC"}));
        // DVRSetConfig entries have an empty tag, so the tag filter in loadMenuXml keeps them when
        // it drops menu items. Several APIs share this one command and differ only by their map
        // key.
        this.apiMap.put(AbsApi.Config_Snapshot_Gesture_level.name(),
                new ItemSpec("set&property=DVRSetConfig&value=", "", new String[]{"1", "2", "3", "0"},
                new String[]{"High", "Middle", "Low", "Off"}));
        this.apiMap.put(AbsApi.Config_ALARM_LDWS.name(), new ItemSpec("set&property=DVRSetConfig&value=", ""));
        this.apiMap.put(AbsApi.Config_ALARM_FCWS.name(), new ItemSpec("set&property=DVRSetConfig&value=", ""));
        this.apiMap.put(AbsApi.Config_VOICE_GPS.name(), new ItemSpec("set&property=DVRSetConfig&value=", ""));
        this.apiMap.put(AbsApi.Config_VOICE_GESTURE_SNAPSHOT.name(), new ItemSpec("set&property=DVRSetConfig&value=", ""));
        this.apiMap.put(AbsApi.Config_VOICE_GSENSOR_SNAPSHOT.name(), new ItemSpec("set&property=DVRSetConfig&value=", ""));
        this.apiMap.put(AbsApi.Config_VOICE_PHONE_SNAPSHOT.name(), new ItemSpec("set&property=DVRSetConfig&value=", ""));
        this.apiMap.put(AbsApi.Config_VOICE_MONITOR.name(), new ItemSpec("set&property=DVRSetConfig&value=", ""));
        this.apiMap.put(AbsApi.Config_EDOG_SWITCH.name(), new ItemSpec("set&property=Edog&value=", "Camera.Menu.Edog"));
        // Two %s placeholders take the SSID and then the key, so both are set by one command
        // string.
        this.apiMap.put(AbsApi.Manage_Wifi_Name_And_Password.name(),
                new ItemSpec("set&property=Net.WIFI_AP.SSID&value=%s&property=Net.WIFI_AP.CryptoKey&value=%s"));
        this.apiMap.put(AbsApi.Manage_Wifi_Name.name(), new ItemSpec("set&property=Net.WIFI_AP.SSID&value="));
        this.apiMap.put(AbsApi.Manage_Wifi_Password.name(),
                new ItemSpec("set&property=Net.WIFI_AP.CryptoKey&value=", "Camera.Menu.PWD"));
        this.apiMap.put(AbsApi.Manage_Reboot_Wifi.name(),
                new ItemSpec("set&property=Net.Dev.1.Type&value=AP&property=Net&value=reset"));
        this.apiMap.put(AbsApi.Manage_Sdcard_Format.name(), new ItemSpec("set&property=SD0&value=format"));
        this.apiMap.put(AbsApi.Manage_Reset_Config.name(), new ItemSpec("set&property=FactoryReset&value=FactoryReset"));
        // Speaker levels are sparse: Off sends 0, Low 1, Middle 5 and High 9.
        this.apiMap.put(AbsApi.Config_Voice_SpeakerLevel.name(),
                new ItemSpec("set&property=Volume&value=", "Camera.Menu.Volume", new String[]{"0", "1", "5", "9"},
                new String[]{"Off", "Low", "Middle", "High"}));
        // Watermark has a plain switch entry and an option-list entry on the same RecStamp
        // command; once the XML defines RecStamp, registerMenuItem keeps only one of the two.
        this.apiMap.put(AbsApi.Config_Video_Watermark.name(),
                new ItemSpec("set&property=RecStamp&value=", "Camera.Menu.RecStamp"));
        this.apiMap.put(AbsApi.Config_Video_Watermark_Items.name(),
                new ItemSpec("set&property=RecStamp&value=", "Camera.Menu.RecStamp", new String[]{"DATE", "DATELOGO", "OFF"}));
        this.apiMap.put(AbsApi.Config_Parking_Guard.name(),
                new ItemSpec("set&property=ParkingGuard&value=", "Camera.Menu.ParkingGuard"));
        // Radar mode values skip 2: Highway is 1, City1 is 3, City2 is 4, Auto is 5 and Signature
        // is 6.
        this.apiMap.put(AbsApi.Alarm_RadarMode.name(),
                new ItemSpec("set&property=Alarm.RadarMode&value=", "Alarm.RadarMode", new String[]{"1", "3", "4", "5", "6"},
                new String[]{"Highway", "City1", "City2", "Auto", "Signature"}));
        this.apiMap.put(AbsApi.Alarm_HighwaySpeedLimit.name(),
                new ItemSpec("set&property=Alarm.HighwaySpeedLimit&value=", "Alarm.HighwaySpeedLimit"));
        this.apiMap.put(AbsApi.Alarm_City1SpeedLimit.name(),
                new ItemSpec("set&property=Alarm.City1SpeedLimit&value=", "Alarm.City1SpeedLimit"));
        this.apiMap.put(AbsApi.Alarm_City2SpeedLimit.name(),
                new ItemSpec("set&property=Alarm.City2SpeedLimit&value=", "Alarm.City2SpeedLimit"));
        this.apiMap.put(AbsApi.Alarm_RadarSpeedLimit.name(),
                new ItemSpec("set&property=Alarm.RadarSpeedLimit&value=", "Alarm.RadarSpeedLimit"));
        this.apiMap.put(AbsApi.Alarm_RadarMuteSpeed.name(),
                new ItemSpec("set&property=Alarm.RadarMuteSpeed&value=", "Alarm.RadarMuteSpeed",
                new String[]{"0", "10", "20", "30", "40", "50", "60", "70"}));
        this.apiMap.put(AbsApi.Alarm_RadarOffSpeed.name(),
                new ItemSpec("set&property=Alarm.RadarOffSpeed&value=", "Alarm.RadarOffSpeed",
                new String[]{"0", "10", "20", "30", "40", "50", "60", "70"}));
        // Value 0 pairs with the Auto label, and every other value shows as itself.
        this.apiMap.put(AbsApi.Alarm_AREA.name(),
                new ItemSpec("set&property=Alarm.AREA&value=", "Alarm.AREA",
                new String[]{"0", "400", "500", "600", "700", "800", "900", "1000"},
                new String[]{"Auto", "400", "500", "600", "700", "800", "900", "1000"}));
        this.apiMap.put(AbsApi.Alarm_OverspeedOffset.name(),
                new ItemSpec("set&property=Alarm.OverspeedOffset&value=", "Alarm.OverspeedOffset",
                new String[]{"Off", "5", "10", "15", "20", "30", "40"}));
        this.apiMap.put(AbsApi.Alarm_AutoMute.name(), new ItemSpec("set&property=Alarm.AutoMute&value=", "Alarm.AutoMute"));
        this.apiMap.put(AbsApi.Alarm_HumanVoice.name(), new ItemSpec("set&property=Alarm.HumanVoice&value=", "Alarm.HumanVoice"));
        this.apiMap.put(AbsApi.Alarm_ExtraMute.name(), new ItemSpec("set&property=Alarm.ExtraMute&value=", "Alarm.ExtraMute"));
        this.apiMap.put(AbsApi.Alarm_DemoMode.name(), new ItemSpec("set&property=Alarm.DemoMode&value=", "Alarm.DemoMode"));
        this.apiMap.put(AbsApi.Alarm_SpeedCam.name(), new ItemSpec("set&property=Alarm.SpeedCam&value=", "Alarm.SpeedCam"));
        this.apiMap.put(AbsApi.Alarm_GPS.name(), new ItemSpec("set&property=Alarm.GPS&value=", "Alarm.GPS"));
        this.apiMap.put(AbsApi.Alarm_XBand.name(), new ItemSpec("set&property=Alarm.XBand&value=", "Alarm.XBand"));
        this.apiMap.put(AbsApi.Alarm_Kband.name(), new ItemSpec("set&property=Alarm.Kband&value=", "Alarm.Kband"));
        this.apiMap.put(AbsApi.Alarm_Laser.name(), new ItemSpec("set&property=Alarm.Laser&value=", "Alarm.Laser"));
        this.apiMap.put(AbsApi.Alarm_KRIS.name(), new ItemSpec("set&property=Alarm.KRIS&value=", "Alarm.KRIS"));
        this.apiMap.put(AbsApi.Alarm_BINAR.name(), new ItemSpec("set&property=Alarm.BINAR&value=", "Alarm.BINAR"));
        this.apiMap.put(AbsApi.Alarm_CORDON.name(), new ItemSpec("set&property=Alarm.CORDON&value=", "Alarm.CORDON"));
        this.apiMap.put(AbsApi.Alarm_KRECHET.name(), new ItemSpec("set&property=Alarm.KRECHET&value=", "Alarm.KRECHET"));
        this.apiMap.put(AbsApi.Alarm_ROBOT.name(), new ItemSpec("set&property=Alarm.ROBOT&value=", "Alarm.ROBOT"));
        this.apiMap.put(AbsApi.Alarm_RADIS.name(), new ItemSpec("set&property=Alarm.RADIS&value=", "Alarm.RADIS"));
        this.apiMap.put(AbsApi.Alarm_VIZIR.name(), new ItemSpec("set&property=Alarm.VIZIR&value=", "Alarm.VIZIR"));
        this.apiMap.put(AbsApi.Alarm_ARENA.name(), new ItemSpec("set&property=Alarm.ARENA&value=", "Alarm.ARENA"));
        this.apiMap.put(AbsApi.Alarm_SKAT.name(), new ItemSpec("set&property=Alarm.SKAT&value=", "Alarm.SKAT"));
        this.apiMap.put(AbsApi.Alarm_OSKON.name(), new ItemSpec("set&property=Alarm.OSKON&value=", "Alarm.OSKON"));
        this.apiMap.put(AbsApi.Alarm_CYCLOPE.name(), new ItemSpec("set&property=Alarm.CYCLOPE&value=", "Alarm.CYCLOPE"));
        this.apiMap.put(AbsApi.Alarm_VOCORD.name(), new ItemSpec("set&property=Alarm.VOCORD&value=", "Alarm.VOCORD"));
        this.apiMap.put(AbsApi.Alarm_CW.name(), new ItemSpec("set&property=Alarm.CW&value=", "Alarm.CW"));
        this.apiMap.put(AbsApi.Alarm_SOKOL.name(), new ItemSpec("set&property=Alarm.SOKOL&value=", "Alarm.SOKOL"));
        this.apiMap.put(AbsApi.Alarm_POLISCAN.name(), new ItemSpec("set&property=Alarm.POLISCAN&value=", "Alarm.POLISCAN"));
        this.apiMap.put(AbsApi.Alarm_LISD.name(), new ItemSpec("set&property=Alarm.LISD&value=", "Alarm.LISD"));
        this.apiMap.put(AbsApi.Alarm_AMATA.name(), new ItemSpec("set&property=Alarm.AMATA&value=", "Alarm.AMATA"));
        this.apiMap.put(AbsApi.Alarm_Strelka.name(), new ItemSpec("set&property=Alarm.Strelka&value=", "Alarm.Strelka"));
        // Read-only queries, where the tag equals the property named in the get command.
        this.apiMap.put(AbsApi.Config_Volgate_level.name(),
                new ItemSpec("get&property=Camera.Battery.Voltage", "Camera.Battery.Voltage"));
        this.apiMap.put(AbsApi.Tire_info_front.name(), new ItemSpec("get&property=Camera.Front.TPMS", "Camera.Front.TPMS"));
        this.apiMap.put(AbsApi.Tire_info_rear.name(), new ItemSpec("get&property=Camera.Rear.TPMS", "Camera.Rear.TPMS"));
        // Base commands go in after the defaults, so a key set in both, such as
        // Manage_Reboot_Wifi, ends with the base command. removeUnsupportedApis comes last so
        // neither step can re-add what it strips.
        initBaseApis();
        removeUnsupportedApis();
    }

    /**
     * Hook for subclasses to adjust themselves to a device. Here it returns the same instance
     * unchanged, and createForDevice hands that instance back to its caller.
     */
    public CameraMenuConfig forDevice(Device device) {
        return this;
    }

    /**
     * The single %s receives the device's IP string in loadMenuXml; subclasses can override this
     * to point at another menu file.
     */
    public String getMenuXmlUrlFormat() {
        return "http://%s/cammenu.xml";
    }

    /**
     * Rewrites a file path to its thumbnail path: /SD/Normal/a.mp4 becomes /thumb/Normal/a.mp4. A
     * path without /SD/, such as /Photo/b.jpg, gets /thumb prefixed, giving /thumb/Photo/b.jpg.
     * replace swaps every /SD/ occurrence, not just the first.
     */
    public String getThumbnailUrl(RemoteFile file, Device device) {
        if (file.remoteUrl.contains("/SD/")) {
            return file.remoteUrl.replace("/SD/", "/thumb/");
        }
        return "/thumb" + file.remoteUrl;
    }

    /**
     * Builds the command table for the device, preferring the camera's menu XML when it is usable.
     */
    public void init(Device device) {
        // Stored first because shouldLoadMenuXml, initDefaultApis and initBaseApis all read this
        // field.
        this.device = device;
        // Each init starts from an empty map, so on the XML path the size check below counts only
        // entries the menu file produced.
        apiMap = new HashMap<>();
        boolean loaded;
        // Skipping the download leaves loaded false, which sends init to the defaults below.
        if (!shouldLoadMenuXml() && CameraDetector.mstarXmlMenuStatus != 2) {
            loaded = false;
        } else {
            Logger.i(TAG, "try load from menu.xml");
            loaded = loadMenuXml(device);
        }
        // The XML table is kept only when the load succeeded and either the map holds more than
        // five entries or the detector status is 2. A menu file yielding four recognised APIs
        // therefore falls back to the defaults, while the same file is accepted when the status is
        // 2.
        if (loaded && (apiMap.size() > 5 || CameraDetector.mstarXmlMenuStatus == 2)) {
            Logger.i(TAG, "use menu.xml and base map");
            // Runs after loadMenuXml so the version queries pick up any versionProperty the menu
            // file set.
            initBaseApis();
            SettingsTable settingTable = DalterexSDK.settingTable;
            if (settingTable != null) {
                // The extra items that registerMenuItem gathered during the load are merged into
                // the table's items after the reset. The table is attached to this config last,
                // once apiMap and the items are complete.
                settingTable.resetItems();
                SettingsTable table = DalterexSDK.settingTable;
                table.items.putAll(table.extraItems);
                DalterexSDK.settingTable.onAttach(this);
            }
        } else {
            Logger.i(TAG, "menu.xml is so few, use app defined.");
            // The defaults go into the map the failed or thin XML load left behind, so matching
            // keys are overwritten and any other XML entries stay.
            initDefaultApis();
        }
    }

    /**
     * Registers the commands every table needs whatever the menu file says: device info and status
     * queries, file listings per camera and folder, and recording, preview and mode switches. It
     * reads device.sp directly, so device must be set first, as init does.
     */
    public void initBaseApis() {
        apiMap.put(AbsApi.Basic_Device_GetCapability.name(),
                new ItemSpec("get&property=Camera.Menu.DeviceCapability", "Camera.Menu.DeviceCapability"));
        apiMap.put(AbsApi.DEV_GET_BATTERY_STATUS.name(),
                new ItemSpec("get&property=Camera.Battery.Level", "Camera.Battery.Level"));
        apiMap.put(AbsApi.DEV_GET_REALTIME_GPS_POS.name(), new ItemSpec("get&property=Camera.Menu.Pos", "Camera.Menu.Pos"));
        apiMap.put(AbsApi.DEV_SEND_UPDATE_CMD.name(), new ItemSpec("set&property=UIMode&value=SD_UPDATE"));
        apiMap.put(AbsApi.Basic_Device_SetDate.name(), new ItemSpec("set&property=TimeSettings&value="));
        apiMap.put(AbsApi.DEV_SDCARD_STATUS_QUERY.name(), new ItemSpec("get&property=Camera.Menu.SDInfo", "Camera.Menu.SDInfo"));
        apiMap.put(AbsApi.DEV_SDCARD_STATUS_QUERY1.name(),
                new ItemSpec("get&property=Camera.Menu.CardInfo.*", "Camera.Menu.CardInfo.*"));
        apiMap.put(AbsApi.DEV_EMMC_STATUS_QUERY.name(),
                new ItemSpec("get&property=Camera.Menu.EmmcInfo.*", "Camera.Menu.EmmcInfo.EmmcStatus"));
        apiMap.put(AbsApi.Album_Emmc_copyto_sdcard.name(), new ItemSpec("copy&property="));
        apiMap.put(AbsApi.Manage_EMMC_Format.name(), new ItemSpec("set&property=EMMC&value=format"));
        apiMap.put(AbsApi.Config_All_Items_Value.name(), new ItemSpec("get&property=Camera.Menu.*"));
        apiMap.put(AbsApi.Basic_Msg_MailBox.name(), new ItemSpec("set&property=StreamStatus&value=ON"));
        apiMap.put(AbsApi.Basic_Msg_MailBox_2.name(), new ItemSpec("get&property=Camera.Preview.MJPEG.status.*"));
        // For one sp value the heartbeat command is an empty string rather than being absent, so
        // the key still exists in the map.
        apiMap.put(AbsApi.Basic_Msg_MailBox_3.name(), new ItemSpec("OULI".equalsIgnoreCase(device.sp) ? "" : "set&property=Heartbeat"));
        // Both the version and base-info queries use versionProperty, giving
        // get&property=Camera.Menu.FWVersion by default.
        apiMap.put(AbsApi.DEV_GET_VERSION.name(), new ItemSpec("get&property=Camera.Menu." + versionProperty));
        apiMap.put(AbsApi.DEV_GET_OTA_VERSION.name(), new ItemSpec("get&property=Camera.Menu.otaversion"));
        apiMap.put(AbsApi.Basic_Device_GetBaseinfo.name(), new ItemSpec("get&property=Camera.Menu." + versionProperty));
        apiMap.put(AbsApi.Media_Play_GetCameraNum.name(), new ItemSpec("get&property=Camera.Preview.*"));
        apiMap.put(AbsApi.Media_Play_GetCameraPresentInfo.name(), new ItemSpec("get&property=Camera.Menu.RearStarus"));
        apiMap.put(AbsApi.Manage_Reboot_Wifi.name(), new ItemSpec("set&property=Net&value=reset"));
        apiMap.put(AbsApi.Album_Event_DeleteFile.name(), new ItemSpec("del&property="));
        // Listing commands vary by camera prefix (dir, reardir, middir, outsidedir) and by folder
        // property (Event, Photo, Normal, Parking), giving sixteen combinations.
        apiMap.put(AbsApi.Album_Event_FileList.name(), new ItemSpec("dir&property=Event&format=all"));
        apiMap.put(AbsApi.Album_Photo_FileList.name(), new ItemSpec("dir&property=Photo&format=all"));
        apiMap.put(AbsApi.Album_Video_FileList.name(), new ItemSpec("dir&property=Normal&format=all"));
        apiMap.put(AbsApi.Album_Park_FileList.name(), new ItemSpec("dir&property=Parking&format=all"));
        apiMap.put(AbsApi.Album_Event_Rear_FileList.name(), new ItemSpec("reardir&property=Event&format=all"));
        apiMap.put(AbsApi.Album_Photo_Rear_FileList.name(), new ItemSpec("reardir&property=Photo&format=all"));
        apiMap.put(AbsApi.Album_Video_Rear_FileList.name(), new ItemSpec("reardir&property=Normal&format=all"));
        apiMap.put(AbsApi.Album_Park_Rear_FileList.name(), new ItemSpec("reardir&property=Parking&format=all"));
        apiMap.put(AbsApi.Album_Event_Mid_FileList.name(), new ItemSpec("middir&property=Event&format=all"));
        apiMap.put(AbsApi.Album_Photo_Mid_FileList.name(), new ItemSpec("middir&property=Photo&format=all"));
        apiMap.put(AbsApi.Album_Video_Mid_FileList.name(), new ItemSpec("middir&property=Normal&format=all"));
        apiMap.put(AbsApi.Album_Park_Mid_FileList.name(), new ItemSpec("middir&property=Parking&format=all"));
        apiMap.put(AbsApi.Album_Event_Outside_FileList.name(), new ItemSpec("outsidedir&property=Event&format=all"));
        apiMap.put(AbsApi.Album_Photo_Outside_FileList.name(), new ItemSpec("outsidedir&property=Photo&format=all"));
        apiMap.put(AbsApi.Album_Video_Outside_FileList.name(), new ItemSpec("outsidedir&property=Normal&format=all"));
        apiMap.put(AbsApi.Album_Park_Outside_FileList.name(), new ItemSpec("outsidedir&property=Parking&format=all"));
        // Option index 0 turns recording off and index 1 turns it on. The tag is null, so there is
        // no property to read back.
        apiMap.put(AbsApi.Media_Video_SetRecordStatus.name(),
                new ItemSpec("set&property=Video&value=", null, new String[]{"recordoff", "recordon"}));
        // The status query reads the record field from the MJPEG status group, with Recording and
        // Standby as the listed values.
        apiMap.put(AbsApi.Media_Video_GetRecordStatus.name(),
                new ItemSpec("get&property=Camera.Preview.MJPEG.status.*", "Camera.Preview.MJPEG.status.record",
                new String[]{"Recording", "Standby"}));
        apiMap.put(AbsApi.Media_Snapshot_TakePhotoByLive.name(), new ItemSpec("set&property=Video&value=capture"));
        // Index 0 selects the front camera and index 1 the rear.
        apiMap.put(AbsApi.Media_Play_SwitchCamera.name(),
                new ItemSpec("setcamid&property=Camera.Preview.Source.1.Camid&value=", null, new String[]{"front", "rear"}));
        // Index 0 exits and index 1 enters the settings screen, and playback below uses the same
        // pair.
        apiMap.put(AbsApi.UI_Into_Setting.name(),
                new ItemSpec("set&property=Setting&value=", null, new String[]{"exit", "enter"}));
        apiMap.put(AbsApi.UI_Into_Playback.name(),
                new ItemSpec("set&property=Playback&value=", null, new String[]{"exit", "enter"}));
        apiMap.put(AbsApi.Media_Audio_SetRecordStatus.name(),
                new ItemSpec("set&property=AudioRecord&value=", "Camera.Menu.AudioRecord", new String[]{"OFF", "ON"}));
        // Tilt correction pairs its two values with empty labels.
        apiMap.put(AbsApi.Manage_Tilt_Correction.name(),
                new ItemSpec("set&property=TiltCorrection&value=", "Camera.Menu.TiltCorrection", new String[]{"OFF", "ON"},
                new String[]{"", ""}));
    }

    /**
     * Decides whether to fetch the menu XML. Detector status 2 forces the fetch, and two sp values
     * always skip it. Otherwise it is fetched unless the status is 3, and with device null only
     * the status decides.
     */
    public boolean shouldLoadMenuXml() {
        if (CameraDetector.mstarXmlMenuStatus == 2) {
            return true;
        }
        if (this.device != null) {
            if ("OULI".equalsIgnoreCase(this.device.sp)) {
                return false;
            }
            if ("LING_DU".equalsIgnoreCase(this.device.sp)) {
                return false;
            }
        }
        return CameraDetector.mstarXmlMenuStatus != 3;
    }

    /**
     * Downloads the camera's menu XML and rebuilds the configurable items from it.
     *
     * @return true if the file was downloaded and parsed
     */
    public boolean loadMenuXml(Device device) {
        // The IP string fills the URL format, and the cache file name is a hash of that URL under
        // the temp cache path.
        String url = String.format(getMenuXmlUrlFormat(), device.ipAddrStr);
        File file = new File(StorageMgr.TEMP_CACHE_FILE_PATH + HashUtils.hashUrl(url));
        // Deleting any earlier copy means the exists check after the download can only see a file
        // this call wrote.
        if (file.exists() && file.isFile()) {
            file.delete();
        }
        HttpDownloader downloader = new HttpDownloader();
        // Exceptions from the download, the parse or node handling are caught below and turn into
        // a false result.
        try {
            downloader.downloadBuffered(url, file, null, false);
            if (file.exists()) {
                Logger.i(TAG, "handle menu file:" + file.getAbsolutePath());
                if (xmlParser == null) {
                    xmlParser = new XmlResponseHandler();
                }
                // A parse that does not report success falls through to the final false, leaving
                // apiMap untouched.
                XmlDocument result = xmlParser.parseFile(file);
                if (result.isSuccess()) {
                    // livePath is optional. When present it becomes the live stream URL only if it
                    // contains the device's IP string; otherwise the stream URL is left unchanged.
                    String livePath = NvtUtils.getElementText(result, "livePath");
                    if (!StringUtils.isEmpty(livePath)) {
                        if (livePath.contains(device.ipAddrStr)) {
                            device.streamLiveUrl = livePath;
                            Logger.i(TAG, "use rtsp path:" + device.streamLiveUrl);
                        } else {
                            Logger.i(TAG, "rtsp path is error:" + device.streamLiveUrl);
                        }
                    }
                    // drop every configurable item; the menu file defines them anew
                    Iterator iterator = apiMap.entrySet().iterator();
                    // Entries whose tag is empty, such as the DVRSetConfig commands, survive this
                    // filter.
                    while (iterator.hasNext()) {
                        if (!StringUtils.isEmpty(((ItemSpec) ((Map.Entry) iterator.next()).getValue()).tag)) {
                            iterator.remove();
                        }
                    }
                    // Only menu elements carrying an id attribute are parsed. Each parsed item is
                    // registered at once, so a later menu mapping to the same API replaces an
                    // earlier one.
                    NodeList menuNodes = result.document.getElementsByTagName("menu");
                    if (menuNodes != null && menuNodes.getLength() > 0) {
                        for (int i = 0; i < menuNodes.getLength(); i++) {
                            if (menuNodes.item(i).getAttributes().getNamedItem("id") != null) {
                                registerMenuItem(parseMenuNode(menuNodes.item(i)));
                            }
                        }
                    }
                    // True means the file parsed, even if it held no menu elements; init then
                    // judges the result by the size of apiMap.
                    return true;
                }
            }
        } catch (Exception e) {
            // Any failure ends the load here with false, including a menu element without a title
            // attribute, whose missing attribute makes parseMenuNode throw. Items registered
            // before the failure stay in apiMap.
            Logger.e(TAG, e);
        }
        return false;
    }

    /**
     * Turns one menu element into an ItemSpec whose command, tag and unit come from the id
     * attribute: id VideoRes gives set&property=VideoRes&value=, tag Camera.Menu.VideoRes and unit
     * VideoRes. Five titles are written straight into apiMap as special commands, and any other
     * title takes its options from child elements. The id attribute must exist, which loadMenuXml
     * checks, while the title attribute is read without a check.
     */
    public ItemSpec parseMenuNode(Node node) {
        String id = node.getAttributes().getNamedItem("id").getNodeValue();
        ItemSpec item = new ItemSpec(String.format(setCmdFormat, id));
        item.tag = "Camera.Menu." + id;
        item.unit = id;
        Logger.i(TAG, "the id is:" + id);
        String title = node.getAttributes().getNamedItem("title").getNodeValue();
        // Title matching ignores case. For the special titles the returned item keeps only
        // command, tag and unit, with no label or options, so registerMenuItem stores it only if
        // the unit matches one of its cases.
        if (title.equalsIgnoreCase("wifi ssid")) {
            apiMap.put(AbsApi.Manage_Wifi_Name.name(), new ItemSpec(String.format(setCmdFormat, id), "Camera.Menu." + id));
        } else if (title.equalsIgnoreCase("wifi passwd")) {
            apiMap.put(AbsApi.Manage_Wifi_Password.name(), new ItemSpec(String.format(setCmdFormat, id), "Camera.Menu." + id));
        } else if (title.equalsIgnoreCase("tfcard info")) {
            // The SD card query uses the bare id as both property and tag, without the Camera.Menu
            // prefix.
            apiMap.put(AbsApi.DEV_SDCARD_STATUS_QUERY.name(), new ItemSpec("get&property=" + id, id));
        } else if (title.equalsIgnoreCase("factoryreset")) {
            // The id fills both placeholders, so id Reset gives set&property=Reset&value=Reset.
            apiMap.put(AbsApi.Manage_Reset_Config.name(),
                    new ItemSpec(String.format("set&property=%s&value=%s", id, id)));
        } else if (title.equalsIgnoreCase("version")) {
            // Only recorded here; initBaseApis builds the version queries from it later.
            versionProperty = id;
        } else {
            NodeList childNodes = node.getChildNodes();
            if (childNodes != null && childNodes.getLength() > 0) {
                List<String> values = new ArrayList<>();
                List<String> labels = new ArrayList<>();
                for (int i = 0; i < childNodes.getLength(); i++) {
                    Node child = childNodes.item(i);
                    // Only element children count, which skips text and whitespace nodes between
                    // them.
                    if (child instanceof Element) {
                        Node idAttr = child.getAttributes().getNamedItem("id");
                        // Each child with an id adds a pair: the id is the value sent and the
                        // element text is the label shown. Children without an id add nothing to
                        // the options.
                        if (idAttr != null) {
                            String value = idAttr.getNodeValue();
                            String label = child.getTextContent();
                            values.add(value);
                            labels.add(label);
                        }
                        // A description element supplies the item's description text.
                        if (child.getNodeName().equalsIgnoreCase("description")) {
                            item.description = child.getTextContent();
                        }
                    }
                }
                // The menu's title becomes the item label, which registerMenuItem needs before it
                // files an unmatched item in the settings table.
                Node titleAttr = node.getAttributes().getNamedItem("title");
                if (titleAttr != null) {
                    item.label = titleAttr.getNodeValue();
                }
                if (values.size() > 0) {
                    // switches are kept in OFF, ON order
                    if (values.size() == 2 && values.get(0).equalsIgnoreCase("ON")
                            && values.get(1).equalsIgnoreCase("OFF")) {
                        Collections.reverse(values);
                        Collections.reverse(labels);
                    }
                    // With no id-bearing children, options and optionLabels are not assigned here.
                    item.options = values.toArray(new String[0]);
                    item.optionLabels = labels.toArray(new String[0]);
                }
            }
        }
        return item;
    }

    /**
     * Registers a parsed menu item under its app API; unknown items go to the setting table.
     */
    public void registerMenuItem(ItemSpec item) {
        Locale locale = Locale.ENGLISH;
        String key = item.unit.toLowerCase(locale);
        // Each case files the item under one app API and returns. Aliases used by different
        // firmware, such as speeduint and speedunit, share one API. Only unmatched keys and a
        // rejected mirrorflip reach the settings-table code after the switch.
        switch (key) {
            case "timezone":
                {
                    this.apiMap.put(AbsApi.Config_Time_Zone.name(), item);
                    return;
                }
            case "timelapsepoweroff":
            case "timelapsetime":
                {
                    this.apiMap.put(AbsApi.Config_Parking_DurationLimit.name(), item);
                    return;
                }
            case "upsidedown":
                {
                    this.apiMap.put(AbsApi.Config_Video_Vertical_FLIP.name(), item);
                    return;
                }
            case "datelogostamp":
            case "recstamp":
                {
                    // Two options that include ON make the watermark a switch, so the list entry
                    // is removed. Anything else makes it a list and removes the switch entry,
                    // leaving one watermark API either way.
                    String[] values = item.options;
                    if (values != null && values.length == 2 && (values[0].equalsIgnoreCase("ON") || item.options[1].equalsIgnoreCase("ON"))) {
                        this.apiMap.put(AbsApi.Config_Video_Watermark.name(), item);
                        this.apiMap.remove(AbsApi.Config_Video_Watermark_Items.name());
                    } else {
                        this.apiMap.put(AbsApi.Config_Video_Watermark_Items.name(), item);
                        this.apiMap.remove(AbsApi.Config_Video_Watermark.name());
                    }
                    return;
                }
            case "parkingguard":
                {
                    this.apiMap.put(AbsApi.Config_Parking_Guard.name(), item);
                    return;
                }
            case "adasalert":
                {
                    this.apiMap.put(AbsApi.Config_ALARM_ADAS_ITEMS.name(), item);
                    return;
                }
            case "speeduint":
            case "speedunit":
                {
                    this.apiMap.put(AbsApi.Config_UNIT_SPEED.name(), item);
                    return;
                }
            case "emerrec":
                {
                    this.apiMap.put(AbsApi.Config_Video_Emr_Rec_Lock.name(), item);
                    return;
                }
            case "soundindicator":
            case "powerontone":
                {
                    this.apiMap.put(AbsApi.Config_Voice_StartUp.name(), item);
                    return;
                }
            case "loopingvideo":
            case "videocliptime":
                {
                    this.apiMap.put(AbsApi.Config_Video_FileDuration.name(), item);
                    return;
                }
            case "soundrecord":
                {
                    this.apiMap.put(AbsApi.Config_Voice_Microphone.name(), item);
                    // The microphone switch also gets a query command built from its full tag,
                    // copying tag and unit so the query reads the same property.
                    String queryCmd = String.format(this.getCmdFormat, item.tag);
                    ItemSpec query = new ItemSpec(queryCmd);
                    query.tag = item.tag;
                    query.unit = item.unit;
                    this.apiMap.put(AbsApi.Config_QUERY_Voice_Microphone.name(), query);
                    return;
                }
            case "statuslights":
                {
                    this.apiMap.put(AbsApi.Config_Status_Led_Switch.name(), item);
                    return;
                }
            case "formatcardontime":
                {
                    this.apiMap.put(AbsApi.Config_Format_Alert.name(), item);
                    return;
                }
            case "batprotect":
                {
                    this.apiMap.put(AbsApi.Config_Volgate_level_items.name(), item);
                    return;
                }
            case "irmode":
                {
                    this.apiMap.put(AbsApi.Config_IR_Model.name(), item);
                    return;
                }
            case "imageres":
                {
                    this.apiMap.put(AbsApi.Config_Snapshot_ImageSize.name(), item);
                    return;
                }
            case "motiondetect":
                {
                    this.apiMap.put(AbsApi.Config_Video_MotionCheck.name(), item);
                    return;
                }
            case "volume":
            case "voiceswitch":
                {
                    this.apiMap.put(AbsApi.Config_Voice_SpeakerLevel.name(), item);
                    return;
                }
            case "flicker":
                {
                    this.apiMap.put(AbsApi.Config_ANTI_FLICKER.name(), item);
                    return;
                }
            case "parkingmonitor":
            case "powerongsensor":
                {
                    this.apiMap.put(AbsApi.Config_Parking_Sensor.name(), item);
                    return;
                }
            case "voicecontrol":
            case "speechrecognition":
                {
                    this.apiMap.put(AbsApi.Config_Voice_Ctrl_Switch.name(), item);
                    return;
                }
            case "encodetype":
                {
                    this.apiMap.put(AbsApi.Config_Video_ENC.name(), item);
                    return;
                }
            case "lcdbrightness":
                {
                    this.apiMap.put(AbsApi.Config_Device_ScreenLight.name(), item);
                    return;
                }
            case "lcdpower":
            case "screensaver":
            case "powersaving":
                {
                    this.apiMap.put(AbsApi.Config_Device_ScreenSaverDuration.name(), item);
                    return;
                }
            case "ev":
                {
                    this.apiMap.put(AbsApi.Config_Video_Exposure.name(), item);
                    return;
                }
            case "hdr":
                {
                    this.apiMap.put(AbsApi.Config_Video_WideDynamic.name(), item);
                    return;
                }
            case "mtd":
                {
                    this.apiMap.put(AbsApi.Config_Motion_Detect.name(), item);
                    return;
                }
            case "edog":
                {
                    this.apiMap.put(AbsApi.Config_EDOG_SWITCH.name(), item);
                    return;
                }
            case "tone":
                {
                    this.apiMap.put(AbsApi.Config_Voice_Tone.name(), item);
                    return;
                }
            case "timelapse":
                {
                    this.apiMap.put(AbsApi.Config_Parking_RecFrame.name(), item);
                    return;
                }
            case "gsensor":
                {
                    this.apiMap.put(AbsApi.Config_Snapshot_SensorLevel.name(), item);
                    return;
                }
            case "poweroffdelay":
                {
                    this.apiMap.put(AbsApi.Config_PowerOff_Delay.name(), item);
                    return;
                }
            case "speedstamp":
                {
                    this.apiMap.put(AbsApi.Config_Video_OSD_Speed.name(), item);
                    return;
                }
            case "tvsystem":
                {
                    this.apiMap.put(AbsApi.Config_Video_DisplayMode.name(), item);
                    return;
                }
            case "videocly":
                {
                    this.apiMap.put(AbsApi.Config_Cycle_Rec_Switch.name(), item);
                    return;
                }
            case "videores":
                {
                    this.apiMap.put(AbsApi.Config_Video_RecordResolution.name(), item);
                    return;
                }
            case "driveralert":
                {
                    this.apiMap.put(AbsApi.Config_Driving_Fatigue.name(), item);
                    return;
                }
            case "timeformat":
                {
                    this.apiMap.put(AbsApi.Basic_Device_SetTimeFormat.name(), item);
                    return;
                }
            case "leanlock":
                {
                    this.apiMap.put(AbsApi.Config_Tilt_Snapshoot.name(), item);
                    return;
                }
            case "monitormode":
                {
                    this.apiMap.put(AbsApi.Config_Parking_Mode.name(), item);
                    return;
                }
            case "mirrorflip":
                {
                    // In one app mode the mirror setting is accepted only with exactly two
                    // options. Otherwise break skips the put, and the item falls through to the
                    // settings-table handling below.
                    if (OemUtils.isAppMode(AppMode.km99)) {
                        String[] values = item.options;
                        if (values == null || values.length != 2) {
                            break;
                        }
                    }
                    this.apiMap.put(AbsApi.Config_Rear_Mirror.name(), item);
                    return;
                }
            default:
                break;
        }
        // Unmatched items become extra settings only when they have a label, a tag and a settings
        // table to receive them; any others are dropped. Extras are keyed by the tag's hash code,
        // so a second item with the same tag replaces the first.
        if (StringUtils.isNotEmpty(item.label) && DalterexSDK.settingTable != null && !TextUtils.isEmpty(item.tag)) {
            Map extraItems = DalterexSDK.settingTable.extraItems;
            String[] values = item.options;
            // A two-option item counts as a switch when one option is ON and one is OFF, in either
            // order and ignoring case. It is stored with 1 as its third argument and the same 9002
            // code used for the other extras here.
            if (values != null && values.length == 2 && (values[0].equalsIgnoreCase("ON") || item.options[1].equalsIgnoreCase("ON"))
                    && (item.options[0].equalsIgnoreCase("OFF") || item.options[1].equalsIgnoreCase("OFF"))) {
                extraItems.put(item.tag.hashCode(),
                        new SettingItem(item.tag, 9002, 1, item.label, item.description, item.options, item.optionLabels));
                Logger.i(TAG, "settingTable add switch:" + item.tag);
                return;
            }
            // Any other item with two or more options is stored with 0 as its third argument. For
            // example, [ON, AUTO] lands here because it lacks OFF.
            if (item.options != null && item.options.length >= 2) {
                extraItems.put(item.tag.hashCode(),
                        new SettingItem(item.tag, 9002, 0, item.label, item.description, item.options, item.optionLabels));
                Logger.i(TAG, "settingTable add item:" + item.tag);
                return;
            }
            // Items with fewer than two options are kept only for two units, under fixed keys 466
            // and 465 rather than a tag hash, with 5 as the third argument and no options; any
            // other such item is dropped.
            String inputKey = item.unit.toLowerCase(locale);
            if (inputKey.equals("personalosd")) {
                Logger.i(TAG, "settingTable add personalosd input item:" + item.tag);
                extraItems.put(466, new SettingItem(item.tag, 9002, 5, item.label, item.description, null, null));
            } else if (inputKey.equals("carplate")) {
                Logger.i(TAG, "settingTable add carplate input item:" + item.tag);
                extraItems.put(465, new SettingItem(item.tag, 9002, 5, item.label, item.description, null, null));
            }
        }
    }
}
