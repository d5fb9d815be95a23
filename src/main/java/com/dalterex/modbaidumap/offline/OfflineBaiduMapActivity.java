/*
 * Lets the user search cities for offline data from the Baidu map SDK, start, pause, update or
 * delete their downloads, and see the map centred on the device or on a downloaded city. onCreate
 * builds the views and both adapters, then calls initOfflineMap; the SDK listener set up there
 * pushes each progress event into the visible rows of both lists. downloadedList is the shared
 * snapshot of local map data. It is reloaded after every start, pause, update or delete, and
 * search results read their status from it. onResume runs a one-time reachability check, and a
 * privacy toggle stores consent and shows or hides the map area.
 */
package com.dalterex.modbaidumap.offline;

import ui.dialog.DefaultDialog;
import ui.dialog.LoadingDialog;

import app.util3.NetworkUtils;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.baidu.mapapi.model.LatLng;
import com.dalterex.app.core.fw.db.PrefsHelper;
import com.dalterex.app.core.libs.maps.modle.VLatlng;
import com.dalterex.app.core.map.MapView;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.PhoneService;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.base.ui.MyApplication;
import com.dalterex.base.ui.activity.InternetActivity;
import com.dalterex.base.widget.config.ConfigTableView;
import com.dalterex.libs.comnutils.utils.StringUtils;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.comnutils.utils.ViewUtils;
import com.dalterex.modbaidumap.R;
import com.xiaojinzi.component.anno.RouterAnno;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;

import app.map2.MapGroundOverlay;
import app.map2.MapStatusChangeHelper;
import app.map2.MapStatusChangeListener;
import app.map.model.PointOptions;
import app.map.overlay.MarkerOptions2;
import app.task.BackgroundTask;

import app.sysutil.DialogFactory;
import app.sysutil.SysViewUtil;

import toast.ToastUtils;

/**
 * Screen registered with the component router; the host and path in the annotation are the route
 * other modules use to open it.
 */
@RouterAnno(host = "modbaidumap", path = "offline_baidu")
public class OfflineBaiduMapActivity extends InternetActivity {
    public static final String TAG = "OfflineBaiduMapActivity";

    /**
     * Assigned in onCreate and used by showCurrentLocation for the marker and camera moves.
     */
    public MapView mapView;
    /**
     * Must be assigned before initOfflineMap runs, because that method attaches a second text
     * watcher to it.
     */
    public EditText searchEdit;

    // 定义文本变化监听器
    public TextWatcher searchWatcher;

    // 定义适配器 搜索结果 定义适配器 下载列表 离线地图对象
    public SearchResultAdapter searchAdapter;
    /**
     * Holds no list of its own: it reads the activity's downloadedList, which its
     * refreshDownloadedList reloads from the SDK.
     */
    public DownloadedListAdapter downloadedAdapter;
    /**
     * Created in initOfflineMap; every download action and the status lookup in the listener go
     * through this one instance, and onDestroy destroys it.
     */
    public MKOfflineMap offlineMap;

    // 定义数据列表
    public ArrayList downloadedList;
    /**
     * Backing list of CityInfo rows passed by reference to searchAdapter, so clearing or filling
     * it and then notifying the adapter is enough to redraw.
     */
    public ArrayList searchResults;

    /**
     * Supplies the device location (locMgr) and the Wi-Fi state (netMgr) read later in this class.
     */
    public PhoneService phoneService;
    public CameraService cameraService;

    // 标记位,檫除 判断首次网络状态
    public boolean needCheckInternet = true;
    // 隐私协议
    public boolean agreePrivacy = true;

    /**
     * Created once by showCurrentLocation and then only moved, so the map never holds more than
     * one location marker from this class.
     */
    public MapGroundOverlay locationMarker;

    /**
     * Either the last device fix or the centre of a downloaded city; downloads and search results
     * overwrite it before calling showCurrentLocation.
     */
    public VLatlng currentLocation;
    /**
     * Hidden whenever privacy consent is off, both at startup and on each toggle.
     */
    public ViewGroup mapArea;

