/*
 * Shows the recharge packets available for one SIM card and takes the user through ordering and
 * paying for one. The SIM comes from TempObjectHolder in onCreate, loadPackageList fetches the
 * packets into packetList, and the adapter and view holder render them with bindPacketItem.
 * Tapping a row's purchase button opens a payment dialog. Choosing WeChat creates an order, stores
 * it in order, stamps payStartTime and hands the pay sign to WechatUtil. When the activity resumes
 * after that, checkPaymentStatus polls the order until it is reported paid or about five seconds
 * pass.
 */
package com.dalterex.app.ui.activity.netdev;

import ui.dialog.DefaultDialog;
import ui.dialog.LoadingDialog;

import app.permission.NetworkChecker;

import app.util3.TimeUtils;
import app.util3.TempObjectHolder;

import app.task.BackgroundTask;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalterex.libs.comnutils.utils.DensityUtils;
import app.platform.WechatUtil;

import app.sysutil.DialogFactory;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.netdev.model.SalePacket;
import com.dalterex.app.core.modules.netdev.model.SimInfo;
import com.dalterex.app.core.modules.netdev.model.UserOrder;
import com.dalterex.app.core.modules.netdev.service.NetdevService;
import com.dalterex.base.ui.activity.InternetActivity;
import com.dalterex.base.widget.dialogs.BottomPaymentDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * SIM卡充值界面
 */
public class NetdevSimPurchaseActivity<Data extends SalePacket> extends InternetActivity {

    public static final String TAG = "NetdevSimPurchaseActivity";

    public NetdevService service;
    public SimInfo simInfo;
    /**
     * Stays null until the first successful load, and the adapter treats null as an empty list.
     */
    public List<Data> packetList = null;

    public View emptyView;
    public RecyclerView recyclerView;
    public PurchaseAdapter adapter;

