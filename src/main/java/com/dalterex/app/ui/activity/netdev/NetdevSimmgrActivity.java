package com.dalterex.app.ui.activity.netdev;

import android.content.Intent;
import android.os.Bundle;

import app.task.TaskLauncher;
import app.util3.TempObjectHolder;

import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.DeviceCloud;
import com.dalterex.app.core.modules.netdev.model.SimInfo;
import com.dalterex.app.core.modules.netdev.service.NetdevService;
import com.dalterex.app.databinding.ActivityNetdevSimmgrBinding;
import com.dalterex.base.ui.activity.AbsActionbarActivity;
import com.dalterex.libs.comnutils.utils.FileUtils2;

/**
 * The 4G card of a cloud device: its data figures, read afresh on every resume, and the ways to
 * the card's settings, its history and its plans. The caller leaves the DeviceCloud in
 * TempObjectHolder.
 */
public class NetdevSimmgrActivity extends AbsActionbarActivity {

    /**
     * Set by the purchase screen after a plan was paid. The card is read afresh on every resume
     * anyway, so the figures then show the new plan.
     */
    public static boolean IS_UPDATE_SIMINFO_ON_RESUME;

    public ActivityNetdevSimmgrBinding binding;
    public DeviceCloud deviceCloud;
    public SimInfo simInfo;
    public NetdevService service;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceCloud = (DeviceCloud) TempObjectHolder.takeTempObject(this);
        // Without the device there is no card to show, so the screen closes.
        if (deviceCloud == null) {
            finish();
            return;
        }
        service = DalterexSDK.getModule(NetdevService.class);
        binding = ActivityNetdevSimmgrBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.titleText.setText(deviceCloud.iccid);
        binding.statusText.setOnClickListener(v -> openWithSimInfo(NetdevSimSettingActivity.class));
        binding.dateText.setOnClickListener(v -> {
            // The history screen reads this flag when built; the purchase screen sets it for its orders.
            NetdevSimHistoryActivity.IS_ORDER_DETAIL = false;
            openWithSimInfo(NetdevSimHistoryActivity.class);
        });
        binding.modeText.setOnClickListener(v -> openWithSimInfo(NetdevSimPurchaseActivity.class));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (deviceCloud != null) {
            loadSimInfo();
        }
    }

    public final void loadSimInfo() {
        showWaitDialog(30);
        TaskLauncher.runTask(() -> service.simcardNao.getCardInfo(deviceCloud.iccid, deviceCloud.certid),
                this::onSimInfoLoaded);
    }

    public final void onSimInfoLoaded(SimInfo info) {
        if (isDestroyedOrFinishing()) {
            return;
        }
        hideWaitDialog();
        simInfo = info;
        if (info == null) {
            return;
        }
        // The service counts data in KB.
        binding.nameText.setText(info.iccid);
        binding.sizeText.setText(FileUtils2.formatSize(info.flowTotal * 1024));
        binding.speedText.setText(FileUtils2.formatSize(info.flowUsage * 1024));
        binding.storageText.setText(FileUtils2.formatSize(info.flowRemain * 1024));
        binding.countText.setText(String.valueOf(info.dayline));
    }

    /** The card screens need the card; before it has loaded a tap does nothing. */
    public final void openWithSimInfo(Class<?> target) {
        if (simInfo == null) {
            return;
        }
        Intent intent = new Intent(this, target);
        TempObjectHolder.putTempObject(intent, simInfo);
        startActivity(intent);
    }
}
