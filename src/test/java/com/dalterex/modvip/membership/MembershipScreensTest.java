/*
 * Exercises the VIP membership screens against the cloud that CloudJobs holds. Each test opens a
 * page through ModuleTabProvider or through a row on another page, and builds the activity from
 * the captured intent. It then clicks through and polls with await until asynchronous cloud work
 * shows. Purchases are checked on the cloud's side by counting the user's orders in the held
 * "orders" map, which must all stay at status 0, and on the account, which must not become VIP.
 * One test changes the static DalterexSDK.appMode, so the mode is saved before each test and
 * restored after it.
 */
package com.dalterex.modvip.membership;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.base.BaseResources;
import com.dalterex.app.core.modules.skin.model.RspLinks;
import com.dalterex.base.widget.dialogs.BottomPaymentDialog;
import com.dalterex.base.widget.dialogs.CommonActivityDialog;
import com.dalterex.modvip.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.MessageFormat;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.api.CloudJobs;
import app.vip.ModuleTabProvider;

/** The membership screens (jobs.md 1.O): buying leaves an unpaid order and no VIP; a redemption code is refused. */
@RunWith(RobolectricTestRunner.class)
public class MembershipScreensTest extends CloudJobs.Started {
    /**
     * The mode seen before the test, so a brand switch made by one test does not leak into later
     * tests.
     */
    private AppMode mode;

    @Before
    public void start() {
        mode = DalterexSDK.appMode;
    }

    @After
    public void stop() {
        DalterexSDK.appMode = mode;
    }

