package service;

import com.dalterex.app.core.modules.base.model.FragmentCommonTab;
import com.dalterex.base.ui.activity.BaseActivity;

/**
 * Router service of the VIP module that gives the "me" tab of the main screen.
 */
public interface VIPFragmentServiceKey {
    FragmentCommonTab getMeFragment(BaseActivity activity);
}
