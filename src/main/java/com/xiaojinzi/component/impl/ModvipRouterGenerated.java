/*
 * Builds the route table for the host "modvip". initMap adds six entries to the inherited
 * routerBeanMap. Each key is the configured default scheme plus "://modvip/" plus a path, and each
 * value is a RouterBean naming the activity class to open. getHost supplies the same host string
 * that appears in every key, so the two must change together. Every entry carries an empty
 * page-interceptor list.
 */
package com.xiaojinzi.component.impl;

import androidx.annotation.Keep;

import com.dalterex.modvip.feedback.VFeedbackSelectTypeActivity;
import com.dalterex.modvip.membership.RedemptionCodeActivity;
import com.dalterex.modvip.membership.VIPMemberShipActivity;
import com.dalterex.modvip.membership.VIPMemberShipDetailActivity;
import com.dalterex.modvip.membership.VIPMemberShipDetailSimpleActivity;
import com.dalterex.modvip.membership.VIPMemberShipSimpleActivity;
import com.xiaojinzi.component.Component;
import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;
import com.xiaojinzi.component.anno.support.RouterGeneratedAnno;
import com.xiaojinzi.component.bean.RouterBean;

import java.util.ArrayList;

/**
 * module 的入口类, 用来提供跳转的界面<br>
 */
@ComponentGeneratedAnno
@Keep
@RouterGeneratedAnno
public final class ModvipRouterGenerated extends ModuleRouterImpl {

    @Override
    public String getHost() {
        // Must match the host segment written into every key in initMap. Changing it without
        // changing those keys leaves the keys under a host this module no longer reports.
        return "modvip";
    }

    @Override
    public void initMap() {
        // Runs the parent's map setup before any entries here are added.
        super.initMap();
        String serverUriScheme = Component.getConfig().getDefaultScheme();
        RouterBean vIPMemberShipActivityBean = new RouterBean();
        vIPMemberShipActivityBean.setDesc("");
        vIPMemberShipActivityBean.setTargetClass(VIPMemberShipActivity.class);
        // A zero-capacity empty list gives this route no page interceptors, and the same holds for
        // every route below.
        vIPMemberShipActivityBean.setPageInterceptors(new ArrayList<String>(0));
        // The full URI string, scheme included, is the key this bean is stored under.
        routerBeanMap.put(serverUriScheme+"://modvip/activity.vip_member_ship", vIPMemberShipActivityBean);
        RouterBean vIPMemberShipDetailSimpleBean = new RouterBean();
        vIPMemberShipDetailSimpleBean.setDesc("");
        vIPMemberShipDetailSimpleBean.setTargetClass(VIPMemberShipDetailSimpleActivity.class);
        vIPMemberShipDetailSimpleBean.setPageInterceptors(new ArrayList<String>(0));
        routerBeanMap.put(serverUriScheme+"://modvip/activity.vip_member_ship_detail_simple", vIPMemberShipDetailSimpleBean);
        RouterBean vIPMemberShipDetailBean = new RouterBean();
        vIPMemberShipDetailBean.setDesc("");
        vIPMemberShipDetailBean.setTargetClass(VIPMemberShipDetailActivity.class);
        vIPMemberShipDetailBean.setPageInterceptors(new ArrayList<String>(0));
        routerBeanMap.put(serverUriScheme+"://modvip/activity.vip_member_ship_detail", vIPMemberShipDetailBean);
        RouterBean vIPMemberShipSimpleBean = new RouterBean();
        vIPMemberShipSimpleBean.setDesc("");
        vIPMemberShipSimpleBean.setTargetClass(VIPMemberShipSimpleActivity.class);
        vIPMemberShipSimpleBean.setPageInterceptors(new ArrayList<String>(0));
        routerBeanMap.put(serverUriScheme+"://modvip/activity.vip_member_ship_simple", vIPMemberShipSimpleBean);
        RouterBean vFeedbackSelectTypeActivityBean = new RouterBean();
        vFeedbackSelectTypeActivityBean.setDesc("");
        vFeedbackSelectTypeActivityBean.setTargetClass(VFeedbackSelectTypeActivity.class);
        vFeedbackSelectTypeActivityBean.setPageInterceptors(new ArrayList<String>(0));
        routerBeanMap.put(serverUriScheme+"://modvip/activity.feedback_select_type", vFeedbackSelectTypeActivityBean);
        RouterBean redemptionCodeActivityBean = new RouterBean();
        redemptionCodeActivityBean.setDesc("");
        redemptionCodeActivityBean.setTargetClass(RedemptionCodeActivity.class);
        redemptionCodeActivityBean.setPageInterceptors(new ArrayList<String>(0));
        // Last of six puts. A new route needs its own bean, target class, interceptor list and a
        // put with a distinct path.
        routerBeanMap.put(serverUriScheme+"://modvip/activity.redemption_code", redemptionCodeActivityBean);
    }

}
