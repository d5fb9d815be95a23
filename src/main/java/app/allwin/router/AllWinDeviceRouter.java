/*
 * Carries out camera operations for one family of dash-camera devices: logging on, reading device
 * state after a connection, listing and downloading remote media, and building live-preview and
 * playback URLs. connectDev logs on and then runs initDeviceBaseInfo; any failure sets an error
 * code and posts a bus message. getDevInfosWhenConnected queries cameras, SD card and recording,
 * then saves the device. The album list comes either from a device command or from a SQLite
 * database fetched over HTTP on port 8082; its rows become sorted lists handed to the album
 * service. Settings work goes through the setting router built in the constructor.
 */
package app.allwin.router;

import app.comm.RemoteOptor;
import app.config.OemUtils;
import app.detect.DeviceRules;
import app.device.json.DeviceJsonParser;
import app.download3.HttpDownloader;
import app.error.MessageException;
import app.bus.MessageBus;
import download.DownloadListener;
import app.util3.StringUtils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.album.model.RemoteImage;
import com.dalterex.app.core.modules.album.model.RemoteVideo;
import com.dalterex.app.core.modules.album.model.VTrack;
import com.dalterex.app.core.modules.album.service.AlbumService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.core.modules.camera.AbsDeviceRouter;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.libs.comnutils.utils.FileUtils2;
import com.dalterex.libs.comnutils.utils.IoUtils;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.comnutils.utils.ThreadUtils;
import com.dalterex.libs.transport.model.BaseMsg;
import com.dalterex.libs.transport.model.HttpConnectInfo;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.LinkedList;
import java.util.Locale;

/**
 * 
 * Router providing the usual operations for the Allwin devices.
 * 
 */
public class AllWinDeviceRouter extends AbsDeviceRouter {

	/**
	 * construction method
	 * 
	 * @param context
	 */
	public AllWinDeviceRouter(Context context) {
		super(context);
		// The base class's settingRouter is replaced with this family's setting router, which
		// getDevInfosWhenConnected and loadingItemsIntoSetting call later.
		settingRouter = new AllWinDeviceSettingRouter(context);
	}

	/**
	 * whether the file is a park record, judged by its type or its name
	 * 
	 * @param fileName
	 * @param fileType
	 */
	public static boolean isParkRecord(String fileName, String fileType) {
		// Either test on its own is enough: a type ending in "_PARK" counts, and so does any name
		// containing "_t" in any case, such as "A_T.MP4". Both arguments must be non-null.
		if (fileType.endsWith("_PARK")) {
			return true;
		}
		if (fileName.toLowerCase(Locale.ENGLISH).contains("_t")) {
			return true;
		}
		return false;
	}

	/**
	 * Removes every underscore, then parses the first 14 characters with the given format. Returns
	 * -1 if fewer than 14 characters remain or if parsing throws. handleDeviceRemoteFileList uses
	 * that -1 to switch to the database time column.
	 */
	public final long parseFileTime(String fileName, SimpleDateFormat sdf) {
		long rlt = -1;
		try {
			fileName = fileName.replace("_", "");
			if (fileName.length() < 14) {
				return rlt;
			}
			String dateStr = fileName.substring(0, 14);
			rlt = sdf.parse(dateStr).getTime();
		} catch (Exception e) {
			Logger.logErrorThrowable("AllWinDeviceRouter", fileName, e);
			return -1;
		}
		return rlt;
	}

	/**
	 * Only fileType is examined, in lower case, and the first match wins, so a type holding both
	 * "_b" and "_c" gives 2. For example, "VIDEO_B" gives 2, while "VIDEO_F" matches none of the
	 * tests and gives 1.
	 */
	public final int getPositionFromName(String fileType, String fileName) {
		String name = fileType.toLowerCase(Locale.ENGLISH);
		if (name.contains("b_") || name.contains("_b")) {
			return 2;
		} else if (name.contains("c_") || name.contains("_c")) {
			return 5;
		} else if (name.contains("l_") || name.contains("_l")) {
			return 3;
		} else if (name.contains("r_") || name.contains("_r")) {
			return 4;
		}
		return 1;
	}

