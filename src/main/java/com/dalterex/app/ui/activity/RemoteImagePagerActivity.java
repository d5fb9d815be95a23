/*
 * Shows remote images in a swipeable pager and loads each page from the best local file available:
 * the downloaded original, else the big thumbnail, else the small thumbnail while a big one is
 * requested. loadFileList copies the service's tmpDownFileList into remoteFiles and builds
 * filePaths from their URLs. Pages, thumbnails, menus and deletion then all index into that list
 * through currentPosition. Bitmaps are decoded in background tasks and applied afterwards, and an
 * event-bus message carrying a matching RemoteImage reloads the current page. Downloading can
 * pause background downloads around a single fetch, and deletion runs through DeleteFilesTask.
 */
package com.dalterex.app.ui.activity;

import ui.dialog.LoadingDialog;
import ui.dialog.DefaultDialog;

import org.greenrobot.eventbus.Subscribe;

import app.config.OemUtils;

import app.util3.TimeUtils;
import app.util3.ImageUtils;
import app.util3.StringUtils;

import app.task.BackgroundTask;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.dalterex.app.R;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.fw.msg.AlbumEBusMsg;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.album.model.RemoteImage;
import com.dalterex.app.core.modules.album.service.AlbumService;
import com.dalterex.app.core.modules.album.service.RemoteResService;
import com.dalterex.app.core.modules.album.service.download.DownloadHandler;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.ui.widget.photoviewer.PhotoView;
import com.dalterex.app.ui.widget.player.PlayerControllerGestureLayout;
import com.dalterex.base.ui.activity.BaseActivity;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.comnutils.utils.ViewUtils;

import app.detect.DeviceRules;

import toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

import app.platform.ShareUtils;

import app.sysutil.DialogFactory;
import app.sysutil.PermissionUtils;

import app.launcher.MediaEditLauncher;

import app.exit.ExitAppManager;

