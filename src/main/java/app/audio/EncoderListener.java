/*
 * Receives raw PCM frames and encoded AAC frames with byte size and wall-clock time.
 */
package app.audio;

import java.nio.ByteBuffer;

public interface EncoderListener {

    void onEncodedFrame(ByteBuffer buffer, int size, long timeMs);

    void onPcmFrame(ByteBuffer buffer, int size, long timeMs);

}
