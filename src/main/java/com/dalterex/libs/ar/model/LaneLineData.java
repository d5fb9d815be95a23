/*
 * Holds one frame's lane-line geometry, the top and bottom points of the left, right and middle
 * lines, plus per-side press state, status, distance and line type. It converts the geometry to
 * and from JSON with float values stored as strings. clear resets only the valid flag, so
 * coordinates from an earlier frame stay in the object, and ObjDetLib relies on that when it marks
 * a recent lane line valid again. Only timing, frame index, the twelve coordinates and valid are
 * serialized; distances, status, press state and line types are not.
 */
package com.dalterex.libs.ar.model;

import androidx.annotation.Keep;

import org.json.JSONObject;

@Keep
public class LaneLineData  {
    public int timeMs;//当前时间ms
    private int frameIndex;//当前帧Id
    private int pressStateLeft;//左车道线压线状态
    private int pressStateRight;//右车道线压线状态
    private float leftTopX;
    private float leftTopY;
    private float leftBottomX;
    private float leftBottomY;
    private float rightTopX;
    private float rightTopY;
    private float rightBottomX;
    private float rightBottomY;
    private float middleTopX;
    private float middleTopY;
    private float middleBottomX;
    private float middleBottomY;
    private int statusLeft;//左车道线状态
    private int statusRight;//右车道线状态
    private float distanceLeft;//车与左侧车道线的位置，单位m
    private float distanceRight;//车与右侧测车道线的位置，单位m
    /**
     * Starts at 1 rather than 0, and neither clear nor fromJson changes it; only the setters and
     * cloneFrom do.
     */
    private int lineTypeLeft = 1;
    private int lineTypeRight = 1;
    /**
     * Starts false, so a new object, or one parsed from null input, reads as invalid.
     */
    private boolean valid = false;
    /**
     * Written by ObjDetLib.detectImg with the wall-clock time of each valid frame and read there
     * for the one-second hold; cloneFrom and the JSON methods leave it alone.
     */
    public long lastValidTime = 0;

    /**
     * Unlike CarInfoData.fromJson this never returns null: null input gives a fresh invalid
     * object, and a failure silently stops parsing at the key that failed. Fields are read in
     * order with valid last, so any failure leaves valid false. For example, a missing "MTX" keeps
     * the left and right points already parsed but leaves the middle points at 0.
     */
    public static LaneLineData fromJson(JSONObject jsonObject) {
        LaneLineData data = new LaneLineData();
        if (jsonObject != null) {
            try {
                data.timeMs = jsonObject.getInt("t");
                data.frameIndex = jsonObject.getInt("num");
                data.leftTopX = Float.valueOf(jsonObject.getString("LTX"));
                data.leftTopY = Float.valueOf(jsonObject.getString("LTY"));
                data.leftBottomX = Float.valueOf(jsonObject.getString("LBX"));
                data.leftBottomY = Float.valueOf(jsonObject.getString("LBY"));
                data.rightTopX = Float.valueOf(jsonObject.getString("RTX"));
                data.rightTopY = Float.valueOf(jsonObject.getString("RTY"));
                data.rightBottomX = Float.valueOf(jsonObject.getString("RBX"));
                data.rightBottomY = Float.valueOf(jsonObject.getString("RBY"));
                data.middleTopX = Float.valueOf(jsonObject.getString("MTX"));
                data.middleTopY = Float.valueOf(jsonObject.getString("MTY"));
                data.middleBottomX = Float.valueOf(jsonObject.getString("MBX"));
                data.middleBottomY = Float.valueOf(jsonObject.getString("MBY"));
                // As in the car parser, this cast needs a JSON boolean; any other value ends
                // parsing with valid still false.
                data.valid = (boolean) jsonObject.get("valid");
            } catch (Exception e) {
            }
        }
        return data;
    }

    /**
     * ObjDetLib calls this before each native detection; every field except valid carries over
     * into the next frame unless it is overwritten.
     */
    public void clear() {
        valid = false;
    }

