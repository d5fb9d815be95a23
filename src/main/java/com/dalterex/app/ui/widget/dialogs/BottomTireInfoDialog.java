package com.dalterex.app.ui.widget.dialogs;

import androidx.fragment.app.FragmentActivity;

import java.util.Locale;

import app.config.OemUtils;
import app.sysutil.DialogFactory;
import app.tire.TireConfig;
import app.util3.TimeUtils;
import callback.CheckTrackAction;
import ui.dialog.DefaultDialog;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.TiredInfo;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.databinding.DialogBottomTireInfoLayoutBinding;
import com.dalterex.base.widget.dialogs.BottomFragmentDialog;
import com.dalterex.libs.comnutils.utils.JsonListUtils;

/**
 * Bottom sheet with a tire sensor's details (name, Bluetooth address, firmware, last pressure,
 * temperature, voltage and time) and a delete action. After a confirmed delete the callback
 * receives the removed device.
 */
public class BottomTireInfoDialog extends BottomFragmentDialog {

    public Device device;
    public CheckTrackAction<Device> callback;
    public DialogBottomTireInfoLayoutBinding binding;

    public BottomTireInfoDialog() {
    }

    public BottomTireInfoDialog(FragmentActivity activity, Device device) {
        super(activity, R.layout.dialog_bottom_tire_info_layout);
        this.device = device;
    }

    public BottomTireInfoDialog setCallback(CheckTrackAction<Device> callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public void initView() {
        binding = DialogBottomTireInfoLayoutBinding.bind(contentView);
        binding.tireInfoText1.setText(R.string.delete);
        binding.tireInfoText1.setOnClickListener(v -> confirmDelete());
    }

    @Override
    public void initData() {
        // A dialog recreated by the framework has no device and shows nothing.
        if (device == null) {
            return;
        }
        binding.tireInfoText13.setText(device.deviceName);
        binding.tireInfoText2.setText(getString(R.string.spm_main_tire_bt_addr) + ":" + device.bssid);
        binding.tireInfoText3.setText(device.version);
        TiredInfo info = (TiredInfo) JsonListUtils.fromJson(TiredInfo.class, device.getExtendInfo());
        if (info == null) {
            binding.tireInfoText4.setText("");
            binding.tireInfoText5.setText("");
            binding.tireInfoText6.setText("");
            binding.tireInfoText7.setText(TimeUtils.formatDate(device.lastAccessDate, true));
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
        binding.tireInfoText4.setText(info.getTiredStr(tireUnit, "%.1f") + " " + info.getTireUnit(tireUnit));
        binding.tireInfoText5.setText(info.getTempStr(tempUnit, "%.1f") + " " + info.getTempUnit(tempUnit));
        binding.tireInfoText6.setText(String.format(Locale.ENGLISH, "%.1f", info.voltValue) + " " + info.voltUnit);
        binding.tireInfoText7.setText(TimeUtils.formatDate(info.updateTime, true));
    }

    public final void confirmDelete() {
        DefaultDialog confirmDialog = DialogFactory.createTwoButtonDialog(activity2,
                getString(R.string.comm_confirm_delete), "con_confirm_delete_tire");
        confirmDialog.setSecondButtonListener(v -> {
            confirmDialog.dismiss();
            DalterexSDK.getModule(CameraService.class).deviceDelete(device);
            dismiss();
            if (callback != null) {
                callback.invoke(device);
            }
        });
        confirmDialog.showOn(activity2);
    }
}
