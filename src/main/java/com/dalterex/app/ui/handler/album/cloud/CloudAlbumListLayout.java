/*
 * Shows cloud album files in a four-column grid with sticky date headers, where the user can page
 * through them, select them in edit mode, delete them, and open or upload them. Subclasses supply
 * the pages through getFileList and getMoreFileList. Background tasks fetch each page,
 * assignSections numbers its date sections, and the result replaces fileList on the main thread
 * before the adapter is notified. readIntent must run first, because it registers for EventBus
 * messages and creates fileList and selectedFiles. initViews must run before any data load,
 * because it builds the grid, the adapter and the bottom menu. Selection lives in selectedFiles,
 * with photo and video counters that every toggle keeps in step.
 */
package com.dalterex.app.ui.handler.album.cloud;

import ui.dialog.DefaultDialog;
import ui.dialog.LoadingDialog;
import ui.dialog.OperateProgressDialog;

import app.ui.dialog.BottomPopupDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.util3.StringUtils;
import app.util3.TempObjectHolder;
import app.util3.TimeUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.BaseBundle;
import android.util.SparseArray;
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

import com.dalterex.app.R;
import com.dalterex.app.core.fw.msg.AlbumEBusMsg;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.DeviceCloud;
import com.dalterex.app.core.modules.netdev.fw.DeviceLens;
import com.dalterex.app.core.modules.netdev.fw.FileType;
import com.dalterex.app.core.modules.netdev.model.CloudFile;
import com.dalterex.app.core.modules.netdev.service.NetdevService;
import com.dalterex.app.ui.activity.CloudImagePagerActivity;
import com.dalterex.app.ui.activity.CloudVideoPlayerActivity;
import com.dalterex.app.ui.handler.album.AlbumListLayout;
import com.dalterex.app.ui.widget.gridview.StickyGrid.StickyHeaderAdapter;
import com.dalterex.app.ui.widget.gridview.StickyGrid.StickyGridHeadersGridView;
import com.dalterex.base.ui.activity.BaseActivity;
import com.dalterex.base.widget.progress.RoundProgressBar;
import com.dalterex.libs.comnutils.utils.LogUtils;
import com.dalterex.libs.comnutils.utils.ThreadUtils;

import com.dalterex.libs.comnutils.utils.DensityUtils;

import app.sysutil.DialogFactory;
import app.sysutil.GlideImageLoader;

import app.task.BackgroundTask;


import toast.ToastUtils;

import upload.UploadCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

public abstract class CloudAlbumListLayout extends AlbumListLayout {
    public static final String TAG = "CloudAlbumListLayout";
    public static final int NUM_COLUMN = 4;
    public static final int PRE_LOAD_FILE_SIZE = 50;
    public long todayEnd;
    public static final String KEY_DELETE_MODE_ID = "key_delete_mode_id";
    public static final String KEY_DELETE_MODE_TYPE = "key_delete_mode_type";


    public BaseActivity activity;

    public ViewGroup shareButton;
    public ViewGroup downloadButton;
    public ViewGroup deleteButton;
    public ViewGroup moveButton;
    public ImageView shareIcon;
    public TextView shareLabel;
    public ImageView moveIcon;
    public TextView moveLabel;
    public ImageView downloadIcon;
    public TextView downloadLabel;
    public ImageView deleteIcon;
    public TextView deleteLabel;
    public LoadingDialog progressDialog;
    public DeviceCloud deviceCloud;
    public NetdevService netdevService;
    public int deleteModeType;
    public int itemWidth;
    public int itemHeight;
    /**
     * Holds the showUpload constructor argument as given. deleteSelectedFiles uses the remote
     * delete only when this is false and deviceCloud is set.
     */
    public boolean readOnly;
    /**
     * Replaced as a whole by reloadData and loadMoreFiles on the main thread. The adapter reads it
     * for every count, item and header.
     */
    public List<CloudFile> fileList;
    /**
     * Its size is what the listeners receive. selectedPhotoCount and selectedVideoCount split it
     * by type and must change with every add and remove.
     */
    public HashSet<CloudFile> selectedFiles;
    public FileGridAdapter gridAdapter;
    public StickyGridHeadersGridView gridView;
    /**
     * Only ever lowered, in assignSections, so it keeps the smallest cfid seen across all loads.
     */
    public long minFileId = Long.MAX_VALUE;
    /**
     * True when the intent extras contain KEY_DELETE_MODE_ID, whatever its value. While it is
     * true, item clicks do not restyle the bottom menu.
     */
    public boolean hasDeleteModeId = false;
    public View emptyView;
    public ImageView emptyImage;
    public TextView emptyText;
    public View loadingView;
    public View bottomBarView;
    public BottomPopupDialog bottomMenu;
    public View bottomMenuView;
    /**
     * Any file type other than video counts as a photo in these two counters.
     */
    public int selectedPhotoCount = 0;
    public int selectedVideoCount = 0;
    /**
     * Set by init. The reload, load-more, delete and thumbnail callbacks check it and stop before
     * touching views.
     */
    public boolean isDestroyed = false;
    /* Section标题: key="日期"  value=index数字
     * 用于在GridView中分段 */
    public Map sectionMap = new ArrayMap();
    /* 各个分段的标题信息，key为section的值（从1开始） */
    public SparseArray<String> sectionTitles = new SparseArray();
    public HashMap fileIndexMap = new HashMap();
    /**
     * refreshData reloads only while this is set, and reloadData clears it before loading.
     */
    public boolean needsInit = false;
    public SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    /**
     * Together these gate paging. loadingMore blocks overlapping requests, and hasMore turns false
     * after a short page.
     */
    public boolean loadingMore = false;
    public boolean hasMore = true;

