/*
 * Shows a swipeable pager of local images, with paths taken either from the album database or from
 * a string array in the launching intent, and offers delete, favorite, edit, share and upload
 * actions on the image at currentPosition. loadFileList fills filePaths, which the inner
 * ImagePagerAdapter and the toolbar actions all index through currentPosition. After each insert
 * or removal, both the pager and thumbnail adapters are notified and the position is set again.
 * Each page decodes its bitmap on a background task and recycles it when the page is destroyed.
 * Deletion goes either through an in-app dialog or through onActivityResult under request code
 * 13666.
 */
package com.dalterex.app.ui.activity;

import ui.dialog.DefaultDialog;

import app.permission.NetworkChecker;

import app.login.AppRouter;

import app.util3.CollectionUtils;
import com.dalterex.libs.comnutils.utils.FileUtils2;
import app.util3.ImageUtils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.dalterex.app.R;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.fw.msg.AlbumEBusMsg;
import com.dalterex.app.core.modules.album.model.VImage;
import com.dalterex.app.core.modules.album.service.AlbumService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.netdev.fw.Func;
import com.dalterex.app.ui.activity.abs.AbsFilePagerActivity;
import com.dalterex.app.ui.widget.photoviewer.PhotoView;
import com.dalterex.app.ui.widget.player.PlayerControllerGestureLayout;
import com.dalterex.libs.comnutils.utils.ParseUtils;
import com.dalterex.libs.comnutils.utils.StringUtils;
import com.dalterex.libs.comnutils.utils.ViewUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import app.launcher.ViolationReportLauncher;
import app.launcher.MediaEditLauncher;

import app.sysutil.DialogFactory;
import app.sysutil.VipFuncChecker;

import app.task.BackgroundTask;

import feature.FeatureConfig;
import app.bootstrap.AppBootstrap;
import app.config.OemUtils;
import app.quaroza.CloudDriveUploader;
import app.platform.ShareUtils;
import app.bus.MessageBus;
import toast.ToastUtils;

public class LocalImagePagerActivity extends AbsFilePagerActivity {

    public static final int KEY_FILTER_REQUEST = 0x03FE;

    /**
     * Read from the "from" extra in loadFileList: 1 loads every database image, and 6 selects the
     * branches in refreshToolbarState and deleteCurrentImage that hide panels and remove images
     * without deleting files.
     */
    public int sourceType;

    @Override
    public PagerAdapter createPagerAdapter() {
        return new ImagePagerAdapter();
    }

    @Override
    public void loadFileList() {
        // Assumes the intent carries extras; both branches read "img_pos" with a default of 0 and
        // copy it into settledPosition so the two positions start in step.
        Bundle extras = this.getIntent().getExtras();
        sourceType = extras.getInt("from");
        if (sourceType == 1) {
            // Pulls the whole database image list, so the pager order is the order getDbAllImages
            // returns, and each entry contributes its local URL.
            List<VImage> imageList = DalterexSDK.getModule(AlbumService.class).localResService.getDbAllImages();
            this.filePaths = new ArrayList<String>(imageList.size());
            currentPosition = extras.getInt("img_pos", 0);
            settledPosition = currentPosition;
            for (VImage image : imageList) {
                filePaths.add(image.getLocalUrl());
            }
        } else {
            // Any source other than 1 expects a string array under "imgs_extr", copied element by
            // element in array order.
            String imageUrls[] = extras.getStringArray("imgs_extr");
            currentPosition = extras.getInt("img_pos", 0);
            settledPosition = currentPosition;
            this.filePaths = new ArrayList<String>(imageUrls.length);
            for (int i = 0; i < imageUrls.length; i++) {
                filePaths.add(imageUrls[i]);
            }
        }
    }

    @Override
    public void onPageChanged(int position) {
    }

