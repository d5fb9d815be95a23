package com.dalterex.libs.transport.model;

/**
 * One frame of the Nello socket protocol: the command code, the reply's error code (0 ok, -1 not
 * connected, 4120 timeout) and the payload bytes (data, which stands for the text data of
 * BaseMsg here).
 */
public class TransportMsg extends BaseMsg {
    public long cmd;
    public int errCode;
    public int dataLength;
    public byte[] data;
}
