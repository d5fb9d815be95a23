/*
 * Keeps in-memory lists of the album's local images and videos in step with their database tables
 * and the media folders on disk. init creates the DAOs and starts a FileObserver on the user root.
 * initDelay unpacks bundled data templates and music, moves older folders into place, then
 * scanLocalFiles reconciles database rows with disk files. initInnerDelay parses GPS track data
 * and prunes track files that are no longer needed. Add and delete methods write the DAO first,
 * then change the shared lists under fileListLock, stamp fileChangDate and post album messages on
 * MessageBus; query methods copy those lists or page through DAO queries chosen by resource-type
 * constant.
 */
package com.dalterex.app.core.modules.album.service;

import ar.pridelia.CarDetUtils;
import ar.pridelia.CarDetVideoParser;

import app.config.OemUtils;

import app.util3.CollectionUtils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.os.Environment;
import android.os.FileObserver;
import android.util.DisplayMetrics;

import app.media.util.MediaFileUtils;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.fw.msg.AlbumEBusMsg;
import com.dalterex.app.core.fw.msg.EventBusMsg;
import com.dalterex.app.core.fw.db.PrefsHelper;
import com.dalterex.app.core.modules.album.db.VImageDaoPlus;
import com.dalterex.app.core.modules.album.db.VTrackDaoPlus;
import com.dalterex.app.core.modules.album.db.VVideoDaoPlus;
import com.dalterex.app.core.modules.album.handler.GpsDataPhraseHandler;
import com.dalterex.app.core.modules.album.model.DayVTrack;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.album.model.RemoteVideo;
import com.dalterex.app.core.modules.album.model.VBaseFile;
import com.dalterex.app.core.modules.album.model.VImage;
import com.dalterex.app.core.modules.album.model.VTrack;
import com.dalterex.app.core.modules.album.model.VVideo;
import com.dalterex.app.core.modules.base.AbsService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.model.AppInfo;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.recognize.service.AiRecognizeService;
import com.dalterex.libs.comnutils.utils.ParseUtils;
import com.dalterex.libs.comnutils.utils.FileUtils2;
import com.dalterex.libs.comnutils.utils.IoUtils;
import com.dalterex.libs.comnutils.utils.LogUtils;
import com.dalterex.libs.comnutils.utils.NamedTask;

import app.datastyle.DataStyleTemplateManager;

import app.detect.TrackUtils;

import app.filelist.FileListParser;

import app.bootstrap.AppBootstrap;

import app.bus.MessageBus;

import app.util3.SystemUtils;

import exif.JpegGpsInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/*
 * 在内存维护数据库的文件列表
 * */
public class LocalResService extends AbsService {
    private static final String TAG = "LocalResService";
    /**
     * Resource-type codes run 1 to 9 in declaration order. queryResCount, queryResTopSizeExist and
     * queryResMoreSizeExist branch on them, and doFileExistCheck compares the IMG and VIDEO codes
     * directly with MediaFileUtils.getMediaType, so those two must equal what that utility
     * returns.
     */
    public static final int RES_TYPE_IMG = 1;
    public static final int RES_TYPE_VIDEO = RES_TYPE_IMG + 1;
    public static final int RES_TYPE_WARN = RES_TYPE_VIDEO + 1;
    public static final int RES_TYPE_PIP = RES_TYPE_WARN + 1;
    public static final int RES_TYPE_AUDIO = RES_TYPE_PIP + 1;
    public static final int RES_TYPE_ALL_VIDEO = RES_TYPE_AUDIO + 1;
    public static final int RES_TYPE_FAVORITES = RES_TYPE_ALL_VIDEO + 1;
    public static final int RES_TYPE_AI_FILE = RES_TYPE_FAVORITES + 1;
    public static final int RES_TYPE_PARK = RES_TYPE_AI_FILE + 1;
    private DisplayMetrics dm;
    private FileObserver fileObserver;
    public VVideoDaoPlus videoDao;
    public VImageDaoPlus imageDao;
    public VTrackDaoPlus trackDao;
    /**
     * Sorted in-memory mirror of the video table. scanLocalFiles replaces it wholesale; add and
     * delete paths change it under fileListLock; the getters hand out copies rather than this
     * list.
     */
    public List<VVideo> dbAllVideos = new ArrayList<VVideo>();
    public List<VImage> dbAllImages = new ArrayList<VImage>();
    /**
     * Lower-cased absolute paths of track files to keep. scanLocalVideoGpsData fills it and
     * cleanTrackFile reads it, so the scan must run first.
     */
    public HashSet<String> needTrackPath = new HashSet<>();
    /**
     * Guards structural changes to dbAllImages, dbAllVideos and warnVideoFiles made by the add and
     * delete methods.
     */
    private final Object fileListLock = new Object();
    /**
     * Videos whose makeType is 1. Seeded from videoDao.findWarnVideo and kept in step by every add
     * and delete path that checks makeType == 1.
     */
    public List<VVideo> warnVideoFiles = new ArrayList<>();
    /**
     * Front/rear pairs found by updatePipVideoList; queryResCount reports its size for
     * RES_TYPE_PIP.
     */
    public List<VVideo> pipVideoFiles = new ArrayList<>();
    /**
     * Wall-clock millis of the last add, delete or favourite change made through this service.
     */
    public long fileChangDate;
    /**
     * Created in initDelay; scanLocalVideoGpsData dereferences it, so initDelay must run before
     * initInnerDelay.
     */
    private GpsDataPhraseHandler gpsDataPhraseHandler;

    public LocalResService(Context context) {
        super(context);
    }

    /**
     * 删除不再需要的轨迹文件
     */
    private void cleanTrackFile() {
        // An empty set means the GPS scan kept nothing, and returning here stops every track file
        // from looking unneeded and being deleted.
        if (needTrackPath.isEmpty()) {
            return;
        }
        File trackDir = new File(StorageMgr.USER_TRACK_PATH);
        File[] files = trackDir.listFiles();
        // Cleanup only starts once the folder holds at least 20 entries; a null listing (missing
        // folder) also returns.
        if (files == null || files.length < 20) {
            return;
        }
        for (File f : files) {
            String absFilePath = f.getAbsolutePath();
            // A file is deleted only when every test passes: no "_pd" ending, not a PTrack_ file
            // over 50 bytes, no EDOG_, GPSDataFile_ or DTrack_ in the path, and its lower-cased
            // path absent from needTrackPath. Example: a 30-byte "PTrack_a" not in the set is
            // deleted, while a 60-byte one is kept. Lower-casing matches how needTrackPath stores
            // paths.
            if (!absFilePath.endsWith("_pd") && ((!absFilePath.contains("PTrack_") || f.length() <= 50))
                    && !absFilePath.contains("EDOG_")
                    && !absFilePath.contains("GPSDataFile_")
                    && !absFilePath.contains("DTrack_")
                    && !needTrackPath.contains(absFilePath.toLowerCase(Locale.ENGLISH))) {
                f.delete();
            }
        }
    }

