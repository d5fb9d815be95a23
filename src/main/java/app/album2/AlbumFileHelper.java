/*
 * Turns a device's JSON file listing into RemoteImage and RemoteVideo records, and downloads the
 * device's GPS track files. Each record gets a byte size, a millisecond creation time and, on
 * multi-camera devices, a camera position read from file-name markers. parseRemoteFiles returns
 * one flat list, while parseAndNotifyFileList sorts records into per-folder lists and hands them
 * to the album service, as notifyFileListChanged does for a list built elsewhere.
 * downloadGpsTracks keeps a same-size local track and otherwise replaces it, then fixGpsTrackFile
 * may rewrite its "E:" markers. getCameraPosition stores a marker in the device's
 * fileFolderCountMap when it sees a rear file, so its answer for "_r" names on three-camera
 * devices depends on which files were classified before; the three-camera re-pass after sorting
 * runs once every list has been seen.
 */
package app.album2;

import app.config.OemUtils;

import app.detect.DeviceRules;

import app.location5.MapUtils;

import app.util3.CollectionUtils;
import app.util3.StoragePaths;
import app.util3.StringUtils;

import android.icu.util.TimeZone;
import android.os.Build;
import android.text.TextUtils;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.libs.maps.modle.VLatlng;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.album.model.RemoteImage;
import com.dalterex.app.core.modules.album.model.RemoteVideo;
import com.dalterex.app.core.modules.album.service.AlbumService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.PhoneService;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.netdev.model.DevTrack;
import com.dalterex.libs.comnutils.utils.FileUtils2;
import com.dalterex.libs.comnutils.utils.IoUtils;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.transport.model.JsonRspMsg;

