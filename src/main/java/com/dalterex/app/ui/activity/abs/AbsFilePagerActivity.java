/*
 * Abstract full-screen file viewer: a ViewPager for the files and a horizontal thumbnail strip in
 * sync with it. Subclasses supply the file list, the pager adapter, the toolbar actions and
 * onPageChanged. onCreate runs a fixed order: load the list, finish on an empty list, build the
 * views, show the title, bind listeners, then open the start page. When a page is selected,
 * currentPosition changes and the strip scrolls. updateThumbnailStates then widens the current
 * thumbnail to 16:9, highlights it and centres it, while the others are reset to squares.
 * onPageChanged fires when the pager goes idle on a new position, or at once after a thumbnail
 * tap.
 */
package com.dalterex.app.ui.activity.abs;

import app.config.OemUtils;

import app.detect.DeviceRules;
import com.dalterex.libs.comnutils.utils.DensityUtils;
import app.sysutil.GlideImageLoader;
import app.ui.grid.GridSpacingDecoration;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dalterex.app.R;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.album.service.AlbumService;
import com.dalterex.app.core.modules.album.service.LocalResService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.ui.widget.photoviewer.PhotoView;
import com.dalterex.app.ui.widget.photoviewer.PhotoViewPager;
import com.dalterex.base.ui.MyApplication;
import com.dalterex.base.ui.activity.AbsActionbarActivity;
import com.dalterex.libs.comnutils.utils.FileUtils2;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.comnutils.utils.StringUtils;
import com.dalterex.libs.comnutils.utils.ViewUtils;

import ui.anim.ResizeAnimation;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 多媒体文件查看页面
 */
