/*
 * Turns a connected camera's replies into app state: parseRemoteFiles walks XML file listings into
 * RemoteVideo and RemoteImage objects, notifyRemoteFileList sorts them, moves some to a second
 * list and hands them to the album service, and the update methods copy a map of reported
 * properties into the Device's params, status and stored record. Every property map is read with
 * keys lowercased in Locale.ENGLISH, so callers must supply a map whose keys are already
 * lowercase; most lookups go through the ItemSpec tag that the device's command map holds for an
 * AbsApi entry. Several methods share state on the Device: updatePreviewStreams records originAv,
 * originCamId and a multi-camera flag that updateRearCameraStatus later reads, and updateTiredInfo
 * and updateVoltage share one hasTireInfo flag. Changes are reported as EventBus CameraEBusMsg
 * posts and persisted through CameraService.devDao.save.
 */
package app.album.filelist;

import app.camera.sender.RemoteFileUtils;

import app.config.OemUtils;

import app.util3.CollectionUtils;
import app.util3.StringUtils;

import android.text.TextUtils;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.album.model.RemoteImage;
import com.dalterex.app.core.modules.album.model.RemoteVideo;
import com.dalterex.app.core.modules.album.service.AlbumService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.app.core.modules.camera.model.DeviceSdCard;
import com.dalterex.app.core.modules.camera.model.DeviceStatus;
import com.dalterex.app.core.modules.camera.model.TiredInfo;
import com.dalterex.app.core.modules.camera.model.VoltInfo;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.libs.comnutils.utils.FileUtils2;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.transport.model.BaseMsg;
import com.dalterex.libs.transport.model.XmlDocument;

import app.detect.DeviceRules;
import app.detect.SettingItem;

import app.menu.ItemSpec;

import app.settings.menu.AiMenuSettings;

import app.bootstrap.AppBootstrap;

import org.greenrobot.eventbus.EventBus;

import exif.GpsFix;

import app.location5.MapUtils;

import app.download3.HttpDownloader;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 处理设备返回的特定信息
 */
public class DeviceMsgHelper {

    /**
     * Last GPS fix that passed MapUtils.checkLiveGpsPoint. updateGpsPosition passes it into each
     * new GpsFix and replaces it only when a new fix passes the same check. It lives on the
     * instance, so separate helper instances keep separate histories.
     */
    public GpsFix lastGpsPoint = null;

