/*
 * Immutable badge value made of a display type, dot or number, and a count.
 */
package com.dalterex.app.core.modules.base.model;

public class RedPoint {

    public static final int TYPE_DOT = 0;
    public static final int TYPE_NUMBER = 1;
    private final int counts;
    private final int type;

    /**
     * Note the argument order here is (type, counts), while create takes (counts, type).
     */
    public RedPoint(int type, int counts) {
        this.type = type;
        this.counts = counts;
    }

    /**
     * Counts above 0 give TYPE_NUMBER with that count; 0 or a negative count gives TYPE_DOT
     * through createDot(type). For example, create(3, 0) gives a number badge showing 3.
     */
    public static RedPoint create(int counts, int type) {
        if (counts > 0) {
            return createNumber(counts);
        }
        return createDot(type);
    }

    public static RedPoint createDot(int counts) {
        return new RedPoint(TYPE_DOT, counts);
    }

    public static RedPoint createNumber(int counts) {
        return new RedPoint(TYPE_NUMBER, counts);
    }

    /**
     * A dot with count 0.
     */
    public static RedPoint empty() {
        return new RedPoint(TYPE_DOT, 0);
    }

    public int counts() {
        return this.counts;
    }

    public String toString() {
        return RedPoint.class.getSimpleName() + "{" + "type=" + type + ", counts=" + counts + '}';
    }

    public int type() {
        return this.type;
    }

}
