/*
 * Shows a device's electronic fences in a list and hands single fences to NetdevFenceMapActivity
 * for adding, editing or deleting. The device arrives through TempObjectHolder, and its certid
 * drives a background load of the fence list. refreshView then switches between the empty view and
 * the RecyclerView. Each hand-off stores the fence with putTempObject and keeps the returned key
 * in editFenceKey. onResume takes whatever fence is stored under that key and merges it into
 * fenceList, adding a fence with a positive id and removing one whose id is not positive.
 * fenceList is shared by the loader, onResume and the adapter.
 */
package com.dalterex.app.ui.activity.netdev;

import com.dalterex.app.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalterex.app.core.libs.maps.localtion.Locinfo;
import com.dalterex.app.core.libs.maps.modle.VLatlng;
import com.dalterex.app.core.modules.account.model.IpAddress;
import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.PhoneService;
import com.dalterex.app.core.modules.camera.model.DeviceCloud;
import com.dalterex.app.core.modules.netdev.model.DevFence;
import com.dalterex.app.core.modules.netdev.model.DevGpsPoint;
import com.dalterex.app.core.modules.netdev.service.NetdevService;
import com.dalterex.base.ui.activity.InternetActivity;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.comnutils.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import app.location5.LocationUtils;
import app.permission.NetworkChecker;
import app.task.BackgroundTask;
import app.util3.TempObjectHolder;

/**
* @ 电子围栏 主页面
*/
public class NetdevFenceListActivity extends InternetActivity {

    public static final String TAG = NetdevFenceListActivity.class.getSimpleName();

    public NetdevService netdevService;
    public DeviceCloud device;

    public View emptyView;
    public View contentView;
    public RecyclerView fenceRecycler;
    public RecyclerView.Adapter fenceAdapter;
    /**
     * Null until the first load returns, and it stays null if the load fails; the adapter and
     * refreshView both treat null as empty.
     */
    public List<DevFence> fenceList;

    /**
     * Blocks a second tap on add while the address lookup for the first tap is still running;
     * openMapWith clears it.
     */
    public boolean addingFence;

