/*
 * Links the app to cloud-connected devices over MQTT. It opens one transport per certificate id,
 * sends device commands such as preview, snapshot, file list, upload and delete, and tracks
 * uploads that finish asynchronously. An upload registers a CloudSignature in fileUploadMap under
 * its cfid. onDeviceMailbox reports progress and removes the entry when the upload ends, and
 * blocking callers poll the map until then. awaken, previewStart and remoteFiles open the
 * transport themselves; other senders rely on one already opened. In-memory caches of first-page
 * cloud files, push streams, shares and sale packets live only in this service.
 */
package com.dalterex.app.core.modules.netdev.service;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.util3.StringUtils;
import app.util3.SystemUtils;
import app.util3.TimeUtils;

import app.album2.AlbumFileHelper;

import android.content.Context;

import com.dalterex.app.core.fw.db.PrefsHelper;
import com.dalterex.app.core.fw.msg.AlbumEBusMsg;
import com.dalterex.app.core.fw.msg.UserEBusMsg;
import com.dalterex.app.core.modules.account.model.User;
import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.album.model.RemoteVideo;
import com.dalterex.app.core.modules.base.AbsService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceCloud;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.netdev.db.ClouddevNao;
import com.dalterex.app.core.modules.netdev.db.SimcardNao;
import com.dalterex.app.core.modules.netdev.db.StoreNao;
import com.dalterex.app.core.modules.netdev.fw.CloudThumb;
import com.dalterex.app.core.modules.netdev.fw.DeviceLens;
import com.dalterex.app.core.modules.netdev.fw.EventType;
import com.dalterex.app.core.modules.netdev.fw.FileStatus;
import com.dalterex.app.core.modules.netdev.fw.FileType;
import com.dalterex.app.core.modules.netdev.model.CloudFile;
import com.dalterex.app.core.modules.netdev.model.CloudSignature;
import com.dalterex.app.core.modules.netdev.model.DevBasestatus;
import com.dalterex.app.core.modules.netdev.model.DevShare;
import com.dalterex.app.core.modules.netdev.model.PushStreamInfo;
import com.dalterex.app.core.modules.netdev.model.PushStreamParam;
import com.dalterex.app.core.modules.netdev.model.SalePacket;
import com.dalterex.libs.comnutils.utils.JsonListUtils;
import com.dalterex.libs.comnutils.utils.LogUtils;
import com.dalterex.libs.comnutils.utils.TaskRunnable;
import com.dalterex.libs.transport.model.BaseMsg;
import com.dalterex.libs.transport.model.JsonResponse;
import com.dalterex.libs.transport.model.JsonRspMsg;

import app.api.CodedValue;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import listener.MailboxListener;
import upload.UploadCallback;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

import protocol.CommandType;

import mqtt2.MqttConfig;
import mqtt2.MqttTransport;

public class NetdevService extends AbsService implements MailboxListener {

    /**
     * Serves as the page length for cloud file queries and as the device file-list window. Its
     * fifth (8) is also the size below which a cached list is dropped after deletions.
     */
    public static final int CLOUD_FILE_PAGE_SIZE = 40;
    private final List<SalePacket> cacheSalePacket = new ArrayList<>();
    /**
     * Holds only the first page (cfid < 1) of each album category, keyed by the fileStatus value
     * that getCloudAlbumFiles accepts (1, 2 or 3).
     */
    private final HashMap<Integer, List<CloudFile>> cloudAlbumFileCache = new HashMap<>();
    /**
     * Holds one push stream per certificate id, reused by previewStart for up to 30 minutes after
     * its apitime.
     */
    private final HashMap<String, PushStreamInfo> pushStreamInfoMap = new HashMap<>();
    private final HashMap<String, List<DevShare>> devShareMap = new HashMap<>();
    /**
     * Uses a ConcurrentHashMap because entries are added by the threads that start uploads and
     * removed by onDeviceMailbox. Blocking waiters treat a missing key as the end of the upload.
     */
    private final Map<Long /*cfid*/, CloudSignature> fileUploadMap = new ConcurrentHashMap<>();
    /**
     * Stores the last status-check time per device uuid. checkStatus only reads it here and passes
     * the map on to clouddevNao.
     */
    private final HashMap<String, Long> refreshTimeMap = new HashMap<>();

    public ClouddevNao clouddevNao;
    public SimcardNao simcardNao;
    public StoreNao storeNao;

    public NetdevService(Context context) {
        super(context);
    }

