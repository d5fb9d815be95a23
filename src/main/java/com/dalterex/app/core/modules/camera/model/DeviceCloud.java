/*
 * Holds one cloud device record with its identity, binding, network and status fields, plus
 * helpers that read shared app state. The binding checks compare userid with the logged-in user
 * from AccountService, isShareUser asks NetdevService, and isNetdev depends on the app mode. The
 * logo helpers share localPath: makeLocalPath builds it from the big logo URL or else the small
 * one, isLocalExist calls it and checks the file, and makeCurPath prefers that file over the
 * remote URL from makeRemotePath.
 */
package com.dalterex.app.core.modules.camera.model;

import app.config.OemUtils;

import com.dalterex.libs.comnutils.utils.FileUtils2;
import app.util3.StringUtils;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.account.model.User;
import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.core.modules.netdev.service.NetdevService;

import java.io.File;

public class DeviceCloud{

	/**
	 * Codes stored in status. isOnline counts only the working and parking codes as online.
	 */
	public final static int STATUS_SHUTDOWN  = 0;  
	public final static int STATUS_4G_WORKING = 1;
	public final static int STATUS_4G_PARKING = 2;         //4g停车监控工作中
	public final static int STATUS_4G_STANDBY = 3;        //4g待机中



	public Long id;

    public String uuid = "";

    public String model = "";
    

    public String brand = "";
    

    public String devLogoPath = "";
    

    public String bigDevLogoPath = "";
    

    public String certid;

    public long userid;

    public long bindtime;

    public String iccid;

    public String imei;

    public String sdkver;

    public int status;

    public long activateTime;

    public long lastStatusTime;

    public String gpslast;

    public String basestatus;

    public String extend;
    
    public String host;
    
    public String token;
    
    public String certsk;
    
    /**
     * 设备logo下载后保存路径
     */
    public String localPath;
    
    
    /**
     * Sets every stored field except host, token, certsk and localPath, which stay null.
     */
    public DeviceCloud(Long id, String uuid, String model, String brand,
            String devLogoPath, String bigDevLogoPath, String certid,
            long userid, long bindtime, String iccid, String imei,
            String sdkver, int status, long activateTime, long lastStatusTime,
            String gpslast, String basestatus, String extend) {
        super();
        this.id = id;
        this.uuid = uuid;
        this.model = model;
        this.brand = brand;
        this.devLogoPath = devLogoPath;
        this.bigDevLogoPath = bigDevLogoPath;
        this.certid = certid;
        this.userid = userid;
        this.bindtime = bindtime;
        this.iccid = iccid;
        this.imei = imei;
        this.sdkver = sdkver;
        this.status = status;
        this.activateTime = activateTime;
        this.lastStatusTime = lastStatusTime;
        this.gpslast = gpslast;
        this.basestatus = basestatus;
        this.extend = extend;
    }

    public DeviceCloud() {
    }
    
    public long getActivateTime() {
        return activateTime;
    }
    public String getBasestatus() {
        return basestatus;
    }
    public String getBigDevLogoPath() {
        return bigDevLogoPath;
    }
    public long getBindtime() {
        return bindtime;
    }
    public String getBrand() {
        return brand;
    }
    public String getCertid() {
        return certid;
    }
    public String getDevLogoPath() {
        return devLogoPath;
    }
    public String getExtend() {
        return extend;
    }
    public String getGpslast() {
        return gpslast;
    }
    public String getIccid() {
        return iccid;
    }
    public Long getId() {
        return id;
    }
    public String getImei() {
        return imei;
    }
    public long getLastStatusTime() {
        return lastStatusTime;
    }
    public String getModel() {
        return model;
    }
    public String getSdkver() {
        return sdkver;
    }
    public int getStatus() {
        return status;
    }
    public long getUserid() {
        return userid;
    }
    public String getUuid() {
        return uuid;
    }
    /**
     * True only when the device is bound and userid equals the logged-in user's id. When no user
     * is logged in, it returns false.
     */
    public boolean isBindMyslef() {
       boolean b = false;
       if (isBinded()) {
           User user = DalterexSDK.getModule(AccountService.class).user;
           if (user != null && user.userid == userid) {
               b = true;
           }
       }
       return b;
    }
    public boolean isBinded() {
        // Any positive userid counts as bound; 0 or a negative value counts as unbound.
        return userid>0;
    }
    /**
     * 是否本地已经保存了缓存
     * @return 有本地缓存时返回缓存的文件
     */
    public File isLocalExist() {
    	// Refreshes localPath first, so the file is looked up under the name from the current logo
    	// URL. When both logo URLs are blank, the earlier localPath is kept.
    	makeLocalPath();
    	File file = null;
    	if (!StringUtils.isBlank(localPath)) {
        	File tempF = new File(localPath);
        	if (tempF.exists()) {
        		file = tempF;
        	}
		}
    	return file;
    }
    public boolean isNetdev() {
        // Outside the two listed app modes this is always false. Inside them, the device also
        // needs a non-blank imei, iccid and sdkver.
        boolean b = OemUtils.isAppMode(AppMode.Viidure,AppMode.hfkeyr); 
        if (b) {
            b=  !StringUtils.isBlank(imei) && !StringUtils.isBlank(iccid) && !StringUtils.isBlank(sdkver);
        }
        return b;
    }
    /**
     * 是否是在线状态
     * @return
     */
    public boolean isOnline() {
    	return status == STATUS_4G_WORKING || status == STATUS_4G_PARKING;
    }
    public boolean isShareUser() {
    	// The short-circuit means NetdevService is asked only for a bound device, and an unbound
    	// device is never reported as shared.
    	return isBinded() && (DalterexSDK.getModule(NetdevService.class).getShareWhithMe(uuid) != null);
    }

