package ar.pridelia;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.media.Image;

import com.dalterex.libs.ar.model.CarInfoData;
import com.dalterex.libs.ar.model.LaneLineData;
import com.dalterex.libs.comnutils.utils.FileUtils2;
import com.dalterex.libs.comnutils.utils.IoUtils;
import com.dalterex.libs.comnutils.utils.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Switches of the car/plate detection (AR) feature: which detections the app runs, set by
 * OemUtils from the app mode and the connected camera, and the debug switches of the detector.
 */
public class CarDetUtils {
    /** Lane and car detection on videos is offered. */
    public static boolean isSupportPlateDet;
    /** Plate images are cut out of the detected cars. */
    public static boolean isSupportPlateImgDet;
    /** Detected plates are filtered before they are shown. */
    public static boolean isFilterCarPlate;
    /** Only the car plates are drawn (no lane line, no car graphics). */
    public static boolean isOnlySupportShowCarPlate;
    /** The detector logs its frames. */
    public static boolean isDebugArDet;
    /** The detector saves its frames as images. */
    public static boolean isDebugArImg;

    public static final String TAG = "CarDetUtils";
    /** Suffix of the AR info file that an analysis writes next to the other AR data of a video. */
    public static final String AR_INFO_SUFFIX = ".ardet";
    public static final Pattern DOMESTIC_PLATE = Pattern.compile(
            "^[\u4e00-\u9fa5][A-Z][A-Z0-9]{4,6}[\u4e00-\u9fa5]?$");
    public static final Pattern OVERSEAS_PLATE = Pattern.compile("^[A-Z0-9-]{3,10}$");

    /**
     * The AR files of a video under arPath: [0] the AR info file, [1] the temporary folder of an
     * analysis, [2] the folder where the detector keeps its settings and plate images.
     */
    public static String[] getArFilePaths(String arPath, String videoPath) {
        String base = arPath + FileUtils2.getBaseName(videoPath);
        return new String[]{base + AR_INFO_SUFFIX, base + "_ar_temp/", base + "_ar_cfg/"};
    }

    public static boolean isCurAnalyzingVideo(String path) {
        return path != null && path.equals(CarDetVideoParser.curAnalyzingVideoPath);
    }

    public static boolean isInAnalyzingQueue(String path) {
        return path != null && (CarDetVideoParser.queueAnalyzingPath.contains(path) || isCurAnalyzingVideo(path));
    }

    /** A plate text that the detector read completely: a Chinese plate, or an overseas one. */
    public static boolean isValidPlate(String plate, int overseasMode) {
        if (plate == null || plate.isEmpty()) {
            return false;
        }
        return (overseasMode != 0 ? OVERSEAS_PLATE : DOMESTIC_PLATE).matcher(plate).matches();
    }

