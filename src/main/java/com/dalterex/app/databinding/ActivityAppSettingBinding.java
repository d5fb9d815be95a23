/*
 * Exposes the views of the activity_app_setting layout as typed fields: a container, sixteen
 * ConfigTableView rows, a scroll view and a footer text view. inflate builds the tree and hands it
 * to bind, which resolves each of these nineteen child views by id in the same order as the
 * fields. bind then calls the constructor with them and the root. The binding is all-or-nothing:
 * the first id not found ends bind with a NullPointerException naming that id, so every field of a
 * binding returned by bind refers to a real view.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.base.widget.FitsRelativeLayout;
import com.dalterex.base.widget.config.ConfigTableView;

public final class ActivityAppSettingBinding implements ViewBinding {
  @NonNull
  public final FitsRelativeLayout rootView;

  @NonNull
  public final RelativeLayout container;

  /**
   * configItemN is simply the view whose id is R.id.configItemN. Nothing in this class ties a
   * number to a particular setting.
   */
  @NonNull
  public final ConfigTableView configItem1;

  @NonNull
  public final ConfigTableView configItem2;

  @NonNull
  public final ConfigTableView configItem3;

  @NonNull
  public final ConfigTableView configItem4;

  @NonNull
  public final ConfigTableView configItem5;

  @NonNull
  public final ConfigTableView configItem6;

  @NonNull
  public final ConfigTableView configItem7;

  @NonNull
  public final ConfigTableView configItem8;

  @NonNull
  public final ConfigTableView configItem9;

  @NonNull
  public final ConfigTableView configItem10;

  @NonNull
  public final ConfigTableView configItem11;

  @NonNull
  public final ConfigTableView configItem12;

  @NonNull
  public final ConfigTableView configItem13;

  @NonNull
  public final ConfigTableView configItem14;

  @NonNull
  public final ConfigTableView configItem15;

  @NonNull
  public final ConfigTableView configItem16;

  @NonNull
  public final ScrollView scrollView;

  /**
   * Filled from the view with id contentText rather than one named footerText, so the layout's
   * contentText view must be present for bind to succeed.
   */
  @NonNull
  public final TextView footerText;

  /**
   * Arguments map one-to-one onto the fields in declaration order. There are sixteen adjacent
   * ConfigTableView parameters of the same type, so swapping two positions still compiles but
   * binds the wrong rows.
   */
  public ActivityAppSettingBinding(@NonNull FitsRelativeLayout rootView,
      @NonNull RelativeLayout container, @NonNull ConfigTableView configItem1,
      @NonNull ConfigTableView configItem2, @NonNull ConfigTableView configItem3,
      @NonNull ConfigTableView configItem4, @NonNull ConfigTableView configItem5,
      @NonNull ConfigTableView configItem6, @NonNull ConfigTableView configItem7,
      @NonNull ConfigTableView configItem8, @NonNull ConfigTableView configItem9,
      @NonNull ConfigTableView configItem10, @NonNull ConfigTableView configItem11,
      @NonNull ConfigTableView configItem12, @NonNull ConfigTableView configItem13,
      @NonNull ConfigTableView configItem14, @NonNull ConfigTableView configItem15,
      @NonNull ConfigTableView configItem16, @NonNull ScrollView scrollView,
      @NonNull TextView footerText) {
    this.rootView = rootView;
    this.container = container;
    this.configItem1 = configItem1;
    this.configItem2 = configItem2;
    this.configItem3 = configItem3;
    this.configItem4 = configItem4;
    this.configItem5 = configItem5;
    this.configItem6 = configItem6;
    this.configItem7 = configItem7;
    this.configItem8 = configItem8;
    this.configItem9 = configItem9;
    this.configItem10 = configItem10;
    this.configItem11 = configItem11;
    this.configItem12 = configItem12;
    this.configItem13 = configItem13;
    this.configItem14 = configItem14;
    this.configItem15 = configItem15;
    this.configItem16 = configItem16;
    this.scrollView = scrollView;
    this.footerText = footerText;
  }

  @Override
  @NonNull
  public FitsRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached so parent can still supply layout parameters. Attaching is
    // done by the addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_app_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppSettingBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id of the lookup in progress, so the code after this block can report
    // which one failed. For example, if configItem5 is absent, the break leaves id at
    // R.id.configItem5 and the message names configItem5. configItem6 through configItem16, the
    // scroll view and the footer are never looked up.
    missingId: {
      id = R.id.container;
      RelativeLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // Each row is searched for among the root's descendants on its own, so the rows may sit at
      // any depth below rootView, such as inside the scroll view.
      id = R.id.configItem1;
      ConfigTableView configItem1 = ViewBindings.findChildViewById(rootView, id);
      if (configItem1 == null) {
        break missingId;
      }

      id = R.id.configItem2;
      ConfigTableView configItem2 = ViewBindings.findChildViewById(rootView, id);
      if (configItem2 == null) {
        break missingId;
      }

      id = R.id.configItem3;
      ConfigTableView configItem3 = ViewBindings.findChildViewById(rootView, id);
      if (configItem3 == null) {
        break missingId;
      }

      id = R.id.configItem4;
      ConfigTableView configItem4 = ViewBindings.findChildViewById(rootView, id);
      if (configItem4 == null) {
        break missingId;
      }

      id = R.id.configItem5;
      ConfigTableView configItem5 = ViewBindings.findChildViewById(rootView, id);
      if (configItem5 == null) {
        break missingId;
      }

      id = R.id.configItem6;
      ConfigTableView configItem6 = ViewBindings.findChildViewById(rootView, id);
      if (configItem6 == null) {
        break missingId;
      }

      id = R.id.configItem7;
      ConfigTableView configItem7 = ViewBindings.findChildViewById(rootView, id);
      if (configItem7 == null) {
        break missingId;
      }

      id = R.id.configItem8;
      ConfigTableView configItem8 = ViewBindings.findChildViewById(rootView, id);
      if (configItem8 == null) {
        break missingId;
      }

      id = R.id.configItem9;
      ConfigTableView configItem9 = ViewBindings.findChildViewById(rootView, id);
      if (configItem9 == null) {
        break missingId;
      }

      id = R.id.configItem10;
      ConfigTableView configItem10 = ViewBindings.findChildViewById(rootView, id);
      if (configItem10 == null) {
        break missingId;
      }

      id = R.id.configItem11;
      ConfigTableView configItem11 = ViewBindings.findChildViewById(rootView, id);
      if (configItem11 == null) {
        break missingId;
      }

      id = R.id.configItem12;
      ConfigTableView configItem12 = ViewBindings.findChildViewById(rootView, id);
      if (configItem12 == null) {
        break missingId;
      }

      id = R.id.configItem13;
      ConfigTableView configItem13 = ViewBindings.findChildViewById(rootView, id);
      if (configItem13 == null) {
        break missingId;
      }

      id = R.id.configItem14;
      ConfigTableView configItem14 = ViewBindings.findChildViewById(rootView, id);
      if (configItem14 == null) {
        break missingId;
      }

      id = R.id.configItem15;
      ConfigTableView configItem15 = ViewBindings.findChildViewById(rootView, id);
      if (configItem15 == null) {
        break missingId;
      }

      id = R.id.configItem16;
      ConfigTableView configItem16 = ViewBindings.findChildViewById(rootView, id);
      if (configItem16 == null) {
        break missingId;
      }

      // The scroll view is looked up after the rows, so a layout missing both a row and the scroll
      // view reports the row.
      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // R.id.contentText feeds footerText, so a missing view here is reported under the name
      // contentText.
      id = R.id.contentText;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // Casting to FitsRelativeLayout requires that type as the layout's root element. This line
      // is reached only after all nineteen lookups have succeeded.
      return new ActivityAppSettingBinding((FitsRelativeLayout) rootView, container, configItem1,
          configItem2, configItem3, configItem4, configItem5, configItem6, configItem7, configItem8,
          configItem9, configItem10, configItem11, configItem12, configItem13, configItem14,
          configItem15, configItem16, scrollView, footerText);
    }
    // The numeric id is turned back into its package:type/name resource name, so the message names
    // the layout view rather than the Java field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
