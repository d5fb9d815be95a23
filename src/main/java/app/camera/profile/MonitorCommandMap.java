/*
 * Adds time-zone, time-format and driver-alert settings to the inherited default command set. It
 * also adds a parking monitor mode for x9 models and four separate photo directory listings for
 * OULI A700 devices. Both checks read the inherited device field, so it must be set before
 * initDefaultApis runs.
 */
package app.camera.profile;

import app.config.OemUtils;
import app.menu.ItemSpec;
import app.menu.CameraMenuConfig;
import com.dalterex.app.core.custom.api.AbsApi;

public class MonitorCommandMap extends CameraMenuConfig {

    @Override
    public void initDefaultApis() {
        // This entry is put before super.initDefaultApis runs, so any Config_Parking_Mode entry
        // written by super replaces it.
        if (OemUtils.isModelIn(device, "x9")) {
            apiMap.put(AbsApi.Config_Parking_Mode.name(), new ItemSpec("set&property=MonitorMode&value=",
                    "Camera.Menu.MonitorMode",
                    new String[]{"OFF", "TIMELAPSE", "NORMREC"},
                    new String[]{"OFF", "Timelapse recording", "Normal recording"}));
        }
        super.initDefaultApis();
        // 25 device codes run from GMTD12 to GMTA12 and match the labels GMT -12 to GMT +12 in
        // order. For example, index 12 pairs GMT00 with "GMT 0".
        apiMap.put(AbsApi.Config_Time_Zone.name(), new ItemSpec("set&property=TimeZone&value=",
                "Camera.Menu.TimeZone", new String[]{"GMTD12", "GMTD11", "GMTD10", "GMTD9", "GMTD8", "GMTD7", "GMTD6", "GMTD5", "GMTD4", "GMTD3", "GMTD2", "GMTD1", "GMT00", "GMTA01", "GMTA02", "GMTA03", "GMTA04", "GMTA05", "GMTA06", "GMTA07", "GMTA08", "GMTA09", "GMTA10", "GMTA11", "GMTA12"},
                new String[]{"GMT -12", "GMT -11", "GMT -10", "GMT -9", "GMT -8", "GMT -7", "GMT -6", "GMT -5", "GMT -4", "GMT -3", "GMT -2", "GMT -1", "GMT 0", "GMT +1", "GMT +2", "GMT +3", "GMT +4", "GMT +5", "GMT +6", "GMT +7", "GMT +8", "GMT +9", "GMT +10", "GMT +11", "GMT +12"}));

        apiMap.put(AbsApi.Basic_Device_SetTimeFormat.name(), new ItemSpec("set&property=TimeFormat&value=",
                "Camera.Menu.TimeFormat", new String[]{"MDY", "DMY", "YMD"}, new String[]{"MM/DD/YYYY", "DD/MM/YYYY", "YYYY/MM/DD"}));
        apiMap.put(AbsApi.Config_Driving_Fatigue.name(), new ItemSpec("set&property=DriverAlert&value=",
                "Camera.Menu.DriverAlert", new String[]{"OFF", "1H", "2H"}));
        // Both the sp OULI and the model A700 must match.
        if (OemUtils.isSpIn(device, "OULI")
                && OemUtils.isModelIn(device, "A700")) {
            // Each camera's picture list has its own command word (dir, reardir, middir,
            // outsidedir), while the property and format stay the same.
            apiMap.put(AbsApi.Album_Photo_FileList.name(), new ItemSpec("dir&property=Picture&format=all"));
            apiMap.put(AbsApi.Album_Photo_Rear_FileList.name(), new ItemSpec("reardir&property=Picture&format=all"));
            apiMap.put(AbsApi.Album_Photo_Mid_FileList.name(), new ItemSpec("middir&property=Picture&format=all"));
            apiMap.put(AbsApi.Album_Photo_Outside_FileList.name(), new ItemSpec("outsidedir&property=Picture&format=all"));
        }
    }
}
