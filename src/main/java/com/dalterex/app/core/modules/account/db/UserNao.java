/*
 * Talks to the account backend over HTTP for sign-up, login, logout, deletion, verification codes,
 * profile sync, VIP activation queries and IP-based location, and mirrors the results into local
 * state. Each public method builds a JSON or form body, adds the session cookie where the endpoint
 * needs it, turns the status and body into a MicroRst, logs the exchange and returns a flag, the
 * server's errorCode (-1 after a caught exception) or a parsed object. Confirmed results are
 * written to three shared places: the UserDaoPlus store, fields on AccountService (user,
 * ipAddress, VIP functions) and UserEBusMsg posts on the default EventBus. Login is the hub:
 * registration and password reset end by calling it, and it chains getUserinfo, funcQuerySubmit
 * and updateUserinfo before saving the user and posting the login event.
 */
package com.dalterex.app.core.modules.account.db;

import org.greenrobot.eventbus.EventBus;

import app.config.OemUtils;

import app.util3.CollectionUtils;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.fw.db.BaseAccountHelper;
import com.dalterex.app.core.fw.db.PrefsHelper;
import com.dalterex.app.core.fw.msg.UserEBusMsg;
import com.dalterex.app.core.modules.account.model.ActivateCodeInfo;
import com.dalterex.app.core.modules.account.model.IpAddress;
import com.dalterex.app.core.modules.account.model.OAuthInfo;
import com.dalterex.app.core.modules.account.model.ThridAuthInfo;
import com.dalterex.app.core.modules.account.model.User;
import com.dalterex.app.core.modules.account.model.VCodeResult;
import com.dalterex.app.core.modules.account.model.VIPPermissionInfo;
import com.dalterex.app.core.modules.account.model.VIPPermissionUtils;
import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.model.ConfigInfo;
import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.app.core.modules.base.service.PhoneService;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.cloud.service.CloudService;
import com.dalterex.libs.comnutils.utils.Md5Utils;
import com.dalterex.libs.comnutils.utils.StringUtils;
import com.dalterex.libs.comnutils.utils.LogUtils;

import app.api.ApiEndpoints;
import app.api.MicroRst;

import http.HttpRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes TAG, getCookie() and isAllowAccessCloud() from BaseAccountHelper. Beyond its three
 * collaborators it keeps no per-request state, so each call stands alone apart from the shared
 * AccountService and store it writes to.
 */
public class UserNao extends BaseAccountHelper {

    /**
     * Shared account state. Login and delete replace its user, getIpAddress caches into its
     * ipAddress, and the VIP methods push their results through updateVipFunc or initVipFunc.
     */
    private final AccountService accountService;
    /**
     * Local User persistence. Most methods save here only after the server confirms; the
     * exceptions are logout and login failures with codes 3, 5, 6 or 7, which save the cleared
     * login state anyway.
     */
    private final UserDaoPlus userDao;
    private final RHUserNao rhUserNao;

    /**
     * The two services are kept exactly as passed in, while the rhUserNao helper is created fresh
     * for each instance.
     */
    public UserNao(AccountService accountService, UserDaoPlus userDao) {
        this.accountService = accountService;
        this.userDao = userDao;
        this.rhUserNao = new RHUserNao();
    }


    /**
     * Copies profile fields from a successful result's data object onto the user, overwriting the
     * current values. optString and optInt return empty strings and 0 for keys the server omits,
     * so a missing field clears the local value instead of keeping it.
     */
    private void conversionUserInfo(User user, MicroRst rst) {
        user.status = ((JSONObject) rst.data).optString("status");
        user.nickname = ((JSONObject) rst.data).optString("nickname");
        user.avatar = ((JSONObject) rst.data).optString("avatar");
        user.contact = ((JSONObject) rst.data).optString("contact");
        user.sex = ((JSONObject) rst.data).optInt("sex");
        user.city = ((JSONObject) rst.data).optString("city");
        user.region = ((JSONObject) rst.data).optString("region");
        user.sign = ((JSONObject) rst.data).optString("sign");
        user.cover = ((JSONObject) rst.data).optString("cover");
    }

