/*
 * Keeps the stored splash screen record and its image in step with a remote service, and downloads
 * cover images for two resource link types. init must run first: it creates the DAO and network
 * helper, sets the static folderPath, loads the newest valid stored screen into splashResScreen
 * and starts the remote check. That check runs on a NamedTask. It merges each remote screen into
 * the database by remoreId and verCode, downloads its image, then reloads splashResScreen, which
 * hasSplashNeedShow reads.
 */
package com.dalterex.app.core.modules.skin.service;

import app.util3.CollectionUtils;
import app.util3.StoragePaths;

import android.content.Context;
import android.text.TextUtils;

import com.dalterex.app.core.fw.msg.UserEBusMsg;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.core.modules.skin.db.AppBootScreenDaoPlus;
import com.dalterex.app.core.modules.skin.db.AppBootScreenNao;
import com.dalterex.app.core.modules.skin.model.AppBootScreen;
import com.dalterex.app.core.modules.skin.model.RspBanner;
import com.dalterex.app.core.modules.skin.model.RspLinks;
import com.dalterex.libs.comnutils.utils.FileUtils2;
import com.dalterex.libs.comnutils.utils.LogUtils;
import com.dalterex.libs.comnutils.utils.NamedTask;

import app.api.CodedValue;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.List;

import app.download3.HttpDownloader;

public class SkinService {
    public static final String TAG = "SkinService";
    private static final String FOLDER_NAME = "splash/";
    /**
     * Static and set only by init. downloadAdImage builds image paths from it, so it is unset
     * until an instance has been initialised.
     */
    private static String folderPath;

    private Context mContext;
    private AppBootScreenDaoPlus appBootScreenDao;
    private AppBootScreenNao appBootScreenNao;
    /**
     * Written by init and by the background check task, and read through hasSplashNeedShow.
     */
    public AppBootScreen splashResScreen;

    public SkinService(Context ctx) {
        mContext = ctx;
    }

    public void init() {
        appBootScreenDao = new AppBootScreenDaoPlus();
        appBootScreenNao = new AppBootScreenNao();
        folderPath = StorageMgr.APP_SKIN_RES_PATH + FOLDER_NAME;
        checkLocalSkinRes();
        initAsynDelay();
    }


    public void onDestroy() {

    }

    private void checkLocalSkinRes() {
        // Replaces splashResScreen only when a valid record is found; otherwise the previous value
        // stays.
        AppBootScreen bootScreen = appBootScreenDao.findLastestValidOne();
        if (null != bootScreen && bootScreen.isValid()) {
            splashResScreen = bootScreen;
        }
    }

    public void initAsynDelay() {
        checkBootScreenRes();
    }

    /**
     * 从远程服务器查询最新的启动页，并下载 这是一个异步请求
     */
    public void checkBootScreenRes() {
        new NamedTask("check_remote_res") {

            @Override
            public void vrun() {
                CodedValue<List<AppBootScreen>> val = appBootScreenNao.queryBootScreen();
                if (val.code == 0) {
                    List<AppBootScreen> remoteBootScreens = val.value;
                    AppBootScreen newRemoteScreen;
                    for (AppBootScreen remoteBootScreen : remoteBootScreens) {
                        AppBootScreen localBootScreen = appBootScreenDao.findByRemoteId(remoteBootScreen.remoreId);
                        if (null != localBootScreen) {
                            // A newer remote version takes over the local row id, so save updates
                            // that row instead of adding one. An equal or older remote version
                            // keeps the local record.
                            if (localBootScreen.verCode < remoteBootScreen.verCode) {
                                remoteBootScreen.id = localBootScreen.id;
                                // If the image URL changed, the old file is removed so it is
                                // fetched again. If it is the same, the old path is carried over,
                                // though downloadAdImage then recomputes adResLocalPath from
                                // remoreId.
                                if (!localBootScreen.adResUrl.equals(remoteBootScreen.adResUrl)) {
                                    // 删除本地旧的文件
                                    FileUtils2.deleteFileByPath(localBootScreen.adResLocalPath);
                                } else {
                                    remoteBootScreen.adResLocalPath = localBootScreen.adResLocalPath;
                                }
                                newRemoteScreen = remoteBootScreen;
                            } else {
                                newRemoteScreen = localBootScreen;
                            }
                            // The language always follows the remote record, even when the local
                            // version is kept.
                            newRemoteScreen.language = remoteBootScreen.language;
                            appBootScreenDao.save(newRemoteScreen);
                        } else {
                            newRemoteScreen = remoteBootScreen;
                            // insert returns the new row id. Storing it means the later save in
                            // downloadAdImage updates this row.
                            newRemoteScreen.id = appBootScreenDao.insert(newRemoteScreen);
                        }

                        downloadAdImage(newRemoteScreen);
                    }

                    // 本地无论如何都查找下当前生效的
                    checkLocalSkinRes();
                } else if (val.code == 524290) {
                    // For this response code every stored screen and its image file is removed and
                    // the in-memory splash is cleared, so hasSplashNeedShow returns null.
                    delAllLocalSplash();
                    splashResScreen = null;
                } else {
                    LogUtils.logWarn(TAG, "check remote splash failed.");
                }
            }
        }.start();
    }

