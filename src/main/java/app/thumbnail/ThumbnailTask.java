/*
 * Builds a scaled thumbnail file on disk for one named image or video, or only measures its byte
 * size, and reports the outcome to a CacheListener. run first asks DiskCache for an existing
 * entry, then checks the name, url and cache directory. It then takes one of four paths: size
 * only; video, trying a thumbnail URL, then a low-resolution video, then a frame from the source;
 * remote image; or local image. Results are kept in size and thumbPath. toRecordString writes them
 * in the field order that the five-string constructor reads back, and toJson exports them.
 */
package app.thumbnail;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields are public and mutable, so setDimensions and setSizeOnly must be called before run for
 * their values to shape the output.
 */
public class ThumbnailTask implements Runnable {
    public String name;
    public String url;
    /**
     * Stays -1 until fetchSize runs, and fetchSize itself returns -1 when the length cannot be
     * learned.
     */
    public int size = -1;
    public DiskCache cache;
    public CacheListener listener;
    public String cacheDir;
    public String thumbUrl;
    public String lowResVideoUrl;
    /**
     * Empty until a thumbnail is saved, then holds the full path of the saved file.
     */
    public String thumbPath = "";

    /**
     * Target thumbnail size in pixels; both values also become part of the cache file names.
     */
    public int width = 200;
    public int height = 200;
    public boolean sizeOnly = false;

    /**
     * Constructor for a task that will run; size, width, height and sizeOnly keep their field
     * defaults.
     */
    public ThumbnailTask(DiskCache cache, String name, String url, String cacheDir, String thumbUrl,
                         String lowResVideoUrl) {
        this.cache = cache;
        this.name = name;
        this.url = url;
        this.cacheDir = cacheDir;
        this.thumbUrl = thumbUrl;
        this.lowResVideoUrl = lowResVideoUrl;
    }

    /**
     * Rebuilds a task from the five fields of toRecordString, in the same order; parseInt throws
     * NumberFormatException on any non-numeric w, h or s. cache, url and cacheDir stay null.
     */
    public ThumbnailTask(String name, String w, String h, String s, String thumburl) {
        this.name = name;
        this.size = Integer.parseInt(s);
        this.thumbPath = thumburl;
        this.width = Integer.parseInt(w);
        this.height = Integer.parseInt(h);
    }

    /**
     * Any url containing the substring "http" takes the network branch, even a local path that
     * contains it. getContentLength sends the request and gives -1 when the server reports no
     * length; a malformed URL or I/O error also leaves -1.
     */
    public final int fetchSize() {
        int _size = -1;
        if (url.contains("http")) {
            HttpURLConnection conn = null;
            try {
                URL _url = new URL(url);
                conn = (HttpURLConnection) _url.openConnection();
                _size = conn.getContentLength();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (conn != null) {
                    Log.e("XFExtRunnable", "run finally file size? --- " + name);
                    conn.disconnect();
                }
            }
        } else {
            // A local url is treated as a file path.
            File file = new File(url);
            // File.length returns 0 for a missing file, and lengths of 2 GiB or more are capped at
            // Integer.MAX_VALUE.
            _size = (int) Math.min(file.length(), Integer.MAX_VALUE);
        }
        Logger.log("XFExtRunnable", "name: " + this.name + " size:" + _size);
        return _size;
    }

