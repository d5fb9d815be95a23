// Stand-in for the Baidu Map SDK (not served): offline maps; without the SDK's city catalogue and download service no city is found, nothing downloads and nothing is stored.
package com.baidu.mapapi.map.offline;

import java.util.ArrayList;

public class MKOfflineMap {
    public static final int TYPE_DOWNLOAD_UPDATE = 0;

    private final ArrayList<MKOLUpdateElement> elements = new ArrayList<>();
    private MKOfflineMapListener listener;

    public boolean init(MKOfflineMapListener listener) {
        this.listener = listener;
        return true;
    }

    /** Imports offline packages copied onto the phone; there are none. Returns how many came in. */
    public int importOfflineData() {
        return 0;
    }

    /** The downloaded and downloading cities, or null when there are none. */
    public ArrayList<MKOLUpdateElement> getAllUpdateInfo() {
        return elements.isEmpty() ? null : new ArrayList<>(elements);
    }

    public MKOLUpdateElement getUpdateInfo(int cityID) {
        for (MKOLUpdateElement element : elements) {
            if (element.cityID == cityID) {
                return element;
            }
        }
        return null;
    }

    /** The cities whose name matches, or null when none is found. */
    public ArrayList<MKOLSearchRecord> searchCity(String cityName) {
        return null;
    }

    /** Starts downloading the city; false because the city is not in the catalogue. */
    public boolean start(int cityID) {
        return false;
    }

    public boolean pause(int cityID) {
        return getUpdateInfo(cityID) != null;
    }

    public boolean remove(int cityID) {
        return elements.remove(getUpdateInfo(cityID));
    }

    public void destroy() {
        listener = null;
        elements.clear();
    }
}
