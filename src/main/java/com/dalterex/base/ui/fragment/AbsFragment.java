/*
 * Base fragment that keeps the host action bar's title in step with the fragment and ties an
 * optional dialog to the view's lifetime. On attach to a BaseActivity it runs init, which fills
 * the activity and action bar fields that showTittle reads. Each onResume and each setEnableTitle
 * call then re-applies the title. The nested listener closes a fragment container as soon as its
 * exit animation starts.
 */
package com.dalterex.base.ui.fragment;

import ui.dialog.DefaultDialog;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.dalterex.base.ui.activity.BaseActivity;
import com.dalterex.libs.comnutils.utils.LogUtils;

public abstract class AbsFragment extends BaseFragment {

    public final String TAG = getClass().getSimpleName();

    public String titleName = "";

    private boolean isEnableTitle = true;

    protected DefaultDialog dialog;

    public final String getRString(int id) {
        // Resolves through getContext, so before init it reads from the application context rather
        // than the activity.
        return getContext().getResources().getString(id);
    }

    public final Resources getRes() {
        return getContext().getResources();
    }

    public String getTitle(){
        return titleName;
    }

    public final void onAttachFinished(){}
    // 获取 activity对象 转换为具体的Activity对象
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // init runs only while baseActivity is unset, so an activity set earlier, and its action
        // bar, are kept.
        if (context instanceof BaseActivity) {
            if (baseActivity == null) {
                init((BaseActivity)context);
            }
        }else {
            LogUtils.logError(TAG,"context is not BaseActivity");
        }
        onAttachFinished();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissed together with the view, and the field is cleared so a later view starts with
        // no dialog.
        if(dialog!=null){
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        showTittle();
    }

    public void setEnableTitle(boolean enable){
        isEnableTitle = enable;
        showTittle();
    }

    public void showTittle(){
        // actionBar stays null until init has run, or when the activity has no support action bar;
        // in that case nothing changes.
        if(actionBar == null) return;
        // The title is hidden when getTitle returns null or when it has been disabled through
        // setEnableTitle.
        if (getTitle() != null && isEnableTitle) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle(getTitle());
        }else {
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    public void updateTitle(){
        showTittle();
    }

    @Override
    public AbsFragment init(BaseActivity activity) {
        super.init(activity);
        return this;
    }

    public void updateViews(){
    }

    public static class FragmentCloseExitAnimListener implements Animation.AnimationListener{
        public ViewGroup container;
        public FragmentManager fragmentManager;

        public FragmentCloseExitAnimListener(FragmentManager fragmentManager, ViewGroup container){
            this.container = container;
            this.fragmentManager = fragmentManager;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            try {
                if (fragmentManager.getBackStackEntryCount() > 0) {
                    fragmentManager.popBackStack();
                }
                container.removeAllViews();
                container.setVisibility(View.GONE);
            }catch (Exception e){
                LogUtils.logErrorException("FragmentCloseExitAnimListener", e);
            }
        }

        @Override
        public void onAnimationEnd(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

}
