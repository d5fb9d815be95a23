/*
 * Registers one factory under "fragment.common_web" in onCreate and removes it in onDestroy, with
 * getFragmentNameSet reporting that single name. The factory replaces a null Bundle with an empty
 * one and hands it to CommonWebFragment's companion newInstance instead of calling a constructor.
 */
package com.xiaojinzi.component.impl.fragment;

import android.app.Application;
import android.os.Bundle;

import androidx.annotation.Keep;

import com.dalterex.web.core.webview.CommonWebFragment;
import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;
import com.xiaojinzi.component.anno.support.FragmentGeneratedAnno;
import com.xiaojinzi.component.support.Function1;

import java.util.HashSet;

/**
 * fragment 的入口类<br>
 */
@ComponentGeneratedAnno
@Keep
@FragmentGeneratedAnno
public final class ModwebFragmentGenerated extends ModuleFragmentImpl {

    @Override
    public String getHost() {
        return "modweb";
    }

    @Override
    public void onCreate(Application applicationContext) {
        super.onCreate(applicationContext);
        FragmentManager.register("fragment.common_web", new Function1<Bundle, CommonWebFragment>() {
            @Override
            public CommonWebFragment apply(Bundle bundle) {
                // Guarantees that newInstance receives a non-null Bundle.
                if (bundle == null) {
                    bundle = new Bundle();
                }
                // Construction and argument handling are left to the companion factory method.
                return CommonWebFragment.Companion.newInstance(bundle);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FragmentManager.unregister("fragment.common_web");
    }

    @Override
    public HashSet<String> getFragmentNameSet() {
        HashSet<String> result = new HashSet<>();
        // Must stay the same string as in onCreate and onDestroy.
        result.add("fragment.common_web");
        return result;
    }

}
