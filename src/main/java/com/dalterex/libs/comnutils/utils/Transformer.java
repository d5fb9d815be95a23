package com.dalterex.libs.comnutils.utils;

/**
 * Transforms one object into another.
 */
public interface Transformer {
    /**
     * Maps one object to another of any type.
     */
    Object transform(Object param);
}
