/*
 * Shows local album media in a grid with date headers, loads it in pages from the local resource
 * service, and offers a selection mode with share, open, delete, export, cloud-upload and favorite
 * actions. readIntent must run before initViews, because it fetches albumService, creates dataList
 * and selectedSet, sizes the cells and registers with EventBus. Loaded lists go through
 * setListItems, which reverses and sorts them and numbers their date titles. rebuildSections then
 * gives setSections one section code per item, and the adapter reads those codes back through
 * getCodeMessage. Selection lives in selectedSet together with the imageCount and videoCount
 * counters, which every selection path updates together. EventBus messages either reload at once
 * or set refreshPending, which refreshData later consumes.
 */
package com.dalterex.app.ui.handler.album.local;

import ui.dialog.DefaultDialog;
import ui.dialog.LoadingDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.util3.CollectionUtils;
import com.dalterex.libs.comnutils.utils.FileUtils2;
import app.util3.ImageUtils;
import app.util3.StoragePaths;
import app.util3.StringUtils;
import app.util3.TimeUtils;

import app.bootstrap.AppBootstrap;
import app.quaroza.CloudDriveUploader;
import app.launcher.MediaEditLauncher;
import app.launcher.ViolationReportLauncher;
import app.login.AppRouter;
import app.platform.ShareDialogs;
import app.platform.ShareUtils;
import app.meltator.ReportConfig;
import app.sysutil.DialogFactory;
import app.sysutil.GlideImageLoader;
import app.sysutil.VipFuncChecker;
import app.task.BackgroundTask;
import app.task.TaskLauncher;
import app.ui.dialog.BottomPopupDialog;
import app.util4.CodeMessage;
import toast.ToastUtils;
import feature.FeatureConfig;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.dalterex.app.R;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.fw.db.PrefsHelper;
import com.dalterex.app.core.fw.msg.AlbumEBusMsg;
import com.dalterex.app.core.modules.album.model.VBaseFile;
import com.dalterex.app.core.modules.album.model.VVideo;
import com.dalterex.app.core.modules.album.service.AlbumService;
import com.dalterex.app.core.modules.album.service.LocalResService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.netdev.fw.Func;
import com.dalterex.app.core.modules.recognize.service.AiRecognizeService;
import com.dalterex.app.recognize.share.ObjRecognizingShareView;
import com.dalterex.app.ui.activity.LocalImagePagerActivity;
import com.dalterex.app.ui.activity.LocalVideoPlayerActivity;
import com.dalterex.app.ui.activity.MainActivity;
import com.dalterex.app.ui.activity.PipPlayerActivity;
import com.dalterex.app.ui.handler.album.AlbumListLayout;
import com.dalterex.app.ui.widget.ShareViewLayout;
import com.dalterex.app.ui.widget.gridview.StickyGrid.StickyGridHeadersGridView;
import com.dalterex.app.ui.widget.gridview.StickyGrid.StickyHeaderAdapter;
import com.dalterex.base.ui.activity.BaseActivity;
import com.dalterex.base.widget.progress.RoundProgressBar;
import com.dalterex.libs.comnutils.utils.JsonListUtils;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.comnutils.utils.ParseUtils;
import com.dalterex.libs.comnutils.utils.ThreadUtils;
import com.dalterex.libs.comnutils.utils.ViewUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

public abstract class LocalAlbumListLayout extends AlbumListLayout {

	/**
	 * Subclasses supply the paths of every image and every video. onItemClick passes the image
	 * list to the pager and uses the grid position as the index into it.
	 */
	public abstract List<String> getAllImagesUrls();
	public abstract List<String> getAllVideoUrls();

	/**
	 * 本地文件的分组网格适配器
	 */
	public class GridAdapter extends BaseAdapter implements StickyHeaderAdapter {

		/**
		 * Each holder created when an item cell is inflated is added here; recycled cells reuse
		 * the holder found in the view tag.
		 */
		public final HashSet<ItemHolder> itemHolders = new HashSet<ItemHolder>();

		/**
		 * onHeaderClicked searches these holders, so only header views that have been inflated can
		 * be scroll targets.
		 */
		public final HashSet<HeaderHolder> headerHolders = new HashSet<HeaderHolder>();

		/**
		 * Filled once, from the first item cell measured in setupItemSize, and then kept.
		 */
		public int headerHeight;

		/**
		 * Returns a copy, so callers iterate a snapshot rather than the live set.
		 */
		private List<HeaderHolder> getHeaderHolders() {
			return new ArrayList<HeaderHolder>(headerHolders);
		}

		@Override
		public View getHeaderView(final int position, View convertView, ViewGroup viewGroup) {
			// A header cell is only rebound when the position is inside dataList. For other
			// positions the recycled view keeps its old text. sectionPosition records the last
			// position this header was bound for, and onHeaderClicked scrolls there.
			HeaderHolder holder = null;
			View itemView = convertView;
			if (convertView == null) {
				holder = new HeaderHolder();
				headerHolders.add(holder);
				itemView = View.inflate(context, R.layout.album_local_header, null);
				holder.titleView = (TextView) itemView.findViewById(R.id.tv);
				holder.countView = (TextView) itemView.findViewById(R.id.count);
				itemView.setTag(holder);
			} else {
				holder = (HeaderHolder) itemView.getTag();
			}
			if (position < dataList.size() && !dataList.isEmpty()) {
				CodeMessage titleTime = getCodeMessage(position);
				if (titleTime != null) {
					holder.sectionId = titleTime.code;
					holder.sectionPosition = position;
					holder.titleView.setText(titleTime.message);
					// The count text is looked up by section code in headerTitles.
					holder.countView.setText(headerTitles.get(titleTime.code));
				}
			}
			return itemView;
		}

		@Override
		public long getHeaderId(int position) {
			// Returns the section code of the item at this position, or 0 when the position is out
			// of range or has no CodeMessage. Items that share a code are grouped under one
			// header.
			long headerId = 0;
			if (position < dataList.size() && !dataList.isEmpty()) {
				CodeMessage titleTime = getCodeMessage(position);
				if (titleTime != null) {
					headerId = titleTime.code;
				}
			}
			return headerId;
		}

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public VBaseFile getItem(int position) {
			// A negative position yields null, and a position past the end falls back to the first
			// item.
			if (position < 0) {
				return null;
			}
			return position < dataList.size() ? dataList.get(position) : dataList.get(0);
		}

