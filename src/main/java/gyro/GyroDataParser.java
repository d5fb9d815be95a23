/*
 * Reads a text file of whitespace-separated rows into fixed 15000-sample arrays and builds a
 * GyroTrack from them, assuming 50 samples per second. Each row holds three acceleration values
 * and three gyro values. parseFile drives the whole pipeline: still-segment detection, smoothing,
 * x/y integration, acceleration events on accel axis 0, yaw events on gyro axis 2, turnaround
 * marking and lane-change pairing. The helpers read the accel, gyro and sampleCount fields rather
 * than taking arguments, so they give meaningful results only after parseFile has filled them. The
 * zeroing loops in parseFile rewrite accel[0] and gyro[2] in place, so the order of its steps
 * matters.
 */
package gyro;

import com.dalterex.libs.comnutils.utils.IoUtils;
import com.dalterex.libs.comnutils.utils.LogUtils;
import com.dalterex.libs.comnutils.utils.ParseUtils;
import com.dalterex.libs.comnutils.utils.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * GYRO数据解析：acc gyro
 */
public class GyroDataParser {
    /**三轴加速度值*/
    public float[][] accel = new float[3][15000];
    /**三轴gyro角速度*/
    public float[][] gyro = new float[3][15000];

    public long startTime = 0;
    /**
     * Number of six-field rows stored by the current parse; every helper loop stops here, so array
     * slots beyond it are ignored. It is reset to 0 at the start of each parse and set only once
     * at least five rows have been read.
     */
    public int sampleCount = 0;


    /**
     * Clears only the counters; array contents from an earlier parse stay, but loops bounded by
     * sampleCount never reach them.
     */
    public void reset() {
        sampleCount = 0;
        startTime = 0;
    }

