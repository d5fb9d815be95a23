/*
 * Holds process-wide network defaults for the camera link: HTTP and HTTPS schemes and ports, the
 * UDP broadcast message, address and port, TCP command and media ports, upload method flags and
 * download thread count. Most fields are non-final statics, so a change is seen by every reader.
 */
package app.transport.config;

import java.net.InetAddress;
import java.net.UnknownHostException;

public abstract class NetConfig {
    public static final String XXX_DFT_IPADDR = "192.168.0.1";//摄像头默认IP
    public static String HTTP_PROTROL = "http";//http
    public static String HTTPS_PROTROL = "https";//https
    public static int HTTP_PORT = 80;
    public static int HTTPS_PORT = 443;
    public static int udpAvDataPort = 3703;//UDP数据端口

    //------UDP(广播)
    public static String multicastStr = "hello|nvt";//广播自定义消息
    /**
     * Resolved once in the static block below. It stays null if resolution fails, so users must
     * check for null.
     */
    public static InetAddress multicastAddress;//广播地址
    static {
        try {
            multicastAddress = InetAddress.getByName("238.238.238.238");// 使用D类IP地址广播
        } catch (UnknownHostException e) {
            e.printStackTrace();
            multicastAddress = null;
        }
    }

    public static int multicastPort = 3702;//广播端口


    //--------TCP
    public static int ctrlPort = 6100;//TCP 命令通道端口
    public static int avDataPort = 6200;//TCP 音视频数据通道端口

    //----------Http 上传方式
    public static int HTTP_METHOD_POST = 0x1;//Post方式
    /**
     * These are bit flags: POST is 1 and GET is 1 << 1 = 2, so the two can be combined or tested
     * with a mask.
     */
    public static int HTTP_METHOD_GET = HTTP_METHOD_POST << 1;//GET方式


    //====下载队列线程数
    public static int COMM_DOWN_THREAD_NUM = 4;
}
