/*
 * Shows a device's tracks in a vertical RecyclerView, grouped by the day each track starts, with a
 * date header row before each day's tracks. Tracks arrive through setData or through loadTracks,
 * which fetches them from the net-device service and groups them. setItems then drops non-local
 * tracks with an id below 1 and any header left without tracks. Edit mode shows a checkbox on each
 * track row, clicks toggle selection, and showDeleteConfirm deletes the checked local track files
 * before refreshing. Click and count events go to the TrackSelectListener, which must be set for
 * clicks to have any effect.
 */
package com.dalterex.app.ui.handler;

import ui.dialog.DefaultDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import adapter.QuickAdapterBase;
import entity.AbstractListItem;
import entity.ListItem;

import app.sysutil.DialogFactory;
import app.task.TaskLauncher;
import app.util3.CollectionUtils;
import app.util3.MiscUtils;
import app.util3.TimeUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.DeviceCloud;
import com.dalterex.app.core.modules.netdev.model.DevTrack;
import com.dalterex.app.core.modules.netdev.service.NetdevService;
import com.dalterex.base.ui.activity.BaseActivity;
import com.dalterex.libs.comnutils.utils.FileUtils2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 轨迹列表，带编辑支持
 */
public class TrackListLayout extends AbsHandlerViewLayout {
    /**
     * onTrackClick fires for a track row tapped outside edit mode; onSelectedCountChanged reports
     * the number of checked rows after a selection change.
     */
    public interface TrackSelectListener {
        void onTrackClick(DevTrack track);

        void onSelectedCountChanged(int count);
    }

    public TrackAdapter adapter;
    public DeviceCloud deviceCloud;
    public TrackSelectListener listener;

