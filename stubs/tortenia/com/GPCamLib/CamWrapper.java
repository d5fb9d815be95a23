// Stand-in for the GeneralPlus GPCam SDK's CamWrapper (vendor AAR with native code, not served): speaks the GPSOCKET command protocol over TCP.
package tortenia.com.GPCamLib;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Frame both ways: "GPSOCKET", type (2 bytes LE: 1 command, 2 ack, 3 nak), command index, mode,
 * command id, data size (2 bytes LE), data. A nak carries a 2-byte LE error code. Replies and
 * errors go to the GoPlusMsgListener and, as a Bundle in message 0, to the view handler.
 */
public class CamWrapper {
    /** The camera's address; the "gpcam.host" setting points it elsewhere (e.g. at this machine). */
    public static final String COMMAND_URL = System.getProperty("gpcam.host", "127.0.0.1");

    public static final int CALNEREL_MODE_General = 0;
    public static final int CALNEREL_MODE_Record = 1;
    public static final int CALNEREL_MODE_CapturePicture = 2;
    public static final int CALNEREL_MODE_Playback = 3;
    public static final int CALNEREL_MODE_Menu = 4;
    public static final int CALNEREL_MODE_Vendor = 255;

    public static final int GPTYPE_ConnectionStatus_Idle = 0;
    public static final int GPTYPE_ConnectionStatus_Connecting = 1;
    public static final int GPTYPE_ConnectionStatus_Connected = 2;
    public static final int GPTYPE_ConnectionStatus_DisConnected = 3;
    public static final int GPTYPE_ConnectionStatus_SocketClosed = 10;

    public static final int Error_LostConnection = 0xFFC0;
    public static final int Error_SocketClosed = 0xFFC1;

    private static final byte[] HEADER = "GPSOCKET".getBytes(StandardCharsets.US_ASCII);
    private static CamWrapper instance;

    public interface GoPlusMsgListener {
        void statusCallBack(int i32CMDIndex, int i32Type, int i32Mode, int i32CMDID, int i32DataSize, byte[] pbyData);
    }

    private volatile GoPlusMsgListener listener;
    private volatile Handler viewHandler;
    private volatile int status = GPTYPE_ConnectionStatus_Idle;
    private Socket socket;
    private OutputStream out;
    private int cmdIndex;
    private String downloadPath = "";
    private String mapping = "";
    private boolean isNewFile;
    private final List<byte[]> fileEntries = new ArrayList<>();
    private int fileCount;
    /** File transfers by command index: the camera answers in order, so a thumbnail asked during a download keeps its own file. */
    private final Map<Integer, Pending> pending = new HashMap<>();

    private static final class Pending {
        final String path;
        final int fileIndex;
        boolean fresh = true;
        long written;

        Pending(String path, int fileIndex) {
            this.path = path;
            this.fileIndex = fileIndex;
        }
    }

    public static synchronized CamWrapper getComWrapperInstance() {
        if (instance == null) {
            instance = new CamWrapper();
        }
        return instance;
    }

    public void setGoPlusMsgListener(GoPlusMsgListener listener) {
        this.listener = listener;
    }

    public void removeDevMsgListener() {
        this.listener = null;
    }

    public void SetViewHandler(Handler handler, int flag) {
        this.viewHandler = handler;
    }

    public void SetGPCamSetDownloadPath(String path) {
        this.downloadPath = path != null ? path : "";
    }

    public void setIsNewFile(boolean isNewFile) {
        this.isNewFile = isNewFile;
    }

    /** Connects in the background; GPCamGetStatus tells when it is up or failed. */
    public int GPCamConnectToDevice(final String ip, final int port) {
        GPCamDisconnect();
        status = GPTYPE_ConnectionStatus_Connecting;
        new Thread(() -> {
            Socket s = new Socket();
            try {
                s.connect(new InetSocketAddress(ip, port), 5000);
                synchronized (CamWrapper.this) {
                    socket = s;
                    out = s.getOutputStream();
                }
                status = GPTYPE_ConnectionStatus_Connected;
                readLoop(s);
            } catch (IOException e) {
                try {
                    s.close();
                } catch (IOException ignored) {
                }
                status = GPTYPE_ConnectionStatus_SocketClosed;
            }
        }, "GPCamSocket").start();
        return 0;
    }

