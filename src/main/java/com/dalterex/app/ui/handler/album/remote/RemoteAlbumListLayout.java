/*
 * Shows a camera's remote files in a four-column sticky-header grid grouped by day, with an edit
 * mode for multi-select and batch delete, copy and download. Subclasses supply the data through
 * getFileList and getMoreFileList; reloadData and loadMoreFiles fetch it on a BackgroundTask, then
 * assignSections numbers the date groups, sorts the list and hands the groups to setSections
 * before the GridAdapter redraws. Selection is kept in selectedFiles plus separate image and video
 * counters that each selection path updates together. readIntent must run before initViews, which
 * reads albumService, and the released flag set by init stops late task results and thumbnail
 * loads from touching views.
 */
package com.dalterex.app.ui.handler.album.remote;

import ui.dialog.DefaultDialog;
import ui.dialog.LoadingDialog;

import app.config.OemUtils;

import app.util3.CollectionUtils;
import app.util3.StringUtils;
import app.util3.TimeUtils;

import app.detect.DeviceRules;
import app.devicesettings.SeldeRix;
import com.dalterex.libs.comnutils.utils.DensityUtils;
import app.sysutil.DialogFactory;
import app.sysutil.GlideImageLoader;
import app.sysutil.PermissionUtils;
import app.task.BackgroundTask;
import app.task.TaskLauncher;
import app.ui.dialog.BottomPopupDialog;
import app.util4.CodeMessage;

import toast.ToastUtils;

import player.popup.TipsHelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.fw.msg.AlbumEBusMsg;
import com.dalterex.app.core.libs.videotpl.model.MakeSameVideoTemplate;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.album.model.VBaseFile;
import com.dalterex.app.core.modules.album.service.AlbumService;
import com.dalterex.app.core.modules.album.service.RemoteResService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.ui.activity.FileCopyActivity;
import com.dalterex.app.ui.activity.FileDownloadActivity;
import com.dalterex.app.ui.activity.GoplusPlayerActivity;
import com.dalterex.app.ui.activity.LocalVideoPlayerActivity;
import com.dalterex.app.ui.activity.RemoteImagePagerActivity;
import com.dalterex.app.ui.activity.RemoteVideoPlayerActivity;
import com.dalterex.app.ui.handler.album.AlbumListLayout;
import com.dalterex.app.ui.widget.gridview.StickyGrid.StickyGridHeadersGridView;
import com.dalterex.app.ui.widget.gridview.StickyGrid.StickyHeaderAdapter;
import com.dalterex.base.ui.activity.BaseActivity;
import com.dalterex.base.widget.progress.RoundProgressBar;
import com.dalterex.libs.comnutils.utils.FileUtils2;
import com.dalterex.libs.comnutils.utils.LogUtils;
import com.dalterex.libs.comnutils.utils.ThreadUtils;
import com.dalterex.libs.comnutils.utils.ViewUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 远程相册图片列表
 */
