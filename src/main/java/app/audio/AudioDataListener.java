/*
 * Callback delivering an audio byte buffer with a length and two time values.
 */
package app.audio;

import java.nio.ByteBuffer;

public interface AudioDataListener {
    void onAudioData(ByteBuffer buffer, int data, long time, long index);
}
