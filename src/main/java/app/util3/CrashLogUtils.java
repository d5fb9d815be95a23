/*
 * Dumps the current logcat buffer into a crash_<timestamp>.log file under the given directory. It
 * runs logcat as a child process, waits for it to finish, and destroys the process afterwards.
 */
package app.util3;

import java.io.File;
import java.text.SimpleDateFormat;

/**
 * crash日志使用
 */
public abstract class CrashLogUtils {
    public static final String LINE_SPLIT = System.getProperty("line.seperator", "\n");

    public static void saveLogcatToFile(String path) {
        //将 logcat 输出到 path 目录下的 crash_时间戳.log
        String logFile = new StringBuilder().append(path).append("/crash_").append(new SimpleDateFormat("yyyyMMddHHmmss").format(System.currentTimeMillis())).append(".log").toString();
        File file = new File(logFile);
        // The name only changes once per second, so a file from a call in the same second is
        // deleted first.
        if (file.exists()) {
            file.delete();
        }
        Process process = null;
        try {
            // The -d flag makes logcat dump and exit, so waitFor returns. The -f flag writes the
            // output to logFile.
            process = Runtime.getRuntime().exec(new String[]{"logcat", "-d", "-f", logFile});
            process.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }

}
