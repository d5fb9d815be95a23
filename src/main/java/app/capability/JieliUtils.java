/*
 * Static helpers that take device and file data and turn them into local files, labels and
 * settings. The helpers read UTF-8 text files, make local thumbnails for remote media, map
 * media-list topics and file paths to camera labels and channel numbers, and resolve playback
 * format and sample rate from per-camera resolution info. They also read typed values from string
 * maps and parse a device description JSON into DeviceInfo. Photo thumbnails are downloaded and
 * downscaled. Video thumbnails are requested with a MULTI_COVER_FIGURE command, after which the
 * code polls for the file and falls back to grabbing a frame from the HTTP playback URL. A
 * streamed route works differently: startThumbnailDecode resets the shared ThumbnailDecoder
 * singleton and registers listeners that hand frames to onThumbnailFrame and the end of the stream
 * to onThumbnailCompleted. Both video routes share state held by the JieliManager singleton.
 */
package app.capability;

import app.config.OemUtils;

import app.util3.ImageUtils;
import app.util3.StringUtils;

import android.graphics.Bitmap;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.model.PictureInfo;
import com.jieli.lib.dv.control.player.VideoThumbnail;
import com.dalterex.app.core.fw.msg.AlbumEBusMsg;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.album.model.RemoteVideo;
import com.dalterex.app.core.modules.album.model.VBaseFile;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.libs.comnutils.utils.FileUtils2;
import com.dalterex.libs.comnutils.utils.IoUtils;
import com.dalterex.libs.comnutils.utils.LogUtils;
import com.dalterex.libs.comnutils.utils.ParseUtils;
import com.dalterex.libs.comnutils.utils.ThreadUtils;
import com.dalterex.libs.utils.decoder.ThumbnailDecoder;

import app.menu.ItemSpec;
import app.protocol.CameraConfig;
import transport.CommandRequest;
import app.protocol.DeviceInfo;
import app.bus.MessageBus;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Declared abstract with only static members, so it is used through the class name and never
 * instantiated directly.
 */
public abstract class JieliUtils {
    public static final String TAG = "JieliUtils";

    /**
     * Returns "" for a blank path, a missing path or a directory. If reading fails partway, it
     * returns the lines read so far, because the exception is logged rather than rethrown.
     */
    public static String readFileText(String path){
        if(StringUtils.isBlank(path)){
            return "";
        }
        String txtDesc = "";
        InputStreamReader read = null;
        try {
            File file = new File(path);
            // isFile() is false for directories and for paths that do not exist, so both cases
            // take the logging branch.
            if (file.isFile() && file.exists()) {
                read = new InputStreamReader(new FileInputStream(file), "UTF-8");
                BufferedReader bufferedReader = new BufferedReader(read);
                String lineTxt;
                while ((lineTxt = bufferedReader.readLine()) != null) {
                    // readLine strips "\n" and "\r\n", and one "\n" is appended per line, so
                    // "a\r\nb" becomes "a\nb\n", with a trailing newline even when the file had
                    // none.
                    txtDesc += lineTxt + "\n";
                }
            }else{
                LogUtils.logError(TAG,"Cannot find the specified file");
            }
        } catch (Exception e) {
            LogUtils.logErrorException(TAG,e);
        }finally {
            // Closing the reader also closes the FileInputStream it wraps, on both the success
            // path and the error path.
            IoUtils.closeQuietly(read);
        }
        return txtDesc;
    }

    /**
     * Writes the raw bytes to the path chosen by getThumbnailPath. Success is judged only by the
     * file existing afterwards, so a file left from an earlier write also yields a non-null
     * result.
     */
    public static File saveThumbnailBytes(RemoteFile item, byte[] data, String path){
        String thumbnailPath = getThumbnailPath(item,path);
        ImageUtils.writeBytes(data,thumbnailPath);
        File f = new File(thumbnailPath);
        if(f.exists()){
            return f;
        }
        return null;
    }

    /**
     * True only when the device's sp list includes "zh" and the caller's flag is set. The playback
     * helpers pass "third-camera resolution info present" as that flag.
     */
    public static boolean isChineseEnabled(Device device, boolean enabled){
        return OemUtils.isSpIn(device, "zh") && enabled;
    }


