/*
 * Gives one screen typed, final references to eleven child views plus its root. inflate creates
 * the tree and forwards it to bind; bind can also be called on a tree built elsewhere. bind checks
 * each id in turn and either returns a complete object or throws on the first view it cannot find,
 * so a returned instance never holds a null field.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.csdn.roundview.RoundLinearLayout;
import com.dalterex.base.widget.FitsLinearLayout;
import com.dalterex.base.widget.config.ConfigTableView;

/**
 * Callers get the root through getRoot and the children through the public fields.
 */
public final class ActivityUserInfoBinding implements ViewBinding {
  @NonNull
  public final FitsLinearLayout rootView;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final ConfigTableView configTableView1;

  @NonNull
  public final ConfigTableView configTableView2;

  @NonNull
  public final ConfigTableView configTableView3;

  @NonNull
  public final ConfigTableView configTableView4;

  @NonNull
  public final EditText editText;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final RoundLinearLayout roundLayout;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final TextView textView;

  /**
   * Stores each argument as given; the lookups and checks live in bind.
   */
  public ActivityUserInfoBinding(@NonNull FitsLinearLayout rootView,
      @NonNull RelativeLayout relativeLayout, @NonNull LinearLayout linearLayout,
      @NonNull ConfigTableView configTableView1, @NonNull ConfigTableView configTableView2,
      @NonNull ConfigTableView configTableView3, @NonNull ConfigTableView configTableView4,
      @NonNull EditText editText, @NonNull ImageView imageView,
      @NonNull RoundLinearLayout roundLayout, @NonNull LinearLayout linearLayout2,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.relativeLayout = relativeLayout;
    this.linearLayout = linearLayout;
    this.configTableView1 = configTableView1;
    this.configTableView2 = configTableView2;
    this.configTableView3 = configTableView3;
    this.configTableView4 = configTableView4;
    this.editText = editText;
    this.imageView = imageView;
    this.roundLayout = roundLayout;
    this.linearLayout2 = linearLayout2;
    this.textView = textView;
  }

  /**
   * Returns the root as its concrete type instead of ViewBinding's plain View.
   */
  @Override
  @NonNull
  public FitsLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached even when attaching is requested, so that the value handed to bind is the
    // new root and not the parent.
    View root = inflater.inflate(2131492981, parent, false);
    // parent must not be null on this branch, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserInfoBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so on a break it holds exactly the id that returned null.
    int id;
    missingId: {
      id = 2131296318;
      // If this first lookup fails, the loop of checks stops at once and the message names this
      // id; no later view is examined.
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = 2131296502;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = 2131296708;
      // Four views of the same type are found by four separate ids; a missing third one is
      // reported by its own id even if the fourth is present.
      ConfigTableView configTableView1 = ViewBindings.findChildViewById(rootView, id);
      if (configTableView1 == null) {
        break missingId;
      }

      id = 2131296709;
      ConfigTableView configTableView2 = ViewBindings.findChildViewById(rootView, id);
      if (configTableView2 == null) {
        break missingId;
      }

      id = 2131296710;
      ConfigTableView configTableView3 = ViewBindings.findChildViewById(rootView, id);
      if (configTableView3 == null) {
        break missingId;
      }

      id = 2131296711;
      ConfigTableView configTableView4 = ViewBindings.findChildViewById(rootView, id);
      if (configTableView4 == null) {
        break missingId;
      }

      id = 2131296823;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = 2131297036;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = 2131297377;
      RoundLinearLayout roundLayout = ViewBindings.findChildViewById(rootView, id);
      if (roundLayout == null) {
        break missingId;
      }

      id = 2131297388;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = 2131298341;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The root cast runs last, after all eleven lookups have succeeded.
      return new ActivityUserInfoBinding((FitsLinearLayout) rootView, relativeLayout, linearLayout,
          configTableView1, configTableView2, configTableView3, configTableView4, editText,
          imageView, roundLayout, linearLayout2, textView);
    }
    // Builds the message from the resource name of the last id tried, then throws.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
