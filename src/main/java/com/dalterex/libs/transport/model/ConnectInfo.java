/*
 * Base holding the host and port a connection targets; subclasses add protocol details.
 */
package com.dalterex.libs.transport.model;

/**
 * 连接信息
 */
public abstract class ConnectInfo {
    public String host;
    public int port;

    public ConnectInfo() {}

}
