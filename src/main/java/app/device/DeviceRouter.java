/*
 * Drives a connected device: connection and base-info setup, paged album file listing, preview and
 * playback URLs, camera switching, thumbnail, image and video downloads, and firmware upload URLs.
 * Commands go out through RemoteOptor and the DeviceApiSender taken from the inherited sender,
 * while settings are delegated to a DeviceSettingRouter. connectDev runs initDeviceBaseInfo, and
 * only on success does it start setting loading and the preview query. File lists are fetched per
 * category in pages of 100. The five offset fields and the shared fileQuery carry paging state
 * from loadAllFileLists to later handleDeviceRemoteFileMoreList calls, both reached through
 * synchronized methods.
 */
package app.device;

import app.config.OemUtils;

import com.dalterex.libs.comnutils.utils.FileUtils2;
import app.util3.StringUtils;

import app.album2.AlbumFileHelper;

import android.content.Context;
import android.text.TextUtils;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.album.model.RemoteVideo;
import com.dalterex.app.core.modules.album.model.VTrack;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.AbsDeviceRouter;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.app.core.modules.update.model.Version;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.comnutils.utils.ThreadUtils;
import com.dalterex.libs.transport.model.BaseMsg;
import com.dalterex.libs.transport.model.HttpConnectInfo;
import com.dalterex.libs.transport.model.JsonRspMsg;

import app.detect.DeviceRules;
import app.detect.FileQuery;
import app.detect.TrackUtils;

import app.error.MessageException;

import app.comm.RemoteOptor;

import app.bus.MessageBus;

import download.DownloadListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 设备管理类
 */
public class DeviceRouter extends AbsDeviceRouter {
	/**
	 * This is the same object as the inherited cmdSender, cast in the constructor so its
	 * DeviceApiSender methods can be called directly.
	 */
	public DeviceApiSender apiSender;

	/**
	 * Events list offset,排除重复拉取数据
 	 */
	public int loopOffset = 0;

	public int eventOffset = 0;

	public int emrOffset = 0;

	public int parkOffset = 0;

	public int raceOffset = 0;

	public DeviceRouter(Context context) {
		super(context);
		settingRouter = new DeviceSettingRouter(context);
		// The cast requires the cmdSender set up by the superclass to be a DeviceApiSender;
		// otherwise construction fails with ClassCastException.
		apiSender = (DeviceApiSender) cmdSender;
	}

