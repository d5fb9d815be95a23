/*
 * Maps five string names to factories that build the app's tab fragments. onCreate registers each
 * name with FragmentManager, onDestroy unregisters the same names, and getFragmentNameSet reports
 * them. The three lists must therefore stay identical whenever a fragment is added, renamed or
 * removed. Each factory turns a possibly null Bundle into the new fragment's arguments.
 */
package com.xiaojinzi.component.impl.fragment;

import android.app.Application;
import android.os.Bundle;

import androidx.annotation.Keep;

import com.dalterex.app.device.track.TrackListTabFragment;
import com.dalterex.app.ui.activity.fragment.AlbumTabFragment;
import com.dalterex.app.ui.activity.fragment.CameraTabFragment;
import com.dalterex.app.ui.activity.fragment.CommonConfigTabFragment;
import com.dalterex.app.ui.activity.fragment.MeTabFragment;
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
public final class AppFragmentGenerated extends ModuleFragmentImpl {

    @Override
    public String getHost() {
        // Host string for this group of fragment names.
        return "app";
    }

    @Override
    public void onCreate(Application applicationContext) {
        // The parent's onCreate runs before any name is registered here.
        super.onCreate(applicationContext);
        // Registers under "fragment.camera" a factory that makes a new CameraTabFragment on every
        // call, and the same pattern repeats for the four names below.
        FragmentManager.register("fragment.camera", new Function1<Bundle, CameraTabFragment>() {
            @Override
            public CameraTabFragment apply(Bundle bundle) {
                // A null bundle is replaced with an empty one, so setArguments always receives a
                // non-null Bundle and the fragment can read its arguments without a null check.
                if (bundle == null) {
                    bundle = new Bundle();
                }
                CameraTabFragment fragment = new CameraTabFragment();
                fragment.setArguments(bundle);
                return fragment;
            }
        });
        FragmentManager.register("fragment.album", new Function1<Bundle, AlbumTabFragment>() {
            @Override
            public AlbumTabFragment apply(Bundle bundle) {
                if (bundle == null) {
                    bundle = new Bundle();
                }
                AlbumTabFragment fragment = new AlbumTabFragment();
                fragment.setArguments(bundle);
                return fragment;
            }
        });
        FragmentManager.register("fragment.common_config", new Function1<Bundle, CommonConfigTabFragment>() {
            @Override
            public CommonConfigTabFragment apply(Bundle bundle) {
                if (bundle == null) {
                    bundle = new Bundle();
                }
                CommonConfigTabFragment fragment = new CommonConfigTabFragment();
                fragment.setArguments(bundle);
                return fragment;
            }
        });
        FragmentManager.register("fragment.me", new Function1<Bundle, MeTabFragment>() {
            @Override
            public MeTabFragment apply(Bundle bundle) {
                if (bundle == null) {
                    bundle = new Bundle();
                }
                MeTabFragment fragment = new MeTabFragment();
                fragment.setArguments(bundle);
                return fragment;
            }
        });
        // The name keeps the spelling "spedal_trackList". Lookups must use exactly this string,
        // and onDestroy and getFragmentNameSet repeat it.
        FragmentManager.register("fragment.spedal_trackList", new Function1<Bundle, TrackListTabFragment>() {
            @Override
            public TrackListTabFragment apply(Bundle bundle) {
                if (bundle == null) {
                    bundle = new Bundle();
                }
                TrackListTabFragment fragment = new TrackListTabFragment();
                fragment.setArguments(bundle);
                return fragment;
            }
        });
    }

    @Override
    public void onDestroy() {
        // Parent teardown runs first, then each of the five names registered in onCreate is
        // removed.
        super.onDestroy();
        FragmentManager.unregister("fragment.camera");
        FragmentManager.unregister("fragment.album");
        FragmentManager.unregister("fragment.common_config");
        FragmentManager.unregister("fragment.me");
        FragmentManager.unregister("fragment.spedal_trackList");
    }

    @Override
    public HashSet<String> getFragmentNameSet() {
        // A new set is built on every call, so callers may modify it without affecting the
        // registrations. It holds the same five names as onCreate.
        HashSet<String> result = new HashSet<>();
        result.add("fragment.camera");
        result.add("fragment.album");
        result.add("fragment.common_config");
        result.add("fragment.me");
        result.add("fragment.spedal_trackList");
        return result;
    }

}
