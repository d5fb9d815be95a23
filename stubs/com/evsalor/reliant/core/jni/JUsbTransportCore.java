// Stand-in for the iCatch camera SDK (vendor, renamed com.evsalor; not served): the native USB transport; the stand-in has no USB camera, so it never opens.
package com.evsalor.reliant.core.jni;

public final class JUsbTransportCore {
    private JUsbTransportCore() {
    }

    public static boolean initMsdcScsi_Jni(String deviceName) {
        return false;
    }

    public static boolean release_Jni() {
        return true;
    }
}
