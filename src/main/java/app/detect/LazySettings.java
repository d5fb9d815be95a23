/*
 * Base for settings groups that are built on first use: getSettings creates the map, then calls
 * init, which subclasses extend through onInit.
 */
package app.detect;

import java.util.HashMap;
import java.util.Map;

public abstract class LazySettings {

    public Map settings;
    public final String simpleName;

    public LazySettings() {
        simpleName = this.getClass().getSimpleName();
    }

    public void onItemUpdated(SettingItem settingItem) {

    }
    public void onItemSelected(SettingItem settingItem) { }

    public void onInit() {
    }

    public void init() {
        onInit();
    }

    /**
     * Synchronized so only one thread builds the map; the map is assigned before init runs, so
     * onInit can call getSettings without running init again.
     */
    public synchronized Map getSettings() {
        if(settings == null) {
            this.settings = new HashMap();
            this.init();
        }
        return this.settings;
    }

}
