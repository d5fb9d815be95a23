/*
 * Offers three follow-up screens for one cloud device from a bottom sheet. initView binds the
 * layout and routes each of the three rows to open with its activity class, and the secondary text
 * only closes the sheet. initData shows the device model. open always closes the sheet first and
 * then starts the chosen activity, with the device attached to the intent through
 * TempObjectHolder.
 */
package com.dalterex.app.ui.widget.dialogs;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import app.util3.TempObjectHolder;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.camera.model.DeviceCloud;
import com.dalterex.app.databinding.DialogBottomNetdevMoreBinding;
import com.dalterex.app.ui.activity.netdev.NetdevFenceListActivity;
import com.dalterex.app.ui.activity.netdev.NetdevLocationActivity;
import com.dalterex.app.ui.activity.netdev.NetdevShareActivity;
import com.dalterex.base.widget.dialogs.BottomFragmentDialog;

/**
 * Bottom sheet with the further remote actions of a bound 4G device: sharing, its location and
 * its fences. Each screen gets the cloud device through TempObjectHolder.
 */
public class BottomNetdevMoreDialog extends BottomFragmentDialog {

    public DeviceCloud deviceCloud;
    public DialogBottomNetdevMoreBinding binding;

    public BottomNetdevMoreDialog() {
    }

    public BottomNetdevMoreDialog(FragmentActivity activity, DeviceCloud deviceCloud) {
        super(activity, R.layout.dialog_bottom_netdev_more);
        this.deviceCloud = deviceCloud;
    }

    @Override
    public void initView() {
        binding = DialogBottomNetdevMoreBinding.bind(contentView);
        binding.firstLayout.setOnClickListener(v -> open(NetdevShareActivity.class));
        binding.secondLayout.setOnClickListener(v -> open(NetdevLocationActivity.class));
        binding.thirdLayout.setOnClickListener(v -> open(NetdevFenceListActivity.class));
        binding.secondaryText.setOnClickListener(v -> dismiss());
    }

    @Override
    public void initData() {
        // The model is shown only when a device was passed in; a recreated sheet keeps the
        // layout's own text.
        if (deviceCloud != null) {
            binding.primaryText.setText(deviceCloud.model);
        }
    }

    /**
     * The sheet is dismissed even when there is no device, so on a recreated sheet a row tap only
     * closes it.
     */
    public final void open(Class<?> target) {
        dismiss();
        // A dialog recreated by the framework has no device to hand on.
        if (deviceCloud == null) {
            return;
        }
        Intent intent = new Intent(activity2, target);
        TempObjectHolder.putTempObject(intent, deviceCloud);
        activity2.startActivity(intent);
    }
}