	@Override
	public int connectDev(Device device, int loginLevel, boolean relogin) {
		device.loginLevel = loginLevel;
		// uCode is cleared first so that a failure code left by an earlier attempt does not
		// survive a new connection.
		device.uCode = 0;
		// query autho info
		BaseMsg msg = cmdSender.logon(device);
		int rlt = msg.faultNo;
		// Base info is read only after a successful logon, so rlt carries whichever step failed
		// first.
		if (rlt == 0) {
			rlt = initDeviceBaseInfo(device);
		}

		// On any failure the device gets a fixed error code and a bus message is posted before the
		// code is returned.
		if (rlt != 0) {
			Logger.logWarn("AllWinDeviceRouter", "auth falied.");
			device.uCode = 131332;
			MessageBus.getDefault().post(new CameraEBusMsg<Device>(262148, device));
		}
		return rlt;
	}

	@Override
	public boolean deleteRemoteFile(Device context, RemoteFile rfile) {
		BaseMsg op = RemoteOptor.sendCommandWithParam(context, AbsApi.Album_Event_DeleteFile, rfile);
		return op.isNoFault();
	}

	/*
	 * download the thumbnail; the big thumbnail of an image is downloaded directly
	 */
	@Override
	public boolean downloadFileThumbnail(Device context, RemoteFile rfile) {

		// Only images (mediaType 1) flagged for a big thumbnail are fetched here; every other file
		// goes through AllwinThumbnailUtils.
		if (rfile.isNeedDownBigThumb && rfile.mediaType == 1) {
			boolean flag = false;
			try {
				// Makes sure the request path starts with one slash, so "DCIM/a.jpg" becomes
				// "/DCIM/a.jpg". The same rule is used by the download and playback methods below.
				String host = "/" + rfile.remoteUrl;
				if (rfile.remoteUrl.startsWith("/")) {
					host = rfile.remoteUrl;
				}
				String fileName =  rfile.getBigThumbnailLocalPath() + "_tmp.jpg";
				File saveFile = new File(fileName);
				context.getTransportLayer(Device.FILE_TP).download(host, saveFile, null, true);

				// A file of 3000 bytes or less is treated as a failed transfer and deleted. A
				// larger one is renamed from the "_tmp.jpg" path to the final thumbnail path, so a
				// partial file never sits at that path.
				if (saveFile.exists() && saveFile.length() > 3000) {
					FileUtils2.renameFile(fileName, rfile.getBigThumbnailLocalPath());
					flag = true;
				} else {
					if (saveFile.exists()) {
						saveFile.delete();
					}
					flag = false;
				}

			} catch (Exception e) {
				Logger.logErrorException("AllWinDeviceRouter", e);
				flag = false;
			}
			return flag;
		}

		return AllwinThumbnailUtils.downloadThumbnail(context, rfile);
	}

	@Override
	public void downloadImage(Device context, RemoteFile remoteFile, DownloadListener downloadProgress) {

		String host = "/" + remoteFile.remoteUrl;
		if (remoteFile.remoteUrl.startsWith("/")) {
			host = remoteFile.remoteUrl;
		}
		// Downloads to the temp name derived from the destination path; the listener gets the
		// progress.
		File localFile = new File(FileUtils2.getTempFileName(remoteFile.getTmpDownloadDestPath()));

		context.getTransportLayer(Device.FILE_TP).download(host, localFile, downloadProgress, true);

		// For devices matching this rule the remote file is deleted right after the transfer call,
		// once the local copy is complete.
		if (DeviceRules.isExcludedFlag(context) && remoteFile.isDownloaded()) {
			// delete the remote file
			deleteRemoteFile(context, remoteFile);
		}
	}

