/*
 * Holds typed references to the views of the setting_fragment_edog_radar_layout resource, so
 * callers reach them as fields instead of repeated lookups. The one-argument inflate delegates to
 * the three-argument inflate. That method inflates the layout without attaching it, adds it to the
 * parent only when asked, and then hands the root to bind. bind looks up thirty-six
 * ConfigTableView rows, a TextView and a ScrollView one by one, and the first ID that cannot be
 * found ends the lookup with a NullPointerException naming it. Every field is final, so an
 * instance stays tied to the one view tree it was bound to.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.base.widget.FitsRelativeLayout;
import com.dalterex.base.widget.config.ConfigTableView;

/**
 * Implementing ViewBinding lets generic code get the root through getRoot without knowing this
 * layout. inflate and bind check that every view exists before they call the public constructor.
 */
public final class SettingFragmentEdogRadarLayoutBinding implements ViewBinding {
  /**
   * Same object that was passed to bind, cast to FitsRelativeLayout there.
   */
  @NonNull
  public final FitsRelativeLayout rootView;

  /**
   * The thirty-six row fields are numbered after their resource IDs, config_table_1 to
   * config_table_36.
   */
  @NonNull
  public final ConfigTableView configTable1;

  @NonNull
  public final ConfigTableView configTable2;

  @NonNull
  public final ConfigTableView configTable3;

  /**
   * configTable33 through configTable36 are declared between configTable3 and configTable4. The
   * constructor and bind keep that same order, so the numbers do not run in sequence through the
   * parameter list.
   */
  @NonNull
  public final ConfigTableView configTable33;

  @NonNull
  public final ConfigTableView configTable34;

  @NonNull
  public final ConfigTableView configTable35;

  @NonNull
  public final ConfigTableView configTable36;

  @NonNull
  public final ConfigTableView configTable4;

  @NonNull
  public final ConfigTableView configTable5;

  @NonNull
  public final ConfigTableView configTable6;

  @NonNull
  public final ConfigTableView configTable7;

  @NonNull
  public final ConfigTableView configTable8;

  @NonNull
  public final ConfigTableView configTable9;

  @NonNull
  public final ConfigTableView configTable10;

  @NonNull
  public final ConfigTableView configTable11;

  @NonNull
  public final ConfigTableView configTable12;

  @NonNull
  public final ConfigTableView configTable13;

  @NonNull
  public final ConfigTableView configTable14;

  @NonNull
  public final ConfigTableView configTable15;

  @NonNull
  public final ConfigTableView configTable16;

  @NonNull
  public final ConfigTableView configTable17;

  @NonNull
  public final ConfigTableView configTable18;

  @NonNull
  public final ConfigTableView configTable19;

  @NonNull
  public final ConfigTableView configTable20;

  @NonNull
  public final ConfigTableView configTable21;

  @NonNull
  public final ConfigTableView configTable22;

  @NonNull
  public final ConfigTableView configTable23;

  @NonNull
  public final ConfigTableView configTable24;

  @NonNull
  public final ConfigTableView configTable25;

  @NonNull
  public final ConfigTableView configTable26;

  @NonNull
  public final ConfigTableView configTable27;

  @NonNull
  public final ConfigTableView configTable28;

  @NonNull
  public final ConfigTableView configTable29;

  @NonNull
  public final ConfigTableView configTable30;

  @NonNull
  public final ConfigTableView configTable31;

  @NonNull
  public final ConfigTableView configTable32;

  /**
   * Bound from R.id.textView. Like every other field it is required, so a layout variant lacking
   * this ID makes bind throw rather than leave the field null.
   */
  @NonNull
  public final TextView textView;

  /**
   * Checked last in bind, so its absence is reported only when all thirty-six tables and the
   * TextView were found.
   */
  @NonNull
  public final ScrollView scrollView;