    /**
     * Inflates the album grid layout into this view itself. Views are looked up later, in
     * initViews.
     */
    public CloudAlbumListLayout(BaseActivity context, DeviceCloud deviceCloud,
            boolean showUpload) {
        super(context);
        this.activity = context;
        this.deviceCloud = deviceCloud;
        this.readOnly = showUpload;
        View.inflate(context, R.layout.album_cloud_list, this);
    }

    /**
     * Marks the layout destroyed and unregisters it from EventBus, which undoes the registration
     * made in readIntent.
     */
    @Override
    public void init() {
        isDestroyed = true;
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void refreshData() {
        super.refreshData();
        // A plain refresh reloads from the source only after needsInit has been set.
        if (needsInit) {
            reloadData();
        }
    }

    @Override
    public void selectAll() {
        // Only files that were not selected before are counted.
        if (selectedFiles.size() == fileList.size()) {
            return;
        }
        for (CloudFile f : fileList) {
            // With 3 of 10 files already selected, add returns false for those 3, so the counters
            // grow by the 7 new ones only.
            if (!selectedFiles.add(f)) {
                continue;
            }
            if (f.type == FileType.video.type) {
                selectedVideoCount++;
            } else {
                selectedPhotoCount++;
            }
        }
        dispatchSelectionChanged();
        gridAdapter.notifyDataSetChanged();
    }

    /**
     * Loads the first page behind a loading dialog and then replaces the whole grid content with
     * it.
     */
    @Override
    public void reloadData() {
       needsInit = false;
       final LoadingDialog dialog = LoadingDialog.create(getContext(),getResString(R.string.dialog_loading), true);
       dialog.showWithTimeout(activity, 30);
       new BackgroundTask<Void, List<CloudFile>>(){

           @Override
           public List<CloudFile> doInBackground(Void data) {
               List<CloudFile> mList = getFileList();
               if(mList != null && mList.size() > 0) {
                   // A first page of 40 or more files lets loadMoreFiles ask for more, while 39 or
                   // fewer stops paging. assignSections runs here off the main thread, which is
                   // why it is synchronized.
                   hasMore = mList.size() >= 40;
                   assignSections(mList);
               }
               return mList;
           }

           @Override
           public void onPostExecute(List<CloudFile> mList) {
               dialog.dismiss();
               LogUtils.logVerbose(TAG, "init mList size=" + mList.size());
               // The dialog is dismissed before this check, so it closes even after the layout has
               // been torn down.
               if (isDestroyed) {
                   return;
               }
               if (mList.isEmpty()) {
                   emptyView.setVisibility(VISIBLE);
                   gridView.setVisibility(GONE);
               }else{
                   emptyView.setVisibility(GONE);
                   gridView.setVisibility(VISIBLE);
               }
               // The grid is invalidated before fileList is swapped and notified after, so it
               // drops its old positions before it reads the new list.
               gridAdapter.notifyDataSetInvalidated();
               fileList = mList;
               gridAdapter.notifyDataSetChanged();
               if(countListener != null){
                   countListener.onFilesChanged();
               }
           }
       }.execute();
    }

    @Override
    public int getFileCount() {
        // Returns 0 until initViews has created the adapter.
        return gridAdapter == null ? 0 : gridAdapter.getCount();
    }

    @Override
    public void clearSelection() {
        // With nothing selected, it skips the listener call and the redraw.
        if (selectedFiles.size() == 0) {
            return;
        }
        selectedFiles.clear();
        selectedPhotoCount = 0;
        selectedVideoCount = 0;
        dispatchSelectionChanged();
        gridAdapter.notifyDataSetChanged();
    }

    @Override
    public void exitEditMode() {
        if (!editMode) {
            return;
        }
        editMode = false;
        bottomMenu.dismiss();
        bottomBarView.setVisibility(GONE);
        selectedFiles.clear();
        selectedPhotoCount = 0;
        selectedVideoCount = 0;
        dispatchSelectionChanged();
        gridAdapter.notifyDataSetChanged();
    }

    @Override
    public void readIntent(Intent intent) {
        // Registration comes before the null check, so it always happens and pairs with the
        // unregister in init.
        EventBus.getDefault().register(this);
        if (intent == null) {
            // With a null intent the method returns here, leaving fileList, selectedFiles,
            // todayEnd and the cell size unset.
            return;
        }
        BaseBundle bundle = intent.getExtras();
        if (bundle != null) {
            hasDeleteModeId = bundle.containsKey(KEY_DELETE_MODE_ID);
            // The type defaults to 0 when the extras lack it.
            deleteModeType = bundle.getInt(KEY_DELETE_MODE_TYPE, 0);
        }
        fileList = new ArrayList();
        selectedFiles = new HashSet();
        todayEnd = TimeUtils.getStartOrEndOfDay(new Date(), 1).getTime();
        // Cells are square and a quarter of the screen wide. On a 1080-pixel-wide screen both
        // values become 270.
        itemHeight = itemWidth = getResources().getDisplayMetrics().widthPixels / NUM_COLUMN;
    }

    @Override
    public void initViews() {
        // Runs after the layout is inflated. initListeners is called last because it needs the
        // grid and the menu buttons that are looked up here.
        netdevService = DalterexSDK.getModule(NetdevService.class);
        emptyView = findViewById(R.id.empty_view);
        emptyImage = findViewById(R.id.imag_empty);
        emptyText = findViewById(R.id.text_empty);
        emptyImage.setImageResource(R.drawable.list_empty);
        loadingView = findViewById(R.id.loadingView);
        loadingView.setVisibility(GONE);
        gridView = findViewById(R.id.grid_view_file);
        gridAdapter = new FileGridAdapter();
        gridView.setAdapter(gridAdapter);
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if(scrollState == SCROLL_STATE_IDLE){
                    // When scrolling stops with the last item on screen, another page is
                    // requested. loadMoreFiles itself drops the call while a load runs or after
                    // the last page.
                    if(view.getLastVisiblePosition() == view.getCount() - 1) {
                        loadMoreFiles();
                    }
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {
            }
        });
        /**
         * 下边的CloudFile的BottomBarView.
         */
        bottomBarView = findViewById(R.id.layout_bottom);
        /**
         * 底部弹起的CloudFile的BottomMenu.
         */
        bottomMenuView = View.inflate(activity,R.layout.album_cloud_list_bottom_menu,null);
        bottomMenu = new BottomPopupDialog(activity, bottomMenuView);
        bottomMenu.setDimEnabled(false);

        shareButton = bottomMenuView.findViewById(R.id.action_share);
        shareIcon = bottomMenuView.findViewById(R.id.icon_share);
        shareLabel = bottomMenuView.findViewById(R.id.text_share);

        downloadButton = bottomMenuView.findViewById(R.id.action_download);
        downloadIcon = bottomMenuView.findViewById(R.id.img_download);
        downloadLabel = bottomMenuView.findViewById(R.id.text_download);

        deleteButton = bottomMenuView.findViewById(R.id.action_delete);
        moveIcon = bottomMenuView.findViewById(R.id.img_move);
        moveLabel = bottomMenuView.findViewById(R.id.text_move);

        moveButton = bottomMenuView.findViewById(R.id.action_move);
        deleteIcon = bottomMenuView.findViewById(R.id.img_delete);
        deleteLabel = bottomMenuView.findViewById(R.id.text_delete);
        initListeners();
    }

