/*
 * Holds typed references to the views of the dialog_update_dev_install_layout resource, whose root
 * must be a RelativeLayout, so callers can reach each child without their own findViewById calls.
 * Both inflate overloads create the view tree and pass its root to bind, and a caller can also
 * call bind on a root it has already inflated. bind looks up twenty-one child ids in a fixed
 * order, stops at the first one that is absent and throws a NullPointerException naming that id.
 * Only when every lookup succeeds does it build the instance, and because all fields are final, an
 * instance never changes which views it points to.
 */
package com.dalterex.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.base.R;

public final class DialogUpdateDevInstallLayoutBinding implements ViewBinding {
  /**
   * The inflated root itself, returned by getRoot and also held in rootCopy.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView desHit;

  @NonNull
  public final LinearLayout devInfoHead;

  @NonNull
  public final TextView devInstallDoneBtn;

  @NonNull
  public final ImageView devModelLogo;

  @NonNull
  public final TextView downProgressDes;

  @NonNull
  public final LinearLayout installProgressLayout;

  @NonNull
  public final TextView installWarnTv;

  @NonNull
  public final TextView intallFailHelpTv;

  @NonNull
  public final ImageView ivDevLogo;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Same object as rootView: bind sets it by casting the root rather than by an id lookup, so it
   * can never be reported as a missing view.
   */
  @NonNull
  public final RelativeLayout rootCopy;

  @NonNull
  public final LinearLayout sendDoneLayout;

  @NonNull
  public final TextView sendRetText;

  @NonNull
  public final TextView tvDevModel;

  @NonNull
  public final TextView tvInstallTitle;

  @NonNull
  public final TextView tvVerDes;

  @NonNull
  public final ImageView upgradeRstIv;

  @NonNull
  public final LinearLayout upgradeRstLayout;

  @NonNull
  public final TextView upgradeRstTv;

  @NonNull
  public final TextView versionFileInfo;

  @NonNull
  public final LinearLayout waitProgress;

