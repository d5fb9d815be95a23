/*
 * Builds a second-level settings page from an Integer-to-SettingItem map that setup stores along
 * with the activity, device and group config. initView adds one ConfigTableView row per visible
 * item, tags it with its map key and configures it according to resolveType: list, switch, seek
 * bar, range bar, action or plain click. Clicks on list, switch, action and plain rows go to
 * listeners owned by the activity. Seek and range changes call the activity's apply methods
 * directly. updateViews later finds each row's item again in the same map through the tag, then
 * refreshes its enabled state, list text and switch state.
 */
package com.dalterex.app.ui.activity.fragment.custom;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.ui.activity.CameraSettingActivity;
import com.dalterex.base.ui.fragment.AbsFragment;
import com.dalterex.base.widget.config.ConfigTableView;

import app.detect.SettingItem;
import app.init.ErrCodeTranslator;
import com.dalterex.libs.comnutils.utils.DensityUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SettingSecondPageFragment extends AbsFragment {

    public Device device;
    public CameraSettingActivity activity;
    public SettingItem config;
    public LinearLayout container;
    /**
     * Raw map read as Integer keys to SettingItem values; each key becomes its row's tag and is
     * used again for lookups in updateViews.
     */
    public Map items;

    public final int maxItems = 10;
    /**
     * Holds only the rows actually added, with hidden items excluded, in map iteration order;
     * updateViews walks this list.
     */
    public List<ConfigTableView> tableViews = new ArrayList<>();

    /**
     * Must be called before the view is built, because initView dereferences activity and config;
     * a null items map gives an empty page.
     */
    public SettingSecondPageFragment setup(CameraSettingActivity activity, Device device,
                                           SettingItem config, Map items){
        super.init(activity);
        this.activity = activity;
        this.device = device;
        this.config = config;
        this.items = items;
        return this;
    }

    @Override
    public View onBindView(LayoutInflater inflater, ViewGroup viewGroup) {
        return inflater.inflate(R.layout.fragment_setting_page_seconed,null);
    }

    @Override
    public void initView() {
        activity.setHeaderText(getString(config.groupId));
        container = (LinearLayout) findViewById(R.id.container);
        if(items != null){
            final Drawable icon = activity.getDrawable(R.mipmap.ic_arrow_right_white);
            Set<Map.Entry<Integer, SettingItem>> entrySet = items.entrySet();
            for (Iterator<Map.Entry<Integer, SettingItem>> iterator = entrySet.iterator(); iterator.hasNext(); ) {
                final Map.Entry<Integer, SettingItem> idItem = iterator.next();
                Integer id = idItem.getKey();
                final SettingItem item = idItem.getValue();
                // Hidden items get no row and no entry in tableViews, so updateViews never touches
                // them.
                if(!item.isVisible()) {
                    continue;
                }
                final ConfigTableView tableView = new ConfigTableView(activity);
                // A groupId of -1 means there is no string resource, so the item's iconName is
                // shown as the label instead.
                String name = item.groupId != -1 ? getString(item.groupId) : item.iconName;
                tableView.setName(name);
                tableView.setBackgroundResource(R.drawable.common_secontwhite_bg);
                tableViews.add(tableView);
                final int type = item.resolveType();
                tableView.setType(type);
                // Rows wrap their content by default; only seek bar rows replace this with a fixed
                // 84dp height.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                //选择列表
                if(type == 0) {
                    tableView.setOnClickListener(activity.defaultClickListener);
                    tableView.setNextIcon(icon);
                    // 255 marks the setting as unavailable; the row is disabled as in updateViews.
                    if(item.selectedIndex == 255) {
                        tableView.setTableViewDisable(true);
                    } else {
                        // selectedIndex picks the raw value, which is translated for this device
                        // before being shown.
                        String selectedItemValue =  item.values[item.selectedIndex];
                        String result = ErrCodeTranslator.translateWithDevice(selectedItemValue, device);
                        tableView.setText(result);
                    }
                }
                //开关
                else if(type == 1) {
                    // Switch rows treat selectedIndex 1 as on and every other value as off.
                    tableView.setChecked(item.selectedIndex == 1);
                    tableView.setOnClickListener(activity.confirmClickListener);
                }
                // seek bar: each value takes 10 progress steps
                else if(type == 4) {
                    params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            DensityUtils.dp2px(activity,84.0f));
                    // When min and max are both non-positive, the ends show translated prefix and
                    // suffix text, provided at least one is non-null; otherwise min and max are
                    // passed as the end icons.
                    if(item.min<=0 && item.max<=0){
                        if(item.prefix != null || item.suffix != null){
                            tableView.setSeekBarLeftString(
                                    ErrCodeTranslator.translate(item.prefix));
                            tableView.setSeekBarRightString(
                                    ErrCodeTranslator.translate(item.suffix));
                        }
                    }else{
                        tableView.setSeekBarLeftIcon(item.min);
                        tableView.setSeekBarRightIcon(item.max);
                    }
                    tableView.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            // Progress maps to a value by integer division by 10, so progress 27
                            // shows values[2].
                            tableView.setText(item.values[progress/10]);
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            // On release the step index is applied through the activity, then the
                            // thumb snaps to the start of that step: progress 27 applies index 2
                            // and resets to 20.
                            int value = seekBar.getProgress()/10;
                            activityOf(SettingSecondPageFragment.this).applySetting(tableView, id, item, value);
                            seekBar.setProgress(seekBar.getProgress()/10*10);
                        }
                    });
                    // Ten progress units per label, so 5 labels give a 0..40 range whose last
                    // index is 4; values needs at least as many entries as labels for
                    // onProgressChanged to stay in range.
                    int maxProcess = (item.labels.length-1)*10;
                    tableView.seekBar.setMax(maxProcess);
                    // The starting position lies on a step boundary, matching what
                    // onStopTrackingTouch snaps to.
                    tableView.seekBar.setProgress(item.selectedIndex*10);
                }
                else if(type == 7){
                    tableView.rangeBar.setRange(item.defaultSelection,item.progress,item.defaultValue,item.step,item.hint);
                    // Every option the range bar reports is forwarded, together with this row and
                    // its map key, through applyOption.
                    tableView.rangeBar.setOnOptListener((option) -> {
                        applyOption(tableView, id, item, option);
                    });
                }
                else if(type == 5){
                    tableView.setOnClickListener(activity.actionClickListener);
                    tableView.setNextIcon(icon);
                    tableView.setText(item.text);
                }
                else if(type == 8) {
                    tableView.setOnClickListener(activity.clickListener);
                    tableView.setNextIcon(icon);
                }
                // The map key becomes the tag, so updateViews can get this row's item back with
                // items.get(getTag()).
                tableView.setTag(id);
                container.addView(tableView,params);
            }
        }
    }

    /**
     * Static accessor the anonymous seek bar listener uses to reach this fragment's activity.
     */
    public static CameraSettingActivity activityOf(SettingSecondPageFragment settingSecondPageFragment) {
        return settingSecondPageFragment.activity;
    }

    @Override
    public void initData() {
    }

    @Override
    public void updateViews() {
        if(!tableViews.isEmpty()){
            for(ConfigTableView tableView : tableViews){
                // The tag is the Integer key set in initView, so this returns the item the row was
                // built from, as long as the map still holds it.
                SettingItem item = (SettingItem) items.get(tableView.getTag());
                // 255 disables the row and skips the value lookup; any other index re-enables it,
                // so a row can come back after being disabled.
                if(item.selectedIndex == 255) {
                    tableView.setTableViewDisable(true);
                    continue;
                }else {
                    tableView.setTableViewDisable(false);
                }
                // Only list (0) and switch (1) rows are refreshed here; seek, range, action and
                // click rows keep what initView gave them.
                int viewType = tableView.viewType;
                if(viewType == 0) {
                    String selectedItemValue =  item.values[item.selectedIndex];
                    String result = ErrCodeTranslator.translateWithDevice(selectedItemValue, device);
                    tableView.setText(result);
                }else if(viewType == 1) {
                    tableView.setChecked(item.selectedIndex == 1);
                }
            }
        }
    }

    /**
     * Passes the range bar option index to the activity along with the row and its map key.
     */
    public final void applyOption(ConfigTableView masetrView, int tag, SettingItem item, int objIdx) {
        activity.applySettingItem(masetrView, tag, item, objIdx);
    }
}
