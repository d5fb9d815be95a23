// Stand-in for the Baidu Map SDK (not served): offline maps. It stands for the SDK's city catalogue (a few cities with their
// id, size and centre in BD-09) and its download service: a download takes the city's bytes at a steady rate, a step each
// half second on the main looper, and tells the listener of each step; the downloaded and paused cities are kept in a file
// under the app's files dir, so they are listed again by the next page.
package com.baidu.mapapi.map.offline;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class MKOfflineMap {
    public static final int TYPE_DOWNLOAD_UPDATE = 0;

    private static final int DOWNLOADING = 1, SUSPENDED = 3;
    private static final long STEP_MS = 500, BYTES_PER_STEP = 4L << 20;
    /** The catalogue: id, name, size in bytes, centre (BD-09). */
    private static final Object[][] CATALOGUE = {
            {131, "Beijing", 58_720_256L, 39.915119, 116.403963},
            {289, "Shanghai", 52_428_800L, 31.236305, 121.480237},
            {257, "Guangzhou", 41_943_040L, 23.135336, 113.271431},
            {340, "Shenzhen", 37_748_736L, 22.549467, 114.064607},
            {58, "Shenyang", 22_020_096L, 41.811908, 123.438039},
    };

    private final Map<Integer, MKOLUpdateElement> elements = new LinkedHashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable step = this::step;
    private MKOfflineMapListener listener;

    public boolean init(MKOfflineMapListener listener) {
        this.listener = listener;
        elements.clear();
        for (MKOLUpdateElement kept : load()) {
            if (kept.status != MKOLUpdateElement.FINISHED) {
                kept.status = SUSPENDED; // a download that an earlier page left off stays paused
            }
            elements.put(kept.cityID, kept);
        }
        return true;
    }

    /** Imports offline packages copied onto the phone; there are none. Returns how many came in. */
    public int importOfflineData() {
        return 0;
    }

    /** The downloaded and downloading cities, or null when there are none. */
    public ArrayList<MKOLUpdateElement> getAllUpdateInfo() {
        ArrayList<MKOLUpdateElement> all = new ArrayList<>();
        for (MKOLUpdateElement element : elements.values()) {
            all.add(copy(element));
        }
        return all.isEmpty() ? null : all;
    }

    public MKOLUpdateElement getUpdateInfo(int cityID) {
        MKOLUpdateElement element = elements.get(cityID);
        return element == null ? null : copy(element);
    }

    /** The cities whose name matches, or null when none is found. */
    public ArrayList<MKOLSearchRecord> searchCity(String cityName) {
        ArrayList<MKOLSearchRecord> found = new ArrayList<>();
        for (Object[] city : CATALOGUE) {
            if (!cityName.trim().isEmpty() && ((String) city[1]).toLowerCase(Locale.ROOT).contains(cityName.trim().toLowerCase(Locale.ROOT))) {
                MKOLSearchRecord record = new MKOLSearchRecord();
                record.cityID = (Integer) city[0];
                record.cityName = (String) city[1];
                record.size = record.dataSize = (Long) city[2];
                record.cityType = 2; // a city
                found.add(record);
            }
        }
        return found.isEmpty() ? null : found;
    }

    /** Starts or resumes downloading the city; false when the city is not in the catalogue. */
    public boolean start(int cityID) {
        Object[] city = city(cityID);
        if (city == null) {
            return false;
        }
        MKOLUpdateElement element = elements.get(cityID);
        if (element == null) {
            element = element(city);
            elements.put(cityID, element);
        }
        if (element.status != MKOLUpdateElement.FINISHED && element.status != DOWNLOADING) {
            element.status = DOWNLOADING;
            handler.removeCallbacks(step);
            handler.postDelayed(step, STEP_MS);
        }
        save();
        return true;
    }

    public boolean pause(int cityID) {
        MKOLUpdateElement element = elements.get(cityID);
        if (element == null || element.status != DOWNLOADING) {
            return false;
        }
        element.status = SUSPENDED;
        save();
        tell(cityID);
        return true;
    }

    public boolean remove(int cityID) {
        if (elements.remove(cityID) == null) {
            return false;
        }
        save();
        return true;
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        for (MKOLUpdateElement element : elements.values()) {
            if (element.status == DOWNLOADING) {
                element.status = SUSPENDED;
            }
        }
        save();
        listener = null;
        elements.clear();
    }

    /** One step of the downloads: each downloading city's next bytes arrive; at the city's size it is finished. */
    private void step() {
        ArrayList<Integer> stepped = new ArrayList<>();
        for (MKOLUpdateElement element : elements.values()) {
            if (element.status == DOWNLOADING) {
                element.size = (int) Math.min(element.serversize, element.size + BYTES_PER_STEP);
                element.ratio = (int) (element.size * 100L / element.serversize);
                element.status = element.size == element.serversize ? MKOLUpdateElement.FINISHED : DOWNLOADING;
                stepped.add(element.cityID);
            }
        }
        save();
        for (Integer cityID : stepped) {
            tell(cityID);
        }
        for (MKOLUpdateElement element : elements.values()) {
            if (element.status == DOWNLOADING) {
                handler.removeCallbacks(step);
                handler.postDelayed(step, STEP_MS);
                break;
            }
        }
    }

    private void tell(int cityID) {
        if (listener != null) {
            listener.onGetOfflineMapState(TYPE_DOWNLOAD_UPDATE, cityID);
        }
    }

    private static Object[] city(int cityID) {
        for (Object[] city : CATALOGUE) {
            if ((Integer) city[0] == cityID) {
                return city;
            }
        }
        return null;
    }

    /** The catalogue's city, nothing of it downloaded yet. */
    private static MKOLUpdateElement element(Object[] city) {
        MKOLUpdateElement e = new MKOLUpdateElement();
        e.cityID = (Integer) city[0];
        e.cityName = (String) city[1];
        e.serversize = (int) (long) (Long) city[2];
        e.geoPt = new LatLng((Double) city[3], (Double) city[4]);
        return e;
    }

    private static MKOLUpdateElement copy(MKOLUpdateElement e) {
        MKOLUpdateElement c = new MKOLUpdateElement();
        c.cityID = e.cityID;
        c.cityName = e.cityName;
        c.ratio = e.ratio;
        c.status = e.status;
        c.geoPt = e.geoPt;
        c.size = e.size;
        c.serversize = e.serversize;
        c.update = e.update;
        return c;
    }

    private static File file() {
        Context context = SDKInitializer.getContext();
        return context == null ? null : new File(context.getFilesDir(), "baidu_offline_maps.txt");
    }

    /** The kept cities: a line each of id, bytes downloaded and status. */
    private static ArrayList<MKOLUpdateElement> load() {
        ArrayList<MKOLUpdateElement> kept = new ArrayList<>();
        File file = file();
        try {
            for (String line : file != null && file.exists() ? Files.readAllLines(file.toPath(), StandardCharsets.UTF_8) : new ArrayList<String>()) {
                String[] f = line.trim().split(" ");
                Object[] city = f.length == 3 ? city(Integer.parseInt(f[0])) : null;
                if (city != null) {
                    MKOLUpdateElement e = element(city);
                    e.size = Integer.parseInt(f[1]);
                    e.ratio = (int) (e.size * 100L / e.serversize);
                    e.status = Integer.parseInt(f[2]);
                    kept.add(e);
                }
            }
        } catch (Exception e) {
            kept.clear();
        }
        return kept;
    }

    private void save() {
        File file = file();
        if (file == null) {
            return;
        }
        StringBuilder text = new StringBuilder();
        for (MKOLUpdateElement e : elements.values()) {
            text.append(e.cityID).append(' ').append(e.size).append(' ').append(e.status).append('\n');
        }
        try {
            Files.write(file.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception ignored) {
            // the SDK keeps going without its record, as on a full disk
        }
    }
}
