/*
 * Drives the me tab under Robolectric. The tab fragment is taken from the module's tab provider
 * and attached to the shared activity `me` from CloudJobs.Started, and then its feedback row is
 * clicked. The started intent must name the feedback type chooser. The chooser is built from that
 * same intent, so it sees the same extras. Clicking the chooser's form row must start the feedback
 * form and finish the chooser. The link cache is filled first because the chooser is only expected
 * while the customer-service link is on offer.
 */
package com.dalterex.modvip.account.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dalterex.app.ui.activity.AppFeedbackOptionActivity;
import com.dalterex.app.core.modules.base.model.FragmentCommonTab;
import com.dalterex.modvip.R;
import com.dalterex.modvip.feedback.VFeedbackSelectTypeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.api.CloudJobs;
import app.bootstrap.AppBootstrap;
import app.vip.ModuleTabProvider;

/** The plug-in me tab (jobs.md 1.P): with customer service on offer, feedback first asks which kind; the form row opens the feedback form. */
@RunWith(RobolectricTestRunner.class)
public class VMeTabFragmentTest extends CloudJobs.Started {

    @Test
    public void feedbackRowOpensTheChooserWhoseFormRowOpensTheFeedbackForm() throws Exception {
        AppBootstrap.getInstance().skinService.queryAndCacheAppResLinks(false); // the customer-service link
        VMeTabFragment tab = (VMeTabFragment) ((FragmentCommonTab) ModuleTabProvider.getMeFragments(me).get(0)).getFragment();
        me.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // commitNow attaches the fragment's view at once, and idling the main looper then runs any
        // work the fragment posted while starting, before the row is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        tab.requireView().findViewById(R.id.rl_feedback).performClick();
        Intent chooser = shadowOf(me).getNextStartedActivity();
        assertEquals(VFeedbackSelectTypeActivity.class.getName(), chooser.getComponent().getClassName());

        VFeedbackSelectTypeActivity select = Robolectric.buildActivity(VFeedbackSelectTypeActivity.class, chooser).setup().get();
        select.findViewById(R.id.ll_feedback_contain).performClick();
        // Idling lets any work the click posted to the main looper run before the next started
        // activity is read from the chooser's shadow.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AppFeedbackOptionActivity.class.getName(), shadowOf(select).getNextStartedActivity().getComponent().getClassName());
        assertTrue(select.isFinishing());
    }
}