	public final void loadAllFileLists(Device device){
		//归0
		loopOffset = 0;
		eventOffset = 0;
		emrOffset = 0;
		parkOffset = 0;
		raceOffset = 0;

		// When the protocol rule does not accept the device, each category is paged until an empty
		// page comes back. Otherwise each do-while runs once and fetches only the first page of up
		// to 100 files.
		boolean isSortedListReturned = !DeviceRules.isAcceptedByProtocol(device);

		//拉取所有列表
		List<RemoteFile> remoteVideos;
		// Page size and the offset step of 100 must match. Example: 250 loop files come back as
		// 100, 100 and 50 at offsets 0, 100 and 200; offset 300 returns none, the loop ends, and
		// loopOffset stays 300 for later "more" requests.
		fileQuery.pageSize = 100;
		/**
		 * 拉取Loop File list
		 */
		remoteVideos = new ArrayList<>();
		List<RemoteFile> loopFiles;
		do {
			BaseMsg msg = RemoteOptor.sendCommandWithParam(device, AbsApi.Album_Event_FileList,
					fileQuery.setDeviceIdAndPage("loop", loopOffset));
			loopFiles = AlbumFileHelper.parseRemoteFiles(device, msg);
			if (loopFiles.size() > 0) {
				remoteVideos.addAll(loopFiles);
				loopOffset += 100;
				ThreadUtils.sleep(100);
			}
		} while (isSortedListReturned == true && loopFiles.size() > 0);
		/**
		 * 拉取Park file list
		 */
		List<RemoteFile> parkEventFileList = new ArrayList<>();
		List<RemoteFile> events;
		do {
			BaseMsg msg = RemoteOptor.sendCommandWithParam(device, AbsApi.Album_Event_FileList,
					fileQuery.setDeviceIdAndPage("park",parkOffset));
			events = AlbumFileHelper.parseRemoteFiles(device, msg);
			if (events.size() > 0) {
				parkEventFileList.addAll(events);
				parkOffset += 100;
				ThreadUtils.sleep(100);
			}
		} while (isSortedListReturned == true && events.size() > 0);

		// With a local album, park files are published as their own category 3. Otherwise they are
		// appended to the loop list and published together as category 0.
		if(DeviceRules.shouldUseLocalAlbum(device)) {
			AlbumFileHelper.notifyFileListChanged(remoteVideos, 0, device);
			AlbumFileHelper.notifyFileListChanged(parkEventFileList,
					3, device);
		}
		else {
			remoteVideos.addAll(parkEventFileList);
			AlbumFileHelper.notifyFileListChanged(remoteVideos,
					0, device);
		}
		/**
		 * 拉取Events list
		 */
		remoteVideos = new ArrayList<>();
		do {
			BaseMsg msg = RemoteOptor.sendCommandWithParam(device, AbsApi.Album_Event_FileList,
					fileQuery.setDeviceIdAndPage("event",eventOffset));
			events = AlbumFileHelper.parseRemoteFiles(device, msg);
			if (events.size() > 0) {
				remoteVideos.addAll(events);
				eventOffset += 100;
				ThreadUtils.sleep(100);
			}
		} while (isSortedListReturned == true && events.size() > 0);
		// Category numbers used here are 1 for event, 2 for emr and 5 for race.
		// handleDeviceRemoteFileMoreList uses the same numbers for fileType.
		AlbumFileHelper.notifyFileListChanged(remoteVideos, 1,
				device);
		/**
		 * 拉取emr List
		 */
		remoteVideos = new ArrayList<>();
		do {
			BaseMsg msg = RemoteOptor.sendCommandWithParam(device, AbsApi.Album_Event_FileList,
					fileQuery.setDeviceIdAndPage("emr",emrOffset));
			events = AlbumFileHelper.parseRemoteFiles(device, msg);
			if (events.size() > 0) {
				remoteVideos.addAll(events);
				emrOffset += 100;
				ThreadUtils.sleep(100);
			}
		} while (isSortedListReturned == true && events.size() > 0);
		AlbumFileHelper.notifyFileListChanged(remoteVideos, 2,
				device);
		/**
		 * 拉取race file List
		 */
		remoteVideos = new ArrayList<>();
		do {
			BaseMsg msg = RemoteOptor.sendCommandWithParam(device, AbsApi.Album_Event_FileList,
					fileQuery.setDeviceIdAndPage("race",raceOffset));
			events = AlbumFileHelper.parseRemoteFiles(device, msg);
			if (events.size() > 0) {
				remoteVideos.addAll(events);
				raceOffset += 100;
				ThreadUtils.sleep(100);
			}
		} while (isSortedListReturned == true && events.size() > 0);
		AlbumFileHelper.notifyFileListChanged(remoteVideos, 5,
				device);
	}

	public FileQuery fileQuery = new FileQuery();

	/**
	 * 快速连接设备后，需要马上返回一些重要信息给UI刷新
	 */
	@Override
	public int getDevInfosWhenConnected(Device device) {
		// Marks the device connected and posts the connection event at once so the UI can refresh.
		// The same event is posted again after SD card, record and lock status have been queried.
		device.lastAccessDate = System.currentTimeMillis();
		device.status.isConnected = (true);
		// 放在这里发出连接结果
		MessageBus.getDefault().post(
				new CameraEBusMsg<Device>(4214801, device));
		RemoteOptor.sendCommand(device, AbsApi.Manage_Sdcard_List);
		// The SD card presence query is retried once when the first reply has a nonzero faultNo.
		// The second result is not checked, and the method returns 0 in every case.
		BaseMsg msg = apiSender.sdcardPresentQuery(device);
		if (msg.faultNo != 0) {
			apiSender.sdcardPresentQuery(device);
		}
		devDao.save(device);
		apiSender.getMediaRecordStatus(device);
		apiSender.queryLockVideoStatus(device);
		// 工测模式，发送请求让设备显示工测模式
		if(OemUtils.isTestToolMode()){
			RemoteOptor.sendCommand(device, AbsApi.DEV_Factory_Test);
		}
		MessageBus.getDefault().post(
				new CameraEBusMsg<Device>(4214801, device));
		return 0;
	}

