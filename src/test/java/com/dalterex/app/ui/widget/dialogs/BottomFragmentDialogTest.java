package com.dalterex.app.ui.widget.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.dalterex.app.AppLaunch;
import com.dalterex.app.ui.activity.abs.BaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The app's bottom sheet (BottomFragmentDialog): its content sits at the bottom, the mask fills the space above it; made again by the system, it closes, as the base sheet does. */
@RunWith(RobolectricTestRunner.class)
public class BottomFragmentDialogTest {

    @Before
    public void boot() throws Exception {
        AppLaunch.boot();
    }

    @Test
    public void sheetSitsAtTheBottomUnderItsMask() throws Exception {
        BottomSelectDialog sheet = showSheet(Robolectric.buildActivity(BaseActivity.class).setup().get());
        sheet.container.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(740, View.MeasureSpec.EXACTLY));
        sheet.container.layout(0, 0, 360, 740); // the phone's screen
        assertEquals("sheet at the bottom", 740, sheet.contentView.getBottom());
        assertEquals("sheet across the screen", 360, sheet.contentView.getWidth());
        assertEquals("mask fills the space above", sheet.contentView.getTop(), sheet.imageMask.getHeight());
    }

    @Test
    public void sheetsCloseWhenTheScreenTurnsInsteadOfCrashing() {
        ActivityController<BaseActivity> screen = Robolectric.buildActivity(BaseActivity.class).setup();
        new com.dalterex.base.widget.dialogs.BottomSelectDialog(screen.get(), (dialog, list, position) -> { }, 0, new Object[]{"On", "Off"}).showInActivity();
        showSheet(screen.get());
        screen.recreate(); // the phone turned: the sheets are made again through their empty constructors
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.get().getSupportFragmentManager().getFragments().isEmpty());
    }

    /** Shows the app's two-entry picker sheet on the screen. */
    private static BottomSelectDialog showSheet(BaseActivity screen) {
        BottomSelectDialog sheet = new BottomSelectDialog(screen, (dialog, list, position) -> { }, 0, new Object[]{"On", "Off"});
        sheet.showInActivity();
        shadowOf(Looper.getMainLooper()).idle();
        return sheet;
    }
}
