package com.dalterex.app.core.modules.netdev.model;

import org.json.JSONException;
import org.json.JSONObject;

/** Where an order that ships goods is delivered. */
public class UserExpress {
    public String name;
    public String phone;
    public String address;

    /** The delivery details as the store takes them with a new order. */
    public JSONObject toExpressJsonInfo() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("name", name);
        json.put("phone", phone);
        json.put("address", address);
        return json;
    }
}
