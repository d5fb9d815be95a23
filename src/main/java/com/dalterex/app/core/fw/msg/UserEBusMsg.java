/*
 * Event bus message for account events such as login, logout, registration, deletion, push-token
 * handling and profile refresh. The generic parameter fixes the payload type, and receivers choose
 * what to do by the integer code.
 */
package com.dalterex.app.core.fw.msg;

public class UserEBusMsg<T>  extends EventBusMsg<T> {
    public static final int USER_LOGIN = 327681;
    public static final int USER_LOGOUT = 327682;
    //用户注册
    public static final int USER_REGISTER =  327937;
    //用户删除账号
    public static final int USER_DELETE =  327938;
    //上传用户的pushToken
    public static final int USER_PUSH_TOKEN =  327939;
    //刷新用户信息
    public static final int USER_INFO_REFRESH =  327940;
    //获取pushToken
    public static final int USER_PUSH_TOKEN_FETCH =  327941;
    //用户密码修改
    public static final int USER_PASSWORD_CHANGE =  327942;
    //用户vip和fino币变化
    public static final int USER_VIP_FINO_CHANGE =  327943;
    //home页面下载按钮变化
    public static final int HOME_ACTIVITY_DOWNLOAD_CHANGE =  327944;
    /**
     * The code selects the event and t is its payload of type T.
     */
    public UserEBusMsg(int code, T t) {
        super(code, t);
    }

    public UserEBusMsg(int code, String msgName, T t) {
        super(code, msgName, t);
    }
}