	/**
	 * 初始化设备的基本信息
	 */
	@Override
	public int initDeviceBaseInfo(Device device) {
		// uCode is cleared first so an error left from an earlier attempt is not reported. The
		// clock is set before capability, model and base info are read.
		device.uCode = 0;
		apiSender.setDeviceDatetime(device);
		RemoteOptor.sendCommand(device, AbsApi.Basic_Device_GetCapability);
		RemoteOptor.sendCommand(device, AbsApi.Basic_GetModel);
		BaseMsg msg = RemoteOptor.sendCommand(device, AbsApi.Basic_Device_GetBaseinfo);
		if (msg.faultNo != 0) {
			Logger.logError("ViiDeviceRouter", "get device:" + device.deviceName + " base info failed.");
			// A failed base-info read sets uCode to 131331 and returns the reply's faultNo, which
			// connectDev logs as an auth failure.
			device.uCode = 131331;
			return msg.faultNo;
		} else if (OemUtils.isVipDevice(device)) {
			// Devices matched by OemUtils.isVipDevice also go through shakeHandsDev, and any
			// nonzero uCode it leaves is returned as the error.
			shakeHandsDev(device);
			if (device.uCode != 0) {
				return device.uCode;
			}
		}
		return 0;
	}

	/**
	 * 连接设备：初始化基本信息，成功后异步加载设置并查询预览地址
	 */
	@Override
	public int connectDev(Device device, int loginLevel, boolean isFirstSetup) {
		device.loginLevel = loginLevel;
		device.uCode = 0;
		int ret = initDeviceBaseInfo(device);
		// Any nonzero result posts the failure event and returns before settings are loaded or the
		// preview URL is queried.
		if (ret != 0) {
			Logger.logError("ViiDeviceRouter", "auth failed,code:" + ret);
			MessageBus.getDefault().post(new CameraEBusMsg<>(262148, device));
			return ret;
		}
		settingRouter.asynLoadingSetting(device);
		queryPreviewUrl(device);
		// 查询电池状态
		if(DalterexSDK.appMode.deviceType == 1) {
			RemoteOptor.sendCommand(device, AbsApi.DEV_GET_BATTERY_STATUS);
		}
		return ret;
	}

	@Override
	public synchronized BaseMsg handleDeviceRemoteFileList(Device device) {
		// Devices with gps capacity 5 first fetch a GPS file list and download tracks from its
		// info. A failed reply just skips this step.
		if (device.capacity.gps == 5) {
			BaseMsg msg = RemoteOptor.sendCommand(device, AbsApi.Album_GPS_FileList);
			if (msg.isSuccess()) {
				AlbumFileHelper.downloadGpsTracks(device, ((JsonRspMsg) msg).info);
			}
		}
		BaseMsg msg;
		// Paging devices load every category through loadAllFileLists; other devices get one full
		// list that is parsed and published in a single call. The returned BaseMsg is always a new
		// empty one, not a device reply.
		if (ThumbnailUtils2.requiresPaging(device)) {
			loadAllFileLists(device);
		}
		else {
			msg = RemoteOptor.sendCommand(device, AbsApi.Album_Event_FileList);
			if (msg.isSuccess()) {
				AlbumFileHelper.parseAndNotifyFileList(device, ((JsonRspMsg) msg).info);
			}
		}
		return new BaseMsg();
	}