    /**
     * Reconciles one folder (images for RES_TYPE_IMG, videos otherwise) with its records. Disk
     * files that are unrecorded and large enough are inserted, records whose file is gone are
     * deleted from the DAO and from dbFiles, and dbFiles is returned.
     */
    private <T extends VBaseFile> List<T> doFileExistCheck(List<T> dbFiles, int type, Object dao) {
        String fileDirPath = (type == LocalResService.RES_TYPE_IMG) ? StorageMgr.USER_IMG_PATH : StorageMgr.USER_VIDEO_PATH;
        File diskFileDir = new File(fileDirPath);
        File[] diskFiles = diskFileDir.listFiles();
        // Fast path: with more than 50 disk entries and exactly as many records, the two are
        // assumed to match and nothing is checked. Example: 120 files and 120 rows return at once,
        // but 40 files and 40 rows still get the full pass.
        if (diskFiles != null && diskFiles.length > 50 && diskFiles.length == dbFiles.size()) {
            return dbFiles;
        }
        List<T> results;
        //文件夹不同,先同步数据库记录
        final HashSet<String> filePaths = new HashSet<>();
        for (T f : dbFiles) {
            filePaths.add(f.getLocalUrl());
        }
        File df;
        File tmpFile;
        File doneFile;
        if (diskFiles != null && diskFiles.length > 0) {
            for (int i = 0; i < diskFiles.length; i++) {
                df = diskFiles[i];
                // Any leftover "_tmp.mp4" is deleted during both the image and the video pass,
                // before the type filter.
                if (df.isFile() && df.getName().endsWith("_tmp.mp4")) {
                    df.delete();
                    continue;
                }
                // Entries of the other media type are skipped, so an image pass ignores videos and
                // the reverse.
                if (MediaFileUtils.getMediaType(df.getAbsolutePath()) != type) {
                    continue;
                }
                tmpFile = null;
                doneFile = null;
                // Videos use two marker files named by MediaFileUtils.thumbnailName: the done
                // marker (true) shows a finished pass, and the pending marker (false) is created
                // before processing and renamed to the done marker afterwards.
                if (type == RES_TYPE_VIDEO) {
                    doneFile = new File(MediaFileUtils.thumbnailName(df.getAbsolutePath(), true));
                    if (doneFile.exists()) {
                        try {
                            doneFile.createNewFile();
                        } catch (IOException e) {
                        }
                    } else {
                        // A pending marker found here means an earlier pass stopped partway, so
                        // both the video and the marker are deleted and the file is not recorded.
                        tmpFile = new File(MediaFileUtils.thumbnailName(df.getAbsolutePath(), false));
                        // 标记文件存在说明上次处理未完成，删除该文件
                        if (tmpFile.exists()) {
                            if (df.isFile()) {
                                df.delete();
                            }
                            tmpFile.delete();
                            continue;
                        }
                        try {
                            tmpFile.createNewFile();
                        } catch (IOException e) {

                        }
                    }
                }

                // Only files over 204,800 bytes with no record are inserted. When dbFiles is the
                // live dbAllImages or dbAllVideos list, as in scanLocalFiles, newFileSave also
                // appends the new record to that same list.
                if (df.length() > 1024 * 200 && !filePaths.contains(df.getAbsolutePath())) {
                    newFileSave(df.getAbsolutePath());
                }
                // Turning the pending marker into the done marker records that this video finished
                // processing.
                if (tmpFile != null && tmpFile.exists()) {
                    tmpFile.renameTo(doneFile);
                }
            }
        }
        // When the record count equals the disk entry count (new inserts included), the per-record
        // existence check is skipped.
        if (diskFiles == null || dbFiles.size() == diskFiles.length) {
            results = dbFiles;
        } else {
            // results first collects the records whose file is missing; each of these is deleted
            // from its DAO by id.
            results = new LinkedList<>();
            for (T vBaseFile : dbFiles) {
                if (!FileUtils2.fileExists(vBaseFile.getLocalUrl())) {
                    if (type == RES_TYPE_IMG) {
                        ((VImageDaoPlus) dao).delete(vBaseFile.getId());
                    } else {
                        ((VVideoDaoPlus) dao).delete(vBaseFile.getId());
                    }
                    results.add(vBaseFile);
                }
            }
            //本地不存在的文件，从数据库删除
            if (!results.isEmpty()) {
                // The missing records are then dropped from dbFiles, and dbFiles itself becomes
                // the return value.
                dbFiles.removeAll(results);
            }
            results = dbFiles;
        }
        return results;
    }

    //迁移到新版本的文件保存路径处理
    private void mergeAlbum() {
        // Older layout root: external storage + appMode name + separator.
        String productPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + DalterexSDK.appMode.name() + File.separator;
        File productDir = new File(productPath);
        // Moves run only when that root exists as a directory and differs, ignoring case, from the
        // current USER_PATH_ROOT. Both "Track" and "gps" are merged into the one track folder.
        if (!productPath.equalsIgnoreCase(StorageMgr.USER_PATH_ROOT) && productDir.exists() && productDir.isDirectory()) {
            FileUtils2.moveDirectory(productPath + "Image", StorageMgr.USER_IMG_PATH);
            FileUtils2.moveDirectory(productPath + "Video", StorageMgr.USER_VIDEO_PATH);
            FileUtils2.moveDirectory(productPath + "Track", StorageMgr.USER_TRACK_PATH);
            FileUtils2.moveDirectory(productPath + "gps", StorageMgr.USER_TRACK_PATH);
            // The old root directory is removed only when the mode's name differs from its
            // dirName.
            if (!DalterexSDK.appMode.name().equals(DalterexSDK.appMode.dirName)) {
                productDir.delete();
            }
            LogUtils.logInfo(TAG, "move local res to new folder.");
        }
        // On Android R the old image and video folders are also moved into the current ones.
        if (ParseUtils.isAndroidR()) {
            FileUtils2.moveDirectory(StorageMgr.USER_IMG_PATH_OLD, StorageMgr.USER_IMG_PATH);
            FileUtils2.moveDirectory(StorageMgr.USER_VIDEO_PATH_OLD, StorageMgr.USER_VIDEO_PATH);
            LogUtils.logInfo(TAG, "move local res to android R folder.");
        }
    }