  public SettingFragmentEdogRadarLayoutBinding(@NonNull FitsRelativeLayout rootView,
      @NonNull ConfigTableView configTable1, @NonNull ConfigTableView configTable2,
      @NonNull ConfigTableView configTable3, @NonNull ConfigTableView configTable33,
      @NonNull ConfigTableView configTable34, @NonNull ConfigTableView configTable35,
      @NonNull ConfigTableView configTable36, @NonNull ConfigTableView configTable4,
      @NonNull ConfigTableView configTable5, @NonNull ConfigTableView configTable6,
      @NonNull ConfigTableView configTable7, @NonNull ConfigTableView configTable8,
      @NonNull ConfigTableView configTable9, @NonNull ConfigTableView configTable10,
      @NonNull ConfigTableView configTable11, @NonNull ConfigTableView configTable12,
      @NonNull ConfigTableView configTable13, @NonNull ConfigTableView configTable14,
      @NonNull ConfigTableView configTable15, @NonNull ConfigTableView configTable16,
      @NonNull ConfigTableView configTable17, @NonNull ConfigTableView configTable18,
      @NonNull ConfigTableView configTable19, @NonNull ConfigTableView configTable20,
      @NonNull ConfigTableView configTable21, @NonNull ConfigTableView configTable22,
      @NonNull ConfigTableView configTable23, @NonNull ConfigTableView configTable24,
      @NonNull ConfigTableView configTable25, @NonNull ConfigTableView configTable26,
      @NonNull ConfigTableView configTable27, @NonNull ConfigTableView configTable28,
      @NonNull ConfigTableView configTable29, @NonNull ConfigTableView configTable30,
      @NonNull ConfigTableView configTable31, @NonNull ConfigTableView configTable32,
      @NonNull TextView textView, @NonNull ScrollView scrollView) {
    this.rootView = rootView;
    this.configTable1 = configTable1;
    this.configTable2 = configTable2;
    this.configTable3 = configTable3;
    this.configTable33 = configTable33;
    this.configTable34 = configTable34;
    this.configTable35 = configTable35;
    this.configTable36 = configTable36;
    this.configTable4 = configTable4;
    this.configTable5 = configTable5;
    this.configTable6 = configTable6;
    this.configTable7 = configTable7;
    this.configTable8 = configTable8;
    this.configTable9 = configTable9;
    this.configTable10 = configTable10;
    this.configTable11 = configTable11;
    this.configTable12 = configTable12;
    this.configTable13 = configTable13;
    this.configTable14 = configTable14;
    this.configTable15 = configTable15;
    this.configTable16 = configTable16;
    this.configTable17 = configTable17;
    this.configTable18 = configTable18;
    this.configTable19 = configTable19;
    this.configTable20 = configTable20;
    this.configTable21 = configTable21;
    this.configTable22 = configTable22;
    this.configTable23 = configTable23;
    this.configTable24 = configTable24;
    this.configTable25 = configTable25;
    this.configTable26 = configTable26;
    this.configTable27 = configTable27;
    this.configTable28 = configTable28;
    this.configTable29 = configTable29;
    this.configTable30 = configTable30;
    this.configTable31 = configTable31;
    this.configTable32 = configTable32;
    this.textView = textView;
    this.scrollView = scrollView;
  }

