/*
 * Hosts the app's home screen: a swipeable pager of mode-specific tabs with a bottom tab strip,
 * plus side services that depend on the configured app mode. onCreate lets the base class build
 * the layout and call initViews, which picks the tab set through loadTabs. It then registers the
 * head-unit broadcast receiver and the car connection observer, and subscribes to EventBus. Page
 * changes come from the tab strip's listener, which notifies the leaving and entering tab
 * fragments and restyles the status bar. EventBus config messages later rebuild tabs, switch tabs,
 * request notification permission or set badges, and back presses go to the current tab before the
 * two-second double-press exit.
 */
package com.dalterex.app.ui.activity;

import app.config.OemUtils;

import app.util3.CollectionUtils;

import app.tabs.FragmentTabs;

import app.tabs2.TabFragmentPagerAdapter;

import app.bootstrap.AppBootstrap;

import app.exit.ExitAppManager;

import app.sysutil.PermissionUtils;

import app.sysutil.VipFuncChecker;

import app.router.RouteNavigator;

import app.detect.DeviceRules;

import app.helper.PermissionHelper;

import app.popup3.PopupLauncher;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.car.app.connection.CarConnection;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.lxj.xpopup.core.BasePopupView;
import com.dalterex.app.R;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.fw.db.PrefsHelper;
import com.dalterex.app.core.fw.msg.AlbumEBusMsg;
import com.dalterex.app.core.fw.msg.ConfigEBusMsg;
import com.dalterex.app.core.fw.msg.UserEBusMsg;
import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.model.FragmentCommonTab;
import com.dalterex.app.core.modules.base.model.RedPoint;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.msger.service.MsgerService;
import com.dalterex.app.device.track.TrackListTabFragment;
import com.dalterex.app.ui.activity.fragment.CameraTabFragment;
import com.dalterex.app.ui.widget.buttomTab.HomePagerSlidingTabStrip;
import com.dalterex.app.ui.widget.viewpager.MyViewPager;
import com.dalterex.base.ui.MyApplication;
import com.dalterex.base.ui.activity.AbsActionbarActivity;
import com.dalterex.base.ui.fragment.BaseTabFragment;
import com.dalterex.libs.comnutils.utils.StringUtils;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.comnutils.utils.ViewUtils;
import com.xiaojinzi.component.anno.RouterAnno;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@RouterAnno(host = "app", path = "main")
public class MainActivity extends AbsActionbarActivity {
    /**
     * Request code for the add-device page; a RESULT_OK reply for it in onActivityResult sets
     * CameraTabFragment.isGotoDiscover.
     */
    public static final int KEY_ADD_DEV_PAGE = 2001;
    public MyViewPager viewPager;
    public HomePagerSlidingTabStrip tabStrip;
    public TabFragmentPagerAdapter pagerAdapter;
    /**
     * Tab list shared by the pager adapter, the tab strip and the page listener; loadTabs rebuilds
     * it and refreshTabsForMode may insert into it, so the adapter must be given it again after
     * every change.
     */
    public final List<FragmentCommonTab> tabFragments = new ArrayList<>();
    /**
     * The tab fragment last told it has appeared; it gets back presses first and is told to
     * disappear on the next page change.
     */
    public BaseTabFragment currentFragment;
    /**
     * Time in milliseconds of the back press that showed the exit hint, used for the two-second
     * double-press window.
     */
    public long lastBackPressTime;

    /**
     * Holds the car guide popup so a projection event does not open a second one while it is still
     * showing.
     */
    public BasePopupView popupView;

    /**
     * Static, so its value is shared across instances; set by finishAsync.
     */
    public static boolean isHasSwitchToBg;
    public PermissionHelper permissionHelper;
    /**
     * Stays null unless the LL mode check passed at registration, which is why onDestroy checks
     * both before unregistering.
     */
    public BroadcastReceiver autonaviReceiver;

