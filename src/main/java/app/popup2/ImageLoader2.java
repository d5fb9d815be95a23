/*
 * Contract for loading images into an image-viewer popup: drawing a model into a PhotoView plus a
 * second ImageView, resolving a cached file for a URI, and building the snapshot view for a given
 * position.
 */
package app.popup2;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.photoview.PhotoView;

import java.io.File;

public interface ImageLoader2 {
  void loadImage(Object model, PhotoView imageView, ImageView view);

  File resolveCacheFile(Context context, Object uri);

  View createSnapshotView(
      int currentPosition,
      Object url,
      ImageViewerPopupView contentView,
      PhotoView src,
      ProgressBar loadingView);
}
