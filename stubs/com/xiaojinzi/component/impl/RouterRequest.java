// Stand-in for the KComponent router library (not served): one route request (where from, which URL, extras).
package com.xiaojinzi.component.impl;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.xiaojinzi.component.ComponentActivityStack;
import com.xiaojinzi.component.support.Action;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RouterRequest {

    public final Context context;
    public final Fragment fragment;
    public final Uri uri;
    public final Bundle bundle;
    public final Bundle options;
    public final Integer requestCode;
    public final boolean isForResult;
    public final List<Integer> intentFlags;
    public final List<String> intentCategories;
    public final Action beforeAction;
    public final Action afterAction;
    public final Action afterErrorAction;
    public final Action afterEventAction;

    RouterRequest(Context context, Fragment fragment, Uri uri, Bundle bundle, Bundle options,
                  Integer requestCode, boolean isForResult, List<Integer> intentFlags,
                  List<String> intentCategories, Action beforeAction, Action afterAction,
                  Action afterErrorAction, Action afterEventAction) {
        this.context = context;
        this.fragment = fragment;
        this.uri = uri;
        this.bundle = bundle == null ? new Bundle() : bundle;
        this.options = options;
        this.requestCode = requestCode;
        this.isForResult = isForResult;
        this.intentFlags = Collections.unmodifiableList(new ArrayList<>(intentFlags));
        this.intentCategories = Collections.unmodifiableList(new ArrayList<>(intentCategories));
        this.beforeAction = beforeAction;
        this.afterAction = afterAction;
        this.afterErrorAction = afterErrorAction;
        this.afterEventAction = afterEventAction;
    }

    public Uri getUri() {
        return uri;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public Integer getRequestCode() {
        return requestCode;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public Context getRawContext() {
        if (context != null) {
            return context;
        }
        return fragment != null ? fragment.getContext() : null;
    }

    /** The activity the request starts from, or null. */
    public Activity getRawActivity() {
        if (fragment != null) {
            return fragment.getActivity();
        }
        Context c = context;
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    /** The activity the request starts from, else the top activity of the app. */
    public Activity getRawOrTopActivity() {
        Activity activity = getRawActivity();
        return activity != null ? activity : ComponentActivityStack.getTopActivity();
    }

    @Override
    public String toString() {
        return "RouterRequest{" + uri + ", requestCode=" + requestCode + "}";
    }
}