    /**
     * Returns null when the path is not an existing regular file, when fewer than five usable rows
     * are read, or when any exception is thrown. Otherwise it returns a GyroTrack with trajectory,
     * speed, heading and event lists. Event start times are the startTime argument plus 20 per
     * sample index.
     */
    public GyroTrack parseFile(String fileName, long startTime) {
        LogUtils.logVerbose("GyroDataParser", "start tp phrase gyro info from :" + fileName);
        reset();
        this.startTime = startTime;

        File file = new File(fileName);
        BufferedReader reader = null;
        try {
            if (file.isFile() && file.exists()) {
                reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
                String line = null;
                int i = 0;
                while ((line = reader.readLine()) != null) {
                    // Blank or whitespace-only lines are skipped without advancing the sample
                    // index i.
                    if (StringUtils.isBlank(line.trim())) {
                        continue;
                    }
                    String[] splits = line.split("\\s+");
                    // Rows with any other field count are dropped silently, so i counts only
                    // complete rows and the stored indexes stay contiguous.
                    if (splits.length == 6) {
                        for (int j = 0; j < 3; j++) {
                            // Acceleration fields are divided by ten while gyro fields are stored
                            // as read; for example, a row beginning with 9.8 stores 0.98 in
                            // accel[0].
                            accel[j][i] = Float.parseFloat(splits[j]) / 10.0f;
                            gyro[j][i] = Float.parseFloat(splits[j + 3]);
                        }
                        ++i;
                    }
                }
                // Fewer than five complete rows counts as no data, and null is returned with
                // sampleCount still 0.
                if (i < 5) {
                    LogUtils.logVerbose("GyroDataParser", "end tp phrase: acc and gyro count is less than 5.");
                    return null;
                }
                sampleCount = i;
            } else {
                LogUtils.logVerbose("GyroDataParser", "end tp phrase: gyro info is null.");
                return null;
            }

            GyroTrack track = new GyroTrack(sampleCount);
            track.sampleRate = 50;
            track.startTime = startTime;

            // detectStillSegments reads accel before GyroUtils.smooth is called on it, while
            // integrateTrajectory reads it afterwards, so reordering these calls changes both
            // results.
            List stills = detectStillSegments();
            GyroUtils.smooth(accel);
            integrateTrajectory(stills, track);

            //检测加减速，先平滑
            for (int i = 0; i < sampleCount; i++) {
                // Zeroing here turns still periods and small forward values into gaps, because
                // segmentEvents only groups nonzero runs; accel[0] keeps these zeros for the rest
                // of the parse.
                if (GyroUtils.isInEvent(i, stills) || Math.abs(accel[0][i]) < 0.1f) {
                    accel[0][i] = 0;
                }
            }
            // With duration 1.0 and offset 0.5 at 50 samples per second, an acceleration event
            // must span more than 50 samples, and it ends once 25 samples pass without extending
            // it.
            track.accelEvents = segmentEvents(startTime, 0, accel[0], 1.0f, 0.5f);

            //检测转向和变道
            // gyro[2]为 Yaw轴，aacel[1]为 Y轴
            for (int i = 0; i < sampleCount; i++) {
                // Small yaw rates are cleared before segmentation; this runs after
                // integrateTrajectory, so the trajectory saw the raw yaw values.
                if (Math.abs(gyro[2][i]) < 0.049999997f) {
                    gyro[2][i] = 0;
                }
                // heading holds each sample's yaw rate converted from radians to degrees, for
                // example 0.5 becomes about 28.65; it is not accumulated.
                track.heading[i] = (float)(gyro[2][i] / Math.PI * 180.0);
            }

            // Offset 0.25 closes a yaw event after 13 samples without extension, since the >= test
            // rounds 12.5 up; totals come back in degrees because type is 2.
            List events = segmentEvents(startTime, 2, gyro[2], 1.0f, 0.25f);
            List realEvents = new ArrayList();
            if (events.size() > 0) {
                // markTurnarounds must run before the filter below, because it sets the first
                // event of each turnaround group to Unknown inside events, which keeps that event
                // out of realEvents.
                track.turnarounds = markTurnarounds(events);
                for (int i = 0; i < events.size(); i++) {
                    GyroEvent burst = (GyroEvent) events.get(i);
                    // Keeps events whose summed turn is at least 10 degrees and that are not
                    // Unknown; each kept event is copied with rate 50, and label is not carried
                    // over.
                    if (Math.abs(burst.total) >= 10 && burst.type != GyroEvent.Gyro_Event_Unknown) {
                        GyroEvent clone = new GyroEvent();
                        clone.rate = 50.0f;
                        clone.startTime = burst.startTime;
                        clone.type = burst.type;
                        clone.startIndex = burst.startIndex;
                        clone.endIndex = burst.endIndex;
                        clone.total = burst.total;
                        clone.avg = burst.avg;
                        clone.max = burst.max;
                        realEvents.add(clone);
                    }
                }
                if (realEvents.size() > 0) {
                    track.turnEvents = realEvents;
                    // Lane changes are searched only when at least one turn survives;
                    // detectLaneChanges itself returns null for fewer than two.
                    track.laneChanges = detectLaneChanges(track.x, track.x, realEvents);
                }
            }
            LogUtils.logVerbose("GyroDataParser", "end tp phrase gyro info from :" + fileName);
            return track;
        } catch (Exception e) {
            LogUtils.logErrorException("GyroDataParser", e);
            LogUtils.logVerbose("GyroDataParser", "end tp phrase: gyro info is null.");
            return null;
        } finally {
            IoUtils.closeQuietly(reader);
        }
    }

    /**
     * Finds periods where all three acceleration axes stay near zero. Each axis value is replaced
     * by the median of itself and up to two earlier samples, then zeroed when it lies within
     * getThreshold of zero. Runs are kept only when endIndex minus startIndex exceeds 100, that
     * is, over two seconds. For each kept run, avg holds the mean raw forward acceleration over
     * [startIndex, endIndex).
     */
    public final List detectStillSegments() {
        List out = new ArrayList();
        GyroEvent seg = null;
        float[][] tmp = new float[3][sampleCount];
        float[] ap = new float[3];
        int i=0;
        for (i=0; i < sampleCount; i++) {
            for (int j = 0; j < 3; j++) {
                // At i == 0 there is no earlier sample, so the value is forced to 0; at i == 1
                // only two samples exist, so the median is taken over two.
                if (i == 0) {
                    tmp[j][i] = 0;
                } else if (i == 1) {
                    ap[0] = accel[j][0];
                    ap[1] = accel[j][1];
                    tmp[j][i] = ParseUtils.median(ap, 2);
                } else {
                    ap[0] = accel[j][i - 2];
                    ap[1] = accel[j][i - 1];
                    ap[2] = accel[j][i];
                    tmp[j][i] = ParseUtils.median(ap, 3);
                }
                if (Math.abs(tmp[j][i]) <= getThreshold(j)) {
                    tmp[j][i] = 0;
                }
            }
        }
        for (i = 0; i < sampleCount; i++) {
            if (tmp[0][i] == 0 && tmp[1][i] == 0 && tmp[2][i] == 0) {
                // A new segment keeps GyroEvent's default endIndex of -1 until a second still
                // sample arrives, so a lone still sample is closed at the next moving sample and
                // dropped by the length test.
                if (seg == null) {
                    seg = new GyroEvent();
                    seg.startIndex = i;
                } else {
                    seg.endIndex = i;
                }
            } else if (seg != null && i - seg.endIndex >= 2.5f) {
                if (seg.endIndex - seg.startIndex > 100.0f) {
                    seg.avg = average(accel[0], seg.startIndex, seg.endIndex);
                    out.add(seg);
                }
                seg = null;
            }
        }
        // A segment still open at the end of the data gets the same length test.
        if (seg != null && seg.endIndex - seg.startIndex > 100.0f) {
            seg.avg = average(accel[0], seg.startIndex, seg.endIndex);
            out.add(seg);
        }
        return out;
    }

