// Stand-in for the iCatch camera SDK (vendor, renamed com.evsalor; not served): logging switches of the native transport.
package com.evsalor.reliant.core.jni;

public final class JDepthNetTransportLogger {
    private static boolean debugMode;
    private static boolean fileLogOutput;
    private static String fileLogPath;
    private static boolean systemLogOutput;

    private JDepthNetTransportLogger() {
    }

    public static void setDebugMode(boolean isDebug) { debugMode = isDebug; }
    public static void setFileLogOutput(boolean isFileLogOutput) { fileLogOutput = isFileLogOutput; }
    public static void setFileLogPath(String path) { fileLogPath = path; }
    public static void setSystemLogOutput(boolean isSystemLogOutput) { systemLogOutput = isSystemLogOutput; }
}
