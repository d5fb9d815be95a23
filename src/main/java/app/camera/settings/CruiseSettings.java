/*
 * Registers two settings, auto cruise and sentry mode, in the inherited items table under fixed
 * negative keys. Each entry carries an extra string argument, value or sent, that the other
 * tables' entries lack.
 */
package app.camera.settings;

import app.detect.SettingItem;
import app.detect.SettingsTable;

import com.dalterex.app.core.modules.camera.model.Device;

public class CruiseSettings extends SettingsTable {
    public CruiseSettings(Device device) {
        super(device);

        // registerItems runs only after super(device) has returned, so the table is filled as soon
        // as the object exists.
        this.registerItems();
    }

    @Override
    public void registerItems() {
        items.put(-1210765979, new SettingItem("AUTO_CRUISE", "value", 9002, 0, 2131821781, -1));
        items.put(-273993213, new SettingItem("SENTRY_MODE", "sent", 9002, 0, 2131821707, -1));
    }

}
