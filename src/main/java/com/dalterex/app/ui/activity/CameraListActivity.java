/*
 * Shows the devices held by CameraService as a list the user picks from. checkArguments copies the
 * service list and fetches the view model, and reports false when the copy is empty. initViews
 * reorders that copy, then attaches an adapter that reads deviceList by position and picks one of
 * three row holders per device. Tapping a row makes that device the stuck one (weight above zero)
 * and closes the screen. Info buttons open dialogs that can delete devices, which shrinks the
 * local list and closes the screen once it is empty. The view model's update stream replaces
 * matching rows, through deviceAdapter, which exists only after initViews.
 */
package com.dalterex.app.ui.activity;

import ui.dialog.DefaultDialog;

import app.config.OemUtils;

import app.util3.CollectionUtils;
import app.util3.StringUtils;
import app.util3.TimeUtils;

import app.tire.TireConfig;

import app.task.TaskLauncher;

import app.sysutil.DeviceTabConfig;
import app.sysutil.DialogFactory;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalterex.app.R;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.TiredInfo;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.netdev.service.NetdevService;
import com.dalterex.app.ui.widget.dialogs.BottomDeviceInfoDialog;
import com.dalterex.app.ui.widget.dialogs.BottomTireInfoDialog;
import com.dalterex.base.ui.activity.AbsActionbarActivity;
import com.dalterex.base.widget.dialogs.BottomSelectDialog;
import com.dalterex.libs.comnutils.utils.JsonListUtils;
import com.xiaojinzi.component.anno.RouterAnno;

import model.TireCarTypeItem;

import app.viewmodel.ViewModelHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import model.DeviceListViewModel;

/**
 * 选择设备
 */
@RouterAnno(host = "app", path = "device_list")
public class CameraListActivity extends AbsActionbarActivity {

    @Override
    public int getLayoutResId() {
        return R.layout.activity_camera_list;
    }

    /**
     * Copy of the service list that the adapter and every holder read directly. The grouping
     * methods reassign it before the adapter exists. Removing from it does not change the list
     * inside the service.
     */
    public List<Device> deviceList = new ArrayList<>();
    /**
     * Filled in initViews before the adapter is attached. DeviceHolder searches it by useType to
     * pick a brand icon.
     */
    public final List<TireCarTypeItem> deviceModels = new ArrayList<>();
    public DeviceAdapter deviceAdapter;
    public CameraService cameraService;
    public NetdevService netdevService;

    @Override
    public boolean checkArguments(Bundle savedInstanceState) {
        cameraService = DalterexSDK.getModule(CameraService.class);
        netdevService = DalterexSDK.getModule(NetdevService.class);
        // Copying the list lets the grouping methods and removeDevice change this list without
        // editing the list the service returned.
        deviceList = new ArrayList<>(cameraService.getDeviceList());
        viewModel = ViewModelHelper.get(this, DeviceListViewModel.class);
        // An empty device list makes the argument check fail.
        return !deviceList.isEmpty();
    }

    public DeviceListViewModel viewModel;

    @Override
    public void initData() {
        // The observer is bound to this activity's lifecycle, and each emitted Device goes to
        // onDeviceUpdated.
        viewModel.getDeviceUpdates().observe(this, this::onDeviceUpdated);
    }

    public final void onDeviceUpdated(Device device) {
        // Relies on deviceAdapter, which is assigned at the end of initViews.
        deviceAdapter.updateItem(device);
    }

