/*
 * Exposes the descriptor behind an android.os.MemoryFile as a ParcelFileDescriptor.
 */
package app.util.memfile;

import android.os.MemoryFile;
import android.os.ParcelFileDescriptor;

import com.dalterex.libs.comnutils.utils.LogUtils;

import java.io.FileDescriptor;
import java.lang.reflect.Method;

public abstract class MemFileUtil {

    public static final String LOG_TAG = "a";

    public static final int OPEN_READWRITE = 3;
    public static final int OPEN_READONLY = 1;

    /**
     * Reaches MemoryFile's getFileDescriptor by reflection and returns a dup, which the caller
     * owns and must close. Any failure is logged and yields null.
     */
    public static ParcelFileDescriptor dupFileDescriptor(MemoryFile mf) {
        try {
            Method method = MemoryFile.class.getDeclaredMethod("getFileDescriptor");
            FileDescriptor fd = (FileDescriptor) method.invoke(mf);
            return ParcelFileDescriptor.dup(fd);
        } catch (Exception e) {
            LogUtils.logErrorException(LOG_TAG, e);
            return null;
        }
    }


}