    /*
     * processes the given detected events to mark turnarounds
     */
    public List markTurnarounds(List events) {
        // Merges consecutive events of the same type when the next one starts no more than 100
        // samples after the group's end, summing their totals. When a chain ends through a gap or
        // a type change, a group whose absolute total lies strictly between 170 and 190 becomes a
        // turnaround. Turn_Left groups become Turnaround_Left, and any other type becomes
        // Turnaround_Right. For example, left turns of 95 and 88, with the second starting 60
        // samples after the first ends, give 183 and one Turnaround_Left spanning both.
        List turnarounds = new ArrayList();
        GyroEvent group = null;
        for (int i = 0; i < events.size(); i++) {
            GyroEvent event = (GyroEvent) events.get(i);
            if (group == null) {
                group = new GyroEvent();
                group.rate = 50.0f;
                group.startTime = event.startTime;
                group.type = event.type;
                group.startIndex = event.startIndex;
                group.endIndex = event.endIndex;
                group.total = event.total;
                group.avg = event.avg;
                group.max = event.max;
            } else {
                if (group.type == event.type) {
                    if (group.endIndex + 100.0f >= event.startIndex) {
                        group.endIndex = event.endIndex;
                        group.total += event.total;
                        // continue keeps the merged group open, so the following event is tested
                        // against the extended end.
                        continue;
                    }
                    if (Math.abs(group.total) > 170.0d && Math.abs(group.total) < 190.0d) {
                        for (int j = 0; j < events.size(); j++) {
                            GyroEvent closeEvent = (GyroEvent) events.get(j);
                            // The group's first input event is found by its startIndex and set to
                            // Unknown; later merged events keep their type.
                            if (closeEvent.startIndex == group.startIndex) {
                                closeEvent.type = GyroEvent.Gyro_Event_Unknown;
                                break;
                            }
                        }
                        if (group.type == GyroEvent.Gyro_Event_Turn_Left) {
                            group.type = GyroEvent.Gyro_Event_Turnaround_Left;
                        } else {
                            group.type = GyroEvent.Gyro_Event_Turnaround_Right;
                        }
                        turnarounds.add(group);
                    }
                } else if (Math.abs(group.total) > 170.0d && Math.abs(group.total) < 190.0d) {
                    for (int j = 0; j < events.size(); j++) {
                        GyroEvent closeEvent = (GyroEvent) events.get(j);
                        if (closeEvent.startIndex == group.startIndex) {
                            closeEvent.type = GyroEvent.Gyro_Event_Unknown;
                            break;
                        }
                    }
                    if (group.type == GyroEvent.Gyro_Event_Turn_Left) {
                        group.type = GyroEvent.Gyro_Event_Turnaround_Left;
                    } else {
                        group.type = GyroEvent.Gyro_Event_Turnaround_Right;
                    }
                    turnarounds.add(group);
                }
                // Stepping i back makes the event that ended this group start the next one.
                group = null;
                i--;
            }
        }
        // A group still open after the last event gets the same 170-to-190 test.
        if (group != null && Math.abs(group.total) > 170.0d && Math.abs(group.total) < 190.0d) {
            for (int j = 0; j < events.size(); j++) {
                GyroEvent closeEvent = (GyroEvent) events.get(j);
                if (closeEvent.startIndex == group.startIndex) {
                    closeEvent.type = GyroEvent.Gyro_Event_Unknown;
                    break;
                }
            }
            if (group.type == GyroEvent.Gyro_Event_Turn_Left) {
                group.type = GyroEvent.Gyro_Event_Turnaround_Left;
            } else {
                group.type = GyroEvent.Gyro_Event_Turnaround_Right;
            }
            turnarounds.add(group);
        }
        return turnarounds;
    }

