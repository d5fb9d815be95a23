package app.util3;

import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.core.modules.camera.model.Device;

/**
 * The app's file paths under the name its callers use: every path of {@link PathUtils}, plus the
 * few that only these callers ask for.
 */
public abstract class StoragePaths extends PathUtils {

    public static String getGpsFilePath(Device device) {
        return getGpsTrackFilePath(device);
    }

    /** The track file of the phone's own GPS recording. */
    public static String getGpsPathByPhone(String uuid) {
        return getPTrackFilePath(uuid);
    }

    public static String newCacheFilePath() {
        return StorageMgr.TEMP_CACHE_FILE_PATH + System.currentTimeMillis();
    }

    public static String createImagePath() {
        return StorageMgr.USER_IMG_PATH + compactTimestampFormat.format(Long.valueOf(System.currentTimeMillis())) + ".jpg";
    }
}
