/*
 * Keeps a device's file index and serves file listings from it. The constructor creates the data
 * directory, a DownloadManager wired to the listener and a Database2 pointed at dataDir/xfdb.
 * reset() builds a fresh thumbnail map and enqueues the database download for V3 or V316 product
 * types. The listener's success callback sets ready and tells the device. Until then the query
 * methods return null, or -1 for the count. Once ready, each listing queries the database,
 * rewrites HJX media paths in place and asks the device for V316 thumbnails that are not yet
 * known.
 */
package filepool;

import com.lanterel.api.W18DLToolCallbackListener;

import app.download2.DownloadFile;
import app.download2.DownloadManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import fileprotocol.ProtocolV316;
import fileprotocol.ProtocolV3;

import filename.FileNames;

import filedb.Database2;

import org.json.JSONArray;
import org.json.JSONObject;

import devices.DebugFlags;
import devices.Device2;

/**
 * 文件数据池，在 reset 的时候会启动下载，成功下载数据库文件后可以查询到对应的文件信息
 */
public class FileDataPool{
	public final String logTag = "XFFileDataPool";

	public String dataDir;
	public final String dbName = "xfdb";
	public Database2 database;

	public DownloadManager downloader;
	/**
	 * Only the success and failure callbacks act. Success sets ready, which opens the query
	 * methods, and then calls device.onFileDbDownloaded. Failure clears ready, so listings return
	 * null again, and then calls device.onFileDbDownloadFailed. Start, speed, progress and cancel
	 * events are ignored.
	 */
	public W18DLToolCallbackListener listener = new W18DLToolCallbackListener() {

		@Override
		public void downloadSuccessRtn(String fileName) {
			DebugFlags.log(logTag, "fileName:"+fileName);
			ready = true;
			device.onFileDbDownloaded();
		}

		@Override
		public void downloadStartRtn(String fileName) {

		}

		@Override
		public void downloadSpeedRtn(String fileName, long speed) {

		}

		@Override
		public void downloadProgressRtn(String fileName, float per) {

		}

		@Override
		public void downloadFailRtn(String fileName) {
			DebugFlags.log(logTag, "fileName:"+fileName);
			ready = false;
			device.onFileDbDownloadFailed();
		}

		@Override
		public void downloadCancelRtn(String fileName) {

		}
	};
	/**
	 * Gate for every query method. It is written only by the download callbacks, and the
	 * constructor and reset() leave it unchanged.
	 */
	public boolean ready = false;


	public String productType;
	public Device2 device;
	/**
	 * Stays null until reset() runs, so reset() must come before addThumbUrl or fetchThumbs.
	 */
	public Map thumbUrls; // key --　file name;  value -- remote url

	public FileDataPool(Device2 device) {
		this.device = device;
		this.productType = device.info.productType;
		this.dataDir = device.dataDir;

		downloader = new DownloadManager();
		downloader.setListener(listener);

		// The directory must exist before the database file path inside it is set and before the
		// download writes into it.
		File dbDir = new File(dataDir);
		if (!dbDir.exists())
			dbDir.mkdirs();

		database = new Database2(productType);
		// The path is built from the same dbName and dataDir that initDownloader passes to
		// DownloadFile. For example, a dataDir of "/data/dev1" gives "/data/dev1/xfdb".
		String dbFile = dataDir + File.separator + dbName;
		database.setDbFile(dbFile);
	}

	/**
	 * Always returns 0. It recreates the downloader only if it is null. It replaces any earlier
	 * thumbnail map with an empty one, so known thumbnails are forgotten and fetchThumbs will
	 * request them again. ready is not cleared here.
	 */
	public int reset() {
		int ret = 0;
		if (downloader == null) {
			downloader = new DownloadManager();
			downloader.setListener(listener);
		}

		if (thumbUrls != null) {
			thumbUrls.clear();
			thumbUrls = null;
		}

		thumbUrls = new HashMap<String, String>();

		initDownloader();

		return ret;
	}



	/**
	 * Only "V3" and "V316" enqueue a download. For any other product type nothing is enqueued, so
	 * no success callback arrives to set ready.
	 */
	public final void initDownloader() {
		DownloadFile downloadFile = null;

		if (productType.equals("V3")) {
			downloadFile = new DownloadFile(dbName, ProtocolV3.dbUrl, dataDir);
			downloader.enqueue((DownloadFile)downloadFile);
		} else if (productType.equals("V316")) {
			downloadFile = new DownloadFile(dbName, ProtocolV316.dbUrl, dataDir);
			downloader.enqueue((DownloadFile)downloadFile);
		} else {
			return ;
		}
	}

	/**
	 * The URL is the fixed gateway base plus "/file/media" plus remoteUrl. For example,
	 * "/DCIM/a.jpg" becomes base + "/file/media/DCIM/a.jpg". Once a name is stored, fetchThumbs
	 * skips it.
	 */
	public void addThumbUrl(String name, String remoteUrl) {
		String gwIp = "http://192.168.10.1:8082";	// 网关IP
		String thumbUrl = gwIp + "/file/media"+remoteUrl; // 媒体文件镜像的下载缩略图
		thumbUrls.put(name, thumbUrl);

		DebugFlags.log(logTag, "gMapThumbs:" + thumbUrls);
	}

