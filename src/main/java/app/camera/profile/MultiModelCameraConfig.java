/*
 * Defines the command table for a group of dash-camera models that share one set of defaults and
 * differ per model. initDefaultApis adds shared entries on top of the superclass,
 * removeUnsupportedApis prunes two more after the superclass pruning, and init, after the
 * superclass setup, removes the shared parking-guard entry and then adds or replaces entries by
 * exact model name. getThumbnailUrl picks between the superclass location and a /thumb prefix by
 * the same model names.
 */
package app.camera.profile;

import app.util3.StringUtils;
import app.camera.sender.RemoteFileUtils;
import app.menu.ItemSpec;
import app.menu.CameraMenuConfig;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.camera.model.Device;

/** Provide model-specific definitions
 *
 */
public class MultiModelCameraConfig extends CameraMenuConfig {

    /** Remove settings that are not supported */
    @Override
    public void removeUnsupportedApis() {
        // Superclass removals run first, and these two are removed on top of them.
        super.removeUnsupportedApis();
        RemoteFileUtils.removeApiEntry(apiMap, AbsApi.Config_Voice_StartUp);
        RemoteFileUtils.removeApiEntry(apiMap, AbsApi.Config_Video_ALL_MIRROR);
    }

    /** Add menu entries */
    @Override
    public void initDefaultApis() {

        super.initDefaultApis();
        
        apiMap.put(AbsApi.Basic_Device_GetBaseinfo.name(), new ItemSpec("get&property=Net.WIFI_AP.SSID"));
 
        // Tag is left null; only the command and the Recording and Standby options are set.
        apiMap.put(AbsApi.Media_Video_GetRecordStatus.name(), new ItemSpec("get&property=Camera.Preview.MJPEG.status.*", null,
                                                                      new String []{"Recording", "Standby"}));

        apiMap.put(AbsApi.Config_Video_Watermark_Items.name(), new ItemSpec("set&property=RecStamp&value=",
                                                                  "Camera.Menu.RecStamp",
                                                                  new String[]{"DATE","DATELOGO","OFF"},
                                                                  new String[]{"time","time and logo","off"}));
        apiMap.put(AbsApi.Config_Parking_Guard.name(), new ItemSpec("set&property=ParkingGuard&value=",
                                                               "Camera.Menu.ParkingGuard"));

        // One command string carries two property/value pairs, setting the network device type to
        // AP and then resetting the network.
        apiMap.put(AbsApi.Manage_Reboot_Wifi.name(), new ItemSpec("set&property=Net.Dev.1.Type&value=AP&property=Net&value=reset"));
    }

    /** Return URL of thumbnail given the image metadata and the device.
     * @param remoteFile image file metadata
     * @param device device
     * @return URL of thumbnail
     */
    @Override
    public String getThumbnailUrl(RemoteFile remoteFile, Device device) {

        // The model match here is case-sensitive. A null device, a blank model or any other model
        // ends at the /thumb prefix below.
        if((device != null) && !StringUtils.isBlank(device.model)) {
            switch(device.model) {
            case "M6A":
            case "M6S":
                // M6A and M6S use the default thumbnail location
                return super.getThumbnailUrl(remoteFile, device);
            }
        }
        // For example, a remoteUrl of /DCIM/a.jpg yields /thumb/DCIM/a.jpg; the path is not
        // otherwise changed.
        return  "/thumb" + remoteFile.remoteUrl;
    }

