package video;

import android.media.MediaFormat;

/**
 * Audio track metadata.
 * Extends UnknownTrack with audio-specific properties.
 */
public class AudioTrack2 extends UnknownTrack {
    /**
     * Duration of the audio track.
     */
    public long durationUs;
    /**
     * Number of audio channels.
     */
    public int channelCount;
    /**
     * Bits per sample.
     */
    public int bitsPerSample;
    /**
     * Audio sample rate.
     */
    public int sampleRate;
    /**
     * Audio bit rate.
     */
    public int bitrate;

    /**
     * Creates an audio track descriptor.
     *
     * @param index Track index.
     * @param mimeType MIME type string.
     * @param format MediaFormat for this track.
     */
    public AudioTrack2( int index, String mimeType, MediaFormat format) {
        // Audio fields are not read from format here; they stay zero until assigned.
        super( index, mimeType, format);
    }
}
