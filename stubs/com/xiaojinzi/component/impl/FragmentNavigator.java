// Stand-in for the KComponent router library (not served): makes a named fragment with its arguments.
package com.xiaojinzi.component.impl;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import com.xiaojinzi.component.impl.fragment.FragmentManager;

import java.io.Serializable;
import java.util.ArrayList;

public class FragmentNavigator {

    private final String fragmentFlag;
    private final Bundle bundle = new Bundle();

    public FragmentNavigator(String fragmentFlag) {
        this.fragmentFlag = fragmentFlag;
    }

    public FragmentNavigator bundle(Bundle extras) {
        if (extras != null) {
            bundle.putAll(extras);
        }
        return this;
    }

    public FragmentNavigator putString(String key, String value) {
        bundle.putString(key, value);
        return this;
    }

    public FragmentNavigator putInt(String key, int value) {
        bundle.putInt(key, value);
        return this;
    }

    public FragmentNavigator putLong(String key, long value) {
        bundle.putLong(key, value);
        return this;
    }

    public FragmentNavigator putBoolean(String key, boolean value) {
        bundle.putBoolean(key, value);
        return this;
    }

    public FragmentNavigator putParcelable(String key, Parcelable value) {
        bundle.putParcelable(key, value);
        return this;
    }

    public FragmentNavigator putParcelableArrayList(String key, ArrayList<? extends Parcelable> value) {
        bundle.putParcelableArrayList(key, value);
        return this;
    }

    public FragmentNavigator putSerializable(String key, Serializable value) {
        bundle.putSerializable(key, value);
        return this;
    }

    /** A new fragment, or null when no module registered this name. */
    public Fragment navigate() {
        return FragmentManager.get(fragmentFlag, bundle);
    }
}
