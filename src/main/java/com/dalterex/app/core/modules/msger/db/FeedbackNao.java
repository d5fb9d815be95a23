/*
 * Talks to the cloud API to submit feedback, look up issue types, register this phone and its
 * devices, and sync cloud devices, and keeps local state in step with the replies. Each call sends
 * JSON through HttpRequest, wraps the status and body in MicroRst, and logs the exchange. Request
 * methods log exceptions and swallow them. Feedback submission first zips the log directory with
 * createLogZipFile, then uploads the zip and any images through CloudService, and finally posts
 * the record. Issue types are cached as the raw response body in PrefsHelper. Device replies pass
 * through parseTerminalDevice, which merges them into the cloud device table and fetches logos.
 */
package com.dalterex.app.core.modules.msger.db;

import org.greenrobot.eventbus.EventBus;

import app.config.OemUtils;

import app.util3.CollectionUtils;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.fw.db.BaseAccountHelper;
import com.dalterex.app.core.fw.db.PrefsHelper;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.account.db.RHUserNao;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.model.ConfigInfo;
import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.app.core.modules.base.service.PhoneService;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.core.modules.camera.db.DeviceCloudDaoPlus;
import com.dalterex.app.core.modules.camera.db.DeviceDaoPlus;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceCloud;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.cloud.service.CloudService;
import com.dalterex.app.core.modules.msger.model.Feedback;
import com.dalterex.app.core.modules.msger.model.IssueTypeList;
import com.dalterex.app.core.modules.msger.model.TerminalClient;
import com.dalterex.app.core.modules.msger.model.TerminalDevice;
import com.dalterex.app.core.modules.netdev.fw.EventType;
import com.dalterex.app.core.modules.netdev.service.NetdevService;
import com.dalterex.libs.comnutils.utils.FileUtils2;
import com.dalterex.libs.comnutils.utils.IoUtils;
import com.dalterex.libs.comnutils.utils.JsonListUtils;
import com.dalterex.libs.comnutils.utils.StringUtils;
import com.dalterex.libs.comnutils.utils.LogUtils;
import com.dalterex.libs.comnutils.utils.NamedTask;

import app.api.ApiEndpoints;
import app.api.MicroRst;

import app.download3.HttpDownloader;

import http.HttpRequest;

