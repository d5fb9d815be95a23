/*
 * Holds one detected vehicle's box, distance, confidence, type and plate fields, and converts them
 * to and from a JSONObject whose float fields are written as strings. Instances are reused across
 * frames: clear resets only the plate fields, type and valid, and cloneFrom copies one detection
 * into another while handing over a pending plate-bitmap request. Entries of type DET_OTHER_TYPE
 * are dropped on parse, and toCarJsonArray writes only valid entries. Speeds, collision times,
 * status and press state are never serialized, so they read as zero after fromJson.
 */
package com.dalterex.libs.ar.model;

import android.graphics.Bitmap;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@Keep
public class CarInfoData implements Cloneable {
    public static final int DET_CAR_TYPE = 0;//汽车
    /**
     * fromJson returns null for this type, so such detections never reach the list built from a
     * JSONArray.
     */
    public static final int DET_OTHER_TYPE = 1;//other类型

    public long id;//序号id
    public int timeMs;//当前时间ms
    private int frameIndex;//当前帧Id
    private int pressState;//压车线状态
    private int status;//车辆状态
    private float leftTopX;
    private float leftTopY;
    private float rightBottomX;
    private float rightBottomY;
    private float relativeSpeed;//车辆相对本车的相对速度
    private float absoluteSpeed;//绝对速度
    private float distanceM;//车辆实际距离，单位m
    private float relativeCollisionTime;//相对碰撞时间
    private float absoluteCollisionTime;//绝对碰撞时间
    private float probe;//可信度
    private int type;//目标类型
    private int subType;//车辆类型
    private String plate = "";//车牌号
    private String platePath = "";//车牌图片保存路径
    private float plateLeftTopX;
    private float plateLeftTopY;
    private float plateRightBottomX;
    private float plateRightBottomY;
    private boolean valid = false;//是否有效,true使用，false不使用
    /**
     * Not set, copied or serialized anywhere in this class.
     */
    public long lastValidTime = 0;
    public boolean isNeedUpdatePlateBitmap = false;

    public Bitmap plateBitmap;//车牌截图


    /**
     * Returns null for null input, for a type equal to DET_OTHER_TYPE, and for any parse failure,
     * after printing the stack trace. Required keys are type, t, num, LTX, LTY, RBX, RBY,
     * distance, probe, subType and valid. id defaults to 0, plate and platePath to an empty
     * string, and the plate corners to "0". Box and distance values are read as decimal strings,
     * matching toJson, so "12.5" gives 12.5f; a non-numeric string throws NumberFormatException
     * and yields null.
     */
    public static @Nullable CarInfoData fromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                // Type is checked first, so an other-type entry is skipped even if the rest of the
                // object is malformed.
                if (jsonObject.getInt("type") == DET_OTHER_TYPE) {
                    return null;
                }
                CarInfoData jsonData = new CarInfoData();
                jsonData.id = jsonObject.optInt("id", 0);
                jsonData.timeMs = jsonObject.getInt("t");
                jsonData.frameIndex = jsonObject.getInt("num");
                jsonData.leftTopX = Float.valueOf(jsonObject.getString("LTX"));
                jsonData.leftTopY = Float.valueOf(jsonObject.getString("LTY"));
                jsonData.rightBottomX = Float.valueOf(jsonObject.getString("RBX"));
                jsonData.rightBottomY = Float.valueOf(jsonObject.getString("RBY"));
                jsonData.distanceM = Float.valueOf(jsonObject.getString("distance"));
                jsonData.probe = Float.valueOf(jsonObject.getString("probe"));
                jsonData.type = jsonObject.getInt("type");
                jsonData.subType = jsonObject.getInt("subType");
                jsonData.plate = jsonObject.optString("plate", "");
                jsonData.platePath = jsonObject.optString("platePath", "");
                jsonData.plateLeftTopX = Float.valueOf(jsonObject.optString("PLTX", "0"));
                jsonData.plateLeftTopY = Float.valueOf(jsonObject.optString("PLTY", "0"));
                jsonData.plateRightBottomX = Float.valueOf(jsonObject.optString("PRBX", "0"));
                jsonData.plateRightBottomY = Float.valueOf(jsonObject.optString("PRBY", "0"));
                // Casting the result of get to boolean needs a JSON boolean; a string such as
                // "true" fails the cast and the method returns null.
                jsonData.valid = (boolean) jsonObject.get("valid");
                return jsonData;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Skips entries that are not JSON objects, other-type entries and entries that fail to parse,
     * so the list can be shorter than the array: three entries with one of type 1 give a list of
     * two. jsonArray must not be null, since length() is called on it directly.
     */
    public static List<CarInfoData> fromJson(JSONArray jsonArray) {
        List<CarInfoData> data = new ArrayList<>(jsonArray.length());
        for (int i = 0; i < jsonArray.length(); ++i) {
            CarInfoData carInfoData = fromJson(jsonArray.optJSONObject(i));
            if (carInfoData != null) {
                data.add(carInfoData);
            }
        }
        return data;
    }