    /**
     * Copies every field except lastValidTime, so the target keeps its own hold timer.
     */
    public void cloneFrom(LaneLineData other) {
        timeMs = other.timeMs;
        frameIndex = other.frameIndex;
        pressStateLeft = other.pressStateLeft;
        pressStateRight = other.pressStateRight;
        leftTopX = other.leftTopX;
        leftTopY = other.leftTopY;
        leftBottomX = other.leftBottomX;
        leftBottomY = other.leftBottomY;
        rightTopX = other.rightTopX;
        rightTopY = other.rightTopY;
        rightBottomX = other.rightBottomX;
        rightBottomY = other.rightBottomY;
        middleTopX = other.middleTopX;
        middleTopY = other.middleTopY;
        middleBottomX = other.middleBottomX;
        middleBottomY = other.middleBottomY;
        statusLeft = other.statusLeft;
        statusRight = other.statusRight;
        distanceLeft = other.distanceLeft;
        distanceRight = other.distanceRight;
        lineTypeLeft = other.lineTypeLeft;
        lineTypeRight = other.lineTypeRight;
        valid = other.valid;
    }

    public float getDistanceLeft() {
        return distanceLeft;
    }

    public float getDistanceRight() {
        return distanceRight;
    }

    public int getFrameIndex() {
        return frameIndex;
    }

    public float getLeftBottomX() {
        return leftBottomX;
    }

    public float getLeftBottomY() {
        return leftBottomY;
    }

    public float getLeftTopX() {
        return leftTopX;
    }

    public float getLeftTopY() {
        return leftTopY;
    }

    public int getLineTypeLeft() {
        return lineTypeLeft;
    }

    public int getLineTypeRight() {
        return lineTypeRight;
    }

    public float getMiddleBottomX() {
        return middleBottomX;
    }

    public float getMiddleBottomY() {
        return middleBottomY;
    }

    public float getMiddleTopX() {
        return middleTopX;
    }

    public float getMiddleTopY() {
        return middleTopY;
    }

    public int getPressStateLeft() {
        return pressStateLeft;
    }

    public int getPressStateRight() {
        return pressStateRight;
    }

    public float getRightBottomX() {
        return rightBottomX;
    }

    public float getRightBottomY() {
        return rightBottomY;
    }

    public float getRightTopX() {
        return rightTopX;
    }

    public float getRightTopY() {
        return rightTopY;
    }

    public int getStatusLeft() {
        return statusLeft;
    }

    public int getStatusRight() {
        return statusRight;
    }

    public int getTimeMs() {
        return timeMs;
    }

    /**
     * ObjDetLib.detectImg reads this right after allDet to decide between refreshing lastValidTime
     * and applying the hold.
     */
    public boolean isValid() {
        return valid;
    }

    public void setDistanceLeft(float distanceLeft) {
        this.distanceLeft = distanceLeft;
    }

    public void setDistanceRight(float distanceRight) {
        this.distanceRight = distanceRight;
    }

    public void setFrameIndex(int frameIndex) {
        this.frameIndex = frameIndex;
    }

    public void setLeftBottomX(float leftBottomX) {
        this.leftBottomX = leftBottomX;
    }

    public void setLeftBottomY(float leftBottomY) {
        this.leftBottomY = leftBottomY;
    }

    public void setLeftTopX(float leftTopX) {
        this.leftTopX = leftTopX;
    }

    public void setLeftTopY(float leftTopY) {
        this.leftTopY = leftTopY;
    }

    public void setLineTypeLeft(int lineTypeLeft) {
        this.lineTypeLeft = lineTypeLeft;
    }

    public void setLineTypeRight(int lineTypeRight) {
        this.lineTypeRight = lineTypeRight;
    }

    public void setMiddleBottomX(float middleBottomX) {
        this.middleBottomX = middleBottomX;
    }

    public void setMiddleBottomY(float middleBottomY) {
        this.middleBottomY = middleBottomY;
    }

