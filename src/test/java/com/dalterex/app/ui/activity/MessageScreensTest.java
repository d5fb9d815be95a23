/*
 * Robolectric tests for the message list and the feedback form, run against the cloud that
 * CloudJobs.Started brings up, with the `me` screen and the `user` it provides. The alarm tests
 * write an alarm straight into the cloud server's content through reflection. They then open the
 * message screen through AppRouter, wait until its list has loaded and lay it out, and follow a
 * row click to the detail activity it starts. The feedback tests pick a kind in the option list
 * and fill in the form. They then check the entry the cloud holds under "content"/"feedback", or
 * the photo tiles the form shows.
 */
package com.dalterex.app.ui.activity;

import static com.dalterex.app.ui.activity.AccountScreensTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceCloud;
import com.dalterex.app.core.modules.netdev.fw.DeviceLens;
import com.dalterex.app.core.modules.netdev.fw.EventType;
import com.dalterex.app.core.modules.netdev.model.CloudSignature;
import com.dalterex.app.core.modules.netdev.service.NetdevService;
import com.dalterex.app.ui.activity.message.MessageCrashAlarmDetailActivity;
import com.dalterex.app.ui.activity.message.MessageFenceAlarmDetailActivity;
import com.dalterex.base.ui.MyApplication;
import com.dalterex.base.widget.dialogs.BottomSelectDialog;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

import app.api.CloudJobs;
import app.init.UiResInitializer;
import app.login.AppRouter;
import ui.dialog.DefaultDialog;

/** Messages and feedback (jobs.md 1.P): the message list with a 4G device's crash and fence alarms, and the feedback form. */
@RunWith(RobolectricTestRunner.class)
public class MessageScreensTest extends CloudJobs.Started {
    /** A fix as the device's track lines give it: tokens 3 and 4 are latitude and longitude. */
    private static final String GPS = "A 20261213 101500 N:22.543100 E:114.057900 40.0 90.0 10.0 8 1";

    /**
     * Runs before each test, so the plugins are set up before any screen in the test is built.
     */
    @Before
    public void start() {
        new UiResInitializer(MyApplication.getInstance()).initPlugins(); // the start's map SDK step
    }

    /** A device's alarm reaches the cloud (a 4G device would report it; none runs on this machine). */
    private static void deviceReports(long userid, int event, String title, JSONObject detail) throws Exception {
        // Reads the private "content" field of the running cloud server. setAccessible lets the
        // test reach the field and the method below whatever their declared access.
        java.lang.reflect.Field area = cloud.CloudServer.class.getDeclaredField("content");
        area.setAccessible(true);
        Object content = area.get(CloudJobs.cloud());
        // The method is found by its exact parameter list (long, int, int, String, String,
        // JSONObject), so a change to that signature makes this lookup throw
        // NoSuchMethodException.
        Method message = content.getClass().getDeclaredMethod("message", long.class, int.class, int.class,
                String.class, String.class, JSONObject.class);
        message.setAccessible(true);
        // The alarm goes to the given user with the given event code, title and detail JSON, and
        // an empty string for the fifth argument.
        message.invoke(content, userid, 2, event, title, "", detail);
    }

    /** The message screen as the me tab's message row opens it, once its list has come from the cloud. */
    private AppMessageActivity messages() throws Exception {
        // AppRouter only records the start on `me`. The next line takes that intent from the
        // shadow, so the activity is built with the same extras the router set.
        AppRouter.openAppMessage(me);
        Intent started = shadowOf(me).getNextStartedActivity();
        assertEquals(AppMessageActivity.class.getName(), started.getComponent().getClassName());
        AppMessageActivity screen = Robolectric.buildActivity(AppMessageActivity.class, started).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // The list is filled from the cloud after setup, so the test polls until at least one row
        // exists.
        await(() -> list.getAdapter().getItemCount() > 0);
        // Robolectric does not lay views out by itself. Without this measure and layout,
        // RecyclerView creates no child views, and getChildAt(0) in the tests would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return screen;
    }

    private DeviceCloud boundDevice() {
        Device dev = new Device();
        // The nanoTime suffix gives each test its own device UUID, so a bind in one test cannot
        // collide with a device left by another. The returned DeviceCloud carries the certid that
        // alarms use as "dev".
        dev.devUuid = "ALARM" + System.nanoTime();
        return CloudJobs.bind(dev);
    }

