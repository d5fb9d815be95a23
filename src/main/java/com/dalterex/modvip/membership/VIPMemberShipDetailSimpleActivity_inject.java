/*
 * Copies the select index, the package-buy position and the equity list from the intent extras
 * into the activity through its setters. Each setter falls back to the activity's current value
 * when its key is absent. The one-argument injectAttrValue fetches the extras and passes them to
 * the two-argument form, and injectService does nothing.
 */
package com.dalterex.modvip.membership;

import android.os.Bundle;

import androidx.annotation.Keep;

import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;
import com.xiaojinzi.component.support.Inject;
import com.xiaojinzi.component.support.ParameterSupport;

@Keep
@ComponentGeneratedAnno
@SuppressWarnings({"rawtypes", "unchecked", "unused"})
public final class VIPMemberShipDetailSimpleActivity_inject implements Inject<VIPMemberShipDetailSimpleActivity> {

    @Override
    public void injectService(VIPMemberShipDetailSimpleActivity target) {
    }

    @Override
    public void injectAttrValue(VIPMemberShipDetailSimpleActivity target) {
        Bundle bundle = target.getIntent().getExtras();
        injectAttrValue(target, bundle);
    }

    @Override
    public void injectAttrValue(VIPMemberShipDetailSimpleActivity target, Bundle bundle) {
        // When the intent carries no extras this returns early, so every field keeps its existing
        // value.
        if (bundle == null) {
            return;
        }

        // Unlike the detail activity's injector, this sets the select index before the package-buy
        // position.
        target.setCurrentPosition(ParameterSupport.getInt(bundle,"key_select_index", Integer.valueOf(target.getCurrentPosition())));

        target.setInitialPosition(ParameterSupport.getInt(bundle,"key_package_buy", Integer.valueOf(target.getInitialPosition())));

        target.setEquityList(ParameterSupport.getParcelableArrayList(bundle,"key_equity_list", target.getEquityList()));
    }

}
