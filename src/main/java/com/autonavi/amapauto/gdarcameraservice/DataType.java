package com.autonavi.amapauto.gdarcameraservice;

/**
 * Kind of the frame data the camera service writes into the shared memory.
 */
public enum DataType {
    YUV(1);

    private final int type;

    DataType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