    @Test
    public void crashAlarmIsListedAndOpensWithTheClipTheDeviceUploaded() throws Exception {
        DeviceCloud dc = boundDevice();
        // Asks the netdev module for a storage signature for a crash clip named crash.mp4 on the
        // outside_front lens. Only its cfid is used, passed on as the "cfids" string so the detail
        // screen can find that one clip.
        CloudSignature clip = (CloudSignature)
                DalterexSDK.getModule(NetdevService.class).clouddevNao.getStorageSignature(dc,
                        EventType.ALARM_CRASH,
                        DeviceLens.outside_front, "crash.mp4", 10).value;
        // Event code 10 with this detail is what leads to the crash detail screen below. "devName"
        // and "address" come back as the name and address views' text.
        deviceReports(user.userid, 10, "Collision", new JSONObject().put("dev", dc.certid).put("devName", "My car")
                .put("devTime", System.currentTimeMillis()).put("gps", GPS).put("address", "Harbour Road")
                .put("cfids", String.valueOf(clip.cfid)));
        AppMessageActivity screen = messages();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // The assertion expects the alarm just reported to be the first row.
        assertEquals("Collision", ((TextView) list.getChildAt(0).findViewById(R.id.message_title)).getText().toString());
        list.getChildAt(0).performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(MessageCrashAlarmDetailActivity.class.getName(), started.getComponent().getClassName());
        MessageCrashAlarmDetailActivity detail = Robolectric.buildActivity(MessageCrashAlarmDetailActivity.class, started).setup().get();
        LinearLayout clips = detail.findViewById(R.id.lay_files);
        // The clip list is filled after the detail screen starts, so the test waits for it. One
        // cfid was sent, so exactly one clip row is expected.
        await(() -> clips.getChildCount() > 0);
        assertEquals(1, clips.getChildCount());
        assertEquals("My car", detail.deviceNameView.getText().toString());
        assertEquals("Harbour Road", detail.addressView.getText().toString());
    }

