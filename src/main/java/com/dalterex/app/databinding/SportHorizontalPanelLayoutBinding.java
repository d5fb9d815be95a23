/*
 * Wraps the sport horizontal panel layout: a RelativeLayout root holding five panel widgets from
 * com.dalterex.app.ui.widget.sport and a caption TextView. inflate creates the tree and always
 * routes it through bind, which looks up the six children in order and throws NullPointerException
 * naming the first that is absent. The panel fields are typed to their widget classes, so callers
 * use their methods without casting.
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
import com.dalterex.app.ui.widget.sport.PanelAtitude;
import com.dalterex.app.ui.widget.sport.PanelRace;
import com.dalterex.app.ui.widget.sport.PanelSensor;
import com.dalterex.app.ui.widget.sport.PanelSpeed;
import com.dalterex.app.ui.widget.sport.PanelTrack;

public final class SportHorizontalPanelLayoutBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final PanelAtitude atitudePanel;

  @NonNull
  public final PanelRace racePanel;

  @NonNull
  public final PanelSensor sensorPanel;

  @NonNull
  public final PanelSpeed speedPanel;

  @NonNull
  public final PanelTrack trackPanel;

  @NonNull
  public final TextView captionText;

  public SportHorizontalPanelLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull PanelAtitude atitudePanel, @NonNull PanelRace racePanel,
      @NonNull PanelSensor sensorPanel, @NonNull PanelSpeed speedPanel,
      @NonNull PanelTrack trackPanel, @NonNull TextView captionText) {
    this.rootView = rootView;
    this.atitudePanel = atitudePanel;
    this.racePanel = racePanel;
    this.sensorPanel = sensorPanel;
    this.speedPanel = speedPanel;
    this.trackPanel = trackPanel;
    this.captionText = captionText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SportHorizontalPanelLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Single-argument form: no parent, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SportHorizontalPanelLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters; with attachToParent true it must be non-null, since
    // addView is called on it.
    View root = inflater.inflate(R.layout.sport_horizontal_panel_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SportHorizontalPanelLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required child that is missing.
    int id;
    missingId: {
      // The five panel IDs are looked up first and the caption last; a view found under a panel ID
      // but of another class throws ClassCastException instead of breaking out.
      id = 2131297536;
      PanelAtitude atitudePanel = ViewBindings.findChildViewById(rootView, id);
      if (atitudePanel == null) {
        break missingId;
      }

      id = 2131297537;
      PanelRace racePanel = ViewBindings.findChildViewById(rootView, id);
      if (racePanel == null) {
        break missingId;
      }

      id = 2131297538;
      PanelSensor sensorPanel = ViewBindings.findChildViewById(rootView, id);
      if (sensorPanel == null) {
        break missingId;
      }

      id = 2131297539;
      PanelSpeed speedPanel = ViewBindings.findChildViewById(rootView, id);
      if (speedPanel == null) {
        break missingId;
      }

      id = 2131297541;
      PanelTrack trackPanel = ViewBindings.findChildViewById(rootView, id);
      if (trackPanel == null) {
        break missingId;
      }

      id = 2131297605;
      TextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; the cast requires the root to be a
      // RelativeLayout.
      return new SportHorizontalPanelLayoutBinding((RelativeLayout) rootView, atitudePanel,
          racePanel, sensorPanel, speedPanel, trackPanel, captionText);
    }
    // The break leaves id at the failing lookup, for example the caption ID when every panel
    // exists but captionText does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
