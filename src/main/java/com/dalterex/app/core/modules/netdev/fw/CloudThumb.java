package com.dalterex.app.core.modules.netdev.fw;

import com.dalterex.app.core.fw.db.PrefsHelper;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.core.modules.netdev.model.CloudFile;
import com.dalterex.libs.comnutils.utils.FileUtils2;
import com.dalterex.libs.comnutils.utils.LogUtils;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import app.download3.HttpDownloader;
import app.util3.StringUtils;

/**
 * Cloud album thumbnails and upload flags kept on the phone. A 4G device sends the thumbnails of
 * its own files as one tar archive to the cloud (REMOTE_THUMB); parseThumb fetches it and puts
 * each picture at the remote file's thumbnail path. A file whose upload was seen finished keeps a
 * flag per device and name.
 */
public class CloudThumb {
    private static final String TAG = "CloudThumb";

    private static String flagKey(CloudFile file) {
        return "cloud_upload_" + file.certid + "_" + file.name + PrefsHelper.DATA_BOOLEAN;
    }

    public static boolean hasUploadFlag(CloudFile file) {
        return (Boolean) PrefsHelper.get(flagKey(file), false);
    }

    public static void saveUploadFlag(CloudFile file) {
        PrefsHelper.put(flagKey(file), true);
    }

    public static void deleteUploadFlag(CloudFile file) {
        PrefsHelper.prefs.edit().remove(flagKey(file)).apply();
    }

    public static boolean hasThumb(RemoteFile file) {
        return file.isThumbnailExists();
    }

    /**
     * A device file shows its thumbnail once parsed (null before); a cloud file shows the
     * downloaded copy if there is one, else its cloud url.
     */
    public static String getThumb(CloudFile file) {
        if (file.remoteFile != null) {
            return hasThumb(file.remoteFile) ? file.remoteFile.getThumbnailLocalPath() : null;
        }
        if (file.isDownloaded()) {
            return file.getLocalUrl();
        }
        return file.getRemoteUrl();
    }

    /**
     * Fetches the archive at url and writes each entry that names one of file_infos (matched by
     * base name, the suffix left aside) to that file's thumbnail path; entries that match none are
     * skipped. The archive is removed afterwards.
     */
    public static void parseThumb(long cfid, int cftype, String url, JSONArray file_infos) {
        if (StringUtils.isBlank(url) || file_infos == null) {
            return;
        }
        Map<String, String> thumbPaths = new HashMap<>();
        for (int i = 0; i < file_infos.length(); i++) {
            JSONObject info = file_infos.optJSONObject(i);
            if (info == null) {
                continue;
            }
            String name = new File(info.optString("name")).getName();
            thumbPaths.put(FileUtils2.removeExtension(name),
                    StorageMgr.DEV_IMG_THUMB_PATH + FileUtils2.removeExtension(name) + "_thumb.jpg");
        }
        File tar = new File(StorageMgr.TEMP_CACHE_FILE_PATH, cfid + ".tar");
        new HttpDownloader().downloadToFile(url, tar);
        TarArchiveInputStream tarIn = null;
        try {
            tarIn = new TarArchiveInputStream(new BufferedInputStream(new FileInputStream(tar)));
            TarArchiveEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = tarIn.getNextTarEntry()) != null) {
                if (entry.isDirectory()) {
                    continue;
                }
                String path = thumbPaths.get(FileUtils2.removeExtension(new File(entry.getName()).getName()));
                if (path == null) {
                    continue;
                }
                OutputStream out = new FileOutputStream(path);
                try {
                    int n;
                    while ((n = tarIn.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                }
            }
        } catch (Exception e) {
            LogUtils.logErrorThrowable(TAG, "parseThumb: cfid=" + cfid + " cftype=" + cftype, e);
        } finally {
            if (tarIn != null) {
                try {
                    tarIn.close();
                } catch (Exception ignored) {
                }
            }
            tar.delete();
        }
    }
}
