package app.protocol;

/**
 * How a JieLi camera's stream is opened, built from its DeviceInfo: which camera (camNum: 0 front,
 * 1 rear, 2 third, 3 fourth), mode (1 = the camera's own stream relayed locally, otherwise RTSP),
 * the stream's format and resolution level (0 640x480, 1 720p, 2 1080p), and status (0 = usable).
 */
public class CameraConfig {
    public int camNum;
    public String uuid;
    public String productType;
    public int mode;
    public int flag;
    public int format;
    public int resolution;
    public int status;
}
