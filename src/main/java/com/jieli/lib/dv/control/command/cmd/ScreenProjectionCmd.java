/*
 * Configures screen projection. The caller sets size, frame rate, quality, on/off, transport
 * protocol and whether acknowledgements are wanted. getTopicParam flattens these into string
 * fields, and parseTopicParam rebuilds the same state from the device's reply. Every field is
 * overwritten on each parse, so a reply lacking a key replaces the earlier value with that key's
 * default.
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;
import com.jieli.lib.dv.control.utils.Protocol;

import org.json.JSONObject;

/**
 * 视频投屏命令
 */
public class ScreenProjectionCmd extends BaseCmd {

    private boolean open;
    private int width;
    private int height;
    private int frameRate; //帧率
    private int quality;
    /**
     * Starts as UDP with acknowledgements off unless a setter or a reply changes them.
     */
    private Protocol protocol = Protocol.UDP;
    private boolean needAck = false;

    public ScreenProjectionCmd() {
        super("NET_SCR", "PUT");
    }


    @Override
    public ArrayMap<String, String> getTopicParam() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("w", String.valueOf(width));
        params.put("h", String.valueOf(height));
        params.put("fps", String.valueOf(frameRate));
        params.put("qua", String.valueOf(quality));
        params.put("status", open? "1": "0");
        // Sends the enum constant's declaration position, so reordering Protocol's constants
        // changes the number on the wire.
        params.put("prot", String.valueOf(protocol.ordinal()));
        // needAck goes out as 1 or 0.
        params.put("ack", String.valueOf(needAck ? 1 : 0));
        return params;
    }

    @Override
    public int parseTopicParam(JSONObject json) {
        // Width, height and frame rate fall back to -1 when absent.
        width = json.optInt("w", -1);
        height = json.optInt("h", -1);
        frameRate = json.optInt("fps", -1);
        open = "1".equals(json.optString("status"));
        // Quality alone defaults to 50 rather than -1.
        quality = json.optInt("qua", 50);
        // Only a prot of 0 selects TCP; any other number gives UDP, and so does a missing key,
        // through the default of 1.
        protocol = json.optInt("prot", 1) == 0? Protocol.TCP: Protocol.UDP;
        // Any nonzero ack asks for acknowledgements, so 2 counts the same as 1.
        needAck = json.optInt("ack", 0) != 0;
        return 0;
    }


    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public Protocol getProtocol() {
        return protocol;
    }

    public void setProtocol(Protocol protocol) {
        this.protocol = protocol;
    }

    public boolean isNeedAck() {
        return needAck;
    }

    public void setNeedAck(boolean needAck) {
        this.needAck = needAck;
    }
}