    @Override
    public void initViews() {
        super.initViews();
        RecyclerView recyclerView = findViewById(R.id.rv_pcl_list);
        findViewById(R.id.btn_pcl_back).setOnClickListener(this::onBackClicked);
        // The icon lookup in DeviceHolder.bind needs this list filled before any row is bound.
        deviceModels.addAll(TireCarTypeItem.getAllTypes());

        // The spedal app shows one row per group; other apps keep every device and order them by
        // group.
        if (OemUtils.isSpedalApp()) {
            groupByWeight();
        } else {
            sortAndGroupDevices();
        }
        // Uses the size after grouping. Outside the spedal app no device is dropped, so 5 devices
        // show the delete-all button and 4 do not. In the spedal app one remaining group is
        // enough.
        if (deviceList.size() >= 5 || (!deviceList.isEmpty() && OemUtils.isSpedalApp())) {
            findViewById(R.id.btn_pcl_delete).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_pcl_delete).setOnClickListener(this::onDeleteAllClicked);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is stored in the field so that updateItem, onDeviceSelected and removeDevice
        // can refresh it.
        recyclerView.setAdapter(deviceAdapter = new DeviceAdapter());
    }

    /**
     * 按 groupId 分组，每组只保留第一个设备，含置顶设备的组排在最前
     */
    public final void groupByWeight() {
        // Group order follows the iteration order of the map CollectionUtils.groupBy returns. The
        // old list is replaced by an empty one of the same capacity.
        Map<Long, List<Device>> groups = CollectionUtils.groupBy(deviceList, device -> device.groupId);
        deviceList = new ArrayList<>(deviceList.size());

        for (Map.Entry<Long, List<Device>> entry : groups.entrySet()) {
            List<Device> group = entry.getValue();
            // The check only decides where the group lands. The row kept is still the group's
            // first device. For example, with group [A weight 0, B weight 2], A is inserted at the
            // front and B is dropped.
            Device stick = CollectionUtils.find(group, device -> device.weight > 0);
            if (stick != null) {
                // Inserting at index 0 means that when several groups hold a stuck device, the one
                // met last ends up first.
                deviceList.add(0, group.get(0));
            } else {
                deviceList.add(group.get(0));
            }
        }
    }

    /**
     * Keeps every device, but rebuilds the list group by group. Each group is sorted, and a group
     * holding any device with weight above zero is put before the rest.
     */
    public final void sortAndGroupDevices() {
        Map<Long, List<Device>> groups = CollectionUtils.groupBy(deviceList, device -> device.groupId);
        deviceList = new ArrayList<>(deviceList.size());
        for (Map.Entry<Long, List<Device>> entry : groups.entrySet()) {
            List<Device> group = entry.getValue();
            // 权重高的在前，权重相同时按安装位置排序
            Collections.sort(group, (v1, v2) -> {
                if (v1.weight == v2.weight) {
                    return Integer.compare(v1.installPosition, v2.installPosition);
                } else {
                    // Swapped arguments give descending weight. For example, (weight 0, pos 3),
                    // (2, 5), (2, 1) sorts to (2, 1), (2, 5), (0, 3).
                    return Integer.compare(v2.weight, v1.weight);
                }
            });

            Device stick = CollectionUtils.find(group, device -> device.weight > 0);
            if (stick != null) {
                // The whole group goes to the front, so a stuck group met later sits ahead of
                // stuck groups met earlier.
                deviceList.addAll(0, group);
            } else {
                deviceList.addAll(group);
            }
        }
    }

    public final void onBackClicked(View v) {
        finish();
    }

    public final void onDeleteAllClicked(View v) {
        showDeleteAllConfirm();
    }

    /**
     * Deletes through the service only. The local list is left as is because the screen closes
     * right after.
     */
    public final void onDeleteAllConfirmed(DefaultDialog dialog, View v) {
        dialog.dismiss();
        cameraService.deviceDeleteAll();
        finish();
    }

    public final void showDeleteAllConfirm() {
        // The second button is the confirm action. The last argument is a tag string passed as is.
        DefaultDialog dialog = DialogFactory.createTwoButtonDialog(this, getString(R.string.lib_base_confirm_delete_device_for_tire), "con_confirm_delete_camera");
        dialog.setSecondButtonColor(R.color.common_color_main);
        dialog.setSecondButtonListener(v -> onDeleteAllConfirmed(dialog, v));
        dialog.showOn(this);
    }