    /**
     * Fetches the profile for user.username with the session cookie and merges it in through
     * conversionUserInfo on success. It returns false on a non-success result or a caught
     * exception and leaves the user untouched. The user is changed in place but not saved, so the
     * caller must persist it; login does this after its later updates.
     */
    private boolean getUserinfo(User user) {
        try {
            String url = ApiEndpoints.USER_GET_INFO;
            // The username is substituted into the endpoint pattern with String.format, so it
            // travels in the path rather than in a body.
            HttpRequest request = HttpRequest.get(String.format(url, user.username));
            request.contentType("application/json");
            request.header("Cookie", getCookie());
            int code = request.code();
            String rbody = request.body();
            MicroRst rst = MicroRst.fromJson(code, rbody);
            LogUtils.logVerbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, user.username, code, rbody));
            if (rst.isSuccess()) {
                conversionUserInfo(user, rst);
                return true;
            }
        } catch (Exception e) {
            LogUtils.logErrorException(TAG, e);
        }

        return false;
    }

    /**
     * 检查验证码
     */
    public boolean checkVcode(String mode, String vcode) {
        try {
            // Runs without the session cookie, so it works before login. Only the server's success
            // flag is returned, and nothing local changes.
            String url = ApiEndpoints.USER_VCODE_CHECK;
            HttpRequest request = HttpRequest.post(url);
            request.contentType("application/json");

            JSONObject jsonParams = new JSONObject();
            // One identifier carries either kind of account: values that StringUtils.isPhoneNumber
            // accepts are sent as phone, and all others as email.
            if (StringUtils.isPhoneNumber(mode)) {
                jsonParams.put("phone", mode);
            } else {
                jsonParams.put("email", mode);
            }
            jsonParams.put("verifyCode", vcode);
            request.send(jsonParams.toString());
            int rspcode = request.code();
            String rsp = request.body();
            MicroRst rst = MicroRst.fromJson(rspcode, rsp);
            LogUtils.logVerbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, jsonParams, rspcode, rsp));
            return rst.isSuccess();
        } catch (Exception e) {
            LogUtils.logErrorException(TAG, e);
        }
        return false;
    }

    /**
     * 删除用户
     */
    public boolean delete(User user) {
        // Stops before any network call when the helper's cloud-access check fails, returning the
        // same false a server failure would.
        if (!isAllowAccessCloud()) {
            return false;
        }

        try {
            String url = ApiEndpoints.USER_DELETE;

            // The username is formatted into the delete endpoint's path.
            HttpRequest request = HttpRequest.delete(String.format(url, user.username));
            request.contentType("application/json");
            request.header("Cookie", getCookie());

            int code = request.code();
            String rsp = request.body();
            MicroRst rst = MicroRst.fromJson(code, rsp);
            LogUtils.logVerbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, user.username, code, rsp));

            if (rst.isSuccess()) {
                // Cleanup runs only after the server confirms. The row is removed by its local id,
                // the shared current user is cleared, and then listeners are told, so a subscriber
                // reading accountService.user at that point already sees null.
                userDao.delete(user.id);
                // 更新账号数据
                accountService.user = null;

                // 用户已删除
                EventBus.getDefault().post(new UserEBusMsg<>(327938, user));
                return true;
            }
        } catch (Exception e) {
            LogUtils.logErrorException(TAG, e);
        }
        return false;
    }

    /**
     * Submits a VIP activation code along with the device IMEI, app model and system country,
     * using the session cookie. On success the returned data replaces the VIP function state
     * through updateVipFunc. The server's errorCode is returned either way, and -1 only after a
     * caught exception.
     */
    public int funcActivateCodeSubmit(ActivateCodeInfo activateCodeInfo) {
        try {
            String imei = PhoneService.getImei();
            String url = ApiEndpoints.VIP_FUNC_ACTIVE_CODE;
            HttpRequest request = HttpRequest.post(url);
            request.contentType("application/json");
            request.header("Cookie", getCookie());

            JSONObject jsonParams = new JSONObject();
            jsonParams.put("username", activateCodeInfo.username);
            jsonParams.put("appmodel", DalterexSDK.appMode.modelName);
            jsonParams.put("code", activateCodeInfo.activeCode);
            jsonParams.put("verifyCode", activateCodeInfo.verifyCode);
            jsonParams.put("formerUser", activateCodeInfo.formerUser);
            jsonParams.put("imei", imei);
            // Region is the country of ConfigMgr's system default locale; resetPassword and login
            // use Locale.getDefault() instead.
            jsonParams.put("region", ConfigMgr.getSysDftLocal().getCountry());
            request.send(jsonParams.toString());
            int rspcode = request.code();
            String rsp = request.body();
            MicroRst rst = MicroRst.fromJson(rspcode, rsp);
            LogUtils.logVerbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, jsonParams, rspcode, rsp));
            if (rst.isSuccess()) {
                accountService.updateVipFunc((JSONObject) rst.data);
            }
            return rst.errorCode;
        } catch (Exception e) {
            LogUtils.logErrorException(TAG, e);
        }
        return -1;
    }

    /**
     * 激活码找回设备查询
     */
    public int funcFindBackSubmit(ActivateCodeInfo activateCodeInfo) {
        // Uses the same request shape as activation, but without the code, region or cookie, so it
        // can run without a session. A success result also replaces the VIP function state.
        try {
            String imei = PhoneService.getImei();
            String url = ApiEndpoints.VIP_FUNC_FIND_BACK;
            HttpRequest request = HttpRequest.post(url);
            request.contentType("application/json");

            JSONObject jsonParams = new JSONObject();
            jsonParams.put("username", activateCodeInfo.username);
            jsonParams.put("appmodel", DalterexSDK.appMode.modelName);
            jsonParams.put("verifyCode", activateCodeInfo.verifyCode);
            jsonParams.put("formerUser", activateCodeInfo.formerUser);
            jsonParams.put("imei", imei);
            request.send(jsonParams.toString());
            int rspcode = request.code();
            String rsp = request.body();
            MicroRst rst = MicroRst.fromJson(rspcode, rsp);
            LogUtils.logVerbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, jsonParams, rspcode, rsp));
            if (rst.isSuccess()) {
                accountService.updateVipFunc((JSONObject) rst.data);
            }
            return rst.errorCode;
        } catch (Exception e) {
            LogUtils.logErrorException(TAG, e);
        }
        return -1;
    }

    /**
     * 查询激活信息
     */
    public int funcQuerySubmit(@Nullable String username) {
        // Builds the query from two sources, the qualifying camera devices and a username, and
        // skips the network entirely when both are empty. Device ak values are sent only as MD5
        // hashes, each paired by index with its uuid.
        try {
            JSONArray uuidsArray = new JSONArray();
            JSONArray akmd5s = new JSONArray();

            CameraService cameraService = DalterexSDK.getModule(CameraService.class);
            // A device qualifies when any of the three VIP verification checks passes, and it also
            // has a non-empty devUuid and ak and a uCode of 0. Every other device is left out of
            // both arrays.
            if (cameraService != null && !CollectionUtils.isEmpty(cameraService.getDeviceList())) {
                // 提交所有设备
                List<Device> deviceList = cameraService.getDeviceList();
                //过滤不支持VIP校验或信息不全的设备
                List<Device> tempList = CollectionUtils.filter(deviceList, it -> (VIPPermissionUtils.supportVerifyVipDevice(it) || VIPPermissionUtils.supportVerifyNoUserVipDevice(it) || VIPPermissionUtils.supportVerifyCarLineAndPlateDevice(it))
                        && !TextUtils.isEmpty(it.devUuid) && !TextUtils.isEmpty(it.ak) && it.uCode == 0);
                // Both arrays grow together, one entry per device, so position i in akmd5s matches
                // position i in uuidsArray. Appending to only one of them would misalign every
                // later pair.
                CollectionUtils.forEach(tempList, it -> {
                    akmd5s.put(Md5Utils.md5(it.ak));
                    uuidsArray.put(it.devUuid);
                });
            }

            //传入的为空，看配置中是否有username
            if (TextUtils.isEmpty(username)) {
                // When the caller passes no username, the configured VIP permission supplies one,
                // but only when its way is "fcode"; any other way leaves username empty.
                VIPPermissionInfo vipPermissionInfo = ConfigMgr.appInfo.vipPermissionInfo;
                if (vipPermissionInfo != null && "fcode".equals(vipPermissionInfo.way)) {
                    username = vipPermissionInfo.username;
                }
            }

            // 本地只要所有的信息都没有, 跳过这次查询
            if (TextUtils.isEmpty(username) && uuidsArray.length() == 0) {
                // With neither a username nor a qualifying device, the VIP state is reset through
                // initVipFunc and -1 is returned without a request. That is the same value an
                // exception produces, so -1 alone does not tell the two cases apart.
                accountService.initVipFunc();
                return -1;
            }

            String imei = PhoneService.getImei();
            String url = ApiEndpoints.VIP_FUNC_QUERY;
            HttpRequest request = HttpRequest.post(url);
            request.contentType("application/json");

            JSONObject jsonParams = new JSONObject();
            jsonParams.put("imei", imei);
            jsonParams.put("appmodel", DalterexSDK.appMode.modelName);
            jsonParams.put("region", ConfigMgr.getSysDftLocal().getCountry());
            // Username and the device arrays are each added only when present, so the body may
            // carry either one or both.
            if (!TextUtils.isEmpty(username)) {
                jsonParams.put("username", username);
            }
            if (uuidsArray.length() > 0) {
                jsonParams.put("akmd5s", akmd5s);
                jsonParams.put("uuids", uuidsArray);
            }
            request.send(jsonParams.toString());
            int rspcode = request.code();
            String rsp = request.body();
            MicroRst rst = MicroRst.fromJson(rspcode, rsp);
            LogUtils.logVerbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, jsonParams, rspcode, rsp));
            // Success replaces the VIP state with the returned data, and error code 200001 clears
            // it with null. Any other code leaves the current VIP state as it was.
            if (rst.isSuccess()) {
                accountService.updateVipFunc((JSONObject) rst.data);
            } else if (rst.errorCode == 200001) {
                //表示没有
                accountService.updateVipFunc(null);
            }
            // The raw errorCode is returned, including 200001 after the state has been cleared.
            return rst.errorCode;
        } catch (Exception e) {
            LogUtils.logErrorException(TAG, e);
        }
        return -1;
    }


    /**
     * 根据IP获取位置
     */
    public IpAddress getIpAddress() {
        // Starts empty. It is filled either by a direct success or, for error code 100007, by a
        // second lookup through CloudService.forwardUrl and parseIpAddress. If neither path sets
        // it, the previously cached value is returned, which may itself be null.
        IpAddress ipAddress = null;

        try {
            String url = ApiEndpoints.QUERY_IP_LOCATION;
            HttpRequest request = HttpRequest.get(url);
            request.contentType("application/json");
            request.header("Cookie", getCookie());
            int rspcode = request.code();
            String rsp = request.body();
            MicroRst rst = MicroRst.parseObject(rspcode, rsp, IpAddress.class);
            LogUtils.logVerbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, "", rspcode, rsp));

            if (rst.isSuccess()) {
                ipAddress = (IpAddress) rst.data;
            } else if (rst.errorCode == 100007) {
                // 需要解析
                JSONObject rspenv = new JSONObject(rsp);
                // The payload is re-read from the raw body because parseObject expected an
                // IpAddress, while this case carries a token and an extend object instead.
                JSONObject jdata = (JSONObject) MicroRst.resultPayload(rspenv);
                CloudService cloudService = DalterexSDK.getModule(CloudService.class);
                if (cloudService != null) {
                    String token = jdata.optString("token");
                    String reqBody = cloudService.forwardUrl(jdata.optJSONObject("extend"));
                    // The token and the forwarded body must both be non-empty. Otherwise no second
                    // request is made and ipAddress stays null.
                    if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(reqBody)) {
                        ipAddress = parseIpAddress(token, reqBody);
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.logErrorException(TAG, e);
        }

        // Only a fresh result updates the shared cache. It is stamped with the current phone time,
        // marked as not cached, and written to preferences in its toCache() form. The method
        // always returns the shared field, whether it is fresh or older.
        if (ipAddress != null) {
            accountService.ipAddress = ipAddress;
            accountService.ipAddress.loctime = System.currentTimeMillis();
            accountService.ipAddress.isCacheData = false;
            PrefsHelper.put("app_last_ip_address_tagstring", accountService.ipAddress.toCache());
        }

        return accountService.ipAddress;
    }

    /**
     * 获取验证码
     */
    public VCodeResult getVcode(String mode) {
        // Requests a verification code for a phone number or email, sent with the configured
        // language and app model and without a session cookie.
        try {
            String url = ApiEndpoints.USER_VCODE;
            HttpRequest request = HttpRequest.post(url);
            request.contentType("application/json");

            JSONObject jsonParams = new JSONObject();
            if (StringUtils.isPhoneNumber(mode))
                jsonParams.put("phone", mode);
            else
                jsonParams.put("email", mode);
            jsonParams.put("language", DalterexSDK.configMgr.config.language);
            jsonParams.put("appmodel", DalterexSDK.appMode.modelName);
            request.send(jsonParams.toString());
            int rspcode = request.code();
            String rsp = request.body();
            MicroRst rst = MicroRst.parseObject(rspcode, rsp, VCodeResult.class);
            LogUtils.logVerbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, jsonParams, rspcode, rsp));

            // The parsed VCodeResult is returned without checking isSuccess, so callers inspect it
            // themselves; a caught exception gives null.
            return (VCodeResult) rst.data;
        } catch (Exception e) {
            LogUtils.logErrorException(TAG, e);
        }
        return null;
    }

    /**
     * Exchanges the OAuth access code for an access token and openid by calling the external OAuth
     * service directly, not the app backend and not through MicroRst. It fills both values into
     * oAuthInfo in place.
     */
    public boolean getWechatAccessToken(OAuthInfo oAuthInfo) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("appid", oAuthInfo.appid);
            params.put("secret", oAuthInfo.secret);
            params.put("code", oAuthInfo.accessCode);
            params.put("grant_type", "authorization_code");

            String url = "https://api.weixin.qq.com/sns/oauth2/access_token";
            HttpRequest request = HttpRequest.get(HttpRequest.append(url, params));
            int rspcode = request.code();
            String rsp = request.body();
            LogUtils.logVerbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", ApiEndpoints.USER_GET_INFO, "", rspcode, rsp));
            // Any status from 200 to 299 with a non-empty body counts as success. The body's
            // content is not checked further, so keys it lacks come back as empty strings. Every
            // other status, or a caught Throwable, gives false.
            if (rspcode >= 200 && rspcode < 300 && !StringUtils.isEmpty(rsp)) {
                JSONObject obj = new JSONObject(rsp);
                oAuthInfo.accessToken = obj.optString("access_token");
                oAuthInfo.openid = obj.optString("openid");
                return true;
            }
        } catch (Throwable tr) {
            LogUtils.logErrorThrowable(TAG, "getWechatAccessToken...", tr);
        }
        return false;
    }

    /**
     * Reads the third-party profile using the token and openid that getWechatAccessToken stored,
     * so that call must succeed first. The result keeps the OAuthInfo and maps headimgurl to
     * avatar and unionid to uid. It returns null on a non-2xx status, an empty body or a caught
     * Throwable.
     */
    public ThridAuthInfo getWechatUserInfo(OAuthInfo oAuthInfo) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("access_token", oAuthInfo.accessToken);
            params.put("openid", oAuthInfo.openid);

            String url = "https://api.weixin.qq.com/sns/userinfo";
            HttpRequest request = HttpRequest.get(HttpRequest.append(url, params));
            int rspcode = request.code();
            String rsp = request.body();
            LogUtils.logVerbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", ApiEndpoints.USER_GET_INFO, "", rspcode, rsp));
            if (rspcode >= 200 && rspcode < 300 && !StringUtils.isEmpty(rsp)) {
                JSONObject obj = new JSONObject(rsp);
                ThridAuthInfo thridAuthInfo = new ThridAuthInfo();
                thridAuthInfo.oAuthInfo = oAuthInfo;
                thridAuthInfo.nickname = obj.optString("nickname");
                thridAuthInfo.sex = obj.optInt("sex");
                thridAuthInfo.avatar = obj.optString("headimgurl");
                thridAuthInfo.uid = obj.optString("unionid");
                return thridAuthInfo;
            }
        } catch (Throwable tr) {
            LogUtils.logErrorThrowable(TAG, "getWechatUserInfo...", tr);
        }
        return null;
    }

    /**
     * Returns the server's errorCode, 3 without any request when no credential is available, or -1
     * after a caught exception.
     */
    public int login(User user, OAuthInfo thirdAuth) {
        try {
            String url = ApiEndpoints.USER_LOGIN;
            HttpRequest request = HttpRequest.post(url);
            request.contentType("application/x-www-form-urlencoded");

            Map<String, String> formData = new HashMap<>();
            formData.put("client", "app");
            formData.put("appmodel", DalterexSDK.appMode.modelName);

            // Credentials are chosen in order: the OAuthInfo access code when thirdAuth is given,
            // then the user's source and access token when both are non-empty, then username and
            // password. thirdAuth wins even if the user also holds a token or password.
            if (thirdAuth != null) {
                formData.put("source", thirdAuth.source);
                formData.put("access_code", thirdAuth.accessCode);
            } else {
                if (!StringUtils.isEmpty(user.accessSource) && !StringUtils.isEmpty(user.accessToken)) {
                    formData.put("username", user.username);
                    formData.put("source", user.accessSource);
                    formData.put("access_token", user.accessToken);
                } else if (StringUtils.isEmpty(user.password)) {
                    // 没有密码
                    return 3;
                } else {
                    formData.put("username", user.username);
                    formData.put("password", user.password);
                }
            }

            // This endpoint takes form-encoded fields, unlike the JSON bodies the other methods
            // send.
            request.form(formData);
            int code = request.code();
            String rsp = request.body();
            MicroRst rst = MicroRst.fromJson(code, rsp);
            LogUtils.logVerbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, user.username, code, rsp));
            if (rst.isSuccess()) {
                // The server's username decides which object is stored. If a local row exists, it
                // is reused and only password, subscribe and selectedDevice are taken from the
                // caller's object; otherwise the caller's object itself becomes the stored user.
                // The pre-login nickname is captured first because getUserinfo overwrites it.
                User storeUser = user;
                String nickname = storeUser.nickname;
                String username = ((JSONObject) rst.data).optString("username");
                storeUser = userDao.queryByUsername(username);
                if (storeUser != null) {
                    storeUser.password = user.password;
                    storeUser.subscribe = user.subscribe;
                    storeUser.selectedDevice = user.selectedDevice;
                } else {
                    storeUser = user;
                }

                // session_timeout arrives in seconds and is stored in milliseconds. When the key
                // is absent it defaults to 1800 s, which gives 1800 * 1000 = 1,800,000 ms.
                storeUser.loginPhoneTime = System.currentTimeMillis();
                storeUser.loginServerTime = ((JSONObject) rst.data).optLong("system_time");
                storeUser.userid = ((JSONObject) rst.data).optLong("user_id");
                storeUser.username = username;
                // Only a third-party login refreshes the stored token and source; a token-based
                // login keeps the token already on the user.
                if (thirdAuth != null) {
                    storeUser.accessToken = ((JSONObject) rst.data).optString("access_token");
                    storeUser.accessSource = thirdAuth.source;
                }
                storeUser.sessionRefreshTime = System.currentTimeMillis();
                storeUser.sessionId = ((JSONObject) rst.data).optString("session");
                storeUser.sessionTimeout = ((JSONObject) rst.data).optLong("session_timeout", 1800) * 1000;
                storeUser.roles = ((JSONObject) rst.data).optString("roles");
                storeUser.tenant = ((JSONObject) rst.data).optString("tenant");
                storeUser.isManualLogout = false;
                storeUser.isLogon = true;
                // The shared user is set before the follow-up requests. Their return values are
                // ignored, so the login still counts as successful when the profile fetch, VIP
                // query or profile update fails.
                accountService.user = storeUser;

                //获取用户信息
                getUserinfo(storeUser);
                //登录成功， 调用接口，查询vip的信息
                funcQuerySubmit(username);

                // When the profile supplied no region, the default locale's country is used.
                if (StringUtils.isEmpty(storeUser.getRegion())) {
                    storeUser.setRegion(Locale.getDefault().getCountry());
                }
                //这两个应用模式下保留登录前本地的昵称
                if (OemUtils.isAppMode(AppMode.pelseedashcam, AppMode.vycol)) {
                    if (!TextUtils.isEmpty(nickname))
                        storeUser.setNickname(nickname);
                }

                //更新用户设置的nickname，address
                updateUserinfo(storeUser);
                // The sync, the save and the login event come last, after every change above, so
                // both the store and the listeners see the final user.
                rhUserNao.syncInfoToRhSerVice(storeUser);

                userDao.save(storeUser);
                // 用户已登录
                EventBus.getDefault().post(new UserEBusMsg<>(327681, storeUser));
            } else {
                // For these four error codes, the caller's own object (not a stored row) is marked
                // as manually logged out, has its third-party token and source cleared, and is
                // saved. Other errors leave local state unchanged.
                if (rst.errorCode == 3
                        || rst.errorCode == 5
                        || rst.errorCode == 6
                        || rst.errorCode == 7) {

                    // 清理登录状态并保存
                    user.isManualLogout = true;
                    user.isLogon = false;
                    user.accessToken = null;
                    user.accessSource = null;
                    userDao.save(user);
                }
            }
            return rst.errorCode;
        } catch (Exception e) {
            LogUtils.logErrorException(TAG, e);
        }
        return -1;
    }

    /**
     * The outcome of the logout request is ignored. The VIP state is cleared and the user is
     * marked logged out, saved and announced even if the request throws, and true is always
     * returned.
     */
    public boolean logout(User user) {
        try {
            String url = ApiEndpoints.USER_LOGOUT;
            HttpRequest request = HttpRequest.get(url);
            request.contentType("application/json");
            request.header("Cookie", getCookie());
            int rspcode = request.code();
            String rsp = request.body();
            LogUtils.logVerbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, "", rspcode, rsp));
        } catch (Exception e) {
            LogUtils.logErrorException(TAG, e);
        }

        accountService.updateVipFunc(null);
        user.isManualLogout = true;
        user.isLogon = false;

        userDao.save(user);

        // 用户已登出
        EventBus.getDefault().post(new UserEBusMsg<>(327682, user));

        return true;
    }

    /**
     * Second step of the IP lookup: posts the token and forwarded body and returns the parsed
     * IpAddress, or null on failure or exception. It does not touch the cache; getIpAddress
     * handles that.
     */
    public IpAddress parseIpAddress(String token, String body) {

        try {
            String url = ApiEndpoints.QUERY_PARSE_IP_LOCATION;
            HttpRequest request = HttpRequest.post(url);
            request.contentType("application/json");
            request.header("Cookie", getCookie());

            JSONObject jreq = new JSONObject();
            jreq.put("token", token);
            jreq.put("body", body);
            String reqStr = jreq.toString();

            request.send(reqStr);
            int rspcode = request.code();
            String rsp = request.body();
            MicroRst rst = MicroRst.parseObject(rspcode, rsp, IpAddress.class);
            LogUtils.logVerbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, reqStr, rspcode, rsp));

            if (rst.isSuccess()) {
                return (IpAddress) rst.data;
            }
        } catch (Exception e) {
            LogUtils.logErrorException(TAG, e);
        }
        return null;
    }

    /**
     * 三方注册
     */
    public int registerThird(String username, String vcode, OAuthInfo oAuthInfo) {
        // Registers an account tied to a third-party source. On success, a User carrying only the
        // returned username, source and access token is announced and then logged in through
        // login's token branch.
        try {

            String url = ApiEndpoints.USER_REGISTER_THIRD;
            HttpRequest request = HttpRequest.post(url);
            request.contentType("application/json");

            JSONObject jsonParams = new JSONObject();
            jsonParams.put("username", username);
            jsonParams.put("appmodel", DalterexSDK.appMode.modelName);
            jsonParams.put("verifyCode", vcode);
            jsonParams.put("source", oAuthInfo.source);
            jsonParams.put("access_code", oAuthInfo.accessCode);
            jsonParams.put("region", ConfigMgr.getSysDftLocal().getCountry());
            request.send(jsonParams.toString());

            int rspcode = request.code();
            String rsp = request.body();
            MicroRst rst = MicroRst.fromJson(rspcode, rsp);
            LogUtils.logVerbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, jsonParams, rspcode, rsp));

            if (rst.isSuccess()) {
                User user = new User();
                user.username = ((JSONObject) rst.data).optString("username");
                user.accessSource = oAuthInfo.source;
                user.accessToken = ((JSONObject) rst.data).optString("access_token");
                // 用户已注册
                EventBus.getDefault().post(new UserEBusMsg<>(327937, user));
                login(user, null);
            }

            // The registration's errorCode is returned, not the login's; a failed follow-up login
            // does not change it.
            return rst.errorCode;
        } catch (Exception e) {
            LogUtils.logErrorException(TAG, e);
        }
        return -1;
    }


    /**
     * 注册
     */

    public int registerUser(User user, String vcode) {

        // Chooses the phone or email registration endpoint from the username's format and sends
        // the password with the code; buyDevChannel is added only when set. On success the same
        // User object is announced and passed to login, which uses the password branch unless the
        // user already holds a source and token.
        try {

            String username = user.username;
            String password = user.password;

            String url;
            if (StringUtils.isPhoneNumber(username)) {
                url = ApiEndpoints.USER_REGISTER_PHONE;
            } else {
                url = ApiEndpoints.USER_REGISTER_EMAIL;
            }

            HttpRequest request = HttpRequest.post(url);
            request.contentType("application/json");

            JSONObject jsonParams = new JSONObject();

            jsonParams.put("username", username);
            jsonParams.put("password", password);
            jsonParams.put("verifyCode", vcode);
            jsonParams.put("region", ConfigMgr.getSysDftLocal().getCountry());
            jsonParams.put("appmodel", DalterexSDK.appMode.modelName);

            if (!TextUtils.isEmpty(user.buyDevChannel)) {
                jsonParams.put("buyDevChannel", user.buyDevChannel);
            }

            request.send(jsonParams.toString());

            int rspcode = request.code();
            String rsp = request.body();
            MicroRst rst = MicroRst.fromJson(rspcode, rsp);
            // Only the username is logged here, not the JSON body that contains the password.
            LogUtils.logVerbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, username, rspcode, rsp));

            if (rst.isSuccess()) {
                // 用户已注册
                EventBus.getDefault().post(new UserEBusMsg<>(327937, user));
                login(user, null);
            }

            return rst.errorCode;
        } catch (Exception e) {
            LogUtils.logErrorException(TAG, e);
        }
        return -1;
    }

    /**
     * Uses one reset endpoint whether the username is a phone number or an email, unlike
     * registerUser. On success it announces a fresh User with the new credentials and logs in with
     * them, and still returns the reset's own errorCode.
     */
    public int resetPassword(String username, String password, String vcode) {
        try {
            String url = ApiEndpoints.USER_RESET_PHONE;
            HttpRequest request = HttpRequest.post(url);
            request.contentType("application/json");
            request.header("Cookie", getCookie());

            JSONObject jsonParams = new JSONObject();
            jsonParams.put("username", username);
            jsonParams.put("password", password);
            jsonParams.put("appmodel", DalterexSDK.appMode.modelName);
            // Region here comes from Locale.getDefault() rather than ConfigMgr's system locale.
            jsonParams.put("region", Locale.getDefault().getCountry());
            jsonParams.put("verifyCode", vcode);
            jsonParams.put("appmodel", DalterexSDK.appMode.modelName);
            request.send(jsonParams.toString());
            int rspcode = request.code();
            String rsp = request.body();
            MicroRst rst = MicroRst.fromJson(rspcode, rsp);
            LogUtils.logVerbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, username, rspcode, rsp));

            if (rst.isSuccess()) {
                User user = new User();
                user.username = username;
                user.password = password;
                // 密码已重置
                EventBus.getDefault().post(new UserEBusMsg<>(327942, user));
                login(user, null);
            }

            return rst.errorCode;
        } catch (Exception e) {
            LogUtils.logErrorException(TAG, e);
        }

        return -1;
    }

    /**
     * 保存二维码扫描信息
     * <p>
     * post
     */
    public int saveQrscanResult(String content) {
        // The caller's content string is sent unchanged as the body, so it must already be the
        // JSON the endpoint expects. The reply is parsed with parseString, and only its errorCode
        // is returned.
        String url = ApiEndpoints.SAVE_QRSCAN_RESULT;
        HttpRequest request = HttpRequest.post(url);
        request.contentType("application/json");
        request.header("Cookie", getCookie());

        try {
            request.send(content);
            int rspcode = request.code();
            String rsp = request.body();
            MicroRst rst = MicroRst.parseString(rspcode, rsp);
            LogUtils.logVerbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, content, rspcode, rsp));
            return rst.errorCode;
        } catch (Exception e) {
            LogUtils.logErrorException(TAG, e);
        }

        return -1;
    }

    /**
     * Links a third-party account using the session cookie. On success, the source, the returned
     * access token and the profile fields from the same response are written onto user, which is
     * then saved.
     */
    public int syncThirdUserInfo(User user, OAuthInfo oAuthInfo) {
        try {
            String url = ApiEndpoints.USER_SYNC_THIRD_INFO;
            HttpRequest request = HttpRequest.post(url);
            request.contentType("application/json");
            request.header("Cookie", getCookie());

            JSONObject jsonParams = new JSONObject();
            jsonParams.put("source", oAuthInfo.source);
            jsonParams.put("accessCode", oAuthInfo.accessCode);
            jsonParams.put("region", ConfigMgr.getSysDftLocal().getCountry());
            request.send(jsonParams.toString());

            int rspcode = request.code();
            String rsp = request.body();
            MicroRst rst = MicroRst.fromJson(rspcode, rsp);
            LogUtils.logVerbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, oAuthInfo.accessCode, rspcode, rsp));

            if (rst.isSuccess()) {
                user.accessSource = oAuthInfo.source;
                user.accessToken = ((JSONObject) rst.data).optString("access_token");
                // Profile fields are read from the same data object as the token, so any field
                // missing from this response becomes empty on the user.
                conversionUserInfo(user, rst);
                userDao.save(user);
            }

            return rst.errorCode;
        } catch (Exception e) {
            LogUtils.logErrorException(TAG, e);
        }
        return -1;
    }

    /**
     * Sends the local profile to the server along with locale and device details. The user is
     * saved locally only after the server accepts the update.
     */
    public boolean updateUserinfo(User user) {
        try {
            String url = ApiEndpoints.USER_UPDATE_INFO;
            HttpRequest request = HttpRequest.post(url);
            request.contentType("application/json");
            request.header("Cookie", getCookie());

            ConfigInfo config = DalterexSDK.configMgr.config;
            // Language is sent as language_country from the app config, so en and US give en_US,
            // while region still comes from the system locale.
            String langguage = config.language + "_" + config.country;

            JSONObject jsonParams = new JSONObject();
            jsonParams.put("username", user.username);
            jsonParams.put("nickname", user.nickname);
            jsonParams.put("avatar", user.avatar);
            jsonParams.put("cover", user.cover);
            jsonParams.put("contact", user.contact);
            jsonParams.put("sex", user.sex);
            jsonParams.put("city", user.city);
            jsonParams.put("region", ConfigMgr.getSysDftLocal().getCountry());
            jsonParams.put("language", langguage);
            jsonParams.put("sign", user.sign);

            int subscribe = user.subscribe;
            // subscribe is omitted when it is 0 or negative.
            if (subscribe > 0)
                jsonParams.put("subscribe", subscribe);

            jsonParams.put("cliModel", "android");

            CameraService cameraService = DalterexSDK.getModule(CameraService.class);
            // Device info comes from the camera list when that list has entries, keeping devices
            // that have a brand or a model. The user's selectedDevice supplies a single brand and
            // model entry, without a uuid, only when the module is absent or its list is empty.
            if (cameraService != null && !CollectionUtils.isEmpty(cameraService.getDeviceList())) {
                // 提交所有设备
                JSONArray jdevInfos = new JSONArray();
                List<Device> deviceList = cameraService.getDeviceList();
                //过滤品牌和型号都为空的设备
                List<Device> tempList = CollectionUtils.filter(deviceList, it ->
                        !TextUtils.isEmpty(it.brand) || !TextUtils.isEmpty(it.model));
                CollectionUtils.forEach(tempList, device -> {
                    // A JSON failure drops just this device; the remaining devices are still sent.
                    try {
                        JSONObject jdev = new JSONObject();
                        jdev.put("brand", device.brand);
                        jdev.put("model", device.model);
                        jdev.put("uuid", device.devUuid);
                        jdevInfos.put(jdev);
                    } catch (JSONException e) {
                        LogUtils.logErrorException(TAG, e);
                    }
                });
                // When every device was filtered out, devInfos is left out entirely and
                // selectedDevice is not used as a fallback.
                if (jdevInfos.length() > 0) {
                    jsonParams.put("devInfos", jdevInfos);
                }
            } else if (user.selectedDevice != null) {
                // 提交设备
                JSONObject jdev = new JSONObject();
                jdev.put("brand", user.selectedDevice.brand);
                jdev.put("model", user.selectedDevice.model);
                JSONArray jdevInfos = new JSONArray();
                jdevInfos.put(jdev);
                jsonParams.put("devInfos", jdevInfos);
            }

            request.send(jsonParams.toString());
            int rspcode = request.code();
            String rsp = request.body();
            MicroRst rst = MicroRst.fromJson(rspcode, rsp);
            LogUtils.logVerbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, jsonParams, rspcode, rsp));

            if (rst.isSuccess()) {
                // If the server rejects the update, nothing is saved, so the in-memory user can
                // hold edits the store does not have.
                userDao.save(user);
                return true;
            }
        } catch (Exception e) {
            LogUtils.logErrorException(TAG, e);
        }
        return false;
    }
}
