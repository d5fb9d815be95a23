/*
 * Adds three things to the page fragment base: a title shown in the host's action bar, a check on
 * attach that the application has booted, and dismissal of a loading dialog on destroy. Each
 * resume refreshes the action bar from getTitle and showTitle, using the actionBar stored by
 * bindActivity, so attachActivity must run before resume for the title to appear. A nested
 * listener pops the back stack and hides a container as an exit animation starts.
 */
package com.dalterex.app.ui.activity.fragment.abs;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import androidx.fragment.app.FragmentManager;

import com.dalterex.base.ui.MyApplication;
import com.dalterex.app.ui.activity.abs.BaseActivity;
import com.dalterex.app.ui.fw.crash.ApplicationBootException;

import app.bootstrap.AppBootstrap;
import app.platform.WeakHandler;
import ui.dialog.LoadingDialog;
import com.dalterex.libs.comnutils.utils.Logger;

/**
 * 抽象的Fragment(自带actionbar的)
 */

public abstract class AbsFragment extends BaseFragment {

    public final String simpleName2 = this.getClass().getSimpleName();

    /**
     * fragment的标题
     */
    public String title = "";

    /**
     * 是否展示标题
     */
    public boolean showTitle = true;


    /**
     * Dismissed and cleared in onDestroy; null whenever no dialog is held.
     */
    public LoadingDialog progressDialog;

    /**
     * 检查Application是否已正常初始化
     */
    public final void checkAppInitialized() {
        // Throws when the exiting flag is set or the controller is not initialized, so a fragment
        // attached in either state stops with ApplicationBootException.
        if (MyApplication.getInstance().exiting || !AppBootstrap.getInstance().isInitialized()) {
            // The message ends with the exiting flag; false there means the throw came from the
            // uninitialized bootstrap.
            throw new ApplicationBootException(
                    "******** VApplication reinit out of SplashActivity. ******** "
                            + MyApplication.getInstance().exiting);
        }
    }

    public AbsFragment() {
        new WeakHandler(this) {
        };
    }

    /**
     * Resolves through getContext, which falls back to the application context before
     * bindActivity, so resources are readable even while unbound.
     */
    public final String getResString(int resId) {
        return getContext().getResources().getString(resId);
    }

    public final Resources getContextResources() {
        return getContext().getResources();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(getContext());
        checkAppInitialized();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onResume() {
        Logger.info(simpleName2, simpleName2 + " onResume()");
        super.onResume();
        // Runs on every resume, so a title or showTitle change made while paused shows on return.
        updateActionBarTitle();
    }

    /**
     * 获取显示的标题
     *
     * @return
     */
    public String getTitle() {
        return title;
    }

    /**
     * 绑定到父activity上
     *
     * @param activity
     * @return
     */
    public AbsFragment attachActivity(BaseActivity activity) {
        super.bindActivity(activity);
        return this;
    }

    /**
     * 更新actionBar的 标题
     */
    public void updateActionBarTitle() {
        if (actionBar == null)
            return;
        // A null title or showTitle false hides the title; an empty title with showTitle true
        // still enables display and sets empty text.
        if (getTitle() != null && showTitle) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle(getTitle());
        } else {
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    /**
     * 关闭动画的销毁监听器.
     */
    public static class FragmentExitAnimationListener implements Animation.AnimationListener {

        public ViewGroup container;
        public FragmentManager fragmentManager;

        public FragmentExitAnimationListener(FragmentManager fragmentManager, ViewGroup container) {
            this.container = container;
            this.fragmentManager = fragmentManager;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            // Work happens at the start, not the end, so the container empties and hides as the
            // animation begins; an exception is logged and the remaining steps are skipped.
            try {
                if (fragmentManager.getBackStackEntryCount() > 0) {
                    // Pops only the top entry, and only when the back stack is non-empty.
                    fragmentManager.popBackStack();
                }
                container.removeAllViews();
                container.setVisibility(View.GONE);
            } catch (Exception e) {
                Logger.logException("FragmentCloseExitAnimListener", e);
            }
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    public void onReady() {

    }

}
