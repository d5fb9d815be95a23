// Stand-in for the KComponent router library (not served): fragment factories by name.
package com.xiaojinzi.component.impl.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.xiaojinzi.component.support.Function1;

import java.util.HashMap;
import java.util.Map;

public class FragmentManager {

    private static final Map<String, Function1<Bundle, ? extends Fragment>> FACTORIES = new HashMap<>();

    private FragmentManager() {
    }

    public static synchronized void register(String fragmentFlag, Function1<Bundle, ? extends Fragment> function) {
        FACTORIES.put(fragmentFlag, function);
    }

    public static synchronized void unregister(String fragmentFlag) {
        FACTORIES.remove(fragmentFlag);
    }

    public static Fragment get(String fragmentFlag) {
        return get(fragmentFlag, null);
    }

    /** A new fragment made by the factory registered under this name, or null. */
    public static Fragment get(String fragmentFlag, Bundle bundle) {
        Function1<Bundle, ? extends Fragment> function;
        synchronized (FragmentManager.class) {
            function = FACTORIES.get(fragmentFlag);
        }
        return function == null ? null : function.apply(bundle);
    }
}
