/*
 * Base fragment that fixes the order of view creation and gives subclasses access to the host
 * BaseActivity. onCreateView binds the layout and then runs initVariants, initView and initData in
 * that order. init, called with the activity, supplies baseActivity, the action bar and the input
 * method manager; getContext, post, postDelayed and finish depend on it. Lifecycle callbacks log
 * their names and track whether the fragment is showing or destroyed.
 */
package com.dalterex.base.ui.fragment;

import toast.ToastUtils;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import com.dalterex.base.ui.MyApplication;
import com.dalterex.base.ui.activity.BaseActivity;
import com.dalterex.libs.comnutils.utils.LogUtils;

public abstract class BaseFragment extends Fragment {
    public View rootView;

    protected BaseActivity baseActivity;

    public final String TAG = this.getClass().getSimpleName();

    protected InputMethodManager imm;
    protected ActionBar actionBar;

    private boolean showing;
    private boolean isDestroy = false;

    // 绑定布局
    public abstract View  onBindView(LayoutInflater inflater, ViewGroup container);

    public void initVariants(){}

    // 初始化View
    public abstract void initView();

    // 初始化数据
    public abstract void initData();

    /**
     * 当Activity接收到返回按钮的时候, 会传递给Fragment onBackPressed返回false, 交给Activity自己处理, onBackPressed返回true,则优先Fragment自己处理.
     * @return
     */
    public boolean onBackPressed(){
        return false;
    }

    public <T extends View> T findViewById(int id) {
        // Valid only after onCreateView has set rootView; the cast to T is unchecked, so a wrong
        // type fails at the caller.
        T view = (T) rootView.findViewById(id);
        return view;
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        LogUtils.logVerbose(TAG,TAG + " onCreate...");
        setHasOptionsMenu(true);
        rootView = onBindView(inflater, container);
        initVariants();
        initView();
        initData();
        return rootView;
    }

    public void finish(){
        // Closes the fragment as the screen's back does. Relies on init having been called; with
        // baseActivity null this throws.
        baseActivity.onBackPressed();
    }


    @Override
    public void onDestroy() {
        LogUtils.logVerbose(TAG,TAG + " onDestroy...");
        super.onDestroy();
        // Set after super.onDestroy, so post and postDelayed drop runnables from then on.
        isDestroy = true;
    }

    @Override
    public final Context getContext() {
        // Falls back to the application context until init has run, so code that runs before
        // attachment still gets a context.
        return baseActivity == null? MyApplication.getAppContext(): baseActivity;
    }

    @Override
    public void onPause() {
        LogUtils.logVerbose(TAG,TAG + " onPause...");
        super.onPause();
        // showing is true only between onResume and the next onPause.
        showing = false;
    }

    @Override
    public void onResume() {
        LogUtils.logVerbose(TAG,TAG + " onResume...");
        super.onResume();
        showing = true;
    }

    @Override
    public void onStart() {
        LogUtils.logVerbose(TAG,TAG + " onStart...");
        super.onStart();
    }

    @Override
    public void onStop() {
        LogUtils.logVerbose(TAG,TAG + " onStop...");
        super.onStop();
    }

    public void post(Runnable r){
        // Needs init to have set baseActivity; a runnable is dropped when it is null or when
        // onDestroy has already run.
        if(!isDestroy() && r != null){
            baseActivity.postToHandler(r);
        }
    }

    public void postDelayed(Runnable r, long delayMillis){
        if(!isDestroy() && r != null){
            baseActivity.postDelayedToHandler(r,delayMillis);
        }
    }

    public boolean isShowing() {
        return showing;
    }

    public boolean isDestroy() {
        return isDestroy;
    }

    public BaseFragment init(BaseActivity activity){
        // Must run before post, postDelayed or finish; actionBar may be null when the activity has
        // no support action bar.
        this.baseActivity = activity;
        actionBar= baseActivity.getSupportActionBar();
        imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        return this;
    }

    public void toastLong(int id) {
        ToastUtils.showLong(id);
    }

    public void toastShort(int id) {
        ToastUtils.showShort(id);
    }

    public void toastLong(String id) {
        ToastUtils.showLong(id);
    }

    public void toastShort(String id) {
        ToastUtils.showShort(id);
    }
}
