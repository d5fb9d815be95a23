/*
 * Resolves the current Android process name by trying three sources in order: the platform API, a
 * reflective framework call, and a lookup of this pid among running app processes. The first
 * non-empty result is cached in a static field, so later calls return it without querying any
 * source.
 */
package app.log;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.List;

/**
 * 当前进程名称解析助手。
 */
public abstract class ProcessNames {

    /** 当前进程名称缓存 */
    public static String cachedProcessName = "";

    /**
     * 获取当前进程名称。
     */
    public static String resolveProcessName(Context context) {
        // An empty or null result is stored but not treated as cached, so a failed resolution
        // retries every source on the next call.
        if (!TextUtils.isEmpty(cachedProcessName)) return cachedProcessName;
        cachedProcessName = processNameFromApi();
        if (!TextUtils.isEmpty(cachedProcessName)) return cachedProcessName;
        cachedProcessName = currentProcessNameViaReflection();
        if (!TextUtils.isEmpty(cachedProcessName)) return cachedProcessName;
        cachedProcessName = queryProcessNameByPid(context);
        return cachedProcessName;
    }

    /**
     * 根据 pid 在 activity manager 中查找进程名称。
     */
    public static String queryProcessNameByPid(Context context) {
        // Returns the name of the first running process whose pid matches, or empty when the
        // service, the list or a match is missing.
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) return "";
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        if (list == null) return "";
        for (ActivityManager.RunningAppProcessInfo info: list) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return "";
    }

    /**
     * 使用反射获取当前进程名称。
     * 从 Android P 开始提供标准接口 `Application.getProcessName` 获取进程名称，
     * 这里只是作为兜底使用。
     */
    public static String currentProcessNameViaReflection() {
        String name = "";
        try {
            // Any failure, such as a missing class or method on the running platform, is caught
            // and yields an empty name.
            Class<?> className = Class.forName("android.app.ActivityThread");
            Method method = className.getDeclaredMethod("currentProcessName");
            method.setAccessible(true);
            Object returnStr = method.invoke(null);
            // A null or non-String return also gives an empty name.
            name = returnStr instanceof String ? (String) returnStr : "";
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return name;
    }

    /** 从 Android P (API 28) 开始可以通过 API `Application.getProcessName` 方便地获取当前进程名称。*/
    public static String processNameFromApi() {
        // Below API 28 this returns empty, so resolveProcessName falls through to reflection.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? Application.getProcessName() : "";
    }

}
