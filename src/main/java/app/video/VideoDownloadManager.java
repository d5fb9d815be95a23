/*
 * Starts each download on a NamedTask background task that streams the video from the device's
 * HTTP server on port 8080 into destDir, passing every HttpDownloader callback on to the caller's
 * listener when one is given. The shared map running ties each remote url to a one-element boolean
 * array. stopDownload sets that flag, and the wrapping listener reports it through isInterrupt,
 * where the downloader can see it. The task removes its own entry when it ends, whether the
 * transfer finished, failed or was stopped.
 */
package app.video;

import app.download3.HttpDownloader;
import app.error.CodedException;
import download.DownloadListener;

import com.dalterex.app.core.modules.album.model.RemoteVideo;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.comnutils.utils.NamedTask;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Downloads card videos that the device's file transport does not hand out: each video on its own
 * background task from the device's HTTP file server (port 8080) into the given folder, reporting
 * to the listener. stopDownload interrupts the running transfer of that video.
 */
public class VideoDownloadManager {
    public static final String TAG = "VideoDownloadManager";

    /** Remote url of each running download and its stop flag. */
    public final Map<String, boolean[]> running = new ConcurrentHashMap<>();

    public void startDownload(Device dev, final RemoteVideo video, String destDir, final DownloadListener listener) {
        final boolean[] stopped = new boolean[]{false};
        // The flag is put in the map before the task starts, so a stopDownload called right after
        // startDownload already finds it. Starting the same url again replaces the entry, and the
        // earlier task's flag can then no longer be reached.
        running.put(video.remoteUrl, stopped);
        String server = "http://" + dev.ipAddrStr + ":8080";
        // Joins server and path with exactly one slash: "/DCIM/a.mp4" and "DCIM/a.mp4" both give
        // server + "/DCIM/a.mp4".
        final String url = (video.remoteUrl.startsWith("/") ? server : server + "/") + video.remoteUrl;
        final File destFile = new File(destDir, video.name);
        new NamedTask("video_download") {
            @Override
            public void vrun() {
                try {
                    new HttpDownloader().downloadBuffered(url, destFile, new DownloadListener() {
                        @Override
                        public void onStart(long totalSize) {
                            if (listener != null) listener.onStart(totalSize);
                        }

                        @Override
                        public void onDownloadSize(long downloadSize) {
                            if (listener != null) listener.onDownloadSize(downloadSize);
                        }

                        @Override
                        public void onDownloadPercent(float percent) {
                            if (listener != null) listener.onDownloadPercent(percent);
                        }

                        @Override
                        public void onFinish(String localPath) {
                            if (listener != null) listener.onFinish(localPath);
                        }

                        @Override
                        public void onStopped(String stoppedUrl, String localPath) {
                            if (listener != null) listener.onStopped(stoppedUrl, localPath);
                        }

                        @Override
                        public void onDownError(CodedException error, String path) {
                            if (listener != null) listener.onDownError(error, path);
                        }

                        @Override
                        public boolean isInterrupt() {
                            // The transfer counts as interrupted when stopDownload set this task's
                            // flag or when the caller's own listener asks for it.
                            return stopped[0] || (listener != null && listener.isInterrupt());
                        }
                    }, true);
                } catch (IOException e) {
                    // An IOException is only logged; this catch makes no listener callback.
                    Logger.logErrorException(TAG, e);
                } finally {
                    // The two-argument remove deletes the entry only while it still holds this
                    // task's own flag, so a newer download of the same url that replaced it keeps
                    // its entry.
                    running.remove(video.remoteUrl, stopped);
                }
            }
        }.start();
    }

    public void stopDownload(Device dev, RemoteVideo video) {
        // A url with no running download is ignored. Setting the flag does not end the transfer at
        // once; it ends only when the downloader next checks isInterrupt.
        boolean[] stopped = running.get(video.remoteUrl);
        if (stopped != null) {
            stopped[0] = true;
        }
    }
}
