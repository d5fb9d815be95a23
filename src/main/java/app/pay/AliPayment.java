/*
 * Pays an order through the Alipay SDK after BasePayment has created it and filled paymentInfo.
 * doPay checks the order string, runAliPay makes the blocking SDK call through TaskLauncher, and
 * handleAliResult maps the returned status to the callback. Only status "9000" goes on to the
 * token upload that finally reports success.
 */
package app.pay;

import app.pay.model.AliPayResult;
import app.task.TaskLauncher;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.dalterex.app.core.modules.netdev.model.PayTokenParams;
import com.dalterex.libs.comnutils.utils.Logger;

import java.util.Map;

import org.json.JSONObject;

public class AliPayment extends BasePayment {
    public AliPayment(Context context, JSONObject params) {
        super(context, params);
        // Type marker 1 sets this gateway apart from WechatPayment, which sets 0.
        payType = 1;
    }

    @Override
    public void doPay() {
        // With no non-empty order string there is nothing to hand the SDK, so it fails with code 2
        // before any task starts.
        if (paymentInfo == null || paymentInfo.getAliPayInfo() == null ||
                TextUtils.isEmpty(paymentInfo.getAliPayInfo().orderInfo)) {
            Logger.logError("AliPay", "pay error, reason: params is null");
            if (callback != null) {
                callback.onFailure(2);
            }
            return;
        }

        TaskLauncher.runTask(this::runAliPay, o ->
                handleAliResult((AliPayResult) o));
    }

    public final AliPayResult runAliPay() {
        // The SDK needs an Activity, so the context given to the constructor must be one or this
        // cast throws ClassCastException.
        PayTask aliPay = new PayTask((Activity) context);
        Map<String, String> result = aliPay.payV2(paymentInfo.getAliPayInfo().orderInfo, false);
        return new AliPayResult(result);
    }

    public final void handleAliResult(AliPayResult payResult) {
        String resultStatus = payResult.getResultStatus();
        // Statuses "6004" and "8000" share failure code 4, "6001" cancels, and any other status
        // fails with code 3.
        switch (resultStatus) {
            case "9000": {
                callback.onPayFinished();

                final PayTokenParams params = new PayTokenParams();
                params.serviceOrderId = order.orderid;
                params.channel = "ali";
                params.tradeId = "";
                params.purchaseToken = "";
                uploadPaymentTokenAsync(params);
                break;
            }
            case "6004":
            case "8000": {
                if (callback != null) {
                    callback.onFailure(4);

                }
                break;
            }
            case "6001": {
                if (callback != null) {
                    callback.onCancel();
                }
                break;
            }
            default: {
                if (callback != null) {
                    callback.onFailure(3);
                }
                break;
            }
        }
    }
}