public abstract class RemoteAlbumListLayout extends AlbumListLayout {
    /**
     * Column count; the cell side is the screen width divided by it with integer division, e.g.
     * 1080 px wide gives 270 px square cells.
     */
    public static final int NUM_COLUMN = 4;
    public final static String TAG = "RemoteAlbumListLayout";
    /**
     * Counters split by mediaType: 2 goes to selectedVideoCount, any other value here; each path
     * that adds to or removes from selectedFiles adjusts one of them, and clearing resets both to
     * 0.
     */
    public int selectedImageCount = 0;
    public int selectedVideoCount = 0;
    /**
     * Set by init and never reset in this class; background results, reloads and thumbnail loads
     * check it and return without touching views.
     */
    public boolean released = false;
    /**
     * 分组对应信息
     */
    public final Map sectionIndexMap = new ArrayMap();
    /**
     * Long-press enters edit mode and passes the pressed cell so it becomes the first selected
     * file.
     */
    public final OnLongClickListener itemLongClickListener = (View view) ->handleItemLongClick(view);
    /**
     * Start of the current day in milliseconds, computed when state is set up; getSectionKey puts
     * files created after it into one fixed group.
     */
    public long todayStartMillis;
    public final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
    public RemoteResService remoteResService;
    public AlbumService albumService;
    /**
     * The list the adapter draws; reloadData and loadMoreFiles replace it whole, while deletes and
     * EventBus removal messages prune it in place.
     */
    public List fileList;
    /**
     * Holds the selected RemoteFile objects, so membership follows RemoteFile's equals and
     * hashCode.
     */
    public HashSet selectedFiles;
    public BottomPopupDialog selectDialog;
    public ViewGroup batchBar;
    public ImageView batchBarIcon;
    public TextView batchBarText;
    public ImageView makeSameIcon;
    public TextView makeSameText;
    public ImageView deleteIcon;
    public TextView deleteText;
    public ImageView downloadIcon;
    public TextView downloadText;
    public ImageView copyIcon;
    public TextView copyText;
    public View titleBar;
    public Device device;
    public View loadingView;
    /**
     * Flags that refreshData should rescan for local copies that no longer exist; set by EventBus
     * messages, cleared by the scan and by reloadData.
     */
    public boolean needRefresh = false;
    public Context context2;
    public StickyGridHeadersGridView gridView;
    public View selectPanel;
    public ViewGroup makeSameGroup;
    public ViewGroup deleteGroup;
    public ViewGroup downloadGroup;
    public ViewGroup copyGroup;
    public View emptyView;
    public ImageView emptyIcon;
    public TextView emptyText;
    /**
     * True for devices matched by isSupportedType2Device; scrolling then never triggers loadMore,
     * and loadMoreFiles keeps chaining itself until a page comes back empty.
     */
    public boolean paginationDisabled = false;
    /**
     * Guards loadMore: loadingMore blocks a second request while one runs, hasMoreData turns false
     * after an empty or null page and stops further requests.
     */
    public boolean loadingMore = false;
    public boolean hasMoreData = true;
    public int itemWidth;
    public int itemHeight;
    public GridAdapter adapter;
    /**
     * Eleven labels indexed by file.postion - 1; getView shows one only for postion 1 to 11.
     */
    public String[] positionLabels;
    public CameraService cameraService;
    public LoadingDialog loadingDialog;
    /**
     * In edit mode each tap toggles the file in selectedFiles, swaps the cell's check drawable and
     * moves the matching counter by one; outside edit mode it opens the file. The view's tag must
     * be the ItemHolder that getView set.
     */
    public final View.OnClickListener itemClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            ItemHolder holder = (ItemHolder) view.getTag();
            if (RemoteAlbumListLayout.this.editMode) {
                if (RemoteAlbumListLayout.this.selectedFiles.contains(holder.file)) {
                    RemoteAlbumListLayout.this.selectedFiles.remove(holder.file);
                    holder.selectIcon.setBackgroundResource(2131230824);
                    if (holder.file.mediaType == 2) {
                        --RemoteAlbumListLayout.this.selectedVideoCount;
                    } else {
                        --RemoteAlbumListLayout.this.selectedImageCount;
                    }
                } else {
                    RemoteAlbumListLayout.this.selectedFiles.add(holder.file);
                    holder.selectIcon.setBackgroundResource(2131230825);
                    if (holder.file.mediaType == 2) {
                        ++RemoteAlbumListLayout.this.selectedVideoCount;
                    } else {
                        ++RemoteAlbumListLayout.this.selectedImageCount;
                    }
                }
                // Counters change before these calls so listeners and button colours see the new
                // totals.
                RemoteAlbumListLayout.this.updateSelectionCount();
                RemoteAlbumListLayout.this.updateActionButtonColors();
                RemoteAlbumListLayout.this.titleBar.setVisibility(View.INVISIBLE);
            } else {
                RemoteAlbumListLayout.this.onItemClick(holder.file, holder.index);
            }

        }
    };

    /**
     * Each constructor inflates the same layout into this view and keeps the context; context2 is
     * later cast to Activity and BaseActivity, so it has to be an activity.
     */
    public RemoteAlbumListLayout(Context context) {
        super(context);
        context2 = context;
        View.inflate(context, 2131492994, this);
    }

    public RemoteAlbumListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        context2 = context;
        View.inflate(context, 2131492994, this);
    }

    public RemoteAlbumListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        context2 = context;
        View.inflate(context, 2131492994, this);
    }

    /**
     * Matches by the section number that assignSections stored on the file.
     */
    public static boolean isInSection(int section, RemoteFile file) {
        return file.section == section;
    }

    /**
     * Looks up the album and camera services and the connected device; only a non-null intent also
     * sets up the lists, cell size, pagination rule and position labels, and then registers for
     * EventBus through initState.
     */
    @Override
    public void readIntent(Intent intent) {
        albumService = (AlbumService) DalterexSDK.getModule("module_album");
        cameraService = DalterexSDK.getModule(CameraService.class);
        device = cameraService.curConnectedDevice;
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            fileList = new ArrayList<>();
            selectedFiles = new HashSet<>();
            todayStartMillis = TimeUtils.getStartOrEndOfDay(new Date(), 0).getTime();
            // Square cells: width and height both get the per-column width.
            itemHeight = itemWidth = (int) (getResources().getDisplayMetrics().widthPixels / NUM_COLUMN);
            paginationDisabled = DeviceRules.isSupportedType2Device(device);
            positionLabels = new String[]{
                    getResString(2131821074),
                    getResString(2131821079),
                    getResString(2131821076),
                    getResString(2131821083),
                    getResString(2131821073),
                    getResString(2131821078),
                    getResString(2131821077),
                    getResString(2131821081),
                    getResString(2131821082),
                    getResString(2131821075),
                    getResString(2131821080)
            };
            // initState repeats the list, date and size setup and registers for EventBus, so this
            // path registers exactly once per readIntent with an intent.
            initState(bundle);
        }
    }

    /**
     * Reads albumService, so readIntent must have run first; also builds the adapter, scroll
     * handling and the bottom action panel.
     */
    @Override
    public void initViews() {
        remoteResService = albumService.remoteResService;
        emptyView = findViewById(2131296795);
        emptyIcon = (ImageView) findViewById(2131296995);
        emptyText = (TextView) findViewById(2131297935);
        emptyIcon.setImageResource(2131231058);
        loadingView = findViewById(2131298475);
        loadingView.setVisibility(GONE);
        gridView = (StickyGridHeadersGridView) findViewById(2131296915);
        adapter = new GridAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // State 0 is AbsListView.SCROLL_STATE_IDLE, so work happens only when a fling or
                // drag has stopped.
                if (scrollState == 0) {
                    // Pages in more only when the very last item is visible, the user is not
                    // selecting, pagination is on and the device passes the protocol check.
                    if (view.getLastVisiblePosition() == view.getCount() - 1 && !RemoteAlbumListLayout.this.editMode && !RemoteAlbumListLayout.this.paginationDisabled && DeviceRules.isAcceptedByProtocol(RemoteAlbumListLayout.this.device)) {
                        RemoteAlbumListLayout.this.loadMore();
                    }

                    // Runs on every idle stop, not only at the end of the list, so thumbnails for
                    // what is on screen are fetched first.
                    RemoteAlbumListLayout.this.prioritizeVisibleJobs(view);
                }

            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        titleBar = findViewById(2131296505);

        // The action panel is inflated without a parent and shown in a BottomPopupDialog, so its
        // children are found through selectPanel, not through this layout.
        selectPanel = View.inflate(context2, 2131492993, null);
        selectDialog = new BottomPopupDialog((Activity) context2, selectPanel);
        selectDialog.setDimEnabled(false);
        batchBar = (ViewGroup) selectPanel.findViewById(2131296854);
        batchBarIcon = (ImageView) selectPanel.findViewById(2131297065);
        batchBarText = (TextView) selectPanel.findViewById(2131298085);

        makeSameGroup = (ViewGroup) selectPanel.findViewById(2131296849);
        makeSameIcon = (ImageView) selectPanel.findViewById(2131297063);
        makeSameText = (TextView) selectPanel.findViewById(2131298080);

        deleteGroup = (ViewGroup) selectPanel.findViewById(2131296846);
        deleteIcon = (ImageView) selectPanel.findViewById(2131297061);
        deleteText = (TextView) selectPanel.findViewById(2131298078);

        downloadGroup = (ViewGroup) selectPanel.findViewById(2131296847);
        downloadIcon = (ImageView) selectPanel.findViewById(2131297062);
        downloadText = (TextView) selectPanel.findViewById(2131298079);

        copyGroup = (ViewGroup) selectPanel.findViewById(2131296843);
        copyIcon = (ImageView) selectPanel.findViewById(2131297060);
        copyText = (TextView) selectPanel.findViewById(2131298077);

        // Delete is hidden unless isFeatureReady accepts the device; copy is shown only when
        // canCopyFile does.
        CameraService cameraService = DalterexSDK.getModule(CameraService.class);
        if (!OemUtils.isFeatureReady(cameraService.curConnectedDevice)) {
            deleteGroup.setVisibility(GONE);
        }
        boolean supportCopy = OemUtils.canCopyFile(cameraService.curConnectedDevice);
        if (!supportCopy) {
            copyGroup.setVisibility(GONE);
        } else {
            copyGroup.setVisibility(VISIBLE);
        }

        // Must run after the action groups and grid are found, because it attaches listeners to
        // them.
        bindListeners();
    }

    /**
     * Registers this object with EventBus, which throws if it is already registered, so it must
     * not run twice without an init in between.
     */
    public void initState(Bundle bundle) {
        EventBus.getDefault().register(this);
        fileList = new ArrayList<>();
        selectedFiles = new HashSet<>();
        todayStartMillis = TimeUtils.getStartOrEndOfDay(new Date(), 0).getTime();
        itemHeight = itemWidth = (int) (getResources().getDisplayMetrics().widthPixels / NUM_COLUMN);
    }

    /**
     * Marks the layout released, unregisters from EventBus and detaches grid listeners; any later
     * task result sees released and returns.
     */
    @Override
    public void init() {
        released = true;
        EventBus.getDefault().unregister(this);
        if (gridView != null) {
            gridView.setOnHeaderClickListener(null);
            gridView.setOnScrollListener(null);
        }
    }

    /**
     * 同步本地已删除文件的状态并刷新列表
     */
    @Override
    public void refreshData() {
        // The base class refresh runs first; the local-copy scan then updates fileList before the
        // adapter redraws.
        super.refreshData();
        CameraService cameraService = DalterexSDK.getModule(CameraService.class);
        Device curDevice = cameraService.curConnectedDevice;
        // Only on tab 1, and only after a refresh was flagged, files whose local copy
        // vanished are marked; some devices also drop them from the list.
        if (tabIndex == 1 && needRefresh && !fileList.isEmpty()) {
            // An explicit iterator is used because some devices remove entries during the walk.
            Iterator it = fileList.iterator();
            while (it.hasNext()) {
                RemoteFile file = (RemoteFile) it.next();
                VBaseFile localFile = file.localFile;
                if (localFile != null && !file.localFile.exists()) {
                    file.localDeleted();
                    if (DeviceRules.isExcludedFlag(curDevice)) {
                        it.remove();
                    }

                }
            }
            // Clearing the flag makes the next refresh skip the scan until another message sets
            // it.
            needRefresh = false;
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Returns 0 before initViews has created the adapter.
     */
    @Override
    public int getFileCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    /**
     * The four action groups share one listener that dispatches on the clicked view's id in
     * onActionClick.
     */
    public void bindListeners() {
        gridView.setOnHeaderClickListener((parent, view, headerId) -> {
            scrollToSectionHeader(parent, view, headerId);
        });
        gridView.setOnItemClickListener((parent, view, position, id) ->onGridItemClick(parent, view, position, id));
        gridView.setOnItemLongClickListener((parent, view, position, id) ->onGridItemLongClick(parent, view, position, id));

        View.OnClickListener onActionClickListener = (View view) ->onActionClick(view);
        downloadGroup.setOnClickListener(onActionClickListener);
        deleteGroup.setOnClickListener(onActionClickListener);
        makeSameGroup.setOnClickListener(onActionClickListener);
        copyGroup.setOnClickListener(onActionClickListener);

    }


    /**
     * Works on the list in place. It is reversed first, so section numbers follow the reversed
     * order: incoming [A(day2), B(day1), C(day1)] becomes [C, B, A], day1 gets 1 and day2 gets 2.
     * Files sharing a key share the number. The subclass hook then runs, the list is sorted by
     * RemoteFile's natural order, which requires RemoteFile to be Comparable, and the per-position
     * groups are rebuilt.
     */
    public void assignSections(List fileList) {
        Collections.reverse(fileList);
        int index = 1;
        // Numbers restart at 1 on each call, so they stay consistent only within the latest list.
        sectionIndexMap.clear();
        for (RemoteFile file : (List<RemoteFile>) fileList) {
            String stringDate = getSectionKey(file);
            if (!sectionIndexMap.containsKey(stringDate)) {
                file.section = index;
                sectionIndexMap.put(stringDate, index);
                ++index;
            } else {
                file.section = (int) sectionIndexMap.get(stringDate);
            }
        }
        onSectionsAssigned(fileList);
        Collections.sort(fileList);
        rebuildSectionedList(fileList);
    }

    /**
     * 分组编号分配完成后、排序前调用，子类可在此二次处理分组信息
     */
    public void onSectionsAssigned(List fileList) {

    }

    private boolean handleItemLongClick(View view) {
        this.enterEditMode(view);
        return true;
    }

    /**
     * The clicked header id is incremented before it is compared with each recorded header's
     * sectionId; the matching header's first position is then scrolled to. Only headers already
     * created by getHeaderView can match, and none matching does nothing.
     */
    private void scrollToSectionHeader(AdapterView parent, View view, long headerId) {
        headerId++;
        // Works on a copy, so iteration never runs over the set that getHeaderView adds to.
        List<HeaderHolder> headerHolders = adapter.copyHeaders();
        if (headerHolders.isEmpty()) {
            return;
        }
        for (HeaderHolder holder : headerHolders) {
            if (holder.sectionId != headerId) {
                continue;
            }
            gridView.smoothScrollToPosition(holder.firstPosition);
            break;
        }
    }

    /**
     * mediaType 2 opens a video player, mediaType 1 opens the image pager over every image in
     * fileList; any other mediaType does nothing. A missing device stops the video path.
     */
    public void onItemClick(RemoteFile file, int index) {
        if (file.mediaType == 2) {
            CameraService cameraService = DalterexSDK.getModule(CameraService.class);
            Device device = cameraService.curConnectedDevice;
            if (device == null) {
                return;
            }
            // For devApiType 7, a file already downloaded plays from its local copy in a one-item
            // list; otherwise it is refused while downloads or a file-list query are running, and
            // if not refused all downloads are paused before the remote player opens.
            if (device.devApiType == 7) {
                if (file.isDownloaded()) {
                    List<VBaseFile> fileList = new ArrayList<>();
                    fileList.add(file.localFile);

                    Intent intent = new Intent(getContext(), LocalVideoPlayerActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("filelist", (ArrayList<VBaseFile>) fileList);
                    bundle.putInt("img_pos", 0);
                    intent.putExtras(bundle);
                    context2.startActivity(intent);
                    return;
                } else {
                    if (albumService.cameraDownloadMgr.isInDownloading() || SeldeRix.isFileListQuerying) {
                        ToastUtils.showToast(getResString(2131820981));
                        return;
                    }
                    // The loading dialog shows for up to 10 seconds and is dismissed by
                    // openGoplusPlayer, the second step handed to runTaskPair.
                    loadingDialog = LoadingDialog.create(context2, getResString(2131820773), true);
                    loadingDialog.showForSeconds((BaseActivity) context2, 10);
                    TaskLauncher.runTaskPair(() -> {
                                pauseDownloads();

                            }, () -> {
                                openGoplusPlayer(file);

                            }
                    );
                    return;
                }
            }
            // While downloads run, only devices matched by isUnavailableDevice are refused; for
            // the rest pauseDownloadIfNeeded pauses them before the player opens.
            if (albumService.cameraDownloadMgr.isInDownloading()) {
                if (DeviceRules.isUnavailableDevice(device)) {
                    ToastUtils.showToast(getResString(2131820981));
                    return;
                }
            }
            loadingDialog = LoadingDialog.create(context2, getResString(2131820773), true);
            loadingDialog.showForSeconds((BaseActivity) context2, 10);
            Device finalDevice = device;
            TaskLauncher.runTaskPair(() -> {
                        pauseDownloadIfNeeded(finalDevice);
                    },
                    () -> {
                        openRemoteVideoPlayer(file);
                    }
            );
        } else if (file.mediaType == 1) {
            // The image list is handed to the pager through the shared tmpDownFileList in the
            // service; the bundle carries only the start index.
            albumService.remoteResService.tmpDownFileList.clear();
            for (RemoteFile remoteFile : (List<RemoteFile>) fileList) {
                if (remoteFile.mediaType == 1) {
                    albumService.remoteResService.tmpDownFileList.add(remoteFile);
                }
            }

            Intent intent = new Intent(getContext(), RemoteImagePagerActivity.class);
            Bundle bundle = new Bundle();
            // The position is looked up in the image-only list; a file not found there maps to 0.
            int imageIndex = albumService.remoteResService.tmpDownFileList.indexOf(file);
            bundle.putInt("img_pos", imageIndex < 0 ? 0 : imageIndex);
            bundle.putInt("from", 3);
            intent.putExtras(bundle);
            context2.startActivity(intent);
        }
    }

    /**
     * Ignored when already editing or when there is nothing to select. editMode is set before the
     * pressed view is clicked through itemClickListener, so that click selects the file instead of
     * opening it.
     */
    @Override
    public void enterEditMode(View view) {
        if (!editMode && !fileList.isEmpty()) {
            editMode = true;
            updateActionButtonColors();
            selectDialog.showWithDelay();
            titleBar.setVisibility(View.INVISIBLE);
            if (view != null) {
                itemClickListener.onClick(view);
            }

            updateSelectionCount();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Hides the panel, empties the selection and zeroes both counters; the title bar goes GONE
     * here, while selection taps only make it INVISIBLE.
     */
    @Override
    public void exitEditMode() {
        if (!editMode) {
            return;
        }
        editMode = false;
        selectDialog.dismiss();
        titleBar.setVisibility(View.GONE);
        selectedFiles.clear();
        selectedImageCount = 0;
        selectedVideoCount = 0;
        // editMode is already false, so this call reaches fileSelectListener but not
        // countListener.
        updateSelectionCount();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void selectAll() {
        // Skips when everything is already selected; otherwise the counters are incremented only
        // for files that were not selected before.
        if (selectedFiles.size() == fileList.size()) {
            return;
        }
        for (RemoteFile remoteFile : (List<RemoteFile>) fileList) {
            // add returns false for a file already selected, so its counter is not raised twice.
            if (!selectedFiles.add(remoteFile)) {
                continue;
            }
            if (remoteFile.mediaType == 2) {
                ++selectedVideoCount;
            } else {
                ++selectedImageCount;
            }
        }
        updateSelectionCount();
        updateActionButtonColors();
        adapter.notifyDataSetChanged();
    }

    /**
     * Nothing happens when the selection is already empty, so listeners are not told of a change
     * that did not occur.
     */
    @Override
    public void clearSelection() {
        if (selectedFiles.isEmpty()) {
            return;
        }
        selectedFiles.clear();
        selectedImageCount = 0;
        selectedVideoCount = 0;
        updateSelectionCount();
        updateActionButtonColors();
        adapter.notifyDataSetChanged();
    }

    /**
     * Fetches the full list through getFileList on a background task, with null turned into an
     * empty list, and drops the result if the layout was released meanwhile. The new list is
     * grouped and sorted before it replaces fileList, so the adapter never draws it unsorted;
     * countListener then learns the files changed.
     */
    @Override
    public void reloadData() {
        needRefresh = false;
        new BackgroundTask() {
            @Override
            public Object doInBackground(Object o) {
                List fileList = getFileList();
                if (fileList == null || fileList.isEmpty()) {
                    fileList = new ArrayList();
                }
                return fileList;
            }

            @Override
            public void onPostExecute(Object o) {
                List fileList = (List) o;
                if (released) {
                    return;
                }

                if (fileList.isEmpty()) {
                    emptyView.setVisibility(VISIBLE);
                    gridView.setVisibility(GONE);
                } else {
                    emptyView.setVisibility(GONE);
                    gridView.setVisibility(VISIBLE);
                }
                assignSections(fileList);
                RemoteAlbumListLayout.this.fileList = fileList;
                adapter.notifyDataSetChanged();
                if (RemoteAlbumListLayout.this.countListener != null) {
                    RemoteAlbumListLayout.this.countListener.onFilesChanged();
                }
            }

        }.execute();
    }

    public final boolean onGridItemLongClick(AdapterView parent, View view, int position, long id) {
        return itemLongClickListener.onLongClick(view);
    }

    public final void onGridItemClick(AdapterView parent, View view, int position, long id) {
        itemClickListener.onClick(view);
    }

    /**
     * Any action on an empty selection only shows a toast; otherwise the clicked group's id
     * selects delete, copy or download, and an id matching no case does nothing.
     */
    public final void onActionClick(View view) {
        if (selectedFiles.isEmpty()) {
            ToastUtils.showToastRes(2131820613);
        } else {
            switch (view.getId()) {
                case 2131296846:
                    this.showDeleteConfirm();
                    break;
                case 2131296843:
                    this.startCopyActivity();
                    break;
                case 2131296847:
                    this.downloadSelectedFiles();
            }
        }
    }

    /**
     * A different title is used on tab 2 in avylet mode; only the second button starts the delete.
     */
    private void showDeleteConfirm() {
        String title;
        title = getResString(2131820755);
        if (tabIndex == 2 && OemUtils.isAppMode(AppMode.avylet)) {
            title = getResString(2131822230);
        }
        final DefaultDialog deleteDialog = DialogFactory.createTwoButtonDialog(context2, title, "delete_File_DLG");
        deleteDialog.setFirstButtonText(getResString(2131820718));
        deleteDialog.setSecondButtonText(getResString(2131820727));
        deleteDialog.setSecondButtonColor(2131100055);
        deleteDialog.setSecondButtonListener((View v) ->onDeleteConfirmed(deleteDialog, v));
        deleteDialog.show();
    }

    /**
     * The loading dialog shown here is dismissed by DeleteFilesTask once the files are deleted and
     * the list redrawn.
     */
    public final void onDeleteConfirmed(DefaultDialog deleteDialog, View v) {
        deleteDialog.dismiss();
        loadingDialog = LoadingDialog.create(context2, getResString(2131820773), true);
        loadingDialog.show();
        new DeleteFilesTask(this).execute();
    }

    /**
     * Refused only when a device is connected and its TF card cannot work; with no device it
     * proceeds. The selection reaches FileCopyActivity through the shared tmpDownFileList, the
     * bundle stays empty, and edit mode is left after the activity starts.
     */
    public final void startCopyActivity() {
        Device connectedDevice = DalterexSDK.getModule(CameraService.class).curConnectedDevice;
        if (connectedDevice != null && !connectedDevice.status.isTFCanWork()) {
            ToastUtils.showToastRes(2131820766);
            return;
        }
        Intent intent = new Intent(this.getContext(), FileCopyActivity.class);
        Bundle bundle = new Bundle();
        albumService.remoteResService.tmpDownFileList.clear();
        albumService.remoteResService.tmpDownFileList.addAll(selectedFiles);
        intent.putExtras(bundle);
        context2.startActivity(intent);
        exitEditMode();
    }

    /**
     * Only selected files not yet downloaded are offered; if all are downloaded a toast is shown.
     * For one OEM app mode, vendor and model combination, a warning dialog appears when the list
     * contains a video, and its confirm button continues to the download.
     */
    public final void downloadSelectedFiles() {
        List downloadFileList = new ArrayList();

        for (RemoteFile remoteFile : (HashSet<RemoteFile>) selectedFiles) {
            if (!remoteFile.isDownloaded()) {
                downloadFileList.add(remoteFile);
            }
        }

        if (downloadFileList.isEmpty()) {
            ToastUtils.showToastRes(2131820612);
        } else {
            // CollectionUtils.find returns the first file whose remote URL names a video; only
            // whether it is null matters below.
            RemoteFile firstVideo = (RemoteFile) CollectionUtils.find(downloadFileList,
                    (remoteFile) -> hasRemoteUrl((RemoteFile) remoteFile));
            if (OemUtils.isAppMode(AppMode.terunsoul, AppMode.seemopen) && OemUtils.isSpIn(this.device, "ALK") && OemUtils.isModelIn(this.device, "NV168") && (firstVideo != null)) {

                DefaultDialog dialog = DialogFactory.createTwoButtonDialog(context2,
                        getResString(2131822292), "NOT_SUPPORT_TIPS");
                dialog.setFirstButtonText(getResString(2131820718));
                dialog.setSecondButtonText(getResString(2131820721));
                dialog.setSecondButtonListener((view) ->onUnsupportedConfirmed(dialog, downloadFileList, view));
                dialog.showOn((Activity) context2);
            } else {
                startDownloadFlow(downloadFileList);
            }
        }
    }

    /**
     * True when FileUtils2 recognises the remote URL as a video file.
     */
    public static boolean hasRemoteUrl(RemoteFile file) {
        return FileUtils2.isVideoFile(file.remoteUrl);
    }

    public final void onUnsupportedConfirmed(DefaultDialog dialog, List downloadFileList, View view) {
        dialog.dismiss();
        startDownloadFlow(downloadFileList);
    }

    /**
     * Storage permission is requested first; the granted callback opens the download screen, the
     * other resets the shared initial-grant flag.
     */
    public final void startDownloadFlow(List downloadFileList) {
        PermissionUtils.requestStoragePermission(context2, () -> {
            openFileDownloadActivity(downloadFileList);
        }, () -> resetStoragePermissionFlag());
    }

    /**
     * Files reach FileDownloadActivity through the shared tmpDownFileList, replacing whatever it
     * held.
     */
    public final void openFileDownloadActivity(List downloadFileList) {
        Intent intent = new Intent(this.getContext(), FileDownloadActivity.class);
        Bundle bundle = new Bundle();
        albumService.remoteResService.tmpDownFileList.clear();
        albumService.remoteResService.tmpDownFileList.addAll(downloadFileList);
        intent.putExtras(bundle);
        context2.startActivity(intent);
        exitEditMode();
    }

    public static void resetStoragePermissionFlag() {
        com.dalterex.app.ui.activity.abs.BaseActivity.isInitGrantStoragePermission = false;
    }

    /**
     * Ignored in edit mode, on an empty list, or without a connected device; otherwise a template
     * picker opens and its choice starts make-same for the section.
     */
    public final void makeSameVideo(int section) {
        if (editMode || fileList.isEmpty() || device == null || !device.isConnected()) {
            return;
        }
        app.popup3.PopupLauncher.showMakeSameTplSelect(context2, template -> {
            startMakeSameVideo(section, template);
        });
    }

    /**
     * The section number comes from the header's CodeMessage code, which matches the file.section
     * values set by assignSections.
     */
    public final void startMakeSameVideo(int section, MakeSameVideoTemplate template) {
        List sectionFiles = CollectionUtils.filter(fileList, (remoteFile) -> {
            return isInSection(section, (RemoteFile) remoteFile);
        });
        popup.PopupLauncher.showRemoteMakeSameLoading(context2, device, template, sectionFiles);
    }

    /**
     * Shows the loading row and starts a fetch only when none is running and the last page was not
     * empty.
     */
    public void loadMore() {
        if (!loadingMore && hasMoreData) {
            loadingMore = true;
            loadingView.setVisibility(View.VISIBLE);
            this.loadMoreFiles();
        }
    }

    /**
     * The background step pads short fetches: with pagination on it sleeps 400 ms minus the fetch
     * time, e.g. a 150 ms fetch sleeps 250 ms and a 500 ms fetch none; with pagination off it
     * always sleeps 100 ms. The result replaces fileList rather than being appended, so what
     * getMoreFileList returns is exactly what is shown.
     */
    public final void loadMoreFiles() {
        long startTime = System.currentTimeMillis();
        new BackgroundTask() {
            @Override
            public Object doInBackground(Object o) {
                List moreFileList = getMoreFileList();
                long sleepTime = paginationDisabled ? 100L : 400L - (System.currentTimeMillis() - startTime);
                if (sleepTime > 0L) {
                    ThreadUtils.sleep(sleepTime);
                }

                return moreFileList;
            }

            @Override
            public void onPostExecute(Object o) {
                List fileList = (List) o;
                if (!released && fileList != null) {
                    LogUtils.logVerbose(TAG, "_loadMoreInner init mList size=" + fileList.size());
                    // An empty page ends loading: in paginated mode a toast is shown, otherwise
                    // the layout posts completion messages on EventBus.
                    if (fileList.isEmpty()) {
                        hasMoreData = false;
                        loadingView.setVisibility(View.GONE);
                        if (!paginationDisabled) {
                            ToastUtils.showToast(getResString(2131821072));
                        } else {
                            if (tabIndex == 1 && device != null && device.devType == 2) {
                                EventBus.getDefault().post(new AlbumEBusMsg(197894, null));
                            }
                            EventBus.getDefault().post(new AlbumEBusMsg(197896, null));
                        }
                    } else {
                        if (gridView.getVisibility() != View.VISIBLE) {
                            emptyView.setVisibility(View.GONE);
                            gridView.setVisibility(View.VISIBLE);
                        }
                        assignSections(fileList);
                        RemoteAlbumListLayout.this.fileList = fileList;
                        adapter.notifyDataSetChanged();
                        // With pagination off the next fetch starts at once and the loading row
                        // stays visible until a page comes back empty or null.
                        if (paginationDisabled) {
                            loadMoreFiles();
                        } else {
                            loadingView.setVisibility(View.GONE);
                        }
                    }
                    // Cleared after a non-empty page too, so the next scroll to the bottom can
                    // load again.
                    loadingMore = false;
                } else {
                    loadingView.setVisibility(View.GONE);
                    hasMoreData = false;
                    loadingMore = false;
                }
            }
        }.execute();
    }


    /**
     * Subclasses provide the URL lists and the file lists; getFileList and getMoreFileList are
     * called from a task's doInBackground.
     */
    abstract public List<String> getAllImagesUrls();

    abstract public List<String> getAllVideoUrls();

    abstract public List<RemoteFile> getFileList();

    abstract public List<RemoteFile> getMoreFileList();

    /**
     * Becoming visible reorders download jobs so the cells on screen load first.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            prioritizeVisibleJobs(gridView);
        }
    }

    /**
     * Only for devices accepted by isAlwaysSupported. Scans the visible range for the first and
     * last positions holding a RemoteFile, maps both to fileList indexes and asks remoteResService
     * to move that run of jobs to the front. Example: positions 8 to 19 visible with files at 9 to
     * 18 gives the sublist from the index of item 9 to the index of item 18 plus one.
     */
    public final void prioritizeVisibleJobs(AbsListView view) {
        if (DeviceRules.isAlwaysSupported(device)) {
            if (view == null) {
                return;
            }
            int first = view.getFirstVisiblePosition();
            int last = view.getLastVisiblePosition();
            int firstVisibleItem = -1;
            int lastVisiblePosition = -1;

            for (int i = first; i < last + 1; ++i) {
                Object item = view.getItemAtPosition(i);
                if (firstVisibleItem == -1 && item instanceof RemoteFile) {
                    firstVisibleItem = i;
                }

                if (item instanceof RemoteFile) {
                    lastVisiblePosition = i;
                }
            }
            RemoteFile firstRemoteFile = (RemoteFile) view.getItemAtPosition(firstVisibleItem);
            RemoteFile lastRemoteFile = (RemoteFile) view.getItemAtPosition(lastVisiblePosition);
            List visibleJobs = CollectionUtils.subList(fileList, fileList.indexOf(firstRemoteFile), fileList.indexOf(lastRemoteFile) + 1);
            if (visibleJobs != null && !visibleJobs.isEmpty()) {
                LogUtils.logDebug(TAG, "moveJobsToFirstLoad:" + this.getClass().getSimpleName() + ", firstVisibleItem:" + firstVisibleItem + ", lastVisiblePosition:" + lastVisiblePosition);
                remoteResService.moveJobsToFirst(visibleJobs);
            }

        }
    }

    /**
     * Pauses all downloads through downloadKeeper.pauseAndWait.
     */
    public final void pauseDownloads() {
        remoteResService.downloadKeeper.pauseAndWait();
    }

    /**
     * Dismisses the loading dialog, gives the player every video in fileList through
     * tmpDownFileList, and passes the tapped file's place in that list; a file not found starts at
     * 0.
     */
    public final void openGoplusPlayer(RemoteFile file) {
        loadingDialog.dismiss();
        albumService.remoteResService.tmpDownFileList.clear();
        for (RemoteFile remoteFile : (List<RemoteFile>) fileList) {
            if (remoteFile.mediaType == 2) {
                albumService.remoteResService.tmpDownFileList.add(remoteFile);
            }
        }
        int index = albumService.remoteResService.tmpDownFileList.indexOf(file);
        Intent intent = new Intent(getContext(), GoplusPlayerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("img_pos", index < 0 || index >= albumService.remoteResService.tmpDownFileList.size() ? 0 : index);
        intent.putExtras(bundle);
        context2.startActivity(intent);
    }

    /**
     * Devices matched by isUnavailableDevice skip the pause.
     */
    public final void pauseDownloadIfNeeded(Device device) {
        if (!DeviceRules.isUnavailableDevice(device)) {
            remoteResService.downloadKeeper.pauseAndWait();
        }

    }

    /**
     * Same video-only hand-off as openGoplusPlayer, plus the current tab passed as from_where.
     */
    public final void openRemoteVideoPlayer(RemoteFile file) {
        loadingDialog.dismiss();
        albumService.remoteResService.tmpDownFileList.clear();
        for (RemoteFile remoteFile : (List<RemoteFile>) fileList) {
            if (remoteFile.mediaType == 2) {
                albumService.remoteResService.tmpDownFileList.add(remoteFile);
            }
        }
        Intent intent = new Intent(getContext(), RemoteVideoPlayerActivity.class);
        Bundle bundle = new Bundle();
        int index = albumService.remoteResService.tmpDownFileList.indexOf(file);
        bundle.putInt("img_pos", index >= remoteResService.tmpDownFileList.size() ? 0 : index);
        bundle.putInt("from_where", tabIndex);
        intent.putExtras(bundle);
        context2.startActivity(intent);
    }

    /**
     * Reports the count, the edit state and an all-selected flag that is true only for a non-empty
     * list whose size equals the selection size; countListener hears only while in edit mode.
     */
    private void updateSelectionCount() {
        int selectCount = selectedFiles.size();
        if (fileSelectListener != null) {
            fileSelectListener.onSelectionChanged(selectCount, editMode, fileList.size() != 0 && selectCount == fileList.size());
        }

        if (editMode && countListener != null) {
            countListener.onCountChanged(selectCount, selectedImageCount, selectedVideoCount);
        }

    }


    /**
     * Runs on the main thread, so the view changes below need no extra posting.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(AlbumEBusMsg msg) {
        switch (msg.msgId) {
            case 197893:
                if (msg.param != null) {
                    // The parameter must be an Integer; the value 4 reloads every tab, any other
                    // value reloads only the tab whose index it equals.
                    int type = (int) msg.param;
                    // Reloads when the message targets this tab or carries type 4.
                    if (type == tabIndex || type == 4) {
                        needRefresh = true;
                        reloadData();
                    }
                }
                break;
            case 197634:
            case 197635:
                RemoteFile file = (RemoteFile) msg.param;
                // The holder set is locked because getView adds to it under the same lock.
                HashSet<ItemHolder> itemHolders = adapter.getItemHolders();
                synchronized (itemHolders) {
                    Iterator<ItemHolder> it = itemHolders.iterator();
                    while (it.hasNext()) {
                        ItemHolder holder = it.next();
                        // Cells are matched by file name, and only the first match is refreshed.
                        if (holder.file.name.equals(file.name)) {
                            holder.loadThumbnail(holder.file);
                            if (file.isDownloaded()) {
                                holder.downloadedText.setVisibility(VISIBLE);
                            }
                            break;
                        }
                    }
                }
                break;
            case 198915: {
                boolean needUpdata = false;
                // A List parameter removes every listed file; a String removes the first file
                // whose remote URL equals it. Groups are rebuilt only if something was removed,
                // reusing the existing section numbers.
                if (msg.param instanceof List) {
                    List removeList = (List) msg.param;
                    needUpdata = fileList.removeAll(removeList);

                } else if (msg.param instanceof String) {
                    Iterator iterator = fileList.iterator();
                    while (iterator.hasNext()) {
                        RemoteFile tempFile = (RemoteFile) iterator.next();
                        if (!msg.param.equals(tempFile.remoteUrl)) {
                            continue;
                        }
                        needUpdata = true;
                        iterator.remove();
                        break;
                    }
                }

                if (needUpdata) {
                    rebuildSectionedList(fileList);
                    adapter.notifyDataSetChanged();
                }
                break;
            }
            default:
                if (msg.msgId == 198914) {
                    needRefresh = true;
                }
                break;
        }

    }

    /**
     * 重新建立分组列表
     */
    private void rebuildSectionedList(List fileList) {
        // Builds one CodeMessage per file in list order, holding its section number and key; a key
        // missing from sectionIndexMap gets 0. The result goes to the base class through
        // setSections.
        List<CodeMessage> codeMessageList = new ArrayList<>(fileList.size());
        for (RemoteFile file : (List<RemoteFile>) fileList) {
            String sectionKey = getSectionKey(file);
            Integer sectionId = (Integer) sectionIndexMap.get(sectionKey);
            codeMessageList.add(new CodeMessage(sectionId != null ? sectionId : 0, sectionKey));
        }
        setSections(codeMessageList);
    }

    /**
     * Static access lets DeleteFilesTask reach the private rebuild and the loading dialog.
     */
    public static void callRebuildSectionedList(RemoteAlbumListLayout layout, List list) {
        layout.rebuildSectionedList(list);
    }

    public static LoadingDialog getLoadingDialog(RemoteAlbumListLayout layout) {
        return layout.loadingDialog;
    }

    /**
     * 创建时间早于今天的文件按日期分组，其余文件归入同一个固定分组
     */
    public final String getSectionKey(RemoteFile file) {
        // A null file gets the empty key. createTime of 0 or less also goes to the fixed group,
        // and a time exactly at the day's start is dated, since the comparison is strict: 09:00
        // today gets the fixed label, 23:00 yesterday gets a date string.
        if (file == null) {
            return "";
        }
        if (file.createTime > todayStartMillis || file.createTime <= 0) {
            return getResString(2131820842);
        }
        return TimeUtils.formatDate(file.createTime, true);
    }

    /**
     * 刷新下载按钮和删除按钮的颜色
     */
    private void updateActionButtonColors() {
        // With nothing selected both buttons are dimmed. Otherwise delete is always active, and
        // download is active only if at least one selected file is not yet downloaded.
        int activeColor = ContextCompat.getColor(context2, 2131100050);
        int inactiveColor = ContextCompat.getColor(context2, 2131100051);
        if (selectedVideoCount < 1 && selectedImageCount < 1) {
            downloadIcon.setColorFilter(inactiveColor);
            downloadText.setTextColor(inactiveColor);
            deleteIcon.setColorFilter(inactiveColor);
            deleteText.setTextColor(inactiveColor);
        } else {
            boolean hasNotDownloaded = false;
            Iterator<RemoteFile> it = selectedFiles.iterator();
            while (it.hasNext()) {
                if (!it.next().isDownloaded()) {
                    hasNotDownloaded = true;
                    break;
                }
            }
            if (hasNotDownloaded) {
                downloadIcon.setColorFilter(activeColor);
                downloadText.setTextColor(activeColor);
            } else {
                downloadIcon.setColorFilter(inactiveColor);
                downloadText.setTextColor(inactiveColor);
            }
            deleteIcon.setColorFilter(activeColor);
            deleteText.setTextColor(activeColor);
        }
    }

    /**
     * Draws fileList as square cells under sticky date headers. It records every cell and header
     * holder it creates so messages and header clicks can find them, and it listens to the grid's
     * attach events to show the make-same tip.
     */
    public class GridAdapter extends BaseAdapter implements StickyHeaderAdapter, View.OnAttachStateChangeListener {
        /**
         * Every ItemHolder ever created; access is synchronized on the set because onReceiveMsg
         * iterates it.
         */
        public final HashSet itemHolders = new HashSet<>();
        /**
         * Header holders in creation order is not kept; scrollToSectionHeader searches a copy of
         * this set.
         */
        public final HashSet headerHolders = new HashSet<>();
        public int measuredHeight;

        GridAdapter() {
        }

        public int getCount() {
            return fileList.size();
        }

        public RemoteFile getItem(int position) {
            if (position < 0) {
                return null;
            }
            return (RemoteFile) (position < fileList.size() ? fileList.get(position) : RemoteAlbumListLayout.this.fileList.get(0));
        }

        public long getItemId(int position) {
            return (long) position;
        }

        /**
         * New cells get a holder stored as the view's tag and registered in itemHolders; recycled
         * cells reuse it. Each bind sets the holder's file and position, then shows size and time
         * only for mediaType 2 with positive values, the downloaded label, the position label and,
         * in edit mode, the check drawable.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemHolder holder;
            if (convertView == null) {
                holder = new ItemHolder();
                synchronized (itemHolders) {
                    itemHolders.add(holder);
                }
                convertView = View.inflate(context2, 2131492996, null);

                holder.progressBar = (RoundProgressBar) convertView.findViewById(2131297675);
                holder.titleText = (TextView) convertView.findViewById(2131298294);
                holder.downloadedText = (TextView) convertView.findViewById(2131298083);
                holder.container = (RelativeLayout) convertView.findViewById(2131296984);
                holder.thumbnail = (ImageView) convertView.findViewById(2131296844);
                holder.selectIcon = (ImageView) convertView.findViewById(2131297741);
                holder.positionText = (TextView) convertView.findViewById(2131297585);
                holder.createTimeText = (TextView) convertView.findViewById(2131298421);
                holder.sizeText = (TextView) convertView.findViewById(2131298449);
                holder.videoIcon = (ImageView) convertView.findViewById(2131298455);
                this.setupItemViews(convertView, holder);
                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }

            RemoteFile file = this.getItem(position);
            holder.index = position;
            holder.file = file;
            holder.loadThumbnail(file);
            if (file.mediaType == 2) {
                holder.videoIcon.setVisibility(VISIBLE);
                if (file.fileSize > 0L) {
                    holder.sizeText.setVisibility(VISIBLE);
                    holder.sizeText.setText(StringUtils.formatFileSize(file.fileSize));
                } else {
                    holder.sizeText.setVisibility(GONE);
                }

                if (file.createTime > 0L) {
                    holder.createTimeText.setVisibility(VISIBLE);
                    holder.createTimeText.setText(TimeUtils.formatTime(file.createTime, true));
                } else {
                    holder.createTimeText.setVisibility(GONE);
                }
            } else {
                holder.createTimeText.setVisibility(GONE);
                holder.sizeText.setVisibility(GONE);
            }

            if (file.isDownloaded()) {
                holder.downloadedText.setVisibility(VISIBLE);
            } else {
                holder.downloadedText.setVisibility(GONE);
            }

            // Example: postion 3 shows positionLabels[2]; 0 or anything above the label count
            // hides the text.
            if (file.postion >= 1 && file.postion <= positionLabels.length) {
                holder.positionText.setVisibility(VISIBLE);
                holder.positionText.setText(positionLabels[file.postion - 1]);
            } else {
                holder.positionText.setVisibility(GONE);
            }

            if (editMode) {
                holder.selectIcon.setVisibility(VISIBLE);
                if (selectedFiles.contains(file)) {
                    holder.selectIcon.setBackgroundResource(2131230825);
                } else {
                    holder.selectIcon.setBackgroundResource(2131230824);
                }
            } else {
                holder.selectIcon.setVisibility(GONE);
            }
            return convertView;
        }

        /**
         * Squares the container and thumbnail to the cell size. The first cell is measured once
         * with a zero spec, which is MeasureSpec.UNSPECIFIED. The title's layout params are cast
         * to LinearLayout ones, so its parent must be a LinearLayout.
         */
        public final void setupItemViews(View convertView, ItemHolder holder) {
            ViewGroup.LayoutParams containerParams = holder.container.getLayoutParams();
            containerParams.width = itemWidth;
            containerParams.height = itemHeight;
            holder.container.setLayoutParams(containerParams);

            ViewGroup.LayoutParams imageParams = holder.thumbnail.getLayoutParams();
            imageParams.width = itemWidth;
            imageParams.height = itemHeight;
            holder.thumbnail.setLayoutParams(imageParams);
            if (measuredHeight == 0) {
                convertView.measure(0, 0);
                measuredHeight = convertView.getMeasuredHeight();
            }

            LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) holder.titleText.getLayoutParams();
            titleParams.topMargin = DensityUtils.dp2px(holder.titleText.getContext(), 2.0F);
            titleParams.bottomMargin = DensityUtils.dp2px(holder.titleText.getContext(), 2.0F);
            holder.titleText.setLayoutParams(titleParams);
        }

        /**
         * Binds a header for the given position: its section number, that position as the scroll
         * target, and the group's label. The check icon shows only when isFirstRemoteFilePlayable
         * holds and editing is off; the adapter is removed before it is added as the parent's
         * attach listener so it is never registered twice.
         */
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            HeaderHolder holder;
            if (convertView == null) {
                holder = new HeaderHolder();
                headerHolders.add(holder);
                convertView = View.inflate(context2, 2131492997, null);
                holder.dateText = (TextView) convertView.findViewById(2131296723);
                holder.countText = (TextView) convertView.findViewById(2131297901);
                holder.checkIcon = (ImageView) convertView.findViewById(2131297102);
                convertView.setTag(holder);
            } else {
                holder = (HeaderHolder) convertView.getTag();
            }

            if (position < fileList.size() && !fileList.isEmpty()) {
                CodeMessage group = RemoteAlbumListLayout.this.getCodeMessage(position);
                if (group != null) {
                    holder.sectionId = group.code;
                    holder.firstPosition = position;
                    holder.dateText.setText(group.message);
                    if (DeviceRules.isFirstRemoteFilePlayable(device, fileList) && !editMode) {
                        parent.removeOnAttachStateChangeListener(this);
                        parent.addOnAttachStateChangeListener(this);
                        ViewUtils.setVisible(true, holder.checkIcon);
                    } else {
                        ViewUtils.setVisible(false, holder.checkIcon);
                    }
                    holder.checkIcon.setOnTouchListener((v, event) -> onHeaderTouch(group, v, event));
                }
                return convertView;
            } else {
                return convertView;
            }
        }

        /**
         * The grid groups cells by this value, the section number, or 0 when no group is found.
         */
        public long getHeaderId(int position) {
            if (position < fileList.size() && !fileList.isEmpty()) {
                CodeMessage group = getCodeMessage(position);
                return group != null ? (long) group.code : 0L;
            } else {
                return 0L;
            }
        }

        /**
         * Consumes every touch on the icon and starts make-same for the header's section only on
         * ACTION_UP.
         */
        public final boolean onHeaderTouch(CodeMessage group, View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                makeSameVideo(group.code);
            }
            return true;
        }

        public final void showTip(View v) {
            TipsHelper.showAiMakeSameTip(context2, v);
        }

        public final HashSet getItemHolders() {
            return itemHolders;
        }

        private List copyHeaders() {
            return new ArrayList(headerHolders);
        }

        /**
         * Toggles the empty view on every refresh, whichever path changed fileList.
         */
        @Override
        public void notifyDataSetChanged() {
            LogUtils.logVerbose(TAG, RemoteAlbumListLayout.this.getClass().getSimpleName() + "dayList notifyDataSetChanged size = " + fileList.size());
            emptyView.setVisibility(fileList.isEmpty() ? VISIBLE : GONE);
            super.notifyDataSetChanged();
        }

        /**
         * Posting defers the tip until after the view is attached and laid out.
         */
        public void onViewAttachedToWindow(View view) {
            view.post(() -> showTip(view));
        }

        public void onViewDetachedFromWindow(View view) {
        }
    }

    /**
     * Holds one cell's views plus the file and position last bound to it; the position is what
     * onItemClick receives.
     */
    public class ItemHolder {
        public ImageView thumbnail;
        public TextView titleText;
        public TextView downloadedText;
        public RelativeLayout container;
        public RoundProgressBar progressBar;
        public int index;
        public RemoteFile file;
        public ImageView selectIcon;
        public TextView positionText;
        public TextView createTimeText;
        public TextView sizeText;
        public ImageView videoIcon;

        /**
         * Fallback order: small local thumbnail if that file exists, else the big thumbnail, else
         * the downloaded copy's thumbnail, else the small path anyway, leaving the loader's
         * fallback drawable to cover it.
         */
        public final String getThumbnailPath() {
            String populated;
            String smallPath = file.getThumbnailLocalPath();
            if (!new File(smallPath).exists()) {
                if (file.isThumbnailBigExists()) {
                    populated = file.getBigThumbnailLocalPath();
                } else if (file.isDownloaded()) {
                    populated = file.localFile.getThumbnailPath();
                } else {
                    populated = smallPath;
                }
            } else {
                populated = smallPath;
            }

            return populated;
        }

        /**
         * Does nothing when the activity is finishing or the layout is released; makeType 10 gets
         * a fixed drawable instead of a loaded image.
         */
        public final void loadThumbnail(RemoteFile file) {
            if (context2 instanceof Activity && (((Activity) context2).isFinishing() || RemoteAlbumListLayout.this.released)) {
                return;
            }
            if (file.makeType == 10) {
                thumbnail.setImageResource(2131230852);
                return;
            }
            GlideImageLoader.loadImageWithFallback(context2, getThumbnailPath(), 2131231076, thumbnail);
        }

        public ItemHolder() {
        }
    }

    /**
     * sectionId and firstPosition are set by getHeaderView and read by scrollToSectionHeader.
     */
    public static class HeaderHolder {
        public int sectionId;
        public TextView dateText;
        public TextView countText;
        public ImageView checkIcon;
        public int firstPosition;

        public HeaderHolder() {
        }
    }
}
