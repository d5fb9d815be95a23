/*
 * Describes an assigned AI server: its host, ports, access token and two independent lifetimes.
 * AiRecognizeService caches one per device, checks isValid before reusing it, and passes the whole
 * object to the image analysis call.
 */
package com.dalterex.app.core.modules.recognize.model;

import android.os.SystemClock;
import android.text.TextUtils;

public class GetAiServerRsp {
    private long duration;
    private long expire;
    private int httpPort;
    private int httpsPort;
    private String serverHost;
    private String token;
    private long uptimeAtCreation;

    public long getDuration() {
        return this.duration;
    }

    public long getExpire() {
        return this.expire;
    }

    /**
     * The HTTPS port wins whenever it is positive. Otherwise the URL uses plain HTTP on httpPort;
     * for example, httpsPort 0 with httpPort 8080 gives an http URL on port 8080.
     */
    public String getFinalServerUrl() {
        if (this.httpsPort > 0) {
            return "https://" + this.serverHost + ":" + this.httpsPort + "/mcp/vision/explain";
        }
        return "http://" + this.serverHost + ":" + this.httpPort + "/mcp/vision/explain";
    }

    public int getHttpPort() {
        return this.httpPort;
    }

    public int getHttpsPort() {
        return this.httpsPort;
    }

    public String getServerHost() {
        return this.serverHost;
    }

    public String getToken() {
        return this.token;
    }

    /**
     * The checks run in order. An empty token fails. The relative lifetime fails once duration
     * milliseconds of elapsedRealtime have passed since uptimeAtCreation, and it applies only when
     * both values are positive, so uptimeAtCreation must come from that same clock. Last, the
     * absolute wall-clock expire time applies unless it is zero or negative.
     */
    public boolean isValid() {
        if (TextUtils.isEmpty(this.token)) {
            return false;
        }
        long createdAt = this.uptimeAtCreation;
        if (createdAt > 0 && this.duration > 0 && SystemClock.elapsedRealtime() - createdAt >= this.duration) {
            return false;
        }
        long expireAt = this.expire;
        if (expireAt <= 0) {
            return true;
        }
        return System.currentTimeMillis() < expireAt;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setExpire(long expire) {
        this.expire = expire;
    }

    public void setHttpPort(int httpPort) {
        this.httpPort = httpPort;
    }

    public void setHttpsPort(int httpsPort) {
        this.httpsPort = httpsPort;
    }

    public void setServerHost(String serverHost) {
        this.serverHost = serverHost;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUptimeAtCreation(long uptimeAtCreation) {
        this.uptimeAtCreation = uptimeAtCreation;
    }
}