    /**
     * Only a device with weight 0 is stuck and given a status check. Picking an already-stuck
     * device just closes the screen.
     */
    public final void onDeviceSelected(Device device) {
        // 未置顶的设备设为置顶
        if (device.weight == 0) {
            cameraService.setDeviceStick(device);
            deviceAdapter.notifyDataSetChanged();
            // Passes the device's devUuid with the flag true.
            netdevService.checkStatus(device.devUuid, true);
        }
        finish();
    }

    /**
     * View types: 0 is the plain device row (DeviceInfoHolder), 1 is the tire row (TireHolder),
     * and 2 is the brand row used for tire devices in the spedal app (DeviceHolder).
     */
    public class DeviceAdapter extends RecyclerView.Adapter {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == 1) {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.tpl_device_tire, parent, false);
                return new TireHolder(itemView);
            } else if (viewType == 2) {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.tpl_device_brand, parent, false);
                return new DeviceHolder(itemView);
            }
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.tpl_device_info, parent, false);
            return new DeviceInfoHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The holder class decides which bind runs. Every branch reads the same deviceList
            // entry.
            if (holder instanceof TireHolder) {
                ((TireHolder) holder).bind(deviceList.get(position));
            } else if (holder instanceof DeviceHolder) {
                ((DeviceHolder) holder).bind(deviceList.get(position));
            } else if (holder instanceof DeviceInfoHolder) {
                ((DeviceInfoHolder) holder).bind(deviceList.get(position));
            }
        }

        @Override
        public int getItemCount() {
            return deviceList.size();
        }

        @Override
        public int getItemViewType(int position) {
            //胎压设备按应用区分两种布局，其余为普通设备
            if (deviceList.get(position).isTireUseType()) {
                // Tire-use devices get type 2 in the spedal app and type 1 elsewhere. All other
                // devices get type 0.
                return OemUtils.isSpedalApp() ? 2 : 1;
            }
            return 0;
        }

        public void updateItem(Device device) {
            // indexOf matches by equals. A device that is not in the list, such as one dropped by
            // groupByWeight or already removed, is ignored.
            int idx = deviceList.indexOf(device);
            if (idx < 0) return;

            // Storing the new instance makes the next bind show the updated data, and only that
            // row is redrawn.
            deviceList.set(idx, device);
            notifyItemChanged(idx);
        }
    }

    /**
     * The whole row and its info button share one listener, and onClick tells them apart by view
     * id.
     */
    public class DeviceInfoHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Set on every bind so that a click on a recycled row acts on the device it currently
         * shows.
         */
        public Device device;

        public DeviceInfoHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            itemView.findViewById(R.id.btn_tpl_device_info).setOnClickListener(this);
        }

        public void bind(Device device) {
            this.device = device;
            TextView nameView = itemView.findViewById(R.id.tv_tpl_device_name);
            TextView dateView = itemView.findViewById(R.id.tv_con_dev_date);
            TextView versionView = itemView.findViewById(R.id.tv_con_dev_version);
            ImageView starIcon = itemView.findViewById(R.id.iv_tpl_device_star);
            ImageView logoView = itemView.findViewById(R.id.iv_tpl_device_logo);

            nameView.setText(device.deviceName);
            String dateText = TimeUtils.formatDate(device.lastAccessDate, true);
            dateView.setText(getText(R.string.lib_base_last_connect_date) + " :" + dateText);
            if (StringUtils.isNotBlank(device.version)) {
                versionView.setVisibility(View.VISIBLE);
                // Newlines become spaces, and anything over 20 characters is cut. A 25-character
                // version shows its first 20 characters followed by "...".
                String version = device.version.replace("\n", " ");
                if (version.length() > 20) {
                    version = version.substring(0, 20) + "...";
                }
                versionView.setText(getText(R.string.lib_base_device_firmware) + " :" + version);
            } else {
                versionView.setVisibility(View.GONE);
            }
            // In seemopen mode the logo image comes from the service's logo file, or from the
            // DeviceTabConfig icon when there is no file, and the background is cleared. Other
            // modes set only the background, by connection state.
            if (OemUtils.isAppMode(AppMode.seemopen)) {
                File logo = null;
                if (cameraService != null) {
                    logo = cameraService.getLogoFileByDevice(device);
                }
                if (logo != null) {
                    logoView.setImageURI(Uri.fromFile(logo));
                } else {
                    int logoId = DeviceTabConfig.getDeviceIcon(device);
                    logoView.setImageResource(logoId);
                }
                logoView.setBackgroundResource(0);
            } else if (device.isConnected()) {
                logoView.setBackgroundResource(R.drawable.icon_devie_list_con_logo);
            } else {
                logoView.setBackgroundResource(R.drawable.icon_devie_list_logo);
            }
            // A weight above zero marks the stuck device: it shows the star and the selected
            // background.
            starIcon.setVisibility(device.weight > 0 ? View.VISIBLE : View.GONE);
            itemView.setBackgroundResource(device.weight > 0 ? R.drawable.bg_item_device_selected : R.drawable.bg_item_device_normal);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_tpl_device_info) {
                BottomDeviceInfoDialog dlg = new BottomDeviceInfoDialog(CameraListActivity.this, device);
                // The dialog reports a removed device back through removeDevice.
                dlg.setCallback(this::removeDevice).showInActivity();
            } else {
                onDeviceSelected(device);
            }
        }

        /**
         * Updates only the local list. An empty list closes the screen, and otherwise the whole
         * list is redrawn because positions shift.
         */
        public final void removeDevice(Device result) {
            deviceList.remove(result);
            if (deviceList.isEmpty()) {
                finish();
            } else {
                deviceAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Tire row. Its views are looked up once in the constructor, and bind shows either the
     * pressure data parsed from the extend info or a disconnected state.
     */
    public class TireHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final TextView nameView;
        public final TextView dateView;
        public final ImageView starIcon;
        public final ImageView statusIcon;
        public final TextView tireStatusView;
        public final View tireBackground;
        public Device device;

        public TireHolder(@NonNull View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.tv_tpl_device_name);
            starIcon = itemView.findViewById(R.id.iv_tpl_device_star);
            statusIcon = itemView.findViewById(R.id.iv_tpl_device_logo);
            tireStatusView = itemView.findViewById(R.id.tv_tpl_tire_status);
            tireBackground = itemView.findViewById(R.id.cl_tpl_tire_bg);
            dateView = itemView.findViewById(R.id.tv_con_dev_date);
            itemView.setOnClickListener(this);
            itemView.findViewById(R.id.btn_tpl_device_info).setOnClickListener(this);
        }

        public void bind(Device device) {
            this.device = device;
            if (OemUtils.isAppMode(AppMode.papago)) {
                // In papago mode the name and bssid are joined with "-". Otherwise only the bssid
                // is shown.
                nameView.setText(device.deviceName + "-" + device.bssid);
            } else {
                nameView.setText(device.bssid);
            }
            starIcon.setVisibility(device.weight > 0 ? View.VISIBLE : View.GONE);
            itemView.setBackgroundResource(device.weight > 0 ? R.drawable.bg_item_device_selected : R.drawable.bg_item_device_normal);

            // When the extend info cannot be parsed into a TiredInfo, the row falls back to the
            // device's last access date and the disconnected style.
            TiredInfo tired = JsonListUtils.fromJson(TiredInfo.class, device.getExtendInfo());
            if (tired != null) {
                String dateText = TimeUtils.formatDate(tired.updateTime, true);
                dateView.setText(getText(R.string.lib_base_last_connect_date) + " :" + dateText);
                // The same unit is passed to both the value string and the unit suffix, so the
                // number and its label agree.
                int tireUnit = getTireUnit();
                statusIcon.setBackgroundResource(R.drawable.img_tire_status_1);
                // A tireStatus of 0 counts as normal, and any other value is abnormal.
                if (tired.tireStatus == 0) {
                    tireStatusView.setText(getString(R.string.lib_base_connect_status_normal) + ":" + tired.getTiredStr(tireUnit) + tired.getTireUnit(tireUnit));
                    tireBackground.setBackgroundColor(ContextCompat.getColor(CameraListActivity.this, R.color.common_bg_tire_normal));
                } else {
                    tireStatusView.setText(getString(R.string.lib_base_connect_status_abnormal) + ":" + tired.getTiredStr(tireUnit) + tired.getTireUnit(tireUnit));

                    tireBackground.setBackgroundColor(ContextCompat.getColor(CameraListActivity.this, R.color.common_bg_tire_abnormal));
                }
            } else {
                String dateText = TimeUtils.formatDate(device.lastAccessDate, true);
                dateView.setText(getText(R.string.lib_base_last_connect_date) + " :" + dateText);
                // Holders are recycled, so each branch sets the date, status text, icon and
                // background to clear values left from an earlier device.
                tireStatusView.setText("");
                statusIcon.setBackgroundResource(R.drawable.img_tire_status_0);
                tireBackground.setBackgroundColor(ContextCompat.getColor(CameraListActivity.this, R.color.common_bg_tire_disconnect));
            }
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_tpl_device_info) {
                BottomTireInfoDialog dlg = new BottomTireInfoDialog(CameraListActivity.this, device);
                dlg.setCallback(this::removeDevice).showInActivity();
            } else {
                onDeviceSelected(device);
            }
        }

        /**
         * Same removal rule as in DeviceInfoHolder: the screen closes when the last entry goes.
         */
        private void removeDevice(Device result) {
            deviceList.remove(result);
            if (deviceList.isEmpty()) {
                finish();
            } else {
                deviceAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Brand row used for tire devices in the spedal app. Its menu offers renaming or deleting
     * every device that shares this device's install position.
     */
    public class DeviceHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final TextView nameView;
        public final TextView dateView;
        public final ImageView starIcon;
        public final ImageView brandIcon;
        public Device device;

        public DeviceHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_tpl_device_name);
            starIcon = itemView.findViewById(R.id.iv_tpl_device_star);
            brandIcon = itemView.findViewById(R.id.iv_tpl_device_logo);
            dateView = itemView.findViewById(R.id.tv_con_dev_date);
            itemView.setOnClickListener(this);
            itemView.findViewById(R.id.btn_tpl_device_info).setOnClickListener(this);
        }

        public void bind(Device device) {
            this.device = device;
            nameView.setText(device.deviceName);
            starIcon.setVisibility(device.weight > 0 ? View.VISIBLE : View.GONE);
            itemView.setBackgroundResource(device.weight > 0 ?
                    R.drawable.bg_item_device_selected : R.drawable.bg_item_device_normal);

            String dateText = TimeUtils.formatDate(device.lastAccessDate, true);
            dateView.setText(getText(R.string.lib_base_last_connect_date) + " :" + dateText);

            // Matches useType against the models loaded in initViews. With no match, the default
            // list logo is used.
            TireCarTypeItem deviceModel = CollectionUtils.find(deviceModels, v -> v.getUseType() == device.useType);
            brandIcon.setBackgroundResource(deviceModel != null ? deviceModel.getIconRes() : R.drawable.icon_devie_list_logo);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_tpl_device_info) {
                // The order of the options fixes the positions handled in onDialogOptionSelected:
                // 0 is rename and 1 is delete.
                String[] options = new String[]{getString(R.string.lib_base_rename_for_tire), getString(R.string.lib_base_delete_for_tire)};
                BottomSelectDialog dlg = new BottomSelectDialog(CameraListActivity.this,
                        this::onDialogOptionSelected, -1, options);
                dlg.setCancelableOnTouchOutside(true);
                dlg.showFromActivity(CameraListActivity.this);
            } else {
                onDeviceSelected(device);
            }
        }

        /**
         * Any other position only closes the dialog.
         */
        public final void onDialogOptionSelected(BottomSelectDialog dlg, List selected, int position) {
            dlg.dismiss();
            if (position == 0) {
                renameDevice(device);
            } else if (position == 1) {
                deleteDeviceGroup(device);
            }
        }

        public final void renameDevice(Device device) {
            // Searches the full service list, not the grouped local one, for devices with the same
            // positive installPosition. When the position is 0 or less nothing matches and only
            // this device is used. For example, two service devices at position 3 are renamed
            // together.
            List<Device> sameDevices = CollectionUtils.filter(new ArrayList<>(cameraService.getDeviceList()), v -> v.installPosition > 0 && v.installPosition == device.installPosition);
            if (sameDevices.isEmpty()) {
                sameDevices.add(device);
            }

            // The input is prefilled with the first matching device's name, and a changed text is
            // compared against that name.
            String deviceNameFront = sameDevices.get(0).getDeviceName();
            //编辑框
            String title = getString(R.string.lib_base_rename_device_for_tire);
            DefaultDialog dialog = DialogFactory.createTwoButtonInputDialog(CameraListActivity.this, title, "showConfirmDialog");
            dialog.setFirstButtonText(getString(R.string.common_word_cancel));
            dialog.setSecondButtonText(getString(R.string.common_word_confirm));
            EditText nameEdit = dialog.getInputEdit();
            nameEdit.setText(deviceNameFront);
            // Puts the cursor after the prefilled name.
            nameEdit.setSelection(deviceNameFront.length());
            dialog.setSecondButtonListener(v -> {
                onRenameConfirmed(dialog, deviceNameFront, sameDevices, v);
            });
            dialog.showOn(CameraListActivity.this);
        }

        public final void onRenameConfirmed(DefaultDialog dialog, String deviceNameFront, List<Device> sameDevices, View v) {
            dialog.dismiss();
            String inputText = dialog.getInputText();
            // Renaming runs only when the text differs from the prefilled name, but the list is
            // redrawn in both cases.
            if (!deviceNameFront.equals(inputText)) {
                viewModel.renameDevices(sameDevices, inputText);
            }
            deviceAdapter.notifyDataSetChanged();
        }

        public final void deleteDeviceGroup(Device device) {
            // Uses the same install-position match as renameDevice, so every device at that
            // position is deleted in the service.
            List<Device> sameDevices = CollectionUtils.filter(new ArrayList<>(cameraService.getDeviceList()), v -> v.installPosition > 0 && v.installPosition == device.installPosition);
            if (sameDevices.isEmpty()) {
                sameDevices.add(device);
            }
            //删除设备
            showLoading(10);
            // Service deletion and local removal are passed as a pair. The loading indicator shown
            // here is hidden at the end of removeDevice.
            TaskLauncher.runTaskPair(() -> deleteDevices(sameDevices), () -> removeDevice(device));
        }

        public final void deleteDevices(List<Device> sameDevices) {
            cameraService.deviceDelete(sameDevices);
        }

        public final void removeDevice(Device device) {
            // Only the tapped entry is taken out of the local list, even when several devices were
            // deleted in the service.
            deviceList.remove(device);
            if (deviceList.isEmpty()) {
                finish();
            } else {
                deviceAdapter.notifyDataSetChanged();
            }
            hideLoading();
        }
    }

    /**
     * 获取胎压单位
     */
    public final int getTireUnit() {
        // The spedal app reads the pressure unit from the current TireConfig. Other apps read it
        // from the SDK config.
        if (OemUtils.isSpedalApp()) {
            return TireConfig.getCurrent().getTirePressure();
        }
        return DalterexSDK.configMgr.config.getTireUnit();

    }
}
