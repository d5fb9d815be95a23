package app.account;

import app.login.AppRouter;

import com.dalterex.base.ui.activity.BaseActivity;

import java.util.List;

/**
 * Tabs of the yiqixing brand, which its account module supplies. No such module is part of this
 * build, so there are none: the caller then shows the default tabs.
 */
public abstract class AccountLauncher {

    /**
     * Returns null, not an empty list, when no account module supplies tabs; a list it returns
     * must be mutable, as the caller appends the me tab.
     */
    public static List getTabs(BaseActivity activity) {
        return null;
    }

    /** The yiqixing user page; without its account module, the app's own user page. */
    public static void launch(BaseActivity activity) {
        AppRouter.openUserInfo(activity);
    }
}
