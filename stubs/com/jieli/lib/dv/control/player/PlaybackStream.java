// Stand-in for the JieLi DV SDK (vendor AAR, not served): playback of a card file: TCP from the device's port, an info packet (JSON: w, h, fps,
// rate, dur, path) then frames and an end packet (see AbstractStream). States: 1 prepared, 2 playing, 4 paused,
// 5 closed, 6 end of file.
package com.jieli.lib.dv.control.player;

import com.jieli.lib.dv.control.base.AbstractStream;
import com.jieli.lib.dv.control.model.MediaInfo;
import com.jieli.lib.dv.control.utils.ClientContext;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class PlaybackStream extends AbstractStream {
    private Socket socket;
    private volatile boolean running;
    private volatile boolean paused;
    private final Object pauseLock = new Object();
    private volatile MediaInfo mediaInfo;
    private OnProgressListener progressListener;
    private OnBufferingListener bufferingListener;

    public boolean create(final int port, final String ip) {
        if (ip == null) return false;
        close();
        running = true;
        paused = false;
        Thread thread = new Thread(() -> receive(ip, port), "jl-playback-stream");
        thread.setDaemon(true);
        thread.start();
        return true;
    }

    private void receive(String ip, int port) {
        OnBufferingListener buffering = bufferingListener;
        if (buffering != null) ClientContext.post(() -> buffering.onBuffering(1));
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress(ip, port), 6000);
            if (soTimeout > 0) s.setSoTimeout(soTimeout);
            socket = s;
            DataInputStream in = new DataInputStream(s.getInputStream());
            long lastSecond = -1;
            long first = -1;
            boolean started = false;
            while (running) {
                synchronized (pauseLock) {
                    while (paused && running) pauseLock.wait();
                }
                Frame frame = readFrame(in);
                if (frame.kind == KIND_INFO) {
                    mediaInfo = parseInfo(frame.data);
                    dispatchState(1);
                    continue;
                }
                if (frame.kind == KIND_END) {
                    progress(p -> p.onFinish());
                    dispatchState(6);
                    break;
                }
                if (!started) {
                    started = true;
                    if (bufferingListener != null) {
                        OnBufferingListener b = bufferingListener;
                        ClientContext.post(() -> b.onBuffering(2));
                    }
                    dispatchState(2);
                    progress(p -> p.onStart());
                }
                if (first < 0) first = frame.timestamp;
                dispatchFrame(frame, 0);
                long second = (frame.timestamp - first) / 1000;
                if (second != lastSecond) {
                    lastSecond = second;
                    final int value = (int) second;
                    progress(p -> p.onProgress(value));
                }
            }
        } catch (IOException e) {
            if (running) dispatchError(2, String.valueOf(e.getMessage()));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            socket = null;
        }
    }

    private interface ProgressCall {
        void call(OnProgressListener listener);
    }

    private void progress(ProgressCall call) {
        final OnProgressListener listener = progressListener;
        if (listener != null) ClientContext.post(() -> call.call(listener));
    }

    private static MediaInfo parseInfo(byte[] data) {
        MediaInfo info = new MediaInfo();
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            info.setWidth(json.optInt("w"));
            info.setHeight(json.optInt("h"));
            info.setFrameRate(json.optInt("fps"));
            info.setSampleRate(json.optInt("rate"));
            info.setDuration(json.optInt("dur"));
            info.setPath(json.optString("path"));
        } catch (JSONException ignored) {
        }
        return info;
    }

    public MediaInfo getCurrentMediaInfo() {
        return mediaInfo;
    }

    public void setOnProgressListener(OnProgressListener listener) {
        progressListener = listener;
    }

    public void setOnBufferingListener(OnBufferingListener listener) {
        bufferingListener = listener;
    }

    public void pauseStream() {
        paused = true;
        dispatchState(4);
    }

    public void playStream() {
        synchronized (pauseLock) {
            paused = false;
            pauseLock.notifyAll();
        }
        dispatchState(2);
    }

    public void close() {
        boolean wasRunning = running;
        running = false;
        synchronized (pauseLock) {
            pauseLock.notifyAll();
        }
        Socket s = socket;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
        closeForward();
        if (wasRunning) dispatchState(5);
    }

    public void release() {
        close();
        listeners.clear();
    }
}
