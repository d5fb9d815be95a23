/*
 * Binds the intro_activity_layout, a RelativeLayout root with an indicator LinearLayout, three
 * TextViews and a MyViewPager, to typed fields. inflate produces the view tree and passes its root
 * to bind. bind checks the five child ids in declaration order and constructs the binding only
 * when all are present; otherwise it throws, naming the first absent id.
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

import com.dalterex.app.R;
import com.dalterex.app.ui.widget.viewpager.MyViewPager;

public final class IntroActivityLayoutBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout indicatorLayout;

  @NonNull
  public final TextView tvJump;

  @NonNull
  public final TextView tvRegister;

  @NonNull
  public final TextView tvUse;

  /**
   * Typed as MyViewPager, so bind requires that class or a subclass under R.id.viewpager.
   */
  @NonNull
  public final MyViewPager viewpager;

  public IntroActivityLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout indicatorLayout, @NonNull TextView tvJump, @NonNull TextView tvRegister,
      @NonNull TextView tvUse, @NonNull MyViewPager viewpager) {
    this.rootView = rootView;
    this.indicatorLayout = indicatorLayout;
    this.tvJump = tvJump;
    this.tvRegister = tvRegister;
    this.tvUse = tvUse;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IntroActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach; the caller must add getRoot to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IntroActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.intro_activity_layout, parent, false);
    // Only this branch dereferences parent, so attachToParent true needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntroActivityLayoutBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be named in the exception.
    int id;
    missingId: {
      // indicatorLayout is looked up first; for example, if indicatorLayout and viewpager were
      // both missing, the message would name indicatorLayout only.
      id = R.id.indicatorLayout;
      LinearLayout indicatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (indicatorLayout == null) {
        break missingId;
      }

      id = R.id.tvJump;
      TextView tvJump = ViewBindings.findChildViewById(rootView, id);
      if (tvJump == null) {
        break missingId;
      }

      id = R.id.tvRegister;
      TextView tvRegister = ViewBindings.findChildViewById(rootView, id);
      if (tvRegister == null) {
        break missingId;
      }

      id = R.id.tvUse;
      TextView tvUse = ViewBindings.findChildViewById(rootView, id);
      if (tvUse == null) {
        break missingId;
      }

      id = R.id.viewpager;
      MyViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after every child was found; a root of another
      // class then throws ClassCastException rather than the missing-view message.
      return new IntroActivityLayoutBinding((RelativeLayout) rootView, indicatorLayout, tvJump,
          tvRegister, tvUse, viewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
