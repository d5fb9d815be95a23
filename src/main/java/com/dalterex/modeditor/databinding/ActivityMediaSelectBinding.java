/*
 * Holds typed references to the views of the media selection screen: a root that is also exposed
 * as the content layout, arrow and close icons, a media RecyclerView, a next-step label and a
 * title label. inflate builds the tree and passes it to bind. bind checks five child IDs in order,
 * then either returns the binding or throws with the name of the first missing ID.
 */
package com.dalterex.modeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.base.widget.FitsConstraintLayout;
import com.dalterex.modeditor.AppResources;

public final class ActivityMediaSelectBinding implements ViewBinding {
  @NonNull
  public final FitsConstraintLayout root;

  /**
   * The same object as root, because bind assigns the cast rootView to both fields.
   */
  @NonNull
  public final FitsConstraintLayout contentLayout;

  @NonNull
  public final ImageView arrowIcon;

  @NonNull
  public final ImageView closeIcon;

  /**
   * Resolved from rv_media; nextStepText and titleText come from tv_next_step and tv_title.
   */
  @NonNull
  public final RecyclerView mediaList;

  @NonNull
  public final TextView nextStepText;

  @NonNull
  public final TextView titleText;

  public ActivityMediaSelectBinding(@NonNull FitsConstraintLayout root,
      @NonNull FitsConstraintLayout contentLayout, @NonNull ImageView arrowIcon,
      @NonNull ImageView closeIcon, @NonNull RecyclerView mediaList, @NonNull TextView nextStepText,
      @NonNull TextView titleText) {
    this.root = root;
    this.contentLayout = contentLayout;
    this.arrowIcon = arrowIcon;
    this.closeIcon = closeIcon;
    this.mediaList = mediaList;
    this.nextStepText = nextStepText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public FitsConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityMediaSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMediaSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated detached; a true attachToParent with a null parent makes addView
    // throw a NullPointerException.
    View root = inflater.inflate(AppResources.layout.activity_media_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMediaSelectBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root itself serves as the content layout. The cast runs before any lookup, so a root
      // that is not a FitsConstraintLayout throws ClassCastException instead of the missing-view
      // error.
      FitsConstraintLayout contentLayout = (FitsConstraintLayout) rootView;

      // Each lookup sets id first, so a break out of the block reports the view that was missing.
      id = AppResources.ViewIds.iv_arrow;
      ImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (arrowIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.iv_close;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.rv_media;
      RecyclerView mediaList = ViewBindings.findChildViewById(rootView, id);
      if (mediaList == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_next_step;
      TextView nextStepText = ViewBindings.findChildViewById(rootView, id);
      if (nextStepText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The same rootView is passed twice, once as root and once as contentLayout.
      return new ActivityMediaSelectBinding((FitsConstraintLayout) rootView, contentLayout, arrowIcon,
          closeIcon, mediaList, nextStepText, titleText);
    }
    // The numeric ID of the failed lookup is turned into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
