package vendormenu;

import app.menu.CameraMenuConfig;

/**
 * Camera command table for the firmware vendor (device sp) that CameraMenuConfig.createForDevice
 * maps to it; it uses the base table.
 */
public class ElmMenuConfig extends CameraMenuConfig {
}
