/*
 * Entry points for the VIP module. getMeFragments wraps the me-fragment from the
 * VIPFragmentServiceKey service in a one-item list, and the open methods route to the membership
 * pages.
 */
package app.vip;

import app.config.OemUtils;
import service.VIPFragmentServiceKey;

import android.content.Context;

import com.dalterex.app.core.AppMode;
import com.dalterex.base.ui.activity.BaseActivity;
import com.xiaojinzi.component.impl.Router;
import com.xiaojinzi.component.impl.service.ServiceManager;

import java.util.ArrayList;
import java.util.List;

public abstract class ModuleTabProvider {

    public static List getMeFragments(BaseActivity activity) {
        VIPFragmentServiceKey key = ServiceManager.get(VIPFragmentServiceKey.class);
        // Without a service the result is null, not an empty list, so callers must check for null.
        if (key == null) {
            return null;
        } else {
            List list = new ArrayList();
            list.add(key.getMeFragment(activity));
            return list;
        }
    }

    public static void openMemberShip(Context ctx) {
        // Only this app mode opens the full membership page; every other mode uses the simple
        // route, which is the same one openMemberShipSimple opens.
        if (OemUtils.isAppMode(AppMode.Viidure)) {
            Router.with(ctx).host("modvip").path("activity.vip_member_ship").forward();
        } else {
            Router.with(ctx).host("modvip").path("activity.vip_member_ship_simple").forward();
        }
    }

    public static void openMemberShipSimple(Context ctx) {
        Router.with(ctx).host("modvip").path("activity.vip_member_ship_simple").forward();
    }
}
