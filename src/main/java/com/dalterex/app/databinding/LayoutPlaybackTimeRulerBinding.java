/*
 * Binds the views of layout_playback_time_ruler to typed final fields, so callers can reach each
 * view without looking it up again. Either inflate overload builds the view tree and passes its
 * root to bind. bind resolves thirteen child views by id in a fixed order and hands them, with the
 * root, to the constructor. The root is stored twice, as rootView and as containerLayout, so both
 * fields point to the same ConstraintLayout. A missing id makes bind throw, so no binding is ever
 * returned with only some of its views filled.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.csdn.roundview.RoundTextView;
import com.dalterex.app.R;
import com.dalterex.app.device.widget.ruler.PlayBackTimeRulerView;

/**
 * ViewBinding
 */
public final class LayoutPlaybackTimeRulerBinding implements ViewBinding {

  /**
   * Top of the inflated tree, returned by getRoot. bind casts the view it receives to
   * ConstraintLayout only after every child lookup has succeeded, so a root of another type fails
   * with ClassCastException at that point.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Not looked up by id: bind passes the root view here as well, so this field and rootView are
   * the same object.
   */
  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final ConstraintLayout rulerLayout;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final ImageView leftArrow;

  @NonNull
  public final ImageView rightArrow;

  @NonNull
  public final LinearLayout leftPanel;

  @NonNull
  public final LinearLayout centerPanel;

  @NonNull
  public final LinearLayout rightPanel;

  @NonNull
  public final PlayBackTimeRulerView timeRulerView;

  @NonNull
  public final RecyclerView thumbnailList;

  @NonNull
  public final RoundTextView startTimeText;

  @NonNull
  public final RoundTextView endTimeText;

  @NonNull
  public final View divider;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Stores the views as given, with no checks of its own. The non-null promise on the fields holds
   * only for bindings built through bind, which never reaches this call with a null view.
   */
  public LayoutPlaybackTimeRulerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerLayout, @NonNull ConstraintLayout rulerLayout,
      @NonNull FrameLayout frameContainer, @NonNull ImageView leftArrow,
      @NonNull ImageView rightArrow, @NonNull LinearLayout leftPanel,
      @NonNull LinearLayout centerPanel, @NonNull LinearLayout rightPanel,
      @NonNull PlayBackTimeRulerView timeRulerView, @NonNull RecyclerView thumbnailList,
      @NonNull RoundTextView startTimeText, @NonNull RoundTextView endTimeText, @NonNull View divider,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.rulerLayout = rulerLayout;
    this.frameContainer = frameContainer;
    this.leftArrow = leftArrow;
    this.rightArrow = rightArrow;
    this.leftPanel = leftPanel;
    this.centerPanel = centerPanel;
    this.rightPanel = rightPanel;
    this.timeRulerView = timeRulerView;
    this.thumbnailList = thumbnailList;
    this.startTimeText = startTimeText;
    this.endTimeText = endTimeText;
    this.divider = divider;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attachment, so the root gets no layout params
   * from a container.
   */
  @NonNull
  public static LayoutPlaybackTimeRulerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPlaybackTimeRulerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the parent only supplies layout
    // params here and the explicit addView below does the attaching. If attachToParent is true
    // while parent is null, addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.layout_playback_time_ruler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup runs in turn, and a failed one breaks out of the labelled block, skipping the
   * constructor while id still holds the id that failed. For example, if divider and progressBar
   * are both missing, the search stops at divider, so only divider is reported.
   */
  @NonNull
  public static LayoutPlaybackTimeRulerBinding bind(@NonNull View rootView) {
    // Assigned before every lookup so that the failure path below can always name the last id it
    // tried.
    int id;
    missingId: {
      id = R.id.rulerLayout;
      ConstraintLayout rulerLayout = ViewBindings.findChildViewById(rootView, id);
      if (rulerLayout == null) {
        break missingId;
      }

      id = R.id.frameContainer;
      FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      id = R.id.leftArrow;
      ImageView leftArrow = ViewBindings.findChildViewById(rootView, id);
      if (leftArrow == null) {
        break missingId;
      }

      id = R.id.rightArrow;
      ImageView rightArrow = ViewBindings.findChildViewById(rootView, id);
      if (rightArrow == null) {
        break missingId;
      }

      id = R.id.leftPanel;
      LinearLayout leftPanel = ViewBindings.findChildViewById(rootView, id);
      if (leftPanel == null) {
        break missingId;
      }

      id = R.id.centerPanel;
      LinearLayout centerPanel = ViewBindings.findChildViewById(rootView, id);
      if (centerPanel == null) {
        break missingId;
      }

      id = R.id.rightPanel;
      LinearLayout rightPanel = ViewBindings.findChildViewById(rootView, id);
      if (rightPanel == null) {
        break missingId;
      }

      id = R.id.timeRulerView;
      PlayBackTimeRulerView timeRulerView = ViewBindings.findChildViewById(rootView, id);
      if (timeRulerView == null) {
        break missingId;
      }

      id = R.id.thumbnailList;
      RecyclerView thumbnailList = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailList == null) {
        break missingId;
      }

      id = R.id.startTimeText;
      RoundTextView startTimeText = ViewBindings.findChildViewById(rootView, id);
      if (startTimeText == null) {
        break missingId;
      }

      id = R.id.endTimeText;
      RoundTextView endTimeText = ViewBindings.findChildViewById(rootView, id);
      if (endTimeText == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups returned a view. The root fills both of the first
      // two parameters.
      return new LayoutPlaybackTimeRulerBinding((ConstraintLayout) rootView,
          (ConstraintLayout) rootView, rulerLayout, frameContainer, leftArrow, rightArrow, leftPanel,
          centerPanel, rightPanel, timeRulerView, thumbnailList, startTimeText, endTimeText,
          divider, progressBar);
    }
    // Turns the numeric id into its resource name in the package:type/entry form, so the exception
    // message names the view that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