  /**
   * Stores each argument unchanged with no checks; bind is the path that ensures none of them is
   * null, so a caller using this constructor directly takes on that rule itself.
   */
  public DialogUpdateDevInstallLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView desHit, @NonNull LinearLayout devInfoHead,
      @NonNull TextView devInstallDoneBtn, @NonNull ImageView devModelLogo,
      @NonNull TextView downProgressDes, @NonNull LinearLayout installProgressLayout,
      @NonNull TextView installWarnTv, @NonNull TextView intallFailHelpTv,
      @NonNull ImageView ivDevLogo, @NonNull ProgressBar loading, @NonNull ProgressBar progressBar,
      @NonNull RelativeLayout rootCopy, @NonNull LinearLayout sendDoneLayout,
      @NonNull TextView sendRetText, @NonNull TextView tvDevModel, @NonNull TextView tvInstallTitle,
      @NonNull TextView tvVerDes, @NonNull ImageView upgradeRstIv,
      @NonNull LinearLayout upgradeRstLayout, @NonNull TextView upgradeRstTv,
      @NonNull TextView versionFileInfo, @NonNull LinearLayout waitProgress) {
    this.rootView = rootView;
    this.desHit = desHit;
    this.devInfoHead = devInfoHead;
    this.devInstallDoneBtn = devInstallDoneBtn;
    this.devModelLogo = devModelLogo;
    this.downProgressDes = downProgressDes;
    this.installProgressLayout = installProgressLayout;
    this.installWarnTv = installWarnTv;
    this.intallFailHelpTv = intallFailHelpTv;
    this.ivDevLogo = ivDevLogo;
    this.loading = loading;
    this.progressBar = progressBar;
    this.rootCopy = rootCopy;
    this.sendDoneLayout = sendDoneLayout;
    this.sendRetText = sendRetText;
    this.tvDevModel = tvDevModel;
    this.tvInstallTitle = tvInstallTitle;
    this.tvVerDes = tvVerDes;
    this.upgradeRstIv = upgradeRstIv;
    this.upgradeRstLayout = upgradeRstLayout;
    this.upgradeRstTv = upgradeRstTv;
    this.versionFileInfo = versionFileInfo;
    this.waitProgress = waitProgress;
  }

  /**
   * Returns the root that was passed to bind, the same object as rootCopy.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the layout params declared on the resource's root are not applied and nothing
   * is attached; the caller must add getRoot() to a view hierarchy itself.
   */
  @NonNull
  public static DialogUpdateDevInstallLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUpdateDevInstallLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is forced to false here so that the parent, when given, only supplies layout
    // params; any attaching is done by the explicit addView below.
    View root = inflater.inflate(R.layout.dialog_update_dev_install_layout, parent, false);
    // When attachToParent is true, parent must be non-null, otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the root in both cases, after any attach.
    return bind(root);
  }

  @NonNull
  public static DialogUpdateDevInstallLayoutBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so that after a break it still holds the id of the
    // lookup that failed, which the code after the block turns into the error message.
    int id;
    // A break leaves this block on the first absent view; control never reaches the block's end
    // otherwise, because its last statement returns.
    missingId: {
      // Each step sets id before searching, so the reported id always matches the view that was
      // not found; for example, if every view up to ivDevLogo is present but loading is absent,
      // the break at that check leaves id equal to R.id.loading.
      id = R.id.des_hit;
      TextView desHit = ViewBindings.findChildViewById(rootView, id);
      if (desHit == null) {
        break missingId;
      }

      id = R.id.dev_info_head;
      LinearLayout devInfoHead = ViewBindings.findChildViewById(rootView, id);
      if (devInfoHead == null) {
        break missingId;
      }

      id = R.id.dev_install_done_btn;
      TextView devInstallDoneBtn = ViewBindings.findChildViewById(rootView, id);
      if (devInstallDoneBtn == null) {
        break missingId;
      }

      id = R.id.dev_model_logo;
      ImageView devModelLogo = ViewBindings.findChildViewById(rootView, id);
      if (devModelLogo == null) {
        break missingId;
      }

      id = R.id.down_progress_des;
      TextView downProgressDes = ViewBindings.findChildViewById(rootView, id);
      if (downProgressDes == null) {
        break missingId;
      }

      id = R.id.install_progress_layout;
      LinearLayout installProgressLayout = ViewBindings.findChildViewById(rootView, id);
      if (installProgressLayout == null) {
        break missingId;
      }

      id = R.id.install_warn_tv;
      TextView installWarnTv = ViewBindings.findChildViewById(rootView, id);
      if (installWarnTv == null) {
        break missingId;
      }

      id = R.id.intall_fail_help_tv;
      TextView intallFailHelpTv = ViewBindings.findChildViewById(rootView, id);
      if (intallFailHelpTv == null) {
        break missingId;
      }

      id = R.id.iv_dev_logo;
      ImageView ivDevLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivDevLogo == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // This cast runs only after the first eleven lookups succeed, so a root of another type that
      // has those children fails here with a ClassCastException instead of the missing-id message.
      RelativeLayout rootCopy = (RelativeLayout) rootView;

      id = R.id.send_done_layout;
      LinearLayout sendDoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (sendDoneLayout == null) {
        break missingId;
      }

      id = R.id.send_ret_text;
      TextView sendRetText = ViewBindings.findChildViewById(rootView, id);
      if (sendRetText == null) {
        break missingId;
      }

      id = R.id.tv_dev_model;
      TextView tvDevModel = ViewBindings.findChildViewById(rootView, id);
      if (tvDevModel == null) {
        break missingId;
      }

      id = R.id.tv_install_title;
      TextView tvInstallTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvInstallTitle == null) {
        break missingId;
      }

      id = R.id.tv_ver_des;
      TextView tvVerDes = ViewBindings.findChildViewById(rootView, id);
      if (tvVerDes == null) {
        break missingId;
      }

      id = R.id.upgrade_rst_iv;
      ImageView upgradeRstIv = ViewBindings.findChildViewById(rootView, id);
      if (upgradeRstIv == null) {
        break missingId;
      }

      id = R.id.upgrade_rst_layout;
      LinearLayout upgradeRstLayout = ViewBindings.findChildViewById(rootView, id);
      if (upgradeRstLayout == null) {
        break missingId;
      }

      id = R.id.upgrade_rst_tv;
      TextView upgradeRstTv = ViewBindings.findChildViewById(rootView, id);
      if (upgradeRstTv == null) {
        break missingId;
      }

      id = R.id.version_file_info;
      TextView versionFileInfo = ViewBindings.findChildViewById(rootView, id);
      if (versionFileInfo == null) {
        break missingId;
      }

      id = R.id.wait_progress;
      LinearLayout waitProgress = ViewBindings.findChildViewById(rootView, id);
      if (waitProgress == null) {
        break missingId;
      }

      // Reached only when all twenty-one lookups returned views; the root is passed twice, once as
      // rootView and once as rootCopy.
      return new DialogUpdateDevInstallLayoutBinding((RelativeLayout) rootView, desHit,
          devInfoHead, devInstallDoneBtn, devModelLogo, downProgressDes, installProgressLayout,
          installWarnTv, intallFailHelpTv, ivDevLogo, loading, progressBar, rootCopy,
          sendDoneLayout, sendRetText, tvDevModel, tvInstallTitle, tvVerDes, upgradeRstIv,
          upgradeRstLayout, upgradeRstTv, versionFileInfo, waitProgress);
    }
    // This String shares its name with the label but not its namespace; getResourceName turns the
    // saved numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means callers of bind and inflate never receive an instance with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
