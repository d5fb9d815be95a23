/*
 * Wraps the rounded image and position text of the item_pip_pisition layout with its LinearLayout
 * root. inflate builds the layout and passes the root to bind. bind finds both children by ID
 * before building the holder. No field aliases the root here: the holder has just the root and the
 * two children.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.csdn.roundview.RoundImageView;
import com.dalterex.app.R;

public final class ItemPipPisitionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RoundImageView image;

  @NonNull
  public final TextView positionText;

  public ItemPipPisitionBinding(@NonNull LinearLayout rootView, @NonNull RoundImageView image,
      @NonNull TextView positionText) {
    this.rootView = rootView;
    this.image = image;
    this.positionText = positionText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPipPisitionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPipPisitionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params, so the item root is returned. It is attached with
    // addView only when attachToParent is true.
    View root = inflater.inflate(R.layout.item_pip_pisition, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPipPisitionBinding bind(@NonNull View rootView) {
    int id;
    // The image is checked before the text, and id is set before each lookup, so the thrown error
    // names the first view missing in that order.
    missingId: {
      id = 2131297035;
      RoundImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = 2131298159;
      TextView positionText = ViewBindings.findChildViewById(rootView, id);
      if (positionText == null) {
        break missingId;
      }

      // The root is cast only here, after both children were found, so a wrong root type shows up
      // only as a ClassCastException at this point.
      return new ItemPipPisitionBinding((LinearLayout) rootView, image, positionText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
