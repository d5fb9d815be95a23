/*
 * Parses playback replies from a camera connection, dispatching on groupID. A file-count reply
 * resets the state. File-list replies query CamWrapper for each index and sort the entries into
 * video, locked, PIR/time-lapse, composite and image lists, which go to the album service once
 * handledCount reaches fileCount. Download replies pass a finished path or a percent to the static
 * downloadListener, and thumbnail replies copy a received file to the matching entry's thumbnail
 * path. The count reply must come before list replies: fileCount bounds them and the shared
 * SeldeRix.indexList maps thumbnail positions to file indexes.
 */
package app.selderix;

import com.dalterex.libs.comnutils.utils.FileUtils2;
import app.util3.StringUtils;

import app.devicesettings.SeldeRix;

import download.DownloadListener;

import android.util.Log;

import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.album.model.RemoteImage;
import com.dalterex.app.core.modules.album.model.RemoteVideo;
import com.dalterex.app.core.modules.album.service.AlbumService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.libs.comnutils.utils.LogUtils;

import tortenia.com.GPCamLib.CamWrapper;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class PlaybackHandler {
    /**
     * Total set by the last nonzero count reply; it caps the indexes a list page handles and marks
     * the listing complete when handledCount equals it.
     */
    public int fileCount = 0;
    /**
     * Indexes handled since the last count reply, including those whose name lookup returned null,
     * so completion still fires when a name is missing.
     */
    public int handledCount = 0;
    /**
     * Last download fraction reported; an unchanged value is not sent to the listener again.
     */
    public float progress;
    /**
     * Raw lists holding RemoteVideo or RemoteImage objects; Collections.sort is applied to them,
     * so their elements must be Comparable.
     */
    public List videos = new ArrayList<>();
    public List lockedFiles = new LinkedList<>();
    public List images = new ArrayList<>();
    public List pirFiles = new ArrayList<>();
    public List compFiles = new ArrayList<>();
    /**
     * Static, so it is shared by every handler instance; each count reply nulls it, so a listener
     * has to be set after the listing starts.
     */
    public static DownloadListener downloadListener;
    public static final String TAG = "GoPlusPlaybackHandler";

    /**
     * Groups with no matching case are ignored; the thumbnail and list cases read recvBuffer
     * directly without checking its length first.
     */
    public void handlePacket(int sessionID, int missionID, int commandID, int groupID,
                             int subCommand, byte[] recvBuffer) {
        // Only the thumbnail case sets this, to the entry whose thumbnail was copied.
        RemoteFile foundFile = null;
        // Read once per packet; list entries get a camera position only when this device is
        // multi-camera.
        Device curConnectedDevice = DalterexSDK.getModule(CameraService.class).curConnectedDevice;
        switch (groupID) {
            case 0: // CALNEREL_Playback_CMD_Start
                LogUtils.logVerbose(TAG, "CALNEREL_Playback_CMD_Start");
                break;

            case 2: // file count
                // Little-endian 16-bit count: bytes 0x2C, 0x01 give 44 + 256 = 300. A zero count
                // is ignored and the previous listing stays.
                int count = (recvBuffer[0] & 0xFF) | ((recvBuffer[1] & 0xFF) << 8);
                if (count > 0) {
                    fileCount = count;
                    handledCount = 0;
                    // The old lists are emptied before fresh ones replace them, so any reference
                    // still held to an old list sees it empty.
                    videos.clear();
                    lockedFiles.clear();
                    images.clear();
                    pirFiles.clear();
                    compFiles.clear();
                    // indexList is static and shared with SeldeRix, so it must be cleared here
                    // together with the category lists, otherwise thumbnail lookups would map to
                    // indexes from an earlier listing.
                    SeldeRix.indexList.clear();
                    videos = new ArrayList<>();
                    lockedFiles = new ArrayList<>();
                    images = new ArrayList<>();
                    pirFiles = new ArrayList<>();
                    compFiles = new ArrayList<>();
                    // A download listener from before the new listing is dropped here.
                    downloadListener = null;
                    LogUtils.logVerbose(TAG, "file count:" + fileCount);
                }
                break;

            case 3: // file list info
                // error response
                if (missionID == 3) {
                    LogUtils.logError(TAG, "get file name error.");
                    LogUtils.logVerbose(TAG, "all file name done.");
                    SeldeRix.isFileListQuerying = false;
                    // Nothing is published when every list is empty.
                    if (!images.isEmpty() || !videos.isEmpty() || !lockedFiles.isEmpty() ||
                            !pirFiles.isEmpty() || !compFiles.isEmpty()) {
                        Collections.sort(images);
                        Collections.sort(videos);
                        Collections.sort(lockedFiles);
                        Collections.sort(pirFiles);
                        Collections.sort(compFiles);
                        DalterexSDK.getModule(AlbumService.class).remoteResService
                                .remoteFileListChanged(images, videos, lockedFiles, pirFiles, compFiles, new ArrayList());
                    }
                    break;
                }

                SeldeRix.isFileListQuerying = true;
                // Page header: start index little-endian in bytes 0–1, entries in this page in
                // byte 2 (0–255).
                int startFileIndex = (recvBuffer[0] & 0xFF) + ((recvBuffer[1] & 0xFF) << 8);
                int packetFileCount = recvBuffer[2] & 0xFF;
                // Matches the 14-digit string built below: "20" plus six two-digit fields.
                DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);
                // Number of indexes to handle, clipped so no index reaches fileCount. For
                // fileCount 300, start 280 and a page of 30, end is 20, which covers 280–299. A
                // start at or past fileCount gives end ≤ 0, and the loop does nothing.
                int end = startFileIndex + packetFileCount > fileCount ? fileCount - startFileIndex : packetFileCount;
                for (int index = startFileIndex; index < end + startFileIndex; index++) {
                    // Each handled index is appended in arrival order, so position n in indexList
                    // is the nth index handled; thumbnail replies look files up by that position.
                    SeldeRix.indexList.add(Integer.valueOf(index));
                    // Counted before the null check so that a missing name still advances toward
                    // completion.
                    handledCount += 1;
                    String filePath = CamWrapper.getComWrapperInstance().GPCamGetFileName(index);
                    if (filePath != null) {
                        // The library's size value is multiplied by 1024 in int arithmetic.
                        int fileSize = CamWrapper.getComWrapperInstance().GPCamGetFileSize(index) * 1024;
                        LogUtils.logVerbose(TAG, "index:" + index + ", path:" + filePath + ", fileSize" + fileSize);
                        byte[] time = new byte[6];
                        CamWrapper.getComWrapperInstance().GPCamGetFileTime(index, time);
                        StringBuilder sb = new StringBuilder();
                        sb.append("20");
                        for (byte b : time) {
                            sb.append(String.format(Locale.ENGLISH, "%02d", b));
                        }

                        String timeStr = sb.toString();
                        long createTime = System.currentTimeMillis();
                        // 文件创建时间
                        try {
                            // The parsed time in milliseconds is reduced to seconds; entries then
                            // store createTime × 1000 as milliseconds, and videos also keep
                            // seconds in startTime.
                            createTime = df.parse(timeStr).getTime();
                            createTime /= 1000;
                        } catch (ParseException e1) {
                            // keep the current time
                        }


                        // For videos, a LOC prefix is checked first, then PIR or LAPS, then COMP,
                        // so a name starting with "LOC" is always locked. Non-video files all go
                        // to images, whatever their prefix.
                        if (FileUtils2.isVideo(filePath)) {
                            RemoteVideo remoteVideo = new RemoteVideo();
                            remoteVideo.createTime = createTime * 1000;
                            remoteVideo.fileSize = fileSize;
                            remoteVideo.remoteUrl = filePath;
                            remoteVideo.startTime = createTime;
                            remoteVideo.name = timeStr + "_" + FileUtils2.getFileName(filePath);
                            remoteVideo.index = index;
                            // Without a multi-camera device, postion keeps its default value.
                            if (curConnectedDevice != null && curConnectedDevice.isMultiCam()) {
                                int camPos = parseCameraPosition(filePath);
                                remoteVideo.postion = camPos;
                            }
                            if (isLockedFile(filePath)) {
                                lockedFiles.add(remoteVideo);
                                // makeType 1 marks the entry as locked.
                                remoteVideo.makeType = 1;
                            } else if (isPirFile(filePath) || isLapsFile(filePath)) {
                                pirFiles.add(remoteVideo);
                            } else if (isCompFile(filePath)) {
                                compFiles.add(remoteVideo);
                            } else {
                                videos.add(remoteVideo);
                            }
                        } else {
                            RemoteImage remoteImage = new RemoteImage();
                            remoteImage.createTime = createTime * 1000;
                            remoteImage.fileSize = fileSize;
                            remoteImage.name = timeStr + "_" + FileUtils2.getFileName(filePath);
                            remoteImage.remoteUrl = filePath;
                            remoteImage.index = index;
                            if (curConnectedDevice != null && curConnectedDevice.isMultiCam()) {
                                int camPos = parseCameraPosition(filePath);
                                remoteImage.postion = camPos;
                            }
                            images.add(remoteImage);
                        }
                    }
                }
                LogUtils.logVerbose(TAG, "totalHandledCount:" + handledCount);
                // A repeated page pushes handledCount past fileCount, after which this equality
                // never holds and nothing is published.
                if (handledCount == fileCount) {
                    LogUtils.logVerbose(TAG, "all file name done.");
                    SeldeRix.isFileListQuerying = false;
                    if (!images.isEmpty() || !videos.isEmpty() || !lockedFiles.isEmpty() ||
                            !pirFiles.isEmpty() || !compFiles.isEmpty()) {
                        Collections.sort(images);
                        Collections.sort(videos);
                        Collections.sort(lockedFiles);
                        Collections.sort(pirFiles);
                        Collections.sort(compFiles);
                        DalterexSDK.getModule(AlbumService.class).remoteResService
                                .remoteFileListChanged(images, videos, lockedFiles, pirFiles, compFiles, new ArrayList());
                    }
                }
                break;

            case 6: // CALNEREL_Playback_CMD_Stop
                LogUtils.logVerbose(TAG, "CALNEREL_Playback_CMD_Stop");
                break;

            case 5: // CALNEREL_Playback_CMD_GetRawData
                Log.v(TAG, "CALNEREL_Playback_CMD_GetRawData");
                // Byte 0 equal to 1 means the download finished. Any other value means a progress
                // update whose percent is in byte 1.
                if ((recvBuffer[0] & 0xFF) == 1) {
                    int idx1 = recvBuffer[1];
                    int idx2 = recvBuffer[2];
                    // Path length is little-endian in bytes 3–4, clipped to the bytes actually
                    // present after the 5-byte header. Each byte becomes one char (0–255).
                    int stringLen = (recvBuffer[3] & 0xFF) + ((recvBuffer[4] & 0xFF) << 8);
                    stringLen = Math.min(stringLen, Math.max(0, recvBuffer.length - 5));
                    char[] charArray = new char[stringLen];
                    for (int j = 0; j < stringLen; j++) {
                        charArray[j] = (char) (recvBuffer[j + 5] & 0xFF);
                    }
                    String storePath = String.valueOf(charArray);
                    LogUtils.logVerbose(TAG, "file download done:" + storePath);

                    // The static field is copied to a local so the null check and the call see the
                    // same listener even if the field is reset meanwhile.
                    DownloadListener listener = downloadListener;
                    if (listener != null) {
                        listener.onFinish(storePath);
                    }
                } else {
                    // Byte 1 is a percent scaled to a fraction: 50 becomes 0.5.
                    float progressTmp = (recvBuffer[1] & 0xFF) * 0.01F;
                    if (this.progress != progressTmp) {
                        this.progress = progressTmp;
                        DownloadListener listener = downloadListener;
                        if (listener != null) {
                            listener.onDownloadPercent(progressTmp);
                        }
                    }
                }
                break;

            case 4: // thumbnail
                // fIdx is a position in indexList, not a file index. The thumbnail path follows a
                // 4-byte header, with its length in bytes 2–3, clipped to the buffer.
                int fIdx = (recvBuffer[0] & 0xFF) + ((recvBuffer[1] & 0xFF) << 8);
                int stringLen = (recvBuffer[2] & 0xFF) + ((recvBuffer[3] & 0xFF) << 8);
                stringLen = Math.min(stringLen, Math.max(0, recvBuffer.length - 4));

                // Only positions recorded by list pages are valid; a later position only logs an
                // error.
                if (fIdx < SeldeRix.indexList.size()) {
                    char[] chs = new char[stringLen];
                    for (int i = 0; i < stringLen; i++) {
                        chs[i] = (char) (recvBuffer[i + 4] & 0xFF);
                    }
                    String thumbFile = String.valueOf(chs);
                    // The file index is looked up through indexList: with [5, 6, 7] and fIdx 1 it
                    // is 6. Lists are searched in order (videos, locked, images, PIR, composite),
                    // and the first entry with that index gets the thumbnail copied to its local
                    // path.
                    if (!videos.isEmpty()) {
                        int theVideoIndex = SeldeRix.indexList.get(fIdx);
                        for (Object remoteFile : videos) {
                            if (((RemoteVideo) remoteFile).index == theVideoIndex) {
                                FileUtils2.copyFile(thumbFile, ((RemoteVideo) remoteFile).getThumbnailLocalPath());
                                foundFile = (RemoteVideo) remoteFile;
                                break;
                            }
                        }
                    }

                    if (foundFile == null) {
                        if (!lockedFiles.isEmpty()) {
                            int theVideoIndex = SeldeRix.indexList.get(fIdx);

                            for (int i = 0; i < lockedFiles.size(); i++) {
                                RemoteVideo remoteVideo = (RemoteVideo) lockedFiles.get(i);
                                if (remoteVideo.index == theVideoIndex) {
                                    FileUtils2.copyFile(thumbFile, ((RemoteVideo) lockedFiles.get(i)).getThumbnailLocalPath());
                                    foundFile = (RemoteVideo) lockedFiles.get(i);
                                    break;
                                }
                            }
                        }
                    }
                    if (foundFile == null) {
                        if (!images.isEmpty()) {
                            int theVideoIndex = SeldeRix.indexList.get(fIdx);
                            for (Object remoteFile : images) {
                                if (((RemoteImage) remoteFile).index == theVideoIndex) {
                                    FileUtils2.copyFile(thumbFile, ((RemoteImage) remoteFile).getThumbnailLocalPath());
                                    foundFile = (RemoteImage) remoteFile;
                                    break;
                                }
                            }
                        }
                    }
                    if (foundFile == null) {
                        if (!pirFiles.isEmpty()) {
                            int theVideoIndex = SeldeRix.indexList.get(fIdx);
                            for (Object remoteFile : pirFiles) {
                                if (((RemoteFile) remoteFile).index == theVideoIndex) {
                                    FileUtils2.copyFile(thumbFile, ((RemoteFile) remoteFile).getThumbnailLocalPath());
                                    foundFile = (RemoteFile) remoteFile;
                                    break;
                                }
                            }
                        }
                    }
                    if (foundFile == null) {
                        if (!compFiles.isEmpty()) {
                            int theVideoIndex = SeldeRix.indexList.get(fIdx);
                            for (Object remoteFile : compFiles) {
                                if (((RemoteFile) remoteFile).index == theVideoIndex) {
                                    FileUtils2.copyFile(thumbFile, ((RemoteFile) remoteFile).getThumbnailLocalPath());
                                    foundFile = (RemoteFile) remoteFile;
                                    break;
                                }
                            }
                        }
                    }
                    // An index found in no list is logged, and the thumbnail is not copied
                    // anywhere.
                    if (foundFile == null) {
                        LogUtils.logError(TAG, "thumb file found failed:" + thumbFile);
                    } else {
                        LogUtils.logVerbose(TAG, "thumb downloaded:" + foundFile.getThumbnailLocalPath());
                    }

                } else {
                    LogUtils.logError(TAG, "index is out of range:" + fIdx + "/" + SeldeRix.indexList.size());
                }

                break;
        }
    }

    /**
     * Only 13-character paths are examined, and the first digit in the path decides: '1'–'5' map
     * to 2–6, any other digit to 1. Other lengths, or no digit at all, give 1. For "ABC2_0001.MP4"
     * the first digit is '2', so the result is 3.
     */
    public final int parseCameraPosition(String filePath) {
        int camPos = 1;
        if (filePath.length() == 13) {
            for (char c : filePath.toCharArray()) {
                if (Character.isDigit(c)) {
                    if (c == '1') {
                        camPos = 2;
                        break;
                    } else if (c == '2') {
                        camPos = 3;
                        break;
                    } else if (c == '3') {
                        camPos = 4;
                        break;
                    } else if (c == '4') {
                        camPos = 5;
                        break;
                    } else if (c == '5') {
                        camPos = 6;
                        break;
                    } else {
                        camPos = 1;
                        break;
                    }
                }
            }
        }
        return camPos;
    }

    /**
     * Case-insensitive check that the file name from FileUtils2.getFileName starts with "COMP"; a
     * blank name gives false.
     */
    public final boolean isCompFile(String filePath) {
        boolean isComp = false;
        String fileName = FileUtils2.getFileName(filePath);
        if (StringUtils.isNotBlank(fileName) &&
                fileName.toUpperCase(Locale.ENGLISH).startsWith("COMP")) {
            isComp = true;
        }
        return isComp;
    }

    /**
     * Same test with the prefix "LOC"; a match sends a video to lockedFiles before the other
     * prefixes are checked.
     */
    public final boolean isLockedFile(String filePath) {
        boolean isLockedFile = false;
        String fileName = FileUtils2.getFileName(filePath);
        if (StringUtils.isNotBlank(fileName) &&
                fileName.toUpperCase(Locale.ENGLISH).startsWith("LOC")) {
            isLockedFile = true;
        }
        return isLockedFile;
    }

    /**
     * Same test with "PIR"; matching videos go to pirFiles.
     */
    public final boolean isPirFile(String filePath) {
        boolean isPirFile = false;
        String fileName = FileUtils2.getFileName(filePath);
        if (StringUtils.isNotBlank(fileName) &&
                fileName.toUpperCase(Locale.ENGLISH).startsWith("PIR")) {
            isPirFile = true;
        }
        return isPirFile;
    }

    /**
     * Same test with "LAPS"; matches also go into pirFiles, together with PIR files.
     */
    public final boolean isLapsFile(String filePath) {
        boolean isPirFile = false;
        String fileName = FileUtils2.getFileName(filePath);
        if (StringUtils.isNotBlank(fileName) &&
                fileName.toUpperCase(Locale.ENGLISH).startsWith("LAPS")) {
            isPirFile = true;
        }
        return isPirFile;
    }

}
