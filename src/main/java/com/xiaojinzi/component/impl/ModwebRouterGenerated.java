/*
 * Builds the route table for the host "modweb". initMap puts four RouterBeans into the inherited
 * routerBeanMap, each naming a web activity class and keyed by the default scheme, "://modweb/"
 * and a path such as "app_web". Every entry has an empty page-interceptor list, and getHost
 * returns the host used in all four keys.
 */
package com.xiaojinzi.component.impl;

import androidx.annotation.Keep;

import com.dalterex.web.core.webview.CommonWebActivity;
import com.dalterex.web.ui.CSWebActivity;
import com.dalterex.web.ui.VHelperWebActivity;
import com.dalterex.web.ui.WebActivity;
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
public final class ModwebRouterGenerated extends ModuleRouterImpl {

    @Override
    public String getHost() {
        // Kept equal to the host segment in each initMap key.
        return "modweb";
    }

    @Override
    public void initMap() {
        super.initMap();
        String serverUriScheme = Component.getConfig().getDefaultScheme();
        RouterBean commonWebActivityBean = new RouterBean();
        commonWebActivityBean.setDesc("");
        commonWebActivityBean.setTargetClass(CommonWebActivity.class);
        // Zero-capacity empty list, so neither this route nor any of the following routes has page
        // interceptors.
        commonWebActivityBean.setPageInterceptors(new ArrayList<String>(0));
        routerBeanMap.put(serverUriScheme+"://modweb/app_common_web", commonWebActivityBean);
        RouterBean webActivityBean = new RouterBean();
        webActivityBean.setDesc("");
        webActivityBean.setTargetClass(WebActivity.class);
        webActivityBean.setPageInterceptors(new ArrayList<String>(0));
        routerBeanMap.put(serverUriScheme+"://modweb/app_web", webActivityBean);
        RouterBean cSWebActivityBean = new RouterBean();
        cSWebActivityBean.setDesc("");
        cSWebActivityBean.setTargetClass(CSWebActivity.class);
        cSWebActivityBean.setPageInterceptors(new ArrayList<String>(0));
        routerBeanMap.put(serverUriScheme+"://modweb/app_cs_web", cSWebActivityBean);
        RouterBean vHelperWebActivityBean = new RouterBean();
        vHelperWebActivityBean.setDesc("");
        vHelperWebActivityBean.setTargetClass(VHelperWebActivity.class);
        vHelperWebActivityBean.setPageInterceptors(new ArrayList<String>(0));
        // The path here is "app_help_web", which does not follow the class name, so look routes up
        // by their path string rather than by class name.
        routerBeanMap.put(serverUriScheme+"://modweb/app_help_web", vHelperWebActivityBean);
    }

}
