/*
 * Account model for the signed-in user: profile, credentials, session timing and login timestamps,
 * with plain getters and setters. It also derives a display name that masks the username, a
 * session-expiry check with a 15-second margin, an id-only equality test, and VIP status. The VIP
 * status is read from the app-wide ConfigMgr.appInfo.vipPermissionInfo and counts only when that
 * record's username matches this user's.
 */
package com.dalterex.app.core.modules.account.model;

import app.util3.StringUtils;

import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.core.modules.camera.model.DeviceCloud;

import java.util.Objects;

public class User {

    /**
     * Boxed so it can be null; simpleEquals compares it with Objects.equals, so two users with
     * null ids count as equal.
     */
    public Long id;
    public long userid;
    public String username;
    public String password;
    public String accessToken;
    public String accessSource;
    public String pcode;
    public String tenant;
    public String roles;
    public String status;
    public String nickname;
    public String avatar;
    public String contact;
    public int sex;
    public String city;
    public String region;
    public String sign;
    public boolean isManualLogout =false; // 是否是手动退出
    public String cover;

    public String sessionId;
    /**
     * Compared with milliseconds elapsed since sessionRefreshTime in isSessionTimeout, so it is a
     * millisecond span.
     */
    public long sessionTimeout;
    public long sessionRefreshTime;

    public DeviceCloud selectedDevice; // 用户个人云信息
    public String buyDevChannel;
    public int subscribe;

    public long loginPhoneTime; // 登录点击时间戳
    public long loginServerTime; // 登录成功时获得的服务器时间戳
    public boolean isLogon =false;

    public String screenCode;

    /**
     * Sets only the listed fields; sessionId, session timing, selectedDevice, buyDevChannel,
     * subscribe and isLogon keep their defaults.
     */
    public User(Long id, long userid, String username, String password, String accessToken, String accessSource,
            String pcode, String tenant, String roles, String status, String nickname, String avatar, String contact,
            int sex, String city, String region, String sign, boolean isManualLogout, long loginServerTime,
            long loginPhoneTime, String cover, String screenCode) {
        this.id = id;
        this.userid = userid;
        this.username = username;
        this.password = password;
        this.accessToken = accessToken;
        this.accessSource = accessSource;
        this.pcode = pcode;
        this.tenant = tenant;
        this.roles = roles;
        this.status = status;
        this.nickname = nickname;
        this.avatar = avatar;
        this.contact = contact;
        this.sex = sex;
        this.city = city;
        this.region = region;
        this.sign = sign;
        this.isManualLogout = isManualLogout;
        this.loginServerTime = loginServerTime;
        this.loginPhoneTime = loginPhoneTime;
        this.cover = cover;
        this.screenCode = screenCode;
    }

    public User() {
    }

    /**
     * Reports expiry 15 s early: with sessionRefreshTime 0 and sessionTimeout 600000 it turns true
     * once more than 585000 ms have passed. With a zero timeout the threshold is -15000, so it is
     * true unless the clock reads over 15 s before the refresh time.
     */
    public boolean isSessionTimeout() {
        return (System.currentTimeMillis() - sessionRefreshTime) > sessionTimeout - 15*1000; // 会话时间最多容忍15s误差
    }
    /**
     * Matches on runtime class and id only, ignoring every other field; being a separate method,
     * it leaves equals and hashCode at their identity defaults.
     */
    public boolean simpleEquals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        User other = (User) obj;
        if (!Objects.equals(this.id, other.id))
            return false;
        return true;
    }

    /**
     * Returns nickname when it is non-blank and differs from username; otherwise it masks the
     * username, e.g. 13812345678 becomes 138****678. Every path needs a non-null username, and
     * masking needs at least 3 characters or substring throws. With 4 or 5 characters, head and
     * tail overlap: abcd gives abc****bcd.
     */
    public String getShowname(){
        // 昵称为空或者与用户名相同的话 手机号展示方式为 前三位数字****后三位数字
        if (!StringUtils.isBlank(nickname) && !username.equals(nickname)) return nickname;

        StringBuffer senf = new StringBuffer();
        String phoneHead = username.substring(0,3);
        senf.append(phoneHead);
        senf.append("****");

        String phoneTail = username.substring(username.length()-3);
        senf.append(phoneTail);

        return senf.toString();
    }

    /**
     * False when no VIP info is loaded or it belongs to another username; otherwise defers to
     * isEffective, which also counts permanent membership.
     */
    public boolean isVIPMemberShip() {
        VIPPermissionInfo vipPermissionInfo = ConfigMgr.appInfo.vipPermissionInfo;
        if (vipPermissionInfo == null) {
            return false;
        }
        if (!Objects.equals(this.username, vipPermissionInfo.username)) {
            return false;
        }
        return vipPermissionInfo.isEffective();
    }
    /**
     * Same ownership checks as isVIPMemberShip, but requires permanent membership rather than any
     * current one.
     */
    public boolean isVIPPermanentMemberShip(){
        VIPPermissionInfo vipPermissionInfo = ConfigMgr.appInfo.vipPermissionInfo;
        if (vipPermissionInfo == null) {
            return false;
        }
        if (!Objects.equals(this.username, vipPermissionInfo.username)) {
            return false;
        }
        return vipPermissionInfo.isPermanent();
    }

    public String getAccessSource() {
        return this.accessSource;
    }

    public void setAccessSource(String accessSource) {
        this.accessSource = accessSource;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCover() {
        return this.cover;
    }

    public long getLoginServerTime() {
        return this.loginServerTime;
    }

    public void setLoginServerTime(long loginServerTime) {
        this.loginServerTime = loginServerTime;
    }

    public long getLoginPhoneTime() {
        return this.loginPhoneTime;
    }

    public void setLoginPhoneTime(long loginPhoneTime) {
        this.loginPhoneTime = loginPhoneTime;
    }

    /**
     * The getter keeps the field's is prefix, giving getIsManualLogout rather than isManualLogout.
     */
    public boolean getIsManualLogout() {
        return this.isManualLogout;
    }

    public void setIsManualLogout(boolean isManualLogout) {
        this.isManualLogout =isManualLogout;
    }

    public String getSign() {
        return this.sign;
    }

    public String getRegion() {
        return this.region;
    }

    public String getCity() {
        return this.city;
    }

    public int getSex() {
        return this.sex;
    }

    public String getContact() {
        return this.contact;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public String getNickname() {
        return this.nickname;
    }

    public String getStatus() {
        return this.status;
    }

    public String getRoles() {
        return this.roles;
    }

    public String getTenant() {
        return this.tenant;
    }

    public String getPcode() {
        return this.pcode;
    }

    public String getAccessToken() {
        return this.accessToken;
    }

    public String getPassword() {
        return this.password;
    }

    public String getUsername() {
        return this.username;
    }

    public long getUserid() {
        return this.userid;
    }

    public Long getId() {
        return this.id;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setRoles(String roles) {
        this.roles = roles;
    }

    public void setTenant(String tenant) {
        this.tenant = tenant;
    }

    public void setPcode(String pcode) {
        this.pcode = pcode;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Builds a thumbnail path from the username; a null username yields a file named null.jpg.
     */
    public String getLocalAvatar() {
        return StorageMgr.APP_IMG_THUMB_PATH + username + ".jpg";
    }

    public String getScreenCode() {
        return screenCode;
    }

    public void setScreenCode(String screenCode) {
        this.screenCode = screenCode;
    }
}
