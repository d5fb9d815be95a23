/*
 * Holds direct references to the views of the local album layout so callers can reach them without
 * repeated lookups. A binding is made either by inflate, which builds
 * R.layout.activity_local_album and passes the result to bind, or by calling bind on a tree that
 * is already inflated. bind finds the 22 child views by id in a fixed order and builds the object
 * only when every lookup succeeds. The first absent view aborts with an exception naming its id.
 * All fields are final, so a binding never changes which views it points to.
 */
package com.dalterex.app.databinding;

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

import com.dalterex.app.R;
import com.dalterex.app.ui.widget.viewpager.MyViewPager;
import com.dalterex.base.widget.FitsFrameLayout;

/*==============>本地相册<====================*/
public final class ActivityLocalAlbumBinding implements ViewBinding {
  /**
   * The layout's top-level view, typed as FitsFrameLayout because bind casts the inflated root to
   * that class; getRoot returns it.
   */
  @NonNull
  public final FitsFrameLayout rootView;

  @NonNull
  public final TextView albumCamera;

  @NonNull
  public final TextView albumEmergency;

  @NonNull
  public final TextView albumLoop;

  @NonNull
  public final TextView albumParking;

  @NonNull
  public final TextView allDelete;

  @NonNull
  public final TextView choose;

  @NonNull
  public final TextView delete;

  @NonNull
  public final TextView download;

  @NonNull
  public final TextView mcFilePlayHint;

  @NonNull
  public final TextView mcFilePlayProgress;

  @NonNull
  public final TextView pageHint;

  @NonNull
  public final TextView extraText;

  @NonNull
  public final MyViewPager previewPager;

  @NonNull
  public final ImageView previewToggle;

  @NonNull
  public final RelativeLayout previewTopLayout;

  @NonNull
  public final LinearLayout toolLayout;

  @NonNull
  public final ProgressBar vlcProgress;

  @NonNull
  public final RelativeLayout vlcProgressLayout;

  @NonNull
  public final TextView vlcProgressText;

  @NonNull
  public final TextView vlcTotalProgressText;

  @NonNull
  public final TextView vlcVideoFiletime;

  @NonNull
  public final LinearLayout extraLayout;

  /**
   * Takes every view by position, and most parameters share the type TextView, so a swapped
   * argument in bind's call would still compile and bind the wrong view; the call's order must
   * match this list.
   */
  public ActivityLocalAlbumBinding(@NonNull FitsFrameLayout rootView,
      @NonNull TextView albumCamera, @NonNull TextView albumEmergency,
      @NonNull TextView albumLoop, @NonNull TextView albumParking, @NonNull TextView allDelete,
      @NonNull TextView choose, @NonNull TextView delete, @NonNull TextView download,
      @NonNull TextView mcFilePlayHint, @NonNull TextView mcFilePlayProgress,
      @NonNull TextView pageHint, @NonNull TextView extraText, @NonNull MyViewPager previewPager,
      @NonNull ImageView previewToggle, @NonNull RelativeLayout previewTopLayout,
      @NonNull LinearLayout toolLayout, @NonNull ProgressBar vlcProgress,
      @NonNull RelativeLayout vlcProgressLayout, @NonNull TextView vlcProgressText,
      @NonNull TextView vlcTotalProgressText, @NonNull TextView vlcVideoFiletime,
      @NonNull LinearLayout extraLayout) {
    this.rootView = rootView;
    this.albumCamera = albumCamera;
    this.albumEmergency = albumEmergency;
    this.albumLoop = albumLoop;
    this.albumParking = albumParking;
    this.allDelete = allDelete;
    this.choose = choose;
    this.delete = delete;
    this.download = download;
    this.mcFilePlayHint = mcFilePlayHint;
    this.mcFilePlayProgress = mcFilePlayProgress;
    this.pageHint = pageHint;
    this.extraText = extraText;
    this.previewPager = previewPager;
    this.previewToggle = previewToggle;
    this.previewTopLayout = previewTopLayout;
    this.toolLayout = toolLayout;
    this.vlcProgress = vlcProgress;
    this.vlcProgressLayout = vlcProgressLayout;
    this.vlcProgressText = vlcProgressText;
    this.vlcTotalProgressText = vlcTotalProgressText;
    this.vlcVideoFiletime = vlcVideoFiletime;
    this.extraLayout = extraLayout;
  }