    @Override
    public void enterEditMode(View view) {
        // Edit mode never starts on an empty list.
        if (editMode || fileList.isEmpty()) {
            return;
        }
        editMode = true;
        updateBottomBar();
        bottomMenu.showWithDelay();
        // INVISIBLE keeps the bar's layout space while the popup menu shows. exitEditMode later
        // sets GONE.
        bottomBarView.setVisibility(INVISIBLE);
        if (view != null) {
            // Clicking the long-pressed cell selects it as the first item, because editMode is
            // already true here.
            view.performClick();
        }
        gridAdapter.notifyDataSetChanged();
    }

    public void initListeners() {
        // Header clicks scroll to their section. Only the move and delete buttons get a listener
        // here, and both go to onBottomBarClick.
        gridView.setOnHeaderClickListener((adapterView, view, i) -> onHeaderClick(adapterView, view, i));
        OnClickListener bottomListener = v -> onBottomBarClick(v);
        moveButton.setOnClickListener(bottomListener);
        deleteButton.setOnClickListener(bottomListener);

    }

    /**
     * Runs on the main thread. Ids 199169 and 199170 carry a CloudFile in param whose cell gets
     * refreshed, and every other id is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(AlbumEBusMsg msg) {
        LogUtils.logVerbose(TAG,"[[eventBus]], new msg received:" + msg.msgId);
        switch (msg.msgId) {
            case 197893:
                break;
            case 199169:
            case 199170:
                refreshFileStatus((CloudFile)msg.param);
                break;
            default:
                break;
        }
    }

    /**
     * The holder comes from the view tag set in getView. In edit mode a tap toggles the file and
     * moves its type counter by one, and outside edit mode the tap opens the file.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ItemHolder holder = (ItemHolder) view.getTag();
            if (editMode) {
                if (selectedFiles.contains(holder.file)) {
                    selectedFiles.remove(holder.file);
                    holder.selectView.setBackgroundResource(R.drawable.btn_user_unsel);
                    if (holder.file.type == FileType.video.type) {
                        selectedVideoCount--;
                    } else {
                        selectedPhotoCount--;
                    }
                } else {
                    selectedFiles.add(holder.file);
                    holder.selectView.setBackgroundResource(R.drawable.btn_user_sel);
                    if (holder.file.type == FileType.video.type) {
                        selectedVideoCount++;
                    } else {
                        selectedPhotoCount++;
                    }
                }
                dispatchSelectionChanged();
                // With a delete-mode id in the intent, the bottom menu keeps its look when the
                // selection changes.
                if(!hasDeleteModeId) {
                    updateBottomBar();
                }
                bottomBarView.setVisibility(INVISIBLE);
            } else {
                openFile(holder.file);
            }
        }
    };


    /**
     * A long press enters edit mode and reports the event as consumed.
     */
    public View.OnLongClickListener longClickListener = v -> onItemLongClick(v);

    /**
     * 点击分段标题时，滚动到该分段的位置。
     */
    public final void onHeaderClick(AdapterView adapterView, View view, long l) {
        // The value is raised by one before it is matched against holder.section, which starts at
        // 1, so 0 finds section 1. Only headers that have been bound are searched, and the first
        // match wins.
        l += 1;
        List<SectionHeaderHolder> holderList = gridAdapter.getHeaderHolders();
        if(holderList == null || holderList.isEmpty()) {
            return;
        }
        for(SectionHeaderHolder holder : holderList) {
            if(holder.section == l) {
                gridView.smoothScrollToPosition(holder.position);
                break;
            }
        }
    }