    /**
     * Latest order created by createOrderAndPay, replaced on each attempt (with null if creation
     * failed) and polled by checkPaymentStatus.
     */
    public UserOrder order;
    /**
     * Time the WeChat payment was launched; 0 means no payment is pending, and onResume resets it
     * to 0 every time.
     */
    public long payStartTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_netdev_sim_purchase);
        service = DalterexSDK.getModule(NetdevService.class);

        // The caller must put the SimInfo into TempObjectHolder before starting this activity;
        // without it the screen closes, since every request here needs its iccid and certid.
        simInfo = (SimInfo) TempObjectHolder.takeTempObject(this);
        if ( simInfo == null ) {
            finish();
            return;
        }
        initViews();
        initData();
        // 显示网络提示
        NetworkChecker.checkNetworkWithToast(this, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a return after more than 2 seconds away triggers a status check. For example,
        // launched at t and resumed at t+3000 ms gives 3000 > 2000, so the order is polled, while
        // a resume at t+1500 ms just clears the timestamp.
        if ( payStartTime > 0 && System.currentTimeMillis() - payStartTime > 2000 ) {
            checkPaymentStatus();
        }
        payStartTime = 0;
    }

    private void initViews() {
        emptyView = findViewById(R.id.empty);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // 设置 layout manager
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // 设置 adapter
        adapter = new PurchaseAdapter();
        recyclerView.setAdapter(adapter);
        // 分割
        final int dividerHeight = DensityUtils.dpToPx(getContext(), 20.0F);
        final DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicHeight() {
                return dividerHeight;
            }
        });
        recyclerView.addItemDecoration(decoration);
    }
    private void initData() {
        loadPackageList();
    }

    public class PurchaseAdapter extends RecyclerView.Adapter<PurchaseViewHolder> {

        @Override
        public PurchaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(getItemLayout(), parent, false);
            return new PurchaseViewHolder(view);
        }
        @Override
        public void onBindViewHolder(PurchaseViewHolder holder, int position) {
            holder.bind((Data)packetList.get(position), position);
        }
        @Override
        public int getItemCount() {
            // Besides returning the count, this toggles the empty view, so it shows while
            // packetList is null or empty and hides once packets arrive.
            final int size = packetList != null ? packetList.size() : 0;
            emptyView.setVisibility( size > 0 ? View.GONE : View.VISIBLE);
            return size;
        }
    }

    public class PurchaseViewHolder extends RecyclerView.ViewHolder {

        public Data data;
        public int position;

        public PurchaseViewHolder(View itemView) {
            super(itemView);
            // 点击充值操作
            itemView.findViewById(R.id.btn_purchase).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showPayDialog(view, data, position);
                }
            });
        }
        public void bind(Data itemData, int index) {
            data = itemData;
            position = index;
            bindPacketItem(itemView, data, index);
        }
    }

    /**
     * Does nothing when no order exists. Otherwise it shows a loading dialog and, on a background
     * thread, polls the order status once per second for about five seconds.
     */
    public final void checkPaymentStatus() {
        if ( order == null )
            return ;
        // 使用LoadingDialog
        loadingDialog = LoadingDialog.show(this, getString(R.string.tip_check_paying_status), true);
        loadingDialog.showForSeconds(this,10);
        new BackgroundTask() {
            public boolean success;
            @Override
            public Object doInBackground(Object data) {
                long startTime = System.currentTimeMillis();
                while ( System.currentTimeMillis() - startTime < 5000 ) {
                    TimeUtils.sleep(1000L);
                    // 订单状态 >= 11 则为已完成付款
                    UserOrder order2 = service.storeNao.checkOrderStatus(getOrder().orderid);
                    // A status of 11 or more, or a payment record with status 1, counts as paid; a
                    // null reply just waits for the next round.
                    if (order2 != null && order2.status >= 11) {
                        success = true;
                        break;
                    } else if (order2 != null && order2.userPayment != null && order2.userPayment.status == 1) {
                        // 支付sucess
                        success = true;
                        break;
                    }
                }
                return success;
            }
            @Override
            public void onPostExecute(Object o) {
                // Hide loading dialog
                loadingDialog.dismiss();
                // 显示结果
                if ( success ) {
                    DefaultDialog dialog = DialogFactory.createOneButtonDialog(getActivity(),getString(R.string.tip_pay_success),"pay_success");
                    dialog.setFirstButtonText(getString(R.string.label_ok));
                    dialog.showOn(getActivity());
                    // Sets NetdevSimmgrActivity's static update flag only after a confirmed
                    // payment.
                    NetdevSimmgrActivity.IS_UPDATE_SIMINFO_ON_RESUME = true;
                }
            }
        }.execute();
    }

    /**
     * Creates the order on a background thread with a JSON body holding the SIM's certid and
     * iccid; method 0 maps to channel "wx" and any other value to "ali". On the UI thread, a
     * non-null order records payStartTime for onResume and launches WechatUtil.pay with the
     * order's pay sign, while a null order shows a failure toast.
     */
    public final void createOrderAndPay(final int selectedPayMethod, final Data packet) {
        new BackgroundTask() {
            @Override
            public Object doInBackground(Object arg) {
                Map map = new HashMap<String,Object>();
                map.put("certid", simInfo.certid);
                map.put("iccid", simInfo.iccid);
                String payChannelId = selectedPayMethod == 0 ? "wx":"ali";
                // 生成订单
                UserOrder order = service.storeNao.createOrder(packet.product, packet.code, payChannelId, null, new JSONObject(map));
                setOrder(order);
                return order;
            }
            @Override
            public void onPostExecute(Object o) {
                if ( getOrder() != null ) {
                    payStartTime = System.currentTimeMillis();
                    // 发起微信支付
                    WechatUtil.pay(getOrder().userPayment.paysign);
                } else {
                    showToast(R.string.tip_oper_fail);
                }
            }
        }.execute();
    }

    /**
     * Aborts if the network check fails, and only method 0 (WeChat) leads to an order; other
     * choices are ignored.
     */
    public final void onPayMethodChosen(Data data, Integer selectedPayMethod) {
        // 显示网络提示
        if ( !NetworkChecker.checkNetworkWithToast(getActivity(),false) )
            return ;
        // 微信支付
        if ( selectedPayMethod == 0 ) {
            createOrderAndPay(selectedPayMethod, data);
        }
    }

    /**
     * Requests the packets for this SIM using its iccid, certid and buyPlan, sent as a string. A
     * null result shows an error toast and leaves the current list untouched; otherwise the result
     * is copied into a new list and the adapter refreshed.
     */
    public final void loadPackageList() {
        new BackgroundTask() {
            public List packets;
            @Override
            public Object doInBackground(Object arg) {
                Map map = new HashMap<String,Object>();
                map.put("iccid", simInfo.iccid);
                map.put("certid", simInfo.certid);
                map.put("plan", String.valueOf(simInfo.buyPlan));
                packets = service.storeNao.getPackageList(1, new JSONObject(map));
                return null;
            }
            @Override
            public void onPostExecute(Object o) {
                if ( packets == null ) {
                    showErrorToast(R.string.tip_oper_fail);
                    return ;
                }
                // 更新包列表
                if ( packets != null ) {
                    packetList = new ArrayList<Data>(packets);
                }
                getAdapter().notifyDataSetChanged();
            }
        }.execute();
    }

    /**
     * The dialog's callback passes the chosen method back with the same packet, so one choice
     * leads straight into onPayMethodChosen.
     */
    public final void showPayDialog(View view, final Data data, final int position) {
        BottomPaymentDialog dialog = new BottomPaymentDialog(getActivity(), data, (selectedPayMethod) -> {
            onPayMethodChosen(data, (Integer) selectedPayMethod);
        });
        dialog.showInActivity();
    }

    public final int getItemLayout() {
        return R.layout.layout_pay_packet_item;
    }

    /**
     * Fills a row with name and info, cost struck through as the old price and price as the new
     * one, both prefixed with the yuan sign.
     */
    public final void bindPacketItem(View itemView, Data data, int position) {
        // 绑定数据和视图
        TextView nameText = itemView.findViewById(R.id.txt_name);
        TextView infoText = itemView.findViewById(R.id.txt_info);
        TextView oldPriceText = itemView.findViewById(R.id.txt_price_old);
        TextView newPriceText = itemView.findViewById(R.id.txt_price_new);
        nameText.setText(data.name);
        infoText.setText(data.info);
        oldPriceText.setText("￥" + data.cost);
        // setFlags replaces the whole flag set, which is why anti-aliasing is switched back on in
        // the next line.
        oldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中间划线
        oldPriceText.getPaint().setAntiAlias(true);//抗锯齿
        newPriceText.setText("￥" + data.price);
    }

    private UserOrder getOrder() {
        return order;
    }

    private void setOrder(UserOrder order) {
        this.order = order;
    }

    private PurchaseAdapter getAdapter() {
        return adapter;
    }

    /**
     * Sets NetdevSimHistoryActivity's static IS_ORDER_DETAIL flag before launching it and attaches
     * simInfo through TempObjectHolder, the same way this screen receives its own SimInfo.
     */
    public void onActionOrderDetail(View view) {
        NetdevSimHistoryActivity.IS_ORDER_DETAIL = true;
        Intent it = new Intent(NetdevSimPurchaseActivity.this, NetdevSimHistoryActivity.class);
        TempObjectHolder.putTempObject(it, simInfo);
        startActivity(it);
    }

}