    /**
     * detect and integrate xy trajectory
     * @param still_events
     * @param track
     */
    public final void integrateTrajectory(List still_events, GyroTrack track) {
        // Builds an x/y path one sample at a time. For each sample outside a still segment, w is
        // the yaw rate minus a fixed bias and a is lateral acceleration times 9.8. From these, R =
        // |a|/w² and phi = w/50 is the angle swept in one sample, so the step length is the chord
        // 2R·sin(|phi|/2); for example, R 10 and phi 0.1 give about 1.0. Inside still segments the
        // position repeats. Index 0 of speed, accelX and accelY is not written here.
        float rel_th = 0;
        float rel_th_old = 0;

        float avg_speed = 0;
        float avg_speed_pre = 0;

        //imu z axis, the yaw angular speed
        // 中心零偏
        float bias = -0.00815f;

        //critical value for speed change - accelerate/deacceleration
        // 加减速阈值
        float ax = 0.003968254f * 1.0f;
        track.x[0] = 0;
        track.y[0] = 0;

        float ax2 = 0;

        for (int i = 1; i < sampleCount; i++) {
            float tmp_accel_x = accel[0][i];
            float tmp_accel_y = accel[1][i];
            track.accelX[i] = tmp_accel_x;
            track.accelY[i] = tmp_accel_y;

            if (GyroUtils.isInEvent(i, still_events)) {
                track.x[i] = track.x[i - 1];
                track.y[i] = track.y[i - 1];
            } else {
                //detect turn
                float z_axis = gyro[2][i];
                z_axis -= bias;

                //get the instantaneous radius of rotation
                // R = a/w2
                float a = tmp_accel_y * 9.8f;
                float w = z_axis;
                // w is zero only when the raw yaw equals the bias exactly, since parseFile zeroes
                // small yaw rates after this method runs; in that case the previous speed is
                // reused.
                if (Math.abs(w) != 0) {
                    //radius
                    float R = Math.abs(a) / (w * w);
                    //center angle: 半径圆弧所对应的圆心角
                    float phi = w / 50.0f;
                    // This law-of-cosines form, sqrt(2R² − 2R²cos|phi|), is the chord length for
                    // angle phi on a circle of radius R.
                    avg_speed = (float) Math.sqrt(R * R + R * R - 2 * R * R * Math.cos(Math.abs(phi)));
                    //relative heading and accumulated heading
                    rel_th = (float) (Math.PI / 2.0f - phi / 2.0f - rel_th_old);
                    rel_th_old += phi;
                } else {
                    // stationary speed
                    avg_speed = avg_speed_pre;
                }

                //detect speed state
                if (ax2 > 0 && (avg_speed - ax2) > ax) {
                    // 持续加速，按阈值逐步增加
                    ax2 += ax;
                    // While a ramp is active (ax2 > 0) and the chord speed stays more than ax
                    // above it, the step length grows by ax per sample instead of jumping.
                    track.x[i] = track.x[i - 1] + (float) (ax2 * Math.sin(rel_th));
                    track.y[i] = track.y[i - 1] + (float) (ax2 * Math.cos(rel_th));
                    avg_speed_pre = avg_speed;
                } else if (i > 1 && avg_speed - avg_speed_pre > ax || Math.abs(avg_speed) > 2) {
                    // 速度跳变过大，按阈值增加
                    ax2 = avg_speed_pre + ax;
                    // This branch runs when, after the second sample, speed rose more than ax over
                    // the previous sample, or whenever |avg_speed| exceeds 2, because || binds
                    // looser than &&. The step then uses the previous speed plus ax.
                    track.x[i] = track.x[i - 1] + (float) (ax2 * Math.sin(rel_th));
                    track.y[i] = track.y[i - 1] + (float) (ax2 * Math.cos(rel_th));
                    avg_speed_pre = avg_speed;
                } else {
                    ax2 = 0;
                    //匀速
                    track.x[i] = track.x[i - 1] + (float) (avg_speed * Math.sin(rel_th));
                    track.y[i] = track.y[i - 1] + (float) (avg_speed * Math.cos(rel_th));
                    avg_speed_pre = avg_speed;
                }
            }
            float tmp_dis_x = Math.abs(track.x[i] - track.x[i - 1]);
            float tmp_dis_y = Math.abs(track.y[i] - track.y[i - 1]);
            // The hypotenuse of the x and y differences is the distance moved in this sample;
            // still samples give 0.
            track.speed[i] = (float)Math.hypot(tmp_dis_x, tmp_dis_y);
        }
    }

