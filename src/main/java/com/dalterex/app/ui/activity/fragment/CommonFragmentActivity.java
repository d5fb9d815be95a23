/*
 * Hosts one fragment chosen by an integer launch type in the starting intent, under a title view.
 * The static launchers pack the caller's bundle, a title and a type into the intent. onCreate then
 * reads those extras, finds the title view and builds the fragment, in that order, because
 * initFragment needs both launchType and titleView. An unknown type is logged and the activity
 * finishes.
 */
package com.dalterex.app.ui.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.dalterex.app.R;
import com.dalterex.base.ui.activity.AbsActionbarActivity;
import com.dalterex.base.ui.fragment.AbsFragment;
import com.dalterex.libs.comnutils.utils.Logger;

import android.text.TextUtils;

/**
 * 两个tab功能下的Fragment容器
 */
public class CommonFragmentActivity extends AbsActionbarActivity {

    /**
     * 启动类型
     */
    public int launchType;

    /**
     * 标题
     */
    public String launchTitle;

    /**
     * 标题view
     */
    public TextView titleView;

    /**
     * 回放
     */
    public static final int TYPE_ALBUM = 1;
    /**
     * 更多
     */
    public static final int TYPE_MORE = 2;

    /**
     * config tab 列表
     */
    public static final int TYPE_CONFIG_LIST = 3;


    public static void launchWithTitle(Context context, Bundle bundle, String title, int type) {
        Intent intent = new Intent(context, CommonFragmentActivity.class);
        // The caller's extras go in first, so any launch_title or launch_type keys in the bundle
        // are replaced by the arguments below.
        intent.putExtras(bundle);
        intent.putExtra("launch_title", title);
        intent.putExtra("launch_type", type);
        context.startActivity(intent);
    }

    public static void launchWithType(Context context, Bundle bundle, int type) {
        // Only TYPE_CONFIG_LIST shows launchTitle; the album and more types take their titles from
        // string resources, so the empty title matters only for the config list.
        launchWithTitle(context, bundle, "", type);
    }

    public final void initFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        AbsFragment fragment = null;
        switch (launchType) {
            case TYPE_ALBUM:
                titleView.setText(R.string.main_tab_album);
                fragment = new AlbumTabFragment();
                fragment.init(this);
                break;
            case TYPE_MORE:
                titleView.setText(R.string.main_tab_more);
                fragment = new MeTabFragment();
                fragment.init(this);
                break;
            case TYPE_CONFIG_LIST:
                // 配置列表tab
                titleView.setText(launchTitle);
                fragment = new CommonConfigTabFragment();
                // The config list fragment receives every intent extra as its arguments, including
                // launch_title and launch_type alongside the caller's bundle.
                fragment.setArguments(getIntent().getExtras());
                fragment.init(this);
                break;
            default:
                Logger.error("CommonFragmentActivity", "launchType 无效");
                break;
        }
        // Only the default branch leaves fragment null: an intent without launch_type reads as 0,
        // matches no case, and the activity closes.
        if (fragment == null) {
            finish();
            return;
        }
        // When the activity is recreated, the fragment manager already holds the restored fragment
        // in fl_contain, so the new one is dropped instead of adding a second copy; the title has
        // still been set above.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_contain) != null) {
            return;
        }
        transaction.add(R.id.fl_contain, fragment);
        transaction.commitAllowingStateLoss();
    }

    public final void initTitleBar() {
        setStatusBarStyle(0, !TextUtils.isEmpty(getString(R.string.status_bar_black)));
        titleView = (TextView) findViewById(R.id.tv_title);
    }

    /**
     * 读取参数
     */
    public final void readIntentExtras() {
        Intent intent = getIntent();
        launchType = intent.getIntExtra("launch_type", 0);
        launchTitle = intent.getStringExtra("launch_title");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_contain);

        readIntentExtras();
        initTitleBar();
        initFragment();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