    /**
     * Reverses the list in place, gives each file a date label and section number, calls
     * onFilesLoaded, then sorts the list in place. The caller then stores the same list as
     * fileList.
     */
    public synchronized void assignSections(List<CloudFile> files) {
        /* 非分段调用可能在BG线程中，加同步锁 */
        Collections.reverse(files);
        sectionMap.clear();
        sectionTitles.clear();
        int section = 1;
        for (CloudFile file : files) {
            minFileId = Math.min(file.cfid, minFileId);
            file.setDatetime(getDateLabel(file));
            // Sections are numbered by first appearance in the reversed order, so labels A, A, B,
            // A get sections 1, 1, 2, 1.
            if (!sectionMap.containsKey(file.getDatetime())) {
                file.setSection(section);
                sectionMap.put(file.getDatetime(), section);
                section++;
            } else {
                file.setSection((Integer) sectionMap.get(file.getDatetime()));
            }
        }
        // onFilesLoaded sees the list reversed and numbered, but not yet sorted.
        onFilesLoaded(files);

        // The final order comes from CloudFile's natural ordering, not from the reversal.
        Collections.sort(files);
    }

    /**
     * Hook for subclasses that is empty here.
     */
    public void onFilesLoaded(List<CloudFile> files){

    }

    public final String getDateLabel(CloudFile f) {
        if(f == null) {
            return "";
        }
        // Only times above zero and no later than the end of today get a date. Files from a later
        // day, and files with time 0 or below, all fall under the "unknown" label. todayEnd is fixed
        // when the intent is read, so it does not move past midnight.
        if(f.time <= todayEnd && f.time > 0) {
            return TimeUtils.formatDate(f.time,true);
        }else{
            return getResString(R.string.string_unknown);
        }
    }

    public final void onBottomBarClick(View view) {
        // Every routed button needs a selection first, or a toast is shown instead. After that
        // only the delete button acts, through a confirm dialog.
        if (selectedFiles.isEmpty()) {
            ToastUtils.show(R.string.album_no_file_tip);
            return;
        }
        if (view.getId() == R.id.action_delete) {
            showDeleteConfirm();
        }
    }

    /**
     * The preview opens at the clicked file, or at index 0 when it is not in the list, and that
     * file's type picks the player or the image pager.
     */
    public final void openPreview(List<CloudFile> selectFiles, CloudFile file) {
        if(selectFiles.isEmpty()) {
            return;
        }
        CloudFile selectFile = selectFiles.contains(file) ? file : selectFiles.get(0);
        Intent intent = new Intent(getContext(),
                selectFile.type == FileType.video.type ? CloudVideoPlayerActivity.class : CloudImagePagerActivity.class);
        // The index comes from the filtered list, so it matches the position in the list that is
        // passed along with the intent through TempObjectHolder.
        int itemIndex = selectFiles.indexOf(selectFile);
        intent.putExtra("img_pos", itemIndex);
        TempObjectHolder.putTempObject(intent, selectFiles);
        getContext().startActivity(intent);
    }

    public final boolean onItemLongClick(View view) {
        enterEditMode(view);
        return true;
    }

    /**
     * Fetches the next page in the background, merges it with the current files and swaps the
     * result in on the main thread.
     */
    public void loadMoreFiles(){
        // The loadingMore flag stops a second request while one is running; a short last page
        // (hasMore false) also stops loading.
        if(loadingMore || !hasMore){
            return;
        }
        loadingMore = true;
        loadingView.setVisibility(VISIBLE);
        final long startTime = System.currentTimeMillis();
        new BackgroundTask<Void, List<CloudFile>>(){

            @Override
            public List<CloudFile> doInBackground(Void data) {
                List<CloudFile> addedList = getMoreFileList();
                if(addedList != null && addedList.size() > 0) {
                    // A page of 100 or more keeps paging open. The current files are put in front
                    // of the new ones and the whole list is re-sectioned and re-sorted, so section
                    // numbers cover all files.
                    hasMore = addedList.size() >= 100;
                    addedList.addAll(0, fileList);
                    assignSections(addedList);
                }
                // Pads the task to 500 ms from its start, so a fetch of 120 ms sleeps another 380
                // ms and one past 500 ms does not sleep.
                long sleepMs = 500 - (System.currentTimeMillis() - startTime);
                if(sleepMs > 0) {
                    ThreadUtils.sleep(sleepMs);
                }
                return addedList;
            }

            @Override
            public void onPostExecute(List<CloudFile> mList) {
                // The spinner and flag are reset before the destroyed check, so a later call can
                // load again.
                loadingView.setVisibility(GONE);
                loadingMore = false;
                if (isDestroyed) {
                    return;
                }
                // Null means the fetch failed. An empty page leaves the grid unchanged.
                if(mList == null){
                    ToastUtils.show(R.string.operation_failed);
                }else{
                    if(mList.size() > 0){
                        gridAdapter.notifyDataSetInvalidated();
                        fileList = mList;
                        gridAdapter.notifyDataSetChanged();
                    }
                }
            }
        }.execute();
    }

    public abstract List<CloudFile> getFileList();

    public abstract List<CloudFile> getMoreFileList();

    public void deleteSelectedFiles() {
        // The selection is copied up front, so taps made during the request do not change what is
        // deleted or later removed.
        final List<CloudFile> selected = new ArrayList<>(selectedFiles.size());
        selected.addAll(selectedFiles);
        progressDialog = LoadingDialog.create(activity, getResString(R.string.dialog_loading), Boolean.TRUE);
        progressDialog.show();
        new BackgroundTask<Void, Void>() {
            private boolean success;

            @Override
            public Void doInBackground(Void data) {
                if (!readOnly && deviceCloud != null) {
                    success = netdevService.remoteDelete(deviceCloud.certid, selected);
                } else {
                    success = netdevService.delCloudAlbumFiles(selected);
                }
                // Adds half a second after the call before the result is shown.
                ThreadUtils.sleep(500L);
                return null;
            }

            @Override
            public void onPostExecute(Void result) {
                if (isDestroyed) {
                    return;
                }
                progressDialog.dismiss();
                if (success) {
                    // The grid's list changes on the main thread, where the grid reads it.
                    fileList.removeAll(selected);
                    gridAdapter.notifyDataSetChanged();
                    // exitEditMode then clears the selection and the counters that still name the
                    // deleted files.
                    exitEditMode();
                } else {
                    ToastUtils.show(R.string.operation_failed);
                }
            }
        }.execute();
    }

