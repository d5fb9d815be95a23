/*
 * Static helpers that build the order request body and start a payment handler with its callback.
 */
package app.pay;

import app.pay.callback.PayCallback;

import com.dalterex.app.core.modules.netdev.model.SalePacket;
import com.dalterex.app.core.modules.netdev.model.SalePacketResponse;
import com.dalterex.libs.comnutils.utils.Logger;

import org.json.JSONObject;

public abstract class PayUtils {

    public static final int VIP_VERSION = 6;

    /**
     * Holds the WechatPayment that sent a request most recently; WechatPayment.doPay sets it just
     * before sendReq.
     */
    public static WechatPayment wechatPay;


    /**
     * Gives, for example,
     * {"product":…,"pkcode":…,"channel":"ali","extend":{"vipver":6,"clitype":"android"}}, with
     * "promo" added only when the packet has one. Any exception is logged and null is returned.
     */
    public static JSONObject buildOrderJson(String channel, SalePacket packet) {

        try {
            JSONObject extendObj = new JSONObject();
            extendObj.put("vipver", VIP_VERSION);
            extendObj.put("clitype", "android");

            JSONObject bodyObj = new JSONObject();
            bodyObj.put("product", packet.product);
            bodyObj.put("pkcode", packet.code);
            bodyObj.put("channel", channel);
            bodyObj.put("extend", extendObj);

            SalePacketResponse.Promo promo = packet.getPromo();
            if (promo != null) {
                bodyObj.put("promo", promo.getId());
            }
            return bodyObj;
        } catch (Exception e) {
            Logger.logErrorException("PayService", e);
        }
        return null;
    }


    public static void startPayment(PayHandler handler, PayCallback callback) {
        // The callback is set before start, so failures reported at once inside start reach it.
        handler.setCallback(callback);
        handler.start();
    }
}
