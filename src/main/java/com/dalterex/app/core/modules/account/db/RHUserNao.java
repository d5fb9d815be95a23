/*
 * Pushes user, phone, device and feedback data to the RH platform as JSON POSTs whose responses
 * are only logged; exceptions are logged and swallowed, so callers get no result. Both public
 * methods do nothing unless the app runs in terunsoul or seemopen mode. syncInfoToRhSerVice sends
 * the login and phone details first, then one device report per camera from CameraService.
 * reportFeedbackInfo sends the text only when AccountService reports a logged-on user. No cookie
 * is attached to these requests.
 */
package com.dalterex.app.core.modules.account.db;

import app.config.OemUtils;

import app.util3.CollectionUtils;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.account.model.User;
import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.PhoneService;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.msger.model.Feedback;
import com.dalterex.libs.comnutils.utils.LogUtils;

import http.HttpRequest;

import java.util.Locale;

import org.json.JSONObject;

/**
 * 用户数据操作辅助类
 * 数据到RH平台
 */
public class RHUserNao{
	private static final String TAG="RHUserNao";
	
	/**
	 * 上报设备信息到RH平台
	 * @param user 登录用户
	 * @param camDevice 设备信息
	 */
	private void updateDeviceInfo(User user,Device camDevice){
		try {
			String url = "https://app.rh-platform.example/api/v1/open/save-driving-recorder";
			HttpRequest request = HttpRequest.post(url);
			request.contentType("application/json");
			JSONObject j = new JSONObject();
			j.put("deviceName", camDevice.deviceName);
			// The camera's bssid is sent as the device MAC.
			j.put("deviceMac", camDevice.bssid);
			j.put("deviceModel", camDevice.model);
			j.put("firmwareVersion", camDevice.version);
			j.put("userId", user.userid);
			request.send(j.toString());
			int rspCode = request.code();
			String responseStr = request.body();
			LogUtils.logVerbose(
					TAG,
					String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, j,
							rspCode, responseStr));
		} catch (Exception e) {
			LogUtils.logErrorException(TAG, e);
		}
	}
	
	/**
	 * 上报用户登录信息及手机信息到RH平台
	 * @param user 登录用户
	 */
	private void updateUserInfo(User user){
		try {
			PhoneService phoneServer = DalterexSDK.getModule(PhoneService.class);
			// Without a PhoneService module the report is skipped silently.
			if (phoneServer == null)
				return;
			String url = "https://app.rh-platform.example/api/v1/open/login-driving-recorder";
			HttpRequest request = HttpRequest.post(url);
			request.contentType("application/json");
			JSONObject body = new JSONObject();
			
			body.put("drivingRecorderId", user.userid);
			body.put("loginName", user.username);
			Locale locale = Locale.getDefault();
    	    // getCountry gives an empty string for a locale without a region, which is then sent
    	    // as is.
    	    String country = locale.getCountry();
			body.put("country", country);
			body.put("phoneModel", phoneServer.getModelName());
			body.put("phoneOs", phoneServer.getSystemVerInfo());
			
			request.send(body.toString());
			int rspCode = request.code();
			String responseStr = request.body();
			LogUtils.logVerbose(TAG,
					String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, body,
							rspCode, responseStr));
		} catch (Exception e) {
			LogUtils.logErrorException(TAG, e);
		}
	}
	
	/***
	 * 上报用户反馈到RH平台
	 */
	public void reportFeedbackInfo(Feedback feed) {
		if (OemUtils.isAppMode(AppMode.terunsoul, AppMode.seemopen)) {
			// 同步数据到RH平台
			try {
				AccountService accountServer = DalterexSDK
						.getModule(AccountService.class);
				// With no account module or no logged-on user the feedback is dropped without a
				// log entry.
				if (accountServer == null || !accountServer.isLogon()) {
					return;
				}
				
				String url = "https://app.rh-platform.example/api/v1/open/feedback-driving-recorder";
				HttpRequest request = HttpRequest.post(url);
				request.contentType("application/json");

				JSONObject body = new JSONObject();
				body.put("userId", accountServer.user.userid);
				// Title is always empty; only the feedback content is sent.
				body.put("title", "");
				body.put("content", feed.content);
				
				request.send(body.toString());
				int rspCode = request.code();
				String responseStr = request.body();
				LogUtils.logVerbose(TAG,
						String.format("url:%s|param:%s|rsp:%s|rbody:%s", url,
								body, rspCode, responseStr));
			} catch (Exception e) {
				LogUtils.logErrorException(TAG, e);
			}
		}
	}
	

	/***
	 * 同步个人信息到RH平台
	 */
	public void syncInfoToRhSerVice(User user) {
		if (OemUtils.isAppMode(AppMode.terunsoul, AppMode.seemopen)) {
			// 同步数据到RH平台
			updateUserInfo(user);
			
			// The user report above is sent even when the device list turns out to be empty.
			CameraService cameraServer = DalterexSDK.getModule(CameraService.class);
			if (cameraServer == null || CollectionUtils.isEmpty(cameraServer.getDeviceList()))
				return;

			// Devices are reported one after another; each call has its own try, so one failure
			// does not stop the others.
			CollectionUtils.forEach(cameraServer.getDeviceList(),device->updateDeviceInfo(user,device));
		}
	}
	
}
