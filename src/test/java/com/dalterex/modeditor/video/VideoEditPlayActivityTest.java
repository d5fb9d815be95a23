package com.dalterex.modeditor.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;

import com.dalterex.app.AppLaunch;
import com.dalterex.app.core.modules.base.model.VideoEditIntentInfo;
import com.dalterex.base.ui.activity.BaseActivity;
import com.dalterex.modeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.editor.navigation.EditorRouter;
import toast.ToastUtils;
import app.videoedit.VideoEditPlayViewModel;

/**
 * The new video editor (jobs.md 1.J), opened as the make-same screen opens it. Its export runs on
 * the native VideoLib (a stand-in here), so the test holds the rule before it: a trim shorter than
 * the caller's minimum is refused and no export starts.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoEditPlayActivityTest {

    @Test
    public void exportOfATooShortTrimIsRefused() throws Exception {
        AppLaunch.boot();
        ToastUtils.init(RuntimeEnvironment.getApplication()); // as the start's UiResInitializer does
        VideoEditIntentInfo info = new VideoEditIntentInfo.Builder().launchType(0)
                .srcVideoPath("/sdcard/DCIM/20240315_081500.mp4").srcVideoDuration(3000)
                .minCropDuration(6000).maxCropDuration(30000).build();
        BaseActivity caller = Robolectric.buildActivity(BaseActivity.class).setup().get();
        EditorRouter.openVideoEditorPlay(caller, info);
        Intent route = shadowOf(caller).getNextStartedActivity();
        assertEquals(VideoEditPlayActivity.class.getName(), route.getComponent().getClassName());

        VideoEditPlayActivity editor = Robolectric.buildActivity(VideoEditPlayActivity.class, route).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        VideoEditPlayViewModel vm = new ViewModelProvider(editor).get(VideoEditPlayViewModel.class);
        assertEquals(3000L, vm.intentInfo.getSrcVideoDuration());
        editor.findViewById(R.id.tv_video_ai_edit_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertNotEquals(Boolean.TRUE, vm.getLaunchingLiveData().getValue());
    }
}
