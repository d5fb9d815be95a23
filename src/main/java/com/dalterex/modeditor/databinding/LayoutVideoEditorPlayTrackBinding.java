/*
 * Wraps a layout whose root is a single DataTplViewLayout and does no child lookups. Both inflate
 * overloads end in bind, which rejects a null root and casts it. The same object fills both
 * rootView and trackView.
 */
package com.dalterex.modeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalterex.base.fw.gpstpl.DataTplViewLayout;
import com.dalterex.modeditor.AppResources;

public final class LayoutVideoEditorPlayTrackBinding implements ViewBinding {
  @NonNull
  public final DataTplViewLayout rootView;

  @NonNull
  public final DataTplViewLayout trackView;

  public LayoutVideoEditorPlayTrackBinding(@NonNull DataTplViewLayout rootView,
      @NonNull DataTplViewLayout trackView) {
    this.rootView = rootView;
    this.trackView = trackView;
  }

  @Override
  @NonNull
  public DataTplViewLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVideoEditorPlayTrackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutVideoEditorPlayTrackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.layout.layout_video_editor_play_track, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutVideoEditorPlayTrackBinding bind(@NonNull View rootView) {
    // This check makes a null root fail with a NullPointerException whose message is rootView,
    // before the cast is reached.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No id search is done; the root must itself be a DataTplViewLayout or the cast throws
    // ClassCastException.
    DataTplViewLayout trackView = (DataTplViewLayout) rootView;

    return new LayoutVideoEditorPlayTrackBinding((DataTplViewLayout) rootView, trackView);
  }
}
