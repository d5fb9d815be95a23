/*
 * Binds the activity_netdev_simmgr layout to typed fields. inflate builds the view tree from that
 * layout and hands its root to bind. bind looks up twenty child views by id, one after another,
 * and either returns a binding holding all of them or throws, naming the first id it could not
 * find. Every field is final and set once by the constructor, so callers read views from a binding
 * but never replace them.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.base.widget.FitsRelativeLayout;
import com.dalterex.base.widget.progress.CircleProgressView;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot, while screen code
 * reaches the children through the public fields.
 */
public final class ActivityNetdevSimmgrBinding implements ViewBinding {
  /**
   * Root of the inflated layout; bind casts the view it is given to this type, and getRoot hands
   * back this same view.
   */
  @NonNull
  public final FitsRelativeLayout rootView;

  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final CircleProgressView progressView;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView addressText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView sizeText;

  @NonNull
  public final TextView speedText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView batteryText;

  @NonNull
  public final TextView storageText;

  @NonNull
  public final TextView modeText;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView noteText;

  /**
   * Takes the views in the same order bind resolves them and stores them without checks, so
   * non-null values rest on bind or on whoever calls this directly.
   */
  public ActivityNetdevSimmgrBinding(@NonNull FitsRelativeLayout rootView,
      @NonNull RelativeLayout headerLayout, @NonNull ImageView iconImage,
      @NonNull RelativeLayout contentLayout, @NonNull ScrollView scrollView,
      @NonNull TextView titleText, @NonNull TextView subtitleText,
      @NonNull TextView descriptionText, @NonNull CircleProgressView progressView,
      @NonNull TextView nameText, @NonNull TextView addressText, @NonNull TextView timeText,
      @NonNull TextView sizeText, @NonNull TextView speedText, @NonNull TextView statusText,
      @NonNull TextView batteryText, @NonNull TextView storageText, @NonNull TextView modeText,
      @NonNull TextView dateText, @NonNull TextView countText, @NonNull TextView noteText) {
    this.rootView = rootView;
    this.headerLayout = headerLayout;
    this.iconImage = iconImage;
    this.contentLayout = contentLayout;
    this.scrollView = scrollView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.descriptionText = descriptionText;
    this.progressView = progressView;
    this.nameText = nameText;
    this.addressText = addressText;
    this.timeText = timeText;
    this.sizeText = sizeText;
    this.speedText = speedText;
    this.statusText = statusText;
    this.batteryText = batteryText;
    this.storageText = storageText;
    this.modeText = modeText;
    this.dateText = dateText;
    this.countText = countText;
    this.noteText = noteText;
  }

  /**
   * Narrows the return type of ViewBinding.getRoot to FitsRelativeLayout, so callers can use that
   * widget's own methods without a cast.
   */
  @Override
  @NonNull
  public FitsRelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent; the root gets no layout params from a parent and is
   * left detached for the caller to place.
   */
  @NonNull
  public static ActivityNetdevSimmgrBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNetdevSimmgrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. A parent, when given, only supplies layout params for the
    // root, and attaching is done by hand below so one path serves both cases.
    View root = inflater.inflate(R.layout.activity_netdev_simmgr, parent, false);
    // When attachToParent is true, the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so a missing view throws with the root already added to the
    // parent.
    return bind(root);
  }

  /**
   * Also binds a root that was inflated elsewhere; rootView must be this layout's root, because it
   * is cast to FitsRelativeLayout when the binding is built.
   */
  @NonNull
  public static ActivityNetdevSimmgrBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this labelled block, skips the constructor call and falls
    // through to the error path with id left at the failing view's id. For example, if
    // subtitle_txt is absent, header_layout through title_txt are found and the exception names
    // subtitle_txt, even if later ids are absent too.
    missingId: {
      id = R.id.header_layout;
      // findChildViewById infers its return type from the variable, so a view with the right id
      // but a different class fails here with ClassCastException rather than with the missing-view
      // exception.
      RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.icon_image;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.content_layout;
      RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.title_txt;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitle_txt;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.description_txt;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.progress_view;
      CircleProgressView progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.name_txt;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.address_txt;
      TextView addressText = ViewBindings.findChildViewById(rootView, id);
      if (addressText == null) {
        break missingId;
      }

      id = R.id.time_txt;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.size_txt;
      TextView sizeText = ViewBindings.findChildViewById(rootView, id);
      if (sizeText == null) {
        break missingId;
      }

      id = R.id.speed_txt;
      TextView speedText = ViewBindings.findChildViewById(rootView, id);
      if (speedText == null) {
        break missingId;
      }

      id = R.id.status_txt;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.battery_txt;
      TextView batteryText = ViewBindings.findChildViewById(rootView, id);
      if (batteryText == null) {
        break missingId;
      }

      id = R.id.storage_txt;
      TextView storageText = ViewBindings.findChildViewById(rootView, id);
      if (storageText == null) {
        break missingId;
      }

      id = R.id.mode_txt;
      TextView modeText = ViewBindings.findChildViewById(rootView, id);
      if (modeText == null) {
        break missingId;
      }

      id = R.id.date_txt;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.count_txt;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.note_txt;
      TextView noteText = ViewBindings.findChildViewById(rootView, id);
      if (noteText == null) {
        break missingId;
      }

      // Reached only after all twenty lookups found a view, so every constructor argument is
      // non-null.
      return new ActivityNetdevSimmgrBinding((FitsRelativeLayout) rootView, headerLayout, iconImage,
          contentLayout, scrollView, titleText, subtitleText, descriptionText, progressView,
          nameText, addressText, timeText, sizeText, speedText, statusText, batteryText,
          storageText, modeText, dateText, countText, noteText);
    }
    // getResourceName turns the numeric id into its full package, type and entry name, so the
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so callers of inflate and bind are not forced to catch
    // it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