    /**
     * Pairs adjacent turn events of opposite type into lane changes. Returns null when fewer than
     * two events are given or none survive the size filter; otherwise it returns a possibly empty
     * list. Each total is scaled by 180/(50π), so 10 becomes about 11.46.
     */
    public final List detectLaneChanges(float[] xSrc, float[] ySrc, List bursts) {
        if (bursts.size() < 2) {
            return null;
        }

        List burstRt = new ArrayList();
        for (int i = 0; i < bursts.size(); i++) {
            GyroEvent burst = (GyroEvent)bursts.get(i);
            // 过滤掉转角过小的转向
            if (Math.abs(burst.total / 50.0f / Math.PI * 180.0f) < 0.4f) {
                continue;
            }
            burstRt.add(burst);
        }
        if (burstRt.isEmpty()) {
            return null;
        }

        List lanes = new ArrayList();
        int start = 0;
        int end = 0;
        int jump = 0;
        for (int i = 1; i < burstRt.size(); i++) {
            // After an accepted pair, jump skips the event that opens the next window, so no event
            // is used in two lane changes.
            if (jump == 1) {
                jump = 0;
                continue;
            }
            GyroEvent lastBurst = (GyroEvent)burstRt.get(i-1);
            GyroEvent curBurst = (GyroEvent)burstRt.get(i);
            GyroEvent nextBurst = curBurst;
            if (i + 1 < burstRt.size()) {
                nextBurst = (GyroEvent)burstRt.get(i+1);
            }
            if (start == 0) {
                start = lastBurst.startIndex;
            }
            if (lastBurst.type != curBurst.type && curBurst.endIndex > start) {
                end = curBurst.endIndex; //生成一个变道
                // 起点到终点的位移
                float s = ySrc[end] - ySrc[start];
                float sudu = (float)(curBurst.total / 50.0f / Math.PI * 180.0f);
                float sudu2 = (float)(lastBurst.total / 50.0f / Math.PI * 180.0f);
                float sudu3 = (float)(nextBurst.total / 50.0f / Math.PI * 180.0f);

                float avg_sudu = sudu + sudu2;
                // The integer division happens before the conversion to float, so h > 1 and h < 20
                // admit spans of 40 to 399 samples.
                float h = (end - start) / 20;
                // A pair is accepted when |s| lies between 1.6 and 5, the span fits, and the two
                // scaled totals nearly cancel, either alone or together with the following
                // event's.
                if (Math.abs(s) > 1.6d && Math.abs(s) < 5
                        && h > 1 && h < 20
                        && (Math.abs(avg_sudu) < 3.0f
                        || Math.abs(sudu3 + avg_sudu) < 3.0f)) {
                    // When either event turned less than 1 scaled unit, nothing is recorded and
                    // the window restarts at the current event.
                    if (Math.abs(sudu) < 1 || Math.abs(sudu2) < 1) {
                        start = curBurst.startIndex;
                        continue;
                    }
                    GyroEvent ret = new GyroEvent();
                    ret.rate = 50.0f;
                    ret.startTime = lastBurst.startTime;
                    // A left-first pair (4) gives type 6 and a right-first pair (3) gives type 5;
                    // any other type leaves type at its default of 0.
                    if (lastBurst.type == 4) {
                        ret.type = 6;
                    } else if (lastBurst.type == 3) {
                        ret.type = 5;
                    }
                    ret.startIndex = start;
                    ret.endIndex = curBurst.endIndex;
                    ret.total = avg_sudu;
                    ret.avg = s;
                    lanes.add(ret);
                    start = curBurst.endIndex;
                    if (i + 1 < burstRt.size()) {
                        start = ((GyroEvent)burstRt.get(i+1)).startIndex;
                        jump = 1;
                    }
                } else {
                    start = curBurst.startIndex;
                }
            } else {
                start = curBurst.startIndex;
            }
        }
        return lanes;
    }

