/*
 * Binds the item_bubble_linear layout, a LinearLayout holding a selection-tag image and a name
 * label, to typed fields. inflate creates the tree and passes its root to bind. bind finds the two
 * children by id and throws a NullPointerException naming the first one it cannot find.
 */
package com.dalterex.base.databinding;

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

import com.dalterex.base.BaseResources;

public final class ItemBubbleLinearBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivSelectTag;

  @NonNull
  public final TextView tvBubbleItemName;

  /**
   * Keeps the root and both children as given; nothing is checked here.
   */
  public ItemBubbleLinearBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivSelectTag,
      @NonNull TextView tvBubbleItemName) {
    this.rootView = rootView;
    this.ivSelectTag = ivSelectTag;
    this.tvBubbleItemName = tvBubbleItemName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBubbleLinearBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is created detached and without layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBubbleLinearBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached during inflation; when attachToParent is true it is added to
    // parent afterwards, so parent must not be null in that case.
    View root = inflater.inflate(BaseResources.layout.item_bubble_linear, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBubbleLinearBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // iv_select_tag is searched before tv_bubble_item_name. If both are absent, only iv_select_tag
    // is reported, because the first break skips the second lookup.
    missingId: {
      id = BaseResources.id.iv_select_tag;
      ImageView ivSelectTag = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectTag == null) {
        break missingId;
      }

      id = BaseResources.id.tv_bubble_item_name;
      TextView tvBubbleItemName = ViewBindings.findChildViewById(rootView, id);
      if (tvBubbleItemName == null) {
        break missingId;
      }

      // Both children exist here; the root must be a LinearLayout or the cast throws
      // ClassCastException.
      return new ItemBubbleLinearBinding((LinearLayout) rootView, ivSelectTag, tvBubbleItemName);
    }
    // Turns the numeric id into a readable name like <package>:id/tv_bubble_item_name for the
    // error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
