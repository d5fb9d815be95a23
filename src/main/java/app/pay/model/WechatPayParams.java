package app.pay.model;

import org.json.JSONObject;

/**
 * The signed request of a WeChat payment, read from the order's paysign (WeChat's own keys).
 */
public class WechatPayParams {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;

    public WechatPayParams(JSONObject paysign) {
        appId = paysign.optString("appid");
        partnerId = paysign.optString("partnerid");
        prepayId = paysign.optString("prepayid");
        packageValue = paysign.optString("package");
        nonceStr = paysign.optString("noncestr");
        timeStamp = paysign.optString("timestamp");
        sign = paysign.optString("sign");
    }
}
