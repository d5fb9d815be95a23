/*
 * Configures a device with mailbox, wide-dynamic, anti-flicker and event-album commands, and fills
 * the device's parameter model with fixed option lists whose labels line up by position. onInit
 * adds only an empty logon entry and runs last. As a result, it overrides any logon entry the base
 * configure put for CZS devices.
 */
package camera.commands;

import app.menu.ItemSpec;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;

import java.util.ArrayList;
import java.util.List;

public class MailboxRecordCommandSet extends DeviceCommandSet {

    @Override
    public void onInit() {
        settings.put(AbsApi.Basic_Auth_Logon.name(), new ItemSpec(""));
    }

    @Override
    public void configure(Device device) {
        super.configure(device);

        settings.put(AbsApi.Basic_Msg_MailBox.name(), new ItemSpec("/?custom=1&cmd=3019", "3019"));
        // Writes the code into the shared AbsApi constant, so the change is seen by every user of
        // Basic_Msg_MailBox, not just this device.
        AbsApi.Basic_Msg_MailBox.cmdCode = "3019";
        settings.put(AbsApi.Config_Video_WideDynamic.name(), new ItemSpec("/?custom=1&cmd=2004&par=", "2004"));
        settings.put(AbsApi.Config_ANTI_FLICKER.name(), new ItemSpec("/?custom=1&cmd=3515&par=", "3515"));

        DeviceParamInfo p = device.params;
        // Options and labels are filled in step, so label i names option i; for example, index 2
        // pairs with 720P.
        List<DeviceParamInfo.RecordResolutionInfo> videoGraphicQCOptions = new ArrayList<>();
        List<String> videoGraphicQCLabels = new ArrayList<>();

        DeviceParamInfo.RecordResolutionInfo info1 = new DeviceParamInfo.RecordResolutionInfo();
        info1.index = 1;
        info1.name = "1080P";
        videoGraphicQCOptions.add(info1);
        videoGraphicQCLabels.add(info1.name);

        DeviceParamInfo.RecordResolutionInfo info2 = new DeviceParamInfo.RecordResolutionInfo();
        info2.index = 2;
        info2.name = "720P";
        videoGraphicQCOptions.add(info2);
        videoGraphicQCLabels.add(info2.name);

        DeviceParamInfo.RecordResolutionInfo info3 = new DeviceParamInfo.RecordResolutionInfo();
        info3.index = 3;
        info3.name = "WVGA";
        videoGraphicQCOptions.add(info3);
        videoGraphicQCLabels.add(info3.name);

        DeviceParamInfo.RecordResolutionInfo info4 = new DeviceParamInfo.RecordResolutionInfo();
        info4.index = 4;
        info4.name = "VGA";
        videoGraphicQCOptions.add(info4);
        videoGraphicQCLabels.add(info4.name);
        p.videoGraphicQCOptions = videoGraphicQCOptions;
        p.videoGraphicQCLabels = videoGraphicQCLabels.toArray(new String[videoGraphicQCLabels.size()]);

        // Paired by position: option "2" has the label "5MIN".
        p.recordFileDurationOptions = new String[]{"1", "2", "3"};
        p.recordFileDurationLabels = new String[]{"3MIN", "5MIN", "10MIN"};

        p.timelapseRecDurationOption = new String[]{"1", "2", "3", "4", "5"};
        p.timelapseRecDurationLabels = new String[]{"1SEC", "5SEC", "10SEC", "30SEC", "60SEC"};

        p.captureResolutionOptions = new String[]{"1", "2", "3", "4", "5"};
        p.captureResolutionLabels = new String[]{"8M (3264x2448)", "5M (2592x1944)", "3M (2048x1536)", "1M (1280x960)", "VGA (640x480)"};

        p.antiFlickerOptions = new String[]{"0", "1"};
        p.antiFlickerLabels = new String[]{"50HZ", "60HZ"};

        settings.put(AbsApi.Album_Event_FileCount.name(), new ItemSpec("/?custom=1&cmd=3513&par=", "3513"));
        // The list path carries two %s placeholders, one before and one after the fixed par=0.
        settings.put(AbsApi.Album_Event_FileList.name(), new ItemSpec("/?custom=1&cmd=3514&par=%s&par=0&par=%s", "3514"));

        // Runs onInit again after all configure entries, so its empty logon entry replaces any
        // earlier one.
        onInit();
    }

}
