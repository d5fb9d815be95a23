/*
 * Shows cloud album images in a swipeable pager, building on the local image pager and adding
 * download and delete for the file on screen. loadFileList takes the handed-over CloudFile list,
 * builds filePaths from their remote URLs in the same order, and picks the start page from the
 * intent. The adapter inflates one page per file and tags each PhotoView with its position, and
 * bindPhoto decodes that page's bitmap off the main thread. showPageTitle keeps currentFile in
 * step with the page, and updateBottomMenu switches the menu by download state. Deletes go through
 * DeleteFileTask, which trims both lists and then calls refreshAfterDelete.
 */
package com.dalterex.app.ui.activity;

import ui.dialog.LoadingDialog;

import ui.dialog.DefaultDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.util3.ImageUtils;
import app.util3.StringUtils;
import app.util3.TempObjectHolder;

import toast.ToastUtils;

import app.task.BackgroundTask;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.dalterex.app.R;
import com.dalterex.app.core.fw.msg.AlbumEBusMsg;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.netdev.model.CloudFile;
import com.dalterex.app.core.modules.netdev.service.NetdevService;
import com.dalterex.app.ui.widget.photoviewer.PhotoView;
import com.dalterex.app.ui.widget.player.PlayerControllerGestureLayout;
import com.dalterex.libs.comnutils.utils.LogUtils;

import app.exit.ExitAppManager;
import app.launcher.MediaEditLauncher;
import app.platform.ShareUtils;
import app.sysutil.DialogFactory;
import app.sysutil.GlideImageLoader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Function: 查看云端图片
 */
public class CloudImagePagerActivity extends LocalImagePagerActivity {