    /**
     * Writes only entries whose valid flag is set, so three entries with one invalid give an array
     * of two. The keys written are the ones fromJson reads.
     */
    public static JSONArray toCarJsonArray(List<CarInfoData> data) {
        JSONArray jsonArray = new JSONArray();
        for (CarInfoData item : data) {
            if (item.isValid()) {
                jsonArray.put(item.toJson());
            }
        }
        return jsonArray;
    }

    /**
     * Sets type to 0, the DET_CAR_TYPE value, and clears valid and all plate fields. Box,
     * distance, speeds, id and timing keep their last values until they are overwritten. ObjDetLib
     * calls this on every array entry before each native detection.
     */
    public void clear() {
        plate = "";
        platePath = "";
        plateLeftTopX = 0;
        plateLeftTopY = 0;
        plateRightBottomX = 0;
        plateRightBottomY = 0;
        type = 0;
        valid = false;
    }

    /**
     * Copies every data field except lastValidTime and plateBitmap; plate and platePath end up
     * sharing the same String instances.
     */
    public void cloneFrom(CarInfoData other) {
        id = other.id;
        timeMs = other.timeMs;
        frameIndex = other.frameIndex;
        pressState = other.pressState;
        status = other.status;
        leftTopX = other.leftTopX;
        leftTopY = other.leftTopY;
        rightBottomX = other.rightBottomX;
        rightBottomY = other.rightBottomY;
        relativeSpeed = other.relativeSpeed;
        absoluteSpeed = other.absoluteSpeed;
        distanceM = other.distanceM;
        relativeCollisionTime = other.relativeCollisionTime;
        absoluteCollisionTime = other.absoluteCollisionTime;
        probe = other.probe;
        type = other.type;
        subType = other.subType;
        plate = other.plate;
        platePath = other.platePath;
        plateLeftTopX = other.plateLeftTopX;
        plateLeftTopY = other.plateLeftTopY;
        plateRightBottomX = other.plateRightBottomX;
        plateRightBottomY = other.plateRightBottomY;
        valid = other.valid;
        // The plate-bitmap request moves from other to this object. When other's flag is set, this
        // flag is set and other's is cleared, so a second cloneFrom from the same source does not
        // pass it on again. When other's flag is clear, this instance keeps its own flag
        // unchanged.
        if (other.isNeedUpdatePlateBitmap) {
            isNeedUpdatePlateBitmap = other.isNeedUpdatePlateBitmap;
            other.isNeedUpdatePlateBitmap = false;
        }
    }

    public float getAbsoluteCollisionTime() {
        return absoluteCollisionTime;
    }

    public float getAbsoluteSpeed() {
        return absoluteSpeed;
    }

    public float getDistanceM() {
        return distanceM;
    }

    public int getFrameIndex() {
        return frameIndex;
    }

    public long getId() {
        return id;
    }

    public float getLeftTopX() {
        return leftTopX;
    }

    public float getLeftTopY() {
        return leftTopY;
    }

    public String getPlate() {
        return plate;
    }

    public float getPlateLeftTopX() {
        return plateLeftTopX;
    }

    public float getPlateLeftTopY() {
        return plateLeftTopY;
    }

    public String getPlatePath() {
        return platePath;
    }

    public float getPlateRightBottomX() {
        return plateRightBottomX;
    }

    public float getPlateRightBottomY() {
        return plateRightBottomY;
    }

    public int getPressState() {
        return pressState;
    }

    public float getProbe() {
        return probe;
    }

    public float getRelativeCollisionTime() {
        return relativeCollisionTime;
    }

    public float getRelativeSpeed() {
        return relativeSpeed;
    }

    public float getRightBottomX() {
        return rightBottomX;
    }

    public float getRightBottomY() {
        return rightBottomY;
    }

    public int getStatus() {
        return status;
    }

    public int getSubType() {
        return subType;
    }

    public int getTimeMs() {
        return timeMs;
    }

    public int getType() {
        return type;
    }

    public boolean isNeedUpdatePlateBitmap() {
        return isNeedUpdatePlateBitmap;
    }

    public boolean isValid() {
        return valid;
    }