		@Override
		public long getItemId(int position) {
			// Out-of-range positions report -1 instead of reaching getItem's fallback.
			return position < dataList.size() ? getItem(position).getId() : -1L;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// New cells get a holder, the square size and the shared click listeners. Recycled
			// cells reuse the holder from the tag and only rebind data below.
			ItemHolder holder = null;
			View itemView = convertView;

			if (convertView == null) {
				holder = new ItemHolder();
				itemHolders.add(holder);
				itemView = View.inflate(context, R.layout.album_local_item, null);

				holder.progressBar = (RoundProgressBar) itemView.findViewById(R.id.photo_progressbar);
				holder.itemContainer = (RelativeLayout) itemView.findViewById(R.id.container);
				holder.thumbnailView = (ImageView) itemView.findViewById(R.id.iv);
				holder.selectBox = (ImageView) itemView.findViewById(R.id.select);
				holder.durationText = (TextView) itemView.findViewById(R.id.duration);
				holder.sizeText = (TextView) itemView.findViewById(R.id.size);
				holder.videoIcon = (ImageView) itemView.findViewById(R.id.icon_video);

				holder.positionBadge = (TextView) itemView.findViewById(R.id.item_pos_flag);
				holder.badgeIcon = (ImageView) itemView.findViewById(R.id.item_pos_img);
				holder.favoriteIcon = (ImageView) itemView.findViewById(R.id.selected);

				setupItemSize(itemView, holder);

				itemView.setOnLongClickListener(longClickListener);
				itemView.setOnClickListener(clickListener);
				itemView.setTag(holder);

			} else {
				holder = (ItemHolder) itemView.getTag();

			}
			final VBaseFile file = getItem(position);
			// Position and file are stored on the holder so the shared clickListener can recover
			// the item from the clicked view's tag.
			holder.position = position;
			holder.file = file;
			holder.loadThumbnail(file);
			// Media type 2 is handled as a video and cast to VVideo. The duration is multiplied by
			// 1000 before formatting, so 75 becomes 75000.
			if (file.getMediaType() == 2) {
				VVideo video = (VVideo) file;
				holder.videoIcon.setVisibility(View.VISIBLE);
				holder.durationText.setVisibility(View.VISIBLE);
				holder.durationText.setText(TimeUtils.formatDurationQuoted(video.getDuration() * 1000L));
				holder.sizeText.setVisibility(View.GONE);

			} else {
				holder.videoIcon.setVisibility(View.GONE);
				holder.durationText.setVisibility(View.GONE);
				holder.sizeText.setVisibility(View.GONE);
			}
			// Position values 1, 2 and 5 show a badge labelled from video_type_pip,
			// video_type_timelapse and tv_file_type_timelapse. Every other value hides it, which
			// resets recycled cells.
			if (file.getPostion() == 1) {
				holder.positionBadge.setVisibility(View.VISIBLE);
				holder.positionBadge.setText(getResString(R.string.video_type_pip));
			} else if (file.getPostion() == 2) {
				holder.positionBadge.setVisibility(View.VISIBLE);
				holder.positionBadge.setText(getResString(R.string.video_type_timelapse));
			} else if (file.getPostion() == 5) {
				holder.positionBadge.setVisibility(View.VISIBLE);
				holder.positionBadge.setText(getResString(R.string.tv_file_type_timelapse));
			} else {
				holder.positionBadge.setVisibility(View.GONE);
			}

			//是否收藏
			ViewUtils.setVisible(file.isFavorites(), holder.favoriteIcon);

			// Whether an item is shown as selected depends on selectedSet.contains, so it follows
			// VBaseFile equality and hashing.
			if (editMode) {
				holder.selectBox.setVisibility(View.VISIBLE);
				if (selectedSet.contains(file)) {
					holder.selectBox.setBackgroundResource(R.drawable.btn_selected);
				} else {
					holder.selectBox.setBackgroundResource(R.drawable.btn_unselected);
				}
			} else {
				holder.selectBox.setVisibility(View.GONE);
			}

			return itemView;
		}

		public final void setupItemSize(View itemView, ItemHolder holder) {
			// Container and thumbnail both take the square size set in readIntent. On a
			// 1080-pixel-wide screen that is 1080 / 4 = 270 pixels.
			ViewGroup.LayoutParams layoutParams = holder.itemContainer.getLayoutParams();
			layoutParams.width = itemWidth;
			layoutParams.height = itemHeight;
			holder.itemContainer.setLayoutParams(layoutParams);

			ViewGroup.LayoutParams imgLayoutParams = holder.thumbnailView.getLayoutParams();
			imgLayoutParams.width = itemWidth;
			imgLayoutParams.height = itemHeight;
			holder.thumbnailView.setLayoutParams(imgLayoutParams);
			if (headerHeight == 0) {
				// measure(0, 0) passes an unspecified spec in both directions, so the cell reports
				// its natural height.
				itemView.measure(0, 0);
				headerHeight = itemView.getMeasuredHeight();
			}
		}

		@Override
		public void notifyDataSetChanged() {
			Logger.log(TAG, LocalAlbumListLayout.this.getClass().getSimpleName() + " dayList notifyDataSetChanged size = " + dataList.size());
			emptyView.setVisibility(dataList.isEmpty() ? View.VISIBLE : View.GONE);
			super.notifyDataSetChanged();
		}

	}

	/**
	 * Holds one header cell's views and the section code and position it was last bound to.
	 */
	public static class HeaderHolder {
		public TextView titleView;
		public TextView countView;
		public int sectionId;
		public int sectionPosition;
	}

	/**
	 * Not static, because loadThumbnail reads the outer context and destroyed flag.
	 */
	public class ItemHolder {
		public RelativeLayout itemContainer;
		public ImageView thumbnailView;
		public RoundProgressBar progressBar; //加载中
		public ImageView selectBox;
		public TextView positionBadge;
		public TextView durationText;
		public TextView sizeText;
		public ImageView videoIcon;
		public ImageView badgeIcon;
		public ImageView favoriteIcon; //收藏
		public int position;
		public VBaseFile file;

