/*
 * Maps the generic camera-router operations onto one device family, using a command channel plus
 * an HTTP file server on port 8080 of the device's IP address. Connecting runs connectDev, which
 * may first run a handshake built from the digits of the current time, then initDeviceBaseInfo,
 * which downloads a descriptor file and stores the parsed stream config on the JieliManager
 * singleton; queryPreviewUrl later reads that config. Listing media sends one list command per
 * active camera channel, downloads each JSON index and turns its entries into remote video, audio
 * and image objects in category lists for the album service. File downloads choose between copying
 * a thumbnail, a direct transport download, a segmented AVI download or the video download
 * manager, and a GPS track is fetched for each finished video.
 */
package app.capability;

import org.greenrobot.eventbus.EventBus;
import app.config.OemUtils;

import app.util3.StoragePaths;

import android.content.Context;

import androidx.collection.ArrayMap;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.fw.msg.AlbumEBusMsg;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.album.handler.GpsDataPhraseHandler;
import com.dalterex.app.core.modules.album.handler.crop.AviFileSegmentDownloader;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.album.model.RemoteImage;
import com.dalterex.app.core.modules.album.model.RemoteVideo;
import com.dalterex.app.core.modules.album.model.VTrack;
import com.dalterex.app.core.modules.album.service.AlbumService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.core.modules.camera.AbsDeviceRouter;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.libs.comnutils.utils.FileUtils2;
import com.dalterex.libs.comnutils.utils.StringUtils;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.comnutils.utils.TaskRunnable;
import com.dalterex.libs.comnutils.utils.ThreadPool;
import com.dalterex.libs.comnutils.utils.ThreadUtils;
import com.dalterex.libs.transport.model.BaseMsg;
import com.dalterex.libs.transport.model.HttpConnectInfo;

