package modemenu;

import app.menu.CameraMenuConfig;

/**
 * Camera command table for the app modes that CameraMenuConfig.createForAppMode maps to it; it uses
 * the base table.
 */
public class GarnetMenuConfig extends CameraMenuConfig {
}
