// Stand-in for the iCatch camera SDK (vendor, renamed com.evsalor; not served): the files on the camera's card, kept in memory with their data.
package com.evsalor.control.customer;

import com.evsalor.reliant.customer.type.ICatchFile;
import com.evsalor.reliant.customer.type.ICatchFrameBuffer;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ICatchCameraPlayback {
    final ICatchCameraSession session;
    private final List<ICatchFile> files = new ArrayList<>();
    private final Map<Integer, byte[]> data = new HashMap<>();
    private int filterType = 0;
    private volatile boolean cancelled;

    ICatchCameraPlayback(ICatchCameraSession session) {
        this.session = session;
    }

    /** Type is a bit mask of file types (1 image, 2 video, 4 audio, 8 text); 0 and 15 list all. */
    public synchronized List<ICatchFile> listFiles(int type) {
        List<ICatchFile> result = new ArrayList<>();
        for (ICatchFile file : files) {
            if (matches(file, type)) result.add(file);
        }
        return result;
    }

    /** Positions are 1-based and inclusive. */
    public synchronized List<ICatchFile> listFiles(int type, int startIndex, int endIndex) {
        List<ICatchFile> all = listFiles(type);
        List<ICatchFile> result = new ArrayList<>();
        for (int i = Math.max(1, startIndex); i <= endIndex && i <= all.size(); i++) {
            result.add(all.get(i - 1));
        }
        return result;
    }

    public synchronized int getFileCount() {
        return listFiles(filterType).size();
    }

    public synchronized boolean setFileListAttribute(int fileType, int sortType) {
        filterType = fileType;
        return true;
    }

    public synchronized ICatchFrameBuffer getThumbnail(ICatchFile file) {
        byte[] bytes = data.get(file.getFileHandle());
        return bytes == null ? null : new ICatchFrameBuffer(bytes, bytes.length);
    }

    public ICatchFrameBuffer getQuickview(ICatchFile file) {
        return getThumbnail(file);
    }

    public synchronized boolean downloadFile(ICatchFile file, ICatchFrameBuffer buffer) {
        byte[] bytes = data.get(file.getFileHandle());
        if (bytes == null || buffer.getBuffer().length < bytes.length) return false;
        System.arraycopy(bytes, 0, buffer.getBuffer(), 0, bytes.length);
        buffer.setFrameSize(bytes.length);
        return true;
    }

    public boolean downloadFile(ICatchFile file, String path) {
        cancelled = false;
        byte[] bytes;
        synchronized (this) {
            bytes = data.get(file.getFileHandle());
        }
        if (bytes == null) return false;
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(bytes);
        } catch (IOException e) {
            return false;
        }
        return !cancelled;
    }

    public boolean cancelFileDownload() {
        cancelled = true;
        return true;
    }

    public synchronized boolean deleteFile(ICatchFile file) {
        data.remove(file.getFileHandle());
        return files.remove(file);
    }

    public synchronized boolean setFileProtection(ICatchFile file, int protection) {
        int index = files.indexOf(file);
        if (index < 0) return false;
        files.set(index, new ICatchFile(file.getFileHandle(), file.getFileType(), file.getFilePath(), file.getFileName(),
                file.getFileSize(), file.getFileDate(), file.getFileWidth(), file.getFileHeight(), file.getFileDuration(),
                protection));
        return true;
    }

    private static boolean matches(ICatchFile file, int type) {
        return type == 0 || type == 15 || (file.getFileType() & type) != 0;
    }
}
