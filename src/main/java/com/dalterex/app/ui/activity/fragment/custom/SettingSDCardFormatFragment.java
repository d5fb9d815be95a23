/*
 * Shows the storage-card care page inside the camera settings activity. bindActivity must run
 * first, because initView sets the header and click listeners through that activity. initData
 * parses a cached JSON link list from preferences and picks the SD-card link. The tip text and the
 * link button become visible only when that link has both a url and content. The link button opens
 * the link through SysViewUtil, the slot button hands control back to the activity's setting
 * fallback, and updateViews just backs out.
 */
package com.dalterex.app.ui.activity.fragment.custom;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalterex.app.R;
import com.dalterex.app.core.fw.db.PrefsHelper;
import com.dalterex.app.core.modules.skin.model.RspLinks;
import com.dalterex.app.ui.activity.CameraSettingActivity;
import com.dalterex.base.ui.fragment.AbsFragment;
import com.dalterex.libs.comnutils.utils.JsonListUtils;
import com.dalterex.libs.comnutils.utils.ViewUtils;

import app.platform.SysViewUtil;

public class SettingSDCardFormatFragment extends AbsFragment {

    public CameraSettingActivity activity;

    public TextView tipView;
    public TextView formatButton;
    public TextView checkSlotButton;

    public String linkUrl = "";
    public String linkContent = "";

    /**
     * Stores the host for initView and both click handlers, which dereference it without a null
     * check, and returns this so the call can be chained.
     */
    public SettingSDCardFormatFragment bindActivity(CameraSettingActivity activity){
        super.init(activity);
        this.activity = activity;
        return this;
    }

    @Override
    public View onBindView(LayoutInflater inflater, ViewGroup viewGroup) {
        return inflater.inflate(R.layout.fragment_sd_card_format,viewGroup,false);
    }

    @Override
    public void initView() {
        formatButton = (TextView)findViewById(R.id.btn_tip);
        checkSlotButton = (TextView)findViewById(R.id.btn_check_slot);
        tipView = (TextView) findViewById(R.id.tipsStr);
        activity.setHeaderText(getString(R.string.sdcard_care));
        bindClickListeners();
    }

    @Override
    public void initData() {
        // When nothing is cached the lookup falls back to an empty string, and the parsed result
        // goes to getSDCardLink unchecked.
        String linksRes = (String) PrefsHelper.get("app_res_links_tagstring", "");
        RspLinks linksRsp = JsonListUtils.fromJson(RspLinks.class, linksRes);
        RspLinks.Link sdCardLink = RspLinks.getSDCardLink(linksRsp);
        // A link whose content is empty is ignored, so both fields keep their empty defaults and
        // canLink below stays false.
        if(sdCardLink != null && !TextUtils.isEmpty(sdCardLink.content)){
            linkUrl = sdCardLink.url;
            linkContent = sdCardLink.content;
        }
        boolean canLink = !TextUtils.isEmpty(linkUrl) && !TextUtils.isEmpty(linkContent);
        // The tip and the button share one visibility flag, so the tip text set below is seen only
        // when a usable link exists.
        ViewUtils.setVisible(canLink, tipView,formatButton);
        String tipStr = "App检测到存储卡异常或未插卡，建议您\n" +
                "1.检查卡槽\n" +
                "2.格式化卡\n" +
                "3.更换卡\n"+
                "4.前往购买行车记录仪专用卡\n"+
                "温馨提示:您当前连接的记录仪WIFI可能无法访问网络,跳转商城页面后,需要手动切换网络刷新";
        tipView.setText(tipStr);
    }

    @Override
    public void updateViews() {
        // Refreshing this page means leaving it, through the activity's back handling.
        activity.onBackPressed();
    }

    private void bindClickListeners() {
        checkSlotButton.setOnClickListener(v ->onCheckSlotClick(v));
        formatButton.setOnClickListener(v ->onFormatClick(v));
    }

    private void onFormatClick(View v) {
        // Both values come from initData, and the button is hidden while either value is empty.
        SysViewUtil.openWithFallback(activity, linkContent, linkUrl);
    }

    private void onCheckSlotClick(View v) {
        // Passes no item and the fixed code 101 to the activity's fallback handler.
        activity.handleSettingFallback(null, 101);
    }
}