	@Override
	public boolean downloadTrack(Device device, RemoteVideo rvideo, VTrack track, boolean onlyParseGPS) {
		// The gyro path is the remote URL passed through removeExtension with "_gyro.txt"
		// appended, set before delegating to the base implementation.
		rvideo.gyroPath = FileUtils2.removeExtension(rvideo.remoteUrl) + "_gyro.txt";
		return super.downloadTrack(device, rvideo, track, onlyParseGPS);
	}

	@Override
	public void downloadVideo(Device context, RemoteFile remoteFile, DownloadListener downloadProgress) {

		String host = "/" + remoteFile.remoteUrl;
		if (remoteFile.remoteUrl.startsWith("/")) {
			host = remoteFile.remoteUrl;
		}
		File localFile = new File(FileUtils2.getTempFileName(remoteFile.getTmpDownloadDestPath()));

		context.getTransportLayer(Device.FILE_TP).download(host, localFile, downloadProgress, true);

		// parse gps info
		if (remoteFile.isDownloaded()) {
			// Reaching this point requires remoteFile to be a RemoteVideo; any other subclass
			// would throw here. GPS track parsing runs only after a complete download.
			RemoteVideo rvideo = (RemoteVideo) remoteFile;
			VTrack track = new VTrack(rvideo.remoteUrl);
			downloadTrack(context, rvideo, track, false);
		}
	}

	@Override
	public int getDevInfosWhenConnected(Device device) {
		// Querying device detailed informations.
		device.lastAccessDate = System.currentTimeMillis();

		RemoteOptor.sendCommand(device, AbsApi.Media_Play_GetCameraNum);
		// A camNumIndex of -1 means no camera has been chosen yet. It defaults to 1 when the
		// device reports more than one camera, otherwise to 0.
		if (device.params.camNumIndex == -1) {
			device.params.camNumIndex = (device.params.getCamCount(device) > 1) ? 1 : 0;
		}

		// reset device state
		device.status.isConnected = true;

		MessageBus.getDefault().post(new CameraEBusMsg<Device>(4214801, device));

		// query the BLE info
		RemoteOptor.sendCommand(device, AbsApi.DEV_QUERY_BLE_info);
		// The SD card query is retried once if the first attempt fails; the result of the second
		// try is not checked.
		BaseMsg rlt = cmdSender.sdcardPresentQuery(device);// first try
		if (!rlt.isNoFault()) {
			// try the second time
			cmdSender.sdcardPresentQuery(device);
		}

		// query the record status
		cmdSender.getMediaRecordStatus(device);

		// Recording is started only when it is not already running, the SD card state is 0, and
		// the OEM check asks for it.
		if (!device.recordInfo.isStarted && device.status.sdcardState == 0) {
			// start to record.
			if (OemUtils.needsPreviewRecordSwitch(device)) {
				cmdSender.setMediaRecordStatus(device, true);
			}
		}

		// load setting items and save the device into local device database
		settingRouter.asynLoadingSetting(device);
		devDao.save(device);
		// The same message is posted twice, once after the connected flag is set and again after
		// settings loading has begun and the device is saved. Listeners therefore see both stages.
		MessageBus.getDefault().post(new CameraEBusMsg<Device>(4214801, device));

		// Always returns 0; failures of the queries above are not reported to the caller.
		return 0;
	}

	@Override
	public int getHttpPort() {
		// This port matches the one hard-coded in getPlayBackFileUrl and in the database URL of
		// handleDeviceRemoteFileList.
		return 8082;
	}

	/*
	 * return the playback url
	 * 
	 * @param context
	 * 
	 * @param remoteFile
	 */
	@Override
	public String getPlayBackFileUrl(Device context, HttpConnectInfo conninfo, RemoteFile remoteFile) {

		String host = "/" + remoteFile.remoteUrl;
		if (remoteFile.remoteUrl.startsWith("/")) {
			host = remoteFile.remoteUrl;
		}
		StringBuilder builder = new StringBuilder();
		builder.append(conninfo.protocol).append("://").append(conninfo.host).append(":8082")
				.append(host);
		return builder.toString();
	}

