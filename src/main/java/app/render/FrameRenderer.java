package app.render;

/**
 * Second sink of a player's decoded frames (for example the AR view): configured once from the
 * first frame's size and pixel format, then fed each frame of the stream.
 */
public interface FrameRenderer {
    boolean isReady();

    void configure(int width, int height, int pixelFormat, int streamId);

    void drawFrame(byte[] frame, int streamId);

    void release();
}