	/**
	 * 获取更多文件列表
	 * @param device
	 * @param fileType
	 * @return
	 */
	@Override
	public synchronized List<RemoteFile> handleDeviceRemoteFileMoreList(Device device,
                                                                        int fileType) {
		// Each call fetches the next page of one category at its current offset. That offset
		// advances by 100 only when the page was non-empty, so an empty page is asked for again at
		// the same offset next time.
		List<RemoteFile> files = null;
		List<RemoteFile> parkVideos;
		BaseMsg msg;
		if (fileType == 0) {
			msg = RemoteOptor.sendCommandWithParam(device, AbsApi.Album_Event_FileList,
					fileQuery.setDeviceIdAndPage("loop",loopOffset));
			files = AlbumFileHelper.parseRemoteFiles(device, msg);
			if (files != null && files.size() > 0) {
				loopOffset += 100;
			}
			// Without a local album, park files belong to the loop list, so loop requests also
			// pull the next park page and merge it in. Category 3 reads park on its own.
			if(!DeviceRules.shouldUseLocalAlbum(device)) {
				msg = RemoteOptor.sendCommandWithParam(device, AbsApi.Album_Event_FileList,
						fileQuery.setDeviceIdAndPage("park",parkOffset));
				parkVideos = AlbumFileHelper.parseRemoteFiles(device, msg);
				if (parkVideos != null && parkVideos.size() > 0) {
					parkOffset += 100;
					if (files != null) {
						files.addAll(parkVideos);
					}
				}
			}
		} else if (fileType == 1) {
			msg =  RemoteOptor.sendCommandWithParam(device, AbsApi.Album_Event_FileList,
					fileQuery.setDeviceIdAndPage("event", eventOffset));
			files = AlbumFileHelper.parseRemoteFiles(device, msg);
			if (files != null && files.size() > 0) {
				eventOffset += 100;
			}
		} else if (fileType == 2) {
			msg =  RemoteOptor.sendCommandWithParam(device, AbsApi.Album_Event_FileList,
					fileQuery.setDeviceIdAndPage("emr",emrOffset));
			files = AlbumFileHelper.parseRemoteFiles(device, msg);
			if (files != null && files.size() > 0) {
				emrOffset += 100;
			}
		}
		else if (fileType == 3) {
			msg =  RemoteOptor.sendCommandWithParam(device, AbsApi.Album_Event_FileList,
					fileQuery.setDeviceIdAndPage("park",parkOffset));
			files = AlbumFileHelper.parseRemoteFiles(device, msg);
			if (files != null && files.size() > 0) {
				parkOffset += 100;
			}
		}
		else if (fileType == 5) {
			msg =  RemoteOptor.sendCommandWithParam(device, AbsApi.Album_Event_FileList,
					fileQuery.setDeviceIdAndPage("race",raceOffset));
			files = AlbumFileHelper.parseRemoteFiles(device, msg);
			if (files != null && files.size() > 0) {
				raceOffset += 100;
			}
		}
		// A fileType other than 0, 1, 2, 3 or 5 returns null. Otherwise the list is sorted by the
		// RemoteFile natural order.
		if (files != null) {
			Collections.sort(files);
		}
		return files;
	}

	@Override
	public BaseMsg loadingItemsIntoSetting(Device device) {
		settingRouter.loadingSettingCapability(device);
		return settingRouter.loadingSettingItems(device);
	}

	@Override
	public BaseMsg intoSettingUi(Device device, boolean isEnter) {
		// Entering settings stops recording and refreshes the storage list first. Leaving settings
		// re-reads record status only when the UI command had no fault.
		if (isEnter){
			apiSender.setMediaRecordStatus(device, false);
			RemoteOptor.sendCommand(device, AbsApi.Manage_Sdcard_List);
		}
		BaseMsg msg = RemoteOptor.sendCommandWithParam(device, AbsApi.UI_Into_Setting, isEnter);
		if (msg.isNoFault() && !isEnter) {
			apiSender.getMediaRecordStatus(device);
		}
		return msg;
	}

	@Override
	public BaseMsg intoPlaybackUi(Device device, boolean isEnter) {
		return RemoteOptor.sendCommandWithParam(device, AbsApi.UI_Into_Playback, isEnter);
	}

