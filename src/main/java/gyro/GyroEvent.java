/*
 * Carries one detected motion event: a type code from the constants, the sample rate, a start
 * time, an index range into the sample arrays, and the summary values total, avg and max. toJson
 * and fromJson map these fields to short keys. label is neither written nor read.
 */
package gyro;

import org.json.JSONException;
import org.json.JSONObject;

public class GyroEvent {
    public static final int Gyro_Event_Unknown = 0;
    public static final int Gyro_Event_Accelerate = 1;
    public static final int Gyro_Event_Decelerate = 2; //减速
    public static final int Gyro_Event_Turn_Right = 3;
    public static final int Gyro_Event_Turn_Left = 4;
    public static final int Gyro_Event_Change_Lane_Right = 5;
    public static final int Gyro_Event_Change_Lane_Left = 6;
    public static final int Gyro_Event_Turnaround_Right = 7;
    public static final int Gyro_Event_Turnaround_Left = 8;
    public int type;
    public float rate;
    public long startTime;
    /**
     * -1 marks an unset index; detectStillSegments relies on endIndex staying -1 until a second
     * still sample arrives.
     */
    public int startIndex = -1;
    public int endIndex = -1;
    public float total;
    public float avg;
    public float max;
    public String label;

    /**
     * Missing keys fall back to org.json defaults, so absent indexes become 0 rather than -1 and
     * absent float fields become NaN.
     */
    public void fromJson(JSONObject obj) {
        this.type = obj.optInt("type");
        this.startTime = obj.optLong("start");
        this.startIndex = obj.optInt("sIndex");
        this.endIndex = obj.optInt("eIndex");
        this.total = (float)obj.optDouble("total");
        this.avg = (float)obj.optDouble("avg");
        this.max = (float)obj.optDouble("max");
        this.rate = (float)obj.optDouble("rate");
    }

    public JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("type", this.type);
        obj.put("start", this.startTime);
        obj.put("sIndex", this.startIndex);
        obj.put("eIndex", this.endIndex);
        obj.put("total", this.total);
        obj.put("avg", this.avg);
        obj.put("max", this.max);
        obj.put("rate", this.rate);
        return obj;
    }
}
