/*
 * Builds the account tab: a user header plus rows for settings, help, feedback, agreements, email,
 * VIP service and update checks. Each row's visibility depends on the app mode, on whether string
 * resources are blank, and on login and VIP state. initView looks up the views, sets their first
 * visibility and routes most clicks to onClick, which picks an activity, web page, email or
 * feedback screen by view id; handleSpecialListener wires the two update rows on its own. onResume
 * and onTabFragmentAppear re-run initUserInfo and initItemViewShow, and the EventBus subscription
 * set in initView and removed in onDestroyView refreshes the header on certain user messages.
 */
package com.dalterex.app.ui.activity.fragment;

import app.permission.NetworkChecker;
import app.permission.UpdateHandler;

import org.greenrobot.eventbus.Subscribe;

import app.util3.StringUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalterex.app.R;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.fw.db.PrefsHelper;
import com.dalterex.app.core.fw.msg.UserEBusMsg;
import com.dalterex.app.core.modules.account.model.User;
import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.skin.model.RspLinks;
import com.dalterex.app.custom.spedal.setting.SpedalTireSettingActivity;
import com.dalterex.app.ui.activity.AppAboutActivity;
import com.dalterex.app.ui.activity.AppFeedbackOptionActivity;
import com.dalterex.app.ui.activity.AppMessageActivity;
import com.dalterex.app.ui.activity.AppSettingActivity;
import com.dalterex.app.ui.activity.VipServiceActivity;
import com.dalterex.base.ui.activity.BaseActivity;
import com.dalterex.base.ui.fragment.BaseTabFragment;
import com.dalterex.libs.comnutils.utils.JsonListUtils;
import com.dalterex.libs.comnutils.utils.ViewUtils;
import com.dalterex.web.ui.WebActivity;
import com.xiaojinzi.component.anno.FragmentAnno;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import org.greenrobot.eventbus.ThreadMode;

import app.web.intent.WebIntents;

import app.platform.HtmlColorUtil;

import app.sysutil.GlideImageLoader;

import app.config.OemUtils;

import app.bootstrap.AppBootstrap;

import app.account.AccountLauncher;

import app.login.AppRouter;

import feedback.FeedbackLauncher;

import app.platform.SysViewUtil;

import app.launcher.ViolationReportLauncher;

import app.vip.ModuleTabProvider;

import app.navigation.CommonRouter;

import app.detect.OptionParams;

import org.greenrobot.eventbus.EventBus;

import toast.ToastUtils;

/**
 * 我的Tab页
 */

@FragmentAnno("fragment.me")
public class MeTabFragment extends BaseTabFragment implements View.OnClickListener {

    private TextView tvNickName;
    private TextView tvAccount;
    private ImageView ivCover;
    /**
     * Header container, made visible and clickable in initView only when the user is logged on at
     * that moment; initUserInfo skips all work while it is GONE.
     */
    private ViewGroup clUserInfo;

    /**
     * Looked up in initData; if the SDK returns no module it stays null, and initUserInfo and
     * onTabFragmentAppear then return early.
     */
    private AccountService accountService;
    /**
     * Created in initView from the host activity and used by both update rows, so
     * handleSpecialListener must run after it is assigned.
     */
    private UpdateHandler updateHandler;

    /**
     * Uses ViewUtils.setClickAction on these two rows rather than the shared onClick dispatcher.
     */
    private void handleSpecialListener() {

        // 检查设备升级和手机app 升级点击
        ViewUtils.setClickAction(findViewById(R.id.cl_check_app_version), view -> {

            // Only the device matching the currently connected WiFi is checked; with none, the
            // type 2 check still runs but with true as its second argument instead of false.
            Device device = DalterexSDK.getModule(CameraService.class).getDeviceOfCurWiFi();

            if (device != null) {
                // A pending update for that device runs checkUpdateOfType(2, false); otherwise a
                // toast reports the device version as newest and no check is made.
                if(updateHandler.hasDeviceUpdate(device)) {
                    updateHandler.checkUpdateOfType(2, false);
                } else {
                    ToastUtils.showToast(R.string.lab_tip_device_version_is_newest);
                }
            } else {
                updateHandler.checkUpdateOfType(2, true);
            }
        });
        ViewUtils.setClickAction(findViewById(R.id.viewLayoutAppVer), view -> {
            String mString = getString(R.string.net_unkown);
            // The app update check (type 1) runs only when the network check passes; the
            // net_unkown text is handed to the checker for the failure case.
            if (NetworkChecker.checkNetworkWithMessage(baseActivity, false, mString))
                updateHandler.checkUpdateOfType(1, true);
        });
    }

