/*
 * Registers two fragment factories for the host "modeditor" when onCreate runs and removes them in
 * onDestroy, and getFragmentNameSet lists the same two names. Each factory builds a fresh fragment
 * and gives it the passed Bundle as its arguments, or an empty one when none is passed.
 */
package com.xiaojinzi.component.impl.fragment;

import android.app.Application;
import android.os.Bundle;

import androidx.annotation.Keep;

import com.dalterex.modeditor.home.AiDashboardFragment;
import com.dalterex.modeditor.home.MagicSkyFragment;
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
public final class ModeditorFragmentGenerated extends ModuleFragmentImpl {

    @Override
    public String getHost() {
        return "modeditor";
    }

    @Override
    public void onCreate(Application applicationContext) {
        super.onCreate(applicationContext);
        // Each apply call creates a new MagicSkyFragment, and nothing is cached between calls.
        FragmentManager.register("fragment.magic_sky", new Function1<Bundle, MagicSkyFragment>() {
            @Override
            public MagicSkyFragment apply(Bundle bundle) {
                // Null becomes an empty Bundle so the fragment always has arguments set.
                if (bundle == null) {
                    bundle = new Bundle();
                }
                MagicSkyFragment fragment = new MagicSkyFragment();
                fragment.setArguments(bundle);
                return fragment;
            }
        });
        FragmentManager.register("fragment.aidashboard", new Function1<Bundle, AiDashboardFragment>() {
            @Override
            public AiDashboardFragment apply(Bundle bundle) {
                if (bundle == null) {
                    bundle = new Bundle();
                }
                AiDashboardFragment fragment = new AiDashboardFragment();
                fragment.setArguments(bundle);
                return fragment;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the same two names registered in onCreate. A name added there also needs a line
        // here and in getFragmentNameSet.
        FragmentManager.unregister("fragment.magic_sky");
        FragmentManager.unregister("fragment.aidashboard");
    }

    @Override
    public HashSet<String> getFragmentNameSet() {
        // A fresh set is built on each call, holding both registered names.
        HashSet<String> result = new HashSet<>();
        result.add("fragment.magic_sky");
        result.add("fragment.aidashboard");
        return result;
    }

}
