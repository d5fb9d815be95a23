/*
 * Hosts the AI editor tab fragment in a plain BaseActivity's content view rather than the main
 * screen. The tab fetches the cloud's template groups and builds one child page per tab. The test
 * polls until a second tab exists, selects it, finds the AiDashboardFragment among the tab's child
 * fragments, and clicks its only item. It then checks that the started detail intent carries the
 * "dashboard" group.
 */
package com.dalterex.modeditor.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalterex.app.core.modules.base.model.FragmentCommonTab;
import com.dalterex.app.core.modules.skin.model.AiTemplateInfoGroup;
import com.dalterex.base.ui.activity.BaseActivity;
import com.dalterex.modeditor.R;
import com.dalterex.modeditor.detail.MakeSameDetailActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.api.CloudJobs;
import app.editor.navigation.EditorRouter;

/** The AI edit tab's page of a dashboard group (jobs.md 1.J): the cloud's dashboards listed, one opening its detail. */
@RunWith(RobolectricTestRunner.class)
public class AiDashboardFragmentTest {

    @After
    public void stop() {
        // Stops the app that each test starts, so the next test starts its own.
        CloudJobs.stopApp();
    }

    @Test
    public void dashboardGroupTabListsItsDashboardsWhichOpenTheirDetail() throws Exception {
        CloudJobs.startApp();
        BaseActivity main = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // The first editor fragment is taken out of its FragmentCommonTab wrapper.
        AiEditorTabFragment editorTab = (AiEditorTabFragment) ((FragmentCommonTab) EditorRouter.getEditorFragments(main).get(0)).getFragment();
        // commitNow attaches the fragment synchronously, so its views can be found right after.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, editorTab).commitNow();
        // Called by hand, as the host's tab switch would do; the tabs are then awaited below.
        editorTab.onTabFragmentAppear();
        TabLayout tabs = main.findViewById(R.id.table_layout);
        // Real time is waited rather than only idling the looper: every 50 ms the main looper is
        // drained until two tabs exist or 10 s pass. On a timeout getTabAt(1) returns null and the
        // test fails at select().
        for (long end = System.currentTimeMillis() + 10_000; tabs.getTabCount() < 2 && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        tabs.getTabAt(1).select(); // the cloud's second group, "dashboard"
        shadowOf(Looper.getMainLooper()).idle();

        // The loop keeps the last AiDashboardFragment found; if there is none, page stays null and
        // requireView throws.
        AiDashboardFragment page = null;
        for (Fragment f : editorTab.getChildFragmentManager().getFragments()) {
            if (f instanceof AiDashboardFragment) page = (AiDashboardFragment) f;
        }
        RecyclerView dashboards = page.requireView().findViewById(R.id.recycler_view);
        assertEquals(1, dashboards.getAdapter().getItemCount());
        dashboards.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(MakeSameDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The group travels under "key_template_list", and its code must be "dashboard".
        assertEquals("dashboard", detail.<AiTemplateInfoGroup>getParcelableExtra("key_template_list").code);
    }
}
