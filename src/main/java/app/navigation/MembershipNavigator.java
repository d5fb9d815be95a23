package app.navigation;

import android.app.Activity;
import android.os.Parcelable;

import app.config.OemUtils;
import app.login.AppRouter;

import com.dalterex.app.core.AppMode;
import com.xiaojinzi.component.impl.Router;

import java.util.ArrayList;

/**
 * Ways into the VIP module's pages: the benefit details, the redemption code, and the feedback
 * choice of a member.
 */
public abstract class MembershipNavigator {

    /**
     * The details of the benefits, opened on the tapped one; selectedIndex is the package chosen
     * on the calling page. The brand with the full membership page gets the full details page.
     */
    public static void openEquityDetail(Activity activity, ArrayList<? extends Parcelable> equities,
                                        int selectedIndex, int position) {
        String path = OemUtils.isAppMode(AppMode.Viidure)
                ? "activity.vip_member_ship_detail" : "activity.vip_member_ship_detail_simple";
        Router.with(activity).host("modvip").path(path)
                .putParcelableArrayList("key_equity_list", equities)
                .putInt("key_package_buy", selectedIndex)
                .putInt("key_select_index", position)
                .forward();
    }

    public static void openRedemptionCode(Activity activity) {
        Router.with(activity).host("modvip").path("activity.redemption_code").forward();
    }

    /**
     * Feedback of the me page: with customer service on offer the user first chooses between it
     * and the feedback form; otherwise the form opens at once.
     */
    public static void openMembership(Activity activity, boolean hasCustomService) {
        if (hasCustomService) {
            Router.with(activity).host("modvip").path("activity.feedback_select_type").forward();
        } else {
            AppRouter.openAppFeedback(activity);
        }
    }
}
