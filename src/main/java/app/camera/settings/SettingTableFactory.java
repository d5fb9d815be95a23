package app.camera.settings;

import app.detect.SettingsTable;

import com.dalterex.app.core.modules.camera.model.Device;

/**
 * Builds one settings table per device type and keeps it for reuse.
 */
public class SettingTableFactory {

    public static SettingTableFactory instance;

    public SettingsTable settings;
    public int devType;

    /**
     * Lazy creation with a lock around the second null check, so only one factory is built even
     * when first calls overlap.
     */
    public static SettingTableFactory getInstance() {
        if (instance == null) {
            synchronized (SettingTableFactory.class) {
                if (instance == null) {
                    instance = new SettingTableFactory();
                }
            }
        }
        return instance;
    }

    public SettingsTable createSettings(Device device) {
        // The cached table is reused while it is not released and the device type is unchanged
        if (settings == null || settings.released || devType != device.devType) {
            int devType = device.devType;
            // A type that matches no case gets the base SettingsTable, never the previous table.
            this.devType = devType;
            switch (devType) {
                case 1:
                    settings = new CommonSettingTable(device);
                    break;
                case 2:
                    settings = new MstarSettingTable(device);
                    break;
                case 3:
                case 9: // Huiying, a HiSilicon variant run by the HiSilicon setting router
                    settings = new HytSettings(device);
                    break;
                case 4:
                    settings = new CruiseSettings(device);
                    break;
                case 6:
                    settings = new NumericIdSettings(device);
                    break;
                case 7:
                    settings = new StringIdSettings(device);
                    break;
                case 8:
                    settings = new GkuSettings(device);
                    break;
                case 10:
                    settings = new CameraSettings(device);
                    break;
                default:
                    settings = new SettingsTable(device);
                    break;
            }
        }
        return settings;
    }

}
