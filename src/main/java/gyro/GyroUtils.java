package gyro;

import com.dalterex.libs.comnutils.utils.FileUtils2;
import com.dalterex.libs.comnutils.utils.IoUtils;
import com.dalterex.libs.comnutils.utils.LogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

/**
 * Helpers of the gyro parser, and the store of parsed gyro files in the AR folder: each video's
 * gyro file is kept there as "name.gyro", its first line holding the video's start time.
 */
public abstract class GyroUtils {
    public static final String TAG = "GyroUtils";

    /** Moving average over five samples on each axis. */
    public static void smooth(float[][] axes) {
        for (float[] axis : axes) {
            float[] src = axis.clone();
            for (int i = 0; i < src.length; i++) {
                int from = Math.max(0, i - 2), to = Math.min(src.length - 1, i + 2);
                float sum = 0;
                for (int j = from; j <= to; j++) {
                    sum += src[j];
                }
                axis[i] = sum / (to - from + 1);
            }
        }
    }

    /** Whether the sample index lies within one of the events (GyroEvent). */
    public static boolean isInEvent(int index, List events) {
        for (Object e : events) {
            GyroEvent event = (GyroEvent) e;
            if (index >= event.startIndex && index <= event.endIndex) {
                return true;
            }
        }
        return false;
    }

    /**
     * The event type of a non-zero value: on the forward accel (type 0) acceleration or
     * deceleration, on the yaw rate (type 2) a left (counter-clockwise) or right turn.
     */
    public static int classify(int type, float value) {
        if (type == 0) {
            return value > 0 ? GyroEvent.Gyro_Event_Accelerate : GyroEvent.Gyro_Event_Decelerate;
        } else if (type == 2) {
            return value > 0 ? GyroEvent.Gyro_Event_Turn_Left : GyroEvent.Gyro_Event_Turn_Right;
        }
        return GyroEvent.Gyro_Event_Unknown;
    }

    public static File gyroFile(String arPath, String videoPath) {
        return new File(arPath, FileUtils2.getFileNameNoExtension(videoPath) + ".gyro");
    }

    /**
     * Parses the downloaded gyro file of the video named name and, when it holds a track, keeps
     * it in the AR folder. Returns whether it did.
     */
    public static boolean parseGyroFile(String arPath, String gyroPath, String name, long createTime) {
        if (new GyroDataParser().parseFile(gyroPath, createTime) == null) {
            return false;
        }
        File target = gyroFile(arPath, name);
        BufferedReader reader = null;
        FileWriter writer = null;
        try {
            target.getParentFile().mkdirs();
            reader = new BufferedReader(new FileReader(gyroPath));
            writer = new FileWriter(target);
            writer.write(createTime + "\n");
            String line;
            while ((line = reader.readLine()) != null) {
                writer.write(line);
                writer.write('\n');
            }
            return true;
        } catch (IOException e) {
            LogUtils.logErrorException(TAG, e);
            target.delete();
            return false;
        } finally {
            IoUtils.closeQuietly(reader);
            IoUtils.closeQuietly(writer);
        }
    }

    public static boolean isGyroParsed(String arPath, String videoPath) {
        return gyroFile(arPath, videoPath).isFile();
    }

    public static boolean containsGyroFile(String arPath, String videoPath) {
        return isGyroParsed(arPath, videoPath);
    }

    public static boolean hasArData(String arPath, String videoPath) {
        return isGyroParsed(arPath, videoPath);
    }

    /** The kept track of the video, or null when there is none. */
    public static GyroTrack load(String arPath, String videoPath) {
        File file = gyroFile(arPath, videoPath);
        if (!file.isFile()) {
            return null;
        }
        BufferedReader reader = null;
        long startTime;
        try {
            reader = new BufferedReader(new FileReader(file));
            startTime = Long.parseLong(reader.readLine().trim());
        } catch (Exception e) {
            LogUtils.logErrorException(TAG, e);
            return null;
        } finally {
            IoUtils.closeQuietly(reader);
        }
        GyroTrack track = new GyroDataParser().parseFile(file.getAbsolutePath(), startTime);
        if (track != null) {
            track.frameRate = track.sampleRate;
        }
        return track;
    }
}
