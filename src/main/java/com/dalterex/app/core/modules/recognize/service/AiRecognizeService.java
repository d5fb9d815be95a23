/*
 * Runs AI recognition of images and keeps the results. fetchRecognizingDataList sends an image
 * either to a device-assigned AI server in Viidure app mode or to the bird recogniser.
 * saveAnalyzedResultToDb stores each result list as JSON keyed by image path, and
 * fetchLocalCacheRecognizingData and the paged loaders read it back. Server info is cached for the
 * current stick device and is reused until the device changes, the info expires or a user message
 * clears it. Record changes are posted on the default EventBus.
 */
package com.dalterex.app.core.modules.recognize.service;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.config.OemUtils;

import app.util3.CollectionUtils;
import com.dalterex.libs.comnutils.utils.FileUtils2;

import android.util.Pair;

import app.media.util.MediaFileUtils;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.fw.msg.AlbumEBusMsg;
import com.dalterex.app.core.fw.msg.UserEBusMsg;
import com.dalterex.app.core.modules.album.model.VBaseFile;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.recognize.db.AiRecognizeDaoPlus;
import com.dalterex.app.core.modules.recognize.db.ObjRecognizeNao;
import com.dalterex.app.core.modules.recognize.db.ThirdRecognizeBirdNao;
import com.dalterex.app.core.modules.recognize.model.AiRecognize;
import com.dalterex.app.core.modules.recognize.model.AiResultQuota;
import com.dalterex.app.core.modules.recognize.model.GetAiServerRsp;
import com.dalterex.app.core.modules.recognize.model.RecognizeResult;
import com.dalterex.libs.comnutils.utils.JsonListUtils;
import com.dalterex.libs.comnutils.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AiRecognizeService {
    private static final String TAG = "AiRecognizeService";
    private static volatile AiRecognizeService instance;
    /**
     * Last server info fetched, kept together with the device it was fetched for.
     */
    private Pair<Device, GetAiServerRsp> cacheAiServerRsp;
    private final AiRecognizeDaoPlus aiRecognizeDaoPlus = new AiRecognizeDaoPlus();
    private final ObjRecognizeNao objRecognizeNao = new ObjRecognizeNao();

    /**
     * Registration lets onUserMsgReceive clear the cache. If registration fails it is only logged,
     * and the cache then resets only on a device change or expiry.
     */
    private AiRecognizeService() {
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            LogUtils.logVerbose(TAG, "this service without subscribe EventBus,e.msg:" + e.getMessage());
        }
    }

    /**
     * Returns the cached info when the device matches and isValid holds. Otherwise it drops the
     * cache and fetches by device UUID. A null fetch leaves the cache empty, so the method returns
     * null and the next call retries.
     */
    private GetAiServerRsp getAiService(Device device) {
        Pair<Device, GetAiServerRsp> pair = this.cacheAiServerRsp;
        // Reuse the cached server info only for the same device while it is still valid
        if (pair == null || !pair.first.equals(device) || !this.cacheAiServerRsp.second.isValid()) {
            this.cacheAiServerRsp = null;
            GetAiServerRsp aiServer = this.objRecognizeNao.getAIServer(device.devUuid);
            if (aiServer != null) {
                this.cacheAiServerRsp = new Pair<>(device, aiServer);
            }
        }
        Pair<Device, GetAiServerRsp> cached = this.cacheAiServerRsp;
        if (cached != null) {
            return cached.second;
        }
        return null;
    }

    public static AiRecognizeService getInstance() {
        if (instance == null) {
            synchronized (AiRecognizeService.class) {
                if (instance == null) {
                    instance = new AiRecognizeService();
                }
            }
        }
        return instance;
    }

    public static boolean isViipServiceRecognize() {
        return OemUtils.isAppMode(AppMode.Viidure);
    }

    /**
     * Needs the CameraService module, its stick device and server info for that device. Any
     * missing piece is logged and yields null without touching the database. The compressed image
     * is sent, but results are stored under absolutePath.
     */
    private List<RecognizeResult> startAnalyzeImage(String absolutePath, String compressPath, int[] originalImageWidthHeight) {
        CameraService cameraService = DalterexSDK.getModule(CameraService.class);
        if (cameraService == null) {
            LogUtils.logError(TAG, "cameraService is null");
            return null;
        }
        Device stickDevice = cameraService.getStickDevice();
        if (stickDevice == null) {
            LogUtils.logError(TAG, "device is null");
            return null;
        }
        GetAiServerRsp aiService = getAiService(stickDevice);
        if (aiService == null) {
            LogUtils.logError(TAG, "aiService is null");
            return null;
        }
        List<RecognizeResult> analyzeImage = this.objRecognizeNao.analyzeImage(aiService, stickDevice, compressPath, originalImageWidthHeight);
        saveAnalyzedResultToDb(absolutePath, analyzeImage);
        return analyzeImage;
    }

    /**
     * Records whose image no longer exists are deleted from the database here. Records whose path
     * exists but cannot be converted are skipped but kept. Each file carries the record id,
     * creation time, make type 13 and the record itself.
     */
    private List<VBaseFile> conversionBaseFile(List<AiRecognize> aiRecognizes) {
        ArrayList arrayList = new ArrayList();
        for (AiRecognize aiRecognize : aiRecognizes) {
            if (FileUtils2.exists(aiRecognize.getLocalUrl())) {
                VBaseFile mediaFile = MediaFileUtils.toMediaFile(aiRecognize.getLocalUrl());
                if (mediaFile != null) {
                    mediaFile.setId(aiRecognize.getId());
                    mediaFile.setCreateTime(aiRecognize.getCreateTime());
                    mediaFile.setMakeType(13);
                    mediaFile.setAiRecognize(aiRecognize);
                    arrayList.add(mediaFile);
                }
            } else {
                this.aiRecognizeDaoPlus.delete(aiRecognize.getId().longValue());
            }
        }
        return arrayList;
    }

    public long count() {
        return this.aiRecognizeDaoPlus.count();
    }

    /**
     * Uses the record attached to the file, or else looks it up by path, and does nothing without
     * a positive id. The image file is deleted only when its path lies under the AI recognize
     * storage directory.
     */
    public void deleteAnalyzedResultByFile(VBaseFile vBaseFile) {
        if (vBaseFile == null) {
            return;
        }
        String localUrl = vBaseFile.getLocalUrl();
        AiRecognize aiRecognize = vBaseFile.getAiRecognize();
        if (aiRecognize == null) {
            aiRecognize = this.aiRecognizeDaoPlus.findByLocalPath(localUrl);
        }
        if (aiRecognize == null || aiRecognize.getId() == null || aiRecognize.getId().longValue() <= 0) {
            return;
        }
        this.aiRecognizeDaoPlus.delete(aiRecognize.getId().longValue());
        if (localUrl.contains(StorageMgr.DEV_AI_RECOGNIZE_PATH)) {
            FileUtils2.deleteFile(localUrl);
        }
    }

    /**
     * Posts a single album message with no record after all deletions, not one per file.
     */
    public boolean deleteAnalyzedResultByList(Collection<VBaseFile> collection) {
        if (CollectionUtils.isEmpty(collection)) {
            return false;
        }
        for (VBaseFile vBaseFile : collection) {
            deleteAnalyzedResultByFile(vBaseFile);
        }
        EventBus.getDefault().post(new AlbumEBusMsg(197640, null));
        return true;
    }

    /**
     * Reads stored results without any network call.
     */
    public List<RecognizeResult> fetchLocalCacheRecognizingData(String absolutePath) {
        AiRecognize findByLocalPath = this.aiRecognizeDaoPlus.findByLocalPath(absolutePath);
        if (findByLocalPath == null) {
            return null;
        }
        return JsonListUtils.parseList(findByLocalPath.getContent(), RecognizeResult.class);
    }

    /**
     * In Viidure mode the server analyses absolutePath and the results are keyed to filePath.
     * Otherwise the bird recogniser gets both paths, and an empty or null result also deletes any
     * record stored for filePath.
     */
    public List<RecognizeResult> fetchRecognizingDataList(String filePath, String absolutePath, int[] imageWidthHeight) {
        if (isViipServiceRecognize()) {
            return startAnalyzeImage(filePath, absolutePath, imageWidthHeight);
        }
        List<RecognizeResult> fetchRecognizingBirdsData = ThirdRecognizeBirdNao.fetchRecognizingBirdsData(filePath, absolutePath);
        saveAnalyzedResultToDb(filePath, fetchRecognizingBirdsData);
        return fetchRecognizingBirdsData;
    }

    /**
     * Both loaders go through conversionBaseFile, so loading a page can delete records.
     */
    public List<VBaseFile> findMoreCount(int loadNum, long createTime) {
        return conversionBaseFile(this.aiRecognizeDaoPlus.findMoreCount(loadNum, createTime));
    }

    public List<VBaseFile> findTopCount(int loadNum) {
        return conversionBaseFile(this.aiRecognizeDaoPlus.findTopCount(loadNum));
    }

    /**
     * In Viidure mode a missing quota denies and a negative limit allows without bound. A zero
     * limit denies. Otherwise use is allowed while usedNum is below limitNum: with a limit of 20,
     * 19 used allows and 20 used denies.
     */
    public boolean isAllowedRecognizeResult() {
        if (!isViipServiceRecognize()) {
            return ThirdRecognizeBirdNao.isAllowedRecognizeResult();
        }
        AiResultQuota aiImageQuota = this.objRecognizeNao.getAIImageQuota();
        if (aiImageQuota == null) {
            return false;
        }
        if (aiImageQuota.getLimitNum() < 0) {
            return true;
        }
        if (aiImageQuota.getLimitNum() == 0) {
            return false;
        }
        return aiImageQuota.getUsedNum() < aiImageQuota.getLimitNum();
    }

    /**
     * Clearing makes the next analysis fetch fresh server info.
     */
    @Subscribe
    public void onUserMsgReceive(UserEBusMsg<?> msg) {
        if (msg.msgId == 327682) {
            this.cacheAiServerRsp = null;
        }
    }

    /**
     * Non-empty results overwrite the JSON content of the existing record, or of a new record
     * stamped with the current time. Empty or null results delete an existing record that has a
     * positive id. Either change posts album message 197640 with the record. With no results and
     * no stored record, nothing is changed or posted.
     */
    public void saveAnalyzedResultToDb(String originalFile, List<RecognizeResult> analyzedResults) {
        AiRecognize findByLocalPath = this.aiRecognizeDaoPlus.findByLocalPath(originalFile);
        if (!CollectionUtils.isEmpty(analyzedResults)) {
            if (findByLocalPath == null) {
                findByLocalPath = new AiRecognize();
                findByLocalPath.setLocalUrl(originalFile);
                findByLocalPath.setCreateTime(System.currentTimeMillis());
            }
            findByLocalPath.setContent(JsonListUtils.toJson(analyzedResults));
            this.aiRecognizeDaoPlus.save(findByLocalPath);
            EventBus.getDefault().post(new AlbumEBusMsg(197640, findByLocalPath));
        } else if (findByLocalPath != null && findByLocalPath.getId() != null && findByLocalPath.getId().longValue() > 0) {
            this.aiRecognizeDaoPlus.delete(findByLocalPath.getId().longValue());
            EventBus.getDefault().post(new AlbumEBusMsg(197640, findByLocalPath));
        }
    }

    /**
     * The flag is passed straight to the bird recogniser.
     */
    public void setStopedRecognizing(boolean isStoped) {
        ThirdRecognizeBirdNao.setIsStoped(isStoped);
    }
}
