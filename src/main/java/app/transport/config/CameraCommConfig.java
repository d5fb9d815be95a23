/*
 * Shared camera command settings: a response timeout of 60000 ms, the HTTP command prefix, a
 * 32768-byte live buffer and a log switch.
 */
package app.transport.config;

public abstract class CameraCommConfig {
    public static final int TCP_TIME_OUT = 60 * 1000;//返回信息超时控制
    public static String HTTP_URL_PRE = "/vcam/cmd.cgi?cmd=";//http路径前缀
    public static int VIDEO_DIRECT_DATA_BUF_SIZE = 32 * 1024;//直播视频缓存BUFF
    public static boolean IS_SHOW_REC_LOG = false;// 隐藏底层的TCP通信log打印
}
