/*
 * Keeps the current user and the last known IP location, and from them drives auto-login, session
 * renewal, server-time estimates, the VIP permission cache and the AI task poller. init builds the
 * DAOs and registers the HTTP listener; initDelay then loads the last user and a saved or default
 * location; initInnerDelay starts the IP lookup and the push check. Network-change and user
 * event-bus messages re-run auto-login and start or stop AI polling. Login checks and poller
 * start/stop all lock on the class object, so they do not interleave across threads.
 */
package com.dalterex.app.core.modules.account.service;

import app.bootstrap.AppBootstrap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.config.OemUtils;

import android.content.Context;

import androidx.annotation.Nullable;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.fw.db.PrefsHelper;
import com.dalterex.app.core.fw.msg.PhoneEventBusMsg;
import com.dalterex.app.core.fw.msg.UserEBusMsg;
import com.dalterex.app.core.modules.account.db.UserDaoPlus;
import com.dalterex.app.core.modules.account.db.UserNao;
import com.dalterex.app.core.modules.account.model.IpAddress;
import com.dalterex.app.core.modules.account.model.User;
import com.dalterex.app.core.modules.account.model.VIPPermissionInfo;
import com.dalterex.app.core.modules.base.AbsService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.model.NetworkConfig;
import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceCloud;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.netdev.service.NetdevService;
import com.dalterex.app.core.modules.skin.db.AiResultNao;
import com.dalterex.app.core.modules.skin.db.AiTaskScheduledChecker;
import com.dalterex.libs.comnutils.utils.JsonListUtils;
import com.dalterex.libs.comnutils.utils.StringUtils;
import com.dalterex.libs.comnutils.utils.LogUtils;
import com.dalterex.libs.comnutils.utils.NamedTask;

import app.api.ApiEndpoints;

import http.HttpRequest;
import listener.HttpRequestListener;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 账户管理
 *
 */
