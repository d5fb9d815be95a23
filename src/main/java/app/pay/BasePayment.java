/*
 * Runs the shared order-then-pay flow for the payment gateways. start fetches NetdevService and
 * creates the order from params through TaskLauncher.runTask. onOrderCreated then stores the
 * order, builds paymentInfo from the order's channel and calls the subclass's doPay. When a
 * subclass sees the gateway succeed it calls uploadPaymentTokenAsync, and onSuccess is reported
 * only if putPaymentToken succeeds; each failure in this class reports code 2. order is set before
 * doPay runs, and the token upload depends on that for order.orderid.
 */
package app.pay;

import app.pay.model.PaymentInfo;
import app.task.TaskLauncher;

import android.content.Context;

import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.netdev.model.PayTokenParams;
import com.dalterex.app.core.modules.netdev.model.UserOrder;
import com.dalterex.app.core.modules.netdev.service.NetdevService;

import java.util.Objects;

import org.json.JSONObject;

/**
 * Base class of the WeChat and Alipay payments.
 */
public abstract class BasePayment extends PayHandler {

    /**
     * Request body, passed unchanged to storeNao.createOrder.
     */
    public final JSONObject params;

    public UserOrder order;
    public PaymentInfo paymentInfo;
    /**
     * Set only by the three-argument constructor, and read only when the order's channel is
     * "google".
     */
    public Object purchaseToken;
    public int payType;

    public BasePayment(Context context, JSONObject params) {
        super(context);
        this.params = params;
    }

    public BasePayment(Context context, JSONObject params, Object purchaseToken) {
        super(context);
        this.params = params;
        this.purchaseToken = purchaseToken;
    }

    /**
     * Create an order then perform the gateway-specific payment step. Subclasses
     * should implement `doPay()` to begin the real payment action.
     */
    @Override
    public void start() {
        // If the network module is missing, the flow ends before any order is requested.
        final NetdevService netdevService = DalterexSDK.getModule(NetdevService.class);
        if (netdevService == null) {
            if (callback != null) {
                callback.onFailure(2);
            }
            return;
        }
        TaskLauncher.runTask(() -> createOrder(netdevService), result -> {
            onOrderCreated((UserOrder) result);
        });
    }

    public final UserOrder createOrder(NetdevService netDevService) {
        return netDevService.storeNao.createOrder(params);
    }

    /**
     * Called with the order created on the worker thread.
     */
    public final void onOrderCreated(UserOrder result) {
        if (result != null) {
            order = result;

            paymentInfo = new PaymentInfo();
            // Each channel fills a different field of paymentInfo. A channel matching none of
            // these three sets nothing, which leaves doPay's own checks to decide.
            if (Objects.equals(order.userPayment.channel, "wx")) {
                paymentInfo.setWechatPaySign(order.userPayment.paysign);
            }
            if (Objects.equals(order.userPayment.channel, "ali")) {
                paymentInfo.setAliPaySign(order.userPayment.paysign);
            }
            if (Objects.equals(order.userPayment.channel, "google")) {
                paymentInfo.setGooglePurchase(purchaseToken);
            }

            if (callback != null) {
                callback.onOrderReady(order);
            }

            // doPay runs after onOrderReady so that listeners see the order before the gateway
            // step starts.
            doPay();
        } else {
            if (callback != null) {
                callback.onFailure(2);
            }
        }
    }

    /**
     * Worker-side helper for uploading the payment token.
     */
    public final void uploadPaymentTokenOnWorker(final PayTokenParams params) {
        uploadPaymentToken(params);
    }

    /**
     * Upload payment token to server asynchronously.
     */
    public void uploadPaymentTokenAsync(final PayTokenParams params) {
        // No result is taken back here; the outcome reaches the caller only through the callback
        // calls in uploadPaymentToken.
        TaskLauncher.startTask(() -> {
            uploadPaymentTokenOnWorker(params);
        });
    }

    /**
     * Upload token on the worker thread. Pay callback success must be reported only if the upload succeeds.
     */
    public void uploadPaymentToken(PayTokenParams params) {
        final NetdevService netdevService = DalterexSDK.getModule(NetdevService.class);
        if (netdevService == null) {
            if (callback != null) {
                callback.onFailure(2);
            }
            return;
        }
        boolean success = netdevService.storeNao.putPaymentToken(params);
        if (success) {
            callback.onSuccess(order);
        } else {
            if (callback != null) {
                callback.onFailure(2);
            }
        }
    }

    public abstract void doPay();
}
