package app.stream;

import com.evsalor.control.customer.ICatchCameraPlayback;
import com.evsalor.reliant.customer.type.ICatchFile;
import com.evsalor.reliant.customer.type.ICatchFrameBuffer;

import java.util.List;

/**
 * The files on the iCatch camera's card through the session's playback client: listing (whole or
 * by 1-based range), thumbnails, download, delete and protection.
 */
public class PlaybackClient {
    /** Property that a camera lists when it can filter its file list by type. */
    public static final int PROPERTY_FILE_LIST_ATTRIBUTE = 0xD83D;

    public final ICatchCameraPlayback playback;
    public CameraParamTable propertyClient;
    public boolean supportsFilter = false;

    public PlaybackClient(ICatchCameraPlayback playback) {
        this.playback = playback;
    }

    public void setPropertyClient(CameraParamTable propertyClient) {
        this.propertyClient = propertyClient;
        supportsFilter = propertyClient != null && propertyClient.isSupported(PROPERTY_FILE_LIST_ATTRIBUTE);
    }

    public boolean setFilter(int fileType, int sortType) {
        return playback.setFileListAttribute(fileType, sortType);
    }

    public int getFileCount() {
        return playback.getFileCount();
    }

    public List<ICatchFile> getFileList(int fileType) {
        return playback.listFiles(fileType);
    }

    public List<ICatchFile> getFileListByRange(int fileType, int startIndex, int endIndex) {
        return playback.listFiles(fileType, startIndex, endIndex);
    }

    public ICatchFrameBuffer getThumbnail(ICatchFile file) {
        return playback.getThumbnail(file);
    }

    public ICatchFrameBuffer getThumbnailFallback(ICatchFile file) {
        return playback.getQuickview(file);
    }

    /** The whole file in memory; null when it cannot be read. */
    public ICatchFrameBuffer getFileBuffer(ICatchFile file) {
        ICatchFrameBuffer buffer = new ICatchFrameBuffer((int) file.getFileSize());
        return playback.downloadFile(file, buffer) ? buffer : null;
    }

    public boolean downloadFile(ICatchFile file, String path) {
        return playback.downloadFile(file, path);
    }

    public boolean cancelDownload() {
        return playback.cancelFileDownload();
    }

    public boolean deleteFile(ICatchFile file) {
        return playback.deleteFile(file);
    }

    public boolean setFileProtection(ICatchFile file, int protection) {
        return playback.setFileProtection(file, protection);
    }
}
