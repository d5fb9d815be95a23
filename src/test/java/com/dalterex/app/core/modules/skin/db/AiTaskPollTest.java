/*
 * Runs AI template jobs against the cloud. The first test opens the image editor with the sky
 * template, starts the AI edit, leaves with view later, then keeps idling the main looper.
 * Meanwhile it polls the checker's live data until a task has a localPath. The second test submits
 * a video task directly and downloads it with the checker. The third shows that the checker stops
 * by itself when the user has no tasks. The checker belongs to the inherited account, so the first
 * test stops it in a finally block to keep it from running on into later tests.
 */
package com.dalterex.app.core.modules.skin.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dalterex.app.AppLaunch;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.model.ImageEditIntentInfo;
import com.dalterex.app.core.modules.cloud.service.CloudService;
import com.dalterex.app.core.modules.netdev.fw.EventType;
import com.dalterex.app.core.modules.skin.model.AiTaskInfo;
import com.dalterex.app.core.modules.skin.model.AiTemplateInfo;
import com.dalterex.app.core.modules.skin.model.AiUploadRequestParam;
import com.dalterex.app.ui.activity.edit.image.ImageEditActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import app.api.CloudJobs;
import app.imageedit.ImageEditViewModel;
import app.login.AppRouter;
import app.viewmodel.ViewModelHelper;
import devices.Mp4ClipWriter;

/**
 * Background AI task poll (jobs.md 1.J): the user sends a photo to the AI sky template from the image editor and
 * leaves with "view later"; the editor's close restarts the poll, which downloads the finished result to the phone.
 */
@RunWith(RobolectricTestRunner.class)
public class AiTaskPollTest extends CloudJobs.Started {
    @Test
    public void aTaskLeftForLaterIsDownloadedByThePollWhenItFinishes() throws Exception {
        // The test uses the second child of the first template group as the sky template.
        AiTemplateInfo sky = account.aiResultNao.queryAiTemplateList().get(0).childList.get(1).tpl;
        File photo = AppLaunch.editablePhoto();
        AppRouter.openLocalImageEdit(me, new ImageEditIntentInfo.Builder().launchType(1).srcImagePath(photo.getPath())
                .aiTemplateInfo(sky).build(), null);
        // Under Robolectric, openLocalImageEdit only records the started intent; that intent is
        // then used to build the real editor.
        Intent route = shadowOf(me).getNextStartedActivity();
        ActivityController<ImageEditActivity> editor = Robolectric.buildActivity(ImageEditActivity.class, route).setup();
        // What the AI button runs once the edited picture is rendered (GL rendering has no host here).
        ViewModelHelper.get(editor.get(), ImageEditViewModel.class).startAiEdit(photo.getPath(), 640, 480);
        // Idling the main looper runs the work startAiEdit posted, before the view-later button is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        editor.get().getWindow().getDecorView().findViewById(com.dalterex.base.R.id.tv_view_later).performClick();
        // The view-later click finishes the editor. Pause, stop and destroy then run its close,
        // which the poll below depends on.
        assertTrue(editor.get().isFinishing());
        editor.pause().stop().destroy();

        AiTaskInfo done = null;
        try {
            // At most 300 rounds of 50 ms, about 15 seconds. Each round idles the looper so
            // live-data values posted to the main thread land before getValue reads them.
            for (int i = 0; i < 300 && done == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
                List<AiTaskInfo> tasks = account.aiTaskScheduledChecker.getAiTaskInfoLiveData().getValue();
                // A task counts only once its localPath is set, that is, once the result is on the
                // phone and not merely finished in the cloud.
                done = tasks != null && !tasks.isEmpty() && tasks.get(0).localPath != null ? tasks.get(0) : null;
            }
        } finally {
            // Stopped in finally so a failed wait does not leave the shared checker polling.
            account.aiTaskScheduledChecker.stop();
        }
        assertEquals(AiTaskInfo.STATUS_DONE, done.status);
        // The downloaded result must match the input photo byte for byte.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(new File(done.localPath).toPath()));
        // The cloud's held task map is keyed by long ids, hence the cast of done.id; the task must
        // carry a reported entry.
        JSONObject held = (JSONObject) ((Map<?, ?>) CloudJobs.held("content", "aiTasks")).get((long) done.id);
        assertTrue("result not reported", held.has("reported"));
    }

    @Test
    public void aVideoResultIsSavedWholeByTheParallelDownloader() throws Exception {
        AiTemplateInfo other = account.aiResultNao.queryAiTemplateList().get(0).childList.get(2).tpl;
        File clip = new File(me.getCacheDir(), "2024_0315_081500_001.MP4");
        // The clip written here is the file that must come back whole from the download.
        Files.write(clip.toPath(), Mp4ClipWriter.clip(1710490500000L, 0, Mp4ClipWriter.Gps.NOVATEK));
        AiUploadRequestParam param = new AiUploadRequestParam();
        param.tplCode = other.tplCode;
        param.inputUrl = DalterexSDK.getModule(CloudService.class).uploadUserFile(user.userid, EventType.APP_USER_AI_TASK, clip);
        param.localPath = clip.getPath();
        AiTaskInfo task = account.aiResultNao.submitAiTask(other, param);

        // The status is queried right after submitting, and the download runs on that result at
        // once.
        AiTaskInfo done = account.aiResultNao.queryAiTaskStatus(String.valueOf(task.id));
        account.aiTaskScheduledChecker.downloadTask(done); // what the video AI screen runs when its task is done
        // Equal bytes show that the parallel download put every part of the video back in order.
        assertArrayEquals(Files.readAllBytes(clip.toPath()), Files.readAllBytes(new File(done.localPath).toPath()));
    }

    @Test
    public void thePollStopsWhenTheUserHasNoTasks() throws Exception {
        // restart starts the poll again; with no tasks for this user it is expected to stop on its
        // own.
        account.aiTaskScheduledChecker.restart();
        // At most 100 waits of 50 ms, about 5 seconds, for isCheckerRunning to turn false.
        for (int i = 0; i < 100 && AiTaskScheduledChecker.isCheckerRunning(account.aiTaskScheduledChecker); i++) {
            Thread.sleep(50);
        }
        assertFalse(AiTaskScheduledChecker.isCheckerRunning(account.aiTaskScheduledChecker));
    }
}