    /** 传递参数到下一级页面 */
    public String editFenceKey;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_netdev_fence);
        netdevService = DalterexSDK.getModule(NetdevService.class);
        // The device is handed over by the previous screen; loadFences closes the activity if it
        // is null or has no certid.
        device = (DeviceCloud) TempObjectHolder.takeTempObject(this);
        // 绑定视图
        bindViews();
        // 加载数据
        loadFences();
        NetworkChecker.checkNetworkAvailable(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 绑定变化的围栏
        DevFence fence = (DevFence) TempObjectHolder.removeObject(editFenceKey);
        Logger.logInfo(TAG, "fence is null = " + (fence == null) + ", editFenceKey=" + editFenceKey);
        if (fence != null) {
            if (fenceList == null) {
                fenceList = new ArrayList<>();
            }
            Logger.logInfo(TAG, "fence.id = " + fence.id + ", fenceList.contains=" + fenceList.contains(fence));
            // DeleteFenceTask sets the id to -1 before storing the fence, so a non-positive id
            // here means the fence was deleted.
            if (fence.id > 0) {
                // 更新已有围栏
                if (!fenceList.contains(fence)) {
                    // contains relies on DevFence.equals: an edited fence that matches an entry is
                    // not added twice, while a newly saved fence is appended at the end.
                    fenceList.add(fence);
                }
            } else {
                // 删除已有围栏
                fenceList.remove(fence);
            }
        }
        // Runs on every resume, including the first one before the load returns; fenceList is
        // still null then, so the empty view shows.
        refreshView();
    }

    private void loadFences() {
        // Without a certid there is nothing to query, so the screen closes instead of loading.
        if (device == null || StringUtils.isEmpty(device.certid)) {
            Logger.logVerbose(TAG, "device is null");
            finish();
            return;
        }
        fenceRecycler.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is attached before the data arrives; getItemCount returns 0 while fenceList
        // is null.
        fenceRecycler.setAdapter(fenceAdapter = new FenceAdapter());
        new BackgroundTask() {

            @Override
            public Object doInBackground(Object arg) {
                // Runs off the main thread and assigns fenceList directly, so a null result from a
                // failed download leaves the list null.
                fenceList = DalterexSDK.getModule(NetdevService.class).clouddevNao.getFenceList(device.certid);
                return fenceList;
            }

            @Override
            public void onPostExecute(Object arg) {
                handleFenceList();
            }

            private void handleFenceList() {
                // A failed load only shows an error and leaves the views as they were.
                if (fenceList == null) {
                    showError(R.string.download_fail);
                } else {
                    refreshView();
                }
            }
        }.execute();
    }

    // 绑定视图
    private void bindViews() {
        emptyView = findViewById(R.id.empty_view);
        contentView = findViewById(R.id.content_view);
        fenceRecycler = findViewById(R.id.fence_recycler);
    }

    // 渲染视图
    private void refreshView() {
        // A null list and an empty list both show emptyView with the plain style. Otherwise the
        // whole adapter is redrawn with notifyDataSetChanged.
        if (fenceList == null || fenceList.isEmpty()) {
            setPlainStyle(true);
            emptyView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
        } else {
            setPlainStyle(false);
            emptyView.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
            fenceAdapter.notifyDataSetChanged();
        }
    }

    // 添加电子围栏
    public void onActionAddFence(View view) {
        if (addingFence) {
            return;
        }
        addingFence = true;
        // The start point falls back in steps: first the device's last GPS fix, then the phone's
        // last known location, then a position derived from the account's IP address.
        DevGpsPoint gpsPoint = new DevGpsPoint(device.gpslast);
        VLatlng latlng = new VLatlng(gpsPoint.lat, gpsPoint.lng, 0);
        if (!latlng.isValid()) {
            // 使用手机最后一次定位的坐标
            latlng = DalterexSDK.getModule(PhoneService.class).locMgr.getLastLatlng();
            if (latlng == null || !latlng.isValid()) {
                // 使用手机IP占位
                IpAddress ipAddress = DalterexSDK.getModule(AccountService.class).ipAddress;
                // The IP coordinates are integers divided by 100000, so a latitude of 3123456
                // becomes 31.23456.
                latlng = new VLatlng((double) ipAddress.latitude / 100000, (double) ipAddress.longitude / 100000, 2);
            }
        }

        // 默认从地图选点开始添加围栏
        DevFence fence = new DevFence();
        // id -1 marks an unsaved fence: the map screen hides its delete button for it and, on
        // save, hands back the server's returned copy.
        fence.id = -1;
        // An empty name makes the map screen refuse to save until the user enters one.
        fence.name = "";
        fence.certid = device.certid;
        fence.latitude = latlng.latitude;
        fence.longitude = latlng.longitude;
        // The chosen coordinate is passed as the task argument and looked up as an address off the
        // main thread before the map screen opens.
        new BackgroundTask(latlng) {

            @Override
            public Object doInBackground(Object arg) {
                VLatlng latlng = (VLatlng) arg;
                return LocationUtils.lookupLocation(latlng);
            }

            @Override
            public void onPostExecute(Object arg) {
                openMapWith((Locinfo) arg);
            }

            public void openMapWith(Locinfo arg) {
                // Cleared before the null check, so a failed lookup still allows the next add.
                addingFence = false;
                // A failed lookup leaves the address unset; the map screen runs its own lookup in
                // bindFence when it opens.
                if (arg != null) {
                    fence.address = arg.getFullAddress();
                }
                Intent intent = new Intent(getContext(), NetdevFenceMapActivity.class);
                // The returned key is kept so onResume can pick up the saved fence when the map
                // screen closes.
                editFenceKey = TempObjectHolder.putTempObject(intent, fence);
                startActivity(intent);
            }
        }.execute();
    }

    //region ----围栏列表适配器----
    public class FenceAdapter extends RecyclerView.Adapter<FenceViewHolder> {

        @Override
        public FenceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_netdev_fence, parent, false);
            return new FenceViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(FenceViewHolder holder, int position) {
            // getItemCount is non-zero only when fenceList is non-null, so the get here never runs
            // on a null list.
            holder.bind(fenceList.get(position), position);
        }

        @Override
        public int getItemCount() {
            return fenceList == null ? 0 : fenceList.size();
        }
    }

    public class FenceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public DevFence fence;
        public int position;

        public FenceViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        public void bind(DevFence fence, int position) {
            this.fence = fence;
            this.position = position;
            TextView nameView = itemView.findViewById(R.id.name_view);
            TextView addressView = itemView.findViewById(R.id.address_view);
            TextView typeView = itemView.findViewById(R.id.type_view);
            TextView radiusView = itemView.findViewById(R.id.radius_view);
            nameView.setText(fence.name);
            addressView.setText(fence.address);
            // alarmType 0 shows alarm_in; any other value shows alarm_out.
            typeView.setText(fence.alarmType == 0 ? NetdevFenceListActivity.this.getString(R.string.alarm_in) : NetdevFenceListActivity.this.getString(R.string.alarm_out));
            // The radius is shown in meters with a literal suffix, so 500 becomes 500m.
            radiusView.setText(fence.radius + "m");
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(getContext(), NetdevFenceMapActivity.class);
            // Overwrites editFenceKey, so only the fence opened most recently is merged back in
            // onResume.
            editFenceKey = TempObjectHolder.putTempObject(intent, fence);
            startActivity(intent);
        }
    }
    //endregion

}