    public final void showDeleteConfirm() {
        final DefaultDialog dialog = DialogFactory.createTwoButtonDialog(activity, this.getResString(R.string.album_Delete_confirm), "delete_File_DLG");
        dialog.setFirstButtonText(getResString(R.string.dialog_button_cancel));
        dialog.setSecondButtonText(getResString(R.string.dialog_button_ok));
        dialog.setSecondButtonColor(R.color.highlight_text_color_red);
        // Only the second button gets a listener here, and it closes the dialog and starts the
        // delete.
        dialog.setSecondButtonListener(v -> {
                    onDeleteConfirmed(dialog, v);
                });
        dialog.show();
    }

    public final void onDeleteConfirmed(DefaultDialog dialog, View view) {
        dialog.dismiss();
        deleteSelectedFiles();
    }

    /**
     * Shows a progress dialog, uploads the file in the background and reports progress through the
     * callback. When the upload completes, the cell is refreshed and the file opens.
     */
    public final void uploadFile(final CloudFile file) {
        final OperateProgressDialog dialog = new OperateProgressDialog(activity);
        // Dismissing the dialog during the upload starts a RemoteCancelTask for this file.
        dialog.setDismissListener(o -> cancelRemoteUpload(file, o));
        // Each update replaces {0} in this title with the current percentage.
        final String progressTitle = "{0}% ("+StringUtils.formatFileSize(file.size)+")";
        final String descText = getResString(R.string.camera_album_upload_desc).replace("{0}", file.name);
        dialog.setMaxProgress(100);
        dialog.setProgress(0);
        dialog.setTitleText(progressTitle.replace("{0}","0"));
        dialog.setDescText(descText);
        dialog.show();
        final UploadCallback uploadCallback = new UploadCallback(){

            @Override
            public void onUploadSize(long totalSize, long downSize) {
                // Percentage of bytes sent, so 512 of 2048 gives 25. The dialog is changed through
                // the activity's handler, not directly from this callback.
                final int progress = (int) (downSize*100 / totalSize);
                activity.postToHandler(() -> showUploadProgress(dialog,progress,progressTitle));
            }

            @Override
            public void onFinish() {
                // The dismiss listener is cleared first, so closing the dialog at the end does not
                // cancel a finished upload.
                dialog.setDismissListener(null);
                activity.postToHandler(() -> showUploadDone(dialog,progressTitle));
                // The dialog shows 100% for one second before it closes, the cell is refreshed and
                // the file opens.
                activity.postDelayedToHandler(() -> finishUpload(dialog, file), 1000);
            }

            @Override
            public void onError(Exception e) {
                // The same holds on error: the dialog closes without asking for a cancel.
                dialog.setDismissListener(null);
                activity.postToHandler(() -> showUploadError(dialog));
            }

            private void finishUpload(OperateProgressDialog dialog, CloudFile file) {
                dialog.dismiss();
                refreshFileStatus(file);
                openFile(file);
            }

            private void showUploadError(OperateProgressDialog dialog) {
                ToastUtils.show(R.string.operation_failed);
                dialog.dismiss();
            }

            private void showUploadDone(OperateProgressDialog dialog,String progressTitle) {
                dialog.setProgress(100);
                dialog.setTitleText(progressTitle.replace("{0}", String.valueOf(100)));
            }

            private void showUploadProgress(OperateProgressDialog dialog,int progress,String progressTitle) {
                dialog.setProgress(progress);
                dialog.setTitleText(progressTitle.replace("{0}", String.valueOf(progress)));
            }
        };

        new BackgroundTask<Object, Object>(){
            private int code;

            @Override
            public Object doInBackground(Object data) {
                code = netdevService.remoteUpload(deviceCloud, file, uploadCallback);
                return null;
            }

            @Override
            public void onPostExecute(Object o) {
                // Code 200006 gets a one-button alert. Any other non-zero code shows a failure
                // toast and closes the progress dialog, and 0 leaves the dialog to the callbacks.
                if(code == 200006){
                    DefaultDialog d = DialogFactory.createOneButtonDialog(activity,getResString(R.string.alert_cloud_no_upload_quota),"dlg_no_quota");
                    d.setFirstButtonText(CloudAlbumListLayout.this.getResString(R.string.dialog_button_returnCamera));
                    d.showOn(activity);
                }else if(code != 0){
                    ToastUtils.show(R.string.operation_failed);
                    dialog.dismiss();
                }
            }
        }.execute();
    }

    /**
     * Starts a RemoteCancelTask for the file and returns null to the dismiss listener.
     */
    public final Object cancelRemoteUpload(final CloudFile file,Object n){
        RemoteCancelTask task = new RemoteCancelTask(this, "remoteCancel", file);
        task.start();
        return null;
    }

