/*
 * Gates VIP features and shows server-configured dialogs. checkVipFunc runs the callback at once
 * when the app mode needs no VIP or the build grants the feature. Otherwise it shows a
 * verify-account dialog or a buy-membership dialog, whose buttons lead to the two click handlers.
 * showDialogByType reads a link by type and parses its JSON config, then uses a per-type local
 * counter to cap how often the dialog appears per config version.
 */
package app.sysutil;

import app.bootstrap.AppBootstrap;

import android.view.View;

import app.login.AppRouter;
import com.dalterex.app.core.modules.account.model.VIPPermissionInfo;
import com.dalterex.app.core.modules.base.model.LocalCounter;
import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.app.core.modules.netdev.fw.Func;
import com.dalterex.app.core.modules.skin.model.DialogConfigParameter;
import com.dalterex.app.core.modules.skin.model.RspLinks;
import com.dalterex.base.R;
import com.dalterex.base.ui.activity.BaseActivity;
import com.dalterex.base.widget.dialogs.CommonActivityDialog;
import com.dalterex.libs.comnutils.utils.JsonListUtils;

import ui.dialog.DefaultDialog;
import callback.VoidCallback;
import app.config.OemUtils;
import app.vip.ModuleTabProvider;

/**
 * vip功能检查类
 */

public abstract class VipFuncChecker {

    /**
     * @param callback 只有当有权限的时候才会执行
     */
    public static void checkVipFunc(BaseActivity activity, Func func, VoidCallback callback) {
        if (!AppBootstrap.getInstance().moduleManager.appModeHandler.isVipRequired()) {
            if (callback != null) callback.invoke();
            return;
        }
        // On the dialog paths below the callback never runs, even after the user acts.
        if (OemUtils.hasVipFunc(func)) {
            if (callback != null) {
                callback.invoke();
            }
            return;
        }
        VIPPermissionInfo vipPermissionInfo = ConfigMgr.appInfo.vipPermissionInfo;
        // An alarm value of 1 selects the account-verification dialog; any other value, or no
        // permission info, selects the purchase prompt.
        if (vipPermissionInfo != null && vipPermissionInfo.alarm == 1) {
            DefaultDialog lowerVersionDlg = DialogFactory.createTwoButtonDialog(
                    activity,
                    activity.getString(R.string.tips_account_abnormal),
                    "verify_phone");
            lowerVersionDlg.setSecondButtonListener((view) -> onVerifyPhoneClick(lowerVersionDlg, activity, vipPermissionInfo, view));
            lowerVersionDlg.showOn(activity);
        } else {
            DefaultDialog lowerVersionDlg = DialogFactory.createOneButtonDialog(
                    activity,
                    activity.getString(R.string.tips_need_buy_membership_func),
                    "buy_vip_member_ship");
            lowerVersionDlg.setFirstButtonText(activity.getString(R.string.comm_btn_iknown));
            lowerVersionDlg.setFirstButtonListener((view) -> onBuyVipClick(lowerVersionDlg, activity, view));
            lowerVersionDlg.showOn(activity);
        }

    }

    public static void onVerifyPhoneClick(DefaultDialog lowerVersionDlg, BaseActivity baseActivity, VIPPermissionInfo vipPermissionInfo, View view) {
        lowerVersionDlg.dismiss();
        // Dismisses first, then opens verification with the account's username and two fixed
        // arguments.
        AppRouter.openUserVerify(baseActivity, vipPermissionInfo.username, 5, 1);
    }

    public static void onBuyVipClick(DefaultDialog firmwareHintDialog, BaseActivity baseActivity, View view) {
        firmwareHintDialog.dismiss();
        // Dismisses the prompt before opening the membership page.
        ModuleTabProvider.openMemberShip(baseActivity);
    }

    public static void showDialogByType(BaseActivity activity, int type) {
        RspLinks.Link link = RspLinks.getLinkByType(type);
        // A missing link, or content that does not parse to a config, ends the method without
        // showing anything or touching the counter.
        if (link == null) {
            return;
        }

        DialogConfigParameter dialogConfig =
                (DialogConfigParameter) JsonListUtils.fromJson(DialogConfigParameter.class, link.content);
        if (dialogConfig == null) {
            return;
        }

        //有效会员不再弹出这些类型的对话框
        if (type == 9 && dialogConfig.openas != 0 ||
                type == 11) {
            // Because && binds tighter than ||, this block covers type 9 with a non-zero openas
            // and every type 11; only these skip effective members.
            VIPPermissionInfo vipPermissionInfo = ConfigMgr.appInfo.vipPermissionInfo;
            if (vipPermissionInfo != null && vipPermissionInfo.isEffective()) {
                return;
            }
        }

        // The counter is kept per type. A counter from a newer config version blocks the dialog;
        // an equal version blocks it once count reaches the configured count.
        LocalCounter counter = LocalCounter.getLocalCounter(type);
        if (counter.version > dialogConfig.version) {
            return;
        }
        if (counter.version == dialogConfig.version && counter.count >= dialogConfig.count) {
            return;
        }

        //版本号变大，清零
        if (counter.version < dialogConfig.version) {
            // For example, a counter at version 3 with count 2 and a config at version 4 is reset
            // to 0 here, takes version 4 and is saved before the dialog shows.
            counter.count = 0;
        }

        counter.version = dialogConfig.version;

        // The counter is saved before the dialog is shown.
        LocalCounter.plusAndSave(counter);

        CommonActivityDialog.newInstance(link).showFromActivity(activity);
    }


    public static void showDefaultDialog(BaseActivity activity) {
        // Type 105 is read the same way, but with no VIP check and no counter, so it shows on
        // every call; the parse only confirms the content is valid.
        RspLinks.Link link = RspLinks.getLinkByType(105);
        if (link == null) {
            return;
        }

        DialogConfigParameter dialogConfig =
                (DialogConfigParameter) JsonListUtils.fromJson(DialogConfigParameter.class, link.content);
        if (dialogConfig == null) {
            return;
        }

        CommonActivityDialog.newInstance(link).showFromActivity(activity);
    }
}
