/*
 * Extends CloudJobs.Started, which supplies a started app with the account and the `me` activity
 * used as the caller. The test follows the chain one hop at a time: the template detail route, the
 * "make same" click that starts the picker, a picker result fed back with receiveResult, and the
 * editor start that result triggers. Each hop is checked by the class name of the started
 * activity, and the last one by the template code it carries.
 */
package com.dalterex.modeditor.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.dalterex.app.core.modules.base.model.AlbumSelectIntentInfo;
import com.dalterex.app.core.modules.base.model.VideoEditIntentInfo;
import com.dalterex.app.core.modules.skin.model.AiTemplateInfoGroup;
import com.dalterex.app.ui.activity.AlbumSimpleActivity;
import com.dalterex.app.ui.activity.edit.video.VideoEditActivity;
import com.dalterex.modeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.api.CloudJobs;
import navigation.AiTemplateActions;

/**
 * Make-same from a template (jobs.md 1.J), opened as the AI tab's template page opens it with the
 * cloud's template group: "make same" on the data-dashboard template opens the phone's video
 * picker, and the picked video opens in the video editor with that template.
 */
@RunWith(RobolectricTestRunner.class)
public class MakeSameDetailActivityTest extends CloudJobs.Started {
    @Test
    public void aPickedVideoOpensInTheEditorWithTheCloudTemplate() throws Exception {
        // The group comes from the same account the app talks to, so the detail screen sees the
        // cloud's own templates.
        AiTemplateInfoGroup group = account.aiResultNao.queryAiTemplateList().get(0);
        AiTemplateActions.openAiTemplateDetail(me, group, 0);
        Intent route = shadowOf(me).getNextStartedActivity();
        assertEquals(MakeSameDetailActivity.class.getName(), route.getComponent().getClassName());

        MakeSameDetailActivity detail = Robolectric.buildActivity(MakeSameDetailActivity.class, route).setup().get();
        detail.findViewById(R.id.tv_make_same).performClick();
        Intent picker = shadowOf(detail).getNextStartedActivity();
        assertEquals(AlbumSimpleActivity.class.getName(), picker.getComponent().getClassName());
        // The picker must receive launch type 2 in its AlbumSelectIntentInfo extra.
        assertEquals(2, picker.<AlbumSelectIntentInfo>getParcelableExtra("extra_data").getLaunchType());

        // The result mimics the picker's reply with a path and a duration extra, the two keys the
        // detail screen receives back.
        Intent picked = new Intent().putExtra("path", "/sdcard/DCIM/20240315_081500.mp4").putExtra("duration", 20_000L);
        shadowOf(detail).receiveResult(picker, Activity.RESULT_OK, picked);
        // Idling lets the result handling start the editor before the next started activity is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent editor = shadowOf(detail).getNextStartedActivity();
        assertEquals(VideoEditActivity.class.getName(), editor.getComponent().getClassName());
        VideoEditIntentInfo info = editor.getParcelableExtra("extra_data");
        // The template code "dashboard-1" ties the editor to the template whose "make same" was
        // pressed.
        assertEquals("dashboard-1", info.getAiTemplateInfo().tplCode);
        // Building the editor from the intent shows that it accepts this extra and does not close
        // at once.
        assertFalse(Robolectric.buildActivity(VideoEditActivity.class, editor).setup().get().isFinishing());
    }
}
