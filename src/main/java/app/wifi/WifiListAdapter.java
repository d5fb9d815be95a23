/*
 * Lists scanned Wi-Fi networks, each wrapped in a DeviceConnectionState, with connection status,
 * signal level and, once a device is known, its version and test results. updateWifiList merges a
 * fresh scan into the current list, keeping states that are matched, connecting, connected or
 * previously paired, and appending unmatched scan entries as new states. Each row expands to show
 * details on tap, and its detail button reports the state to the OnWifiClickListener unless a scan
 * is running. The nested TestResultAdapter renders each named JSON result as a pass or fail row.
 * The scanning flag is shared by all rows and hides detail buttons while true.
 */
package app.wifi;

import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.tool.setting.DeviceConnectionState;
import app.util3.CollectionUtils;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.base.model.VWifiInfo;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.base.widget.config.ConfigTableView;
import com.dalterex.libs.comnutils.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class WifiListAdapter extends RecyclerView.Adapter<WifiListAdapter.WifiViewHolder> {
    /**
     * Receives the connection state of the row whose detail button was tapped.
     */
    public interface OnWifiClickListener {
        void onWifiClick(DeviceConnectionState s);
    }

    /**
     * A scan entry matches a state only when both bssid and ssid are equal; Objects.equals treats
     * two nulls as equal.
     */
    public static boolean matchesWifi(DeviceConnectionState dcs, VWifiInfo scanResult) {
        return Objects.equals(scanResult.bssid, dcs.getWifiInfo().bssid) && Objects.equals(scanResult.ssid, dcs.getWifiInfo().ssid);
    }

    /**
     * Inner, not static, because rows read the adapter's scanning flag, listener and wifiItems.
     */
    public class WifiViewHolder extends RecyclerView.ViewHolder {
        public final ViewGroup clickArea;
        public final ViewGroup detailLayout;
        public final TextView detailButton;
        public final TextView ssidText;
        public final RecyclerView detailRecycler;
        public final ConfigTableView versionView;
        public final TextView bssidText;
        public final TextView statusText;
        public final TextView rssiText;
        public final TextView resultText;

        public WifiViewHolder(View view) {
            super(view);
            rssiText = view.findViewById(R.id.rssi_text);
            clickArea = view.findViewById(R.id.click_area);
            ssidText = view.findViewById(R.id.ssid_text);
            bssidText = view.findViewById(R.id.bssid_text);
            statusText = view.findViewById(R.id.status_text);
            resultText = view.findViewById(R.id.result_text);
            detailLayout = view.findViewById(R.id.detail_layout);
            detailRecycler = view.findViewById(R.id.recycler_view);
            versionView = view.findViewById(R.id.version_view);
            detailButton = view.findViewById(R.id.detail_button);
        }

        /**
         * The state's autoConnect flag doubles as the row's expanded flag, so expansion survives
         * rebinding and recycling.
         */
        public final void toggleDetail(DeviceConnectionState dcs, View view) {
            dcs.autoConnect = !dcs.autoConnect;
            ViewUtils.setVisible(dcs.autoConnect, detailLayout);
        }

        /**
         * Ignored while scanning or when no listener is set.
         */
        public final void onItemClicked(DeviceConnectionState dcs, View view) {
            if(!scanning && listener != null) {
                listener.onWifiClick(dcs);
            }
        }

        /**
         * Rebinds every view from the state at this position, including click listeners, so a
         * recycled holder carries nothing from its previous row.
         */
        public void bind(int position) {
            DeviceConnectionState dcs = wifiItems.get(position);
            Device d = dcs.getDevice();
            VWifiInfo scanResult = dcs.getWifiInfo();

            //使用dcs作为viewholder状态指示
            clickArea.setOnClickListener(v -> toggleDetail(dcs, v));
            detailButton.setOnClickListener(v -> onItemClicked(dcs, v));

            ssidText.setText(scanResult.ssid);
            bssidText.setText(scanResult.bssid);

            // A null scanResult means the network was not in the latest scan, which updateWifiList
            // sets for paired but unseen states.
            if(scanResult.scanResult != null){
                // Gets the signal level scaled against 100 and shows it as a number.
                int level = scanResult.getRssiLevel(100);
                rssiText.setText(String.valueOf(level));
            } else {
                rssiText.setText("附近没有该wifi");
            }
            //根据状态机状态以及d是否为null决定显示什么
            if(dcs.available) {  //连接中
                statusText.setText("正在连接...");
                statusText.setTextColor(ContextCompat.getColor(statusText.getContext(), R.color.select_color));
            } else {
                // When not connecting, the text and colour depend only on whether the device is
                // connected, green for connected.
                statusText.setText(dcs.isDeviceConnected() ? "已连接" : "未连接");
                statusText.setTextColor(ContextCompat.getColor(statusText.getContext(), dcs.isDeviceConnected() ? R.color.green : R.color.select_color));
            }

            // Version and results need a device; the result summary also needs results; the detail
            // button shows only when idle, not connecting and not connected.
            ViewUtils.setVisible(dcs.autoConnect, detailLayout);
            ViewUtils.setVisible(d != null, versionView, detailRecycler);
            ViewUtils.setVisible(d!= null && dcs.results != null, resultText);
            ViewUtils.setVisible(!scanning && !dcs.available && !dcs.isDeviceConnected(), detailButton);

            if(d != null) {
                versionView.setText(TextUtils.isEmpty(d.version) ? "null" : d.version);
                // A new results adapter is built on each bind; setResults treats null results as
                // an empty list.
                TestResultAdapter adapter = new TestResultAdapter();
                detailRecycler.setLayoutManager(new LinearLayoutManager(detailRecycler.getContext()));
                detailRecycler.setAdapter(adapter);
                adapter.setResults(dcs.results);

                // Any state where isAllResultsOk is false shows the failure summary in red.
                if(dcs.isAllResultsOk()){
                    resultText.setText("(测试通过)");
                    resultText.setTextColor(ContextCompat.getColor(resultText.getContext(), R.color.green));
                } else {
                    resultText.setText("(测试失败)");
                    resultText.setTextColor(ContextCompat.getColor(resultText.getContext(), R.color.red));
                }
            }
        }
    }

    /**
     * Each row takes a title and a JSON object: status "ok", compared case-insensitively, shows
     * val or the pass text in green; anything else shows the fail text in red.
     */
    public static class TestResultAdapter extends RecyclerView.Adapter<TestResultAdapter.ResultViewHolder> {
        public static class ResultViewHolder extends RecyclerView.ViewHolder{
            public ResultViewHolder(@NonNull View itemView) {
                super(itemView);
                tableView = itemView.findViewById(R.id.config_table_view);
            }

            public final ConfigTableView tableView;
        }

        public final List<Pair<String, JSONObject>> results = new ArrayList<>();

        /**
         * optString returns an empty string for a missing key, so an absent status counts as
         * failure; for example {"status":"OK","val":""} shows the pass text, while {"val":"5"}
         * shows the fail text.
         */
        public void bindResult(ResultViewHolder holder, int position){
            Pair<String, JSONObject> pair = results.get(position);
            String title = pair.first;
            JSONObject result = pair.second;
            String value = result.optString("val");
            String status = result.optString("status");
            holder.tableView.setName(title);
            if(status.equalsIgnoreCase("ok")) {
                holder.tableView.setText(TextUtils.isEmpty(value) ? "测试通过" : value);
                holder.tableView.setTextColor(R.color.green);
            } else {
                holder.tableView.setText("测试失败");
                holder.tableView.setTextColor(R.color.red);
            }
        }
        @NonNull
        @Override
        public ResultViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.item_wifi_check_group, parent, false);
            return new ResultViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ResultViewHolder holder, int position) {
            bindResult(holder, position);
        }

        /**
         * Clears first, so passing null leaves an empty list.
         */
        public void setResults(List<Pair<String, JSONObject>> results){
            this.results.clear();
            if(results != null){
                this.results.addAll(results);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return results.size();
        }
    }

    /**
     * Order here is the display order; updateWifiList keeps existing states first and appends new
     * ones.
     */
    public final List<DeviceConnectionState> wifiItems = new ArrayList<>();

    public @NonNull @NotNull WifiViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_wifi_name, parent, false);
        return new WifiViewHolder(view);
    }

    public void onBindViewHolder(@NonNull @NotNull WifiViewHolder holder, int position) {
        holder.bind(position);
    }
    /**
     * 获取所有可连接item
     */
    public List<DeviceConnectionState> getItems() {
        return wifiItems;
    }

    public int getItemCount() {
        return wifiItems.size();
    }

    public OnWifiClickListener listener;
    /**
     * True while a scan runs; bind reads it to hide detail buttons and block listener calls.
     */
    public boolean scanning = false;
    public void setListener(OnWifiClickListener listener){
        this.listener = listener;
    }

    /**
     * Looks up the state with indexOf, so it must be the same or an equal object held in
     * wifiItems; an absent state is ignored.
     */
    public void refreshItem(DeviceConnectionState dcs) {
        int index = wifiItems.indexOf(dcs);
        if(index > -1){
            notifyItemChanged(index);
        }
    }

    /**
     * Redraws every row because the flag changes each row's detail button.
     */
    public void setScanning(boolean scanning){
        this.scanning = scanning;
        notifyDataSetChanged();
    }

    /**
     * Keeps each existing state that matches a scan entry, is connecting, is connected, or was
     * paired; others are dropped. Example: existing A scanned again, B paired but unseen, C none
     * of these, with scan list [A', D], gives [A updated with A', B with scanResult cleared, D
     * new]; C is removed.
     */
    public void updateWifiList(List<VWifiInfo> updateList) {
        List<DeviceConnectionState> newWifiList = new ArrayList<>();
        //已有列表
        for (DeviceConnectionState dcs : wifiItems) {
            // Matching uses bssid plus ssid via matchesWifi.
            VWifiInfo vit = CollectionUtils.find(updateList, item -> matchesWifi(dcs, item));
            //如果能扫描到wifi，或者正在连接中，或者已经获取到设备信息
            if (vit != null) {
                //更新数据
                dcs.setWifiInfo(vit);
                newWifiList.add(dcs);
                // Removes the matched entry from the caller's list, so after the loop updateList
                // holds only entries with no existing state.
                updateList.remove(vit); //剩下就是要添加的
            } else if (dcs.available || dcs.isDeviceConnected()){
                newWifiList.add(dcs);
            } else if(dcs.paired){ //之前配对过，但扫描不到了，去除掉ScanResult
                dcs.getWifiInfo().scanResult = null;
                newWifiList.add(dcs);
            }
        }
        // Each leftover scan entry becomes a new DeviceConnectionState appended after the kept
        // ones.
        List<DeviceConnectionState> newItems = CollectionUtils.mapAll(updateList, DeviceConnectionState::new);
        if (!CollectionUtils.isEmpty(newItems)) {
            newWifiList.addAll(newItems);
        }
        // The list is replaced only after the merge is complete, then all rows are redrawn.
        wifiItems.clear();
        wifiItems.addAll(newWifiList);
        notifyDataSetChanged();
    }

}
