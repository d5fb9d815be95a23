package com.dalterex.modeditor.crop.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dalterex.app.AppLaunch;
import com.dalterex.base.ui.activity.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.editor.navigation.EditorRouter;

/** Crop of a camera video (jobs.md 1.J), opened as the camera player opens it: with no camera connected there is nothing to crop and the screen closes. */
@RunWith(RobolectricTestRunner.class)
public class RemoteCropVideoActivityTest {

    @Test
    public void withoutAConnectedCameraTheCropScreenCloses() {
        AppLaunch.boot();
        BaseActivity player = Robolectric.buildActivity(BaseActivity.class).setup().get();
        EditorRouter.openRemoteVideoCrop(player);
        Intent route = shadowOf(player).getNextStartedActivity();
        assertEquals(RemoteCropVideoActivity.class.getName(), route.getComponent().getClassName());

        ActivityController<RemoteCropVideoActivity> crop = Robolectric.buildActivity(RemoteCropVideoActivity.class, route).create();
        assertTrue(crop.get().isFinishing());
        crop.destroy();
        assertFalse(EventBus.getDefault().isRegistered(crop.get()));
    }
}
