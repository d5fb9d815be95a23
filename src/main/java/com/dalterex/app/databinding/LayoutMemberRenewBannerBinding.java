/*
 * Binds the layout_member_renew_banner layout, a LinearLayout root with an icon, a message text
 * and a RoundTextView renew button, to typed fields. inflate inflates the layout and passes the
 * root to bind. bind checks icon, renew_button and message_text in that order and builds the
 * binding once all three are found.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.csdn.roundview.RoundTextView;
import com.dalterex.app.R;

public final class LayoutMemberRenewBannerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final RoundTextView renewButton;

  /**
   * The constructor takes renewButton before messageText, matching the lookup order in bind rather
   * than the field order.
   */
  public LayoutMemberRenewBannerBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
      @NonNull RoundTextView renewButton, @NonNull TextView messageText) {
    this.rootView = rootView;
    this.icon = icon;
    this.renewButton = renewButton;
    this.messageText = messageText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMemberRenewBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMemberRenewBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true calls addView on parent, so parent must then be non-null; with false the
    // returned root is detached.
    View root = inflater.inflate(R.layout.layout_member_renew_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMemberRenewBannerBinding bind(@NonNull View rootView) {
    // Keeps the id of the first missing view for the error message.
    int id;
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.renew_button;
      RoundTextView renewButton = ViewBindings.findChildViewById(rootView, id);
      if (renewButton == null) {
        break missingId;
      }

      id = R.id.message_text;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      return new LayoutMemberRenewBannerBinding((LinearLayout) rootView, icon, renewButton,
          messageText);
    }
    // If icon and message_text are both missing, for example, only icon is named, since the break
    // leaves id at the first failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