    /**
     * Returns a width×height crop of one frame, or null when the source cannot be opened or yields
     * no frame. RuntimeExceptions from setDataSource or getFrameAtTime are swallowed, so callers
     * see only the null.
     */
    public final Bitmap extractVideoFrame(String path, int width, int height) {
        final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap cutBitmap = null;
        try {
            if (path.contains("http")) {
                // Remote sources get an empty header map; local ones are resolved to an absolute
                // path.
                retriever.setDataSource(path, new HashMap<String, String>());
            } else {
                retriever.setDataSource(new File(path).getAbsolutePath());
            }

            cutBitmap = retriever.getFrameAtTime();
        } catch (RuntimeException ex) {
        } finally {
            try {
                // release runs in finally so the retriever is freed on both success and failure.
                retriever.release();
            } catch (Exception ex) {
            }
        }
        if (cutBitmap != null) {
            // OPTIONS_RECYCLE_INPUT frees the full frame once the centre crop is made, so only the
            // returned bitmap stays valid.
            cutBitmap = ThumbnailUtils.extractThumbnail(cutBitmap, width, height,
                    ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }
        return cutBitmap;

    }

    /**
     * Changes the file names run will use, so call it before run.
     */
    public void setDimensions(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * 保存图片
     *
     * @param bitmap   图片资源
     * @param path     路径
     * @param isScreen 为 true 时保存为 PNG，否则保存为 JPEG
     */
    public final void saveBitmap(Bitmap bitmap, String path, boolean isScreen) {
        File file = new File(path);
        File parent = file.getParentFile();
        // Missing parent directories are created first so the output stream can open.
        if (!parent.exists()) {
            parent.mkdirs();
        }
        if (file.exists()) {
            file.delete();
        }

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // If the file cannot be opened, nothing is written and the caller is not told.
            return;
        }
        // Quality 100 matters only for JPEG, which is what run always requests.
        bitmap.compress(isScreen ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
        try {
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Canonical paths resolve ".." and symbolic links before the prefix test. The separator suffix
     * keeps a sibling such as /data/cache2/x from matching the base /data/cache. Any resolution
     * error counts as outside.
     */
    private boolean isInCacheDir(String path) {
        try {
            String base = new File(cacheDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    public String getName() {
        return name;
    }

    public void setListener(CacheListener listener) {
        this.listener = listener;
    }

    /**
     * Each notify method does nothing when no listener is set.
     */
    public final void notifyReplaced(ThumbnailTask newTask, ThumbnailTask oldTask) {
        if (listener != null) {
            listener.onReplaced(newTask, oldTask);
        }
    }

    /**
     * Failure is reported through onRemoved.
     */
    public final void notifyFailed() {
        if (listener != null) {
            listener.onRemoved(this);
        }
    }

    public final void notifySuccess() {
        if (listener != null) {
            listener.onAdded(this);
        }
    }

    /**
     * Width and height become -1, which run never uses because the size-only branch returns before
     * any image work.
     */
    public void setSizeOnly(boolean isSizeOnly) {
        this.sizeOnly = isSizeOnly;
        width = height = -1;
    }

    /**
     * Reads the bounds first, then decodes at a reduced scale. For a 4000×3000 source and a
     * 200×200 target, the ratios are 20 and 15, so the smaller, 15, is used. The decoder rounds
     * that down to a power of two, 8, giving 500×375, which is then centre-cropped to 200×200.
     */
    public final Bitmap decodeSampledBitmap(String path, int dstW, int dstH) {
        BitmapFactory.Options op = new BitmapFactory.Options();
        op.inJustDecodeBounds = true;
        Bitmap originalBitmap = BitmapFactory.decodeFile(path, op);
        op.inJustDecodeBounds = false;
        int origW = op.outWidth;
        int origH = op.outHeight;
        int sampleRatio = (origW / dstW < origH / dstH) ? origW / dstW : origH / dstH;
        // Ratios below 1, including those from an undecodable file whose bounds are -1, fall back
        // to full resolution.
        op.inSampleSize = sampleRatio > 0 ? sampleRatio : 1;
        originalBitmap = BitmapFactory.decodeFile(path, op);
        // A null decode result passes through as null, which run checks for.
        return ThumbnailUtils.extractThumbnail(originalBitmap, dstW, dstH,
                ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Exports name, size and thumbPath under fixed keys plus a constant type; width and height are
     * left out.
     */
    public String toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("type", 52999);
            obj.put("name", this.name);
            obj.put("size", this.size);
            obj.put("thumburl", this.thumbPath);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    /**
     * Fields are joined with ";;" in the order name, width, height, size, thumbPath, matching the
     * five-string constructor.
     */
    public String toRecordString() {
        StringBuilder str = new StringBuilder();
        str.append(this.name).append(";;");
        str.append(this.width).append(";;");
        str.append(this.height).append(";;");
        str.append(this.size).append(";;");
        str.append(this.thumbPath);
        Logger.log("XFExtRunnable", "toRecordStr:" + str.toString());
        return str.toString();
    }

    @Override
    public String toString() {
        return "XFExtRunnable{" +
                "name='" + name + '\'' +
                ", url='" + url + '\'' +
                ", size=" + size +
                ", path_dir_cache='" + cacheDir + '\'' +
                ", path_cache='" + thumbPath + '\'' +
                ", width=" + width +
                ", height=" + height +
                '}';
    }

    /**
     * The cache lookup comes before input checks, so a task already on record is reported as
     * replaced even if its fields would fail validation.
     */
    public void run() {
        ThumbnailTask replaceTask = cache.findEntry(this);
        if (replaceTask != null) {
            Logger.log("XFExtRunnable", name + " extinfos exit in records");
            // The argument order is this task first, then the stored one.
            notifyReplaced(this, replaceTask);
            return;
        }

        // Null or empty name, url or cacheDir fails before any file or network work.
        if (name == null || "".equals(name)) {
            Logger.log("XFExtRunnable", "name is null");
            notifyFailed();
            return;
        }

        if (url == null || "".equals(url)) {
            Logger.log("XFExtRunnable", "url is null");
            notifyFailed();
            return;
        }
        if (cacheDir == null || "".equals(cacheDir)) {
            Logger.log("XFExtRunnable", "path_dir_cache is null");
            notifyFailed();
            return;
        }

        // Case-insensitive substring test: "clip.mp4" and "a.MP4.jpg" both count as video.
        // Everything else goes to the image paths.
        boolean isVideo = name.toUpperCase().contains(".MP4");
        // Size-only work needs no file names, so it returns before the path check.
        if (sizeOnly) {
            this.size = fetchSize();
            notifySuccess();
            return;
        }

        // Both names this task may write, the temporary download and the final thumbnail, must
        // resolve inside cacheDir. A name containing "../" fails here before anything is written.
        if (!isInCacheDir(cacheDir + File.separator + name + "_tmbtmp_" + width + "x" + height)
                || !isInCacheDir(cacheDir + File.separator + name + "+" + width + "x" + height)) {
            Logger.log("XFExtRunnable", "name resolves outside path_dir_cache: " + name);
            notifyFailed();
            return;
        }

        Bitmap cutBitmap = null;
        if (isVideo) {
            Logger.log("XFExtRunnable", "rptest --- get video size start:" + name);
            this.size = fetchSize();
            Logger.log("XFExtRunnable", "rptest --- get size end:" + name);

            // Unlike the image paths, a video whose length is unknown (-1) or zero is refused
            // outright.
            if (this.size <= 0) {
                Log.e("XFExtRunnable", "thumbtest - 直接失败size小于等于0" + name);
                Logger.log("XFExtRunnable", "size <= 0");
                notifyFailed();
                return;
            }

            // 依次尝试：缩略图地址、小分辨率视频，最后从原视频截帧
            boolean isTmbSuc = false;
            boolean isSecSuc = false;
            if ((thumbUrl != null && !"".equals(thumbUrl)) || (lowResVideoUrl != null && !"".equals(lowResVideoUrl))) {
                if (thumbUrl != null && !"".equals(thumbUrl)) {
                    Log.e("XFExtRunnable", "thumbtest - 从缩略图获取缩略图开始" + name + " thumbUrl:" + thumbUrl);
                    // The _tmbtmp_ suffix separates the raw download from the final "+WxH"
                    // thumbnail file.
                    String path = cacheDir + File.separator + name + "_tmbtmp_" + width + "x" + height;
                    File file = new File(path);
                    File dir = file.getParentFile();
                    if (!dir.exists())
                        dir.mkdirs();
                    InputStream in = null;
                    FileOutputStream out = null;
                    HttpURLConnection conn = null;
                    try {
                        // The stream below opens in append mode, so the old file is deleted and
                        // recreated empty; otherwise the new bytes would follow stale content.
                        if (file.exists())
                            file.delete();
                        file.createNewFile();

                        Logger.log("XFExtRunnable", "rptest --- get video thumburl start:" + name);

                        conn = (HttpURLConnection) new URL(thumbUrl).openConnection();
                        out = new FileOutputStream(path, true);

                        long loopEnd = 0;
                        conn.setRequestProperty("User-Agent", "NetFox");
                        // A range starting at byte 0 asks for the whole body.
                        String sProperty = "bytes=" + loopEnd + "-";
                        conn.setRequestProperty("RANGE", sProperty);
                        // 5000 ms limits for connect and read; a timeout is an IOException caught
                        // below.
                        conn.setConnectTimeout(5000);
                        conn.setReadTimeout(5000);
                        in = conn.getInputStream();

                        byte[] buffer = new byte[4 * 1024];
                        int cnt = 0;
                        Logger.log("XFExtRunnable", "rptest --- get video thumburl start:" + name + " 111111111");

                        while ((cnt = in.read(buffer)) != -1) {
                            out.write(buffer, 0, cnt);
                        }
                        Logger.log("XFExtRunnable", "rptest --- get video thumburl start:" + name + " 2222222");

                        // Decodes from the downloaded file, so the copy loop must finish first.
                        cutBitmap = decodeSampledBitmap(path, width, height);

                        if (cutBitmap != null) {
                            path = cacheDir + File.separator + name + "+" + width + "x" + height;
                            thumbPath = path;
                            saveBitmap(cutBitmap, path, false);
                            // The temporary file is removed only after the thumbnail is saved; on
                            // decode failure it stays on disk.
                            file.delete();
                            cutBitmap.recycle();
                            Logger.log("XFExtRunnable", "rptest --- get video thumburl end:" + name);
                            notifySuccess();
                            isTmbSuc = true;
                            Log.e("XFExtRunnable", "thumbtest -  从缩略图成功" + name);
                        } else {
                            Logger.log("XFExtRunnable", "cutBitmap == null" + " name:" + name);
                            Log.e("XFExtRunnable", "thumbtest -  从缩略图失败-转换缩略图失败" + name);
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.e("XFExtRunnable", "thumbtest -  从缩略图失败-exception" + name);
                    } finally {
                        // The connection is released and both streams are closed whether the
                        // download succeeded or not.
                        if (conn != null) {
                            Log.e("XFExtRunnable", "run finally? --- " + name);
                            conn.disconnect();
                        }
                        if (in != null) {
                            try {
                                in.close();
                            } catch (IOException e) {
                            }
                        }
                        if (out != null) {
                            try {
                                out.flush();
                                out.close();
                            } catch (IOException e) {
                            }
                        }
                    }
                }

                // Success from the thumbnail URL ends the run here, since notifySuccess was
                // already called.
                if (isTmbSuc)
                    return;

                // The second choice: a frame from the smaller video, written straight to the final
                // name with no temporary file.
                if (lowResVideoUrl != null && !"".equals(lowResVideoUrl)) {
                    boolean isSuc;
                    Log.e("XFExtRunnable", "thumbtest -  从小分辨率视频获取开始." + name);
                    cutBitmap = extractVideoFrame(lowResVideoUrl, width, height);
                    if (cutBitmap != null) {
                        String path = cacheDir + File.separator + name + "+" + width + "x" + height;
                        thumbPath = path;
                        Logger.log("XFExtRunnable", "path_cache:" + path);
                        saveBitmap(cutBitmap, path, false);
                        cutBitmap.recycle();
                        Logger.log("XFExtRunnable", "success!");
                        notifySuccess();
                        Logger.log("XFExtRunnable", "rptest --- get video thumb by sec video end name:" + name);
                        isSuc = true;
                        Log.e("XFExtRunnable", "thumbtest -  从小分辨率成功" + name);
                    } else {
                        Log.e("XFExtRunnable", "thumbtest -  从小分辨率失败--createvideothumbail nill!" + name);
                        Logger.log("XFExtRunnable", "createVideoThumbnail by secvideourl cutBitmap == null");
                        isSuc = false;
                    }

                    // Carries the result out of this block so the full-source fallback below is
                    // skipped after a success.
                    isSecSuc = isSuc;
                }
            }

            // Also reached when neither thumbUrl nor lowResVideoUrl is given, making the source
            // video the only choice.
            if (!isTmbSuc && !isSecSuc) {
                Log.e("XFExtRunnable", "thumbtest - 总有视频  缩略图没有 小视频没有！！！ " + name);
                // The frame comes from the source url itself, which may be a full remote video.
                cutBitmap = extractVideoFrame(url, width, height);
                if (cutBitmap == null) {
                    Log.e("XFExtRunnable", "thumbtest - 总有视频  缩略图没有 小视频没有！！！ error cutbitmapnulll" + name);
                    Logger.log("XFExtRunnable", "cutBitmap == null");
                    notifyFailed();
                    return;
                }
                String path = cacheDir + File.separator + name + "+" + width + "x" + height;
                thumbPath = path;
                Logger.log("XFExtRunnable", "path_cache:" + path);
                saveBitmap(cutBitmap, path, false);
                cutBitmap.recycle();
                Logger.log("XFExtRunnable", "success!");
                notifySuccess();
                Logger.log("XFExtRunnable", "rptest --- get video thumb end name:" + name);
                Log.e("XFExtRunnable", "thumbtest - 总有视频  缩略图没有 小视频没有 - 最后也成功了！！！" + name);
            }
            // Prevents the video path from reaching the final notifySuccess and reporting twice.
            return;

        } else {
            // Remote image: downloads to the temporary file, decodes and saves the thumbnail, then
            // deletes the download.
            if (!isVideo && url.contains("http")) {
                String path = cacheDir + File.separator + name + "_tmbtmp_" + width + "x" + height;
                File file = new File(path);
                File dir = file.getParentFile();
                if (!dir.exists())
                    dir.mkdirs();

                // Same reason as in the video path: append mode needs an empty file to start.
                try {
                    if (file.exists())
                        file.delete();
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                    notifyFailed();
                    return;
                }

                // A separate request measures the size. Unlike the video path, a result of -1 does
                // not stop the download.
                size = fetchSize();
                InputStream in = null;
                FileOutputStream out = null;
                HttpURLConnection conn = null;
                try {
                    Logger.log("XFExtRunnable", "rptest --- get picture thumb start:" + name);
                    URL downUrl;
                    // A null or empty thumbUrl falls back to url, as the video branch treats both
                    // as no thumbnail address.
                    if (thumbUrl == null || "".equals(thumbUrl)) {
                        downUrl = new URL(url);
                        Logger.log("XFExtRunnable", "rptest --- get picture thumb start:" + name + " use url:" + url);
                    } else {
                        downUrl = new URL(thumbUrl);
                        Logger.log("XFExtRunnable", "rptest --- get picture thumb start:" + name + " use thumburl:" + thumbUrl);
                    }
                    conn = (HttpURLConnection) downUrl.openConnection();
                    // Append mode relies on the empty file created above.
                    out = new FileOutputStream(path, true);

                    long loopEnd = 0;
                    conn.setRequestProperty("User-Agent", "NetFox");
                    String sProperty = "bytes=" + loopEnd + "-";
                    conn.setRequestProperty("RANGE", sProperty);
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);
                    in = conn.getInputStream();

                    byte[] buffer = new byte[4 * 1024];
                    int cnt;
                    while ((cnt = in.read(buffer)) != -1) {
                        out.write(buffer, 0, cnt);
                    }

                    // Decode failure ends the task as failed; the temporary file is not deleted on
                    // this path.
                    cutBitmap = decodeSampledBitmap(path, width, height);
                    if (cutBitmap != null) {
                        path = cacheDir + File.separator + name + "+" + width + "x" + height;
                        thumbPath = path;
                        saveBitmap(cutBitmap, path, false);
                        file.delete();
                        cutBitmap.recycle();
                        Logger.log("XFExtRunnable", "rptest --- get picture thumb end:" + name);
                    } else {
                        Logger.log("XFExtRunnable", "cutBitmap == null");
                        notifyFailed();
                        return;
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    notifyFailed();
                    return;
                } catch (SocketTimeoutException e) {
                    Logger.log("XFExtRunnable", "rptest --- time our exception:" + name);
                    e.printStackTrace();
                    notifyFailed();
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    notifyFailed();
                    return;
                } finally {
                    if (conn != null) {
                        Log.e("XFExtRunnable", "run finally? --- " + name);
                        conn.disconnect();
                    }
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                        }
                    }
                    if (out != null) {
                        try {
                            out.flush();
                            out.close();
                        } catch (IOException e) {
                        }
                    }
                }
                // Reached only after a successful save and the finally cleanup.
                notifySuccess();
                return;
            }

            // Local image: url is decoded in place as a file path, so no temporary file is used.
            if (!isVideo && !url.contains("http")) {
                Logger.log("XFExtRunnable", "local jpg --- url:" + url);
                size = fetchSize();
                cutBitmap = decodeSampledBitmap(url, width, height);
                if (cutBitmap == null) {
                    Logger.log("XFExtRunnable", "cutBitmap == null");
                    notifyFailed();
                    return;
                }
                // Uses the same final name pattern as the other paths, so a thumbnail made from
                // any source ends up at one predictable path.
                String path = cacheDir + File.separator + name + "+" + width + "x" + height;
                thumbPath = path;
                saveBitmap(cutBitmap, path, false);
                cutBitmap.recycle();
            }
        }

        // Only the local-image success path reaches this line; every other path returns earlier.
        notifySuccess();
    }
}
