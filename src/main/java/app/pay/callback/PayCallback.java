package app.pay.callback;

import com.dalterex.app.core.modules.netdev.model.UserOrder;

/**
 * Steps of one payment: the order is created, the payment app finished, the server took the
 * payment token (success), or the payment failed (a code: 1 payment app missing, 2 order or
 * parameters, 3 and 4 the payment app's error) or was cancelled.
 */
public interface PayCallback {
    void onOrderReady(UserOrder order);

    void onPayFinished();

    void onSuccess(UserOrder order);

    void onFailure(int code);

    void onCancel();
}