    /**
     * Acts only in veecar mode; in other modes the email, help and FAQ rows keep what initView
     * gave them. It runs on every resume and tab appearance, so the rows follow the current stuck
     * device.
     */
    private void initItemViewShow() {
        if(!OemUtils.isAppMode(AppMode.veecar)) {
            return;
        }
        ViewGroup layHelp = (ViewGroup) findViewById(R.id.layHelp);
        ViewGroup layHelpFeedBack = (ViewGroup) findViewById(R.id.layHelpFeedBack);
        ViewGroup layEmail = (ViewGroup) findViewById(R.id.layEmail);
        layEmail.setOnClickListener(this);
        ViewUtils.setVisible(true, layEmail);
        // Stays null when the camera module is missing or no device is stuck, which leaves both
        // links null and hides both rows below.
        Device curDevice = null;
        CameraService cameraService = DalterexSDK.getModule(CameraService.class);
        if(cameraService != null) {
            curDevice = cameraService.getStickDevice();
        }
        RspLinks.Link linkUseHelp  = null;
        RspLinks.Link linkFAQ= null;
        if(curDevice != null) {
            // Links come from JSON cached in preferences under app_res_links_tagstring, read with
            // an empty-string default, and are matched by link types 3 and 6 plus the device's
            // brand and model.
            RspLinks links = JsonListUtils.fromJson(RspLinks.class, (String) PrefsHelper.get("app_res_links_tagstring", ""));
            linkUseHelp = RspLinks.getLinkByDeviceModel(links, 3, curDevice.brand, curDevice.model);
            linkFAQ = RspLinks.getLinkByDeviceModel(links, 6, curDevice.brand, curDevice.model);
        }
        if(linkUseHelp != null && !HtmlColorUtil.isEmpty(linkUseHelp.url)) {
            String url = linkUseHelp.url;
            // This listener replaces the onClick handler set in initView, so in veecar mode a
            // found link opens as a web page rather than through onClick's help logic.
            layHelp.setOnClickListener(v -> {
                WebIntents.openCommonWeb(baseActivity, url, getString(R.string.on_navi_use_help));
            });
        }
        if(linkFAQ != null && !HtmlColorUtil.isEmpty(linkFAQ.url)) {
            String url = linkFAQ.url;
            layHelpFeedBack.setOnClickListener(v -> {
                WebIntents.openCommonWeb(baseActivity, url, getString(R.string.on_navi_faq));
            });
        }
        // Uses the same test as the listeners above, so a row is shown exactly when it received a
        // link-specific listener.
        ViewUtils.setVisible(linkUseHelp != null && !HtmlColorUtil.isEmpty(linkUseHelp.url), layHelp);
        ViewUtils.setVisible(linkFAQ != null && !HtmlColorUtil.isEmpty(linkFAQ.url), layHelpFeedBack);
    }

    /**
     * When logged on, fills the header from AccountService.user; otherwise it shows the default
     * avatar and the not-logged-in label.
     */
    private void initUserInfo() {
        if (accountService == null)
            return;
        if (clUserInfo.getVisibility() == View.GONE)
            return;
        if (accountService.isLogon()) {
            User user = accountService.user;
            GlideImageLoader.loadAvatar(baseActivity, user.avatar, ivCover);
            tvNickName.setText(user.getShowname());
            tvAccount.setText(user.username);
        } else {
            GlideImageLoader.loadAvatar(baseActivity, null, ivCover);
            tvNickName.setText(R.string.user_unautologin);
            tvAccount.setText("");
        }
        // The account text is set in both branches, but the view is hidden every time, so only the
        // avatar and nickname are visible.
        ViewUtils.setVisible(false, tvAccount);
    }

