package com.evsalor.reliant.customer.transport;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * INET transport.
 */

public class ICatchINETTransport implements ICatchITransport {
    private String ipAddress;
    private String localIpAddress;

    public ICatchINETTransport(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public ICatchINETTransport(String ipAddress, String localIpAddress) {
        this.ipAddress = ipAddress;
        this.localIpAddress = localIpAddress;
    }


    public String getIpAddress() {
        return ipAddress;
    }

    public String getLocalIpAddress() {
        return localIpAddress;
    }

    @Override
    public boolean prepareTransport() {
        // The transport object is ready...
        return true;
    }

    @Override
    public boolean destroyTransport() {
        // The transport object is released...
        return true;
    }

    /**
     * The IP address key must be present; a missing or null local address is read back as null.
     * A missing key or malformed JSON is printed and yields null instead of throwing.
     */
    public static ICatchINETTransport fromString(String json) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(json);
            String ipAddress = jsonObject.getString("ipAddress");
            String localIpAddress = jsonObject.isNull("localIpAddress") ? null : jsonObject.getString("localIpAddress");
            return new ICatchINETTransport(ipAddress, localIpAddress);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * JSON form read back by fromString. Returns null if serialization fails.
     */
    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();
        String json = null;
        try {
            jsonObject.put("ipAddress", ipAddress);
            // With the single-argument constructor localIpAddress is null, and org.json drops null
            // values, so the key is omitted and fromString reads the local address back as null.
            jsonObject.put("localIpAddress", localIpAddress);
            json = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
