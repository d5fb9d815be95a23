package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import com.dalterex.libs.comnutils.utils.FileUtils2;

/**
 * Screen metrics and snapshot saving for the players.
 */
public class UiUtils {

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /** Saves a snapshot as JPEG; false when it can't be written. */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        return FileUtils2.saveBitmap(bitmap, 0, path);
    }
}
