/*
 * Plain holder for payment token fields: channel, purchase token, service order id and trade id.
 */
package com.dalterex.app.core.modules.netdev.model;

public class PayTokenParams {
    public String channel, purchaseToken, serviceOrderId;
    public String tradeId;

}