    public synchronized int GPCamDisconnect() {
        Socket s = socket;
        socket = null;
        out = null;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
        status = GPTYPE_ConnectionStatus_DisConnected;
        return 0;
    }

    public int GPCamGetStatus() {
        return status;
    }

    public void GPCamClearCommandQueue() {
        // Commands are written at once; nothing waits in a queue.
    }

    public synchronized void GPCamAbort(int index) {
        for (Map.Entry<Integer, Pending> e : new ArrayList<>(pending.entrySet())) {
            if (e.getValue().fileIndex == index) {
                closePendingFile(e.getKey(), false);
            }
        }
    }

    // --- General (mode 0) ---
    public void GPCamSendSetMode(int mode) { send(0, 0, new byte[]{(byte) mode}); }
    public void GPCamSendGetStatus() { send(0, 1, null); }
    public synchronized void SetGPCamSendGetParameterFile(String fileName) {
        openPendingFile(fileName, -1);
        byte[] name = fileName.getBytes(StandardCharsets.US_ASCII);
        send(0, 2, name);
    }
    public void GPCamSendRestartStreaming() { send(0, 4, null); }
    public void GPCamSendGetSetPIP(int type) { send(0, 6, new byte[]{(byte) type}); }
    public void GPCamSetFileNameMapping(String mapping) { this.mapping = mapping != null ? mapping : ""; }
    public void GPCamCheckFileMapping() { send(0, 7, null); }

    // --- Record (1) and capture (2) ---
    public void GPCamSendRecordCmd() { send(1, 0, null); }
    public void GPCamSendAudioOnOff(boolean on) { send(1, 1, new byte[]{(byte) (on ? 1 : 0)}); }
    public void GPCamSendCapturePicture() { send(2, 0, null); }

    // --- Playback (3) ---
    public void GPCamSendStartPlayback(int index) { send(3, 0, le16(index)); }
    public void GPCamSendPausePlayback() { send(3, 1, null); }
    public void GPCamSendGetFullFileList() {
        synchronized (fileEntries) {
            fileEntries.clear();
            fileCount = 0;
        }
        send(3, 2, null);
    }
    public synchronized void GPCamSendGetFileThumbnail(int index) {
        openPendingFile(thumbName(index), index);
        send(3, 4, le16(index));
    }
    public synchronized void GPCamSendGetFileRawdata(int index) {
        openPendingFile(GPCamGetFileName(index), index);
        send(3, 5, le16(index));
    }
    public void GPCamSendStopPlayback() { send(3, 6, null); }
    public void GPCamSendDeleteFile(int index) { send(3, 8, le16(index)); }

    // --- Menu (4) ---
    public void GPCamSendGetParameter(int id) { send(4, 0, le32(id)); }
    public void GPCamSendSetParameter(int id, int size, byte[] data) {
        byte[] d = data != null ? data : new byte[0];
        byte[] payload = new byte[5 + d.length];
        System.arraycopy(le32(id), 0, payload, 0, 4);
        payload[4] = (byte) size;
        System.arraycopy(d, 0, payload, 5, d.length);
        send(4, 1, payload);
    }

    // --- Firmware (5) and vendor (255) ---
    public void GPCamSendFirmwareDownload(long binSize, long checksum) {
        byte[] payload = new byte[8];
        System.arraycopy(le32((int) binSize), 0, payload, 0, 4);
        System.arraycopy(le32((int) checksum), 0, payload, 4, 4);
        send(5, 0, payload);
    }
    public void GPCamSendFirmwareRawData(int size, byte[] data) {
        byte[] payload = new byte[Math.max(0, Math.min(size, data != null ? data.length : 0))];
        if (payload.length > 0) {
            System.arraycopy(data, 0, payload, 0, payload.length);
        }
        send(5, 1, payload);
    }
    public void GPCamSendFirmwareUpgrade() { send(5, 2, null); }
    public void GPCamSendVendorCmd(byte[] data, int size) {
        byte[] payload = new byte[Math.min(size, data.length)];
        System.arraycopy(data, 0, payload, 0, payload.length);
        send(255, 0, payload);
    }

    // --- file list, filled from the GetNameList replies ([first index LE][count][entries]) ---
    // Each name entry: type letter, file number (2 bytes LE), time (6 bytes: yy MM dd hh mm ss), size in KB (4 bytes LE).

