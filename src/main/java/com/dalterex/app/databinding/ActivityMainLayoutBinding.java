/*
 * Holds the main screen's views: an ImageView, a HomePagerSlidingTabStrip and a MyViewPager under
 * a FitsRelativeLayout root. inflate builds R.layout.activity_main_layout and passes the root to
 * bind. bind finds the three views in order and fails on the first one absent.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.app.ui.widget.buttomTab.HomePagerSlidingTabStrip;
import com.dalterex.app.ui.widget.viewpager.MyViewPager;
import com.dalterex.base.widget.FitsRelativeLayout;

/*==============>主页<====================*/
public final class ActivityMainLayoutBinding implements ViewBinding {
  @NonNull
  public final FitsRelativeLayout rootView;

  @NonNull
  public final ImageView home;

  @NonNull
  public final HomePagerSlidingTabStrip mainTabPagerTab;

  @NonNull
  public final MyViewPager mainViewpager;

  /**
   * Stores the three found views with the root; bind passes them in this exact order.
   */
  public ActivityMainLayoutBinding(@NonNull FitsRelativeLayout rootView, @NonNull ImageView home,
      @NonNull HomePagerSlidingTabStrip mainTabPagerTab, @NonNull MyViewPager mainViewpager) {
    this.rootView = rootView;
    this.home = home;
    this.mainTabPagerTab = mainTabPagerTab;
    this.mainViewpager = mainViewpager;
  }

  @Override
  @NonNull
  public FitsRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main_layout, parent, false);
    // Requires a non-null parent when true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id tracks the view being searched, so a break reports home, main_tab_pager_tab or
    // main_viewpager, whichever is first missing in that order.
    missingId: {
      id = R.id.home;
      ImageView home = ViewBindings.findChildViewById(rootView, id);
      if (home == null) {
        break missingId;
      }

      id = R.id.main_tab_pager_tab;
      HomePagerSlidingTabStrip mainTabPagerTab = ViewBindings.findChildViewById(rootView, id);
      if (mainTabPagerTab == null) {
        break missingId;
      }

      id = R.id.main_viewpager;
      MyViewPager mainViewpager = ViewBindings.findChildViewById(rootView, id);
      if (mainViewpager == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the inflated root is not a FitsRelativeLayout.
      return new ActivityMainLayoutBinding((FitsRelativeLayout) rootView, home, mainTabPagerTab,
          mainViewpager);
    }
    // Builds a readable name from the last searched id for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