    @Override
    public void init() {
        // clouddevNao receives this service. The other two data objects are created without one.
        clouddevNao = new ClouddevNao(this);
        simcardNao = new SimcardNao();
        storeNao = new StoreNao();
        // Registers on a static field, so device mailbox messages for every certificate reach this
        // instance.
        MqttTransport.mailboxListener = this;
    }

    @Override
    public void initDelay() {
    }

    @Override
    public void onDestroy() {
    }

    /**
     * A null device falls back to the camera service's stick device. A locally stored DeviceCloud
     * for the uuid wins over the device's own cloud field, which is returned only when no stored
     * record exists.
     */
    public DeviceCloud getDeviceCloud(Device dev) {
        if (dev == null) {
            dev = DalterexSDK.getModule(CameraService.class).getStickDevice();
        }
        if (dev == null) {
            return null;
        }
        DeviceCloud db = DalterexSDK.getModule(CameraService.class).devCloudDao.getByDeviceCloudUuid(dev.devUuid);
        return db != null ? db : dev.cloud;
    }


    /**
     * Returns the locally stored record at once; the remote refresh does not change the value
     * returned. The refresh runs when the device was never checked, when reCheck is set, or when
     * more than 60000 ms have passed. Example: a check 30 s ago with reCheck false skips the
     * refresh.
     */
    public DeviceCloud checkStatus(final String devUuid, boolean reCheck) {
        Long lastTime = refreshTimeMap.get(devUuid);
        final DeviceCloud dc = DalterexSDK.getModule(CameraService.class).devCloudDao.getByDeviceCloudUuid(devUuid);
        if ((lastTime == null) || reCheck || System.currentTimeMillis() - lastTime > 60000L) {
            // On the main thread the network check is moved onto a TaskRunnable so the caller is
            // not blocked. On any other thread it runs inline.
            if (SystemUtils.isMainThread()) {
                new TaskRunnable("") {
                    @Override
                    public void vrun() {
                        clouddevNao.checkStatus(dc, refreshTimeMap);
                    }
                }.start();
            } else {
                clouddevNao.checkStatus(dc, refreshTimeMap);
            }
        }
        return dc;
    }