		public final void loadThumbnail(VBaseFile file) {
			// Stops without loading when the host activity is finishing or the layout has been
			// torn down.
			if (context instanceof Activity && (((Activity) context).isFinishing() || destroyed)) {
				return;
			} else {
				// makeType 10 always gets a fixed drawable and skips image loading.
				if (file != null && file.getMakeType() == 10) {
					thumbnailView.setImageResource(R.drawable.ic_ai_photo_defult_thumb);
					return;
				}
				// Prefers an existing thumbnail file, otherwise uses the local url. filepath stays
				// null when the file is null or its url is blank, and null is then handed to the
				// loader with the grid placeholder.
				String filepath = null;
				if (file != null && !StringUtils.isBlank(file.getLocalUrl())) {
					if (FileUtils2.exists(file.getThumbnailPath())) {
						filepath = file.getThumbnailPath();
					} else {
						filepath = file.getLocalUrl();
					}

				}
				GlideImageLoader.loadObjectWithPlaceholder(context, filepath, R.drawable.grid_photo_default, thumbnailView);
			}
		}
	}

	public Context context;
	public StickyGridHeadersGridView gridView;
	public AlbumService albumService;
	public LocalResService localResService;
	/**当前显示的数据集
	 * 例：当前显示的是视频分组，里面是视频集*/
	public List<VBaseFile> dataList;
	/**当前选择的数据集*/
	public HashSet<VBaseFile> selectedSet;
	public LoadingDialog progressDialog;

	public View emptyView;
	public ImageView emptyImage;
	public TextView emptyText;

	public View editBar;
	public View popupView;
	public BottomPopupDialog bottomPopup;

	public ViewGroup shareButton;
	public ViewGroup openButton;
	public ViewGroup deleteButton;
	public ViewGroup moveButton;
	public ViewGroup panButton;
	public ViewGroup favoriteButton; //收藏

	public TextView selectAllText;
	public ImageView selectAllIcon;
	/**
	 * Only the presence of the key matters. When set, item clicks do not refresh the bottom bar.
	 */
	public boolean hasDeleteModeId = false;
	public int deleteModeType;
	public boolean fromAppStorage = false;
	public boolean immediateEdit = false;
	/**
	 * Both counters change together with selectedSet, and they are reset to 0 whenever the set is
	 * cleared.
	 */
	public int imageCount = 0; //当前选中图片数量
	public int videoCount = 0; //当前选中视频数量
	public static final String TAG = "AlbumListDisplay";
	public int itemWidth;
	public int itemHeight;
	public static final int NUM_COLUMN = 4;

	/**
	 * Day boundary computed once in readIntent. getDateHeader gives a dated title only to files
	 * created at or before it.
	 */
	public long startTime;
	public GridAdapter adapter;
	public boolean destroyed = false;
	/**
	 * Page size for both the first query and each loadMore query.
	 */
	public static final int PRE_LOAD_FILE_SIZE = 50; // 每次从数据库加载的文件数量

	public static final String KEY_DELETE_MODE_ID = "key_delete_mode_id";
	public static final String KEY_DELETE_MODE_TYPE = "key_delete_mode_type";
	public static final String IS_FROM_APP_STORAGE = "is_from_app_storage";
	/**
	 * Maps a date title to its section index, counting from 1. It is rebuilt by setListItems and
	 * read by rebuildSections.
	 */
	public final Map<String, Integer> headerIndexMap = new ArrayMap<String, Integer>();
	/**
	 * Maps a section code to the count text shown in its header. setListItems clears it.
	 */
	public final SparseArray<String> headerTitles = new SparseArray<String>();
	/**
	 * Set by events that arrive while a reload is deferred. refreshData consumes it.
	 */
	public boolean refreshPending = false;

	/**
	 * Each constructor inflates album_local_list into this layout and keeps the context for later
	 * inflation and activity casts.
	 */
	public LocalAlbumListLayout(Context context) {
		super(context);
		this.context = context;
		View.inflate(context, R.layout.album_local_list, this);
	}