    public static boolean ensureThumbnail(Device device, RemoteFile remoteFile){
        String playbackUrl = "http://"+device.ipAddrStr+":8080"+ remoteFile.remoteUrl;
        if(remoteFile.mediaType == 1){
            // mediaType 1 is the picture branch (per the comment below). An existing thumbnail
            // ends the work before any download.
            if(remoteFile.isThumbnailExists()){
                return true;
            }
            try{
                File large = new File(remoteFile.getBigThumbnailLocalPath());
                //图片文件
                if(!large.exists()){
                    // The full-size image is downloaded over the file transport only when no local
                    // copy exists, so later calls reuse it.
                    device.getTransportLayer(Device.FILE_TP).download(remoteFile.remoteUrl, large,
                            null,
                            false);
                }
                if(large.exists()){
                    // Checked again after the download so that a thumbnail which now exists is not
                    // regenerated.
                    if(remoteFile.isThumbnailExists()){
                        return true;
                    }
                    // Decodes a sampled bitmap bounded by THUMB_WIDTH x THUMB_HEIGHT rather than
                    // the full image. A null result falls through to return false.
                    Bitmap  b2 = ImageUtils.decodeSampledBitmap(large.getAbsolutePath(),
                            VBaseFile.THUMB_WIDTH, VBaseFile.THUMB_HEIGHT);
                    if(b2!=null){
                        return ImageUtils.saveBitmap(b2, remoteFile.getThumbnailLocalPath());
                    }
                }
            } catch (Exception e) {
                // Any download or decode exception is logged and the method returns false.
                LogUtils.logError(TAG, e.getMessage());
            }
        }else {
            //视频文件
            ArrayMap<String, String> outParams = new ArrayMap<>();
            // substring(1) drops the first character of remoteUrl, e.g. "/DCIM/a.mov" becomes
            // "DCIM/a.mov". An empty remoteUrl would throw here.
            outParams.put("path_0", remoteFile.remoteUrl.substring(1));
            CommandRequest cmdRequest = CommandRequest.create("MULTI_COVER_FIGURE", outParams);
            JieliManager.getInstance().sendCommand(cmdRequest);
            // The flag is set after the command is sent. The wait below continues until it reads
            // false again and the thumbnail file exists.
            JieliManager.getInstance().active = true;

            File thumbFile = new File(remoteFile.getThumbnailLocalPath());
            int waitCnt = 0;
            // Sleeps 50 ms per pass and stops after 3000 ms, which is 60 passes. It leaves early
            // only when the file exists and active is false.
            while (waitCnt < 3000 && (!thumbFile.exists() || JieliManager.getInstance().active)) { //先等待缩略图的存在
                ThreadUtils.sleep(50L);
                waitCnt += 50;
            }
            // waitCnt below 3000 means the condition was met. If it is only met after the 60th
            // sleep, waitCnt equals 3000 and the fallback runs anyway.
            if (waitCnt < 3000) {
                return true;
            } else {
                LogUtils.logError(TAG, "jieli api thumb failed :"+remoteFile.remoteUrl);
            }

            //jieli 的方式没有获取到时，从播放地址获取
            Bitmap bitmap = ImageUtils.getVideoFrame(playbackUrl, 3);
            if(bitmap != null){
                return ImageUtils.saveBitmap(bitmap, remoteFile.getThumbnailLocalPath());
            }
        }
        return false;
    }

    /**
     * Opens the thumbnail stream on port 2226 to the device client's address only if it is not
     * already receiving. The decoder is reset and sized to 320x180 before the listeners are
     * installed. The listeners capture this remoteFile, so decoded frames are saved to its
     * thumbnail path.
     */
    public static void startThumbnailDecode(RemoteFile remoteFile) {
        VideoThumbnail thumbPlayback = JieliManager.getInstance().getThumbnail();
        ThumbnailDecoder decoder = ThumbnailDecoder.getInstance();
        if(!thumbPlayback.isReceiving()){
            thumbPlayback.create(2226, JieliManager.getInstance().deviceClient.getAddress());
        }
        decoder.reset();
        decoder.width = 320;
        decoder.height = 180;

        thumbPlayback.setOnFrameListener((data,mediaInfo)->{
            JieliUtils.onThumbnailFrame(decoder, remoteFile, data,mediaInfo);
        });

        thumbPlayback.setOnCompletedListener(()->{
            JieliUtils.onThumbnailCompleted(decoder);
        });
    }

