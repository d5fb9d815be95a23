/*
 * Fills apiMap with base camera commands written as get and set property queries, each keyed by
 * its AbsApi constant name. The puts run after super.initDefaultApis, so any same-named superclass
 * entry is replaced; removeUnsupportedApis only delegates. Commands ending in value= carry no
 * value of their own, and a few entries pass a property name or an option list as further
 * arguments.
 */
package app.settings.menu;

import com.dalterex.app.core.custom.api.AbsApi;

import app.menu.CameraMenuConfig;
import app.menu.ItemSpec;

public class BasicApiMenu extends CameraMenuConfig{

    @Override
    public void removeUnsupportedApis() {
        super.removeUnsupportedApis();
    }

    @Override
    public void initDefaultApis() {
        super.initDefaultApis();
        // These five entries have an empty command string.
        apiMap.put(AbsApi.Basic_Device_GetBaseinfo.name(), new ItemSpec(""));
        apiMap.put(AbsApi.DEV_GET_VERSION.name(), new ItemSpec(""));
        apiMap.put(AbsApi.DEV_GET_OTA_VERSION.name(), new ItemSpec(""));
        apiMap.put(AbsApi.Basic_Msg_MailBox.name(), new ItemSpec(""));
        apiMap.put(AbsApi.Basic_Msg_MailBox_3.name(), new ItemSpec(""));
        apiMap.put(AbsApi.Basic_Device_SetDate.name(), new ItemSpec("set&property=Camera.Preview.MJPEG.TimeStamp&value="));
        apiMap.put(AbsApi.Basic_User_connect.name(), new ItemSpec("set&property=register&value="));
        apiMap.put(AbsApi.Basic_User_Disconnect.name(), new ItemSpec("set&property=unregister&value="));
        // Logon and logout map to setting the GPSDisplay property ON and OFF.
        apiMap.put(AbsApi.Basic_Auth_Logon.name(), new ItemSpec("set&property=GPSDisplay&value=ON"));
        apiMap.put(AbsApi.Basic_Auth_Logout.name(), new ItemSpec("set&property=GPSDisplay&value=OFF"));
        apiMap.put(AbsApi.Media_Video_GetRecordDuration.name(), new ItemSpec("get&property=RecordTime"));
        // The query reads Camera.Menu.RecordWithAudio, while Config_Voice_Microphone sets the
        // SoundRecord property.
        apiMap.put(AbsApi.Config_QUERY_Voice_Microphone.name(), new ItemSpec("get&property=Camera.Menu.RecordWithAudio", 
                "Camera.Menu.RecordWithAudio"));
        apiMap.put(AbsApi.Config_Voice_Microphone.name(), new ItemSpec("set&property=SoundRecord&value="));
        apiMap.put(AbsApi.DEV_SDCARD_STATUS_QUERY.name(), new ItemSpec("get&property=sdStatus", "sdStatus"));
        apiMap.put(AbsApi.Config_Video_RecordResolution_Capability.name(), new ItemSpec("get&property=ResolutionList"));
        apiMap.put(AbsApi.Config_Query_Power_Supply.name(), new ItemSpec("get&property=AccState"));
        apiMap.put(AbsApi.Config_UNIT_SPEED.name(), new ItemSpec("set&property=SpeedUnit&value="));
        apiMap.put(AbsApi.Config_Parking_Mode.name(), new ItemSpec("set&property=ParkMode&value="));
        // No property name is given; the camera names front, rear and Middle are passed as the
        // option list in that order.
        apiMap.put(AbsApi.Media_Play_GetCameraNum.name(), new ItemSpec("get&property=Camera.Preview.Source.1.Camid",
                null,
                new String[]{"front", "rear", "Middle"}));
        apiMap.put(AbsApi.Media_Play_SwitchCamera.name(), new ItemSpec("set&property=Camera.Preview.Source.1.Camid&value="));
        apiMap.put(AbsApi.Media_Play_GetCameraPresentInfo.name(), new ItemSpec("get&property=RearCamExisted"));
        apiMap.put(AbsApi.Media_Play_GetMidCameraPresentInfo.name(), new ItemSpec("get&property=MiddleCamExisted"));
        apiMap.put(AbsApi.Config_All_Capability.name(), new ItemSpec("get&property=CameraCapability"));
        apiMap.put(AbsApi.Config_All_Items_Value.name(), new ItemSpec("get&property=getcameravalues"));
        // Reset and reboot send a set with no value= part.
        apiMap.put(AbsApi.Manage_Reset_Config.name(), new ItemSpec("set&property=FactoryReset"));
        apiMap.put(AbsApi.Manage_Reboot_System.name(), new ItemSpec("set&property=RebootSystem"));

    }

}
