/*
 * Message sent to a device over HTTP, adding the request method to the device address and command
 * port that SendMsg takes.
 */
package com.dalterex.libs.transport.model;

import app.transport.config.NetConfig;

public class HttpSendMsg extends SendMsg {
    /**
     * Default: POST
     */
    public int httpMethod = NetConfig.HTTP_METHOD_POST;

    public HttpSendMsg(Device2 dev) {
        super(dev);
    }
}