    /**
     * 初始化(安卓原生广播)
     * 收到广播 AUTONAVI_STANDARD_BROADCAST_SEND 后，以广播 AUTONAVI_STANDARD_BROADCAST_RECV 回复设备信息；
     * gkugo 模式下同时监听车机连接状态
     */
    private void registerAutonaviReceiver() {
        // The receiver answers each SEND broadcast with one RECV broadcast carrying fixed product
        // and camera details plus this app's package name and a service action.
        if (DeviceRules.isLlModeActive()) {
            // 初始化广播接收器
            autonaviReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // 判断广播是否是 AUTONAVI_STANDARD_BROADCAST_SEND
                    if ("AUTONAVI_STANDARD_BROADCAST_SEND".equals(intent.getAction())) {
                        Logger.logVerbose(tag, "onReceive:" + intent.getAction());
                        // 创建一个新的 Intent 对象
                        Intent replyIntent = new Intent("AUTONAVI_STANDARD_BROADCAST_RECV");

                        // KEY_TYPE: int 类型，固定值 12116
                        replyIntent.putExtra("KEY_TYPE", 12116);

                        // productName: String 型，产品名称
                        replyIntent.putExtra("productName", "fullk80bsp");

                        // productModel: String 型，产品型号
                        replyIntent.putExtra("productModel", "k80bsp");

                        // cameraName: String 型，摄像头型号
                        replyIntent.putExtra("cameraName", "RJAhd2053720A");

                        // cameraConnect: String 型，摄像头通路名称
                        replyIntent.putExtra("cameraConnect", "AHD");

                        // cameraDisplay: String 型，摄像头分辨率
                        replyIntent.putExtra("cameraDisplay", "1024x600");

                        // imu: String 型，陀螺仪加速度计型号
                        replyIntent.putExtra("imu", "");

                        // apkName: String 型，本应用包名
                        replyIntent.putExtra("apkName", getPackageName());

                        // serviceAction: String 型，服务 Action
                        replyIntent.putExtra("serviceAction", "com.autonavi.amapauto.gdarcameraservice");

                        // 通过广播发送回复
                        sendBroadcast(replyIntent);

                        // 输出日志，包含服务信息
                        Logger.logVerbose(tag, "send broadcast:AUTONAVI_STANDARD_BROADCAST_RECV,apkName:" + getPackageName() + ",serviceAction:com.autonavi.amapauto.gdarcameraservice");
                    }
                }
            };

