/*
 * Builds the command table for F666-family dash cameras: removeUnsupportedApis prunes entries,
 * initDefaultApis fills apiMap with ItemSpec commands keyed by AbsApi names, and init reconciles
 * the parking-mode and time-lapse entries after the superclass setup. Entries are added in layers:
 * common ones first, then one of two branches picked by OemUtils.isSpIn on the device, then
 * per-model entries picked by the lowercased model name, some further gated by a firmware version
 * check. All three methods read the shared device field and change the shared apiMap, and a later
 * put under the same key replaces an earlier one, so layer order decides which spec wins.
 */
package app.camera.profile;

import app.util3.StringUtils;
import app.camera.sender.RemoteFileUtils;
import app.config.OemUtils;
import app.menu.ItemSpec;
import app.menu.CameraMenuConfig;
import app.util3.MiscUtils;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.camera.model.Device;

import java.util.Locale;

/**
 * Extends BaseCameraProfile with default settings and menu items
 * specific to F666 and related models.
 */
public class F666CameraConfig extends CameraMenuConfig {
    /**
     * Firmware threshold for initDefaultApis: F666 and P200PRO units whose version compares below
     * this string get the MonitorMode parking entry instead of the Timelapse one.
     */
    public static final String F666_NEW_VER = "F666_V1.00.18";
    
    /**
     * Does not call the superclass version, so only the six fixed removals below plus one
     * vendor-dependent removal apply; the vendor check reads the shared device field.
     */
    @Override
        public void removeUnsupportedApis() {

        RemoteFileUtils.removeApiEntry(apiMap, AbsApi.Config_Video_DisplayMode);
        RemoteFileUtils.removeApiEntry(apiMap, AbsApi.Config_Video_WideDynamic);
        RemoteFileUtils.removeApiEntry(apiMap, AbsApi.Config_Video_ALL_MIRROR);
        RemoteFileUtils.removeApiEntry(apiMap, AbsApi.Config_Motion_Detect);
        RemoteFileUtils.removeApiEntry(apiMap, AbsApi.Config_Snapshot_ImageSize);
        RemoteFileUtils.removeApiEntry(apiMap, AbsApi.Config_PowerOff_Delay);

        // Matching devices keep the unit-speed setting but lose vertical flip, and every other
        // device keeps vertical flip and loses unit speed, so exactly one of the two is removed.
        if(OemUtils.isSpIn(device, "WEIYIKE")) {
            RemoteFileUtils.removeApiEntry(apiMap, AbsApi.Config_Video_Vertical_FLIP);
        }else {
            RemoteFileUtils.removeApiEntry(apiMap, AbsApi.Config_UNIT_SPEED);
        }
    }
   
