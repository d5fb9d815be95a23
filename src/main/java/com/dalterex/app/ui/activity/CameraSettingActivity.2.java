package com.dalterex.app.ui.activity;
import ui.dialog.DefaultDialog;

import app.settings.menu.AiMenuSettings;

import migration.MigrationHelper;

import app.config.OemUtils;
import app.util3.StringUtils;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalterex.app.R;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.app.core.modules.camera.service.AbsDevApiSender;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.base.ui.activity.AbsActionbarActivity;
import com.dalterex.base.ui.fragment.AbsFragment;
import com.dalterex.base.widget.config.ConfigTableGroup;
import com.dalterex.base.widget.config.ConfigTableView;
import com.dalterex.libs.comnutils.utils.LogUtils;

import app.detect.SettingsTable;
import app.detect.SettingsTableItem;
import app.init.ErrCodeTranslator;
import com.dalterex.libs.comnutils.utils.DensityUtils;
import app.task.TaskLauncher;
import callback.Action;
import camera.features.FeatureListCache;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class CameraSettingActivity extends AbsActionbarActivity {
    public static final String TAG;
    public CameraService cameraService;
    public AbsDevApiSender devApiSender;
    public AbsFragment currentFragment;
    public SettingItem[] primaryItems;
    public SettingItem[] secondaryItems;
    public MigrationHelper deviceSetting;
    public final HashMap<Integer, ConfigTableGroup> groupMap;
    public final Map<Integer, SettingItem> itemsById;
    public TextView titleView;
    public ViewGroup settingContainer;
    public ScrollView scrollView;
    public SettingItem rearCameraItem;
    public SettingItem aeItem;
    public SettingItem modeItem;
    public SettingItem movieExposureItem;
    public SettingItem autoOffItem;
    public SettingItem formatItem2;
    public SettingItem currentTab;
    public FrameLayout fragmentContainer;
    public long lastClickTime;
    public Device device;
    public DeviceParamInfo paramInfo;
    public volatile boolean busy;
    public boolean enabledFlag;
    public final List<ConfigTableView> tableViews;
    public final Map<Integer, List<ConfigTableView>> itemListsByKey;
    public boolean fromBackground;
    public final View.OnClickListener actionClickListener;
    public final View.OnClickListener clickListener;
    public final View.OnClickListener confirmClickListener;
    public final View.OnClickListener defaultClickListener;

    /**
     * Reads labels, refreshes the screen, then marks the activity busy and starts loading
     * parameters in the background.
     */
    private void loadDeviceSettings() {
        // Without a setting router there is nothing to load, so the screen is left as it is.
        if (this.cameraService.deviceRouter == null || this.cameraService.deviceRouter.settingRouter == null) {
            LogUtils.logError(TAG, "cameraService.deviceRouter.settingRouter is null");
            return;
        }
        this.lastClickTime = System.currentTimeMillis();
        this.cameraService.deviceRouter.settingRouter.updateLabels(this.device);
        refreshDisplayState();
        refreshSettingItems();
        // Set before the task starts so the busy state is already visible when the task runs.
        this.busy = true;
        new LoadParamTask(this).execute();
    }

    /**
     * Switches the voice speaker, movie exposure and auto off rows to seek bars when the device
     * offers enough options, and to plain click-through rows otherwise.
     */
    private void bindSeekBarOptions() {
        int seekBarHeight = DensityUtils.dp2px(this, 84.0f);
        ConfigTableView formatView = this.formatItem2.view;
        if (formatView != null) {
            // The seek bar form is used only with more than two options and either a numeric first
            // option or one of the listed app modes; otherwise the row stays a plain
            // click-through.
            if (this.device != null && this.paramInfo.voiceSpeakerOptions != null && this.paramInfo.voiceSpeakerOptions.length > 2) {
                if (StringUtils.isIntegerOrHex(this.paramInfo.voiceSpeakerOptions[0]) || OemUtils.isAppMode(AppMode.papago, AppMode.avylet, AppMode.voxxadas)) {
                    // Clearing the click listener keeps taps on the row from opening the option
                    // list while the seek bar handles input.
                    formatView.setOnClickListener(null);
                    ViewGroup.LayoutParams layoutParams = formatView.getLayoutParams();
                    layoutParams.height = seekBarHeight;
                    formatView.setLayoutParams(layoutParams);
                    formatView.setType(4);
                    formatView.setSeekBarLeftIcon(this.formatItem2.leftIcon);
                    formatView.setSeekBarRightIcon(this.formatItem2.rightIcon);
                    formatView.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            // Indexing labels by progress / 10 requires voiceSpeakerLabels to hold
                            // at least as many entries as the bar has ten-step stops.
                            formatView.setText(ErrCodeTranslator.translateWithDevice(CameraSettingActivity.this.paramInfo.voiceSpeakerLabels[progress / 10], CameraSettingActivity.this.device));
                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            // The seek bar runs in steps of ten per option, so progress / 10 is
                            // the chosen index; 37 sends index 3.
                            CameraSettingActivity.this.applySetting(formatView, 209, null, seekBar.getProgress() / 10);
                            // Snaps the thumb back onto the option boundary it was released in, 37
                            // becomes 30, so the label and the sent value agree.
                            seekBar.setProgress((seekBar.getProgress() / 10) * 10);
                        }
                    });
                } else {
                    formatView.setOnClickListener(this.defaultClickListener);
                }
            } else {
                formatView.setOnClickListener(this.defaultClickListener);
            }
        }
        ConfigTableView exposureView = this.movieExposureItem.view;
        if (exposureView != null) {
            if (this.device != null && this.paramInfo.movieExposureOptions != null && this.paramInfo.movieExposureOptions.length > 0) {
                exposureView.setOnClickListener(null);
                ViewGroup.LayoutParams layoutParams2 = exposureView.getLayoutParams();
                layoutParams2.height = seekBarHeight;
                exposureView.setLayoutParams(layoutParams2);
                exposureView.setType(4);
                exposureView.setSeekBarLeftIcon(this.movieExposureItem.leftIcon);
                exposureView.setSeekBarRightIcon(this.movieExposureItem.rightIcon);
                exposureView.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        exposureView.setText(CameraSettingActivity.this.paramInfo.movieExposureLabels[progress / 10]);
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        CameraSettingActivity.this.applySetting(exposureView, 210, null, seekBar.getProgress() / 10);
                        seekBar.setProgress((seekBar.getProgress() / 10) * 10);
                    }
                });
            } else {
                exposureView.setOnClickListener(this.defaultClickListener);
            }
        }
        ConfigTableView autoView = this.autoOffItem.view;
        if (autoView != null) {
            // Outside km99 a seek bar needs more than four options; any missing device or empty
            // option list falls back to the click-through row, and the early return ends the
            // method since this is the last row handled.
            if (this.device == null || this.paramInfo.gSensorOptions == null || this.paramInfo.gSensorOptions.length <= 0 || (!OemUtils.isAppMode(AppMode.km99) && this.paramInfo.gSensorOptions.length <= 4)) {
                autoView.setOnClickListener(this.defaultClickListener);
                return;
            }
            autoView.setOnClickListener(null);
            ViewGroup.LayoutParams layoutParams3 = autoView.getLayoutParams();
            // This row is drawn thirty pixels taller than the other seek bar rows.
            layoutParams3.height = seekBarHeight + 30;
            autoView.setLayoutParams(layoutParams3);
            autoView.setType(4);
            autoView.setSeekBarLeftIcon(this.autoOffItem.leftIcon);
            autoView.setSeekBarRightIcon(this.autoOffItem.rightIcon);
            autoView.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    autoView.setText(ErrCodeTranslator.translateWithDevice(CameraSettingActivity.this.paramInfo.gSensorLabels[progress / 10], CameraSettingActivity.this.device));
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    CameraSettingActivity.this.applySetting(autoView, 202, null, seekBar.getProgress() / 10);
                    seekBar.setProgress((seekBar.getProgress() / 10) * 10);
                }
            });
        }
    }

    /**
     * Builds one group per header item and fills it with the built-in rows, then the custom rows
     * from the SDK setting table, and finally adds every group to the layout.
     */
    private void buildSettingViews() {
        boolean visible;
        initSettingItems();
        this.settingContainer = (ViewGroup) findViewById(R.id.container);
        this.titleView = (TextView) findViewById(R.id.titleView);
        this.fragmentContainer = (FrameLayout) findViewById(R.id.fragmentContainer);
        this.scrollView = (ScrollView) findViewById(R.id.scrollView);
        ViewGroup settingLayout = (LinearLayout) findViewById(R.id.settingLayout);
        LinearLayout.LayoutParams groupParams = new LinearLayout.LayoutParams(-1, -2);
        LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(-1, -2);
        int titleHeight = DensityUtils.dp2px(this, 40.0f);
        int titlePadLeft = DensityUtils.dp2px(this, 12.0f);
        int titlePadRight = DensityUtils.dp2px(this, 5.0f);
        Drawable nextIcon = getDrawable(R.drawable.next);
        Map<Integer, SettingsTableItem> customConfigs = null;
        SettingsTable table = DalterexSDK.settingTable;
        // The SDK table is copied so entries can be removed as they are placed without changing
        // the shared table.
        if (table != null && table.items.size() > 0) {
            customConfigs = new LinkedHashMap<>();
            customConfigs.putAll(DalterexSDK.settingTable.items);
        }
        Map<Integer, SettingItem> remainingItems = new LinkedHashMap<>();
        remainingItems.putAll(this.itemsById);
        ConfigTableGroup currentGroup = null;
        // Header of the group that the following items belong to
        SettingItem currentTitle = null;
        // Rows are laid out in the order of the device's feature list, not the order of itemsById;
        // each id is taken out of remainingItems so it is placed at most once.
        for (Integer configId : (List<Integer>) FeatureListCache.getInstance().getFeatureList(this.device).featureIds) {
            SettingItem item = remainingItems.remove(configId);
            if (item != null) {
                // State 1 starts a new group with a header, state 2 adds a row to the most recent
                // group; a state 2 item before any header would hit a null currentTitle.
                if (item.state == 1) {
                    currentGroup = new ConfigTableGroup(this);
                    this.groupMap.put(Integer.valueOf(item.kind), currentGroup);
                    TextView titleView = new TextView(this);
                    titleView.setId(R.id.sectionLabel);
                    titleView.setText(item.title);
                    titleView.setTextColor(getColor(R.color.text));
                    titleView.setBackgroundColor(getColor(R.color.bgGroup));
                    titleView.setPadding(titlePadLeft, 0, 0, titlePadRight);
                    titleView.setGravity(Gravity.BOTTOM);
                    titleView.setMinimumHeight(titleHeight);
                    currentGroup.addView(titleView, cellParams);
                    currentTitle = item;
                    item.rootView = currentGroup;
                    List<ConfigTableView> itemList = this.itemListsByKey.get(Integer.valueOf(item.kind));
                    if (itemList == null) {
                        itemList = new ArrayList<>();
                        this.itemListsByKey.put(Integer.valueOf(item.kind), itemList);
                    }
                    // In sargo mode only the group with kind 9004 keeps its header visible.
                    if (DalterexSDK.appMode == AppMode.sargo && 9004 != item.kind) {
                        titleView.setVisibility(View.GONE);
                    }
                } else if (item.state == 2) {
                    ConfigTableView configView = new ConfigTableView(this);
                    configView.setName(item.title);
                    configView.setHint(item.hint);
                    configView.setBackgroundResource(R.drawable.button_bg);
                    configView.setType(item.mode);
                    List<ConfigTableView> itemList2 = this.itemListsByKey.get(Integer.valueOf(currentTitle.kind));
                    if (itemList2 == null) {
                        itemList2 = new ArrayList<>();
                        this.itemListsByKey.put(Integer.valueOf(currentTitle.kind), itemList2);
                    }
                    itemList2.add(configView);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
                    if (item.mode == 0) {
                        configView.setOnClickListener(this.defaultClickListener);
                        configView.setNextIcon(nextIcon);
                    } else if (item.mode == 1) {
                        configView.setOnClickListener(this.confirmClickListener);
                    } else if (item.mode == 4) {
                        params = new LinearLayout.LayoutParams(-1, DensityUtils.dp2px(this, 56.0f));
                        configView.setSeekBarLeftIcon(item.leftIcon);
                        configView.setSeekBarRightIcon(item.rightIcon);
                    }
                    item.view = configView;
                    configView.setTag(configId);
                    currentGroup.addView(configView, params);
                }
            }
            SettingsTableItem custom;
            // Custom entries matching a feature id are removed here so the later loop only sees
            // entries not in the feature list.
            if (customConfigs != null && (custom = customConfigs.remove(configId)) != null && custom.isVisible()) {
                // A header with a positive kind decides the grouping key; otherwise the custom
                // item's titleRes is used.
                addSettingView(configId, custom, currentGroup, currentTitle.kind > 0 ? currentTitle.kind : custom.titleRes, nextIcon);
            }
        }
        if (customConfigs != null && customConfigs.size() > 0) {
            for (Map.Entry<Integer, SettingsTableItem> entry : customConfigs.entrySet()) {
                SettingsTableItem custom2 = entry.getValue();
                int groupId = custom2.titleRes;
                if (!custom2.isVisible()) {
                    visible = false;
                } else {
                    // These two keys take their visibility from the device command map, which is
                    // cast to AiMenuSettings.
                    if (custom2.key.equalsIgnoreCase("setting.kaiyi.platform")) {
                        visible = ((AiMenuSettings) this.device.cmdMap).applyAdvanceState(custom2);
                    } else if (custom2.key.equalsIgnoreCase("setting.kaiyi.ai")) {
                        visible = ((AiMenuSettings) this.device.cmdMap).applyMenuState(custom2);
                    } else {
                        visible = true;
                    }
                }
                if (visible) {
                    ConfigTableGroup group = this.groupMap.get(Integer.valueOf(custom2.titleRes));
                    // Custom items whose titleRes names no built group fall back to group 9002,
                    // and are keyed under 9002 as well.
                    if (group == null) {
                        int groupId2 = 9002;
                        groupId = groupId2;
                        group = this.groupMap.get(Integer.valueOf(groupId2));
                    }
                    addSettingView(entry.getKey().intValue(), custom2, group, groupId, nextIcon);
                }
            }
        }
        // groupMap is a HashMap, so groups are added to the layout in hash order of their kind,
        // not in feature order.
        for (ConfigTableGroup tableGroup : this.groupMap.values()) {
            settingLayout.addView(tableGroup, groupParams);
        }
        // Adds 20 dp of bottom spacing after the last group created; this assumes at least one
        // header was built.
        currentGroup.addView(new View(this), new LinearLayout.LayoutParams(-1, DensityUtils.dp2px(this, 20.0f)));
    }

    /**
     * Objects.equals lets a view with no tag compare without throwing.
     */
    public static boolean hasTag(Integer configId, ConfigTableView view) {
        return Objects.equals(view.getTag(), configId);
    }

    public static void dismissAndRun(DefaultDialog dialog, Action action, View view) {
        dialog.dismiss();
        action.invoke();
    }

    public static void dismissDialog(DefaultDialog dialog, View view) {
        dialog.dismiss();
    }

    public static boolean isTag470(ConfigTableView view) {
        // Throws if the view has no tag.
        return view.getTag().equals(470);
    }

    public static boolean isViewVisible(ConfigTableView view) {
        return view.getVisibility() == View.VISIBLE;
    }

    /**
     * Builds one row for a custom setting, wires its listener by type, records it under groupId
     * and in tableViews, and adds it to the parent group.
     */
    public final void addSettingView(int configId, SettingsTableItem configSetting, ConfigTableGroup parent, int groupId, Drawable nextIcon) {
        ConfigTableView configView = new ConfigTableView(this);
        // A resource id of -1 means no resource, so the plain string is shown instead.
        configView.setName(configSetting.groupId != -1 ? getString(configSetting.groupId) : configSetting.iconName);
        configView.setHint(configSetting.order != -1 ? getString(configSetting.order) : configSetting.description);
        configView.setBackgroundResource(R.drawable.button_bg);
        int type = configSetting.resolveType();
        configView.setType(type);
        List<ConfigTableView> itemList = this.itemListsByKey.get(Integer.valueOf(groupId));
        if (itemList == null) {
            itemList = new ArrayList<>();
            this.itemListsByKey.put(Integer.valueOf(groupId), itemList);
        }
        itemList.add(configView);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        if (type == 0) {
            configView.setOnClickListener(this.defaultClickListener);
            configView.setNextIcon(nextIcon);
            // 255 in selectedIndex marks a setting with no current value, and the row is shown
            // disabled.
            if (configSetting.selectedIndex == 255) {
                configView.setTableViewDisable(true);
            } else {
                configView.setText(ErrCodeTranslator.translateWithDevice(configSetting.values[configSetting.selectedIndex], this.device));
            }
        } else if (type == 5) {
            configView.setOnClickListener(this.actionClickListener);
            configView.setNextIcon(nextIcon);
            configView.setText(configSetting.text);
        } else if (type == 8 || type == 6) {
            configView.setOnClickListener(this.clickListener);
            configView.setNextIcon(nextIcon);
        } else if (type == 1) {
            if (configSetting.selectedIndex == 255) {
                configView.setTableViewDisable(true);
            } else {
                // For a switch row, index 1 means on.
                configView.setChecked(configSetting.selectedIndex == 1);
            }
            configView.setOnClickListener(this.confirmClickListener);
        } else if (type == 4) {
            params = new LinearLayout.LayoutParams(-1, DensityUtils.dp2px(this, 84.0f));
            if (configSetting.min > 0 || configSetting.max > 0) {
                configView.setSeekBarLeftIcon(configSetting.min);
                configView.setSeekBarRightIcon(configSetting.max);
            } else if (configSetting.prefix != null || configSetting.suffix != null) {
                configView.setSeekBarLeftString(ErrCodeTranslator.translate(configSetting.prefix));
                configView.setSeekBarRightString(ErrCodeTranslator.translate(configSetting.suffix));
            }
            // Each option takes ten seek bar steps
            configView.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    configView.setText(ErrCodeTranslator.translateWithDevice(configSetting.values[progress / 10], CameraSettingActivity.this.device));
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    CameraSettingActivity.this.applySetting(configView, configId, configSetting, seekBar.getProgress() / 10);
                    seekBar.setProgress((seekBar.getProgress() / 10) * 10);
                }
            });
            // Ten steps per label, so three labels give a maximum of 20.
            configView.seekBar.setMax((configSetting.labels.length - 1) * 10);
            // Sets the starting position from the current index; with 255 this would be far beyond
            // the maximum.
            configView.seekBar.setProgress(configSetting.selectedIndex * 10);
        } else if (type == 7) {
            configView.rangeBar.setValues(configSetting.defaultSelection, configSetting.progress, configSetting.defaultValue, configSetting.step, configSetting.hint);
            configView.rangeBar.setOnOptListener(index -> {
                onRangeOptionSelected(configView, configId, configSetting, index);
            });
        }
        configView.setTag(Integer.valueOf(configId));
        this.tableViews.add(configView);
        parent.addView(configView, params);
    }

    /**
     * fromBackground guards the task so it is started only once however often this is called.
     */
    private void postInitialize() {
        if (this.fromBackground) {
            return;
        }
        this.fromBackground = true;
        TaskLauncher.startTask(this::onLeaveSettings);
    }
}
