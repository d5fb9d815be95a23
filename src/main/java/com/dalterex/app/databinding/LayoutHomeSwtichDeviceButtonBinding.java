/*
 * Binds the layout_home_swtich_device_button layout, a LinearLayout root with two icons, a
 * RoundView button and a status point view, to typed fields. inflate creates the view tree and
 * passes it to bind. bind fetches the four children and throws NullPointerException naming the
 * first one that is absent.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.csdn.roundview.RoundView;
import com.dalterex.app.R;

public final class LayoutHomeSwtichDeviceButtonBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Taken from the view with id swtich_device_button; the field name differs from the id.
   */
  @NonNull
  public final RoundView button;

  @NonNull
  public final ImageView firstIcon;

  @NonNull
  public final ImageView secondIcon;

  /**
   * Bound as a plain View, so callers need a cast to use any subtype-specific methods.
   */
  @NonNull
  public final View vConnectStatusPoint;

  /**
   * Parameters come in lookup order, not field order. firstIcon and secondIcon are both ImageView,
   * so a call site that swaps them compiles and binds the icons the wrong way round.
   */
  public LayoutHomeSwtichDeviceButtonBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView firstIcon, @NonNull ImageView secondIcon, @NonNull RoundView button,
      @NonNull View vConnectStatusPoint) {
    this.rootView = rootView;
    this.button = button;
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.vConnectStatusPoint = vConnectStatusPoint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHomeSwtichDeviceButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHomeSwtichDeviceButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and attached by hand only on request, so parent may be
    // null only when attachToParent is false.
    View root = inflater.inflate(R.layout.layout_home_swtich_device_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHomeSwtichDeviceButtonBinding bind(@NonNull View rootView) {
    // Keeps the id of the first missing view for the error message.
    int id;
    // Checks first_icon, second_icon, swtich_device_button, then v_connect_status_point. Only the first missing id is
    // reported.
    missingId: {
      id = R.id.first_icon;
      ImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
      if (firstIcon == null) {
        break missingId;
      }

      id = R.id.second_icon;
      ImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      id = R.id.swtich_device_button;
      RoundView button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.v_connect_status_point;
      View vConnectStatusPoint = ViewBindings.findChildViewById(rootView, id);
      if (vConnectStatusPoint == null) {
        break missingId;
      }

      return new LayoutHomeSwtichDeviceButtonBinding((LinearLayout) rootView, firstIcon, secondIcon,
          button, vConnectStatusPoint);
    }
    // Reached only through a break, so id is the resource of the lookup that failed.
    // getResourceName turns it into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