    /**
     * Polls done for at most 5000 ms through the camera screens' shared helper; every wait for
     * asynchronous orders, toasts, texts and dialogs here goes through it.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        com.dalterex.app.ui.activity.CameraScreens.await(done, 5_000);
    }

    /** The membership page as the default brand's me tab opens it (ModuleTabProvider.openMemberShip). */
    private VIPMemberShipActivity membershipPage() {
        // The launch goes to `me`, so the intent is read from its shadow. The page is then built
        // and set up from that very intent, with whatever extras openMemberShip put in it.
        ModuleTabProvider.openMemberShip(me);
        Intent started = shadowOf(me).getNextStartedActivity();
        assertEquals(VIPMemberShipActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(VIPMemberShipActivity.class, started).setup().get();
    }

    /**
     * Counts the orders whose userid matches the signed-in user. On the way it asserts that each
     * such order still has status 0, so a paid order fails the test instead of being counted.
     */
    private int unpaidOrdersOfUser() throws Exception {
        int n = 0;
        try {
            // The held map is also written by the cloud's thread, so iterating it can throw
            // ConcurrentModificationException; the catch below starts the whole count again,
            // recursing until one pass completes.
            for (Object o : ((Map<?, ?>) CloudJobs.held("content", "orders")).values()) {
                JSONObject order = (JSONObject) o;
                if (order.optLong("userid") == user.userid) {
                    assertEquals(0, order.optInt("status"));
                    n++;
                }
            }
        } catch (java.util.ConcurrentModificationException e) {
            return unpaidOrdersOfUser(); // the cloud's thread added an order meanwhile: count again
        }
        return n;
    }

    @Test
    public void buyingWithAlipayLeavesAnUnpaidOrderAndNoVip() throws Exception {
        VIPMemberShipActivity page = membershipPage();
        TextView buy = page.findViewById(R.id.tv_buy);
        // Waiting for a click listener on the buy button keeps the click from being tried before
        // the page has wired it.
        await(() -> buy.hasOnClickListeners());
        RecyclerView benefits = page.findViewById(R.id.rv_equity); // each benefit is laid out above the packages
        assertTrue(benefits.getChildCount() > 0);
        // Equal counts show that a child view exists for every benefit in the adapter, not only
        // for the first few.
        assertEquals(benefits.getAdapter().getItemCount(), benefits.getChildCount());
        await(() -> page.findViewById(R.id.tv_package_origin_price) != null);
        // The original price must contain no character from the CJK Unified Ideographs range
        // U+4E00 to U+9FFF.
        assertFalse(((TextView) page.findViewById(R.id.tv_package_origin_price)).getText().toString().matches(".*[\\u4e00-\\u9fff].*"));
        buy.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The payment dialog is found under the tag made of VIPMemberShipActivity's simple name;
        // the looper was idled after the click so the transaction adding it has run.
        BottomPaymentDialog pay = (BottomPaymentDialog) page.getSupportFragmentManager()
                .findFragmentByTag(VIPMemberShipActivity.class.getSimpleName());
        pay.getView().findViewById(BaseResources.id.rl_alipay).performClick();
        // A BooleanSupplier cannot throw checked exceptions, so a failure while counting is
        // rethrown as an AssertionError.
        await(() -> {
            try {
                return unpaidOrdersOfUser() > 0;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // Exactly one order: the click created one, nothing created a second and none was marked
        // paid.
        assertEquals(1, unpaidOrdersOfUser());
        assertFalse(account.isVip());
        assertFalse(page.isFinishing());
    }

    @Test
    public void buyingWithWechatLeavesAnUnpaidOrderAndNoVip() throws Exception {
        toast.ToastUtils.init(RuntimeEnvironment.getApplication()); // as the start (UiResInitializer) does
        VIPMemberShipActivity page = membershipPage();
        TextView buy = page.findViewById(R.id.tv_buy);
        await(() -> buy.hasOnClickListeners());
        buy.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        BottomPaymentDialog pay = (BottomPaymentDialog) page.getSupportFragmentManager()
                .findFragmentByTag(VIPMemberShipActivity.class.getSimpleName());
        pay.getView().findViewById(BaseResources.id.rl_wxpay).performClick(); // the phone has no WeChat: the SDK answers it is not installed
        await(() -> {
            try {
                return unpaidOrdersOfUser() > 0;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // The expected toast is the uninstalled message with the string literal put into its first
        // placeholder by MessageFormat.
        String notInstalled = MessageFormat.format(page.getString(R.string.comm_msg_uninstalled), "\u5fae\u4fe1");
        // The toast is awaited on its own after the order shows, because the two arrive
        // separately.
        await(() -> notInstalled.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, unpaidOrdersOfUser());
        assertFalse(account.isVip());
        assertFalse(page.isFinishing());
    }

    @Test
    public void otherBrandsOpenTheSimplePageWhoseBenefitsOpenTheirDetails() {
        // With the fitcamx mode, openMemberShip must start the simple page; stop() puts the
        // previous mode back.
        DalterexSDK.appMode = AppMode.fitcamx;
        ModuleTabProvider.openMemberShip(me);
        Intent started = shadowOf(me).getNextStartedActivity();
        assertEquals(VIPMemberShipSimpleActivity.class.getName(), started.getComponent().getClassName());
        VIPMemberShipSimpleActivity page = Robolectric.buildActivity(VIPMemberShipSimpleActivity.class, started).setup().get();
        RecyclerView benefits = page.findViewById(R.id.rv_equity);
        // Measuring and laying the list out on a 1080 by 1920 area gives it child views, so
        // getChildAt(0) is not null when clicked.
        benefits.measure(0, 0);
        benefits.layout(0, 0, 1080, 1920);
        benefits.getChildAt(0).performClick();
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals(VIPMemberShipDetailSimpleActivity.class.getName(), detail.getComponent().getClassName());
    }

    @Test
    public void redemptionCodeFromTheMembershipPageIsRefused() throws Exception {
        VIPMemberShipActivity page = membershipPage();
        page.findViewById(R.id.tv_redemption_code).performClick();
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(RedemptionCodeActivity.class.getName(), started.getComponent().getClassName());
        RedemptionCodeActivity redeem = Robolectric.buildActivity(RedemptionCodeActivity.class, started).setup().get();
        ((EditText) redeem.findViewById(R.id.et_input)).setText("FREE-VIP");
        redeem.findViewById(R.id.btn_save_info).performClick();
        TextView desc = redeem.findViewById(R.id.tv_desc);
        String invalid = redeem.getString(R.string.msg_invalid_func_code);
        // The refusal text appears in tv_desc once the cloud answers. The test waits for it, then
        // asserts it again, so a failure prints the text actually shown.
        await(() -> invalid.contentEquals(desc.getText()));
        assertEquals(invalid, desc.getText().toString());
        assertFalse(redeem.isFinishing());
        assertFalse(account.isVip());
    }

    @Test
    public void membershipPageShowsThePromotionTheCloudHolds() throws Exception {
        // The promotion is added to the cloud's held links list and removed in finally, so later
        // tests never see it.
        List<JSONObject> links = (List<JSONObject>) CloudJobs.held("content", "links");
        int version = (int) (System.currentTimeMillis() / 1000); // a new campaign each run: its show count starts again
        JSONObject promo = new JSONObject().put("type", RspLinks.TYPE_MEMBER_DIALOG).put("links", new JSONArray().put(new JSONObject()
                .put("title", "Join").put("url", "https://promo.example/").put("content", "{\"count\":1,\"version\":" + version + "}")));
        links.add(promo);
        try {
            account = CloudJobs.startApp(); // the next start syncs the links
            CloudJobs.phoneOnline();
            // Waits until the synced link cache holds a member-dialog link before the page is
            // opened.
            await(() -> RspLinks.getLinkByType(RspLinks.TYPE_MEMBER_DIALOG) != null);
            VIPMemberShipActivity page = membershipPage();
            // The dialog is added as a fragment some time after the page starts, so the test waits
            // until one is among the fragments, then checks that it carries the promotion's url.
            await(() -> page.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof CommonActivityDialog));
            CommonActivityDialog shown = (CommonActivityDialog) page.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof CommonActivityDialog).findFirst().get();
            assertEquals("https://promo.example/", shown.link.url);
        } finally {
            links.remove(promo);
        }
    }
}
