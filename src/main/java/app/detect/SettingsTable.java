/*
 * Per-device registry of setting items: flat items, items per group id (groupedItems), menu lists
 * and extra menu items. getAllItems caches the union of items and every group in allItems, and
 * resetItems, clearAll and release each empty that cache. resetItems clears selections so a fresh
 * menu can be applied, clearAll drops the registered items, and release empties the maps and marks
 * the table released.
 */
package app.detect;

import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.comnutils.utils.LogUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SettingsTable {

    public static final String AI_SETTING_GROUP_MENU_KEY = "setting.group.ai";
    public static final String TAG = "f";
    public Map<Integer, SettingItem> items;
    public Map<Integer, List<SettingItem>> menuItems;
    public Map<Integer, Map<Integer, SettingItem>> groupedItems;
    /**
     * Filled lazily; once it is non-empty it is not rebuilt, so items put in later stay out of it
     * until something clears it.
     */
    public Map<Integer, SettingItem> allItems;
    /**
     * Items a camera's own menu file adds beyond the built-in ones, keyed by the property's hash;
     * merged into items when the menu is applied.
     */
    public Map extraItems;
    public Device device;

    /**
     * Set to true only by release.
     */
    public boolean released = false;

    public SettingsTable(Device pdevice) {
        this.items = new LinkedHashMap<Integer, SettingItem>();
        this.menuItems = new LinkedHashMap();
        this.groupedItems = new LinkedHashMap();
        this.allItems = new LinkedHashMap<Integer, SettingItem>();
        this.extraItems = new LinkedHashMap();
        this.device = pdevice;
    }

    public void onAttach(LazySettings lazySettings) {

    }

    /**
     * getAllItems runs before the clear, so the cache is rebuilt if empty and every item in items
     * and groupedItems is reset; those maps keep their entries, and only menuItems and the cache
     * are emptied.
     */
    public void resetItems() {
        LogUtils.logVerbose(TAG, "clean table's setting item.");
        this.menuItems.clear();
        for (SettingItem item : this.getAllItems().values()) {
            item.reset();
        }
        this.allItems.clear(); // the union is built again from the items put in after a reset
    }

    /**
     * Unlike release, this leaves menuItems, extraItems and the released flag untouched.
     */
    public void clearAll() {
        LogUtils.logVerbose(TAG, "clean table's setting item.");
        this.items.clear();
        this.allItems.clear();
        this.groupedItems.clear();
    }


    /**
     * extraItems is not emptied here.
     */
    public void release() {
        this.items.clear();
        this.menuItems.clear();
        this.allItems.clear();
        this.groupedItems.clear();
        this.released = true;
    }

    /**
     * Entries from groupedItems are put after items, so an id present in both maps resolves to the
     * grouped entry.
     */
    public Map<Integer, SettingItem> getAllItems() {
        if (this.allItems.isEmpty()) {
            this.allItems.putAll(this.items);
            if (!this.groupedItems.isEmpty()) {
                for (Map<Integer, SettingItem> stringSettingItemMap : this.groupedItems.values()) {
                    this.allItems.putAll(stringSettingItemMap);
                }
            }
        }
        return this.allItems;

    }

    public void onItemAdded(SettingItem settingItem) {
    }

    /**
     * Fills items; the device-specific tables put their entries here.
     */
    public void registerItems() {
    }

    /**
     * Tests isVisible on each member, not the enabled field; an unknown or empty group gives
     * false.
     */
    public boolean hasEnabledInGroup(int groupId) {
        Map<Integer, SettingItem> itemsInGroup = this.groupedItems.get(groupId);
        if (itemsInGroup == null || itemsInGroup.isEmpty()) {
            return false;
        }

        for (SettingItem item : itemsInGroup.values()) {
            if (item.isVisible()) {
                return true;
            }
        }
        return false;


    }


}
