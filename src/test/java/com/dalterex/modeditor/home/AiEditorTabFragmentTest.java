package com.dalterex.modeditor.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalterex.app.core.modules.base.model.VideoEditIntentInfo;
import com.dalterex.app.ui.activity.AlbumSimpleActivity;
import com.dalterex.app.ui.activity.edit.video.VideoEditActivity;
import com.dalterex.app.ui.activity.MainActivity;
import com.dalterex.modeditor.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.api.CloudJobs;

/**
 * The AI edit tab (jobs.md 1.J), the editor module's plug-in tab of the main screen: it shows the cloud's template
 * groups as tabs, each a template page; the data-dashboard template there opens the video picker
 * and the picked video opens in the video editor with that template.
 */
@RunWith(RobolectricTestRunner.class)
public class AiEditorTabFragmentTest {

    @After
    public void stop() {
        CloudJobs.stopApp();
    }

    @Test
    public void cloudGroupBecomesATabWhoseDashboardTemplateOpensThePickerThenTheEditor() throws Exception {
        CloudJobs.startApp();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.setCurrentTab(2); // the main screen's AI edit tab
        AiEditorTabFragment editorTab = (AiEditorTabFragment) main.tabFragments.get(2).getFragment();
        TabLayout tabs = editorTab.requireView().findViewById(R.id.table_layout);
        for (long end = System.currentTimeMillis() + 10_000; tabs.getTabCount() == 0 && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, tabs.getTabCount()); // the AI group and the dashboards group

        Fragment page = editorTab.getChildFragmentManager().getFragments().get(0);
        assertTrue(page instanceof MagicSkyFragment);
        RecyclerView templates = page.requireView().findViewById(R.id.recycler_view);
        assertEquals(4, templates.getAdapter().getItemCount()); // the dashboard, sky, video AI and short-film templates
        templates.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent picker = shadowOf(main).getNextStartedActivity();
        assertEquals(AlbumSimpleActivity.class.getName(), picker.getComponent().getClassName());

        Intent picked = new Intent().putExtra("path", "/sdcard/DCIM/20240315_081500.mp4").putExtra("duration", 20_000L);
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, picked);
        shadowOf(Looper.getMainLooper()).idle();
        Intent editor = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoEditActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("dashboard-1", editor.<VideoEditIntentInfo>getParcelableExtra("extra_data").getAiTemplateInfo().tplCode);
    }
}
