/*
 * Exposes the views of the activity_camera_album layout as typed fields: a title bar, a tab
 * layout, an empty-state text and a ViewPager2. inflate creates the tree and passes it to bind.
 * bind wraps the title bar in its own LayoutCommonTitleBackBinding, reuses the root as the content
 * layout and finds the remaining views by id in field order. The first id not found ends bind with
 * a NullPointerException naming it.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.dalterex.app.R;
import com.dalterex.base.databinding.LayoutCommonTitleBackBinding;
import com.dalterex.base.widget.FitsConstraintLayout;

public final class ActivityCameraAlbumBinding implements ViewBinding {
  @NonNull
  public final FitsConstraintLayout rootView;

  /**
   * Filled from the view with id albumTitleBar, so a missing title bar is reported under that
   * name.
   */
  @NonNull
  public final LayoutCommonTitleBackBinding titleBar;

  /**
   * Points to the same object as rootView, so a change made through either field affects that one
   * view.
   */
  @NonNull
  public final FitsConstraintLayout contentLayout;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final ViewPager2 viewPager;

  public ActivityCameraAlbumBinding(@NonNull FitsConstraintLayout rootView,
      @NonNull LayoutCommonTitleBackBinding titleBar,
      @NonNull FitsConstraintLayout contentLayout, @NonNull TabLayout tabLayout,
      @NonNull TextView emptyText, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.contentLayout = contentLayout;
    this.tabLayout = tabLayout;
    this.emptyText = emptyText;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FitsConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCameraAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCameraAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so parent can supply layout parameters. A true attachToParent needs a
    // non-null parent for the addView below.
    View root = inflater.inflate(R.layout.activity_camera_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCameraAlbumBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.albumTitleBar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // The nested binding resolves the title bar's own children before the tab layout, empty text
      // and pager are looked up.
      LayoutCommonTitleBackBinding binding_titleBar = LayoutCommonTitleBackBinding.bind(titleBar);

      // The root view itself is also exposed as the content layout.
      FitsConstraintLayout contentLayout = (FitsConstraintLayout) rootView;

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.emptyText;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // rootView is passed twice, as the root and as contentLayout, after being cast to
      // FitsConstraintLayout. That cast already ran above, so a root of another type fails before
      // tabLayout is looked up.
      return new ActivityCameraAlbumBinding((FitsConstraintLayout) rootView, binding_titleBar,
          contentLayout, tabLayout, emptyText, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