    @Override
    public void showPageTitle(int position) {
        super.showPageTitle(position);
        // Runs after the base title update so the edit, favorite and panel visibility always match
        // the page now shown.
        refreshToolbarState();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.id_share) {
            shareWithVipCheck();
        } else if (view.getId() == R.id.id_report) {
            ViolationReportLauncher.launchViolationReport(this, Collections.singletonList(filePaths.get(currentPosition)));
        } else if (view.getId() == R.id.iv_orientation) {
            onActionOrientation(view);
        }
    }

    @Override
    public void onShareClicked() {
        // Guards the index before any lookup; an empty list or stale position shows an error
        // instead of throwing.
        if (currentPosition >= filePaths.size() || currentPosition < 0) {
            showMessage(R.string.s_err_resource_list_empty);
            return;
        }
        boolean needConfirm = false;
        // When ParseUtils.isEnabled() is true, FileUtils2.hasPermission is given request code
        // 13666, the same code that onActivityResult turns into a deletion; the dialog appears
        // only if it returns false.
        if (ParseUtils.isEnabled()) {
            boolean hasPermission = FileUtils2.hasPermission(this, 13666,
                    filePaths.get(currentPosition), 1);
            needConfirm = !hasPermission;
        }

        // Without a started system request the deletion is confirmed in our own dialog
        if (needConfirm || !ParseUtils.isEnabled()) {
            DefaultDialog freeTimesUseUpDlg = DialogFactory.createTwoButtonDialog(this, getString(R.string.s_dlg_delete_confirm),
                    "needPermission_DLG");
            freeTimesUseUpDlg.setSecondButtonText(getString(R.string.s_menu_delete));
            freeTimesUseUpDlg.setSecondButtonColor(R.color.video_fragment_delete_file_color);
            // The dialog's second button leads to onDeleteConfirmed, which deletes with
            // checkConfirm false so no result code is needed.
            freeTimesUseUpDlg.setSecondButtonListener((view) -> onDeleteConfirmed(freeTimesUseUpDlg, view));
            freeTimesUseUpDlg.showOn(this);
        }
    }

    public final void onDeleteConfirmed(@NonNull DefaultDialog freeTimesUseUpDlg, @Nullable View view) {
        freeTimesUseUpDlg.dismiss();
        // Arguments (true, false) make the non-6 branch of deleteCurrentImage delete
        // unconditionally.
        deleteCurrentImage(true, false);
    }

    @Override
    public void onDeleteClicked() {
        final String imageUrl = filePaths.get(currentPosition);
        // Toggles the favorite flag of the database image whose local URL equals the current path,
        // then refreshes the toolbar so the icon and text follow the new state; paths with no
        // database match change nothing.
        VImage foundFav = CollectionUtils.find(albumService.localResService.getDbAllImages(),
                (VImage v) -> isSameLocalUrl(imageUrl, v));
        if (foundFav != null) {
            boolean oldFavState = foundFav.isFavorites();
            localResService.favoritesFileList(Collections.singletonList(foundFav), !oldFavState);
            refreshToolbarState();
        }
    }

    @Override
    public void onDownloadClicked() {
        // In avylet and kycam2 modes, a failed network check returns early before the editor
        // opens; other modes skip both checks.
        if (OemUtils.isAppMode(AppMode.avylet)) {
            if (!NetworkChecker.checkNetworkWithMessage(this, false,
                    getString(R.string.s_vr_box_not_support_image_photo_tv))) {
                return;
            }
        }
        if (OemUtils.isAppMode(AppMode.kycam2)) {
            if (!NetworkChecker.checkNetworkWithToast(this, false)) {
                return;
            }
        }

        final String imageUrl = filePaths.get(currentPosition);
        VImage foundFav = CollectionUtils.find(albumService.localResService.getDbAllImages(),
                (VImage v) -> Objects.equals(v.getLocalUrl(), imageUrl));
        if (foundFav != null) {
            // Opens the image editor only for images found in the database, passing their creation
            // time; the saved result comes back through onImageSaved.
            MediaEditLauncher.openImageEditor(this,
                    imageUrl, foundFav.getCreateTime(),
                    (Intent intent) -> onImageSaved(intent));
        }
    }

    public final void onImageSaved(@Nullable Intent intent) {
        if (intent != null) {
            // Only browse mode 0 takes the new image; it is inserted at index 0 so the pager jumps
            // to the saved copy, with the decoration count updated before the adapters are
            // notified.
            if (browseMode == 0) {
                final String filePath = intent.getStringExtra("KEY_SAVE_IMAGE_PATH");
                filePaths.add(0, filePath);
                thumbnailDecoration.setItemCount(filePaths.size());
                pagerAdapter.notifyDataSetChanged();
                thumbnailAdapter.notifyDataSetChanged();
                currentPosition = 0;
                pagerView.setCurrentItem(currentPosition);
            }
        }
    }

    @Override
    public void onInfoClicked() {
        if (OemUtils.isAppMode(AppMode.avylet)) {
            if (!NetworkChecker.checkNetworkWithMessage(this, false,
                    getString(R.string.s_vr_box_not_support_image_photo_tv))) {
                return;
            }
        }
        if (OemUtils.isAppMode(AppMode.kycam2)) {
            if (!NetworkChecker.checkNetworkWithToast(this, false)) {
                return;
            }
        }
        // Applies the same network gating as onDownloadClicked, then hands the current path to the
        // system share chooser as an image.
        ShareUtils.getInstance().shareWithChooser(this, filePaths.get(currentPosition),
                ShareUtils.SHARE_TYPE_IMG);
    }

    public static boolean isSameLocalUrl(String imageUrl, @NonNull VImage vImage) {
        return Objects.equals(vImage.getLocalUrl(), imageUrl);
    }

    /**
     * Each branch below that reads filePaths.get(currentPosition) assumes currentPosition is
     * valid, which removeCurrentFromList keeps by clamping before it calls showPageTitle.
     */
    private void refreshToolbarState() {
        FeatureConfig featureConfig = AppBootstrap.getInstance().moduleManager.featureConfig;
        if (browseMode == 0 && featureConfig.isEditEnabled()) {
            final String imageUrl = filePaths.get(currentPosition);
            VImage foundEdit = CollectionUtils.find(albumService.localResService.getDbAllImages(),
                    (VImage v) -> isSameLocalUrlE(imageUrl, v));
            ViewUtils.setVisible(foundEdit != null, editContainer);
        }
        // For source 6 in browse mode 0, the info, left, bottom-bar and share containers are all
        // hidden; otherwise only the left panel is toggled, following isNotHondaMode().
        if (browseMode == 0 && sourceType == 6) {
            infoContainer.setVisibility(View.GONE);
            leftPanel.setVisibility(View.GONE);
            bottomBarContainer.setVisibility(View.GONE);
            shareContainer.setVisibility(View.GONE);
        } else {
            ViewUtils.setVisible(isNotHondaMode(), leftPanel);
        }
        if (browseMode == 0) {
            final String imageUrl = filePaths.get(currentPosition);
            VImage foundFav = CollectionUtils.find(albumService.localResService.getDbAllImages(),
                    (VImage v) -> isSameLocalUrlF(imageUrl, v));
            ViewUtils.setVisible(featureConfig.isFavoriteEnabled(), favoriteContainer);
            // Selection state and title text both come from the same lookup, so a path missing
            // from the database shows the add-to-favorites state.
            coverIcon.setSelected(foundFav != null && foundFav.isFavorites());
            titleText.setText(foundFav != null && foundFav.isFavorites() ? R.string.s_delete_favors_text :
                    R.string.s_add_favors_text);
            // The bottom panel is shown with a click handler only when
            // OemUtils.isStickDeviceSupported() is true, and that handler opens AI recognition for
            // the current path.
            if (OemUtils.isStickDeviceSupported()) {
                bottomPanel.setVisibility(View.VISIBLE);
                bottomPanel.setOnClickListener((v) -> onEditButtonClick(v));
            } else {
                bottomPanel.setVisibility(View.GONE);
            }
        }
    }

    public static boolean isSameLocalUrlF(String imageUrl, @NonNull VImage v) {
        return Objects.equals(v.getLocalUrl(), imageUrl);
    }

    public final void onEditButtonClick(View view) {
        AppRouter.openAiRecognizing(this, getCurrentPath(currentPosition));
    }

    public static boolean isSameLocalUrlE(String imageUrl, @NonNull VImage v) {
        return Objects.equals(v.getLocalUrl(), imageUrl);
    }

    public void onActionOrientation(View view) {
        // Toggles between the default portrait and landscape layouts; onBackPressed also calls
        // this with a null view.
        if (isLandscape()) {
            applyDefaultPortrait();
        } else {
            applyDefaultLandscape();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 13666) {
            // A cancelled result passes confirmed false, and with checkConfirm true nothing is
            // deleted; any other result code deletes.
            deleteCurrentImage(resultCode != RESULT_CANCELED, true);
        }
    }

    public final void deleteCurrentImage(boolean confirmed, boolean checkConfirm) {
        // Source 6 removes the path from the list and only posts an AlbumEBusMsg with it, leaving
        // the file itself to whoever handles the message.
        if (sourceType == 6) {
            String imagePath = filePaths.get(currentPosition);
            removeCurrentFromList();
            MessageBus.getDefault().post(new AlbumEBusMsg(198916, imagePath));
        } else {
            if (!checkConfirm || (checkConfirm && confirmed)) {
                // The list entry is removed only when localResService.deleteFile reports success,
                // so a failed delete keeps the page and shows an error.
                boolean result = localResService.deleteFile(filePaths.get(currentPosition), 1);
                if (result) {
                    removeCurrentFromList();
                } else {
                    showMessage(R.string.s_err_delete_file_fail);
                }
            }
        }
    }

    public final void removeCurrentFromList() {
        showMessage(R.string.s_delete_file_ok);
        // Order matters: the decoration count and both adapters are updated before the position is
        // fixed. Example: with three images and currentPosition 2, removal leaves size 2, so the
        // position is clamped to 1 before showPageTitle reads it.
        filePaths.remove(currentPosition);
        thumbnailDecoration.setItemCount(filePaths.size());
        pagerAdapter.notifyDataSetChanged();
        thumbnailAdapter.notifyDataSetChanged();
        //移除后修改当前页
        if (!filePaths.isEmpty()) {
            if (currentPosition >= filePaths.size()) {
                currentPosition = filePaths.size() - 1;
            }
            pagerView.setCurrentItem(currentPosition);
            showPageTitle(currentPosition);
        } else {
            //防止所有的照片都删除了
            finish();
        }
    }

    public final void shareWithVipCheck() {
        // The upload runs only through the VIP check callback for Func.VIP_PAN, so
        // shareCurrentImage is not called directly from the click.
        VipFuncChecker.checkVipFunc(this, Func.VIP_PAN, () -> shareCurrentImage());
    }

    public final void shareCurrentImage() {
        final String imageUrl = filePaths.get(currentPosition);
        // Wraps the database match for the current path in a one-element list for
        // CloudDriveUploader.
        VImage foundFav = CollectionUtils.find(albumService.localResService.getDbAllImages(),
                (VImage v) -> isSameLocalUrlC(imageUrl, v));
        ArrayList<VImage> shareList = new ArrayList<>();
        shareList.add(foundFav);
        CloudDriveUploader.upload(this, shareList);
    }

    public static boolean isSameLocalUrlC(String imgPath, VImage foundFav) {
        return Objects.equals(foundFav.getLocalUrl(), imgPath);
    }

    @Override
    public void onBackPressed() {
        // In landscape, back rotates to portrait instead of leaving; a second press in portrait
        // closes the screen.
        if (isLandscape()) {
            this.onActionOrientation(null);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Recycles the bitmap of every page still attached, using the PhotoView stored as each
        // page's tag in instantiateItem, then clears the pager and drops the reference.
        if (pagerView != null) {
            pagerView.destroyDrawingCache();
            int childCount = pagerView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                Object tag = pagerView.getChildAt(i).getTag();
                if (tag != null && tag instanceof PhotoView) {
                    PhotoView photoView = (PhotoView) tag;
                    if (photoView.getPhoto() != null && !photoView.getPhoto().isRecycled()) {
                        photoView.getPhoto().recycle();
                    }
                    photoView.clear();
                }
            }
            pagerView.removeAllViews();
            pagerView = null;
        }
    }

    public Bitmap decodeBitmap(int item, int sampleSize, String imageUrl, PhotoView photoView) {
        File file = new File(imageUrl);
        // Returns null for a path with no file; the same check also returns null for URL strings,
        // since those paths are not local files.
        if (!file.exists()) {
            return null;
        }

        Bitmap bitmap = null;
        // Skips decoding when this PhotoView already holds this path, returning null so
        // displayBitmap leaves the shown bitmap in place.
        if (!StringUtils.isUrl(imageUrl) && !imageUrl.equals(photoView.loadedPath)) {
            try {
                // Target size is the screen divided by sampleSize: on a 1080x1920 display with
                // sampleSize 1 the request is 1080x1920, and the OOM retry asks for 540x960.
                int reqWidth = displayMetrics.widthPixels / sampleSize;
                int reqHeight = displayMetrics.heightPixels / sampleSize;
                bitmap = ImageUtils.decodeThumbnail(imageUrl, reqWidth, reqHeight, false);
            } catch (OutOfMemoryError outOfMemoryError) {
                System.gc();
                //出现OOM时将图片的尺寸变为原来的1/4
                try {
                    int reqWidth = displayMetrics.widthPixels / (sampleSize * 2);
                    int reqHeight = displayMetrics.heightPixels / (sampleSize * 2);
                    bitmap = ImageUtils.decodeThumbnail(imageUrl, reqWidth, reqHeight, false);
                } catch (OutOfMemoryError e) {
                    //可能将尺寸压缩为原来的1/4后继续报OOM
                }
            }
            if (bitmap != null) {
                // Recording the path only after a successful decode lets a failed attempt be
                // retried the next time the page is created.
                photoView.loadedPath = imageUrl;
            }
        }
        return bitmap;
    }

    public String getCurrentPath(int item) {
        return filePaths.get(currentPosition);
    }

    public class ImagePagerAdapter extends PagerAdapter implements PlayerControllerGestureLayout.GestureChangeListener {

        public int lastPosition = -1;

        public ImagePagerAdapter() {
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages, so the adapter is usable before loadFileList has
            // run.
            return filePaths == null ? 0 : filePaths.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view.equals(object);
        }

        @Override
        public void onGestureChanged(@NonNull ScaleGestureDetector detector, int status, float scale, boolean positive) {
            // Paging is allowed at scale 1.0 or while the gesture is positive; for example, scale
            // 1.5 with positive false locks the pager so panning the zoomed image does not swipe.
            boolean scrollEnabled = (scale == 1.0f || positive);
            pagerView.setScrollEnable(scrollEnabled);
        }

        @Override
        public Parcelable saveState() {
            // No state is saved, so pages are rebuilt from filePaths rather than restored.
            return null;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        @Override
        public void startUpdate(View container) {

        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            View view = (View) object;
            final Object tag = view.getTag();
            if (tag != null && tag instanceof PhotoView) {
                PhotoView targetView = (PhotoView) tag;
                // Recycles only a live bitmap and removes the scale listener before clearing, so a
                // destroyed page no longer drives pager scrolling.
                if (targetView.getPhoto() != null && !targetView.getPhoto().isRecycled()) {
                    targetView.getPhoto().recycle();
                    targetView.setOnScaleListener(null);
                }
                targetView.clear();
            }

            container.removeView(view);
        }

        @Override
        public void finishUpdate(View container) {

        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes every notifyDataSetChanged rebuild all pages, which is required
            // because inserting at 0 or removing shifts which path each index shows.
            return POSITION_NONE;
        }

        @Override
        public void setPrimaryItem(@NonNull View container, int position, @NonNull Object object) {
            // The guard limits the work below to one run per position change, because ViewPager
            // calls this method repeatedly for the same page.
            if (lastPosition == position) return;
            lastPosition = position;
            // The page being left has its zoom reset, so returning to it starts unzoomed.
            if (currentItemView != null && currentItemView.getTag() != null && currentItemView.getTag() instanceof PhotoView) {
                ((PhotoView) currentItemView.getTag()).resetZoom();
            }
            if (currentItemView != object) {
                // Re-enables paging whenever the primary page changes, since a zoom on the
                // previous page may have disabled it through onGestureChanged.
                pagerView.setScrollEnable(true);
            }
            currentItemView = (View) object;
            // Shows the empty-list message when the new position is in selectedItems.
            if (position < filePaths.size() && selectedItems.contains(position)) {
                ToastUtils.showToast(R.string.s_err_resource_list_empty);
            }
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull final ViewGroup container, final int position) {
            LayoutInflater inflater = LayoutInflater.from(LocalImagePagerActivity.this.getBaseContext());
            View view = inflater.inflate(R.layout.album_photoview, container, false);
            final PhotoView photoView = (PhotoView) view.findViewById(R.id.image_photo);
            photoView.setOnScaleListener(this);
            photoView.setMaxInitialScale(1.0f);
            photoView.setZoomEnabled(true);
            // The path is captured now, so the background decode still uses the image this page
            // was created for even if filePaths later changes.
            final String imagePath = filePaths.get(position);
            new BackgroundTask<Object, Bitmap>() {
                @Override
                public void onPostExecute(Bitmap bitmap) {
                    displayBitmap(bitmap);
                }

                @Override
                public Bitmap doInBackground(Object o) {
                    Bitmap bitmap = null;
                    try {
                        // This runs off the main thread and decodes the path captured at
                        // creation; onPostExecute sets the bitmap only when one was
                        // decoded.
                        bitmap = decodeBitmap(position, 1, imagePath, photoView);
                    } catch (OutOfMemoryError outOfMemoryError) {
                        // Catches an OOM that escapes both attempts inside decodeBitmap, returning
                        // null so the page just stays empty.
                        System.gc();
                    }
                    return bitmap;
                }

                public void displayBitmap(Bitmap bitmap) {
                    if (bitmap != null) {
                        photoView.setBitmap(bitmap);
                    }
                }
            }.execute();

            // The PhotoView is stored as the tag that destroyItem, setPrimaryItem and onDestroy
            // use to reach it from the page view.
            view.setTag(photoView);
            container.addView(view, 0);
            return view;
        }
    }
}
