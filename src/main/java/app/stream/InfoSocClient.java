package app.stream;

import com.evsalor.control.customer.ICatchCameraInfo;

/**
 * The iCatch camera's identity as the session's info client reports it.
 */
public class InfoSocClient {
    public final ICatchCameraInfo info;

    public InfoSocClient(ICatchCameraInfo info) {
        this.info = info;
    }

    public String getFwVersion() {
        return info.getCameraFWVersion();
    }

    public String getSsid() {
        return info.getCameraSSID();
    }
}
