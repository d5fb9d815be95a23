/*
 * Lists the store orders of one SIM card, optionally filtered by an order type. queryData passes
 * cardId and orderType to storeNao.getOrderRecord. bindItem fills each row with date, package
 * name, info and price, then calls fillOrderItems, which rebuilds a nested list from the order's
 * flow packages followed by its function packages. formatFlow turns kilobyte counts into KB, MB or
 * GB text for the flow packages.
 */
package com.dalterex.app.ui.handler.sim;

import app.util3.StringUtils;
import app.util3.TimeUtils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.netdev.model.FlowOrder;
import com.dalterex.app.core.modules.netdev.model.FuncOrder;
import com.dalterex.app.core.modules.netdev.model.UserOrder;
import com.dalterex.app.core.modules.netdev.service.NetdevService;
import com.dalterex.base.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单记录
 */
public class SimHistoryUserOrder extends SimHistoryBase<UserOrder> {

    /**
     * Filter handed to getOrderRecord; it stays null when the two-argument constructor is used.
     */
    public String orderType;


    public SimHistoryUserOrder(BaseActivity activity, String cardId) {
        super(activity, cardId);
    }

    /**
     * orderType is set only after the base constructor returns. That is early enough because the
     * query runs from loadData, not from construction.
     */
    public SimHistoryUserOrder(BaseActivity activity, String cardId, String orderType) {
        this(activity, cardId);
        this.orderType = orderType;
    }


    @Override
    public int getItemLayoutId() {
        return R.layout.sim_history_user_order;
    }

    @Override
    public List queryData(NetdevService netdevService, String cardId) {
        return netdevService.storeNao.getOrderRecord(cardId, orderType);
    }

    /**
     * 填充套餐
     */
    public final void fillOrderItems(UserOrder order, ViewGroup wrap){
        // Rows are recycled, so the previous order's package views are cleared first; otherwise
        // packages from an earlier binding would pile up.
        wrap.removeAllViews();
        // Flow packages come before function packages. addAll would throw on a null list, so both
        // lists must be non-null.
        List<Object> itemList = new ArrayList<>();
        itemList.addAll(order.flowList);
        itemList.addAll(order.funcList);
        for(Object obj : itemList){
            // Inflated without a parent; its layout params are set when it is added at the end of
            // the loop.
            View item = inflate(getContext(), R.layout.sim_history_user_order_item, null);
            TextView name = item.findViewById(R.id.item_name);
            TextView dateActive = item.findViewById(R.id.date_active);
            TextView dateExpired = item.findViewById(R.id.date_expired);
            TextView amount = item.findViewById(R.id.item_amount);
            if(obj instanceof FlowOrder){
                FlowOrder flowOrder = (FlowOrder) obj;
                name.setText(StringUtils.isBlank(flowOrder.pkname)?flowOrder.pkcode
                        :flowOrder.pkname);
                // A timeActived of 0 or less means not yet active. In that case the start shows as
                // now and the expiry as now plus timeExpire, so timeExpire is used as a duration
                // here but as an absolute time once the package is active.
                if(flowOrder.timeActived>0){
                    dateActive.setText(getResString(R.string.active_time)+": "
                            +TimeUtils.formatDate(flowOrder.timeActived, true));
                    dateExpired.setText(getResString(R.string.expire_time)+": "
                            +TimeUtils.formatDate(flowOrder.timeExpire, true));
                }else{
                    dateActive.setText(getResString(R.string.active_time)+": "
                            +TimeUtils.formatDate(System.currentTimeMillis(), true));
                    dateExpired.setText(getResString(R.string.expire_time)+": "
                            +TimeUtils.formatDate(System.currentTimeMillis()+flowOrder.timeExpire, true));
                }
                // A flowTotal equal to 999999999 shows the unlimited text. Otherwise the row shows
                // remaining over total, so 512 and 2048 give "512KB/2.00MB".
                if(flowOrder.flowTotal==999999999l){
                    amount.setText(R.string.unlimit);
                } else {
                    amount.setText(formatFlow(flowOrder.flowRemain)+"/"+formatFlow(flowOrder.flowTotal));
                }
            }else if(obj instanceof FuncOrder){
                FuncOrder funcOrder = (FuncOrder) obj;
                name.setText(StringUtils.isBlank(funcOrder.pkname)?funcOrder.pkcode
                        :funcOrder.pkname);
                if(funcOrder.timeActived>0){
                    dateActive.setText(getResString(R.string.active_time)+": "
                            +TimeUtils.formatDate(funcOrder.timeActived, true));
                    dateExpired.setText(getResString(R.string.expire_time)+": "
                            +TimeUtils.formatDate(funcOrder.timeExpire, true));
                }else{
                    dateActive.setText(getResString(R.string.active_time)+": "
                            +TimeUtils.formatDate(System.currentTimeMillis(), true));
                    dateExpired.setText(getResString(R.string.expire_time)+": "
                            +TimeUtils.formatDate(System.currentTimeMillis()+funcOrder.timeExpire, true));
                }
                if(funcOrder.total==999999999l){
                    amount.setText(R.string.unlimit);
                } else {
                    // Function package counts are shown raw with no unit, for example "3/10".
                    amount.setText(funcOrder.remain+"/"+funcOrder.total);
                }
            }else{
                // Any other element type gets no row and is not added.
                continue;
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            wrap.addView(item, lp);
        }
    }

    /**
     * Takes kilobytes, with strict thresholds: 1024 KB stays "1024KB", and 1048576 KB gives
     * "1024.00MB". The first division is integer division, so 1572864 KB becomes 1536 and then
     * 1.50, giving "1.50GB".
     */
    public final String formatFlow(long flowKB){
        if(flowKB>(1024f*1024f)){
            return String.format("%.2f", (flowKB/1024)/1024f)+"GB";
        }else if(flowKB>1024f){
            return String.format("%.2f", flowKB/1024f)+"MB";
        }else{
            return flowKB+"KB";
        }
    }

    @Override
    public void bindItem(View view, UserOrder order, int position) {
        TextView date = view.findViewById(R.id.order_date);
        TextView name = view.findViewById(R.id.order_name);
        TextView info = view.findViewById(R.id.order_info);
        TextView price = view.findViewById(R.id.order_price);
        LinearLayout orderItemsLayout = view.findViewById(R.id.order_items);
        date.setText(TimeUtils.formatDate(order.time, true));
        // salePacket is dereferenced for name, info and price, so every order needs one.
        name.setText(order.salePacket.name);
        info.setText(order.salePacket.info);
        // The price is prefixed with the fullwidth yen sign and printed as stored, with no number
        // formatting.
        price.setText("￥"+order.salePacket.price);
        fillOrderItems(order, orderItemsLayout);
    }
}
