// Stand-in for the KComponent router library (not served): base of the generated *FragmentGenerated registrars.
package com.xiaojinzi.component.impl.fragment;

import android.app.Application;

import java.util.HashSet;

public abstract class ModuleFragmentImpl {

    public abstract String getHost();

    public void onCreate(Application applicationContext) {
    }

    public void onDestroy() {
    }

    public HashSet<String> getFragmentNameSet() {
        return new HashSet<>();
    }
}
