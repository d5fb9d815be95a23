/*
 * Keeps a local table of update packages in step with the update center and decides which packages
 * apply to the app or to connected devices. init creates the DAO and the update-center query
 * object, which the instance methods need; initDelay then runs a first checkVersion in a launched
 * task and posts a sticky EventBus message. checkVersion pulls the server list and deletes local
 * records and files whose model has vanished. It merges each server record into the stored one and
 * drops a downloaded file whose link, version, checksum or path has changed. getNewAppVersion and
 * getNewDevVersion read that table and compare version strings through isLower. updateDev hands
 * one package to an updater chosen from device fields, guarded by the isUploading flag.
 */
package com.dalterex.app.core.modules.update.service;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;

import app.config.OemUtils;

import app.error.CodedException;

import listener.UpdateListener;

import app.task.TaskLauncher;

import app.util3.CollectionUtils;
import com.dalterex.libs.comnutils.utils.FileUtils2;
import app.util3.MiscUtils;
import app.util3.StringUtils;
import app.util3.SystemUtils;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.base.AbsService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.model.AppInfo;
import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceVersionInfo;
import com.dalterex.app.core.modules.edog.service.EdgoBzServices;
import com.dalterex.app.core.modules.update.db.UpdateNao;
import com.dalterex.app.core.modules.update.db.VersionDaoPlus;
import com.dalterex.app.core.modules.update.model.UpdateException;
import com.dalterex.app.core.modules.update.model.Version;
import com.dalterex.app.core.modules.update.service.custom.AllwinUpdater;
import com.dalterex.app.core.modules.update.service.custom.GoPlusUpdater;
import com.dalterex.app.core.modules.update.service.custom.HisiHuiYingUpdater;
import com.dalterex.app.core.modules.update.service.custom.HisiJingShiUpdater;
import com.dalterex.app.core.modules.update.service.custom.Mstar833XUpdater;
import com.dalterex.app.core.modules.update.service.custom.MstarV2Updater;
import com.dalterex.app.core.modules.update.service.custom.NormalUpdater;
import com.dalterex.app.core.modules.update.service.custom.ViiUpdater;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.comnutils.utils.TaskRunnable;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class UpdateService extends AbsService {

    public static final String TAG = "UpdateService";

    /**
     * Joins brand and model in the update keys; makeUpdateModel joins with it and Version splits
     * on it, and as a split regex it contains no special characters.
     */
    public static final String DEV_UMODEL_SPLIT = "@@";
    /**
     * Update channel values; getUpdateType returns only FORMAL_VER or EXP_VER.
     */
    public static final int FORMAL_VER = 1;
    public static final int EXP_VER = 2;
    public static final int EXP_NIGHTLY = 3;

    /**
     * Both stay null until init runs, so checkVersion and the lookup methods depend on init having
     * been called.
     */
    public VersionDaoPlus versionDao;
    public UpdateNao updateNao;
    /**
     * Set by updateDev while one upload runs, so that a second call in that time is refused with
     * an UpdateException of code 2.
     */
    public boolean isUploading = false;

    public UpdateService(Context context) {
        super(context);
    }

    @Override
    public void init() {
        versionDao = new VersionDaoPlus();
        updateNao = new UpdateNao();
    }

    @Override
    public void initDelay() {
        //延迟启动，获取版本
        TaskLauncher.startTask(() -> {
            // If TaskLauncher runs this off the main thread, checkVersion works inline and the
            // sticky message follows the finished sync; on the main thread checkVersion hands off,
            // and the message may be posted before the data is stored.
            checkVersion(false);
            EventBus.getDefault().postSticky(new CameraEBusMsg<>(589836, null));
        });
    }

    @Override
    public void onDestroy() {

    }


    /**
     * 获取app升级类型
     *
     * @return
     */
    public static int getUpdateType() {
        return (AppInfo.isDevelopVersion() || AppInfo.isBetaVersion()) ? EXP_VER : FORMAL_VER;
    }

    /**
     * 获取区域：海外，还是国内
     *
     * @return
     */
    public static String getUpdateRegion() {
        // Locale.toString gives language_COUNTRY, so zh_CN and its variants map to china, while
        // zh_TW or plain zh map to other.
        String localLangCountry = ConfigMgr.appInfo.curLocale.toString();

        Logger.logVerbose(TAG, "getUpdateRegion local:" + localLangCountry);

        return localLangCountry.startsWith("zh_CN") ? "china" : "other";
    }

    /**
     * Syncs inline only when block is false and the caller is off the main thread. A main-thread
     * call, or block set to true, takes the hand-off path and starts a named TaskRunnable that
     * re-enters with block false.
     */
    public void checkVersion(boolean block) {
        // The OEM switch ends the check before any query or storage access.
        if(OemUtils.isUpdateDisabled()){
            return;
        }

        if (!block && !SystemUtils.isMainThread()) {
            // 子线程
            List<Version> version = updateNao.queryVersion();

            // A null result skips the whole sync, while an empty list still goes on to the
            // deletion loop.
            if (version == null) {
                return;
            }

            // 查出本地存在， 但更新中心中不存在的版本
            List<Version> deleteVersion = (List) versionDao.findAll();
            // Stored records are matched to server records by model only, so a stored model the
            // server no longer lists loses both its file and its row.
            for (final Version dv : deleteVersion) {
                final Version v = CollectionUtils.find(version, element -> {
                    return element.model.equals(dv.model);
                });
                if (v == null) {
                    // 更新中心已经删除的版本，直接删除本地存在的
                    Logger.logVerbose(TAG, "delete database version:" + dv);
                    FileUtils2.deleteFile(dv.getLocalPath());
                    versionDao.delete(dv.getId());
                }
            }

            // 将查询的新版本更新至数据库
            for (Version v : version) {
                // Reuses the stored row for this model, or starts a fresh Version whose id and
                // localPath are null, which skips the file check below.
                Version findV = versionDao.findVersion(v.model);
                if (findV == null) {
                    findV = new Version();
                }

                if (!StringUtils.isBlank(findV.localPath)) {
                    // 本地存在更新包的情况下，判断是否有新的更新包下载地址、最新版本号、MD5值、本地路径是否变更，如果变更，则直接将本地更新文件删除，重新下载
                    boolean diffPath = !StringUtils.isBlank(v.downloadPath) && !v.downloadPath.equalsIgnoreCase(findV.downloadPath);
                    boolean diffVersion = !StringUtils.isBlank(v.version) && !v.version.equalsIgnoreCase(findV.version);
                    boolean diffMd5 = !StringUtils.isBlank(v.md5) && !v.md5.equalsIgnoreCase(findV.md5);
                    // Blank server values never count as a change, but the path comparison always
                    // runs. It also catches a new storage root or file name: a stored
                    // root/B@@M1_1.0/a.bin against a server link ending in b.bin deletes the file
                    // even when the version and checksum are unchanged.
                    boolean isNeedDeleteLocalInfo = diffPath || diffVersion || diffMd5
                            || !findV.localPath.equalsIgnoreCase(v.getLocalPathByDownloadPath());
                    Logger.logVerbose(TAG, "isNeedDeleteLocalInfo " + isNeedDeleteLocalInfo + " " + findV);
                    if (isNeedDeleteLocalInfo) {
                        // 删除老版本
                        FileUtils2.deleteFile(findV.localPath);
                        findV.localPath = null;
                    }
                }
                // Keeps findV's id and any localPath that survived the check while overwriting the
                // server fields before the save.
                v.copyServerData(findV);
                versionDao.save(findV);
            }
        } else {
            // 主线程或 block 为 true 时，转到子线程执行
            TaskRunnable runnable = new TaskRunnable("UpdateService_checkVersion") {
                @Override
                public void vrun() {
                    checkVersion(false);
                }
            };
            runnable.start();
        }
    }

    /**
     * app需要升级
     *
     * @return
     */
    public Version getNewAppVersion() {
        // Looks up the record keyed by the app mode's model and returns it only if the installed
        // app version is lower, which includes a blank installed version, and isAllowUpdateApp
        // passes; otherwise null.
        Version version = versionDao.findVersion(DalterexSDK.appMode.getModel());
        // 判断是否需要升级
        if (version != null && isLower(ConfigMgr.appInfo.appVersion, version.version) && isAllowUpdateApp(version)) {
            return version;
        }
        return null;
    }

    /**
     * 获取需要升级的外设版本列表
     */
    public List<Version> getNewDevVersion(List<Device> devices) {
        // Returns null for a null or empty device list; otherwise returns a list, possibly empty,
        // of firmware, edog and radar packages that match at least one device. Each package is
        // added at most once, because the device loop breaks on the first match.
        List<Version> versionList = null;
        if (devices != null && !devices.isEmpty()) {
            // 判断版本号和主机一致，需要升级
            List<Version> versions = new ArrayList<Version>();

            List<Version> fwVers = versionDao.findVersionsByCategory(Version.CAT_FIRMWARE);
            if (fwVers != null) {
                versions.addAll(fwVers);
            }

            // 查询电子狗版本
            List<Version> edVers = versionDao.findVersionsByCategory(Version.CAT_EDOG);
            if (edVers != null) {
                versions.addAll(edVers);
            }

            // 查询雷达版本
            List<Version> radarVers = versionDao.findVersionsByCategory(Version.CAT_RADAR);
            if (radarVers != null) {
                versions.addAll(radarVers);
            }

            versionList = new ArrayList<Version>();
            for (Version version : versions) {
                for (Device device : devices) {
                    // Each key is null when the brand or that model is blank, and equals(null) is
                    // false, so a device without a brand matches none of the keys.
                    String deviceModel1 = makeUpdateDeviceUmodel(device);
                    String deviceModel2 = makeUpdateDeviceInnerUmodel(device);

                    String otaEdogModel = makeUpdateEdogUmodel(device);
                    String radarEdogModel = makeUpdateRadarUmodel(device);
                    DeviceVersionInfo versionInfo = device.getDeviceInfoByModel(version.getRealModel());

                    // Per device, the first rule whose key applies decides. A main or inner model
                    // key match needs the device OTA version to equal oldversion, ignoring case.
                    // Next, sub-device info found through getRealModel needs its Version to equal
                    // oldversion. Only then are the edog and radar keys checked, using isLower
                    // instead of equality. E.g. package B@@M1 with oldversion 1.0 matches a B@@M1
                    // device at 1.0, while one at 0.9 goes on to the next device.
                    if (version.getModel().equals(deviceModel1) || version.getModel().equals(deviceModel2)) {
                        if (StringUtils.isNotBlank(device.getOtaVersion())
                                && device.getOtaVersion().equalsIgnoreCase(version.oldversion)) {
                            versionList.add(version);
                            break;
                        }
                        continue;
                    }

                    if (versionInfo != null) {
                        if (StringUtils.isNotBlank(versionInfo.Version)
                                && versionInfo.Version.equalsIgnoreCase(version.oldversion)) {
                            versionList.add(version);
                            break;
                        }
                        continue;
                    }

                    if (version.getModel().equals(otaEdogModel)
                            && isLower(device.getOtaEdogVersion(), version.version)) {
                        versionList.add(version);
                        break;
                    }

                    if (version.getModel().equals(radarEdogModel)
                            && isLower(device.getRadarVersion(), version.version)) {
                        versionList.add(version);
                        break;
                    }
                }
            }

            //looking版本要过滤掉其他品牌的外设更新包
            if (DalterexSDK.appMode == AppMode.looking) {
                Iterator<Version> iterator = versionList.iterator();
                while (iterator.hasNext()) {
                    Version next = iterator.next();
                    if (!next.isSameBrand(AppMode.looking.brand)) {
                        iterator.remove();
                    }
                }
            }
        }

        return versionList;
    }

    public static Version findSADEDeviceVersion(List<Version> versions) {
        // Picks a CAT_EDOG entry from the list through CollectionUtils.find.
        return CollectionUtils.find(versions, element -> element.category == Version.CAT_EDOG);
    }

    public static String makeUpdateDeviceUmodel(Device device) {
        return makeUpdateModel(device.getBrand(), device.getModel());
    }

    public static String makeUpdateModel(String brand, String model) {
        String deviceModel = null;
        if (!StringUtils.isBlank(brand) && !StringUtils.isBlank(model)) {
            deviceModel = brand + DEV_UMODEL_SPLIT + model;
        }

        return deviceModel;
    }

    /**
     * Builds one key per entry of the device's multiple version list from the device brand and
     * that entry's Model; a blank Model yields null from makeUpdateModel.
     */
    public static List<String> makeUpdateMultipleModel(Device device) {
        return CollectionUtils.mapAll(device.getMultipleVersionList(), element -> {
            return makeUpdateModel(device.getBrand(), element.Model);
        });
    }

    public static String makeUpdateDeviceInnerUmodel(Device device) {
        return makeUpdateModel(device.getBrand(), device.getInnerModel());
    }

    public static String makeUpdateEdogUmodel(Device device) {
        return makeUpdateModel(device.getBrand(), device.getEdogModel());
    }

    public static String makeUpdateRadarUmodel(Device device) {
        return makeUpdateModel(device.getBrand(), device.getRadarModel());
    }

    /**
     * 版本比对， curVer < newVer 就是比最新版本低的情况，需要升级
     *
     * @param curVer
     * @param newVer
     * @return
     */
    public static boolean isLower(String curVer, String newVer) {
        // 版本号空，等同低于最新版本，需要升级
        if (StringUtils.isBlank(curVer)) {
            return true;
        }

        // Checked after curVer, so two blank versions still count as lower, while a blank target
        // on its own never does.
        if (StringUtils.isBlank(newVer)) {
            return false;
        }

        // Only a negative comparison counts as lower; equal versions and positive results return
        // false.
        int rst = MiscUtils.compareVersions(curVer, newVer);
        Logger.logVerbose(TAG, "isLower curVer = " + curVer + ",newVer = " + newVer + ",  CommonUtil.versionCompare rst = " + rst);
        return rst < 0;
    }

    /**
     * Uses the same zh_CN prefix test as getUpdateRegion, so zh_TW or en_CN count as outside;
     * there a blank download path fails.
     */
    public boolean isAllowUpdateApp(Version newVer) {
        // 非国内区域只允许通过 Google Play 链接升级
        boolean needAllow = true;
        String localLangCountry = ConfigMgr.appInfo.curLocale.toString();
        if (!localLangCountry.startsWith("zh_CN")) {
            needAllow = StringUtils.isNotBlank(newVer.downloadPath) && newVer.downloadPath.contains("play.google.com");
        }
        return needAllow;
    }

    /**
     * While isUploading is set, returns false at once and sends an UpdateException of code 2 to
     * the listener. Otherwise it sets the flag, takes one route and clears the flag when that
     * route returns. A useType 5 device with a CAT_EDOG package uses EdgoBzServices. devType 2
     * tries the 833x and sp-based updaters and falls through to NormalUpdater when neither
     * applies. devType 3 always uses one of the two Hisi updaters, 10, 7 and 6 each have their own
     * updater, and any other devType uses NormalUpdater.
     */
    public boolean updateDev(Device device, Version version, UpdateListener updateCallback) {
        boolean rst = false;

        if(isUploading) {
            Logger.logVerbose(TAG, "uploading " + version.getModel());

            updateCallback.onUpError(
                    new UpdateException(2, "annother upload is working.")
            );
            return false;
        }

        isUploading = true;

        if(device.useType == 5 && version.category == Version.CAT_EDOG) {
            EdgoBzServices edgoBzServices = EdgoBzServices.getInstance();
            // onStart receives the size of the file at the path derived from downloadPath, which
            // File.length reports as 0 when no file is there.
            updateCallback.onStart(new File(version.getLocalPathByDownloadPath()).length());
            // Progress reaches the listener's onUploadSize through UploadProgressCallback; success
            // then triggers onFinish with localPath and onUpdateDone(true, true), and failure
            // triggers onUpError.
            rst = edgoBzServices.uploadVersion(
                    device,
                    version,
                    new UploadProgressCallback(updateCallback)
            );

            if(rst) {
                updateCallback.onFinish(version.localPath, "upload success.");
                updateCallback.onUpdateDone(true, true);
            } else {
                updateCallback.onUpError(
                        new CodedException("upload failed.")
                );
            }

            isUploading = false;

            return rst;
        }

        if(device.devType == 2) {
            // Lower-casing with Locale.ENGLISH makes the 833x test case-insensitive and
            // independent of the device locale.
            if(!StringUtils.isBlank(device.mstarDeviceid) && device.mstarDeviceid.toLowerCase(Locale.ENGLISH).contains("833x")) {
                rst = new Mstar833XUpdater().updateDev(device, version, updateCallback);
                isUploading = false;
                return rst;
            }

            if(
                    OemUtils.isSpIn(device, "OULI", "KAIYI", "SAMOON", "FSZX")
            ) {
                rst = new MstarV2Updater().updateDev(device, version, updateCallback);
                isUploading = false;
                return rst;
            }
        } else if (device.devType == 3) {

            if (OemUtils.isBrandIn(device, "ADT")
                    && OemUtils.isSpIn(device, "HUIYING")
                    && OemUtils.isModelIn(device, "A215")) {
                rst = new HisiHuiYingUpdater().updateDev(device, version, updateCallback);
                isUploading = false;
                return rst;
            } else {
                rst = new HisiJingShiUpdater().updateDev(device, version, updateCallback);
                isUploading = false;
                return rst;
            }
        } else if(device.devType == 10) {
            rst = new ViiUpdater().updateDev(device, version, updateCallback);
            isUploading = false;
            return rst;
        } else if(device.devType == 7) {
            rst = new GoPlusUpdater().updateDev(device, version, updateCallback);
            isUploading = false;
            return rst;
        } else if(device.devType == 6) {
            rst = new AllwinUpdater().updateDev(device, version, updateCallback);
            isUploading = false;
            return rst;
        }

        rst = new NormalUpdater().updateDev(device, version, updateCallback);
        isUploading = false;
        return rst;
    }
}
