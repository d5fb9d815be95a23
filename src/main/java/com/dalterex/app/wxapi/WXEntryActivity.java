/*
 * Receives the WeChat SDK's login callback in an invisible activity. onCreate builds an IWXAPI
 * with WechatUtil's app id and hands it the launching intent, with this activity as the handler.
 * onResp then reports the result to WechatUtil.onAuthResponse and closes the activity.
 */
package com.dalterex.app.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dalterex.libs.comnutils.utils.LogUtils;

import app.platform.WechatUtil;

/**
 * 微信登陆 回调接口
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    public IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout linearLayout = new LinearLayout(this);
        // Alpha 0 makes the full-screen layout invisible, so the activity shows nothing while it
        // waits for the response.
        linearLayout.setAlpha(0);
        linearLayout.setLayoutParams(params);
        setContentView(linearLayout);
        wxApi = WXAPIFactory.createWXAPI(this, WechatUtil.getAppId(), false);
        wxApi.handleIntent(getIntent(), this);
        LogUtils.logDebug("WXEntryActivity", "onCreate");
    }

    @Override
    public void onDestroy() {
        LogUtils.logDebug("WXEntryActivity", "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onReq(BaseReq baseReq) {
        LogUtils.logVerbose("WXEntryActivity", "BaseReq:" + baseReq.toString());
    }

    @Override
    public void onResp(BaseResp baseResp) {
        LogUtils.logInfo("WXEntryActivity", "errCode = "+baseResp.errCode+", errStr = "+baseResp.errStr);
        // Both tests must pass, so errCode 0 on a response of another type goes to the null
        // branch, and so does a SendAuth.Resp with a nonzero errCode.
        if (baseResp.errCode == 0 && baseResp instanceof SendAuth.Resp){
            WechatUtil.onAuthResponse((SendAuth.Resp) baseResp);
        }else {
            WechatUtil.onAuthResponse(null);
        }
        // Runs on every response, success or not, so the invisible activity does not stay open
        // after reporting.
        finish();
    }
}