    @Override
        public void initDefaultApis() {

        // Superclass defaults go in first so that each put below overrides any default stored
        // under the same AbsApi name.
        super.initDefaultApis();

        apiMap.put(AbsApi.Config_ANTI_FLICKER.name(), new ItemSpec("set&property=Flicker&value=",
                                                                 "Camera.Menu.Flicker",
                                                                 new String[]{"50HZ","60HZ"}));
        apiMap.put(AbsApi.Config_Voice_SpeakerLevel.name(), new ItemSpec("set&property=Volume&value=",
                                                                 "Camera.Menu.Volume",
                                                                 new String[]{"0","1","2","3","4","5","6","7","8","9","10"}));

        // The fourth array pairs with the third by index: raw 11 goes with OFF and raw 01 with ON.
        apiMap.put(AbsApi.Config_Rear_Mirror.name(), new ItemSpec("set&property=Camera.Menu.MirrorFlip&value=",
                                                                 "Camera.Menu.MirrorFlip",
                                                                 new String[]{"11","01"},
                                                                 new String[]{"OFF","ON"}));
        apiMap.put(AbsApi.Config_HeadLight_Alert.name(), new ItemSpec("set&property=HeadlightAlert&value=",
                                                                "Camera.Menu.HeadlightAlert",
                                                                new String[]{"OFF", "ON"}));
        
        apiMap.put(AbsApi.Config_Driving_Fatigue.name(), new ItemSpec("set&property=DriverAlert&value=",
                                                                "Camera.Menu.DriverAlert",
                                                                new String[]{"OFF", "1H", "2H"}));
        
        apiMap.put(AbsApi.Config_Format_Alert.name(), new ItemSpec("set&property=FormatCardOnTime&value=",
                                                                "Camera.Menu.FormatCardOnTime",
                                                                new String[]{"OFF", "ON"}));
        
        // Four raw levels pair with four labels by index, so LEVEL0 is shown as Low and LEVEL2 as
        // High.
        apiMap.put(AbsApi.Config_Parking_Sensor.name(), new ItemSpec("set&property=ParkingMonitor&value=",
                                                                 "Camera.Menu.ParkingMonitor",
                                                                 new String[]{"OFF","LEVEL0","LEVEL1","LEVEL2"},
                                                                 new String[]{"OFF","Low","Middle","High"}
                                                                 ));
        // The Camera.Menu.Timelapse tag on this entry is what init matches to drop the separate
        // RecFrame entry; the version check below may replace it with a MonitorMode-tagged entry,
        // which init does not match.
        apiMap.put(AbsApi.Config_Parking_Mode.name(), new ItemSpec("set&property=Timelapse&value=",
                                                                   "Camera.Menu.Timelapse",
                                                                   new String[]{"OFF","30fps/s","1fps/s"},
                                                                   new String[]{"OFF","NORMREC","LAPSEREC"}
                                                                   ));
        apiMap.put(AbsApi.Config_Parking_DurationLimit.name(), new ItemSpec("set&property=TimelapsePowerOff&value=",
                                                                   "Camera.Menu.TimelapsePowerOff",
                                                                   new String[]{"1H","6H", "24H", "48H"}
                                                                   ));
        // Only command and tag are given here, with no option arrays.
        apiMap.put(AbsApi.Config_Voice_StartUp.name(), new ItemSpec("set&property=PowerOnTone&value=",
                                                                   "Camera.Menu.PowerOnTone"
                                                                   ));
        // Vendor branch: album listings for four camera positions, each through its own listing
        // prefix (dir, reardir, trddir, fthdir) and four categories, plus vendor-specific
        // screen-saver, loop length and G-sensor options.
        if(OemUtils.isSpIn(device, "WEIYIKE")) {
            
            apiMap.put(AbsApi.Album_Event_FileList.name(), new ItemSpec("dir&property=Event&format=all"));
            apiMap.put(AbsApi.Album_Photo_FileList.name(), new ItemSpec("dir&property=Photo&format=all"));
            apiMap.put(AbsApi.Album_Video_FileList.name(), new ItemSpec("dir&property=Normal&format=all"));
            apiMap.put(AbsApi.Album_Park_FileList.name(), new ItemSpec("dir&property=Parking&format=all"));
            
            apiMap.put(AbsApi.Album_Event_Rear_FileList.name(), new ItemSpec("reardir&property=Event&format=all"));
            apiMap.put(AbsApi.Album_Photo_Rear_FileList.name(), new ItemSpec("reardir&property=Photo&format=all"));
            apiMap.put(AbsApi.Album_Video_Rear_FileList.name(), new ItemSpec("reardir&property=Normal&format=all"));
            apiMap.put(AbsApi.Album_Park_Rear_FileList.name(), new ItemSpec("reardir&property=Parking&format=all"));
            
            apiMap.put(AbsApi.Album_Event_Mid_FileList.name(), new ItemSpec("trddir&property=Event&format=all"));
            apiMap.put(AbsApi.Album_Photo_Mid_FileList.name(), new ItemSpec("trddir&property=Photo&format=all"));
            apiMap.put(AbsApi.Album_Video_Mid_FileList.name(), new ItemSpec("trddir&property=Normal&format=all"));
            apiMap.put(AbsApi.Album_Park_Mid_FileList.name(), new ItemSpec("trddir&property=Parking&format=all"));

            apiMap.put(AbsApi.Album_Event_Outside_FileList.name(), new ItemSpec("fthdir&property=Event&format=all"));
            apiMap.put(AbsApi.Album_Photo_Outside_FileList.name(), new ItemSpec("fthdir&property=Photo&format=all"));
            apiMap.put(AbsApi.Album_Video_Outside_FileList.name(), new ItemSpec("fthdir&property=Normal&format=all"));
            apiMap.put(AbsApi.Album_Park_Outside_FileList.name(), new ItemSpec("fthdir&property=Parking&format=all"));

            // Screen-saver duration here uses the PowerSaving property rather than LCDPower; for
            // F666 and P200PRO the model switch later replaces it with an LCDPower entry.
            apiMap.put(AbsApi.Config_Device_ScreenSaverDuration.name(), new ItemSpec("set&property=PowerSaving&value=",
                                                               "Camera.Menu.PowerSaving",
                                                               new String[]{"OFF","1MIN", "3MIN"}
                                                               ));

            apiMap.put(AbsApi.Config_Video_FileDuration.name(), new ItemSpec("set&property=LoopingVideo&value=",
                                                                "Camera.Menu.LoopingVideo",
                                                                new String[]{"1MIN","2MIN", "3MIN"}
                                                                ));

            // Options ascend from OFF: LEVEL0 is labelled Low and LEVEL4 High, the reverse of the
            // labels the other branch gives the same raw values.
            apiMap.put(AbsApi.Config_Snapshot_SensorLevel.name(), new ItemSpec("set&property=GSensor&value=",
                                                                   "Camera.Menu.GSensor",
                                                                   new String[]{"OFF","LEVEL0", "LEVEL2", "LEVEL4"},
                                                                   new String[]{"OFF","Low","Middle","High"}
                                                                   ));
        }
        else {
            // Other devices list only the front and rear positions and only the Event, Normal and
            // Photo categories, with no Parking listing.
            apiMap.put(AbsApi.Album_Event_FileList.name(), new ItemSpec("dir&property=Event&format=all"));
            apiMap.put(AbsApi.Album_Event_Rear_FileList.name(), new ItemSpec("reardir&property=Event&format=all"));

            apiMap.put(AbsApi.Album_Video_FileList.name(), new ItemSpec("dir&property=Normal&format=all"));
            apiMap.put(AbsApi.Album_Video_Rear_FileList.name(), new ItemSpec("reardir&property=Normal&format=all"));

            apiMap.put(AbsApi.Album_Photo_FileList.name(), new ItemSpec("dir&property=Photo&format=all"));
            apiMap.put(AbsApi.Album_Photo_Rear_FileList.name(), new ItemSpec("reardir&property=Photo&format=all"));

            apiMap.put(AbsApi.Config_Device_ScreenSaverDuration.name(), new ItemSpec("set&property=LCDPower&value=",
                                                                "Camera.Menu.LCDPower",
                                                                new String[]{"OFF","30SEC","1MIN", "2MIN"}));
        
            apiMap.put(AbsApi.Config_Video_FileDuration.name(), new ItemSpec("set&property=LoopingVideo&value=",
                                                                "Camera.Menu.LoopingVideo",
                                                                new String[]{"1MIN","3MIN", "5MIN"}));

            // Same raw G-sensor values as the vendor branch, but ordered from LEVEL0 down to OFF,
            // with LEVEL0 labelled High and LEVEL4 Low.
            apiMap.put(AbsApi.Config_Snapshot_SensorLevel.name(), new ItemSpec("set&property=GSensor&value=",
                                                                    "Camera.Menu.GSensor",
                                                                    new String[]{"LEVEL0", "LEVEL2", "LEVEL4", "OFF"},
                                                                    new String[]{"High","Middle","Low","OFF"}
                                                                    ));
        }

        // Runs after the common and branch entries and before the model switch, so the model
        // entries below override anything it stores under the same key.
        initBaseApis();

        // RecFrame is dropped for every device before the model switch, and no case in the switch
        // adds it back.
        RemoteFileUtils.removeApiEntry(apiMap, AbsApi.Config_Parking_RecFrame);
        // A blank model skips all per-model entries. Lowercasing with Locale.ENGLISH keeps the
        // match independent of the default locale, so F666 in any letter case reaches the same
        // case label.
        if(!StringUtils.isBlank(device.model)) {
            switch(device.model.toLowerCase(Locale.ENGLISH)) {
                // F666 sets its dual-stream resolution and then continues into the P200PRO case,
                // so both models share every entry that follows up to the break.
                case "f666":
                    b_put_resolution:
                    apiMap.put(AbsApi.Config_Video_RecordResolution.name(), new ItemSpec("set&property=Videores&value=",
                                                                        "Camera.Menu.VideoRes",
                                                                        new String[]{"1296P","1080P"},
                                                                        new String[]{"1296P+720P","1080P+720P"}
                                                                        ));
                    // falls through: F666 also gets the P200PRO entries

                case "p200pro":
                    // Replaces any screen-saver entry from the branches above, including the
                    // vendor PowerSaving variant.
                    apiMap.put(AbsApi.Config_Device_ScreenSaverDuration.name(), new ItemSpec("set&property=LCDPower&value=",
                                                                        "Camera.Menu.LCDPower",
                                                                        new String[]{"OFF","30SEC","1MIN", "2MIN"}));
                    String version = device.version;
                    if(StringUtils.isNotBlank(version)) {
                        // Only a result of exactly -1 selects the older MonitorMode entry; a blank
                        // version or any other comparison result keeps the Timelapse entry set
                        // earlier.
                        int ver = MiscUtils.compareVersions(version, F666_NEW_VER);
                        if (ver == -1) { // version < F666_NEW_VER
                            apiMap.put(AbsApi.Config_Parking_Mode.name(), new ItemSpec("set&property=MonitorMode&value=",
                                                                        "Camera.Menu.MonitorMode",
                                                                        new String[]{"OFF", "WAKEUP", "TIMELAPSE"},
                                                                        new String[]{"OFF", "WAKEUP", "TIMELAPSE"}));
                        }
                    }
                    // Thirteen raw steps map by index onto -2.0 to +2.0: EV0 is -2.0, EV6 is +0.0
                    // and EV12 is +2.0.
                    apiMap.put(AbsApi.Config_Video_Exposure.name(), new ItemSpec("set&property=Exposure&value=",
                                                                        "Camera.Menu.EV",
                                                                        new String[]{"EV0","EV1", "EV2", "EV3",
                                                                                     "EV4", "EV5", "EV6", "EV7",
                                                                                     "EV8", "EV9", "EV10", "EV11",
                                                                                     "EV12"},
                                                                        new String[]{"-2.0", "-1.6", "-1.3", "-1.0",
                                                                                     "-0.6", "-0.3", "+0.0", "+0.3",
                                                                                     "+0.6", "+1.0", "+1.3", "+1.6",
                                                                                     "+2.0",}
                                                                      ));

                    apiMap.put(AbsApi.Basic_Msg_MailBox_3.name(), new ItemSpec(""));
                    break;
                    

                // P100PRO gets only a single-stream resolution list and does not share the P200PRO
                // entries.
                case "p100pro":
                    apiMap.put(AbsApi.Config_Video_RecordResolution.name(), new ItemSpec("set&property=Videores&value=",
                                                                        "Camera.Menu.VideoRes",
                                                                        new String[]{"1080P30","720P30"},
                                                                        new String[]{"1080P 30fps","720P 30fps"}
                                                                        ));
                    break;
                    
                // Both N291 variants share one LCDPower entry with a 1, 3 or 5 minute range,
                // replacing the branch default.
                case "n291plus":
                case "n291pro":
                    apiMap.put(AbsApi.Config_Device_ScreenSaverDuration.name(), new ItemSpec("set&property=LCDPower&value=",
                                                                        "Camera.Menu.LCDPower",
                                                                        new String[]{"OFF","1MIN", "3MIN", "5MIN"}));
                    break;
                    
                // These two models add an SD card info query whose command reads every
                // Camera.Menu.CardInfo property.
                case "cvr106":
                case "s60":
                    apiMap.put(AbsApi.DEV_SDCARD_STATUS_QUERY.name(), new ItemSpec("get&property=Camera.Menu.CardInfo.*",
                                                                            "Camera.Menu.CardInfo.*"));
                    break;
            }
        }
    }

