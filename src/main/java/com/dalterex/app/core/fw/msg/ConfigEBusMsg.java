/*
 * Event bus message for configuration and main-page UI events, identified by the small integer
 * codes 1 to 5 with an Object payload; the three-argument constructor also carries extra data.
 */
package com.dalterex.app.core.fw.msg;

/**
 * 配置相关用于eventBus信息传递
 */
public class ConfigEBusMsg extends EventBusMsg<Object> {

    //web刷新消息
    public static final int WEB_RELOAD = 1;
    //主页面，tab数据重载
    public static final int MAIN_PAGE_TAB_RELOAD = 2;
    //切换tab界面
    public static final int SWITCH_TAB_POS = 3;
    //推送消息中下载文件完成
    public static final int NOTIFY_MESSAGE_DOWNLOAD_FILE_FINISH = 4;
    //本地红点状态变化
    public static final int TAB_RED_POINT_CHANGE = 5;

    public ConfigEBusMsg(int code, Object t, Object extraData) {
        super(code, t, extraData);
    }

    public ConfigEBusMsg(int code, Object t) {
        super(code, t);
    }

}