    public void setMiddleTopX(float middleTopX) {
        this.middleTopX = middleTopX;
    }

    public void setMiddleTopY(float middleTopY) {
        this.middleTopY = middleTopY;
    }

    /**
     * Writes only pressStateLeft; pressStateRight changes only through setPressStateRight or
     * cloneFrom.
     */
    public void setPressState(int pressState) {
        this.pressStateLeft = pressState;
    }

    public void setPressStateLeft(int pressStateLeft) {
        this.pressStateLeft = pressStateLeft;
    }

    public void setPressStateRight(int pressStateRight) {
        this.pressStateRight = pressStateRight;
    }

    public void setRightBottomX(float rightBottomX) {
        this.rightBottomX = rightBottomX;
    }

    public void setRightBottomY(float rightBottomY) {
        this.rightBottomY = rightBottomY;
    }

    public void setRightTopX(float rightTopX) {
        this.rightTopX = rightTopX;
    }

    public void setRightTopY(float rightTopY) {
        this.rightTopY = rightTopY;
    }

    public void setStatusLeft(int statusLeft) {
        this.statusLeft = statusLeft;
    }

    public void setStatusRight(int statusRight) {
        this.statusRight = statusRight;
    }

    public void setTimeMs(int timeMs) {
        this.timeMs = timeMs;
    }

    /**
     * ObjDetLib also calls this to mark a lane valid again while it is inside the one-second hold.
     */
    public void setValid(boolean valid) {
        this.valid = valid;
    }

    /**
     * Writes the keys fromJson reads, with floats as String.valueOf strings, so 0.25f becomes
     * "0.25". Any exception from put is swallowed, and the returned object holds only the keys
     * written before it.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("t", timeMs);
            jsonObject.put("num", frameIndex);
            jsonObject.put("LTX", String.valueOf(leftTopX));
            jsonObject.put("LTY", String.valueOf(leftTopY));
            jsonObject.put("LBX", String.valueOf(leftBottomX));
            jsonObject.put("LBY", String.valueOf(leftBottomY));
            jsonObject.put("RTX", String.valueOf(rightTopX));
            jsonObject.put("RTY", String.valueOf(rightTopY));
            jsonObject.put("RBX", String.valueOf(rightBottomX));
            jsonObject.put("RBY", String.valueOf(rightBottomY));
            jsonObject.put("MTX", String.valueOf(middleTopX));
            jsonObject.put("MTY", String.valueOf(middleTopY));
            jsonObject.put("MBX", String.valueOf(middleBottomX));
            jsonObject.put("MBY", String.valueOf(middleBottomY));
            jsonObject.put("valid", valid);
        } catch (Exception e) {
        }
        return jsonObject;
    }

    @Override
    public String toString() {
        return "LaneLineData{" +
                "timeMs=" + timeMs +
                ", frameIndex=" + frameIndex +
                ", pressStateLeft=" + pressStateLeft +
                ", pressStateRight=" + pressStateRight +
                ", leftTopX=" + leftTopX +
                ", leftTopY=" + leftTopY +
                ", leftBottomX=" + leftBottomX +
                ", leftBottomY=" + leftBottomY +
                ", rightTopX=" + rightTopX +
                ", rightTopY=" + rightTopY +
                ", rightBottomX=" + rightBottomX +
                ", rightBottomY=" + rightBottomY +
                ", middleTopX=" + middleTopX +
                ", middleTopY=" + middleTopY +
                ", middleBottomX=" + middleBottomX +
                ", middleBottomY=" + middleBottomY +
                ", statusLeft=" + statusLeft +
                ", statusRight=" + statusRight +
                ", distanceLeft=" + distanceLeft +
                ", distanceRight=" + distanceRight +
                ", lineTypeLeft=" + lineTypeLeft +
                ", lineTypeRight=" + lineTypeRight +
                ", valid=" + valid +
                '}';
    }
}
