package com.dalterex.app.ui.widget.dialogs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.dalterex.app.AppLaunch;
import com.dalterex.app.ui.activity.abs.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app's bottom sheet (BottomFragmentDialog): its content sits at the bottom, the mask fills the space above it. */
@RunWith(RobolectricTestRunner.class)
public class BottomFragmentDialogTest {

    @Test
    public void sheetSitsAtTheBottomUnderItsMask() throws Exception {
        AppLaunch.boot();
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        BottomSelectDialog sheet = new BottomSelectDialog(activity, (dialog, list, position) -> { }, 0, new Object[]{"On", "Off"});
        sheet.showInActivity();
        shadowOf(Looper.getMainLooper()).idle();
        sheet.container.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(740, View.MeasureSpec.EXACTLY));
        sheet.container.layout(0, 0, 360, 740); // the phone's screen
        assertEquals("sheet at the bottom", 740, sheet.contentView.getBottom());
        assertEquals("sheet across the screen", 360, sheet.contentView.getWidth());
        assertEquals("mask fills the space above", sheet.contentView.getTop(), sheet.imageMask.getHeight());
    }
}
