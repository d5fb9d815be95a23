// Stand-in for the KComponent router library (not served): entry of a route to a page or a named fragment.
package com.xiaojinzi.component.impl;

import android.content.Context;

import androidx.fragment.app.Fragment;

public class Router {

    private Router() {
    }

    /** A route started from the top activity. */
    public static Navigator with() {
        return new Navigator();
    }

    public static Navigator with(Context context) {
        return new Navigator(context);
    }

    public static Navigator with(Fragment fragment) {
        return new Navigator(fragment);
    }

    /** A fragment registered under this name. */
    public static FragmentNavigator with(String fragmentFlag) {
        return new FragmentNavigator(fragmentFlag);
    }
}