    public void setAbsoluteCollisionTime(float absoluteCollisionTime) {
        this.absoluteCollisionTime = absoluteCollisionTime;
    }

    public void setAbsoluteSpeed(float absoluteSpeed) {
        this.absoluteSpeed = absoluteSpeed;
    }

    public void setDistanceM(float distanceM) {
        this.distanceM = distanceM;
    }

    public void setFrameIndex(int frameIndex) {
        this.frameIndex = frameIndex;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLeftTopX(float leftTopX) {
        this.leftTopX = leftTopX;
    }

    public void setLeftTopY(float leftTopY) {
        this.leftTopY = leftTopY;
    }

    public void setNeedUpdatePlateBitmap(boolean needUpdatePlateBitmap) {
        isNeedUpdatePlateBitmap = needUpdatePlateBitmap;
    }

    public void setPlate(String plate) {
        this.plate = plate;
    }

    public void setPlateLeftTopX(float plateLeftTopX) {
        this.plateLeftTopX = plateLeftTopX;
    }

    public void setPlateLeftTopY(float plateLeftTopY) {
        this.plateLeftTopY = plateLeftTopY;
    }

    public void setPlatePath(String platePath) {
        this.platePath = platePath;
    }

    public void setPlateRightBottomX(float plateRightBottomX) {
        this.plateRightBottomX = plateRightBottomX;
    }

    public void setPlateRightBottomY(float plateRightBottomY) {
        this.plateRightBottomY = plateRightBottomY;
    }

    public void setPressState(int pressState) {
        this.pressState = pressState;
    }

    public void setProbe(float probe) {
        this.probe = probe;
    }

    public void setRelativeCollisionTime(float relativeCollisionTime) {
        this.relativeCollisionTime = relativeCollisionTime;
    }

    public void setRelativeSpeed(float relativeSpeed) {
        this.relativeSpeed = relativeSpeed;
    }

    public void setRightBottomX(float rightBottomX) {
        this.rightBottomX = rightBottomX;
    }

    public void setRightBottomY(float rightBottomY) {
        this.rightBottomY = rightBottomY;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public void setTimeMs(int timeMs) {
        this.timeMs = timeMs;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    /**
     * Floats are written with String.valueOf, so 12.5f becomes "12.5", which fromJson parses back
     * with Float.valueOf. id, t, num, type and subType stay numeric and valid stays boolean. Any
     * exception from put is swallowed, so the returned object may hold only the keys written
     * before it.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            jsonObject.put("t", timeMs);
            jsonObject.put("num", frameIndex);
            jsonObject.put("LTX", String.valueOf(leftTopX));
            jsonObject.put("LTY", String.valueOf(leftTopY));
            jsonObject.put("RBX", String.valueOf(rightBottomX));
            jsonObject.put("RBY", String.valueOf(rightBottomY));
            jsonObject.put("distance", String.valueOf(distanceM));
            jsonObject.put("probe", String.valueOf(probe));
            jsonObject.put("type", type);
            jsonObject.put("subType", subType);
            jsonObject.put("plate", plate);
            jsonObject.put("platePath", platePath);
            jsonObject.put("PLTX", String.valueOf(plateLeftTopX));
            jsonObject.put("PLTY", String.valueOf(plateLeftTopY));
            jsonObject.put("PRBX", String.valueOf(plateRightBottomX));
            jsonObject.put("PRBY", String.valueOf(plateRightBottomY));
            jsonObject.put("valid", valid);
        } catch (Exception e) {
        }
        return jsonObject;
    }

    @Override
    public String toString() {
        return "CarInfoData{" +
                "id=" + id +
                "timeMs=" + timeMs +
                ", frameIndex=" + frameIndex +
                ", pressState=" + pressState +
                ", status=" + status +
                ", leftTopX=" + leftTopX +
                ", leftTopY=" + leftTopY +
                ", rightBottomX=" + rightBottomX +
                ", rightBottomY=" + rightBottomY +
                ", relativeSpeed=" + relativeSpeed +
                ", absoluteSpeed=" + absoluteSpeed +
                ", distanceM=" + distanceM +
                ", relativeCollisionTime=" + relativeCollisionTime +
                ", absoluteCollisionTime=" + absoluteCollisionTime +
                ", probe=" + probe +
                ", type=" + type +
                ", subType=" + subType +
                ", plate=" + plate +
                ", platePath=" + platePath +
                ", plateLeftTopX=" + plateLeftTopX +
                ", plateLeftTopY=" + plateLeftTopY +
                ", plateRightBottomX=" + plateRightBottomX +
                ", plateRightBottomY=" + plateRightBottomY +
                ", valid=" + valid +
                '}';
    }
}
