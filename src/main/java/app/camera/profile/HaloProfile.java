/*
 * Adjusts the inherited API table of a camera menu config for one camera family. initDefaultApis
 * lays command entries over the parent's defaults and then prunes them. removeUnsupportedApis
 * deletes keys this family lacks. init adds or swaps entries by exact model string. Every method
 * edits the shared apiMap, keyed by an AbsApi constant's name(), so a later put on the same key
 * replaces an earlier one and a later removal drops it. shouldLoadMenuXml answers true for a
 * single model only.
 */
package app.camera.profile;

import app.camera.sender.RemoteFileUtils;
import app.menu.CameraMenuConfig;
import app.menu.ItemSpec;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;

public class HaloProfile extends CameraMenuConfig {

    @Override
    public void removeUnsupportedApis() {
        // The parent's removals run first, and the seven keys below are then taken out on top of
        // them.
        super.removeUnsupportedApis();
        RemoteFileUtils.removeApiEntry(apiMap, AbsApi.Config_Video_Exposure);
        RemoteFileUtils.removeApiEntry(apiMap, AbsApi.Config_Video_WideDynamic);
        RemoteFileUtils.removeApiEntry(apiMap, AbsApi.Config_Snapshot_SensorLevel);
        RemoteFileUtils.removeApiEntry(apiMap, AbsApi.Config_Voice_StartUp);
        RemoteFileUtils.removeApiEntry(apiMap, AbsApi.Config_Video_DisplayMode);
        RemoteFileUtils.removeApiEntry(apiMap, AbsApi.Config_Motion_Detect);
        RemoteFileUtils.removeApiEntry(apiMap, AbsApi.Config_PowerOff_Delay);

    }

    @Override
    public void initDefaultApis() {

        // Parent defaults are laid down first so that the puts below can override them key by key.
        super.initDefaultApis();
        apiMap.put(AbsApi.Basic_Msg_MailBox.name(), new ItemSpec(
                "get&property=Camera.Preview.MJPEG.status" +
                        ".record"));

        apiMap.put(AbsApi.DEV_SDCARD_STATUS_QUERY.name(), new ItemSpec(
                "get&property=Camera.Menu.SD0", "Camera.Menu.SD0"));

        // By default this family is offered a single resolution; the HALO 1080 branch of init puts
        // its own list under this key.
        apiMap.put(AbsApi.Config_Video_RecordResolution.name(), new ItemSpec(
                "set&property=Videores&value=",
                "Camera.Menu.VideoRes",
                new String[]{"720P30"}));
        // The clip length list has no label array, unlike the G-sensor entry below, which pairs
        // each value with a display label.
        apiMap.put(AbsApi.Config_Video_FileDuration.name(), new ItemSpec(
                "set&property=LoopingVideo&value=", "Camera.Menu.LoopingVideo", new String[]{"1MIN", "3MIN"}
        ));

        apiMap.put(AbsApi.Config_Voice_Microphone.name(), new ItemSpec(
                "set&property" +
                        "=Camera.Menu.VideoSoundRecord&value=", "Camera.Menu.VideoSoundRecord"
        ));

        apiMap.put(AbsApi.Media_Video_SetRecordStatus.name(), new ItemSpec(
                "set&property=Video&value=",
                null,
                new String[]{"record", "record"}
        ));


        //get event files
        apiMap.put(AbsApi.Album_Event_FileList.name(), new ItemSpec(
                "dir&property=Event&format=all"
        ));
        //get rear event files
        apiMap.put(AbsApi.Album_Event_Rear_FileList.name(), new ItemSpec(
                "reardir&property=Event&format=all"
        ));
        //get photo files
        apiMap.put(AbsApi.Album_Photo_FileList.name(), new ItemSpec(
                "dir&property=Photo&format=all"
        ));
        //get rear photo files
        apiMap.put(AbsApi.Album_Photo_Rear_FileList.name(), new ItemSpec(
                "reardir&property=Photo&format=all"
        ));

        // The two arrays line up by index, so position 1 sends LEVEL4 and shows Low, and position
        // 3 sends LEVEL0 and shows High; the LEVEL numbers fall as the labels rise.
        apiMap.put(AbsApi.Config_Snapshot_SensorLevel.name(), new ItemSpec(
                "set&property=GSensor&value="
                , "Camera.Menu.GSensor"
                , new String[]{
                "OFF", "LEVEL4", "LEVEL2", "LEVEL0"
        }
                , new String[]{
                "OFF", "Low",
                "Middle", "High"
        }));

        apiMap.put(AbsApi.Config_Video_WideDynamic.name(), new ItemSpec(
                "set&property=HDR&value=",
                "Camera.Menu.HDR"
        ));


        // This call comes last so its removals win over any entry put above; moving it earlier
        // would let those entries survive.
        removeUnsupportedApis();
    }

    @Override
    public void init(Device device) {
        // Parent init runs first, so the model-specific edits below act on its result.
        super.init(device);
        // equalsIgnoreCase ignores only letter case, so this check needs the hyphen and the next
        // one needs a space; HALO 720 or HALO-1080 match neither branch.
        if ("HALO-720".equalsIgnoreCase(device.model)) {
            //set image size 1.2MP
            apiMap.put(AbsApi.Config_Snapshot_ImageSize.name(), new ItemSpec(
                    "set&property=Imageres&value=",
                    "Camera.Menu.ImageRes",
                    new String[]{"1.2MP"}));
            // Only the 720 model loses Config_Parking_RecFrame here; Config_PowerOff_Delay is
            // removed for every model after the branches.
            RemoteFileUtils.removeApiEntry(apiMap, AbsApi.Config_Parking_RecFrame);
        } else if ("HALO 1080".equalsIgnoreCase(device.model)) {
            // These puts replace whatever the same keys already hold. For example, the resolution
            // list becomes the single value 1080P30, shown as 1080P, and video lists for front,
            // rear and middle are added.
            apiMap.put(AbsApi.Config_Video_RecordResolution.name(), new ItemSpec(
                    "set&property=Videores&value=",
                    "Camera.Menu.VideoRes",
                    new String[]{"1080P30"},
                    new String[]{"1080P"}));
            apiMap.put(AbsApi.Config_Video_FileDuration.name(), new ItemSpec(
                    "set&property=LoopingVideo&value=", "Camera.Menu.LoopingVideo", new String[]{"2MIN"}
            ));

            //audio
            apiMap.put(AbsApi.Config_Voice_Microphone.name(), new ItemSpec(
                    "set&property" +
                            "=Camera.Menu.VideoSoundRecord&value=", "Camera.Menu.VideoSoundRecord"
            ));

            //get video files
            apiMap.put(AbsApi.Album_Video_FileList.name(), new ItemSpec(
                    "dir&property=Video&format=all"
            ));

            //get rear video files
            apiMap.put(AbsApi.Album_Video_Rear_FileList.name(), new ItemSpec(
                    "reardir&property=Video&format=all"
            ));

            //get middle video files
            apiMap.put(AbsApi.Album_Video_Mid_FileList.name(), new ItemSpec(
                    "middir&property=Video&format=all"
            ));
        }

        //no power off delay
        RemoteFileUtils.removeApiEntry(apiMap, AbsApi.Config_PowerOff_Delay);

    }

    @Override
    public boolean shouldLoadMenuXml() {
        // This reads the inherited device field rather than a parameter, so that field must be
        // non-null; a null model gives false, because the literal is the receiver.
        if ("HALO 1080".equalsIgnoreCase(device.model)) {
            return true;
        }
        return false;
    }

}
