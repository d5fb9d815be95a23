package com.dalterex.app.ui.widget.dialogs;

import androidx.fragment.app.FragmentActivity;

import java.util.Locale;

import app.config.OemUtils;
import app.tire.TireConfig;
import app.util3.TimeUtils;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.TiredInfo;
import com.dalterex.app.databinding.DialogBottomTireInfoLayoutBinding;
import com.dalterex.libs.comnutils.utils.JsonListUtils;

/**
 * Bottom sheet with a tire sensor's details (name, Bluetooth address, firmware, last pressure,
 * temperature, voltage and time) and a delete action. After a confirmed delete the callback
 * receives the removed device.
 */
public class BottomTireInfoDialog extends BottomDeviceInfoDialog {

    public DialogBottomTireInfoLayoutBinding tireBinding;

    public BottomTireInfoDialog() {
    }

    public BottomTireInfoDialog(FragmentActivity activity, Device device) {
        super(activity, device, R.layout.dialog_bottom_tire_info_layout);
        deleteDialogId = "con_confirm_delete_tire";
    }

    @Override
    public void initView() {
        tireBinding = DialogBottomTireInfoLayoutBinding.bind(contentView);
        tireBinding.tireInfoText1.setText(R.string.delete);
        tireBinding.tireInfoText1.setOnClickListener(v -> confirmDelete());
    }

    @Override
    public void initData() {
        // A dialog recreated by the framework has no device and shows nothing.
        if (device == null) {
            return;
        }
        tireBinding.tireInfoText13.setText(device.deviceName);
        tireBinding.tireInfoText2.setText(getString(R.string.spm_main_tire_bt_addr) + ":" + device.bssid);
        tireBinding.tireInfoText3.setText(device.version);
        TiredInfo info = JsonListUtils.fromJson(TiredInfo.class, device.getExtendInfo());
        if (info == null) {
            tireBinding.tireInfoText4.setText("");
            tireBinding.tireInfoText5.setText("");
            tireBinding.tireInfoText6.setText("");
            tireBinding.tireInfoText7.setText(TimeUtils.formatDate(device.lastAccessDate, true));
            return;
        }
        // The Spedal app keeps its own units in TireConfig; other apps use the SDK config.
        int tireUnit;
        int tempUnit;
        if (OemUtils.isSpedalApp()) {
            tireUnit = TireConfig.getCurrent().getTirePressure();
            tempUnit = TireConfig.getCurrent().getTireTemperature();
        } else {
            tireUnit = DalterexSDK.configMgr.config.getTireUnit();
            tempUnit = DalterexSDK.configMgr.config.getTempUnit();
        }
        tireBinding.tireInfoText4.setText(info.getTiredStr(tireUnit, "%.1f") + " " + info.getTireUnit(tireUnit));
        tireBinding.tireInfoText5.setText(info.getTempStr(tempUnit, "%.1f") + " " + info.getTempUnit(tempUnit));
        tireBinding.tireInfoText6.setText(String.format(Locale.ENGLISH, "%.1f", info.voltValue) + " " + info.voltUnit);
        tireBinding.tireInfoText7.setText(TimeUtils.formatDate(info.updateTime, true));
    }
}