    /**
     * Unpacks the named model files from the packed file into destDir and answers whether all of
     * them are there afterwards.
     */
    public static boolean unpackAndVerifyFiles(String packedPath, String destDir, String... names) {
        FileUtils2.createDirectory(destDir);
        ZipInputStream zis = null;
        try {
            zis = new ZipInputStream(new FileInputStream(packedPath));
            ZipEntry entry;
            byte[] buf = new byte[8192];
            while ((entry = zis.getNextEntry()) != null) {
                String name = new File(entry.getName()).getName();
                for (String wanted : names) {
                    if (!entry.isDirectory() && wanted.equals(name)) {
                        FileOutputStream out = new FileOutputStream(new File(destDir, name));
                        try {
                            int n;
                            while ((n = zis.read(buf)) > 0) {
                                out.write(buf, 0, n);
                            }
                        } finally {
                            IoUtils.closeQuietly(out);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.logErrorException(TAG, e);
        } finally {
            IoUtils.closeQuietly(zis);
        }
        for (String name : names) {
            File f = new File(destDir, name);
            if (!f.isFile() || f.length() == 0) {
                Logger.logError(TAG, "model file missing: " + f);
                return false;
            }
        }
        return true;
    }

    /**
     * Gives every detected car the plate read most often over its frames. A plate that is not a
     * valid one for the region is dropped when isFilterCarPlate is set.
     */
    public static void selectBestPlates(Map<Integer, List<CarInfoData>> carInfoMap, int arRegion, String configPath) {
        boolean overseas = arRegion == 1;
        Map<Long, Map<String, Integer>> counts = new HashMap<>();
        Map<String, String> platePaths = new HashMap<>();
        for (List<CarInfoData> cars : carInfoMap.values()) {
            for (CarInfoData car : cars) {
                String plate = car.getPlate();
                if (!car.isValid() || plate == null || plate.isEmpty()
                        || (isFilterCarPlate && !isValidPlate(plate, overseas ? 1 : 0))) {
                    continue;
                }
                Map<String, Integer> c = counts.get(car.getId());
                if (c == null) {
                    c = new HashMap<>();
                    counts.put(car.getId(), c);
                }
                Integer n = c.get(plate);
                c.put(plate, n == null ? 1 : n + 1);
                if (!platePaths.containsKey(plate) && car.getPlatePath() != null && !car.getPlatePath().isEmpty()) {
                    platePaths.put(plate, car.getPlatePath());
                }
            }
        }
        for (List<CarInfoData> cars : carInfoMap.values()) {
            for (CarInfoData car : cars) {
                Map<String, Integer> c = counts.get(car.getId());
                String best = null;
                int bestCount = 0;
                if (c != null) {
                    for (Map.Entry<String, Integer> e : c.entrySet()) {
                        if (e.getValue() > bestCount) {
                            best = e.getKey();
                            bestCount = e.getValue();
                        }
                    }
                }
                car.setPlate(best == null ? "" : best);
                String platePath = best == null ? null : platePaths.get(best);
                car.setPlatePath(platePath == null ? "" : platePath);
            }
        }
    }

    /**
     * Writes the lane and car data of an analysis, one entry per detected frame, with the rate
     * of the entries per second.
     */
    public static boolean saveArDataToFile(String arInfoPath, int dataRate, Map<Integer, LaneLineData> laneLineMap,
                                           Map<Integer, List<CarInfoData>> carInfoMap) {
        try {
            JSONArray frames = new JSONArray();
            for (Map.Entry<Integer, LaneLineData> e : laneLineMap.entrySet()) {
                JSONObject frame = new JSONObject();
                frame.put("lane", e.getValue().toJson());
                List<CarInfoData> cars = carInfoMap.get(e.getKey());
                if (cars != null) {
                    frame.put("cars", CarInfoData.toCarJsonArray(cars));
                }
                frames.put(frame);
            }
            JSONObject root = new JSONObject();
            root.put("rate", dataRate);
            root.put("frames", frames);
            FileUtils2.writeStringToFile(root.toString(), arInfoPath);
            return new File(arInfoPath).isFile();
        } catch (Exception e) {
            Logger.logErrorException(TAG, e);
            new File(arInfoPath).delete();
            return false;
        }
    }

    /**
     * Reads what saveArDataToFile wrote for the video into the two maps, keyed by entry index.
     * Returns the number of entries read.
     */
    public static int loadArData(String arPath, String videoPath, Map<Integer, LaneLineData> laneLines,
                                 Map<Integer, List<CarInfoData>> carLists) {
        laneLines.clear();
        carLists.clear();
        File file = new File(getArFilePaths(arPath, videoPath)[0]);
        if (!file.isFile()) {
            return 0;
        }
        try {
            JSONObject root = new JSONObject(FileUtils2.readFileText(file.getAbsolutePath()));
            JSONArray frames = root.getJSONArray("frames");
            for (int i = 0; i < frames.length(); i++) {
                JSONObject frame = frames.getJSONObject(i);
                laneLines.put(i, LaneLineData.fromJson(frame.optJSONObject("lane")));
                JSONArray cars = frame.optJSONArray("cars");
                carLists.put(i, CarInfoData.fromJson(cars != null ? cars : new JSONArray()));
            }
        } catch (Exception e) {
            Logger.logErrorException(TAG, e);
        }
        return laneLines.size();
    }

    /** Saves a decoder output frame (YUV 4:2:0) as a JPEG file. */
    public static boolean saveImageAsJpeg(String path, Image image) {
        if (image == null) {
            return false;
        }
        int width = image.getWidth();
        int height = image.getHeight();
        Image.Plane[] planes = image.getPlanes();
        byte[] nv21 = new byte[width * height * 3 / 2];
        ByteBuffer y = planes[0].getBuffer();
        int yRowStride = planes[0].getRowStride();
        int pos = 0;
        for (int row = 0; row < height; row++) {
            y.position(row * yRowStride);
            y.get(nv21, pos, width);
            pos += width;
        }
        ByteBuffer u = planes[1].getBuffer();
        ByteBuffer v = planes[2].getBuffer();
        int uvRowStride = planes[1].getRowStride();
        int uvPixelStride = planes[1].getPixelStride();
        for (int row = 0; row < height / 2; row++) {
            for (int col = 0; col < width / 2; col++) {
                int index = row * uvRowStride + col * uvPixelStride;
                nv21[pos++] = v.get(index);
                nv21[pos++] = u.get(index);
            }
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            return new YuvImage(nv21, ImageFormat.NV21, width, height, null)
                    .compressToJpeg(new Rect(0, 0, width, height), 90, out);
        } catch (Exception e) {
            Logger.logErrorException(TAG, e);
            return false;
        } finally {
            IoUtils.closeQuietly(out);
        }
    }

    /**
     * Fills the car slots and the lane from the AR objects a camera pushes in real time, written
     * with the keys of the AR data files: an object with the middle line keys is the lane, the
     * others are cars (objects of the other type are skipped). Slots beyond the cars stay clear.
     */
    public static void applyArObjects(List<CarInfoData> carInfoList, LaneLineData laneLine, JSONArray infoArr) {
        if (infoArr == null) {
            return;
        }
        int slot = 0;
        for (int i = 0; i < infoArr.length(); i++) {
            JSONObject obj = infoArr.optJSONObject(i);
            if (obj == null) {
                continue;
            }
            if (obj.has("MTX")) {
                laneLine.cloneFrom(LaneLineData.fromJson(obj));
                continue;
            }
            CarInfoData car = CarInfoData.fromJson(obj);
            if (car != null && slot < carInfoList.size()) {
                carInfoList.get(slot++).cloneFrom(car);
            }
        }
    }
}
