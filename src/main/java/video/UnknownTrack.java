package video;

import android.media.MediaFormat;

/**
 * Base media track metadata descriptor.
 * Carries track index, MIME type and format.
 */
public class UnknownTrack {

    /** Index of the track.*/
    public int index;
    /** MIME type of the track. */
    public String mimeType;
    /** MediaFormat of the track. */
    public MediaFormat format;

    /**
     * Creates a track descriptor.
     *
     * @param index   Track index.
     * @param mimeType MIME type string.
     * @param format  MediaFormat for this track.
     */
    public UnknownTrack(int index, String mimeType, MediaFormat format) {
        // All three values are stored as given; subclasses use this constructor for the shared
        // fields and add their own.
        this.index = index;
        this.mimeType = mimeType;
        this.format = format;
    }

}