    /**
     * Picks the per-camera resolution info for a media-list topic: rear, third or fourth. Any
     * other topic gets the front info. A null topic throws in the switch.
     */
    public static DeviceParamInfo.RecordResolutionInfo getRecordResolutionInfo(Device device, String topic){
        DeviceParamInfo.RecordResolutionInfo info;
        switch (topic){
            case "BEHIND_MEDIA_FILES_LIST":
                info = device.params.videoRearGraphicQC;
                break;
            case "THIRD_MEDIA_FILES_LIST":
                info = device.params.videoThirdGraphicQC;
                break;
            case "FOURTH_MEDIA_FILES_LIST":
                info = device.params.videoFourthGraphicQC;
                break;
            default:
                info = device.params.videoGraphicQC;
                break;
        }
        return info;
    }


    /**
     * Prefix priority is rear > left > right > inside, matched case-insensitively anywhere in the
     * path. The topic is consulted only when none of these words appears, and F is the default.
     * Example: path "/x/REAR/0001.MOV" with name "0001" gives "RC_0001." followed by the extension
     * FileUtils2 returns.
     */
    public static String buildCameraFileName(String topicKey,String name, String path) {
        String cameraType = "F";
        String filename = path.toLowerCase(Locale.ENGLISH);
        if(filename.contains("rear")) {
            cameraType = "R";
        } else if(filename.contains("left")){
            cameraType = "LT";
        } else if(filename.contains("right")){
            cameraType = "RT";
        } else if(filename.contains("inside")){
            cameraType = "I";
        } else{
            if(topicKey.equals("BEHIND_MEDIA_FILES_LIST")){
                cameraType = "R";
            } else if(topicKey.equals("THIRD_MEDIA_FILES_LIST")){
                cameraType = "I";
            }
        }
        return cameraType + "C_" + name + "." + FileUtils2.getFileExtension(path);
    }

    /**
     * Uses the same decision order as buildCameraFileName, with labels F/R/LT/RT/I corresponding
     * to channels 1/2/3/4/5. The two methods must be kept in step.
     */
    public static int getCameraChannelType(String topicKey, String path) {
        int channel = 1;
        String filename = path.toLowerCase(Locale.ENGLISH);
        if(filename.contains("rear")) {
            channel = 2;
        } else if(filename.contains("left")){
            channel = 3;
        } else if(filename.contains("right")){
            channel = 4;
        } else if(filename.contains("inside")){
            channel = 5;
        } else{
            if(topicKey.equals("BEHIND_MEDIA_FILES_LIST")){
                channel = 2;
            } else if(topicKey.equals("THIRD_MEDIA_FILES_LIST")){
                channel = 5;
            }
        }
        return channel;
    }

    /**
     * Returns the replacement key registered under the old topic, or null when there is no
     * mapping.
     */
    public static String getCompatibleTopic(Map<String, ItemSpec> map, String oldTopic){
        ItemSpec spec = map.get(oldTopic);
        if(spec != null) {
            LogUtils.logWarn(TAG, "capatible topic:" + oldTopic + " -> " + spec.key);
            return spec.key;
        }
        return null;
    }
    /**
     * The default is 0, so a missing key, an unparsable value and "0" all return the same result.
     */
    public static int getInt(ArrayMap<String, String> repData, String stateKey){
        return getIntOrDefault(repData, stateKey, 0);
    }

    /**
     * Only null is treated as missing. Text that Integer.valueOf rejects, e.g. "12a" or " 3",
     * returns defVal, while "-3" parses normally.
     */
    public static int getIntOrDefault(ArrayMap<String, String> repData, String stateKey, int defVal){
        String state = repData.get(stateKey);
        if (state != null) {
            try {
                return Integer.valueOf(state);
            } catch (Exception e){
                return defVal;
            }
        }
        return defVal;
    }

    /**
     * camNum copies camNumIndex when it is 1, 2 or 3 and becomes 0 otherwise, so 4 gives 0. uuid
     * and productType come from the DeviceInfo, and mode and flag end up as 1.
     */
    public static CameraConfig buildPlaybackConfig(Device device, DeviceInfo info){
        CameraConfig config = new CameraConfig();
        int camNumIndex = device.params.camNumIndex;
        if(camNumIndex == 1){
            config.camNum = 1;
        }else if(camNumIndex == 2){
            config.camNum = 2;
        }else if(camNumIndex == 3){
            config.camNum = 3;
        }else {
            config.camNum = 0;
        }
        config.uuid = info.getUuid();
        config.productType = info.getProductType();
        config.mode = 1;
        StringUtils.isBlank(device.sp);
        if(device.params.getCamCount(device) > 1){
            config.mode = 1;
        }
        config.flag = 1;
        return config;
    }