            // 注册广播接收器
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("AUTONAVI_STANDARD_BROADCAST_SEND");
            // Registered as exported so that broadcasts sent by other apps can reach it.
            ContextCompat.registerReceiver(this, autonaviReceiver, intentFilter, ContextCompat.RECEIVER_EXPORTED);
        }

        if (OemUtils.isAppMode(AppMode.gkugo)) {
            CarConnection carConnection = new CarConnection(this);
            // The observer is bound to this activity's lifecycle, so updates stop when it is
            // destroyed without a manual removal.
            carConnection.getType().observe(this, this::onCarConnectionChanged);
        }
    }

    private void setupPageListener() {
        // Registration happens here, after the app-initialized check in onCreate; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Guards against a page index beyond the list, for example while tabs are being
                // rebuilt.
                if (position >= tabFragments.size()) {
                    return;
                }
                Fragment fragment = tabFragments.get(position).getFragment();
                // A fragment not yet added to the manager has no view, so the appear and disappear
                // callbacks are skipped for it.
                if (!fragment.isAdded()) {
                    return;
                }
                // The old tab is told to disappear before the new one appears; a selected page
                // that is not a BaseTabFragment leaves currentFragment pointing at the old tab.
                if (currentFragment != null) {
                    currentFragment.onTabFragmentDisappear();
                }
                if (fragment instanceof BaseTabFragment) {
                    currentFragment = (BaseTabFragment) fragment;
                    currentFragment.onTabFragmentAppear();
                }
                // 设置状态栏
                if (position == (tabFragments.size() - 1)) {
                    int parseColor = getColor(R.color.top_bar);
                    // Perceived brightness of the top bar color with the 0.299/0.587/0.114
                    // weights: white (255,255,255) gives 255 and black gives 0, so only bars
                    // brighter than 192 pass true.
                    int i = (int) ((Color.red(parseColor) * 0.299) + (Color.green(parseColor) * 0.587) + (Color.blue(parseColor) * 0.114));
                    setStatusBarStyle(0, (i > 192));
                } else {
                    // Every tab but the last passes true whenever the font_color string resource
                    // is non-empty.
                    setStatusBarStyle(0, !StringUtils.isEmpty(getString(R.string.font_color)));
                }
                // In mgdvrpro mode with no stick device, the first tab hides the bar and switches
                // to dark mode, and any other tab restores it.
                if (isStickDeviceMissing()) {
                    setBottomBarHidden((position == 0));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Used as the predicate for finding the track tab in refreshTabsForMode.
     */
    public static boolean isTrackListTab(FragmentCommonTab item) {
        return item.getFragment() instanceof TrackListTabFragment;
    }

    /**
     * Exactly one tab set is chosen and the first matching mode wins, so Viidure without video
     * editing falls through to the later branches and, if none match, to the default set.
     */
    public final void loadTabs() {
        tabFragments.clear();
        if (OemUtils.isAppMode(AppMode.hfkeyr)) {
            tabFragments.addAll(FragmentTabs.getCustomTabsWithAlbum(this));
        } else if (OemUtils.isAppMode(AppMode.honnmono)) {
            tabFragments.addAll(FragmentTabs.getExtraTabs(this));
        } else if (OemUtils.isNicecamGroup()) {
            tabFragments.addAll(FragmentTabs.getFeedbackTabs(this));
        } else if (OemUtils.isAppMode(AppMode.yiqixing)) {
            tabFragments.addAll(FragmentTabs.getOverrideTabs(this));
        } else if (OemUtils.isAppMode(AppMode.Viidure) && AppBootstrap.getInstance().moduleManager.appModeHandler.isVideoEditEnabled()) {
            tabFragments.addAll(FragmentTabs.getMultiPluginTabs(this));
        } else if (OemUtils.isAppMode(AppMode.spedal)) {
            // In spedal mode a stored preference, false when absent, decides between the track tab
            // set and the default set.
            boolean is_track_camera = (boolean) PrefsHelper.get("connect_ride_track_camera_tagboolean", false);
            if (is_track_camera) {
                tabFragments.addAll(FragmentTabs.getTrackTabs(this));
            } else {
                tabFragments.addAll(FragmentTabs.getDefaultTabs(this));
            }
        } else if (OemUtils.isAppMode(AppMode.onguard)) {
            tabFragments.addAll(FragmentTabs.getStoreTabs(this));
        } else if (OemUtils.isAppMode(AppMode.qfhisi)) {
            tabFragments.addAll(FragmentTabs.getPluginTabs(this));
        } else if (OemUtils.isAppMode(AppMode.seemopen)) {
            tabFragments.addAll(FragmentTabs.getSupportWebTabs(this));
        } else if (OemUtils.isAppMode(AppMode.focuscam)) {
            tabFragments.addAll(FragmentTabs.getHomeWebTabs(this));
        } else {
            tabFragments.addAll(FragmentTabs.getDefaultTabs(this));
        }
    }

    @Override
    public void finishAsync() {
        isHasSwitchToBg = true;
    }

    public void initViews() {
        permissionHelper = new PermissionHelper(this);
        tabStrip = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.pager);
        pagerAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(pagerAdapter);
        // Swiping between pages is turned off for hfkeyr, honnmono and yiqixing, which change tabs
        // only through the strip.
        viewPager.setScrollEnable(!OemUtils.isAppMode(AppMode.hfkeyr, AppMode.honnmono, AppMode.yiqixing));
        loadTabs();
        pagerAdapter.updateTabs(viewPager, tabFragments);
        // Setting the limit to the tab count keeps every tab page alive off screen, so switching
        // tabs does not recreate them.
        viewPager.setOffscreenPageLimit(tabFragments.size());
        // With a single tab the strip is hidden and swiping is turned off; with more, the strip is
        // bound to the pager and its clicks pass through interceptTabClick.
        if (tabFragments.size() > 1) {
            tabStrip.setViewPager(viewPager);
            tabStrip.setOnPageClickIntercept(this::interceptTabClick);
            if (OemUtils.isAppMode(AppMode.honnmono)) {
                // Opens on the second-to-last tab: with four tabs that is index 2, with two tabs
                // index 0.
                viewPager.setCurrentItem(Math.max(tabFragments.size() - 2, 0));
            }
        } else {
            viewPager.setScrollEnable(false);
            tabStrip.setVisibility(View.GONE);
        }
    }

    /**
     * mgdvrpro 模式下没有 stick 设备时返回 true
     */
    public boolean isStickDeviceMissing() {
        if (DalterexSDK.appMode != AppMode.mgdvrpro) {
            return false;
        }
        // Returns false when the camera module is not registered, so a missing module never hides
        // the bar.
        CameraService cameraService = DalterexSDK.getModule(CameraService.class);
        if (cameraService == null) {
            return false;
        }
        return cameraService.getStickDevice() == null;
    }

    public final void onCarConnectionChanged(Integer connection) {
        // Values follow CarConnection's connection types: 0 not connected, 1 native, 2 projection;
        // only projection shows the guide popup.
        switch (connection) {
            case 0: {
                Logger.logDebug(tag, "\u672a\u8fde\u63a5\u8f66\u673a");
                break;
            }
            case 1:
                Logger.logDebug(tag, "\u8fde\u63a5\u8f66\u673a CONNECTION_TYPE_NATIVE");
                break;
            case 2:
                Logger.logDebug(tag, "\u8fde\u63a5\u8f66\u673a CONNECTION_TYPE_PROJECTION");
                // A new popup is opened only if none exists or the previous one has been
                // dismissed.
                if (popupView == null || !popupView.isShow()) {
                    popupView = PopupLauncher.showCarDisconnectGuide(this);
                }
                break;
        }
    }

    public final void setCurrentTab(int index) {
        viewPager.setCurrentItem(index);
    }

    /**
     * Returns true to swallow a tab click. In hfkeyr mode a click on the last tab while logged out
     * opens the login page instead, and its callback switches to that tab afterwards; a missing
     * account module or an out-of-range index lets the click through.
     */
    public final boolean interceptTabClick(int index) {
        if (index >= tabFragments.size()) {
            return false;
        }
        if (OemUtils.isAppMode(AppMode.hfkeyr) && index == tabFragments.size() - 1) {
            AccountService accountService = DalterexSDK.getModule(AccountService.class);
            if (accountService != null && !accountService.isLogon()) {
                RouteNavigator.openBrandLogin(this, () -> setCurrentTab(index));
                return true;
            }
        }
        return false;
    }

    public final void requestCarPermissions() {
        // Reached only through onUserReceive; which dialog appears depends on the app mode, and
        // other modes show nothing.
        if (OemUtils.isAppMode(AppMode.Viidure) && AppBootstrap.getInstance().moduleManager.appModeHandler.isVideoEditEnabled()) {
            VipFuncChecker.showDialogByType(this, 9);
        }

        if (OemUtils.isAppMode(AppMode.coolcrazy, AppMode.feichang)) {
            // 申请权限
            VipFuncChecker.showDefaultDialog(this);
        }
    }

    /**
     * Switches adapter and strip to dark mode together, passes the inverse to the status bar
     * style, and hides the status bar background view when hiding.
     */
    public void setBottomBarHidden(boolean should_hide) {
        pagerAdapter.setDarkMode(should_hide);
        tabStrip.setDarkMode(should_hide);
        setStatusBarStyle(0, !should_hide);
        ViewUtils.setVisible(!should_hide, findViewById(R.id.status_bar_background));
    }

    /**
     * 用户态变了，对应的tabs也表变
     */
    public final void refreshTabsForMode() {
        // Returns early when called before initViews has created the pager and adapter.
        if (viewPager == null ||
                pagerAdapter == null) {
            return;
        }
        if (OemUtils.isAppMode(AppMode.spedal)) {
            // In spedal mode the track tab is inserted only once: when the preference is now true
            // and no TrackListTabFragment is in the list yet.
            FragmentCommonTab tab = CollectionUtils.find(tabFragments, MainActivity::isTrackListTab);
            boolean is_track_camera = (boolean) PrefsHelper.get("connect_ride_track_camera_tagboolean", false);
            if (tab == null && is_track_camera) {
                // 插入第三个Tab
                tabFragments.add(2, new FragmentCommonTab(R.string.tracks, R.drawable.selector_ic_tab_track, R.drawable.ic_tab_two, new TrackListTabFragment()));
                pagerAdapter.updateTabs(viewPager, tabFragments);
                tabStrip.setViewPager(viewPager);
            }
        } else if (OemUtils.isAppMode(AppMode.qfhisi)) {
            // In qfhisi mode a three-tab list is reloaded through loadTabs once video editing is
            // enabled, then adapter and strip are rebound.
            if (tabFragments.size() == 3 &&
                    AppBootstrap.getInstance().moduleManager.appModeHandler.isVideoEditEnabled()) {
                loadTabs();
                pagerAdapter.updateTabs(viewPager, tabFragments);
                tabStrip.setViewPager(viewPager);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.logVerbose(tag, "onActivityResult:" + KEY_ADD_DEV_PAGE);
        if (requestCode == KEY_ADD_DEV_PAGE) {
            if (resultCode == Activity.RESULT_OK) {
                CameraTabFragment.isGotoDiscover = true;
            }
        } else if (requestCode == 13666) {
            if (resultCode == Activity.RESULT_OK) {
                // A RESULT_OK for this request code is forwarded to album listeners as an EventBus
                // message.
                EventBus.getDefault().post(new AlbumEBusMsg(198918, null));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When the current tab consumes the press, nothing else happens.
        if (currentFragment != null) {
            if (currentFragment.onBackPressed()) {
                Logger.logInfo(tag, "onBackPressed... currFragment consumed = " + currentFragment.TAG);
                return;
            }
        }

        // A first press, or one more than 2000 ms after the last hint, shows the hint and restarts
        // the window; a press 1500 ms after the hint exits, one 2500 ms after it shows the hint
        // again.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            showToast("");
            lastBackPressTime = System.currentTimeMillis();
            return;
        }
        Logger.logInfo(tag, "onBackPressed... exit app");
        // Exiting goes through the application object rather than finishing only this activity.
        MyApplication.getInstance().exitApp();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_main2;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base class sets activity_main2 and runs initViews, unless the app is not
        // initialized; the page then closes and goes back to the launcher.
        super.onCreate(savedInstanceState);
        if (!appInitialized) {
            return;
        }
        // The initial status bar style uses the same font_color rule as the non-last tabs in
        // onPageSelected.
        setStatusBarStyle(0, !StringUtils.isEmpty(getString(R.string.font_color)));
        registerAutonaviReceiver();
        setupPageListener();
        // Publishes this activity on the bootstrap singleton.
        AppBootstrap.getInstance().activity = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Mirrors the registration condition, so only a receiver actually created is unregistered.
        if (DeviceRules.isLlModeActive()) {
            if (autonaviReceiver != null) {
                unregisterReceiver(autonaviReceiver);
            }
        }
    }

    /**
     * Runs on the main thread because each branch touches views or starts permission requests.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("MissingPermission")
    public void onReceiveMsg(ConfigEBusMsg msgEBusConfig) {
        // Message 2 refreshes tabs, 3 selects the tab index in param, 4 asks for notification
        // permission if missing, and 5 shows the RedPoint in param as a badge on the tab at
        // extraData.
        if (msgEBusConfig.msgId == 2) {
            refreshTabsForMode();
        } else if (msgEBusConfig.msgId == 3) {
            int index = (int) msgEBusConfig.param;
            // Selecting through the strip keeps strip and pager in step; it is skipped when the
            // pager already shows that index.
            if (tabStrip != null && viewPager != null && viewPager.getCurrentItem() != index) {
                tabStrip.selectTab(index);
            }
        } else if (msgEBusConfig.msgId == 4) {
            if (!PermissionUtils.hasPermissions(this, PermissionUtils.Notification.permissions.toArray(new String[0]))) {
                PermissionUtils.requestNotificationPermission(this, null);
            }
        } else if (msgEBusConfig.msgId == 5) {
            int index = (int) msgEBusConfig.extraData;
            RedPoint redPoints = (RedPoint) msgEBusConfig.param;
            // The badge is set only when the index is below the adapter's page count; with 3
            // pages, index 3 is ignored.
            if (tabStrip != null && viewPager != null && viewPager.getAdapter() != null && viewPager.getAdapter().getCount() > index) {
                tabStrip.setBadge(index, redPoints);
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 将请求结果交给权限助手处理
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded after the base class so the helper sees every result.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Added on every resume so the exit manager knows of this activity.
        ExitAppManager.getInstance().addActivity(this);

        // Feature apps use a separate permission check instead of the full start sequence.
        if (!OemUtils.isFeatureApp()) {
            permissionHelper.start();
        } else {
            permissionHelper.checkFeatureAppPermissions();
        }
        MsgerService msgService = DalterexSDK.getModule(MsgerService.class);
        // Requires the message module; if it is not registered, requireNonNull throws
        // NullPointerException.
        Objects.requireNonNull(msgService).asyncPushTerminalInfos(false);
    }

    /**
     * Sticky, so a user message posted before this activity registered is still delivered on
     * registration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onUserReceive(UserEBusMsg<?> msgEBusUser) {
        if (isDestroyedOrFinishing()) {
            return;
        }
        // Removing the sticky event keeps it from being delivered again later; only the one
        // message id triggers the car permission dialogs.
        EventBus.getDefault().removeStickyEvent(msgEBusUser);
        if (msgEBusUser.msgId == 327944) {
            requestCarPermissions();
        }
    }
}