    /**
     * 未上传的文件先检查远端状态，需要时确认上传；否则打开同类型已上传文件的预览。
     * @param file
     */
    public void openFile(final CloudFile file) {
        // With no device, or with a file already uploaded, it previews among the uploaded files of
        // the same type, so an image opens a pager over uploaded images only.
        if (deviceCloud == null || file.isUploaded()) {
            List<CloudFile> selectFiles = new ArrayList<>();
            for (CloudFile f : fileList) {
                if (f.type == file.type && f.isUploaded()) {
                    selectFiles.add(f);
                }
            }
            openPreview(selectFiles, file);
            return;
        }
        new BackgroundTask<Object, Object>() {
            private boolean isRemoteFile;

            @Override
            public Object doInBackground(Object data) {
                isRemoteFile = netdevService.remoteCheck(file);
                return null;
            }

            @Override
            public void onPostExecute(Object o) {
                if(!isRemoteFile) {
                    ToastUtils.show(R.string.operation_failed);
                }else{
                    // If the file is now marked uploaded, its cell is refreshed and openFile runs
                    // again, this time taking the preview path.
                    if(file.isUploaded()){
                        refreshFileStatus(file);
                        openFile(file);
                    }else{
                        // {0} becomes the file name and {1} its formatted size.
                        String confirmText = getResString(R.string.open_file_confirm).replace("{0}", file.name)
                                .replace("{1}", StringUtils.formatFileSize(file.size));
                        final DefaultDialog dialog;
                        dialog = DialogFactory.createTwoButtonDialog(getContext(), confirmText, "gotoUploadFile");
                        dialog.setSecondButtonListener(view -> onUploadConfirmed(dialog, file, view));
                        dialog.showOn(activity);
                    }
                }
            }

            private void onUploadConfirmed(DefaultDialog dialog, CloudFile file, View v) {
                dialog.dismiss();
                uploadFile(file);
            }
        }.execute();
    }

    /**
     * Finds the first bound cell whose file equals the given one, reloads its thumbnail and sets
     * its status label by the same rules as getView. Cells showing other files are left alone.
     */
    public final void refreshFileStatus(final CloudFile file) {
        List<ItemHolder> itemHolders = gridAdapter.getItemHolders();
        synchronized (itemHolders) {
            for (ItemHolder holder : itemHolders) {
                if (!holder.file.equals(file)) {
                    continue;
                }
                holder.thumbLoader.startWith(holder.file);
                if (file.isDownloaded()) {
                    holder.statusText.setText(R.string.string_downloaded);
                    holder.statusText.setVisibility(VISIBLE);
                }else if (deviceCloud != null && (file.isUploaded() || file.hasUploadFlag()) ) {
                    holder.statusText.setText(R.string.string_only_cloud);
                    holder.statusText.setVisibility(VISIBLE);
                }else {
                    holder.statusText.setVisibility(GONE);
                }
                break;
            }
        }
    }

    public final void updateBottomBar() {
        // With nothing selected, all four actions get their plain icons and white labels.
        if (selectedVideoCount < 1 && selectedPhotoCount < 1) {
            deleteIcon.setImageDrawable(getResDrawable(R.drawable.btn_bottom_delete_u));
            downloadIcon.setImageDrawable(getResDrawable(R.drawable.btn_bottom_down_u));
            moveIcon.setImageDrawable(getResDrawable(R.drawable.btn_bottom_move_u));
            shareIcon.setImageDrawable(getResDrawable(R.drawable.btn_bottom_share_u));
            deleteLabel.setTextColor(getResources().getColor(R.color.highlight_text_color_white));
            downloadLabel.setTextColor(getResources().getColor(R.color.highlight_text_color_white));
            moveLabel.setTextColor(getResources().getColor(R.color.highlight_text_color_white));
            shareLabel.setTextColor(getResources().getColor(R.color.highlight_text_color_white));
            return;
        }
        // Delete is highlighted while at least one selected file is not downloaded. Once all are
        // downloaded, it takes the plain look.
        boolean hasDownloaded = true;
        for (CloudFile f : selectedFiles) {
            if(!f.isDownloaded()) {
                hasDownloaded = false;
                break;
            }
        }
        if(!hasDownloaded) {
            deleteIcon.setImageDrawable(getResDrawable(R.drawable.btn_download_delete_u));
            deleteLabel.setTextColor(getResources().getColor(R.color.highlight_text_color));
        }else{
            deleteIcon.setImageDrawable(getResDrawable(R.drawable.btn_bottom_delete_u));
            deleteLabel.setTextColor(getResources().getColor(R.color.highlight_text_color_white));
        }
        // Move and download are highlighted whenever something is selected.
        moveIcon.setImageDrawable(getResDrawable(R.drawable.btn_download_move_u));
        moveLabel.setTextColor(getResources().getColor(R.color.highlight_text_color));
        downloadIcon.setImageDrawable(getResDrawable(R.drawable.btn_download_down_u));
        downloadLabel.setTextColor(getResources().getColor(R.color.highlight_text_color));
        // Share is highlighted only when the selection holds a single type. Two photos and no
        // video highlight it, while two photos and one video give the plain look.
        if (selectedVideoCount < 1 || selectedPhotoCount < 1) {
            shareIcon.setImageDrawable(getResDrawable(R.drawable.btn_download_share_u));
            shareLabel.setTextColor(getResources().getColor(R.color.highlight_text_color));
        } else {
            shareIcon.setImageDrawable(getResDrawable(R.drawable.btn_bottom_share_u));
            shareLabel.setTextColor(getResources().getColor(R.color.highlight_text_color_white));
        }
    }

    public abstract List<String> getAllImagesUrls();

    public abstract List<String> getAllVideoUrls();

    /**
     * Header views plus the section number and grid position they were last bound to, which
     * onHeaderClick reads to scroll.
     */
    public static class SectionHeaderHolder {
        public TextView dateText;
        public TextView countText;
        public int section;
        public int position;
    }

