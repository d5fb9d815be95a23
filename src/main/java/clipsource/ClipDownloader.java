/*
 * Fetches a stretch of a camera's remote video for a template clip, converts it to mp4 and sets
 * that file as the clip's local path. A segment downloader is chosen from the file's URL and given
 * the caller's duration strategy and listener. While the download runs it is kept in the
 * downloader field, so that setStopped(true) from another thread can cancel it. Each failure path
 * deletes the temporary files it made, and a successful run deletes the raw segment once the mp4
 * exists.
 */
package clipsource;

import android.text.TextUtils;

import com.dalterex.app.core.libs.videotpl.model.VideoClipsBean;
import com.dalterex.app.core.modules.album.handler.crop.AbsFileSegmentDownloader;
import com.dalterex.app.core.modules.album.handler.crop.DurationStrategy;
import com.dalterex.app.core.modules.album.handler.crop.FileSegmentDownloader;
import com.dalterex.app.core.modules.album.handler.crop.SegmentDownloadFactory;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.album.model.RemoteVideo;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.comnutils.utils.FileUtils2;
import com.dalterex.libs.comnutils.utils.Logger;

import app.transcode.VideoProcessor;
import app.util3.StoragePaths;
import download.DownloadListener;

/**
 * Downloads from the camera the part of a remote video that a template clip needs, as mp4, and
 * gives the clip that local file.
 */
public class ClipDownloader {
    private static final String TAG = "ClipDownloader";

    public final Device device;
    public DownloadListener listener;
    /**
     * Both fields are volatile because setStopped may run on another thread while downloadClip is
     * blocked in the download.
     */
    public volatile boolean stopped;
    public volatile FileSegmentDownloader downloader;

    public ClipDownloader(Device device) {
        this.device = device;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    /** Stopping also cancels the download that is running. */
    public void setStopped(boolean stopped) {
        this.stopped = stopped;
        // The field is read once into a local, so the null check and cancel act on the same object
        // even if downloadClip clears the field in between.
        FileSegmentDownloader current = downloader;
        if (stopped && current != null) {
            current.cancel();
        }
    }

    /**
     * Downloads the clip's length (its duration plus 1 s, at least 3 s) from the file; the
     * strategy picks where in the file, once its length is known, or rejects the file. True when
     * the clip has its local file.
     */
    public boolean downloadClip(VideoClipsBean clip, RemoteFile file, DurationStrategy strategy) {
        if (stopped || TextUtils.isEmpty(file.remoteUrl)) {
            return false;
        }
        FileSegmentDownloader segmentDownloader = SegmentDownloadFactory.createByUrl(file.remoteUrl);
        // Without an address on the file transport, no download URL can be built.
        String baseUrl = device.getTransportLayer(Device.FILE_TP).getAddress();
        if (segmentDownloader == null || baseUrl == null) {
            return false;
        }
        if (segmentDownloader instanceof AbsFileSegmentDownloader) {
            ((AbsFileSegmentDownloader) segmentDownloader).setDurationStrategy(strategy);
        }
        segmentDownloader.setDownloadListener(listener);
        downloader = segmentDownloader;

        // Makes sure exactly one slash joins the base address and the remote path.
        String remotePath = file.remoteUrl.startsWith("/") ? file.remoteUrl : "/" + file.remoteUrl;
        // Example: a 4.2 s clip gives ceil 5 + 1 = 6 s; a 1.0 s clip gives 2, which is raised to
        // the 3 s minimum.
        int needSec = Math.max((int) Math.ceil(clip.getDuration()) + 1, 3);
        // Files that are not RemoteVideo pass a length of 0.
        int durationSec = file instanceof RemoteVideo ? (int) ((RemoteVideo) file).duration : 0;
        // The raw segment keeps the remote file's extension until it is converted.
        String segmentPath = StoragePaths.createTempVideoPathWithSuffix("." + FileUtils2.getFileExtension(file.remoteUrl));
        try {
            int result = segmentDownloader.download(baseUrl + remotePath, segmentPath, 0, needSec, durationSec);
            // A nonzero result is a failure, and so is a stop during the download, whatever result
            // it returned.
            if (result != 0 || stopped) {
                Logger.logError(TAG, "download clip failed: " + file.remoteUrl + " result=" + result);
                FileUtils2.deleteFile(segmentPath);
                return false;
            }
        } finally {
            // Cleared in finally, even when download throws, so a later setStopped cannot cancel a
            // finished downloader.
            downloader = null;
        }

        String mp4Path = StoragePaths.createTempVideoPathWithSuffix(".mp4");
        // A nonzero return from convertToMp4 is a failure, and both temporary files are removed.
        if (VideoProcessor.convertToMp4(segmentPath, mp4Path) != 0) {
            Logger.logError(TAG, "clip to mp4 failed: " + segmentPath);
            FileUtils2.deleteFile(segmentPath);
            FileUtils2.deleteFile(mp4Path);
            return false;
        }
        FileUtils2.deleteFile(segmentPath);
        clip.setLocalFilePath(mp4Path);
        return true;
    }
}
