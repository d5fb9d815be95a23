package app.camera.event;

import app.stream.CameraParamTable;

/**
 * Answers which properties the connected iCatch camera supports, from the settings client it was
 * built on (none when that client could not be made).
 */
public class PropertyReader {
    public final CameraParamTable settingClient;

    public PropertyReader(CameraParamTable settingClient) {
        this.settingClient = settingClient;
    }

    public boolean isSupported(int propertyId) {
        return settingClient != null && settingClient.isSupported(propertyId);
    }
}
