package com.dalterex.app.core.modules.netdev.model;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * An order of the store: who placed it, its state, the sale packet bought (spcode/spinfo), its
 * delivery and payment, and the data and function packages it brought.
 */
public class UserOrder {
    public long userid;
    public String orderid;
    public long time;
    public int status;
    public String spcode;
    public String spinfo;
    public JSONObject extend;
    public String remark;
    public UserExpress userExpress;
    public UserPayment userPayment;
    public SalePacket salePacket;
    public List<FlowOrder> flowList = new ArrayList<>();
    public List<FuncOrder> funcList = new ArrayList<>();
}