    public NetdevService netdevService;
    public CloudFile currentFile;
    public View bottomMenu;
    /**
     * Kept index-aligned with filePaths: entry i of filePaths is cloudFiles.get(i).getRemoteUrl(),
     * and DeleteFileTask removes the same file from both.
     */
    public List<CloudFile> cloudFiles = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the superclass setup already sees this browseMode value.
        browseMode = 2;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on every resume and removed in onDestroy.
        ExitAppManager.getInstance().addActivity(this);
    }

    @Override
    public void initPagerViews() {
        super.initPagerViews();
        // Makes clicks on infoContainer reach onClick below, as well as the superclass clicks.
        infoContainer.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // the download button starts downloading the current file
        if (view.getId() == 2131296848 || view.getId() == R.id.ct_info_panel) {
            downloadCurrentFile();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ExitAppManager.getInstance().removeActivity(this);
        // Pairs with the register call in loadFileList.
        EventBus.getDefault().unregister(this);
        // Each page view's tag is its PhotoView, set in instantiateItem. Any live bitmap is
        // recycled and the view released before the pager reference is dropped.
        if (pagerView != null) {
            pagerView.destroyDrawingCache();
            int childCount = pagerView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View view = pagerView.getChildAt(i);
                Object tag = view.getTag();
                if (tag != null && tag instanceof PhotoView) {
                    PhotoView photoView = (PhotoView) tag;
                    if (photoView.getPhoto() != null && !photoView.getPhoto().isRecycled()) photoView.getPhoto().recycle();
                    photoView.release();
                }
            }
            pagerView.removeAllViews();
            pagerView = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(AlbumEBusMsg msg) {
        switch (msg.msgId) {

        }
    }

    @Override
    public PagerAdapter createPagerAdapter() {
        return new PhotoPagerAdapter();
    }

    @Override
    public String getThumbnailPath(int position) {
        // An out-of-range position falls back to the first file, so position 5 with 3 files
        // returns file 0's thumbnail. An empty list still throws.
        if(position >= cloudFiles.size()) position = 0;
        return cloudFiles.get(position).getRemoteThumb();
    }

    @Override
    public void onShareClicked() {
        DefaultDialog dialog = DialogFactory.createTwoButtonDialog(this, getString(R.string.b6m_mms_edit_two_share),
                "DO_VIDEO_DLG");
        dialog.setSecondButtonText(getString(R.string.b6m_capture_button_delete));
        dialog.setSecondButtonColor(R.color.red);
        // The second button of this dialog leads to onCloudDeleteConfirmed.
        dialog.setSecondButtonListener(view -> onCloudDeleteConfirmed(dialog, view));
        dialog.showOn(this);
    }

    @Override
    public boolean isItemSelectable(int position) {
        // Only files already saved locally can be selected in the thumbnail strip.
        return cloudFiles.get(position).isDownloaded();
    }

    private void onCloudDeleteConfirmed(DefaultDialog dialog, View view) {
        dialog.dismiss();
        // Checks bounds against filePaths, which has the same size as cloudFiles. DeleteFileTask
        // checks them again and hides bottomMenu once it finishes.
        if (currentPosition < filePaths.size() && currentPosition >= 0) {
            bottomMenu.setVisibility(View.VISIBLE);
            new DeleteFileTask(this).execute();
        } else {
            showToast(R.string.b6m_remote_file_invalid);
        }
    }

    @Override
    public void onDownloadClicked() {
        MediaEditLauncher.openImageEdit(this, currentFile.localFile.getLocalUrl(),
                currentFile.localFile.getCreateTime());
    }

    public void downloadCurrentFile() {
        // Does nothing when no file is current or the file is already stored locally.
        if (currentFile == null || currentFile.isDownloaded()) return;
        // Keeps the task on the file it started with, even if swiping changes currentFile before
        // the task ends.
        final CloudFile targetFile = currentFile;
        LoadingDialog loadingDialog = LoadingDialog.show(this, getString(R.string.b6m_download_dialog_message),
                Boolean.TRUE);
        loadingDialog.showForSeconds(this, 20);
        new BackgroundTask() {

            @Override
            public Boolean doInBackground(Object params) {
                try {
                    byte[] datas = GlideImageLoader.loadBytes(CloudImagePagerActivity.this, targetFile.getRemoteUrl());
                    ImageUtils.saveBytesToFile(targetFile.getLocalUrl(), datas, true);
                    return Boolean.TRUE;
                } catch (Exception e) {
                    LogUtils.logErrorException(CloudImagePagerActivity.this.tag, e);
                    // If the save threw but the file already counts as downloaded, the download is
                    // still reported as a success.
                    return targetFile.isDownloaded();
                }
            }

            @Override
            public void onPostExecute(Object result) {
                handleResult((Boolean) result);
            }

            public void handleResult(Boolean result) {
                // Once the activity is destroyed, no UI work is done and the dialog is not
                // dismissed here.
                if (isDestroyed()) return;
                if (result) {

                    // onDownloadClicked and onInfoClicked read localFile, so it has to be set
                    // before either can be used on this file.
                    targetFile.localFile = localResService.newFileSave(targetFile.getLocalUrl());
                    showToast(R.string.b6m_download_success);
                    // Refreshes the menu for the file on screen, which may no longer be
                    // targetFile. Rebinding the current page makes decodeBitmap choose the local
                    // URL.
                    updateBottomMenu(currentFile);
                    CloudImagePagerActivity.this.bindPhoto((PhotoView) currentItemView.getTag());
                    // The thumbnails are redrawn because selectability depends on isDownloaded.
                    thumbnailAdapter.notifyDataSetChanged();
                } else {
                    showToast(R.string.b6m_download_fail);
                }
                loadingDialog.dismiss();
            }

        }.execute();
    }

    @Override
    public void onInfoClicked() {
        ShareUtils.getInstance().shareWithChooser(this, currentFile.localFile.getLocalUrl(),
                ShareUtils.SHARE_TYPE_IMG);
    }

    @Override
    public void showPageTitle(int position) {
        super.showPageTitle(position);
        // currentFile follows currentPosition, while the counter is built from position and is
        // 1-based: position 2 with 5 paths shows "(3/5)". A blank name leaves only the counter.
        this.currentFile = cloudFiles.get(currentPosition);
        String name = StringUtils.isBlank(currentFile.name) ? "" : currentFile.name;
        String matchSize = "(" + (position + 1) + "/" + filePaths.size() + ")";
        counterText.setText(name + matchSize);
        updateBottomMenu(currentFile);
    }

    @Override
    public void onPageChanged(int position) {

    }

    @Override
    public void loadFileList() {
        // Registers here, and onDestroy unregisters.
        EventBus.getDefault().register(this);
        netdevService = DalterexSDK.getModule(NetdevService.class);
        currentPosition = getIntent().getIntExtra("img_pos", 0);
        settledPosition = currentPosition;
        // The held object is cast to a Collection of CloudFile without a check. currentPosition
        // must be a valid index into it, or the next get throws.
        cloudFiles.addAll((Collection<CloudFile>) TempObjectHolder.takeTempObject(CloudImagePagerActivity.this));
        currentFile = cloudFiles.get(currentPosition);
        filePaths = new ArrayList<>(cloudFiles.size());
        for (CloudFile cloudFile : cloudFiles) {
            filePaths.add(cloudFile.getRemoteUrl());
        }
    }

    public void updateBottomMenu(CloudFile currentFile) {
        if (currentFile == null) return;
        if (bottomMenu == null) bottomMenu = findViewById(R.id.bottom_options_menu);
        boolean downloaded = currentFile.isDownloaded();
        LogUtils.logVerbose(tag, "updateBottomMenu img:" + currentFile.getRemoteUrl());
        // leftPanel is always hidden. Exactly one of share or info is visible: share for
        // downloaded files, and info, whose click starts a download, for the others.
        leftPanel.setVisibility(View.GONE);
        shareContainer.setVisibility(downloaded ? View.VISIBLE : View.GONE);
        infoContainer.setVisibility(!downloaded ? View.VISIBLE : View.GONE);
    }

    public final void bindPhoto(PhotoView photoView) {
        // The PhotoView tag holds the page position as an Integer, set in instantiateItem.
        final CloudFile file = cloudFiles.get((Integer) photoView.getTag());
        new BackgroundTask() {

            @Override
            public Bitmap doInBackground(Object params) {
                Bitmap bmp = null;
                try {
                    // Decodes at full screen size (zoneScale 1). If memory runs out, the result is
                    // null and the view keeps its current photo.
                    bmp = decodeBitmap(1, file, photoView);
                } catch (OutOfMemoryError e) {
                    System.gc();
                    bmp = null;
                }
                return bmp;
            }

            @Override
            public void onPostExecute(Object result) {
                handleBitmap((Bitmap) result);
            }

            public void handleBitmap(Bitmap bmp) {
                // A null result means either the path is already loaded or decoding failed, and in
                // both cases the existing bitmap stays.
                if (bmp != null) {
                    photoView.setPhoto(bmp);
                }
            }

        }.execute();
    }

    public Bitmap decodeBitmap(int zoneScale, CloudFile file, PhotoView photoView) {
        Bitmap bmp = null;
        // The local copy is used once it exists; until then the remote thumbnail is shown.
        String path = file.isDownloaded() ? file.getLocalUrl() : file.getRemoteThumb();
        // Skips decoding a path the view already shows, so the frequent rebinds from
        // setPrimaryItem and downloads stay cheap.
        if (StringUtils.isBlank(path) || path.equals(photoView.loadedPath)) return bmp;
        // 可以缩小获取时候大小
        try {

            // Targets the screen size divided by zoneScale. If memory runs out, it retries at half
            // of each side: a 1080x1920 screen with zoneScale 1 retries at 540x960.
            bmp = ImageUtils.decodeThumbnail(path, displayMetrics.widthPixels / zoneScale, displayMetrics.heightPixels
                    / zoneScale, false);
        } catch (OutOfMemoryError e) {
            System.gc();
            try {
                bmp = ImageUtils.decodeThumbnail(path, displayMetrics.widthPixels / (zoneScale * 2),
                        displayMetrics.heightPixels / (zoneScale * 2), false);
            } catch (OutOfMemoryError e2) {
                bmp = null;
            }
        }
        // loadedPath is recorded only on success, so a failed decode is tried again on the next
        // bind.
        if (bmp != null) photoView.loadedPath = path;
        return bmp;
    }

    /**
     * Called by DeleteFileTask after both lists have lost the file.
     */
    public void refreshAfterDelete() {
        showToast(R.string.b6m_file_delete_success);
        // Because getItemPosition returns POSITION_NONE, this rebuilds every page against the
        // shortened list.
        pagerAdapter.notifyDataSetChanged();
        if (cloudFiles.size() <= 0) {
            finish();
        } else {
            // Keeps the position in range: deleting index 3 of 4 files leaves 3, so the pager
            // moves to index 2.
            if (currentPosition >= cloudFiles.size()) {
                currentPosition = cloudFiles.size() - 1;
            }
            thumbnailAdapter.notifyDataSetChanged();
            pagerView.setCurrentItem(currentPosition);
            showPageTitle(currentPosition);
        }
    }

    /**
     * Builds one page per cloud file. It also listens to pinch gestures so it can lock paging
     * while a photo is zoomed.
     */
    public class PhotoPagerAdapter extends PagerAdapter implements PlayerControllerGestureLayout.GestureChangeListener {

        /**
         * Starts at -1 so the first setPrimaryItem call always runs.
         */
        public int primaryPosition = -1;

        @Override
        public int getCount() {
            return cloudFiles == null ? 0 : cloudFiles.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so the page view is its own key.
            return view.equals(object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Every page is recreated on notifyDataSetChanged, because a delete shifts the
            // positions that the tags store.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LogUtils.logVerbose(CloudImagePagerActivity.this.tag, "instantiateItem:" + position);
            View view = LayoutInflater.from(getBaseContext()).inflate(R.layout.b6m_local_image_item, container, false);
            PhotoView imageView = (PhotoView) view.findViewById(R.id.iv_photo);
            imageView.setOnScaleListener(this);
            imageView.setMaxInitialScale(1.0f);
            imageView.setZoomEnabled(true);
            // Two tags are in play: the PhotoView holds its position, read by bindPhoto, and the
            // page view holds the PhotoView, read by destroyItem, setPrimaryItem and onDestroy.
            imageView.setTag(position);
            CloudImagePagerActivity.this.bindPhoto(imageView);
            view.setTag(imageView);
            container.addView(view, 0);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            Object tag = view.getTag();
            if (tag != null && tag instanceof PhotoView) {
                PhotoView photoView = (PhotoView) tag;
                if (photoView.getPhoto() != null && !photoView.getPhoto().isRecycled()) {
                    photoView.getPhoto().recycle();
                    // The scale listener is cleared only when a live bitmap was recycled here.
                    photoView.setOnScaleListener(null);
                }
                photoView.release();
            }
            container.removeView(view);
        }

        @Override
        public void setPrimaryItem(View container, int position, Object object) {
            // The pager calls this repeatedly, and the guard limits the work to once per page
            // change.
            if (primaryPosition == position) return;
            primaryPosition = position;
            // Resets the zoom of the page being left before currentItemView moves on.
            if (currentItemView != null && currentItemView.getTag() != null && currentItemView.getTag() instanceof
                    PhotoView) {
                ((PhotoView) currentItemView.getTag()).resetZoom();
            }
            // Re-enables paging, which onGestureChanged may have turned off while the previous
            // page was zoomed.
            if (CloudImagePagerActivity.this.currentItemView != object)
                CloudImagePagerActivity.this.pagerView.setScrollEnable(true);
            CloudImagePagerActivity.this.currentItemView = (View) object;
            CloudImagePagerActivity.this.bindPhoto((PhotoView) currentItemView.getTag());
            // Shows the invalid-file toast when the new page's position is in selectedItems.
            if (position < cloudFiles.size() && selectedItems.contains(position)) {
                ToastUtils.show(R.string.b6m_remote_file_invalid);
            }
        }

        @Override
        public void onGestureChanged(ScaleGestureDetector detector, int position, float scale, boolean scaling) {
            // Paging works only at scale 1.0 or during an active pinch, so a page left at 2.0x
            // locks paging until it is zoomed back.
            boolean canScrollViewpager = scale == 1.0f || scaling;
            pagerView.setScrollEnable(canScrollViewpager);
        }

        @Override
        public Parcelable saveState() {
            // No adapter state is saved, because pages are rebuilt from cloudFiles.
            return null;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public void startUpdate(View container) {

        }

        @Override
        public void finishUpdate(View container) {

        }

    }
}
