// Stand-in for the iCatch camera SDK (vendor, renamed com.evsalor; not served): the files on the camera's card, listed, read, deleted and protected on the camera over the session.
package com.evsalor.control.customer;

import com.evsalor.reliant.customer.type.ICatchFile;
import com.evsalor.reliant.customer.type.ICatchFrameBuffer;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ICatchCameraPlayback {
    final ICatchCameraSession session;
    private volatile int filterType = 0;
    private volatile boolean cancelled;

    ICatchCameraPlayback(ICatchCameraSession session) {
        this.session = session;
    }

    /** Type is a bit mask of file types (1 image, 2 video, 4 audio, 8 text); 0 and 15 list all. */
    public List<ICatchFile> listFiles(int type) {
        List<ICatchFile> result = new ArrayList<>();
        String[] lines = session.call("LIST", type).split("\n");
        if (!"OK".equals(lines[0])) return result;
        for (int i = 1; i < lines.length; i++) {
            String[] f = lines[i].split("\t");
            result.add(new ICatchFile(Integer.parseInt(f[0]), Integer.parseInt(f[1]), f[2], f[3], Long.parseLong(f[4]),
                    f[5], 0, 0, 0, Integer.parseInt(f[6])));
        }
        return result;
    }

    /** Positions are 1-based and inclusive. */
    public List<ICatchFile> listFiles(int type, int startIndex, int endIndex) {
        List<ICatchFile> all = listFiles(type);
        List<ICatchFile> result = new ArrayList<>();
        for (int i = Math.max(1, startIndex); i <= endIndex && i <= all.size(); i++) {
            result.add(all.get(i - 1));
        }
        return result;
    }

    public int getFileCount() {
        return listFiles(filterType).size();
    }

    public boolean setFileListAttribute(int fileType, int sortType) {
        filterType = fileType;
        return true;
    }

    public ICatchFrameBuffer getThumbnail(ICatchFile file) {
        byte[] bytes = session.data(file.getFileName());
        return bytes == null ? null : new ICatchFrameBuffer(bytes, bytes.length);
    }

    public ICatchFrameBuffer getQuickview(ICatchFile file) {
        return getThumbnail(file);
    }

    public boolean downloadFile(ICatchFile file, ICatchFrameBuffer buffer) {
        byte[] bytes = session.data(file.getFileName());
        if (bytes == null || buffer.getBuffer().length < bytes.length) return false;
        System.arraycopy(bytes, 0, buffer.getBuffer(), 0, bytes.length);
        buffer.setFrameSize(bytes.length);
        return true;
    }

    public boolean downloadFile(ICatchFile file, String path) {
        cancelled = false;
        byte[] bytes = session.data(file.getFileName());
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

    public boolean deleteFile(ICatchFile file) {
        return session.ok("DEL", file.getFileName());
    }

    public boolean setFileProtection(ICatchFile file, int protection) {
        return session.ok("PROTECT", file.getFileName(), protection);
    }
}