    /**
     * Delegates unchanged, so the superclass decides the thumbnail location for this family.
     */
    @Override
    public String getThumbnailUrl(RemoteFile remoteFile, Device device) {

        return super.getThumbnailUrl(remoteFile,  device);

    }

    /**
     * Runs the superclass setup first, then reconciles parking mode against RecFrame using
     * whatever apiMap holds after super.init.
     */
    @Override
    public void init(Device device) {
        super.init(device);
        ItemSpec timeLapseSpec = apiMap.get(AbsApi.Config_Parking_Mode.name());
        ItemSpec parkingRecFrame = apiMap.get(AbsApi.Config_Parking_RecFrame.name());        

        // Without a parking mode entry, the timelapse entry is relabelled and used as parking mode
        if((timeLapseSpec == null) && (parkingRecFrame != null)) {
            // Each call gets the same label array, one known pattern of frame-rate labels (30 or
            // 25 fps, in two spellings) and the parking-mode names to put in their place.
            StringUtils.replaceIgnoreCase(parkingRecFrame.optionLabels,
                                           new String[]{"OFF","30fps/s", "1fps/s"},
                                           new String[]{"OFF","NORMREC", "LAPSEREC"});
            StringUtils.replaceIgnoreCase(parkingRecFrame.optionLabels,
                                           new String[]{"OFF","25fps/s", "1fps/s"},
                                           new String[]{"OFF","NORMREC", "LAPSEREC"});
            StringUtils.replaceIgnoreCase(parkingRecFrame.optionLabels,
                                           new String[]{"OFF","30 FPS", "1 FPS"},
                                           new String[]{"OFF","NORMREC", "LAPSEREC"});
            StringUtils.replaceIgnoreCase(parkingRecFrame.optionLabels,
                                           new String[]{"OFF","25 FPS", "1 FPS"},
                                           new String[]{"OFF","NORMREC", "LAPSEREC"});
            // The same ItemSpec object moves under the Parking_Mode key; removing the RecFrame key
            // afterwards leaves it listed once.
            apiMap.put(AbsApi.Config_Parking_Mode.name(), parkingRecFrame);
            RemoteFileUtils.removeApiEntry(apiMap, AbsApi.Config_Parking_RecFrame);
        }

        // When Parking_Mode is still the Timelapse-tagged entry, a RecFrame entry would address
        // the same camera property, so it is removed; a MonitorMode-tagged entry leaves RecFrame
        // in place. The literal is the receiver, so a null tag simply fails the check.
        if((timeLapseSpec != null) && ("Camera.Menu.Timelapse".equalsIgnoreCase(timeLapseSpec.tag))) {
            RemoteFileUtils.removeApiEntry(apiMap, AbsApi.Config_Parking_RecFrame);
        }
    }
}
