package com.dalterex.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dalterex.app.AppLaunch;
import com.dalterex.app.R;
import com.dalterex.base.ui.activity.BaseActivity;
import com.xiaojinzi.component.impl.Router;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Onboarding pages (jobs.md 1.A): the intro is joined to the program only by its route app/new_user (the splash
 * does not open it; its one opener, the old WebActivity, is out of the build). Skip leads on to the main
 * screen when the intro came from the splash; opened from elsewhere, leaving it just closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class NewUserIntroActivityTest {

    /** Opens the intro through its route, as any screen would, and returns it started. */
    private static ActivityController<NewUserIntroActivity> openIntro(int fromWhere) throws Exception {
        AppLaunch.boot();
        BaseActivity opener = Robolectric.buildActivity(BaseActivity.class).setup().get();
        Router.with(opener).host("app").path("new_user")
                .putInt(NewUserIntroActivity.FORM_WHERE, fromWhere).forward();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(opener).getNextStartedActivity();
        assertEquals(NewUserIntroActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(NewUserIntroActivity.class, intent).setup();
    }

    @Test
    public void skipFromTheSplashOpensTheMainScreen() throws Exception {
        NewUserIntroActivity intro = openIntro(NewUserIntroActivity.FORM_SPLASH_VALUE).get();
        intro.findViewById(R.id.btn_skip).performClick();
        Intent main = shadowOf(intro).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(intro.isFinishing());
    }

    @Test
    public void leavingAnIntroOpenedElsewhereOnlyClosesIt() throws Exception {
        ActivityController<NewUserIntroActivity> intro = openIntro(-1);   // any other opener
        intro.pause().stop();   // leaving counts as skip
        assertTrue(intro.get().isFinishing());
        assertNull(shadowOf(intro.get()).getNextStartedActivity());
    }
}
