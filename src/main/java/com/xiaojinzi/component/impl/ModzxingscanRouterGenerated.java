package com.xiaojinzi.component.impl;

import androidx.annotation.Keep;

import com.dalterex.modzxingscan.ScanActivity;
import com.xiaojinzi.component.Component;
import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;
import com.xiaojinzi.component.anno.support.RouterGeneratedAnno;
import com.xiaojinzi.component.bean.RouterBean;

import java.util.ArrayList;

@Keep
@ComponentGeneratedAnno
@RouterGeneratedAnno
public final class ModzxingscanRouterGenerated extends ModuleRouterImpl {

    @Override
    public String getHost() {
        return "modzxingscan";
    }

    /**
     * Registers the single scan route under the "modzxingscan" host.
     */
    @Override
    public void initMap() {
        super.initMap();
        String defaultScheme = Component.getConfig().getDefaultScheme();
        String currentFixedUrl;
        RouterBean bean;
        // The host segment in this URL must match the value returned by getHost.
        currentFixedUrl = defaultScheme + "://modzxingscan/scan";
        bean = new RouterBean();
        bean.setDesc("");
        bean.setTargetClass(ScanActivity.class);
        bean.setPageInterceptors(new ArrayList<>(0));
        routerBeanMap.put(currentFixedUrl, bean);

    }

}