    @Override
    public void init(Device device) {
        // The parking-guard entry from initDefaultApis is removed for every model and put back
        // only in the V6 and A3 cases below.
        super.init(device);
        // Change entries depending on which device we retrieved
        RemoteFileUtils.removeApiEntry(apiMap, AbsApi.Config_Parking_Guard);
     
        // A null model is treated as an empty string here, because the switch calls hashCode on the
        // string.
        switch(device.model == null ? "" : device.model) {
        // V6 enables the streaming commands, a three-step resolution list and parking guard, then
        // stops.
        case "V6":

            apiMap.put(AbsApi.Basic_Msg_MailBox.name(), new ItemSpec("set&property=StreamStatus&value=ON"));
            
            apiMap.put(AbsApi.Basic_Msg_MailBox_2.name(), new ItemSpec("get&property=Camera.Preview.MJPEG.status.*"));


            apiMap.put(AbsApi.Config_Video_RecordResolution.name(), new ItemSpec("set&property=Videores&value=",
                                                                  "Camera.Menu.VideoRes",                                                           
                                                                  new String[]{"1440P30FPS","1080P30FPS","720P30FPS"},
                                                                  new String[]{"1440P","1080P","720P"}
                                                                  ));
  
            apiMap.put(AbsApi.Config_Parking_Guard.name(), new ItemSpec("set&property=ParkingGuard&value=",
                                                                   "Camera.Menu.ParkingGuard"));
            break;

        // A3 sets its own resolution and duration limit, then falls into the M6S case, which
        // writes both keys again; its effective resolution is the M6S list of 1296P and 1080P.
        case "A3":
            apiMap.put(AbsApi.Basic_Msg_MailBox.name(), new ItemSpec("set&property=StreamStatus&value=ON"));
            
            apiMap.put(AbsApi.Basic_Msg_MailBox_2.name(), new ItemSpec("get&property=Camera.Preview.MJPEG.status.*"));


            apiMap.put(AbsApi.Config_Video_RecordResolution.name(), new ItemSpec("set&property=Videores&value=",
                                                                  "Camera.Menu.VideoRes",                                                           
                                                                  new String[]{"1440P30","1080P30","720P30"}
                                                                  ));
  
            // A3 is the only model here given a firmware version query.
            apiMap.put(AbsApi.DEV_GET_VERSION.name(), new ItemSpec("get&property=Camera.menu.FWVersion"));


            apiMap.put(AbsApi.Config_Parking_Guard.name(), new ItemSpec("set&property=ParkingGuard&value=",
                                                                   "Camera.Menu.ParkingGuard"));
            
            apiMap.put(AbsApi.Config_Parking_Sensor.name(), new ItemSpec("set&property=ParkingMonitor&value=",
                                                                 "Camera.Menu.ParkingMonitor",
                                                                 new String[]{"OFF","LEVEL0","LEVEL1","LEVEL2"},
                                                                  new String[]{"Off","Low","Middle","High"}
                                                                 ));
           
            apiMap.put(AbsApi.Config_Parking_DurationLimit.name(), new ItemSpec("set&property=TimelapsePowerOff&value=",
                                                                   "Camera.Menu.TimelapsePowerOff",
                                                                   new String[]{"OFF","12H", "24H"}
                                                                   ));
            // falls through: A3 also gets the M6S entries

        case  "M6S":

            // Pairs by index, so raw 1296P is shown with the label 1440P.
            apiMap.put(AbsApi.Config_Video_RecordResolution.name(), new ItemSpec("set&property=Videores&value=",
                                                                  "Camera.Menu.VideoRes",                                                           
                                                                  new String[]{"1296P","1080P"},
                                                                  new String[]{"1440P","1080P"}));

            apiMap.put(AbsApi.Config_Parking_RecFrame.name(), new ItemSpec("set&property=Timelapse&value=",
                                                                   "Camera.Menu.Timelapse",
                                                                   new String[]{"OFF","1fps/s", "2fps/s", "5fps/s"}));

            apiMap.put(AbsApi.Config_Parking_DurationLimit.name(), new ItemSpec("set&property=TimelapsePowerOff&value=",
                                                                   "Camera.Menu.TimelapsePowerOff",
                                                                   new String []{"OFF", "12H","24H"}));

            // M6S and A3 both lose these four settings after the superclass setup.
            RemoteFileUtils.removeApiEntry(apiMap, AbsApi.Config_ANTI_FLICKER);  
            RemoteFileUtils.removeApiEntry(apiMap, AbsApi.Config_Video_Exposure);  
            RemoteFileUtils.removeApiEntry(apiMap, AbsApi.Config_PowerOff_Delay);
            RemoteFileUtils.removeApiEntry(apiMap, AbsApi.Config_Snapshot_SensorLevel);
           
            break;

        case "M6A":

            // M6A only drops both watermark entries, including the RecStamp item added in
            // initDefaultApis. A model matching no case, including a null model mapped to an empty
            // string, keeps the shared entries minus parking guard.
            RemoteFileUtils.removeApiEntry(apiMap, AbsApi.Config_Video_Watermark);
            RemoteFileUtils.removeApiEntry(apiMap, AbsApi.Config_Video_Watermark_Items);
  
            break;

        }
    }
}
