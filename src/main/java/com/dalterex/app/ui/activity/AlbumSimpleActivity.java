/*
 * Shows the device's local media in a four-column grid, loads it page by page and returns the
 * picked files to the caller as an activity result. The launch info in the intent sets launchType,
 * the extension filter and the selection limits. launchType then picks which query fills the first
 * page, which one fetches later pages and which labels are shown. Each query is paired with a
 * display step in TaskLauncher.runTask, and all of them share the items list, where a trailing
 * null marks the loading footer. A single-select tap finishes at once, while multi-select collects
 * files in the adapter until the confirm button checks the count and the total video duration.
 */
package com.dalterex.app.ui.activity;

import ui.dialog.DefaultDialog;

import app.util3.TimeUtils;

import app.task.TaskLauncher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalterex.app.R;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.album.model.VBaseFile;
import com.dalterex.app.core.modules.album.model.VVideo;
import com.dalterex.app.core.modules.album.service.AlbumService;
import com.dalterex.app.core.modules.album.service.LocalResService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.model.AlbumSelectIntentInfo;
import com.dalterex.app.core.modules.skin.model.RspLinks;
import com.dalterex.base.ui.activity.AbsActionbarActivity;
import com.dalterex.libs.comnutils.utils.FileUtils2;
import com.dalterex.libs.comnutils.utils.StringUtils;
import com.dalterex.libs.comnutils.utils.ViewUtils;
import com.xiaojinzi.component.anno.RouterAnno;

import app.detect.DeviceRules;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.platform.HtmlColorUtil;

import app.sysutil.DialogFactory;

import app.config.OemUtils;

import app.sysutil.GlideImageLoader;

import app.editor.navigation.EditorRouter;

import app.util3.CollectionUtils;

import app.ar.datasource.AbsTplDataSource;

import app.ar.datasource.FileArTplDataSource;

import feedback.FeedbackLauncher;

import toast.ToastUtils;

import decoration.GridSpacingItemDecoration;

// 本地文件选择，支持多选（可设置最大可选数）
@RouterAnno(
        host = "app",
        path = "select_album"
)
public class AlbumSimpleActivity extends AbsActionbarActivity implements View.OnClickListener {
    public static final int NUM_COLUMN = 4;

    public TextView subtitleText;
    public TextView actionText;
    public TextView pickButton;
    public TextView titleText;
    public ViewGroup emptyView;
    public RecyclerView recyclerView;
    /**
     * Holds the lower-case extensions that filterByExtension accepts. It is filled from the launch
     * info and, for the default launch type, gets mp4 and ts when it is still empty.
     */
    public final List<String> filterFileTypes = new ArrayList<>();
    public boolean supportSystemAlbum = false;
    public AlbumSelectIntentInfo selectIntentInfo;
    /**
     * Grid span count, also given to the spacing decoration so the spacing lines up with the
     * columns.
     */
    public final int columnCount = 4;
    /**
     * Selects the query, labels and data check: 1 is images, 2 and 3 need a data check (3 needs
     * GPS data), and 0 is the video list.
     */
    public int launchType = 0;

    public AlbumAdapter adapter;
    public TextView selectedCountText;
    public ViewGroup multiSelectView;
    public TextView confirmButton;
    public AlbumService albumService;
    /**
     * Set from every page result; once a page comes back empty the scroll listener stops calling
     * loadMore.
     */
    public boolean reachedEnd = false; // 是否到达末尾
    public boolean loading = false;    // 捕获加载状态，防止重复加载
    public int lastVisiblePosition;    // 最后可见位置
    public int cachedItemCount;        // 内容项数量
    /**
     * Backing data shared by the activity and AlbumAdapter: VBaseFile entries in display order,
     * plus one trailing null while a next page loads. It is a raw list, so every read casts to
     * VBaseFile.
     */
    public final List items = new ArrayList();