    @Test
    public void fenceAlarmOpensWithTheFenceTheUserSet() throws Exception {
        DeviceCloud dc = boundDevice();
        // The fence's radius 200 is shown as "200m", and alarmType 1 is shown as the entry_fence
        // string, as the assertions below check.
        JSONObject fence = new JSONObject().put("id", 1).put("certid", dc.certid).put("name", "Home").put("address", "Harbour Road")
                .put("latitude", 22.5431).put("longitude", 114.0579).put("radius", 200).put("alarmType", 1);
        // Event code 20 with a "fence" object in the detail is what opens the fence detail screen.
        deviceReports(user.userid, 20, "Entered Home", new JSONObject().put("dev", dc.certid).put("devName", "My car")
                .put("devTime", System.currentTimeMillis()).put("gps", GPS).put("fence", fence));
        AppMessageActivity screen = messages();
        ((RecyclerView) screen.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(MessageFenceAlarmDetailActivity.class.getName(), started.getComponent().getClassName());
        MessageFenceAlarmDetailActivity detail = Robolectric.buildActivity(MessageFenceAlarmDetailActivity.class, started).setup().get();
        assertEquals("Home", ((TextView) detail.findViewById(R.id.tv_fence_name)).getText().toString());
        assertEquals("200m", ((TextView) detail.findViewById(R.id.fence_radius)).getText().toString());
        assertEquals(detail.getString(R.string.entry_fence), ((TextView) detail.findViewById(R.id.tv_alarm_type)).getText().toString());
    }

    @Test
    public void feedbackOfTheChosenKindIsSent() throws Exception {
        AppRouter.openAppFeedback(me);
        Intent started = shadowOf(me).getNextStartedActivity();
        assertEquals(AppFeedbackOptionActivity.class.getName(), started.getComponent().getClassName());
        AppFeedbackOptionActivity options = Robolectric.buildActivity(AppFeedbackOptionActivity.class, started).setup().get();
        RecyclerView kinds = options.findViewById(R.id.optionList);
        // The kinds adapter is set only after the options load, so the test waits for it to be
        // non-null before laying the list out.
        await(() -> kinds.getAdapter() != null);
        kinds.measure(0, 0);
        kinds.layout(0, 0, 1080, 1920);
        // The second kind (index 1) is the one the test expects to be sent as type 2.
        kinds.getChildAt(1).performClick();
        // Runs the work the click posted to the main looper, so the form for that kind is in place
        // before its fields are filled in.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) options.findViewById(R.id.feedback_content_edit)).setText("The app lost my trip");
        ((RadioButton) options.findViewById(R.id.feedback_contact_type_phone_btn)).setChecked(true);
        ((EditText) options.findViewById(R.id.feedback_contact_edit)).setText("13800138000");
        // Checks that choosing this kind did not bring up the fields of the violation report.
        assertFalse("the violation report's fields are not the feedback form's", options.findViewById(R.id.illegal_fund).isShown());
        options.findViewById(R.id.btn_commit).performClick();
        // The cloud's held feedback list is fetched by its two keys. Its last entry is taken as
        // this test's submission.
        List<?> sent = (List<?>) CloudJobs.held("content", "feedback");
        // The thanks dialog appears only after the send, so the test waits for it before reading
        // the entry.
        await(() -> DefaultDialog.findById("feedback_dlg_thanks") != null);
        assertTrue("no thanks for the feedback", DefaultDialog.findById("feedback_dlg_thanks").isShowing());
        JSONObject last = (JSONObject) sent.get(sent.size() - 1);
        assertTrue(last.toString(), last.toString().contains("The app lost my trip"));
        assertEquals(2, last.optInt("type"));
        // Checking the phone radio button is expected to give contactType 1.
        assertEquals("a phone contact", 1, last.optInt("contactType"));
    }

    @Test
    public void twoPhotosTakenShowBesideTheAddTileAndAreRemoved() throws Exception {
        // The camera permission is granted up front, so the take-photo choice goes straight to the
        // capture intent.
        shadowOf(MyApplication.getInstance()).grantPermissions(Manifest.permission.CAMERA);
        File photo = new File(MyApplication.getInstance().getCacheDir(), "shot.jpg");
        // Writes a real 64×48 JPEG that is later copied into the capture output, as a camera app
        // would do.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        AppRouter.openAppFeedback(me);
        AppFeedbackOptionActivity form = Robolectric.buildActivity(AppFeedbackOptionActivity.class, shadowOf(me).getNextStartedActivity()).setup().get();
        RecyclerView kinds = form.findViewById(R.id.optionList);
        await(() -> kinds.getAdapter() != null);
        kinds.measure(0, 0);
        kinds.layout(0, 0, 1080, 1920);
        kinds.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView attached = form.findViewById(R.id.attachment_list);
        for (int n = 1; n <= 2; n++) {
            // A separate effectively-final local is needed for the lambda in await. With n = 1 the
            // list should reach 2 items (one photo plus the add tile), and with n = 2 it should
            // reach 3.
            int count = n + 1;
            // The width is exactly 1080 and the height spec is 0 (unspecified), so the list takes
            // the height its tiles need. The layout then uses that measured height.
            attached.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
            attached.layout(0, 0, 1080, attached.getMeasuredHeight());
            // The add tile is always the last child, so the click goes there each time round.
            attached.getChildAt(attached.getChildCount() - 1).findViewById(R.id.ll_pic_add).performClick(); // the add tile
            shadowOf(Looper.getMainLooper()).idle();
            // The source picker is a BottomSelectDialog fragment, tagged with the activity's
            // simple name. Idling the looper first lets its transaction commit, so the fragment
            // can be found.
            RecyclerView sources = ((BottomSelectDialog) form.getSupportFragmentManager()
                    .findFragmentByTag(AppFeedbackOptionActivity.class.getSimpleName())).recyclerView;
            sources.measure(0, 0);
            sources.layout(0, 0, 1080, 1920);
            // Position 0 in the picker is the take-photo source.
            sources.findViewHolderForAdapterPosition(0).itemView.performClick(); // take a photo
            Intent take = shadowOf(form).getNextStartedActivityForResult().intent;
            // The JPEG is written to the URI the form put in EXTRA_OUTPUT. The result below
            // carries no data intent, so the form must read the photo from that URI.
            try (OutputStream out = form.getContentResolver().openOutputStream(take.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
                Files.copy(photo.toPath(), out);
            }
            shadowOf(form).receiveResult(take, Activity.RESULT_OK, null);
            // The add is complete only when the adapter's count reaches `count`. Without this
            // wait, the next round could find the old last child.
            await(() -> attached.getAdapter().getItemCount() == count);
        }
        attached.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        attached.layout(0, 0, 1080, attached.getMeasuredHeight());
        assertEquals("two photos and the add tile on screen", 3, attached.getChildCount());
        for (int i = 0; i < 2; i++) {
            View tile = attached.getChildAt(i);
            // Each photo tile must start at or after 0 and end before the next tile starts. This
            // holds the two photos and the add tile side by side with no overlap inside the 1080
            // px width.
            assertTrue("photo " + i + " off the form", tile.getLeft() >= 0 && tile.getRight() <= attached.getChildAt(i + 1).getLeft());
            assertTrue(tile.findViewById(R.id.iv_pic_remove).isShown());
        }
        assertTrue("the add tile off the form", attached.getChildAt(2).getRight() <= 1080);
        attached.getChildAt(0).findViewById(R.id.iv_pic_remove).performClick();
        // Removing one of the two photos leaves 2 items: the other photo and the add tile.
        assertEquals(2, attached.getAdapter().getItemCount());
    }
}
