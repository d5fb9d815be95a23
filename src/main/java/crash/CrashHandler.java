package crash;

import android.content.Context;

import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.libs.comnutils.utils.Logger;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Catches the uncaught exceptions of the process: writes the stack trace to a crash file in the
 * log folder, tells the callback, then hands the exception to the handler that was set before.
 */
public class CrashHandler {

    public interface Callback {
        void onCrash();

        void onLog(String filePath);
    }

    public static Thread.UncaughtExceptionHandler create(Context context, Callback callback) {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        return (thread, throwable) -> {
            String path = saveCrash(context, thread, throwable);
            if (path != null) {
                callback.onLog(path);
            }
            callback.onCrash();
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        };
    }

    public static String saveCrash(Context context, Thread thread, Throwable throwable) {
        String folder = StorageMgr.APP_LOG_PATH != null ? StorageMgr.APP_LOG_PATH : context.getFilesDir().getPath();
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
        File file = new File(folder, "crash_" + time + ".txt");
        file.getParentFile().mkdirs();
        try (PrintWriter out = new PrintWriter(new FileWriter(file))) {
            out.println("thread: " + thread.getName());
            throwable.printStackTrace(out);
            return file.getPath();
        } catch (IOException e) {
            Logger.logErrorException("CrashHandler", e);
            return null;
        }
    }
}
