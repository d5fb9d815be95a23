/*
 * Binds the views of msg_listitem_layout to typed fields. inflate builds the tree and passes its
 * root to bind, which finds avatarImage, titleText, contentText and timeText by id and gives them,
 * with the RelativeLayout root, to the constructor. The first id that cannot be found stops bind
 * with a NullPointerException naming that resource, so a binding is returned only when all four
 * views are present.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;

/**
 * ViewBinding
 */
public final class MsgListitemLayoutBinding implements ViewBinding {

  /**
   * Returned by getRoot. bind casts the root to RelativeLayout after the four lookups, so a root
   * of another type throws ClassCastException there.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final TextView timeText;

  public MsgListitemLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView avatarImage, @NonNull TextView titleText, @NonNull TextView contentText,
      @NonNull TextView timeText) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.titleText = titleText;
    this.contentText = contentText;
    this.timeText = timeText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MsgListitemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MsgListitemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation. addView attaches the root
    // afterwards when attachToParent is true, and fails if parent is null.
    View root = inflater.inflate(R.layout.msg_listitem_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MsgListitemLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in order and stop at the first missing view. For example, with titleText and
    // timeText both absent, only titleText is reported.
    missingId: {
      id = R.id.avatarImage;
      ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.contentText;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.timeText;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      // The three TextViews share a type, so their argument order must match the constructor's
      // parameter order, or values would be assigned to the wrong fields without any compile
      // error.
      return new MsgListitemLayoutBinding((RelativeLayout) rootView, avatarImage, titleText,
          contentText, timeText);
    }
    // id is left holding the lookup that failed, and its resource name makes the exception message
    // specific.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
