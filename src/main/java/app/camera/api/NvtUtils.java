/*
 * Static helpers for a camera's XML/HTTP command interface: reading values out of XML replies,
 * choosing which of several '#'-separated command codes the connected camera supports, and
 * fetching thumbnails for remote files. The XML readers take the first element with a given tag
 * anywhere under the document root and fall back to fixed defaults when it is missing. Command
 * resolution reads CameraService.supportCmdSet, so that set must be filled before a supported code
 * can be picked. resolveCmd, resolveApiCmd and resolveCmdForDevice rewrite the passed ItemSpec or
 * AbsApi in place. fetchThumbnail downloads into a temporary file and, for large videos, falls
 * back to a grabbed frame.
 */
package app.camera.api;

import app.config.OemUtils;
import app.config.NeoMePermission;

import com.dalterex.libs.comnutils.utils.FileUtils2;
import app.util3.ImageUtils;
import app.util3.StringUtils;

import android.graphics.Bitmap;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.transport.model.XmlDocument;

import app.detect.DeviceDefaults;

import app.download3.HttpDownloader;

import app.menu.ItemSpec;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class NvtUtils {
    public static final String DOMTAG_CMD = "Cmd";
    public static final String DOMTAG_STATUS = "Status";
    public static final String DOMTAG_VALUE = "Value";
    public static final String DOMTAG_VALUE_2 = "Value2";
    public static final String DOMTAG_STRING = "String";

    public final static String DOMTAG_FILE_NAME = "NAME";
    public final static String DOMTAG_FILE_FPATH = "FPATH";

    /**
     * Status codes as they appear in a reply's Status element; 0 is success and every failure is
     * negative.
     */
    public static final int WIFIAPP_RET_OK =0;
    public static final int WIFIAPP_RET_NOFILE =-1;
    public static final int WIFIAPP_RET_EXIF_ERR =-2;
    public static final int WIFIAPP_RET_NOBUF =-3;
    public static final int WIFIAPP_RET_FILE_LOCKED =-4;
    public static final int WIFIAPP_RET_FILE_ERROR =-5;
    public static final int WIFIAPP_RET_DELETE_FAILED =-6;
    public static final int WIFIAPP_RET_MOVIE_FULL =-7;
    public static final int WIFIAPP_RET_MOVIE_WR_ERROR =-8;
    public static final int WIFIAPP_RET_MOVIE_SLOW =-9;
    public static final int WIFIAPP_RET_BATTERY_LOW =-10;
    public static final int WIFIAPP_RET_STORAGE_FULL =-11;
    public static final int WIFIAPP_RET_FOLDER_FULL =-12;
    public static final int WIFIAPP_RET_FAIL =-13;
    public static final int WIFIAPP_RET_FW_WRITE_CHK_ERR =-14;
    public static final int WIFIAPP_RET_FW_READ2_ERR =-15;
    public static final int WIFIAPP_RET_FW_WRITE_ERR =-16;
    public static final int WIFIAPP_RET_FW_READ_CHK_ERR =-17;
    public static final int WIFIAPP_RET_FW_READ_ERR =-18;
    public static final int WIFIAPP_RET_FW_INVALID_STG =-19;
    public static final int WIFIAPP_RET_FW_OFFSET =-20;
    public static final int WIFIAPP_RET_PAR_ERR =-21;
    public static final int WIFIAPP_RET_CMD_NOTFOUND =-256;

    public static final String NVT_IMAGE = "JPG";
    public static final String NVT_VIDEO = "MOV";

    /**
     * Returned by getElementLong, and so by getCmdCode, getStatusValue, getValue and getValue2,
     * when the tag is absent or its text is not a valid long.
     */
    public static final int UNSUPPORT_FUNCTION = 999;
    public static final int MAIL_SOCKET_PORT = 3333;
    public static final int MAIL_SOCKET_TIME_OUT = 20 * 1000;

    /**
     * Separates alternative command codes inside one tag or cmdCode string, e.g. "3015#3016".
     */
    public static final String NVT_CMD_SPLID="#";

    /**
     * Returns one map per option element, keyed by child element name, e.g.
     * <list><option><Id>1</Id><Name>A</Name></option></list> gives [{Id=1, Name=A}]; an empty root
     * gives an empty list.
     */
    public static List parseOptionList(XmlDocument xml) {

        final String key_list = "list";
        final String key_option = "option";

        List records = new ArrayList();
        NodeList recordNodeList = xml.root.getChildNodes();
        if (recordNodeList.getLength() <= 0) {
            return records;
        }
        // Only the root's first child is searched; list and option names match case-insensitively
        // and other siblings are skipped.
        Node menu = recordNodeList.item(0);
        //list option
        recordNodeList = menu.getChildNodes();
        for (int i=0;i<recordNodeList.getLength();i++){
            Node listNode = recordNodeList.item(i);
            //list
            if(!key_list.equalsIgnoreCase(listNode.getNodeName())) continue;
            NodeList optionNodeList = listNode.getChildNodes();
            for (int j=0; j < optionNodeList.getLength();j++){
                Node option = optionNodeList.item(j);
                //option
                if(!key_option.equalsIgnoreCase(option.getNodeName()))continue;
                NodeList paramsNodeList = option.getChildNodes();
                Map params = new HashMap<>();
                // The map is added before it is filled, so an option with no element children
                // still yields an empty map; a repeated child name keeps only its last text.
                records.add(params);
                for (int k = 0; k < paramsNodeList.getLength(); k++) {
                    Node param = paramsNodeList.item(k);
                    if(param.getNodeType()==Node.ELEMENT_NODE){
                        params.put(param.getNodeName(),param.getTextContent());
                    }

                }

            }
        }

        return records;

    }

    public static String getStringValue(XmlDocument xml) {

        return getElementText(xml, DOMTAG_STRING);
    }

    public static String getValueText(XmlDocument xml) {

        return getElementText(xml, DOMTAG_VALUE);
    }


    public static long getCmdCode(XmlDocument xml) {

        return getElementLong(xml, DOMTAG_CMD);
    }

    public static long  getStatusValue(XmlDocument xml) {

        return getElementLong(xml, DOMTAG_STATUS);
    }

    public static long getValue(XmlDocument xml) {
        return getElementLong(xml,DOMTAG_VALUE);
    }

    public static long getValue2(XmlDocument xml){
        return getElementLong(xml,DOMTAG_VALUE_2);
    }

    /**
     * Reads the first matching element anywhere below the root; parse errors are logged, not
     * thrown.
     */
    public static long getElementLong(XmlDocument xml, String tagName) {
        NodeList cmdNode = xml.root.getElementsByTagName(tagName);

        try {
            if (cmdNode.getLength() > 0) {
                    return Long.parseLong(cmdNode.item(0).getTextContent());
                }
            } catch (Exception ex) {
                Logger.logVerbose("NvtUtils","getElementInt fail :" + ex);

            }

        return UNSUPPORT_FUNCTION;
    }

    /**
     * Gives an empty string rather than null when the tag is missing.
     */
    public static String getElementText(XmlDocument xml, String tagName) {
        NodeList cmdNode = xml.root.getElementsByTagName(tagName);

        if (cmdNode.getLength() > 0) {

            return cmdNode.item(0).getTextContent();

        }

        return "";
    }

    /**
     * Unlike getStatusValue, a missing or non-numeric Status here reads as WIFIAPP_RET_OK (0), not
     * 999.
     */
    public static int getStatusCode(XmlDocument xml){
        NodeList cmdNode = xml.root.getElementsByTagName(DOMTAG_STATUS);
        try {
            if (cmdNode.getLength() > 0) {
                return Integer.valueOf(cmdNode.item(0).getTextContent());
            }
        }catch (Exception e){

        }
        return WIFIAPP_RET_OK;

    }

    /**
     * 解析带 # 的 tag：在支持的命令集中找到第一个匹配项，用它替换 key 中的 tag 并更新 tag；
     * 没有匹配时清空 tag。
     * @param itemSpec
     * @return
     */
   public static String resolveCmd(ItemSpec itemSpec){

        Set<String> cmdSet = CameraService.supportCmdSet;

        if(StringUtils.isBlank(itemSpec.tag)||!itemSpec.tag.contains(NvtUtils.NVT_CMD_SPLID)){//未设置 tag ，直接返回
            return itemSpec.key;
        }
       if(cmdSet!=null&&cmdSet.size()>0){
           String[]  tags = itemSpec.tag.split(NvtUtils.NVT_CMD_SPLID);

           // The outer loop walks the supported set, so which alternative wins depends on the
           // set's iteration order, not on the order inside the tag; e.g. supported {3001}, tag
           // "2001#3001", key "cmd=2001#3001" becomes key "cmd=3001" and tag "3001".
           for (String tmpKey:cmdSet){
               //找到第一个匹配动作
               for(String tag:tags)
               if(tag.equals(tmpKey)){
                   itemSpec.key = itemSpec.key.replace(itemSpec.tag,tag);
                   itemSpec.tag = tmpKey;
                   return itemSpec.key;
               }
           }


       }
       // With no match or an empty supported set, the key keeps its '#' string and only the tag is
       // cleared.
       itemSpec.tag = "";

        return itemSpec.key;

    }

    /**
     * Returns cmdUrl unchanged when cmdCode is null or holds a single code.
     */
    public static String resolveApiCmd(AbsApi absApi) {//处理cmd header带#号的
        if (absApi.cmdCode==null||!absApi.cmdCode.contains(NVT_CMD_SPLID)) {
            return absApi.cmdUrl;
        } else {
            Set<String> cmdSet = CameraService.supportCmdSet;
            String cmdHead = absApi.cmdCode;
            if (cmdSet != null && cmdSet.size() > 0) {
                String[] cmds = cmdHead.split(NVT_CMD_SPLID);
                // Here the alternatives are the outer loop, so the left-most supported code wins:
                // "3015#3016" with both supported picks 3015.
                for (String item : cmds) {
                    for (String key : cmdSet) {
                        if (item.equals(key)) {
                            absApi.cmdUrl = absApi.cmdUrl.replace(absApi.cmdCode,item);
                            absApi.cmdCode = item;
                            return absApi.cmdUrl;
                        }
                    }
                }

            }
            // No supported alternative: cmdCode becomes empty and cmdUrl keeps the full '#'
            // string.
            absApi.cmdCode = "";
            return absApi.cmdUrl;
        }
    }



    /**
     * Returns true only when a thumbnail file ends up at remoteFile.getThumbnailLocalPath().
     */
    public static boolean fetchThumbnail(final Device device, final RemoteFile remoteFile) {

        HttpDownloader httpDownLoader = new HttpDownloader();
         String cmdStr;
        // Media type 2 is handled as video: a dedicated thumbnail path is used when present, else
        // the video URL (or the default fragment plus file name) with the custom=1&cmd=4001 query.
        if (remoteFile.mediaType == 2){

            if(!StringUtils.isBlank(remoteFile.thumbnailRemotePath)) {
                cmdStr = "http://" + device.ipAddrStr + remoteFile.thumbnailRemotePath;
            }else {
                String remoteUrl;
                if(StringUtils.isBlank(remoteFile.remoteUrl)){
                    remoteUrl =  DeviceDefaults.NVT_VIDEO_PATH_FRAGMENT+remoteFile.name;
                }else{
                    remoteUrl = remoteFile.remoteUrl;
                }
                cmdStr = "http://" + device.ipAddrStr + remoteUrl + "?custom=1&cmd=4001";
            }
        } else {
            // Other media are fetched from their own remote URL, with a leading slash added when
            // missing.
            String remoteUrl ;
            if(remoteFile.remoteUrl.startsWith("/")){
                remoteUrl = remoteFile.remoteUrl;
            }else{
                remoteUrl = "/" + remoteFile.remoteUrl;
            }
            cmdStr = "http://" + device.ipAddrStr + remoteUrl;
        }

        try {
            // Downloading to a separate "_tmp.jpg" file means only a checked result replaces the
            // final thumbnail path.
            String tmpThumbLocalPath = remoteFile.getThumbnailLocalPath() + "_tmp.jpg";
            File srcFile = new File(tmpThumbLocalPath);
            httpDownLoader.downloadToFile(cmdStr, srcFile);
            // A file of 1000 bytes or less, or one that is not JPEG, is rejected and deleted
            // below.
            if (srcFile.exists() && srcFile.length() > 1000) {

                if (FileUtils2.isJpegFile(tmpThumbLocalPath)) {
                    FileUtils2.renameFile(tmpThumbLocalPath, remoteFile.getThumbnailLocalPath());
                    return true;
                } else {
                    Logger.logError("NvtUtils", "checkIsJpegValid false");
                }
            }
            if (srcFile.exists()) {
                srcFile.delete();
            }
        } catch (Exception ex) {
            Logger.logErrorException("NvtUtils", ex);

        }

        // Without a remote URL there is no video to take a frame from.
        if (StringUtils.isBlank(remoteFile.remoteUrl)) {
            return false;
        }

        // 缩略图下载失败时，从较大的视频中取一帧作为缩略图
        if (remoteFile.mediaType == 2) {
            // The frame fallback runs only for videos over 8,000,000 bytes and devices not matched
            // by OemUtils.isSpIn(device, "CZS").
            if (remoteFile.fileSize > 8000 * 1000&&!OemUtils.isSpIn(device,"CZS")) {
                String videoUrl = "http://" + device.ipAddrStr + remoteFile.remoteUrl;
                Bitmap bitmap = ImageUtils.getVideoFrame(videoUrl, 3);
                if (bitmap != null){
                    if (ImageUtils.saveBitmap(bitmap,  remoteFile.getThumbnailLocalPath()))
                        return true;
                }
            } else {
                Logger.logWarn("NvtUtils", "file is too small for thumb,size:" + remoteFile.fileSize);
            }
        }
        return false;
    }


    /**
     * Uses the device's per-setting ItemSpec when the device has a cmdMap entry under
     * absApi.name(), otherwise the API's own cmdCode; the result is "" when no alternative is
     * supported.
     */
    public static String resolveCmdForDevice(AbsApi absApi, Device currentDevice) {

        if(currentDevice==null||currentDevice.cmdMap==null){
            resolveApiCmd(absApi);
            return absApi.cmdCode;

        }
        // resolveCmd rewrites this ItemSpec in the device's cmdMap, so later lookups see the
        // resolved key and tag.
        final ItemSpec itemSpec = (ItemSpec) currentDevice.cmdMap.getSettings().get(absApi.name());
        if(itemSpec!=null){
            resolveCmd(itemSpec);
            return itemSpec.tag;

        }
        resolveApiCmd(absApi);
        return absApi.cmdCode;

    }

    /**
     * True when the global NeoMe flag is set or OemUtils.isSpecialPlate matches the device.
     */
    public static boolean isNeoMeDevice(Device currentDevice){
        return NeoMePermission.isNeoMe||OemUtils.isSpecialPlate(currentDevice);

    }

    /**
     * Requires both the finalcamx app mode and a firmware version starting with "Noga25Pro_".
     */
    public static boolean isNoga25Pro(Device currentDevice) {
        return DalterexSDK.appMode == AppMode.finalcamx && currentDevice.version.startsWith("Noga25Pro_");

    }

    /**
     * Matches the tag at any depth below the root, not only direct children.
     */
    public static boolean hasElement(XmlDocument xml,String requsetTagName){
        NodeList  nodeList = xml.root.getElementsByTagName(requsetTagName);
       return nodeList.getLength()>0;
    }

}
