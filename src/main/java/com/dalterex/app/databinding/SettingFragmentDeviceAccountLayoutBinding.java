/*
 * Maps a LinearLayout-rooted form layout to twelve typed views: two EditTexts, a FixedEditText,
 * three layout containers, four TextViews and two ImageViews. inflate creates the tree and
 * optionally attaches it, then hands the root to bind. bind looks up each child by a fixed id in a
 * set order and, only when all are found, passes them to the constructor, which fills final fields
 * once. The first child that cannot be found ends the lookups with a NullPointerException naming
 * its resource.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.base.widget.edittext.FixedEditText;

public final class SettingFragmentDeviceAccountLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText editText1;

  @NonNull
  public final FixedEditText fixedEditText;

  @NonNull
  public final LinearLayout layout1;

  @NonNull
  public final EditText editText2;

  @NonNull
  public final TextView text1;

  @NonNull
  public final ImageView image1;

  @NonNull
  public final ImageView image2;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final LinearLayout layout2;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView text3;

  @NonNull
  public final TextView text4;

  /**
   * Assigns each argument to the field of the same name without checks; the constructor trusts
   * bind to pass views in this order.
   */
  public SettingFragmentDeviceAccountLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull EditText editText1, @NonNull FixedEditText fixedEditText,
      @NonNull LinearLayout layout1, @NonNull EditText editText2, @NonNull TextView text1,
      @NonNull ImageView image1, @NonNull ImageView image2, @NonNull RelativeLayout relativeLayout,
      @NonNull LinearLayout layout2, @NonNull TextView text2, @NonNull TextView text3,
      @NonNull TextView text4) {
    this.rootView = rootView;
    this.editText1 = editText1;
    this.fixedEditText = fixedEditText;
    this.layout1 = layout1;
    this.editText2 = editText2;
    this.text1 = text1;
    this.image1 = image1;
    this.image2 = image2;
    this.relativeLayout = relativeLayout;
    this.layout2 = layout2;
    this.text2 = text2;
    this.text3 = text3;
    this.text4 = text4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingFragmentDeviceAccountLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the root is returned detached and without
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingFragmentDeviceAccountLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater's own attach is off so the returned view is the layout root; attaching happens
    // below only when asked, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.setting_fragment_device_account_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingFragmentDeviceAccountLayoutBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one is reported by its resource name.
    int id;
    // A missing child breaks out with id set to that child's id; lookups follow field order, so if
    // both image2 and text4 are absent, image2's id is the one reported.
    missingId: {
      id = 2131296786;
      // findChildViewById is generic, so a view of another type under this id throws
      // ClassCastException on this assignment, not the missing-view error.
      EditText editText1 = ViewBindings.findChildViewById(rootView, id);
      if (editText1 == null) {
        break missingId;
      }

      id = 2131296788;
      // FixedEditText comes from another package, so the view under this id must be that class or
      // a subclass of it, or this assignment fails with a cast error.
      FixedEditText fixedEditText = ViewBindings.findChildViewById(rootView, id);
      if (fixedEditText == null) {
        break missingId;
      }

      id = 2131296789;
      // layout1 and layout2 are LinearLayouts like the root, but each is found by its own id, not
      // taken from the root.
      LinearLayout layout1 = ViewBindings.findChildViewById(rootView, id);
      if (layout1 == null) {
        break missingId;
      }

      id = 2131296790;
      EditText editText2 = ViewBindings.findChildViewById(rootView, id);
      if (editText2 == null) {
        break missingId;
      }

      id = 2131297009;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = 2131297033;
      ImageView image1 = ViewBindings.findChildViewById(rootView, id);
      if (image1 == null) {
        break missingId;
      }

      id = 2131297117;
      ImageView image2 = ViewBindings.findChildViewById(rootView, id);
      if (image2 == null) {
        break missingId;
      }

      id = 2131297748;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = 2131297749;
      LinearLayout layout2 = ViewBindings.findChildViewById(rootView, id);
      if (layout2 == null) {
        break missingId;
      }

      id = 2131298152;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = 2131298160;
      TextView text3 = ViewBindings.findChildViewById(rootView, id);
      if (text3 == null) {
        break missingId;
      }

      id = 2131298317;
      TextView text4 = ViewBindings.findChildViewById(rootView, id);
      if (text4 == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeed; the root must be a LinearLayout or this
      // cast throws ClassCastException.
      return new SettingFragmentDeviceAccountLayoutBinding((LinearLayout) rootView, editText1,
          fixedEditText, layout1, editText2, text1, image1, image2, relativeLayout, layout2, text2,
          text3, text4);
    }
    // Turns the failing id into its resource name for the message; an id these resources do not
    // know throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
