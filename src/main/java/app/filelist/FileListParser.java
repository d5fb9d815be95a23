/*
 * Turns paged XML file-list replies from a camera into remote album entries. parseFileList walks
 * every File element of every page and normalizes its paths and times. It sorts each entry into
 * image, normal video, locked video, parking video or audio lists, then hands the sorted lists to
 * the album service. Along the way it totals file sizes to refresh the device's used and total SD
 * space. The static helpers decide lock state and, on multi-camera devices, which lens recorded a
 * file from name and URL markers.
 */
package app.filelist;

import app.config.OemUtils;

import app.detect.DeviceRules;

import app.util3.SizeUtils;
import app.util3.StringUtils;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.album.model.RemoteImage;
import com.dalterex.app.core.modules.album.model.RemoteVideo;
import com.dalterex.app.core.modules.album.service.AlbumService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.libs.transport.model.BaseMsg;
import com.dalterex.libs.transport.model.XmlDocument;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 将xml文件列表解释成远程文件对象
 *
 */
public class FileListParser {

    public FileListParser() {
    }

    /**
     * The list must be non-empty, because the device is read from the first page. Pages whose data
     * contains "Page Not found" and pages that are not XmlDocuments are skipped. Files are
     * gathered from all pages before sorting, so entries spanning several pages end up in one
     * ordered list per kind.
     */
    public static void parseFileList(List<BaseMsg> rsp) {
        long fileSize;
        Device d = (Device) rsp.get(0).device;

        List<RemoteFile> images = new LinkedList();
        List<RemoteFile> videos = new LinkedList();
        List<RemoteFile> videosLock = new LinkedList();
        List<RemoteFile> videosParking = new LinkedList();
        List<RemoteFile> voices = new LinkedList();
        long folderSize = 0L;

        Document doc;
        for (BaseMsg page : rsp) {
            if (!page.data.contains("Page Not found")) {
                if (page instanceof XmlDocument) {
                    doc = ((XmlDocument) page).document;
                    if (doc != null) {
                        // Both formats are created once per page and reused for every File on it.
                        // TIME, TIME_START and TIME_STOP use the slash format, and file-name
                        // timestamps use the compact format.
                        DateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.ENGLISH);
                        SimpleDateFormat formatNormalDate = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);
                        NodeList nodelist = doc.getElementsByTagName("File");

                        for (int i = 0; i < nodelist.getLength(); ++i) {
                            Node node = nodelist.item(i);
                            NodeList children = node.getChildNodes();
                            long createTime = 0L;
                            fileSize = 0L;
                            long timeStart = 0L;
                            long timeEnd = 0L;
                            String url = "";
                            String remoteurl = "";
                            String name = "";
                            String filePath = "";
                            String gpspath = null;
                            String gsrpath = null;
                            int attr = 0;

                            // Children are matched by name, ignoring case, and unknown children
                            // are ignored. When both TIME and TIME_START appear, whichever comes
                            // later sets createTime.
                            for (int j = 0; j < children.getLength(); ++j) {
                                Node child = children.item(j);
                                String nodeName = child.getNodeName();
                                if (nodeName.equalsIgnoreCase("NAME")) {
                                    name = child.getTextContent();
                                } else if (nodeName.equalsIgnoreCase("FPATH")) {
                                    url = child.getTextContent();
                                    remoteurl = child.getTextContent();
                                    // Everything up to and including the first colon is dropped,
                                    // but only when the colon is not the first character, and
                                    // backslashes become slashes. For example,
                                    // "A:\CARDV\MOVIE\X.MP4" becomes "/CARDV/MOVIE/X.MP4", while
                                    // remoteurl keeps the raw text.
                                    int index = url.indexOf(":");
                                    url = index > 0 ? url.substring(index + 1).replace("\\", "/") : url.replace("\\", "/");
                                } else if (nodeName.equalsIgnoreCase("THUMBNAIL")) {
                                    filePath = child.getTextContent();
                                    int index = filePath.indexOf(":");
                                    filePath = index > 0 ? filePath.substring(index + 1).replace("\\", "/") : filePath.replace("\\", "/");
                                } else if (nodeName.equalsIgnoreCase("SIZE")) {
                                    fileSize = Long.valueOf(child.getTextContent()).longValue();
                                } else if (nodeName.equalsIgnoreCase("ATTR")) {
                                    // ATTR is read as hexadecimal and only bit 0 is kept. For
                                    // example, "21" (33) gives attr 1 and "20" (32) gives 0.
                                    int attrIcher = Integer.valueOf(child.getTextContent(), 16).intValue();
                                    attr = (attrIcher & 1) == 1 ? 1 : 0;
                                } else if (nodeName.equalsIgnoreCase("TIME")) {
                                    try {
                                        String dateStr = child.getTextContent();
                                        if (!StringUtils.isBlank(dateStr)) {
                                            Date date = format.parse(dateStr);
                                            createTime = date.getTime();
                                        }
                                    } catch (Exception e) {
                                        // unparsable time is ignored
                                    }
                                } else {
                                    Date date;
                                    if (nodeName.equalsIgnoreCase("TIME_START")) {
                                        try {
                                            String dateStr = child.getTextContent();
                                            if (!StringUtils.isBlank(dateStr)) {
                                                date = format.parse(dateStr);
                                                timeStart = date.getTime();
                                                createTime = timeStart;
                                            }
                                        } catch (Exception e) {
                                        }
                                    } else if (nodeName.equalsIgnoreCase("TIME_STOP")) {
                                        try {
                                            String dateStr = child.getTextContent();
                                            if (!StringUtils.isBlank(dateStr)) {
                                                date = format.parse(dateStr);
                                                timeEnd = date.getTime();
                                            }
                                        } catch (Exception e) {
                                        }
                                    } else if (nodeName.equalsIgnoreCase("GPSPATH")) {
                                        String gpsTemp = child.getTextContent();
                                        if (StringUtils.isNotBlank(gpsTemp)) {
                                            gpspath = gpsTemp;
                                        }
                                    } else if (nodeName.equalsIgnoreCase("GYROPATH")) {
                                        String gpsTemp = child.getTextContent();
                                        if (StringUtils.isNotBlank(gpsTemp)) {
                                            gsrpath = gpsTemp;
                                        }
                                    }
                                }
                            }
                            // Entries without a usable FPATH are dropped, and a missing NAME is
                            // taken from the last part of the URL.
                            if (StringUtils.isBlank(url)) {
                                continue;
                            }
                            if (StringUtils.isBlank(name)) {
                                name = com.dalterex.libs.comnutils.utils.FileUtils2.getFileName(url);
                            }
                            // Any name ending in "log" is skipped, whatever its extension
                            // separator.
                            if (name.endsWith("log")) {
                                continue;
                            }
                            // For the MEIXIN OEM or the looking app mode, a timestamp parsed from
                            // the file name replaces the listed time whenever parseFileTime does
                            // not return -1.
                            if (OemUtils.isSpIn(d, "MEIXIN")
                                    || OemUtils.isAppMode(AppMode.looking)) {
                                long timestamp = DeviceRules.parseFileTime(name,
                                        formatNormalDate);
                                if (timestamp != -1l) {
                                    createTime = timestamp;
                                }
                            }
                            // Other devices fall back to the file name only when no TIME or
                            // TIME_START was parsed.
                            if (createTime == 0) {
                                createTime = DeviceRules.parseFileTime(name,
                                        formatNormalDate);
                            }
                            // Each file with a positive size adds its size plus 4096 to the total.
                            // For example, files of 1000 and 5000 bytes give 6000 + 8192 = 14192.
                            if (fileSize > 0) {
                                folderSize += fileSize + 4096;
                            }
                            if (com.dalterex.libs.comnutils.utils.FileUtils2.isVideoFile(name)) {
                                RemoteVideo video = new RemoteVideo();
                                video.createTime = createTime;
                                video.fileSize = fileSize;
                                video.name = name;
                                video.remoteUrl = url;
                                video.remoteOrginUrl = remoteurl;
                                video.thumbnailRemotePath = filePath;
                                // startTime is in seconds, while createTime and duration are in
                                // milliseconds. A parsed TIME_START overrides createTime, and
                                // duration is set only when TIME_STOP was also parsed.
                                video.startTime = createTime / 1000;
                                video.gpsPath = gpspath;
                                video.gyroPath = gsrpath;
                                if (timeStart > 0) {
                                    video.createTime = timeStart;
                                    if (timeEnd > 0) {
                                        video.duration = (timeEnd - timeStart);
                                    }
                                }
                                // A camera position is assigned only on multi-camera devices whose
                                // model is not "6990". Otherwise postion keeps its default.
                                if (d.isMultiCam() && isStandardModel(d)) {
                                    video.postion = classifyCameraPosition(d, video.name, video.remoteUrl);
                                }
                                // The checks run in order: URL lock markers, then parking markers,
                                // then the ATTR bit. A URL containing both "/RO" and "parking"
                                // therefore counts as locked (makeType 1), not parking (makeType
                                // 8). Parking markers count only when
                                // DeviceRules.shouldUseLocalAlbum allows it. "parking" is matched
                                // ignoring case, but the other markers must match exactly.
                                if (isLockedFile(d, video.remoteUrl)) {
                                    video.makeType = 1;
                                    videosLock.add(video);
                                } else if (DeviceRules.shouldUseLocalAlbum(d) && (url != null && (url.contains("MOVIE_TL") || video.remoteUrl.toLowerCase(Locale.ENGLISH).contains("parking") || video.remoteUrl.contains("24HOUR") || video.remoteUrl.contains("MOVIE_24H") || video.remoteUrl.contains("_T")))) {
                                    video.makeType = 8;
                                    videosParking.add(video);
                                } else if (attr != 0) {
                                    video.makeType = 1;
                                    videosLock.add(video);
                                } else {
                                    videos.add(video);
                                }
                            } else if (com.dalterex.libs.comnutils.utils.FileUtils2.isImageFile(name)) {
                                // Images get no thumbnail path, GPS or gyro path and no duration,
                                // and the ATTR bit does not affect them.
                                RemoteImage image = new RemoteImage();
                                image.createTime = createTime;
                                image.fileSize = fileSize;
                                image.name = name;
                                image.remoteUrl = url;
                                image.remoteOrginUrl = remoteurl;
                                if (timeStart > 0) {
                                    image.createTime = timeStart;
                                }
                                if (d.isMultiCam() && isStandardModel(d)) {
                                    image.postion = classifyCameraPosition(d, image.name, image.remoteUrl);
                                }
                                images.add(image);
                            } else if (com.dalterex.libs.comnutils.utils.FileUtils2.isAudioFile(name)) {
                                // Audio files are stored as RemoteVideo with makeType 10 and never
                                // get a camera position.
                                RemoteVideo voice = new RemoteVideo();
                                voice.makeType = 10;
                                voice.createTime = createTime;
                                voice.fileSize = fileSize;
                                voice.name = name;
                                voice.remoteUrl = url;
                                voice.remoteOrginUrl = remoteurl;
                                voice.startTime = createTime / 1000;
                                if (timeStart > 0) {
                                    voice.createTime = timeStart;
                                    if (timeEnd > 0) {
                                        voice.duration = (timeEnd - timeStart);
                                    }
                                }
                                voices.add(voice);
                            }
                        }
                    }
                }
            }
        }

        // Each list is ordered by RemoteFile's natural ordering before it is published.
        Collections.sort(images);
        Collections.sort(videos);
        Collections.sort(videosLock);
        Collections.sort(videosParking);
        Collections.sort(voices);
        // When any sized file was seen, the total becomes sdUsed and capacity is recomputed as
        // normalized used plus the sdFree already stored, as parseSdCapacity sets it. The database
        // is updated only when the recomputed capacity differs from the current value.
        if (folderSize > 0L) {
            DeviceParamInfo dp = d.params;
            dp.sdUsed = folderSize;
            fileSize = SizeUtils.normalizeCapacity(folderSize + dp.sdFree);
            if (d.sdCapacity != fileSize) {
                d.sdCapacity = fileSize;
                DalterexSDK.getModule(CameraService.class).devDao.updateSdCapacity(d);
            }
        }
        // The album service receives the lists in the order images, videos, locked, parking, a new
        // empty list, then voices.
        DalterexSDK.getModule(AlbumService.class).remoteResService.remoteFileListChanged(images, videos, videosLock, videosParking, new ArrayList(), voices);
    }

    /**
     * Only the model "6990", compared ignoring case, is treated as non-standard and so skips
     * camera-position assignment.
     */
    public static boolean isStandardModel(Device d) {
        return !"6990".equalsIgnoreCase(d.model);
    }


    /**
     * A blank URL is never locked. Otherwise "/RO", "EMR" or "SOS" anywhere in the URL, matched
     * case-sensitively, marks the file as locked.
     */
    public static boolean isLockedFile(Device dev, String url) {
        return !StringUtils.isBlank(url) && (url.contains("/RO")
                || url.contains("EMR") || url.contains("SOS"));
    }

    /**
     * 1 前镜头，2 后镜头，3 car door，4cabine，5 inside
     */
    public static int classifyCameraPosition(Device dev, String name, String url) {
        // The checks run in a fixed order and the first match wins: "a." gives 1, the rear test
        // gives 2, "c." gives 3, "d." gives 4, the inside test gives 5, and anything else gives 1.
        // For example, "FILE0001B.MP4" lowercases to "file0001b.mp4", which matches "b." in the
        // rear test and returns 2, unless its URL contains "front".
        name = name.toLowerCase(Locale.ENGLISH);
        if (name.contains("a.")) {
            return 1;
        }
        if (isRearCam(dev, name, url)) {
            return 2;
        }
        if (name.contains("c.")) {
            return 3;
        }
        if (name.contains("d.")) {
            return 4;
        }
        if (isInsideCam(dev, name, url)) {
            return 5;
        }
        return 1;
    }


    public static boolean isRearCam(Device dev, String name, String url) {
        name = name.toLowerCase(Locale.ENGLISH);
        url = url.toLowerCase(Locale.ENGLISH);
        // For one specific model and brand pair, only "e." in the name counts as rear, and the URL
        // is not looked at.
        if (dev != null) {
            String model = dev.getModel();
            String brand = dev.getBrand();
            if (!StringUtils.isBlank(model)
                    && (!StringUtils.isBlank(brand))) {
                if (model.equals("E88") && brand.equals("WJC")) {
                    return name.contains("e.");
                }
            }
        }
        // The URL takes precedence over the name: "rear" forces true and "front" forces false
        // before any name marker is checked.
        if (url.contains("rear")) {
            return true;
        }
        if (url.contains("front")) {
            return false;
        }
        // "inside_" counts as a rear marker here. A name containing it is therefore classified as
        // position 2 before isInsideCam is ever reached.
        return name.contains("b.")
                || name.contains("b_t.")
                || name.contains("r.")
                || name.contains("r_")
                || name.contains("inside_")
                || url.contains("_rear")
                || url.contains("emr_e")
                || url.contains("movie_e");
    }

    /**
     * After lowercasing, a name containing "i." or "i_" is treated as the inside camera. For
     * example, "clipi.mp4" matches.
     */
    public static boolean isInsideCam(Device dev, String name, String url) {
        name = name.toLowerCase(Locale.ENGLISH);
        return name.contains("i.") || name.contains("i_");
    }



    /**
     * For files built by parseFileList this is the raw FPATH text, with its drive prefix and
     * backslashes unchanged.
     */
    public String getOriginUrl(RemoteFile file) {
        return file.remoteOrginUrl;
    }
}
