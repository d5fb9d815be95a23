package app.tracksegment;

import app.util3.MiscUtils;

import com.dalterex.app.core.modules.base.DalterexSDK;

import exif.GpsFix;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * One row of a track's split table (about a kilometre of the track): its points and the texts
 * that TrackStatisticsViewModel formats for it. A text that was never set shows "--".
 */
public class TrackSegment2 {
    public static final String EMPTY_TEXT = "--";

    private final String index;
    public GpsFix firstPoint;
    public GpsFix lastPoint;
    public final List<GpsFix> points = new ArrayList<>();

    private String distanceText = EMPTY_TEXT;
    private String speedText = EMPTY_TEXT;
    private String durationText = EMPTY_TEXT;
    private String elapsedText = EMPTY_TEXT;

    public TrackSegment2(String index, GpsFix firstPoint) {
        this.index = index;
        this.firstPoint = firstPoint;
        this.lastPoint = firstPoint;
    }

    public void addPoint(GpsFix point) {
        points.add(point);
        lastPoint = point;
    }

    public void setDistanceText(String distanceText) {
        this.distanceText = distanceText;
    }

    public void setSpeedText(String speedText) {
        this.speedText = speedText;
    }

    public void setDurationText(String durationText) {
        this.durationText = durationText;
    }

    public void setElapsedText(String elapsedText) {
        this.elapsedText = elapsedText;
    }

    public String indexText() {
        return index;
    }

    public String distanceText() {
        return distanceText;
    }

    public String avgSpeedText() {
        return speedText;
    }

    /** Time spent on this segment, from its first to its last point. */
    public String timeText() {
        return elapsedText;
    }

    /**
     * Climb over the segment (last point's altitude less the first one's) in the unit of the
     * speed setting; "--" when either point has no altitude.
     */
    public String altitudeText() {
        if (firstPoint == null || lastPoint == null || !firstPoint.hasAltitude() || !lastPoint.hasAltitude()) {
            return EMPTY_TEXT;
        }
        String speedUnit = DalterexSDK.configMgr.config.speedUnit;
        float climb = MiscUtils.normalizeAltitude(lastPoint.altitude - firstPoint.altitude, speedUnit);
        return String.format(Locale.ENGLISH, "%.1f", climb) + MiscUtils.getAltitudeUnit(speedUnit);
    }
}