    /**
     * Splits values into runs of nonzero samples whose GyroUtils.classify result matches that of
     * the run's first sample. A run ends once offset*50 samples pass beyond its last matching
     * sample, and it is kept only when endIndex minus startIndex exceeds duration*50. Event start
     * times are startTime plus 20 per sample index, so index 75 adds 1500.
     */
    public final List segmentEvents(double startTime, int type, float[] values, float duration, float offset) {
        List out = new ArrayList();
        GyroEvent group = null;
        int i = 0;
        while (i < sampleCount) {
            float val = values[i];
            if (group == null) {
                if (val != 0) {
                    group = new GyroEvent();
                    group.rate = 50.0f;
                    group.startTime = (long)(startTime + i * 1000 / 50);
                    group.startIndex = i;
                    group.endIndex = i;
                    group.max = val;
                    group.type = GyroUtils.classify(type, val);
                }
            } else if (val != 0) {
                if (group.type == GyroUtils.classify(type, val)) {
                    group.endIndex = i;
                    if (Math.abs(val) > Math.abs(group.max)) {
                        group.max = val;
                    }
                } else if (i - group.endIndex >= offset * 50.0f) {
                    int len = group.endIndex - group.startIndex;
                    if (len > duration * 50.0f) {
                        computeSegmentStats(group, values);
                        if (type == 2) {
                            // For type 2, the sum of per-sample rates is divided by 50 to
                            // integrate over time and then converted to degrees; for example, 0.5
                            // for 100 samples sums to 50, which is 1 radian or about 57.3.
                            group.total = (float)(group.total / 50.0f / Math.PI * 180.0f);
                        }
                        out.add(group);
                    }
                    // Scanning resumes right after the closed run, so samples in the gap,
                    // including any of another class, are read again and can open the next run.
                    i = group.endIndex;
                    group = null;
                }
            } else if (i - group.endIndex >= offset * 50.0f) {
                int len = group.endIndex - group.startIndex;
                if (len > duration * 50.0f) {
                    computeSegmentStats(group, values);
                    if (type == 2) {
                        group.total = (float)(group.total / 50.0f / Math.PI * 180.0f);
                    }
                    out.add(group);
                }
                i = group.endIndex;
                group = null;
            }
            i++;
        }
        // A run still open at the end of the data is kept under the same length test.
        if (group != null && group.endIndex - group.startIndex > duration * 50.0f) {
            computeSegmentStats(group, values);
            if (type == 2) {
                group.total = (float)(group.total / 50.0f / Math.PI * 180.0f);
            }
            out.add(group);
        }
        return out;
    }


    /**
     * Zeroes values below 0.1 for type 0 and below 0.005 for type 2; any other type, including the
     * 1 passed by computeSegmentStats, is returned unchanged.
     */
    public final float applyDeadZone(int type, float t) {
        if (type == 0) {
            if (0.1f > Math.abs(t)) {
                t = 0;
            }
        } else if (type == 2) {
            if (0.005f > Math.abs(t)) {
                t = 0;
            }
        }
        return t;
    }

    /**
     * Sums values over [startIndex, endIndex), excluding the last sample, into total, and sets avg
     * to total divided by the sample count. segmentEvents only passes events longer than
     * duration*50 samples.
     */
    public final void computeSegmentStats(GyroEvent event, float[] values) {
        event.total = 0;
        int count = 0;
        for (int i = event.startIndex; i < event.endIndex; i++) {
            float val = values[i];
            if (event.type == GyroEvent.Gyro_Event_Turn_Right || event.type == GyroEvent.Gyro_Event_Turn_Left) {
                val = applyDeadZone(1, val);
            }
            if (Math.abs(val) >= 0.0f) {
                event.total += val;
                ++count;
            }
        }
        event.avg = event.total / (count * 1.0f);
    }

    /**
     * Mean of axis over [start, end); detectStillSegments only calls it on spans longer than 100
     * samples.
     */
    public final float average(float[] axis, int start, int end) {
        float sum = 0;
        for (int i = start; i < end; ++i) {
            sum += axis[i];
        }
        return sum / ((end-start) * 1.0f);
    }

    /**
     * Axis 1 uses a wider still threshold of 0.02; axes 0 and 2, and any other index, use 0.008.
     */
    public final float getThreshold(int axis) {
        if (axis == 0) {
            return 0.008f;
        } else if (axis == 1) {
            return 0.02f;
        }
        return 0.008f;
    }
}
