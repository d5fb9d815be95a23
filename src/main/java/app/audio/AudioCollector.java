/*
 * Captures microphone PCM and hands it to a listener in frames of up to 640 bytes, along two
 * paths. A 20 ms timer sends zero-filled 640-byte frames while recording is set and no capture
 * task is registered, so the listener keeps getting frames while muted. start(false) launches a
 * capture thread that reads an AudioRecord and calls the same listener with real data. Both paths
 * stamp frames with the construction wall-clock time and the microseconds elapsed since
 * construction, and the timer and capture task sit in static fields shared by all instances.
 */
package app.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Process;

import com.dalterex.libs.comnutils.utils.Logger;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Audio Collect Task Manager
 */
public class AudioCollector implements AudioDataListener {
    // audio collect
    public static final int SAMPLES_PER_FRAME = 640;
    public static final int FRAMES_PER_BUFFER = 25;
    /**
     * These are static, so one capture task is shared across all instances. start returns early
     * if one exists.
     */
    public static Timer timer;
    public static CollectTask collectTask;
    public int audioSource = MediaRecorder.AudioSource.MIC;
    public int sampleRate;
    public int channelConfig = AudioFormat.CHANNEL_IN_MONO;
    public int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * 2560 bytes is four 640-byte frames of recorder buffering.
     */
    public int bufferSize = 2560;
    public boolean recording = false;
    public boolean suspended = false;
    /**
     * Last value computed by elapsedSince; it is returned unchanged if nanoTime has not moved past
     * the start.
     */
    public long elapsedMicros;
    public long startTimeMillis = System.currentTimeMillis();
    public long startNanos = System.nanoTime();
    /**
     * Defaults to this object's empty onAudioData, so a collector built with a null listener drops
     * every frame.
     */
    public AudioDataListener listener = this;
    public TimerTask readTask = new TimerTask() {
        // This class never writes to the buffer, so after each clear it still holds the zeros
        // allocateDirect starts with. At 16 kHz mono 16-bit, 640 bytes of silence is 320 samples,
        // which is one 20 ms tick.
        public final ByteBuffer buffer = ByteBuffer.allocateDirect(SAMPLES_PER_FRAME).order(ByteOrder.nativeOrder());

        @Override
        public void run() {
            // Any throwable is swallowed, because an exception escaping a TimerTask would end the
            // Timer thread and every later tick.
            try {
                // Silence is sent only while no capture task is registered; because collectTask is
                // static, a task started by any instance suppresses it.
                if (AudioCollector.this.recording && !AudioCollector.this.suspended && collectTask == null) {
                    this.buffer.clear();
                    AudioCollector.this.listener.onAudioData(this.buffer, SAMPLES_PER_FRAME, AudioCollector.this.startTimeMillis, AudioCollector.this.elapsedSince(AudioCollector.this.startNanos));
                }
            } catch (Throwable e) {
            }

        }
    };

    public AudioCollector(int sampleRate, AudioDataListener listener) {
        this.sampleRate = sampleRate;
        if (listener != null) {
            this.listener = listener;
        }

        // Each construction replaces the static timer, and stop(true) cancels whichever timer the
        // field holds at that moment.
        timer = new Timer("AudioCollectManager_" + System.currentTimeMillis());
        // Ticks every 20 ms after a 20 ms delay; they do nothing until start sets recording.
        timer.schedule(this.readTask, 20L, 20L);
    }

    @Override
    public void onAudioData(ByteBuffer buf, int length, long baseTimeMs, long currentTimeMs) {
    }

    /**
     * Result is in microseconds: 50,000,000 ns elapsed gives 50000. This is the value passed as
     * the listener's fourth argument.
     */
    public long elapsedSince(long offsetNano) {
        long now = System.nanoTime();
        if (now > offsetNano) {
            this.elapsedMicros = (now - offsetNano) / 1000L;
        }

        return this.elapsedMicros;
    }

    public synchronized void start(boolean mute) {
        Logger.logVerbose("AudioCollectManager", "start... mute=" + mute);
        // Set even when muted, which is what lets the timer start sending silence.
        this.recording = true;
        // With mute true only the timer path is armed and no capture thread starts.
        if (!mute) {
            // Only one capture task runs at a time across all instances.
            if (collectTask != null) {
                return;
            }

            try {
                collectTask = new CollectTask();
                (new Thread(collectTask, "AudioCollectManager_CollectTask_" + System.currentTimeMillis())).start();
            } catch (Throwable e) {
                Logger.logError("AudioCollectManager", "start.error... " + e.getMessage());
                // Clears collectTask so a later start can retry.
                this.stop(false);
            }
        }

    }