    /**
     * 智导这类设备的通道编号比较特殊,,默认返回1就行~
     * 特定的解析放到这里
     */
    public static int resolveCamIndex(Device dev, String folder, String name,
                                      int index) {
        // Maps a file to a camera channel number from its folder, its name or the index of its
        // listing message. For the first group of sp codes, or any device whose fileFolderCountMap
        // was filled from a BroswerFileChan report, the folder decides first (a folder containing
        // reardir gives 2, mergedir gives 7), then the lowercased name (containing i. gives 5, r.
        // gives 4), and otherwise 1; this branch never reaches the index rules below.
        if (OemUtils.isSpIn(dev, "LING_DU", "FSZX") || !dev.fileFolderCountMap.isEmpty()) {
            // Folder tests are substring tests applied in this order, so a path containing two of
            // these folder names gets the first one that matches here.
            if (folder.contains("reardir")) {
                return 2;
            }
            if (folder.contains("middir")) {
                return 5;
            }
            if (folder.contains("trddir")) {
                return 3;
            }
            if (folder.contains("fthdir")) {
                return 4;
            }
            if (folder.contains("outsidedir")) {//鱼眼、环视
                return 6;
            }
            if (folder.contains("mergedir")) {
                return 7;
            }
            // Lowercasing with an explicit English locale keeps the match the same whatever the
            // phone's locale; the lowered name is used only for the two checks that follow.
            name = name.toLowerCase(Locale.ENGLISH);
            //前中，中录
            if (name.contains("i."))
                return 5;
            if (name.contains("r."))
                return 4;
            return 1;
        }
        // For this sp code the channel comes from a dash tag in the lowercased name: -a gives 1,
        // -d gives 2, -b gives 3, -c gives 4. These are substring tests in this order, so a name
        // containing both -a and -d gives 1, and a name with none of them falls through to the
        // later rules.
        if (OemUtils.isSpIn(dev, "WEIYIKE")) {
            name = name.toLowerCase(Locale.ENGLISH);
            if (name.contains("-a")) {
                return 1;
            } else if (name.contains("-d")) {
                return 2;
            } else if (name.contains("-b")) {
                return 3;
            } else if (name.contains("-c")) {
                return 4;
            }
        }
        //四路
        if (OemUtils.isSpIn(dev, "RISUN")
            && dev.camCount == 4) {
            // For this sp code with exactly four cameras, message index 0 to 3 maps straight to
            // channels 1 to 4; any other index drops through to the switch below.
            if (index == 0)
                return 1;
            if (index == 1)
                return 2;
            if (index == 2)
                return 3;
            if (index == 3)
                return 4;
        }
        // Default mapping from the listing message index: 0 gives 1, 1 gives 2, 2 gives 5, 3 gives
        // 6 and any other index gives 0. For example the third listing message (index 2) lands on
        // channel 5, so the order of the msgs array decides which channel each file is tagged
        // with.
        switch (index) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 5;
            case 3:
                return 6;
            default:
                return 0;
        }
    }

    /**
     * 解析列出文件返回的结果
     */
    public static List parseRemoteFiles(Device dev, BaseMsg[] msgs, int type) {
        // Builds one flat list from every successful XmlDocument in msgs; null, failed or non-XML
        // messages and messages without a document are skipped instead of aborting the parse. The
        // array index i of each message is the channel hint given to resolveCamIndex and
        // msg.message is given as the folder. The type argument filters: type 0 keeps no images,
        // type 1 keeps no videos, type 2 also marks videos with makeType 1, and audio files are
        // kept for every type. The result is in document order; sorting happens in
        // notifyRemoteFileList.
        List files = new LinkedList();
        for (int i = 0; i < msgs.length; ++i) {
            BaseMsg msg = msgs[i];
            if (msg == null || !msg.isSuccess() || !(msg instanceof XmlDocument)) {
                continue;
            }
            Document doc = ((XmlDocument) msg).document;
            if (doc == null) {
                continue;
            }
            // Each file element's children are matched by node name without regard to case;
            // children with other names are ignored.
            NodeList item = doc.getElementsByTagName("file");

            Node node = null;
            String url = "";
            long fileSize = 0;
            int duration = -1;
            long startTime = 0;
            // Starts at 0 for each listing message; a time element that fails to parse is replaced
            // by the current clock time instead of keeping the earlier value.
            long createTime = 0;
            String gpsPath = null;
            int camIndex = 0;
            String name = null;
            // Both formatters are created once per message: the first reads the time and starttime
            // elements, the second reads a time stamp embedded in a file name.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.ENGLISH);
            for (int ii = 0; ii < item.getLength(); ++ii) {
                NodeList list = item.item(ii).getChildNodes();
                // The per-file values except createTime are cleared for each file. That keeps the
                // name-derived start time for LELIAN/JIMU from leaking into the next file.
                startTime = 0;
                url = "";
                fileSize = 0;
                duration = -1;
                gpsPath = null;
                for (int j = 0; j < list.getLength(); ++j) {
                    node = list.item(j);
                    name = node.getNodeName();
                    if (name.equalsIgnoreCase("name")) {
                        url = node.getTextContent();
                    } else if (name.equalsIgnoreCase("size")) {
                        // Size is parsed with Long.valueOf, so a non-numeric size throws
                        // NumberFormatException out of the whole parse.
                        fileSize = Long.valueOf(node.getTextContent());
                    } else if (name.equalsIgnoreCase("format")) {
                        // Duration comes from the time attribute of the format element, parsed as
                        // a float and truncated, so 12.9 becomes 12; a missing or blank attribute
                        // leaves -1, which later means no duration and no endTime.
                        NamedNodeMap map = node.getAttributes();
                        if (map != null && map.getLength() > 0) {
                            Node atNode = map.getNamedItem("time");
                            if (atNode != null) {
                                String atValue = atNode.getNodeValue();
                                if (!StringUtils.isBlank(atValue)) {
                                    duration = Float.valueOf(atValue).intValue();
                                }
                            }
                        }
                    } else if (name.equalsIgnoreCase("time")) {
                        // A blank time element keeps the createTime already held, while a
                        // non-blank one that fails to parse becomes the current clock time.
                        try {
                            String timeStr = node.getTextContent();
                            if (!StringUtils.isBlank(timeStr)) {
                                createTime = sdf.parse(timeStr).getTime();
                            }
                        } catch (Exception e) {
                            createTime = System.currentTimeMillis();
                        }
                    } else if (name.equalsIgnoreCase("GPSPATH")) {
                        String gpsPathStr = node.getTextContent();
                        if (StringUtils.isNotBlank(gpsPathStr)) {
                            gpsPath = gpsPathStr;
                        }
                    } else if (name.equalsIgnoreCase("starttime")) {
                        // A starttime that fails to parse is dropped silently, leaving 0 so that
                        // the later fallbacks choose the start time.
                        try {
                            String timeStr = node.getTextContent();
                            if (!StringUtils.isBlank(timeStr)) {
                                startTime = sdf.parse(timeStr).getTime();
                            }
                        } catch (Exception e) {
                        }
                    }
                }
                // Entries with no URL or a size of zero or less are skipped entirely, so zero-byte
                // files never reach the album.
                if (StringUtils.isBlank(url) || fileSize <= 0) {
                    continue;
                }
                String fileName = FileUtils2.getFileName(url);
                // Only when no starttime element was given and the device has one of these two sp
                // codes is the start read from characters 3 to 17 of the file name with the
                // yyyyMMdd-HHmmss pattern; names of 17 characters or fewer, or a failed parse,
                // leave it at 0.
                if (startTime == 0 && OemUtils.isSpIn(dev, "LELIAN", "JIMU")) {
                    try {
                        //RecF20200109122400.mp4
                        if (fileName.length() > 17) {
                            String subStr = fileName.substring(3,18);
                            startTime = sdf2.parse(subStr).getTime();
                        }
                    } catch (Exception e) {

                    }
                }
                // For one sp and model pair every multi-camera file is reported at position 0,
                // although its name still gets the channel suffix from resolveCamIndex.
                boolean isFront = false;
                if (OemUtils.isSpIn(dev, "SAMOON")
                        && OemUtils.isModelIn(dev, "AKY-EYES")) {
                    isFront = true;
                }

                if (FileUtils2.isVideoFile(fileName)
                    && type != 1) {
                    RemoteVideo idv = new RemoteVideo();
                    // With no start found the start falls back to createTime, and createTime is
                    // then overwritten by that start in milliseconds, while startTime and endTime
                    // are in seconds: a start of 5000 ms and a duration of 60 give startTime 5 and
                    // endTime 65. Without a positive duration, duration and endTime are left
                    // unset.
                    if (startTime <= 0) {
                        startTime = createTime;
                    }
                    idv.createTime = startTime;
                    idv.fileSize = fileSize;
                    idv.name = fileName;
                    idv.remoteUrl = url;
                    idv.startTime = startTime / 1000;
                    idv.gpsPath = gpsPath;
                    if (duration > 0) {
                        idv.duration = duration;
                        idv.endTime = idv.startTime + idv.duration;
                    }

                    // On multi-camera devices the channel from resolveCamIndex sets the position
                    // and is appended to the display name as _P plus the number, so files sharing
                    // a name on different channels get different display names; remoteUrl keeps
                    // the original name.
                    if (dev.isMultiCam()) {
                        camIndex = resolveCamIndex(dev, msg.message, idv.name,
                            i);
                        idv.postion = isFront ? 0 : camIndex;
                        idv.name = FileUtils2
                            .addSuffixBeforeExtension(fileName, "_P"
                                + camIndex);
                    }
                    if (type == 2) {
                        idv.makeType = 1;
                    }
                    files.add(idv);
                } else if (FileUtils2.isImageFile(fileName)
                           && type != 0) {
                    RemoteFile img = new RemoteImage();
                    // Images use startTime only when it is positive and createTime otherwise;
                    // unlike videos they get no start, end, duration or GPS path fields.
                    img.createTime = startTime > 0 ? startTime : createTime;
                    img.fileSize = fileSize;
                    img.name = fileName;
                    img.remoteUrl = url;
                    if (dev.isMultiCam()) {
                        camIndex = resolveCamIndex(dev, msg.message, img.name,
                            i);
                        img.postion = isFront ? 0 : camIndex;
                        img.name = FileUtils2
                            .addSuffixBeforeExtension(fileName, "_P"
                                + camIndex);
                    }
                    files.add(img);
                } else if (FileUtils2.isAudioFile(fileName)) {
                    RemoteVideo idv = new RemoteVideo();
                    idv.makeType = 10;
                    if (startTime <= 0) {
                        startTime = createTime;
                    }
                    idv.createTime = startTime;
                    idv.fileSize = fileSize;
                    idv.name = fileName;
                    idv.remoteUrl = url;
                    idv.startTime = startTime / 1000;
                    if (duration > 0) {
                        idv.duration = duration;
                        idv.endTime = idv.startTime + idv.duration;
                    }
                    files.add(idv);
                }
            }
        }
        return files;
    }

    /**
     * 排序并通知远程文件列表变化,需要单独存放的文件移到另一个列表
     */
    public static void notifyRemoteFileList(List otherFiles, List files, int type, Device dev) {
        // Sorts the parsed list and reports it to the album's remoteResService for the given type;
        // a null or empty list is reported as a new empty ArrayList, so a report is made in every
        // case. When otherFiles is given and DeviceRules.shouldUseLocalAlbum holds, each file
        // whose remoteUrl RemoteFileUtils.isParkingVideo accepts is removed from files and
        // appended to the caller's otherFiles, except for type 3, where nothing is moved.
        List movedFiles = new LinkedList();
        if (files != null && !files.isEmpty()) {
            if (otherFiles != null && DeviceRules.shouldUseLocalAlbum(dev)) {
                // Removal goes through the iterator so the list can change while it is walked;
                // calling files.remove inside this loop would throw
                // ConcurrentModificationException.
                Iterator iterator = files.iterator();
                while (iterator.hasNext()) {
                    RemoteFile file = (RemoteFile) iterator.next();
                    if (type != 3 && RemoteFileUtils.isParkingVideo(file.remoteUrl)) {
                        movedFiles.add(file);
                        iterator.remove();
                    }
                }
                if (!movedFiles.isEmpty()) {
                    otherFiles.addAll(movedFiles);
                }
            }
            // Sorting uses the natural ordering of the RemoteFile elements and happens after the
            // move, so a list emptied by the move is still sorted and reported, as an empty list.
            Collections.sort(files);
            DalterexSDK.getModule(AlbumService.class).remoteResService.remoteFileListChanged(files, type);
        } else {
            DalterexSDK.getModule(AlbumService.class).remoteResService.remoteFileListChanged(new ArrayList(), type);
        }
    }

    /**
     * Empty hook in this class; as a public non-final method it can be overridden, unlike the
     * final methods further down.
     */
    public void onCmdChanged(Device dev, BaseMsg oldMsg, BaseMsg newMsg) {
    }

    /**
     * 检查设备的的SD卡存储信息
     */
    public void updateSdCardStatus(Device dev, Map<String, String> items) {
        // Derives dev.status.sdcardState and the card capacity and free bytes from the property
        // map, then posts a storage event when the state differs from its value on entry. The
        // status string is looked up in three places in order: the tag of the
        // DEV_SDCARD_STATUS_QUERY1 spec, the fixed CardInfo.CardStatus key, then the tag of the
        // DEV_SDCARD_STATUS_QUERY spec; the first non-blank value wins.
        String sdStatus1 = null;
        String sdTotal = null;
        String sdRemain = null;
        ItemSpec item1 = (ItemSpec) dev.cmdMap.getSettings().get(AbsApi.DEV_SDCARD_STATUS_QUERY1.name());
        //兼顾新老存储状态查询
        if (item1 != null) {
            // Tags are lowercased to match the map, whose keys are expected to be lowercase
            // already.
            sdStatus1 = items.get(item1.tag.toLowerCase(Locale.ENGLISH));
        }
        if (StringUtils.isBlank(sdStatus1)) {
            //兼顾新老接口解析,统一大小写
            sdStatus1 = items
                .get("Camera.Menu.CardInfo.CardStatus".toLowerCase(Locale.ENGLISH));
        }
        if (StringUtils.isBlank(sdStatus1)) {
            ItemSpec item = (ItemSpec) dev.cmdMap.getSettings().get(AbsApi.DEV_SDCARD_STATUS_QUERY.name());
            if (item != null) {
                sdStatus1 = items.get(item.tag.toLowerCase(Locale.ENGLISH));
            }
        }
        int ostate = dev.status.sdcardState;
        // Ready-like strings and the codes 0 and 3 give state 0, FORMAT_ING gives 13 and any other
        // non-blank string gives 99; a missing status leaves the state as it was.
        if (!StringUtils.isBlank(sdStatus1)) {
            if (sdStatus1.equalsIgnoreCase("on")
                || sdStatus1.equalsIgnoreCase("ready")
                || sdStatus1.equalsIgnoreCase("NORMAL")
                || sdStatus1.equalsIgnoreCase("READY")
                || sdStatus1.equalsIgnoreCase("0")
                || sdStatus1.equalsIgnoreCase("3")) {
                //Camera.Menu.SD0=3
                //Camera.Menu.CardInfo.CardStatus=READY
                dev.status.sdcardState = 0;
            } else if (sdStatus1.equalsIgnoreCase("FORMAT_ING")) {
                dev.status.sdcardState = 13;
            } else {
                dev.status.sdcardState = 99;
            }
        }

        Locale locale = Locale.ENGLISH;
        // Capacity and free space come from the LifeTimeTotal and RemainLifeTime pair or, when
        // either of that pair is blank, from the total and remain pair; the two values of a pair
        // are always taken together.
        sdTotal = items.get("Camera.Menu.CardInfo.LifeTimeTotal".toLowerCase(locale));
        sdRemain = items.get("Camera.Menu.CardInfo.RemainLifeTime".toLowerCase(locale));

        if (StringUtils.isBlank(sdTotal) || StringUtils.isBlank(sdRemain)) {
            //兼顾新老接口解析,统一大小写
            sdTotal = items.get("Camera.Menu.CardInfo.total"
                .toLowerCase(locale));
            sdRemain = items.get("Camera.Menu.CardInfo.remain"
                .toLowerCase(locale));
        }
        if (!StringUtils.isBlank(sdTotal) &&
                !StringUtils.isBlank(sdRemain)) {
            try {
                // Each size is a number followed by a one-letter unit: M scales by 1024 squared
                // and any other letter by 1024 cubed, so 3.71G gives about 3.98e9 bytes and 13.33M
                // about 13,977,518 bytes. Any exception is swallowed; a failure on the remaining
                // size leaves the new capacity with the old free space and skips the state change
                // below.
                String unitStr = sdTotal.substring(sdTotal.length() - 1);
                Float sizeF = Float.valueOf(sdTotal.substring(0, sdTotal.length() - 1));
                //"3.71G" "13.33M"
                dev.sdCapacity = (long) (sizeF * (unitStr.equalsIgnoreCase("M") ? 1024 * 1024 : 1024 * 1024 * 1024));
                unitStr = sdRemain.substring(sdRemain.length() - 1);
                sizeF = Float.valueOf(sdRemain.substring(0, sdRemain.length() - 1));
                dev.params.sdFree = (long) (sizeF * (unitStr.equalsIgnoreCase("M") ? 1024 * 1024 : 1024 * 1024 * 1024));
                // A pair that parses sets state 0, overriding any state chosen from the status
                // string above.
                dev.status.sdcardState = 0;
            } catch (Exception e) {
            }
        }

        // The event carries isStorageCanWork and is posted only when the state differs from the
        // one read on entry, so repeated identical replies post nothing.
        if (ostate != dev.status.sdcardState) {
            //存储状态改变，通知
            EventBus.getDefault().post(new CameraEBusMsg<>(
                589832,
                dev.status.isStorageCanWork()));
        }
    }

    /**
     * 大部分用于拆分参数值到参数信息里面
     */
    public void updateParamsFromMap(Device dev, Map<String, String> items, BaseMsg msg) {
        // Applies one property reply to the device in a fixed order: identity through
        // updateDeviceInfo first, then a long run of settings, then storage, cameras, streaming
        // and account fields. Most settings follow one pattern: find the ItemSpec for an AbsApi,
        // read the map at its lowercased tag and store either an option index or an on/off flag in
        // params; a missing spec, blank tag or blank value leaves the stored field unchanged.
        // Because updateDeviceInfo always saves the device, every call writes it to devDao at
        // least once.
        DeviceParamInfo params = dev.params;
        Map setts = dev.cmdMap.getSettings();
        ItemSpec item;
        String value;
        Locale locale = Locale.ENGLISH;

        // Must stay first: applyDeviceOverrides, reached through this call, may change dev.sp, and
        // the sp checks further down read the updated value.
        updateDeviceInfo(dev, items);

        //是否使用Wifi模式
        if (DalterexSDK.appMode == AppMode.theta
                && StringUtils.isBlank(items.get("Camera.Menu.ssid".toLowerCase(locale)))) {
            // The wifi name setting is dropped when the camera reports no SSID.
            AppBootstrap.getInstance().moduleManager.createDeviceHandler(dev).supportWifiName = false;
        }

        // When SD0 reports a value and no SDInfo arrives with it, a DEV_SDCARD_STATUS_QUERY spec
        // reading SD0 is put into the settings, which lets the storage check further down run
        // updateSdCardStatus through that tag. The literal string null is treated like a blank
        // value.
        String s1 = items.get("Camera.Menu.SD0".toLowerCase(locale));
        String sdinfo = items.get("Camera.Menu.SDInfo".toLowerCase(locale));
        if (!StringUtils.isBlank(s1)  && !"null".equalsIgnoreCase(s1) &&  StringUtils.isBlank(sdinfo)) {
            //部分设备查询存储状态，等返回的有值，进一步查询容量空余信息
            ItemSpec item2 = new ItemSpec("get&property=Camera.Menu.SD0", "Camera.Menu.SD0");
            setts.put(AbsApi.DEV_SDCARD_STATUS_QUERY.name(), item2);
        }

        // For this sp code the disconnect command in the settings map is replaced by a set command
        // carrying app_exit, so later disconnect requests send it.
        if (OemUtils.isSpIn(dev, "XINSHIYUN")) {
            item = new ItemSpec("set&property=APPInterface&value=app_exit");
            setts.put(AbsApi.Basic_User_Disconnect.name(), item);
        }

        // 录制分辨率
        item = (ItemSpec) setts.get(AbsApi.Config_Video_RecordResolution.name());
        // Resolution is matched by name through selectRecordResolution, which searches
        // videoGraphicQCOptions as filled by updateRecordResolutionOptions; with no options the
        // choice is left unchanged.
        if (item != null && !StringUtils.isBlank(item.tag)) {
            value = items.get(item.tag.toLowerCase(locale));
            if (!StringUtils.isBlank(value)) {
                selectRecordResolution(value, params);
            }
        }
        // 录制压缩格式
        item = (ItemSpec) setts.get(AbsApi.Config_Video_ENC.name());
        if (item != null && !StringUtils.isBlank(item.tag)) {
            value = items.get(item.tag.toLowerCase(locale));
            if (!StringUtils.isBlank(value)) {
                // For this and the next two option settings an unmatched value falls back to index
                // 0; the option settings further down store DeviceParamInfo.indexOf's result as it
                // is, including -1 when no option matches.
                int index = DeviceParamInfo.indexOf(params.videoEncodeOptions, value);
                params.videoEncode = index == -1 ? 0 : index;
            }
        }
        // 拍照分辨率
        item = (ItemSpec) setts.get(AbsApi.Config_Snapshot_ImageSize.name());
        if (item != null && !StringUtils.isBlank(item.tag)) {
            value = items.get(item.tag.toLowerCase(locale));
            if (!StringUtils.isBlank(value)) {
                int index = DeviceParamInfo.indexOf(params.captureResolutionOptions, value);
                params.captureResolution = index == -1 ? 0 : index;
            }
        }

        // 重力感应
        item = (ItemSpec) setts.get(AbsApi.Config_Snapshot_SensorLevel.name());
        if (item != null && !StringUtils.isBlank(item.tag)) {
            value = items.get(item.tag.toLowerCase(locale));
            if (!StringUtils.isBlank(value)) {
                int index = DeviceParamInfo.indexOf(params.gSensorOptions, value);
                params.gSensor = index == -1 ? 0 : index;
            }
        }
        // 停车GSensor
        item = (ItemSpec) setts.get(AbsApi.Config_Parking_Sensor.name());
        if (item != null && !StringUtils.isBlank(item.tag)) {
            value = items.get(item.tag.toLowerCase(locale));
            if (!StringUtils.isBlank(value)) {
                int index = DeviceParamInfo.indexOf(params.parkingSensorOptions, value);
                params.parkingSensor = index;
            }
        }
        //抗闪烁
        item = (ItemSpec) setts.get(AbsApi.Config_ANTI_FLICKER.name());
        if (item != null && !StringUtils.isBlank(item.tag)) {
            value = items.get(item.tag.toLowerCase(locale));
            if (!StringUtils.isBlank(value)) {
                int index = DeviceParamInfo.indexOf(params.antiFlickerOptions, value);
                params.antiFlicker = index;
            }
        }
       // 曝光
        item = (ItemSpec) setts.get(AbsApi.Config_Video_Exposure.name());
        if (item != null && !StringUtils.isBlank(item.tag)) {
            value = items.get(item.tag.toLowerCase(locale));
            if (!StringUtils.isBlank(value)) {
                int index = DeviceParamInfo.indexOf(params.movieExposureOptions, value);
                params.movieExposure = index;
            }
        }

        // 格式化
        item = (ItemSpec) setts.get(AbsApi.Config_format_type.name());
        if (item != null && !StringUtils.isBlank(item.tag)) {
            value = items.get(item.tag.toLowerCase(locale));
            if (!StringUtils.isBlank(value)) {
                int index = DeviceParamInfo.indexOf(dev.params.formateTypeOptions, value);
                dev.params.formateType = index;
            }
        }

        //WDR开关
        item = (ItemSpec) setts.get(AbsApi.Config_Video_WideDynamic.name());
        if (item != null && !StringUtils.isBlank(item.tag)) {
            value = items.get(item.tag.toLowerCase(locale));
            if (!StringUtils.isBlank(value)) {
                // On/off settings use three states: ON gives 1, OFF gives 0 and any other
                // non-blank value gives -1, all compared without regard to case; the blocks below
                // that use this form follow the same rule.
                params.wdrSwitch = value.equalsIgnoreCase("ON") ? 1 : value.equalsIgnoreCase("OFF") ? 0 : -1;
            }
        }
        // 麦克风
        item = (ItemSpec) setts.get(AbsApi.Config_Voice_Microphone.name());
        if (item != null && !StringUtils.isBlank(item.tag)) {
            value = items.get(item.tag.toLowerCase(locale));
            if (!StringUtils.isBlank(value)) {
                params.voiceMicrophone = value.equalsIgnoreCase("ON") ? 1 : value.equalsIgnoreCase("OFF") ? 0 : -1;
            }
        }
        //全景镜像
        item = (ItemSpec) setts.get(AbsApi.Config_Video_ALL_MIRROR.name());
        if (item != null && !StringUtils.isBlank(item.tag)) {
            value = items.get(item.tag.toLowerCase(locale));
            if (!StringUtils.isBlank(value)) {
                params.allMirrorMode = value.equalsIgnoreCase("ON") ? 1 : value.equalsIgnoreCase("OFF") ? 0 : -1;
            }
        }
        //上下翻转
        item = (ItemSpec) setts.get(AbsApi.Config_Video_Vertical_FLIP.name());
        if (item != null && !StringUtils.isBlank(item.tag)) {
            value = items.get(item.tag.toLowerCase(locale));
            if (!StringUtils.isBlank(value)) {
                params.verticalMirrorMode = value.equalsIgnoreCase("ON") ? 1 : value.equalsIgnoreCase("OFF") ? 0 : -1;
            }
        }
        // 录制时长
        item = (ItemSpec) setts.get(AbsApi.Config_Video_FileDuration.name());
        if (item != null && !StringUtils.isBlank(item.tag)) {
            value = items.get(item.tag.toLowerCase(locale));
            if (!StringUtils.isBlank(value)) {
                int index = DeviceParamInfo.indexOf(params.recordFileDurationOptions, value);
                params.recordFileDuration = index;
            }
        }
        // 电压
        item = (ItemSpec) setts.get(AbsApi.Config_Volgate_level_items.name());
        if (item != null && !StringUtils.isBlank(item.tag)) {
            value = items.get(item.tag.toLowerCase(locale));
            if (!StringUtils.isBlank(value)) {
                int index = DeviceParamInfo.indexOf(dev.params.voltageOptions, value);
                dev.params.voltageIndex = index;
            }
        }

        //提示音
        item = (ItemSpec) setts.get(AbsApi.Config_Voice_Tone.name());
        if (item != null && !StringUtils.isBlank(item.tag)) {
            value = items.get(item.tag.toLowerCase(locale));
            if (!StringUtils.isBlank(value)) {
                params.toneSwitch = value.equalsIgnoreCase("ON") ? 1 : value.equalsIgnoreCase("OFF") ? 0 : -1;
            }
        }
        //开机音
        item = (ItemSpec) setts.get(AbsApi.Config_Voice_StartUp.name());
        if (item != null && !StringUtils.isBlank(item.tag)) {
            value = items.get(item.tag.toLowerCase(locale));
            if (!StringUtils.isBlank(value)) {
                params.startupVoiceSwitch = value.equalsIgnoreCase("ON") ? 1 : value.equalsIgnoreCase("OFF") ? 0 : -1;
            }
        }
        //语音控制
        item = (ItemSpec) setts.get(AbsApi.Config_Voice_Ctrl_Switch.name());
        if (item != null && !StringUtils.isBlank(item.tag)) {
            value = items.get(item.tag.toLowerCase(locale));
            if (!StringUtils.isBlank(value)) {
                params.voiceCtrlSwitch = value.equalsIgnoreCase("ON") ? 1 : value.equalsIgnoreCase("OFF") ? 0 : -1;
            }
        }

        //显示模式
        item = (ItemSpec) setts.get(AbsApi.Config_Video_DisplayMode.name());
        if (item != null && !StringUtils.isBlank(item.tag)) {
            value = items.get(item.tag.toLowerCase(locale));
            if (!StringUtils.isBlank(value)) {
                int index = DeviceParamInfo.indexOf(params.displayModeOptions, value);
                params.displayMode = index;
            }
        }
        //背光亮度
        item = (ItemSpec) setts.get(AbsApi.Config_Device_ScreenLight.name());
        if (item != null && !StringUtils.isBlank(item.tag)) {
            value = items.get(item.tag.toLowerCase(locale));
            if (!StringUtils.isBlank(value)) {
                int index = DeviceParamInfo.indexOf(params.screenLightOptions, value);
                params.screenLight = index;
            }
        }
        //自动锁屏
        item = (ItemSpec) setts.get(AbsApi.Config_Device_ScreenSaverDuration.name());
        if (item != null && !StringUtils.isBlank(item.tag)) {
            value = items.get(item.tag.toLowerCase(locale));
            if (!StringUtils.isBlank(value)) {
                int index = DeviceParamInfo.indexOf(params.autoScreenSaverDurationOptions, value);
                params.autoScreenSaverDuration = index;
            }
        }
        //音量大小
        item = (ItemSpec) setts.get(AbsApi.Config_Voice_SpeakerLevel.name());
        if (item != null && !StringUtils.isBlank(item.tag)) {
            value = items.get(item.tag.toLowerCase(locale));
            if (!StringUtils.isBlank(value)) {
                // Volume is the one setting here matched through indexOfIntRang, with true as its
                // last argument, instead of indexOf.
                int index = DeviceParamInfo.indexOfIntRang(params.voiceSpeakerOptions, value, true);
                params.voiceSpeaker = index;
            }
        }

        //视频水印
        item = (ItemSpec) setts.get(AbsApi.Config_Video_Watermark.name());
        if (item != null && !StringUtils.isBlank(item.tag)) {
            value = items.get(item.tag.toLowerCase(locale));
            if (!StringUtils.isBlank(value)) {
                params.videoOsd = value.equalsIgnoreCase("ON") ? 1 : value.equalsIgnoreCase("OFF") ? 0 : -1;
            }
        }

        //视频水印内容
        item = (ItemSpec) setts.get(AbsApi.Config_Video_Watermark_Items.name());
        if (item != null && !StringUtils.isBlank(item.tag)) {
            value = items.get(item.tag.toLowerCase(locale));
            if (!StringUtils.isBlank(value)) {
                int index = DeviceParamInfo.indexOf(params.videoOsdItemOptions, value);
                params.videoOsdItem = index;
            }
        }

        //直播OSD开关
        value = items.get("Camera.Menu.DisplayLiveOSD"
                .toLowerCase(locale));
        // This key is read directly, with no ItemSpec, and has only two outcomes: ON gives 1 and
        // anything else gives -1, never 0.
        if (!StringUtils.isBlank(value)) {
            params.displayLiveOSD = value.equalsIgnoreCase("ON") ? 1 : -1;
        }

        //视频速度
        item = (ItemSpec) setts.get(AbsApi.Config_Video_OSD_Speed.name());
        if (item != null && !StringUtils.isBlank(item.tag)) {
            value = items.get(item.tag.toLowerCase(locale));
            if (!StringUtils.isBlank(value)) {
                params.osdSpeed = value.equalsIgnoreCase("ON") ? 1 : value.equalsIgnoreCase("OFF") ? 0 : -1;
            }
        }

        //紧急录像锁定
        item = (ItemSpec) setts.get(AbsApi.Config_Video_Emr_Rec_Lock.name());
        if (item != null && !StringUtils.isBlank(item.tag)) {
            value = items.get(item.tag.toLowerCase(locale));
            if (!StringUtils.isBlank(value)) {
                // Emergency lock has two outcomes: ON gives 1 and every other value gives 0,
                // unlike the three-state flags around it.
                params.emrRecLockSwitch = value.equalsIgnoreCase("ON") ? 1 : 0;
            }
        }

        //自动关机
        item = (ItemSpec) setts.get(AbsApi.Config_PowerOff_Delay.name());
        if (item != null && !StringUtils.isBlank(item.tag)) {
            value = items.get(item.tag.toLowerCase(locale));
            if (!StringUtils.isBlank(value)) {
                int index = DeviceParamInfo.indexOf(params.autoPowerOffDurationOptions, value);
                params.autoPowerOffDuration = index;
            }
        }

        //停车监控
        item = (ItemSpec) setts.get(AbsApi.Config_Parking_Guard.name());
        if (item != null && !StringUtils.isBlank(item.tag)) {
            value = items.get(item.tag.toLowerCase(locale));
            if (!StringUtils.isBlank(value)) {
                params.parkProtect = value.equalsIgnoreCase("ON") ? 1 : value.equalsIgnoreCase("OFF") ? 0 : -1;
            }
        }

        //缩时录影帧率
        item = (ItemSpec) setts.get(AbsApi.Config_Parking_RecFrame.name());
        if (item != null && !StringUtils.isBlank(item.tag)) {
            value = items.get(item.tag.toLowerCase(locale));
            if (!StringUtils.isBlank(value)) {
                int index = DeviceParamInfo.indexOf(params.timelapseRecFrameRateOptions, value);
                params.timelapseRecFrameRate = index;
            }
        }

        //移动检测
        item = (ItemSpec) setts.get(AbsApi.Config_Motion_Detect.name());
        if (item != null && !StringUtils.isBlank(item.tag)) {
            value = items.get(item.tag.toLowerCase(locale));
            if (!StringUtils.isBlank(value)) {
                int index = DeviceParamInfo.indexOf(params.motionDetectOptions, value);
                params.motionDetect = index;
            }
        }
        //移动检测图像检测
        item = (ItemSpec) setts.get(AbsApi.Config_Video_MotionCheck.name());
        if (item != null && !StringUtils.isBlank(item.tag)) {
            value = items.get(item.tag.toLowerCase(locale));
            if (!StringUtils.isBlank(value)) {
                params.motionCheck = value.equalsIgnoreCase("ON") ? 1 : value.equalsIgnoreCase("OFF") ? 0 : -1;
            }
        }

        // 指示灯
        item = (ItemSpec) setts.get(AbsApi.Config_Status_Led_Switch.name());
        if (item != null && !StringUtils.isBlank(item.tag)) {
            value = items.get(item.tag.toLowerCase(locale));
            if (!StringUtils.isBlank(value)) {
                params.statusLedSwitch = value.equalsIgnoreCase("ON") ? 1 : value.equalsIgnoreCase("OFF") ? 0 : -1;
            }
        }

        // 红外
        item = (ItemSpec) setts.get(AbsApi.Config_IR_Model.name());
        if (item != null && !StringUtils.isBlank(item.tag)) {
            value = items.get(item.tag.toLowerCase(locale));
            if (!StringUtils.isBlank(value)) {
                int index = DeviceParamInfo.indexOf(params.irSwitchOptions, value);
                params.irSwitch = index;
            }
        }

        //adas
        item = (ItemSpec) setts.get(AbsApi.Config_ALARM_ADAS_ITEMS.name());
        if (item != null && !StringUtils.isBlank(item.tag)) {
            value = items.get(item.tag.toLowerCase(locale));
            if (!StringUtils.isBlank(value)) {
                int index = DeviceParamInfo.indexOf(params.adasItemOptions, value);
                params.adasItem = index;
            }
        }

        //循环录制
        item = (ItemSpec) setts.get(AbsApi.Config_Cycle_Rec_Switch.name());
        if (item != null && !StringUtils.isBlank(item.tag)) {
            value = items.get(item.tag.toLowerCase(locale));
            if (!StringUtils.isBlank(value)) {
                params.cycleRecSwitch = value.equalsIgnoreCase("ON") ? 1 : value.equalsIgnoreCase("OFF") ? 0 : -1;
            }
        }

        // 录影时长
        item = (ItemSpec) setts.get(AbsApi.Config_Parking_DurationLimit
            .name());
        if (item != null && !StringUtils.isBlank(item.tag)) {
            value = items.get(item.tag.toLowerCase(locale));
            if (!StringUtils.isBlank(value)) {
                int index = DeviceParamInfo.indexOf(
                    params.timelapseRecDurationOption, value);
                params.timelapseRecDuration = index;
            }
        }
        //停车模式选项
        item = (ItemSpec) setts.get(AbsApi.Config_Parking_Mode.name());
        if (item != null && !StringUtils.isBlank(item.tag)) {
            value = items.get(item.tag.toLowerCase(locale));
            if (!StringUtils.isBlank(value)) {
                int index = DeviceParamInfo.indexOf(
                    params.parkModeOptions, value);
                params.parkMode = index;
            }
        }

        //单位
        item = (ItemSpec) setts.get(AbsApi.Config_UNIT_SPEED.name());
        if (item != null && !StringUtils.isBlank(item.tag)) {
            value = items.get(item.tag.toLowerCase(locale));
            // When the speed unit tag gives nothing but a SpeedUnit property is present, the
            // shared ItemSpec's key and tag are rewritten in place, so this read and every later
            // read or set of the speed unit through the command map uses the SpeedUnit property.
            if (StringUtils.isBlank(value)) {
                String s = items.get("Camera.Menu.SpeedUnit".toLowerCase(locale));
                if (!StringUtils.isBlank(s)) {
                    //兼容SpeedUnit属性
                    item.key = "set&property=SpeedUnit&value=";
                    item.tag = "Camera.Menu.SpeedUnit";
                    value = items.get(item.tag.toLowerCase(locale));
                }
            }
            if (!StringUtils.isBlank(value)) {
                int index = DeviceParamInfo.indexOf(
                    params.speedUnitOptions, value);
                params.speedUnit = index;
                // A matched unit label becomes the app-wide speed unit; the config is saved only
                // when the label differs, ignoring case, so repeated replies do not rewrite it. A
                // blank label or an index of -1 leaves the config alone.
                if (index >= 0) {
                    String unit = params.speedUnitLabels[index];
                    //保存应用唯一基准设置-单位
                    if (!StringUtils.isBlank(unit)) {
                        if (!unit.equalsIgnoreCase(DalterexSDK.configMgr.config.getSpeedUnit())) {
                            DalterexSDK.configMgr.config.setSpeedUnit(unit);
                            ConfigMgr configMgr = DalterexSDK.configMgr;
                            configMgr.configDao.save(configMgr.config);
                        }
                    }
                }
            }
        }

        //获取wifi密码
        item = (ItemSpec) setts.get(AbsApi.Manage_Wifi_Password.name());
        if (item != null && !StringUtils.isBlank(item.tag)) {
            value = items.get(item.tag.toLowerCase(locale));
            // The Wi-Fi password is stored and the device saved only when the reported value
            // differs from the stored one.
            if (!StringUtils.isBlank(value) && !value.equals(dev.wifiPwd)) {
                dev.wifiPwd = value;
                //有变化的时候重新保存设备信息
                CameraService cs = DalterexSDK.getModule(CameraService.class);
                cs.devDao.save(dev);
            }
        }

        //SD卡状态
        item = (ItemSpec) setts.get(AbsApi.DEV_SDCARD_STATUS_QUERY.name());
        ItemSpec item_ = (ItemSpec) setts.get(AbsApi.DEV_SDCARD_STATUS_QUERY1.name());
        //兼容新老存储状态查询
        if ((item != null && !StringUtils.isBlank(item.tag))
                || (item_ != null && !StringUtils.isBlank(item_.tag))) {
            // Either status query spec with a tag enables the card check, but updateSdCardStatus
            // runs only while the current state is 0, so a card already marked with another state
            // is not re-read here.
            if (dev.status.sdcardState == 0) {
                updateSdCardStatus(dev, items);
            }
        }

        //头灯提醒
        item = (ItemSpec) setts.get(AbsApi.Config_HeadLight_Alert.name());
        if (item != null && !StringUtils.isBlank(item.tag)) {
            value = items.get(item.tag.toLowerCase(locale));
            // The raw value is logged before the blank check, null included.
            Logger.logVerbose("MStarDeviceMsgHelper", "Config_HeadLight_Alert value = " + value);
            if (!StringUtils.isBlank(value)) {
                params.headLightAlert = value.equalsIgnoreCase("ON") ? 1 : value.equalsIgnoreCase("OFF") ? 0 : -1;
            }
        }

        //格式化提醒 on(開) off(關閉)
        item = (ItemSpec) setts.get(AbsApi.Config_Format_Alert.name());
        if (item != null && !StringUtils.isBlank(item.tag)) {
            value = items.get(item.tag.toLowerCase(locale));
            Logger.logVerbose("MStarDeviceMsgHelper", "Config_Format_Alert value = " + value);
            if (!StringUtils.isBlank(value)) {
                params.formatAlert = value.equalsIgnoreCase("ON") ? 1
                    : value.equalsIgnoreCase("OFF") ? 0 : -1;
            }
        }

        //疲劳驾驶
        item = (ItemSpec) setts.get(AbsApi.Config_Driving_Fatigue.name());
        if (item != null && !StringUtils.isBlank(item.tag)) {
            value = items.get(item.tag.toLowerCase(locale));
            if (!StringUtils.isBlank(value)) {
                int index = DeviceParamInfo.indexOf(params.drivingFatigueDurationOptions, value);
                params.drivingFatigueDuration = index;
            }
        }
        //时间同步
        item = (ItemSpec) setts.get(AbsApi.Config_PHONE_SYNC_DATE.name());
        if (item != null && !StringUtils.isBlank(item.tag)) {
            value = items.get(item.tag.toLowerCase(locale));
            if (!StringUtils.isBlank(value)) {
                params.phoneSyncDateSwitch = value.equalsIgnoreCase("ON") ? 1 : value.equalsIgnoreCase("OFF") ? 0 : -1;
            }
        }

        //麦克风灵敏度
        item = (ItemSpec) setts.get(AbsApi.Config_Microphone_Record_Sentivity.name());
        if (item != null && !StringUtils.isBlank(item.tag)) {
            value = items.get(item.tag.toLowerCase(locale));
            if (!StringUtils.isBlank(value)) {
                int index = DeviceParamInfo.indexOf(params.micSensitivityOptions, value);
                params.micSensitivity = index;
            }
        }

        //倾斜自拍ON/OFF
        item = (ItemSpec) setts.get(AbsApi.Config_Tilt_Snapshoot.name());
        if (item != null && !StringUtils.isBlank(item.tag)) {
            value = items.get(item.tag.toLowerCase(locale));
            if (!StringUtils.isBlank(value)) {
                params.tiltSnapshootSwitch = value.equalsIgnoreCase("ON") ? 1 : value.equalsIgnoreCase("OFF") ? 0 : -1;
            }
        }
        //测速拍照ON/OFF
        item = (ItemSpec) setts.get(AbsApi.Config_ALARM_SpeedCam.name());
        if (item != null && !StringUtils.isBlank(item.tag)) {
            value = items.get(item.tag.toLowerCase(locale));
            if (!StringUtils.isBlank(value)) {
                params.speedSnapshotSwitch = value.equalsIgnoreCase("ON") ? 1 : value.equalsIgnoreCase("OFF") ? 0 : -1;
            }
        }

        //扩展存储ON/OFF
        item = (ItemSpec) setts.get(AbsApi.Config_Enable_external_storage.name());
        if (item != null && !StringUtils.isBlank(item.tag)) {
            value = items.get(item.tag.toLowerCase(locale));
            if (!StringUtils.isBlank(value)) {
                params.externalRecSwitch = value.equalsIgnoreCase("ON") ? 1 : value.equalsIgnoreCase("OFF") ? 0 : -1;
            }
        }

        //电子狗ON/OFF
        item = (ItemSpec) setts.get(AbsApi.Config_EDOG_SWITCH.name());
        if (item != null && !StringUtils.isBlank(item.tag)) {
            value = items.get(item.tag.toLowerCase(locale));
            if (!StringUtils.isBlank(value)) {
                params.edogSwitch = value.equalsIgnoreCase("ON") ? 1 : value.equalsIgnoreCase("OFF") ? 0 : -1;
            }
        }

        //时区
        item = (ItemSpec) setts.get(AbsApi.Config_Time_Zone.name());
        if (item != null && !StringUtils.isBlank(item.tag)) {
            value = items.get(item.tag.toLowerCase(locale));
            if (!StringUtils.isBlank(value)) {
                int index = DeviceParamInfo.indexOf(params.timeZoneOptions, value);
                params.timeZone = index;
            }
        }

        //时间制式
        item = (ItemSpec) setts.get(AbsApi.Basic_Device_SetTimeFormat.name());
        if (item != null && !StringUtils.isBlank(item.tag)) {
            value = items.get(item.tag.toLowerCase(locale));
            if (!StringUtils.isBlank(value)) {
                int index = DeviceParamInfo.indexOf(params.timeFormatOptions, value);
                params.timeFormat = index;
                // In this app mode the device's time format index is copied to the app config:
                // index 0, or -1 when unmatched, stores an empty format, while index n above 0
                // stores entry n-1 of getTimeFormates, so index 2 picks the second entry.
                if(DalterexSDK.appMode == AppMode.theta){
                    int index_ = params.timeFormat;
                    String timeFormat_ = "";
                    if(index_ > 0){
                        timeFormat_ = DalterexSDK.configMgr.getTimeFormates().get(index_ - 1);
                    }
                    DalterexSDK.configMgr.setTimeFormat(timeFormat_);
                }
            }
        }

        //语言
        item = (ItemSpec) setts.get(AbsApi.Basic_Device_SetLanguage.name());
        if (item != null && !StringUtils.isBlank(item.tag)) {
            value = items.get(item.tag.toLowerCase(locale));
            if (!StringUtils.isBlank(value)) {
                int index = DeviceParamInfo.indexOf(params.languageOptions, value);
                params.language = index;
            }
        }

        // 检测倾斜
        item = (ItemSpec) setts.get(AbsApi.Manage_Tilt_Correction.name());
        if (item != null && !StringUtils.isBlank(item.tag)) {
            value = items.get(item.tag.toLowerCase());
            if (!StringUtils.isBlank(value)) {
                int index = DeviceParamInfo.indexOf(params.tiltDetectionOptions, value);
                params.tiltDetection = index;
            }
        }

        // 其它
        if (DalterexSDK.settingTable != null) {
            // Each entry of the global setting table is looked up by its own key instead of an
            // AbsApi tag, and each found value first goes through onItemSelected before the
            // entry's selectedIndex and text are updated.
            Map<Integer, SettingItem> table = DalterexSDK.settingTable.items;
            for (SettingItem si : table.values()) {
                value = items.get(si.key.toLowerCase(locale));
                if (!StringUtils.isBlank(value)) {
                    dev.cmdMap.onItemSelected(si);
                    // 2个参数的是开关设置
                    boolean isOnOffSet = si.labels != null
                                         && si.labels.length == 2
                                         && (si.labels[0]
                                        .equalsIgnoreCase("ON") || si.labels[1]
                                        .equalsIgnoreCase("ON"))
                                         && (si.labels[0]
                                        .equalsIgnoreCase("OFF") || si.labels[1]
                                        .equalsIgnoreCase("OFF"));
                    // 带选项的设置
                    if (si.labels != null) {
                        // A two-label entry counts as on/off when one label is ON and one is OFF,
                        // in either order; it gets 1 for ON, 0 for OFF and -1 otherwise, with the
                        // raw value kept in text. Other labelled entries take the position indexOf
                        // finds, so labels LOW, MID, HIGH with value MID give 1.
                        if (!isOnOffSet) {
                            si.selectedIndex = DeviceParamInfo.indexOf(
                                si.labels, value);
                        } else {
                            si.text = value;
                            si.selectedIndex = (si.text.equalsIgnoreCase("ON")
                                ? 1 : (si.text.equalsIgnoreCase("OFF")
                                ? 0 : -1));
                        }
                    } else if (si.settingType == SettingItem.TYPE_INPUT) {
                        // Free-text inputs always get index 0 and keep the raw value as text.
                        si.selectedIndex = 0;
                        si.text = value;
                    } else {
                        // Entries with neither labels nor input type fall back to the same
                        // three-state ON/OFF reading.
                        si.selectedIndex = (value.equalsIgnoreCase("ON") ? 1
                            : (value.equalsIgnoreCase("OFF") ? 0 : -1));
                    }
                } else if (value != null
                        && si.settingType == SettingItem.TYPE_INPUT) {
                    // An input entry present with a blank value still gets index 0 but keeps its
                    // previous text.
                    si.selectedIndex = 0;
                }
            }
            // For this sp code with an AiMenuSettings command map, the whole reply is also handed
            // to updateValuesFrom after the table pass.
            if ("KAIYI".equals(dev.sp) && (dev.cmdMap instanceof AiMenuSettings)) {
                ((AiMenuSettings) dev.cmdMap).updateValuesFrom(items);
            }
        }

        // The rear camera state is handled by updateRearCameraStatus, which reads the same key
        // again and returns early once the preview streams set the camera layout.
        value = items.get("Camera.Menu.RearStarus".toLowerCase(locale));
        if (!StringUtils.isBlank(value)) {
            updateRearCameraStatus(dev, items);
        }

        //后视镜像
        item = (ItemSpec) setts.get(AbsApi.Config_Rear_Mirror.name());
        if (item != null && !StringUtils.isBlank(item.tag)) {
            value = items.get(item.tag.toLowerCase(locale));
            // In these two app modes the rear mirror index is refreshed every time, even when the
            // value is missing; in other modes only when more than one camera option is known. The
            // log line runs whenever the spec has a tag.
            if (OemUtils.isAppMode(AppMode.akeeyo, AppMode.km99)) {
                params.rearMirror = DeviceParamInfo.indexOf(params.rearMirrorOptions, value);
            } else {
                if ((params.camNumOptions != null && params.camNumOptions.length > 1)) {
                    int index = DeviceParamInfo.indexOf(params.rearMirrorOptions, value);
                    params.rearMirror = index;
                }
            }
            Logger.logVerbose("MStarDeviceMsgHelper", "Config_Rear_Mirror value = " + value + ", info.rearMirror = " + params.rearMirror);
        }
        //镜像
        item = (ItemSpec) setts.get(AbsApi.Config_Video_Horizontal_MIRROR.name());
        if (item != null && !StringUtils.isBlank(item.tag)) {
            value = items.get(item.tag.toLowerCase(locale));
            // In these two app modes, and only with at most one camera option, the horizontal
            // mirror comes from a two-character code: 01 gives 1, 11 gives 0 and anything else, a
            // missing value included, gives -1. Other modes leave the field unchanged.
            if (OemUtils.isAppMode(AppMode.km99, AppMode.gkugo)) {
                //该方案需要特别兼容
                if (params.camNumOptions == null || params.camNumOptions.length <= 1) {
                    int mirrorValue = -1;
                    if ("01".equals(value)) {//左右镜像
                        mirrorValue = 1;
                    } else if ("11".equals(value)) {//正常
                        mirrorValue = 0;
                    }
                    params.horizontalMirrorMode = mirrorValue;
                }
            }
            Logger.logVerbose("MStarDeviceMsgHelper", "Config_Video_Horizontal_MIRROR value = " + value + ", info.horizontalMirrorMode = " + params.horizontalMirrorMode);
        }

        //兼容直接从map里获取固件版本号
        if (StringUtils.isBlank(dev.version)) {
            // The lowercased key is the same one updateFwVersion reads first; this path only fills
            // a version still blank after that call, for example when the key held 0001 and no
            // DevInfo.ver was sent.
            value = items.get("Camera.menu.FWversion".toLowerCase(locale));
            if (!StringUtils.isBlank(value)) {
                dev.version = DeviceRules.normalizeDeviceName(dev, value);
                CameraService cs = DalterexSDK.getModule(CameraService.class);
                cs.devDao.save(dev);
            }
        }

        //RTSP传输方式 TCP | UDP
        value = items.get("Camera.Preview.RTSP.over".toLowerCase(locale));
        // tcp in any case is kept exactly as sent and any other value becomes udp;
        // updatePreviewStreams applies the same rule.
        if (!StringUtils.isBlank(value)) {
            Logger.logVerbose("MStarDeviceMsgHelper", "Camera.Preview.RTSP.over = " + value);
            if (value.equalsIgnoreCase("tcp")) {
                dev.streamTransport = value;
            } else {
                dev.streamTransport = "udp";
            }
        }

        //acc电源模式选择 ON(打开) OFF(关闭)
        value = items.get("Camera.Menu.AccConnect".toLowerCase(locale));
        if (!StringUtils.isBlank(value)) {
            // Power supply mode and the TPMS reset below are read from fixed keys and have two
            // states: ON gives 1, anything else 0.
            params.powerSupplyMode = value.equalsIgnoreCase("ON") ? 1 : 0;
        }

        //tpms重置 ON/OFF
        value = items.get("Camera.Menu.TpmsReset"
            .toLowerCase(locale));
        if (!StringUtils.isBlank(value)) {
            params.tpmsreset = value.equalsIgnoreCase("ON") ? 1 : 0;
        }

        //多通道存储
        //BroswerFileChan=2/6/2/2
        value = items.get("Camera.Menu.BroswerFileChan".toLowerCase(locale));
        // The reported folder list replaces the map's contents, one key per slash-separated
        // segment with count 0, so 2/6/2/2 gives the segments 2, 6, 2 and 2. Once the map is
        // non-empty, resolveCamIndex takes its folder-name branch for this device.
        if (!StringUtils.isBlank(value)) {
            dev.fileFolderCountMap.clear();
            String route[] = value.split("/");
            for (String cha : route) {
                dev.fileFolderCountMap.put(cha, 0);
            }
        }

        // ICCID and IMEI are overwritten on every call, with null when absent.
        params.iccid = items.get("Camera.Menu.ICCID".toLowerCase(Locale.ENGLISH));
        params.imei = items.get("Camera.Menu.IMEI".toLowerCase(Locale.ENGLISH));

        // The QR image is fetched only when both ICCID and IMEI are present and the IMEI-based
        // name equals its own File.getName(), so an IMEI containing a path separator skips it. An
        // existing file is reused without a download; a downloaded file under 1000 bytes is
        // deleted and the path left unset, so the next call tries again.
        if (!StringUtils.isBlank(params.iccid) && !StringUtils.isBlank(params.imei)
                && isPlainFileName(params.imei + "-xiaochengxu.bmp")) {
            String xswxPath = StorageMgr.APP_SKIN_RES_PATH + params.imei + "-xiaochengxu.bmp";
            File xswxFile = new File(xswxPath);// 小程序二维码
            if (!xswxFile.exists()) {
                String value1 = "http://" + dev.ipAddrStr + "/QR_small_routine.bmp";
                HttpDownloader downloader = new HttpDownloader();
                try {
                    // An IOException from the download is logged and leaves xiaoCHXLocalPath
                    // unchanged.
                    downloader.downloadBuffered(value1, xswxFile, null, false);
                    if (xswxFile.exists()) {
                        if (xswxFile.length() < 1000) {
                            xswxFile.delete();
                        } else {
                            params.xiaoCHXLocalPath = xswxPath;
                        }
                    }
                } catch (IOException e) {
                    Logger.logErrorException("MStarDeviceMsgHelper", e);
                }
            } else {
                params.xiaoCHXLocalPath = xswxPath;
            }
        }

        String ak = items.get("Camera.Menu.ak".toLowerCase(Locale.ENGLISH));
        String ts = items.get("Camera.Menu.ts".toLowerCase(Locale.ENGLISH));
        String token = items.get("Camera.Menu.token".toLowerCase(Locale.ENGLISH));
        // Missing ak, ts or token values become empty strings, so each call overwrites all three.
        dev.ak = ak != null ? ak : "";
        dev.timeStamp = ts != null ? ts : "";
        dev.token = token != null ? token : "";
    }

    /**
     * True when the name has no directory part, judged by comparing it with File.getName();
     * a/b.bmp gives false.
     */
    private static boolean isPlainFileName(String name) {
        return name.equals(new File(name).getName());
    }

    /**
     * 更新倒车状态 前 后 中 AP摄像头
     */
    public void updateRearCameraStatus(Device dev, Map<String, String> items) {
        // Rebuilds the camera list and online flags from the RearStarus value and posts event
        // 589833 with that value when the flags differ from before. It does nothing once
        // updatePreviewStreams has set isUseRtspAvAsMutilCamera, since the RTSP av list then sets
        // the camera layout.
        if (dev.params.isUseRtspAvAsMutilCamera) {
            return;
        }
        String value = items.get("Camera.Menu.RearStarus"
            .toLowerCase(Locale.ENGLISH));
        if (!StringUtils.isBlank(value)) {
            DeviceParamInfo params = dev.params;
            Map setts = dev.cmdMap.getSettings();
            //保留旧的camOnlineOptions,用于比较是否变化
            boolean oldCamOnlineOptions[] = params.camOnlineOptions;
            // A pipe-separated value lists the cameras directly and marks every one online, so
            // a|b|c gives three options, all online.
            if (value.contains("|")) {
                params.camNumOptions = value.split("\\|");
                params.camOnlineOptions = new boolean[params.camNumOptions.length];
                for (int i = 0; i < params.camNumOptions.length; ++i) {
                    params.camOnlineOptions[i] = true;
                }
            } else if (value.equalsIgnoreCase("ON")) {
                // ON takes the options from the SwitchCamera spec with the first two cameras
                // online and the third offline, and keeps the existing camera index unless it is
                // -1.
                if (params.camNumIndex == -1) {
                    params.camNumIndex = 0;
                }
                params.camNumOptions = ((ItemSpec) setts
                    .get(AbsApi.Media_Play_SwitchCamera.name())).options;
                params.camOnlineOptions = new boolean[]{true, true, false};
            } else if (value.equalsIgnoreCase("FRM")
                       || value.equalsIgnoreCase("FMR")) {
                // Either three-letter order lists front, rear and mid with all three online; when
                // the stored av is 7 the preview parameters are 4, 5 and 6, otherwise null. The
                // selected camera is the one named by originCamId from updatePreviewStreams, or 0
                // when that name is not found.
                params.camNumOptions = new String[]{"front", "rear",
                                                    "mid"};
                params.camOnlineOptions = new boolean[]{true, true, true};
                params.camPreviewParams = "7".equals(params.originAv) ? new String[]{"4", "5", "6"} : null;
                params.camNumIndex = DeviceParamInfo.indexOf(dev.params.camNumOptions, params.originCamId);
                if (params.camNumIndex == -1) {
                    //如果某一路离线，那么就会下标错乱
                    params.camNumIndex = 0;
                }
            } else if (value.equalsIgnoreCase("FR")) {
                // FR keeps the same three names but marks mid offline.
                params.camNumOptions = new String[]{"front", "rear", "mid"};
                params.camOnlineOptions = new boolean[]{true, true, false};
                params.camPreviewParams = "7".equals(params.originAv) ? new String[]{"4", "5", "6"} : null;
                params.camNumIndex = DeviceParamInfo.indexOf(dev.params.camNumOptions, params.originCamId);
                if (params.camNumIndex == -1) {
                    //如果某一路离线，那么就会下标错乱
                    params.camNumIndex = 0;
                }
            } else if (value.equalsIgnoreCase("FM")) {
                // FM marks rear offline and keeps front and mid online.
                params.camNumOptions = new String[]{"front", "rear",
                                                    "mid"};
                params.camOnlineOptions = new boolean[]{true, false, true};
                params.camPreviewParams = "7".equals(params.originAv) ? new String[]{"4", "5", "6"} : null;
                params.camNumIndex = DeviceParamInfo.indexOf(dev.params.camNumOptions, params.originCamId);
                if (params.camNumIndex == -1) {
                    //如果某一路离线，那么就会下标错乱
                    params.camNumIndex = 0;
                }
            } else if (value.equalsIgnoreCase("OFF")) {
                // OFF leaves only the front camera online and clears the preview parameters but
                // keeps the existing option names.
                params.camOnlineOptions = new boolean[]{true, false, false};
                params.camNumIndex = 0;
                params.camPreviewParams = null;
            }
            // No event is posted on the first call, when there were no earlier flags. With equal
            // lengths one event is posted for each position that changed, so two changed cameras
            // give two posts; a change of length gives exactly one.
            if (oldCamOnlineOptions != null) {
                boolean neweCamOnlineOptions[] = params.camOnlineOptions;
                if (neweCamOnlineOptions != null) {
                    if (oldCamOnlineOptions.length == neweCamOnlineOptions.length) {
                        for (int i = 0; i < params.camOnlineOptions.length; ++i) {
                            if (oldCamOnlineOptions[i] != neweCamOnlineOptions[i]) {
                                EventBus.getDefault().post(new CameraEBusMsg<>(
                                    589833,
                                    value));
                            }
                        }
                    } else {
                        EventBus.getDefault().post(new CameraEBusMsg<>(
                            589833, value));
                    }
                }
            }
        }
    }

    /**
     * Reads a whitespace-separated tire line from the tag of the given AbsApi spec and posts it as
     * a TiredInfo, with isFront copied on as given. Six or more fields fill the tire value, its
     * unit and status, then the temperature, its unit and status; fewer fields leave isValid false
     * but the info is still posted. The first info for a device also sends event 265736 once,
     * guarded by hasTireInfo, a flag updateVoltage shares, so whichever reading arrives first
     * sends it.
     */
    public void updateTiredInfo(AbsApi api, Device dev, Map items,
                                boolean isFront) {
        ItemSpec item = (ItemSpec) dev.cmdMap.getSettings().get(api.name());
        if (item == null || items == null) {
            return;
        }
        String value = (String) items.get(item.tag.toLowerCase(Locale.ENGLISH));
        if (StringUtils.isBlank(value)) {
            return;
        }
        Logger.logVerbose("MStarDeviceMsgHelper",
            "handleTiredInfo value:" + value);
        TiredInfo tiredInfo = new TiredInfo();
        tiredInfo.isFront = isFront;
        tiredInfo.isValid = false;
        String[] segs = value.split("\\s+");
        if (segs.length >= 6) {
            tiredInfo.tiredStr = segs[0];
            tiredInfo.tireUnit = segs[1];
            tiredInfo.tireStatus = tiredInfo.statusFromStr(segs[2]);
            // A non-numeric temperature throws NumberFormatException out of the method before the
            // flag is set or anything is posted.
            tiredInfo.temperature = Float.parseFloat(segs[3]);
            // C and F become the degree-sign forms °C and °F; any other unit is kept as sent.
            tiredInfo.tempUnit = "C".equalsIgnoreCase(segs[4]) ? "\u00B0C"
                : ("F".equalsIgnoreCase(segs[4]) ? "\u00B0F" : segs[4]);
            tiredInfo.tempStatus = tiredInfo.statusFromStr(segs[5]);
            tiredInfo.isValid = true;
        }
        if (!dev.status.hasTireInfo) {
            dev.status.hasTireInfo = true;
            EventBus.getDefault().post(new CameraEBusMsg<>(
                265736, tiredInfo));
        }
        EventBus.getDefault().post(new CameraEBusMsg<>(
            265733, tiredInfo));
    }

    /**
     * Rebuilds the record resolution list from a comma-separated capability value; this is the
     * list selectRecordResolution searches. Blank entries are skipped but indexes keep their raw
     * positions and the label array keeps the blanks, so 1080P,,720P gives 1080P at 0, 720P at 2
     * and three labels. A blank value leaves the old lists.
     */
    public void updateRecordResolutionOptions(Device dev, Map<String, String> items, BaseMsg msg) {
        ItemSpec item = (ItemSpec) dev.cmdMap.getSettings().get(
            AbsApi.Config_Video_RecordResolution_Capability.name());
        if (item == null || items == null) {
            return;
        }
        String value = items.get(item.tag.toLowerCase(Locale.ENGLISH));
        if (!StringUtils.isBlank(value)) {
            String[] labels = value.split(",");
            List<DeviceParamInfo.RecordResolutionInfo> newList = new ArrayList<DeviceParamInfo.RecordResolutionInfo>();
            for (int i = 0; i < labels.length; ++i) {
                if (StringUtils.isBlank(labels[i])) {
                    continue;
                }
                DeviceParamInfo.RecordResolutionInfo info = new
                        DeviceParamInfo.RecordResolutionInfo();
                info.name = labels[i];
                info.index = i;
                newList.add(info);
            }
            dev.params.videoGraphicQCOptions = newList;
            dev.params.videoGraphicQCLabels = labels;
        }
    }


    /**
     * Reads a voltage line from the Config_Volgate_level tag. Two or more whitespace-separated
     * fields give the value and a status read from the second field; a single field is the value
     * with status 0, so 12.4 alone gives value 12.4 and status 0. A non-numeric value throws
     * NumberFormatException before anything is posted.
     */
    public void updateVoltage(Device dev, Map items) {
        ItemSpec item = (ItemSpec) dev.cmdMap.getSettings().get(
            AbsApi.Config_Volgate_level.name());
        if (item == null || items == null) {
            return;
        }
        String value = (String) items.get(item.tag.toLowerCase(Locale.ENGLISH));
        if (StringUtils.isBlank(value)) {
            return;
        }
        String[] segs = value.split("\\s+");
        VoltInfo voltInfo = new VoltInfo();
        if (segs.length >= 2) {
            voltInfo.value = Float.parseFloat(segs[0]);
            voltInfo.status = voltInfo.statusFromStr(segs[1]);
        } else {
            voltInfo.value = Float.parseFloat(value);
            voltInfo.status = 0;
        }

        // Shares the hasTireInfo flag with updateTiredInfo, so the one-time 265736 event goes out
        // with whichever info arrives first, here a VoltInfo.
        if (!dev.status.hasTireInfo) {
            dev.status.hasTireInfo = true;
            EventBus.getDefault().post(new CameraEBusMsg<>(
                265736, voltInfo));
        }
        //电压信息
        EventBus.getDefault().post(new CameraEBusMsg<>(
            265734, voltInfo));
    }

    /**
     * 更新GPS位置
     */
    public void updateGpsPosition(Device dev, Map items, BaseMsg msg) {
        // Parses a real-time GPS value into a GpsFix built on lastGpsPoint and updates the
        // device's GPS status fields. A blank value only sets msg.faultNo to -1 and leaves all
        // status untouched, so msg must be non-null in that case.
        ItemSpec item = (ItemSpec) dev.cmdMap.getSettings().get(
            AbsApi.DEV_GET_REALTIME_GPS_POS.name());
        if (item == null || StringUtils.isBlank(item.tag)) {
            return;
        }
        String value = (String) items.get(item.tag.toLowerCase(Locale.ENGLISH));
        if (!StringUtils.isBlank(value)) {
            GpsFix fix = new GpsFix(value, lastGpsPoint);
            boolean valid = fix.isValid();
            if (valid) {
                // -99 marks a status never set: the first valid fix stores its quality and posts
                // 589831, and the check below then finds no change for that same fix. Later fixes
                // post 265731 only when the quality changes.
                if (dev.status.gpsStatus == -99) {
                    dev.status.gpsStatus = fix.quality;
                    EventBus.getDefault().post(new CameraEBusMsg<>(589831,
                        dev.status.gpsStatus));
                }
                if (dev.status.gpsStatus != fix.quality) {
                    dev.status.gpsStatus = fix.quality;
                    EventBus.getDefault().post(new CameraEBusMsg<>(
                        265731, fix));
                }
                //更新直播GPS点设置
                if (MapUtils.checkLiveGpsPoint(fix)) {
                    // lastGpsPoint moves only for fixes that pass the live-point check, and each
                    // accepted fix is also posted as 265729.
                    lastGpsPoint = fix;
                    EventBus.getDefault().post(new CameraEBusMsg<>(
                        265729, fix));
                }
            }
            // Data status is 0 for a valid fix and -98 otherwise and is set on every non-blank
            // reply, while gpsStatus only changes on valid fixes.
            dev.status.gpsDataStatus = valid ? 0 : -98;
        } else {
            msg.faultNo = -1;
        }
    }

    /***
     * 更新定位模块升级版本信息
     */
    public void updateOtaVersion(Device dev, Map items) {
        // A non-blank otaversion replaces the inner version and saves the device every time, even
        // when unchanged; updateDeviceInfo writes the same field from CustomerVersion, so
        // whichever of the two runs later wins.
        String value = (String) items.get("Camera.Menu.otaversion"
            .toLowerCase(Locale.ENGLISH));
        if (!StringUtils.isBlank(value)) {
            dev.setInnerVersion(value);
            CameraService service = DalterexSDK.getModule(CameraService.class);
            service.devDao.save(dev);
        }
    }

    /**
     * 部分信息需要单独从命令返回中获取,并修改到设备基本信息里面 GPSId/设备Id/设备版本
     */
    public void updateDeviceInfo(Device dev, Map items) {
        // Copies identity fields from the reply onto the device and always saves it, even when
        // nothing was found. Only non-blank values are applied, so missing keys never clear
        // existing data. The firmware version is updated first, the UUID is then rebuilt through
        // buildNewDevUUid from devId and the current UUID, and applyDeviceOverrides may change sp,
        // brand or model using the DeviceID and CustomId values and the version just set.
        Locale locale = Locale.ENGLISH;
        String devId = (String) items.get("Camera.Menu.devid"
            .toLowerCase(locale));
        String gpsId = (String) items.get("Camera.Menu.gpsid"
            .toLowerCase(locale));
        String innerModel = (String) items
            .get("Camera.Menu.CustomerId".toLowerCase(locale));
        String innerVer = (String) items.get("Camera.Menu.CustomerVersion"
            .toLowerCase(locale));

        String edogModel = (String) items
            .get("Camera.Menu.DataModel".toLowerCase(locale));

        String edogVer = (String) items
            .get("Camera.Menu.DataVersion".toLowerCase(locale));
        String radarModel = (String) items
            .get("Camera.Menu.RadarModel".toLowerCase(locale));
        String radarVer = (String) items
            .get("Camera.Menu.RadarVersion".toLowerCase(locale));

        String trackerBTName = (String) items
            .get("Camera.Menu.Tracker".toLowerCase(locale));
        String gd001P = (String) items
            .get("Camera.Menu.DeviceID".toLowerCase(locale));
        String gd001C = (String) items
            .get("Camera.Menu.CustomId".toLowerCase(locale));
        // Model and version each fall back on their own to the SpeedCam keys when the DataModel or
        // DataVersion key is blank.
        if (StringUtils.isBlank(edogModel)) {
            edogModel = (String) items.get("Camera.Menu.SpeedCamModel".toLowerCase(locale));
        }
        if (StringUtils.isBlank(edogVer)) {
            edogVer = (String) items.get("Camera.Menu.SpeedCamVersion".toLowerCase(locale));
        }
        //更新版本号
        updateFwVersion(dev, items);
        if (!StringUtils.isBlank(gpsId)) {
            dev.setGpsid(gpsId);
        }
        if (!StringUtils.isBlank(innerModel)) {
            dev.setInnerModel(innerModel);
        }
        if (!StringUtils.isBlank(innerVer)) {
            dev.setInnerVersion(innerVer);
        }
        if (!StringUtils.isBlank(edogModel)) {
            dev.setEdogModel(edogModel);
        }
        if (!StringUtils.isBlank(edogVer)) {
            dev.setEdogVersion(edogVer);
        }
        if (!StringUtils.isBlank(radarModel)) {
            dev.setRadarModel(radarModel);
        }
        if (!StringUtils.isBlank(radarVer)) {
            dev.setRadarVersion(radarVer);
        }
        if (!StringUtils.isBlank(trackerBTName)) {
            dev.setTrackerBTName(trackerBTName);
        }
        dev.devUuid = dev.buildNewDevUUid(devId, null, null, dev.devUuid);
        // Runs after updateFwVersion, so the version comparisons inside it see the version from
        // this same reply.
        applyDeviceOverrides(dev, gd001P, gd001C);
        CameraService service = DalterexSDK.getModule(CameraService.class);
        service.devDao.save(dev);
    }

    /**
     * Reads the firmware version, normalizes it with DeviceRules.normalizeDeviceName and saves the
     * device only when the result is non-blank and differs from dev.version ignoring case. A blank
     * FWVersion or the value 0001 is replaced by DevInfo.ver: FWVersion 0001 with DevInfo.ver V2
     * uses V2, and with no DevInfo.ver nothing changes. Being final, this rule cannot be
     * overridden.
     */
    public final void updateFwVersion(Device dev, Map items) {
        Locale locale = Locale.ENGLISH;
        String fwVersion = (String) items.get("Camera.Menu.FWVersion"
            .toLowerCase(locale));
        if (StringUtils.isBlank(fwVersion) || "0001".equals(fwVersion)) {
            fwVersion = (String) items.get("Camera.Menu.DevInfo.ver"
                .toLowerCase(locale));
        }
        if (!StringUtils.isBlank(fwVersion)) {
            String vers = DeviceRules.normalizeDeviceName(dev, fwVersion);
            if (!StringUtils.isBlank(vers)
                && !vers.equalsIgnoreCase(dev.version)) {
                dev.setVersion(vers);
                CameraService service = DalterexSDK.getModule(CameraService.class);
                service.devDao.save(dev);
            }
        }
    }

    /**
     * Passes the string at the Basic_Device_GetCapability tag to DeviceRules.parseCapability; the
     * spec must be present in the command map, and a missing key passes null.
     */
    public void updateCapability(Device dev, Map items) {
        ItemSpec capacityItem = (ItemSpec) dev.cmdMap.getSettings()
                .get(AbsApi.Basic_Device_GetCapability.name());
        DeviceRules.parseCapability(dev, (String) items.get(capacityItem.tag.toLowerCase(Locale.ENGLISH)));
    }

    /**
     * Empty hook in this class.
     */
    public void onPlaybackCmd(Device dev, Map<String, String> items, BaseMsg msg) {
    }

    /**
     * Updates recording state, audio state, a camera list fallback and, for the MailBox_2 command
     * only, the SD card state from a status reply. Recording and EmrRecording both mark recording
     * started and any other non-blank status stops it; EmrRecording also sets isSensorRecOn, which
     * this method never clears.
     */
    public void updateRecordStatus(AbsApi cmd, Device dev, Map items) {
        Map setts = dev.cmdMap.getSettings();
        ItemSpec item;
        String value;
        Locale locale = Locale.ENGLISH;

        value = (String) items.get("Camera.Preview.MJPEG.status.record"
            .toLowerCase(locale));
        if (!StringUtils.isBlank(value)) {
            boolean value1 = value.equalsIgnoreCase("Recording");
            boolean value2 = value.equalsIgnoreCase("EmrRecording");
            if (value2) {
                dev.recordInfo.isSensorRecOn = true;
            }

            if (value1 || value2) {
                dev.recordInfo.started();
            } else {
                dev.recordInfo.stoped();
            }
        }
        value = (String) items.get("Camera.Preview.MJPEG.status.MovieAudio"
            .toLowerCase(locale));
        // The audio switch is applied and posted as 264449 only for devices whose use type is 3;
        // others ignore the MovieAudio key.
        if (!TextUtils.isEmpty(value)) {
            if (dev.getUseType() == 3) {
                boolean audioSwitch = value.equalsIgnoreCase("ON");
                dev.params.audioRecord = audioSwitch ? 1 : 0;
                EventBus.getDefault().post(new CameraEBusMsg<>(
                    264449, audioSwitch));
            }
        }

        value = (String) items.get("Camera.Preview.MJPEG.status.ahd_one"
            .toLowerCase(locale));
        // A Standby ahd_one status ensures a camera index and, when no options exist yet, a
        // default list from the SwitchCamera spec with the third camera offline; existing options
        // are left alone.
        if ("Standby".equalsIgnoreCase(value)) {
            if (dev.params.camNumIndex == -1) {
                dev.params.camNumIndex = 0;
            }
            if (dev.params.camNumOptions == null) {
                dev.params.camNumOptions = ((ItemSpec) setts
                    .get(AbsApi.Media_Play_SwitchCamera.name())).options;
                dev.params.camOnlineOptions = new boolean[]{true, true,
                                                            false};
            }
        }

        // Only this command drives the card state here. The status comes from the MailBox_2 tag or
        // the CardStatus key, and the method returns with no change when both the status and
        // LifeTimeTotal are blank.
        if (cmd == AbsApi.Basic_Msg_MailBox_2) {
            item = (ItemSpec) dev.cmdMap.getSettings().get(
                AbsApi.Basic_Msg_MailBox_2.name());
            if (item != null) {
                value = (String) items.get(item.tag.toLowerCase(locale));
            } else {
                value = "";
            }

            if (StringUtils.isBlank(value)) {
                //兼顾新老接口解析,统一大小写
                value = (String) items.get(
                    "Camera.Menu.CardInfo.CardStatus".toLowerCase(locale));
            }

            String sdTotal = (String) items
                .get("Camera.Menu.CardInfo.LifeTimeTotal"
                    .toLowerCase(locale));

            if (StringUtils.isBlank(value) && StringUtils.isBlank(sdTotal)) {
                return;
            }
            int ostate = dev.status.sdcardState;

            // NONE gives 99; a status found as a substring of the pipe-joined error names,
            // compared in upper case, gives 12; otherwise a non-blank LifeTimeTotal gives 0. For
            // example card_error gives 12, READY with a total gives 0, and READY without a total
            // leaves the state unchanged.
            if ("NONE".equalsIgnoreCase(value)) {
                dev.status.sdcardState = 99;
            } else if (!StringUtils.isBlank(value)
                       && "NEED_FORMAT|FORMAT_ING|FORMAT_FAILED|CARD_ERROR"
                .contains(value.toUpperCase(Locale.ENGLISH))) {
                dev.status.sdcardState = 12;
            } else if (!StringUtils.isBlank(sdTotal)) {
                dev.status.sdcardState = 0;
            }

            // On a change, a state that isStorageOk rejects also stops recording before the event
            // posts; this event carries isStorageOk, whereas updateSdCardStatus posts
            // isStorageCanWork.
            if (ostate != dev.status.sdcardState) {
                boolean state = dev.status.isStorageOk();
                if (!state) {
                    dev.recordInfo.stoped();
                }
                EventBus.getDefault().post(new CameraEBusMsg<>(
                    589832, state));
            }
        }
    }

    /**
     * Reads the battery percentage at the DEV_GET_BATTERY_STATUS tag, stores it as capacity and
     * sets a level code: 75 and up ends as 5, 50 to 74 as 1, 25 to 49 as 2 and 0 to 24 as 3, so 60
     * gives 1. A negative value leaves the level as it was, and a non-integer value throws
     * NumberFormatException. Each parsed value posts 264452 with the device.
     */
    public void updateBatteryStatus(Device dev, Map items) {
        ItemSpec item = (ItemSpec) dev.cmdMap.getSettings().get(AbsApi.DEV_GET_BATTERY_STATUS.name());
        if (item != null && !StringUtils.isBlank(item.tag)) {
            String value = (String) items.get(item.tag.toLowerCase(Locale.ENGLISH));
            if (!StringUtils.isBlank(value)) {
                int state = Integer.valueOf(value);
                dev.status.setBatteryCapactiy(state);
                if (state >= 100) {
                    dev.status.setBatteryStatus(0);
                }
                if (state >= 75) {
                    dev.status.setBatteryStatus(5);
                } else if (state >= 50) {
                    dev.status.setBatteryStatus(1);
                } else if (state >= 25) {
                    dev.status.setBatteryStatus(2);
                } else if (state >= 0) {
                    dev.status.setBatteryStatus(3);
                }
                EventBus.getDefault().post(new CameraEBusMsg<>(264452, dev));
            }
        }

    }

    /**
     * Reads the eMMC status at the DEV_EMMC_STATUS_QUERY tag. The usable states EMMC_NORMAL,
     * EMMC_NEED_FORMAT and ON set emmcState 0, or 9 for need-format, and rebuild the storage list
     * as two entries: the TF card from the SD values and the eMMC from its own size keys.
     * EMMC_FORMAT_ING gives 13, any other non-blank status gives 99 and clears the multi-storage
     * data, and a blank status changes nothing.
     */
    public void updateEmmcStatus(Device dev, Map items) {
        ItemSpec item = (ItemSpec) dev.cmdMap.getSettings().get(AbsApi.DEV_EMMC_STATUS_QUERY.name());
        if (item == null) {
            return;
        }
        String value = (String) items.get(item.tag.toLowerCase(Locale.ENGLISH));
        if (!StringUtils.isBlank(value)) {
            if (value.equalsIgnoreCase("EMMC_NORMAL")
                || value.equalsIgnoreCase("EMMC_NEED_FORMAT")
                || value.equalsIgnoreCase("ON")
            ) {
                dev.status.emmcState = 0;
                //处于可用状态
                if (value.equalsIgnoreCase("EMMC_NEED_FORMAT")) {
                    dev.status.emmcState = 9;
                }

                // The TF entry copies dev.sdCapacity and dev.params.sdFree as they stand, so it is
                // only current if updateSdCardStatus parsed the sizes earlier; used is capacity
                // minus free.
                List<DeviceSdCard> cards = new ArrayList<>();
                DeviceSdCard sdCard0 = new DeviceSdCard();
                sdCard0.name = "TF Card";
                sdCard0.index = "0";
                sdCard0.sdCapacity = dev.sdCapacity;
                sdCard0.sdFree = dev.params.sdFree;
                sdCard0.sdUsed = sdCard0.sdCapacity - sdCard0.sdFree;
                sdCard0.type = "1";
                DeviceSdCard sdCard1 = new DeviceSdCard();
                sdCard1.name = "EMMC";
                sdCard1.index = "1";
                sdCard1.type = "0";
                cards.add(sdCard0);
                cards.add(sdCard1);
                dev.params.storageList = cards;
                dev.params.isCanCopy = true;

                String LifeTimeTotal = (String) items.get("Camera.Menu.EmmcInfo.LifeTimeTotal".toLowerCase(Locale.ENGLISH));
                String RemainLifeTime = (String) items.get("Camera.Menu.EmmcInfo.RemainLifeTime".toLowerCase(Locale.ENGLISH));
                // eMMC sizes use the same number-plus-unit format as the SD card, M for 1024
                // squared and any other letter for 1024 cubed, so 7.28G gives about 7.82e9 bytes.
                // A parse failure is swallowed, leaving the eMMC sizes at their defaults, or the
                // capacity set without free space if only the second value fails.
                if (!StringUtils.isBlank(LifeTimeTotal) && !StringUtils.isBlank(RemainLifeTime)) {
                    try {
                        String unitStr = LifeTimeTotal.substring(LifeTimeTotal.length() - 1);
                        Float sizeF = Float.valueOf(LifeTimeTotal.substring(0, LifeTimeTotal.length() - 1));
                        //"3.71G" "13.33M"
                        sizeF = sizeF * (unitStr.equalsIgnoreCase("M") ? 1024 * 1024 : 1024 * 1024 * 1024);
                        sdCard1.sdCapacity = sizeF.longValue();
                        unitStr = RemainLifeTime.substring(RemainLifeTime.length() - 1);
                        sizeF = Float.valueOf(RemainLifeTime.substring(0, RemainLifeTime.length() - 1));
                        sizeF = sizeF * (unitStr.equalsIgnoreCase("M") ? 1024 * 1024 : 1024 * 1024 * 1024);
                        sdCard1.sdFree = sizeF.longValue();
                        sdCard1.sdUsed = sdCard1.sdCapacity - sdCard1.sdFree;
                    } catch (Exception e) {
                    }
                }
                // The option and label arrays run parallel to the card list, giving options 0 and
                // 1 with labels TF Card and EMMC.
                dev.params.sdcardOptions = new String[cards.size()];
                dev.params.sdcardLabels = new String[cards.size()];
                for (int i = 0; i < cards.size(); i++) {
                    DeviceSdCard sdCard = cards.get(i);
                    dev.params.sdcardOptions[i] = sdCard.index;
                    dev.params.sdcardLabels[i] = sdCard.name;
                }
            } else if (value.equalsIgnoreCase("EMMC_FORMAT_ING")) {
                //正在格式化
                dev.status.emmcState = 13;
            } else {
                dev.status.emmcState = 99;
                dev.params.cleanMultiStorage();//EMMC异常,记得清空多路存储资料
            }
        }
    }

    /**
     * Picks the entry of videoGraphicQCOptions whose name equals rsl ignoring case, stopping at
     * the first match. With no match the current choice is kept, or the first option is used when
     * none has been chosen yet; a null or empty list changes nothing.
     */
    public void selectRecordResolution(String rsl, DeviceParamInfo info) {
        if (!CollectionUtils.isEmpty(info.videoGraphicQCOptions)) {
            int index = 0;
            for (; index < info.videoGraphicQCOptions.size(); ++index) {
                DeviceParamInfo.RecordResolutionInfo rsInfo = info.videoGraphicQCOptions.get(index);

                if (rsInfo.name.equalsIgnoreCase(rsl)) {
                    info.videoGraphicQC = rsInfo;
                    break;
                }
            }
            if (info.videoGraphicQC == null) {
                info.videoGraphicQC = info.videoGraphicQCOptions.get(0);
            }
        }
    }

    /**
     * Reads the RTSP transport, the av stream code and the selected camera id, stores the raw av
     * and camera id for updateRearCameraStatus, then sets the stream type and camera layout.
     * Single codes 1 to 6 only set streamType, 7 sets a default three-camera layout with preview
     * streams 4 and 5, and a slash list makes the av streams themselves the cameras.
     */
    public void updatePreviewStreams(Device dev, Map<String, String> items) {
        String value = items.get("Camera.Preview.RTSP.over".toLowerCase(Locale.ENGLISH));
        if (!StringUtils.isBlank(value)) {
            Logger.logVerbose("MStarDeviceMsgHelper", "Camera.Preview.RTSP.over = " + value);
            if (value.equalsIgnoreCase("tcp")) {
                dev.streamTransport = value;
            } else {
                dev.streamTransport = "udp";
            }
        }

        String streamAv = items.get("Camera.Preview.RTSP.av"
            .toLowerCase(Locale.ENGLISH));
        String values = items
            .get("Camera.Preview.Source.1.Camid".toLowerCase(Locale.ENGLISH));

        // Both raw values are stored even when null, replacing earlier ones.
        dev.params.originAv = streamAv;
        dev.params.originCamId = values;
        boolean single = true;
        if (!StringUtils.isBlank(streamAv)) {
            switch (streamAv) {
                case "1":
                    dev.streamType = "av1";
                    break;
                case "2":
                    dev.streamType = "v1";
                    break;
                case "3":
                    dev.streamType = "av2";
                    break;
                case "4":
                    dev.streamType = "av4";
                    break;
                case "5":
                    dev.streamType = "v3";
                    break;
                case "6":
                    dev.streamType = "v2";
                    break;
                case "7":
                    // The options come from the SwitchCamera spec with the third camera offline; a
                    // camera id of rear selects index 1 and anything else index 0.
                    dev.params.camNumOptions = ((ItemSpec) dev.cmdMap.getSettings()
                            .get(AbsApi.Media_Play_SwitchCamera.name()))
                            .options;
                    //默认拥有3路
                    dev.params.camOnlineOptions = new boolean[]{true, true,
                                                                false};
                    dev.params.camPreviewParams = new String[]{"4", "5"};
                    if (!StringUtils.isBlank(values)
                        && values.equalsIgnoreCase("rear")) {
                        dev.params.camNumIndex = 1;
                    } else {
                        dev.params.camNumIndex = 0;
                    }
                    break;
                default:
                    break;
            }

            // A slash-separated av matches none of the switch cases and is handled here; it sets
            // isUseRtspAvAsMutilCamera, which makes later updateRearCameraStatus calls return
            // without touching the layout.
            if (streamAv.contains("/")) {//list[4/5/6]
                String[] list_ = streamAv.split("/");
                // Two streams give front and rear, both online; the online array still has three
                // slots with the third false.
                if (list_.length == 2) {//list[4,5]
                    dev.params.camNumOptions = new String[]{"front", "rear"};
                    dev.params.camOnlineOptions = new boolean[]{true, true, false};
                    dev.params.camPreviewParams = list_;
                    dev.params.isUseRtspAvAsMutilCamera = true;//采用rtsp的av作为多路分屏
                    if (!StringUtils.isBlank(values)
                        && values.equalsIgnoreCase("rear")) {
                        dev.params.camNumIndex = 1;
                    } else {
                        dev.params.camNumIndex = 0;
                    }
                } else if (list_.length >= 3) {//list[4,5,6]
                    // Three or more streams name the first three front, rear and mid and any
                    // further ones by their av value, all online, so 4/5/6/8 gives front, rear,
                    // mid and 8. The index is looked up by camera id and is -1 when the id matches
                    // no name; a blank id keeps the old index.
                    dev.params.camPreviewParams = list_;
                    dev.params.isUseRtspAvAsMutilCamera = true;//采用rtsp的av作为多路分屏
                    dev.params.camNumOptions = new String[list_.length];
                    dev.params.camNumOptions[0] = "front";
                    dev.params.camNumOptions[1] = "rear";
                    dev.params.camNumOptions[2] = "mid";
                    dev.params.camOnlineOptions = new boolean[list_.length];
                    for (int i = 0; i < list_.length; ++i) {
                        dev.params.camOnlineOptions[i] = true;
                        if (i > 2) {
                            //超过3路的通道直接用av参数作为名称
                            dev.params.camNumOptions[i] = list_[i];
                        }
                    }
                    if (!StringUtils.isBlank(values)) {
                        dev.params.camNumIndex = DeviceParamInfo.indexOf(dev.params.camNumOptions, values);
                    }
                }
                // Only a slash list counts as multi-stream; any other av, a blank one included,
                // leaves single true.
                single = false;
            }

        }
        //单路时只保留第一路在线
        if (dev.params.isUseRtspAvAsMutilCamera) {
            // The flag is never cleared in this method, so once a slash list has been seen, a
            // later single-stream reply keeps only the first camera online and selects it.
            if (single && dev.params.camOnlineOptions != null) {
                for (int i = 1; i < dev.params.camOnlineOptions.length; ++i) {
                    dev.params.camOnlineOptions[i] = false;
                }
                dev.params.camNumIndex = 0;
            }
        }
        Logger.logVerbose("MStarDeviceMsgHelper", "acme Camera.Preview.RTSP.av " + streamAv
            + " ----> streamType:" + dev.streamType);
    }

    /**
     * Empty hook in this class.
     */
    public void onCmdReset(Device dev, BaseMsg msg) {
    }

    /**
     * 硬件有关的信息
     */
    public void updateDevUuid(Device dev, Map<String, String> items) {
        // Chooses the device UUID from the reply in priority order serial number, then UUID or
        // DeviceUUID, then MAC address; when all are blank the current UUID is kept. It then
        // refreshes the firmware version, which saves the device only if the version changed, so a
        // UUID change on its own is not saved by this method.
        Locale locale = Locale.ENGLISH;
        String wifiName = items.get("Net.WIFI_AP.SSID".toLowerCase(locale));
        String macAddr = items.get("Camera.Menu.MacAddr".toLowerCase(locale));
        String sn = items.get("Camera.Menu.Sn".toLowerCase(locale));
        String devUUid = items.get("Camera.Menu.UUID".toLowerCase(locale));
        if (StringUtils.isBlank(devUUid)) {
            //兼顾新老接口解析,统一大小写
            devUUid = items.get("Camera.Menu.DeviceUUID".toLowerCase(locale));
        }

        if (!StringUtils.isBlank(sn)) {
            dev.devUuid = sn;
        } else if (!StringUtils.isBlank(devUUid)) {
            dev.devUuid = devUUid;
        } else if (!StringUtils.isBlank(macAddr)) {
            dev.devUuid = macAddr;
        }

        updateFwVersion(dev, items);
    }

    /**
     * 根据设备返回的信息修正设备方案和名称
     */
    public final void applyDeviceOverrides(Device dev, String model, String name) {
        // Adjusts sp, brand and model for particular reported devices through exact string
        // matches. The first rule needs model, name and current version all to equal fixed values
        // and then sets sp. The second applies only in one app mode, to one sp with blank brand
        // and model and a non-empty version, and fills brand and model when the version equals one
        // fixed value; otherwise nothing changes. Being final, these rules cannot be overridden.
        if ("8629".equals(model) && "JWD_CarDV2.0".equals(name)
                && "CARDV_X9_V1.0.1_20220215".equals(dev.getVersion())) {
            dev.sp = "XINSHIYUN";
        }
        if (OemUtils.isAppMode(AppMode.finalcamx)) {
            if (OemUtils.isSpIn(dev, "OULI")
                    && TextUtils.isEmpty(dev.brand)
                    && TextUtils.isEmpty(dev.model)
                    && !TextUtils.isEmpty(dev.version)) {
                //没有名称,根据版本兼容
                if (dev.version.equalsIgnoreCase("D280_GPS_20250812")) {
                    dev.brand = "ADT";
                    dev.model = "D280";
                }
            }
        }
    }
}
