/*
 * Builds the voltage settings page in code. init stores the screen and device and returns the
 * fragment for chaining. initView reads the device's voltageLabels and adds a read-only voltage
 * row plus one switch row per label to the layout's container. It then calls updateViews, which
 * sets the voltage text and checks only the row whose position equals the device's voltageIndex. A
 * tap on a level row sends that row's index through the screen's applySetting.
 */
package com.dalterex.app.ui.activity.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.ui.activity.CameraSettingActivity;
import com.dalterex.base.ui.fragment.AbsFragment;
import com.dalterex.base.widget.config.ConfigTableView;

import app.init.ErrCodeTranslator;

import java.util.ArrayList;
import java.util.List;

/**
 * Voltage page of the camera settings: the voltage the device reads now, then one switch row per
 * cut-off level, the device's level checked. Choosing a level sends setting 229 with its index.
 */
public class VoltageLevelFragment extends AbsFragment {

    public CameraSettingActivity activity;
    public CameraService cameraService;
    public Device device;
    public LinearLayout container;
    public ConfigTableView voltageView;
    /**
     * Holds the level rows in the same order as the labels, so list position i is level index i.
     */
    public final List<ConfigTableView> levelViews = new ArrayList<>();

    /**
     * This must run before the view is built, because initView reads device and activity.
     */
    public VoltageLevelFragment init(CameraSettingActivity activity, CameraService cameraService, Device device) {
        super.init(activity);
        this.activity = activity;
        this.cameraService = cameraService;
        this.device = device;
        return this;
    }

    @Override
    public View onBindView(LayoutInflater inflater, ViewGroup viewGroup) {
        return inflater.inflate(R.layout.fragment_setting_page_seconed, null);
    }

    @Override
    public void initView() {
        container = (LinearLayout) findViewById(R.id.container);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        voltageView = new ConfigTableView(activity);
        voltageView.setName(getString(R.string.camera_setting_text_05c6));
        voltageView.setTableViewOnlyShow(true);
        voltageView.setBackgroundResource(R.drawable.common_secontwhite_bg);
        container.addView(voltageView, params);
        // The number of level rows equals the number of labels. An empty array leaves only the
        // voltage row.
        String[] labels = device.params.voltageLabels;
        for (int i = 0; i < labels.length; i++) {
            // A final copy of the loop index is needed because the click lambda captures it.
            final int index = i;
            ConfigTableView levelView = new ConfigTableView(activity);
            levelView.setType(1);
            // Each label is passed through the device-aware translator before it is shown.
            levelView.setName(ErrCodeTranslator.translateWithDevice(labels[i], device));
            levelView.setBackgroundResource(R.drawable.common_secontwhite_bg);
            // The tapped row's index is the value sent with setting 229.
            levelView.setOnClickListener(v -> activity.applySetting(v, 229, null, index));
            levelViews.add(levelView);
            container.addView(levelView, params);
        }
        // Fills in the current reading and the checked level as soon as the rows exist.
        updateViews();
    }

    @Override
    public void initData() {
    }

    @Override
    public void updateViews() {
        DeviceParamInfo paramInfo = device.params;
        // A zero reading shows empty text instead of "0V". Any other reading shows as the number
        // followed by V.
        voltageView.setText(paramInfo.voltage != 0 ? paramInfo.voltage + "V" : "");
        for (int i = 0; i < levelViews.size(); i++) {
            // Only the row at voltageIndex is checked, and the others are cleared. An index
            // outside 0 to size-1, such as -1, leaves every row unchecked.
            levelViews.get(i).setChecked(i == paramInfo.voltageIndex);
        }
    }
}
