package loader;

import android.os.Handler;
import android.os.Looper;

import com.android.filecache.widget.VNetworkImageView;

/**
 * Starts the Volley request of a VNetworkImageView for its current URL, after the view's
 * delayMillis when one is set; the response goes to the view's listener.
 */
public class ImageLoadTask implements Runnable {
    public final VNetworkImageView view;

    public ImageLoadTask(VNetworkImageView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.delayMillis > 0) {
            final Handler main = new Handler(Looper.getMainLooper());
            view.delayStarted = true;
            view.delayThread = new Thread(() -> {
                try {
                    Thread.sleep(view.delayMillis);
                } catch (InterruptedException e) {
                    // a newer load replaced this one
                    return;
                }
                main.post(() -> {
                    view.delayStarted = false;
                    load();
                });
            }, "image_load_delay");
            view.delayThread.start();
        } else {
            load();
        }
    }

    private void load() {
        if (view.mImageLoader == null || !view.isLoadded) {
            return;
        }
        view.mImageContainer = view.mImageLoader.get(view.mUrl, view.mListener,
                view.getWidth(), view.getHeight());
    }
}