	@Override
	public String queryPreviewUrl(Device device) {
		RemoteOptor.sendCommand(device, AbsApi.Media_Video_GetStreamUrl);
		DeviceParamInfo params = device.params;
		int index = params.camNumIndex;
		// The per-camera URL is used only when an index is selected and at least two preview URLs
		// exist; otherwise streamLiveUrl keeps its earlier value. A blank result falls back to
		// RTSP on the device IP at port 554.
		if (-1 != index && params.camPreviewParams != null
				&& params.camPreviewParams.length >= 2) {
			device.streamLiveUrl = params.camPreviewParams[index];
		}
		if (StringUtils.isBlank(device.streamLiveUrl)) {
			return "rtsp://" + device.ipAddrStr + ":554";
		}
		return device.streamLiveUrl;
	}

	@Override
	public String getPlayBackFileUrl(Device device, HttpConnectInfo connInfo,
                                     RemoteFile remoteFile) {
		String path = remoteFile.remoteUrl;
		// File.separator is "/" on Android, which matches the slash check.
		if (!path.startsWith("/")) {
			path = File.separator + path;
		}
		String url = "";
		if (device.capacity.playbackType == 2
				|| device.capacity.playbackType == 1) {
			url = "rtsp://" + connInfo.host + path;
		} else {
			url = (connInfo.protocol + "://" + connInfo.host);
			String[] hosts = connInfo.host.split(":");
			if (hosts.length <= 1 && connInfo.port > 0) {
				url += ":" + connInfo.port;
			}
			url += path;
		}
		return url;
	}

	@Override
	public int emmcCopy2SdCard(Device device, final RemoteFile rfile,
                               final ICopyTfFileListener listener) {
		BaseMsg msg = RemoteOptor.sendCommandWithParam(device, AbsApi.Album_Emmc_copyto_sdcard,
				rfile);
		if (msg.isNoFault()) {
			// Polls once a second while copyStatus is 2 and the listener is not interrupted,
			// taking 1000 off the budget each time. Example: a budget of 3000 allows four waits,
			// at 3000, 2000, 1000 and 0, before max becomes -1000 and the copy is marked 7 as
			// timed out. A failed copy request also returns 7.
			long max = computeCopyDuration(rfile);
			while (max >= 0 && rfile.copyStatus == 2
					&& !listener.isInterrupt()) {
				max -= 1000;
				ThreadUtils.sleep(1000);
			}
			if (max < 0) {
				Logger.logError("ViiDeviceRouter", "copy timeout.");
				rfile.copyStatus = 7;
			}
		} else {
			return 7;
		}
		return rfile.copyStatus;
	}

	@Override
	public BaseMsg restoreFactorySettings(Device device) {
		return apiSender.setDeviceReset(device);
	}

	@Override
	public int switchCamera(Device device) {
		DeviceParamInfo params = device.params;
		int index = params.camNumIndex;
		String[] options = params.camNumOptions;
		// Cycles through the camera options; e.g. index 1 of two options wraps to 0. When
		// camNeedSwitchByPlugin is set, the current index is sent again instead and the flag is
		// cleared. The index is restored if the reply has a fault.
		int newIndex = (index + 1) % options.length;
		if (params.camNeedSwitchByPlugin) {
			newIndex = index;
			params.camNeedSwitchByPlugin = false;
		}
		String value = options[newIndex];
		params.camNumIndex = newIndex;
		BaseMsg msg = RemoteOptor.sendCommandWithParam(device, AbsApi.Media_Play_SwitchCamera, value);
		if (msg.faultNo != 0) {
			// resume old config
			device.params.camNumIndex = index;
		}
		return msg.faultNo;
	}