    /**
     *  优先取本地缓存，没有缓存则取远程地址
     */
	public String makeCurPath() {
		String curPath;
		// Reads localPath as it is already set and does not call makeLocalPath, so until that has
		// run the remote URL is returned.
		if (!StringUtils.isBlank(localPath) && new File(localPath).exists()) {
			curPath = localPath;
		}else {
			curPath = makeRemotePath();
		}
		return curPath;
	}
	/**
	 * 设备logo下载后保存路径, 保存到皮肤路径中
	 * @return
	 */
	public String makeLocalPath() {
		// The big logo wins. For example, with both URLs set the path is APP_SKIN_RES_PATH plus
		// the big logo's file name. If both are blank, localPath keeps its previous value.
		if (!StringUtils.isBlank(bigDevLogoPath)) {
			localPath = StorageMgr.APP_SKIN_RES_PATH+FileUtils2.getFileName(bigDevLogoPath);
		}else if (!StringUtils.isBlank(devLogoPath)) {
			localPath = StorageMgr.APP_SKIN_RES_PATH+FileUtils2.getFileName(devLogoPath);
		}
    	return localPath;
    }
	/**
	 * 设备logo的远程地址, 优先取大图
	 * @return
	 */
	public String makeRemotePath() {
		// Returns null when both logo URLs are blank.
		String finalPath = null;
		if (!StringUtils.isBlank(bigDevLogoPath)) {
			finalPath = bigDevLogoPath;
		}else if (!StringUtils.isBlank(devLogoPath)) {
			finalPath = devLogoPath;
		}
    	return finalPath;
    }
    public void setActivateTime(long activateTime) {
        this.activateTime = activateTime;
    }
    public void setBasestatus(String basestatus) {
        this.basestatus = basestatus;
    }
    public void setBigDevLogoPath(String bigDevLogoPath) {
        this.bigDevLogoPath = bigDevLogoPath;
    }
    public void setBindtime(long bindtime) {
        this.bindtime = bindtime;
    }
    public void setBrand(String brand) {
        this.brand = brand;
    }
    public void setCertid(String certid) {
        this.certid = certid;
    }
    public void setDevLogoPath(String devLogoPath) {
        this.devLogoPath = devLogoPath;
    }
    public void setExtend(String extend) {
        this.extend = extend;
    }
    public void setGpslast(String gpslast) {
        this.gpslast = gpslast;
    }
    public void setIccid(String iccid) {
        this.iccid = iccid;
    }
    /**
     * This primitive overload boxes the value into the Long field.
     */
    public void setId(long id) {
        this.id = id;
    }
    public void setImei(String imei) {
        this.imei = imei;
    }
    public void setLastStatusTime(long lastStatusTime) {
        this.lastStatusTime = lastStatusTime;
    }
    public void setModel(String model) {
        this.model = model;
    }
    public void setSdkver(String sdkver) {
        this.sdkver = sdkver;
    }
    public void setStatus(int status) {
        this.status = status;
    }
    public void setUserid(long userid) {
        this.userid = userid;
    }
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Unlike the long overload, this one accepts null.
     */
    public void setId(Long id) {
        this.id = id;
    }
}
