package com.dalterex.app.core.modules.netdev.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import org.json.JSONObject;

/**
 * The payment of an order: the channel it is paid through ("wx", "ali", "google"), its status
 * (1 = paid) and the signed payment parameters the channel's SDK takes.
 */
public class UserPayment {
    public String channel;
    public int status;
    /** Set from the raw JSON after mapping. */
    @JsonIgnore
    public JSONObject paysign;
}
