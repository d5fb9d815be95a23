package app.video.composite;

import java.util.ArrayList;
import java.util.List;

import app.transition.TransitionType;
import video.GridConfig;
import video.MediaInfo2;
import video.Overlay;

/**
 * One source clip of a composite: the probed media, how long of it is used, the playback speed,
 * the transition into the next clip and an optional grid effect. {@link Builder} collects the
 * clips with the output settings and is the configuration CompositeEngine runs.
 */
public class VideoSegment {
    public final MediaInfo2 source;
    /**
     * Used length of the source; CompositeEngine takes the transition off it before encoding. A
     * value of 0 or less means the whole source.
     */
    public long durationUs;
    public final TransitionType transitionName;
    public long transitionDurationUs;
    public final float speed;
    public GridConfig gridConfig;

    public VideoSegment(MediaInfo2 source, long durationUs, TransitionType transitionName,
                        long transitionDurationUs, float speed) {
        this.source = source;
        this.durationUs = durationUs;
        this.transitionName = transitionName;
        this.transitionDurationUs = transitionDurationUs;
        this.speed = speed;
    }

    /**
     * The composite settings: output file, size, bitrate, frame rate, optional music, the clips
     * in play order and the stickers drawn over them.
     */
    public static class Builder {
        public final String outputPath;
        public String musicPath;
        public int width;
        public int height;
        public int bitrate;
        public int frameRate;
        public final List<VideoSegment> segments = new ArrayList<>();
        public final List<Overlay> overlays = new ArrayList<>();

        public Builder(String outputPath) {
            this.outputPath = outputPath;
        }

        public Builder addSegment(VideoSegment segment) {
            segments.add(segment);
            return this;
        }

        public Builder addOverlay(Overlay overlay) {
            overlays.add(overlay);
            return this;
        }
    }
}
