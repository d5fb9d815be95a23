/*
 * Lists per-record data usage of one SIM card from simcardNao.getFlowDetail, using the flow bill
 * row layout. Each row shows the record time formatted by TimeUtils and the flow amount, taken as
 * kilobytes and scaled to GB, MB or KB.
 */
package com.dalterex.app.ui.handler.sim;

import app.util3.TimeUtils;

import android.view.View;
import android.widget.TextView;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.netdev.model.SimFlowDetail;
import com.dalterex.app.core.modules.netdev.service.NetdevService;
import com.dalterex.base.ui.activity.BaseActivity;

import java.util.List;

/**
 * 流量明细
 */
public class SimHistoryFlowDetail extends SimHistoryBase<SimFlowDetail> {


    public SimHistoryFlowDetail(BaseActivity activity, String cardId) {
        super(activity, cardId);
    }


    @Override
    public int getItemLayoutId() {
        // Shares the flow bill row layout, so it depends on the same date, amount and unit ids.
        return R.layout.sim_history_flow_bill;
    }

    @Override
    public List queryData(NetdevService netdevService, String cardId) {
        return netdevService.simcardNao.getFlowDetail(cardId);
    }

    @Override
    public void bindItem(View itemView, SimFlowDetail bill, int position) {
        TextView date = itemView.findViewById(R.id.date);
        TextView amountUsed = itemView.findViewById(R.id.amount);
        TextView unit = itemView.findViewById(R.id.unit);
        date.setText(TimeUtils.formatDate(bill.time, true));
        // Same strict scaling as the bill view: 3145728 KB shows 3.00 GB, 2048 KB shows 2.00 MB,
        // and 1024 KB or less is printed unformatted with KB.
        if(bill.flow>(1024f*1024f)){
            amountUsed.setText(String.format("%.2f", (bill.flow/1024)/1024f));
            unit.setText("GB");
        }else if(bill.flow>1024f){
            amountUsed.setText(String.format("%.2f", bill.flow/1024f));
            unit.setText("MB");
        }else{
            amountUsed.setText(bill.flow+"");
            unit.setText("KB");
        }
    }
}
