/*
 * Checks that an album file shared from the photo viewer or the video share screen can be read
 * back through the intent's stream. Before each test the app is started, ShareUtils is pointed at
 * this test's application and FileProvider's static root cache is emptied. Each test writes a
 * small file into the user image folder, opens the screen with its caller's extras and taps share.
 * It then takes the started intent from a Robolectric shadow. assertReceives queries the content
 * resolver with the intent's EXTRA_STREAM uri and compares the returned name and size with the
 * file.
 */
package app.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import androidx.core.content.FileProvider;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.ui.activity.LocalImagePagerActivity;
import com.dalterex.app.ui.activity.VideoShareActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.nio.file.Files;

import app.api.CloudJobs;

/**
 * Sharing (jobs.md 1.X): the album's photo viewer and the video editor's share screen hand an album file to
 * other apps through ShareUtils; the receiving app must be able to read the file from the intent.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareUtilsTest {
    /**
     * One application serves the resolver queries, the intents and the string lookup.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startApp() throws Exception {
        CloudJobs.startApp();
        ShareUtils.getInstance().context = app;   // what the start's ShareUtils.init sets, for this test's application
        // The field is private and static, so it is read with reflection and get(null); if
        // FileProvider has no field by this name, setup throws NoSuchFieldException and every test
        // fails.
        Field roots = FileProvider.class.getDeclaredField("sCache");   // FileProvider keeps the folders of the first
        roots.setAccessible(true);                                      // test's application; each test has its own
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /**
     * Writes the file's own name as its content, so its size is the name's length:
     * "IMG_20240315_081500.jpg" gives a 23-byte file. mkdirs creates the album folder on first
     * use.
     */
    private static File albumFile(String name) throws Exception {
        File file = new File(StorageMgr.USER_IMG_PATH, name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), name.getBytes());
        return file;
    }

    /** The receiving app resolves the intent's stream to the shared file (its name and size). */
    private void assertReceives(File file, Intent send) {
        // A null projection makes FileProvider answer with its DISPLAY_NAME and SIZE columns;
        // try-with-resources closes the cursor even when an assertion fails.
        try (Cursor c = app.getContentResolver().query((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM), null, null, null, null)) {
            // False here means the uri resolved to no row.
            assertTrue(c.moveToFirst());
            assertEquals(file.getName(), c.getString(c.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)));
            assertEquals(file.length(), c.getLong(c.getColumnIndexOrThrow(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void photoViewerShareOffersThePhotoInTheChooser() throws Exception {
        File photo = albumFile("IMG_20240315_081500.jpg");
        Intent open = new Intent(app, LocalImagePagerActivity.class)   // as LocalAlbumListLayout opens it
                .putExtra("imgs_extr", new String[]{photo.getPath()}).putExtra("img_pos", 0);
        LocalImagePagerActivity viewer = Robolectric.buildActivity(LocalImagePagerActivity.class, open).setup().get();
        // The chooser is started from the viewer, so the viewer's shadow records it.
        viewer.findViewById(R.id.ct_share_panel).performClick();
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The actual send intent travels inside the chooser as EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertReceives(photo, send);
    }

    @Test
    public void editorShareScreenSendsTheVideoToTheTappedApp() throws Exception {
        File video = albumFile("VID_20240315_081500.mp4");
        Intent open = new Intent(app, VideoShareActivity.class)   // the extras of AppRouter.openLocalVideoShare
                .putExtra(VideoShareActivity.KEY_SHARE_VIDEO_PATH, video.getPath()).putExtra(VideoShareActivity.KEY_VIDEO_DURATION, 5000L);
        VideoShareActivity screen = Robolectric.buildActivity(VideoShareActivity.class, open).setup().get();
        // The first listed app is taken before the tap so the expected component can be built from
        // it.
        ShareUtils.AppInfo2 first = screen.shareItems.get(0);
        // findViewHolderForAdapterPosition returns null unless row 0 is bound, which the layout
        // pass in setup() does.
        screen.shareList.findViewHolderForAdapterPosition(0).itemView.performClick();
        // This intent is read from the application's shadow, not the activity's.
        Intent send = shadowOf(app).getNextStartedActivity();
        assertEquals(new ComponentName(first.appPkgName, first.appLauncherClassName), send.getComponent());
        assertEquals("video/*", send.getType());
        // The text sent along with the video is expected to be the app's name.
        assertEquals(app.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_TEXT));
        assertReceives(video, send);
    }
}
