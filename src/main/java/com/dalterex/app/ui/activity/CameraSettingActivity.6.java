package com.dalterex.app.ui.activity;

import ui.dialog.DefaultDialog;
import ui.dialog.LoadingDialog;

import app.settings.menu.AiMenuSettings;

import app.config.OemUtils;

import app.task.BackgroundTask;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import com.dalterex.app.R;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.app.ui.widget.dialogs.BottomSettingSelectDialog;
import com.dalterex.base.ui.activity.AbsActionbarActivity;
import com.dalterex.base.ui.fragment.AbsFragment;
import com.dalterex.base.widget.config.ConfigTableGroup;
import com.dalterex.base.widget.config.ConfigTableView;

import app.detect.SettingsTable;
import setting.SettingItem;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import app.sysutil.DialogFactory;
import app.init.ErrCodeTranslator;
import app.input.filter.InputFilters;
import app.util3.CollectionUtils;

public class CameraSettingActivity extends AbsActionbarActivity {

    public ViewGroup settingContainer;
    public ScrollView scrollView;
    public FrameLayout fragmentContainer;
    public Device device;
    public TabItem mainTab;
    public TabItem settingItem, currentTab, rearCameraItem;
    public final HashMap groupMap;
    public final List tableViews;
    public final Map itemsById;
    public DeviceParamInfo paramInfo;
    public TextView titleView;
    public TabItem[] secondaryItems, primaryItems;

    public void applySettingItem(final View view, final int settingId, final SettingItem item, final int extra) {
        (loadingDialog = LoadingDialog.show(this, this.getString(R.string.loading_msg), true)).showOn(this);

        new BackgroundTask<Integer, Integer, Integer>(settingId) {

            public int itemId = -1;

            @Override
            public Integer doInBackground(Integer integer) {
                // Kept in a field so the task remembers which setting id it sent.
                itemId = integer;
                int res = 0;

                if (item != null) {
                    res = getDevApiSender(CameraSettingActivity.this).setSimpleItemAction(integer, getDevice(CameraSettingActivity.this), extra).result;
                }

                return res;
            }

            @Override
            public void onPostExecute(Integer result) {
                 if (loadingDialog != null && loadingDialog.isShowing()) {
                     loadingDialog.dismiss();
                 }

                // The loading dialog is dismissed before this check, so it never stays on screen
                // when a busy activity skips the result handling.
                if (CameraSettingActivity.this.isBusy()) {
                    return;
                }

                // Any nonzero result counts as failure. When item is null no request is sent and 0
                // is returned, so nothing is reported and the seek bars are still refreshed.
                if (result != 0) {
                    showToast(R.string.set_fail);
                }
                CameraSettingActivity.refreshSeekBars(CameraSettingActivity.this);
            }
        }.execute();
    }

    /**
     * Check whether there is a mirror command conflict, if so, pop up a prompt
     *
     * @return return true if there is a command conflict
     */
    public final boolean checkMirrorConflict(final int settingId, final SettingItem item) {
        // the mirror settings are rejected while powerSupplyMode is 1
        if ((settingId == 469 || settingId == 1507487)
                && paramInfo.powerSupplyMode == 1) {
            showToast(R.string.set_failed_mirror_tip);
            return true;
        } else if (OemUtils.isSpIn(device, "HYT")
                && OemUtils.isModelIn(device, "F9 Lite")
                && ("LDW_SENSITIVITY".equalsIgnoreCase(item.key)
                || "LDW_SPEED".equalsIgnoreCase(item.key)
                || "FCW_SENSITIVITY".equalsIgnoreCase(item.key)
                || "FCW_SPEED".equalsIgnoreCase(item.key)
                || "FMW_SENSITIVITY".equalsIgnoreCase(item.key))) {
            // For these LDW/FCW/FMW keys on the matching devices, the change is blocked while
            // either mirror mode is 1.
            if (paramInfo.horizontalMirrorMode == 1 || paramInfo.verticalMirrorMode == 1) {
                final DefaultDialog dialog = DialogFactory.createOneButtonDialog(this, this.getString(R.string.content_mirror_prevent), "MIRROR_NO_SETTING");
                dialog.setFirstButtonText(this.getString(R.string.ok));
                dialog.setFirstButtonListener(v -> CameraSettingActivity.dismissDialog(dialog, v));
                dialog.showOn(this);
                return true;
            }
        }

        // No conflict was found, so the caller may go on with the change.
        return false;
    }

