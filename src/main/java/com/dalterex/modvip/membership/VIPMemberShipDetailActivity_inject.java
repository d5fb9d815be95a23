/*
 * Copies launch arguments from an activity's intent extras into that activity through its setters.
 * Each setter gets the current getter value as its default, so a key absent from the extras leaves
 * that value unchanged. The one-argument injectAttrValue reads the extras and passes them to the
 * two-argument form. injectService does nothing.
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
public final class VIPMemberShipDetailActivity_inject implements Inject<VIPMemberShipDetailActivity> {

    @Override
    public void injectService(VIPMemberShipDetailActivity target) {
    }

    @Override
    public void injectAttrValue(VIPMemberShipDetailActivity target) {
        Bundle bundle = target.getIntent().getExtras();
        injectAttrValue(target, bundle);
    }

    @Override
    public void injectAttrValue(VIPMemberShipDetailActivity target, Bundle bundle) {
        // When there are no extras there is nothing to copy, so all three values keep whatever the
        // activity already holds.
        if (bundle == null) {
            return;
        }

        target.setInitialPosition(ParameterSupport.getInt(bundle,"key_package_buy", Integer.valueOf(target.getInitialPosition())));

        target.setCurrentPosition(ParameterSupport.getInt(bundle,"key_select_index", Integer.valueOf(target.getCurrentPosition())));

        target.setEquityList(ParameterSupport.getParcelableArrayList(bundle,"key_equity_list", target.getEquityList()));
    }

}
