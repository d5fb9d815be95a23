/*
 * Receives the WeChat SDK's payment callback. The launching intent, and any later one from
 * onNewIntent, goes through handleWxIntent to the IWXAPI. onResp forwards pay responses to the
 * WechatPayment held in PayUtils.wechatPay, clears that static field and closes the activity.
 */
package com.dalterex.app.wxapi;

import app.pay.PayUtils;
import app.pay.WechatPayment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dalterex.libs.comnutils.utils.LogUtils;

/**
 * 微信支付 回调接口
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    public IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.logDebug("WXPayEntryActivity", "onCreate");
        wxApi = WXAPIFactory.createWXAPI(this, null);
        handleWxIntent();
    }

    public final void handleWxIntent() {
        // Exceptions from handleIntent are logged and swallowed instead of crashing the activity.
        try {
            wxApi.handleIntent(getIntent(), this);
        } catch (Exception e) {
            LogUtils.logErrorException("WXPayEntryActivity",e);
        }
    }

    @Override
    public void onDestroy() {
        LogUtils.logDebug("WXPayEntryActivity", "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first, because handleWxIntent reads getIntent(); without it the
        // earlier intent would be handled again.
        setIntent(intent);
        handleWxIntent();
        LogUtils.logDebug("WXPayEntryActivity", "onNewIntent");
    }

    /**
     * Incoming requests are ignored; only responses are acted on.
     */
    @Override
    public void onReq(BaseReq baseReq) { }

    @Override
    public void onResp(BaseResp baseResp) {
        LogUtils.logInfo("WXPayEntryActivity", "errCode = "+baseResp.errCode+", errStr = "+baseResp.errStr);
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            WechatPayment wechatPay = PayUtils.wechatPay;
            if (wechatPay != null) {
                wechatPay.onWechatResponse(baseResp);
            }
            // Cleared even when no payment was registered, so each stored WechatPayment receives
            // at most one pay response through this activity.
            PayUtils.wechatPay = null;
        }
        finish();
    }
}
