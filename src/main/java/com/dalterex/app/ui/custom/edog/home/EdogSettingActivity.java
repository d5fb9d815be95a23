/*
 * Shows and edits a Bluetooth e-dog's settings through EdogSettingsViewModel. onCreate registers
 * observers first, then selects the device and loads its settings. loading toggles a wait dialog,
 * settingsData and deviceInfo each rebuild one row group, and a set result either reloads or shows
 * a failure toast. renderRows builds one ConfigTableView per SettingItem, tags it with that item,
 * and picks the click handler by type. onOptionClick and onRenameClick read the item back from the
 * tag and pass the chosen value to the view model together with the row view.
 */
package com.dalterex.app.ui.custom.edog.home;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.detect.SettingItem;
import app.init.ErrCodeTranslator;
import app.sysutil.DialogFactory;
import app.viewmodel.ViewModelHelper;
import edog.EdogSettingsViewModel;
import ui.dialog.DefaultDialog;

import com.dalterex.app.R;
import com.dalterex.app.databinding.ActivityEdgoMachineSettingBinding;
import com.dalterex.base.ui.activity.AbsActionbarActivity;
import com.dalterex.base.widget.config.ConfigTableGroup;
import com.dalterex.base.widget.config.ConfigTableView;
import com.dalterex.base.widget.dialogs.BottomSelectDialog;

import java.util.Map;

/**
 * Settings of a Bluetooth e-dog (the device whose uuid comes as "DEV_UUID"): its option rows in the
 * first group, and its name, versions and factory reset in the second. All changes go through
 * EdogSettingsViewModel, which talks to the device.
 */
public class EdogSettingActivity extends AbsActionbarActivity {

    public ActivityEdgoMachineSettingBinding binding;
    public EdogSettingsViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityEdgoMachineSettingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        viewModel = ViewModelHelper.get(this, EdogSettingsViewModel.class);
        // Observers are attached before selectDevice and loadSettings, so the first emissions
        // already reach the screen.
        viewModel.loading.observe(this, loading -> {
            if (loading) {
                showWaitDialog(20);
            } else {
                hideWaitDialog();
            }
        });
        viewModel.settingsData.observe(this, settings -> renderRows(binding.fcSettingFirst, settings));
        viewModel.deviceInfo.observe(this, info -> renderRows(binding.fcSettingSecond, info));
        viewModel.setResult.observe(this, result -> {
            // After a successful change, the settings are loaded again, so the rows show the
            // values the device now reports.
            if (result) {
                viewModel.loadSettings();
            } else {
                showToast(R.string.setting_failed);
            }
        });
        viewModel.selectDevice(getIntent().getStringExtra("DEV_UUID"));
        viewModel.loadSettings();
    }

    /**
     * Rebuilds the group's rows from the map, in the map's order. Every row carries its item as its
     * tag.
     */
    public final void renderRows(ConfigTableGroup group, Map<Integer, SettingItem> items) {
        // Old rows are removed first, so each emission replaces the group rather than adding to
        // it.
        group.removeAllViews();
        for (SettingItem item : items.values()) {
            ConfigTableView view = new ConfigTableView(this);
            view.setName(getString(item.groupId));
            // The kind returned here selects both how the row looks and what a click does.
            int type = item.resolveType();
            view.setType(type);
            switch (type) {
                case SettingItem.TYPE_TEXT:
                    // A label is shown only for an index inside labels. With 3 labels, a
                    // selectedIndex of -1 or 3 leaves the text unset.
                    if (item.labels != null && item.selectedIndex >= 0 && item.selectedIndex < item.labels.length) {
                        view.setText(ErrCodeTranslator.translate(item.labels[item.selectedIndex]));
                    }
                    view.setOnClickListener(this::onOptionClick);
                    break;
                case SettingItem.TYPE_SWITCH:
                    // Only a selectedIndex of 1 shows as on; any other value shows off.
                    view.setChecked(item.selectedIndex == 1);
                    // The value sent is 1 or 0, taken from the row's checked state when the click
                    // is handled.
                    view.setOnClickListener(v -> viewModel.applySetting(v, item, view.isChecked() ? 1 : 0));
                    break;
                case SettingItem.TYPE_INPUT:
                    view.setText(item.text);
                    view.setOnClickListener(this::onRenameClick);
                    break;
                default:
                    view.setText(item.text);
                    break;
            }
            // The click handlers find their SettingItem through this tag.
            view.setTag(item);
            group.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    /** Option rows open a picker; the factory reset row asks for confirmation instead. */
    public final void onOptionClick(View v) {
        SettingItem item = (SettingItem) v.getTag();
        // The factory reset row shares the option click path; the reset is sent only from the
        // dialog's second button.
        if ("restore_factory".equals(item.key)) {
            DefaultDialog dialog = DialogFactory.createTwoButtonDialog(this,
                    getString(R.string.restore_factory_tip), "edog_restore_factory");
            dialog.setSecondButtonListener(view -> {
                dialog.dismiss();
                viewModel.resetDevice();
            });
            dialog.showOn(this);
            return;
        }
        // Labels keep the order of item.labels, so the picked position is the option index passed
        // to applySetting.
        String[] labels = new String[item.labels.length];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = ErrCodeTranslator.translate(item.labels[i]);
        }
        new BottomSelectDialog(this, (dialog, list, position) -> {
            dialog.dismiss();
            viewModel.applySetting(v, item, position);
        }, item.selectedIndex, labels).showFromActivity(this);
    }

    /** The name row asks for the new name and saves it on the device. */
    public final void onRenameClick(View v) {
        SettingItem item = (SettingItem) v.getTag();
        DefaultDialog dialog = DialogFactory.createTwoButtonInputDialog(this,
                getString(item.groupId), "edog_rename");
        TextView input = dialog.getInputEdit();
        // The field starts with the current name; the text is read only when the second button is
        // pressed.
        input.setText(item.text);
        dialog.setSecondButtonListener(view -> {
            dialog.dismiss();
            viewModel.renameDevice(v, item, input.getText().toString());
        });
        dialog.showOn(this);
    }
}
