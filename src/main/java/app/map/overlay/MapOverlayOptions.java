/*
 * Plain settings holder for a map overlay: a draw order, a type, a sequence number, a position and
 * a size. Each setter returns the same instance, so calls can be chained and the result handed on
 * in one expression.
 */
package app.map.overlay;

import com.dalterex.app.core.libs.maps.modle.VLatlng;

public class MapOverlayOptions {

    /**
     * Defaults to -1 until setZOrder is called.
     */
    public int zOrder = -1;
    /**
     * Defaults to 1, so an overlay built without setType still has type 1.
     */
    public int  type=1;
    /**
     * Not set in the constructor, so it stays 0 unless setSequence is called.
     */
    public int sequence;

    public VLatlng position;
    public int size;

    public MapOverlayOptions() {
    }

    public MapOverlayOptions setZOrder(int zOrder) {
        this.zOrder = zOrder;
        return this;
    }

    public MapOverlayOptions setType(int type) {
        this.type = type;
        return this;
    }

    public MapOverlayOptions setPosition(VLatlng position) {
        this.position = position;
        return this;
    }

    public MapOverlayOptions setSize(int size) {
        this.size = size;
        return this;
    }

    public int getZOrder() {
        return zOrder;
    }

    public int getType() {
        return type;
    }

    public VLatlng getPosition() {
        return position;
    }

    public int getSize() {
        return size;
    }


    public int getSequence() {
        return sequence;
    }

    public MapOverlayOptions setSequence(int sequence) {
        this.sequence = sequence;
        return this;
    }
}