    /**
     * stop(false) leaves recording true, which stops capture but keeps the timer ticks. stop(true)
     * stops both and cancels the timer, ending its thread; the collector is then done.
     */
    public synchronized void stop(boolean mute) {
        if (mute) {
            Logger.logVerbose("AudioCollectManager", "stop.mute...");
            this.recording = false;
            timer.cancel();
        }

        if (collectTask != null) {
            Logger.logVerbose("AudioCollectManager", "stop.audio...");
            // The capture thread checks stopped at the top of each loop, so it ends after its
            // current read returns and then releases the recorder.
            collectTask.stopped = true;
            // Cleared at once, so timer silence resumes and a new start(false) can create a fresh
            // task while the old thread is still finishing.
            collectTask = null;
        }

    }

    /**
     * Runs on its own thread: it opens the recorder, reads until stopped or suspended, and
     * releases the recorder on exit.
     */
    public class CollectTask implements Runnable {
        public AudioRecord recorder;
        public boolean stopped;
        public ByteBuffer buffer;

        public CollectTask() {
            this.stopped = false;
            this.buffer = ByteBuffer.allocateDirect(SAMPLES_PER_FRAME).order(ByteOrder.nativeOrder());
        }

        /**
         * stop and release are tried separately so a failing stop does not skip release; nulling
         * the recorder makes a second call do nothing.
         */
        public final void release() {
            Logger.logVerbose("AudioCollectManager", "release...");
            if (this.recorder == null) {
                return;
            }

            try {
                this.recorder.stop();
            } catch (Throwable e) {
            }

            try {
                this.recorder.release();
            } catch (Throwable e) {
            }

            this.recorder = null;
        }

        public final void readLoop() {
            // counts consecutive read failures; reset after every successful read
            int errno = 0;

            while (!this.stopped && !AudioCollector.this.suspended) {
                int readBytes;

                try {
                    this.buffer.clear();
                    // AudioRecord.read into a ByteBuffer does not move its position, hence the
                    // position and flip below, which expose exactly readBytes bytes.
                    readBytes = this.recorder.read(this.buffer, SAMPLES_PER_FRAME);
                } catch (Throwable e) {
                    Logger.logErrorThrowable("AudioCollectManager", "Runnable.read", e);
                    // Post-increment test: throws one to four continue, and the fifth consecutive
                    // throw (errno already 4) ends the loop.
                    if (errno++ > 3) {
                        break;
                    }
                    continue;
                }
                // A zero or negative return also resets the count and is simply skipped.
                errno = 0;

                if (readBytes > 0) {
                    // A listener failure is logged and reading goes on; the listener runs on this
                    // thread and must finish before the next read reuses the buffer.
                    try {
                        this.buffer.position(readBytes);
                        this.buffer.flip();
                        AudioCollector.this.listener.onAudioData(this.buffer, readBytes, AudioCollector.this.startTimeMillis, AudioCollector.this.elapsedSince(AudioCollector.this.startNanos));
                    } catch (Throwable e) {
                        Logger.logErrorThrowable("AudioCollectManager", "AudioCollectCallback.onAudioData", e);
                    }
                }
            }

        }

        @Override
        public void run() {
            Logger.logVerbose("AudioCollectManager", "CollectTask.start");
            try {
                // 2560 is the recorder's internal buffer; each read takes at most 640 bytes.
                this.recorder = new AudioRecord(audioSource, sampleRate, channelConfig, audioFormat, bufferSize);
                Process.setThreadPriority(Process.THREAD_PRIORITY_AUDIO);
                this.recorder.startRecording();
                this.readLoop();
            } catch (Throwable e) {
                Logger.logErrorThrowable("AudioCollectManager", "CollectTask.error", e);
            } finally {
                // Runs whether construction, startRecording or the loop failed, so the recorder is
                // not left open.
                this.release();
                Logger.logInfo("AudioCollectManager", "CollectTask.finished");
            }

        }
    }
}