import transport.CommandRequest;
import transport.CommandResponse;
import app.protocol.CameraConfig;
import app.protocol.DeviceInfo;
import app.detect.DeviceRules;
import app.detect.TrackUtils;
import device.settings.DeviceProfile;
import download.DownloadListener;
import app.transport.base.Transport;
import app.download3.HttpDownloader;
import app.video.VideoDownloadManager;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JieLiDeviceRouter extends AbsDeviceRouter {

    /**
     * Log tag passed to every Logger call in this router.
     */
    public final String tag = "JieLiDeviceRouter";
    /**
     * Shared success reply, returned as-is by intoSettingUi and intoPlaybackUi when no device
     * command is sent, so callers must not modify it.
     */
    public BaseMsg okResponse = new BaseMsg();
    public BaseMsg errorResponse = new BaseMsg(-1);
    /**
     * Looked up once from the SDK module registry when the router is built.
     */
    public CameraService cameraService = DalterexSDK.getModule(CameraService.class);

    /**
     * The device manager's command sender, cast to the concrete type so the device-specific calls
     * used here (datetime, base info, record status, reset) are available.
     */
    public JieLiDevApiSender commandSender;
    public VideoDownloadManager downloadManager;
    /**
     * Command table from the device's resolved capability profile. It is filled in
     * initDeviceBaseInfo and handed to the command sender as extra parameters, so it stays null
     * until a connection has reached that step.
     */
    public Map infoMap;

    /**
     * The constructor needs the inherited device manager's cmdSender to be a JieLiDevApiSender;
     * any other sender type makes the cast throw ClassCastException.
     */
    public JieLiDeviceRouter(Context ctx) {
        super(ctx);
        settingRouter = new MigrationHelper(ctx);
        commandSender = (JieLiDevApiSender) devMgr.cmdSender;
        downloadManager = new VideoDownloadManager();
    }

    @Override
    public boolean downloadFileThumbnail(Device device, RemoteFile remoteFile) {
        // The file is recorded on the JieliManager singleton before the thumbnail check, so later
        // singleton-based code sees the file currently being handled.
        JieliManager.getInstance().remoteFile = remoteFile;
        return JieliUtils.ensureThumbnail(device, remoteFile);
    }

    @Override
    public void downloadImage(Device dev, RemoteFile remoteFile, final DownloadListener downloadListener) {
        // The download goes to a temporary name derived from the file's destination path, never
        // straight to the final path.
        File destFile = new File(FileUtils2.getTempFileName(remoteFile.getTmpDownloadDestPath()));
        //先复制缩略图 vs 下载
        if (remoteFile.isThumbnailBigExists()) {
            boolean copiedResult = FileUtils2.copyFile(remoteFile.thumbnailBigLocalPath, destFile.getAbsolutePath());
            if (copiedResult) {
                downloadListener.onFinish(destFile.getAbsolutePath());
            } else {
                Transport transport = dev.getTransportLayer(Device.FILE_TP);
                transport.download(remoteFile.remoteUrl, destFile, downloadListener, true);
            }
        } else {
            Transport transport = dev.getTransportLayer(Device.FILE_TP);
            transport.download(remoteFile.remoteUrl, destFile, downloadListener, true);
        }
        // On excluded-flag devices the remote file is deleted once the local copy is complete.
        if (DeviceRules.isExcludedFlag(dev) && remoteFile.isDownloaded()) {
            deleteRemoteFile(dev, remoteFile);
        }
    }

    @Override
    public void downloadVideo(Device dev, RemoteFile remoteFile, final DownloadListener downloadListener1) {
        // Files the device serves directly go through the file transport. All other files go to
        // the video download manager, which writes into the parent folder of the temporary
        // destination.
        boolean webMergedUrl = JieliUtils.isVideoDownloadable(dev, remoteFile);
        if (webMergedUrl) {
            String ext = FileUtils2.getFileExtension(remoteFile.remoteUrl);
            Transport transport = dev.getTransportLayer(Device.FILE_TP);
            File destFile = new File(FileUtils2.getTempFileName(remoteFile.getTmpDownloadDestPath()));
            // AVI files are fetched by the segment downloader, which needs the full URL. That URL
            // is the transport address with the file's remote path appended, e.g. transport
            // address plus "/a.avi".
            if (ext.equalsIgnoreCase("avi")) {
                String baseUrl = transport.getAddress();
                String realPath = baseUrl + remoteFile.remoteUrl;
                AviFileSegmentDownloader aviFileSegmentDownloader = new AviFileSegmentDownloader();
                aviFileSegmentDownloader.setDownloadListener(downloadListener1);
                aviFileSegmentDownloader.downloadRealDataVideo(realPath, destFile);
            } else {
                transport.download(remoteFile.remoteUrl, destFile, downloadListener1, true);
            }
        } else {
            downloadManager.startDownload(dev, (RemoteVideo) remoteFile, FileUtils2.getParentPath(remoteFile.getTmpDownloadDestPath()),
                    downloadListener1);
        }
        // Once the video reports as downloaded, its GPS track is fetched with isForce false. The
        // track is named after the video file.
        if (remoteFile.isDownloaded()) {
            downloadTrack(dev, (RemoteVideo) remoteFile, new VTrack(remoteFile.name), false);
        }
    }

    @Override
    public boolean downloadTrack(Device dev, RemoteVideo video, VTrack track, boolean isForce) {
        String name = video.name;
        long startTime = video.startTime;
        // The local track covers the video's time span, from startTime to startTime plus duration.
        // An existing local track ends the method at once with true, so no network work is
        // repeated.
        VTrack localTrack = VTrack.newVTrack(dev, name, startTime, video.duration + startTime);
        if (localTrack.exist()) {
            return true;
        }
        // 轨迹嵌在视频文件中时，直接从设备上的视频解析
        if (TrackUtils.supportsGpsTrack(dev) && TrackUtils.hasTrackRecording(dev)) {
            GpsDataPhraseHandler handler = new GpsDataPhraseHandler();
            // Track data is read over HTTP from port 8080. A slash is inserted only when remoteUrl
            // lacks one, so "x.mp4" and "/x.mp4" both become server + "/x.mp4".
            String server = "http://" + dev.ipAddrStr + ":8080";
            handler.phaserHttpVideoFile(dev, (!video.remoteUrl.startsWith("/") ? server + "/" : server) + video.remoteUrl,
                    localTrack.localUrl);
        }
        // Falls back to the app-side or edog track loader only if parsing the video produced no
        // local file.
        if (!localTrack.exist()) {
            loadAppOrEdogTrack(dev, video, localTrack, isForce);
        }
        boolean gpsTxtValid;
        // A track file that fails the GPS text check is deleted, so it is not taken as cached by
        // the exist() test at the top on the next call.
        if (localTrack.exist()) {
            gpsTxtValid = GpsDataPhraseHandler.isGpsTxtValid(localTrack.localUrl);
            if (!gpsTxtValid) {
                Logger.logVerbose(tag, "check gps txt is invalid. delete:" + localTrack.localUrl);
                localTrack.delete();
            }
        } else {
            gpsTxtValid = false;
        }
        // Only a valid track posts the album event carrying the track; an invalid or missing track
        // returns false without any event.
        if (gpsTxtValid) {
            EventBus.getDefault().post(new AlbumEBusMsg(197636, localTrack));
            return true;
        }
        return false;
    }


    @Override
    public void interruptDownload(Device dev, RemoteFile remoteFile, DownloadListener downloadListener) {
        // Only video downloads run through the download manager, so the file is cast to
        // RemoteVideo; any other RemoteFile type here throws ClassCastException.
        downloadManager.stopDownload(dev, (RemoteVideo) remoteFile);
    }


    @Override
    public BaseMsg handleDeviceRemoteFileList(final Device dev) {
        // The separate GPS list file is fetched only when the device's gps capacity value equals
        // 5.
        if (dev.capacity.gps == 5) {
            downloadGpsFile(dev);
        }

        String type = "1";
        List<CommandResponse> responseList = new ArrayList<>();
        ArrayMap inputMap = new ArrayMap<>();
        inputMap.put("type", type);
        // For this one sp/brand/model combination the forward and behind list commands are
        // swapped: the first request asks for the behind list and the second for the forward list.
        // The same flag also changes channel numbering and skips resolution info further down.
        boolean isSpecicalSpKy = false;
        isSpecicalSpKy = "FH".equalsIgnoreCase(dev.getSp()) && "KY".equalsIgnoreCase(dev.getBrand())
                && "M35B".equalsIgnoreCase(dev.getModel());
        CommandRequest request = CommandRequest.withParams(isSpecicalSpKy ? "BEHIND_MEDIA_FILES_LIST" : "FORWARD_MEDIA_FILES_LIST", inputMap);
        CommandResponse commandResponse = JieliManager.getInstance().sendCommand(request);
        // A response counts only if it reports no fault and names a non-empty index path;
        // otherwise that channel adds nothing to the list.
        if (commandResponse.isNoFault() && !StringUtils.isEmpty
                (commandResponse.body.getParams().get("path"))) {
            responseList.add(commandResponse);
        }
        // The second channel is queried if camera 1 is flagged online, the device is multi-camera,
        // or the camera count is at least two.
        if (dev.params.camOnlineOptions[1] || dev.isMultiCam() || dev.params.getCamCount(dev) >= 2) {
            //前2路
            request = CommandRequest.withParams(!isSpecicalSpKy ? "BEHIND_MEDIA_FILES_LIST" : "FORWARD_MEDIA_FILES_LIST", inputMap);
            commandResponse = JieliManager.getInstance().sendCommand(request);
            if (commandResponse.isNoFault() && !StringUtils.isEmpty
                    (commandResponse.body.getParams().get("path"))) {
                responseList.add(commandResponse);
            }
        }
        if (dev.params.camOnlineOptions[2] || dev.getCamCount() == 3) {
            request = CommandRequest.withParams("THIRD_MEDIA_FILES_LIST", inputMap);
            commandResponse = JieliManager.getInstance().sendCommand(request);
            if (commandResponse.isNoFault() && !StringUtils.isEmpty
                    (commandResponse.body.getParams().get("path"))) {
                responseList.add(commandResponse);
            }
        }
        // && binds tighter than ||, so the length check guards only the array access; a camera
        // count of exactly four still triggers the fourth-channel query.
        if (dev.params.camOnlineOptions.length > 3 && dev.params.camOnlineOptions[3] || dev.getCamCount() == 4) {
            request = CommandRequest.withParams("FOURTH_MEDIA_FILES_LIST", inputMap);
            commandResponse = JieliManager.getInstance().sendCommand(request);
            if (commandResponse.isNoFault() && !StringUtils.isEmpty
                    (commandResponse.body.getParams().get("path"))) {
                responseList.add(commandResponse);
            }
        }

        // Each category list is filled independently. The risk list gets no entries here but is
        // still passed to the album service.
        List<RemoteFile> videos = new LinkedList<>();
        List<RemoteFile> imgs = new LinkedList<>();
        List<RemoteFile> emergencyVideos = new LinkedList<>();
        List<RemoteFile> channelMarkVideos = new LinkedList<>();
        List<RemoteFile> risk = new ArrayList<>();
        List<RemoteFile> audios = new LinkedList<>();
        //获取相应文件列表
        int index = 0;
        RemoteVideo remoteVideo = null;
        RemoteFile remoteFile = null;
        if (!responseList.isEmpty()) {
            for (CommandResponse response : responseList) {
                String path = response.body.getParams().get("path");
                HttpDownloader httpDownloader = new HttpDownloader();
                // Each response names a JSON index file on the device. It is downloaded to the
                // temp cache under its own file name, and any old copy is deleted first so stale
                // contents are never parsed.
                String url = "http://" + dev.ipAddrStr + ":8080/" + path;
                File tmpFile = new File(StorageMgr.TEMP_CACHE_FILE_PATH +
                        FileUtils2.getFileName(url));
                if (tmpFile.exists()) {
                    tmpFile.delete();
                }
                try {
                    httpDownloader.downloadToFile(url, tmpFile);
                    if (tmpFile.exists()) {
                        //解析文件
                        String fileRaw = JieliUtils.readFileText(tmpFile.getAbsolutePath());
                        Logger.logVerbose(tag, tmpFile.getAbsolutePath() + "\n" + fileRaw);
                        final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale
                                .ENGLISH);
                        // Expects a top-level "file_list" array. A missing key or malformed JSON
                        // throws, and the catch below then drops the whole list for that channel.
                        JSONObject jsonObject = new JSONObject(fileRaw);
                        final JSONArray jsonArray = jsonObject.getJSONArray("file_list");
                        if (jsonArray.length() > 0) {
                            boolean diff = false;
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                // Per-entry keys: y is the type (default "1"), f the file path, e
                                // the epoch seconds, t the time text, s the size, d the duration,
                                // w/h the dimensions and p the frame rate. A non-numeric e, s or d
                                // throws and ends parsing of the rest of that list.
                                final String t = jsonObject1.optString("y", "1");
                                final String f = jsonObject1.optString("f");
                                String ts = jsonObject1.optString("e", "0");
                                long l = Long.parseLong(ts);
                                String tt = jsonObject1.optString("t", String.valueOf(l));
                                final String opts = jsonObject1.optString("s", "0");
                                long s = Long.parseLong(opts);
                                String d = jsonObject1.optString("d", "0");
                                int di = Integer.parseInt(d);
                                // Durations outside 0..3600 seconds are treated as unknown and
                                // stored as 0; for example d = "7200" gives di = 0.
                                if (di < 0 || di > 3600) {
                                    di = 0;
                                }
                                int width = jsonObject1.optInt("w", 0);
                                int height = jsonObject1.optInt("h", 0);
                                int p = 30;
                                p = jsonObject1.optInt("p", 30);
                                // Frame rates that are missing, zero or negative default to 30.
                                if (p <= 0) {
                                    p = 30;
                                }

                                // Entries with no file path or with type "0" are skipped before
                                // any object is built.
                                if (StringUtils.isEmpty(f)) continue;
                                if (t.equals("0")) {
                                    continue;
                                }

                                // The correction is checked only until one entry agrees: if t
                                // parses to within an hour of e, diff turns on and later entries
                                // keep their own e. Otherwise e is replaced, e.g. e = 1000 and t
                                // giving 5000 makes nt = 4000 ≥ 3600, so l becomes 5000.
                                if (!diff) {
                                    // 时间字段与时间戳相差一小时以上时，以时间字段为准
                                    if (!StringUtils.isEmpty(tt)) {
                                        long nowTim = sdf.parse(tt).getTime() / 1000;
                                        long nt = nowTim - l;
                                        if (Math.abs(nt) < 60 * 60) {
                                            diff = true;
                                        } else {
                                            l = nowTim;
                                        }
                                    }
                                }
                                if (FileUtils2.isVideoFile(f)) {
                                    remoteVideo = new RemoteVideo();
                                    // createTime is in milliseconds while startTime and endTime
                                    // stay in seconds. The remote URL is the index path with a
                                    // leading slash, which deleteRemoteFile strips again.
                                    remoteVideo.createTime = l * 1000;
                                    remoteVideo.fileSize = s;
                                    remoteVideo.name = JieliUtils.buildCameraFileName(response.topic, tt, f);
                                    remoteVideo.remoteOrginUrl = f;
                                    remoteVideo.remoteUrl = "/" + f;
                                    remoteVideo.startTime = l;
                                    remoteVideo.duration = di;
                                    remoteVideo.endTime = l + di;
                                    remoteVideo.width = width;
                                    remoteVideo.height = height;
                                    remoteVideo.frameRate = p;
                                    if (isSpecicalSpKy) {
                                        //skip
                                    } else {
                                        remoteVideo.resolutionInfo = JieliUtils.getRecordResolutionInfo(dev, response.topic);
                                    }
                                    // On multi-camera devices the position either comes from the
                                    // response order (0→1, 1→5, others→2), from the special-device
                                    // order (0→1, 1→2, others→5), or from the channel type derived
                                    // from the topic and file path.
                                    if (dev.isMultiCam()) {
                                        boolean twochannelNoLoc = JieliUtils.isChineseEnabled(dev, responseList.size() > 2);
                                        if (twochannelNoLoc) {
                                            remoteVideo.postion =
                                                    index == 0 ?
                                                            1 :
                                                            (index == 1 ? 5 :
                                                                    2);
                                        } else {
                                            if (isSpecicalSpKy) {
                                                remoteVideo.postion =
                                                        index == 0 ?
                                                                1 :
                                                                (index == 1 ? 2 :
                                                                        5);
                                            } else {
                                                remoteVideo.postion = JieliUtils.getCameraChannelType(response.topic, f);
                                            }
                                        }
                                    }
                                    // Type "2" makes an emergency video with makeType 1. Otherwise
                                    // the third-media check routes it to the channel-mark list,
                                    // and everything else is an ordinary video.
                                    if (t.equals("2")) {
                                        emergencyVideos.add(remoteVideo);
                                        remoteVideo.makeType = 1;
                                    } else if (JieliUtils.isThirdMediaType(f, t)) {
                                        channelMarkVideos.add(remoteVideo);
                                    } else {
                                        videos.add(remoteVideo);
                                    }
                                } else if (FileUtils2.isAudioFile(f)) {
                                    remoteVideo = new RemoteVideo();
                                    remoteVideo.makeType = 10;
                                    remoteVideo.createTime = l * 1000;
                                    remoteVideo.fileSize = s;
                                    remoteVideo.name = JieliUtils.buildCameraFileName(response.topic, tt, f);
                                    remoteVideo.remoteOrginUrl = f;
                                    remoteVideo.remoteUrl = "/" + f;
                                    remoteVideo.startTime = l;
                                    remoteVideo.duration = di;
                                    remoteVideo.endTime = l + di;
                                    audios.add(remoteVideo);
                                } else {
                                    // Any file that is neither video nor audio is treated as an
                                    // image and gets the same multi-camera position rules as
                                    // videos.
                                    remoteFile = new RemoteImage();
                                    remoteFile.createTime = l * 1000;
                                    remoteFile.fileSize = s;

                                    remoteFile.name = JieliUtils.buildCameraFileName(response.topic, tt, f);
                                    remoteFile.remoteOrginUrl = f;
                                    remoteFile.remoteUrl = "/" + f;
                                    if (dev.isMultiCam()) {
                                        boolean twochannelNoLoc = JieliUtils.isChineseEnabled(dev, responseList.size() > 2);
                                        if (twochannelNoLoc) {
                                            remoteFile.postion =
                                                    index == 0 ?
                                                            1 :
                                                            (index == 1 ? 5 :
                                                                    2);
                                        } else {
                                            if (isSpecicalSpKy) {
                                                remoteFile.postion =
                                                        index == 0 ?
                                                                1 :
                                                                (index == 1 ? 2 :
                                                                        5);
                                            } else {
                                                remoteFile.postion = JieliUtils.getCameraChannelType(response.topic, f);
                                            }
                                        }
                                    }

                                    imgs.add(remoteFile);
                                }

                            }
                        }
                    }
                } catch (Exception e) {
                    Logger.logErrorException(tag, e);
                }
                index++;
            }

            //排序
            if (!imgs.isEmpty() || !videos.isEmpty() || !emergencyVideos.isEmpty() || !channelMarkVideos.isEmpty() || !audios.isEmpty()) {
                Collections.sort(imgs);
                Collections.sort(videos);
                Collections.sort(emergencyVideos);
                Collections.sort(channelMarkVideos);
                Collections.sort(audios);
            }
        }
        final AlbumService albumService = DalterexSDK
                .getModule(AlbumService.class);
        // The lists are always published, even when empty because no channel answered. The method
        // then returns a fresh default message whatever the listing outcome.
        albumService.remoteResService.remoteFileListChanged(imgs, videos, emergencyVideos, channelMarkVideos
                , risk, audios);
        return new BaseMsg();
    }

    /**
     * Fetches the GPS file list path by command and downloads it from port 8080 to the device's
     * GPS file path, deleting any previous copy first. A faulted response or an empty path leaves
     * the old file untouched.
     */
    public final void downloadGpsFile(Device dev) {
        CommandRequest cmdReq = CommandRequest.withParams("GPS_FILES_LIST", new ArrayMap<>());
        CommandResponse response = JieliManager.getInstance().sendCommand(cmdReq);
        if (response.isNoFault()) {
            String gpsVisioPath = response.body.getParams().get("path");

            if (!StringUtils.isEmpty(gpsVisioPath)) {
                HttpDownloader httpDownloader = new HttpDownloader();
                String url = "http://" + dev.ipAddrStr + ":8080/" + gpsVisioPath;
                File tmpFile = new File(StoragePaths.getGpsFilePath(dev));
                if (tmpFile.exists()) {
                    tmpFile.delete();
                }
                httpDownloader.downloadToFile(url, tmpFile);
                if (tmpFile.exists()) {
                    Logger.logVerbose(tag, "download gps file success:" + tmpFile.getAbsolutePath() + " size：" + tmpFile.length());
                }
            }
        }
    }

    @Override
    public BaseMsg queryMicStatus(Device dev) {
        // Sends the mic query with no parameters and returns the device's response directly.
        CommandRequest cmdReq = CommandRequest.create("VIDEO_MIC");
        return JieliManager.getInstance().sendCommand(cmdReq);
    }

    @Override
    public String queryPreviewUrl(Device dev) {
        // Builds the playback config from the stream config that initDeviceBaseInfo stored on the
        // singleton. Mode 1 returns a fixed local TCP address instead of an RTSP URL.
        CameraConfig previewConfig = JieliUtils.buildPlaybackConfig(dev, JieliManager.getInstance().streamConfig);
        if (previewConfig.mode == 1) {
            return "tcp://127.0.0.1:6789";
        }
        // Camera number 0 uses the first RTSP path and any other camera uses the rear path.
        // Resolution 2 selects fhd, 1 selects hd and any other value sd.
        if (previewConfig.camNum == 0) {
            int quality = previewConfig.resolution;
            if (quality == 2) {
                return String.format("rtsp://%s:554/264_pcm_rt/XXX.fhd", dev.ipAddrStr);
            }
            if (quality == 1) {
                return String.format("rtsp://%s:554/264_pcm_rt/XXX.hd", dev.ipAddrStr);
            }
            return String.format("rtsp://%s:554/264_pcm_rt/XXX.sd", dev.ipAddrStr);
        }
        int quality = previewConfig.resolution;
        if (quality == 2) {
            return String.format("rtsp://%s:554/264_pcm_rt/rear.fhd", dev.ipAddrStr);
        }
        if (quality == 1) {
            return String.format("rtsp://%s:554/264_pcm_rt/rear.hd", dev.ipAddrStr);
        }
        return String.format("rtsp://%s:554/264_pcm_rt/rear.sd", dev.ipAddrStr);
    }

    /**
     * Builds two codes from the current Unix seconds: digits at even indexes sum to sum1 and at
     * odd indexes to sum2, then code1 = time + (24·sum1 + 4·sum2) and code2 = time + (4·sum1 +
     * 24·sum2). For "1234567890", sum1 = 25 and sum2 = 20, giving "1234567890680" and
     * "1234567890580".
     */
    public final String[] buildHandshakeCodes() {
        String curtime = String.valueOf(System.currentTimeMillis() / 1000);
        int sum1 = 0;
        int sum2 = 0;
        for (int i = 0; i < curtime.length(); i++) {
            int key = Integer.valueOf(curtime.substring(i, i + 1));
            if (i % 2 == 0) {
                sum1 += key;
            } else {
                sum2 += key;
            }
        }
        String code1 = curtime + (sum1 * 24 + sum2 * 4);
        String code2 = curtime + (sum1 * 4 + sum2 * 24);
        String rsp[] = {
                code1,
                code2
        };
        Logger.logVerbose(tag, "rsp[0]:" + rsp[0] + ", rsp[1]:" + rsp[1]);
        return rsp;
    }

    @Override
    public int connectDev(Device dev, int mConnDevFlag, boolean onlyHeatbeat) {
        // The error code is cleared and the session marked active before any step, so a later
        // failure leaves only its own uCode.
        dev.uCode = 0;
        commandSender.appSessionActive = true;
        Logger.logVerbose(tag, "DalterexSDK.appMode:" + DalterexSDK.appMode.label);
        // The handshake runs only in the helloxd app mode. The app sends code1 and expects the
        // device to reply with code2 (case-insensitive); a faulted send, an empty reply or a
        // mismatch sets the same uCode and returns -1.
        if (DalterexSDK.appMode == AppMode.helloxd) {
            Logger.logVerbose(tag, "shake handle start.");

            String[] rspCodes = buildHandshakeCodes();

            ArrayMap inputMap = new ArrayMap();
            inputMap.put("code", rspCodes[0]);
            CommandRequest cmd = CommandRequest.withParams("APP_HANDSHAKE", inputMap);

            CommandResponse rsp = JieliManager.getInstance().sendCommand(cmd);
            boolean bSucc = rsp.isNoFault();
            if (!bSucc) {
                dev.uCode = 131841;
                Logger.logWarn(tag, "shake hand falied." + dev.uCode);
                return -1;
            }

            boolean result = false;
            String code2 = JieliUtils.getStringOrDefault(rsp.body.getParams(), "code", "");
            if (StringUtils.isEmpty(code2)) {
                result = false;
            } else {
                result = code2.equalsIgnoreCase(rspCodes[1]);
            }
            if (!result) {
                Logger.logVerbose(tag, "shake handle code is not match.");
                dev.uCode = 131841;
                Logger.logWarn(tag, "shake hand falied." + dev.uCode);
                return -1;
            }
        }

        // A non-zero result from base-info setup posts a camera event for the device and is
        // returned as the connect result.
        int authResult = initDeviceBaseInfo(dev);
        if (authResult != 0) {
            Logger.logError(tag, "auth failed,code:" + authResult);
            EventBus.getDefault().post(new CameraEBusMsg<>(262148, dev));
            return authResult;
        }
        return 0;
    }

    @Override
    public int initDeviceBaseInfo(Device device) {
        // The device descriptor file is read from a fixed path on the device's HTTP server and
        // cached under its own name in the temp folder, with any old copy deleted first.
        String server = "http://" + device.ipAddrStr + ":8080";
        String indexFilePath = "/mnt/spiflash/res/dev_desc.txt";
        String devDescFileUrl = server + indexFilePath;

        HttpDownloader downloader = new HttpDownloader();
        File devDescFile = new File(StorageMgr.TEMP_CACHE_FILE_PATH + FileUtils2.getFileName
                (devDescFileUrl));
        if (devDescFile.exists() && devDescFile.isFile()) {
            devDescFile.delete();
        }

        try {
            downloader.downloadBuffered(devDescFileUrl, devDescFile, null, false);

            if (devDescFile.exists()) {
                //解析文件
                String fileRaw = JieliUtils.readFileText(devDescFile.getAbsolutePath());
                DeviceInfo streamConfig = JieliUtils.resolveDeviceInfo(device, JieliUtils.parseDeviceDesc(fileRaw));
                JieliManager.getInstance().streamConfig = streamConfig;
            }
        } catch (IOException e) {
            Logger.logErrorException(tag, e);
        }
        // The capability profile's command table is saved in infoMap and passed to the sender
        // before the datetime and base-info calls, which run after it.
        DeviceProfile factory = CapabilityFactory.resolveCapability(device);
        infoMap = factory.commands;

        commandSender.extraParams = infoMap;

        commandSender.setDeviceDatetime(device);
        commandSender.getDeviceBaseinfo(device);
        // A camera index of -1 is reset to 0, along with the history index.
        if (device.params.camNumIndex == -1) {
            device.params.camNumIndex = 0;
            device.params.camNumHistoryIndex = 0;
        }

        // Only devices that OemUtils marks as VIP get the extra handshake; its non-zero uCode
        // becomes the return value.
        if (OemUtils.isVipDevice(device)) {
            shakeHandsDev(device);
            if (device.uCode != 0) {
                return device.uCode;
            }
        }
        return 0;
    }

    @Override
    public boolean deleteRemoteFile(Device dev, RemoteFile remoteFile) {
        ArrayMap params = new ArrayMap();
        // remoteUrl is stored with a leading slash, so substring(1) yields the device path, sent
        // under both parameter keys. An empty remoteUrl throws StringIndexOutOfBoundsException.
        params.put("file0", remoteFile.remoteUrl.substring(1));
        params.put("path_0", remoteFile.remoteUrl.substring(1));
        CommandRequest cmdReq = CommandRequest.withParams("FILES_DELETE", params);
        CommandResponse commandResponse = JieliManager.getInstance().sendCommand(cmdReq);
        return commandResponse.isNoFault();
    }

    @Override
    public int getDevInfosWhenConnected(Device device) {
        // Marks the device connected and posts the connected event before querying record status.
        // The same event is posted again after settings loading and the last-login update.
        device.lastAccessDate = System.currentTimeMillis();
        device.status.isConnected = true;
        EventBus.getDefault().post(new CameraEBusMsg<>(4214801, device));

        commandSender.getMediaRecordStatus(device);
        // Recording is switched on only when it is not already running and OemUtils says this
        // device needs the switch.
        if (!device.recordInfo.isStarted) {
            if(OemUtils.needsPreviewRecordSwitch(device)){
                commandSender.setMediaRecordStatus(device, true);
            }
        }

        settingRouter.asynLoadingSetting(device);
        devDao.updateLastLoginByBssid(device);

        EventBus.getDefault().post(new CameraEBusMsg<>(4214801, device));
        return 0;
    }

    @Override
    public String getPlayBackFileUrl(Device dev, HttpConnectInfo httpConnectInfo, RemoteFile
            selectedFile) {
        // The port is always 8080, whatever port httpConnectInfo holds; protocol and host come
        // from httpConnectInfo and the path from the file's remoteUrl.
        String port = "8080";
        return httpConnectInfo.protocol + "://" + httpConnectInfo.host + ":" + port +
                selectedFile.remoteUrl;
    }

    @Override
    public BaseMsg takePhoto(Device dev, int postion, int photoTakeType) {
        // The position and photo-type arguments are not sent; the photo command always goes with
        // empty parameters.
        CommandRequest cmdReq = CommandRequest.withParams("PHOTO_CTRL", new ArrayMap<>());
        return JieliManager.getInstance().sendCommand(cmdReq);
    }
    @Override
    public int switchCamera(final Device dev) {
        // The index change runs on the thread pool, so the call returns the default fault number
        // before the camera index has moved.
        ThreadPool.getInstance().submit(new TaskRunnable("switchCamera") {
            @Override
            public void vrun() {
                if (dev.params.camNumOptions != null) {
                    // This steps to the next camera index and wraps past the end, skipping cameras
                    // flagged offline. If every camera is offline the loop stops after one round.
                    int tries = 0;
                    do {
                        // Example: three cameras, index 0, online flags [true, false, true]: index
                        // 1 is offline (tries 1), index 2 is online, so the loop stops at 2 and
                        // the history index follows it.
                        dev.params.camNumIndex = (dev.params.camNumIndex + 1) %
                                dev.params.camNumOptions.length;
                    } while (!dev.params.camOnlineOptions[dev.params.camNumIndex]
                            && ++tries < dev.params.camNumOptions.length);
                    dev.params.camNumHistoryIndex = dev.params.camNumIndex;
                }
            }
        });
        return new BaseMsg().faultNo;
    }
    @Override
    public BaseMsg restoreFactorySettings(Device dev) {
        // A 3-second pause follows only a successful reset; a faulted reply is returned at once.
        BaseMsg resp = commandSender.setDeviceReset(dev);
        if (resp.isNoFault()) {
            ThreadUtils.sleep(3000);
        }
        return resp;
    }

    @Override
    public BaseMsg intoSettingUi(Device dev, boolean isPlayback) {
        // Recording is stopped before the setting command when isPlayback is true.
        if (isPlayback) {
            commandSender.setMediaRecordStatus(dev, false);
        }
        BaseMsg ret = okResponse;
        // Only the SP values ADSE, XD and LIANTE get a device command: enter-setting when
        // isPlayback is true, exit-setting otherwise. Other devices get the shared ok reply.
        if(OemUtils.isSpIn(dev, "ADSE", "XD", "LIANTE")){
            CommandRequest request = CommandRequest.withParams(isPlayback ? "CTP_CMD_ENTER_SETTING" : "CTP_CMD_EXIT_SETTING", new ArrayMap<>());
            ret = JieliManager.getInstance().sendCommand(request);
        }
        return ret;
    }
    @Override
    public BaseMsg intoPlaybackUi(Device dev, boolean isPlayback) {
        BaseMsg ret = okResponse;
        // Same SP filter as intoSettingUi, sending enter-playback or exit-playback according to
        // isPlayback.
        if(OemUtils.isSpIn(dev, "ADSE", "XD", "LIANTE")){
            CommandRequest request = CommandRequest.withParams(isPlayback ? "CTP_CMD_ENTER_PLAYBACK" : "CTP_CMD_EXIT_PLAYBACK", new ArrayMap<>());
            ret = JieliManager.getInstance().sendCommand(request);
        }
        return ret;
    }

}
