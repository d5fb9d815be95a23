/*
 * Lets the user edit three flow settings of one SIM card (the monthly day, the package size and
 * the used amount) through numeric input dialogs. Each confirmation parses the text and calls
 * submitFlowPacket with only that value set and the other two as 0, which sends them to
 * simcardNao.setFlowPacket on a background thread. A non-null reply is copied into simInfo, and
 * updateFlowLabels redraws the three labels from it. simInfo comes from TempObjectHolder, and
 * without one the screen closes.
 */
package com.dalterex.app.ui.activity.netdev;

import ui.dialog.DefaultDialog;

import app.util3.TempObjectHolder;

import app.task.BackgroundTask;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.sysutil.DialogFactory;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.netdev.model.SimInfo;
import com.dalterex.app.core.modules.netdev.service.NetdevService;
import com.dalterex.base.ui.activity.AbsActionbarActivity;
import com.dalterex.libs.comnutils.utils.StringUtils;

/**
 * SIM卡设置界面
 */
public class NetdevSimSettingActivity extends AbsActionbarActivity {

    public static final String TAG = "NetdevSimSettingActivity";

    public NetdevService service;
    public SimInfo simInfo;

    public TextView daylineText;
    public TextView packetText;
    public TextView usageText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_netdev_sim_setting);
        service = DalterexSDK.getModule(NetdevService.class);
        // 获取simInfo
        simInfo = (SimInfo) TempObjectHolder.takeTempObject(this);
        if ( simInfo == null ) {
            finish();
            return ;
        }
        findViews();
        initFlowLabels();
    }

    private void findViews() {

        daylineText = (TextView) findViewById(R.id.txt_dayline);
        packetText = (TextView) findViewById(R.id.txt_packet);
        usageText = (TextView) findViewById(R.id.txt_usage);
    }

    private void initFlowLabels() {
        updateFlowLabels();
    }

    public void onActionDayline(View view) {
        final DefaultDialog dialog = DialogFactory.createTwoButtonInputDialog(
                this,
                getString(R.string.set_dayline),
                "onActionDayline");
        dialog.setFirstButtonText(getString(R.string.label_cancel));
        dialog.setSecondButtonText(getString(R.string.label_ok));
        final TextView editText = dialog.getInputEdit();
        // The hint shows the current day, and LengthFilter(2) limits entry to two digits.
        editText.setHint(simInfo.dayline + "");
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
        editText.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
        dialog.setSecondButtonListener((view1)->{
            onDaylineConfirmed(dialog,view1);
        });
        dialog.showOn(this);
    }

    public void onActionPacket(View view) {
        final DefaultDialog dialog = DialogFactory.createTwoButtonInputDialog(
                this,
                getString(R.string.set_packet_size),
                "onActionPacket");
        dialog.setFirstButtonText(getString(R.string.label_cancel));
        dialog.setSecondButtonText(getString(R.string.label_ok));
        final TextView editText = dialog.getInputEdit();
        // The hint uses the same flowTotal / 1024 / 1024 figure as the packet label, clamped to at
        // least 0; the four-digit filter caps entry at 9999.
        editText.setHint(Math.max(0L, simInfo.flowTotal / 1024L / 1024L) + "");
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        editText.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
        dialog.setSecondButtonListener((view1)->{
            onPacketConfirmed(dialog,view1);
        });
        dialog.showOn(this);
    }

    public void onActionUsage(View view) {
        final DefaultDialog dialog = DialogFactory.createTwoButtonInputDialog(
                this,
                getString(R.string.set_usage),
                "onActionUsage");
        dialog.setFirstButtonText(getString(R.string.label_cancel));
        dialog.setSecondButtonText(getString(R.string.label_ok));
        final TextView editText = dialog.getInputEdit();
        // The hint matches the usage label: flowUsage / 1024, clamped to at least 0.
        editText.setHint(Math.max(0L, simInfo.flowUsage / 1024L) + "");
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        editText.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
        dialog.setSecondButtonListener((view1)->{
            onUsageConfirmed(dialog,view1);
        });
        dialog.showOn(this);
    }

    public final void onDaylineConfirmed(final DefaultDialog dialog, View view) {
        String text = dialog.getInputText();
        // Empty input keeps the dialog open and sends nothing.
        if ( !StringUtils.isEmpty(text) ) {
            dialog.dismiss();
            // At most two digits reach here, and the remainder keeps the day within 0 to 30: 30
            // stays 30, 31 becomes 0 and 45 becomes 14.
            final int dayline = Integer.valueOf(text) % 31; // 防止超过30天
            submitFlowPacket(dayline,0,0);
        }
    }

    public final void onPacketConfirmed(final DefaultDialog dialog, View view) {
        String text = dialog.getInputText();
        if ( !StringUtils.isEmpty(text) ) {
            dialog.dismiss();
            // Scales the entered number so that updateFlowLabels gives it back. For example, 5
            // becomes 5 * 1024 * 1024 = 5242880, and the label shows 5242880 / 1024 / 1024 = 5GB.
            final long packetSize = Integer.valueOf(text) * 1024 * 1024L;
            submitFlowPacket(0, packetSize, 0);
        }
    }

    public final void onUsageConfirmed(final DefaultDialog dialog, View view) {
        String text = dialog.getInputText();
        if ( !StringUtils.isEmpty(text) ) {
            dialog.dismiss();
            // Same round trip for usage: 300 becomes 307200, shown as 307200 / 1024 = 300MB.
            final long usageSize = Integer.valueOf(text) * 1024;
            submitFlowPacket(0, 0, usageSize);
        }
    }

    /**
     * Arguments passed as 0 are the ones the user did not edit in the dialog that led here.
     */
    public final void submitFlowPacket(final int dayline, final long packetFlow, final long usageFlow) {
        // 提交流量包
        new BackgroundTask() {
            public SimInfo updatedInfo;
            @Override
            public Object doInBackground(Object o) {
                updatedInfo = service.simcardNao.setFlowPacket(simInfo.iccid, dayline, packetFlow, usageFlow);
                return null;
            }
            @Override
            public void onPostExecute(Object o) {
                // Only these five fields are copied from the reply into simInfo before the labels
                // are redrawn. A null reply leaves simInfo as it was and shows an error toast.
                if ( updatedInfo != null ) {
                    simInfo.dayline = updatedInfo.dayline;
                    simInfo.flowTotal = updatedInfo.flowTotal;
                    simInfo.flowUsage = updatedInfo.flowUsage;
                    simInfo.flowRemain = updatedInfo.flowRemain;
                    simInfo.flowExpire = updatedInfo.flowExpire;
                    refreshFlowLabels();
                    return ;
                }
                showErrorToast(R.string.tip_oper_fail);
            }
        }.execute();
    }

    private void refreshFlowLabels() {
        updateFlowLabels();
    }

    public final void updateFlowLabels() {
        daylineText.setText(simInfo.dayline + getString(R.string.set_dayline_of_month));
        packetText.setText(Math.max(0L,simInfo.flowTotal / 1024L / 1024L) + "GB");
        usageText.setText(Math.max(0L,simInfo.flowUsage / 1024L) + "MB");
    }

}
