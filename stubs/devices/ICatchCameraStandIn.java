// Stand-in for an iCatch (type 8) dashcam on this machine (host side, not part of the app): it listens where the
// iCatch SDK stand-in's session connects (PTP/IP, TCP 15740 at 192.168.1.1) and answers its requests (one UTF string
// each: identity, properties, record, snapshot, card state, file list, file data, delete, protect, firmware) from its
// own state and the files on its card folder.
package devices;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ICatchCameraStandIn extends SocketServers.CardCamera<SocketServers.FolderFile> {
    /** The address the app probes for iCatch cameras (DeviceDetector.detectICatch's default gateway). */
    public static final String CAMERA_IP = "192.168.1.1";
    public static final int PTP_IP_PORT = 15740;
    private static final long CARD_BYTES = 32000L << 20;

    private final ServerSocket ptp;
    private final Map<Integer, String> props = new LinkedHashMap<>();
    private final Map<Integer, List<String>> options = new LinkedHashMap<>();
    private final Map<String, Integer> protection = new LinkedHashMap<>();
    private long recordStart;
    private int clips;

    public ICatchCameraStandIn(File root) throws IOException {
        super(root);
        ptp = server();
        props.put(0xD800, "ICD300@ICatch@NA"); // model@brand@sp
        props.put(0xD834, "IC_DASHCAM");
        props.put(0xD835, "12345678");
        props.put(0xD605, "1920x1080 30");
        options.put(0xD605, Arrays.asList("3840x2160 30", "1920x1080 30"));
        props.put(0xD606, "50");
        options.put(0xD606, Arrays.asList("50", "60"));
        props.put(0x5011, "");
        long t = 1710490500000L; // 2024-03-15 08:15 UTC
        for (int i = 0; i < 3; i++) {
            String name = SocketServers.stamp("yyyyMMddHHmmss", t + i * 60000L) + "_F.MP4";
            keep(new SocketServers.FolderFile("/DCIM/", "MOVIE", name, t + i * 60000L),
                    new File(root, name), Mp4ClipWriter.clip(t + i * 60000L, i, Mp4ClipWriter.Gps.TAIL_TEXT));
        }
        start(ptp, this::serve, "icatch-standin-ptpip");
    }

    /** Starts a stand-in camera in a folder and makes 192.168.1.1:15740 reach it. */
    public static ICatchCameraStandIn startOn(CameraNetworkStandIn network, File root) throws IOException {
        ICatchCameraStandIn camera = new ICatchCameraStandIn(root);
        network.route(CAMERA_IP, PTP_IP_PORT, camera.ptp.getLocalPort());
        return camera;
    }

    private void serve(Socket socket) throws IOException {
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            DataOutputStream out = new DataOutputStream(s.getOutputStream());
            while (true) {
                String[] req = in.readUTF().split("\t", -1);
                byte[] data = req[0].equals("FW") ? new byte[in.readInt()] : null;
                if (data != null) in.readFully(data);
                String reply;
                synchronized (this) {
                    reply = answer(req, data);
                }
                if (req[0].equals("DATA") && reply.startsWith("OK")) {
                    byte[] bytes = Files.readAllBytes(new File(root, req[1]).toPath());
                    out.writeUTF("OK");
                    out.writeInt(bytes.length);
                    out.write(bytes);
                } else {
                    out.writeUTF(reply);
                }
                out.flush();
            }
        } catch (java.io.EOFException closed) {
            // the session ended
        }
    }

    private String answer(String[] req, byte[] data) throws IOException {
        SocketServers.FolderFile f = req.length > 1 ? find(x -> x.name.equals(req[1])) : null;
        switch (req[0]) {
            case "INFO": return "OK\t1.0.3\t" + props.get(0xD834);
            case "PROPS": {
                StringBuilder ids = new StringBuilder("OK");
                for (Integer id : props.keySet()) ids.append('\t').append(id);
                return ids.append("\t").append(0xD7FD).append("\t").append(0xD821).toString();
            }
            case "GET": {
                String v = value(Integer.parseInt(req[1]));
                return v == null ? "NO" : "OK\t" + v;
            }
            case "SET": {
                int id = Integer.parseInt(req[1]);
                List<String> allowed = options.get(id);
                if (!props.containsKey(id) || (allowed != null && !allowed.contains(req[2]))) return "NO";
                props.put(id, req[2]);
                return "OK";
            }
            case "OPTIONS": return "OK" + (options.containsKey(Integer.parseInt(req[1]))
                    ? "\t" + String.join("\t", options.get(Integer.parseInt(req[1]))) : "");
            case "MODE": return "OK";
            case "CAMMODE": return req[1].equals("2") ? "OK" : "NO"; // video mode only
            case "RECORDING": return recording ? "OK\t1" : "OK\t0";
            case "REC": {
                boolean on = req[1].equals("1");
                if (recording && !on) clip();
                if (on && !recording) recordStart = System.currentTimeMillis();
                recording = on;
                return "OK";
            }
            case "SNAP": {
                long now = System.currentTimeMillis();
                String name = SocketServers.stamp("yyyyMMddHHmmss", now) + "_" + clips++ + "_P.JPG";
                keep(new SocketServers.FolderFile("/DCIM/", "PHOTO", name, now), new File(root, name),
                        SocketServers.jpeg(320, 180, name));
                return "OK";
            }
            case "SD": return "OK\t1";
            case "BATTERY": return "OK\t100";
            case "FORMAT": files.clear(); return "OK";
            case "LIST": return list(Integer.parseInt(req[1]));
            case "DATA": return f != null ? "OK" : "NO";
            case "DEL":
                if (f == null) return "NO";
                files.remove(f);
                new File(root, f.name).delete();
                return "OK";
            case "PROTECT":
                if (f == null) return "NO";
                protection.put(f.name, Integer.parseInt(req[2]));
                return "OK";
            case "FW":
                firmware = data;
                Files.write(new File(root, "firmware.bin").toPath(), data);
                return "OK";
            default: return "NO";
        }
    }

    /** Property values; the recording time and the card's "free/total" bytes come from the camera's state. */
    private String value(int id) {
        if (id == 0xD7FD) return recording ? String.valueOf((System.currentTimeMillis() - recordStart) / 1000) : "0";
        if (id == 0xD821) {
            long used = 0;
            for (SocketServers.FolderFile f : files) used += new File(root, f.name).length();
            return (CARD_BYTES - used) + "/" + CARD_BYTES;
        }
        return props.get(id);
    }

    /** Ending a recording leaves its clip on the card. */
    private void clip() throws IOException {
        long now = System.currentTimeMillis();
        String name = SocketServers.stamp("yyyyMMddHHmmss", now) + "_" + clips++ + "_F.MP4";
        keep(new SocketServers.FolderFile("/DCIM/", "MOVIE", name, now), new File(root, name),
                Mp4ClipWriter.clip(now, clips, Mp4ClipWriter.Gps.TAIL_TEXT));
    }

    /** One line a file: handle (its place), type (1 image, 2 video), path, name, size, date, protection. */
    private String list(int typeMask) {
        StringBuilder sb = new StringBuilder("OK");
        List<SocketServers.FolderFile> all = new ArrayList<>(files);
        for (int i = 0; i < all.size(); i++) {
            SocketServers.FolderFile f = all.get(i); // the handle is the file's place on the card
            int type = f.name.endsWith(".JPG") ? 1 : 2;
            if (typeMask != 0 && typeMask != 15 && (type & typeMask) == 0) continue;
            sb.append('\n').append(String.join("\t", String.valueOf(i + 1), String.valueOf(type), f.path(), f.name,
                    String.valueOf(new File(root, f.name).length()), SocketServers.stamp("yyyyMMdd'T'HHmmss", f.time),
                    String.valueOf(protection.getOrDefault(f.name, 0))));
        }
        return sb.toString();
    }
}
