/*
 * Binds a layout whose root is a FitsLinearLayout to six required children, including a
 * MyViewPager, two layouts and three TextViews. Views come either from inflate, which inflates the
 * layout resource and forwards the root, or from bind on an existing tree. bind checks each ID in
 * order and throws a NullPointerException naming the first missing child; otherwise it builds the
 * binding with every field set.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.ui.widget.viewpager.MyViewPager;
import com.dalterex.base.widget.FitsLinearLayout;

public final class ActivityNetdevSimHistoryBinding implements ViewBinding {
  @NonNull
  public final FitsLinearLayout rootView;

  @NonNull
  public final RelativeLayout relativeLayout;

  /**
   * bind's assignment casts the found view to MyViewPager, so the view at this ID must be a
   * MyViewPager or a subclass of it, or binding fails with a ClassCastException.
   */
  @NonNull
  public final MyViewPager viewPager;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView thirdText;

  /**
   * Arguments are stored as given; reordering these parameters needs the same change in the
   * constructor call inside bind.
   */
  public ActivityNetdevSimHistoryBinding(@NonNull FitsLinearLayout rootView,
      @NonNull RelativeLayout relativeLayout, @NonNull MyViewPager viewPager,
      @NonNull LinearLayout linearLayout, @NonNull TextView firstText, @NonNull TextView secondText,
      @NonNull TextView thirdText) {
    this.rootView = rootView;
    this.relativeLayout = relativeLayout;
    this.viewPager = viewPager;
    this.linearLayout = linearLayout;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
  }

  @Override
  @NonNull
  public FitsLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNetdevSimHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNetdevSimHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching lets its layout parameters apply to the root while bind
    // still receives the layout's own root. attachToParent with a null parent throws at addView.
    View root = inflater.inflate(2131492957, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNetdevSimHistoryBinding bind(@NonNull View rootView) {
    int id;
    // Each failed check breaks out of this block, skipping the return; id then holds the ID of the
    // view that was not found.
    missingId: {
      id = 2131296318;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = 2131296887;
      MyViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = 2131297378;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = 2131298312;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = 2131298316;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      // ID 2131298322 also appears in the preview, purchase and setting bindings, bound there to
      // eleventhText, secondText and thirdText.
      id = 2131298322;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      // The FitsLinearLayout cast runs only after all six lookups succeed, so a root of another
      // class raises a ClassCastException instead of the missing-view message.
      return new ActivityNetdevSimHistoryBinding((FitsLinearLayout) rootView, relativeLayout,
          viewPager, linearLayout, firstText, secondText, thirdText);
    }
    // getResourceName turns the failed ID into its resource entry name, and itself throws
    // Resources.NotFoundException for an ID that rootView's resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
