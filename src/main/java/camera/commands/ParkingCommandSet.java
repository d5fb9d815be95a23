/*
 * Chooses onInit entries by the device's sp. ADSE devices get none, so the base onInit's entries
 * are absent too. CZS devices get only an empty wide-dynamic entry, and any other device gets
 * seven empty entries.
 */
package camera.commands;

import app.config.OemUtils;
import app.menu.ItemSpec;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;

public class ParkingCommandSet extends DeviceCommandSet {

    @Override
    public void onInit() {
        // device is assigned by configure before onInit runs; the ADSE branch is tested first, so
        // a device that isSpIn matches to both ADSE and CZS takes it.
        if (OemUtils.isSpIn(device, "ADSE")) {
            // no changes for ADSE devices
        } else if (OemUtils.isSpIn(device, "CZS")) {
            settings.put(AbsApi.Config_Video_WideDynamic.name(), new ItemSpec(""));
        } else {
            settings.put(AbsApi.Config_Parking_DurationLimit.name(), new ItemSpec(""));
            settings.put(AbsApi.Config_Parking_Mode.name(), new ItemSpec(""));
            settings.put(AbsApi.Config_Video_WideDynamic.name(), new ItemSpec(""));
            settings.put(AbsApi.Config_ALARM_ADAS.name(), new ItemSpec(""));
            settings.put(AbsApi.Config_Parking_RecFrame.name(), new ItemSpec(""));
            settings.put(AbsApi.DEV_GET_BATTERY_VALUE.name(), new ItemSpec(""));
            settings.put(AbsApi.Config_Snapshot_ImageSize.name(), new ItemSpec(""));
        }
    }

    @Override
    public void configure(Device device) {
        super.configure(device);
        onInit();
    }

}
