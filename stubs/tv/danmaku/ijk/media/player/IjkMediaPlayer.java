// Stand-in for the ijkplayer fork (not served; no native decoder here): opens the source, reads its length and picture size, and reports prepared, size, position, seeks, completion and errors through the listeners on a clock.
package tv.danmaku.ijk.media.player;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class IjkMediaPlayer implements IMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_PLAYER = 4;
    public static final int IJK_LOG_SILENT = 8;
    public static final int FFP_PROPV_DECODER_AVCODEC = 1;
    public static final int FFP_PROPV_DECODER_MEDIACODEC = 2;

    private static final int OPEN_TIMEOUT_MS = 5000;

    /** Frame buffer the fork fills for the app's second renderer. */
    public ByteBuffer secVideoFrameBuffer;

    private final Handler handler;
    private final Map<String, Object> options = new HashMap<>();
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;

    private String dataSource;
    private boolean preparing;
    private boolean prepared;
    private boolean playing;
    private boolean renderingStarted;
    private boolean looping;
    private float speed = 1.0f;
    private long duration;
    private int videoWidth;
    private int videoHeight;
    private int fps;
    private long basePosition;
    private long playStartedAt;
    /** Bumped by reset/release so that results of an earlier open are dropped. */
    private int generation;
    private final MediaInfo mediaInfo = new MediaInfo();
    private final Runnable completionTask = this::onEndReached;

    public IjkMediaPlayer() {
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    public static void native_profileBegin(String libName) {
    }

    public static void native_profileEnd() {
    }

    /**
     * native_setLogLevel ignores the level in this stub, while ijkplayer sets the log level of its
     * native FFmpeg player with it.
     */
    public static void native_setLogLevel(int level) {
    }

    public void setLogEnabled(boolean enable) {
    }

    /**
     * Options are only stored in this stub, and only start-on-prepared and mediacodec in the
     * player category are ever read back through longOption, while ijkplayer hands every option to
     * its native player before the source is opened.
     */
    public void setOption(int category, String name, long value) {
        options.put(category + ":" + name, value);
    }

    public void setOption(int category, String name, String value) {
        options.put(category + ":" + name, value);
    }

    private long longOption(int category, String name, long def) {
        Object value = options.get(category + ":" + name);
        return value instanceof Long ? (Long) value : def;
    }

    /**
     * The holder is ignored in this stub, so no picture is ever drawn, while ijkplayer renders the
     * decoded frames onto the surface it is given.
     */
    @Override
    public void setDisplay(SurfaceHolder sh) {
    }

    /**
     * The surface is ignored in this stub, while ijkplayer renders its decoded video onto it.
     */
    @Override
    public void setSurface(Surface surface) {
    }

    @Override
    public synchronized void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        if (dataSource != null) {
            throw new IllegalStateException("data source already set");
        }
        if (path == null || path.isEmpty()) {
            throw new IllegalArgumentException("empty path");
        }
        dataSource = path;
    }

    @Override
    public synchronized String getDataSource() {
        return dataSource;
    }

    /**
     * Preparing in this stub only checks that the source can be reached and reads its length and
     * picture size in open, and udp or rtp sources count as prepared without any check, while
     * ijkplayer opens and probes the stream with FFmpeg.
     */
    @Override
    public synchronized void prepareAsync() throws IllegalStateException {
        if (dataSource == null || preparing || prepared) {
            throw new IllegalStateException("prepareAsync in wrong state");
        }
        preparing = true;
        final String path = dataSource;
        final int gen = generation;
        Thread opener = new Thread(() -> open(path, gen), "ijk-open");
        opener.setDaemon(true);
        opener.start();
    }

    /** Opens the source off the caller's thread, like the native player, then reports on the event looper. */
    private void open(String path, int gen) {
        long[] found = new long[4];
        int error = 0;
        try {
            String scheme = Uri.parse(path).getScheme();
            if (scheme == null || "file".equals(scheme)) {
                String file = scheme == null ? path : Uri.parse(path).getPath();
                if (!new File(file).isFile()) {
                    error = MEDIA_ERROR_IO;
                } else {
                    readMetadata(file, found);
                }
            } else if (scheme.startsWith("http")) {
                HttpURLConnection connection = (HttpURLConnection) new URL(path).openConnection();
                connection.setConnectTimeout(OPEN_TIMEOUT_MS);
                connection.setReadTimeout(OPEN_TIMEOUT_MS);
                connection.setRequestProperty("Range", "bytes=0-");
                int code = connection.getResponseCode();
                if (code >= 400) {
                    error = MEDIA_ERROR_IO;
                } else {
                    File copy = File.createTempFile("ijk-open", null); // the stream, read as the demuxer reads it
                    try (java.io.InputStream in = connection.getInputStream()) {
                        java.nio.file.Files.copy(in, copy.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                        readMetadata(copy.getPath(), found);
                    } finally {
                        copy.delete();
                    }
                }
                connection.disconnect();
            } else if (!scheme.equals("udp") && !scheme.equals("rtp")) {
                Uri uri = Uri.parse(path);
                int port = uri.getPort() > 0 ? uri.getPort() : ("rtsp".equals(scheme) ? 554 : 80);
                try (Socket socket = new Socket()) {
                    socket.connect(new InetSocketAddress(uri.getHost(), port), OPEN_TIMEOUT_MS);
                }
            }
        } catch (IOException | RuntimeException e) {
            error = MEDIA_ERROR_IO;
        }
        final int openError = error;
        handler.post(() -> onOpened(gen, openError, found));
    }

    private static void readMetadata(String file, long[] found) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file);
            found[0] = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            found[1] = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            found[2] = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            found[3] = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_CAPTURE_FRAMERATE));
        } catch (RuntimeException e) {
            // a file the retriever can't read still plays as far as the stand-in is concerned
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        if (found[0] == 0) {
            found[0] = movieDuration(file);
        }
        if (found[0] == 0 || found[1] == 0) { // a stream the retriever doesn't read (MPEG-TS): its video track, as the demuxer finds it
            MediaExtractor extractor = new MediaExtractor();
            try {
                extractor.setDataSource(file);
                for (int i = 0; i < extractor.getTrackCount(); i++) {
                    MediaFormat format = extractor.getTrackFormat(i);
                    if (format.containsKey(MediaFormat.KEY_WIDTH)) {
                        if (found[0] == 0 && format.containsKey(MediaFormat.KEY_DURATION)) {
                            found[0] = format.getLong(MediaFormat.KEY_DURATION) / 1000;
                        }
                        found[1] = format.getInteger(MediaFormat.KEY_WIDTH);
                        found[2] = format.getInteger(MediaFormat.KEY_HEIGHT);
                    }
                }
            } catch (IOException | RuntimeException e) {
                // no track the demuxer knows
            } finally {
                extractor.release();
            }
        }
    }

    /** The movie header's duration (ms) of an MP4 / MOV file, as the demuxer reads it; 0 without one. The DVR-host camera stand-in lists its clips' lengths with it. */
    public static long movieDuration(String file) {
        try (java.io.RandomAccessFile in = new java.io.RandomAccessFile(file, "r")) {
            for (long at = 0, end = in.length(); at + 8 <= end; ) {
                in.seek(at);
                long size = in.readInt() & 0xFFFFFFFFL;
                int type = in.readInt();
                if (type == 0x6D6F6F76) { // moov: step into it
                    at += 8;
                } else if (type == 0x6D766864) { // mvhd
                    boolean wide = in.readInt() >>> 24 == 1;
                    in.skipBytes(wide ? 16 : 8);
                    long scale = in.readInt() & 0xFFFFFFFFL, length = wide ? in.readLong() : in.readInt() & 0xFFFFFFFFL;
                    return scale == 0 ? 0 : length * 1000 / scale;
                } else if (size < 8) {
                    return 0;
                } else {
                    at += size;
                }
            }
        } catch (IOException e) {
            // no movie header
        }
        return 0;
    }

    private static long parse(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return Math.round(Double.parseDouble(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void onOpened(int gen, int error, long[] found) {
        synchronized (this) {
            if (gen != generation || !preparing) {
                return;
            }
            preparing = false;
            if (error != 0) {
                if (onErrorListener == null || !onErrorListener.onError(this, MEDIA_ERROR_UNKNOWN, error)) {
                    if (onCompletionListener != null) {
                        onCompletionListener.onCompletion(this);
                    }
                }
                return;
            }
            prepared = true;
            duration = found[0];
            videoWidth = (int) found[1];
            videoHeight = (int) found[2];
            fps = found[3] > 0 ? (int) found[3] : 30;
            IjkMediaMeta meta = new IjkMediaMeta();
            meta.mDurationUS = duration * 1000;
            IjkMediaMeta.IjkStreamMeta video = new IjkMediaMeta.IjkStreamMeta(0);
            video.mType = "video";
            video.mFpsNum = fps;
            meta.mStreams.add(video);
            meta.mVideoStream = video;
            meta.mMediaMeta.putLong("duration_us", meta.mDurationUS);
            mediaInfo.mMeta = meta;
        }
        if (onInfoListener != null) {
            onInfoListener.onInfo(this, MEDIA_INFO_FIND_STREAM_INFO, 0);
        }
        if (onPreparedListener != null) {
            onPreparedListener.onPrepared(this);
        }
        if (onVideoSizeChangedListener != null) {
            onVideoSizeChangedListener.onVideoSizeChanged(this, videoWidth, videoHeight, 1, 1);
        }
        if (onBufferingUpdateListener != null) {
            onBufferingUpdateListener.onBufferingUpdate(this, 100);
        }
        if (longOption(OPT_CATEGORY_PLAYER, "start-on-prepared", 1) != 0 && prepared && !playing) {
            start();
        }
    }

    /**
     * Only a clock starts in this stub, with no frame decoded and no sound played, unlike
     * ijkplayer's start, and getCurrentPosition derives the position from the uptime since
     * playStartedAt scaled by speed.
     */
    @Override
    public void start() throws IllegalStateException {
        synchronized (this) {
            if (!prepared || playing) {
                return;
            }
            if (duration > 0 && basePosition >= duration) {
                basePosition = 0;
            }
            playing = true;
            playStartedAt = SystemClock.uptimeMillis();
            scheduleEnd();
        }
        if (!renderingStarted) {
            renderingStarted = true;
            handler.post(() -> {
                if (playing && onInfoListener != null) {
                    onInfoListener.onInfo(this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
                }
            });
        }
    }

    @Override
    public synchronized void pause() throws IllegalStateException {
        if (playing) {
            basePosition = getCurrentPosition();
            playing = false;
            handler.removeCallbacks(completionTask);
        }
    }

    @Override
    public synchronized void stop() throws IllegalStateException {
        pause();
        prepared = false;
        preparing = false;
        renderingStarted = false;
    }

    @Override
    public void seekTo(long msec) throws IllegalStateException {
        synchronized (this) {
            if (!prepared) {
                return;
            }
            long target = Math.max(0, duration > 0 ? Math.min(msec, duration) : msec);
            basePosition = target;
            playStartedAt = SystemClock.uptimeMillis();
            if (playing) {
                scheduleEnd();
            }
        }
        final int gen = generation;
        handler.post(() -> {
            if (gen == generation && onSeekCompleteListener != null) {
                onSeekCompleteListener.onSeekStart(this);
                onSeekCompleteListener.onSeekComplete(this);
            }
        });
    }

    private void scheduleEnd() {
        handler.removeCallbacks(completionTask);
        if (duration > 0) {
            long left = (long) ((duration - getCurrentPosition()) / speed);
            handler.postDelayed(completionTask, Math.max(0, left));
        }
    }

    private void onEndReached() {
        synchronized (this) {
            if (!playing) {
                return;
            }
            if (looping) {
                basePosition = 0;
                playStartedAt = SystemClock.uptimeMillis();
                scheduleEnd();
                return;
            }
            basePosition = duration;
            playing = false;
        }
        if (onCompletionListener != null) {
            onCompletionListener.onCompletion(this);
        }
    }

    @Override
    public synchronized long getCurrentPosition() {
        long position = basePosition;
        if (playing) {
            position += (long) ((SystemClock.uptimeMillis() - playStartedAt) * speed);
        }
        return duration > 0 ? Math.min(position, duration) : position;
    }

    @Override
    public synchronized long getDuration() {
        return duration;
    }

    @Override
    public synchronized int getVideoWidth() {
        return videoWidth;
    }

    @Override
    public synchronized int getVideoHeight() {
        return videoHeight;
    }

    @Override
    public synchronized boolean isPlaying() {
        return playing;
    }

    public synchronized void setSpeed(float newSpeed) {
        if (newSpeed <= 0) {
            return;
        }
        basePosition = getCurrentPosition();
        playStartedAt = SystemClock.uptimeMillis();
        speed = newSpeed;
        if (playing) {
            scheduleEnd();
        }
    }

    public synchronized float getSpeed(float defaultSpeed) {
        return prepared ? speed : defaultSpeed;
    }

    /** 1 = software (avcodec), 2 = MediaCodec, 0 before the source is open. */
    public synchronized int getVideoDecoder() {
        if (!prepared) {
            return 0;
        }
        // The decoder is judged here only from the mediacodec option, while ijkplayer reports the
        // decoder it actually opened, which can be avcodec even when that option is set.
        return longOption(OPT_CATEGORY_PLAYER, "mediacodec", 0) != 0 ? FFP_PROPV_DECODER_MEDIACODEC : FFP_PROPV_DECODER_AVCODEC;
    }

    public int getFrameSize(int format, int width, int height) {
        return width * height * 4;
    }

    public void native_setSecFrameBuffer(ByteBuffer buffer, int format) {
        secVideoFrameBuffer = buffer;
    }

    /** Copies the picture at the current position of a local file into bitmap. */
    public boolean getCurrentFrame(Bitmap bitmap) {
        String path;
        long position;
        synchronized (this) {
            path = dataSource;
            position = getCurrentPosition();
        }
        if (bitmap == null || path == null || !prepared) {
            return false;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path.startsWith("file://") ? path.substring(7) : path);
            Bitmap frame = retriever.getFrameAtTime(position * 1000);
            if (frame == null) {
                return false;
            }
            new Canvas(bitmap).drawBitmap(frame, null, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), null);
            return true;
        } catch (RuntimeException e) {
            return false;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public synchronized void release() {
        reset();
        onPreparedListener = null;
        onCompletionListener = null;
        onBufferingUpdateListener = null;
        onSeekCompleteListener = null;
        onVideoSizeChangedListener = null;
        onErrorListener = null;
        onInfoListener = null;
    }

    @Override
    public synchronized void reset() {
        generation++;
        handler.removeCallbacks(completionTask);
        dataSource = null;
        preparing = false;
        prepared = false;
        playing = false;
        renderingStarted = false;
        basePosition = 0;
        duration = 0;
        videoWidth = 0;
        videoHeight = 0;
        speed = 1.0f;
        mediaInfo.mMeta = null;
    }

    /**
     * The volume is ignored in this stub, since no audio is played, while ijkplayer applies it to
     * its audio output.
     */
    @Override
    public void setVolume(float leftVolume, float rightVolume) {
    }

    @Override
    public void setAudioStreamType(int streamtype) {
    }

    @Override
    public synchronized void setLooping(boolean looping) {
        this.looping = looping;
    }

    @Override
    public synchronized boolean isLooping() {
        return looping;
    }

    @Override
    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }
}