    public final void scrollToVisibleItem() {
        final ConfigTableView visibleItem = (ConfigTableView) CollectionUtils.find(tableViews, view -> isVisibleItem((ConfigTableView) view));
        if (visibleItem != null && visibleItem.getVisibility() == View.VISIBLE) {
            final ViewGroup contentContainer = (LinearLayout) findViewById(R.id.container_driver);
            final Rect outRectangle = new Rect(0, 0, visibleItem.getWidth(), visibleItem.getHeight());
            // get the item's bounds in the coordinates of the container
            contentContainer.offsetDescendantRectToMyCoords(visibleItem, outRectangle);
            final int scrollViewHeight = scrollView.getHeight();
            // Centre the item vertically: subtract half of the viewport space left beside the item
            // from its top, clamped at 0. Example: top 1200, viewport 800, item 100 gives 1200 -
            // 350 = 850.
            int targetY = Math.max(0, outRectangle.top - (scrollViewHeight - visibleItem.getHeight()) / 2);
            scrollView.smoothScrollTo(0, targetY);

            // The flash starts after 500 ms so that it plays once the smooth scroll has moved the
            // item into view.
            visibleItem.postDelayed(visibleItem::playFlashAnimation, 500);
        }

    }

    public void setContainerVisible(boolean visible) {
        settingContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Opens the confirm or select dialog for the storage format and maintenance actions.
     */
    public void handleSettingFallback(View view, int actionId) {
        if (actionId == 101) {
            if (device.params.hasMultiStorage()) {
                int count = 0;
                int onlyStorageIndex = 0;
                // Counts the storages whose status is not 2. If only one is left, onlyStorageIndex
                // holds its index. If none is left, the index stays 0 and the confirm still opens.
                for (int i = 0; i < device.params.storageList.size(); i++) {
                    if (device.params.storageList.get(i).getStatus(device) != 2) {
                        count++;
                        onlyStorageIndex = i;
                    }
                }

                // With more than one usable storage, the user picks one from the sdcard labels
                // through setting 227 instead of confirming a single format.
                if (count > 1) {
                    final String[] locations = new String[device.params.sdcardLabels.length];
                    for (int i = 0; i < device.params.sdcardLabels.length; i++) {
                        locations[i] = ErrCodeTranslator.translateWithDevice(device.params.sdcardLabels[i], device);
                    }
                    showSelectDialog(view, 227, -1, locations);
                    return;
                }
                showCommandConfirm(view, 101, String.format(getString(R.string.ask_format), ""), onlyStorageIndex);
            } else {
                // Without multi-storage, the format confirm always passes 1 as the extra value,
                // not an index.
                showCommandConfirm(view, 101, String.format(getString(R.string.ask_format), ""), 1);
            }
        } else if (actionId == 102) {
            showCommandConfirm(view, actionId, getString(R.string.ask_eeprom_clear), -1);
        } else if (actionId == 221) {
            showCommandConfirm(view, actionId, getString(R.string.ask_save_log), -1);
        } else if (actionId == 260) {
            showCommandConfirm(view, actionId, getString(R.string.ask_gsensor_calibrate), -1);
        } else if (actionId == 103) {
            showCommandConfirm(view, actionId, getString(R.string.restore_factory_tip), -1);
        }
    }

    public final void confirmSettingChange(View view, int id, SettingItem item) {
        final int titleRes = item.titleRes;
        // A positive titleRes takes precedence over the plain title text.
        final String title = titleRes > 0 ? this.getString(titleRes) : item.title;
        final DefaultDialog dialog = DialogFactory.createTwoButtonInputDialog(this, title, "showConfirmDialog");
        dialog.setFirstButtonText(this.getString(R.string.cancel));
        dialog.setSecondButtonText(this.getString(R.string.confirm));

        // Input limits depend on the id: 465 takes up to 9 uppercase alphanumerics and 466 takes
        // up to 12 alphanumerics. Any other id has no filter.
        if (id == 465) {
            dialog.setInputFilters(InputFilters.upperAlphanumericFilter(9));
        } else if (id == 466) {
            dialog.setInputFilters(InputFilters.alphanumericFilter(12));
        }

        dialog.setSecondButtonListener(v -> CameraSettingActivity.this.onOptionSelected(dialog, view, item, v));
        dialog.showOn(this);
    }

    public final void showSelectDialog(View view, int settingId, int defaultSelected, String... items) {
        List<String> options = new ArrayList<>(items.length);
        // these settings show their options untranslated
        if (settingId == 230 || settingId == 201) {
            // Arrays.asList returns a fixed-size list that is backed by items, which replaces the
            // list created above. Nothing is added to it after this point.
            options = Arrays.asList(items);
        } else {
            for (String value : items) {
                options.add(ErrCodeTranslator.translateWithDevice(value, device));
            }
        }
        final BottomSettingSelectDialog selectDialog = new BottomSettingSelectDialog(this, (dialog, str, idx) -> onSettingSelected(settingId, view, dialog, str, idx), defaultSelected, options);
        selectDialog.showOn(this);
    }

    public final void pushFragment(AbsFragment fragment) {
        showFragment(fragment, null);
    }

    public final void showFragment(AbsFragment fragment, String tag) {
        // The fragment replaces the container content and goes on the back stack, so back pops it.
        // commitAllowingStateLoss lets this run after state is saved, though the transaction may
        // then be lost on restore.
        getSupportFragmentManager().beginTransaction().replace(
                fragmentContainer.getId(), fragment, tag
        ).addToBackStack(null).commitAllowingStateLoss();
        // Swaps the animated views only on the first push. Later pushes replace the fragment
        // inside a container that is already visible.
        if (fragmentContainer.getVisibility() != View.VISIBLE) {
            fragmentContainer.setAnimation(AnimationUtils.loadAnimation(this, getEnterAnim()));
            fragmentContainer.setVisibility(View.VISIBLE);
            scrollView.setAnimation(AnimationUtils.loadAnimation(this, getExitAnim()));
            scrollView.setVisibility(View.GONE);
        }
    }

    public void setHeaderText(final String text) {
        titleView.setText(text);
    }

    public final void buildConfigItems(final List<ConfigTableView> usedConfigs) {
        final SettingsTable setting = DalterexSDK.settingTable;
        if (setting == null) {
            return;
        }

        final Map<Integer, SettingItem> items = setting.items;
        if (items == null || items.isEmpty()) {
            return;
        }

        // A single arrow drawable is loaded once and shared by every added row.
        final Drawable next = ContextCompat.getDrawable(this, R.drawable.ic_next);
        for (Map.Entry<Integer, SettingItem> entry : items.entrySet()) {
            SettingItem item = entry.getValue();
            // Hidden items are skipped before any other check, so they never reach the AI menu
            // casts below.
            if (!item.isVisible()) {
                continue;
            }

            if (item.key.equalsIgnoreCase("setting.kaiyi.platform")) {
                // device.cmdMap is cast to AiMenuSettings, so it must be of that type whenever a
                // "setting.kaiyi" key is visible. When the apply method returns false, the item is
                // left out.
                AiMenuSettings settings = (AiMenuSettings) device.cmdMap;
                if (!settings.applyAdvanceState(item)) {
                    continue;
                }
            } else if (item.key.equalsIgnoreCase("setting.kaiyi.ai")) {
                AiMenuSettings settings = (AiMenuSettings) device.cmdMap;
                if (!settings.applyMenuState(item)) {
                    continue;
                }
            }

            // Items whose id already has a view in usedConfigs are skipped, so no setting is added
            // twice.
            if (CollectionUtils.find(usedConfigs, view -> matchesSettingId(entry.getKey(), (ConfigTableView) view)) != null) {
                continue;
            }

            int groupId = item.groupId;
            ConfigTableGroup configTableGroup = (ConfigTableGroup) groupMap.get(groupId);

            // fall back to the default group
            if (configTableGroup == null) {
                configTableGroup = (ConfigTableGroup) groupMap.get(9002);
                groupId = 9002;
            }

            addSettingView(entry.getKey(), item, configTableGroup, groupId, next);
        }
    }
}
