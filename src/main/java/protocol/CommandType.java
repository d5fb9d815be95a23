/*
 * Lists every command with its wire string, reply timeout in milliseconds, a priority and whether
 * a reply is expected. CmdRequest copies wireName into the action key and, for requests, timeoutMs
 * into the timeout key. fromWireName maps an incoming string back to its constant. allCommands
 * builds a new array holding all nineteen constants in declaration order. A new constant must be
 * added there by hand, since that array is not taken from values().
 */
package protocol;

import com.dalterex.libs.comnutils.utils.StringUtils;

public enum CommandType {

    /**
     * A zero timeout is written as-is into a request's timeout key.
     */
    P2P_UNREACHABLE("unreachable",0, 1, true), //P2P UNREACHABLE

    //DATA COMMANDS
    BASESTATUS("req_basestatus",2000, 1, true), //实时状态

    WAKEUP("req_wakeup",2000, 1, true), //唤醒

    /**
     * 1000*10 is 10000 ms, ten seconds.
     */
    SNAPSHOT("req_snapshot",1000*10, 1, true), //抓拍

    FILE_LIST("req_filelist",1000*10, 1, true), //获取文件列表

    FILE_DELETE("req_filedel",1000*3, 1, true), //删除文件

    UPLOAD_THUMB("req_upload_thumb",1000*25, 1, true), //下载缩略图

    UPLOAD_FILE("req_upload_file",1000*5, 1, true), //上传文件

    UPLOAD_CANCEL("req_upload_cancel",1000*5, 1, true), //取消上传文件

    UPLOAD_PROGRESS("box_upload_progress",0, 1, true), //传文件进度

    PREVIEW_START("req_preview_start",1000*5, 1, true), //开启视频直播

    PREVIEW_STOP("req_preview_stop",0, 1, true), //停止视频直播

    PREVIEW_KEEP("req_preview_keep",0, 1, true), //保持视频活跃 (定时发送防止超时)

    PREVIEW_GET_INFO("req_preview_getinfo",1000*5, 1, true), //获取直播信息

    PREVIEW_SET_CAM("req_preview_setcam",1000*5, 1, true), //切换直播摄像头

    //P2P MAILBOX COMMANDS
    P2P_UPLOAD("p2p_upload",1000*5, 1,true), //P2P MAILBOX COMMANDS

    DOWNLOAD("p2p_download",1000*5, 1, true), //P2P MAILBOX COMMANDS

    /**
     * These last two are the only constants whose requiresReply is false.
     */
    APP_USER_MSG("userMessage",0, 1, false), //APP消息

    APP_USER_MSV("userMissive",0, 1, false); //APP消息

    public final String wireName;
    public final long timeoutMs;
    public final int priority;
    public final boolean requiresReply;

    CommandType(String wireName,long timeoutMillis,int priority,boolean requiresReply) {
        this.wireName = wireName;
        this.timeoutMs = timeoutMillis;
        this.priority = priority;
        this.requiresReply = requiresReply;
    }

    public static CommandType[] allCommands(){
        return new CommandType[]{
                P2P_UNREACHABLE,
                BASESTATUS,
                WAKEUP,
                SNAPSHOT,
                FILE_LIST,
                FILE_DELETE,
                UPLOAD_THUMB,
                UPLOAD_FILE,
                UPLOAD_CANCEL,
                UPLOAD_PROGRESS,
                PREVIEW_START,
                PREVIEW_STOP,
                PREVIEW_KEEP,
                PREVIEW_GET_INFO,
                PREVIEW_SET_CAM,
                P2P_UPLOAD,
                DOWNLOAD,
                APP_USER_MSG,
                APP_USER_MSV
        };
    }

    /**
     * Scans values() for an exact, case-sensitive match; every wire name is distinct, so at most
     * one can match. An input that StringUtils.isEmpty reports as empty, or an unknown name,
     * returns null.
     */
    public static CommandType fromWireName(String wireName){
        if(StringUtils.isEmpty(wireName)) return null;
        for (CommandType commandType : values()) {
            if (commandType.wireName.equals(wireName)) {
                return commandType;
            }
        }
        return null;
    }
}