    /**
     * The bundle only decides whether to read; the launch info itself comes from getIntent(). Null
     * extras return true and keep the defaults, and extras without "extra_data" return false with
     * nothing set. Filter types are appended to filterFileTypes rather than replacing its
     * contents.
     */
    public boolean parseIntentExtras(Bundle extras) {

        if(extras != null){
            Intent intent = getIntent();

            selectIntentInfo = intent.getParcelableExtra("extra_data");
            if(selectIntentInfo == null){
                return false;
            }
            launchType = selectIntentInfo.getLaunchType();
            supportSystemAlbum = selectIntentInfo.isSupportSelectSystemAlbum();
            if(selectIntentInfo.getFilterFileTypes() != null){
                this.filterFileTypes.addAll(selectIntentInfo.getFilterFileTypes());
            }
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492912);

        // The action bar visibility follows whether this string resource is non-empty.
        boolean visible = !StringUtils.isEmpty(getString(2131822133));
        setupActionbar(0, visible);
        // Must come before bindLaunchTypeUi and loadInitialData, because both read launchType,
        // selectIntentInfo and filterFileTypes.
        parseIntentExtras(getIntent().getExtras());

        subtitleText = findViewById(R.id.txtSubtitle);
        titleText = findViewById(R.id.txtTitle);
        actionText = findViewById(R.id.txt_action_bottom);

        pickButton = findViewById(R.id.txt_action);
        emptyView = findViewById(R.id.layout_empty);
        recyclerView = findViewById(R.id.album_file_list);

        selectedCountText = findViewById(R.id.txt_select_count);
        multiSelectView = findViewById(R.id.layout_multi_select);
        confirmButton = findViewById(R.id.btn_ok);
        confirmButton.setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        pickButton.setOnClickListener(this);

        final GridLayoutManager layoutManager = new GridLayoutManager(this, columnCount);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(columnCount, 3, true));
        recyclerView.setHasFixedSize(true);

        adapter = new AlbumAdapter(this);
        recyclerView.setAdapter(adapter);