    public String GPCamGetFileName(int index) {
        byte[] e = entry(index);
        if (e == null) {
            return null;
        }
        String letter = String.valueOf((char) e[0]);
        String prefix = "FILE";
        String ext = "dat";
        for (String item : mapping.split("[;,](?=[A-Za-z]=)")) {
            String[] kv = item.split("=", 2);
            if (kv.length == 2 && kv[0].trim().equals(letter)) {
                String[] pe = kv[1].split(",");
                prefix = pe[0].trim();
                if (pe.length > 1) {
                    ext = pe[1].trim();
                }
            }
        }
        return String.format("%s%04d.%s", prefix, GPCamGetFileIndex(index), ext);
    }

    public int GPCamGetFileIndex(int index) {
        byte[] e = entry(index);
        return e == null ? -1 : (e[1] & 0xFF) | (e[2] & 0xFF) << 8;
    }

    public int GPCamGetFileSize(int index) {
        byte[] e = entry(index);
        return e == null ? 0 : (e[9] & 0xFF) | (e[10] & 0xFF) << 8 | (e[11] & 0xFF) << 16 | (e[12] & 0xFF) << 24;
    }

    public boolean GPCamGetFileTime(int index, byte[] time) {
        byte[] e = entry(index);
        if (e == null) {
            return false;
        }
        System.arraycopy(e, 3, time, 0, Math.min(6, time.length));
        return true;
    }

    private byte[] entry(int index) {
        synchronized (fileEntries) {
            return index >= 0 && index < fileEntries.size() ? fileEntries.get(index) : null;
        }
    }

    private String thumbName(int index) {
        String name = GPCamGetFileName(index);
        if (name == null) {
            return null;
        }
        int dot = name.lastIndexOf('.');
        return (dot > 0 ? name.substring(0, dot) : name) + ".jpg";
    }

    // --- wire ---

    private void send(int mode, int cmdId, byte[] data) {
        byte[] d = data != null ? data : new byte[0];
        int index;
        OutputStream o;
        synchronized (this) {
            index = cmdIndex = (cmdIndex + 1) & 0xFF;
            o = out;
            if (o != null) {
                try {
                    byte[] frame = new byte[HEADER.length + 7 + d.length];
                    System.arraycopy(HEADER, 0, frame, 0, HEADER.length);
                    int p = HEADER.length;
                    frame[p++] = 1;
                    frame[p++] = 0;
                    frame[p++] = (byte) index;
                    frame[p++] = (byte) mode;
                    frame[p++] = (byte) cmdId;
                    frame[p++] = (byte) d.length;
                    frame[p++] = (byte) (d.length >> 8);
                    System.arraycopy(d, 0, frame, p, d.length);
                    o.write(frame);
                    o.flush();
                    return;
                } catch (IOException e) {
                    GPCamDisconnect();
                }
            }
        }
        // not connected
        deliver(index, 3, mode, cmdId, le16(Error_SocketClosed));
    }

    private void readLoop(Socket s) {
        try {
            DataInputStream in = new DataInputStream(s.getInputStream());
            byte[] head = new byte[HEADER.length + 7];
            while (true) {
                in.readFully(head);
                int p = HEADER.length;
                int type = (head[p] & 0xFF) | (head[p + 1] & 0xFF) << 8;
                int index = head[p + 2] & 0xFF;
                int mode = head[p + 3] & 0xFF;
                int cmdId = head[p + 4] & 0xFF;
                int size = (head[p + 5] & 0xFF) | (head[p + 6] & 0xFF) << 8;
                byte[] data = new byte[size];
                in.readFully(data);
                onReply(index, type, mode, cmdId, data);
            }
        } catch (IOException e) {
            boolean wasOpen;
            synchronized (this) {
                wasOpen = socket == s;
                if (wasOpen) {
                    GPCamDisconnect();
                }
            }
            if (wasOpen) {
                deliver(cmdIndex, 3, 0, 1, le16(Error_SocketClosed));
            }
        }
    }

