/*
 * Binds the dialog_view_no_remind_2bt layout, a two-button dialog with a checkbox, to typed
 * fields. Inflation always goes through bind, which looks up seven child views by id under the
 * LinearLayout root and keeps them in final fields. A missing view stops the lookup at once and
 * raises a NullPointerException carrying that view's resource name, so callers either get every
 * field filled or no binding at all.
 */
package com.dalterex.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.base.BaseResources;

public final class DialogViewNoRemind2btBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CheckBox cbNoReminders;

  @NonNull
  public final TextView desTitle;

  @NonNull
  public final TextView firstBtn;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final View horLine;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final TextView secondBtn;

  /**
   * Assigns the references unchanged; only bind confirms that each came from the layout and is
   * non-null.
   */
  public DialogViewNoRemind2btBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox cbNoReminders, @NonNull TextView desTitle, @NonNull TextView firstBtn,
      @NonNull TextView hintText, @NonNull View horLine, @NonNull TextView infoText,
      @NonNull TextView secondBtn) {
    this.rootView = rootView;
    this.cbNoReminders = cbNoReminders;
    this.desTitle = desTitle;
    this.firstBtn = firstBtn;
    this.hintText = hintText;
    this.horLine = horLine;
    this.infoText = infoText;
    this.secondBtn = secondBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogViewNoRemind2btBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing null as the parent leaves the root unattached and ignores its XML layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogViewNoRemind2btBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, only provides layout params during inflation; attaching is done by hand
    // below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(BaseResources.layout.dialog_view_no_remind_2bt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogViewNoRemind2btBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // cb_no_reminders is checked first, so a layout lacking both the checkbox and a button reports
    // the checkbox. After any break, id still holds the failed lookup's value.
    missingId: {
      id = BaseResources.id.cb_no_reminders;
      CheckBox cbNoReminders = ViewBindings.findChildViewById(rootView, id);
      if (cbNoReminders == null) {
        break missingId;
      }

      id = BaseResources.id.des_title;
      TextView desTitle = ViewBindings.findChildViewById(rootView, id);
      if (desTitle == null) {
        break missingId;
      }

      id = BaseResources.id.first_btn;
      TextView firstBtn = ViewBindings.findChildViewById(rootView, id);
      if (firstBtn == null) {
        break missingId;
      }

      id = BaseResources.id.hint_text;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = BaseResources.id.hor_line;
      View horLine = ViewBindings.findChildViewById(rootView, id);
      if (horLine == null) {
        break missingId;
      }

      id = BaseResources.id.info_text;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = BaseResources.id.second_btn;
      TextView secondBtn = ViewBindings.findChildViewById(rootView, id);
      if (secondBtn == null) {
        break missingId;
      }

      // All seven views were found at this point; the root must be a LinearLayout or the cast
      // throws ClassCastException.
      return new DialogViewNoRemind2btBinding((LinearLayout) rootView, cbNoReminders, desTitle,
          firstBtn, hintText, horLine, infoText, secondBtn);
    }
    // The resource name, such as <package>:id/second_btn, is added to the message so the failure
    // shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
