/*
 * Copies the activity's intent extras onto a MakeSameDetailActivity: the selected index and, when
 * present, the template group. The one-argument call reads getIntent().getExtras() and passes them
 * to the two-argument call, which does the copying.
 */
package com.dalterex.modeditor.detail;

import android.os.Bundle;

import androidx.annotation.Keep;

import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;
import com.xiaojinzi.component.support.Inject;
import com.xiaojinzi.component.support.ParameterSupport;

/**
 * <p>
 * 自动生成的注入类
 */
@SuppressWarnings("all")
@Keep
@ComponentGeneratedAnno
public final class MakeSameDetailActivity_inject implements Inject<com.dalterex.modeditor.detail.MakeSameDetailActivity> {

    @Override
    public void injectService(com.dalterex.modeditor.detail.MakeSameDetailActivity target) {
    }



    @Override
    public void injectAttrValue(com.dalterex.modeditor.detail.MakeSameDetailActivity target) {
        injectAttrValue(target, target.getIntent().getExtras());
    }

    @Override
    public void injectAttrValue(com.dalterex.modeditor.detail.MakeSameDetailActivity target, Bundle bundle) {
        // With no extras nothing is changed, so the activity keeps its own defaults.
        if (bundle == null) {
            return;
        }
        // The current index is passed as the fallback, so a missing key leaves it unchanged.
        target.setCurrentIndex(ParameterSupport.getInt(bundle, "key_select_index",target.getCurrentIndex()));
        {
            com.dalterex.app.core.modules.skin.model.AiTemplateInfoGroup cacheValue = ParameterSupport.getParcelable(bundle, "key_template_list");

            if (cacheValue != null) {
                target.setChildGroup(cacheValue);
            }
        }
    }

}
