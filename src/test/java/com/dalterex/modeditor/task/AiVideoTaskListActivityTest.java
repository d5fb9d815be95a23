/*
 * Extends CloudJobs.Started for the account and the `me` caller activity. A task is submitted
 * through the account's aiResultNao before the list opens, so the list's load has that task to
 * return. The adapter fills later, so the test polls and then checks for exactly one entry with
 * the submitted id and the DOING status.
 */
package com.dalterex.modeditor.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.dalterex.app.core.modules.skin.model.AiTaskInfo;
import com.dalterex.app.core.modules.skin.model.AiTemplateInfo;
import com.dalterex.app.core.modules.skin.model.AiUploadRequestParam;
import com.dalterex.modeditor.R;
import com.dalterex.modeditor.task.adapter.AiTaskAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.api.CloudJobs;
import navigation.AiTemplateActions;

/** The AI task list (jobs.md 1.J), opened as the AI tab opens it: it shows the task the user submitted, read from the cloud. */
@RunWith(RobolectricTestRunner.class)
public class AiVideoTaskListActivityTest extends CloudJobs.Started {
    @Test
    public void theListShowsTheSubmittedTask() throws Exception {
        // Takes the second child template of the first cloud group.
        AiTemplateInfo sky = account.aiResultNao.queryAiTemplateList().get(0).childList.get(1).tpl;
        AiUploadRequestParam param = new AiUploadRequestParam();
        // The request carries only the template code.
        param.tplCode = sky.tplCode;
        AiTaskInfo task = account.aiResultNao.submitAiTask(sky, param);
        assertNotNull("not submitted", task);

        AiTemplateActions.openAiTemplateList(me);
        Intent route = shadowOf(me).getNextStartedActivity();
        assertEquals(AiVideoTaskListActivity.class.getName(), route.getComponent().getClassName());
        AiVideoTaskListActivity list = Robolectric.buildActivity(AiVideoTaskListActivity.class, route).setup().get();
        AiTaskAdapter adapter = (AiTaskAdapter) ((RecyclerView) list.findViewById(R.id.recycler_view)).getAdapter();
        // The polling allows at most 100 rounds: each drains the main looper and sleeps 50 ms,
        // about 5 s in all, and it stops as soon as the adapter has data.
        for (int i = 0; i < 100 && adapter.getData().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(1, adapter.getData().size());
        // Matching the id proves that the listed entry is the task submitted above, not some other
        // one.
        assertEquals(task.id, adapter.getData().get(0).id);
        assertEquals(AiTaskInfo.STATUS_DOING, adapter.getData().get(0).status);
    }
}
