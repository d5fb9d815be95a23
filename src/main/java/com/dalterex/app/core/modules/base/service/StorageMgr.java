/*
 * Holds the app's storage folders as static path strings and builds them from a StorageLocation
 * whose storage type depends on whether WRITE_EXTERNAL_STORAGE is granted. initGlobalPath runs the
 * setup once, and reInitGlobalPath repeats it whenever it is called. Both go through a private
 * builder that stores the StorageLocation in DalterexSDK.baseStorage, derives the paths from its
 * root, test-file, tmp, app and shares directories, clears the tmp root, creates the folders and
 * writes .nomedia markers. When the storage isn't writable, only an error is logged and the static
 * paths keep their earlier values, which are null before the first successful run.
 */
package com.dalterex.app.core.modules.base.service;

import app.sysutil.PermissionUtils;

import android.Manifest;
import android.content.Context;

import app.storage.StorageLocation;

import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.libs.comnutils.utils.FileUtils2;
import com.dalterex.libs.comnutils.utils.LogUtils;
import com.dalterex.libs.comnutils.utils.ParseUtils;
import com.dalterex.libs.player.PlayerConfig;

import java.io.File;
import java.io.IOException;

public class StorageMgr extends AbsMgr {
	private static final String TAG = "StorageMgr";

	/**
	 * .nomedia is the Android marker file that stops the media scanner from indexing a folder; the
	 * builder writes it into the app root, the tmp root and the AR folder.
	 */
	public static String NOMEDIA_FOLDER_FILENAME = ".nomedia";

	//SD卡根目录
	public static String SDCARD_ROOT_PATH = null;

	//自定义目录，软件临时用
	public static String INNER_PATH_TMP_ROOT = null;
	/**
	 * Every path in this block is assigned only by the private initGlobalPath on writable storage
	 * and ends with a separator, so callers can append a file name directly, e.g. APP_AUDIO_PATH +
	 * "a.aac".
	 */
	public static String INNER_PATH_APP_LOGS = null;
	public static String INNER_PATH_APP_ROOT = null;
	public static String APP_LOG_PATH = null;
	public static String APP_SHARE_PATH = null;

	public static String USER_PATH_ROOT = null;
	public static String USER_IMG_PATH = null;
	public static String USER_VIDEO_PATH =null;
	public static String USER_TRACK_PATH = null;
	public static String USER_AR_PATH = null;
	public static String USER_ALG_PATH = null;

	/**
	 * The *_OLD paths are assigned only when ParseUtils.useAppInnerStorage() is true and point
	 * under getTestFileRootPath(); otherwise they keep whatever value they had before.
	 */
	public static String USER_PATH_ROOT_OLD = null;
	public static String USER_IMG_PATH_OLD = null;
	public static String USER_VIDEO_PATH_OLD =null;
	public static String USER_TRACk_PATH_OLD = null;

	public static String DEV_IMG_THUMB_PATH = null;
	public static String DEV_AI_RECOGNIZE_PATH = null;
	public static String DEV_VOICE_COMMANDS_PATH = null;

	public static String APP_AUDIO_PATH = null;

	public static String APP_ECOLOGY_VIDEO_PATH = null;
	public static String APP_ECOLOGY_OBJECTS_PATH = null;
	public static String APP_ECOLOGY_THUMBS_PATH = null;

	/**
	 * app自己定制的图片缩略图本地保存地址
	 **/
	public static String APP_IMG_THUMB_PATH = null;
	/**
	 * app音乐文件存放地址
	 */
	public static String APP_MUSIC_THUMB_PATH = null;

	/**
	 * app资源文件保存地址(皮肤包)
	 **/
	public static String APP_SKIN_RES_PATH = null;

	public static String TEMP_CACHE_FILE_PATH = null;

	public static String TEMP_COMPRESS_FILE_PATH = null;

	public static String TEMP_CACHE_FILE_VIDEO_PATH = null;

	public static String TEMP_OTHER_FILE_PATH = null;

	private PhoneService phoneService;
	private Context context;

	public StorageMgr(PhoneService phoneService, Context context){
		this.phoneService = phoneService;
		this.context = context;
	}

	@Override
	public void init() {
	}

	@Override
	public void destroy() {
	}

