/*
 * Lists the monthly data-usage bills of one SIM card, loaded through simcardNao.getFlowBill. Each
 * row shows year-month, an amount and a unit. bindItem takes flowUser as kilobytes and scales it
 * to GB or MB when it goes over that unit's size.
 */
package com.dalterex.app.ui.handler.sim;

import android.view.View;
import android.widget.TextView;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.netdev.model.SimFlowBill;
import com.dalterex.app.core.modules.netdev.service.NetdevService;
import com.dalterex.base.ui.activity.BaseActivity;

import java.util.List;

/**
 * 流量账单
 */
public class SimHistoryFlowBill extends SimHistoryBase<SimFlowBill> {


    public SimHistoryFlowBill(BaseActivity activity, String cardId) {
        super(activity, cardId);
    }


    @Override
    public int getItemLayoutId() {
        return R.layout.sim_history_flow_bill;
    }

    @Override
    public List queryData(NetdevService netdevService, String cardId) {
        return netdevService.simcardNao.getFlowBill(cardId);
    }

    @Override
    public void bindItem(View itemView, SimFlowBill bill, int position) {
        TextView date = itemView.findViewById(R.id.date);
        TextView amountUsed = itemView.findViewById(R.id.amount);
        TextView unit = itemView.findViewById(R.id.unit);
        date.setText(bill.year+"-"+bill.month);
        // The thresholds are strict. 1048576 KB is not over the GB limit and shows 1024.00 MB,
        // 2097152 KB shows 2.00 GB, and values of 1024 or less are printed unformatted with KB.
        if(bill.flowUser>(1024f*1024f)){
            amountUsed.setText(String.format("%.2f", (bill.flowUser/1024)/1024f));
            unit.setText("GB");
        }else if(bill.flowUser>1024f){
            amountUsed.setText(String.format("%.2f", bill.flowUser/1024f));
            unit.setText("MB");
        }else{
            amountUsed.setText(bill.flowUser+"");
            unit.setText("KB");
        }
    }
}
