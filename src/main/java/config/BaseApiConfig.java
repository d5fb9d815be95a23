package config;

import app.detect.LazySettings;
import app.menu.ItemSpec;

import java.util.HashMap;
import java.util.Map;

/**
 * Table of app API name to camera command spec (app.menu.ItemSpec); subclasses fill apiMap, and it
 * is the map the device's cmdMap hands out through getSettings.
 */
public abstract class BaseApiConfig extends LazySettings {
    public final String TAG = simpleName;
    public Map<String, ItemSpec> apiMap = new HashMap<>();

    public abstract void initDefaultApis();

    public abstract void removeUnsupportedApis();

    @Override
    public synchronized Map getSettings() {
        return apiMap;
    }
}
