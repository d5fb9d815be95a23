/*
 * Turns a camera's semicolon-separated file listing into RemoteVideo and RemoteImage entries
 * grouped under the video, urgent and image keys of a caller's map. It also resets a device's
 * per-folder count map from its capability list. Each collectFiles call handles one folder: the
 * folder name decides the camera position and whether videos count as urgent. New entries are
 * merged with what earlier calls stored under the same key.
 */
package app.camera.params2;

import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.album.model.RemoteImage;
import com.dalterex.app.core.modules.album.model.RemoteVideo;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.comnutils.utils.FileUtils2;
import com.dalterex.libs.comnutils.utils.StringUtils;

import app.detect.DeviceRules;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class FileListBuilder {

    public void onPrepare(Device device) {


    }

    public void applyCapability(Device device, Map<String, String> infoMap) {
        String originCapability = infoMap.get("capability");
        // The length check matters: a capability made only of commas splits to an empty array, and
        // then the old map is kept rather than cleared.
        if (!StringUtils.isEmpty(originCapability)) {
            String[] strArrs = originCapability.split(",");
            if (strArrs.length > 0) {
                device.fileFolderCountMap.clear();
                String tmpKey;
                // Each name starts at count 0; a repeated name collapses, so a,b,a leaves two
                // keys.
                for (int i = 0; i < strArrs.length; i++) {
                    tmpKey = strArrs[i];
                    device.fileFolderCountMap.put(tmpKey, 0);
                }
            }
        }
    }

    public void onFinish(Device device, Map<String, String> infoMap) {

    }

    public void collectFiles(Device device, String folder, String filelist, Map<String, List<RemoteFile>> listMap) {

        List<RemoteFile> videoInfos = new LinkedList<>();
        List<RemoteFile> urgentInfos = new LinkedList<>();
        List<RemoteFile> imageInfos = new LinkedList<>();
        boolean isFront = false;
        boolean isInterior = false;
        boolean isBack = false;
        String folderLow=folder.toLowerCase(Locale.ENGLISH);
        // Positions are set only for multi-camera devices, and the back test runs first, so a
        // folder named back_int_ counts as back; single-camera entries keep the default postion.
        if (device.isMultiCam() && (folderLow.contains("back") || folderLow.contains("rear"))) {
            isBack = true;
        } else if(device.isMultiCam() && (folderLow.contains("int_") || folderLow.contains("extra_"))) {
            isInterior = true;
        } else if (device.isMultiCam()) {
            isFront = true;
        }

        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);
        boolean hasVideoFile = false;
        boolean hasUrgentFile = false;
        boolean hasImageFile = false;
        RemoteFile tmpFileInfo;
        int start = 0;
        int index = filelist.indexOf(";", 0);

        // Only entries ended by a semicolon are read: in a.mp4;b.jpg the first index is 5, a.mp4
        // is taken, the next search returns -1 and b.jpg is never processed.
        while (index >= 0 && start <= index) {
            String line = filelist.substring(start, index).trim();
            start = index + 1;
            index = filelist.indexOf(";", start);

            // Empty pieces, as between two adjacent semicolons, are skipped.
            if (line.isEmpty()) {
                continue;
            }
            String fileName = FileUtils2.getFileName(line);
            // Worked out once per entry from the bare file name; names that are neither video nor
            // image are dropped below.
            long createTime = DeviceRules.parseFileTime(fileName, format);
            if (FileUtils2.isVideo(fileName)) {
                // 视频
                RemoteVideo tmpVideoFile = new RemoteVideo();
                tmpFileInfo = tmpVideoFile;
                tmpFileInfo.createTime = createTime;
                tmpFileInfo.fileSize = 0;
                tmpFileInfo.name = fileName;
                tmpFileInfo.remoteUrl = line;
                // startTime is createTime divided by 1000.
                tmpVideoFile.startTime = createTime / 1000;
                if (isFront) {
                    tmpFileInfo.postion = 1;
                } else if(isInterior) {
                    tmpFileInfo.postion = 5;
                } else if (isBack) {
                    tmpFileInfo.postion = 2;
                }
                // Urgency comes from the folder name, not the file: any folder containing emr,
                // emer or event sends its videos to the urgent list with makeType 1.
                if (folderLow.contains("emr") ||
                        folderLow.contains("emer") ||
                        folderLow.contains("event")) {
                    hasUrgentFile = true;
                    tmpVideoFile.makeType = 1;
                    urgentInfos.add(tmpFileInfo);
                } else {
                    hasVideoFile = true;
                    videoInfos.add(tmpFileInfo);
                }
            } else if (FileUtils2.isImage(fileName)) {
                // 图片
                hasImageFile = true;
                RemoteImage tmpImageFile = new RemoteImage();
                tmpFileInfo = tmpImageFile;
                tmpFileInfo.createTime = createTime;
                // 图片的时，文件大小传-1
                tmpFileInfo.fileSize = -1;
                tmpFileInfo.name = fileName;
                tmpFileInfo.remoteUrl = line;
                imageInfos.add(tmpFileInfo);
                if (isFront) {
                    tmpFileInfo.postion = 1;
                } else if(isInterior) {
                    tmpFileInfo.postion = 5;
                } else if (isBack) {
                    tmpFileInfo.postion = 2;
                }
            }
        }
        // A key is written only if this call found a file of that kind, so an empty folder leaves
        // earlier lists intact; otherwise new and old entries are joined, sorted by RemoteFile's
        // natural ordering and stored in place of the old list.
        if (hasVideoFile) {
            List<RemoteFile> oldList = listMap.get("video");
            if (null != oldList) {
                videoInfos.addAll(oldList);
            }
            Collections.sort(videoInfos);
            listMap.put("video", videoInfos);
        }
        if (hasUrgentFile) {
            List<RemoteFile> oldList = listMap.get("urgent");
            if (null != oldList) {
                urgentInfos.addAll(oldList);
            }
            Collections.sort(urgentInfos);
            listMap.put("urgent", urgentInfos);
        }
        if (hasImageFile) {
            List<RemoteFile> oldList = listMap.get("image");
            if (null != oldList) {
                imageInfos.addAll(oldList);
            }
            Collections.sort(imageInfos);
            listMap.put("image", imageInfos);
        }
    }



}
