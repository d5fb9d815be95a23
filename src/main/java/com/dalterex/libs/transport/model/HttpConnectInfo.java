/*
 * HTTP connection info that adds the scheme and the CameraCommConfig URL prefix to the inherited
 * host and port.
 */
package com.dalterex.libs.transport.model;

import app.transport.config.CameraCommConfig;

public class HttpConnectInfo extends ConnectInfo {
    public String protocol = "http";
    public String urlPrefix = CameraCommConfig.HTTP_URL_PRE;
}