    @Override
    public String getTitle() {
        return titleName;
    }

    @Override
    public void initData() {
        // Resolves the account service, then applies the login-dependent visibility once through
        // onTabFragmentAppear.
        accountService = DalterexSDK.getModule(AccountService.class);
        onTabFragmentAppear();
    }

    @Override
    public void initView() {
        // Paired with the unregister in onDestroyView; greenrobot EventBus throws if the same
        // subscriber is registered twice without unregistering in between.
        EventBus.getDefault().register(this);
        updateHandler = new UpdateHandler(baseActivity);
        ivCover = (ImageView) findViewById(R.id.iv_cover);
        tvNickName = (TextView) findViewById(R.id.tv_nick_name);
        tvAccount = (TextView) findViewById(R.id.tv_account);
        clUserInfo = (ViewGroup) findViewById(R.id.cl_user_info);
        View layFeedback = findViewById(R.id.vFeedback_LinearLayout);
        String devFbUrl = getString(R.string.url_app_feedback);
        ViewUtils.setClickListener(this, layFeedback);
        // The feedback row shows only when url_app_feedback is non-blank.
        ViewUtils.setVisible(!StringUtils.isBlank(devFbUrl), layFeedback);
        // The help row is hidden in skycamm mode or when url_call_service is blank;
        // initItemViewShow may change it again in veecar mode.
        ViewUtils.setVisible(!OemUtils.isAppMode(AppMode.skycamm)&&
                !StringUtils.isBlank(getString(R.string.url_call_service)), findViewById(R.id.layHelp));
        if (OemUtils.isAppMode(AppMode.joyhouse)) {
            View view = findViewById(R.id.vServer_LinearLayout);
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(this);
        }
        // The email row is enabled here for the listed modes; veecar enables it in
        // initItemViewShow instead.
        if(OemUtils.isAppMode(AppMode.peztio, AppMode.navycrest, AppMode.geqimo, AppMode.avylet,
                AppMode.gkugo, AppMode.skycamm, AppMode.alltotive)) {
            View layEmail = findViewById(R.id.layEmail);
            layEmail.setVisibility(View.VISIBLE);
            layEmail.setOnClickListener(this);
        }
        View layHelpFeedBack = findViewById(R.id.layHelpFeedBack);
        layHelpFeedBack.setOnClickListener(this);
        ViewUtils.setVisible(!StringUtils.isBlank(getString(R.string.url_help_feedback)), layHelpFeedBack);

        if (DalterexSDK.appMode == AppMode.meltator) {
            findViewById(R.id.layViolationReport).setVisibility(View.VISIBLE);
            findViewById(R.id.layViolationReport).setOnClickListener(this);
        }
        //用户是否登录
        if (DalterexSDK.getModule(AccountService.class).isLogon()){
            // A user who logs on later still has this row hidden unless something else shows it,
            // since initUserInfo does not touch hidden headers.
            clUserInfo.setOnClickListener(this);
            ViewUtils.setVisible(true, clUserInfo);
        }
        if (OemUtils.isAppMode(AppMode.honda) || OemUtils.isNicecamGroup()) {
            findViewById(R.id.vFAQ_FramLayout).setVisibility(View.GONE);
        }
        findViewById(R.id.laySetting).setOnClickListener(this);
        // Listeners are attached even to rows hidden above; a GONE view gets no clicks, so this is
        // harmless.
        findViewById(R.id.vFAQ_FramLayout).setOnClickListener(this);
        findViewById(R.id.layHelp).setOnClickListener(this);
        findViewById(R.id.layRegistrant).setOnClickListener(this);
        findViewById(R.id.layAbout).setOnClickListener(this);
        ViewUtils.setClickListener(this, findViewById(R.id.layAl));
        ViewUtils.setClickListener(this, findViewById(R.id.vServer_LinearLayout));
        ViewUtils.setClickListener(this, findViewById(R.id.layServer));
        ViewUtils.setClickListener(this, findViewById(R.id.layQQGroup));
        ViewUtils.setClickListener(this, findViewById(R.id.tyre_pressure_layout));

        // The registrant row starts hidden; onTabFragmentAppear shows it for users where
        // is4GDevUser is true.
        findViewById(R.id.layRegistrant).setVisibility(View.GONE);

        handleSpecialListener();
    }

