/*
 * Wraps the payment bottom-sheet layout so callers get typed references to its three
 * payment-option rows, its text fields, a divider view and its cancel text without repeated
 * lookups. The inflate overloads load the layout resource and hand the result to bind. bind checks
 * every required child and either builds the binding or throws, naming the first absent id. The
 * root doubles as contentLayout, so after bind both fields point at one LinearLayout. Instances
 * only hold references and have no shared or mutable state.
 */
package com.dalterex.base.databinding;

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

import com.dalterex.base.BaseResources;

public final class DialogBottomPaymentLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RelativeLayout alipayLayout;

  @NonNull
  public final RelativeLayout googlePlayLayout;

  @NonNull
  public final RelativeLayout wxpayLayout;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final View addNewDevLine;

  @NonNull
  public final TextView cancelText;

  @NonNull
  public final TextView pkNameText;

  @NonNull
  public final TextView pkWarnText;

  @NonNull
  public final TextView priceText;

  /**
   * Stores the views exactly as given. Only bind guarantees they are non-null and come from one
   * inflated tree, so a direct caller must ensure that itself.
   */
  public DialogBottomPaymentLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout alipayLayout, @NonNull RelativeLayout googlePlayLayout,
      @NonNull RelativeLayout wxpayLayout, @NonNull LinearLayout contentLayout,
      @NonNull View addNewDevLine, @NonNull TextView cancelText, @NonNull TextView pkNameText,
      @NonNull TextView pkWarnText, @NonNull TextView priceText) {
    this.rootView = rootView;
    this.alipayLayout = alipayLayout;
    this.googlePlayLayout = googlePlayLayout;
    this.wxpayLayout = wxpayLayout;
    this.contentLayout = contentLayout;
    this.addNewDevLine = addNewDevLine;
    this.cancelText = cancelText;
    this.pkNameText = pkNameText;
    this.pkWarnText = pkWarnText;
    this.priceText = priceText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBottomPaymentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's XML layout parameters are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomPaymentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach forced to false lets the inflater build layout params from
    // parent, while the addView below attaches only when asked. If attachToParent is true, parent
    // must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(BaseResources.layout.dialog_bottom_payment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomPaymentLayoutBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so the first missing view can be reported by name.
    int id;
    missingId: {
      id = BaseResources.id.rl_alipay;
      RelativeLayout alipayLayout = ViewBindings.findChildViewById(rootView, id);
      if (alipayLayout == null) {
        break missingId;
      }

      id = BaseResources.id.rl_google_play;
      RelativeLayout googlePlayLayout = ViewBindings.findChildViewById(rootView, id);
      if (googlePlayLayout == null) {
        break missingId;
      }

      id = BaseResources.id.rl_wxpay;
      RelativeLayout wxpayLayout = ViewBindings.findChildViewById(rootView, id);
      if (wxpayLayout == null) {
        break missingId;
      }

      // The root itself is the content layout, so no lookup is needed. This cast throws
      // ClassCastException if the inflated root is not a LinearLayout, before the remaining
      // lookups run.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = BaseResources.id.tv_add_new_dev_line;
      View addNewDevLine = ViewBindings.findChildViewById(rootView, id);
      if (addNewDevLine == null) {
        break missingId;
      }

      id = BaseResources.id.tv_cancel;
      TextView cancelText = ViewBindings.findChildViewById(rootView, id);
      if (cancelText == null) {
        break missingId;
      }

      id = BaseResources.id.tv_pkname;
      TextView pkNameText = ViewBindings.findChildViewById(rootView, id);
      if (pkNameText == null) {
        break missingId;
      }

      id = BaseResources.id.tv_pkwarn;
      TextView pkWarnText = ViewBindings.findChildViewById(rootView, id);
      if (pkWarnText == null) {
        break missingId;
      }

      id = BaseResources.id.tv_price;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      return new DialogBottomPaymentLayoutBinding((LinearLayout) rootView, alipayLayout,
          googlePlayLayout, wxpayLayout, contentLayout, addNewDevLine, cancelText, pkNameText,
          pkWarnText, priceText);
    }
    // Reached only through a break, when id holds the first missing view. For example, if
    // rl_alipay and rl_google_play exist but rl_wxpay does not, id is the rl_wxpay value and
    // getResourceName turns it into a full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