import java.io.File;
import java.io.FileWriter;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class FeedbackNao extends BaseAccountHelper {
	/**
	 * Error codes returned by addFeedback, besides 0 for success and -3 for other failures; 2
	 * means the log zip was missing or under 100 bytes, 3 means the log upload returned no remote
	 * path.
	 */
	public static final int FB_ERR_NO_LOG = 2;
	public static final int FB_ERR_UPLOAD_LOG = 3;

	/**
	 * Runs the private issue-type query on the given instance, which also updates the cache;
	 * getFeedbackTypes calls this from its background task.
	 */
	public static IssueTypeList queryIssueTypeListFrom(FeedbackNao nao) {
		return nao.queryIssueTypeList();
	}

	/**
	 * Leaves logFile holding only data: any old file is removed first, so the append-mode writer
	 * starts empty, and the parent directory is created if absent. Write errors are logged and
	 * dropped, so callers cannot tell that a write failed.
	 */
	private void createFileAndWriteData(File logFile, String data) {
		// crate a new file
		if (logFile.exists())
			logFile.delete();

		FileUtils2.createDirectory(logFile.getParent());

		FileWriter fw = null;
		try {
			fw = new FileWriter(logFile, true);
			fw.append(data);
		} catch (Exception e) {
			LogUtils.logErrorException(TAG, e);
		} finally {
			IoUtils.closeQuietly(fw);
		}
	}

	/**
	 * Registers this phone and app with the cloud: model, IMEI, OS version, app version and
	 * vendor, plus the system locale and the app's configured locale as language_country pairs.
	 * Returns true only when cloud access is allowed and the server reports success;
	 * pushTerminalInfos pushes devices only after this succeeds.
	 */
	private boolean pushTerminalClient() {
		if (!isAllowAccessCloud())
			return false;
		String URL = ApiEndpoints.PUSH_TERMINAL_CLIENT;
		HttpRequest request = HttpRequest.post(URL);
		request.contentType("application/json");
		try {
			TerminalClient termClient = new TerminalClient();
			termClient.model = "android";
			termClient.imei = PhoneService.getImei();
			termClient.osInfo = DalterexSDK.getModule(PhoneService.class).getSystemVerInfo();
			termClient.appVersion = ConfigMgr.appInfo.appVersion;
			termClient.appVendor = DalterexSDK.appMode.a;
			Locale osLocal = ConfigMgr.getSysDftLocal();
			// For example, a system locale of English/United States gives "en_US".
			termClient.osLocal = osLocal.getLanguage() + "_" + osLocal.getCountry();
			ConfigInfo appConfig = DalterexSDK.configMgr.config;
			termClient.appLocal = appConfig.language + "_" + appConfig.country;
			String param = omapper.writeValueAsString(termClient);
			request.send(param);

			int responseCode = request.code();
			String rbody = request.body();
			MicroRst rst = MicroRst.fromJson(responseCode, rbody);
			LogUtils.logVerbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", URL, param, responseCode, rbody));
			if (rst.isSuccess()) {
				return true;
			}

		} catch (Exception ex) {
			LogUtils.logErrorException(TAG, ex);
		}
		return false;
	}

	/**
	 * Fetches the issue-type list for the current app locale and records the outcome in the
	 * preferences cache. On success the raw body is stored; on failure or exception the cache is
	 * set to empty, so the next getFeedbackTypes call falls back to a background refresh.
	 */
	private IssueTypeList queryIssueTypeList() {
		try {
			// MessageFormat fills the endpoint's placeholders with 0 and the locale string, for
			// example "en_US".
			String urlPath = MessageFormat.format(ApiEndpoints.FEEDBACK_TYPES, 0, ConfigMgr.appInfo.curLocale.toString());
			HttpRequest request = HttpRequest.get(urlPath);
			request.contentType("application/json");

			int responseCode = request.code();
			String rbody = request.body();
			request.disconnect();
			MicroRst rst = MicroRst.parseObject(responseCode, rbody, IssueTypeList.class);
			LogUtils.logVerbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", urlPath, "", responseCode, rbody));
			if (rst.isSuccess()) {
				// The raw body is cached rather than the parsed object, so getFeedbackTypes can
				// parse it again with MicroRst.
				PrefsHelper.put("APP_FEEDBACK_ITME" + "_tagstring", rbody);
				return (IssueTypeList) rst.data;
			}
		} catch (Exception ex) {
			LogUtils.logErrorException(TAG, ex);
		}
		PrefsHelper.put("APP_FEEDBACK_ITME" + "_tagstring", "");
		return null;
	}

	/**
	 * Sends the device uuid to the activation endpoint with the cookie from getCookie. Runs only
	 * in the akeeyo app mode. Returns false in any other mode, on server failure, or on exception.
	 */
	public boolean activateDevice(Device device) {
		try {
			if (!OemUtils.isAppMode(AppMode.akeeyo))
				return false;

			String urlPath = ApiEndpoints.DEV_ACTIVATE;
			HttpRequest request = HttpRequest.post(urlPath);
			request.contentType("application/json");
			request.header("Cookie", getCookie());
			JSONObject jobject = new JSONObject();
			jobject.put("uuid", device.devUuid);
			String param = jobject.toString();
			request.send(param);
			int responseCode = request.code();
			String rbody = request.body();
			LogUtils.logVerbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", urlPath, param, responseCode, rbody));
			MicroRst rst = MicroRst.fromJson(responseCode, rbody);
			return rst.isSuccess();
		} catch (Exception ex) {
			LogUtils.logErrorException(TAG, ex);
		}
		return false;
	}

	/**
	 * Posts free-form feedback after adding country, app model and OS model keys to the caller's
	 * JSONObject, which stays changed afterwards. Returns 0 on success and -3 otherwise.
	 */
	public int addContentFeedback(JSONObject feedback) {
		String URL = ApiEndpoints.FEEDBACK_CONTENT_ADD;
		HttpRequest request = HttpRequest.post(URL);
		request.contentType("application/json");
		try {
			feedback.put("country", ConfigMgr.getSysDftLocal().getCountry());
			feedback.put("appmodel", DalterexSDK.appMode.a);
			feedback.put("osmodel", "android");
			String param = feedback.toString();
			request.send(param);

			int responseCode = request.code();
			String rbody = request.body();
			MicroRst rst = MicroRst.fromJson(responseCode, rbody);
			LogUtils.logVerbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", URL, param, responseCode, rbody));
			if (rst.isSuccess()) {
				return 0;
			}

		} catch (Exception ex) {
			LogUtils.logErrorException(TAG, ex);
		}
		return -3;
	}

	/**
	 * Submits a feedback record with logs and images, in this order: zip the logs, fill device
	 * fields from the last connected device, upload the zip, upload the images, then post the
	 * record. The log path must be set before the post. Returns 0, FB_ERR_NO_LOG,
	 * FB_ERR_UPLOAD_LOG, or -3 when a service is missing, the server refuses, or an exception
	 * occurs.
	 */
	public int addFeedback(final Feedback feedback, final List<String> imgPaths) {
		CloudService cloudService = DalterexSDK.getModule(CloudService.class);
		CameraService cameraService = DalterexSDK.getModule(CameraService.class);
		if (cloudService == null || cameraService == null)
			return -3;

		String URL = ApiEndpoints.FEEDBACK_ADD;
		HttpRequest request = HttpRequest.post(URL);
		request.contentType("application/json");

		File logFileZip = null;
		try {
			logFileZip = createLogZipFile();
			// A zip under 100 bytes is treated as holding no logs; the finally block still deletes
			// it.
			if (!logFileZip.exists() || logFileZip.length() < 100)
				return FB_ERR_NO_LOG;

			LogUtils.logVerbose(TAG, "logFileZip:" + logFileZip);
			Device curDev = cameraService.getLastConnectedDev();
			// Only non-empty device values overwrite the feedback, so values the caller set are
			// kept wherever the device has none.
			if (curDev != null) {
				if (!StringUtils.isEmpty(curDev.model))
					feedback.deviceModel = curDev.model;
				if (!StringUtils.isEmpty(curDev.brand))
					feedback.deviceBrand = curDev.brand;
				if (!StringUtils.isEmpty(curDev.devUuid))
					feedback.uuid = curDev.devUuid;
				if (!StringUtils.isEmpty(curDev.deviceName))
					feedback.deviceName = curDev.deviceName;
				if (!StringUtils.isEmpty(curDev.sp))
					feedback.deviceSP = curDev.sp;
			}
			feedback.appModel = DalterexSDK.appMode.a;
			LogUtils.logVerbose(TAG, "uploadLog");
			feedback.logPath = cloudService.uploadNormalFile(EventType.APP_USER_FEEDBACK, logFileZip);
			if (StringUtils.isEmpty(feedback.logPath))
				return FB_ERR_UPLOAD_LOG;

			// Images that fail to upload are skipped. With three paths and one failure, imgPaths
			// gets a JSON list of two URLs. If all uploads fail, imgPaths is left as the caller
			// set it.
			if (!CollectionUtils.isEmpty(imgPaths)) {
				List<String> remoteImgPaths = new ArrayList<>();
				for (String localPath : imgPaths) {
					File fLocal = new File(localPath);
					String remoteUrl = cloudService.uploadNormalFile(EventType.APP_USER_FEEDBACK, fLocal);
					if (!TextUtils.isEmpty(remoteUrl))
						remoteImgPaths.add(remoteUrl);
				}
				LogUtils.logDebug(TAG, String.format(Locale.ENGLISH, "local:%d:remote:%d", imgPaths.size(), remoteImgPaths.size()));
				if (!remoteImgPaths.isEmpty()) {
					feedback.imgPaths = JsonListUtils.toJson(remoteImgPaths);
				}
			}

			String param = omapper.writeValueAsString(feedback);
			LogUtils.logVerbose(TAG, "request.send");
			request.send(param);

			LogUtils.logVerbose(TAG, "request.code");
			int responseCode = request.code();
			LogUtils.logVerbose(TAG, "request.body");
			String rbody = request.body();
			MicroRst rst = MicroRst.fromJson(responseCode, rbody);
			LogUtils.logVerbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", URL, param, responseCode, rbody));
			// On success the feedback is also passed to RHUserNao.reportFeedbackInfo before 0 is
			// returned.
			if (rst.isSuccess()) {
				RHUserNao adminHelper = new RHUserNao();
				adminHelper.reportFeedbackInfo(feedback);
				return 0;
			}

		} catch (Exception ex) {
			LogUtils.logErrorException(TAG, ex);
		} finally {
			// Runs on every exit after the zip is built, including the early FB_ERR returns, so
			// the zip is removed on each of those paths.
			if (logFileZip != null)
				FileUtils2.deleteFileByPath(logFileZip.getAbsolutePath());
		}
		return -3;
	}

	/**
	 * Writes the current camera and phone info into camera.txt and phone.txt inside the log
	 * directory, so the zip includes them alongside every other file there. It then clears and
	 * recreates the zip's directory and zips the log entries into feedback.zip. The file is
	 * returned even if zipping produced nothing, so callers check its size.
	 */
	public File createLogZipFile() {
		String logPath = StorageMgr.APP_LOG_PATH;
		File cameraFile = new File(logPath, "camera.txt");
		String camerasInfo = DalterexSDK.getModule(CameraService.class).getCamerasInfo();
		createFileAndWriteData(cameraFile, camerasInfo);

		File phoneFile = new File(logPath, "phone.txt");
		String phoneInfo = DalterexSDK.getModule(PhoneService.class).getPhoneInfo();
		createFileAndWriteData(phoneFile, phoneInfo);

		List<File> sources = new ArrayList<>();
		File[] logs = new File(logPath).listFiles();
		for (File child : logs) {
			sources.add(child);
		}

		File logFileZip = new File(StorageMgr.INNER_PATH_APP_LOGS, "feedback.zip");
		FileUtils2.clearDirectoryExcept(logFileZip.getParent(), null);
		FileUtils2.createDirectory(logFileZip.getParent());
		FileUtils2.zipFiles(sources, logFileZip, "");
		return logFileZip;
	}

	/**
	 * Queries the server directly only when isDirect is set and the call is off the main thread,
	 * which keeps network work off the UI thread. Otherwise it reads the cached body and parses it
	 * as if status 200 had been returned. If the cache is empty, it starts a background refresh
	 * and returns null, so the data arrives on a later call.
	 */
	public IssueTypeList getFeedbackTypes(boolean isDirect) {
		String cacheID = "APP_FEEDBACK_ITME" + "_tagstring";

		if (Looper.getMainLooper() != Looper.myLooper() && isDirect) {
			return queryIssueTypeList();
		} else {
			String rbody = (String) PrefsHelper.get(cacheID, "");
			if (!StringUtils.isEmpty(rbody)) {
				MicroRst rst = MicroRst.parseObject(200, rbody, IssueTypeList.class);
				IssueTypeList itemList = (IssueTypeList) rst.data;
				return itemList;
			}

			// refresh the cached items in the background
			new NamedTask("update_feedback_item") {
				@Override
				public void vrun() {
					queryIssueTypeListFrom(FeedbackNao.this);
				}
			}.start();

			return null;
		}
	}

	/**
	 * Merges a server device into the local cloud record with the same uuid, or into a new record,
	 * and always saves it. Identity and logo fields are overwritten. From devCloud, userid and
	 * bindtime change only when the incoming bindtime is not older: a stored 100 with an incoming
	 * 90 keeps the stored owner. The other status fields are always copied. The share list is
	 * passed to NetdevService.
	 */
	public DeviceCloud parseTerminalDevice(TerminalDevice termDevice, DeviceCloudDaoPlus daoPlus) {
		DeviceCloud dev = daoPlus.getByDeviceCloudUuid(termDevice.uuid);
		if (dev == null)
			dev = new DeviceCloud();

		dev.uuid = termDevice.uuid;
		dev.model = termDevice.model;
		dev.brand = termDevice.brand;
		dev.devLogoPath = termDevice.logoPath;
		dev.bigDevLogoPath = termDevice.logoPathBig;
		DeviceCloud dc = termDevice.devCloud;
		if (dc != null) {
			if (dc.bindtime >= dev.bindtime) {
				dev.userid = dc.userid;
				dev.bindtime = dc.bindtime;
			}
			dev.certid = dc.certid;
			dev.iccid = dc.iccid;
			dev.imei = dc.imei;
			dev.sdkver = dc.sdkver;
			dev.status = dc.status;
			dev.activateTime = dc.activateTime;
			dev.lastStatusTime = dc.lastStatusTime;
			dev.gpslast = dc.gpslast;
			dev.basestatus = dc.basestatus;
			dev.extend = dc.extend;
		}

		NetdevService nService = DalterexSDK.getModule(NetdevService.class);
		nService.onDevShare(termDevice.uuid, termDevice.getShareList());

		String fpath = dev.makeLocalPath();
		if (!StringUtils.isEmpty(fpath)) {
			File f = new File(fpath);
			// The logo is fetched only when a local path exists and no file is there yet. A
			// download under 5000 bytes is deleted, so a later parse tries again; a kept one posts
			// event 265730 with the record. A failed download removes any partial file.
			if (!f.exists()) {
				HttpDownloader downloader = new HttpDownloader();
				try {
					downloader.downloadWithListener(dev.makeRemotePath(), f, null);
					if (f.exists()) {
						if (f.length() < 5000L) {
							f.delete();
						} else {
							EventBus.getDefault().post(new CameraEBusMsg<DeviceCloud>(265730, dev));
						}
					}
				} catch (Exception e) {
					if (f.exists()) {
						f.delete();
					}
					LogUtils.logErrorException(TAG, e);
				}
			}
		}
		daoPlus.save(dev);
		return dev;
	}

	/**
	 * Asks the server for the devices of this app model and returns the parsed list. The MicroRst
	 * success flag is not checked, so the result is whatever parseList put in data. Returns null
	 * on exception.
	 */
	public List<DeviceCloud> pullAppDev() {
		try {
			String webAPI = ApiEndpoints.PULL_APP_DEVS;
			HttpRequest request = HttpRequest.post(webAPI);
			request.contentType("application/json");
			JSONObject jsBody = new JSONObject();
			jsBody.put("model", DalterexSDK.appMode.a);
			request.send(jsBody.toString());
			int responseCode = request.code();
			String rbody = request.body();
			LogUtils.logVerbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", webAPI, jsBody, responseCode, rbody));
			MicroRst rst = MicroRst.parseList(responseCode, rbody, DeviceCloud.class);
			return (List<DeviceCloud>) rst.data;
		} catch (Exception e) {
			LogUtils.logErrorException(TAG, e);
		}
		return null;
	}

	/**
	 * 拉取用户的云设备列表
	 */
	public void pullTerminalDev() {
		// Each server device is merged into the cloud table through parseTerminalDevice and paired
		// with its Device form. The full pair list goes to clearLocalDeviceByCloud before
		// saveDeviceByCloud saves the Device halves. Nothing changes locally when the request
		// fails.
		try {
			CameraService cService = DalterexSDK.getModule(CameraService.class);
			if (cService == null)
				return;

			String webAPI = ApiEndpoints.BIND_DEVICE_LIST;
			HttpRequest request = HttpRequest.get(webAPI);
			request.contentType("application/json");
			request.header("Cookie", getCookie());
			int responseCode = request.code();
			String rbody = request.body();
			LogUtils.logVerbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", webAPI, "", responseCode, rbody));
			MicroRst rst = MicroRst.parseList(responseCode, rbody, TerminalDevice.class);
			if (rst.isSuccess()) {
				List<TerminalDevice> list = (List<TerminalDevice>) rst.data;
				List<Pair<DeviceCloud, Device>> temps = new ArrayList<>();
				for (TerminalDevice td : list) {
					Pair<DeviceCloud, Device> item = Pair.create(parseTerminalDevice(td, cService.devCloudDao), td.toDevice());
					temps.add(item);
				}
				cService.clearLocalDeviceByCloud(temps);
				List<Device> devs = CollectionUtils.mapAll(temps, element -> element.second);
				cService.saveDeviceByCloud(devs);
			}
		} catch (Exception e) {
			LogUtils.logErrorException(TAG, e);
		}
	}

	/**
	 * Sets the app model on the device before building the TerminalDevice, so the model is sent.
	 * On success it merges the reply into the cloud table, copies the server's model and brand
	 * back, and saves the device. Returns false when cloud access is blocked, on failure, or on
	 * exception.
	 */
	public boolean pushTerminalDev(Device device, DeviceDaoPlus daoPlus, DeviceCloudDaoPlus cloudDaoPlus) {
		if (!isAllowAccessCloud())
			return false;
		String webAPI = ApiEndpoints.PUSH_TERMINAL_DEVICE;
		HttpRequest request = HttpRequest.post(webAPI);
		request.contentType("application/json");
		try {
			device.appModel = DalterexSDK.appMode.a;
			TerminalDevice tDevice = new TerminalDevice(device);
			String param = omapper.writeValueAsString(tDevice);
			request.send(param);
			int responseCode = request.code();
			String rbody = request.body();
			MicroRst rst = MicroRst.parseObject(responseCode, rbody, TerminalDevice.class);
			LogUtils.logVerbose(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", webAPI, param, responseCode, rbody));
			if (rst.isSuccess()) {
				TerminalDevice c = (TerminalDevice) rst.data;
				parseTerminalDevice(c, cloudDaoPlus);
				device.model = c.model;
				device.brand = c.brand;
				daoPlus.save(device);
				return true;
			}
		} catch (Exception ex) {
			LogUtils.logErrorException(TAG, ex);
		}
		return false;
	}

	/**
	 * Pushes the client record first. Only if that succeeds does it activate and push the devices
	 * in list order, at most the first ten, stopping at the first failed push; activation results
	 * are ignored. With twelve devices that all succeed, indices 0 to 9 are handled. Event 264705
	 * is then posted with the first device whenever the list is non-empty, even after an early
	 * stop.
	 */
	public void pushTerminalInfos() {
		if (pushTerminalClient()) {
			CameraService cService = DalterexSDK.getModule(CameraService.class);
			List<Device> devs = cService.getDeviceList();
			if (!devs.isEmpty()) {
				for (int i = 0; i < devs.size(); i++) {
					Device d = devs.get(i);
					if (i >= 10)
						break;
					activateDevice(d);
					if (!pushTerminalDev(d, cService.devDao, cService.devCloudDao))
						break;
				}
				EventBus.getDefault().post(new CameraEBusMsg<Device>(264705, devs.get(0)));
			}
		}
	}

	/**
	 * Builds and uploads the log zip and returns the value from uploadNormalFile, or null when the
	 * service is missing or the zip is under 100 bytes. Unlike addFeedback, it leaves the zip on
	 * disk; the next createLogZipFile call clears its directory.
	 */
	public String uploadLogFile() {
		CloudService cloudService = DalterexSDK.getModule(CloudService.class);
		if (cloudService == null) {
			return null;
		}
		File logFileZip = createLogZipFile();
		if (!logFileZip.exists() || logFileZip.length() < 100) {
			return null;
		}

		String upToken = cloudService.uploadNormalFile(EventType.APP_USER_FEEDBACK, logFileZip);
		return upToken;
	}
}
