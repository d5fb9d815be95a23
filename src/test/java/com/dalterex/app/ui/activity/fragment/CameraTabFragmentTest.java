package com.dalterex.app.ui.activity.fragment;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.dalterex.app.ui.activity.CameraPreviewActivity;
import com.dalterex.app.ui.activity.CameraScreens;
import com.dalterex.app.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Camera tab of the main screen (CameraTabFragment) with a stand-in camera connected. */
@RunWith(RobolectricTestRunner.class)
public class CameraTabFragmentTest extends CameraScreens {
    @Test
    public void tabShowsTheConnectedCameraAndConnectOpensItsLiveView() throws Exception {
        camera = CameraScreens.connectCamera(folder.newFolder("card"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CameraScreens.idle(500);
        TextView name = main.findViewById(2131297985);
        TextView state = main.findViewById(2131296543);
        assertEquals("NVT_CARDV_STANDIN", name.getText().toString()); // the name the camera reports
        assertEquals(main.getString(2131820736), state.getText().toString()); // "connected", not 2131820723
        state.performClick();
        CameraScreens.open(CameraPreviewActivity.class, CameraScreens.started(10_000));
    }
}
