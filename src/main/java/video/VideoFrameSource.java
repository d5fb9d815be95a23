package video;

import android.media.MediaFormat;

/**
 * Video track metadata.
 * Extends UnknownTrack with video-specific properties.
 */
public class VideoFrameSource extends UnknownTrack {
    /**
     * Rotation of the video.
     */
    public int rotation;

    /**
     * Frame rate.
     */
    public int frameRate;
    /**
     * Video width.
     */
    public int width;
    /**
     * Video height.
     */
    public int height;
    /**
     * Video bit rate.
     */
    public int bitRate;

    /**
     * Color format code.
     */
    public int colorFormat;
    /**
     * Duration of the video track.
     */
    public long durationUs;
    /**
     * Key frame interval.
     */
    public int iFrameInterval;

    /**
     * Creates a video track descriptor.
     *
     * @param index Track index.
     * @param mimeType MIME type string.
     * @param format MediaFormat for this track.
     */
    public VideoFrameSource( int index, String mimeType, MediaFormat format) {
        // Video fields stay zero until assigned; getVideoTrack treats an instance of this type as
        // the video track.
        super( index, mimeType, format);
    }


}
