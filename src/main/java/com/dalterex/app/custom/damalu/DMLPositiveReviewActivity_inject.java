/*
 * Copies launch arguments into a DMLPositiveReviewActivity: the intent's extras are read under the
 * key extra_data, cast to RspLinks.Link and stored in host.link.
 */
package com.dalterex.app.custom.damalu;

import android.os.Bundle;

import androidx.annotation.Keep;

import com.dalterex.app.core.modules.skin.model.RspLinks;
import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;
import com.xiaojinzi.component.support.Inject;
import com.xiaojinzi.component.support.ParameterSupport;

@Keep
@ComponentGeneratedAnno
final public class DMLPositiveReviewActivity_inject implements Inject<DMLPositiveReviewActivity> {



    @SuppressWarnings("all")
    @Override
    public void injectService(DMLPositiveReviewActivity host) {
    }

    @Override
    public void injectAttrValue(DMLPositiveReviewActivity host) {
        // getExtras() returns null when the intent carries none; the overload below then returns
        // without touching host.
        injectAttrValue(host, host.getIntent().getExtras());
    }

    @SuppressWarnings("all")
    @Override
    public void injectAttrValue(DMLPositiveReviewActivity host, Bundle bundle) {
        if (bundle == null) return;
        RspLinks.Link linkTemp = ((RspLinks.Link) ParameterSupport.getSerializable(bundle, "extra_data"));
        // A null entry keeps whatever host.link already held instead of clearing it.
        if (linkTemp!=null) {
            host.link = linkTemp;
        }
    }

}