	/**
	 * Both public init methods are static synchronized, so this flag is read and written under the
	 * class lock.
	 */
	private static boolean isInited = false;
	/**
	 * 初始化sdcard、文件路径等
	 *
	 * @param context
	 */
	public synchronized static void initGlobalPath(Context context) {
		// isInited becomes true even when the storage turned out not writable, so later calls
		// return here without retrying; only reInitGlobalPath runs the builder again.
		if(isInited)return;
		// The type is 4 by default and 2 when the write permission is granted; it is recomputed on
		// each call, so a permission granted later takes effect on the next reInitGlobalPath.
		int storageType = 4;
		if(PermissionUtils.hasPermissions(context,Manifest.permission.WRITE_EXTERNAL_STORAGE)){
			storageType = 2;
		}
		initGlobalPath(context,storageType);
		isInited = true;
	}

	/**
	 * Same as initGlobalPath but without the isInited check, so it always replaces baseStorage and
	 * reassigns the paths.
	 */
	public synchronized static void reInitGlobalPath(Context context) {
		int storageType = 4;
		if(PermissionUtils.hasPermissions(context,Manifest.permission.WRITE_EXTERNAL_STORAGE)){
			storageType = 2;
		}
		initGlobalPath(context,storageType);
		isInited = true;
	}

