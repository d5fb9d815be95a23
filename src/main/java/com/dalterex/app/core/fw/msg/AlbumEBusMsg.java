/*
 * Defines the integer codes and constructors for album and resource messages sent over the event
 * bus. A sender builds an AlbumEBusMsg with one of these codes and an untyped payload, and
 * receivers tell events apart by the code alone. The codes cover local downloads, thumbnails,
 * remote file list changes, favourites, AI analysis results, deletions and cloud transfers.
 */
package com.dalterex.app.core.fw.msg;

public class AlbumEBusMsg extends EventBusMsg<Object> {
    //资源下载开始和完成
    public static final int LOACL_RESOURCE_DOWNLOAD_START = 197633;
    /**
     * Receivers compare values, not names, so each code must differ from every other one here;
     * declaration order and numeric order differ, and neither matters.
     */
    public static final int LOACL_RESOURCE_DOWNLOAD_FINISH = 197634;

    //下载缩略图完成
    public static final int LOACL_RESOURCE_THUMB_DOWNLOAD_FINISH = 197635;
    //下载GPS或者陀螺仪数据完成
    public static final int LOACL_RESOURCE_GPS_OR_GYRO_FINISH = 197636;
    //  ai智能过滤视频结果
    public static final int LOACL_RESOURCE_FILTER_VIDEO_FINISH = 197637;
    //   ai智能分析报警事件
    public static final int LOCAL_RESOURCE_ALG_FINISH = 197638;
    //发现了新的远程文件
    public static final int RESOURCE_HAS_NEW_REMOTE_FILE = 197895;
    //远端文件列表变化
    public static final int RESOURCE_REMOTE_FILE_LIST_CHANGE = 197893;
    //开启自动下载
    public static final int START_AUTO_DOWNLOAD_IMAGE = 197894;
    //远端文件列表变化
    public static final int RESOURCE_REMOTE_FILE_LIST_CHANGE_MORE = 197897;
    //自动刷新数据
    public static final int RESOURCE_AUTO_REFRESH_DATA = 197896;
    //存在需要下载的原图
    public static final int RESOURCE_IMG_NEED_DOWNLOAD = 198144;
    //所有缩略图创建完成
    public static final int RESOURCE_ALL_THUMB_CRETED = 198657;
    //本地文件收藏状态变化
    public static final int LOCAL_RESOURCE_FAVOR_CHANGE = 197639;
    //本地文件ai智能识别状态变化
    public static final int LOCAL_RESOURCE_AI_RECOGNIZING_CHANGE = 197640;
    // 远程文件 喜爱有变化
    public static final int REMOTE_RESOURCE_FAVOR_CHANGE = 197904;
    // 资源数量变化
    public static final int RESOURCE_COUNT_CHANGED = 198913;
    // 资源本地文件删除
    public static final int RESOURCE_LOCAL_FILE_DELETED = 198914;
    // 资源远程文件删除
    public static final int RESOURCE_REMOTE_FILE_DELETED = 198915;
    // 资源 辅助行车记录仪报备图片删除
    public static final int RESOURCE_REPORT_IMAGE_DELETE = 198916;
    /**
     * Codes without a comment follow the same rule: only their distinct value identifies the
     * event.
     */
    public static final int RESOURCE_REMOTE_FILE_COPY_STATUS = 198917;

    public static final int RESOURCE_LOCAL_FILE_DELETE_IN_SYSTEM = 198918;
    public static final int RESOURCE_CLOUD_FILE_DELETED = 198919;
    public static final int RESOURCE_CLOUD_FILE_DOWNLOAD_SUCCESS = 198920;
    public static final int RESOURCE_CLOUD_FILE_UPLOAD_SUCCESS = 198921;

    //云端远程文件下载
    public static final int CLOUD_REMOTE_FILE_DOWNLOAD = 199170;
    //云端资源缩略图下载
    public static final int CLOUD_REMOTE_FILE_THUMB = 199169;

    /**
     * The payload is a plain Object, so receivers cast it according to the code.
     */
    public AlbumEBusMsg(int code, Object t) {
        super(code, t);
    }

    /**
     * This variant also carries a readable message name alongside the code.
     */
    public AlbumEBusMsg(int code, String msgName, Object t) {
        super(code, msgName, t);
    }
}
