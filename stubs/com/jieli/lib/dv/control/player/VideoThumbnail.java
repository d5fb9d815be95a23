// Stand-in for the JieLi DV SDK (vendor AAR, not served): thumbnails of card videos: TCP from the device's port, for each picture an info packet
// (JSON: path, w, h) then its data packet, and an end packet (see AbstractStream).
package com.jieli.lib.dv.control.player;

import com.jieli.lib.dv.control.base.AbstractStream;
import com.jieli.lib.dv.control.model.PictureInfo;
import com.jieli.lib.dv.control.utils.ClientContext;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class VideoThumbnail extends AbstractStream {
    public interface OnFrameListener {
        void onFrame(byte[] data, PictureInfo info);
    }

    public interface OnCompletedListener {
        void onCompleted();
    }

    private volatile boolean receiving;
    private volatile Socket socket;
    private OnFrameListener frameListener;
    private OnCompletedListener completedListener;

    public boolean create(final int port, final String ip) {
        if (ip == null) return false;
        receiving = true;
        Thread thread = new Thread(() -> receive(ip, port), "jl-video-thumbnail");
        thread.setDaemon(true);
        thread.start();
        return true;
    }

    private void receive(String ip, int port) {
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress(ip, port), 6000);
            socket = s;
            DataInputStream in = new DataInputStream(s.getInputStream());
            PictureInfo info = null;
            while (receiving) {
                Frame frame = readFrame(in);
                if (frame.kind == KIND_END) break;
                if (frame.kind == KIND_INFO) {
                    info = parseInfo(frame.data);
                } else {
                    final PictureInfo current = info;
                    final OnFrameListener listener = frameListener;
                    if (listener != null) ClientContext.post(() -> listener.onFrame(frame.data, current));
                }
            }
        } catch (IOException e) {
            if (receiving) dispatchError(2, String.valueOf(e.getMessage()));
        } finally {
            socket = null;
            boolean completed = receiving;
            receiving = false;
            final OnCompletedListener listener = completedListener;
            if (completed && listener != null) ClientContext.post(listener::onCompleted);
        }
    }

    private static PictureInfo parseInfo(byte[] data) {
        PictureInfo info = new PictureInfo();
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            info.setPath(json.optString("path"));
            info.setWidth(json.optInt("w"));
            info.setHeight(json.optInt("h"));
        } catch (JSONException ignored) {
        }
        return info;
    }

    public boolean isReceiving() {
        return receiving;
    }

    public void setOnFrameListener(OnFrameListener listener) {
        frameListener = listener;
    }

    public void setOnCompletedListener(OnCompletedListener listener) {
        completedListener = listener;
    }

    public void close() {
        receiving = false;
        Socket s = socket;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    public void release() {
        close();
        frameListener = null;
        completedListener = null;
        listeners.clear();
    }
}
