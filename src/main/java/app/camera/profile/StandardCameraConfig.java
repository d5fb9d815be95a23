/*
 * Builds a fixed command table for one dash-camera profile whose entries vary only for the Q2
 * model. initDefaultApis layers its entries over the superclass defaults, then calls initBaseApis
 * and removeUnsupportedApis itself, so the removals are applied last and win over every entry
 * added before them. Thumbnails always use a /thumb prefix on the file's remote URL, whatever the
 * device.
 */
package app.camera.profile;

import app.camera.sender.RemoteFileUtils;
import app.menu.ItemSpec;
import app.menu.CameraMenuConfig;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.camera.model.Device;

/** Default BaseCameraProfile implementation overriding only some defaults and a few menu items */

public class StandardCameraConfig extends CameraMenuConfig {

    /** Remove settings that are not supported */
    @Override
    public void removeUnsupportedApis() {
        // Does not call the superclass version, so exactly these seven entries are removed;
        // because initDefaultApis calls this method at its end, they are gone even if an earlier
        // step stored them.
        RemoteFileUtils.removeApiEntry(apiMap, AbsApi.Config_Video_DisplayMode);
        RemoteFileUtils.removeApiEntry(apiMap, AbsApi.Config_Device_ScreenSaverDuration);
        RemoteFileUtils.removeApiEntry(apiMap, AbsApi.Config_Voice_StartUp);
        RemoteFileUtils.removeApiEntry(apiMap, AbsApi.Config_Video_ALL_MIRROR);
        RemoteFileUtils.removeApiEntry(apiMap, AbsApi.Config_Video_WideDynamic);
        RemoteFileUtils.removeApiEntry(apiMap, AbsApi.Config_PowerOff_Delay);
        RemoteFileUtils.removeApiEntry(apiMap, AbsApi.Config_Motion_Detect);
    }

    /** Set additional menu items */
    @Override
    public void initDefaultApis() {
        // Add or replace default entries
        super.initDefaultApis();

        apiMap.put(AbsApi.Basic_Msg_MailBox.name(), new ItemSpec("set&property=StreamStatus&value=ON"));
        
        apiMap.put(AbsApi.Basic_Msg_MailBox_2.name(), new ItemSpec("get&property=Camera.Preview.MJPEG.status.*"));


        // Four raw resolution values pair by index with their labels, so 1296P30 is shown as 1296P
        // 30fps.
        apiMap.put(AbsApi.Config_Video_RecordResolution.name(), new ItemSpec("set&property=Videores&value=",
                                                                  "Camera.Menu.VideoRes",
                                                                  new String[]{"1440P30","1296P30", "1080P30", "720P30"},
                                                                  new String[]{"1440P 30fps", "1296P 30fps", "1080P 30fps", "720P 30fps"}
                                                                  ));
      
        apiMap.put(AbsApi.Basic_Device_GetBaseinfo.name(), new ItemSpec("get&property=Net.WIFI_AP.SSID"));
        apiMap.put(AbsApi.DEV_GET_VERSION.name(), new ItemSpec("get&property=Camera.menu.FWVersion"));
 
        apiMap.put(AbsApi.Media_Video_GetRecordStatus.name(), new ItemSpec("get&property=Camera.Preview.MJPEG.status.*", null,
                                                                      new String []{"Recording", "Standby"}));

        // The labels here show the raw OFF value as Close.
        apiMap.put(AbsApi.Config_Video_Watermark_Items.name(), new ItemSpec("set&property=RecStamp&value=",
                                                                  "Camera.Menu.RecStamp",
                                                                  new String[]{"DATE","DATELOGO","OFF"},
                                                                  new String[]{"time","time and logo","Close"}));
        apiMap.put(AbsApi.Config_Parking_Guard.name(), new ItemSpec("set&property=ParkingGuard&value=",
                                                               "Camera.Menu.ParkingGuard"));

        apiMap.put(AbsApi.Config_Parking_Sensor.name(), new ItemSpec("set&property=ParkingMonitor&value=",
                                                                 "Camera.Menu.ParkingMonitor",
                                                                 new String[]{"OFF","LEVEL0","LEVEL1","LEVEL2"},
                                                                  new String[]{"Off","Low","Middle","High"}
                                                                 ));

        apiMap.put(AbsApi.Config_Parking_DurationLimit.name(), new ItemSpec("set&property=TimelapsePowerOff&value=",
                                                                   "Camera.Menu.TimelapsePowerOff",
                                                                   new String []{"OFF", "12H","24H"}));

        // Frame-rate time-lapse entry whose four options are raw values, with no separate label
        // array.
        apiMap.put(AbsApi.Config_Parking_RecFrame.name(), new ItemSpec("set&property=Timelapse&value=",
                                                                   "Camera.Menu.Timelapse",
                                                                   new String[]{"OFF","1fps/s", "2fps/s", "5fps/s"}));

        // Compared ignoring case, so a model of q2 also gets the SD card info query; the call is
        // made on device.model, so the model must be non-null here.
        if(device.model.equalsIgnoreCase("Q2")) {
            apiMap.put(AbsApi.DEV_SDCARD_STATUS_QUERY.name(), new ItemSpec("get&property=Camera.Menu.CardInfo.*",
                                                                   "Camera.Menu.CardInfo.*"));

        }

        // initBaseApis runs after all entries above and the pruning runs last, so neither the base
        // entries nor the model entries can bring back a removed setting.
        initBaseApis();
        removeUnsupportedApis();
    }

    /** Get URL of thumbnail given the image metadata and the device.
     * @param remoteFile image file metadata
     * @param device device
     * @return URL of thumbnail
     */
    @Override
    public String getThumbnailUrl(RemoteFile remoteFile, Device device) {

        // For example, /DCIM/a.jpg becomes /thumb/DCIM/a.jpg; the device argument is not
        // consulted.
        return "/thumb" + remoteFile.remoteUrl;
    }

    @Override
    public void init(Device device) {
        super.init(device);
    }
}