import exif.GpsFix;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class AlbumFileHelper {

	public static void fixGpsTrackFile(final Device dev, final File gpsFile) {
		if (!gpsFile.exists()) {
			return;
		}
		// android.icu.util.TimeZone needs API 24, so below that the file is never rewritten.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			//经度检测到西经的，需要把定位的gps数据反向处理一下。
			final VLatlng latest = DalterexSDK.getModule(PhoneService.class).locMgr.getLastLatlng();
			// The last known phone position comes from the phone service; when there is none, the
			// time-zone check below decides.
			if (latest != null && latest.longitude < 0.0d) {
				rewriteGpsLatitudeFile(dev, gpsFile);
				return;
			}

			//检测手机当前时区，如果东八区，不需要处理
			final TimeZone tz = TimeZone.getDefault();
			final int ms = tz.getOffset(System.currentTimeMillis());
			// Integer division truncates toward zero: UTC-5 gives -18000000 / 3600000 = -5 and
			// triggers the rewrite, while UTC-0:30 gives 0 and does not, nor does any zero or
			// positive offset.
			final int h = ms / 3600000;

			if (h < 0) { //在美国等偏差为负值
				rewriteGpsLatitudeFile(dev, gpsFile);
			}
		}
	}


	/**
	 * Picks a camera position code from markers in the lower-cased file name, testing the groups
	 * in order and returning at the first match, so "b_x_r.mp4" gives 2 through the rear test.
	 * Codes returned: 1 by default, 2 rear, 3 left, and 4, 5 and 6. A rear match also stores a
	 * "RearFolder" key in dev.fileFolderCountMap, which changes later "_r" results.
	 */
	public static int getCameraPosition(Device dev, String fileName, String url) {

		// Locale.ENGLISH keeps lower-casing independent of the phone language, for example the
		// Turkish dotted I.
		final String fileName0 = fileName.toLowerCase(Locale.ENGLISH);
		if (fileName0.startsWith("b_")
				|| fileName0.contains("_b.")

				|| fileName0.contains("_b_")) {
			// marks the device so that "_r" files of three-camera devices get position 4
			dev.fileFolderCountMap.put("RearFolder", 0);
			return 2; //rear

		}
		if (fileName0.startsWith("i_")
				|| fileName0.contains("_i.")
				|| fileName0.contains("_i_")
				|| fileName0.contains("it.")) {
			return 5;
		}
		if (fileName0.contains("_l.")
				|| fileName0.contains("_l_")) {
			return 3; //left

		}
		if (fileName0.contains("_o.")
				|| fileName0.contains("_o_")) {
			return 6;
		}
		if (fileName0.contains("_rg.")
				|| fileName0.contains("_rg_")
				|| fileName0.contains("_rgt.")) {
			return 4;
		}
		if (fileName0.contains("_r.")
				|| fileName0.contains("_r_")
				|| fileName0.contains("_rt.")) {
			// For "_r" names, four or more cameras give 4 unless the app runs in gkugo mode, and
			// three cameras give 4 only once a rear file has set the marker; otherwise 2. Example:
			// "0101_r.mp4" with camCount 3 gives 2 before any "b" file was seen and 4 after.
			if (dev.camCount >= 4 && !OemUtils.isAppMode(AppMode.gkugo)) {
				return 4;
			} else if (dev.camCount == 3 && dev.fileFolderCountMap.containsKey("RearFolder")) {
				return 4;
			}

			return 2; //rear

		}
		return 1; //front
	}

	/**
	 * Runs only for the spedal app mode, an IDH device and the two listed firmware strings; for
	 * anything else the file is untouched. It loads the fixes, then rewrites the file with each
	 * fix's raw line after replacing every "E:" with "W:".
	 */
	public static void rewriteGpsLatitudeFile(final Device dev, final File gpsFile) {
		if (OemUtils.isAppMode(AppMode.spedal) && OemUtils.isSpIn(dev, "IDH")) {
			if (Objects.equals(dev.version, "FH-V35AX-SPC-20250710155632")
					|| Objects.equals(dev.version, "FH-V35AX-SPC-20250826153840")) {
				final List<GpsFix> gpsList = MapUtils.loadGpsFile(gpsFile, false, false);
				// Returning here keeps an empty parse from truncating the file, which opening the
				// FileWriter would do.
				if (gpsList.isEmpty()) {
					return;
				}

				FileWriter fw = null;

				try {
					fw = new FileWriter(gpsFile);
					String tmpStr = null;
					for (final GpsFix fix : gpsList) {
						// Fixes with no raw text are dropped from the rewritten file.
						if (TextUtils.isEmpty(fix.rawData)) {
							continue;
						}
						tmpStr = fix.rawData.replace("E:", "W:");
						fw.write(tmpStr);
						fw.write("\n");
					}
					Logger.logDebug("ViiAlbumHelper", "correct txt gps latitude:" + gpsList.size());
				} catch (final IOException e) {
					Logger.logErrorException("ViiAlbumHelper", e);
				} finally {
					// Closing also flushes the writer; closeQuietly keeps a close failure from
					// escaping.
					IoUtils.closeQuietly(fw);
				}
			}
		}
	}

	/**
	 * Builds one flat list from a JsonRspMsg whose info is a JSONArray of folders, each with
	 * "folder", "count" and "files"; any other devInfo type fails the cast. dev may be null, which
	 * skips the time correction and camera positions.
	 */
	public static List<RemoteFile> parseRemoteFiles(final Device dev, final Object devInfo) {
		final JsonRspMsg ackMsg = (JsonRspMsg) devInfo;
		final JSONArray fldArray = (JSONArray) ackMsg.info;

		final LinkedList<RemoteFile> remotlist = new LinkedList<RemoteFile>();

		if (fldArray == null || fldArray.length() <= 0) {
			Logger.logVerbose("ViiAlbumHelper", "no file list data.");
			return remotlist;
		}

		//需要矫正文件时间
		long tmOfse = 0;
		// For the two listed SoCs, except sp "AI", the numeric createtime is shifted back by the
		// phone's current UTC offset; createtimestr values are parsed instead and not shifted.
		if (dev != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			if (("eeasytech".equals(dev.soc) || "lombotech".equals(dev.soc))
					&& !"AI".equalsIgnoreCase(dev.sp)) {
				tmOfse = TimeZone.getDefault().getOffset(System.currentTimeMillis());
			}
		}

		final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);

		for (int i = 0; i < fldArray.length(); i++) {
			final JSONObject fld = fldArray.optJSONObject(i);
			if (fld == null) {
				continue;
			}

			String fileName = null;
			int fileType = 0;
			long fileSize = 0;
			long fileTime = 0;
			int duration = 0;
			String gpsPath = "";
			String gyroPath = "";

			final String flName = fld.optString("folder");
			final int fileCount = fld.optInt("count", 0);
			final JSONArray fileArray = fld.optJSONArray("files");

			if (fileArray == null) {
				continue;
			}
			Logger.logVerbose("ViiAlbumHelper", flName + " has file count:" + fileCount
					+ ", and array size: " + fileArray.length());

			// Empty folders are skipped; count is only logged, never checked against the array.
			if (fileArray.length() <= 0) {
				continue;
			}
			int folderType = 0;
			// Unknown folder names leave folderType 0; in this method the type only decides
			// makeType below.
			switch (flName.toLowerCase(Locale.ENGLISH)) {
				case "park":
					folderType = 3;
					break;
				case "emr":
					folderType = 2;
					break;
				case "loop":
					folderType = 0;
					break;
				case "event":
					folderType = 1;
					break;
				case "race":
					folderType = 5;
					break;
			}

			for (int j = 0; j < fileArray.length(); j++) {
				final JSONObject fileInfo = fileArray.optJSONObject(j);
				if (fileInfo == null) {
					continue;
				}

				fileName = fileInfo.optString("name");

				final String createStr = fileInfo.optString("createtimestr");
				if (!StringUtils.isBlank(createStr)) {
					fileTime = DeviceRules.parseFileTime(createStr, sdf);
				} else {
					// Example: createtime 1700000000 with a UTC+8 offset of 28800000 gives
					// 1700000000000 - 28800000 = 1699971200000 ms; a missing value gives 0 minus
					// the offset.
					fileTime = fileInfo.optLong("createtime") * 1000 - tmOfse;
				}

				// Size arrives in KiB: 5 becomes 5120 bytes; a missing or zero size gives 0, and
				// the check below drops the entry.
				fileSize = fileInfo.optLong("size") * 1024;
				fileType = fileInfo.optInt("type");

				gpsPath = fileInfo.optString("GPSPATH", "");
				gyroPath = fileInfo.optString("GYROPATH", "");

				if (!StringUtils.isBlank(fileName)
						&& fileSize > 0) {

					final String fName = FileUtils2.getFileName(fileName);

					// Type 2 becomes a video; every other type, a missing one included, becomes an
					// image.
					if (fileType == 2) {
						duration = fileInfo.optInt("duration");

						final RemoteVideo vf = new RemoteVideo();
						vf.createTime = fileTime;
						vf.fileSize = fileSize;
						vf.name = fName;
						vf.remoteUrl = fileName;
						vf.duration = duration;
						// Start and end are in seconds: createTime 1699971200000 and duration 60
						// give 1699971200 and 1699971260.
						vf.startTime = vf.createTime / 1000L;// sec,
						vf.endTime = vf.startTime + vf.duration;

						if (!StringUtils.isBlank(gpsPath)) {
							vf.gpsPath = gpsPath;
						}
						if (!StringUtils.isBlank(gyroPath)) {
							vf.gyroPath = gyroPath;
						}

						// Videos from the emr folder are marked with makeType 1.
						if (folderType == 2) {
							vf.makeType = 1;
						}
						if (dev != null && dev.isMultiCam()) {
							vf.postion = getCameraPosition(dev, vf.name, vf.remoteUrl);
						}
						remotlist.add(vf);
					} else {
						final RemoteFile img = new RemoteImage();
						img.createTime = fileTime;
						img.fileSize = fileSize;
						img.name = fName;
						img.remoteUrl = fileName;
						if (dev != null && dev.isMultiCam()) {
							img.postion = getCameraPosition(dev, img.name, img.remoteUrl);
						}
						remotlist.add(img);
					}
				}
			}
		}

		return remotlist;
	}

	/**
	 * Downloads each GPS track listed in devInfo, a JSONArray of entries with name, size in KiB,
	 * duration in seconds and a creation time; dev must not be null. Entries fail one at a time: a
	 * failed download is logged and the loop moves on.
	 */
	public static void downloadGpsTracks(final Device dev, final Object devInfo) {

		final JSONArray gpsArray = (JSONArray) devInfo;

		if (gpsArray == null || gpsArray.length() <= 0) {
			Logger.logVerbose("ViiAlbumHelper", "no gps list data.");
			return;
		}

		final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);
		String fileName = null;
		long fileSize = 0;
		long fileTime = 0;

		long duration = 0;

		final File dir = new File(StorageMgr.USER_TRACK_PATH);

		for (int j = 0; j < gpsArray.length(); j++) {
			final JSONObject fileInfo = gpsArray.optJSONObject(j);
			if (fileInfo == null) {
				continue;
			}

			fileName = fileInfo.optString("name");
			fileSize = fileInfo.optLong("size") * 1024;
			duration = fileInfo.optLong("duration");

			if (StringUtils.isBlank(fileName) || fileSize <= 0 || duration <= 0) {
				continue;
			}

			final String createStr = fileInfo.optString("createtimestr");
			if (!StringUtils.isBlank(createStr)) {
				fileTime = DeviceRules.parseFileTime(createStr, sdf);
			} else {
				// Unlike the file lists, no SoC time-zone correction is applied to track times.
				fileTime = fileInfo.optLong("createtime") * 1000;
			}

			final DevTrack desTrack = new DevTrack();
			desTrack.startTime = fileTime;
			// Example: start 1700000000000 ms and duration 60 s give end 1700000060000.
			desTrack.endTime = fileTime + duration * 1000;

			final File gpsFile = new File(StoragePaths.getDTrackFilePath(dev.devUuid, desTrack));
			if (gpsFile.exists()) {
				// A local file is reused only when its length equals the reported size exactly:
				// size 3 means 3072 bytes, so a 3000-byte file is deleted and fetched again.
				if (gpsFile.length() == fileSize) {

					Logger.logDebug("ViiAlbumHelper", "gps file exist, skip download. " + gpsFile.getAbsolutePath());
					continue;
				} else {
					final boolean fr = gpsFile.delete();
					Logger.logDebug("ViiAlbumHelper", "gps file exist, restart download. " + gpsFile.getAbsolutePath()
							+ " success=" + fr);
				}
			} else {
				// With no file at the target path, DTrack_ files in the user track folder whose
				// names contain the start time as yyyyMMddHHmmss are deleted first; File.list
				// returns null when the folder is absent or unreadable, hence the check.
				final String timestr = sdf.format(fileTime);
				final String[] names = dir.list((folder, name) -> isTrackFileOfTime(timestr, folder, name));
				if (names != null) {
					for (String name : names) {
						final String nm = dir.getAbsolutePath() + "/" + name;
						FileUtils2.deleteFileByPath(nm);
					}
				}
			}

			try {
				// A leading slash is added when missing, so the transport always gets a path
				// starting with "/".
				if (!fileName.startsWith("/")) {
					fileName = "/" + fileName;
				}
				dev.getTransportLayer(Device.FILE_TP).download(fileName, gpsFile, null, true);
				// The fix runs on the freshly written file and may rewrite it in place.
				fixGpsTrackFile(dev, gpsFile);
			} catch (final Exception e) {
				Logger.logErrorException("ViiAlbumHelper", e);
			}
		}
	}

	/**
	 * Name filter for downloadGpsTracks: true only for names that start with "DTrack_" and contain
	 * timestr.
	 */
	public static boolean isTrackFileOfTime(String timestr, File dir, String name) {
		if (!name.startsWith("DTrack_")) {
			return false;
		}
		if (name.contains(timestr)) {
			Logger.logDebug("ViiAlbumHelper", "gps file exist. " + name);
			return true;
		}
		return false;
	}


	/**
	 * Parses a JSONArray of folders into event, loop, emr, park and race lists, sorts each and
	 * passes them, with an empty list for the last slot, to the album service. dev must not be
	 * null, since its soc is read before any check. A null or empty array still notifies with
	 * every list empty, so listeners hear that there are no files.
	 */
	@SuppressWarnings("boxing")
	public static void parseAndNotifyFileList(final Device dev, final Object devInfo) {
		final List<RemoteFile> loopList = new LinkedList<RemoteFile>();
		final List<RemoteFile> eventList = new LinkedList<RemoteFile>();
		final List<RemoteFile> emrList = new LinkedList<RemoteFile>();
		final List<RemoteFile> parkList = new LinkedList<RemoteFile>();
		final List<RemoteFile> raceList = new LinkedList<RemoteFile>();

		final JSONArray fldArray = (JSONArray) devInfo;

		if (fldArray == null || fldArray.length() <= 0) {
			Logger.logVerbose("ViiAlbumHelper", "no file list data.");
			DalterexSDK.getModule(AlbumService.class).remoteResService.remoteFileListChanged(eventList, loopList,
					emrList, parkList, raceList, new ArrayList<>());
			return;
		}

		//需要矫正文件时间
		long tmOfse = 0;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			// Here the offset applies to both SoCs whatever the sp value, unlike in
			// parseRemoteFiles.
			if ("eeasytech".equals(dev.soc) || "lombotech".equals(dev.soc)) {
				tmOfse = TimeZone.getDefault().getOffset(System.currentTimeMillis());
			}
		}

		final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);

		for (int i = 0; i < fldArray.length(); i++) {
			final JSONObject fld = fldArray.optJSONObject(i);
			if (fld == null) {
				continue;
			}

			String fileName = null;
			int fileType = 0;
			long fileSize = 0;
			long fileTime = 0;
			int duration = 0;
			String gpsPath = "";
			String gyroPath = "";

			final String flName = fld.optString("folder");
			final int fileCount = fld.optInt("count", 0);
			final JSONArray fileArray = fld.optJSONArray("files");

			if (fileArray == null) {
				continue;
			}

			Logger.logVerbose("ViiAlbumHelper", flName + " has file count:" + fileCount
					+ ", and array size: " + fileArray.length());

			if (fileArray.length() <= 0) {
				continue;
			}

			List<RemoteFile> flistTmp = null;
			int folderType = 0;
			// Any folder name not listed, an empty one included, falls to default and is treated
			// as loop.
			switch (flName.toLowerCase(Locale.ENGLISH)) {
				case "event":
					folderType = 1;
					flistTmp = eventList;
					break;

				case "park":
					folderType = 3;
					flistTmp = parkList;
					break;
				case "emr":
					folderType = 2;
					flistTmp = emrList;
					break;
				case "loop":
				default:
					folderType = 0;
					flistTmp = loopList;

					break;
				case "race":
					folderType = 5;
					flistTmp = raceList;
					break;
			}

			for (int j = 0; j < fileArray.length(); j++) {
				final JSONObject fileInfo = fileArray.optJSONObject(j);
				if (fileInfo == null) {
					continue;
				}

				fileName = fileInfo.optString("name");

				final String createStr = fileInfo.optString("createtimestr");
				if (!StringUtils.isBlank(createStr)) {
					fileTime = DeviceRules.parseFileTime(createStr, sdf);
				} else {
					fileTime = fileInfo.optLong("createtime") * 1000 - tmOfse;
				}

				fileSize = fileInfo.optLong("size") * 1024;
				fileType = fileInfo.optInt("type");

				gpsPath = fileInfo.optString("GPSPATH", "");
				gyroPath = fileInfo.optString("GYROPATH", "");

				if (!StringUtils.isBlank(fileName)
						&& fileSize > 0) {

					final String fName = FileUtils2.getFileName(fileName);

					if (fileType == 2) {
						duration = fileInfo.optInt("duration");

						final RemoteVideo vf = new RemoteVideo();
						vf.createTime = fileTime;
						vf.fileSize = fileSize;
						vf.name = fName;
						vf.remoteUrl = fileName;
						vf.duration = duration;
						vf.startTime = vf.createTime / 1000L;// sec,
						vf.endTime = vf.startTime + vf.duration;

						if (!StringUtils.isBlank(gpsPath)) {
							vf.gpsPath = gpsPath;
						}
						if (!StringUtils.isBlank(gyroPath)) {
							vf.gyroPath = gyroPath;
						}
						if (folderType == 2) {
							vf.makeType = 1;
						}

						if (dev.isMultiCam()) {
							vf.postion = getCameraPosition(dev, vf.name, vf.remoteUrl);
						}

						flistTmp.add(vf);
					} else {
						final RemoteFile img = new RemoteImage();
						img.createTime = fileTime;
						img.fileSize = fileSize;
						img.name = fName;
						img.remoteUrl = fileName;
						if (dev.isMultiCam()) {
							img.postion = getCameraPosition(dev, img.name, img.remoteUrl);
						}

						// Images go into the event list whatever folder they came from; only
						// videos follow flistTmp.
						eventList.add(img);
					}
				}
			}
		}

		// Sorting uses RemoteFile's natural ordering.
		Collections.sort(eventList);
		Collections.sort(loopList);
		Collections.sort(emrList);
		Collections.sort(parkList);
		Collections.sort(raceList);

		// On three-camera devices every position is recomputed, whether or not isMultiCam held in
		// the first pass, after the first pass has had the chance to set the rear marker from any
		// folder.
		if (dev != null && dev.camCount == 3) {
			CollectionUtils.forEach(eventList, (final RemoteFile file) -> applyCameraPositionA(dev, file));
			CollectionUtils.forEach(loopList, (file) -> applyCameraPositionB(dev, file));
			CollectionUtils.forEach(emrList, (file) -> applyCameraPositionC(dev, file));
			CollectionUtils.forEach(parkList, (file) -> applyCameraPositionD(dev, file));
			CollectionUtils.forEach(raceList, (file) -> applyCameraPositionE(dev, file));
		}

		final List<RemoteFile> othrList = new ArrayList<>();

		DalterexSDK.getModule(AlbumService.class).remoteResService.remoteFileListChanged(eventList, loopList, emrList,
				parkList, raceList, othrList);
	}

	/**
	 * The six applyCameraPosition methods, A to F, share the same body: each overwrites the file's
	 * position with a fresh getCameraPosition result, which may also set the device's rear marker.
	 */
	public static void applyCameraPositionA(final Device dev, final RemoteFile file) {

		file.postion = getCameraPosition(dev, file.name, file.remoteUrl);
	}

	public static void applyCameraPositionB(final Device dev, final RemoteFile file) {

		file.postion = getCameraPosition(dev, file.name, file.remoteUrl);
	}

	public static void applyCameraPositionC(final Device dev, final RemoteFile file) {

		file.postion = getCameraPosition(dev, file.name, file.remoteUrl);
	}

	public static void applyCameraPositionD(final Device dev, final RemoteFile file) {

		file.postion = getCameraPosition(dev, file.name, file.remoteUrl);
	}

	public static void applyCameraPositionE(final Device dev, final RemoteFile file) {

		file.postion = getCameraPosition(dev, file.name, file.remoteUrl);
	}

	public static void applyCameraPositionF(final Device dev, final RemoteFile file) {

		file.postion = getCameraPosition(dev, file.name, file.remoteUrl);
	}

	/**
	 * Notifies the album service with a list of the given type; null or empty sends a new empty
	 * list. Otherwise the caller's own list is changed in place: positions are recomputed on
	 * three-camera devices, then the list is sorted.
	 */
	public static void notifyFileListChanged(
			List<RemoteFile> allList,
			int type,
			Device dev) {

		if (allList == null || allList.isEmpty()) {
			DalterexSDK.getModule(AlbumService.class).remoteResService.remoteFileListChanged(new ArrayList<RemoteFile>(), type);
			return;
		}

		if (dev != null && dev.camCount == 3) {
			CollectionUtils.forEach(allList, (file) -> applyCameraPositionF(dev, file));
		}

		Collections.sort(allList);

		DalterexSDK.getModule(AlbumService.class).remoteResService.remoteFileListChanged(allList, type);
	}

	public String getRemoteUrl(RemoteFile file) {
		return file.remoteUrl;
	}
}
