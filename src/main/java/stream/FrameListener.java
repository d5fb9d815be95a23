package stream;

/**
 * Receives the reassembled P2P stream data: picture frames from channel 2 and audio from
 * channel 3.
 */
public interface FrameListener {
    void onFrame(byte[] frame);

    void onAudio(byte[] audio);
}