  /**
   * Narrows the View return type declared by ViewBinding to FitsRelativeLayout, so callers need no
   * cast.
   */
  @Override
  @NonNull
  public FitsRelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent and false, the inflated root gets no layout parameters from a parent and is
   * not added anywhere.
   */
  @NonNull
  public static SettingFragmentEdogRadarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because attaching calls addView on it.
   */
  @NonNull
  public static SettingFragmentEdogRadarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout parameters for the
    // root from parent without adding it. Attaching happens separately below, so bind receives the
    // layout's own root and not the parent.
    View root = inflater.inflate(R.layout.setting_fragment_edog_radar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Builds a binding over a tree that already exists. Each lookup inside the block labelled
   * missingId runs in turn, and a null result breaks out with id still holding the ID that failed.
   * Only the first missing view is reported, even if several are absent, and reaching the return
   * inside the block means every view was found.
   */
  @NonNull
  public static SettingFragmentEdogRadarLayoutBinding bind(@NonNull View rootView) {
    // Assigned before each lookup so the error path after the block can name the view that was not
    // found.
    int id;
    missingId: {
      // ViewBindings.findChildViewById searches the children of rootView, not rootView itself. Its
      // generic result is cast to the local variable's type, so a view that has this ID but
      // another class fails here with ClassCastException.
      id = R.id.config_table_1;
      ConfigTableView configTable1 = ViewBindings.findChildViewById(rootView, id);
      if (configTable1 == null) {
        break missingId;
      }

      id = R.id.config_table_2;
      ConfigTableView configTable2 = ViewBindings.findChildViewById(rootView, id);
      if (configTable2 == null) {
        break missingId;
      }

      id = R.id.config_table_3;
      ConfigTableView configTable3 = ViewBindings.findChildViewById(rootView, id);
      if (configTable3 == null) {
        break missingId;
      }

      // Lookups follow the constructor order, so IDs 33 to 36 are checked right after ID 3. If
      // config_table_34 and config_table_5 were both absent, the exception would name
      // config_table_34, because it is checked first.
      id = R.id.config_table_33;
      ConfigTableView configTable33 = ViewBindings.findChildViewById(rootView, id);
      if (configTable33 == null) {
        break missingId;
      }

      id = R.id.config_table_34;
      ConfigTableView configTable34 = ViewBindings.findChildViewById(rootView, id);
      if (configTable34 == null) {
        break missingId;
      }

      id = R.id.config_table_35;
      ConfigTableView configTable35 = ViewBindings.findChildViewById(rootView, id);
      if (configTable35 == null) {
        break missingId;
      }

      id = R.id.config_table_36;
      ConfigTableView configTable36 = ViewBindings.findChildViewById(rootView, id);
      if (configTable36 == null) {
        break missingId;
      }

      id = R.id.config_table_4;
      ConfigTableView configTable4 = ViewBindings.findChildViewById(rootView, id);
      if (configTable4 == null) {
        break missingId;
      }

      id = R.id.config_table_5;
      ConfigTableView configTable5 = ViewBindings.findChildViewById(rootView, id);
      if (configTable5 == null) {
        break missingId;
      }

      id = R.id.config_table_6;
      ConfigTableView configTable6 = ViewBindings.findChildViewById(rootView, id);
      if (configTable6 == null) {
        break missingId;
      }

      id = R.id.config_table_7;
      ConfigTableView configTable7 = ViewBindings.findChildViewById(rootView, id);
      if (configTable7 == null) {
        break missingId;
      }

      id = R.id.config_table_8;
      ConfigTableView configTable8 = ViewBindings.findChildViewById(rootView, id);
      if (configTable8 == null) {
        break missingId;
      }

      id = R.id.config_table_9;
      ConfigTableView configTable9 = ViewBindings.findChildViewById(rootView, id);
      if (configTable9 == null) {
        break missingId;
      }

      id = R.id.config_table_10;
      ConfigTableView configTable10 = ViewBindings.findChildViewById(rootView, id);
      if (configTable10 == null) {
        break missingId;
      }

      id = R.id.config_table_11;
      ConfigTableView configTable11 = ViewBindings.findChildViewById(rootView, id);
      if (configTable11 == null) {
        break missingId;
      }

      id = R.id.config_table_12;
      ConfigTableView configTable12 = ViewBindings.findChildViewById(rootView, id);
      if (configTable12 == null) {
        break missingId;
      }

      id = R.id.config_table_13;
      ConfigTableView configTable13 = ViewBindings.findChildViewById(rootView, id);
      if (configTable13 == null) {
        break missingId;
      }

      id = R.id.config_table_14;
      ConfigTableView configTable14 = ViewBindings.findChildViewById(rootView, id);
      if (configTable14 == null) {
        break missingId;
      }

      id = R.id.config_table_15;
      ConfigTableView configTable15 = ViewBindings.findChildViewById(rootView, id);
      if (configTable15 == null) {
        break missingId;
      }

      id = R.id.config_table_16;
      ConfigTableView configTable16 = ViewBindings.findChildViewById(rootView, id);
      if (configTable16 == null) {
        break missingId;
      }

      id = R.id.config_table_17;
      ConfigTableView configTable17 = ViewBindings.findChildViewById(rootView, id);
      if (configTable17 == null) {
        break missingId;
      }

      id = R.id.config_table_18;
      ConfigTableView configTable18 = ViewBindings.findChildViewById(rootView, id);
      if (configTable18 == null) {
        break missingId;
      }

      id = R.id.config_table_19;
      ConfigTableView configTable19 = ViewBindings.findChildViewById(rootView, id);
      if (configTable19 == null) {
        break missingId;
      }

      id = R.id.config_table_20;
      ConfigTableView configTable20 = ViewBindings.findChildViewById(rootView, id);
      if (configTable20 == null) {
        break missingId;
      }

      id = R.id.config_table_21;
      ConfigTableView configTable21 = ViewBindings.findChildViewById(rootView, id);
      if (configTable21 == null) {
        break missingId;
      }

      id = R.id.config_table_22;
      ConfigTableView configTable22 = ViewBindings.findChildViewById(rootView, id);
      if (configTable22 == null) {
        break missingId;
      }

      id = R.id.config_table_23;
      ConfigTableView configTable23 = ViewBindings.findChildViewById(rootView, id);
      if (configTable23 == null) {
        break missingId;
      }

      id = R.id.config_table_24;
      ConfigTableView configTable24 = ViewBindings.findChildViewById(rootView, id);
      if (configTable24 == null) {
        break missingId;
      }

      id = R.id.config_table_25;
      ConfigTableView configTable25 = ViewBindings.findChildViewById(rootView, id);
      if (configTable25 == null) {
        break missingId;
      }

      id = R.id.config_table_26;
      ConfigTableView configTable26 = ViewBindings.findChildViewById(rootView, id);
      if (configTable26 == null) {
        break missingId;
      }

      id = R.id.config_table_27;
      ConfigTableView configTable27 = ViewBindings.findChildViewById(rootView, id);
      if (configTable27 == null) {
        break missingId;
      }

      id = R.id.config_table_28;
      ConfigTableView configTable28 = ViewBindings.findChildViewById(rootView, id);
      if (configTable28 == null) {
        break missingId;
      }

      id = R.id.config_table_29;
      ConfigTableView configTable29 = ViewBindings.findChildViewById(rootView, id);
      if (configTable29 == null) {
        break missingId;
      }

      id = R.id.config_table_30;
      ConfigTableView configTable30 = ViewBindings.findChildViewById(rootView, id);
      if (configTable30 == null) {
        break missingId;
      }

      id = R.id.config_table_31;
      ConfigTableView configTable31 = ViewBindings.findChildViewById(rootView, id);
      if (configTable31 == null) {
        break missingId;
      }

      id = R.id.config_table_32;
      ConfigTableView configTable32 = ViewBindings.findChildViewById(rootView, id);
      if (configTable32 == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The cast to FitsRelativeLayout runs only after every lookup succeeded. A root of another
      // ViewGroup type that still contains every ID therefore fails here with ClassCastException
      // rather than with the missing-view error.
      return new SettingFragmentEdogRadarLayoutBinding((FitsRelativeLayout) rootView,
          configTable1, configTable2, configTable3, configTable33, configTable34, configTable35,
          configTable36, configTable4, configTable5, configTable6, configTable7, configTable8,
          configTable9, configTable10, configTable11, configTable12, configTable13, configTable14,
          configTable15, configTable16, configTable17, configTable18, configTable19, configTable20,
          configTable21, configTable22, configTable23, configTable24, configTable25, configTable26,
          configTable27, configTable28, configTable29, configTable30, configTable31, configTable32,
          textView, scrollView);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full package,
    // type and entry name, ending for example in id/config_table_7, so the message points at the
    // layout entry instead of a raw number. The local String may share the label's name because
    // Java keeps labels and variables in separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null keeps bind's @NonNull return true on every path that
    // returns.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
