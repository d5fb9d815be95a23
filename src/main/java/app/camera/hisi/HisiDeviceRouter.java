/*
 * Drives device-level operations for this device family: connecting and loading base info, listing
 * and downloading album files, copying files from internal storage to the SD card, switching work
 * mode or camera, and building preview and upload URLs. Commands go through RemoteOptor or the
 * inherited cmdSender, and results come back as BaseMsg replies or as fields written on Device and
 * RemoteFile. Connecting runs logon and then initDeviceBaseInfo; getDevInfosWhenConnected then
 * queries the camera count and SD state, starts setting loading and saves the device. File listing
 * first queries folders, then a count per folder, then entry pages collected into image, video and
 * urgent lists that are handed to AlbumService.
 */
package app.camera.hisi;

import app.config.OemUtils;

import app.util3.StringUtils;

import android.content.Context;

import app.camera.params2.FileListBuilder;
import app.camera.sender.RemoteFileUtils;
import app.comm.RemoteOptor;
import app.detect.DeviceRules;
import app.error.MessageException;
import org.greenrobot.eventbus.EventBus;
import download.DownloadListener;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.album.model.RemoteVideo;
import com.dalterex.app.core.modules.album.model.VTrack;
import com.dalterex.app.core.modules.album.service.AlbumService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.AbsDeviceRouter;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.update.model.Version;
import com.dalterex.libs.comnutils.utils.FileUtils2;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.comnutils.utils.ThreadUtils;
import com.dalterex.libs.transport.model.BaseMsg;
import com.dalterex.libs.transport.model.JsonResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class HisiDeviceRouter extends AbsDeviceRouter {
	public HisiDeviceRouter(Context context) {
		super(context);
		// The setting loading and capability calls made below go to this router.
		settingRouter = new HisiDeviceSettingRouter(context);
	}

	@Override
	public int connectDev(Device device, int connectMode, boolean isRetryConnect) {
		// uCode is reset before init so that an old code is not returned as a new failure. A
		// nonzero state posts event 262148 with the device, and that state is returned.
		device.loginLevel = connectMode;
		device.uCode = 0;
		cmdSender.logon(device);
		int connectState = initDeviceBaseInfo(device);
		if (connectState != 0) {
			Logger.logError("HisilonDeviceRouter", "auth failed,code:" + connectState);
			EventBus.getDefault().post(new CameraEBusMsg(262148, device));
			return connectState;
		}
		return connectState;
	}

	@Override
	public boolean deleteRemoteFile(Device dev, RemoteFile rf0) {
		BaseMsg msg = RemoteOptor.sendCommandWithParam(dev, AbsApi.Album_Event_DeleteFile, rf0);
		// Success is decided from isNoFault alone; the reply's contents are not read.
		if (msg.isNoFault()) {
			return true;
		}
		return false;
	}

	@Override
	public boolean downloadFileThumbnail(Device dev, RemoteFile rf0) {
		// Large thumbnails are downloaded to a temp file and renamed onto the thumbnail path only
		// if the file exceeds 3000 bytes. Smaller or missing downloads are deleted and reported as
		// false. A leading slash is added when absent: "a/b.jpg" becomes "/a/b.jpg". Other
		// thumbnails go through HisiUtils.
		if (rf0.isNeedDownBigThumb) {
			String fullRemoteUrl = "/" + rf0.remoteUrl;
			if (rf0.remoteUrl.startsWith("/")) {
				fullRemoteUrl = rf0.remoteUrl;
			}
			try {
				if (false) {
					throw (MessageException) null;
				}
				String tmpPath = rf0.getBigThumbnailLocalPath() + "_tmp.jpg";
				File tmpFile = new File(tmpPath);
				dev.getTransportLayer(Device.FILE_TP).download(fullRemoteUrl, tmpFile, null,
						true);
				if (tmpFile.exists() && tmpFile.length() > 3000) {
					FileUtils2.renameFile(tmpPath, rf0.getBigThumbnailLocalPath());
					return true;
				}
				if (tmpFile.exists()) {
					tmpFile.delete();
				}
			} catch (MessageException e) {
				Logger.logErrorException("HisilonDeviceRouter", e);
				return false;
			}
			return false;
		}
		return HisiUtils.downloadThumbnail(dev, rf0);
	}

	@Override
	public void downloadImage(Device dev, RemoteFile rf0, DownloadListener dListenner) {
		String fullRemoteUrl = "/" + rf0.remoteUrl;
		if (rf0.remoteUrl.startsWith("/")) {
			fullRemoteUrl = rf0.remoteUrl;
		}
		// The download goes to a temp name derived from getTmpDownloadDestPath, and the listener
		// receives its progress. Afterwards, on devices matched by isExcludedFlag, a file marked
		// as downloaded is deleted from the device.
		File fileTemp = new File(FileUtils2.getTempFileName(rf0.getTmpDownloadDestPath()));
		dev.getTransportLayer(Device.FILE_TP).download(fullRemoteUrl, fileTemp, dListenner, true);
		if (DeviceRules.isExcludedFlag(dev) && rf0.isDownloaded()) {
			deleteRemoteFile(dev, rf0);
		}
	}

	@Override
	public void downloadVideo(Device dev, RemoteFile rf0, DownloadListener dListenner) {
		File fileTemp = new File(FileUtils2.getTempFileName(rf0.getTmpDownloadDestPath()));
		String fullRemoteUrl = "/" + rf0.remoteUrl; // 远程视频地址.
		if (rf0.remoteUrl.startsWith("/")) {
			fullRemoteUrl = rf0.remoteUrl;
		}
		dev.getTransportLayer(Device.FILE_TP).download(fullRemoteUrl, fileTemp, dListenner,
				true);
		// After a completed video download, the track with the same remote path is downloaded too.
		// rf0 must be a RemoteVideo here, or the cast throws.
		if (rf0.isDownloaded()) {
			VTrack curVTrack = new VTrack(rf0.remoteUrl);
			downloadTrack(dev, (RemoteVideo) rf0, curVTrack, false);
		}

	}

	@Override
	public int emmcCopy2SdCard(Device dev, RemoteFile file, ICopyTfFileListener copyListener) {
		// A rejected copy command returns 7 at once, which is the same code the timeout below
		// sets.
		BaseMsg baseMsg = RemoteOptor.sendCommandWithParam(dev, AbsApi.Album_Emmc_copyto_sdcard, file);
		if (!baseMsg.isNoFault()) {
			return 7;
		}
		// Polls once a second while the time budget lasts, the status stays 2 and the listener has
		// not interrupted. Progress is a percent, and copySize = fileSize * progress / 100; for
		// example, 50000 bytes at 40 gives 20000. Reaching 100 sets status 4, which ends the loop.
		// Progress values outside 0..100 are skipped.
		long remainSpendTime = computeCopyDuration(file);
		while (remainSpendTime >= 0 && file.copyStatus == 2
				&& !copyListener.isInterrupt()) {
			ThreadUtils.sleep(1000);
			remainSpendTime -= 1000;
			BaseMsg baseMsg2 = RemoteOptor.sendCommand(dev, AbsApi.Album_Emmc_copyto_sdcard_progress);
			if (baseMsg2.isSuccess()) {
				long index = Long.parseLong(((String) baseMsg2.params.get("progress")));
				long fileSize = Long.parseLong(((String) baseMsg2.params.get("fileSize")));
				if (index >= 0 && index <= 100) {
					file.fileSize = fileSize;
					file.copySize = fileSize * index / 100;
					copyListener.copySize(file, file.copySize);
					if (index == 100) {
						file.copyStatus = 4;
					}
				}
			}
		}
		// The budget drops by 1000 before each poll, so if it goes negative on the same poll that
		// reports 100, status 4 is still overwritten by 7.
		if (remainSpendTime < 0) {
			Logger.logError("HisilonDeviceRouter", "copy timeout.");
			file.copyStatus = 7;
		}
		return file.copyStatus;
	}

	@Override
	public int getDevInfosWhenConnected(Device devTemp) {
		devTemp.lastAccessDate = System.currentTimeMillis();
		// The camera index is reset to 0 before the camera-count query. Event 4214801 is posted
		// twice: once after the device is marked connected, and again after the SD query, setting
		// loading, save and preview URL query.
		devTemp.params.camNumIndex = 0;
		RemoteOptor.sendCommand(devTemp, AbsApi.Media_Play_GetCameraNum);
		devTemp.status.isConnected = true;
		EventBus.getDefault()
				.post(new CameraEBusMsg(4214801, devTemp));
		// A failed SD presence query is retried once, and the retry's result is not checked.
		if (!cmdSender.sdcardPresentQuery(devTemp).isNoFault()) {
			cmdSender.sdcardPresentQuery(devTemp);
		}
		settingRouter.asynLoadingSetting(devTemp);
		devDao.save(devTemp);

		queryPreviewUrl(devTemp);
		EventBus.getDefault()
				.post(new CameraEBusMsg(4214801, devTemp));
		return 0;
	}

	@Override
	public String getUploadUrl(Device dev, Version version) {
		String uploadUrl = null;
		// Devices with sp HYT take the upload at /sd; all others take it at the OTA CGI. Both are
		// plain http on the device IP.
		if (OemUtils.isSpIn(dev, "HYT")) {
			uploadUrl = "http://" + dev.ipAddrStr + "/sd";
		} else {
			uploadUrl = "http://" + dev.ipAddrStr + "/cgi-bin/hisnet/otafiledownload.cgi";
		}
		return uploadUrl;
	}

	/**
	 * Requests entries 0 to count-1 in one call; count 250 sends start "0" and end 249. A failure
	 * is retried once after 500 ms. faultNo is set to 0 only after the entries were collected into
	 * remoteListFileMap. Exceptions are logged and the last reply is returned.
	 */
	public final BaseMsg fetchFolderFiles(Device dev, FileListBuilder builder, Map<String, List<RemoteFile>> remoteListFileMap, String folder,
			int count) {
		BaseMsg msg = new BaseMsg();
		msg.faultNo = -1;
		try {
			JSONObject params = new JSONObject();
			params.put("folder", folder);
			params.put("start", "0");
			params.put("end", count - 1);
			AbsApi api = AbsApi.Album_Playback_FileList;
			msg = RemoteOptor.sendCommandWithParam(dev, api, params);
			if (msg.isNoFault()) {
				builder.collectFiles(dev, folder, msg.data, remoteListFileMap);
				msg.faultNo = 0;
			} else {
				ThreadUtils.sleep(500);
				msg = RemoteOptor.sendCommandWithParam(dev, api, params);
				if (msg.isNoFault()) {
					builder.collectFiles(dev, folder, msg.data, remoteListFileMap);
					msg.faultNo = 0;
				}
			}
		} catch (Exception e) {
			Logger.logErrorException("HisilonDeviceRouter", e);
		}
		return msg;
	}

	public final BaseMsg fetchFolderFilesBatched(Device dev, FileListBuilder builder,
			Map<String, List<RemoteFile>> remoteListFileMap, String folder, int count) {
		int BATCH_SIZE = 100;
		// The batch count rounds up: count 250 gives 3 batches covering 0-99, 100-199 and 200-249.
		// Only the last batch is shortened to the remainder. Count 0 sends nothing and returns
		// faultNo -1.
		int TOTAL_BATCHES = (count / BATCH_SIZE) + (count % BATCH_SIZE > 0 ? 1 : 0);
		BaseMsg msg = new BaseMsg();
		msg.faultNo = -1;
		int currentBatch = 0;

		while (currentBatch < TOTAL_BATCHES) {
			try {
				if (currentBatch > 0) {
					ThreadUtils.sleep(100);
				}

				int startIndex = currentBatch * BATCH_SIZE;
				int endIndex = startIndex + ((count % BATCH_SIZE == 0) ? BATCH_SIZE : (count % BATCH_SIZE));
				if (currentBatch < TOTAL_BATCHES - 1) {
					endIndex = startIndex + BATCH_SIZE;
				}
				currentBatch++;

				JSONObject params = new JSONObject();
				params.put("folder", folder);
				params.put("start", startIndex);
				params.put("end", endIndex - 1);

				// msg ends as the reply of the last batch sent, so a failure in an earlier batch
				// does not show if the last one succeeds. An exception stops the remaining
				// batches.
				msg = RemoteOptor.sendCommandWithParam(dev, AbsApi.Album_Playback_FileList, params);
				if (msg.isNoFault()) {
					builder.collectFiles(dev, folder, msg.data, remoteListFileMap);
					msg.faultNo = 0;
				}
			} catch (Exception e) {
				Logger.logErrorException("HisilonDeviceRouter", e);
				break;
			}
		}
		return msg;
	}

	@Override
	public BaseMsg handleDeviceRemoteFileList(Device dev) {
		BaseMsg result = new BaseMsg();
		result.faultNo = -1;
		try {
			BaseMsg responseMsg = RemoteOptor.sendCommand(dev, AbsApi.Album_Playback_FileFolderListQuery);
			// The loop below walks dev.fileFolderCountMap, so an empty map or a failed folder
			// query ends here with faultNo -1.
			if (!responseMsg.isNoFault() || dev.fileFolderCountMap.size() <= 0) {
				return result;
			}
			Map<String, List<RemoteFile>> remoteListFileMap = null;
			FileListBuilder builder = new FileListBuilder();
			remoteListFileMap = new HashMap<String, List<RemoteFile>>();
			// Pre-creates the three lists that collectFiles fills and that are handed to
			// AlbumService below.
			remoteListFileMap.put("image", new ArrayList<RemoteFile>());
			remoteListFileMap.put("video", new ArrayList<RemoteFile>());
			remoteListFileMap.put("urgent", new ArrayList<RemoteFile>());
			for (Map.Entry<String, Integer> entry : dev.fileFolderCountMap.entrySet()) {
				String folder = entry.getKey();
				result = RemoteOptor.sendCommandWithParam(dev, AbsApi.Album_Playback_FileTotalCount, folder);
				if (result.isNoFault()) {
					// Each folder's stored count is replaced by the count the device reports.
					// Folders with 0 files send no list request. ZXKJ devices and papago mode
					// fetch in batches of 100; all others fetch in one request. result ends as the
					// reply for the last folder handled.
					int count = Integer.valueOf((String) ((JsonResponse) result).params.get("count"));
					dev.fileFolderCountMap.put(folder, count);
					if (count > 0) {
						if ("ZXKJ".equalsIgnoreCase(dev.sp) || OemUtils.isAppMode(AppMode.papago)) {
							result = fetchFolderFilesBatched(dev, builder, remoteListFileMap, folder, count);
						} else {
							result = fetchFolderFiles(dev, builder, remoteListFileMap, folder, count);
						}
					}
				}
			}

			List<RemoteFile> videoList = remoteListFileMap.get("video");
			List<RemoteFile> removeList = new ArrayList<RemoteFile>();
			// The check uses the currently connected device, not dev. When it applies, parking
			// videos leave the video list and are passed separately as removeList; otherwise
			// removeList stays empty.
			if (devMgr.isCurDevConnected() && DeviceRules.shouldUseLocalAlbum(devMgr.curConnectedDevice)) {
				if (videoList.size() > 0) {
					for (RemoteFile remoteVideo : videoList) {
						if (RemoteFileUtils.isParkingVideo(remoteVideo.remoteUrl)) {
							removeList.add(remoteVideo);
						}
					}
				}
				if (removeList.size() > 0) {
					videoList.removeAll(removeList);
				}
			}
			AlbumService albumService = DalterexSDK.getModule(AlbumService.class);
			albumService.remoteResService.remoteFileListChanged(remoteListFileMap.get("image"), videoList,
					remoteListFileMap.get("urgent"), removeList);
		} catch (Exception e) {
			Logger.logErrorException("HisilonDeviceRouter", e);
		}
		return result;
	}

	@Override
	public int initDeviceBaseInfo(Device devTemp) {
		// Sets the date, reads battery status for app type 1, then base info. Only VIP devices run
		// the handshake, and a nonzero uCode from it is returned; otherwise the result is 0.
		devTemp.uCode = 0;
		cmdSender.setDeviceDatetime(devTemp);// 设置日期.
		if (DalterexSDK.appMode.appType == 1) {
			RemoteOptor.sendCommand(devTemp, AbsApi.DEV_GET_BATTERY_STATUS);
		}
		cmdSender.getDeviceBaseinfo(devTemp);
		if (OemUtils.isVipDevice(devTemp)) {
			shakeHandsDev(devTemp);
			if (devTemp.uCode != 0) {
				return devTemp.uCode;
			}
		}
		return 0;
	}

	@Override
	public BaseMsg intoSettingUi(Device dev, boolean goIn) {
		if (goIn) {
			// Recording is stopped before entering settings, and the record status is re-read only
			// after a successful exit.
			cmdSender.setMediaRecordStatus(dev, false);
		}
		BaseMsg respMsg = RemoteOptor.sendCommandWithParam(dev, AbsApi.UI_Into_Setting, goIn);
		if (respMsg.isNoFault() && !goIn) {
			cmdSender.getMediaRecordStatus(dev);
		}
		return respMsg;
	}

	@Override
	public BaseMsg loadingItemsIntoSetting(Device dev) {
		settingRouter.loadingSettingCapability(dev);
		return settingRouter.loadingSettingItems(dev);
	}

	@Override
	public BaseMsg queryMicStatus(Device dev) {
		return RemoteOptor.sendCommand(dev, AbsApi.Config_QUERY_Voice_Microphone);
	}

	@Override
	public String queryPreviewUrl(Device dev) {
		DeviceParamInfo params = dev.params;
		// A camNumIndex of -1 is treated as camera 0. The stream reply is not read here; the
		// result is dev.streamLiveUrl, or a default RTSP URL on port 554 when that is blank.
		if (params.camNumIndex == -1) {
			params.camNumIndex = 0;
		}
		BaseMsg baseMsg = RemoteOptor.sendCommandWithParam(dev, AbsApi.Media_Video_GetStreamUrl, params.camNumIndex + "");
		if (StringUtils.isBlank(dev.streamLiveUrl)) {
			return "rtsp://" + dev.ipAddrStr + ":554/livestream/0";
		}
		return dev.streamLiveUrl;
	}

	@Override
	public BaseMsg restoreFactorySettings(Device dev) {
		// The reset reply is not checked; a default BaseMsg is always returned.
		HisiUtils.sendCgiRequest("/reset.cgi?", dev.ipAddrStr);
		return new BaseMsg();
	}

	@Override
	public BaseMsg setMediaWorkMode(Device dev, int mode) {
		BaseMsg baseMsg = new BaseMsg();
		// Modes 0 and 2 stop recording first. For non-negative modes, a product of 2 means current
		// mode 1 with target 2, or 2 with 1; in those cases nothing more is sent.
		if (mode == 0 || mode == 2) {
			cmdSender.setMediaRecordStatus(dev, false);
		}
		if (DalterexSDK.getModule(CameraService.class).curWorkMode * mode == 2) {
			return baseMsg;
		}
		boolean shouldDownloadPhoto = HisiUtils.shouldDownloadPhoto(dev);
		// The mode command and its 2-second wait happen only when HisiUtils allows it; otherwise
		// the default reply is returned.
		if (shouldDownloadPhoto) {
			baseMsg = RemoteOptor.sendCommandWithParam(dev, AbsApi.Media_Work_SetWorkMode, mode);
			ThreadUtils.sleep(2000);
		}
		return baseMsg;
	}

	@Override
	public int switchCamera(Device dev) {
		DeviceParamInfo params = dev.params;
		// The index wraps: with 2 options, index 1 becomes 0. An empty options array throws
		// ArithmeticException. The command is sent only when cgiSwitch is false, but the local
		// index is updated either way.
		int targetIndex = (params.camNumIndex + 1) % params.camNumOptions.length;
		if (!params.cgiSwitch) {
			RemoteOptor.sendCommandWithParam(dev, AbsApi.Media_Play_SwitchCamera, targetIndex + "");
		}
		dev.params.camNumIndex = targetIndex;
		return new BaseMsg().faultNo;
	}

	@Override
	public BaseMsg takePhoto(Device dev, int resutltType, int currentWorkMode) {
		// resutltType and currentWorkMode are not used; the snapshot is sent with a null
		// parameter.
		BaseMsg msg = RemoteOptor.sendCommandWithParam(dev, AbsApi.Media_Snapshot_TakePhotoByLive, null);
		int resultCode = msg.faultNo;
		return msg;
	}

}
