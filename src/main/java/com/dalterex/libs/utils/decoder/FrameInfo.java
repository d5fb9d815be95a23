package com.dalterex.libs.utils.decoder;

/**
 * Picture size of a decoded stream.
 */
public class FrameInfo {
    public int width;
    public int height;
}
