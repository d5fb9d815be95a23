/*
 * Talks to the store backend for orders, payment channels, sale packages and payment tokens. Each
 * method builds an HTTP request with the account cookie, logs the URL, parameters, status and
 * body, and turns the reply into model objects. Order replies from checkOrderStatus, createOrder
 * and getOrderRecord all go through parseUserOrder, which mixes manual field reads with
 * object-mapper decoding of nested payment, express and package data. The createOrder overload
 * that takes separate arguments only assembles a JSON body and delegates to
 * createOrder(JSONObject). Failures are caught and logged; most methods then return null, while
 * getBuyChannel returns an empty list and putPaymentToken returns false.
 */
package com.dalterex.app.core.modules.netdev.db;

import app.api.ApiEndpoints;
import app.api.MicroRst;
import app.util3.CollectionUtils;
import androidx.annotation.Nullable;

import com.dalterex.app.core.fw.db.BaseAccountHelper;
import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.netdev.model.FlowOrder;
import com.dalterex.app.core.modules.netdev.model.FuncOrder;
import com.dalterex.app.core.modules.netdev.model.PayTokenParams;
import com.dalterex.app.core.modules.netdev.model.SalePacket;
import com.dalterex.app.core.modules.netdev.model.SalePacketResponse;
import com.dalterex.app.core.modules.netdev.model.ShoppingBuyChannel;
import com.dalterex.app.core.modules.netdev.model.UserExpress;
import com.dalterex.app.core.modules.netdev.model.UserOrder;
import com.dalterex.app.core.modules.netdev.model.UserPayment;
import com.dalterex.libs.comnutils.utils.JsonListUtils;
import com.dalterex.libs.comnutils.utils.LogUtils;
import http.HttpRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StoreNao extends BaseAccountHelper {

    /**
     * Scalar fields use opt getters, so missing keys become 0 or empty strings rather than errors.
     * Nested objects are decoded with omapper, whose IOException propagates to the calling
     * method's catch.
     */
    private UserOrder parseUserOrder(JSONObject jobj) throws java.io.IOException {
        UserOrder userOrder = new UserOrder();
        userOrder.userid = jobj.optLong("userid");
        userOrder.orderid = jobj.optString("orderid");
        userOrder.time = jobj.optLong("time");
        userOrder.status = jobj.optInt("status");
        userOrder.spcode = jobj.optString("spcode");
        userOrder.spinfo = jobj.optString("spinfo");
        userOrder.extend = jobj.optJSONObject("extend");
        userOrder.remark = jobj.optString("remark");

        // isNull is true both for an absent key and for an explicit JSON null, so userExpress
        // stays unset in either case.
        if (!jobj.isNull("userExpress")) {
            userOrder.userExpress = omapper.readValue(jobj.optString("userExpress"), UserExpress.class);
        }
        JSONObject uins = jobj.optJSONObject("userPayment");
        // userPayment is mapped from the nested object. paysign is then assigned the raw
        // JSONObject, overriding whatever the mapper set, so its structure reaches the caller
        // undecoded.
        userOrder.userPayment = omapper.readValue(uins.toString(), UserPayment.class);
        userOrder.userPayment.paysign = uins.optJSONObject("paysign");

        if (userOrder.spinfo != null) {
            // spinfo is read as a JSON string and decoded a second time into a SalePacket.
            userOrder.salePacket = omapper.readValue(userOrder.spinfo, SalePacket.class);
        }

        return userOrder;
    }

    //查询订单的详情和最新状态
    public UserOrder checkOrderStatus(String orderid) {
        try {
            // orderid is inserted into the URL path as given.
            String url_str = ApiEndpoints.STORE_ORDER_CHECK.replace("{orderid}", orderid);

            HttpRequest request = HttpRequest.get(url_str);
            request.setContentType("application/json");
            request.setHeader("Cookie", this.getCookie());

            int status = request.getResponseCode();
            String response = request.getResponseBody();
            MicroRst<JSONObject> rts_rst = MicroRst.fromJson(status, response);

            LogUtils.logVerbose(TAG,
                    String.format("url:%s|param:%s|rsp:%s|rbody:%s", url_str, "", status,
                            response));

            // Returns the parsed order on success; a non-success status and a parse error both
            // yield null, so callers cannot tell them apart.
            if (rts_rst.isSuccess()) {
                return parseUserOrder((JSONObject) rts_rst.data);
            }
        } catch (Exception e) {
            LogUtils.logErrorException(TAG, e);
        }

        return null;
    }

    // 订单：创建
    public UserOrder createOrder(JSONObject jparam) {
        try {
            String url_str = ApiEndpoints.STORE_ORDER_CREATE;

            HttpRequest request = HttpRequest.post(url_str);
            request.setContentType("application/json");
            request.setHeader("Cookie", this.getCookie());
            // jparam is sent as-is, so the caller owns its keys; the overload below builds it from
            // product, pkcode, channel, express and extend.
            request.setBody(jparam.toString());

            int status = request.getResponseCode();
            String response = request.getResponseBody();

            MicroRst<JSONObject> rts_rst = MicroRst.fromJson(status, response);

            LogUtils.logVerbose(TAG,
                    String.format("url:%s|param:%s|rsp:%s|rbody:%s", url_str, jparam, status,
                            response));

            if (rts_rst.isSuccess()) {
                return parseUserOrder((JSONObject) rts_rst.data);
            }
        } catch (Exception e) {
            LogUtils.logErrorException(TAG, e);
        }

        return null;
    }

    // 商品：获取在线交易通道
    public List<ShoppingBuyChannel> getBuyChannel() {
        try {
            // The type placeholder is fixed to "37", so no caller input changes which channels are
            // listed.
            String url_str = ApiEndpoints.SHOPPING_BUY_CHANNEL.replace("{type}", "37");

            HttpRequest request = HttpRequest.get(url_str);
            request.setContentType("application/json");
            request.setHeader("Cookie", this.getCookie());

            int status = request.getResponseCode();
            String response = request.getResponseBody();

            MicroRst<ShoppingBuyChannel> rts_rst = MicroRst.parseList(status, response,
                    ShoppingBuyChannel.class);
            LogUtils.logVerbose(TAG,
                    String.format("url:%s|param:%s|rsp:%s|rbody:%s", url_str, "", status,
                            response));

            if (rts_rst.isSuccess()) {
                return (List<ShoppingBuyChannel>) rts_rst.data;
            }
        } catch (Exception e) {
            LogUtils.logErrorException(TAG, e);
        }

        // Unlike the other lookups, this one returns an empty immutable list on failure, so
        // callers can iterate without a null check but must not add to it.
        return Collections.emptyList();
    }

    /**
     * 查询订单，返回 orderList，并按 orderid 关联 flowList 与 funcList
     */
    public List<UserOrder> getOrderRecord(String iccid, String certid) {
        try {
            String url_str = ApiEndpoints.STORE_ORDER_RECORD.replace("{iccid}", iccid)
                    .replace("{certid}", certid);

            HttpRequest request = HttpRequest.get(url_str);
            request.setContentType("application/json");
            request.setHeader("Cookie", this.getCookie());

            int status = request.getResponseCode();
            String response = request.getResponseBody();
            MicroRst<JSONObject> rts_rst = MicroRst.fromJson(status, response);

            LogUtils.logVerbose(TAG,
                    String.format("url:%s|param:%s|rsp:%s|rbody:%s", url_str, "", status,
                            response));

            if (rts_rst.isSuccess()) {
                // flowList and funcList are separate arrays at the top of data; optString gives
                // their JSON text for JsonListUtils to parse.
                String sflow = rts_rst.data.optString("flowList");
                String sfunc = rts_rst.data.optString("funcList");
                List<FlowOrder> flow_list = JsonListUtils.parseList(omapper, sflow,
                        ArrayList.class, FlowOrder.class);
                List<FuncOrder> func_list = JsonListUtils.parseList(omapper, sfunc,
                        ArrayList.class, FuncOrder.class);
                List<UserOrder> rtslist = new ArrayList<UserOrder>();
                JSONArray dataJson = rts_rst.data.optJSONArray("orderList");

                // Each order is matched against every flow and func entry by case-insensitive
                // orderid. For example, order "AB12" collects entries whose orderid is "ab12" or
                // "AB12". Entries that match no order are dropped, and the cost grows as the
                // number of orders times the number of entries.
                for (int i = 0; i < dataJson.length(); i++) {
                    JSONObject obj = dataJson.optJSONObject(i);
                    UserOrder order = parseUserOrder(obj);

                    // The order is added before its lists are filled; because the same object is
                    // then mutated, the returned list sees the appended entries.
                    rtslist.add(order);
                    for (FlowOrder f1 : flow_list) {
                        if (order.orderid.equalsIgnoreCase(f1.orderid)) {
                            order.flowList.add(f1);
                        }
                    }
                    for (FuncOrder f1 : func_list) {
                        if (order.orderid.equalsIgnoreCase(f1.orderid)) {
                            order.funcList.add(f1);
                        }
                    }
                }

                return rtslist;
            }
        } catch (Exception e) {
            LogUtils.logErrorException(TAG, e);
        }

        return null;
    }

    /**
     * 销售套餐：获取产品的套餐列表，并把返回的 promo 设置到每个套餐上
     */
    public List<SalePacket> getPackageList(int product, JSONObject extend) {
        try {
            AccountService fsAccount = this.getAccountService();

            JSONObject jsparam = new JSONObject();
            jsparam.put("product", product);
            // org.json put with a null value removes the key, so a null extend is left out of the
            // body.
            jsparam.put("extend", extend);
            jsparam.put("appmodel", DalterexSDK.appMode.value);
            // username is added only when the account is logged on, so anonymous calls send just
            // product, extend and appmodel.
            if (fsAccount.isLogon()) {
                jsparam.put("username", fsAccount.user.username);
            }

            String url_str = ApiEndpoints.STORE_SALE_PACKET;

            HttpRequest request = HttpRequest.post(url_str);
            request.setContentType("application/json");
            request.setHeader("Cookie", this.getCookie());
            request.setBody(jsparam.toString());

            int status = request.getResponseCode();
            String response = request.getResponseBody();

            MicroRst<SalePacketResponse> rts_rst = MicroRst.parseObject(status, response,
                    SalePacketResponse.class);
            LogUtils.logVerbose(TAG,
                    String.format("url:%s|param:%s|rsp:%s|rbody:%s", url_str, jsparam, status,
                            response));

            if (rts_rst.isSuccess() && rts_rst.data != null) {
                // The response carries one promo for the whole list; it is copied onto each packet
                // so every SalePacket holds it directly.
                CollectionUtils.forEach(rts_rst.data.getData(), packet -> packet.setPromo(rts_rst.data.getPromo()));
                return (List<SalePacket>) rts_rst.data.getData();
            }
        } catch (Exception e) {
            LogUtils.logErrorException(TAG, e);
        }

        return null;
    }

    // 上传Token给后台处理
    public boolean putPaymentToken(PayTokenParams param) {
        try {
            String url_str = ApiEndpoints.STORE_PAY_RECEIPT;

            HttpRequest request = HttpRequest.post(url_str);
            request.setContentType("application/json");
            request.setHeader("Cookie", this.getCookie());

            // serviceOrderId goes out as orderid, tradeId as tradeid and purchaseToken as content.
            JSONObject jsapram = new JSONObject();
            jsapram.put("orderid", param.serviceOrderId);
            jsapram.put("channel", param.channel);
            jsapram.put("tradeid", param.tradeId);
            jsapram.put("content", param.purchaseToken);

            request.setBody(jsapram.toString());

            int status = request.getResponseCode();
            String response = request.getResponseBody();

            MicroRst<JSONObject> rts_rst = MicroRst.fromJson(status, response);

            LogUtils.logVerbose(TAG,
                    String.format("url:%s|param:%s|rsp:%s|rbody:%s", url_str, jsapram, status,
                            response));

            // Only the success flag is returned; the response data is ignored, and any exception
            // yields false below.
            return rts_rst.isSuccess();
        } catch (Exception e) {
            LogUtils.logErrorException(TAG, e);
        }

        return false;
    }

    /**
     * 订单：创建
     *
     * @param productID 套餐所属的产品id
     * @param pkcode    套餐代码
     * @param channel   支付通道
     * @param express   邮寄地址，可为空
     * @param extend    额外参数，可为空
     */
    public UserOrder createOrder(int productID, String pkcode, String channel, @Nullable UserExpress express, @Nullable JSONObject extend) {
        try {
            JSONObject jsparam = new JSONObject();
            jsparam.put("product", productID);
            jsparam.put("pkcode", pkcode);
            jsparam.put("channel", channel);
            // express and extend are omitted entirely when their argument is null, rather than
            // sent as JSON null.
            if (express != null) {
                jsparam.put("express", express.toExpressJsonInfo());
            }
            if (extend != null) {
                jsparam.put("extend", extend);
            }
            // Delegates to createOrder(JSONObject), so request, logging and parsing behave the
            // same for both overloads; this catch only covers building the body, for example a
            // failing toExpressJsonInfo.
            return createOrder(jsparam);
        } catch (Exception e) {
            LogUtils.logErrorException(TAG, e);
        }

        return null;

    }

}
