/*
 * Registers the two routes of the modbase host. After the base initMap runs, each key is built
 * from the configured default scheme, "://modbase/" and a path. Each key maps to a new RouterBean
 * with an empty description, a target Activity and an empty page-interceptor list.
 */
package com.xiaojinzi.component.impl;

import androidx.annotation.Keep;

import com.dalterex.base.map.CommonSelectMapAddressActivity;
import com.dalterex.base.ui.activity.CommonFragmentActivity;
import com.xiaojinzi.component.Component;
import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;
import com.xiaojinzi.component.anno.support.RouterGeneratedAnno;
import com.xiaojinzi.component.bean.RouterBean;

import java.util.ArrayList;

@Keep
@ComponentGeneratedAnno
@RouterGeneratedAnno
public final class ModbaseRouterGenerated extends ModuleRouterImpl {

    @Override
    public String getHost() {
        return "modbase";
    }

    @Override
    public void initMap() {
        super.initMap();
        String defaultScheme = Component.getConfig().getDefaultScheme();
        String currentFixedUrl;
        RouterBean bean;
        // The path common_activity does not repeat the class name CommonFragmentActivity, so
        // callers need the path string itself.
        currentFixedUrl = defaultScheme + "://modbase/common_activity";
        bean = new RouterBean();
        bean.setDesc("");
        bean.setTargetClass(CommonFragmentActivity.class);
        bean.setPageInterceptors(new ArrayList<>(0));
        routerBeanMap.put(currentFixedUrl, bean);

        // A new RouterBean is created here rather than reusing the first, so the two map values
        // stay separate objects.
        currentFixedUrl = defaultScheme + "://modbase/common_select_map_address";
        bean = new RouterBean();
        bean.setDesc("");
        bean.setTargetClass(CommonSelectMapAddressActivity.class);
        bean.setPageInterceptors(new ArrayList<>(0));
        routerBeanMap.put(currentFixedUrl, bean);

    }

}