        // Checked only when scrolling stops, so a fling triggers at most one check.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // 监听滚动状态
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 判断是否滚动到底部
                    if(!reachedEnd) { // 未到达末尾
                        // 更新最后可见项的位置
                        cachedItemCount = layoutManager.getItemCount(); // 内容项数量：空格子也算一项
                        lastVisiblePosition = layoutManager.findLastVisibleItemPosition(); // 可视的最后一个
                        // This triggers within four positions (one row) of the end. With 50 files
                        // and the last visible position at 46, 50 <= 50 starts a load, while at 45
                        // it does not.
                        if (!loading && cachedItemCount <= (lastVisiblePosition + 4)) {
                            // Set before loadMore so a second idle event before the result arrives
                            // cannot start another load; the appendPage methods clear it.
                            loading = true;

                            // 触发下一页，加载更多
                            loadMore();

                        }
                    }
                }
            }
        });

        // The default branch of bindLaunchTypeUi fills the mp4/ts filter that queryFirstPage
        // relies on, so it has to run before the first query.
        bindLaunchTypeUi();
        loadInitialData();
    }

    /**
     * Sets labels and visibility from the launch info. The system-album button appears only if the
     * caller allows it, and the multi-select bar only when more than one file may be picked.
     */
    private void bindLaunchTypeUi() {
        ViewUtils.setVisible(supportSystemAlbum, pickButton);
        ViewUtils.setVisible(selectIntentInfo.getMaxSelectCount() > 1,
                multiSelectView);
        // Kept dimmed until toggleSelection finds the selected duration has reached the minimum.
        confirmButton.setAlpha(0.6F);

        // Shows "0/max", for example "0/9" when the maximum is nine.
        selectedCountText.setText(MessageFormat.format(
                getString(2131821690),
                "0/" + selectIntentInfo.getMaxSelectCount()));

        switch (launchType) {
            case 1:
                subtitleText.setText(2131821426);
                titleText.setText(R.string.album_image);
                break;
            case 2:
                subtitleText.setText(2131821428);
                titleText.setText(2131822279);
                ViewUtils.setVisible(true, actionText);
                actionText.setText(2131822293);
                break;
            case 3:
                subtitleText.setText(2131821428);
                titleText.setText(2131822281);
                ViewUtils.setVisible(true, actionText);
                actionText.setText(2131822294);
                break;
            default:
                subtitleText.setText(2131821428);
                titleText.setText(R.string.album_video);
                // 未指定后缀时，默认按 mp4/ts 过滤
                if (filterFileTypes.isEmpty()) {
                    filterFileTypes.add("mp4");
                    filterFileTypes.add("ts");
                    ViewUtils.setVisible(true, actionText);
                    actionText.setText(2131822270);
                }
                break;
        }
    }

    /**
     * Stores albumService for the later-page queries, then starts the first query for the launch
     * type. Values other than 0–3 start no query, so the list stays empty.
     */
    public final void loadInitialData() {
        albumService = (AlbumService) DalterexSDK.getModule("module_album");
        LocalResService localResService = albumService.localResService;
        switch (launchType) {
            case 0:
                TaskLauncher.runTask(() -> queryFirstPage(localResService), r -> showFirstPageItems(r));
                break;
            case 1:
                TaskLauncher.runTask(() -> queryTopFiles(localResService), r -> showFirstPageFiles(r));
                break;
            case 2:
            case 3:
                // The wait dialog covers the slower filtered query and is hidden in
                // showRefreshedFiles.
                showWaitDialog(30);
                TaskLauncher.runTask(() -> queryFilteredFiles(localResService),
                        r -> showRefreshedFiles(r));
                break;
            default:
                break;
        }
    }

    // 加载第一页
    public final List queryFirstPage(LocalResService localResService) {
        // An empty list comes back only when the store returns no more raw files, so
        // showFirstPageItems can treat empty as the end.
        List result = localResService.queryResTopSizeExist(50, 6);
        List filtered = filterByExtension(result);
        // As in queryNextFilteredPage, a batch with no matching extension does not end the list.
        while (filtered.isEmpty() && result != null && !result.isEmpty()) {
            VBaseFile theLast = (VBaseFile) result.get(result.size() - 1);
            result = localResService.queryResMoreSizeExist(50,
                    6, theLast.getCreateTime());
            filtered = filterByExtension(result);
        }
        return filtered;
    }

    /**
     * Fills the first page for launch type 0 and switches between the empty view and the grid. It
     * sets reachedEnd when nothing matched, so paging never starts.
     */
    public final void showFirstPageItems(List fileList) {
        // No footer exists on the first load; with items still empty this removes nothing.
        adapter.removeLoadingFooter();
        adapter.appendFiles(fileList);

        ViewUtils.setVisible(fileList.isEmpty(), emptyView);
        ViewUtils.setVisible(!fileList.isEmpty(), recyclerView);
        reachedEnd = fileList.isEmpty();
    }

    // 加载更多
    public final void loadMore() {
        // 显示加载动画
        adapter.addLoadingFooter();
        // The footer has to be in items before the query runs, because the next-page queries read
        // index size - 2 as the last real file. Each branch pairs a query with the append step
        // that removes the footer and clears loading.
        switch (launchType) {
            case 0:
                TaskLauncher.runTask(this::queryNextFilteredPage, r -> appendPageOne(r));
                break;
            case 1:
                TaskLauncher.runTask(this::queryNextFiles, r -> appendPageTwo(r));
                break;
            case 2:
            case 3:
                TaskLauncher.runTask(this::queryNextFilteredFiles, r -> appendPageThree(r));
                break;
            default:
                break;
        }

    }

    /**
     * Fetches the next page for launch type 0, starting after the last shown file. It repeats
     * until a batch has a matching extension or the store returns nothing.
     */
    public final List queryNextFilteredPage() {
        LocalResService localResService = albumService.localResService;

        // Skips the trailing null footer: with 50 files plus the footer, size is 51 and index 49
        // is the last file.
        VBaseFile theLastBeforeLastItem = (VBaseFile) items.get(items.size() - 2);
        List result
                = localResService.queryResMoreSizeExist(50,
                6, theLastBeforeLastItem.getCreateTime());
        List filtered = filterByExtension(result);
        // A batch with no matching extension moves the cursor past its last raw entry, so paging
        // only ends when the store returns no more files.
        while (filtered.isEmpty() && result != null && !result.isEmpty()) {
            theLastBeforeLastItem = (VBaseFile) result.get(result.size() - 1);
            result = localResService.queryResMoreSizeExist(50,
                    6, theLastBeforeLastItem.getCreateTime());
            filtered = filterByExtension(result);
        }
        return filtered;
    }

    /**
     * The parameter shadows the items field; the field is updated only through
     * adapter.appendFiles.
     */
    public final void appendPageOne(List items) {
        adapter.removeLoadingFooter();
        adapter.appendFiles(items);

        loading = false;
        reachedEnd = items.isEmpty();
    }

    /**
     * Next page for launch types 2 and 3. It uses the same cursor as queryNextFilteredPage but
     * also applies isFileAcceptedFor to each file.
     */
    public final List queryNextFilteredFiles() {
        LocalResService localResService = albumService.localResService;

        VBaseFile theLastBeforeLastItem = (VBaseFile) items.get(items.size() - 2);
        List result
                = localResService.queryResMoreSizeExist(50,
                6, theLastBeforeLastItem.getCreateTime());

        // 过滤掉没有Data的素材
        List<VBaseFile> filterResult = new ArrayList<>();
        // Pages through the store until at least 50 files pass the extension and data checks or a
        // query comes back empty. Rejected files still move the cursor forward, so sparse matches
        // do not stop paging early.
        while (result != null && !result.isEmpty()) {
            filterResult.addAll(CollectionUtils.filter(filterByExtension(result), o -> {
                VBaseFile vBaseFile = (VBaseFile) o;
                return isFileAcceptedFor(vBaseFile);
            }));
            // A page can run past 50: batches that yield 20, 0 and then 35 accepted files return
            // 55.
            if (filterResult.size() >= 50) {
                break;
            }
            theLastBeforeLastItem = (VBaseFile) result.get(result.size() - 1);
            result = albumService.localResService.queryResMoreSizeExist(50,
                    6, theLastBeforeLastItem.getCreateTime());
        }
        return filterResult;
    }

    /**
     * Clears loading so the scroll listener may page again, and ends paging on an empty result.
     */
    public final void appendPageThree(List items) {
        adapter.removeLoadingFooter();
        adapter.appendFiles(items);

        loading = false;
        reachedEnd = items.isEmpty();
    }

    /**
     * Wraps the file's local path in a FileArTplDataSource. Launch type 3 needs valid GPS data;
     * any other type accepts any valid data.
     */
    public final boolean isFileAcceptedFor(VBaseFile vBaseFile) {
        AbsTplDataSource localSource = new FileArTplDataSource(vBaseFile.getLocalUrl(), "");
        if (launchType == 3) {
            return localSource.isGpsDataValid(false);
        }
        return localSource.isAnyDataValid(false);
    }

    /**
     * Image pages skip extension filtering and pass 1 instead of 6 as the second query argument.
     */
    public static List queryTopFiles(LocalResService localResService) {
        return localResService.queryResTopSizeExist(50, 1);
    }

    /**
     * Fills the first image page, with the same empty-view and end rules as showFirstPageItems.
     */
    public final void showFirstPageFiles(List files) {
        adapter.removeLoadingFooter();
        adapter.appendFiles(files);
        ViewUtils.setVisible(files.isEmpty(), emptyView);
        ViewUtils.setVisible(!files.isEmpty(), recyclerView);
        reachedEnd = files.isEmpty();
    }

    /**
     * Shows the first filtered page for launch types 2 and 3, and hides the wait dialog opened in
     * loadInitialData.
     */
    public final void showRefreshedFiles(List result) {
        hideWaitDialog();
        adapter.removeLoadingFooter();
        adapter.appendFiles(result);
        ViewUtils.setVisible(result.isEmpty(), emptyView);
        ViewUtils.setVisible(!result.isEmpty(), recyclerView);
        reachedEnd = result.isEmpty();

        // An empty list gives a FAQ dialog only in this app mode: for type 3 when DeviceRules
        // reports no GPS part device, and for type 2 always. Type 3 with such a device shows
        // nothing.
        if (result.isEmpty() && OemUtils.isAppMode(AppMode.Viidure) ) {
            // 空数据的提示，直接到FAQ
            if (!DeviceRules.hasGpsPartDevice()
                    && launchType == 3) {
                showEmptyDialog(getString(2131822282));
            } else if (launchType == 2) {
                showEmptyDialog(getString(2131822280));
            }
        }
    }

    /**
     * Gathers the first filtered page: extension check first, then isFileAccepted. It keeps
     * querying until at least 50 files pass or the store returns nothing, so the result may hold
     * more than 50 files.
     */
    public final List queryFilteredFiles(LocalResService localResService) {
        List result = localResService.queryResTopSizeExist(50, 6);

        List<VBaseFile> filterResult = new ArrayList<>();
        while (result != null && !result.isEmpty()) {
            filterResult.addAll(CollectionUtils.filter(filterByExtension(result), o -> {
                VBaseFile vBaseFile = (VBaseFile) o;
                return isFileAccepted(vBaseFile);
            }));
            if (filterResult.size() >= 50) {
                break;
            }
            VBaseFile theLast = (VBaseFile) result.get(result.size() - 1);
            result = localResService.queryResMoreSizeExist(50,
                    6, theLast.getCreateTime());
        }
        return filterResult;
    }

    /**
     * Same rule as isFileAcceptedFor: GPS data for launch type 3, any valid data otherwise.
     */
    public final boolean isFileAccepted(VBaseFile vBaseFile) {
        AbsTplDataSource localSource = new FileArTplDataSource(vBaseFile.getLocalUrl(), "");
        if (launchType == 3) {
            return localSource.isGpsDataValid(false);
        }
        return localSource.isAnyDataValid(false);
    }

    /**
     * Builds a new list of the files whose lower-cased extension is in filterFileTypes; null or
     * empty input gives an empty list. Entries must be lower case: an extension MP4 matches an
     * entry mp4, but an entry stored as MP4 never matches. With no entries, every file is
     * rejected.
     */
    public final List filterByExtension(List files) {
        List result = new ArrayList();
        if (files != null && !files.isEmpty()) {
            for (Object object : files) {
                VBaseFile vBaseFile = (VBaseFile) object;
                String fileExtension
                        = FileUtils2.getFileExtension(vBaseFile.getName()).toLowerCase(Locale.ENGLISH);
                if (filterFileTypes.contains(fileExtension)) {
                    result.add(vBaseFile);
                }
            }
        }

        return result;
    }

    /**
     * Image paging result: removes the footer, appends the files, clears loading and ends paging
     * when the batch is empty.
     */
    public final void appendPageTwo(List files) {
        adapter.removeLoadingFooter();
        adapter.appendFiles(files);

        loading = false;
        reachedEnd = files.isEmpty();
    }

    /**
     * Returns the raw batch after the last shown file, with no filtering, for launch type 1.
     */
    public final List queryNextFiles() {
        LocalResService localResService = albumService.localResService;

        VBaseFile theLastBeforeLastItem = (VBaseFile) items.get(items.size() - 2);
        List result
                = localResService.queryResMoreSizeExist(50,
                1, theLastBeforeLastItem.getCreateTime());
        return result;
    }

    @Override
    public void onClick(View v) {
        // Back cancels with an empty result intent.
        if(v.getId() == R.id.btn_back) {
            // 取消选择
            setResult(RESULT_CANCELED, new Intent());
            finish();
        } else if(v.getId() == R.id.txt_action){
            // 跳入本地资源选择
            EditorRouter.openLocalMediaSelect(this, launchType != 1,
                    filterFileTypes.toArray(new String[0]),
                    r -> finishWithIntent((Intent) r));
        } else if (v.getId() == R.id.btn_ok) {
            // For images this is 0, since only VVideo entries add duration.
            long totalDuration = getSelectedTotalDuration();
            // Zero covers an empty selection, a selection under the minimum count, and a selection
            // with only non-video files. In each case the tap does nothing, except that images
            // (launch type 1) have no duration, so for them only the count decides.
            if(launchType == 1 ? (adapter.selectedFiles.isEmpty()
                    || adapter.selectedFiles.size() < selectIntentInfo.getMinSelectCount()) : totalDuration <= 0){
                return;
            }
            // Checked only after the guard, so the toast shows only for a non-empty, large-enough
            // selection whose videos are too short in total.
            if (totalDuration < selectIntentInfo.getMinSelectTotalDuration()) {
                // 视频总时间不足
                ToastUtils.show("当前选择总视频时长不足");
                return;
            }

            Intent intent = new Intent();
            // Returns the adapter's list of selected files as it stands.
            intent.putExtra("album_list_data", adapter.selectedFiles);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    // 只统计视频的时长
    public final long getSelectedTotalDuration(){
        if(adapter.selectedFiles.isEmpty()){
            return 0;
        }

        if(adapter.selectedFiles.size() < selectIntentInfo.getMinSelectCount()){
            return 0;
        }

        long duration = 0;
        for(VBaseFile vFile : adapter.selectedFiles){
            if(vFile instanceof VVideo){
                duration += ((VVideo)vFile).getDuration();
            }
        }
        return duration;
    }

    /**
     * Passes the local picker's intent straight back to this activity's caller.
     */
    public final void finishWithIntent(Intent localMediaIntent) {
        setResult(RESULT_OK, localMediaIntent);
        finish();
    }

    /**
     * Shows the empty-data dialog only when a type 1 link with a non-empty URL exists; otherwise
     * it does nothing.
     */
    public final void showEmptyDialog(String emptyTip) {
        RspLinks.Link faqLink = RspLinks.getLinkByType(1);
        if (faqLink == null || HtmlColorUtil.isEmpty(faqLink.url)) {
            return;
        }
        DefaultDialog dialog = DialogFactory.createTwoButtonDialog(this, emptyTip, "Empty_Data_Dlg");
        dialog.setFirstButtonText(getString(2131820735));
        dialog.setSecondButtonText(getString(2131821227));
        // The second button dismisses the dialog before opening the link, so the dialog is gone
        // when the user comes back.
        dialog.setSecondButtonListener(v -> {
            dialog.dismiss();
            FeedbackLauncher.openLink(this, faqLink.url);
        });
        dialog.showOn(this);
    }

    // 加载更多时的底部进度项
    public static class LoadingViewHolder extends RecyclerView.ViewHolder {

        public ProgressBar progressBar;

        /**
         * Holds the footer cell that getItemViewType assigns to a null entry.
         */
        public LoadingViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progress_bar_item);
        }
    }

    // 内容项视图 缩略图
    public class MediaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView thumbnailView;
        public ImageView selectView;
        public TextView durationView;
        /**
         * Set in onBindViewHolder each time the holder is bound, so a tap always acts on the file
         * now shown.
         */
        public VBaseFile file;

        public MediaViewHolder(View view) {
            super(view);
            thumbnailView = (ImageView) view.findViewById(R.id.iv_thumb);
            durationView = (TextView) view.findViewById(R.id.tv_duration);
            selectView = (ImageView) view.findViewById(R.id.iv_select);
            thumbnailView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // When only one file may be picked, the tap ends the activity at once with its path.
            // For videos the duration is also added, scaled by 1000 as in the duration label.
            boolean isSingleSelect = selectIntentInfo.getMaxSelectCount() == 1;
            if(isSingleSelect){
                Intent intent = new Intent();
                intent.putExtra("path", file.getLocalUrl());
                if(file instanceof VVideo){
                    intent.putExtra("duration",
                            ((VVideo)file).getDuration()*1000L);
                }

                setResult(RESULT_OK, intent);
                finish();
            } else {
                // indexOf finds the file's current position, because the holder's adapter position
                // is not stored here.
                adapter.toggleSelection(file, items.indexOf(file));
            }
        }
    }

    /**
     * Shows items as thumbnails plus one footer cell, and keeps the multi-select state in
     * selectedFiles.
     */
    public class AlbumAdapter extends RecyclerView.Adapter {

        public final Context context;
        /**
         * The picked files in the order they were picked; onClick in the activity returns this
         * list.
         */
        public final ArrayList<VBaseFile> selectedFiles;

        public AlbumAdapter(Context context) {
            this.context = context;
            selectedFiles = new ArrayList<>();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Type 0 is a file cell and any other type is the footer, matching getItemViewType.
            if (viewType == 0) {
                View view = LayoutInflater.from(context).inflate(2131492999, viewGroup, false);
                return new MediaViewHolder(view);
            } else {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(2131493000, viewGroup, false);
                return new LoadingViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof MediaViewHolder) {
                MediaViewHolder mediaViewHolder = (MediaViewHolder) holder;
                VBaseFile file = (VBaseFile) items.get(position);
                mediaViewHolder.file = file;
                GlideImageLoader.loadObject(context, file.getThumbnailPath(), mediaViewHolder.thumbnailView);

                // The check mark appears only in multi-select, and its state is read from
                // selectedFiles so recycled cells show the right state.
                ViewUtils.setVisible(selectIntentInfo.getMaxSelectCount() > 1, mediaViewHolder.selectView);
                mediaViewHolder.selectView.setSelected(selectedFiles.contains(file));
                if (file instanceof VVideo) {
                    VVideo vVideo = (VVideo) file;
                    mediaViewHolder.durationView.setText(TimeUtils.formatDurationQuoted(vVideo.getDuration() * 1000L));
                } else {
                    // Cleared for non-videos because holders are reused and could still show an
                    // earlier video's duration.
                    mediaViewHolder.durationView.setText("");
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            // The null footer is the only entry that gets type 1.
            return items.get(position) == null ? 1 : 0;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * A negative position means the file is not in items, so nothing changes. After a change,
         * it refreshes the touched rows, the confirm button's opacity and the "selected/max"
         * counter.
         */
        public void toggleSelection(VBaseFile file, int position) {
            if(position < 0){
                return;
            }
            int maxSelect = selectIntentInfo.getMaxSelectCount();
            // With a maximum of 1 this acts like a radio button: choosing a new file clears the
            // old one and refreshes its row.
            if(maxSelect == 1){
                // 如果已经选中
                if(selectedFiles.contains(file)){
                    selectedFiles.remove(file);
                } else {
                    if(!selectedFiles.isEmpty()){
                        int lastClickedPosition = items.indexOf(selectedFiles.get(0));
                        selectedFiles.clear();
                        // 刷新之前的
                        notifyItemChanged(lastClickedPosition);
                    }
                    selectedFiles.add(file);
                }
                // 刷新当前
                notifyItemChanged(position);
            } else {
                if(selectedFiles.contains(file)){
                    selectedFiles.remove(file);
                    notifyItemChanged(position);
                } else {
                    // At the cap, an extra pick is refused with a toast naming the maximum, and
                    // selectedFiles stays the same.
                    if(selectedFiles.size() >= maxSelect){
                        ToastUtils.show(String.format(getString(2131820585),
                                "" + maxSelect));
                    } else {
                        selectedFiles.add(file);
                        notifyItemChanged(position);
                    }
                }
            }
            // Because getSelectedTotalDuration returns 0 under the minimum count, the button stays
            // dimmed until enough files are picked. Example: with a minimum of 2 and a required
            // total of 10, one 20-unit video stays at 0.6, and two videos totalling 40 give 1.
            confirmButton.setAlpha(getSelectedTotalDuration() < selectIntentInfo.getMinSelectTotalDuration()
                    ? 0.6F : 1F);
            selectedCountText.setText(MessageFormat.format(
                    getString(2131821690),
                    selectedFiles.size() + "/" + maxSelect));
        }

        /**
         * A null entry is added as the footer; the next-page queries depend on it being last.
         */
        public void addLoadingFooter() {
            items.add(null);
            notifyItemInserted(items.size() - 1);
        }

        /**
         * Removes whatever is at the last index, so it is called only when the footer is last or
         * the list is empty.
         */
        public void removeLoadingFooter() {
            int lastIndex = items.size() - 1;
            if(lastIndex >= 0){
                items.remove(lastIndex);
                notifyItemRemoved(lastIndex);
            }
        }

        /**
         * Announces only the new range starting at the old size, so rows already shown are not
         * rebound.
         */
        public void appendFiles(List fileList) {
            int lastSize = items.size();
            items.addAll(fileList);
            notifyItemRangeInserted(lastSize, fileList.size());
        }
    }
}