    /**
     * Copies each asset under "testimg" into the image folder, or into the video folder when the
     * name ends in "mp4" (any case), skipping targets that already exist. It also copies a target
     * ending in "3.jpg" to the skin folder when no 3.jpg is there yet.
     */
    private void prepareTestFile() {
        //copy测试文件
        try {
            AssetManager aManager = context.getResources().getAssets();
            String[] fileNames = aManager.list("testimg");
            if (fileNames.length > 0) {
                InputStream testStream;
                FileOutputStream fos;
                String targetPath;
                byte[] buf = new byte[1024 * 7];
                int size;
                for (int i = 0; i < fileNames.length; i++) {
                    // 拷贝为文件时，注意判断生成的文件名是否相同。
                    targetPath = StorageMgr.USER_IMG_PATH + FileUtils2.getFileName(fileNames[i]);
                    if (fileNames[i].toLowerCase(Locale.ENGLISH).endsWith("mp4")) {
                        targetPath = StorageMgr.USER_VIDEO_PATH + FileUtils2.getFileName(fileNames[i]);
                    }
                    if (!new File(targetPath).exists()) {
                        testStream = context.getResources().getAssets().open("testimg" + File.separator + fileNames[i]);
                        fos = new FileOutputStream(targetPath);
                        // The copy loop stops at the first read that returns 0 or -1.
                        while ((size = testStream.read(buf)) > 0) {
                            fos.write(buf, 0, size);
                        }
                        fos.close();
                        testStream.close();
                    }
                    File splashFile = new File(StorageMgr.APP_SKIN_RES_PATH + "3.jpg");
                    if (!splashFile.exists() && targetPath.endsWith("3.jpg")) {
                        if (targetPath.endsWith("3.jpg")) {
                            FileUtils2.copyFile(targetPath, splashFile.getAbsolutePath());
                        }
                    }
                }
            }
        } catch (IOException e) {
            LogUtils.logErrorException(TAG, e);
        }
    }


    /**
     * 将assets下默认data模板解压到dataTempalte目录下
     */
    private void scanDefaultDataTpl() {
        // Copies each bundled ".dat" archive from assets/data_tpl into the template directory,
        // unpacks it as tar.gz and deletes the archive; the template manager then reloads.
        LogUtils.logVerbose(TAG, "scanDefaultDataTpl: ");
        String templateDir = DataStyleTemplateManager.getInstance().templateDirPath;
        boolean extract = false;
        FileUtils2.clearDirectoryExcept(templateDir, null);
        new File(templateDir).mkdirs();
        // Names already in the template directory decide which archives to skip below.
        String[] existDirs = new File(templateDir).list();
        String[] assetFiles;
        try {
            boolean exist;
            AssetManager aManager = context.getAssets();
            assetFiles = aManager.list("data_tpl");
            List<String> needExtractFiles = new ArrayList<>();
            // When the directory is not empty, an archive is extracted unless an entry named after
            // it, minus its extension, holds default_tpl.json. Example: "night.dat" is skipped
            // only if "night/default_tpl.json" exists.
            if (existDirs != null && existDirs.length > 0) {
                for (String assetFile : assetFiles) {
                    if (assetFile.endsWith(".dat")) {
                        String tplName = FileUtils2.removeExtension(assetFile);
                        exist = false;
                        for (String existFile : existDirs) {
                            if (existFile.equals(tplName)) {
                                exist = new File(templateDir + existFile, "default_tpl.json").exists();
                                break;
                            }
                        }
                        if (!exist) {
                            needExtractFiles.add(assetFile);
                        }
                    }
                }
            } else {
                // With an empty or unreadable directory listing, every ".dat" asset is extracted.
                for (String assetFile : assetFiles) {
                    if (assetFile.endsWith(".dat")) {
                        needExtractFiles.add(assetFile);
                    }
                }
            }
            if (needExtractFiles.size() > 0) {
                InputStream destStream = null;
                FileOutputStream fos = null;
                int size;
                File tarGzFile = null;
                for (String needExtract : needExtractFiles) {
                    LogUtils.logVerbose(TAG, "unzip new data tpl:" + needExtract);
                    // extract becomes true only after the asset is fully copied. Any copy failure
                    // sets it false, so a partial archive is never unpacked, while the finally
                    // block closes both streams either way.
                    try {
                        try {
                            destStream = aManager.open("data_tpl" + File.separator + needExtract);
                            tarGzFile = new File(templateDir, needExtract);
                            fos = new FileOutputStream(tarGzFile);
                            byte[] buffer = new byte[100240];
                            while ((size = destStream.read(buffer)) != -1) {
                                fos.write(buffer, 0, size);
                            }
                            extract = true;
                        } catch (Exception e) {
                            extract = false;
                        }
                    } finally {
                        IoUtils.closeQuietly(destStream);
                        IoUtils.closeQuietly(fos);
                    }
                    if (extract && tarGzFile.exists()) {
                        FileUtils2.extractTarGz(tarGzFile.getAbsolutePath(), templateDir);
                        tarGzFile.delete();
                    }
                }

            }
        } catch (Exception e) {
            LogUtils.logErrorException(TAG, e);
        }
        // Templates reload even when listing or extraction failed.
        DataStyleTemplateManager.getInstance().loadTemplates();
    }

    /**
     * 扫描本地文件，检查文件记录和文件夹文件对不上，默认信任文件夹文件
     */
    private void scanLocalFiles() {
        //本地视频状态检查及同步本地文件和数据库
        //判断是否为warn文件
        warnVideoFiles.addAll(videoDao.findWarnVideo());
        List<VImage> images = (List) imageDao.findAll();
        // Copying the DAO result into a fresh ArrayList gives doFileExistCheck a list it can
        // append to and prune.
        dbAllImages = new ArrayList<>(images.size());
        dbAllImages.addAll(images);
        dbAllImages = doFileExistCheck(dbAllImages, RES_TYPE_IMG, imageDao);
        Collections.sort(dbAllImages);//排序

        List<VVideo> videos = (List) videoDao.findAll();
        dbAllVideos = new ArrayList<>(videos.size());
        dbAllVideos.addAll(videos);
        dbAllVideos = doFileExistCheck(dbAllVideos, RES_TYPE_VIDEO, videoDao);
        Collections.sort(dbAllVideos);//排序
        if (OemUtils.isPipSupported()) {
            updatePipVideoList();
        }

        boolean needScan;
        List<VBaseFile> delFiles = new ArrayList<>();
        List<String> scanFiles = new ArrayList<>(dbAllImages.size() + dbAllVideos.size());
        for (VImage vBaseFile : dbAllImages) {
            // A record whose thumbnail or duration cannot be produced is collected for deletion
            // instead of being scanned.
            if (!vBaseFile.makeFileThumbnailAndDuration()) {
                delFiles.add(vBaseFile);
            } else {
                scanFiles.add(vBaseFile.getLocalUrl());
            }
        }
        for (VVideo video : dbAllVideos) {
            // needScan remembers whether the duration was unknown before thumbnailing. Example: 0
            // before and 12 after saves the record; 12 before saves nothing.
            needScan = video.getDuration() <= 0;
            if (!video.makeFileThumbnailAndDuration()) {
                delFiles.add(video);
            } else {
                scanFiles.add(video.getLocalUrl());
                if (needScan && video.getDuration() > 0) {
                    videoDao.save(video);
                }
            }
        }
        if (scanFiles.size() > 0) {
            // Surviving files are handed to the media scanner in one call.
            FileUtils2.scanFiles(context, scanFiles.toArray(new String[scanFiles.size()]));
        }
        if (!delFiles.isEmpty()) {
            // deleteAlbumFiles removes the files, rows and list entries and posts a message for
            // each file.
            deleteAlbumFiles(delFiles);
        }
        MessageBus.getDefault().post(new AlbumEBusMsg(198657, null));
    }