    /**
     * 隐私协议按钮的点击监听器
     */
    public final View.OnClickListener privacyClickListener = new View.OnClickListener() {

        // Each click flips consent, hands the new value to the SDK, stores it under the same key
        // onCreate reads, and shows or hides the map area to match.
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.app_setting_map_enable_layout) {
                agreePrivacy = !agreePrivacy;
                // The SDK must get the consent flag; the in-memory field alone does not reach the
                // map library.
                SDKInitializer.setAgreePrivacy(MyApplication.getAppContext(), agreePrivacy); //重要设置

                PrefsHelper.put("baidu_map_agreeprivacy_tagboolean", agreePrivacy);

                mapArea.setVisibility(agreePrivacy ? View.VISIBLE : View.GONE);
            }
        }
    };

    /**
     * Order matters here: views and adapters are built before initOfflineMap, because its listener
     * and watcher touch searchAdapter and searchEdit, and the first refreshDownloadedList needs
     * offlineMap to exist.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置Activity的布局
        setContentView(R.layout.activity_offline_baidu_map_layout);

        // 设置状态栏颜色
        int iconColor = R.string.status_bar_black;
        setStatusBarStyle(0, !StringUtils.isEmpty(getString(iconColor)));

        // 初始化服务
        phoneService = DalterexSDK.getModule(PhoneService.class);
        cameraService = DalterexSDK.getModule(CameraService.class);

        // 初始化隐私协议的设置视图
        ConfigTableView configTableView = (ConfigTableView) findViewById(R.id.app_setting_map_enable_layout);

        configTableView.setOnClickListener(privacyClickListener); // 隐私设置点击监听

        // Defaults to true when no value was stored, so a fresh install starts with the map area
        // visible.
        agreePrivacy = (Boolean) PrefsHelper.get("baidu_map_agreeprivacy_tagboolean", true);
        configTableView.setChecked(agreePrivacy);

        // 设置地图区域的可见性
        mapArea = (ViewGroup) findViewById(R.id.all_map_area);
        mapArea.setVisibility(agreePrivacy ? View.VISIBLE : View.GONE);

        // 初始化搜索编辑框
        searchEdit = (EditText) findViewById(R.id.search_edit);
        // Drives the search: an empty field clears results, and any other text runs searchCities
        // on every keystroke.
        SearchTextWatcher searchTextWatcher = new SearchTextWatcher();
        searchEdit.addTextChangedListener(searchTextWatcher);

        // 初始化搜索结果列表
        ListView searchListView = (ListView) findViewById(R.id.search_list);
        searchResults = new ArrayList<>();
        // Passing true makes updateItemView take its progress-showing branch for every search row.
        searchAdapter = new SearchResultAdapter(searchResults, true);
        searchListView.setAdapter(searchAdapter);

        // 初始化下载的城市列表
        ListView downloadedListView = (ListView) findViewById(R.id.downloaded_list);
        downloadedList = new ArrayList<>();
        downloadedAdapter = new DownloadedListAdapter();
        downloadedListView.setAdapter(downloadedAdapter);
        // The empty view is shown by the list while downloadedList has no entries.
        downloadedListView.setEmptyView(findViewById(R.id.empty_view));

        // 初始化地图视图
        mapView = (MapView) findViewById(R.id.mapview);
        // Status changes are only forwarded to the helper; the map-loaded event is what first
        // centres the camera on the user.
        mapView.setOnMapStatusChangeListener(new MapStatusChangeListener() {
            @Override
            public void onStatusChangeStart(PointOptions pointOptions) {
                MapStatusChangeHelper.notifyStatusChangeStart(this, pointOptions);
            }

            @Override
            public void onStatusChangeFinish(PointOptions pointOptions) {
                MapStatusChangeHelper.notifyStatusChangeFinish(this, pointOptions);
            }

            @Override
            public void onMapLoaded() {
                // Runs once the map is drawn, so the first marker and camera move land on a map
                // that is ready.
                showCurrentLocation();
            }
        });
        // 禁用缩放控件和缩放控制
        mapView.bindLifecycle(getLifecycle(), this::disableMapControls);

        // 初始化离线地图
        initOfflineMap();
        // 刷新下载列表
        downloadedAdapter.refreshDownloadedList();
    }


    /**
     * 显示当前位置
     */
    private void showCurrentLocation() {
        // Fills the location lazily from the phone service only when nothing has set it yet; a
        // city centre chosen elsewhere is kept.
        if (currentLocation == null) {
            currentLocation = phoneService.locMgr.getLocation(0);
        }

        // With no device fix and no downloaded city there is nothing to show, so the map keeps its
        // default view.
        if (currentLocation == null) {
            return;
        }

        // First call adds the marker; later calls move the same overlay, and both branches animate
        // the camera to the location with rotation 10 and duration value 100.
        if (locationMarker == null) {
            // 创建标记点
            MarkerOptions2 markerOptions = new MarkerOptions2()
                    .setZIndex(R.drawable.gps_icon_point_01)
                    .setPosition(currentLocation);
            locationMarker = mapView.addMarker(markerOptions);

            //  显示当前位置
            mapView.animateMapStatus(PointOptions.create().setRotation(10.0f).setLatlng(currentLocation), 100);
        } else {
            // 更新标记点位置
            locationMarker.setPositionWithSize(currentLocation, 0.0f);

            // 显示当前位置
            mapView.animateMapStatus(PointOptions.create().setRotation(10.0f).setLatlng(currentLocation), 100);
        }
    }


    /**
     * 禁用缩放控件和缩放控件
     */
    private void disableMapControls() {
        // Passed to bindLifecycle as the callback, so both controls are turned off through the
        // lifecycle binding.
        mapView.setZoomControlsEnabled(false);
        mapView.setScaleControlEnabled(false);
    }

    // 定义搜索文本监听器内部类
    public class SearchTextWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // 当文本被清空时，清空搜索结果
            if (TextUtils.isEmpty(s)) {
                // Null view tells onActionClean not to reset the text again, since the field is
                // already empty here.
                onActionClean(null);
            } else {
                //   当文本不为空时，进行城市搜索，并更新搜索结果
                searchCities(s.toString());
            }
        }

    }

    // 清除文本框内容,清空搜索结果
    public void onActionClean(View view) {
        // A non-null view means the clear button was pressed, so the field is emptied; that text
        // change re-enters the watchers, which clear the results again harmlessly.
        if (view != null) {
            searchEdit.setText("");
        }
        searchResults.clear();
        searchAdapter.notifyDataSetChanged();
    }

    /**
     * 格式化文件大小
     */
    public String formatSize(long bytes) {
        // Below 1 MiB the size is whole kilobytes, else megabytes to one decimal; e.g. 512000
        // bytes gives "500K", 1048575 gives "1023K", 1572864 gives "1.5M".
        return bytes < (1024L * 1024L) ? String.format(Locale.ENGLISH, "%dK", bytes / 1024) : String.format(Locale.ENGLISH, "%.1fM", bytes / (1024.0 * 1024L));
    }

    /**
     * 搜索结果适配器
     */
    public class SearchResultAdapter extends BaseAdapter {

        // 定义数据列表
        public ArrayList items;
        // 定义是否显示下载进度
        public boolean showRatio;
        // 定义视图持有者
        public HashSet holders;
        // 定义点击事件监听器
        public View.OnClickListener clickListener;

        // 构造函数,初始化数据项和是否显示下载进度的标识
        public SearchResultAdapter(ArrayList items, boolean showRatio) {
            // Every inflated row's holder is kept here so progress events can update rows in place
            // without rebuilding the list.
            this.holders = new HashSet();
            this.clickListener = (v) -> onDownloadClick(v);

            this.items = items;
            this.showRatio = showRatio;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        // 更新下载进度, 根据id匹配更新对应的项
        public void updateDownloadProgress(MKOLUpdateElement update) {
            // Only holders currently bound to the city in the event are changed; rows showing
            // other cities are left alone.
            Iterator<SearchViewHolder> it = holders.iterator();
            while (it.hasNext()) {
                SearchViewHolder holder = it.next();

                if (update.cityID == holder.cityInfo.record.cityID) {
                    Logger.logVerbose(TAG, "updateDownloadProgress update = " + update.status);
                    // Rewrites the shared CityInfo, so the new state survives when that row is
                    // rebound later.
                    holder.cityInfo.updateFromElement(update);
                    updateItemView(holder);
                }
            }
        }

        // 更新数据, 调用父类的更新方法
        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        // 构建视图, 根据不同状态设置不同的样式
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Views are reused by the ListView, so the holder's cityInfo is rebound on every call
            // and the row is redrawn from it.
            CityInfo cityInfo = (CityInfo) getItem(position);
            SearchViewHolder holder;
            if (view == null) {
                holder = new SearchViewHolder();
                view = View.inflate(OfflineBaiduMapActivity.this, R.layout.offline_listitem_city_list, null);
                view.setTag(holder);
                holders.add(holder);
                holder.typeText = (TextView) view.findViewById(R.id.type_text);
                holder.contentLayout = view.findViewById(R.id.content_layout);
                holder.nameText = (TextView) view.findViewById(R.id.name_text);
                holder.sizeText = (TextView) view.findViewById(R.id.size_text);
                holder.ratioText = (TextView) view.findViewById(R.id.ratio_text);
                holder.downloadButton = (ImageView) view.findViewById(R.id.down_btn);
                holder.downloadButton.setOnClickListener(clickListener);
            } else {
                holder = (SearchViewHolder) view.getTag();
            }
            holder.cityInfo = cityInfo;
            // 分组标题项
            if (cityInfo.record.cityID == -6688) {
                holder.typeText.setVisibility(View.VISIBLE);
                holder.contentLayout.setVisibility(View.GONE);
                holder.typeText.setText(cityInfo.record.cityName);
            } else {
                holder.typeText.setVisibility(View.GONE);
                holder.contentLayout.setVisibility(View.VISIBLE);
                // The button carries its holder so onDownloadClick can find the city behind the
                // tapped row.
                holder.downloadButton.setTag(holder);
                holder.nameText.setText(cityInfo.record.cityName);
                Logger.logVerbose(TAG, "city.mk.cityName = " + cityInfo.record.cityName + ", city.mk.size = " + cityInfo.record.size + ", city.mk.dataSize = " + cityInfo.record.dataSize);
                holder.sizeText.setText(formatSize(cityInfo.record.dataSize));
                updateItemView(holder);
            }
            return view;
        }

        // 更新视图, 根据下载状态更新UI
        public final void updateItemView(SearchViewHolder holder) {
            CityInfo city = holder.cityInfo;
            // Reset to hidden first because recycled rows may still show the previous city's
            // percentage.
            holder.ratioText.setVisibility(View.INVISIBLE);
            // In this mode status 0 with ratio below 100 shows the download icon, status 1 with
            // ratio below 100 shows the stop icon plus the percentage, and status 2 or ratio 100
            // shows the finished icon; e.g. status 0 at 100% takes the finished branch.
            if (showRatio) {
                Logger.logVerbose(TAG, "initItemView cityInfo = " + city.toString());

                holder.ratioText.setText(city.ratio + "%");
                if (city.status == 0 && city.ratio != 100) {
                    //   未下载状态
                    holder.downloadButton.setImageResource(R.drawable.map_offline_down);
                } else if (city.status == 1 && city.ratio != 100) {
                    // 下载中状态
                    holder.downloadButton.setImageResource(R.drawable.map_offline_down_stop);
                    holder.ratioText.setVisibility(View.VISIBLE);
                } else if (city.status == 2 || city.ratio == 100) {
                    // 下载完成状态 或 更新状态
                    holder.downloadButton.setImageResource(R.drawable.map_offline_down_finish);
                }
            } else {
                // This branch also treats status 3 as finished and never shows the percentage
                // text.
                if (city.status == 0) {
                    //未下载状态
                    holder.downloadButton.setImageResource(R.drawable.map_offline_down);
                } else if (city.status == 1 && city.ratio != 100) {
                    //下载中状态
                    holder.downloadButton.setImageResource(R.drawable.map_offline_down_stop);
                } else if (city.status == 2 || city.ratio == 100 || city.status == 3) {
                    //下载完成状态 或 更新状态
                    holder.downloadButton.setImageResource(R.drawable.map_offline_down_finish);
                }

            }
        }

        // 下载点击事件的处理方法, 根据点击的按钮类型执行相应的操作
        public final void onDownloadClick(View view) {
            // Status 1 means downloading, so the tap pauses; any other status, including finished,
            // calls startDownload for the city.
            if (view.getId() == R.id.down_btn) {
                SearchViewHolder holder = (SearchViewHolder) view.getTag();
                CityInfo city = holder.cityInfo;

                if (city.status != 1) {
                    startDownload(city.record.cityID);
                } else {
                    pauseDownload(city.record.cityID);
                    // Status is set to 0 right away so the icon switches back to download without
                    // waiting for the SDK callback.
                    holder.cityInfo.status = 0;
                    updateItemView(holder);
                }

                // 城市类型读取后未使用
                int cityType = holder.cityInfo.record.cityType;
            }
        }

        /**
         * One per inflated search row; cityInfo is the record the row currently shows and the one
         * progress events match on.
         */
        public class SearchViewHolder {
            public TextView typeText;
            public View contentLayout;
            public TextView nameText;
            public TextView sizeText;
            public TextView ratioText;
            public ImageView downloadButton;
            public CityInfo cityInfo;
        }
    }

    /**
     * Lists local offline data from downloadedList, with delete and update buttons on each row.
     */
    public class DownloadedListAdapter extends BaseAdapter {
        public HashSet holders;
        public View.OnClickListener clickListener;

        public DownloadedListAdapter() {
            this.holders = new HashSet();
            this.clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int id = v.getId();
                    if (id == R.id.delete_btn) {
                        // The element was stored on the button in getView, so the click works on
                        // the row it was drawn for.
                        MKOLUpdateElement update = (MKOLUpdateElement) v.getTag();
                        DefaultDialog dialog = DialogFactory.createTwoButtonDialog(OfflineBaiduMapActivity.this, getString(R.string.comm_confirm_delete), "con_confirm_delete_offline");
                        // Removal happens only when the second dialog button is pressed;
                        // cancelling leaves the data in place.
                        dialog.setSecondButtonListener((vx) -> this.deleteElement(dialog, update, vx));
                        dialog.showOn(OfflineBaiduMapActivity.this);
                    } else if (id == R.id.update_btn) {
                        MKOLUpdateElement update = (MKOLUpdateElement) v.getTag();
                        // Finished or fully downloaded data is removed first so that start fetches
                        // the city again from scratch.
                        if (update.status == 4 || update.ratio == 100) {
                            offlineMap.remove(update.cityID);
                        }

                        offlineMap.start(update.cityID);
                        // Reloads the list so the row reflects the new state right away.
                        downloadedAdapter.refreshDownloadedList();
                    }

                }

                // Closes the dialog, removes the city's local data, and reloads the list so the
                // row disappears.
                public final void deleteElement(DefaultDialog dialog, MKOLUpdateElement update, View vx) {
                    dialog.dismiss();
                    offlineMap.remove(update.cityID);
                    downloadedAdapter.refreshDownloadedList();
                }
            };
        }


        @Override
        public long getItemId(int i) {
            return (long) i;
        }

        @Override
        public int getCount() {
            return downloadedList.size();
        }

        @Override
        public Object getItem(int i) {
            return downloadedList.get(i);
        }

        /**
         * 更新下载进度
         */
        public void updateDownloadProgress(MKOLUpdateElement update) {
            // Rebinds only holders whose current element has the event's city ID, using the fresh
            // element so the size and percentage are up to date.
            Iterator<DownloadedViewHolder> it = holders.iterator();
            while (it.hasNext()) {
                DownloadedViewHolder holder = it.next();

                if (holder.element.cityID == update.cityID) {
                    bindItemView(holder, update);
                }
            }

        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        //刷新下载列表
        public void refreshDownloadedList() {
            // Invalidated before the reload so the list stops using stale rows while
            // downloadedList is cleared and refilled.
            notifyDataSetInvalidated();

            // A null result leaves the list empty and the camera unchanged.
            ArrayList<MKOLUpdateElement> localMapList = offlineMap.getAllUpdateInfo();
            downloadedList.clear();
            if (localMapList != null) {
                downloadedList.addAll(localMapList);
                // 显示第一个已下载城市
                for (MKOLUpdateElement e : localMapList) {
                    // Skips null entries, entries without coordinates, those whose status is not
                    // 4, and city ID 1; the first entry left centres the map.
                    if (e == null || e.geoPt == null || e.status != 4 || e.cityID == 1) {
                        continue;
                    }

                    currentLocation = new VLatlng(e.geoPt.latitude, e.geoPt.longitude, 2);

                    showCurrentLocation();
                    break;
                }
            }

            // Redraws the list from the refilled data.
            notifyDataSetChanged();
        }

        /**
         * Holder for one local-data row; element is used to match progress events to the row.
         */
        public class DownloadedViewHolder {
            public TextView nameText;
            public TextView sizeText;
            public TextView ratioText;
            public ImageView updateButton;
            public ImageView deleteButton;
            public MKOLUpdateElement element;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            MKOLUpdateElement element = (MKOLUpdateElement) getItem(position);
            DownloadedViewHolder holder;
            if (view == null) {
                holder = new DownloadedViewHolder();
                view = View.inflate(OfflineBaiduMapActivity.this, R.layout.offline_listitem_local_list, null);
                view.setTag(holder);
                this.holders.add(holder);
                holder.nameText = (TextView) view.findViewById(R.id.name_text);
                holder.sizeText = (TextView) view.findViewById(R.id.size_text);
                holder.ratioText = (TextView) view.findViewById(R.id.ratio_text);
                holder.updateButton = (ImageView) view.findViewById(R.id.update_btn);
                holder.deleteButton = (ImageView) view.findViewById(R.id.delete_btn);
                holder.updateButton.setOnClickListener(this.clickListener);
                holder.deleteButton.setOnClickListener(this.clickListener);
            } else {
                holder = (DownloadedViewHolder) view.getTag();
            }

            // Both buttons carry the same element so the click handler knows which city to act on.
            holder.updateButton.setTag(element);
            holder.deleteButton.setTag(element);
            holder.element = element;
            bindItemView(holder, element);
            return view;
        }

        /**
         * 绑定适配器 列表项
         */
        public final void bindItemView(DownloadedViewHolder holder, MKOLUpdateElement element) {
            holder.nameText.setText(element.cityName);
            holder.sizeText.setText(formatSize(element.serversize));
            holder.ratioText.setText(element.ratio + "%");
            // The update button shows when the SDK reports an update, or when status is neither 4
            // nor 1; e.g. status 3 shows it, status 4 with no update hides it, status 4 with an
            // update shows it.
            boolean showUpdate = element.update || element.status != 4 && element.status != 1;
            ViewUtils.setVisible(showUpdate, holder.updateButton);
        }
    }

    /**
     * 搜索结果中的城市及其下载状态
     */
    public static class CityInfo {
        // 0 未下载，1 下载中或等待，2 已完成
        public int status;
        /**
         * Percentage copied from the SDK element; stays 0 until a matching element is found.
         */
        public int ratio;
        public MKOLSearchRecord record;

        /**
         * Status and ratio begin at 0 until updateFromElement is applied.
         */
        public CityInfo(MKOLSearchRecord record) {
            this.record = record;
        }

        // 根据离线更新信息同步下载状态和进度
        public CityInfo updateFromElement(MKOLUpdateElement element) {
            // No local element means the city was never downloaded, so both fields reset to 0.
            if (element == null) {
                ratio = 0;
                status = 0;
                return this;
            }
            ratio = element.ratio;
            int elementStatus = element.status;
            // SDK status 1 or 2 maps to 1, status 4 maps to 2, and anything else maps to 0; e.g.
            // SDK status 3 becomes 0 here.
            if (elementStatus != 1 && elementStatus != 2) {
                if (elementStatus == 4) {
                    status = 2;
                } else {
                    status = 0;
                }
            } else {
                status = 1;
            }
            // Returns itself so searchCities can build and fill it in one expression.
            return this;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof MKOLSearchRecord && record.cityID == ((MKOLSearchRecord) o).cityID;
        }

        @Override
        public String toString() {
            return "CityInfo [mk=" + record + ", status=" + status + ", ratio=" + ratio + "]";
        }
    }

    /**
     * Must run after searchEdit and both adapters exist, since the listener and the watcher use
     * them.
     */
    public final void initOfflineMap() {
        //.获取离线地图对象并初始化
        offlineMap = new MKOfflineMap();
        offlineMap.init(new MKOfflineMapListener() {
            @Override
            public void onGetOfflineMapState(int type, int state) {
                // 只处理离线下载更新
                if (type != MKOfflineMap.TYPE_DOWNLOAD_UPDATE) {
                    return;
                }

                //获取当前城市离线地图更新的状态
                MKOLUpdateElement update = offlineMap.getUpdateInfo(state);
                // A null element means the SDK has no record for that ID, so the event is dropped.
                if (update != null) {
                    //   更新搜索适配器和下载适配器中的下载进度
                    searchAdapter.updateDownloadProgress(update);
                    downloadedAdapter.updateDownloadProgress(update);

                    // 下载完成后显示该城市位置
                    if ((update.ratio == 100 || update.status == MKOLUpdateElement.FINISHED) && update.geoPt != null) {
                        LatLng geoPt = update.geoPt;
                        currentLocation = new VLatlng(geoPt.latitude, geoPt.longitude, 2);

                        showCurrentLocation();
                    }
                }
            }

        });

        // 恢复上次下载记录
        offlineMap.importOfflineData();

        // 添加文本变化监听器
        searchWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs alongside SearchTextWatcher; both clear the results when the field becomes
                // empty.
                if (StringUtils.isEmpty(s.toString())) {
                    searchResults.clear();
                    searchAdapter.notifyDataSetChanged();
                }
            }
        };
        searchEdit.addTextChangedListener(searchWatcher);
    }
    /**
     * 搜索城市
     */

    public void searchCities(String string) {
        //  根据城市名字符串搜索城市，返回匹配的城市列表
        ArrayList<MKOLSearchRecord> cities = offlineMap.searchCity(string);

        //有查询结果
        if (cities != null) {
            // Cleared only when the SDK returns a list, so a null search keeps the previous
            // results on screen.
            searchResults.clear();
            for (MKOLSearchRecord c : cities) {
                //筛选查询结果 
                searchResults.add(new CityInfo(c).updateFromElement(
                        //根据城市id获取更新元素
                        findUpdateElement(c.cityID)));
            }
            // 将查询到的城市显示在地图当中
            showFirstDownloadedCity(cities);
            // Notified after the map move so the list redraws with the freshly built rows.
            searchAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 显示搜索结果中第一个已下载完成的城市
     */
    public void showFirstDownloadedCity(ArrayList<MKOLSearchRecord> cities) {
        // Checks records in search order and stops at the first with finished local data,
        // coordinates, and a city ID other than 1.
        for (MKOLSearchRecord c : cities) {
            //   根据城市id获取更新元素
            MKOLUpdateElement e = findUpdateElement(c.cityID);
            if (e != null && e.geoPt != null && e.status == MKOLUpdateElement.FINISHED) {
                if (e.cityID != 1) {
                    currentLocation = new VLatlng(e.geoPt.latitude, e.geoPt.longitude, 2);

                    showCurrentLocation();
                    break;
                }
            }
        }
    }


    //根据cityid查找最新的列表
    public final MKOLUpdateElement findUpdateElement(int id) {
        // Linear scan of the last snapshot, so the result only reflects state as of the latest
        // refreshDownloadedList; returns null when the city has no local data.
        for (MKOLUpdateElement e : (ArrayList<MKOLUpdateElement>) downloadedList) {
            if (e.cityID == id) {
                return e;
            }
        }
        return null;
    }

    /**
     *  开始下载
     *  更新下载列表
     *  隐藏软键盘
     */
    public void startDownload(int id) {
        // The list is reloaded so the new download appears, and the keyboard is hidden so the list
        // is not covered.
        offlineMap.start(id);
        downloadedAdapter.refreshDownloadedList();
        hideSoftInput();
    }

    /**
     * 暂停下载
     * 更新下载列表
     */
    public void pauseDownload(int cityId) {
        // 如果城市ID不为 -1, 则暂停该城市ID的下载
        if (cityId != -1) {
            // An ID of -1 skips the pause call, but the list is still reloaded.
            offlineMap.pause(cityId);
        }

        // 更新下载列表
        downloadedAdapter.refreshDownloadedList();
    }


    /**
     * 隐藏软键盘
     */
    public final void hideSoftInput() {
        // Uses the search field's window token, the field that opened the keyboard.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
    }


    @Override
    public void onResume() {
        super.onResume();

        // The flag is cleared before the check starts, so it runs once per activity instance and
        // not on every resume.
        if (needCheckInternet) {
            needCheckInternet = false;

            // 显示加载对话框，提示正在检查互联网连接
            LoadingDialog dialog = LoadingDialog.create(this, getString(R.string.comm_check_internet), true);
            loadingDialog = dialog;
            // Timeout value 10 is passed to the dialog helper, so the spinner closes even if the
            // check stalls.
            loadingDialog.showWithTimeout(this, 10);

            // 执行后台任务，检查互联网连接是否可用
            new BackgroundTask<Void, Boolean>("checkInternet") {
                @Override
                public void onPostExecute(Boolean aBoolean) {
                    onCheckResult(aBoolean);
                }

                @Override
                public Boolean doInBackground(Void params) {
                    // 如果当前设备已连接，则返回false
                    if (cameraService.isCurDevConnected()) {
                        return false;
                    }

                    // 检查互联网连接是否可用（默认URL为百度网址，超时时间为8秒）
                    return NetworkUtils.checkUrlReachableDefault("http://www.baidu.com", 8000L);
                }

                /**
                 * 检查结果的回调方法，根据结果更新UI
                 */
                public void onCheckResult(Boolean result) {
                    // 关闭对话框
                    loadingDialog.dismiss();
                    // 如果互联网连接不可用：WiFi已开启则提示前往WiFi设置，否则提示网络错误
                    if (!result) {
                        // When offline with Wi-Fi on, the dialog suggests going to Wi-Fi settings;
                        // with Wi-Fi off, a long toast shows the network error.
                        if (phoneService.netMgr.wifiHandler.checkWifiIsEnable()) {
                            showOfflineWifiDialog();
                        } else {
                            ToastUtils.showLong(R.string.comm_network_err);
                        }
                    }
                }
            }.execute();
        }
    }

    /**
     * 显示离线WiFi对话框
     * 本方法用于显示一个对话框，提示用户前往WiFi设置
     */
    public final void showOfflineWifiDialog() {
        // Two-button prompt: the first button only dismisses, the second dismisses and opens the
        // system Wi-Fi settings.
        DefaultDialog showConfirmDialog = new DefaultDialog(this, "showConfirmDialog");

        // 初始化布局
        showConfirmDialog.initCompactLayout(DefaultDialog.ButtonLayout.TWO_BUTTON_VIEW);
        // 设置显示文本
        showConfirmDialog.setInfoTextStyle(getString(R.string.offline_map_promp_baidu), 0);
        // 设置标题文本
        showConfirmDialog.setDescriptionTitleText(getString(R.string.dlg_title_info));
        // 设置第一个按钮文本
        showConfirmDialog.setFirstButtonText(getString(R.string.comm_btn_cancel));
        // 设置第一个按钮点击事件
        showConfirmDialog.setFirstButtonListener((view) -> {
            dismissDialog(showConfirmDialog, view);
        });
        // 设置第二个按钮文本
        showConfirmDialog.setSecondButtonText(getString(R.string.goto_close_wifi));
        // 设置第二个按钮点击事件
        showConfirmDialog.setSecondButtonListener((view) -> {
            // 打开WiFi设置页面
            this.openWifiSettings(showConfirmDialog, view);
        });

        // 显示对话框
        showConfirmDialog.showOn(this);
    }

    // 关闭对话框
    public static void dismissDialog(DefaultDialog dialog, View vx) {
        // Static because it only closes the given dialog; the clicked view is unused.
        dialog.dismiss();
    }

    // 打开 WiFi 设置
    public final void openWifiSettings(DefaultDialog dialog, View v) {
        dialog.dismiss();
        // The dialog is closed before leaving so it is not left showing when the user comes back.
        SysViewUtil.openWifiSettings(this);
    }

    /**
     * The SDK object is destroyed before the superclass teardown; the extra search watcher is
     * detached afterwards when both it and the field exist.
     */
    @Override
    public void onDestroy() {
        // 销毁MKOfflineMap对象，释放地图资源
        offlineMap.destroy();
        super.onDestroy();

        // 如果searchEdit不为空，并且searchWatcher不为空，则移除searchEdit的文本变化监听器
        if (searchEdit != null && searchWatcher != null) {
            searchEdit.removeTextChangedListener(searchWatcher);
        }
    }


}
