/*
 * Pays an order through the WeChat SDK after BasePayment has created it. doPay checks in turn the
 * API object, the installed app, the pay parameters and the built PayReq, failing with codes 3, 1,
 * 2 and 2. If all pass, it records this instance in PayUtils.wechatPay and sends the request. The
 * result arrives separately through onWechatResponse, which on errCode 0 uploads the payment token
 * and otherwise reports failure or cancel.
 */
package app.pay;

import app.pay.model.WechatPayParams;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dalterex.app.core.modules.netdev.model.PayTokenParams;
import com.dalterex.libs.comnutils.utils.Logger;

import org.json.JSONObject;

public class WechatPayment extends BasePayment {

    public final IWXAPI api;

    public WechatPayment(Context context, JSONObject orderParams) {
        super(context, orderParams);
        payType = 0;
        // Created with a null app id; doPay registers the id from the PayReq later.
        api = WXAPIFactory.createWXAPI(context, null);
    }

    @Override
    public void doPay() {
        if (api == null) {
            Logger.logError("WechatPay", "pay error, reason: api is null");
            if (callback != null) {
                callback.onFailure(3);
            }
            return;
        }

        if (!isWechatAvailable()) {
            Logger.logError("WechatPay", "pay error, reason: nonsupport");
            if (callback != null) {
                callback.onFailure(1);
            }
            return;
        }

        if (paymentInfo == null || paymentInfo.getWechatPayParams() == null) {
            Logger.logError("WechatPay", "pay error, reason: params is null");
            if (callback != null) {
                callback.onFailure(2);
            }
            return;
        }

        final PayReq payReq = buildPayReq(paymentInfo.getWechatPayParams());
        if (!isValidRequest(payReq)) {
            Logger.logError("WechatPay", "pay error, reason: params is illegal");
            if (callback != null) {
                callback.onFailure(2);
            }
            return;
        }

        // Stored before the request goes out. The app id from the pay parameters is then
        // registered ahead of sendReq.
        PayUtils.wechatPay = this;
        api.registerApp(payReq.appId);
        api.sendReq(payReq);
    }

    /**
     * Whether the payment request looks valid.
     */
    public final boolean isValidRequest(PayReq payReq) {
        // checkArgs is the SDK's own check of the request's fields.
        return payReq != null && payReq.checkArgs();
    }

    /**
     * build wechat payment req
     */
    public final PayReq buildPayReq(WechatPayParams params) {
        PayReq payReq = new PayReq();
        payReq.appId = params.appId;
        payReq.partnerId = params.partnerId;
        payReq.prepayId = params.prepayId;
        payReq.packageValue = params.packageValue;
        payReq.nonceStr = params.nonceStr;
        payReq.timeStamp = params.timeStamp;
        payReq.sign = params.sign;
        return payReq;
    }

    public boolean isWechatAvailable() {
        // Needs the app to be installed and to report an API level of at least 570425345.
        return api != null && api.isWXAppInstalled() && api.getWXAppSupportAPI()
                >= 570425345;
    }

    public void onWechatResponse(BaseResp resp) {
        Logger.logInfo("WechatPay", "errCode = " + resp.errCode + ", errStr = " + resp.errStr);

        // With no callback there is nothing to report to, so even a success skips the token
        // upload.
        if (callback == null) {
            return;
        }

        // errCode 0 reports onPayFinished and uploads the token, -1 fails with code 3 and -2
        // cancels; any other code reports nothing.
        if (resp.errCode == 0) {
            callback.onPayFinished();

            final PayTokenParams params = new PayTokenParams();
            params.serviceOrderId = order.orderid;
            params.channel = "wx";
            params.tradeId = "";
            params.purchaseToken = "";
            uploadPaymentTokenAsync(params);
        } else if (resp.errCode == -1) {
            callback.onFailure(3);
        } else if (resp.errCode == -2) {
            callback.onCancel();
        }
    }
}