    /**
     * Returns the given info unchanged. dev is not read.
     */
    public static DeviceInfo resolveDeviceInfo(Device dev,DeviceInfo info){
        return info;
    }


    /**
     * Code 2 gives 1920x1080 and code 0 gives 640x480. Every other value, including 1 and
     * negatives, gives 1280x720. A new array is returned each call.
     */
    public static int[] getResolutionSize(int size){
        int[] resolution;
        if(2 == size){
            resolution = new int[]{1920, 1080};
        }else if(0 == size){
            resolution = new int[]{640, 480};
        } else {
            resolution = new int[]{1280, 720};
        }
        return resolution;
    }

    /**
     * A per-video resolutionInfo wins outright. Otherwise the video position selects the rear (2),
     * third (5) or front resolution info. Any parse failure is logged and leaves fileFormat at its
     * current value, which is 1 by default.
     */
    public static int getPlaybackFileFormat(Device dev, RemoteVideo video){
        int fileFormat = 1;
        if(video != null && dev != null){
            try{
                if(null != video.resolutionInfo){
                    return Integer.parseInt(video.resolutionInfo.format);
                }else{
                    int postion = video.postion;
                    // With "zh" enabled and third-camera info present, positions are remapped:
                    // 0→1, 5→2, anything else→5. Example: position 5 becomes 2 and reads the rear
                    // format.
                    if(isChineseEnabled(dev, dev.params.videoThirdGraphicQC != null)){
                        if(postion == 0) {
                            postion = 1;
                        }else if(postion == 5){
                            postion = 2;
                        }else {
                            postion = 5;
                        }
                    }
                    // If the chosen rear or third info is null, the chain falls to the front info.
                    // If that is also null, the default 1 stays.
                    if(postion == 2 && dev.params.videoRearGraphicQC != null){
                        fileFormat = Integer.parseInt(dev.params.videoRearGraphicQC.format);
                    }else if(postion == 5 && dev.params.videoThirdGraphicQC != null){
                        fileFormat = Integer.parseInt(dev.params.videoThirdGraphicQC.format);
                    }else if(dev.params.videoGraphicQC != null){
                        fileFormat = Integer.parseInt(dev.params.videoGraphicQC.format);
                    }
                }
            }catch (Exception e){
                LogUtils.logError(TAG, "format is error:"+e.getMessage());
            }
        }
        LogUtils.logVerbose(TAG, "get playback file format:"+ fileFormat);
        return fileFormat;
    }

    /**
     * Mirrors getPlaybackFileFormat field for field, reading audioSample instead of format, with a
     * default of 8000. Both must change together.
     */
    public static int getPlaybackSampleRate(Device dev, RemoteVideo video){
        int sampleRate = 8000;
        if(video != null && dev != null){
            try{
                if(null != video.resolutionInfo ){
                    return Integer.parseInt(video.resolutionInfo.audioSample);
                }else{
                    int postion = video.postion;
                    if(isChineseEnabled(dev, dev.params.videoThirdGraphicQC != null)){
                        if(postion == 0) {
                            postion = 1;
                        }else if(postion == 5){
                            postion = 2;
                        }else {
                            postion = 5;
                        }
                    }
                    if(postion == 2 && dev.params.videoRearGraphicQC != null){
                        sampleRate = Integer.parseInt(dev.params.videoRearGraphicQC.audioSample);
                    }else if(postion == 5 && dev.params.videoThirdGraphicQC != null){
                        sampleRate = Integer.parseInt(dev.params.videoThirdGraphicQC.audioSample);
                    }else if(dev.params.videoGraphicQC != null){
                        sampleRate = Integer.parseInt(dev.params.videoGraphicQC.audioSample);
                    }
                }
            }catch (Exception e){
                LogUtils.logError(TAG, "sampleRate is error:"+e.getMessage());
            }
        }
        LogUtils.logVerbose(TAG, "get playback file sampleRate:"+ sampleRate);
        return sampleRate;
    }

    public static String getString(ArrayMap<String, String> repData, String stateKey){
        return getStringOrDefault(repData, stateKey, "");
    }

