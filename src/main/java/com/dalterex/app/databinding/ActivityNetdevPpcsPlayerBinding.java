/*
 * Holds typed references to the activity_netdev_ppcs_player layout: a FitsLinearLayout root, a
 * RelativeLayout bar, a P2PPlayer view and four TextViews. The inflate overloads inflate that
 * layout and pass its root to bind, which finds the six children by id in order. A complete set
 * becomes a new binding; the first missing child ends the search with a NullPointerException
 * naming its resource.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.base.widget.FitsLinearLayout;
import com.dalterex.libs.transport.impl.ppcs.P2PPlayer;

public final class ActivityNetdevPpcsPlayerBinding implements ViewBinding {
  @NonNull
  public final FitsLinearLayout rootView;

  @NonNull
  public final RelativeLayout barLayout;

  @NonNull
  public final TextView netdevAudio;

  @NonNull
  public final TextView netdevRecorder;

  @NonNull
  public final TextView netdevScreenshot;

  /**
   * Resolved like any other child, so the player must be declared in the layout under this id;
   * bind neither creates nor starts it.
   */
  @NonNull
  public final P2PPlayer p2pplayer;

  @NonNull
  public final TextView sourceTextview;

  public ActivityNetdevPpcsPlayerBinding(@NonNull FitsLinearLayout rootView,
      @NonNull RelativeLayout barLayout, @NonNull TextView netdevAudio,
      @NonNull TextView netdevRecorder, @NonNull TextView netdevScreenshot,
      @NonNull P2PPlayer p2pplayer, @NonNull TextView sourceTextview) {
    this.rootView = rootView;
    this.barLayout = barLayout;
    this.netdevAudio = netdevAudio;
    this.netdevRecorder = netdevRecorder;
    this.netdevScreenshot = netdevScreenshot;
    this.p2pplayer = p2pplayer;
    this.sourceTextview = sourceTextview;
  }

  @Override
  @NonNull
  public FitsLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNetdevPpcsPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNetdevPpcsPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false here and done by hand below, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_netdev_ppcs_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNetdevPpcsPlayerBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this block with id still set to the view being sought, which
    // is what the error path reports.
    missingId: {
      id = 2131296318;
      RelativeLayout barLayout = ViewBindings.findChildViewById(rootView, id);
      if (barLayout == null) {
        break missingId;
      }

      id = 2131297409;
      TextView netdevAudio = ViewBindings.findChildViewById(rootView, id);
      if (netdevAudio == null) {
        break missingId;
      }

      id = 2131297410;
      TextView netdevRecorder = ViewBindings.findChildViewById(rootView, id);
      if (netdevRecorder == null) {
        break missingId;
      }

      id = 2131297411;
      TextView netdevScreenshot = ViewBindings.findChildViewById(rootView, id);
      if (netdevScreenshot == null) {
        break missingId;
      }

      id = 2131297587;
      // The lookup result is cast to P2PPlayer on assignment, so a different view class under this
      // id throws ClassCastException rather than the missing-view error.
      P2PPlayer p2pplayer = ViewBindings.findChildViewById(rootView, id);
      if (p2pplayer == null) {
        break missingId;
      }

      id = 2131298322;
      TextView sourceTextview = ViewBindings.findChildViewById(rootView, id);
      if (sourceTextview == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; rootView must be a FitsLinearLayout for the
      // cast to pass.
      return new ActivityNetdevPpcsPlayerBinding((FitsLinearLayout) rootView, barLayout,
          netdevAudio, netdevRecorder, netdevScreenshot, p2pplayer, sourceTextview);
    }
    // For example, if the P2PPlayer is the only missing view, id holds 2131297587 and the message
    // names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