	@Override
	public BaseMsg handleDeviceRemoteFileList(Device context) {
		BaseMsg rlt = new BaseMsg();
		// The result starts at -1 and becomes 0 only after a database listing has been published.
		rlt.faultNo = -1;

		// Devices of this list type, or with a listed sp value, are listed by command and never
		// touch the database path.
		if (context.params.allWinFileListType == 1  || OemUtils.isSpIn(context, "SJDC")) {// query the file list by command
			rlt = RemoteOptor.sendCommand(context, AbsApi.Album_Event_FileList);
			return rlt;
		}

		// query fileList through sqlite
		HttpDownloader downloader = new HttpDownloader();

		String srcFile = null;
		// The database path on the device depends on the sp value; the table name read below
		// follows the same test.
		if (OemUtils.isSpIn(context, "CHENXIN")) {
			srcFile = "http://" + context.ipAddrStr + ":8082/tmp/.data/sqlite/sunxi.db";
		} else {
			srcFile = "http://" + context.ipAddrStr + ":8082/tmp/sqlite/sunxi.db";
		}

		File saveFile = new File(StorageMgr.TEMP_CACHE_FILE_PATH + FileUtils2.getFileName(srcFile));
		// The cached copy from an earlier listing is deleted first, so the exists() check below
		// sees only a freshly downloaded file.
		if (saveFile.exists() && saveFile.isFile()) {
			saveFile.delete();
		}

		SQLiteDatabase db = null;
		Cursor c = null;
		RemoteFile remoteFile = null;
		try {
			// Only an IOException from here on falls back to the command listing. Other exceptions
			// leave the method, but the finally block still closes the cursor and database.
			downloader.downloadBuffered(srcFile, saveFile, null, false);

			if (saveFile.exists()) {
				db = SQLiteDatabase.openOrCreateDatabase(saveFile, null);
				if (OemUtils.isSpIn(context, "CHENXIN")) {
					c = db.rawQuery("select * from MediaFile100", new String[0]);
				} else {
					c = db.rawQuery("select * from MediaFile", new String[0]);
				}

				// With a null cursor nothing is published and the result stays -1.
				if (c != null) {
					SimpleDateFormat cf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);
					LinkedList<RemoteFile> videos = new LinkedList<RemoteFile>();
					LinkedList<RemoteFile> images = new LinkedList<RemoteFile>();
					LinkedList<RemoteFile> sosVideos = new LinkedList<RemoteFile>();
					LinkedList<RemoteFile> parkVideos = new LinkedList<RemoteFile>();
					long c_res = 0;
					String fileUrl = null;
					String type = null;
					String gpsPath = "";
					// Times are first taken from file names. When one name fails to parse, that
					// row and every later row use the "time" column instead (seconds times 1000),
					// or 0 if there is no such column. The switch is never undone during one
					// listing.
					boolean useName = true;
					while (c.moveToNext()) {
						fileUrl = c.getString(c.getColumnIndex("file"));
						String fileName = FileUtils2.getFileName(fileUrl);
						int idx = 0;
						if (useName) {
							c_res = parseFileTime(fileName, cf);
							if (-1 == c_res) {
								if ((idx = c.getColumnIndex("time")) > -1) {
									c_res = c.getLong(idx) * 1000L;
								}
								useName = false;
							}
						} else {
							if ((idx = c.getColumnIndex("time")) > -1) {
								// the time column holds seconds
								c_res = c.getLong(idx) * 1000;
							} else {
								c_res = 0;
							}
						}

						type = c.getString(c.getColumnIndex("type"));
						int fileSize = c.getInt(c.getColumnIndex("size"));

						// A non-blank GPSPATH column wins. Without the column, devices with one sp
						// value get a path built from the name, for example "A.MP4" gives
						// "/mnt/extsd/GPSdata/A.TXT". Otherwise gpsPath stays null.
						idx = c.getColumnIndex("GPSPATH");
						gpsPath = null;
						if (idx > -1) {
							String path = c.getString(idx);
							if (StringUtils.isNotBlank(path)) {
								gpsPath = path;
							}
						} else if ("HYT".equalsIgnoreCase(context.sp)) {
							gpsPath = "/mnt/extsd/GPSdata/" + FileUtils2.removeExtension(fileName) + ".TXT";
						}

						Logger.logVerbose("AllWinDeviceRouter", "FILE INFO:" + "remotePath:" + fileUrl
								+ ",c:" + c_res + ",type:" + type + ",fileSize:" + fileSize + ",gpsPath:" + gpsPath);
						// Any file that FileUtils2 does not take as a video is listed as an image.
						if (FileUtils2.isVideoFile(fileUrl)) {// Video
							RemoteVideo video = new RemoteVideo();

							video.createTime = c_res;
							video.fileSize = fileSize;
							video.name = DeviceJsonParser.prefixNameWithTime(cf, fileName, c_res);
							video.remoteUrl = fileUrl;
							video.startTime = c_res / 1000;
							video.gpsPath = gpsPath;
							if (context.isMultiCam()) {
								video.postion = getPositionFromName(type, fileName);
							}
							// The park test sees the time-prefixed name, not the raw file name. It
							// takes priority over the "_SOS" type, so a file matching both goes
							// only to the park list, with makeType 8.
							if (isParkRecord(video.name, type)) {
								parkVideos.add(video);
								video.makeType = 8;
							} else if (type.endsWith("_SOS")) {
								sosVideos.add(video);
								video.makeType = 1;
							} else {
								videos.add(video);
							}
						} else {
							remoteFile = new RemoteImage();
							remoteFile.createTime = c_res;
							remoteFile.fileSize = fileSize;
							remoteFile.name = DeviceJsonParser.prefixNameWithTime(cf, fileName, c_res);
							remoteFile.remoteUrl = fileUrl;
							if (context.isMultiCam()) {
								remoteFile.postion = getPositionFromName(type, fileName);
							}
							images.add(remoteFile);
						}
					}

					c.close();
					// Each list is sorted with its elements' natural ordering before all four are
					// handed to the album service together.
					Collections.sort(images);
					Collections.sort(videos);
					Collections.sort(sosVideos);
					Collections.sort(parkVideos);

					AlbumService albomService = DalterexSDK.getModule(AlbumService.class);
					albomService.remoteResService.remoteFileListChanged(images, videos, sosVideos, parkVideos);
					rlt.faultNo = 0;
				}

			}
		} catch (IOException e1) {
			Logger.logErrorException("AllWinDeviceRouter", e1);
			// After a download or read IOException, the command listing's result replaces the -1.
			rlt = RemoteOptor.sendCommand(context, AbsApi.Album_Event_FileList);
		} finally {
			IoUtils.closeCursor(c);
			IoUtils.closeDatabase(db);
		}
		return rlt;
	}

	@Override
	public int initDeviceBaseInfo(Device context) {
		// Clears uCode so that the check after shakeHandsDev sees only a code set by the
		// handshake.
		context.uCode = 0;
		cmdSender.setDeviceDatetime(context);
		RemoteOptor.sendCommand(context, AbsApi.Basic_Device_GetCapability);
		cmdSender.getDeviceBaseinfo(context);

		// For VIP devices a failed handshake stops here and returns its code, skipping the battery
		// query.
		if (OemUtils.isVipDevice(context)) {
			shakeHandsDev(context);
			if (context.uCode != 0) {
				return context.uCode;
			}
		}

		// The battery status is queried only when the app mode is 1.
		if (DalterexSDK.appMode.mode == 1) {
			RemoteOptor.sendCommand(context, AbsApi.DEV_GET_BATTERY_STATUS);
		}

		return 0;
	}

	@Override
	public BaseMsg intoPlaybackUi(Device context, boolean intoUi) {
		// need stop between
		if (intoUi) {
			// reset to the live status
			RemoteOptor.sendCommandWithParam(context, AbsApi.Media_Start_Live, 0);
		} else {
			// reset to the live status
			RemoteOptor.sendCommandWithParam(context, AbsApi.Media_Start_Live, 1);
			// After live view is restarted on leaving playback, a 200 ms pause comes before the
			// base class handles the UI change.
			ThreadUtils.sleep(200);
		}
		return super.intoPlaybackUi(context, intoUi);
	}

	@Override
	public BaseMsg intoSettingUi(Device context, boolean intoUi) {
		// need stop between
		if (intoUi) {
			// reset to the live status
			RemoteOptor.sendCommandWithParam(context, AbsApi.Media_Start_Live, 0);
			// On entering settings, live view and recording are both stopped before the UI command
			// is sent.
			cmdSender.setMediaRecordStatus(context, false);
		}
		BaseMsg rlt = RemoteOptor.sendCommandWithParam(context, AbsApi.UI_Into_Setting, intoUi);
		// Live view is restarted and recording status re-read only after a successful exit. A
		// failed exit leaves the device as it was, and rlt carries the failure.
		if (rlt.isNoFault() && !intoUi) {// left the setting successfully
			// reset to the live status
			RemoteOptor.sendCommandWithParam(context, AbsApi.Media_Start_Live, 1);
			ThreadUtils.sleep(200);
			cmdSender.getMediaRecordStatus(context);
		}
		return rlt;
	}

	/**
	 * Capabilities are loaded before item values, and the item result is the one returned.
	 */
	@Override
	public BaseMsg loadingItemsIntoSetting(Device context) {
		// load the capability
		settingRouter.loadingSettingCapability(context);
		// load the setting item
		return settingRouter.loadingSettingItems(context);
	}

	@Override
	public BaseMsg queryMicStatus(Device context) {
		return RemoteOptor.sendCommand(context, AbsApi.Config_QUERY_Voice_Microphone);
	}

	@Override
	public String queryPreviewUrl(Device device) {
		// With a chosen index and a non-empty options list, the option names the stream path; for
		// options {"a","b"} and index 1 the URL ends in ":8554/b". Otherwise fixed channel paths
		// are used by index.
		if (device.params.camNumIndex != -1 && device.params.camNumOptions != null
				&& device.params.camNumOptions.length > 0) {
			String term = device.params.camNumOptions[device.params.camNumIndex];
			device.streamLiveUrl = "rtsp://" + device.ipAddrStr + ":8554/" + term;

		} else if (device.params.camNumIndex == 1) {
			device.streamLiveUrl = "rtsp://" + device.ipAddrStr + ":8554/ch13";
		} else {
			device.streamLiveUrl = "rtsp://" + device.ipAddrStr + ":8554/ch01";
		}
		return device.streamLiveUrl;
	}

	@Override
	public BaseMsg restoreFactorySettings(Device context) {
		return cmdSender.setDeviceReset(context);
	}

	@Override
	public int switchCamera(Device device) {
		int seq = 0;
		if (device.params.camNumOptions != null && device.params.camNumOptions.length > 0) {
			// Cycles through the options: with two options, index 1 goes to 0 and index -1 goes to
			// 0. With no options the index becomes 0.
			seq = (device.params.camNumIndex + 1) % device.params.camNumOptions.length;
		}

		// Only devices with a listed sp value get a switch command; for all others just the stored
		// index changes.
		if (OemUtils.isSpIn(device, "QICHENG", "LANBO")) {// LANBO, QICHENG
			RemoteOptor.sendCommandWithParam(device, AbsApi.Media_Play_SwitchCamera, seq);
		}

		device.params.camNumIndex = seq;
		// The history index follows the new index so that both hold the same camera.
		device.params.camNumHistoryIndex = device.params.camNumIndex;

		BaseMsg rlt = new BaseMsg();
		return rlt.faultNo;
	}

	@Override
	public BaseMsg takePhoto(Device device, int num, int resolution) {
		// The count and resolution arguments are not sent; the command carries a null parameter.
		return RemoteOptor.sendCommandWithParam(device, AbsApi.Media_Snapshot_TakePhotoByLive, null);
	}
}
