/*
 * Shows a service screen with two tappable rows, both handled in onClick. One composes an email to
 * the app's mail address and falls back to copying that address if starting the activity throws.
 * The other opens the store address in a viewer, adding an http scheme when it is missing.
 */
package com.dalterex.app.ui.activity;

import com.dalterex.app.R;

import com.dalterex.libs.comnutils.utils.StringUtils;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.dalterex.base.ui.activity.AbsActionbarActivity;

import app.sysutil.SysViewUtil;

public class VipServiceActivity extends AbsActionbarActivity implements View.OnClickListener {
    public static final String TAG = "VipServiceActivity";

    private void bindClickListeners() {
        findViewById(R.id.layout_contact_us_by_mail).setOnClickListener(this);
        findViewById(R.id.layout_sale_open_hours_value).setOnClickListener(this);
    }

    public final void openUrl(String url) {
        if (!url.startsWith("http") && !url.startsWith("tmall")) {
            url = "http://" + url;
        }
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layout_contact_us_by_mail) {
            // Any exception from startActivity, such as having no mail handler, leads to copying
            // the address to the clipboard instead.
            try {
                Uri uri = Uri.parse("mailto:" + getString(R.string.app_mail));
                startActivity(new Intent("android.intent.action.SENDTO", uri));
            } catch (Exception e) {
                copyToClipboard(getString(R.string.app_mail));
            }
        } else if (id == R.id.layout_sale_open_hours_value) {
            openUrl(getString(R.string.drone_official_store));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_service);
        setStatusBarStyle(0, !StringUtils.isBlank(getString(R.string.app_policy_url)));
        bindClickListeners();
    }

    public final void copyToClipboard(String linkAddress) {
        SysViewUtil.copyToClipboard(this, linkAddress);
    }
}
