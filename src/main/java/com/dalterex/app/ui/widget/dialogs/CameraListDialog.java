/*
 * Shows a list of stored devices in a dialog at the top of the screen, letting the user pick one
 * or delete one or all of them. The caller must fill the public activity, cameraService and
 * devices fields before the view is created, since no constructor sets them and onCreateView reads
 * devices at once. DeviceAdapter reads the same devices list that the delete handlers change, so
 * each change is followed by notifyDataSetChanged. Deletes go through a two-button confirmation
 * and then through cameraService; picking a device sticks it when it is not already active and
 * closes the list.
 */
package com.dalterex.app.ui.widget.dialogs;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.ui.activity.abs.BaseActivity;

import app.util3.TimeUtils;
import app.sysutil.DialogFactory;
import ui.dialog.DefaultDialog;
import app.util3.StringUtils;

import java.util.List;

public class CameraListDialog extends AbsDialogFragment {

    public BaseActivity  activity;
    public Window        window;
    public View          rootView;
    public CameraService cameraService;
    /**
     * Shared with the adapter, whose rows map by position straight onto this list, so each removal
     * from it must be followed by a refresh.
     */
    public List<Device>  devices;

    public RecyclerView         recyclerView;
    public RecyclerView.Adapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, android.R.style.Theme_NoTitleBar_Fullscreen);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent; onStart sets the window width instead.
        rootView = inflater.inflate(R.layout.dialog_camera_list_layout, null);

        recyclerView = rootView.findViewById(R.id.recycler_view);
        rootView.findViewById(R.id.btn_close_dialog).setOnClickListener(view -> dismiss());

        if(devices.size() >= 5) {
            //只有当设备数量等于或者超过5个的时候, 才允许显示清空所有设备的按钮
            rootView.findViewById(R.id.tv_clean_all).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.tv_clean_all).setOnClickListener(view -> confirmDeleteAll());
        }

        setupRecycler();

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        window = getDialog().getWindow();
        // Transparent window background, pinned to the top and as wide as the display; the height
        // is left as the window's own.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams weightLayoutParams = window.getAttributes();
        weightLayoutParams.gravity = Gravity.TOP;
        weightLayoutParams.width = getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(weightLayoutParams);
    }

    public void setupRecycler() {
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new DeviceAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * 确认是否要删除设备
     */
    public final void confirmDeleteDevice(final Device device) {
        // The second button confirms; it gets the warning color, and its listener deletes through
        // the service, then removes the same object from the local list so its row disappears.
        DefaultDialog confirmDialog = DialogFactory.createTwoButtonDialog(getContext(), getString(R.string.comm_confirm_delete), "con_confirm_delete_camera");
        confirmDialog.setSecondButtonColor(R.color.color_front_warn);
        confirmDialog.setSecondButtonListener(view -> {
            confirmDialog.dismiss();
            cameraService.deviceDelete(device);
            devices.remove(device);
            adapter.notifyDataSetChanged();
            // Deleting the last device closes the list, since there is nothing left to show.
            if(devices.isEmpty()) {
                dismiss();
            }
        });
        confirmDialog.showOn(activity);
    }

    /**
     * 确认是否要清除所有设备.
     */
    public final void confirmDeleteAll() {
        DefaultDialog confirmDialog = DialogFactory.createTwoButtonDialog(getContext(), getString(R.string.comm_confirm_delete), "con_confirm_delete_camera");
        confirmDialog.setSecondButtonColor(R.color.color_front_warn);
        confirmDialog.setSecondButtonListener(view -> {
            confirmDialog.dismiss();
            // All devices are deleted through the service and the dialog closes at once, so the
            // adapter is not refreshed here.
            cameraService.deviceDeleteAll();
            dismiss();
        });
        confirmDialog.showOn(activity);
    }

    /**
     * A weight above zero marks the active device (see bind); only a device with weight 0 is stuck
     * through the service, while every pick closes the dialog.
     */
    public final void onDeviceSelected(DeviceViewHolder deviceViewHolder) {
        Device device = deviceViewHolder.device;
        if(device.weight == 0) {
            //welight=0,非活动设备.
            cameraService.setDeviceStick(device);
            //有活动设备发生改变.
            adapter.notifyDataSetChanged();
        }
        dismiss();
    }

    public class DeviceAdapter extends RecyclerView.Adapter<DeviceViewHolder> {
        @Override
        public void onBindViewHolder(DeviceViewHolder holder, int position) {
            // The position indexes devices directly, so the list must not change without a notify
            // call.
            holder.bind(devices.get(position), position);
        }

        @NonNull
        @Override
        public DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against the parent with attachToRoot false, because RecyclerView attaches
            // the row itself.
            View       view       = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_camera_listitem, parent, false);
            DeviceViewHolder holder =new DeviceViewHolder(view);
            return holder;
        }

        @Override
        public int getItemCount() {
            return devices.size();
        }
    }

    public class DeviceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public Device device;

        /**
         * One listener serves both the whole row and its delete icon; onClick tells them apart by
         * id.
         */
        public DeviceViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            itemView.findViewById(R.id.iv_camera_delete).setOnClickListener(this);
        }

        public void bind(Device device, int position) {
            // Keeps the bound device so a click acts on whatever this reused holder currently
            // shows.
            this.device = device;

            TextView  nameView     = itemView.findViewById(R.id.tv_camera_name);
            TextView  statusView   = itemView.findViewById(R.id.tv_camera_time);
            TextView  versionView  = itemView.findViewById(R.id.tv_camera_version);
            ImageView selectView   = itemView.findViewById(R.id.iv_camera_select);
            ImageView iv_camera_icon = itemView.findViewById(R.id.iv_camera_icon);

            nameView.setText(device.deviceName);

            String lastTime = TimeUtils.formatTime(device.lastAccessDate, true);
            statusView.setText(getText(R.string.lable_last_connect_time) + " :" + lastTime);

            if(StringUtils.isNotEmpty(device.version)) {
                //显示固件版本号
                versionView.setVisibility(View.VISIBLE);
                String version = device.version.replace("\n", " ");
                if(version.length() > 20) {
                    version = version.substring(0, 20) + "...";
                }
                versionView.setText(getText(R.string.lable_firmware_version) + " :" + version);
            } else {
                versionView.setVisibility(View.GONE);
            }

            if(device.isConnected()) {
                //已连接
                iv_camera_icon.setBackgroundResource(R.drawable.home_icon_camera_online);
            } else {
                //未连接
                iv_camera_icon.setBackgroundResource(R.drawable.home_icon_camera_offline);
            }

            // The active device (weight above zero) gets the select mark and the selected
            // background; all others get the disabled background.
            selectView.setVisibility(device.weight > 0 ? View.VISIBLE : View.GONE);
            itemView.setBackgroundResource(device.weight > 0 ? R.drawable.table_row_selector_select_radius8 : R.drawable.table_row_selector_disable_radius8);
        }

        @Override
        public void onClick(View v) {
            // A tap on the delete icon asks for confirmation before deleting; a tap anywhere else
            // on the row selects the device.
            if(v.getId() == R.id.iv_camera_delete) {
                //删除
                confirmDeleteDevice(this.device);
            } else {
                onDeviceSelected(this);
            }
        }
    }

}