	@Override
	public boolean downloadFileThumbnail(Device device, RemoteFile rfile) {
		// 单独下载大縮略图
		if (rfile.isNeedDownBigThumb) {
			String rpath = rfile.remoteUrl;
			if (!rpath.startsWith("/")) {
				rpath = "/" + rpath;
			}
			try {
				String tempPath = rfile.getBigThumbnailLocalPath();
				tempPath += "_tmp.jpg";
				File tempFile = new File(tempPath);
				device.getTransportLayer(Device.FILE_TP).download(rpath, tempFile, null, true);
				if (tempFile.exists() && tempFile.length() > 3000L) {
					FileUtils2.renameFile(tempPath, rfile.getBigThumbnailLocalPath());
					return true;
				} else if (tempFile.exists()) {
					tempFile.delete();
				}
			} catch (Exception e) {
				Logger.logErrorException("ViiDeviceRouter", e);
			}
			return false;
		}
		return ThumbnailUtils2.downloadThumbnail(device, rfile);
	}

	@Override
	public BaseMsg takePhoto(Device device, int isAuto, int timeInterval) {
		// Returns null, not a fault message, when storage cannot work, so callers must handle a
		// null reply.
		if (!device.status.isStorageCanWork()) {
			return null;
		}
		return RemoteOptor.sendCommand(device, AbsApi.Media_Snapshot_TakePhotoByLive);
	}

	@Override
	public BaseMsg queryMicStatus(Device device) {
		return RemoteOptor.sendCommand(device, AbsApi.Config_All_Items_Value);
	}

	@Override
	public boolean deleteRemoteFile(Device device, RemoteFile rfile) {
		BaseMsg delMsg = RemoteOptor.sendCommandWithParam(device, AbsApi.Album_Event_DeleteFile,
				rfile);
		return delMsg.faultNo == 0;
	}

	@Override
	public void downloadImage(Device device, RemoteFile file, DownloadListener l) {
		// The image goes to a temporary name derived from its destination path, and a leading
		// slash is added to the remote path when it is missing.
		File f = new File(FileUtils2.getTempFileName(file.getTmpDownloadDestPath()));
		String rpath = file.remoteUrl;
		if (!rpath.startsWith("/")) {
			rpath = "/" + rpath;
		}
		device.getTransportLayer(Device.FILE_TP).download(rpath, f, l, true);
		// For excluded-flag devices the remote copy is deleted right after a completed download.
		if(DeviceRules.isExcludedFlag(device) && file.isDownloaded()){
			deleteRemoteFile(device, file);
		}
	}

	@Override
	public void downloadVideo(Device device, RemoteFile file, DownloadListener l) {
		VTrack track = new VTrack(file.remoteUrl);
		// 先下载轨迹文件
		if (TrackUtils.isGpsEnabled(device)) {
			RemoteVideo rfile = ((RemoteVideo) file);
			if (StringUtils.isNotBlank(rfile.gpsPath)) {
				String rpath = rfile.gpsPath;
				File f = new File(track.localUrl);
				device.getTransportLayer(Device.FILE_TP).download(rpath, f, null,  true);
			}
		}
		File f = new File(FileUtils2.getTempFileName(file.getTmpDownloadDestPath()));
		String rpath = file.remoteUrl;
		if (!rpath.startsWith("/")) {
			rpath = "/" + rpath;
		}
		device.getTransportLayer(Device.FILE_TP).download(rpath, f, l, true);
		if (!track.exist() && file.isDownloaded()) {
			downloadTrack(device, (RemoteVideo) file, track, false);
		}
	}

	@Override
	public String getUploadUrl(Device dev, Version version) {
		// The upload URL carries the firmware file's byte length. One brand, vendor and model
		// combination uploads under /mnt/card, and one vendor adds the md5 as a query when it is
		// non-empty. All other cases use /mnt/sdcard.
		File file = new File(version.localPath);
		if(OemUtils.isBrandIn(dev,"PEZTIO") && OemUtils.isSpIn(dev,"LINGTUO")
			&& OemUtils.isModelIn(dev,"R4")){
			return "http://" + dev.ipAddrStr + "/upload/mnt/card/" + file.length();
		}
		else if(OemUtils.isSpIn(dev, "FH") && !TextUtils.isEmpty(version.getMd5())){
			return "http://" + dev.ipAddrStr + "/upload/mnt/sdcard/" + file.length() + "?md5="+version.getMd5();
		}
		else {
			return "http://" + dev.ipAddrStr + "/upload/mnt/sdcard/" + file.length();
		}
	}


}