public abstract class AbsFilePagerActivity
        extends AbsActionbarActivity
        implements View.OnClickListener,
        PhotoViewPager.TouchZoneListener
{
    /**
     * Values for browseMode: CAMERA_ALBUM can hide the page counter in showPageTitle, and
     * LOCAL_ALBUM is one way to show the bottom bar.
     */
    public static final int LOCAL_ALBUM = 0;
    public static final int CAMERA_ALBUM = 1;
    public static final int CLOUD_ALBUM = 2;

    public static final int INTENT_FROM_MAIN_NORAMAL = 1;
    public static final int INTENT_FROM_MAIN_WARN = 2;
    public static final int INTENT_FROM_CAMERA = 3;
    public static final int INTENT_FROM_PIP = 4;
    public static final int INTENT_FROM_AUDIO = 5;
    public static final int INTENT_FROM_REPORT = 6;
    public static final int INTENT_FROM_MAIN_PARK = 7;

    public static final String INTENT_FROM_FLAG = "from";

    //界面元素
    //
    public ViewGroup topBar;
    public ViewGroup leftPanel;

    public ViewGroup bottomPanel;
    public ViewGroup backContainer;
    public ViewGroup shareContainer;
    public ViewGroup deleteContainer;
    public ViewGroup downloadContainer;
    public ViewGroup infoContainer;
    public ViewGroup moreContainer;
    public ViewGroup editContainer;
    public ViewGroup favoriteContainer;
    public ViewGroup bottomBarContainer;

    public RecyclerView thumbnailList;
    public PhotoViewPager pagerView;

    public ViewGroup titleBar;
    public ImageView backIcon;
    public ImageView downloadIcon;
    public ImageView shareIcon;
    public ImageView infoIcon;
    public ImageView moreIcon;
    public ImageView coverIcon;
    public TextView counterText;
    public TextView titleText;

    public ViewGroup leftHeader;
    public ViewGroup rightHeader;
    public ImageView leftHeaderIcon;
    public ImageView menuIcon;

    public PagerAdapter pagerAdapter;

    //模块对象
    //
    public AlbumService albumService;
    public LocalResService localResService;

    public int browseMode = LOCAL_ALBUM;

    //数据
    //
    public DisplayMetrics displayMetrics;
    public List<String> filePaths;

    /**
     * Raw set, created empty in onCreate only after the list has loaded and is non-empty.
     */
    public Set selectedItems;

    /**
     * getTouchZone casts this view's tag to PhotoView; while it is null every touch reports NONE.
     */
    public View currentItemView = null;

    //当前显示的页面以及文件
    //
    public int currentPosition;

    //滚动状态属性
    //
    public boolean scrollingToItem = false;
    public boolean settling = false;
    public boolean dragging = false;
    /**
     * Set by a thumbnail tap so that onPageSelected calls onPageChanged at once instead of waiting
     * for the idle state.
     */
    public boolean pendingScroll;
    /**
     * Zero means not yet measured; the first measured width of a visible thumbnail is kept and
     * reused as the square width for all centring maths.
     */
    public int cachedSelectedWidth = 0;

    public LinearLayoutManager thumbnailLayoutManager;
    public ThumbnailAdapter thumbnailAdapter;

    /**
     * Built lazily on the first centring and then only retargeted with setView, so its sizes come
     * from the first view it animated.
     */
    public ResizeAnimation thumbnailScrollAnimation;
    public GridSpacingDecoration thumbnailDecoration;

    //界面颜色属性变量
    public int selectedColor = 0;
    /**
     * Both colours stay 0 until initPagerViews reads them, and bindThumbnail uses them as item
     * backgrounds.
     */
    public int normalColor = 0;

    //已设置到当前位置的页面索引号
    //
    public int settledPosition;

    //事件监听器对象
    //
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener()
    {
        @Override
        public void onPageScrollStateChanged(int state)
        {
            // On IDLE, onPageChanged runs once for each new position; e.g. a swipe from page 2 to
            // 3 leaves settledPosition 2 against currentPosition 3, so it fires and records 3.
            switch (state)
            {
                case ViewPager.SCROLL_STATE_IDLE:
                    if(settledPosition != currentPosition)
                    {
                        settledPosition = currentPosition;

                        onPageChanged(currentPosition);
                    }
                    break;
                case ViewPager.SCROLL_STATE_DRAGGING:
                    break;
                case ViewPager.SCROLL_STATE_SETTLING:
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
        {
        }

        @Override
        public void onPageSelected(int position)
        {
            // currentPosition is shared state read by the strip, title and adapter, so it must be
            // set before scrollToPosition.
            currentPosition = position;

            //重新定位列表位置
            //
            scrollToPosition(currentPosition);

            if (pendingScroll)
            {
                pendingScroll = false;

                onPageChanged(currentPosition);
            }
        }
    };

    public AdapterView.OnItemClickListener itemClickListener;

    /**
     * Must fill filePaths with a non-null list and may set currentPosition; onCreate calls size()
     * on filePaths right after this returns.
     */
    public abstract void loadFileList();

    public abstract void onShareClicked();

    public abstract void onDeleteClicked();

    public abstract void onInfoClicked();

    public abstract void onDownloadClicked();

    public abstract PagerAdapter createPagerAdapter();

    /**
     * Called with the page now showing, after the pager settles or straight after a thumbnail tap.
     */
    public abstract void onPageChanged(int position);

    /**
     * A null or empty label hides the label text on that thumbnail.
     */
    public String getItemLabel(int position)
    {
        return null;
    }

    /**
     * Drives the selected mark on each thumbnail and is one of the conditions for showing the
     * bottom bar.
     */
    public boolean isItemSelectable(int position)
    {
        return false;
    }

    /**
     * Milliseconds; a value above 0 shows on the current thumbnail, e.g. 75000 is passed as 75
     * seconds and shown as 01:15.
     */
    public long getItemDuration(int position)
    {
        return 0;
    }

    /**
     * Whether the status bar icons follow the brand's dark style; screens that keep light icons
     * return false.
     */
    public boolean isActionbarEnabled()
    {
        return true;
    }

    /** Share actions are offered except in the brands that have no sharing. */
    public boolean isShareEnabled()
    {
        // False when the app runs in either of the two listed modes.
        return !OemUtils.isAppMode(AppMode.avylet, AppMode.kycam2);
    }

    public String getThumbnailPath(int position)
    {
        return localResService.getFileThumbnail(
                filePaths.get(position), 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setStatusBarStyle(0, !StringUtils.isEmpty(
                getString(R.string.id_str_wechat_public_account)) && isActionbarEnabled());

        setContentView(R.layout.activity_filepager);

        // The services are fetched before loadFileList so that subclasses can use them while
        // building the list.
        albumService = DalterexSDK.getModule(AlbumService.class);
        localResService = albumService.localResService;

        //载入文件列表
        //
        loadFileList();

        //文件列表为空不显示查看页面
        //
        if (filePaths.size() == 0)
        {
            // The return skips all view setup, so no view field is ever assigned for an empty
            // list.
            finish();
            return;
        }

        // Needed before initPagerViews, which hands half the screen width to the thumbnail
        // decoration.
        displayMetrics = DensityUtils.getDisplayMetrics(this);

        selectedItems = new HashSet();

        //初始化界面UI (not initViews: AbsActionbarActivity.onCreate calls that before this layout is set)
        //
        initPagerViews();
        showPageTitle(currentPosition);

        //绑定事件响应处理监听器
        //
        bindClickListeners();

        // Opens the start page chosen by loadFileList; the page change listener is already
        // attached by now.
        pagerView.setCurrentItem(currentPosition);
    }

    private void bindClickListeners()
    {
        // Every thumbnail tap goes through this field, so it must be set before the strip can be
        // tapped.
        itemClickListener = (parent, view, position, id) ->
                onThumbnailItemClick(parent, view, position, id);

        //底部工具栏事件响应
        //
        shareContainer.setOnClickListener(this);

        moreContainer.setOnClickListener(this);

        backContainer.setOnClickListener(this);

        deleteContainer.setOnClickListener(this);

        downloadContainer.setOnClickListener(this);

        editContainer.setOnClickListener(this);

        favoriteContainer.setOnClickListener(this);

        shareIcon.setOnClickListener(this);
        downloadIcon.setOnClickListener(this);

        backIcon.setOnClickListener(this);

        bottomBarContainer.setOnClickListener(this);
    }

    private void onThumbnailItemClick(AdapterView parent,
                                      View view, int position, long id)
    {
        //跳转到切换的文件位置
        //
        pendingScroll = true;
        // Jumps without animation; the pendingScroll flag makes onPageSelected report the change
        // itself.
        pagerView.setCurrentItem(position, false);
    }

    public boolean isNotHondaMode()
    {
        // True unless the app mode is one of the two listed.
        return !(OemUtils.isAppMode(AppMode.honda, AppMode.hondatest));
    }

    /**
     * 是否支持附加选项
     */
    public boolean hasExtraOption()
    {
        return false;
    }

    /**
     * Needs displayMetrics and a non-empty filePaths, so it may only run from onCreate after those
     * are set.
     */
    public void initPagerViews()
    {
        selectedColor = getResources().getColor(R.color.thumbnail_background_selected);
        normalColor = getResources().getColor(R.color.view_contone_fill_color);

        //标题栏
        //
        leftHeader = findViewById(R.id.ly_lefthead);
        rightHeader = findViewById(R.id.ly_rethead);
        leftHeaderIcon = findViewById(R.id.td_backbtn);
        counterText = findViewById(R.id.tv_page_counter);

        backIcon = findViewById(R.id.ibtn_menuIset);
        menuIcon = findViewById(R.id.menu_btn);

        //分页查看器
        //
        pagerView = findViewById(R.id.pager_view);

        // The subclass adapter is created here, after the pager view is found and before the page
        // listener is added.
        pagerAdapter = createPagerAdapter();

        pagerView.setAdapter(pagerAdapter);
        pagerView.addOnPageChangeListener(pageChangeListener);

        topBar = findViewById(R.id.ly_filepager_top_bar);
        leftPanel = findViewById(R.id.ct_panel);

        //浏览模式视图
        //
        shareContainer = findViewById(R.id.ct_share_panel);
        deleteContainer = findViewById(R.id.ct_delete_panel);
        downloadContainer = findViewById(R.id.ct_download_panel);
        infoContainer = findViewById(R.id.ct_info_panel);
        moreContainer = findViewById(R.id.ct_extra_panel);
        backContainer = findViewById(R.id.ct_back_panel);
        bottomBarContainer = findViewById(R.id.ct_bottomtool_bar);

        editContainer = findViewById(R.id.ly_edit_panel);
        favoriteContainer = findViewById(R.id.ly_favorite_panel);
        coverIcon = findViewById(R.id.img_cover);
        titleBar = findViewById(R.id.ly_filepager_title_bar);
        titleText = findViewById(R.id.tv_main_title);
        shareIcon = findViewById(R.id.img_share);
        downloadIcon = findViewById(R.id.img_download);
        infoIcon = findViewById(R.id.img_info);
        moreIcon = findViewById(R.id.img_more);

        //底部工具栏
        //
        bottomPanel = findViewById(R.id.ct_toptool_bar);

        //缩略图列表
        //
        thumbnailList = findViewById(R.id.recycler_view);

        thumbnailLayoutManager = new LinearLayoutManager(this);
        thumbnailLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        thumbnailList.setLayoutManager(thumbnailLayoutManager);

        thumbnailAdapter = new ThumbnailAdapter();
        thumbnailList.setAdapter(thumbnailAdapter);
        thumbnailList.scrollToPosition(currentPosition);

        // Half the screen width and the item count go to the decoration; updateThumbnailStates
        // later replaces its spacing once sizes are known.
        thumbnailDecoration = new GridSpacingDecoration(
                displayMetrics.widthPixels / 2, filePaths.size());
        thumbnailList.addItemDecoration(thumbnailDecoration);

        // With one file there is nothing to switch to, so the strip is hidden but still bound.
        if (filePaths.size() < 2)
        {
            thumbnailList.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // The 100 ms delay lets the layout settle before the strip is re-synced to the current
        // page.
        postDelayedToHandler(new Runnable()
        {
            @Override
            public void run() {
                scrollToPosition(currentPosition);
            }
        }, 100);
    }

    /**
     * 缩略图滚轮同步到焦点位置
     */
    public final void scrollToPosition(int position)
    {
        if (filePaths.size() == 0)
        {
            return;
        }

        // Clamps to the last index, e.g. 7 with 5 files becomes 4; the clamped value feeds only
        // the title, while the strip scroll below uses currentPosition.
        if (position >= filePaths.size())
        {
            position = filePaths.size() - 1;
        }

        showPageTitle(position);

        if (thumbnailList != null)
        {
            //更新开始滚动的列表项
            //
            scrollingToItem = true;

            // scrollingToItem stops bindThumbnail from resizing items during the smooth scroll,
            // until onSmoothScrollFinished clears it 50 ms later.
            thumbnailList.smoothScrollToPosition(currentPosition);

            Logger.logVerbose(tag, "recycler scroll to position:" + currentPosition);

            //动画后更新UI显示效果
            //
            postDelayedToHandler(() -> onSmoothScrollFinished(), 50);
        }
    }

    public final void onSmoothScrollFinished()
    {
        updateThumbnailStates();

        scrollingToItem = false;
    }

    //一直等到控件状态更新完毕后再刷新焦点图的放大状态
    //
    public final void onLayoutPending()
    {
        // Posted again and again from updateThumbnailStates until the current item is among the
        // laid-out children.
        updateThumbnailStates();
    }

    /**
     * 设置当前焦点缩略图的放大状态并记录恢复缩放的向量值
     */
    public void updateThumbnailStates()
    {
        // Children come from the layout manager, and each tag holds the adapter position set by
        // bindThumbnail.
        int count = thumbnailList.getLayoutManager().getChildCount();

        if (count > 0)
        {
            //取得第一个与最后一个可见项
            //
            FrameLayout firstVisibleItemView = (FrameLayout) thumbnailList.getLayoutManager().getChildAt(0);
            FrameLayout lastVisibleItemView = (FrameLayout) thumbnailList.getLayoutManager().getChildAt(count - 1);

            // If the current item is outside the visible range, the work is posted again to the
            // main handler instead of done now.
            if (currentPosition >= (int) firstVisibleItemView.getTag()
                    && currentPosition <= (int) lastVisibleItemView.getTag())
            {
                for (int index = 0; index < count; index++)
                {
                    FrameLayout itemView =
                            (FrameLayout) thumbnailList.getLayoutManager().getChildAt(index);
                    ImageView imageView = (ImageView) itemView.getChildAt(0);
                    int position = (int) itemView.getTag();

                    TextView typeText = itemView.findViewById(R.id.tv_file_duration);

                    // Only the current item can show its duration; others hide it, and a current
                    // item with no duration keeps whatever visibility it had.
                    if (typeText != null)
                    {
                        if (position == currentPosition)
                        {
                            long duration = getItemDuration(currentPosition);

                            if (duration > 0)
                            {
                                typeText.setVisibility(View.VISIBLE);
                                typeText.setText(DateUtils.formatElapsedTime(
                                        duration / 1000));
                            }
                        }
                        else
                        {
                            typeText.setVisibility(View.GONE);
                        }
                    }

                    if (position == currentPosition)
                    {
                        //设置选中的缩略图背景
                        //
                        itemView.setBackgroundColor(getResources().getColor(R.color.thumbnail_background_selected, null));

                        int firstVisibleItemIndex = (int) firstVisibleItemView.getTag();

                        // Measured once from the first visible item and then reused, so later
                        // width changes do not affect it.
                        if (cachedSelectedWidth == 0)
                        {
                            cachedSelectedWidth = firstVisibleItemView.getMeasuredWidth();
                        }

                        Rect localRect = new Rect();
                        thumbnailList.getGlobalVisibleRect(localRect);
                        double viewWidth = localRect.right - localRect.left;

                        double offset = 0;
                        int offset2 = 0;

                        // Worked example: viewWidth 1080 and cached width 90 give diff 990 and new
                        // width 16*90/9 = 160, so the spacing is (990 - 70) / 2 = 460.
                        // 16*cachedSelectedWidth/9 is int division before it becomes a double.
                        double diff = viewWidth - cachedSelectedWidth;
                        double itemNewWidth = 16 * cachedSelectedWidth / 9;

                        //更新列表间隔样式
                        thumbnailDecoration.setSpacing(
                                (int) ((diff - (itemNewWidth - cachedSelectedWidth)) / 2));

                        // Distance between the item's left edge and the left edge it would have if
                        // centred; e.g. left 600 minus (1080 - 90) / 2 = 495 gives 105.
                        offset = thumbnailList.getChildAt(currentPosition - firstVisibleItemIndex).getLeft()
                                - (viewWidth - cachedSelectedWidth) / 2;

                        //居中显示
                        //
                        if (offset >= 0)
                        {
                            // Takes away half the growth to 16:9, e.g. 105 - 35 = 70, so the
                            // widened item ends up centred; the negative branch adds it instead.
                            offset -= (itemNewWidth - cachedSelectedWidth) / 2;

                            offset2 = (int) offset;
                        }
                        else
                        {
                            offset += (itemNewWidth - cachedSelectedWidth) / 2;

                            offset2 = (int) offset;
                        }

                        final int offset3 = offset2;
                        // A 30 ms delay before scrolling and animating, run on the shared main
                        // handler.
                        MyApplication.getInstance().mainHandler.postDelayed(() ->
                        {
                            animateThumbnailScroll(offset3, imageView);
                        }, 30);
                    }
                    else
                    {
                        //设置普通的选项
                        //
                        ViewGroup.LayoutParams params = imageView.getLayoutParams();

                        // Only non-square thumbnails are reset, setting width to height so the
                        // item is square.
                        if (params.width != params.height)
                        {
                            params.width = params.height;
                            imageView.setLayoutParams(params);
                        }

                        itemView.setBackgroundColor(getResources().getColor(R.color.view_contone_fill_color, null));
                    }
                }
            }
            else
            {
                MyApplication.getInstance().mainHandler.post(() ->
                        onLayoutPending());
            }
        }
    }

    /**
     * Scrolls the list first so the item is centred, then plays the resize animation on the chosen
     * thumbnail.
     */
    public final void animateThumbnailScroll(int offset, ImageView imageView)
    {
        //将列表以选择项居中显示 为了显示比较清楚 首先调整列表然后再做效果
        thumbnailList.scrollBy(offset, 0);

        //更新动画
        //
        if (thumbnailScrollAnimation == null)
        {
            // Built with 16/9 of the first view's height and that height; later calls keep these
            // sizes and only swap the view.
            thumbnailScrollAnimation = new ResizeAnimation(imageView,
                    16 * imageView.getHeight() / 9, imageView.getHeight());
            thumbnailScrollAnimation.setDuration(200);
        }
        else
        {
            thumbnailScrollAnimation.setView(imageView);
        }

        imageView.startAnimation(thumbnailScrollAnimation);
    }

    public void showPageTitle(int position)
    {
        // e.g. the file at position 2 of 10 shows as its name followed by (3/10).
        String title = FileUtils2.getFileName(filePaths.get(position));
        String subTitle = "(" + (position + 1) + "/" + filePaths.size() + ")";

        // Camera files on a device accepted by the protocol show no counter, only the file name.
        if (browseMode == CAMERA_ALBUM && DeviceRules.isAcceptedByProtocol(
                DalterexSDK.getModule(CameraService.class).curConnectedDevice))
        {
            //相机中的文件且已连接设备符合条件时不显示编号
            //
            subTitle = "";
        }

        //非随车拍下底部工具栏按钮隐藏
        //
        ViewUtils.setVisible((
                DalterexSDK.appMode == AppMode.meltator &&
                        (browseMode == LOCAL_ALBUM || isItemSelectable(position))), bottomBarContainer);

        counterText.setText(title + subTitle);
    }

    @Override
    public void onClick(View view)
    {
        // Ids not listed here, such as the back, edit or bottom bar containers, do nothing when
        // clicked.
        switch (view.getId())
        {
            case R.id.ibtn_menuIset:
            case R.id.ct_download_panel:
                onShareClicked();
                break;
            case R.id.ly_favorite_panel:
                onDeleteClicked();
                break;
            case R.id.ct_extra_panel:
            case R.id.img_share:
                onDownloadClicked();
                break;
            case R.id.ct_share_panel:
            case R.id.img_download:
                onInfoClicked();
                break;
        }
    }

    /**
     * The current page's PhotoView decides the zones; a point in both zones gives BOTH, and no
     * current view gives NONE.
     */
    @Override
    public PhotoViewPager.TouchZone getTouchZone(float x, float y)
    {
        boolean isInLeftZone = false;
        boolean isInRightZone = false;

        if (currentItemView != null)
        {
            isInLeftZone = ((PhotoView) currentItemView.getTag()).isLeftZone(x, y);
            isInRightZone = ((PhotoView) currentItemView.getTag()).isRightZone(x, y);
        }

        if (isInLeftZone)
        {
            if (isInRightZone)
            {
                return PhotoViewPager.TouchZone.BOTH;
            }
            else
            {
                return PhotoViewPager.TouchZone.LEFT;
            }
        }
        else if (isInRightZone)
        {
            return PhotoViewPager.TouchZone.RIGHT;
        }
        else
        {
            return PhotoViewPager.TouchZone.NONE;
        }
    }

    /**
     * 缩略图列表视图布局
     */
    public class ThumbnailAdapter
            extends RecyclerView.Adapter
    {
        /**
         * Holds the item views and sends image taps to itemClickListener with the holder's adapter
         * position.
         */
        public class ThumbnailViewHolder
                extends RecyclerView.ViewHolder
        {
            public View itemView;

            public ImageView thumbnailImage;
            public TextView labelText;
            public TextView durationText;
            public TextView selectedMark;

            public ThumbnailViewHolder(View view)
            {
                super(view);

                itemView = view;

                thumbnailImage = view.findViewById(R.id.img_thumbnail);
                labelText = view.findViewById(R.id.tv_file_source);
                durationText = view.findViewById(R.id.tv_file_duration);
                selectedMark = view.findViewById(R.id.img_selected_mark);

                thumbnailImage.setOnClickListener(imageView ->
                        onThumbnailClick(view, imageView));
            }

            private void onThumbnailClick(View itemView, View view)
            {
                // The click listener is only set in bindClickListeners after initPagerViews, so a tap
                // before that would find it null.
                itemClickListener.onItemClick(
                        null,
                        itemView,
                        getAdapterPosition(),
                        0);
            }
        }

        @Override
        public ThumbnailViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_thumbnail_item, parent, false);

            return new ThumbnailViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            ThumbnailViewHolder thumbnailHolder = ((ThumbnailViewHolder) holder);

            bindThumbnail(thumbnailHolder, position);
        }

        public void bindThumbnail(ThumbnailViewHolder holder, int position)
        {
            // Audio files get a fixed play icon on a coloured, padded background; all other files
            // load through Glide with a placeholder.
            if (FileUtils2.isAudioFile(
                    filePaths.get(position)))
            {
                holder.thumbnailImage.setPadding(20, 20, 20, 20);
                holder.thumbnailImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                holder.thumbnailImage.setBackgroundColor(
                        ContextCompat.getColor(
                                getBaseContext(),
                                R.color.listitem_iconbg__disabled_bg_color));
                holder.thumbnailImage.setImageResource(R.drawable.action_play_highlight);
            }
            else
            {
                GlideImageLoader.loadWithPlaceholder(
                        getBaseContext(),
                        getThumbnailPath(position),
                        R.drawable.thumbml,
                        holder.thumbnailImage);
            }

            String label = getItemLabel(position);
            if (!StringUtils.isEmpty(label))
            {
                holder.labelText.setVisibility(View.VISIBLE);
                holder.labelText.setText(label);
            }
            else
            {
                holder.labelText.setVisibility(View.GONE);
            }

            holder.selectedMark.setVisibility(
                    isItemSelectable(position) ? View.VISIBLE : View.GONE);

            // updateThumbnailStates reads this tag back as the item's adapter position.
            holder.itemView.setTag(position);

            // While a smooth scroll is running, sizes and backgrounds are left for
            // onSmoothScrollFinished to set.
            if (!scrollingToItem)
            {
                ViewGroup.LayoutParams params = holder.thumbnailImage.getLayoutParams();

                if (position != currentPosition)
                {
                    // Before layout, width and height are both 0, so nothing changes; the normal
                    // background is set only when a resize happens.
                    if (holder.thumbnailImage.getWidth()
                            != holder.thumbnailImage.getHeight())
                    {
                        params.width = holder.thumbnailImage.getHeight();
                        holder.itemView.setBackgroundColor(normalColor);
                    }
                }
                else
                {
                    // A height of 0 means not yet laid out, so the width is left alone; e.g.
                    // height 90 gives width 160.
                    if (holder.thumbnailImage.getHeight() > 0)
                    {
                        params.width = 16 * holder.thumbnailImage.getHeight() / 9;
                    }

                    holder.itemView.setBackgroundColor(selectedColor);
                }
            }
        }

        @Override
        public int getItemCount()
        {
            // One thumbnail for each file path, in the same order as the pager pages.
            return filePaths.size();
        }
    }
}