    /**
     * 解析视频gps数据并添加进  needTrackPath
     *
     * @param fileList 视频文件列表
     */
    private <T extends VBaseFile> void scanLocalVideoGpsData(List<T> fileList) {
        // Parses GPS data for each video without a track file and records every track to keep in
        // needTrackPath. Null or empty input, or no GPS-track support, returns at once.
        if (CollectionUtils.isEmpty(fileList)) {
            return;
        }
        if (!TrackUtils.supportsGpsTrack(null)) {
            return;
        }
        for (T video : fileList) {
            // Each element is cast to VVideo, so only video lists may be passed; initInnerDelay
            // passes dbAllVideos.
            VVideo vVideo = (VVideo) video;
            VTrack track = new VTrack(vVideo.getLocalUrl());
            if (!track.exist()) {
                // phraseLocalVideoFile is tried first; only when it fails does the per-day
                // DayVTrack parser run, and its file is kept only if parsing succeeds.
                boolean handleResult = gpsDataPhraseHandler.phraseLocalVideoFile(null, vVideo.getLocalUrl(), track, (int) vVideo.getDuration());
                if (!handleResult) {
                    DayVTrack dayVTrack = new DayVTrack(vVideo.getLocalUrl(), vVideo.getStartTime(), vVideo.getEndTime());
                    boolean parseSuccess = dayVTrack.parseVideoGpsFile();
                    if (parseSuccess) {
                        needTrackPath.add(dayVTrack.localDayGpsFilePath.toLowerCase(Locale.ENGLISH));
                    }
                } else {
                    needTrackPath.add(track.localUrl.toLowerCase(Locale.ENGLISH));
                }
            } else {
                // An existing track is kept, together with its "_cr" suffixed companion when that
                // file exists.
                needTrackPath.add(track.localUrl.toLowerCase(Locale.ENGLISH));
                String crThumb = FileUtils2.appendSuffix(track.localUrl, "_cr");
                if (FileUtils2.fileExists(crThumb)) {
                    needTrackPath.add(crThumb.toLowerCase(Locale.ENGLISH));
                }
            }
        }
    }


    /**
     * 同步assets目录下音频文件到私有目录下
     */
    private void scanMusicFile() {
        LogUtils.logVerbose(TAG, "scanMusicFile: ");
        String[] files = null;
        try {
            File musicDir = new File(StorageMgr.APP_MUSIC_THUMB_PATH);
            // Lists only the audio files already copied into the private music folder.
            files = musicDir.list(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return FileUtils2.isAudioFile(name);
                }
            });
            int i, j;
            String[] assetFiles;
            AssetManager aManager = context.getAssets();
            assetFiles = aManager.list("music");
            InputStream destStream = null;
            FileOutputStream fos = null;
            int size;
            byte[] buffer = new byte[1024 * 20];
            boolean updateFlag;
            // An asset is copied when no local file has its name, or when the local size differs
            // from the asset descriptor's length. Example: a 5,000-byte asset beside a 4,096-byte
            // local copy is copied again.
            for (i = 0; i < assetFiles.length; i++) {
                updateFlag = true;
                for (j = 0; j < files.length; j++) {
                    if (assetFiles[i].equals(files[j])) {
                        updateFlag = false;
                        break;
                    }
                }
                if (!updateFlag) {
                    AssetFileDescriptor fd = aManager.openFd("music/" + assetFiles[i]);
                    File dbFile = new File(StorageMgr.APP_MUSIC_THUMB_PATH + assetFiles[i]);
                    updateFlag = dbFile.length() != fd.getLength();
                    fd.close();
                }
                if (updateFlag) {
                    // The old copy is deleted before rewriting, and copy errors are swallowed, so
                    // one bad asset does not stop the rest.
                    FileUtils2.deleteFileByPath(StorageMgr.APP_MUSIC_THUMB_PATH + assetFiles[i]);
                    try {
                        destStream = aManager.open("music/" + assetFiles[i]);
                        fos = new FileOutputStream(StorageMgr.APP_MUSIC_THUMB_PATH + assetFiles[i]);
                        while ((size = destStream.read(buffer)) != -1) {
                            fos.write(buffer, 0, size);
                        }
                    } catch (Exception e) {
                    } finally {
                        IoUtils.closeQuietly(destStream);
                        IoUtils.closeQuietly(fos);
                    }
                }
            }