public class RemoteImagePagerActivity extends LocalImagePagerActivity {
    /**
     * Page index i maps to element i here. filePaths mirrors this list and is rebuilt by
     * updatePathList after any removal.
     */
    public final List remoteFiles = new ArrayList();
    /**
     * The image on the current page. showPageTitle reassigns it, and the share, edit, download and
     * delete actions act on it.
     */
    public RemoteImage remoteImage;
    public View emptyHintView;
    public CameraService cameraService;
    public AlbumService albumService2;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate runs, so the value is already in place during the base setup.
        browseMode = 1;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ExitAppManager.getInstance().removeActivity(this);
        // Pairs with the register call in loadFileList.
        EventBus.getDefault().unregister(this);
        // Recycles the bitmap of every page still attached and releases its PhotoView, because
        // destroyItem only covers pages that the adapter itself removes.
        if(pagerView !=null){
            pagerView.destroyDrawingCache();
            int childCount = pagerView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = pagerView.getChildAt(i);
                Object tag = childAt.getTag();
                if(tag!=null && tag instanceof PhotoView){
                    PhotoView photoView = (PhotoView) tag;
                    if (photoView.getPhoto() != null&&!photoView.getPhoto().isRecycled()) {
                        photoView.getPhoto().recycle();
                    }
                    photoView.release();
                }
            }
            pagerView.removeAllViews();
            pagerView = null;
        }
    }

    /**
     * For message id 197635 carrying a RemoteImage, refreshes the thumbnail strip. When that image
     * has the same remoteUrl as the current one, it also reloads the current page and sets the
     * empty hint from whether a big thumbnail now exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(AlbumEBusMsg msg) {
        switch (msg.msgId) {
            case 197635:
                if (msg.param instanceof RemoteImage && currentItemView != null) {
                    RemoteImage remoteImage = (RemoteImage) msg.param;
                    Logger.logVerbose(tag, "img thumb msg come:" + remoteImage.remoteUrl + " cur img:" + this.remoteImage.remoteUrl);
                    thumbnailAdapter.notifyDataSetChanged();
                    if (this.remoteImage.remoteUrl.equals(remoteImage.remoteUrl)) {
                        PhotoView tag = (PhotoView) currentItemView.getTag();
                        loadPhoto(tag);
                        emptyHintView.setVisibility(this.remoteImage.isSomeThumbnailBigExists() ? View.GONE : View.VISIBLE);
                    }
                }
                break;
        }
    }

    @Override
    public boolean isItemSelectable(int pos){
        return ((RemoteFile) remoteFiles.get(pos)).isDownloaded();
    }

    /**
     * Builds one page per entry of remoteFiles and also receives the zoom gestures from each
     * PhotoView.
     */
    public class PhotoPagerAdapter extends PagerAdapter implements PlayerControllerGestureLayout.GestureChangeListener {
        /**
         * -1 means no page has been made primary yet, so the first setPrimaryItem call always does
         * its work.
         */
        public int currentPosition = -1;

        @Override
        public void onGestureChanged(ScaleGestureDetector scaleDetector, int coordinateType, float totalScale, boolean isMovingHorizontally) {
            // Paging is allowed only at scale 1 or during a horizontal move. For example, at scale
            // 2.0 a vertical drag pans the photo instead of swiping pages.
            pagerView.setScrollEnable(totalScale == 1F || isMovingHorizontally);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The item view's tag holds its PhotoView, as set in instantiateItem. The bitmap is
            // recycled before the view is released.
            View view = (View) object;
            Object o = view.getTag();
            if (o != null && o instanceof PhotoView) {
                PhotoView iv = (PhotoView) o;
                if (iv.getPhoto() != null&&!iv.getPhoto().isRecycled()) {
                    iv.getPhoto().recycle();
                    iv.setOnScaleListener(null);
                }
                iv.release();
            }
            container.removeView(view);
        }

        @Override
        public int getCount() {
            return remoteFiles == null ? 0 : remoteFiles.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Logger.logVerbose(tag, "instantiateItem:" + position);
            final LayoutInflater l = LayoutInflater.from(getBaseContext());
            View itemView = l.inflate(R.layout.local_image_pager_item, container, false);

            PhotoView photoView = (PhotoView) itemView.findViewById(R.id.iv);
            photoView.setOnScaleListener(this);
            photoView.setMaxInitialScale(1F);
            photoView.setScaleEnabled(true);
            photoView.setTag(position);
            loadPhoto(photoView);

            itemView.setTag(photoView);
            container.addView(itemView, 0);
            return itemView;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view.equals(o);
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public void setPrimaryItem(View container, int position, Object object) {
            if (currentPosition == position) {
                return;
            }
            currentPosition = position;
            if (currentItemView != null && currentItemView.getTag() != null && currentItemView.getTag() instanceof PhotoView) {
                ((PhotoView) currentItemView.getTag()).resetScale();
            }
            if (currentItemView != object) {
                pagerView.setScrollEnable(true);
            }
            currentItemView = (View) object;
            PhotoView pv = (PhotoView) currentItemView.getTag();
            loadPhoto(pv);
            // Shows the image_not_exist toast when the new page's index is in selectedItems.
            if (position < remoteFiles.size() && selectedItems.contains(position)) {
                ToastUtils.show(R.string.image_not_exist);
            }
        }

        @Override
        public void startUpdate(View container) {

        }

        @Override
        public void finishUpdate(View container) {
        }
    }

    private static void clearStoragePermissionFlag() {
        // Clears the static flag shared through BaseActivity. It is passed as the second callback
        // of the storage permission request in onClick.
        BaseActivity.isInitGrantStoragePermission = false;
    }

    /**
     * Reads the page index from the PhotoView's tag and decodes at full screen size (level 1) in
     * the background. A null result comes from a missing path, a path that is already shown, or
     * running out of memory. In that case the view keeps its current bitmap and only the empty
     * hint may change.
     */
    private void loadPhoto(PhotoView pv) {
        int pos = (Integer) pv.getTag();
        final RemoteImage image = (RemoteImage) remoteFiles.get(pos);

        new BackgroundTask() {
            @Override
            public void onPostExecute(Object rebundle) {
                applyBitmap((Bitmap) rebundle);
            }

            @Override
            public Bitmap doInBackground(Object rebundle) {
                Bitmap bmp;
                try {
                    bmp = decodeBitmap(1, image, pv);
                } catch (OutOfMemoryError oe) {
                    System.gc();
                    bmp = null;
                }
                return bmp;
            }

            public void applyBitmap(Bitmap b){
                if (b != null) {
                    pv.setBitmap(b);
                } else {
                    // The hint is updated only when allowAll passes for the connected device.
                    // Otherwise it keeps its current visibility.
                    if (OemUtils.allowAll(cameraService.curConnectedDevice)) {
                        emptyHintView.setVisibility(image.isSomeThumbnailBigExists()?View.GONE:View.VISIBLE);
                    }
                }
            }
        }.execute();
    }

    @Override
    public void onShareClicked() {
        final List oneList = new ArrayList();
        oneList.add(remoteImage);
        final DefaultDialog dd = DialogFactory.createTwoButtonDialog(
                this, this.getString(R.string.delete_assure_hint), "DO_VIDEO_DLG");
        dd.setSecondButtonText(this.getString(R.string.delete));
        dd.setSecondButtonColor(R.color.red_remind);
        dd.setSecondButtonListener((v)->onDeleteConfirmed(dd, oneList, v));
        dd.showOn(this);
    }

    @Override
    public void onInfoClicked() {
        // Shares remoteImage.localFile, so it depends on the current image having a local file.
        ShareUtils.getInstance().shareWithChooser(this, remoteImage.localFile.getLocalUrl(), ShareUtils.SHARE_TYPE_IMG);
    }

    @Override
    public void onDownloadClicked() {
        // Opens the editor on the local file, passing its creation time along with the path.
        MediaEditLauncher.openImageEdit(this, remoteImage.localFile.getLocalUrl(), remoteImage.localFile.getCreateTime());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.image_download_container:
            case R.id.ct_info_panel:
                if (this.remoteImage != null && !this.remoteImage.isDownloaded()) {
                    PermissionUtils.requestStoragePermission(
                            this,
                            this::downloadCurrentFile,
                            RemoteImagePagerActivity::clearStoragePermissionFlag);
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ExitAppManager.getInstance().addActivity(this);
    }

    @Override
    public void loadFileList() {
        // Registers here and unregisters in onDestroy.
        EventBus.getDefault().register(this);
        final Bundle bundle = getIntent().getExtras();

        // Both settledPosition and currentPosition start at the img_pos extra, which defaults to
        // 0. That value has to be a valid index into the copied list.
        settledPosition = currentPosition = bundle.getInt("img_pos", 0);
        albumService2 = DalterexSDK.getModule(AlbumService.class);
        // Copies the service list's entries into this activity's own list, so removals here leave
        // tmpDownFileList unchanged.
        remoteFiles.addAll(albumService2.remoteResService.tmpDownFileList);
        cameraService = DalterexSDK.getModule(CameraService.class);

        // An empty list leaves remoteImage null.
        if (!remoteFiles.isEmpty()) {
            remoteImage = (RemoteImage) remoteFiles.get(currentPosition);
        }

        filePaths = new ArrayList(remoteFiles.size());
        updatePathList();
    }

    /**
     * Rebuilds filePaths from scratch in remoteFiles order, so index i names the same file in both
     * lists. It runs after loading and after each successful delete.
     */
    public final void updatePathList(){
        filePaths.clear();
        for (RemoteFile remoteFile : (List<RemoteFile>) remoteFiles) {
            filePaths.add(remoteFile.remoteUrl);
        }
    }

    public final void onDeleteConfirmed(DefaultDialog dd, final List oneList,View v){
        // The dialog is dismissed first. If currentPosition is outside filePaths, for example -1
        // or equal to its size, a toast is shown and nothing is deleted.
        dd.dismiss();
        if (!(currentPosition < filePaths.size() && currentPosition >= 0)) {
            showLongToastRes(R.string.image_not_exist);
            return;
        }
        // The hint stays visible while DeleteFilesTask runs, and that task hides it again on
        // either result.
        emptyHintView.setVisibility(View.VISIBLE);
        new DeleteFilesTask(this, oneList).execute();
    }

    /**
     * 根据当前图片的状态更新底部的按钮显示状态
     *
     * @param remoteImage
     */
    public void updateBottomMenu(RemoteImage remoteImage) {
        // The empty hint shows only when the image has neither a big thumbnail nor a download. A
        // downloaded image hides the hint and the info and download controls. It shows the share
        // and left controls unless the app mode is avylet or kycam2, and shows the bottom bar only
        // in meltator mode.
        if (remoteImage == null) {
            return;
        }

        boolean downloaded = remoteImage.isDownloaded();
        emptyHintView.setVisibility(!remoteImage.isSomeThumbnailBigExists() && !downloaded ? View.VISIBLE : View.GONE);
        Logger.logVerbose(tag, "updateBottomMenu img:" + remoteImage.remoteUrl);
        ViewUtils.setVisible(!downloaded, infoContainer, findViewById(R.id.image_download_container));
        ViewUtils.setVisible(OemUtils.isAppMode(AppMode.meltator) && downloaded, bottomBarContainer);
        ViewUtils.setVisible(!OemUtils.isAppMode(AppMode.avylet, AppMode.kycam2) && downloaded, shareContainer);
        ViewUtils.setVisible(!OemUtils.isAppMode(AppMode.avylet, AppMode.kycam2) && isNotHondaMode() && downloaded, leftPanel);
    }

    @Override
    public void onPageChanged(int position) {

    }

    @Override
    public void showPageTitle(int pos) {
        super.showPageTitle(pos);
        // The image is taken from currentPosition, not from pos.
        remoteImage = (RemoteImage) remoteFiles.get(currentPosition);
        updateBottomMenu(remoteImage);
    }

    @Override
    public PagerAdapter createPagerAdapter() {
        return new PhotoPagerAdapter();
    }

    /**
     * @param position
     * @return 以小图为先
     */
    @Override
    public String getThumbnailPath(int position) {
        // An out-of-range position falls back to index 0. For example, position 5 in a five-item
        // list returns the first file's thumbnail.
        if (position >= remoteFiles.size()) {
            position = 0;
        }
        final RemoteFile rf = (RemoteFile) remoteFiles.get(position);

        if (rf.isThumbnailExists()) {
            return rf.getThumbnailLocalPath();
        } else if (rf.isThumbnailBigExists()) {
            return rf.getBigThumbnailLocalPath();
        } else if (rf.isDownloaded()) {
            return rf.localFile.getThumbnailPath();
        } else {
            // With no thumbnail and no download, the small-thumbnail path is still returned, even
            // though that file is not there.
            return rf.getThumbnailLocalPath();
        }
    }

    @Override
    public void initPagerViews() {
        super.initPagerViews();
        emptyHintView = findViewById(R.id.empty_hint_tv);

        // Needs cameraService, which loadFileList assigns. If isFeatureReady fails for the
        // connected device, the download and back controls are hidden.
        if (!OemUtils.isFeatureReady(cameraService.curConnectedDevice)) {
            downloadContainer.setVisibility(View.GONE);
            backIcon.setVisibility(View.GONE);
        }

        infoContainer.setOnClickListener(this);
    }

    /**
     * DeleteFilesTask calls this after it removes the files and rebuilds filePaths. An empty list
     * closes the activity. Otherwise currentPosition is clamped to the last index before the pager
     * jumps there. For example, deleting the last of four images at position 3 moves the pager to
     * position 2.
     */
    public void refreshAfterDelete() {
        showLongToastRes(R.string.album_delete_msg);
        if (this.remoteFiles.isEmpty()) {
            // 删光了，退出
            pagerAdapter.notifyDataSetChanged();
            thumbnailAdapter.notifyDataSetChanged();
            finish();
        } else {
            if (currentPosition >= this.remoteFiles.size()) {
                currentPosition = this.remoteFiles.size() - 1;
            }
            pagerAdapter.notifyDataSetChanged();
            thumbnailAdapter.notifyDataSetChanged();
            pagerView.setCurrentItem(currentPosition);
            showPageTitle(currentPosition);
        }
    }

    public void downloadCurrentFile() {
        // handleDownloadResult dismisses this dialog, unless the activity was destroyed first.
        final LoadingDialog f = LoadingDialog.create(this, getString(R.string.download_image), Boolean.TRUE);
        f.showForSeconds(this, 6);
        new BackgroundTask() {
            @Override
            public void onPostExecute(Object result) {
                handleDownloadResult((Boolean) result);
            }

            @Override
            public Boolean doInBackground(Object remoteFiles2) {
                try {
                    DownloadHandler downResHandler = new DownloadHandler(cameraService);
                    // Background downloads are paused for the single download. The 200 ms sleeps
                    // on either side give the connection time to settle. If downLoadFile throws,
                    // resume still runs.
                    if (!DeviceRules.isDebugOnlyDevice(cameraService.curConnectedDevice)) {// 下载期间暂停后台下载
                        // Looks up the same album service by its module name, so it can reach its
                        // download keeper.
                        RemoteResService rrs = ((AlbumService) DalterexSDK.getModule("module_album")).remoteResService;
                        rrs.downloadKeeper.pauseAndWait();
                        try {
                            TimeUtils.sleep(200L);
                            downResHandler.downLoadFile(remoteImage);
                            TimeUtils.sleep(200L);
                        } finally {
                            rrs.downloadKeeper.resume();
                        }
                    } else {
                        downResHandler.downLoadFile(remoteImage);
                    }
                } catch (Exception e) {
                    Logger.logErrorException(tag, e);
                }
                return remoteImage.isDownloaded();
            }

            // On success, the menu, the current page and the thumbnail strip all update. On
            // failure, the shared tmpDownFileList is replaced by just this image and
            // FileDownloadActivity is started with an empty bundle.
            public void handleDownloadResult(Boolean result) {
                if (!isDestroyed()) {
                    if (result) {
                        RemoteImagePagerActivity.this.showLongToastRes(R.string.download_succ);
                        updateBottomMenu(remoteImage);
                        loadPhoto((PhotoView) currentItemView.getTag());
                        thumbnailAdapter.notifyDataSetChanged();
                    } else {
                        final Intent intent = new Intent(RemoteImagePagerActivity.this, FileDownloadActivity.class);
                        final Bundle bundle = new Bundle();
                        albumService2.remoteResService.tmpDownFileList.clear();
                        albumService2.remoteResService.tmpDownFileList.add(remoteImage);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                    f.dismiss();
                }
            }

        }.execute();
    }

    /**
     * fontLevel divides the screen size to give the target size, and loadPhoto passes 1. Returns
     * null when no path exists, or when the path equals photoView.loadedPath. The second check
     * stops setPrimaryItem and the event handler from decoding the same file again.
     */
    public Bitmap decodeBitmap(int fontLevel, RemoteImage image, PhotoView photoView) {
        String finalFilePath = null;
        if (image.isDownloaded()) {
            finalFilePath = image.localFile.getLocalUrl();
        } else {
            if (image.isThumbnailBigExists()) {
                finalFilePath = image.getBigThumbnailLocalPath();
            } else {
                // 先显示小图，再下载大图
                if (image.isThumbnailExists()) {
                    finalFilePath = image.getThumbnailLocalPath();
                }
                // The big-thumbnail download is requested only when allowAll passes. Otherwise
                // only the small thumbnail, if present, is shown.
                if (OemUtils.allowAll(cameraService.curConnectedDevice)) {
                    image.isNeedDownBigThumb = true;
                    albumService2.remoteResService.downloadThumbnailsPrior(image);
                }
            }
        }
        if (StringUtils.isBlank(finalFilePath)) {
            // 未下载
            Logger.logVerbose(tag, "finalFilePath null " + image.remoteUrl);
            return null;
        } else if (finalFilePath.equals(photoView.loadedPath)) {
            return null;
        }

        Bitmap bmp = null;
        try {
            // For example, on a 1080x1920 screen at level 1 the target is 1080x1920. The retry
            // after an OutOfMemoryError uses 540x960.
            bmp = ImageUtils.decodeThumbnail(finalFilePath, displayMetrics.widthPixels / fontLevel, displayMetrics.heightPixels / fontLevel, false);
        } catch (OutOfMemoryError oe) {
            // 内存不足时降低分辨率重试
            System.gc();
            try {
                bmp = ImageUtils.decodeThumbnail(finalFilePath, displayMetrics.widthPixels / (fontLevel * 2), displayMetrics.heightPixels / (fontLevel * 2), false);
            } catch (OutOfMemoryError oe2) {
                Logger.logErrorException(tag, oe2);
            }
        }
        // loadedPath records the decoded file only on success. Clearing it on failure lets the
        // next call decode the file again.
        if (bmp != null) {
            photoView.loadedPath = finalFilePath;
        } else {
            photoView.loadedPath = null;
            Logger.logError(tag, "Bitmap is null :" + finalFilePath);
        }
        return bmp;
    }
}
