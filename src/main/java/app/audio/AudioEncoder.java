/*
 * Encodes 16 kHz mono PCM to AAC with MediaCodec and reports both raw and encoded frames to an
 * EncoderListener. start() configures the codec and creates an AudioCollector feeding pcmListener.
 * For each frame, pcmListener forwards the PCM, queues it into the codec and drains any ready
 * output. The collector starts muted, so silence flows until setMuted(false) starts microphone
 * capture; start() must come before setMuted, which uses the collector.
 */
package app.audio;

import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaFormat;

import com.dalterex.libs.comnutils.utils.Logger;

import java.nio.ByteBuffer;

public class AudioEncoder {
    public int sampleRate = 16000;
    public int bitrate = 44100;
    public AudioCollector collector;
    public MediaCodec codec;
    public MediaFormat format;
    public MediaCodec.BufferInfo bufferInfo;
    public EncoderListener listener;
    /**
     * Synchronized because frames arrive from both the collector's timer thread and its capture
     * thread, and the codec calls must not interleave.
     */
    public AudioDataListener pcmListener = new AudioDataListener() {
        @Override
        public synchronized void onAudioData(ByteBuffer buf, int length, long baseTimeMs, long currentTimeMs) {
            if (length > 0) {
                try {
                    // Runs before queueInput, whose put moves buf's position to its limit.
                    AudioEncoder.this.listener.onPcmFrame(buf, length, System.currentTimeMillis());
                    AudioEncoder.this.queueInput(buf, length, currentTimeMs);
                    AudioEncoder.this.drainOutput();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

        }
    };

    public AudioEncoder(EncoderListener listener) {
        this.listener = listener;
        // 16 and 2 are AudioFormat.CHANNEL_IN_MONO and ENCODING_PCM_16BIT; the codec's max input
        // size is set to twice this minimum.
        int bufferSize = AudioRecord.getMinBufferSize(this.sampleRate, 16, 2);
        this.bufferInfo = new MediaCodec.BufferInfo();
        this.format = MediaFormat.createAudioFormat("audio/mp4a-latm", this.sampleRate, 1);
        this.format.setInteger("aac-profile", 2);
        this.format.setInteger("channel-mask", 16);
        this.format.setInteger("bitrate", this.bitrate);
        this.format.setInteger("channel-count", 1);
        this.format.setInteger("max-input-size", bufferSize * 2);
    }

    public boolean setMuted(boolean mute) {
        if (mute) {
            // stop(false) ends capture but keeps recording set, so the timer goes back to sending
            // silence.
            this.collector.stop(false);
        } else {
            this.collector.start(false);
        }

        return true;
    }

    public final void queueInput(ByteBuffer buffer, int bytes, long timeMs) {
        // A timeout of -1 blocks this thread until the codec frees an input buffer.
        int bufIndex = this.codec.dequeueInputBuffer(-1L);
        if (bufIndex >= 0) {
            ByteBuffer[] inputBuffers = this.codec.getInputBuffers();
            ByteBuffer inputBuf = inputBuffers[bufIndex];
            inputBuf.clear();
            inputBuf.position(0);
            // Copies from buf's position to its limit.
            inputBuf.put(buffer);
            // The time from the collector is microseconds since its construction, the unit
            // MediaCodec uses for presentation times.
            this.codec.queueInputBuffer(bufIndex, 0, bytes, timeMs, 0);
        }

    }

    public final void drainOutput() {
        ByteBuffer[] outputBuffers = this.codec.getOutputBuffers();

        while (true) {
            // A timeout of 0 polls. -1 (try again later) ends the drain, -3 refreshes the buffer
            // array and -2 records the new output format.
            int encoderStatus = this.codec.dequeueOutputBuffer(this.bufferInfo, 0L);
            ByteBuffer encodedData;
            if (encoderStatus != -1) {
                if (encoderStatus == -3) {
                    outputBuffers = this.codec.getOutputBuffers();
                } else {
                    if (encoderStatus == -2) {
                        this.format = this.codec.getOutputFormat();
                        continue;
                    }

                    if (encoderStatus < 0) {
                        Logger.logWarn("AudioEncoder", "unexpected result from encoder.dequeueOutputBuffer: " + encoderStatus);
                        break;
                    }


                    encodedData = outputBuffers[encoderStatus];
                    if (encodedData == null) {
                        break;
                    }

                    // Flag 2 marks codec-config data, which is consumed here and not sent to the
                    // listener.
                    if ((this.bufferInfo.flags & 2) != 0) {
                        this.bufferInfo.size = 0;
                    }

                    if (this.bufferInfo.size != 0) {
                        // The buffer goes back to the codec right after this call, so the listener
                        // must use or copy the bytes before returning.
                        this.listener.onEncodedFrame(encodedData, this.bufferInfo.size, System.currentTimeMillis());
                    }

                    this.codec.releaseOutputBuffer(encoderStatus, false);
                    // Flag 4 is end of stream.
                    if ((this.bufferInfo.flags & 4) != 0) {
                        Logger.logWarn("AudioEncoder", "reached end of stream unexpectedly");
                        break;
                    }
                }
            } else {
                break;
            }
        }

    }

    public void mute() {
        this.setMuted(true);
    }

    public boolean start() {
        try {
            // Only the first call builds the codec and collector; later calls return true without
            // change.
            if ((this.collector == null)) {
                this.codec = MediaCodec.createEncoderByType("audio/mp4a-latm");
                // Flag 1 configures the codec as an encoder.
                this.codec.configure(this.format, null, null, 1);
                this.codec.start();
                this.collector = new AudioCollector(this.sampleRate, this.pcmListener);
                // Muted start: recording is on and the timer sends silence, with no microphone.
                this.collector.start(true);
            }
            return true;
        } catch (Throwable error) {
            Logger.logErrorThrowable("AudioEncoder", "start error...", error);
            return false;
        }
    }
}
