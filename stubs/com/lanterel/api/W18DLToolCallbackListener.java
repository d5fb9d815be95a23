// Stand-in for the TUTK W18 DV tool SDK's download callback (vendor AAR, not served).
package com.lanterel.api;

public interface W18DLToolCallbackListener {
    void downloadStartRtn(String fileName);

    void downloadProgressRtn(String fileName, float per);

    void downloadSpeedRtn(String fileName, long speed);

    void downloadSuccessRtn(String fileName);

    void downloadFailRtn(String fileName);

    void downloadCancelRtn(String fileName);
}
