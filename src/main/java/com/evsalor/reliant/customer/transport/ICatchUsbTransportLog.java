/*
 * Eagerly created singleton that forwards debug, file-log, log-path and system-log settings to the
 * static methods of JUsbTransportLogger, in the same way as the depth-net logger wrapper; it keeps
 * no state itself.
 */
package com.evsalor.reliant.customer.transport;

import com.evsalor.reliant.core.jni.JUsbTransportLogger;

public class ICatchUsbTransportLog {
    private static ICatchUsbTransportLog instance = new ICatchUsbTransportLog();

    private ICatchUsbTransportLog() {

    }

    public synchronized static ICatchUsbTransportLog getInstance() {
        return instance;
    }

    public void setDebugMode(boolean isDebug) {
        JUsbTransportLogger.setDebugMode(isDebug);
    }

    public void setFileLogOutput(boolean isFileLogOutput) {
        JUsbTransportLogger.setFileLogOutput(isFileLogOutput);
    }

    public void setFileLogPath(String path) {
        JUsbTransportLogger.setFileLogPath(path);
    }

    public void setSystemLogOutput(boolean isSystemLogOutput) {
        JUsbTransportLogger.setSystemLogOutput(isSystemLogOutput);
    }
}