	/**
	 * 适配产品型号
	 * 此方法用来适配 HJX 之类的产品，目前是
	 * "/mnt/extsd/DCIM/100MEDIA/"  改为  "/mnt/extsd/DCIM/.thumb/"
	 */
	public final void adaptProductType(JSONArray jsonArray) {
		DebugFlags.log(logTag, "handleAdaptProductType()");

		String modelType = device.info.modelType;

		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				JSONObject eachInJsonArray = jsonArray.getJSONObject(i);

				// The test depends only on productType and modelType, so for anything other than
				// V316 with HJX every entry is skipped and the array comes back unchanged.
				if (!productType.equals("V316") || !modelType.equals("HJX")) {
					continue;
				}

				if (eachInJsonArray.has("url_sec_video")) {
					String urlSecVideo = eachInJsonArray.getString("url_sec_video");
					if (!"".equals(urlSecVideo)) {
						// The entry is edited in place, so callers receive the rewritten array.
						// For example, "/mnt/extsd/DCIM/100MEDIA/a.mp4" becomes
						// "/mnt/extsd/DCIM/.thumb/a.mp4". Empty strings are left untouched.
						urlSecVideo = urlSecVideo.replace("/mnt/extsd/DCIM/100MEDIA/", "/mnt/extsd/DCIM/.thumb/");
						eachInJsonArray.put("url_sec_video", urlSecVideo);
						DebugFlags.log(logTag, "handleAdaptProductType() --- " + urlSecVideo);
					}
				} else {
					DebugFlags.log(logTag, "handleAdaptProductType() --- no url_sec_video");
				}

				if (eachInJsonArray.has("url_thumb_pic")) {
					String urlThumbPic = eachInJsonArray.getString("url_thumb_pic");
					if (!"".equals(urlThumbPic)) {
						urlThumbPic = urlThumbPic.replace("/mnt/extsd/DCIM/100MEDIA/", "/mnt/extsd/DCIM/.thumb/");
						eachInJsonArray.put("url_thumb_pic", urlThumbPic);
						DebugFlags.log(logTag, "handleAdaptProductType() --- " + urlThumbPic);
					}
				} else {
					DebugFlags.log(logTag, "handleAdaptProductType() --- no url_thumb_pic");
				}
			}catch(Exception e) {
				DebugFlags.log(logTag, "handleAdaptProductType() find error!!!" + e.toString());
				continue;
			}
		}
	}

	public final void fetchThumbs(JSONArray jsonArray) {
		DebugFlags.log(logTag, "handleSndCmdGetThumbAndSize()");

		for (int i = 0; i < jsonArray.length(); i++) {

			try {
				JSONObject eachInJsonArray = jsonArray.getJSONObject(i);
				// If an entry has no "name", getString throws, and the catch below skips that
				// entry only.
				String name = eachInJsonArray.getString("name");

				// 只有 V316 需要单独获取缩略图
				if (thumbUrls.containsKey(name) || productType.equals("V3") || !productType.equals("V316"))
					continue;

				// A request goes out only for V316 entries whose name has no stored thumbnail URL.
				// FileNames.toRemotePath converts the listed name into the path the device
				// expects.
				String remotePath = FileNames.toRemotePath(name);
				device.requestThumb(remotePath);
			}catch(Exception e) {
				DebugFlags.log(logTag, "handleSndCmdGetThumbAndSize() find error!!!");
				continue;
			}
		}
	}

	/**
	 * -1 means the database is not downloaded yet, which keeps it apart from a real count of zero.
	 */
	public int getFileCount() {
		if (!ready)
			return -1;

		return database.getFileCount();
	}

	/**
	 * 按种类列举文件
	 * @param fCat -- 文件种类，比如：视频文件，图像文件，音频文件
	 * @return jsonarray
	 */
	public JSONArray listFilesByType(int fCat) {
		if (!ready)
			return null;

		JSONArray jsonArray = database.queryByCategory(fCat);

		adaptProductType(jsonArray);

		fetchThumbs(jsonArray);

		return jsonArray;
	}

	/**
	 * 列举全部文件
	 * @return jsonarray
	 */
	public JSONArray listAllFiles() {
		if (!ready)
			return null;

		JSONArray jsonArray = database.queryAll();

		adaptProductType(jsonArray);

		fetchThumbs(jsonArray);

		return jsonArray;

	}

	/***
	 * 分页列举文件
	 * @param page 第几页
	 * @param num 每页数量
	 * @return jsonarray
	 */
	public JSONArray listFilesPage(int page, int num){
		if (!ready)
			return null;

		JSONArray jsonArray = database.queryPage(page, num);

		adaptProductType(jsonArray);

		fetchThumbs(jsonArray);

		return jsonArray;
	}
}