    /**
     * A timeout below 1 ms becomes 20000 ms. A device that already answers BASESTATUS returns true
     * without being woken. Otherwise a WAKEUP is sent and BASESTATUS is polled about once a second
     * until the timeout. With the default this gives roughly 20 polls.
     */
    public boolean awaken(String certId, long timeOutMs) {
        if (timeOutMs < 1) {
            timeOutMs = 20000;
        }
        if (intTransport(certId) != 0) {
            return false;
        }
        BaseMsg yes = MqttTransport.send(certId, CommandType.BASESTATUS);
        if (yes.isNoFault()) {
            return true;
        }
        yes = MqttTransport.send(certId, CommandType.WAKEUP);
        if (!yes.isNoFault()) {
            return false;
        }
        long t = System.currentTimeMillis();
        while (System.currentTimeMillis() - t < timeOutMs) {
            TimeUtils.sleep(1000);
            yes = MqttTransport.send(certId, CommandType.BASESTATUS);
            if (yes.isNoFault()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns 0 when the certificate already has a connected transport. It returns 300001 when no
     * MQTT config can be obtained and 300002 when connecting fails. It is synchronized so two
     * callers cannot register and connect the same certificate at once.
     */
    private synchronized int intTransport(String certId) {
        if (MqttTransport.isConnected(certId)) {
            return 0;
        }
        MqttConfig cfg = clouddevNao.getBindTransfer(certId);
        if (cfg == null) {
            LogUtils.logInfo(TAG, "startPreview getBindTransfer failed");
            return 300001;
        }
        // Records the certificate so onUserMsgReceive can reconnect it after the transports are
        // closed. This happens before the connect attempt, so a failed certificate is remembered
        // too.
        PrefsHelper.put("last_certid_tagstring", certId);
        MqttTransport.registerConfig(certId, cfg);
        if (MqttTransport.ensureConnected(certId)) {
            return 0;
        }
        LogUtils.logInfo(TAG, "startPreview MqttTransport start failed");
        return 300002;
    }


    /**
     * cfid below 1 asks for the first page, which is answered from the cache when present. Larger
     * cfids page past that file and always go to the server. A status outside 1 to 3 yields an
     * empty list without any request.
     */
    public List<CloudFile> getCloudAlbumFiles(int fileStatus, long cfid, DeviceCloud deviceCloud) {
        if (cfid < 1 && cloudAlbumFileCache.containsKey(fileStatus)) {
            return cloudAlbumFileCache.get(fileStatus);
        }
        List<EventType> eventTypes = new ArrayList<>();
        switch (fileStatus) {
            // Status 1 covers every snapshot source, including remote snapshots, which is why
            // remoteSnapshot drops cache key 1.
            case 1:
                eventTypes.add(EventType.SNAPSHOOT_BUTTON);
                eventTypes.add(EventType.SNAPSHOOT_HARDWARE);
                eventTypes.add(EventType.REMOTE_SNAPSHOOT);
                break;

            case 2:
                eventTypes.add(EventType.REMOTE_FILE);
                break;

            case 3:
                eventTypes.add(EventType.ALARM_CRASH);
                break;

            default:
                return new ArrayList<>();
        }
        // A null deviceCloud queries with an empty certificate id.
        List<CloudFile> files = clouddevNao.getFiles(cfid, eventTypes, CLOUD_FILE_PAGE_SIZE, deviceCloud == null ? "" :deviceCloud.certid);
        // Only first pages are cached, and a null result is not cached, so the next call retries
        // the server.
        if(cfid < 1) {
            if (files != null) {
                cloudAlbumFileCache.put(fileStatus, files);
            }
        }
        return files;
    }

    /**
     * The caches are touched only when the server delete succeeds. removeAll matches entries
     * through CloudFile equality.
     */
    public boolean delCloudAlbumFiles(List<CloudFile> rms) {
        boolean is = clouddevNao.deleteFile(rms);
        if (is) {//remove from cache
            Iterator<Map.Entry<Integer, List<CloudFile>>> it = cloudAlbumFileCache.entrySet().iterator();
            while(it.hasNext()) {
                List<CloudFile> files = it.next().getValue();
                if(files == null) {
                    continue;
                }
                if(files.removeAll(rms)) {
                    // A list that shrinks below 8 entries is dropped, so the next first-page
                    // request refetches a full page. Example: a cached 40 with 33 removed leaves
                    // 7, which is evicted. A cached 40 with 30 removed leaves 10, which stays.
                    if (files.size() < CLOUD_FILE_PAGE_SIZE / 5) {
                        it.remove();
                    }
                }
            }
            // Clears the local upload flag for each deleted file, whatever category it was cached
            // under.
            for (CloudFile file : rms) {
                CloudThumb.deleteUploadFlag(file);
            }
        }
        return is;
    }

    public void previewStop(String certId) {
        MqttTransport.send(certId, CommandType.PREVIEW_STOP);
        // Pauses 100 ms after the stop command, so a following command does not go out immediately
        // after it.
        TimeUtils.sleep(100);
    }
    public void previewKeep(String certId) {
        MqttTransport.send(certId, CommandType.PREVIEW_KEEP);
    }
    public CodedValue previewStart(String certId) {
        // Starts a live preview with no file name and a seek of 0. Passing null as the name leaves
        // the "name" key out of the JSON.
        return previewStart(certId, null, 0);
    }

    /**
     * Returns a CodedValue whose code is 0 with the PushStreamInfo on success. It carries the
     * transport code, the push-stream error from clouddevNao, 200003 when no stream exists, or -1
     * when the device rejects the start or anything throws.
     */
    public CodedValue previewStart(String certId, String dirName, long secOffset) {
        CodedValue yes = null;
        String publishUrl = null;
        try {
            int noFault = intTransport(certId);
            if (noFault != 0) {
                return new CodedValue(null, noFault);
            }

            PushStreamInfo pushStreamInfo = pushStreamInfoMap.get(certId);
            // Creates a new push stream when none is cached or when the cached one is older than
            // 1800000 ms (30 minutes). Otherwise the stored URL is reused.
            if (pushStreamInfo == null || System.currentTimeMillis() - pushStreamInfo.apitime > 1800000L) {
                yes = clouddevNao.createPushStream(certId);
                if (yes.code != 0) {
                    return yes;
                }
                pushStreamInfo = (PushStreamInfo) yes.value;
                if (pushStreamInfo != null) {
                    pushStreamInfoMap.put(certId, pushStreamInfo);
                }
            }
            if (pushStreamInfo == null) {
                LogUtils.logInfo(TAG, "startPreview createPushStream failed");
                return new CodedValue(null, 200003);
            }
            JSONObject push = new JSONObject();
            // Publishes to the first camera entry's RTMP URL only. dirName and secOffset select a
            // recorded file and a start position in seconds.
            publishUrl = pushStreamInfo.camList.get(0).pushRtmp;
            push.put("publishUrl", publishUrl);
            push.put("name", dirName);
            push.put("seek", secOffset);
            JsonResponse rsp = MqttTransport.sendWithParams(certId, CommandType.PREVIEW_START, push);
            LogUtils.logInfo(TAG, "startPreview MqttTransport.send(PREVIEW_START) faultNo=" + rsp.faultNo);
            // Copies the device-reported duration and filesize onto the cached PushStreamInfo, so
            // later calls that reuse it see the same values.
            if (rsp.isNoFault()) {
                pushStreamInfo.duration = rsp.json.optLong("duration");
                pushStreamInfo.filesize = rsp.json.optLong("filesize");
                return new CodedValue(pushStreamInfo, 0);
            }
        } catch (Throwable e) {
            LogUtils.logErrorThrowable(TAG, "startPreview error", e);
        }
        return new CodedValue(null, -1);
    }

    @Override
    public void onDeviceMailbox(String certId, CommandType commandType, JSONObject data) {
        LogUtils.logInfo(TAG, certId + " onDeviceMailbox.action=" + commandType.wireName + " data=" + data);
        switch (commandType) {
            case UPLOAD_PROGRESS: {
                JSONArray infos = data.optJSONArray("filelist");
                for (int i = 0, size = infos.length(); i < size; ++i) {
                    JSONObject fi = infos.optJSONObject(i);
                    long cfid = fi.optLong("cfid");
                    long total = fi.optLong("total");
                    long load = fi.optLong("load");
                    int status = fi.optInt("status");
                    CloudSignature fus = fileUploadMap.get(cfid);
                    if (fus == null) {
                        LogUtils.logError(TAG, "fileUploadMap.get(cfid) == null file=" + fi);
                        continue;
                    }
                    UploadCallback upListener = fus.listener;
                    // Progress is forwarded only for status 0 or 1.
                    if(status == 0 || status == 1) {
                        upListener.onUploadSize(total, load);
                    }
                    // An entry counts as ended when load equals total or status is 2. Statuses 0
                    // to 3 with load short of total are treated as still running. Any other status
                    // fails the upload. Example: load 50 of 100 with status 3 waits silently; the
                    // same with status 5 removes the entry and calls onError; status 2 at 50 of
                    // 100 finishes.
                    if (load != total && status != 2) {
                        if (status >= 0 && status <= 3) {
                            //no end status
                            continue;
                        }
                        // The entry is removed before onError runs, so pollers stop waiting, but
                        // their isFinish stays false.
                        fileUploadMap.remove(cfid);
                        upListener.onError(new RuntimeException(fi.toString()));
                    } else {
                        if(fus.cfile != null) {
                            fus.cfile.status = FileStatus.FINISH.status;
                        }
                        // The flag is set before the entry goes, so a waiter that sees the entry
                        // gone also sees the upload finished.
                        upListener.isFinish = true;
                        fileUploadMap.remove(cfid);
                        upListener.onFinish();
                    }
                }
                break;
            }
        }
    }

    /**
     * A null or empty list is ignored, so the previous share list for the uuid is kept. Otherwise
     * the given list object itself is stored and later changed in place by exitShareUser.
     */
    public void onDevShare(String uuid, List<DevShare> devShares) {
        if (uuid == null || devShares == null || devShares.isEmpty()) {
            return;
        }
        devShareMap.put(uuid, devShares);
    }

    public void exitShareUser(String uuid, DevShare devShare) {
        if (uuid == null || devShare == null) {
            return;
        }
        List<DevShare> shareUsers = devShareMap.get(uuid);
        if (shareUsers != null) {
            // Removal relies on DevShare equality. A uuid with no stored list is left alone.
            shareUsers.remove(devShare);
        }
    }

    /**
     * Finds the share entry whose username matches the logged-in user, ignoring case. It returns
     * null when nothing is stored, when no user is logged in, or when there is no match.
     */
    public DevShare getShareWhithMe(String uuid) {
        if (uuid == null) {
            return null;
        }
        User user = DalterexSDK.getModule(AccountService.class).user;
        List<DevShare> shareUsers = devShareMap.get(uuid);
        if (shareUsers == null || user == null) {
            return null;
        }
        for (DevShare devShare : shareUsers) {
            if (devShare.username.equalsIgnoreCase(user.username)) {
                return devShare;
            }
        }
        return null;
    }

    /**
     * Returns the parsed status, or null when the device reports a fault. The transport must
     * already be connected.
     */
    public DevBasestatus remoteBasestatus(String certId) {
        JsonResponse yes = MqttTransport.send(certId, CommandType.BASESTATUS);
        if (yes.isNoFault()) {
            return JsonListUtils.fromJson(DevBasestatus.class, yes.json.toString());
        }
        return null;
    }

    public PushStreamParam previewInfo(String certId) {
        JsonResponse yes = MqttTransport.send(certId, CommandType.PREVIEW_GET_INFO);
        if (yes.isNoFault()) {
            return JsonListUtils.fromJson(PushStreamParam.class, yes.json.toString());
        }
        return null;
    }

    /**
     * Names the file from the current time as yyyyMMddHHmmss plus "_" plus the camera position and
     * ".jpg". Camera 1 gives a 14-digit stamp followed by "_1.jpg". A storage signature is fetched
     * first and its cfinfo tells the device where to upload.
     */
    public CodedValue remoteSnapshot(DeviceCloud dc, int cameraPosition) {
        try {
            SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmss");
            String fileName = fmt.format(new Date()) + "_" + cameraPosition + ".jpg";
            CodedValue v = clouddevNao.getStorageSignature(dc, EventType.REMOTE_SNAPSHOOT, DeviceLens.get(cameraPosition), fileName, 0);
            if (v.code != 0) {
                return v;
            }
            final CloudSignature signature = (CloudSignature) v.value;
            final JSONObject snapCam = new JSONObject();
            snapCam.put("camid", cameraPosition);
            snapCam.put("type", 0);
            snapCam.put("cfinfo", signature.cfinfo);

            JSONArray camlist = new JSONArray();
            camlist.put(snapCam);
            JSONObject pullInfos = new JSONObject();
            pullInfos.put("camlist", camlist);
            BaseMsg msg = MqttTransport.sendWithParams(dc.certid, CommandType.SNAPSHOT, pullInfos);
            if (!msg.isNoFault()) {
                return new CodedValue(null, msg.faultNo);
            }
            // Only logs progress and results. The blocking loop below reads isFinish and the map
            // entry to decide the outcome.
            UploadCallback listener = new UploadCallback() {
                @Override
                public void onUploadSize(long totalSize, long loadSize) {
                    LogUtils.logError(TAG, "remoteSnapshot.onUploadSize =" + loadSize + "/" + totalSize);
                }

                @Override
                public void onError(Exception e) {
                    LogUtils.logError(TAG, "remoteSnapshot.onUpError =" + e);
                }

                @Override
                public void onFinish() {
                    LogUtils.logError(TAG, "remoteSnapshot.onFinish");
                }
            };
            signature.listener = listener;
            // Registers after the device accepted the SNAPSHOT command, so mailbox reports for
            // this cfid can find the entry.
            fileUploadMap.put(signature.cfid, signature);
            // wait until the device reports the upload as finished or the timeout passes
            long t = System.currentTimeMillis();
            // Polls every 100 ms for up to the UPLOAD_THUMB timeout. It stops when onDeviceMailbox
            // removes the entry, which happens on error or finish, or when isFinish is set.
            while (System.currentTimeMillis() - t < CommandType.UPLOAD_THUMB.timeoutMs) {
                TimeUtils.sleep(100);
                if (!fileUploadMap.containsKey(signature.cfid)) {
                    break;
                }
                if (listener.isFinish) {
                    break;
                }
            }
            // Removes the entry in case the loop ended by timeout, so a later report for this cfid
            // is logged as unknown.
            fileUploadMap.remove(signature.cfid);
            // Drops the first-page snapshot cache so the new picture appears on the next
            // getCloudAlbumFiles call.
            cloudAlbumFileCache.remove(1);

            // Returns 0 only when the device reported the upload finished. A timeout or a reported
            // error both give -3 with the signature still attached.
            return new CodedValue(signature, (!listener.isFinish) ? -3 : 0);

        } catch (Exception e) {
            LogUtils.logErrorThrowable(TAG, "setSwitchCam: " + cameraPosition, e);
        }

        return new CodedValue(null, 200003);
    }
    public boolean previewCamid(String certId, int cameraId) {
        try {
            JSONObject camid = new JSONObject();
            camid.put("camid", cameraId);
            // Sends PREVIEW_SET_CAM with the chosen camera id and returns whether the device
            // accepted it.
            BaseMsg yes = MqttTransport.sendWithParams(certId, CommandType.PREVIEW_SET_CAM, camid);
            return yes.isNoFault();
        } catch (Exception e) {
            LogUtils.logErrorThrowable(TAG, "setSwitchCam: " + cameraId, e);
        }
        return false;
    }

    /**
     * Deletes files on the device, identified by their remote URLs, in one FILE_DELETE request. It
     * returns false on a device fault or an exception.
     */
    public boolean remoteDelete(String certId, List<CloudFile> files) {
        try {
            JSONArray infos = new JSONArray();
            for (CloudFile cloudFile : files) {
                infos.put(new JSONObject().put("filename", cloudFile.remoteFile.remoteUrl));
            }
            JSONObject pullInfos = new JSONObject().put("filelist", infos);
            BaseMsg msg = MqttTransport.sendWithParams(certId, CommandType.FILE_DELETE, pullInfos);
            return msg.isNoFault();
        } catch (Exception e) {
            LogUtils.logErrorThrowable(TAG, "remoteDelete:", e);
            return false;
        }
    }

    /**
     * Does not wait for the upload. It returns 0 once the device accepted UPLOAD_FILE, and
     * completion arrives later through onDeviceMailbox to upListener. A non-zero signature code is
     * returned as-is, and -1 covers rejection or an exception.
     */
    public int remoteUpload(DeviceCloud dc, CloudFile cloudFile, UploadCallback upListener) {
        try {
            RemoteFile remoteFile = cloudFile.remoteFile;
            String fileName = remoteFile.name;
            // Only videos pass a duration to the storage signature; other files pass 0.
            long duration = (remoteFile instanceof RemoteVideo) ? ((RemoteVideo) remoteFile).duration : 0;
            CodedValue result = clouddevNao.getStorageSignature(dc, EventType.REMOTE_FILE, DeviceLens.outside_front, fileName, duration);
            if (result.code != 0) {
                return result.code;
            }
            CloudSignature signature = (CloudSignature) result.value;
            JSONArray filelist = new JSONArray();
            JSONObject file = new JSONObject().put("name", cloudFile.remoteFile.remoteUrl).put("cfinfo", signature.cfinfo);
            filelist.put(file);
            JSONObject pullInfos = new JSONObject().put("filelist", filelist);
            BaseMsg msg = MqttTransport.sendWithParams(dc.certid, CommandType.UPLOAD_FILE, pullInfos);
            if (msg.isNoFault()) {
                // The CloudFile gets its cfid and url only after the device accepts. The signature
                // keeps the file so onDeviceMailbox can mark it FINISH.
                cloudFile.cfid = signature.cfid;
                cloudFile.url = signature.url;
                signature.cfile = cloudFile;
                signature.listener = upListener;
                fileUploadMap.put(cloudFile.cfid, signature);
                return 0;
            }
        } catch (Exception e) {
            LogUtils.logErrorThrowable(TAG, "remoteDelete:", e);
        }
        return -1;
    }

    /**
     * Already uploaded or downloaded files return true without a request. Otherwise the server
     * record replaces cfid, url and status, and the local upload flag is kept in line with that
     * status. A missing record also returns true and changes nothing. Only a failed query returns
     * false.
     */
    public boolean remoteCheck(CloudFile cloudFile) {
        if (cloudFile.isUploaded() || cloudFile.isDownloaded()) {
            return true;
        }
        CodedValue v = clouddevNao.getFile(cloudFile.certid, cloudFile.name);
        if (v.code != 0) {
            return false;
        }
        if (v.value != null) {
            CloudFile dbFile = (CloudFile) v.value;
            cloudFile.cfid = dbFile.cfid;
            cloudFile.url = dbFile.url;
            cloudFile.status = dbFile.status;
            if (cloudFile.status == FileStatus.FINISH.status) {
                if (!cloudFile.hasUploadFlag()) {
                    CloudThumb.saveUploadFlag(cloudFile);
                }
            } else {
                CloudThumb.deleteUploadFlag(cloudFile);
            }
        }
        return true;
    }

    public boolean remoteCancel(String certId, CloudFile file) {
        try {
            JSONArray infos = new JSONArray();
            // Cancels by cfid, sent as a string. The entry in fileUploadMap stays until the device
            // reports the end.
            infos.put(String.valueOf(file.cfid));
            JSONObject pullInfos = new JSONObject().put("cfids", infos);
            BaseMsg msg = MqttTransport.sendWithParams(certId, CommandType.UPLOAD_CANCEL, pullInfos);
            return msg.isNoFault();
        } catch (Exception e) {
            LogUtils.logErrorThrowable(TAG, "remoteCancel:", e);
            return false;
        }
    }

    /**
     * Returns an empty list when the transport cannot open, when the status has no folder, when
     * the device faults or when anything throws. The folder is chosen from the album status: 0
     * gives loop, 1 event, 2 emr and 3 park.
     */
    public List<CloudFile> remoteFiles(DeviceCloud dc, int albumFileStatus, int cursor) {
        List<CloudFile> cloudFiles = new ArrayList<>();
        try {
            int noFault = intTransport(dc.certid);
            if (noFault != 0) {
                return cloudFiles;
            }
            String folder;
            switch (albumFileStatus) {
                case 0:
                    folder = "loop";
                    break;
                case 1:
                    folder = "event";
                    break;
                case 2:
                    folder = "emr";
                    break;
                case 3:
                    folder = "park";
                    break;
                default:
                    return cloudFiles;
            }
            JSONObject json_folder = new JSONObject();
            json_folder.put("folder", folder);
            json_folder.put("start", cursor);
            // The range is inclusive. Cursor 0 asks for items 0 to 39 and cursor 40 for items 40
            // to 79.
            json_folder.put("end", cursor + CLOUD_FILE_PAGE_SIZE - 1);
            JsonResponse rsp = MqttTransport.sendWithParams(dc.certid, CommandType.FILE_LIST, json_folder);
            if (rsp.isNoFault()) {
                final JsonRspMsg msg = new JsonRspMsg();
                msg.json = rsp.json;
                msg.info = rsp.json.optJSONArray("filelist");
                // Parses against the stick device from the camera service, not against dc.
                List<RemoteFile> remoteFiles = AlbumFileHelper.parseRemoteFiles(
                        DalterexSDK.getModule(CameraService.class).getStickDevice(), msg);
                for (RemoteFile remoteFile : remoteFiles) {
                    CloudFile cloudFile = new CloudFile();
                    cloudFiles.add(cloudFile);
                    cloudFile.remoteFile = remoteFile;
                    cloudFile.certid = dc.certid;
                    cloudFile.name = remoteFile.name;
                    cloudFile.time = remoteFile.createTime;
                    cloudFile.size = remoteFile.fileSize;
                    if (remoteFile instanceof RemoteVideo) {
                        cloudFile.type = FileType.video.type;
                        cloudFile.duration = ((RemoteVideo) remoteFile).duration;
                    } else {
                        cloudFile.type = FileType.image.type;
                        cloudFile.duration = 0;
                    }
                }
                // Hands a copy to the background thumbnail task, so the caller's later changes to
                // the returned list do not affect it.
                remoteThumb(dc, new ArrayList<>(cloudFiles));
            }
        } catch (Exception e) {
            LogUtils.logErrorThrowable(TAG, "remoteFiles:", e);
        }
        return cloudFiles;
    }

    /**
     * A non-blank certificate id stored under the device's uuid key means a sync is needed.
     * onDevUnbind blanks that key, after which this returns false.
     */
    public boolean isNeedSyncToDevice(Device device) {
        if (device == null) {
            return false;
        }
        String certid = (String) PrefsHelper.get("certid_{uuid}_tagstring".replace("{uuid}", device.devUuid), "");
        return !StringUtils.isBlank(certid);
    }

    public void onDevUnbind(DeviceCloud dc) {
        devShareMap.remove(dc.uuid);
        PrefsHelper.put("certid_{uuid}_tagstring".replace("{uuid}", dc.uuid), "");
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<SalePacket> getCacheSalePacket() {
        return cacheSalePacket;
    }

    /**
     * Replaces the contents in place, so callers already holding the list see the new data. Null
     * simply empties it.
     */
    public void updateCacheSalePacket(List<SalePacket> datas) {
        cacheSalePacket.clear();
        if (datas != null) {
            cacheSalePacket.addAll(datas);
        }
    }

    /**
     * Runs on an EventBus background thread because it may block while restarting the MQTT
     * transport. It runs before the other services hear the login, so the shares that
     * MsgerService pulls for the new user are kept.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND, priority = 1)
    public void onUserMsgReceive(UserEBusMsg<?> msg) {
        switch (msg.msgId) {
            // Clears every per-user cache, closes all MQTT transports and reconnects only the
            // certificate last saved by intTransport.
            case 327681: {
                cloudAlbumFileCache.clear();
                pushStreamInfoMap.clear();
                devShareMap.clear();
                cacheSalePacket.clear();
                MqttTransport.closeAll();
                String certid = (String) PrefsHelper.get("last_certid_tagstring", "");
                if (!StringUtils.isBlank(certid)) {
                    intTransport(certid);
                }
                break;
            }
            case 327682: {
                cacheSalePacket.clear();
                break;
            }
        }
    }

    /**
     * Runs on its own task, named per certificate. Only files without a local thumbnail are
     * requested. When the request goes through, one album event is posted per requested file.
     */
    private void remoteThumb(final DeviceCloud dc, final List<CloudFile> list) {
        new TaskRunnable("downloadThumb_" + dc.certid) {
            @Override
            public void vrun() {
                List<CloudFile> downs = new ArrayList<>();
                for (CloudFile remoteFile : list) {
                    if (!CloudThumb.hasThumb(remoteFile.remoteFile)) {
                        downs.add(remoteFile);
                    }
                }
                if (downs.isEmpty()) {
                    return;
                }
                UploadCallback listener = new UploadCallback() {
                    @Override
                    public void onUploadSize(long totalSize, long loadSize) {
                        LogUtils.logError(TAG, "remoteThumb.onUploadSize =" + loadSize + "/" + totalSize);
                    }

                    @Override
                    public void onError(Exception e) {
                        LogUtils.logError(TAG, "remoteThumb.onUpError =" + e);
                    }

                    @Override
                    public void onFinish() {
                        LogUtils.logError(TAG, "remoteThumb.onFinish");
                    }
                };
                if (_remoteThumb(dc, downs, listener)) {
                    for (CloudFile cf : downs) {
                        EventBus.getDefault().post(new AlbumEBusMsg(199169, cf));
                    }
                }
            }
        }.start();
    }

    /**
     * Fetches all missing thumbnails in one request. A signature for a tar name built from
     * System.nanoTime() is sent with the list of remote URLs, and the upload is waited for like a
     * snapshot. It returns true whenever the device accepted UPLOAD_THUMB and nothing threw, even
     * if the wait ended by timeout.
     */
    private boolean _remoteThumb(DeviceCloud dc, List<CloudFile> res, UploadCallback listener) {
        try {
            EventType fileType = EventType.REMOTE_THUMB;
            String fileName = (System.nanoTime() + ".tar");
            CodedValue v = clouddevNao.getStorageSignature(dc, fileType, DeviceLens.outside_front, fileName, 0);
            if (v.code != 0) {
                return false;
            }
            final CloudSignature signature = (CloudSignature) v.value;
            JSONArray filelist = new JSONArray();
            for (CloudFile remoteFile : res) {
                filelist.put(new JSONObject().put("name", remoteFile.remoteFile.remoteUrl));
            }
            final JSONObject pullInfos = new JSONObject().put("filelist", filelist);
            pullInfos.put("cfinfo", signature.cfinfo);
            JsonResponse rsp = MqttTransport.sendWithParams(dc.certid, CommandType.UPLOAD_THUMB, pullInfos);
            if (!rsp.isNoFault()) {
                return false;
            }
            // cftype and the file list come from the device's immediate reply. They are read
            // before waiting because parseThumb needs them after the upload ends.
            JSONObject json_cfinfo = rsp.json;
            int cftype = json_cfinfo.optInt("cftype");
            JSONArray file_infos = rsp.json.optJSONArray("filelist");

            signature.listener = listener;
            fileUploadMap.put(signature.cfid, signature);
            // wait until the device reports the upload as finished or the timeout passes
            long t = System.currentTimeMillis();
            while (System.currentTimeMillis() - t < CommandType.UPLOAD_THUMB.timeoutMs) {
                TimeUtils.sleep(100);
                if (!fileUploadMap.containsKey(signature.cfid)) {
                    break;
                }
                if (listener.isFinish) {
                    break;
                }
            }
            fileUploadMap.remove(signature.cfid);
            // Unpacks the uploaded archive for this cfid and URL, using the cftype and file list
            // the device returned.
            CloudThumb.parseThumb(signature.cfid, cftype, signature.url, file_infos);
            return true;

        } catch (Exception e) {
            LogUtils.logErrorThrowable(TAG, "_remoteThumb:", e);
        }
        return false;
    }
}