            //删除已有的文件但是不在文件表中
            for (i = 0; i < files.length; i++) {
                updateFlag = true;
                for (j = 0; j < assetFiles.length; j++) {
                    if (files[i].equals(assetFiles[j])) {
                        updateFlag = false;
                        break;
                    }
                }
                if (updateFlag) {
                    LogUtils.logVerbose(TAG, "deleteFile: " + files[i]);
                    FileUtils2.deleteFileByPath(StorageMgr.APP_MUSIC_THUMB_PATH + files[i]);
                }
            }

        } catch (Exception e) {
            LogUtils.logErrorException(TAG, e);
        }
    }

    //更新画中画视频序列
    private synchronized void updatePipVideoList() {
        // Rebuilt from scratch from the sorted dbAllVideos. It is synchronized on this service,
        // not on fileListLock, though callers in this class run it inside that lock.
        pipVideoFiles.clear();
        VVideo preVideo, curVideo;
        for (int i = 0; i < dbAllVideos.size() - 1; i++) {
            preVideo = dbAllVideos.get(i);
            curVideo = dbAllVideos.get(i + 1);
            // Only neighbouring entries are compared, so a pair is found only when sorting places
            // the two same-base-name files next to each other; the two are then linked to each
            // other both ways.
            if (FileUtils2.isSameBaseName(preVideo.getName(), curVideo.getName())) {
                boolean rearCamFirst = FileListParser.isRearCam(null, curVideo.getName(), curVideo.getLocalUrl());
                preVideo.setPipVideo(curVideo);
                curVideo.setPipVideo(preVideo);
                // Order inside pipVideoFiles follows the camera check on the later entry. Example:
                // for neighbours [A_1, A_2], if A_2 is the rear file the list gets A_1 then A_2,
                // otherwise A_2 then A_1. The contains check keeps an entry that closes one pair
                // and opens the next from being added twice.
                if (rearCamFirst) {
                    if (!pipVideoFiles.contains(preVideo)) {
                        pipVideoFiles.add(preVideo);
                    }
                    pipVideoFiles.add(curVideo);
                } else {
                    if (!pipVideoFiles.contains(curVideo)) {
                        pipVideoFiles.add(curVideo);
                    }
                    pipVideoFiles.add(preVideo);
                }
            }
        }
    }

    /**
     * 添加视频文件到AR解析队列并在后台解析
     *
     * @param path 本地视频文件路径
     * @return 是否已开始解析
     */
    public boolean addARParserVideo(final String path) {
        // Returns false when AR is unsupported or the parser declines the path; otherwise it
        // queues the path, starts a background task and returns true at once, before analysis
        // finishes.
        if (!OemUtils.isArSupported()) {
            return false;
        }
        final CarDetVideoParser detParser = CarDetVideoParser.getInstance();
        boolean inParse = detParser.canAnalyze(StorageMgr.USER_AR_PATH, path);
        if (!inParse) {
            return false;
        }
        // The path is added to the shared queue before the task starts.
        CarDetVideoParser.queueAnalyzingPath.add(path);
        NamedTask parser = new NamedTask("ar_parse") {
            @Override
            public void vrun() {
                //检测目标
                detParser.enableLane = CarDetUtils.isSupportPlateDet;
                detParser.enableCar = CarDetUtils.isSupportPlateImgDet;
                detParser.arRegion = AppInfo.isOverseas() ? 1 : 0;
                CarDetUtils.isFilterCarPlate = OemUtils.isAppMode(AppMode.gocam);
                detParser.loadModel(StorageMgr.APP_MUSIC_THUMB_PATH, StorageMgr.TEMP_CACHE_FILE_PATH);
                // Start, progress and end callbacks are each posted as an EventBusMsg carrying the
                // path, plus the start flag, progress value or success flag.
                detParser.analyzeVideo(StorageMgr.USER_AR_PATH, StorageMgr.APP_MUSIC_THUMB_PATH, StorageMgr.TEMP_CACHE_FILE_PATH, path, new CarDetVideoParser.ParseListener() {
                    @Override
                    public void onStart(String path) {
                        MessageBus.getDefault().post(new EventBusMsg(265738, path, true));
                    }

                    @Override
                    public void onProgress(String path, int progress) {
                        MessageBus.getDefault().post(new EventBusMsg(265740, path, progress));
                    }

                    @Override
                    public void onEnd(String path, boolean success) {
                        MessageBus.getDefault().post(new EventBusMsg(265739, path, success));
                    }
                });
                // The parser is destroyed only after analyzeVideo returns on this task's thread.
                detParser.destroy();
            }
        };
        parser.start();
        return true;
    }


    /**
     * 添加本地视频文件记录
     */
    public VVideo addLocalVideoFile(String localPath, String devUuid) {
        // Builds a record with makeType 0 and status 2. The DAO insert supplies the id before the
        // record joins the shared list.
        VVideo video = new VVideo();
        video.setCreateTime(System.currentTimeMillis());
        File f = new File(localPath);
        video.setFileSize(f.length());
        video.setName(f.getName());
        video.setMakeType(0);
        video.setStatus(2);
        video.setLocalUrl(localPath);
        video.setDevUuid(devUuid);
        video.makeFileThumbnailAndDuration();
        video.setId(videoDao.insert(video));
        synchronized (fileListLock) {
            // New records go in at the head and the list is re-sorted, so its order always comes
            // from the element type's comparison.
            dbAllVideos.add(0, video);
            Collections.sort(dbAllVideos);
            if (video.getMakeType() == 1) {
                warnVideoFiles.add(0, video);
                Collections.sort(warnVideoFiles);
            }
        }
        // Media scan, change stamp, then the album message, in that order.
        FileUtils2.scanFile(context, video.getLocalUrl());
        fileChangDate = System.currentTimeMillis();
        MessageBus.getDefault().post(new AlbumEBusMsg(197634, null));
        return video;
    }

    /**
     * 删除本地相册文件
     *
     * @param files 删除的文件
     */
    public boolean deleteAlbumFiles(List<VBaseFile> files) {
        // The whole loop runs under fileListLock. Each file loses its disk file, its DAO row and
        // its list entry; videos also lose their track file.
        synchronized (fileListLock) {
            for (VBaseFile f : files) {
                FileUtils2.deleteFileByPath(f.getLocalUrl());
                if (f.getMediaType() == VBaseFile.MEDIA_TYPE_IMAGE) {
                    imageDao.delete(f.getId());
                    dbAllImages.remove(f);
                } else if (f.getMediaType() == VBaseFile.MEDIA_TYPE_VIDEO) {
                    videoDao.delete(f.getId());
                    VTrack track = new VTrack(f.getLocalUrl());
                    track.delete();
                    dbAllVideos.remove(f);
                }
                // Warn membership is judged by makeType 1, matching how the add paths fill
                // warnVideoFiles.
                if (f.getMakeType() == 1) {
                    warnVideoFiles.remove(f);
                }
                // Marking the object deleted lets anyone still holding it notice. A per-file
                // message is posted inside the loop and one summary message after it, and the
                // method always returns true.
                f.setDeleted(true);
                MessageBus.getDefault().post(new AlbumEBusMsg(198914, f));
            }
        }
        fileChangDate = System.currentTimeMillis();
        MessageBus.getDefault().post(new AlbumEBusMsg(198913, null));
        return true;
    }

    /**
     * 删除本地文件
     */
    public boolean deleteFile(String path, int type) {
        // The disk file is deleted first, then the DAO row by path, then the first list entry
        // whose local URL equals the path exactly.
        FileUtils2.deleteFileByPath(path);
        VBaseFile deletedFile = null;
        if (type == RES_TYPE_IMG) {
            synchronized (fileListLock) {
                imageDao.deleteByLocalPath(path);
                for (int i = 0; i < dbAllImages.size(); i++) {
                    if (dbAllImages.get(i).getLocalUrl().equals(path)) {
                        deletedFile = dbAllImages.get(i);
                        dbAllImages.remove(i);
                        break;
                    }
                }
            }
        } else if (type == RES_TYPE_VIDEO) {
            videoDao.deleteByLocalPath(path);
            synchronized (fileListLock) {
                for (int i = 0; i < dbAllVideos.size(); i++) {
                    if (dbAllVideos.get(i).getLocalUrl().equals(path)) {
                        VVideo videoFile = dbAllVideos.get(i);
                        deletedFile = videoFile;
                        dbAllVideos.remove(i);
                        if (videoFile.getMakeType() == 1) {
                            warnVideoFiles.remove(videoFile);
                        }
                        break;
                    }
                }
            }
        }
        // The per-file message is posted only when a list entry matched; the summary message and
        // change stamp happen every time.
        if (deletedFile != null) {
            deletedFile.setDeleted(true);
            MessageBus.getDefault().post(new AlbumEBusMsg(198914, deletedFile));
        }
        fileChangDate = System.currentTimeMillis();
        MessageBus.getDefault().post(new AlbumEBusMsg(198913, null));
        return true;
    }


    /**
     * 收藏文件
     *
     * @param files     被收藏的文件
     * @param favorites 状态 true，收藏，false 取消收藏
     */
    public void favoritesFileList(Collection<VBaseFile> files, boolean favorites) {
        // Sets the flag on the passed object, then on the list entry equal to it (which may be
        // another instance), then saves the passed object. The lists are read here without
        // fileListLock.
        for (VBaseFile f : files) {
            f.setFavorites(favorites);
            if (f instanceof VVideo) {
                VVideo vf = (VVideo) f;
                int index = dbAllVideos.indexOf(vf);
                if (index >= 0) {
                    dbAllVideos.get(index).setFavorites(favorites);
                }
                videoDao.save(vf);
            } else if (f instanceof VImage) {
                VImage vF = (VImage) f;
                int index = dbAllImages.indexOf(vF);
                if (index >= 0) {
                    dbAllImages.get(index).setFavorites(favorites);
                }
                imageDao.save(vF);
            }
        }
        fileChangDate = System.currentTimeMillis();
        MessageBus.getDefault().post(new AlbumEBusMsg(197639, null));
    }

    /**
     * Returns a copy, so callers can iterate without the lock and their changes never reach the
     * shared list.
     */
    public List<VImage> getDbAllImages() {
        List<VImage> list = new ArrayList<>();
        if (dbAllImages != null) {
            list = new ArrayList<>(dbAllImages.size());
            list.addAll(dbAllImages);
        }
        return list;
    }

    public List<VVideo> getDbAllVideos() {
        List<VVideo> list = new ArrayList<>();
        if (dbAllVideos != null) {
            list = new ArrayList<>(dbAllVideos.size());
            list.addAll(dbAllVideos);
        }
        return list;
    }

    public List<VVideo> getDbNormalVideos() {
        List<VVideo> list = new ArrayList<>();
        if (dbAllVideos != null) {
            // Drops makeType 1 and 10 entries, and makeType 8 ones too when the album setting
            // hides AI files.
            boolean isHiddenAiFile = AppBootstrap.getInstance().config.albumSettings.isHideAiFile();
            list = new ArrayList<>(dbAllVideos.size());
            list.addAll(dbAllVideos);
            for (Iterator<VVideo> iterator = list.iterator(); iterator.hasNext(); ) {
                VVideo file = iterator.next();
                if (file.getMakeType() == 1
                        || file.getMakeType() == 10) {
                    iterator.remove();
                }
                if (isHiddenAiFile && file.getMakeType() == 8) {
                    iterator.remove();
                }
            }
        }
        return list;
    }

    /**
     * Same filter without the hide-AI check: only makeType 1 and 10 are dropped.
     */
    public List<VVideo> getDbNormalVideos(int type) {
        List<VVideo> list = new ArrayList<>();
        if (dbAllVideos != null) {
            list = new ArrayList<>(dbAllVideos.size());
            list.addAll(dbAllVideos);
            for (Iterator<VVideo> iterator = list.iterator(); iterator.hasNext(); ) {
                VVideo file = iterator.next();
                if (file.getMakeType() == 1
                        || file.getMakeType() == 10) {
                    iterator.remove();
                }
            }
        }
        return list;
    }

    /**
     * Snapshot copy of the warn list.
     */
    public List<VVideo> getDbAllWarn() {
        List<VVideo> list = new ArrayList<>(warnVideoFiles.size());
        list.addAll(warnVideoFiles);
        return list;
    }

    /**
     * 获取的所有泊车文件的列表
     */
    public List<VVideo> getDbParkVideo() {
        // Keeps only makeType 8 entries; a LinkedList makes each iterator removal cheap.
        List<VVideo> list = new LinkedList<>();
        if (dbAllVideos != null && !dbAllVideos.isEmpty()) {
            list.addAll(dbAllVideos);
            for (Iterator<VVideo> iterator = list.iterator(); iterator.hasNext(); ) {
                VVideo file = iterator.next();
                if (file.getMakeType() != 8) {
                    iterator.remove();
                }
            }
        }
        return list;
    }

    /**
     * Keeps only makeType 10 entries.
     */
    public List<VVideo> getDbAudio() {
        List<VVideo> list = new LinkedList<>();
        if (dbAllVideos != null && !dbAllVideos.isEmpty()) {
            list.addAll(dbAllVideos);
            for (Iterator<VVideo> iterator = list.iterator(); iterator.hasNext(); ) {
                VVideo file = iterator.next();
                if (file.getMakeType() != 10) {
                    iterator.remove();
                }
            }
        }
        return list;
    }

    /**
     * The consumer runs on the matching in-memory entry, found by equals, while the passed object
     * is what gets saved; the consumer sees the passed object only when both are the same
     * instance.
     */
    public void synchroFileListStatus(Collection<VBaseFile> fileList, CollectionUtils.Consumer consumer) {
        for (VBaseFile f : fileList) {
            if (f instanceof VVideo) {
                VVideo vf = (VVideo) f;
                int index = dbAllVideos.indexOf(vf);
                if (index >= 0) {
                    consumer.invoke(dbAllVideos.get(index));
                }
                videoDao.save(vf);
            } else if (f instanceof VImage) {
                VImage vF = (VImage) f;
                int index = dbAllImages.indexOf(vF);
                if (index >= 0) {
                    consumer.invoke(dbAllImages.get(index));
                }
                imageDao.save(vF);
            }
        }
    }

    public String getFileThumbnail(String path, int mediaType) {
        // An existing thumbnail file is returned directly. Otherwise the record is looked up by
        // path and its thumbnail made; an unknown media type or missing record gives null.
        String thumbnailPath = VBaseFile.getThumbnailPath(path);
        File f = new File(thumbnailPath);
        if (f.exists()) {
            return thumbnailPath;
        }
        VBaseFile mFile = null;
        if (mediaType == VBaseFile.MEDIA_TYPE_IMAGE) {
            mFile = imageDao.findByLocalPath(path);
        } else if (mediaType == VBaseFile.MEDIA_TYPE_VIDEO) {
            mFile = videoDao.findByLocalPath(path);
        }
        if (mFile != null) {
            return getFileThumbnail(mFile);
        }
        return null;
    }

    public String getFileThumbnail(VBaseFile mFile) {
        // Returns null when the thumbnail or duration cannot be produced.
        if (!mFile.makeFileThumbnailAndDuration()) {
            return null;
        }
        return mFile.getThumbnailPath();
    }


    public long queryResCount(int resType) {
        // Counts come from the DAOs, except PIP (from the in-memory pair list) and AI files (from
        // AiRecognizeService). Favourites and warn sum a video and an image count. Any other code,
        // RES_TYPE_ALL_VIDEO included, returns 0.
        boolean isHiddenAiFile = AppBootstrap.getInstance().config.albumSettings.isHideAiFile();
        if (resType == RES_TYPE_IMG) {
            return imageDao.count();
        } else if (resType == RES_TYPE_VIDEO) {
            return videoDao.findNotWarnVideoCount(isHiddenAiFile);
        } else if (resType == RES_TYPE_AUDIO) {
            return videoDao.findAudioCount();
        } else if (resType == RES_TYPE_FAVORITES) {
            return videoDao.findFavoritesCount() + imageDao.findFavoritesCount();
        } else if (resType == RES_TYPE_AI_FILE) {
            return AiRecognizeService.getInstance().count();
        } else if (resType == RES_TYPE_WARN) {
            return imageDao.findWarnImageCount() + videoDao.findWarnVideoCount();
        } else if (resType == RES_TYPE_PIP) {
            return pipVideoFiles.size();
        } else if (resType == RES_TYPE_PARK) {
            return videoDao.findParkCount();
        }
        return 0;
    }

    /**
     * First page of up to size items per type. Favourites merge up to size videos and up to size
     * images, so the result can hold 2 × size items, sorted together. Warn results are cut to size
     * with subList, a view of the sorted list. Any other type returns null.
     */
    public List<? extends VBaseFile> queryResTopSizeExist(int size, int type) {
        boolean isHiddenAiFile = AppBootstrap.getInstance().config.albumSettings.isHideAiFile();
        if (type == RES_TYPE_IMG) {
            return imageDao.findTopCount(size);
        } else if (type == RES_TYPE_VIDEO) {
            return videoDao.findTopCount(size, isHiddenAiFile);
        } else if (type == RES_TYPE_ALL_VIDEO) {
            //获取所有视频文件
            return videoDao.findAllVideoCount(size);
        } else if (type == RES_TYPE_AUDIO) {
            return videoDao.findTopAudio(size);
        } else if (type == RES_TYPE_FAVORITES) {
            List<VBaseFile> originalFileList = new ArrayList<>();
            originalFileList.addAll(videoDao.findTopFavorites(size));
            originalFileList.addAll(imageDao.findTopFavorites(size));
            Collections.sort(originalFileList);
            return originalFileList;
        } else if (type == RES_TYPE_AI_FILE) {
            List<VBaseFile> fList = AiRecognizeService.getInstance().findTopCount(size);
            Collections.sort(fList);
            return fList;
        } else if (type == RES_TYPE_PARK) {
            return videoDao.findParkVideoCount(size);
        } else if (type == RES_TYPE_WARN) {
            List<VBaseFile> originalFileList = new ArrayList<>();
            originalFileList.addAll(videoDao.findTopWarnVideo(size));
            Collections.sort(originalFileList);
            if (originalFileList.size() > size) {
                return originalFileList.subList(0, size);
            }
            return originalFileList;
        }
        return null;
    }

    /**
     * Same dispatch as the first-page query, but more is passed through to each DAO call to pick
     * the next page; favourites can again return up to 2 × size items.
     */
    public List<? extends VBaseFile> queryResMoreSizeExist(int size, int type, long more) {
        boolean isHiddenAiFile = AppBootstrap.getInstance().config.albumSettings.isHideAiFile();
        if (type == RES_TYPE_IMG) {
            return imageDao.findMoreCount(size, more);
        } else if (type == RES_TYPE_VIDEO) {
            return videoDao.findMoreCount(size, more, isHiddenAiFile);
        } else if (type == RES_TYPE_ALL_VIDEO) {
            return videoDao.findAllVideoMoreCount(size, more);
        } else if (type == RES_TYPE_AUDIO) {
            return videoDao.findMoreAudioCount(size, more);
        } else if (type == RES_TYPE_FAVORITES) {
            List<VBaseFile> originalFileList = new ArrayList<>();
            originalFileList.addAll(videoDao.findMoreFavoritesCount(size, more));
            originalFileList.addAll(imageDao.findMoreFavoritesCount(size, more));
            Collections.sort(originalFileList);
            return originalFileList;
        } else if (type == RES_TYPE_AI_FILE) {
            List<VBaseFile> fList = AiRecognizeService.getInstance().findMoreCount(size, more);
            Collections.sort(fList);
            return fList;
        } else if (type == RES_TYPE_PARK) {
            return videoDao.findParkVideoMoreCount(size, more);
        } else if (type == RES_TYPE_WARN) {
            List<VBaseFile> originalFileList = new ArrayList<>();
            originalFileList.addAll(videoDao.findMoreWarnVideoCount(size, more));
            Collections.sort(originalFileList);
            if (originalFileList.size() > size) {
                return originalFileList.subList(0, size);
            }
            return originalFileList;
        }
        return null;
    }


    @Override
    public void init() {
        // Thumbnail sizes are static and doubled once for large displays. Example: if THUMB_WIDTH
        // were 200, a 1080-pixel-wide screen (more than 1000) would raise it to 400 and the height
        // along with it.
        dm = SystemUtils.getRealDisplayMetrics(context);
        if (dm.widthPixels > VBaseFile.THUMB_WIDTH * 5 || dm.heightPixels > VBaseFile.THUMB_HEIGHT * 5) {
            VBaseFile.THUMB_WIDTH *= 2;
            VBaseFile.THUMB_HEIGHT *= 2;
        }

        videoDao = new VVideoDaoPlus();
        imageDao = new VImageDaoPlus();
        trackDao = new VTrackDaoPlus();
        // The observer watches USER_PATH_ROOT and routes deletions to deleteFile.
        fileObserver = new LocalResFileObserver(StorageMgr.USER_PATH_ROOT);
        fileObserver.startWatching();
    }


    @Override
    public void initDelay() {
        // The version flag is set to true on first launch; nothing else in this class reads it.
        Boolean lastVersionTag = (Boolean) PrefsHelper.get("app_last_version_tagboolean", Boolean.FALSE);
        if (!lastVersionTag) {
            PrefsHelper.put("app_last_version_tagboolean", Boolean.TRUE);
        }
        // The handler must exist before initInnerDelay calls scanLocalVideoGpsData.
        gpsDataPhraseHandler = new GpsDataPhraseHandler();
        scanDefaultDataTpl();
        scanMusicFile();
        // Old folders are merged before the scan so that moved files are found. A failure in
        // either step is logged and startup goes on.
        try {
            mergeAlbum();
            scanLocalFiles();
        } catch (Exception vex) {
            LogUtils.logVerboseThrowable(TAG, "handle file exp:", vex);
        }
    }

    @Override
    public void initInnerDelay() {
        super.initInnerDelay();
        // The AR model is preloaded only on AR-capable builds.
        if (OemUtils.isArSupported()) {
            final CarDetVideoParser detParser = CarDetVideoParser.getInstance();
            detParser.loadModel(StorageMgr.APP_MUSIC_THUMB_PATH, StorageMgr.TEMP_CACHE_FILE_PATH);
        }
        // The GPS scan must come first, because cleanTrackFile keeps only the paths it records.
        scanLocalVideoGpsData(dbAllVideos);
        cleanTrackFile();
    }


    @Override
    public void onDestroy() {
        // Stops watching and clears the field, so a second call does nothing.
        if (fileObserver != null) {
            fileObserver.stopWatching();
            fileObserver = null;
        }
    }

    /**
     * 本地新添加文件的默认属性
     */
    public VBaseFile newFileSave(String path) {
        // Both short overloads pass null for the missing GPS info and device id.
        return newFileSave(path, null);
    }

    /**
     * 本地新添加文件的默认属性
     */
    public VBaseFile newFileSave(String path, String devUuid) {
        return newFileSave(path, null, devUuid);
    }

    public VBaseFile newFileSave(String path, JpegGpsInfo gpsInfo, String devUuid) {
        // toMediaFile yields null for unsupported types; that case is logged and null is returned
        // with nothing stored.
        VBaseFile file = MediaFileUtils.toMediaFile(path);
        if (file != null) {
            file.setDevUuid(devUuid);
            if (gpsInfo != null) {
                file.setLatitude(gpsInfo.latitude);
                file.setLongitude(gpsInfo.longitude);
            }
            // Insert, list update and sort happen under fileListLock. Videos also join the warn
            // list when makeType is 1, and the PIP pairs are rebuilt.
            synchronized (fileListLock) {
                if (file.getMediaType() == VBaseFile.MEDIA_TYPE_IMAGE) {
                    file.setId(imageDao.insert((VImage) file));
                    dbAllImages.add(0, (VImage) file);
                    Collections.sort(dbAllImages);
                } else if (file.getMediaType() == VBaseFile.MEDIA_TYPE_VIDEO) {
                    file.setId(videoDao.insert((VVideo) file));
                    dbAllVideos.add(0, (VVideo) file);
                    Collections.sort(dbAllVideos);//排序
                    if (file.getMakeType() == 1) {
                        warnVideoFiles.add(0, (VVideo) file);
                        Collections.sort(warnVideoFiles);
                    }
                    if (OemUtils.isPipSupported()) {
                        updatePipVideoList();
                    }
                }
            }
            // Unlike the delete paths, this message carries the new file itself.
            MessageBus.getDefault().post(new AlbumEBusMsg(198913, file));
            FileUtils2.scanFile(context, file.getLocalUrl());
            fileChangDate = System.currentTimeMillis();
        } else {
            LogUtils.logWarn(TAG, "this file type is not support, file path:" + path);
        }
        return file;
    }

    public VBaseFile newFileDownload(Device device, RemoteFile remoteFile) {
        VBaseFile file = null;
        // Creates and stores the record for a downloaded remote file, filling fields from the
        // device's metadata.
        if (remoteFile.mediaType == RemoteFile.MEDIA_TYPE_VIDEO) {
            VVideo video = new VVideo();
            file = video;
            video.setCreateTime(remoteFile.createTime);
            // File.length() gives 0 for a missing file, so a zero or negative size falls back to
            // the size the device reported.
            long fileSize = new File(remoteFile.downloadPath).length();
            video.setFileSize(fileSize <= 0 ? remoteFile.fileSize : fileSize);
            video.setName(FileUtils2.getFileName(remoteFile.downloadPath));
            video.setMakeType(remoteFile.makeType);
            video.setStatus(2);
            video.setLocalUrl(remoteFile.downloadPath);
            video.setPostion(remoteFile.postion);
            video.makeFileThumbnailAndDuration();
            video.setDevUuid(device.getDevUuid());
            // 时长异常时使用设备返回的时长
            if (video.getDuration() > 600 || video.getDuration() <= 0) {
                video.setDuration(((RemoteVideo) remoteFile).duration);
            }
            video.setId(videoDao.insert(video));
            synchronized (fileListLock) {
                dbAllVideos.add(0, video);
                Collections.sort(dbAllVideos);//排序
                if (video.getMakeType() == 1) {
                    warnVideoFiles.add(0, video);
                    Collections.sort(warnVideoFiles);
                }
                if (OemUtils.isPipSupported()) {
                    updatePipVideoList();
                }
            }
        } else if (remoteFile.mediaType == RemoteFile.MEDIA_TYPE_IMAGE) {
            // Images keep the device's size and name instead of reading the local file.
            VImage image = new VImage();
            file = image;
            image.setCreateTime(remoteFile.createTime);
            image.setFileSize(remoteFile.fileSize);
            image.setName(remoteFile.name);
            image.setMakeType(remoteFile.makeType);
            image.setStatus(2);
            image.setLocalUrl(remoteFile.downloadPath);
            image.setPostion(remoteFile.postion);
            image.makeFileThumbnailAndDuration();
            image.setDevUuid(device.getDevUuid());
            image.setId(imageDao.insert(image));
            synchronized (fileListLock) {
                dbAllImages.add(0, image);
            }
            Collections.sort(dbAllImages);
        }
        FileUtils2.scanFile(context, file.getLocalUrl());
        fileChangDate = System.currentTimeMillis();
        return file;
    }

    /**
     * 为已下载的视频文件创建本地记录
     */
    public VBaseFile newDownloadVideoTransf(Device device, RemoteFile file, File destFile) {
        VVideo video = null;
        // Only videos get a record, with size, name and path taken from destFile; any other media
        // type returns null.
        if (file.mediaType == RemoteFile.MEDIA_TYPE_VIDEO) {
            video = new VVideo();
            video.setCreateTime(file.createTime);
            video.setFileSize(destFile.length());
            video.setName(destFile.getName());
            video.setMakeType(file.makeType);
            video.setStatus(2);
            video.setLocalUrl(destFile.getAbsolutePath());
            video.setPostion(file.postion);
            video.makeFileThumbnailAndDuration();
            video.setDevUuid(device.getDevUuid());
            video.setId(videoDao.insert(video));
            synchronized (fileListLock) {
                dbAllVideos.add(0, video);
                Collections.sort(dbAllVideos);//排序
                if (video.getMakeType() == 1) {
                    warnVideoFiles.add(0, video);
                    Collections.sort(warnVideoFiles);
                }
            }
            FileUtils2.scanFile(context, video.getLocalUrl());
            fileChangDate = System.currentTimeMillis();
        }
        return video;
    }

    /**
     * 监听文件夹内文件变化，执行文件删除的同步
     */
    public class LocalResFileObserver extends FileObserver {
        private String rootFolderPath;

        public LocalResFileObserver(String rootFolderPath) {
            super(rootFolderPath);
            this.rootFolderPath = rootFolderPath;
        }

        @Override
        public void onEvent(int event, String path) {
            // Acts only when the event equals DELETE exactly; path is relative to the watched
            // root. FileObserver calls onEvent on its own thread, so deleteFile's locking matters
            // here.
            if (event == FileObserver.DELETE) {
                File file = new File(rootFolderPath, path);
                // The file must really be gone. Its type comes from the extension alone, and names
                // that are neither image nor video are ignored.
                if (!file.exists()) {
                    String absPath = file.getAbsolutePath();
                    int type = -1;
                    if (FileUtils2.isImageFile(path)) {
                        type = RES_TYPE_IMG;
                    } else if (FileUtils2.isVideoFile(path)) {
                        type = RES_TYPE_VIDEO;
                    }
                    if (type != -1) {
                        LogUtils.logVerbose(TAG, "file delete/move : " + event + ", absPath = " + absPath);
                        deleteFile(absPath, type);
                    }

                }
            }
        }
    }

}