    @Override
    public View onBindView(LayoutInflater inflater, ViewGroup viewGroup) {
        return inflater.inflate(R.layout.fragment_me, viewGroup, false);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; any id without a case falls to default and does nothing.
        switch (v.getId()) {
            case R.id.cl_user_info: {
                if (OemUtils.isAppMode(AppMode.yiqixing)) {
                    AccountLauncher.launch(baseActivity);
                }else {
                    AppRouter.openUserInfo(baseActivity);
                }
                break;
            }
            case R.id.vFeedback_LinearLayout:
                FeedbackLauncher.launch(baseActivity, getString(R.string.url_app_feedback));
                break;
            case R.id.layEmail:
                // Sends mail to the url_help resource; the cast expects the host activity to be a
                // BaseActivity.
                SysViewUtil.sendEmail((BaseActivity) getActivity(), getString(R.string.url_help));
                break;
            case R.id.laySetting:
                startActivity(new Intent(getActivity(), AppSettingActivity.class));
                break;
            case R.id.layViolationReport:
                ViolationReportLauncher.launchViolationReport(getActivity(), Collections.emptyList());
                break;
            case R.id.layHelpFeedBack:
                // peztio and navycrest open the help-feedback URL in the feedback screen; every
                // other mode shows it as a web page titled with the FAQ label.
                if(OemUtils.isAppMode(AppMode.peztio, AppMode.navycrest)) {
                    FeedbackLauncher.launch(baseActivity, getString(R.string.url_help_feedback));
                }else {
                    WebIntents.openCommonWeb(baseActivity, getString(R.string.url_help_feedback), getString(R.string.on_navi_faq));
                }
                break;
            // 注册人信息点击跳转
            case R.id.layRegistrant: {
                startActivity(new Intent(getActivity(), AppMessageActivity.class));
                break;
            }
            // 用户协议点击事件
            case R.id.layAl: {
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("title", getString(R.string.user_agreement));
                intent.putExtra("web_url", getString(R.string.url_user_agreement));
                startActivity(intent);
                break;
            }
            // 服务点击事件
            case R.id.vServer_LinearLayout: {
                // VIP users go to the membership page; everyone else gets VipServiceActivity.
                if (DalterexSDK.getModule(AccountService.class).isVip()) {
                    ModuleTabProvider.openMemberShip(getActivity());
                } else {
                    startActivity(new Intent(getActivity(), VipServiceActivity.class));
                }
                break;
            }
            case R.id.layAbout:
                startActivity(new Intent(getActivity(), AppAboutActivity.class));
                break;

            case R.id.vFAQ_FramLayout:
                startActivity(new Intent(getActivity(), AppFeedbackOptionActivity.class));
                break;
            case R.id.layServer:
                WebIntents.openCommonWeb(baseActivity, getString(R.string.url_service_agreement),"");
                break;
            case R.id.layHelp:
                // In vycol mode the help row does nothing.
                if(OemUtils.isAppMode(AppMode.vycol)) {
                    return;
                }
                if (OemUtils.isAppMode(AppMode.akeeyo)) {
                    onNavigationUseHelp();
                } else {
                    // pdf 直接打开，邮箱地址发邮件，其余按网页打开
                    String mString = getString(R.string.url_call_service);
                    // Lowercasing with Locale.ENGLISH keeps the test free of device-locale rules;
                    // for example, "Guide.PDF" becomes "guide.pdf" and is opened directly. Only
                    // the ending is checked.
                    if (mString.toLowerCase(Locale.ENGLISH).endsWith("pdf")) {
                        SysViewUtil.openUrl(getActivity(), mString);
                    } else if (com.dalterex.libs.comnutils.utils.StringUtils.isEmail(mString)) {
                        SysViewUtil.sendEmail((BaseActivity) getActivity(), mString);
                    } else {
                        WebIntents.openCommonWeb(baseActivity, mString, getString(R.string.on_navi_use_help));
                    }
                }
                break;
            case R.id.layQQGroup:
                WebIntents.openCommonWeb(baseActivity, getString(R.string.url_qq_group), "");
                break;
            case R.id.tyre_pressure_layout:
                SpedalTireSettingActivity.start(baseActivity);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering before the base teardown stops login messages from reaching header views
        // that are being destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * 打开使用帮助配置页
     */
    public void onNavigationUseHelp() {
        // The lowercased language is tested with contains, so a value such as "ja_jp" selects the
        // Japanese-region address and URLs below.
        String mLanguage = DalterexSDK.configMgr.config.language.toLowerCase();
        Bundle aBundle2 = new Bundle();
        // Declared as ArrayList because the list is stored with putSerializable, which needs a
        // Serializable type.
        ArrayList<OptionParams> mOptionParamsList = new ArrayList<>();
        // Three entries in a fixed order: the contact entry (type 2, the address in both value and
        // extra), then the feedback and FAQ entries (type 1, empty value, URL in extra).
        OptionParams bParams = new OptionParams().setName(getString(R.string.label_contact)).setValue(mLanguage.contains("ja") ? "help@brand-jp.example" : "help@brand.example").
                setExtra(mLanguage.contains("ja") ? "help@brand-jp.example" : "help@brand.example").setType(2);
        mOptionParamsList.add(bParams);

        OptionParams dParams = new OptionParams().setName(getString(R.string.prompt_tip_feedback)).setValue("").
                setExtra(mLanguage.contains("ja") ? "https://support.brand-jp.example/" : "https://support.brand.example/").setType(1);
        mOptionParamsList.add(dParams);

        OptionParams eParams = new OptionParams().setName(getString(R.string.faq)).setValue("").
                setExtra(mLanguage.contains("ja") ? "https://www.brand-jp.example/pages/manual" : "https://www.brand.example/pages/manual").setType(1);
        mOptionParamsList.add(eParams);
        aBundle2.putSerializable("config_list", mOptionParamsList);
        // The list is passed under the key config_list to the page registered as
        // fragment.common_config.
        CommonRouter.openCommonPageWithExtras(baseActivity, "fragment.common_config", aBundle2, getString(R.string.on_navi_use_help));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume re-reads login state and re-evaluates the veecar help rows, so changes made
        // on other screens show up when the user comes back.
        initUserInfo();
        initItemViewShow();
    }

    @Override
    public void onTabFragmentAppear() {
        if (accountService == null)
            return;
        // The registrant row follows is4GDevUser and the service row follows VIP status; this
        // overrides initView's settings each time the tab appears.
        ViewUtils.setVisible(accountService.is4GDevUser(), rootView.findViewById(R.id.layRegistrant));
        ViewUtils.setVisible(DalterexSDK.getModule(AccountService.class).isVip(), findViewById(R.id.vServer_LinearLayout));
        initUserInfo();
        initItemViewShow();
    }

    /**
     * 监听用户登录状态消息事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserMsgReceive(UserEBusMsg<?> msg) {
        // Only these three message ids refresh the header. ThreadMode.MAIN delivers them on the UI
        // thread, so the views can be updated directly.
        switch (msg.msgId) {
            case 327681:
            case 327682:
            case 327938:
                initUserInfo();
                break;
            default:
                break;
        }
    }
}
