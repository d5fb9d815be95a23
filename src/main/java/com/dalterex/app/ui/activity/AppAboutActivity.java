/*
 * Fills the about page's fixed rows. The version row shows the installed package's versionName.
 * The first four rows each get a document name and a click that opens its address in the web
 * screen, or are hidden when that address is missing. Rows five to twelve of the layout are always
 * hidden. The document addresses come from AppRouter at creation time, so the list is built once
 * per screen instance.
 */
package com.dalterex.app.ui.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import app.login.AppRouter;
import app.web.intent.WebIntents;

import com.dalterex.app.R;
import com.dalterex.app.databinding.ActivityAppAboutBinding;
import com.dalterex.base.ui.activity.AbsActionbarActivity;
import com.dalterex.base.widget.config.ConfigTableView;
import com.xiaojinzi.component.anno.RouterAnno;

/**
 * About page (route app/app_about): the app version and the legal documents (user agreement,
 * privacy policy, personal information list, third-party sharing list), each opened in the web
 * screen. A document whose address the build does not give is not listed.
 */
@RouterAnno(host = "app", path = "app_about")
public class AppAboutActivity extends AbsActionbarActivity {

    public ActivityAppAboutBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAppAboutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Shows an empty value when the package lookup fails (see getVersionName).
        binding.valueOne.setText(getVersionName());
        bindDocument(binding.aboutItem1, getString(R.string.user_agreement), AppRouter.getUserAgreementUrl(this));
        bindDocument(binding.aboutItem2, getString(R.string.privacy_policy), AppRouter.getPrivacyPolicyUrl(this));
        bindDocument(binding.aboutItem3, getString(R.string.about_personal_info_list),
                AppRouter.getPersonalCollectionListUrl(this));
        bindDocument(binding.aboutItem4, getString(R.string.about_third_party_share_list),
                AppRouter.getPartyInformationShareUrl(this));
        // The layout declares twelve rows, but only the first four are used here, so the rest must
        // not show.
        for (View item : new View[]{binding.aboutItem5, binding.aboutItem6, binding.aboutItem7,
                binding.aboutItem8, binding.aboutItem9, binding.aboutItem10, binding.aboutItem11,
                binding.aboutItem12}) {
            item.setVisibility(View.GONE);
        }
    }

    /**
     * A row with no address is hidden instead of showing a row that could not open anything.
     */
    public final void bindDocument(ConfigTableView item, String name, String url) {
        if (url == null || url.isEmpty()) {
            item.setVisibility(View.GONE);
            return;
        }
        item.setName(name);
        // The row's name is also passed as the web screen's title.
        item.setOnClickListener(v -> WebIntents.openCommonWeb(this, url, name));
    }

    public final String getVersionName() {
        try {
            // Flags 0 asks only for the basic package info, which includes versionName.
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // On lookup failure the version text is left empty.
            return "";
        }
    }
}
