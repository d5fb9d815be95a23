/*
 * Shows the token for pushing messages to WeChat and lets the user copy it. onCreate binds the
 * views, then loads the push status on a background thread into pushStatus, which both the display
 * and onActionCopy read. A missing status or an empty token gives a failure toast in either place.
 */
package com.dalterex.app.ui.activity.netdev;

import app.task.BackgroundTask;
import app.util3.TempObjectHolder;
import app.sysutil.SysViewUtil;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.account.model.WechatPushStatus;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.msger.service.MsgerService;
import com.dalterex.base.ui.activity.InternetActivity;
import com.dalterex.libs.comnutils.utils.StringUtils;

/**
 * 接收消息推送到微信的界面
 *
 */
public class NetdevWechatPushActivity extends InternetActivity {
    public static final String TAG = "NetdevWechatPushActivity";

    public MsgerService msgerService;
    /**
     * Null until the background load finishes; a copy attempted before then shows the failure
     * toast.
     */
    public WechatPushStatus pushStatus;

    public TextView tokenView;
    public TextView hintView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_netdev_wx_push);

        TempObjectHolder.takeTempObject(this);
        this.msgerService = DalterexSDK.getModule(MsgerService.class);

        this.bindViews();
        this.loadPushStatus();
    }

    private void loadPushStatus() {
        new BackgroundTask() {
            @Override
            public Object doInBackground(Object input) {
                // Fetched off the UI thread and stored in the field; onPostExecute then reads it
                // on the UI thread.
                pushStatus = msgerService.messageNao.getWechatPushStatus();
                return null;
            }

            @Override
            public void onPostExecute(Object result) {
                if (pushStatus == null || StringUtils.isEmpty(pushStatus.token)) {
                    showToast(R.string.p_oper_failed);
                    return;
                }
                tokenView.setText(pushStatus.token);
            }
        }.execute();
    }

    private void bindViews() {
        this.tokenView = this.findViewById(R.id.tv_token);
        this.hintView = this.findViewById(R.id.tv_hint);
    }

    /**
     * 复制token
     */
    public void onActionCopy(View view) {
        // This repeats the post-load check, so copying is refused while loading is pending or
        // after it has failed.
        if (this.pushStatus == null || StringUtils.isEmpty(this.pushStatus.token)) {
            showToast(R.string.p_oper_failed);
            return;
        }

        SysViewUtil.copyToClipboard(this, this.pushStatus.token);
    }
}
