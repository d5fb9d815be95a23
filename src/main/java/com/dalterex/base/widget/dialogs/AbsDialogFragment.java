/*
 * Base dialog fragment that runs a fixed setup sequence once its view exists: readArguments,
 * setupViews, setupData, then setupListeners, each an empty hook for subclasses. A subclass
 * supplies its layout through getLayoutId; a result of 0 or less falls back to DialogFragment's
 * default view. Showing goes through showWithManager, which marks the fragment as shown by
 * reflection and adds it with a commit that tolerates state loss. dismiss tolerates state loss in
 * the same way.
 */
package com.dalterex.base.widget.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.lang.reflect.Field;

public class AbsDialogFragment extends DialogFragment {
  public final String tag = getClass().getSimpleName();
  public FragmentActivity activity;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The cast requires a FragmentActivity host; any other Context throws ClassCastException here.
    // onDestroyView clears the reference.
    activity = (FragmentActivity) context;
  }

  @Override
  public void dismiss() {
    FragmentManager fm = getFragmentManager();
    // A null FragmentManager means the fragment is not attached, so dismissal is skipped.
    if (fm == null) {
      return;
    }
    super.dismissAllowingStateLoss();
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
    int layoutId = getLayoutId();
    if (layoutId > 0) {
      return inflater.inflate(layoutId, container, false);
    } else {
      return super.onCreateView(inflater, container, savedInstanceState);
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    this.activity = null;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Arguments are read first so the later hooks can use the fields they fill.
    readArguments(this.getArguments());
    setupViews(view, savedInstanceState);
    setupData();
    setupListeners();
  }


  public void readArguments(Bundle arguments) {
  }


  public int getLayoutId() {
    return 0;
  }


  public void showFromActivity(FragmentActivity activity2) {
    if (activity2 == null) {
      return;
    }
    FragmentManager fragmentManager = activity2.getSupportFragmentManager();
    if (fragmentManager == null) {
      return;
    }
    // The tag is the activity's simple class name, so every dialog shown from one activity shares
    // that tag.
    String tag = activity2.getClass().getSimpleName();
    showWithManager(fragmentManager, tag);
  }

  public void showWithManager(FragmentManager fragmentManager, String tag) {
    try {
      // The private mDismissed and mShownByMe flags are set the way show() would set them. If a
      // field is missing or inaccessible, the code falls back to show() and returns.
      Field dismissedField = DialogFragment.class.getDeclaredField("mDismissed");
      dismissedField.setAccessible(true);
      dismissedField.set(this, false);
      Field shownByMeField = DialogFragment.class.getDeclaredField("mShownByMe");
      shownByMeField.setAccessible(true);
      shownByMeField.set(this, true);
    } catch (Exception e) {
      show(fragmentManager, tag);
      return;
    }
    FragmentTransaction ft = fragmentManager.beginTransaction();
    ft.add(this, tag);
    // Unlike show()'s plain commit, commitAllowingStateLoss does not throw after the activity has
    // saved its state.
    ft.commitAllowingStateLoss();
  }


  public void setupViews(View rootView, Bundle savedInstanceState) {
  }

  public void setupData() {
  }

  public void setupListeners() {
  }
}
