// Stand-in for the iCatch camera SDK (vendor, renamed com.evsalor; not served): logging switches of the native transport.
package com.evsalor.reliant.core.jni;

public final class JDepthNetTransportLogger {
    private JDepthNetTransportLogger() {
    }

    public static void setDebugMode(boolean isDebug) { }
    public static void setFileLogOutput(boolean isFileLogOutput) { }
    public static void setFileLogPath(String path) { }
    public static void setSystemLogOutput(boolean isSystemLogOutput) { }
}