    /**
     * Views of one grid cell, the file last bound to it, and a thumbnail task of its own that
     * restarts each time the cell is bound or refreshed.
     */
    public class ItemHolder{
        public RelativeLayout container;
        public CloudFile file;
        public ImageView thumbView;
        public RoundProgressBar progressBar;
        public TextView statusText;
        public ImageView videoIcon;
        public TextView durationText;
        public TextView sizeText;
        public TextView nameText;
        public ImageView selectView;
        public TextView cameraText;
        public String coverUrl = null;
        public BackgroundTask<CloudFile, String> thumbLoader = new BackgroundTask<CloudFile, String>(coverUrl) {
            @Override
            public String doInBackground(CloudFile data) {
                String fileCoverImg = data.getRemoteThumb();
                return fileCoverImg;
            }
            @Override
            public void onPostExecute(String fileCoverImg) {
                Activity currActivity = activity;
                // Skips the image once the activity is finishing or the layout is destroyed, so no
                // image load starts for a closed screen.
                if (currActivity instanceof Activity && (currActivity.isFinishing() || isDestroyed)) {
                    return;
                }
                // A blank thumbnail address clears the image, so a recycled cell does not keep the
                // previous file's picture.
                if (!StringUtils.isBlank(fileCoverImg)) {
                    GlideImageLoader.loadImageResourceCache(activity, fileCoverImg, thumbView);
                }else {
                    try {
                        LogUtils.logVerbose(TAG, "fileCoverImg is null");
                        thumbView.setImageDrawable(null);
                    } catch (Exception e) {
                        LogUtils.logErrorException(TAG, e);
                    }
                }
            }
        };
        public int position;
    }