	public LocalAlbumListLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		View.inflate(context, R.layout.album_local_list, this);
	}

	public LocalAlbumListLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		View.inflate(context, R.layout.album_local_list, this);
	}

	@Override
	public int getFileCount() {
		// Reports 0 until initViews has created the adapter.
		return adapter == null ? 0 : adapter.getCount();
	}

	@Override
	public void clearSelection() {
		// Does nothing on an empty selection. Otherwise it resets the counters before notifying,
		// so listeners and the bottom bar see zero counts.
		if (!selectedSet.isEmpty()) {
			selectedSet.clear();
			imageCount = 0;
			videoCount = 0;
			notifySelectionChanged();
			updateBottomBar();
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void selectAll() {
		// Returns early when everything is already selected. A false result from add skips items
		// that were already selected, so they are not counted twice. For example, with 3 items and
		// 1 video already selected, only the other 2 are added and counted.
		if (selectedSet.size() == dataList.size()) {
			return;
		}
		for (VBaseFile media : dataList) {
			if (!selectedSet.add(media)) {
				continue;
			}
			if (media.getMediaType() == 2) {
				videoCount++;
			} else {
				imageCount++;
			}
		}
		notifySelectionChanged();
		updateBottomBar();
		adapter.notifyDataSetChanged();
	}

	public void onItemClick(final VBaseFile file, int position) {
		// Tab 6 previews the whole dataList, and tab 7 opens recognition for the file's path.
		// Otherwise images open the pager and videos open a player that receives dataList
		// serialized.
		if (tabIndex == 6) {
			AppRouter.openLocalMediaPreview(context, dataList, 6, position);
			return;
		}

		if (tabIndex == 7) {
			AppRouter.openAiRecognizing(context, file.getLocalUrl());
		} else if (file.getMediaType() == 1) {
			final List<String> list = getAllImagesUrls();
			String[] extr = list.toArray(new String[list.size()]);

			final Intent intent = new Intent(context, LocalImagePagerActivity.class);
			intent.putExtra("imgs_extr", extr);
			intent.putExtra("img_pos", position);
			context.startActivity(intent);
		} else if (file.getMediaType() == 2) {
			Intent intent;
			// Tab 4 plays in PipPlayerActivity, and every other tab uses LocalVideoPlayerActivity.
			if (tabIndex == 4) {
				intent = new Intent(getContext(), PipPlayerActivity.class);
			} else {
				intent = new Intent(getContext(), LocalVideoPlayerActivity.class);
			}
			Bundle bundle = new Bundle();
			bundle.putSerializable("filelist", (Serializable) dataList);
			bundle.putInt("img_pos", position);
			intent.putExtras(bundle);
			context.startActivity(intent);
		}
	}

	@Override
	public void init() {
		// Marks the layout destroyed so pending background results are dropped, and unregisters
		// from EventBus, matching the registration in readIntent.
		destroyed = true;
		EventBus.getDefault().unregister(this);

		// 回收资源
		if (gridView != null) {
			gridView.setOnHeaderClickListener(null);
			gridView.setOnScrollListener(null);
		}
	}

	@Override
	public void readIntent(Intent intent) {
		// The service is fetched and the EventBus registration made before the null check on
		// intent.
		albumService = (AlbumService) DalterexSDK.getModule("module_album");
		EventBus.getDefault().register(this);
		if (intent == null) {
			return;
		}

		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			// Only whether the key exists is recorded; its value is not read.
			hasDeleteModeId = bundle.containsKey(KEY_DELETE_MODE_ID);
			deleteModeType = bundle.getInt(KEY_DELETE_MODE_TYPE, 0);
			fromAppStorage = bundle.getBoolean(IS_FROM_APP_STORAGE, false);
			immediateEdit = bundle.getBoolean("IMMEDIATE_INTO_EDIT", false);
		}
		dataList = new ArrayList<VBaseFile>();
		selectedSet = new HashSet<VBaseFile>();

		startTime = TimeUtils.getStartOrEndOfDay(new Date(), 0).getTime();
		// Square cells: screen width split over NUM_COLUMN columns.
		itemWidth = itemHeight = getResources().getDisplayMetrics().widthPixels / NUM_COLUMN;
	}

	@Override
	public void initViews() {
		// Depends on albumService having been set by readIntent.
		localResService = albumService.localResService;
		emptyView = findViewById(R.id.empty_view);
		emptyImage = (ImageView) findViewById(R.id.empty_image);
		emptyText = (TextView) findViewById(R.id.empty_txt);
		emptyImage.setImageResource(R.drawable.ic_album_empty);
		gridView = (StickyGridHeadersGridView) findViewById(R.id.photo_gridview);
		adapter = new GridAdapter();
		gridView.setAdapter(adapter);
		gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loads the next page when scrolling stops with the last item visible.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
					loadMore();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});

		editBar = findViewById(R.id.edit_bottom_group);

		popupView = View.inflate(context, R.layout.album_local_list_popup, null);
		// The context is cast to Activity, so this layout must be hosted directly by one.
		bottomPopup = new BottomPopupDialog((Activity) context, popupView);
		bottomPopup.setDimEnabled(false);

		shareButton = (ViewGroup) popupView.findViewById(R.id.share);
		openButton = (ViewGroup) popupView.findViewById(R.id.open);
		deleteButton = (ViewGroup) popupView.findViewById(R.id.delete);
		moveButton = (ViewGroup) popupView.findViewById(R.id.move);
		favoriteButton = (ViewGroup) popupView.findViewById(R.id.favorite);
		selectAllText = popupView.findViewById(R.id.text_select_all);
		selectAllIcon = (ImageView) popupView.findViewById(R.id.icon_select_all);
		panButton = (ViewGroup) popupView.findViewById(R.id.pan);
		// The move button shows only in meltator mode, and the pan and favorite buttons follow the
		// feature config.
		ViewUtils.setVisible(DalterexSDK.appMode == AppMode.meltator, moveButton);
		FeatureConfig featureConfig = AppBootstrap.getInstance().moduleManager.featureConfig;

		ViewUtils.setVisible(featureConfig.isPanEnabled(), panButton);
		ViewUtils.setVisible(featureConfig.isFavoriteEnabled(), favoriteButton);

		bindListeners();
	}

	public void bindListeners() {
		gridView.setOnHeaderClickListener((parent, view, headerId) -> onHeaderClicked(parent, view, headerId));
		// All six action buttons share one listener, which dispatches on view id.
		View.OnClickListener actionListener = this::onActionClick;
		moveButton.setOnClickListener(actionListener);
		shareButton.setOnClickListener(actionListener);
		openButton.setOnClickListener(actionListener);
		deleteButton.setOnClickListener(actionListener);
		panButton.setOnClickListener(actionListener);
		favoriteButton.setOnClickListener(actionListener);
	}

	@Override
	public void refreshData() {
		// After the parent refresh, reloads only if an event deferred a reload.
		super.refreshData();
		if (refreshPending) {
			reloadData();
		}
	}

	@Override
	public void reloadData() {
		// Cleared first, so an event arriving during the load can set it again.
		refreshPending = false;
		BackgroundTask<Void, List<VBaseFile>> taskLauncher = new BackgroundTask<Void, List<VBaseFile>>() {
			@Override
			public List<VBaseFile> doInBackground(Void paramT) {
				List<VBaseFile> list = new ArrayList<>();
				// Maps the tab to a query type: 1→1, 0→2, 2→3, 5→5, 6→7, 7→8, 3→9. Tab 4 copies
				// pipVideoFiles instead of querying, and any other tab yields an empty list.
				if (tabIndex == 1) {
					list.addAll(albumService.localResService.queryResTopSizeExist(PRE_LOAD_FILE_SIZE, 1));
				} else if (tabIndex == 0) {
					list.addAll(albumService.localResService.queryResTopSizeExist(PRE_LOAD_FILE_SIZE, 2));
				} else if (tabIndex == 2) {
					list.addAll(albumService.localResService.queryResTopSizeExist(PRE_LOAD_FILE_SIZE, 3));
				} else if (tabIndex == 4) {
					list.addAll(albumService.localResService.pipVideoFiles);
				} else if (tabIndex == 5) {
					list.addAll(albumService.localResService.queryResTopSizeExist(PRE_LOAD_FILE_SIZE, 5));
				} else if (tabIndex == 6) {
					list.addAll(albumService.localResService.queryResTopSizeExist(PRE_LOAD_FILE_SIZE, 7));
				} else if (tabIndex == 7) {
					list.addAll(albumService.localResService.queryResTopSizeExist(PRE_LOAD_FILE_SIZE, 8));
				} else if (tabIndex == 3) {
					list.addAll(albumService.localResService.queryResTopSizeExist(PRE_LOAD_FILE_SIZE, 9));
				}
				return list;
			}

			@Override
			public void onPostExecute(List<VBaseFile> fileList) {
				Logger.log(TAG, "init mList size=" + fileList.size());
				// Results that arrive after teardown are discarded before any view is touched.
				if (destroyed) {
					return;
				}
				if (fileList.isEmpty()) {
					emptyView.setVisibility(View.VISIBLE);
					gridView.setVisibility(View.GONE);
				} else {
					emptyView.setVisibility(View.GONE);
					gridView.setVisibility(View.VISIBLE);
				}
				// setListItems reorders fileList in place before it becomes dataList, so the
				// adapter sees the sorted order.
				setListItems(fileList);
				dataList = fileList;
				adapter.notifyDataSetChanged();
				if (countListener != null) {
					countListener.onFilesChanged();
				}
			}
		};
		taskLauncher.execute();
	}

	private void onHeaderClicked(AdapterView<?> parent, View view, long headerId) {
		// The clicked id is incremented and then matched against sectionId. For example, header id
		// 2 looks for a holder with sectionId 3.
		headerId += 1;
		List<HeaderHolder> headerList = adapter.getHeaderHolders();
		if (headerList == null || headerList.isEmpty()) {
			return;
		}

		for (HeaderHolder holder : headerList) {
			if (holder.sectionId == headerId) {
				gridView.smoothScrollToPosition(holder.sectionPosition);
				break;
			}
		}
	}

	/**
	 * Synchronized, and it mutates the caller's list: it reverses it, assigns section indexes
	 * starting at 1, lets onListUpdated see it, sorts it by VBaseFile's natural order and rebuilds
	 * the sections.
	 */
	public synchronized void setListItems(List<VBaseFile> fileList) {
		Collections.reverse(fileList);
		headerIndexMap.clear();
		headerTitles.clear();
		int index = 1;
		for (VBaseFile file : fileList) {
			String title = getDateHeader(file);
			if (!headerIndexMap.containsKey(file.getDatetime())) {
				headerIndexMap.put(title, index);
				index++;
			}
		}
		onListUpdated(fileList);
		Collections.sort(fileList);
		rebuildSections(fileList);
	}

	/**
	 * Hook with an empty default. It receives the reversed list before sorting.
	 */
	public void onListUpdated(List<VBaseFile> list) {}

	/**
	 * Returns true so the long press is consumed and no click follows.
	 */
	private boolean onItemLongClick(View view) {
		enterEditMode(view);
		return true;
	}

	@Override
	public void enterEditMode(View v) {
		// Ignored when already editing, when the list is empty, or in immediateEdit mode. editMode
		// is set before performClick, so the pressed cell's click selects it instead of opening
		// it.
		if (!editMode && !dataList.isEmpty() && !immediateEdit) {
			editMode = true;
			updateBottomBar();
			bottomPopup.showWithDelay();
			editBar.setVisibility(View.INVISIBLE);
			if (v != null) {
				v.performClick();
			}
			notifySelectionChanged();
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void exitEditMode() {
		// Leaving edit mode drops the whole selection and resets both counters before notifying.
		if (!editMode) {
			return;
		}
		editMode = false;
		bottomPopup.dismiss();
		editBar.setVisibility(View.GONE);
		selectedSet.clear();
		imageCount = 0;
		videoCount = 0;
		notifySelectionChanged();
		adapter.notifyDataSetChanged();
	}

	public View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// In immediateEdit mode a tap opens the editor. In edit mode it toggles the selection
			// and adjusts the counter for the media type, with type 2 counted as video and the
			// rest as images. Otherwise the item opens normally.
			ItemHolder tag = (ItemHolder) v.getTag();
			if (immediateEdit) {
				openFile(tag.file);
			} else if (editMode) {
				if (selectedSet.contains(tag.file)) {
					selectedSet.remove(tag.file);
					tag.selectBox.setBackgroundResource(R.drawable.btn_unselected);
					if (tag.file.getMediaType() == 2) {
						videoCount--;
					} else {
						imageCount--;
					}
				} else {
					selectedSet.add(tag.file);
					tag.selectBox.setBackgroundResource(R.drawable.btn_selected);
					if (tag.file.getMediaType() == 2) {
						videoCount++;
					} else {
						imageCount++;
					}
				}
				notifySelectionChanged();
				if (!hasDeleteModeId) {
					updateBottomBar();
				}
				editBar.setVisibility(View.INVISIBLE);
			} else {
				onItemClick(tag.file, tag.position);
			}
		}
	};

	public View.OnLongClickListener longClickListener = (view) -> onItemLongClick(view);

	private void onActionClick(View view) {
		// Every action needs at least one selected file. Otherwise a toast is shown and nothing
		// runs.
		if (selectedSet.isEmpty()) {
			ToastUtils.show(R.string.tv_select_file_at_least_one);
			return;
		}

		switch (view.getId()) {
			case R.id.share:
				shareSelectedFiles();
				break;

			case R.id.open:
				openSelected();
				break;

			case R.id.delete:
				deleteSelected();
				break;
			case R.id.move:
				exportSelectedFiles();
				break;
			case R.id.pan:
				onPanClick();
				break;
			case R.id.favorite:
				toggleFavorites();
				break;
		}
	}

	// 将数据集和 当前页 变更通知给用户
	private void notifySelectionChanged() {
		// isAllSelected is false on an empty list even when the selection is empty too. The count
		// listener hears only in edit mode.
		int selectedCount = selectedSet.size();
		if (fileSelectListener != null) {
			boolean isAllSelected = (dataList.size() != 0 && selectedCount == dataList.size());
			fileSelectListener.onSelectionChanged(selectedCount, editMode, isAllSelected);
		}

		// 底部选中状态的数目提示
		if (editMode) {
			if (countListener != null) {
				countListener.onCountChanged(selectedCount, imageCount, videoCount);
			}
		}
	}

	private void updateBottomBar() {
		// Dims with alpha 0.5. With nothing selected, delete, share and favorite are dimmed. Share
		// is also dimmed for a mixed selection, so 1 video plus 2 images gives 0.5.
		if (videoCount < 1 && imageCount < 1) {
			deleteButton.setAlpha(0.5F);
			shareButton.setAlpha(0.5F);
			favoriteButton.setAlpha(0.5F);
		} else {
			if (videoCount >= 1 && imageCount >= 1) {
				shareButton.setAlpha(0.5F);
			} else {
				shareButton.setAlpha(1.0F);
			}
			deleteButton.setAlpha(1.0F);
			favoriteButton.setAlpha(1.0F);
		}

		// Open is enabled when exactly one video or exactly one image is counted. Move is enabled
		// for any video or when ReportConfig accepts the image count.
		openButton.setAlpha((videoCount == 1 || imageCount == 1) ? 1.0F : 0.5F);
		moveButton.setAlpha((videoCount >= 1 || ReportConfig.isWithinLimit(imageCount)) ? 1.0F : 0.5F);

		// On tab 6 the label is always deselect_all with the icon selected. Elsewhere, with
		// something selected, it shows select_all only if some selected file is not a favorite.
		boolean selectModel = tabIndex != 6;
		//根据当前条目是否全为收藏按钮 改变状态文字
		if (selectModel && (videoCount > 0 || imageCount > 0)) {
			selectModel = CollectionUtils.find(selectedSet, LocalAlbumListLayout::isNotFavorite) != null;
		}

		selectAllText.setText(selectModel ? R.string.select_all : R.string.deselect_all);
		selectAllIcon.setSelected(!selectModel);
	}

	/**
	 * Predicate used by updateBottomBar to find a selected file that is not a favorite.
	 */
	public static boolean isNotFavorite(VBaseFile assetBase) {
		return !assetBase.isFavorites();
	}

	public final void shareViaActivity(BaseActivity context) {
		// Uploads a copy of the selection through CloudDriveUploader and leaves edit mode. With an
		// empty selection it does nothing.
		ArrayList<VBaseFile> list = new ArrayList<VBaseFile>(selectedSet);
		if (!list.isEmpty()) {
			CloudDriveUploader.upload(context, list);
			exitEditMode();
		}
	}

	/**
	 * Set while a page load runs, so repeated idle-scroll events don't start parallel loads.
	 */
	public boolean loadingMore = false;

	public void loadMore() {
		// Tab 4 is skipped, because reloadData copies its whole pip list at once.
		if (loadingMore || tabIndex == 4) {
			return;
		}

		loadingMore = true;
		BackgroundTask<Void, List<VBaseFile>> taskLauncher = new BackgroundTask<Void, List<VBaseFile>>() {
			@Override
			public List<VBaseFile> doInBackground(Void params) {

				List<VBaseFile> fileList = new ArrayList<VBaseFile>();

				// dataList is read on the background thread. Its last item's create time is the
				// cursor for the next page, using the same tab-to-type mapping as reloadData.
				int size = dataList.size();
				if (tabIndex == 1) {
					if (size > 0) {
						fileList.addAll(albumService.localResService.queryResMoreSizeExist(PRE_LOAD_FILE_SIZE, 1,
								dataList.get(size - 1).getCreateTime()));
					}
				} else if (tabIndex == 0) {
					if (size > 0) {
						fileList.addAll(albumService.localResService.queryResMoreSizeExist(PRE_LOAD_FILE_SIZE, 2,
								dataList.get(size - 1).getCreateTime()));
					}
				} else if (tabIndex == 2) {
					if (size > 0) {
						fileList.addAll(albumService.localResService.queryResMoreSizeExist(PRE_LOAD_FILE_SIZE, 3,
								dataList.get(size - 1).getCreateTime()));
					}
				} else if (tabIndex == 5) {
					if (size > 0) {
						fileList.addAll(albumService.localResService.queryResMoreSizeExist(PRE_LOAD_FILE_SIZE, 5,
								dataList.get(size - 1).getCreateTime()));
					}
				} else if (tabIndex == 6) {
					if (size > 0) {
						fileList.addAll(albumService.localResService.queryResMoreSizeExist(PRE_LOAD_FILE_SIZE, 7,
								dataList.get(size - 1).getCreateTime()));
					}
				} else if (tabIndex == 7) {
					if (size > 0) {
						fileList.addAll(albumService.localResService.queryResMoreSizeExist(PRE_LOAD_FILE_SIZE, 8,
								dataList.get(size - 1).getCreateTime()));
					}
				} else if (tabIndex == 3) {
					if (size > 0) {
						fileList.addAll(albumService.localResService.queryResMoreSizeExist(PRE_LOAD_FILE_SIZE, 9,
								dataList.get(size - 1).getCreateTime()));
					}
				}
				// New rows are appended after a copy of the current list, so the result is the
				// full list. An empty page leaves dataList untouched.
				if (fileList.size() > 0) {
					fileList.addAll(0, dataList);
				}
				return fileList;
			}

			@Override
			public void onPostExecute(List<VBaseFile> fileList) {
				Logger.log(TAG, "loadMoreData init mList size=" + fileList.size());
				if (destroyed) {
					return;
				}

				if (!fileList.isEmpty()) {
					setListItems(fileList);
					dataList = fileList;
					adapter.notifyDataSetChanged();
				}
				// Reset only after a live result. The destroyed path returns first and leaves it
				// set.
				loadingMore = false;
			}
		};
		taskLauncher.execute();
	}

	/**获取图片/视频的日期标签*/
	public final String getDateHeader(VBaseFile file) {
		// A null file gets an empty title. A create time in (0, startTime] gets a formatted date.
		// Anything else, including 0, negative or later than startTime, gets the today label.
		String message;
		if (file == null) {
			message = "";
		} else if (file.getCreateTime() <= startTime && file.getCreateTime() > 0) {
			message = TimeUtils.formatDate(file.getCreateTime(), true);
		} else {
			message = getResString(R.string.common_tip_today);
		}
		return message;
	}

	public final <T extends VBaseFile> void rebuildSections(List<T> fileList) {
		// Builds one CodeMessage per file, in list order, with the title's index from
		// headerIndexMap, or 0 when the title is missing. setSections receives these for the
		// adapter to read through getCodeMessage.
		List<CodeMessage> sectionList = new ArrayList<CodeMessage>(fileList.size());

		for (T file : fileList) {
			String title = getDateHeader(file);
			Integer index = headerIndexMap.get(title);
			int sectionId = (index != null) ? index : 0;
			sectionList.add(new CodeMessage(sectionId, title));
		}
		setSections(sectionList);
	}

	public final void shareSelectedFiles() {

		// Tab 7 takes one file from the set's iteration order, shares its recognition result, and
		// returns without leaving edit mode.
		if (tabIndex == 7) {
			VBaseFile file = selectedSet.iterator().next();
			recognizeAndShare(file);
			return;
		}

		if (selectedSet.size() == 1) {
			VBaseFile curFile = selectedSet.iterator().next();
			ShareUtils.getInstance().shareWithChooser(context, curFile.getLocalUrl(), curFile.getMediaType() == 1 ? ShareUtils.SHARE_TYPE_IMG :
							ShareUtils.SHARE_TYPE_VIDEO);
		} else if (selectedSet.size() > 1) {
			ArrayList<Uri> filePathUriList = new ArrayList<Uri>();

			// The first file iterated fixes the share type, and files of the other media type are
			// skipped. With 2 images and 1 video, an image seen first yields 2 uris.
			int sourceType = -1;
			for (VBaseFile file : selectedSet) {
				if (sourceType == -1) {
					sourceType = file.getMediaType();
					String filePath = "file://" + file.getLocalUrl();
					filePathUriList.add(Uri.parse(filePath));
				} else {
					if (file.getMediaType() == sourceType) {
						String filePath = "file://" + file.getLocalUrl();
						filePathUriList.add(Uri.parse(filePath));
					}
				}
			}
			BaseActivity activity = (BaseActivity) context;
			//use dialog.
			final int type = sourceType;
			// The supplier builds the ShareInfo only when the dialog asks for it.
			ShareDialogs.createShareDialog(activity, sourceType == 1 ? ShareUtils.SHARE_TYPE_IMG :
							ShareUtils.SHARE_TYPE_VIDEO,
					() -> buildShareInfo(filePathUriList, type))
					.showInActivity();

		}
		exitEditMode();
	}

	public static ShareViewLayout.ShareInfo buildShareInfo(ArrayList<Uri> filePathUriList, int sourceType) {
		// Media type 1 maps to the image share type, and anything else to video.
		int type = sourceType == 1 ? ShareUtils.SHARE_TYPE_IMG : ShareUtils.SHARE_TYPE_VIDEO;
		return new ShareViewLayout.ShareInfo(filePathUriList, type, "");
	}

	public final void recognizeAndShare(VBaseFile file) {
		// The loading dialog stays up until saveAndShareBitmap runs from the recognition callback.
		progressDialog = LoadingDialog.create(context, getResString(R.string.loading_dealing), Boolean.TRUE);
		BaseActivity activity = (BaseActivity) context;
		progressDialog.showOn(activity, 10);
		ObjRecognizingShareView objRecognizingShareView = new ObjRecognizingShareView(context);
		objRecognizingShareView.recognizeFile(file.getLocalUrl(), 0, (bitmap) -> {
			saveAndShareBitmap(bitmap);
		});
	}

	public final void saveAndShareBitmap(Bitmap bitmap) {
		// The chooser opens only when the bitmap was saved, but the loading dialog is dismissed
		// either way.
		String savePath = StoragePaths.createImagePath();
		boolean saveResult = ImageUtils.saveBitmap(bitmap, savePath);
		if (saveResult) {
			ShareUtils.getInstance().shareWithChooser(context, savePath, ShareUtils.SHARE_TYPE_IMG);
		}
		progressDialog.dismiss();
	}

	public final void exportSelectedFiles() {
		// Uses the same condition as the move button's alpha.
		if (videoCount >= 1 || ReportConfig.isWithinLimit(imageCount)) {
			// The first file iterated decides the path. Images send every selected image path to
			// the violation report. A video opens the editor for that one file, with interval
			// bounds from the stored ReportConfig.
			VBaseFile baseFile = selectedSet.iterator().next();
			if (baseFile.getMediaType() == 1) {
				List<String> imagePathList = new ArrayList<>();
				for (VBaseFile file : selectedSet) {
					if (file.getMediaType() == 1) {
						imagePathList.add(file.getLocalUrl());
					}
				}
				ViolationReportLauncher.launchViolationReport(context, imagePathList);
			} else if (baseFile.getMediaType() == 2) {
				String videoInfo = (String) PrefsHelper.get("reportFileInfo_tagstring", "");
				ReportConfig reportInfo = JsonListUtils.fromJson(ReportConfig.class, videoInfo);
				// When the stored JSON does not parse, a default ReportConfig supplies the bounds.
				if (reportInfo == null) {
					reportInfo = new ReportConfig();
				}
				MediaEditLauncher.openVideoEdit(context, 2, baseFile.getLocalUrl(), ((VVideo) baseFile).getDuration() * 1000L, reportInfo.minIntervalMs,
						reportInfo.maxIntervalMs);
			}
		} else {
			String videoInfo = (String) PrefsHelper.get("reportFileInfo_tagstring", "");
			ReportConfig reportInfo = JsonListUtils.fromJson(ReportConfig.class, videoInfo);
			if (reportInfo == null) {
				reportInfo = new ReportConfig();
			}

			// The limit shown comes from maxCount of the stored or default config.
			String content = String.format(Locale.getDefault(), "最多可勾选%d个文件", reportInfo.maxCount);
			DefaultDialog singleBtnDlg = DialogFactory.createOneButtonDialog(context, content, "i_know");
			singleBtnDlg.setFirstButtonText(getResString(R.string.confirm_dialog));
			final DefaultDialog mDialog = singleBtnDlg;
			singleBtnDlg.setFirstButtonListener((v) -> dismissDialog(mDialog, v));
			BaseActivity activity = (BaseActivity) context;
			mDialog.showOn(activity);
		}

	}

	/**
	 * The view argument exists only to fit the button listener lambda.
	 */
	public static void dismissDialog(DefaultDialog dialog, View v) {
		dialog.dismiss();
	}

	public final void onPanClick() {
		// The upload runs only after VipFuncChecker passes the VIP_PAN check.
		BaseActivity context = (BaseActivity) this.context;
		VipFuncChecker.checkVipFunc(context, Func.VIP_PAN, () -> shareViaActivity(context));
	}

	private void deleteSelected() {
		// Tab 7 deletes analysis results through its own confirmation instead of deleting files.
		if (tabIndex == 7) {
			ArrayList<VBaseFile> list = new ArrayList<>(selectedSet);
			showDeleteConfirm(list);
			return;
		}

		boolean hasPermission = true;
		// 需要时先由系统请求删除
		if (ParseUtils.useSystemDelete()) {
			List<String> selectImagePathList = new ArrayList<String>(selectedSet.size());
			for (VBaseFile file : selectedSet) {
				selectImagePathList.add(file.getLocalUrl());
			}
			// Asks the system to delete the selected paths with request code 13666.
			hasPermission = FileUtils2.requestDelete((Activity) context, 13666, selectImagePathList);
		}

		// When system deletion applies and the request returned true, this method stops: no
		// confirm dialog is shown and dataList is not changed here.
		if (hasPermission && ParseUtils.useSystemDelete()) {
			return;
		}

		DefaultDialog deleteDialog = DialogFactory.createTwoButtonDialog(context, getResString(R.string.dialog_confirm_delete), "delete_File_DLG");
		deleteDialog.setFirstButtonText(getResString(R.string.cancel_dialog));
		deleteDialog.setSecondButtonText(getResString(R.string.delete_dialog));
		deleteDialog.setSecondButtonColor(R.color.bg_delete_file_end);
		final DefaultDialog neeFinalDeleteDialog = deleteDialog;
		deleteDialog.setSecondButtonListener((v) -> onDeleteDialogConfirm(neeFinalDeleteDialog, v));
		deleteDialog.show();
	}

	public void deleteFiles(final boolean deleteAll, final boolean showTipHasDeleteAll) {

		// Returns without deleting when showTipHasDeleteAll is true but deleteAll is false. The
		// confirm dialog calls this with true and false.
		if (showTipHasDeleteAll && !deleteAll) {
			return;
		}
		// The selection is copied first, because exitEditMode clears selectedSet after the task.
		final List<VBaseFile> selectImagePathList = new ArrayList<VBaseFile>(selectedSet.size());
		selectImagePathList.addAll(selectedSet);

		progressDialog = LoadingDialog.create(context, getResString(R.string.loading_dealing), Boolean.TRUE);
		progressDialog.show();
		new BackgroundTask<Void, Void>() {
			@Override
			public Void doInBackground(Void aVoid) {
				localResService.deleteAlbumFiles(selectImagePathList);
				// A 500 ms pause follows the deletion, before the result reaches the main thread.
				ThreadUtils.sleep(500l);
				return null;
			}

			@Override
			public void onPostExecute(Void result) {
				if (destroyed) {
					return;
				}

				// Removes the deleted files in place and rebuilds the sections against the
				// existing headerIndexMap, without renumbering it.
				dataList.removeAll(selectImagePathList);
				rebuildSections(dataList);
				adapter.notifyDataSetChanged();
				progressDialog.dismiss();
				exitEditMode();

			}
		}.execute();
	}

	//删除分析结果
	public static Boolean deleteAnalyzedResults(Collection<VBaseFile> collection) {
		// Returns the service's Boolean result unchanged.
		return AiRecognizeService.getInstance().deleteAnalyzedResultByList(collection);
	}

	public final void onDeleteDialogConfirm(DefaultDialog dialog, View view) {
		dialog.dismiss();
		deleteFiles(true, false);
	}

	public final void showDeleteConfirm(Collection<VBaseFile> showDeleteList) {
		// Confirmation used for tab 7. The delete button passes the given collection on to
		// onDeleteConfirmed.
		DefaultDialog deleteDialog = DialogFactory.createTwoButtonDialog(context, getResString(R.string.dialog_confirm_delete), "delete_File_DLG");
		deleteDialog.setFirstButtonText(getResString(R.string.cancel_dialog));
		deleteDialog.setSecondButtonText(getResString(R.string.delete_dialog));
		deleteDialog.setSecondButtonColor(R.color.bg_delete_file_end);
		final DefaultDialog neeFinalDeleteDialog = deleteDialog;
		deleteDialog.setSecondButtonListener((v) -> onDeleteConfirmed(neeFinalDeleteDialog, showDeleteList, v));
		deleteDialog.show();
	}

	public final void onDeleteConfirmed(DefaultDialog dialog, Collection<VBaseFile> showDeleteList, View view) {
		dialog.dismiss();
		progressDialog = LoadingDialog.create(context, getResString(R.string.loading_dealing), Boolean.TRUE);
		progressDialog.show();
		// Runs the deletion through TaskLauncher and hands its result to onDeleteDone.
		TaskLauncher.runTask(() -> deleteAnalyzedResults(showDeleteList), result -> onDeleteDone(showDeleteList, result));
	}

	public final void onDeleteDone(Collection<VBaseFile> showDeleteList, Boolean result) {
		// The Boolean result is not checked: when live, the files are removed from the list either
		// way.
		if (destroyed) {
			return;
		}

		dataList.removeAll(showDeleteList);

		rebuildSections(dataList);
		adapter.notifyDataSetChanged();
		progressDialog.dismiss();
		exitEditMode();
	}

	public final void openSelected() {
		// Acts only when exactly one file is selected, because onActionClick has already ruled out
		// an empty set.
		if (selectedSet.size() > 1) {
			return;
		}
		VBaseFile file = selectedSet.iterator().next();
		openFile(file);
	}

	public final void toggleFavorites() {
		// Tab 6 always removes favorites. Elsewhere, the selection is marked as favorites if any
		// selected file is not one, otherwise all are unmarked. For example, 2 favorites plus 1
		// non-favorite all become favorites.
		boolean favoriteModel = tabIndex != 6;

		//根据当前选中的文件是否全为收藏 改变收藏状态
		if (favoriteModel) {
			favoriteModel = CollectionUtils.find(selectedSet, LocalAlbumListLayout::isNotFavoriteFile) != null;
		}
		localResService.favoritesFileList(selectedSet, favoriteModel);
		exitEditMode();
	}

	/**
	 * Same predicate as isNotFavorite, used by toggleFavorites.
	 */
	public static boolean isNotFavoriteFile(VBaseFile assetBase) {
		return !assetBase.isFavorites();
	}

	public final void openFile(VBaseFile file) {
		// Images open the image editor with their create time. Videos open the video editor in
		// mode 0 with bounds of 6000 and 60000, and duration multiplied by 1000. Other media types
		// do nothing.
		if (file.getMediaType() == 1) {
			MediaEditLauncher.openImageEdit((Activity) context, file.getLocalUrl(), file.getCreateTime());
		} else if (file.getMediaType() == 2) {

			MediaEditLauncher.openVideoEdit(context, 0, file.getLocalUrl(), ((VVideo) file).getDuration() * 1000L, 6000, 60000);
		}
	}

	// 相册相关消息到达时刷新列表
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onReceiveMsg(AlbumEBusMsg msg) {
		Logger.log(TAG, "[[eventBus]], new msg received:" + msg.msgId);
		// Delivered on the main thread. 197634 reloads on tab 1 and otherwise defers only inside
		// MainActivity. 198921 and 198913 always reload, 197639 reloads on tabs 0, 1 and 6, and
		// 197640 defers on tab 7.
		if (msg.msgId == 197634) {
			if (tabIndex == 1) {
				reloadData();
			} else if (context instanceof MainActivity) {
				refreshPending = true;
			}
		} else if (msg.msgId == 198921) {
			reloadData();
		} else if (msg.msgId == 197639) {
			if (tabIndex == 0 || tabIndex == 1 || tabIndex == 6) {
				reloadData();
			}

		} else if (tabIndex == 7 && msg.msgId == 197640) {
			refreshPending = true;
		} else if (msg.msgId == 198913) {
			reloadData();
		}
	}

}
