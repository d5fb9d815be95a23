/*
 * Binds the message-dialog layout, whose only looked-up child is the message text view. The root
 * view also fills the root field, so rootView and root are the same object. inflate builds the
 * tree and passes it to bind, which throws with the resource name if msg_text is absent.
 */
package com.dalterex.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.base.BaseResources;

public final class WidgetDialogMsgBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView msgText;

  @NonNull
  public final RelativeLayout root;

  public WidgetDialogMsgBinding(@NonNull RelativeLayout rootView, @NonNull TextView msgText,
      @NonNull RelativeLayout root) {
    this.rootView = rootView;
    this.msgText = msgText;
    this.root = root;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetDialogMsgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetDialogMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(BaseResources.layout.widget_dialog_msg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetDialogMsgBinding bind(@NonNull View rootView) {
    int id;
    // Only msg_text is searched for. If it is missing, id still holds its value when control falls
    // out of the block to the error path.
    missingId: {
      id = BaseResources.id.msg_text;
      TextView msgText = ViewBindings.findChildViewById(rootView, id);
      if (msgText == null) {
        break missingId;
      }

      // No lookup is needed here, because the cast reuses rootView. A root that is not a
      // RelativeLayout ends in a ClassCastException.
      RelativeLayout root = (RelativeLayout) rootView;

      return new WidgetDialogMsgBinding((RelativeLayout) rootView, msgText, root);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