    private void onReply(int index, int type, int mode, int cmdId, byte[] data) {
        if (type == 2) {
            if (mode == 0 && cmdId == 2 || mode == 3 && (cmdId == 4 || cmdId == 5)) {
                // file payload: chunks until an empty one; the caller hears of the file once it is whole
                // (a download also hears its progress), as [done][index LE][path length LE][path]
                if (data.length > 0) {
                    int percent = writePendingFile(index, data);
                    if (mode == 3 && cmdId == 5 && percent >= 0) {
                        deliver(index, type, mode, cmdId, new byte[]{0, (byte) percent});
                    }
                    return;
                }
                Pending file = pending.get(index);
                int fileIndex = file != null ? file.fileIndex : -1;
                String path = closePendingFile(index, true);
                if (path == null) {
                    return;
                }
                if (mode == 3) {
                    byte[] p = path.getBytes(StandardCharsets.ISO_8859_1);
                    int at = cmdId == 5 ? 1 : 0;
                    data = new byte[at + 4 + p.length];
                    data[0] = 1;
                    System.arraycopy(le16(fileIndex), 0, data, at, 2);
                    System.arraycopy(le16(p.length), 0, data, at + 2, 2);
                    System.arraycopy(p, 0, data, at + 4, p.length);
                }
            } else if (mode == 3 && cmdId == 2 && data.length >= 2) {
                synchronized (fileEntries) {
                    fileCount = (data[0] & 0xFF) | (data[1] & 0xFF) << 8;
                }
                if (fileCount > 0) {
                    send(3, 3, le16(0));
                }
            } else if (mode == 3 && cmdId == 3 && data.length > 2) {
                // [first index LE][count][entries]
                int next;
                synchronized (fileEntries) {
                    int n = data[2] & 0xFF;
                    for (int i = 0; i < n && 3 + (i + 1) * 13 <= data.length; i++) {
                        byte[] e = new byte[13];
                        System.arraycopy(data, 3 + i * 13, e, 0, 13);
                        fileEntries.add(e);
                    }
                    next = n > 0 && fileEntries.size() < fileCount ? fileEntries.size() : -1;
                }
                if (next >= 0) {
                    send(3, 3, le16(next));
                }
            }
        }
        deliver(index, type, mode, cmdId, data);
    }

    private void deliver(int index, int type, int mode, int cmdId, byte[] data) {
        GoPlusMsgListener l = listener;
        if (l != null) {
            l.statusCallBack(index, type, mode, cmdId, data.length, data);
        }
        Handler h = viewHandler;
        if (h != null) {
            Bundle b = new Bundle();
            b.putInt("CmdIndex", index);
            b.putInt("CmdType", type);
            b.putInt("CmdMode", mode);
            b.putInt("CmdID", cmdId);
            b.putInt("DataSize", data.length);
            b.putByteArray("Data", data);
            Message m = h.obtainMessage(0);
            m.setData(b);
            h.sendMessage(m);
            if (type == 2 && mode == 3 && cmdId == 6) {
                h.sendEmptyMessage(0x10);
            }
        }
    }

    /** Opens the file that the next command (sent under the same lock) brings. */
    private synchronized void openPendingFile(String name, int index) {
        int next = (cmdIndex + 1) & 0xFF;
        if (name != null) {
            pending.put(next, new Pending(downloadPath + name, index));
        } else {
            pending.remove(next);
        }
    }

    /** Appends a chunk; returns the percent of the file's listed size written so far, or -1 if not known. */
    private synchronized int writePendingFile(int cmd, byte[] data) {
        Pending p = pending.get(cmd);
        if (p == null) {
            return -1;
        }
        File f = new File(p.path);
        File dir = f.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        try (FileOutputStream fo = new FileOutputStream(f, !p.fresh)) {
            fo.write(data);
            p.fresh = false;
        } catch (IOException ignored) {
        }
        p.written += data.length;
        long size = GPCamGetFileSize(p.fileIndex) * 1024L;
        return size > 0 ? (int) Math.min(99, p.written * 100 / size) : -1;
    }

    /** Ends a transfer; returns the file's path when it is kept. */
    private synchronized String closePendingFile(int cmd, boolean keep) {
        Pending p = pending.remove(cmd);
        if (!keep && p != null && !p.fresh) {
            new File(p.path).delete();
        }
        return keep && p != null ? p.path : null;
    }

    private static byte[] le16(int v) {
        return new byte[]{(byte) v, (byte) (v >> 8)};
    }

    private static byte[] le32(int v) {
        return new byte[]{(byte) v, (byte) (v >> 8), (byte) (v >> 16), (byte) (v >> 24)};
    }
}
