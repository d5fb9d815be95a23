/*
 * Keeps a size-bounded set of files in one subfolder per CacheDirectory, tracked by absolute path
 * in a list ordered most recently used first. The constructor seeds that list from files already
 * on disk, newest modification first, and deletes any beyond maxSize. resolve returns a cached
 * path or downloads into it, and saveBytes writes the given bytes. Each insertion that grows the
 * list past maxSize deletes the file at its tail.
 */
package app.cache;

import android.text.TextUtils;

import app.download3.HttpDownloader;
import com.dalterex.libs.comnutils.utils.HashUtils;
import result.ResultHolder;
import result.ResultListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class DiskCache {

    public enum CacheDirectory {
        CLOUD_TRACK_FILE("cloud_track"),
        CLOUD_THUMB("cloud_thumb"),
        CLOUD_VIDEO("cloud_video"),
        DEVICE_THUMB("device_thumb"),
        DEVICE_UPLOAD("device_upload");

        public final String folderName;

        CacheDirectory(final String folderName) {
            this.folderName = folderName;
        }
    }

    public final String directory;
    /**
     * Holds path Strings; the head is the most recently used entry and the tail is evicted first.
     */
    public final LinkedList cachedFiles;
    public int maxSize = 100;

    public DiskCache(final String cacheRoot, DiskCache.CacheDirectory dir, int maxSize) {

        // A negative size becomes 1, while 0 is kept as given.
        if (maxSize < 0) maxSize = 1;

        this.maxSize = maxSize;

        // The trailing slash lets buildPath append a file name directly.
        this.directory = new File(cacheRoot, dir.folderName).getAbsolutePath() + "/";

        File folder = new File(this.directory);

        if (!folder.exists()) folder.mkdirs();

        this.cachedFiles = new LinkedList();

        // keep the newest files up to maxSize, delete the rest
        File[] files = folder.listFiles();
        // listFiles returns null if the folder could not be created or read, which leaves the
        // cache empty.
        if (files != null && files.length > 0) {
            List<File> fileList = Arrays.asList(files);
            // With maxSize 2 and files modified at times 5, 9 and 7, the order becomes 9, 7, 5,
            // and the file from time 5 is deleted.
            Collections.sort(fileList, new LastModifiedComparator());
            for (File file : fileList) {
                if (this.cachedFiles.size() < maxSize) {
                    this.cachedFiles.addLast(file.getAbsolutePath());
                } else {
                    file.delete();
                }
            }
        }
    }

    public String get(String key, String url) {
        String uuid = HashUtils.hashUrl(url);
        return this.resolve(key, url, uuid);
    }

    /**
     * An empty key gives "". A hit moves the path to the head and returns it. A miss with an empty
     * url gives ""; otherwise url is downloaded to the path, and holder.success is read as soon as
     * downloadBuffered returns.
     */
    public String resolve(String key, String url, String fileHash) {
        if (!TextUtils.isEmpty(key)) {
            String path = this.buildPath(key, fileHash);
            if (this.cachedFiles.contains(path)) {
                this.cachedFiles.remove(path);
                this.cachedFiles.addFirst(path);
                return path;
            } else if (TextUtils.isEmpty(url)) {
                return "";
            } else {
                try {
                    ResultHolder holder = new ResultHolder();
                    File file = new File(path);
                    HttpDownloader downloader = new HttpDownloader();
                    ResultListener listener = new ResultListener(holder);
                    downloader.downloadBuffered(url, file, listener, false);
                    if (holder.success) {
                        this.cachedFiles.addFirst(path);
                        // One eviction per insert: the tail path is removed and its file deleted,
                        // so 101 entries with maxSize 100 drop back to 100.
                        if (this.cachedFiles.size() > this.maxSize) {
                            File file1 = new File((String) this.cachedFiles.removeLast());
                            file1.delete();
                        }
                    } else {
                        return "";
                    }
                } catch (IOException e) {
                    return "";
                }

                // The path is returned only when the download succeeded; a reported failure or an
                // IOException returns "".
                return path;
            }
        } else {
            return "";
        }
    }

    public String getDirectory() {
        return this.directory;
    }

    public String buildPath(String key, String fileHash) {
        return this.directory + HashUtils.hashKey(key) + "_" + fileHash;
    }

    /**
     * Null or empty data writes nothing, and the path is returned in every case, even when the
     * write threw.
     */
    public String saveBytes(String key, String fileHash, byte[] data) {
        String path = this.buildPath(key, fileHash);
        if (data != null && data.length != 0) {
            FileOutputStream fos = null;

            try {
                fos = new FileOutputStream(path);
                fos.write(data);
                // Removing first keeps a single entry when the same key and hash are saved again.
                this.cachedFiles.remove(path);
                this.cachedFiles.addFirst(path);
                if (this.cachedFiles.size() > this.maxSize) {
                    File file = new File((String) this.cachedFiles.removeLast());
                    file.delete();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (Throwable ignored) {
                        ;
                    }
                }

            }
        }

        return path;
    }
}
