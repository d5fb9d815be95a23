package app.pay.model;

import org.json.JSONObject;

/**
 * What the chosen channel needs to pay an order, taken from the order's paysign: the WeChat
 * request, the Alipay order string, or the Google Play purchase.
 */
public class PaymentInfo {
    private WechatPayParams wechatPayParams;
    private AliPayInfo aliPayInfo;
    private Object googlePurchase;

    public static class AliPayInfo {
        public final String orderInfo;

        public AliPayInfo(String orderInfo) {
            this.orderInfo = orderInfo;
        }
    }

    public void setWechatPaySign(JSONObject paysign) {
        wechatPayParams = paysign == null ? null : new WechatPayParams(paysign);
    }

    public void setAliPaySign(JSONObject paysign) {
        aliPayInfo = paysign == null ? null : new AliPayInfo(paysign.optString("orderInfo"));
    }

    public void setGooglePurchase(Object purchase) {
        googlePurchase = purchase;
    }

    public WechatPayParams getWechatPayParams() {
        return wechatPayParams;
    }

    public AliPayInfo getAliPayInfo() {
        return aliPayInfo;
    }
}
