/*
 * Detects left and right turns along a GPS track. The constructor runs analyze unless
 * SystemUtils.shouldUseBaiduMap() is true, and in that case the result lists stay empty. analyze
 * smooths the fixes, measures the bend at each point against the points two steps away, groups
 * runs of sharp bends into turns, and fills pointFlags, turnEvents and turnSummaries. directionOf
 * and its left and right helpers then read turnSummaries. Points are held as PointF with x as
 * latitude and y as longitude.
 */
package app.location5;

import android.graphics.PointF;
import android.location.Location;

import app.util3.SystemUtils;
import exif.GpsFix;

import com.dalterex.libs.comnutils.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class GpsTurnAnalyzer {
    public final List<GpsFix> points;
    /**
     * Holds one entry per point: the truncated angle when the point lies in a turn or its
     * tolerated gap, otherwise 0.
     */
    public final List<Integer> pointFlags = new ArrayList<>();
    /**
     * Holds one map per accepted turn: start index, count of sharp points, minAngle, direction
     * (negative is left, positive is right) and totalAngle, the summed deviation from 180 degrees.
     */
    public final List<Map<String, Integer>> turnSummaries = new ArrayList<>();
    public final List<TurnEvent> turnEvents = new ArrayList<>();

    public GpsTurnAnalyzer(List<GpsFix> points) {
        this.points = points;
        boolean isPlayGoogle = !SystemUtils.shouldUseBaiduMap();
        if (isPlayGoogle) {
            analyze();
        }

    }

    /**
     * Returns the angle at p2 between the rays to p1 and p3, from 0 to 180 degrees; 180 is a
     * straight line and smaller values are sharper. For example p1=(0,1), p2=(0,0), p3=(1,0) gives
     * a dot product of 0 and an angle of 90 degrees. A zero-length ray yields 0.
     */
    public static double angleBetween(PointF p1, PointF p2, PointF p3) {
        double v1x = p1.x - p2.x;
        double v1y = p1.y - p2.y;
        double v2x = p3.x - p2.x;
        double v2y = p3.y - p2.y;
        double dot = v1x * v2x + v1y * v2y;
        double mag1 = Math.sqrt(v1x * v1x + v1y * v1y);
        double mag2 = Math.sqrt(v2x * v2x + v2y * v2y);
        if (mag1 <= 0 || mag2 <= 0) {
            return 0;
        }
        double cos = dot / (mag1 * mag2);
        // Clamping stops rounding error from pushing the cosine outside [-1, 1], where Math.acos
        // would return NaN.
        cos = Math.max(Math.min(cos, 1), -1);
        return Math.acos(cos) * (180 / Math.PI);
    }

    /**
     * Projects a and c to metres east (x) and north (y) of b, scaling longitude by the cosine of
     * b's latitude, then returns the sign of the cross product: -1 is left, 1 is right, 0 is
     * nearly straight. For example, arriving from due west and leaving due north gives a negative
     * cross product, which is a left turn.
     */
    public static int turnDirection(PointF a, PointF b, PointF c) {
        double earthRadius = 6371000; // 地球半径（米）
        double dToRad = Math.PI / 180;
        double avgLatRad = b.x * dToRad;
        double cosLat = Math.cos(avgLatRad);

        double ax = (a.y - b.y) * dToRad * earthRadius * cosLat;
        double ay = (a.x - b.x) * dToRad * earthRadius;
        double bx = (c.y - b.y) * dToRad * earthRadius * cosLat;
        double by = (c.x - b.x) * dToRad * earthRadius;

        double cross = ax * by - ay * bx;
        if (Math.abs(cross) < 1e-6) return 0;
        return cross > 0 ? 1 : -1;
    }

    /**
     * Computes a centred moving average over indices i - windowSize/2 to i + windowSize/2, clipped
     * at the list ends, so the output has as many points as the input. With windowSize 6, a middle
     * point averages 7 points and point 0 averages indices 0 to 3. A window below 1, or a null or
     * empty list, is returned unchanged.
     */
    public static List<PointF> smoothPoints(List<PointF> points, int windowSize) {
        if (windowSize < 1 || points == null || points.isEmpty()) return points;
        List<PointF> smoothed = new ArrayList<>();
        int half = windowSize / 2;

        for (int i = 0; i < points.size(); i++) {
            int start = Math.max(0, i - half);
            int end = Math.min(points.size() - 1, i + half);
            float sumX = 0, sumY = 0;
            for (int j = start; j <= end; j++) {
                PointF p = points.get(j);
                sumX += p.x;
                sumY += p.y;
            }
            int count = end - start + 1;
            smoothed.add(new PointF(sumX / count, sumY / count));
        }

        return smoothed;
    }

    /**
     * Makes a single pass over the smoothed points. A sharp point opens or extends a turn, which
     * tracks its smallest angle and sums 180 minus each angle. The second consecutive non-sharp
     * point closes the turn, and a closed turn that meets the limits is recorded. Every call
     * clears the three result lists first.
     */
    public final void analyze() {
        long startTime = System.currentTimeMillis(); // 记录开始时间

        List<PointF> rawPoints = new ArrayList<>();
        for (GpsFix p : points) {
            rawPoints.add(new PointF((float) p.latLng.latitude, (float) p.latLng.longitude));
        }

        List<PointF> smoothedPoints = smoothPoints(rawPoints, 6);

        // Angles under 176 count as sharp. Each angle uses points 2 indices away, so the first 2
        // and last 3 indices are never measured and are flagged 0.
        float angleThreshold = 176f;
        int minSharpPoints = 5;
        int minTotalDeviation = 20;
        int maxAllowedGap = 1;
        int preLookIgnore = 2;
        int preLookThreshold = 3;

        boolean inTurn = false;
        int consecutiveSharp = 0, sharpStart = 0, minAngleIndex = 0;
        int minAngle = 0;
        int totalDeviation = 0;
        int tolerance = 0;

        turnEvents.clear();
        pointFlags.clear();
        turnSummaries.clear();

        for (int i = 0; i < smoothedPoints.size(); i++) {
            if (i < preLookIgnore || i >= smoothedPoints.size() - preLookThreshold) {
                pointFlags.add(0);
                continue;
            }

            PointF p0 = smoothedPoints.get(i - preLookIgnore);
            PointF p1 = smoothedPoints.get(i);
            PointF p2 = smoothedPoints.get(i + preLookIgnore);

            int angle = (int) angleBetween(p0, p1, p2);
            float[] dists = new float[1];
            Location.distanceBetween(p0.x, p0.y, p1.x, p1.y, dists);
            double d1 = dists[0];
            Location.distanceBetween(p1.x, p1.y, p2.x, p2.y, dists);
            double d2 = dists[0];
            // Both legs must be at least 3 metres long, so closely spaced fixes cannot form a
            // turn.
            boolean isValidTurn = d1 >= 3 && d2 >= 3;

            if (angle < angleThreshold && isValidTurn) {
                if (!inTurn) {
                    inTurn = true;
                    sharpStart = i;
                    minAngle = angle;
                    minAngleIndex = i;
                    consecutiveSharp = 1;
                    tolerance = 0;
                } else {
                    consecutiveSharp++;
                    if (angle < minAngle) {
                        minAngle = angle;
                        minAngleIndex = i;
                    }
                }
                pointFlags.add(angle);
                totalDeviation += 180 - angle;
                tolerance = 0;
            } else {
                // Outside a turn, a well-spaced straight point flags itself and the next two
                // points as 0 and jumps ahead, so the scan resumes three indices later.
                if (!inTurn && isValidTurn) {
                    if (angle < angleThreshold) {
                        pointFlags.add(0);
                    } else {
                        i += preLookIgnore;
                        for (int j = 0; j < preLookThreshold; j++) {
                            pointFlags.add(0);
                        }
                    }
                    continue;
                }

                // One tolerated gap point keeps its angle and adds to the deviation, but it does
                // not raise consecutiveSharp.
                if (tolerance < maxAllowedGap) {
                    tolerance++;
                    pointFlags.add(angle);
                    totalDeviation += 180 - angle;
                } else {
                    // A turn is kept when it has enough sharp points, its sharpest angle is at least 45 degrees
                    // and its total deviation is large enough
                    if (consecutiveSharp >= minSharpPoints && minAngle >= 45 && totalDeviation >= minTotalDeviation) {
                        // Direction uses the first sharp point, the sharpest point and the point
                        // just before the closing one. A direction of 0 maps to TURN_RIGHT, since
                        // only negative values mean left.
                        int direction = turnDirection(smoothedPoints.get(sharpStart), smoothedPoints.get(minAngleIndex),
                                smoothedPoints.get(i - 1));
                        TurnEvent turnEvent = new TurnEvent();
                        turnEvent.setDirection(direction < 0 ? TurnEvent.TURN_LEFT : TurnEvent.TURN_RIGHT);
                        turnEvent.setStartIndex(sharpStart);
                        turnEvent.setType(1);
                        turnEvents.add(turnEvent);
                        Map<String, Integer> summary = new HashMap<>();
                        summary.put("start", sharpStart);
                        summary.put("count", consecutiveSharp);
                        summary.put("minAngle", minAngle);
                        summary.put("direction", direction);
                        summary.put("totalAngle", totalDeviation);
                        turnSummaries.add(summary);
                    }
                    inTurn = false;
                    consecutiveSharp = 0;
                    minAngle = 0;
                    tolerance = 0;
                    totalDeviation = 0;
                    pointFlags.add(0);
                }
            }
        }

        // A turn still open at the end skips the deviation check and takes its direction from the
        // last smoothed point.
        if (inTurn && consecutiveSharp >= minSharpPoints && minAngle >= 45) {
            int direction = turnDirection(smoothedPoints.get(sharpStart), smoothedPoints.get(minAngleIndex),
                    smoothedPoints.get(smoothedPoints.size() - 1));
            TurnEvent turnEvent = new TurnEvent();
            turnEvent.setDirection(direction < 0 ? TurnEvent.TURN_LEFT : TurnEvent.TURN_RIGHT);
            turnEvents.add(turnEvent);
            Map<String, Integer> summary = new HashMap<>();
            summary.put("start", sharpStart);
            summary.put("count", consecutiveSharp);
            summary.put("minAngle", minAngle);
            summary.put("direction", direction);
            summary.put("totalAngle", totalDeviation);
            turnSummaries.add(summary);
        }

        long endTime = System.currentTimeMillis(); // 记录结束时间
        double timeTaken = (endTime - startTime) / 1000.0; // 计算耗时，单位为秒

        LogUtils.logDebug("GPSTurnAnalyzer", String.format(Locale.ENGLISH, "分析完成！点数：%d | 耗时：%.3fs | 事件数：%d\n",
                rawPoints.size(), timeTaken, turnSummaries.size()));
    }

    public boolean isLeftTurn(GpsFix current) {
        return directionOf(current) < 0;
    }

    public boolean isRightTurn(GpsFix current) {
        return directionOf(current) > 0;
    }

    /**
     * Returns the direction of the first summary whose range, start to start + count - 1, holds
     * the index of current in points; start 10 with count 5 covers indices 10 to 14. A null fix,
     * one that is not found, or one outside every turn gives 0.
     */
    public final int directionOf(GpsFix current) {
        if (current == null) {
            return 0;
        }
        int idx = points.indexOf(current);
        if (idx < 0) {
            return 0;
        }
        for (Map<String, Integer> summary : turnSummaries) {
            Integer start = summary.get("start");
            Integer count = summary.get("count");
            if (start == null || count == null) {
                continue;
            }
            if (idx >= start && idx < start + count) {
                Integer direction = summary.get("direction");
                return direction == null ? 0 : direction < 0 ? -1 : 1; // Positive -> right, negative -> left
            }
        }
        return 0;
    }

    /**
     * startIndex and type (1) are set only for turns closed inside the scan loop; a turn still
     * open at the end keeps both at 0.
     */
    public static class TurnEvent {
        public static final int TURN_LEFT = 0;
        public static final int TURN_RIGHT = 1;

        public int type;
        public int startIndex;
        public int direction;

        public void setType(int type) {
            this.type = type;
        }

        public void setStartIndex(int startIndex) {
            this.startIndex = startIndex;
        }

        public void setDirection(int direction) {
            this.direction = direction;
        }
    }
}
