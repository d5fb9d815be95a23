package video;

import java.util.ArrayList;
import java.util.List;

/**
 * Media metadata: path, start/end times and the list of tracks.
 */
public class MediaInfo2 {
    /**
     * Tracks of the media.
     */
    public List tracks = new ArrayList();
    /**
     * Start time.
     */
    public long startTimeUs;
    /**
     * End time.
     */
    public long endTimeUs;

    /**
     * File path of the media.
     */
    public String path;
    /**
     * Duration of the media (of its video track).
     */
    public long durationUs;
    /**
     * File size in bytes.
     */
    public long size;


    /**
     * Returns the video track from the collected track list.
     *
     * @return The video track metadata.
     */
    public UnknownTrack getVideoTrack(){
        // Items are checked in list order, so the first VideoFrameSource wins; entries of any
        // other type are skipped.
        for(Object track : tracks){
            if (track instanceof VideoFrameSource){
                return (UnknownTrack)track;
            }
        }
        // An empty list or one without a video track throws instead of returning null.
        throw  new RuntimeException("no video track");
    }
}
