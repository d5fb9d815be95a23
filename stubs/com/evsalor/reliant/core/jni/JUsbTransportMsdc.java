// Stand-in for the iCatch camera SDK (vendor, renamed com.evsalor; not served): the native USB mass-storage commands; the stand-in has no USB camera (-1 = no device).
package com.evsalor.reliant.core.jni;

import com.evsalor.reliant.customer.type.ICatchScsiCommandInfo;

public final class JUsbTransportMsdc {
    private JUsbTransportMsdc() {
    }

    public static int executeScsiCommand_Jni(ICatchScsiCommandInfo commandInfo, byte[] buffer) {
        return -1;
    }

    public static int getCurrentMode_Jni() {
        return -1;
    }

    public static int switchToPlayback_Jni() {
        return -1;
    }

    public static int switchToPreview_Jni() {
        return -1;
    }
}
