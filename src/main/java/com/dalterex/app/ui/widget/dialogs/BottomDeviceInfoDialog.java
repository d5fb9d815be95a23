/*
 * Shows one saved camera's fields in a bottom sheet and deletes the camera after a second
 * confirmation. The constructor stores the device, initView binds the layout and routes the delete
 * text to confirmDelete, and initData copies four of the device's fields into the text views.
 * confirmDelete opens a two-button dialog whose second button removes the device through the
 * camera module, closes the sheet and only then hands the device to the callback. The
 * three-argument constructor lets a subclass supply its own layout and replace deleteDialogId.
 */
package com.dalterex.app.ui.widget.dialogs;

import androidx.fragment.app.FragmentActivity;

import app.sysutil.DialogFactory;
import callback.CheckTrackAction;
import ui.dialog.DefaultDialog;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.databinding.DialogBottomDeviceInfoLayoutBinding;
import com.dalterex.base.widget.dialogs.BottomFragmentDialog;

/**
 * Bottom sheet with a saved camera's details (name, Wi-Fi, model, firmware) and a delete action.
 * After a confirmed delete the callback receives the removed device.
 */
public class BottomDeviceInfoDialog extends BottomFragmentDialog {

    public Device device;
    public CheckTrackAction<Device> callback;
    public DialogBottomDeviceInfoLayoutBinding binding;
    /**
     * Passed to the confirmation dialog as its identifier; a subclass may set another value, as
     * long as it does so before confirmDelete runs.
     */
    public String deleteDialogId = "con_confirm_delete_camera";

    /**
     * The framework uses this constructor when it recreates the fragment, so device and callback
     * both stay null.
     */
    public BottomDeviceInfoDialog() {
    }

    public BottomDeviceInfoDialog(FragmentActivity activity, Device device) {
        this(activity, device, R.layout.dialog_bottom_device_info_layout);
    }

    public BottomDeviceInfoDialog(FragmentActivity activity, Device device, int layoutId) {
        super(activity, layoutId);
        this.device = device;
    }

    /**
     * Returns this so it can be chained after the constructor; with no callback set, the delete
     * still happens but nobody is told.
     */
    public BottomDeviceInfoDialog setCallback(CheckTrackAction<Device> callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public void initView() {
        // initData reads binding, so it depends on initView having run first.
        binding = DialogBottomDeviceInfoLayoutBinding.bind(contentView);
        binding.deviceinfoTextView.setText(R.string.delete);
        binding.deviceinfoTextView.setOnClickListener(v -> confirmDelete());
    }

    @Override
    public void initData() {
        // A dialog recreated by the framework has no device and shows nothing.
        if (device == null) {
            return;
        }
        binding.deviceInfoDeviceNameTextView.setText(device.deviceName);
        binding.deviceWifiSsid.setText(device.ssid);
        binding.deviceDetailTextView.setText(device.model);
        binding.deviceExtraInfoTextView.setText(device.version);
    }

    public final void confirmDelete() {
        DefaultDialog confirmDialog = DialogFactory.createTwoButtonDialog(activity2,
                getString(R.string.comm_confirm_delete), deleteDialogId);
        // The order is: close the confirmation, remove the device, close the sheet, then notify
        // the callback with the device object that was just removed.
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
