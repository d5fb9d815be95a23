/*
 * Exercises the phone album flows under Robolectric, starting from the main screen's Album tab.
 * Files are written into the app's image and video folders and registered through LocalResService.
 * They are then reached by tapping tab tiles, each tap recording an intent that open() checks and
 * builds into the next activity. Helpers make noise photos, tiny JPEG bytes and empty clips whose
 * duration comes from the shadow retriever. They also advance the main looper in step with real
 * time so background tasks can finish, and reset the app's click guard before each tap. CloudJobs
 * starts the app before each test and stops it after.
 */
package com.dalterex.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.View;

import app.api.CloudJobs;
import com.dalterex.app.R;
import com.dalterex.app.core.modules.album.model.RemoteImage;
import com.dalterex.app.core.modules.album.service.AlbumService;
import com.dalterex.app.core.modules.album.service.LocalResService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.ui.activity.edit.image.ImageEditActivity;
import com.dalterex.app.album.local.LocalMediaPreviewActivity;
import com.dalterex.app.core.modules.base.model.AlbumSelectIntentInfo;
import com.dalterex.app.ui.activity.fragment.AlbumTabFragment;
import com.dalterex.app.ui.handler.album.local.LocalAlbumListLayout;
import com.dalterex.app.ui.widget.player.PlayViewPipLayout;
import com.dalterex.modeditor.select.system.MediaSelectActivity;
import com.dalterex.base.BaseResources;
import com.dalterex.libs.comnutils.utils.ViewUtils;
import com.dalterex.web.ui.WebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import app.login.AppRouter;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.Random;

import javax.imageio.ImageIO;

/** The local album screens (jobs.md 1.H) as the Album tab of the main screen opens them. */
@RunWith(RobolectricTestRunner.class)
public class LocalAlbumScreensTest {
    /**
     * Local resource service of the album module; tests register files with it and read back its
     * counts.
     */
    private LocalResService album;
    /**
     * Set by albumTab or by a test; the Album tab lookups read currentFragment from it.
     */
    private MainActivity main;

    @Before
    public void startApp() throws Exception {
        CloudJobs.startApp();
        album = DalterexSDK.getModule(AlbumService.class).localResService;
        // Media read and write permissions are granted up front, so the album screens load files
        // instead of asking for access.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stop() {
        CloudJobs.stopApp();
    }

    /** A photo of noise, large enough (over 200 KB) for the album to take it. */
    static File photo(String name) throws Exception {
        // 600 x 600 random RGB pixels compress poorly as JPEG, which keeps the file large; the
        // seed is the name's hash, so a given name always yields the same picture.
        BufferedImage image = new BufferedImage(600, 600, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(name.hashCode());
        for (int y = 0; y < 600; y++) for (int x = 0; x < 600; x++) image.setRGB(x, y, random.nextInt());
        // Written straight into the user image folder; ImageIO picks its JPEG writer from the
        // format name.
        File file = new File(StorageMgr.USER_IMG_PATH, name);
        ImageIO.write(image, "jpg", file);
        return file;
    }

    /** A small JPEG picture. */
    static byte[] jpeg() throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        // A blank 16 x 16 image keeps the bytes few; the cloud album tests upload them and compare
        // a download's length with this array's size.
        ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }

    /** A recorded clip; the phone's media retriever (Robolectric's) reads its length as 5 s. */
    static File video(String name) throws Exception {
        File file = new File(StorageMgr.USER_VIDEO_PATH, name);
        // 4096 zero bytes, not a real MP4, so the clip's duration comes only from the shadow
        // metadata registered for its absolute path.
        java.nio.file.Files.write(file.toPath(), new byte[4096]);
        ShadowMediaMetadataRetriever.addMetadata(file.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        return file;
    }

    /** Lets the main thread's clock and the background tasks run for ms. */
    static void idle(long ms) throws Exception {
        // Each step advances the looper 20 ms and sleeps 20 ms, so posted delays and real
        // background threads both progress; for example idle(300) runs about 15 steps, fewer if
        // steps overrun.
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** A tap as the user gives it: not within the app-wide guard time of an earlier test's tap. */
    static void tap(View view) throws Exception {
        // Zeroes the static lastClickTime by reflection so performClick is not dropped as too soon
        // after an earlier click; a renamed field would break every tap here.
        Field last = ViewUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
        view.performClick();
        // 300 ms afterwards lets the click's posted work and any started screen settle.
        idle(300);
    }

    /** The main screen on its Album tab. */
    private MainActivity albumTab() throws Exception {
        // Each call builds a new main screen and replaces main.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Index 1 is the Album tab; MainActivityTest shows tab 1 as AlbumTabFragment.
        main.setCurrentTab(1);
        idle(500);
        return main;
    }

    /** The photo made a favourite, then opened from the Album tab's favourites strip. */
    private LocalMediaPreviewActivity previewFavourite(File photo) throws Exception {
        // newFileSave returns the registered file, which is wrapped in a one-item list and marked
        // as a favourite by the true flag.
        album.favoritesFileList(Collections.singletonList(album.newFileSave(photo.getAbsolutePath())), true);
        albumTab();
        // Child 0 of the favourites strip is the first favourite's tile.
        tap(AlbumTabFragment.getFavoriteContainerLayout((AlbumTabFragment) main.currentFragment).getChildAt(0));
        LocalMediaPreviewActivity preview = open(LocalMediaPreviewActivity.class);
        idle(1000);
        return preview;
    }

    /**
     * Pops the next started intent, fails if it names another class, and otherwise creates, starts
     * and resumes that activity with it.
     */
    private <T extends android.app.Activity> T open(Class<T> screen) {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    @Test
    public void moreOpensTheLocalAlbumWhereASelectedPhotoIsFavouredThenDeleted() throws Exception {
        File photo = photo("IMG_one.jpg");
        album.newFileSave(photo.getAbsolutePath());
        // The Album tab's more_image_layout entry starts the full local album.
        tap(albumTab().findViewById(R.id.more_image_layout));
        LocalAlbumActivity screen = open(LocalAlbumActivity.class);
        idle(1000);
        LocalAlbumListLayout images = (LocalAlbumListLayout) screen.getLayoutAt(screen.currentIndex);
        // The shown layout must belong to the photo tab.
        assertEquals(screen.tabImage.getId(), images.tabViewId);
        // Title and tab label are joined so one string checks both, as the English resources spell
        // them.
        assertEquals("Phone album: Photos", screen.titleView.getText() + ": " + screen.tabImage.getText());

        // A long click on the last grid child selects that photo and brings up the popup with
        // favourite and delete.
        images.gridView.getChildAt(images.gridView.getChildCount() - 1).performLongClick();
        tap(images.popupView.findViewById(R.id.favorite));
        // The favourite tap must leave exactly one favourite.
        assertEquals(1, album.queryResCount(LocalResService.RES_TYPE_FAVORITES));

        // A second long click brings the popup back, this time for delete.
        images.gridView.getChildAt(images.gridView.getChildCount() - 1).performLongClick();
        tap(images.popupView.findViewById(R.id.delete));
        ShadowDialog.getLatestDialog().findViewById(BaseResources.id.second_btn).performClick();
        idle(1500);
        // The confirmed delete removes the file from disk and from the image count, and ends edit
        // mode.
        assertFalse(photo.exists());
        assertEquals(0, album.queryResCount(LocalResService.RES_TYPE_IMG));
        assertFalse(images.editMode);
    }

    @Test
    public void albumTabShowsHowManyPhotosItsSectionHolds() throws Exception {
        album.newFileSave(photo("IMG_c.jpg").getAbsolutePath());
        album.newFileSave(photo("IMG_d.jpg").getAbsolutePath());
        albumTab();
        // Two saved photos must read as "2 files" in English.
        assertEquals("2 files", AlbumTabFragment.getImageNumTv((AlbumTabFragment) main.currentFragment).getText().toString());
    }

    @Test
    public void photoThumbnailOpensTheViewerThatPagesEditsSharesAndReports() throws Exception {
        album.newFileSave(photo("IMG_a.jpg").getAbsolutePath());
        album.newFileSave(photo("IMG_b.jpg").getAbsolutePath());
        albumTab();
        // The first image tile opens the pager on the first photo.
        tap(AlbumTabFragment.getImageContainerLayout((AlbumTabFragment) main.currentFragment).getChildAt(0));
        LocalImagePagerActivity viewer = open(LocalImagePagerActivity.class);
        assertFalse("only the camera's photo viewer offers Download", viewer.findViewById(R.id.image_download_container).isShown());
        // Paging to index 1 of two photos makes the counter end in (2/2), a 1-based position.
        viewer.pagerView.setCurrentItem(1);
        idle(300);
        assertTrue(viewer.counterText.getText().toString().endsWith("(2/2)"));

        tap(viewer.findViewById(R.id.ct_extra_panel));
        // Each tap records one intent, and next() pops it, so every assertion reads the intent of
        // its own tap.
        assertEquals(ImageEditActivity.class.getName(), next().getComponent().getClassName());
        tap(viewer.findViewById(R.id.ct_share_panel));
        assertEquals(Intent.ACTION_CHOOSER, next().getAction());
        tap(viewer.findViewById(R.id.id_report));
        Intent report = next();
        assertEquals(WebActivity.class.getName(), report.getComponent().getClassName());
        // The report carries exactly one file, the photo shown.
        assertEquals(1, report.getParcelableArrayListExtra("setReportFileInfo").size());
        tap(viewer.findViewById(R.id.iv_orientation));
        // The orientation button requests sensor landscape.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, viewer.getRequestedOrientation());
    }

    @Test
    public void deletingOneOfTwoPhotosInTheViewerNamesTheOneLeft() throws Exception {
        album.newFileSave(photo("IMG_a.jpg").getAbsolutePath());
        album.newFileSave(photo("IMG_b.jpg").getAbsolutePath());
        albumTab();
        tap(AlbumTabFragment.getImageContainerLayout((AlbumTabFragment) main.currentFragment).getChildAt(0));
        LocalImagePagerActivity viewer = open(LocalImagePagerActivity.class);
        // Index 1 holds the photo that remains once the shown first photo is deleted.
        String left = new File(viewer.filePaths.get(1)).getName();
        tap(viewer.findViewById(R.id.ct_download_panel)); // the delete button
        ShadowDialog.getLatestDialog().findViewById(BaseResources.id.second_btn).performClick();
        idle(500);
        // The counter is the name followed by the position over the total, so with one photo left
        // it reads name(1/1).
        assertEquals(left + "(1/1)", viewer.counterText.getText().toString());
    }

    @Test
    public void downloadedFrontCameraPhotoCarriesNoUrgentLabel() throws Exception {
        RemoteImage shot = new RemoteImage();
        shot.name = "IMG_front.jpg";
        // photo() writes the file, so the download path exists on disk.
        shot.downloadPath = photo(shot.name).getAbsolutePath();
        shot.postion = 1; // the front camera, as the camera's list names it
        // Registered as a download from a blank Device rather than as a save, so the tile takes
        // the downloaded-file route.
        album.newFileDownload(new Device(), shot);
        albumTab();
        View tile = AlbumTabFragment.getImageContainerLayout((AlbumTabFragment) main.currentFragment).getChildAt(0);
        // The urgent label must be GONE, not merely INVISIBLE.
        assertEquals(View.GONE, tile.findViewById(R.id.tv_emergency).getVisibility());
    }

    @Test
    public void pipThumbnailPlaysThePairInThePipPlayer() throws Exception {
        // Two clips with the same name stem and F and R endings; the assertions expect
        // pipVideoFiles to hold the pair in that order.
        album.newFileSave(video("20240315_081500_F.mp4").getAbsolutePath());
        album.newFileSave(video("20240315_081500_R.mp4").getAbsolutePath());
        albumTab();
        tap(AlbumTabFragment.getPipContainerLayout((AlbumTabFragment) main.currentFragment).getChildAt(0));
        PipPlayerActivity player = open(PipPlayerActivity.class);
        // 1.5 s for the player to build its first page.
        idle(1500);
        PlayViewPipLayout page = (PlayViewPipLayout) player.currentItemView;
        // The page plays the first clip of the pair, and that clip links to the second as its pip
        // video.
        assertEquals(album.pipVideoFiles.get(0), page.video);
        assertEquals(album.pipVideoFiles.get(1), page.video.getPipVideo());
    }

    @Test
    public void favouriteThumbnailOpensThePreviewOfTheFavouritesWhereOneIsDeleted() throws Exception {
        File photo = photo("IMG_fav.jpg");
        // The photo is the only favourite, so deleting it leaves the preview with nothing to show.
        LocalMediaPreviewActivity preview = previewFavourite(photo);
        tap(preview.findViewById(R.id.delete));
        ShadowDialog.getLatestDialog().findViewById(BaseResources.id.second_btn).performClick();
        idle(500);
        // The file is gone from disk and the preview finishes.
        assertFalse(photo.exists());
        assertTrue(preview.isFinishing());
    }

    @Test
    public void selectedThumbnailScrolledAwayAndBackIsStillHighlighted() throws Exception {
        java.util.List<com.dalterex.app.core.modules.album.model.VBaseFile> files = new java.util.ArrayList<>();
        // 20 favourites make the thumbnail strip long enough to scroll and recycle its views.
        for (int i = 0; i < 20; i++) files.add(album.newFileSave(photo("IMG_s" + i + ".jpg").getAbsolutePath()));
        album.favoritesFileList(files, true);
        albumTab();
        tap(AlbumTabFragment.getFavoriteContainerLayout((AlbumTabFragment) main.currentFragment).getChildAt(0));
        LocalMediaPreviewActivity preview = open(LocalMediaPreviewActivity.class);
        idle(1000);
        androidx.recyclerview.widget.RecyclerView strip = preview.findViewById(R.id.video_previwer_thumbnail);
        // Scrolling to the end and back forces the first thumbnails to be rebound from recycled
        // views.
        strip.scrollToPosition(19);
        idle(500);
        strip.scrollToPosition(0);
        idle(500);
        // The ViewModel is fetched with the preview as owner, so it is the instance the screen
        // itself uses.
        int selected = new androidx.lifecycle.ViewModelProvider(preview).get(app.album.AlbumPreviewViewModel.class).getSelectedPosition().getValue();
        View thumb = strip.getLayoutManager().findViewByPosition(selected);
        // The background must be a ColorDrawable in the selected colour; any other drawable type
        // fails with a ClassCastException.
        assertEquals(preview.getColor(R.color.item_selected), ((android.graphics.drawable.ColorDrawable) thumb.getBackground()).getColor());
    }

    @Test
    public void cancelledSystemDeleteKeepsThePreviewedPhoto() throws Exception {
        File photo = photo("IMG_keep.jpg");
        LocalMediaPreviewActivity preview = previewFavourite(photo);
        // onActivityResult is protected, so reflection makes it callable from here.
        java.lang.reflect.Method result = android.app.Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        result.setAccessible(true);
        result.invoke(preview, 13666, android.app.Activity.RESULT_CANCELED, null); // the user cancels the system delete request
        idle(500);
        // A cancelled request keeps the file on disk and leaves the preview open.
        assertTrue(photo.exists());
        assertFalse(preview.isFinishing());
    }

    @Test
    public void albumSelectReturnsTheClipsPickedUpToItsMaximum() throws Exception {
        album.newFileSave(video("20240316_090000.mp4").getAbsolutePath());
        album.newFileSave(video("20240316_090100.mp4").getAbsolutePath());
        album.newFileSave(video("20240316_090200.mp4").getAbsolutePath());
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // launchType 0 with a maximum of two picks and the system album allowed.
        AppRouter.openAlbumSelect(main, new AlbumSelectIntentInfo.Builder().launchType(0).maxSelectCount(2)
                .supportSelectSystemAlbum(true).build(), null);
        idle(300);
        AlbumSimpleActivity select = open(AlbumSimpleActivity.class);
        idle(1000);
        // Taps the thumbs of the first three cells, one more than the maximum.
        for (int i = 0; i < 3; i++) {
            tap(select.recyclerView.getChildAt(i).findViewById(R.id.iv_thumb));
        }
        assertEquals(2, select.adapter.selectedFiles.size()); // the third tap is refused
        tap(select.confirmButton);
        // Confirm sets RESULT_OK and puts the picks, as a serializable list, under
        // album_list_data.
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(select).getResultCode());
        assertEquals(2, ((java.util.List<?>) shadowOf(select).getResultIntent().getSerializableExtra("album_list_data")).size());
    }

    @Test
    public void albumSelectReturnsThePhotosPickedOnConfirm() throws Exception {
        album.newFileSave(photo("IMG_e.jpg").getAbsolutePath());
        album.newFileSave(photo("IMG_f.jpg").getAbsolutePath());
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // launchType 1 with a maximum of two and no system album flag; both photos are picked.
        AppRouter.openAlbumSelect(main, new AlbumSelectIntentInfo.Builder().launchType(1).maxSelectCount(2).build(), null);
        idle(300);
        AlbumSimpleActivity select = open(AlbumSimpleActivity.class);
        idle(1000);
        for (int i = 0; i < 2; i++) {
            tap(select.recyclerView.getChildAt(i).findViewById(R.id.iv_thumb));
        }
        tap(select.confirmButton);
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(select).getResultCode());
        assertEquals(2, ((java.util.List<?>) shadowOf(select).getResultIntent().getSerializableExtra("album_list_data")).size());
    }

    @Test
    public void albumSelectOpensTheSystemMediaPickerWhichAsksForAPick() throws Exception {
        toast.ToastUtils.init(RuntimeEnvironment.getApplication()); // as the start (UiResInitializer) does
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRouter.openAlbumSelect(main, new AlbumSelectIntentInfo.Builder().launchType(1)
                .supportSelectSystemAlbum(true).build(), null);
        idle(300);
        AlbumSimpleActivity select = open(AlbumSimpleActivity.class);
        // The pick button leads to the system media picker.
        tap(select.pickButton);
        MediaSelectActivity picker = open(MediaSelectActivity.class);
        idle(500);
        // Next with nothing picked shows the zero-pick toast and keeps the picker open.
        tap(picker.findViewById(R.id.tv_next_step));
        assertEquals(picker.getString(com.dalterex.base.R.string.album_msg_select_zero), ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
    }

    /**
     * Pops the next recorded intent without building its activity.
     */
    private Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
