package app.pay;

import android.content.Context;

import app.pay.callback.PayCallback;

/**
 * Payment processor abstraction. Sub-classes implement the actual flow for
 * Alipay and WeChat.
 */
public abstract class PayHandler {
    /**
     * Public and reassignable; start() and the payment steps read context and callback at the time
     * they run, not at construction.
     */
    public Context context;
    public PayCallback callback;

    public PayHandler(Context context) {
        this.context = context;
    }

    /**
     * Must be called before start(); every failure path checks callback for null, but some success
     * paths do not.
     */
    public void setCallback(PayCallback callback) {
        this.callback = callback;
    }

    /**
     * Start payment flow. Implementations should create the order then perform
     * the gateway-specific payment step.
     */
    public abstract void start();
}
