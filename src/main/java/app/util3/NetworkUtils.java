/*
 * Tests whether a URL answers with HTTP 200, optionally over a chosen Android Network.
 * checkUrlReachable runs a UrlProbe either inline or on a new thread that it waits on for up to
 * timeout milliseconds. It then reads the code the probe stored through synchronized accessors. A
 * probe that has not finished, threw, or got any other status makes the result false.
 */
package app.util3;

import android.net.Network;

import com.dalterex.libs.comnutils.utils.Logger;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络工具类
 */
public abstract class NetworkUtils {
    public static final String REMOTE_URL_GOOGLE = "http://www.google.com";
    public static final String REMOTE_URL_BAIDU = "http://www.baidu.com";

    /**
     * 检测能否访问目标外部url
     * 注意：需要在子线程中调用
     *
     * @param network 指定网络，否则使用默认网络,可以为null
     * @param url     访问url
     * @return
     */
    public static boolean checkUrlReachable(Network network, String url, long timeout) {
        try {
            UrlProbe runner = new UrlProbe(network, url);
            // A positive timeout bounds the caller's wait, but join does not stop the thread,
            // which may set its code after this method has returned. A zero or negative timeout
            // runs the probe on the calling thread, limited only by the probe's own connect and
            // read timeouts.
            if (timeout > 0) {
                Thread run = new Thread(runner);
                run.start();
                run.join(timeout);
            } else {
                runner.run();
            }
            // If join times out before run ends, responseCode is still 0, so this returns false. A
            // 301 or 404 also gives false.
            return runner.getResponseCode() == HttpURLConnection.HTTP_OK;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 检测能否访问目标外部url
     * 注意：需要在子线程中调用
     *
     * @param url 访问url
     * @return
     */
    public static boolean checkUrlReachableDefault(String url, long timeout) {
        // A null network makes the probe use URL.openConnection instead of Network.openConnection.
        return checkUrlReachable(null, url, timeout);
    }

    public static class UrlProbe implements Runnable {
        public final Network network;
        public final String url;
        /**
         * Stays 0 until run completes and is set to 0 when the request throws. It is written by
         * the probe thread and read by the caller, hence the synchronized accessors.
         */
        public int responseCode;

        public UrlProbe(Network network, String url) {
            this.network = network;
            this.url = url;
        }

        public synchronized int getResponseCode() {
            return responseCode;
        }

        public synchronized void setResponseCode(int responseCode) {
            Logger.logVerbose("NetworkUtils", url + " responseCode = " + responseCode);
            this.responseCode = responseCode;
        }

        @Override
        public void run() {
            // Starts at 0 so that an exception anywhere before getResponseCode is reported as code
            // 0.
            int responseCode = 0;
            try {
                URL url = new URL(this.url);
                HttpURLConnection connection;
                if (network != null) {
                    connection = (HttpURLConnection) network.openConnection(url);
                } else {
                    connection = (HttpURLConnection) url.openConnection();
                }
                // Connect and read are each capped at 3000 ms.
                connection.setConnectTimeout(3000);
                connection.setReadTimeout(3000);
                responseCode = connection.getResponseCode();
                connection.disconnect();
            } catch (Exception e) {
                Logger.logErrorException("NetworkUtils", e);
            }
            // Set once, after disconnect, so a reader sees either the initial 0 or the final code.
            setResponseCode(responseCode);
        }
    }

}
