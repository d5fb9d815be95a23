/*
 * Opens the VIP benefit detail screen through MembershipNavigator with a one-item benefit list. It
 * builds the screen from the captured intent and reads its MembershipViewModel through
 * ViewModelHelper. The test polls the view model until a selected package arrives from the store
 * and checks that the purchase layout is visible. It then calls buyPackage directly and lets the
 * looper run for about two seconds. Afterwards the VIP status LiveData must not be TRUE, and the
 * account must still not be VIP.
 */
package com.dalterex.modvip.membership;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dalterex.app.core.modules.netdev.model.SalePacket;
import com.dalterex.modvip.membership.data.EquityDescBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import app.api.CloudJobs;
import app.membership.purchase.MembershipViewModel;
import app.navigation.MembershipNavigator;
import app.viewmodel.ViewModelHelper;

/** VIP benefit details (jobs.md 1.O): opened as the membership page opens it, it offers the store's packages and a purchase leaves the user without VIP. */
@RunWith(RobolectricTestRunner.class)
public class VIPMemberShipDetailActivityTest extends CloudJobs.Started {
    @Test
    public void detailsOfferPackagesAndBuyingDoesNotUnlockVip() throws Exception {
        ArrayList<EquityDescBean> equities = new ArrayList<>();
        equities.add(new EquityDescBean("VIP_AI_EDIT", "ai", 0, 0, "AI edit", "", "desc", "", true));
        MembershipNavigator.openEquityDetail(me, equities, 0, 0);
        Intent route = shadowOf(me).getNextStartedActivity();
        assertEquals(VIPMemberShipDetailActivity.class.getName(), route.getComponent().getClassName());

        VIPMemberShipDetailActivity detail = Robolectric.buildActivity(VIPMemberShipDetailActivity.class, route).setup().get();
        MembershipViewModel vm = ViewModelHelper.obtain(detail, MembershipViewModel.class);
        // Runs up to 100 rounds of idling the main looper and sleeping 50 ms, about 5 s, and stops
        // as soon as a package is selected; idling lets values posted to the main looper reach the
        // LiveData.
        for (int i = 0; i < 100 && vm.getSelectedPacketLiveData().getValue() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        SalePacket packet = vm.getSelectedPacketLiveData().getValue();
        assertNotNull("no package from the store", packet);
        assertEquals(View.VISIBLE, detail.findViewById(com.dalterex.modvip.R.id.bpb_layout).getVisibility());

        vm.buyPackage(detail, 1, packet);
        // A fixed 40 rounds of idling and 50 ms sleeps, about 2 s, give a VIP update time to
        // arrive before the negative checks.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // assertNotEquals also passes on null, which is the status if nothing was ever set.
        assertNotEquals(Boolean.TRUE, vm.getVipStatusLiveData().getValue());
        assertFalse(account.isVip());
        assertFalse(detail.isFinishing());
    }
}
