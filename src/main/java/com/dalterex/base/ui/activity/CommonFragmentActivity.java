package com.dalterex.base.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalterex.base.R;
import com.xiaojinzi.component.impl.fragment.FragmentManager;

/**
 * A page that hosts one router fragment on its own (route modbase/common_activity):
 * "launch_fragment_tag" names the fragment as registered with the router, "launch_title" heads
 * the page, and all extras become the fragment's arguments. Tab fragments check for this page to
 * know that no tab switch will show them.
 */
public class CommonFragmentActivity extends AbsActionbarActivity {

    @Override
    public int getLayoutResId() {
        return R.layout.activity_fragment_contain;
    }

    @Override
    public void initViews() {
        TextView titleView = findViewById(R.id.tv_title);
        titleView.setText(getIntent().getStringExtra("launch_title"));
        // On recreation the saved state brings the fragment back; another one is not added on it.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_contain) != null) {
            return;
        }
        Bundle extras = getIntent().getExtras();
        Fragment fragment = FragmentManager.get(getIntent().getStringExtra("launch_fragment_tag"), extras);
        // A tag that no module registered leaves nothing to show, so the page closes.
        if (fragment == null) {
            finish();
            return;
        }
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_contain, fragment)
                .commitAllowingStateLoss();
    }
}