    public AccountService accountService;
    public NetdevService netdevService;

    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    public final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);

    // 编辑模式
    public boolean editMode = false;
    /**
     * Flipped by each enterEditMode call and reset by exitEditMode; syncSelection copies it onto
     * every track row.
     */
    public boolean allSelected = false;

    /**
     * Builds the list immediately; this is the only constructor offered.
     */
    public TrackListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Empty; the views are built in initViews, called from the constructor.
     */
    @Override
    public void init() {

    }

    /**
     * Re-runs the filtering in setItems on the adapter's current items, dropping tracks whose id
     * fell below 1 and any headers left empty.
     */
    @Override
    public void refreshData() {
        super.refreshData();
        if (adapter != null) {
            setItems(adapter.getItems());
        }
    }

    /**
     * The services are looked up before the views because loadTracks and fetchTracks use them
     * later; the RecyclerView fills the whole layout.
     */
    public final void initViews(Context context) {
        netdevService = DalterexSDK.getModule(NetdevService.class);
        accountService = DalterexSDK.getModule(AccountService.class);
        setOrientation(VERTICAL);
        RecyclerView recyclerView = new RecyclerView(context);
        addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        adapter = new TrackAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setEmptyLayoutRes(2131493015);
        // The empty view is customised only if the adapter created one from the layout resource
        // set above.
        View emptyView = adapter.getEmptyView();
        if (emptyView != null) {
            ImageView iv = emptyView.findViewById(2131297056);
            iv.setVisibility(VISIBLE);
            iv.setImageResource(2131230867);
            TextView tv = emptyView.findViewById(2131298055);
            tv.setText(2131822232);
        }

        adapter.setItemClickListener(this::onItemClick);
    }

    /**
     * Header rows are ignored. Without a listener nothing happens, even in edit mode. In edit mode
     * the row's checked flag is toggled and the count is reported; otherwise the track goes to
     * onTrackClick.
     */
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        TrackItem item = (TrackItem) adapter.getData().get(position);
        if (item.isHeader()) {
            return;
        }
        if (listener != null) {
            if (editMode) {
                // 编辑模式下切换选中状态
                item.checked = !item.checked;
                // A full redraw, so the checkbox drawn in updateTrackView shows the toggle.
                adapter.notifyDataSetChanged();
                updateSelectedCount();
            } else {
                listener.onTrackClick(item.track);
            }
        }
    }

    public final void updateSelectedCount() {
        if (listener != null) {
            // Headers are counted too, but their checked flag stays false because clicks and
            // syncSelection skip them, so the count equals the number of checked tracks.
            int count = CollectionUtils.countMatching(adapter.getItems(), TrackListLayout::isChecked);
            listener.onSelectedCountChanged(count);
        }
    }

    // 加载轨迹数据
    public void loadTracks() {
        // Does nothing when the account is not logged in or no device has been set through
        // setData.
        if (!accountService.isLogon() || deviceCloud == null) {
            return;
        }
        // fetchTracks is the task body, and its list is handed to onTracksLoaded, which groups and
        // filters it.
        TaskLauncher.runTask(this::fetchTracks, this::onTracksLoaded);
    }

    public final List<DevTrack> fetchTracks() {
        List<DevTrack> tracks = netdevService.clouddevNao.getTracks(deviceCloud);
        return tracks;
    }

    // 分组后刷新列表
    public final void onTracksLoaded(List<DevTrack> tracks) {
        setItems(groupTracks(tracks));
    }

    /**
     * Sorts the caller's list in place by DevTrack's natural order, then groups by start day while
     * keeping that order. Each day becomes a header item built from its first track, followed by
     * one item per track. For example, two tracks on day A and one on day B give [header A, A1,
     * A2, header B, B1]. An empty source yields an empty immutable list.
     */
    public final List<TrackItem> groupTracks(List<DevTrack> source) {
        if (CollectionUtils.isEmpty(source)) {
            return Collections.emptyList();
        }

        Collections.sort(source);

        Map<Long, List<DevTrack>> groups = CollectionUtils.groupByKeepOrder(source, TrackListLayout::getTrackDay);
        List<TrackItem> allItems = new ArrayList<>();
        for (Map.Entry<Long, List<DevTrack>> entry : groups.entrySet()) {
            List<TrackItem> day = CollectionUtils.mapAll(entry.getValue(), TrackItem::new);
            if (CollectionUtils.isEmpty(day)) {
                continue;
            }
            // The header reuses the day's first track so that setDateText can format its start
            // time.
            day.add(0, new TrackItem(day.get(0).track, true));
            allItems.addAll(day);
        }
        return allItems;
    }

    /**
     * The group key is the start of the day containing track.startTime, as computed by TimeUtils.
     */
    public static Long getTrackDay(DevTrack track) {
        return TimeUtils.startOfDay(track.startTime);
    }

    /**
     * Unlike onTracksLoaded, this hands the grouped items straight to the adapter, skipping the id
     * filtering in setItems.
     */
    public void setData(@Nullable DeviceCloud dev, @Nullable List<DevTrack> tracks) {
        this.deviceCloud = dev;
        List<TrackItem> allItems = groupTracks(tracks);
        adapter.replaceItems(allItems);
    }

    public void setListener(TrackSelectListener listener) {
        this.listener = listener;
    }

    // 进入编辑模式并切换全选
    public void enterEditMode() {
        // Each call flips allSelected, so the first call checks every track row and the next
        // clears them; editMode stays true.
        editMode = true;
        allSelected = !allSelected;
        if (adapter != null) {
            CollectionUtils.forEach(adapter.getItems(), item->syncSelection(item));
            adapter.notifyDataSetChanged();
            updateSelectedCount();
        }
    }

    public final void syncSelection(TrackItem item) {
        if (!item.isHeader()) {
            item.checked = allSelected;
        }
    }

    // 切换编辑模式，清除选中状态
    public void exitEditMode() {
        // Toggles rather than always clearing editMode. Leaving edit mode clears the selection
        // without reporting a count; entering it starts with nothing checked and reports zero.
        editMode = !editMode;
        allSelected = false;
        if (adapter != null) {
            CollectionUtils.forEach(adapter.getItems(), TrackListLayout::uncheck);
            adapter.notifyDataSetChanged();
            if (editMode) {
                updateSelectedCount();
            }
        }
    }

    public boolean isAllSelected() {
        return allSelected;
    }

    public boolean isEditMode() {
        return editMode;
    }

    // 删除选中的轨迹
    public void showDeleteConfirm() {
        // Requires edit mode and at least one checked track row. The stored context is cast to
        // BaseActivity, so the host must be one or the cast fails.
        if (!editMode) {
            return;
        }
        List<TrackItem> selected = CollectionUtils.filter(adapter.getItems(), TrackListLayout::isDeletable);
        if (CollectionUtils.isEmpty(selected)) {
            return;
        }
        BaseActivity context = (BaseActivity) this.context;
        DefaultDialog dialog = DialogFactory.createTwoButtonDialog(context, getResString(2131820755), "confirm_delete_track");
        dialog.setSecondButtonColor(2131100055);
        // Deletion starts only when the dialog's second button is pressed.
        dialog.setSecondButtonListener(v -> deleteSelected(dialog, context, selected, v));
        dialog.showOn(context);
    }

    /**
     * Dismisses the confirmation and shows a wait dialog, then runs fixTrackIds as a task whose
     * result goes to onTracksDeleted.
     */
    public final void deleteSelected(DefaultDialog dialog, BaseActivity context, List<TrackItem> selected, View v) {
        dialog.dismiss();
        int waitId = 20;
        context.showWaitDialog(waitId);
        TaskLauncher.runTask(() -> fixTrackIds(selected), (removeSuccess) -> onTracksDeleted(context, removeSuccess));
    }

    /**
     * The result is ignored. After dismissing the progress dialog, this leaves edit mode and
     * refilters the current items, so tracks whose id was set to 0 drop out.
     */
    public final void onTracksDeleted(BaseActivity context, Boolean removeSuccess) {
        context.dismissProgressDialog();
        exitEditMode();
        setItems(adapter.getItems());
    }

    /**
     * Changes only local tracks (id -999) whose file deletion succeeds; other selected tracks keep
     * their id and stay listed. Always returns TRUE.
     */
    public static Boolean fixTrackIds(List<TrackItem> selected) {
        for (TrackItem item : selected) {
            DevTrack track = item.track;
            // 本地轨迹(-999)删除文件成功后置为0，刷新列表时被移除
            if (track.id == -999L && FileUtils2.deleteFileByPath(track.localTrackPath)) {
                track.id = 0;
            }
        }
        return Boolean.TRUE;
    }

    public static boolean isDeletable(TrackItem item) {
        return !item.isHeader() && item.checked;
    }

    public static boolean isChecked(TrackItem item) {
        return item.checked;
    }

    public static void uncheck(TrackItem item) {
        item.checked = false;
    }

    /**
     * Edits the given list in place, so the list must be mutable whenever it has entries.
     */
    public final void setItems(List<TrackItem> items) {
        if (items != null) {
            // 移除无效轨迹，本地轨迹(-999)保留
            for (Iterator<TrackItem> iterator = items.iterator(); iterator.hasNext(); ) {
                // Example: [header 1, track id 0, header 2, track id 5] becomes [header 1, header
                // 2, track 5] here, and the backward pass then removes header 1 because another
                // header follows it.
                TrackItem item = iterator.next();
                long trackId = item.track.id;
                if (!item.isHeader() && trackId != -999L && trackId < 1L) {
                    iterator.remove();
                }
            }
            // 移除已无轨迹的日期头
            for (int i = items.size() - 1; i >= 0; i--) {
                // Walking backwards keeps the indexes still to be checked valid after a removal; a
                // header is dropped when it is last or directly followed by another header.
                if (items.get(i).isHeader() && (i == items.size() - 1 || items.get(i + 1).isHeader())) {
                    items.remove(i);
                }
            }
        }
        adapter.replaceItems(items);
    }

    /**
     * A list row wrapping a track; header is fixed at construction, and checked holds the
     * edit-mode selection for track rows.
     */
    public static class TrackItem extends AbstractListItem {
        public DevTrack track;
        public boolean checked;
        public final boolean header;

        public TrackItem(DevTrack track) {
            this(track, false);
        }

        public TrackItem(DevTrack track, boolean header) {
            this.track = track;
            this.header = header;
        }

        /**
         * Static form of isHeader, for use as a method reference.
         */
        public static boolean isHeader(TrackItem item) {
            return item.header;
        }

        @Override
        public boolean isHeader() {
            return header;
        }
    }

    /**
     * Uses one layout resource for track rows and another for headers. convert only writes the
     * date, while the bindItem paths fill track rows through updateTrackView.
     */
    public class TrackAdapter extends QuickAdapterBase<TrackItem> {

        public TrackAdapter() {
            super(2131492997);
            setHeaderLayoutRes(2131493137);
        }

        @Override
        public void convert(BaseViewHolder helper, ListItem item) {
            TrackItem trackItem = (TrackItem) item;
            setDateText(helper, trackItem);
        }

        public void bindTrackItem(BaseViewHolder helper, TrackItem item) {
            updateTrackView(helper, item, null);
        }

        public void bindTrackItemWithPayloads(BaseViewHolder helper, TrackItem item, List payloads) {
            updateTrackView(helper, item, payloads);
        }

        @Override
        public void bindItem(BaseViewHolder helper, Object item) {
            bindTrackItem(helper, (TrackItem) item);
        }

        @Override
        public void bindItemWithPayloads(BaseViewHolder helper, Object item, List payloads) {
            bindTrackItemWithPayloads(helper, (TrackItem) item, payloads);
        }

        /**
         * The checkbox is updated on every bind, but the text fields are rewritten only when
         * payloads are empty, so a bind with payloads refreshes just the selection state.
         */
        public final void updateTrackView(BaseViewHolder helper, TrackItem item, List payloads) {
            ImageView checkBox = helper.getView(2131296613);
            if (isInTrackEditMode(TrackListLayout.this)) {
                checkBox.setVisibility(VISIBLE);
                checkBox.setSelected(item.checked);
            } else {
                checkBox.setVisibility(INVISIBLE);
            }

            if (CollectionUtils.isEmpty(payloads)) {
                DevTrack track = item.track;
                // The configured speed unit drives both the speed conversion and the unit suffixes
                // below.
                String speedUnit = DalterexSDK.configMgr.config.speedUnit;
                // 设置轨迹信息
                helper.setText(2131297930,
                        track.startAddress + " → \n" + track.endAddress);
                helper.setText(2131298294, getTimeFormat(TrackListLayout.this).format(track.startTime));
                // 平均速度无效时隐藏
                helper.setVisible(2131298263, track.speedAvg != -9999.0F);
                // speedAvg is multiplied by 3.6 before normalizeSpeed applies the unit, so 10
                // becomes 36 before normalisation.
                float avgSpeedValue = MiscUtils.normalizeSpeed(track.speedAvg * 3600 / 1000f, speedUnit);
                String avgSpeed = String.format(Locale.ENGLISH, "%.1f", avgSpeedValue);
                helper.setText(2131298263, avgSpeed + speedUnit);
                // The distance is divided by 1000 and shown with two decimals, so 12345 gives
                // 12.35; its suffix comes from MiscUtils.getSpeedUnit.
                String distance = String.format(Locale.ENGLISH, "%.2f", track.distance / 1000f);
                helper.setText(2131298056, distance + MiscUtils.getSpeedUnit(speedUnit));
                // Shows whole hours when the duration is at least one hour, rounding up when the
                // minutes exceed 30 (1 h 45 shows 2, 1 h 30 shows 1); shorter durations show
                // minutes.
                long[] hoursMinutes = TimeUtils.toHoursMinutes(track.endTime - track.startTime);
                if (hoursMinutes[0] > 0) {
                    if (hoursMinutes[1] > 30) {
                        hoursMinutes[0]++;
                    }
                    helper.setText(2131298059, hoursMinutes[0] + getContext().getString(2131821116));
                } else {
                    helper.setText(2131298059, hoursMinutes[1] + getContext().getString(2131821477));
                }
            }
        }

        public void setDateText(BaseViewHolder helper, TrackItem trackItem) {
            DevTrack track = trackItem.track;
            helper.setText(2131296723, getDateFormat(TrackListLayout.this).format(track.startTime));
        }
    }

    /**
     * These static accessors let the inner adapter read the enclosing layout's formats and edit
     * mode.
     */
    public static SimpleDateFormat getDateFormat(TrackListLayout layout) {
        return layout.dateFormat;
    }

    public static boolean isInTrackEditMode(TrackListLayout layout) {
        return layout.editMode;
    }

    public static SimpleDateFormat getTimeFormat(TrackListLayout layout) {
        return layout.timeFormat;
    }
}