    /**
     * Adapter over fileList that also supplies the sticky header ids and views. It keeps every
     * cell and header holder it creates, so refreshFileStatus and onHeaderClick can reach them.
     */
    public class FileGridAdapter extends BaseAdapter
            implements StickyHeaderAdapter {


        public int measuredHeight;
        /**
         * Gains one holder per newly inflated view, while recycled views reuse theirs.
         */
        public HashSet<ItemHolder> itemHolders = new HashSet();
        public HashSet<SectionHeaderHolder> headerHolders = new HashSet();

        public FileGridAdapter() {
        }

        @Override
        public int getCount() {
            return fileList.size();
        }

        @Override
        public CloudFile getItem(int i) {
            // Positions past the end give a null item and id -1.
            return i < fileList.size() ? fileList.get(i) : null;
        }

        @Override
        public long getItemId(int i) {
            return i < fileList.size() ? getItem(i).cfid : -1;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            final ItemHolder holder;
            // A new view gets its holder as tag and in itemHolders, and a recycled view reads its
            // holder back from the tag.
            if (convertView == null) {
                holder = new ItemHolder();
                itemHolders.add(holder);
                convertView = View.inflate(activity, R.layout.album_cloud_list_item, null);
                holder.progressBar = convertView.findViewById(R.id.processbar_user);
                holder.nameText = convertView.findViewById(R.id.text_item_name);
                holder.statusText = convertView.findViewById(R.id.text_item_status);
                holder.container = convertView.findViewById(R.id.layout_container);
                holder.thumbView = convertView.findViewById(R.id.image_album);
                holder.selectView = convertView.findViewById(R.id.ic_check_status);
                holder.durationText = convertView.findViewById(R.id.text_duration);
                holder.sizeText = convertView.findViewById(R.id.text_size);
                holder.videoIcon = convertView.findViewById(R.id.video_wall_image_v);
                holder.cameraText = convertView.findViewById(R.id.text_camera);
                bindItemLayout(convertView, holder);
                convertView.setOnLongClickListener(longClickListener);
                convertView.setOnClickListener(clickListener);
                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }
            final CloudFile file = getItem(i);
            holder.position = i;
            holder.file = file;
            // The thumbnail task restarts on every bind, even for the same file.
            holder.thumbLoader.startWith(file);
            if (file.type == FileType.video.type) {
                holder.videoIcon.setVisibility(VISIBLE);
                holder.durationText.setVisibility(VISIBLE);
                if(file.remoteFile == null) {
                    // duration is multiplied by 1000 before formatting, so 75 becomes 75000. Files
                    // with a remoteFile show their time as HH:mm:ss instead.
                    holder.durationText.setText(TimeUtils.formatDurationQuoted(file.duration * 1000L));
                }else {
                    holder.durationText.setText(timeFormat.format(file.time));
                }
                if(file.size > 0){
                    holder.sizeText.setVisibility(VISIBLE);
                    holder.sizeText.setText(StringUtils.formatFileSize(file.size));
                }else{
                    holder.sizeText.setVisibility(GONE);
                }

            }else{
                holder.videoIcon.setVisibility(GONE);
                holder.sizeText.setVisibility(GONE);
                if(file.remoteFile == null) {
                    holder.durationText.setVisibility(GONE);
                }else{
                    holder.durationText.setVisibility(VISIBLE);
                    holder.durationText.setText(timeFormat.format(file.time));
                }
            }
            // Downloaded wins over the cloud-only label, which needs a device and an uploaded or
            // flagged file.
            if(file.isDownloaded()) {
                holder.statusText.setText(R.string.string_downloaded);
                holder.statusText.setVisibility(VISIBLE);
            }else if(deviceCloud != null && (file.isUploaded() || file.hasUploadFlag())) {
                holder.statusText.setText(R.string.string_only_cloud);
                holder.statusText.setVisibility(VISIBLE);
            }else{
                holder.statusText.setVisibility(GONE);
            }
            // The front, rear and inside lenses each get a label, and any other camid hides it.
            if(file.camid == DeviceLens.outside_front.camid) {
                holder.cameraText.setVisibility(VISIBLE);
                holder.cameraText.setText(getResString(R.string.camera_front));
            }else if(file.camid == DeviceLens.outside_rear.camid) {
                holder.cameraText.setVisibility(VISIBLE);
                holder.cameraText.setText(getResString(R.string.camera_rear));
            }else if(file.camid == DeviceLens.inside_front.camid) {
                holder.cameraText.setVisibility(VISIBLE);
                holder.cameraText.setText(getResString(R.string.camera_int));
            }else {
                holder.cameraText.setVisibility(GONE);
            }
            // The check mark shows only in edit mode and reflects membership in selectedFiles.
            if (editMode) {
                holder.selectView.setVisibility(VISIBLE);
                if (selectedFiles.contains(file)) {
                    holder.selectView.setBackgroundResource(R.drawable.btn_user_sel);
                } else {
                    holder.selectView.setBackgroundResource(R.drawable.btn_user_unsel);
                }
            } else {
                holder.selectView.setVisibility(GONE);
            }
            return convertView;
        }


        /**
         * Sizes a new cell and its thumbnail to the square item size and gives the name 2 dp top
         * and bottom margins.
         */
        public final void bindItemLayout(final View convertView, ItemHolder holder) {
            ViewGroup.LayoutParams params = holder.container.getLayoutParams();
            params.width = itemWidth;
            params.height = itemHeight;
            holder.container.setLayoutParams(params);
            ViewGroup.LayoutParams thumbParams = holder.thumbView.getLayoutParams();
            thumbParams.width = itemWidth;
            thumbParams.height = itemHeight;
            holder.thumbView.setLayoutParams(thumbParams);
            // Measures the first cell once with unspecified specs (0) and caches its height.
            if(measuredHeight == 0){
                convertView.measure(0,0);
                measuredHeight = convertView.getMeasuredHeight();
            }
            // With a device set, the labels turn white and lose their shadows.
            if(deviceCloud != null) {
                int colorId = activity.getResources().getColor(R.color.color_white);
                holder.cameraText.setTextColor(colorId);
                holder.durationText.setTextColor(colorId);
                holder.sizeText.setTextColor(colorId);
                holder.nameText.setTextColor(colorId);
                holder.cameraText.setShadowLayer(0,0, 0, 0);
                holder.durationText.setShadowLayer(0,0,0, 0);
                holder.sizeText.setShadowLayer(0,0,0,0);
                holder.nameText.setShadowLayer(0,0,0,0);
                holder.statusText.setShadowLayer(0,0,0,0);
            }
            LinearLayout.LayoutParams textParams = (LinearLayout.LayoutParams)holder.nameText.getLayoutParams();
            textParams.topMargin = DensityUtils.dpToPx(holder.nameText.getContext() , 2);
            textParams.bottomMargin = DensityUtils.dpToPx(holder.nameText.getContext() , 2);
            holder.nameText.setLayoutParams(textParams);
        }

        @Override
        public long getHeaderId(int i) {
            // The header id is the file's section number, so files with the same section share a
            // header. It is 0 past the end or on an empty list.
            if(i >= fileList.size() || fileList.isEmpty()) {
                return 0;
            }
            return fileList.get(i).getSection();
        }

        @Override
        public View getHeaderView(int i, View convertView, ViewGroup viewGroup) {
            final SectionHeaderHolder holder;
            if (convertView == null) {
                holder = new SectionHeaderHolder();
                headerHolders.add(holder);
                convertView = View.inflate(activity, R.layout.album_listview_section, null);
                holder.dateText = convertView.findViewById(R.id.album_listview_sectiondetail_tv);
                holder.countText = convertView.findViewById(R.id.album_listview_section_tv);
                convertView.setTag(holder);
            } else {
                holder = (SectionHeaderHolder) convertView.getTag();
            }
            if(i >= fileList.size() || fileList.isEmpty()) {
                return convertView;
            }
            final CloudFile file = fileList.get(i);
            // Records the section and the position drawn, which onHeaderClick uses to scroll back
            // here.
            holder.section = file.getSection();
            holder.position = i;
            holder.dateText.setText(file.getDatetime());
            // The count text is looked up in sectionTitles by section number, so a missing entry
            // gives null.
            holder.countText.setText(sectionTitles.get(file.getSection()));
            return convertView;
        }

        public final List<ItemHolder> getItemHolders() {
            // Returns a new list copied from the set, so callers can loop while new cells are
            // added.
            List<ItemHolder> holderList = new ArrayList<>();
            holderList.addAll(this.itemHolders);
            return holderList;
        }

        public final List<SectionHeaderHolder> getHeaderHolders() {
            List<SectionHeaderHolder> holderList = new ArrayList<>();
            holderList.addAll(this.headerHolders);
            return holderList;
        }

        @Override
        public void notifyDataSetChanged() {
            LogUtils.logVerbose(TAG, "dayList notifyDataSetChanged size = " + fileList.size());
            // The empty view follows the list size on every change, alongside the explicit
            // toggling in reloadData.
            emptyView.setVisibility(fileList.size() == 0 ? VISIBLE : GONE);
            super.notifyDataSetChanged();
        }
    }

    public final void  dispatchSelectionChanged(){
        // The all-selected flag needs a non-empty list, so 5 of 5 gives true and 0 of 0 gives
        // false. Counts by type go to countListener only in edit mode.
        int selectSize = selectedFiles.size();

        if(fileSelectListener != null){
            fileSelectListener.onSelectionChanged(selectSize,editMode,fileList.size() != 0 && selectSize == fileList.size());
        }
        if(editMode && countListener != null){
            countListener.onCountChanged(selectSize,selectedPhotoCount,selectedVideoCount);
        }
    }
}