    /**
     * Blank values count as missing here, unlike getIntOrDefault, which only treats null as
     * missing.
     */
    public static String getStringOrDefault(ArrayMap<String, String> repData, String stateKey, String defVal){
        String state = repData.get(stateKey);
        if (!StringUtils.isBlank(state)) {
            return state;
        }
        return defVal;
    }


    /**
     * With an item, its own thumbnail path is used and url is ignored. Without one, the name is
     * built from the url's base name: "1_" when the url contains "front" in any case, otherwise
     * "2_". The name then gets "_thumb.jpg" and is placed under DEV_IMG_THUMB_PATH.
     */
    public static String getThumbnailPath(RemoteFile item, String url) {
        String path;
        if(item != null) {
            path = item.getThumbnailLocalPath();
        } else {
            String name = FileUtils2.getBaseName(url);
            if(url.toLowerCase(Locale.ENGLISH).contains("front")) {
                name = "1_"+name+"_thumb.jpg";
            } else {
                name = "2_"+name+"_thumb.jpg";
            }


            path = StorageMgr.DEV_IMG_THUMB_PATH + name;
        }

        return path;
    }


    public static boolean isType4Device(Device dev) {
        return dev.devType == 4;
    }


    /**
     * True for media type "3" or when "t_" appears anywhere in the lowercased topic, not only as a
     * prefix.
     */
    public static boolean isThirdMediaType(String topic, String mediaType) {
        return mediaType.equals("3") ||
                topic.toLowerCase(Locale.ENGLISH).contains("t_");
    }

    /**
     * The file is cast to RemoteVideo, so a non-video RemoteFile throws ClassCastException. The
     * result is false only when all of these hold: duration > 0, gps <= 0, videoDownType is
     * neither 2 nor 3, front resolution info exists, and the sp is not XD or DSJ.
     */
    public static boolean isVideoDownloadable(Device dev,RemoteFile file) {
        //有GPS , 可以直接下载视频
        RemoteVideo video = (RemoteVideo) file;
        boolean playable = true;
        if (video.duration > 0 && dev.capacity.gps <= 0) {
            if (dev.capacity.videoDownType != 2 &&
                    dev.capacity.videoDownType != 3 &&
                    dev.params.videoGraphicQC != null && !OemUtils.isSpIn(dev,"XD","DSJ")) {
                playable = false;
            }
        }
        return playable;
    }

    /**
     * Frame listener body for startThumbnailDecode. Frame types other than 0xa1a1 and 0xc2c2 are
     * written as raw bytes. Those two types are decoded into a bitmap first. Either route posts
     * AlbumEBusMsg 197635 for the file once a thumbnail is saved.
     */
    public static void onThumbnailFrame(ThumbnailDecoder decoder, RemoteFile remoteFile, byte[] data, PictureInfo mediaInfo) {
        if(data == null || mediaInfo == null) {
            LogUtils.logError(TAG, "onFrame: object is null");
            return;
        }

        String remoteName = mediaInfo.getPath();
        int type = ParseUtils.getFrameType(data);
        LogUtils.logVerbose(TAG, "onFrameReceivedListener: " +
                "mediaInfo =[" + mediaInfo.toString() + "],frameType:" + type);
        if (type != 0xa1a1 && type != 0xc2c2) {
            // remoteName is used for the path only when remoteFile is null, through
            // getThumbnailPath.
            if(JieliUtils.saveThumbnailBytes(remoteFile, data, remoteName) != null){
                MessageBus.getInstance().post(new AlbumEBusMsg(197635, remoteFile));
            }
        }else {
            int width = mediaInfo.getWidth();
            int height = mediaInfo.getHeight();
            // A non-positive width or height skips decoding, but the decoder is still released
            // below.
            if (width <= 0 || height <= 0) {
                LogUtils.logError(TAG, "Error:width&height=" + width + " + " + height);
            }else {
                Bitmap mBitmap = decoder.decode(data );
                if(mBitmap != null){
                    String path = JieliUtils.getThumbnailPath(remoteFile,remoteName);
                    if(ImageUtils.saveBitmap(mBitmap, path)){
                        MessageBus.getInstance().post(new AlbumEBusMsg(197635, remoteFile));
                    }
                } else{
                    LogUtils.logError(TAG, "Error:decode failed.");
                }
            }
            // The decoder is released after every frame of the decoded types, whether it was
            // saved, failed or skipped. Raw-byte frames do not release it.
            if(decoder != null){
                decoder.release();
            }
        }
    }