	private static void initGlobalPath(Context context,int storageType){
		// A new StorageLocation replaces DalterexSDK.baseStorage on each call, and all of the
		// following paths are derived from it.
		DalterexSDK.baseStorage = new StorageLocation(context,storageType, DalterexSDK.appMode.storageMode);
		LogUtils.logVerbose(TAG,"initGlobalPath type = "+storageType+
				", isOk = " +DalterexSDK.baseStorage.isWritable()+
				", root = "+DalterexSDK.baseStorage.getRootPath());
		if(DalterexSDK.baseStorage.isWritable()){
			SDCARD_ROOT_PATH = DalterexSDK.baseStorage.getRootPath()+File.separator;
			USER_PATH_ROOT = DalterexSDK.baseStorage.getTestFilePath()+File.separator;
			//tmp
			INNER_PATH_TMP_ROOT = DalterexSDK.baseStorage.getTmpDir()+File.separator+"clean/";
			INNER_PATH_APP_LOGS = DalterexSDK.baseStorage.getTmpDir()+File.separator+"logs/";
			INNER_PATH_APP_ROOT = DalterexSDK.baseStorage.getAppDir()+File.separator;
			//文件夹路径设置
			USER_IMG_PATH = USER_PATH_ROOT;
			USER_VIDEO_PATH = USER_PATH_ROOT;
			//轨迹、AR、算法目录放在应用目录下，并记录旧路径
			if(ParseUtils.useAppInnerStorage()) {
				// With inner storage, track, AR and algorithm folders move under the app
				// directory, e.g. INNER_PATH_APP_ROOT + "gps/".
				USER_TRACK_PATH = INNER_PATH_APP_ROOT + "gps/";
				USER_AR_PATH = INNER_PATH_APP_ROOT + "ar/";
				USER_ALG_PATH = INNER_PATH_APP_ROOT + "alg/";

				//旧路径
				USER_PATH_ROOT_OLD = DalterexSDK.baseStorage.getTestFileRootPath() + File.separator;
				USER_IMG_PATH_OLD = USER_PATH_ROOT_OLD;
				USER_VIDEO_PATH_OLD = USER_PATH_ROOT_OLD;
				USER_TRACk_PATH_OLD = USER_PATH_ROOT_OLD+ "gps/";
			}else{
				// In this branch the *_OLD fields are left untouched.
				USER_TRACK_PATH = USER_PATH_ROOT + "gps/";
				USER_AR_PATH = USER_PATH_ROOT + "ar/";
				USER_ALG_PATH = USER_PATH_ROOT + "alg/";
			}
			//日志
			APP_LOG_PATH = INNER_PATH_APP_ROOT + "log/";
			//皮肤资源包保存目录
			APP_SKIN_RES_PATH = INNER_PATH_APP_ROOT + "skin/";
			//分享保存目录
			APP_SHARE_PATH = DalterexSDK.baseStorage.getSharesDir()+File.separator;

			//缩略图
			APP_IMG_THUMB_PATH = INNER_PATH_APP_ROOT + "thumb/";
			APP_MUSIC_THUMB_PATH = INNER_PATH_APP_ROOT + "music/";

			APP_ECOLOGY_VIDEO_PATH = INNER_PATH_APP_ROOT + "ecology/" + "vidoes/";
			APP_ECOLOGY_OBJECTS_PATH = INNER_PATH_APP_ROOT + "ecology/" + "objects/";
			APP_ECOLOGY_THUMBS_PATH = INNER_PATH_APP_ROOT + "ecology/" + "thumbs/";

			DEV_IMG_THUMB_PATH = INNER_PATH_APP_ROOT + "thumb/" + "dev/";
			DEV_AI_RECOGNIZE_PATH = INNER_PATH_APP_ROOT + "thumb/" + "recognize/";
			DEV_VOICE_COMMANDS_PATH = INNER_PATH_APP_ROOT + "voice/";

			APP_AUDIO_PATH = INNER_PATH_APP_ROOT+"audio/";
			//缓存路径
			TEMP_CACHE_FILE_PATH = INNER_PATH_TMP_ROOT + "cache/";
			//视频缩略图缓存路径
			TEMP_CACHE_FILE_VIDEO_PATH = TEMP_CACHE_FILE_PATH + "video_thumb/";
			//压缩文件目录
			TEMP_COMPRESS_FILE_PATH = INNER_PATH_TMP_ROOT + "compress/";
			//其他文件目录
			TEMP_OTHER_FILE_PATH = INNER_PATH_TMP_ROOT + "other/";

			// The tmp root is cleared before the cache, compress and other folders are created
			// below, so those folders exist again after the cleanup.
			if(new File(INNER_PATH_TMP_ROOT).exists()){
				FileUtils2.clearDirectoryExcept(INNER_PATH_TMP_ROOT,null);
			}

			// The player cache directory is set to the ecology video path; that folder is created
			// a few lines later.
			PlayerConfig.setCacheDir(APP_ECOLOGY_VIDEO_PATH);
			FileUtils2.createDirectory(USER_IMG_PATH);
			FileUtils2.createDirectory(USER_VIDEO_PATH);
			FileUtils2.createDirectory(USER_TRACK_PATH);
			FileUtils2.createDirectory(USER_AR_PATH);
			FileUtils2.createDirectory(USER_ALG_PATH);
			FileUtils2.createDirectory(APP_LOG_PATH);
			FileUtils2.createDirectory(APP_SKIN_RES_PATH);
			FileUtils2.createDirectory(APP_IMG_THUMB_PATH);
			FileUtils2.createDirectory(APP_MUSIC_THUMB_PATH);
			FileUtils2.createDirectory(APP_ECOLOGY_VIDEO_PATH);
			FileUtils2.createDirectory(APP_ECOLOGY_OBJECTS_PATH);
			FileUtils2.createDirectory(APP_ECOLOGY_THUMBS_PATH);
			FileUtils2.createDirectory(DEV_IMG_THUMB_PATH);
			FileUtils2.createDirectory(DEV_AI_RECOGNIZE_PATH);
			FileUtils2.createDirectory(DEV_VOICE_COMMANDS_PATH);
			FileUtils2.createDirectory(APP_AUDIO_PATH);
			FileUtils2.createDirectory(TEMP_CACHE_FILE_PATH);
			FileUtils2.createDirectory(TEMP_CACHE_FILE_VIDEO_PATH);
			FileUtils2.createDirectory(TEMP_COMPRESS_FILE_PATH);
			FileUtils2.createDirectory(TEMP_OTHER_FILE_PATH);

			// Failure to create a marker is only logged; the remaining markers and setup still
			// run.
			File logNoMediaFile = new File(INNER_PATH_APP_ROOT+ StorageMgr.NOMEDIA_FOLDER_FILENAME);
			if(!logNoMediaFile.exists()){
				try {
					logNoMediaFile.createNewFile();
				} catch (IOException e) {
					LogUtils.logErrorException(TAG,e);
				}
			}

			File tmpLogNoMediaFile = new File(INNER_PATH_TMP_ROOT+ StorageMgr.NOMEDIA_FOLDER_FILENAME);
			if(!tmpLogNoMediaFile.exists()){
				try {
					tmpLogNoMediaFile.createNewFile();
				} catch (IOException e) {
					LogUtils.logErrorException(TAG,e);
				}
			}

			File arNoMediaFile = new File(USER_AR_PATH+ StorageMgr.NOMEDIA_FOLDER_FILENAME);
			if(!arNoMediaFile.exists()){
				try {
					arNoMediaFile.createNewFile();
				} catch (IOException e) {
					LogUtils.logErrorException(TAG,e);
				}
			}
		}else{
			// No path is assigned in this case, so callers still see the previous values, or null
			// on the first run.
			LogUtils.logError(TAG,"baseStorage init failed.");
		}
	}

}