public class AccountService
        extends AbsService
{
    public UserDaoPlus userDao;

    public UserNao userNao;

    /**
     * Set by initDelay from preferences or a fixed Beijing default, so it is non-null once that
     * call returns.
     */
    public IpAddress ipAddress;

    /**
     * The last stored user, loaded in initDelay; null until then or when none is stored, which
     * every login and time check guards against.
     */
    public User user;

    public AiResultNao aiResultNao;

    public AiTaskScheduledChecker aiTaskScheduledChecker;

    public AccountService(Context context) {
        super(context);
    }

    @Override
    public void init() {
        userDao = new UserDaoPlus();
        userNao = new UserNao(this, userDao);

        aiResultNao = new AiResultNao();
        aiTaskScheduledChecker = new AiTaskScheduledChecker(this);

        initHttpRequestCreateListener();
    }

    @Override
    public void initDelay() {
        String lastIpAddressTagString = null;
        user = userDao.queryLastUser();
        try {
            // A stored string that fails to parse is logged and leaves ipAddress null, so the
            // default below is used.
            lastIpAddressTagString = (String) PrefsHelper.get("app_last_ip_address_tagstring", null);
            if(lastIpAddressTagString != null)
                ipAddress = new IpAddress(lastIpAddressTagString);
        } catch (Exception e) {
            LogUtils.logErrorException(TAG, e);
        }

        //如果地址为null，默认填充北京的地址
        if (ipAddress == null) {
            ipAddress = new IpAddress();
            ipAddress.country = "中国";
            ipAddress.countryCode = "CN";
            ipAddress.province = "北京市";
            ipAddress.provinceCode = "131";
            ipAddress.city = "北京市";
            ipAddress.cityCode = "131";
            ipAddress.latitude = 3992484;
            ipAddress.longitude = 11640481;
        }
    }

    @Override
    public void initInnerDelay() {
        userNao.getIpAddress();
        checkPushId();
    }

    @Override
    public  void onDestroy() {
    }

    /**
     * Runs checkAutoLogin on its own named task so the caller does not wait for a login request.
     */
    public void asyncCheckAutoLogin() {
        new NamedTask("asyncCheckAutoLogin") {
            @Override
            public void vrun() {
                checkAutoLogin();
            }
        }.start();
    }

    /**
     * 1.账号存在且未登录，则自动登录
     * 2.不存在用户信息，直接走未登录流程
     */
    public void checkAutoLogin() {
        synchronized (AccountService.class)
        {
            // Logs in again only for a stored user who is not logged on, has not logged out by
            // hand, has a username, and has either a password or an access token to log in with.
            if( user != null
                    && user.isLogon == false
                    && user.isManualLogout == false
                    && !StringUtils.isEmpty(user.username)
                    && (!StringUtils.isEmpty(user.password) || !StringUtils.isEmpty(user.accessToken))
            )
            {
                userNao.login(user, null);
            }
            else
            {
                //未登入直接走非登录流程
                if(isLogon() == false) {
                    userNao.funcQuerySubmit(null);
                }
            }
        }
    }

    /**
     * 获取服务器时间
     */
    public long getServerTime() {
        //已登录，使用服务器时间
        if(user != null && user.isLogon) {
            // Applies the server-minus-phone offset saved at login: logged in at phone time
            // 1,000,000 and server time 1,005,000, then 2,000 ms later this gives (1,002,000 −
            // 1,000,000) + 1,005,000 = 1,007,000.
            return (System.currentTimeMillis() - user.loginPhoneTime) + user.loginServerTime;
        }
        //未登录，使用getIp获取的时间
        else if(ipAddress != null) {
            // Same offset scheme as the logged-in case, using the time pair saved from the IP
            // lookup instead: loctime is the phone time, systime the server time.
            return (System.currentTimeMillis() - ipAddress.loctime) + ipAddress.systime;
        }
        //本地时间
        return System.currentTimeMillis();
    }

    public boolean isLogon() {
        return user != null && user.isLogon;
    }

    /** Logged on with a VIP membership. */
    public boolean isVip() {
        return isLogon() && user.isVIPMemberShip();
    }

    /**
     * Asks NetdevService to check the stick device's status by its uuid; with no stick device it
     * returns without a check.
     */
    private void checkNetdevStatus() {
        CameraService cameraService = DalterexSDK.getModule(CameraService.class);
        NetdevService netdevService = DalterexSDK.getModule(NetdevService.class);
        Device stickDevice = cameraService.getStickDevice();
        if(stickDevice == null) {
            return;
        }
        netdevService.checkStatus(stickDevice.devUuid, true);

    }

    /**
     * 根据配置发送Push ID检测消息
     */
    private void checkPushId() {
        // Push takes priority: the AI message is posted only when push is off, AI is enabled and
        // the app mode is not Viidure.
        if(AppBootstrap.getInstance().moduleManager.appModeHandler.isPushEnabled()) {
            EventBus.getDefault().post(new UserEBusMsg<>(327941, null));
        }
        else if(
                OemUtils.isAppMode(AppMode.Viidure) == false
                && AppBootstrap.getInstance().moduleManager.appModeHandler.isAiEnabled()
        ) {
            EventBus.getDefault().post(new UserEBusMsg<>(327939, null));
        }
    }




    private void initHttpRequestCreateListener() {
        List<String> urls = new ArrayList();
        urls.add(ApiEndpoints.APPGW_HOST);
        HttpRequest.addListener(new HttpRequestListener(urls) {
            @Override
            public void onRequestCreate(HttpRequest httpRequest, int httpRequestId, String url, final String urlParams) {
                //session超时，登录/登出以外的请求先自动登录
                if( user != null && user.isLogon && user.isSessionTimeout()
                        && !ApiEndpoints.USER_LOGIN.equals(url)
                        && !ApiEndpoints.USER_LOGOUT.equals(url)
                ) {
                    synchronized (AccountService.class)
                    {
                        // Checked again under the lock, so a request that waited while another
                        // thread logged in skips the login once the session is no longer timed
                        // out.
                        if(user.isLogon && user.isSessionTimeout()) {
                            userNao.login(user, null);
                        }
                    }
                }
            }

            @Override
            public void onResponseCode(HttpRequest httpRequest, int requestId, String url, final String urlParams, int responseCode, HttpURLConnection httpURLConnection) {
                //session刷新
                if( responseCode == 200
                        && user != null && user.isLogon
                ) {
                    // Reads the Cookie header sent with the request; a 200 reply to a request
                    // carrying the current session id marks the session as just refreshed.
                    String responseSessionId = httpURLConnection.getRequestProperty("Cookie");
                    if(responseSessionId != null && responseSessionId.contains(user.sessionId)) {
                        user.sessionRefreshTime = System.currentTimeMillis();
                    }
                }
            }

            @Override
            public void onResponseBody(int requestId, String url, final String urlParams, String responseBodyContent) {

            }
        });


    }

    /**
     * 开始轮询AI任务
     */
    public void checkAiTask() {
        // Same lock as auto-login; the null check covers calls made before init has built the
        // checker.
        synchronized (AccountService.class)
        {
            if(AppBootstrap.getInstance().moduleManager.appModeHandler.isAiEnabled()) {
                if(aiTaskScheduledChecker != null) {
                    aiTaskScheduledChecker.start();
                }
            }
        }
    }

    /**
     * 停止轮询AI任务
     */
    private void stopCheckAiTask() {
        synchronized (AccountService.class)
        {
            if(AppBootstrap.getInstance().moduleManager.appModeHandler.isAiEnabled()) {
                if(aiTaskScheduledChecker != null) {
                    aiTaskScheduledChecker.stop();
                }
            }
        }
    }


    //=================================== 事件处理 ===============================================

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onPhoneMsgReceive(PhoneEventBusMsg<?> phoneEventBusMsg) {
        // A network-change message hands the new network to HttpRequest, retries auto-login,
        // checks the stick device and, when there is no internet network, stops AI polling.
        // BACKGROUND mode keeps these calls off the posting thread.
        if(phoneEventBusMsg.msgId == 131840) {
            NetworkConfig networkConfig = (NetworkConfig) phoneEventBusMsg.param;
            HttpRequest.setInternetNetwork(networkConfig.getInternetNetwork());
            checkAutoLogin();
            checkNetdevStatus();
            if(networkConfig.getInternetNetwork() == null) {
                //无任何网络，停用AI检测任务
                stopCheckAiTask();
            }
        }
    }

    @Subscribe
    public void onUserMsgReceive(UserEBusMsg<?> userEBusMsg) {
        // One message id starts AI polling and another stops it; both pass through the AI-enabled
        // check.
        if(userEBusMsg.msgId == 327681) {
            checkAiTask();
        }
        else if(userEBusMsg.msgId == 327682) {
            stopCheckAiTask();
        }
    }


    public void updateVipFunc(@Nullable JSONObject obj){
        if(obj==null){
            clearVipFunc();
            return;
        }
        // A missing func array clears the cache even when the object carries an expiry or promo.
        JSONArray list= obj.optJSONArray("func");
        boolean isPro=obj.has("promo");
        // optLong gives 0 for a missing key, so the later of the two times wins, and with neither
        // present the expiry check below is skipped. Example: vipend 0, expire 1,000, now 2,000
        // and no promo clears the cache.
        long vipend=Math.max(obj.optLong("vipend"),obj.optLong("expire"));
        if(list==null){
            clearVipFunc();
        }else{
            if(!isPro&&vipend>0&&System.currentTimeMillis()>vipend){
                clearVipFunc();
                return;
            }
            String str=obj.toString();
            VIPPermissionInfo info=(VIPPermissionInfo) JsonListUtils.fromJson(VIPPermissionInfo.class,str);
            // A device-wide full permission is ignored in Viidure mode while logged out: nothing
            // is cached, cleared or posted.
            if(info!=null && "device".equals(info.way) &&"full".equals(info.fset)){
               if(OemUtils.isAppMode(AppMode.Viidure)&&!isLogon()){
                    return;
                }
            }
            // The raw JSON is cached and parsed again for the in-memory copy; the sticky message
            // lets later subscribers see the change.
            PrefsHelper.put("vip__tagstring",str); //更新缓存
            ConfigMgr.appInfo.vipPermissionInfo=(VIPPermissionInfo) JsonListUtils.fromJson(VIPPermissionInfo.class,str);
            EventBus.getDefault().postSticky(new UserEBusMsg<>(327943, null));
        }


    }

    /**
     * Keeps a permission whose way is fcode; any other is dropped from memory and preferences,
     * with null stored rather than the marker clearVipFunc writes, and no message posted.
     */
    public void initVipFunc(){
        VIPPermissionInfo vipPermissionInfo= ConfigMgr.appInfo.vipPermissionInfo;
        if(vipPermissionInfo !=null && "fcode".equals(vipPermissionInfo.way)){
            return;
        }
        ConfigMgr.appInfo.vipPermissionInfo=null;
        PrefsHelper.put("vip__tagstring",null); //更新缓存
    }

    private void clearVipFunc() {
        ConfigMgr.appInfo.vipPermissionInfo=null;
        // Stores a marker string rather than null, unlike initVipFunc, and posts the same sticky
        // message as an update.
        PrefsHelper.put("vip__tagstring","no_vip_func_permission"); //清除缓存
        EventBus.getDefault().postSticky(new UserEBusMsg<>(327943, null));
    }

    public boolean is4GDevUser() {
        // Once any cloud device is a netdev the true flag is stored, so later calls skip the scan;
        // while it is false, every call scans all cloud devices again.
        boolean value= (Boolean) PrefsHelper.get("is_4gdev_user_tagboolean", Boolean.FALSE);
        if(!value){
            CameraService cameraService=DalterexSDK.getModule(CameraService.class);
            List<Object> allDeviceCloud=cameraService.devCloudDao.findAll();
            for(Object obj:allDeviceCloud){
                DeviceCloud deviceCloud=(DeviceCloud) obj;
                if(deviceCloud.isNetdev()) {
                    value=true;
                    PrefsHelper.put("is_4gdev_user_tagboolean", Boolean.TRUE);
                    break;
                }
            }
        }
        return value;
    }
}