    private void downloadAdImage(AppBootScreen remoteBootScreen) {
        String extName = FileUtils2.getFileExtension(remoteBootScreen.adResUrl);
        // The path is folderPath plus remoreId plus the URL's extension. For example, remoreId 42
        // with extension jpg gives folderPath + "42.jpg".
        remoteBootScreen.adResLocalPath = folderPath + remoteBootScreen.remoreId + "." + extName;
        File localImgFile = new File(remoteBootScreen.adResLocalPath);
        // An existing file under 5 * 1024 = 5120 bytes is deleted and downloaded again. A larger
        // existing file is kept and its record is just saved.
        if (localImgFile.exists() && localImgFile.length() < 5 * 1024L) {
            localImgFile.delete();
        }
        if (!localImgFile.exists()) {
            HttpDownloader http = new HttpDownloader(true, 25);
            try {
                int error = http.downloadBuffered(remoteBootScreen.adResUrl, localImgFile, null, false);
                if (error == 0) {
                    if (localImgFile.exists()) {
                        appBootScreenDao.save(remoteBootScreen);
                    }
                } else {
                    LogUtils.logError(TAG, " downloadAdImage error " + localImgFile.getAbsolutePath());
                    // A failed or throwing download removes any partial file and leaves the record
                    // unsaved with the new path, so the next check downloads again.
                    if (localImgFile.exists()) {
                        localImgFile.delete();
                    }
                }
            } catch (Exception e) {
                LogUtils.logErrorException(TAG, e);
                if (localImgFile.exists()) {
                    localImgFile.delete();
                }
            }
        } else {
            appBootScreenDao.save(remoteBootScreen);
        }
    }

    /**
     * Files are deleted before rows, because the paths come from the rows.
     */
    public void delAllLocalSplash() {
        List<AppBootScreen> bootScreens = (List) appBootScreenDao.findAll();
        CollectionUtils.forEach(bootScreens, boot -> {
            FileUtils2.deleteFileByPath(boot.adResLocalPath);
        });
        appBootScreenDao.deleteAll();
    }

    public AppBootScreen hasSplashNeedShow() {
        // isValid is checked on every call, so an earlier loaded screen stops being returned once
        // it is no longer valid, with no reload needed.
        if (null != splashResScreen && splashResScreen.isValid()) {
            return splashResScreen;
        }
        return null;
    }

    /**
     * 同步接口  这是一个同步的接口
     */
    public List<RspBanner> queryAppBanner() {
        return appBootScreenNao.queryAppBanner();
    }

    public List<RspBanner> queryOnGuardAppBanner() {
        return appBootScreenNao.queryOnGuardAppBanner();
    }

    /**
     * 同步网络查询最新的应用链接，并发送更新信号 外层一定要放在线程里面运行
     */
    public void queryAndCacheAppResLinks(boolean cacheIfNoLinks) {
        appBootScreenNao.queryAppResLinks(cacheIfNoLinks);
        // 下载 app资源下的活动图片
        RspLinks.Link activityDialogLink = RspLinks.getLinkByType(RspLinks.TYPE_ACTIVITY_DIALOG);
        downloadActivityImage(activityDialogLink);

        // 下载 会员页面的图片
        RspLinks.Link memberDialogLink = RspLinks.getLinkByType(RspLinks.TYPE_MEMBER_DIALOG);
        downloadActivityImage(memberDialogLink);
        // The event is posted after both download attempts, whether they succeeded or not.
        EventBus.getDefault().post(new UserEBusMsg<>(327944, null));
    }

    private void downloadActivityImage(RspLinks.Link activityDialogLink) {
        if (null != activityDialogLink
                && !TextUtils.isEmpty(activityDialogLink.cover)) {
            File localImgFile = new File(activityDialogLink.getLocalCoverPath());
            // Here the cut-off is 1024 bytes: a smaller cached cover is discarded and fetched
            // again, and a larger one ends the method.
            if (localImgFile.exists() && localImgFile.length() < 1024) {
                localImgFile.delete();
            }
            if (localImgFile.exists()) {
                return;
            }
            try {
                // The image goes to a temporary path first and is then renamed onto
                // getLocalCoverPath(), so the final path appears only after a successful download.
                // A failed download deletes the temporary file.
                File tempImgFile = new File(StoragePaths.newTempPngPath());
                HttpDownloader http = new HttpDownloader(true, 25);
                int error = http.downloadBuffered(activityDialogLink.cover, tempImgFile, null, false);
                if (error == 0) {
                    boolean renamed = FileUtils2.renameFile(tempImgFile.getAbsolutePath(), localImgFile.getAbsolutePath());
                    LogUtils.logDebug(TAG, "downloadAdImage success " + renamed + " " + localImgFile.getAbsolutePath());
                } else {
                    LogUtils.logError(TAG, " downloadAdImage error " + localImgFile.getAbsolutePath());
                    tempImgFile.delete();
                }
            } catch (Exception e) {
                LogUtils.logErrorException(TAG, e);
            }
        }
    }
}
