/*
 * Checks that nothing in the store or the VIP gates ends up paid or unlocked. The base class
 * CloudJobs.Started supplies the account and user fields, and each test gets the store from the
 * netdev module first. One test creates a membership order and sends a payment token for it, then
 * expects the order to stay at status 0 and the account to stay non-VIP. The others expect a
 * refused order after logout, a blocked VIP function that shows a dialog, and a rejected
 * redemption code.
 */
package app.sysutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalterex.app.core.modules.account.model.ActivateCodeInfo;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.app.core.modules.netdev.db.StoreNao;
import com.dalterex.app.core.modules.netdev.fw.Func;
import com.dalterex.app.core.modules.netdev.model.PayTokenParams;
import com.dalterex.app.core.modules.netdev.model.SalePacket;
import com.dalterex.app.core.modules.netdev.model.UserOrder;
import com.dalterex.app.core.modules.netdev.service.NetdevService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.api.CloudJobs;
import app.config.OemUtils;

/** The store and the VIP/licence gates (jobs.md 1.O, section 3): nothing is ever paid or unlocked. */
@RunWith(RobolectricTestRunner.class)
public class StoreAndVipGateTest extends CloudJobs.Started {
    private StoreNao store;

    @Before
    public void start() {
        // The store is taken from the module registry anew for each test, after the base class has
        // started the app.
        store = DalterexSDK.getModule(NetdevService.class).storeNao;
    }

    @Test
    public void membershipOrderIsCreatedButStaysUnpaid() {
        // get(0) needs at least one membership packet; its code names the product the order is
        // placed for.
        SalePacket packet = store.getPackageList(SalePacket.PRODUCT_TYPE_VIP_MEMBER_SHIP, null).get(0);
        UserOrder order = store.createOrder(SalePacket.PRODUCT_TYPE_VIP_MEMBER_SHIP, packet.code, "wechat", null, null);
        // Status 0 is the value the order must still have after the token is sent.
        assertEquals(0, order.status);
        PayTokenParams receipt = new PayTokenParams();
        receipt.serviceOrderId = order.orderid;
        receipt.channel = "wechat";
        receipt.purchaseToken = "token";
        // The store refuses this receipt, and the status check below shows the order unchanged.
        assertFalse(store.putPaymentToken(receipt));
        assertEquals(0, store.checkOrderStatus(order.orderid).status);
        assertFalse(account.isVip());
    }

    @Test
    public void orderWithoutASessionIsRefused() {
        // Ending the session first makes createOrder return null instead of an order.
        account.userNao.logout(user);
        assertNull(store.createOrder(SalePacket.PRODUCT_TYPE_VIP_MEMBER_SHIP, "VIP-30D", "wechat", null, null));
    }

    @Test
    public void vipFunctionIsRefusedAndOffersMembership() {
        // Precondition: no VIP permission info is configured, so the check below must refuse.
        assertNull(ConfigMgr.appInfo.vipPermissionInfo);
        // A one-element array lets the lambda set the flag, since a lambda cannot assign a local
        // variable.
        boolean[] ran = {false};
        VipFuncChecker.checkVipFunc(me, Func.VIP_AI_EDIT, () -> ran[0] = true);
        assertFalse(ran[0]);
        // The gate shows a dialog in place of running the action.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void redemptionCodeIsRefused() {
        ActivateCodeInfo info = new ActivateCodeInfo();
        info.username = user.username;
        info.activeCode = "FREE-VIP";
        // The submit is expected to return 200001, and the function stays locked afterwards.
        assertEquals(200001, account.userNao.funcActivateCodeSubmit(info));
        assertFalse(OemUtils.hasVipFunc(Func.VIP_PAN));
    }
}
