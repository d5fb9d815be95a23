package gyro;

import java.util.List;

/**
 * The gyro data of one video, one value per sample at the sample rate: the integrated trajectory
 * (x, y), speed and heading, the accelerometer axes, and the events found in it (accelerations,
 * turns, turnarounds, lane changes; lists of GyroEvent).
 */
public class GyroTrack {
    /** Samples per second; the parser reads at a fixed 50 Hz. */
    public float sampleRate;
    public float frameRate;
    public int count;
    public int frameCount;
    public long startTime;
    public float[] x, y, speed, heading;
    public float[] accelX, accelY, accelZ;
    public List accelEvents, turnEvents, turnarounds, laneChanges;

    public GyroTrack(int count) {
        this.count = count;
        this.frameCount = count;
        x = new float[count];
        y = new float[count];
        speed = new float[count];
        heading = new float[count];
        accelX = new float[count];
        accelY = new float[count];
        accelZ = new float[count];
    }

    /**
     * The event that covers the sample at index, looked up in turnarounds, lane changes, turns
     * and accelerations in that order; null when none does.
     */
    public GyroEvent getEvent(int index) {
        List[] lists = {turnarounds, laneChanges, turnEvents, accelEvents};
        for (List events : lists) {
            if (events == null) {
                continue;
            }
            for (Object e : events) {
                GyroEvent event = (GyroEvent) e;
                if (index >= event.startIndex && index <= event.endIndex) {
                    return event;
                }
            }
        }
        return null;
    }
}