    /**
     * Completion listener for startThumbnailDecode. It releases the shared decoder once the stream
     * reports it is done.
     */
    public static void onThumbnailCompleted(ThumbnailDecoder decoder) {
        LogUtils.logVerbose(TAG, "-MULTI_VIDEO_COVER- thumb stream data all completed.");
        if(decoder != null){
            decoder.release();
        }
    }


    /**
     * Reverses String.compareTo for descending order. The comparison is lexicographic, not
     * numeric, so ["10","9"] sorts to ["9","10"] because '9' > '1'.
     */
    public static int compareDescending(String  left, String right) {
        if (left.compareTo(right) > 0){
            return -1;
        }

        if (left.compareTo(right) < 0){
            return 1;
        }

        return 0;
    }

    /*获取设备描述信息*/
    public static DeviceInfo parseDeviceDesc(String deviceDescTxt){
        // Returns null for blank text. Otherwise it returns a DeviceInfo in which each string
        // field is set only when the key is present and its value is not blank.
        LogUtils.logVerbose(TAG,"deviceDescTxt=\n"+deviceDescTxt);
        DeviceInfo info = null;
        if(!StringUtils.isBlank(deviceDescTxt)){
            info = new DeviceInfo();
            try {
                JSONObject jsonObj = new JSONObject(deviceDescTxt);

                if(jsonObj.has("uuid")){
                    String uuid = jsonObj.getString("uuid");
                    if(!StringUtils.isBlank(uuid)) {
                        info.setUuid(uuid);
                    }
                }

                if(jsonObj.has("product_type")){
                    String productType = jsonObj.getString("product_type");
                    if(!StringUtils.isBlank(productType)) {
                        info.setProductType(productType);
                    }
                }

                if(jsonObj.has("match_app_type")){
                    String matchAppType = jsonObj.getString("match_app_type");
                    if(!StringUtils.isBlank(matchAppType)) {
                        info.setMatchAppType(matchAppType);
                    }
                }
                if(jsonObj.has("firmware_version")){
                    String firmwareVersion = jsonObj.getString("firmware_version");
                    if(!StringUtils.isBlank(firmwareVersion)) {
                        info.setFirmwareVersion(firmwareVersion);
                    }
                }
                if(jsonObj.has("device_type")){
                    String deviceType = jsonObj.getString("device_type");
                    if(!StringUtils.isBlank(deviceType)) {
                        info.setDeviceType(deviceType);
                    }
                }
                if(jsonObj.has("support_bumping")){
                    String supportBumpingStr = jsonObj.getString("support_bumping");
                    // Only "1" sets true. Any other present value sets false, and an absent key
                    // leaves the DeviceInfo default.
                    if("1".equals(supportBumpingStr)){
                        info.setSupportBumping(true);
                    } else {
                        info.setSupportBumping(false);
                    }
                }
                if(jsonObj.has("rts_type")){
                    String rtsTypeStr = jsonObj.getString("rts_type");
                    // "0" gives 0. Every other present value, including "2", gives 1.
                    if("0".equals(rtsTypeStr)){
                        info.setRtsType(0);
                    } else {
                        info.setRtsType(1);
                    }
                }

                if(jsonObj.has("net_type")){
                    String netTypeStr = jsonObj.getString("net_type");
                    // Only "0" and "1" are applied. Any other value leaves the net type untouched.
                    if("0".equals(netTypeStr)){
                        info.setNetType(0);
                    } else if("1".equals(netTypeStr)) {
                        info.setNetType(1);
                    }
                }
                if(jsonObj.has("support_projection")){
                    String supportProjectionStr = jsonObj.getString("support_projection");
                    if("1".equals(supportProjectionStr)){
                        info.setSupportProjection(true);
                    } else {
                        info.setSupportProjection(false);
                    }
                }
                if(jsonObj.has("forward_support")) {
                    String forwardSupport = jsonObj.getString("forward_support");
                    if(!StringUtils.isBlank(forwardSupport)){
                        // The field's text is parsed again as a JSON array. The result keeps the
                        // array's length, and blank entries stay null, e.g. ["a","","b"] gives
                        // {"a", null, "b"}.
                        JSONArray jsonArray = new JSONArray(forwardSupport);
                        String[] values = new String[jsonArray.length()];
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String item = jsonArray.getString(i);
                            if(!StringUtils.isBlank(item)) {
                                values[i] = item;
                            }
                        }
                        info.setForwardSupport(values);
                    }
                }
                // behind_support, the two RTSP lists and the two record lists below follow the
                // same pattern, null slots included.
                if(jsonObj.has("behind_support")) {
                    String behindSupport = jsonObj.getString("behind_support");
                    if(!StringUtils.isBlank(behindSupport)){
                        JSONArray jsonArray = new JSONArray(behindSupport);
                        String[] values = new String[jsonArray.length()];
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String item = jsonArray.getString(i);
                            if(!StringUtils.isBlank(item)) {
                                values[i] = item;
                            }
                        }
                        info.setBehindSupport(values);
                    }
                }
                if(jsonObj.has("rtsp_forward_support")) {
                    String rtspForwardSupport = jsonObj.getString("rtsp_forward_support");
                    if(!StringUtils.isBlank(rtspForwardSupport)){
                        JSONArray jsonArray = new JSONArray(rtspForwardSupport);
                        String[] values = new String[jsonArray.length()];
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String item = jsonArray.getString(i);
                            if(!StringUtils.isBlank(item)) {
                                values[i] = item;
                            }
                        }
                        info.setRtspForwardSupport(values);
                    }
                }
                if(jsonObj.has("rtsp_behind_support")) {
                    String rtspBehindSupport = jsonObj.getString("rtsp_behind_support");
                    if(!StringUtils.isBlank(rtspBehindSupport)){
                        JSONArray jsonArray = new JSONArray(rtspBehindSupport);
                        String[] values = new String[jsonArray.length()];
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String item = jsonArray.getString(i);
                            if(!StringUtils.isBlank(item)) {
                                values[i] = item;
                            }
                        }
                        info.setRtspBehindSupport(values);
                    }
                }
                if(jsonObj.has("forward_record_support")) {
                    String forwardRecordSupport = jsonObj.getString("forward_record_support");
                    if(!StringUtils.isBlank(forwardRecordSupport)){
                        JSONArray jsonArray = new JSONArray(forwardRecordSupport);
                        String[] values = new String[jsonArray.length()];
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String item = jsonArray.getString(i);
                            if(!StringUtils.isBlank(item)) {
                                values[i] = item;
                            }
                        }
                        info.setForwardRecordSupport(values);
                    }
                }
                if(jsonObj.has("behind_record_support")) {
                    String behindRecordSupport = jsonObj.getString("behind_record_support");
                    if(!StringUtils.isBlank(behindRecordSupport)){
                        JSONArray jsonArray = new JSONArray(behindRecordSupport);
                        String[] values = new String[jsonArray.length()];
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String item = jsonArray.getString(i);
                            if(!StringUtils.isBlank(item)) {
                                values[i] = item;
                            }
                        }
                        info.setBehindRecordSupport(values);
                    }
                }
                if(jsonObj.has("app_list")) {
                    String appList = jsonObj.getString("app_list");
                    if(!StringUtils.isBlank(appList)){
                        // app_list is parsed as a nested object, and only match_android_ver is
                        // read from it.
                        JSONObject jsonApp = new JSONObject(appList);
                        if(jsonApp.has("match_android_ver")){
                            String androidVer = jsonApp.getString("match_android_ver");
                            if(!StringUtils.isBlank(androidVer)) {
                                JSONArray jsonArray = new JSONArray(androidVer);
                                List<String> tempList = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    String item = jsonArray.getString(i);
                                    // Unlike the support arrays, blank versions are dropped rather
                                    // than kept as null slots.
                                    if(!StringUtils.isBlank(item)) {
                                        tempList.add(item);
                                    }
                                }
                                // An empty list leaves matchAndroidVer unset. Otherwise the
                                // versions are stored newest-first by string order.
                                if(tempList.size() > 0){
                                    Collections.sort(tempList, (a, b) -> compareDescending(a, b));
                                    DeviceInfo.VersionList list = new DeviceInfo.VersionList();
                                    list.setList(tempList);
                                    info.setMatchAndroidVer(list);
                                }
                            }
                        }
                    }
                }
            }catch (JSONException e){
                // Parsing stops at the first malformed field. Fields set before it are kept, and
                // the partly filled info is still returned.
                LogUtils.logErrorException(TAG,e);
            }
        }
        return info;
    }
}
