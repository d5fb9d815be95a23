/*
 * Describes an outgoing request: its destination, given directly or taken from a device's address
 * and command port, a channel id, and several forms of the command, from the original object to
 * serialized strings. It implements Delayed with zero delay and equal ordering for every message,
 * so in a DelayQueue each message is due at once and none sorts ahead of another.
 */
package com.dalterex.libs.transport.model;

import java.net.InetAddress;
import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;

public class SendMsg implements Delayed {
    public int channelId = 0;// int
    public Device2 device;
    public InetAddress dstAddr;
    public int dstPort;

    /**
     * 发送的对象:可以是json对象,也可以是2进制对象
     */
    public Object sendCmd; // Object
    /**
     * 发送的serial json string
     */
    public String sendCmdStr; // String
    /**
     * 发送的原始Object
     */
    public Object paramObj; // Object
    /**
     * 发送的serial json 字串
     */
    public String payloadStr; // String

    /**
     * Encodes with the platform default charset; a null payload gives an empty array instead of
     * failing.
     */
    public byte[] getPayloadBytes() {
        if (payloadStr != null) {
            return payloadStr.getBytes();
        } else {
            return new byte[0];
        }
    }

    public SendMsg(InetAddress dstAddr, int dstPort, String payload) {
        this.dstAddr = dstAddr;
        this.dstPort = dstPort;
        this.payloadStr = payload;
    }

    /**
     * dev must not be null; dstAddr is whatever getInetAddress returns, possibly null, and the
     * port is the command port, not the data port.
     */
    public SendMsg(Device2 dev) {
        this.device = dev;
        this.dstAddr = dev.getInetAddress();
        this.dstPort = device.cmdPort;
    }

    @Override
    public long getDelay(TimeUnit unit) {
        return 0;
    }

    @Override
    public int compareTo(Delayed o) {
        return 0;
    }

    @Override
    public String toString() {
        return "SendMsg{" + "channelId=" + channelId + ", device=" + device + ", dstAddr=" + dstAddr + ", dstPort=" + dstPort +
                ", sendCmd=" + sendCmd + ", sendCmdStr='" + sendCmdStr + '\'' + ", paramObj=" + paramObj +
                ", payloadStr='" + payloadStr + '\'' + '}';
    }
}