  @Override
  @NonNull
  public FitsFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLocalAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLocalAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so that LayoutParams are built for the root, but attachment is always false
    // here. addView below does the attaching, which keeps inflate returning the layout root for
    // bind rather than the parent it would return when attaching.
    View root = inflater.inflate(R.layout.activity_local_album, parent, false);
    // A true attachToParent requires a non-null parent; with a null parent this addView call
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLocalAlbumBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its id before searching, so when a search returns null the break leaves
    // id naming the missing view, and every failure shares the one error path after the block.
    missingId: {
      id = R.id.album_camera;
      // findChildViewById searches only the root's descendants. The order of these lookups decides
      // which id is reported: with both album_camera and page_hint absent, album_camera is named.
      TextView albumCamera = ViewBindings.findChildViewById(rootView, id);
      if (albumCamera == null) {
        break missingId;
      }

      id = R.id.album_emergency;
      TextView albumEmergency = ViewBindings.findChildViewById(rootView, id);
      if (albumEmergency == null) {
        break missingId;
      }

      id = R.id.album_loop;
      TextView albumLoop = ViewBindings.findChildViewById(rootView, id);
      if (albumLoop == null) {
        break missingId;
      }

      id = R.id.album_parking;
      TextView albumParking = ViewBindings.findChildViewById(rootView, id);
      if (albumParking == null) {
        break missingId;
      }

      id = R.id.all_delete;
      TextView allDelete = ViewBindings.findChildViewById(rootView, id);
      if (allDelete == null) {
        break missingId;
      }

      id = R.id.choose;
      TextView choose = ViewBindings.findChildViewById(rootView, id);
      if (choose == null) {
        break missingId;
      }

      id = R.id.delete;
      TextView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.download;
      TextView download = ViewBindings.findChildViewById(rootView, id);
      if (download == null) {
        break missingId;
      }

      id = R.id.mc_file_play_hint;
      TextView mcFilePlayHint = ViewBindings.findChildViewById(rootView, id);
      if (mcFilePlayHint == null) {
        break missingId;
      }

      id = R.id.mc_file_play_progress;
      TextView mcFilePlayProgress = ViewBindings.findChildViewById(rootView, id);
      if (mcFilePlayProgress == null) {
        break missingId;
      }

      id = R.id.page_hint;
      TextView pageHint = ViewBindings.findChildViewById(rootView, id);
      if (pageHint == null) {
        break missingId;
      }

      // Uses a literal integer id rather than an R.id constant; the search and the missing-view
      // report treat it the same as the named ids.
      id = 2131296562;
      TextView extraText = ViewBindings.findChildViewById(rootView, id);
      if (extraText == null) {
        break missingId;
      }

      id = R.id.preview_pager;
      MyViewPager previewPager = ViewBindings.findChildViewById(rootView, id);
      if (previewPager == null) {
        break missingId;
      }

      id = R.id.preview_toggle;
      ImageView previewToggle = ViewBindings.findChildViewById(rootView, id);
      if (previewToggle == null) {
        break missingId;
      }

      id = R.id.preview_top_layout;
      RelativeLayout previewTopLayout = ViewBindings.findChildViewById(rootView, id);
      if (previewTopLayout == null) {
        break missingId;
      }

      id = R.id.tool_layout;
      LinearLayout toolLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolLayout == null) {
        break missingId;
      }

      id = R.id.vlc_progress;
      ProgressBar vlcProgress = ViewBindings.findChildViewById(rootView, id);
      if (vlcProgress == null) {
        break missingId;
      }

      id = R.id.vlc_progress_layout;
      RelativeLayout vlcProgressLayout = ViewBindings.findChildViewById(rootView, id);
      if (vlcProgressLayout == null) {
        break missingId;
      }

      id = R.id.vlc_progress_text;
      TextView vlcProgressText = ViewBindings.findChildViewById(rootView, id);
      if (vlcProgressText == null) {
        break missingId;
      }

      id = R.id.vlc_total_progress_text;
      TextView vlcTotalProgressText = ViewBindings.findChildViewById(rootView, id);
      if (vlcTotalProgressText == null) {
        break missingId;
      }

      id = R.id.vlc_video_filetime;
      TextView vlcVideoFiletime = ViewBindings.findChildViewById(rootView, id);
      if (vlcVideoFiletime == null) {
        break missingId;
      }

      id = 2131298475;
      LinearLayout extraLayout = ViewBindings.findChildViewById(rootView, id);
      if (extraLayout == null) {
        break missingId;
      }

      // Reached only after all lookups succeed; the cast throws ClassCastException if the inflated
      // root is not a FitsFrameLayout.
      return new ActivityLocalAlbumBinding((FitsFrameLayout) rootView, albumCamera, albumEmergency,
          albumLoop, albumParking, allDelete, choose, delete, download, mcFilePlayHint,
          mcFilePlayProgress, pageHint, extraText, previewPager, previewToggle, previewTopLayout,
          toolLayout, vlcProgress, vlcProgressLayout, vlcProgressText, vlcTotalProgressText,
          vlcVideoFiletime, extraLayout);
    }
    // Turns the numeric id into its package:type/name form for the message; getResourceName throws
    // Resources.NotFoundException for an id that is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    // No partly built binding is ever returned; a layout lacking any required view ends here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
