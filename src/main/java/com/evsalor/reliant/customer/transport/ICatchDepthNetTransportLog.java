/*
 * Eagerly created singleton that forwards log settings to the static methods of
 * JDepthNetTransportLogger: debug mode, file output and its path, and system log output. It holds
 * no state of its own, so each setter takes effect only in that logger.
 */
package com.evsalor.reliant.customer.transport;

import com.evsalor.reliant.core.jni.JDepthNetTransportLogger;

public class ICatchDepthNetTransportLog {

    private static ICatchDepthNetTransportLog instance = new ICatchDepthNetTransportLog();

    private ICatchDepthNetTransportLog() {

    }

    public synchronized static ICatchDepthNetTransportLog getInstance() {
        return instance;
    }

    public void setDebugMode(boolean isDebug) {
        JDepthNetTransportLogger.setDebugMode(isDebug);
    }

    public void setFileLogOutput(boolean isFileLogOutput) {
        JDepthNetTransportLogger.setFileLogOutput(isFileLogOutput);
    }

    public void setFileLogPath(String path) {
        JDepthNetTransportLogger.setFileLogPath(path);
    }

    public void setSystemLogOutput(boolean isSystemLogOutput) {
        JDepthNetTransportLogger.setSystemLogOutput(isSystemLogOutput);
    }
}
