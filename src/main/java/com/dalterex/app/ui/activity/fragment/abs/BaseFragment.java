/*
 * Base for page fragments that builds its view in three abstract steps and keeps the host
 * BaseActivity with its action bar and input method manager. onCreateView calls createView,
 * initView and initData in that order, so views found through findView are ready for the last two.
 * Until bindActivity runs, getContext returns the application context and actionBar stays null.
 * Lifecycle callbacks log under the runtime class name, and onDestroy raises the destroyed flag.
 */
package com.dalterex.app.ui.activity.fragment.abs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import com.dalterex.base.ui.MyApplication;
import com.dalterex.app.ui.activity.abs.BaseActivity;

import toast.ToastUtils;
import com.dalterex.libs.comnutils.utils.Logger;

/**
 * 页面Fragment基类
 */

public abstract class BaseFragment extends Fragment {

    public final String simpleName = this.getClass().getSimpleName();

    public BaseActivity baseActivity;

    /**
     * rootview
     */
    public View rootView;

    /**
     * 销毁标识
     */
    public boolean destroyed = false;

    /**
     * 键盘管理器
     */
    public InputMethodManager inputMethodManager;

    /**
     * 当前activity的actionBar
     */
    public ActionBar actionBar;

    /**
     * 查找控件
     *
     * @param resId
     * @param <T>
     * @return
     */
    @SuppressWarnings("all")
    public <T extends View> T findView(int resId) {
        // Works only after createView has set rootView; the unchecked cast means a wrong T fails
        // with ClassCastException where the caller assigns the result.
        return (T) rootView.findViewById(resId);
    }

    /**
     * 移除自己fragment
     */
    public void removeSelf() {
        baseActivity.onFragmentAttached(this);
    }

    /**
     * 绑定activity
     *
     * @param activity
     */
    public BaseFragment bindActivity(BaseActivity activity) {
        baseActivity = activity;
        // Null when the activity has no support action bar, which AbsFragment.updateActionBarTitle
        // checks for.
        actionBar = activity.getSupportActionBar();
        inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        return this;
    }

    @Override
    public final Context getContext() {
        // Final, and returns the bound activity rather than the fragment's attached host, falling
        // back to the application context when unbound.
        return baseActivity == null ? MyApplication.getAppContext() : baseActivity;
    }

    /**
     * 是否可以刷新页面
     *
     * @return
     */
    public boolean isRefreshable() {
        return false;
    }

    /**
     * 是否被销毁.
     *
     * @return true for destroyed.
     */
    public boolean isDestroyed() {
        return destroyed;
    }

    /**
     * 初始化控件
     */
    public abstract void initView();

    /**
     * 初始化数据
     */
    public abstract void initData();

    /**
     * 创建视图
     *
     * @return
     */
    public abstract View createView(LayoutInflater inflater, ViewGroup container);

    public void showToast(int msgId) {
        ToastUtils.showShort(msgId);
    }

    public void showMessage(int msgId) {
        ToastUtils.showLong(msgId);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.debug(simpleName, simpleName + " onCreate...");
        // Enables options menu callbacks for every subclass.
        setHasOptionsMenu(true);
        // 创建自定义视图
        rootView = createView(inflater, container);
        initView();
        initData();
        return rootView;
    }

    @Override
    public void onDestroy() {
        Logger.debug(simpleName, simpleName + " onDestroy...");
        super.onDestroy();
        // Set after super.onDestroy, so isDestroyed stays false while the superclass teardown
        // runs.
        destroyed = true;
    }


    @Override
    public void onPause() {
        Logger.debug(simpleName, simpleName + " onPause...");
        super.onPause();
    }

    @Override
    public void onResume() {
        Logger.debug(simpleName, simpleName + " onResume...");
        super.onResume();
    }

    @Override
    public void onStart() {
        Logger.debug(simpleName, simpleName + " onStart...");
        super.onStart();
    }

    @Override
    public void onStop() {
        Logger.debug(simpleName, simpleName + " onStop...");
        super.onStop();
    }

}
