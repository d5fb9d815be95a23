/*
 * Shows video thumbnails in a RecyclerView and adds them as a background thread produces them.
 * startAnalysis starts one ThumbThread, which samples frames either with MediaMetadataRetriever
 * (mp4 files) or through VideoProcessor (other extensions), scales each to the thumbnail size and
 * saves it as a JPEG. Each saved path becomes a PhotoItem that is posted to the activity's UI
 * thread and appended with addItem, so the list only changes on that thread. clearItems stops the
 * running thread and empties the list, after which startAnalysis can start a new one.
 */
package app.thumb;

import app.sysutil.GlideImageLoader;
import app.transcode.AbstractTranscodeListener;
import app.transcode.VideoProcessor;
import app.util3.ImageUtils;
import ui.decor.PhotoItem;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.libs.comnutils.utils.FileUtils2;
import com.dalterex.libs.comnutils.utils.IoUtils;
import com.dalterex.libs.comnutils.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频缩微图适配器
 */
public class ThumbAdapter extends RecyclerView.Adapter<ThumbAdapter.ThumbHolder> {

    /**
     * Size of each cell and of each extracted frame.
     */
    private final int thumbWidth;
    private final int thumbHeight;
    private final List<PhotoItem> items;
    private final Activity activity;
    /**
     * Non-null blocks further startAnalysis calls, even after the thread has finished, until
     * clearItems resets it.
     */
    private ThumbThread task;

    public ThumbAdapter(Activity activity, int thumbWidth, int thumbHeight) {
        super();
        this.activity = activity;
        this.thumbWidth = thumbWidth;
        this.thumbHeight = thumbHeight;
        this.items = new ArrayList<>();
    }

    /**
     * Must run on the UI thread; after appending it announces the new last index, e.g. a list of 3
     * becomes 4 and position 3 is inserted.
     */
    public void addItem(PhotoItem item) {
        items.add(item);
        notifyItemInserted(items.size() - 1);
    }

    /**
     * A bitmap already on the item wins; otherwise the item's name is loaded through
     * GlideImageLoader.
     */
    private void bindThumb(ThumbHolder holder, int position) {
        PhotoItem item = items.get(position);
        if (item.thumbnail != null) {
            holder.thumbView.setImageBitmap(item.thumbnail);
        } else if (item.name != null) {
            Context context = holder.thumbView.getContext();
            GlideImageLoader.loadObject(context, item.name, holder.thumbView);
        }
    }

    @NonNull
    @Override
    public ThumbHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(2131493349, parent, false);
        return new ThumbHolder(itemView, thumbWidth, thumbHeight);
    }

    public void onBindViewHolder(@NonNull ThumbHolder holder, int position) {
        bindThumb(holder, position);
    }

    public void clearItems() {
        if (task != null) {
            task.cancel();
            task = null;
        }
        items.clear();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Ignored while a task exists, so a second call cannot start a parallel extraction; duration
     * is in milliseconds and sampleCount is how many thumbnails to produce.
     */
    public void startAnalysis(String videoPath, long duration, int sampleCount) {
        if (task != null) return;
        task = new ThumbThread(thumbWidth, thumbHeight, videoPath, duration, sampleCount);
        task.start();
    }

    public static class ThumbHolder extends RecyclerView.ViewHolder {
        private final ImageView thumbView;

        /**
         * Sizes the image view one pixel narrower than the thumbnail width, e.g. 120 becomes 119,
         * and uses the height as given; nothing changes if the view has no layout params.
         */
        public ThumbHolder(View itemView, int width, int height) {
            super(itemView);
            thumbView = (ImageView) itemView.findViewById(2131297217);
            ViewGroup.LayoutParams layoutParams = thumbView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = width - 1;
                layoutParams.height = height;
                thumbView.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Runs one extraction, using the caller-supplied duration for sample spacing.
     */
    private class ThumbThread extends Thread {
        private volatile boolean cancelled;
        private final String path;
        private final long duration;
        private final int frameCount;
        private final FrameExtractor grabber;

        protected ThumbThread(int width, int height, String videoPath, long duration, int sampleCount) {
            this.path = videoPath;
            this.duration = duration;
            this.frameCount = sampleCount;
            this.grabber = new FrameExtractor(width, height);
        }

        /**
         * cancelled skips all work if run has not begun yet, and stop ends the sampling loop or
         * the VideoProcessor callbacks at their next check.
         */
        public void cancel() {
            cancelled = true;
            grabber.stop();
        }

        @Override
        public void run() {
            super.run();
            if (cancelled) return;
            String extension = FileUtils2.getFileExtension(path);
            // The check ignores case; mp4 goes to the retriever and any other extension to
            // VideoProcessor.
            if (extension.equalsIgnoreCase("mp4")) {
                grabber.extractFrames(path, 0, duration, frameCount);
            } else {
                grabber.decodeFrames(path, duration, frameCount);
            }
        }
    }

    /**
     * Does the sampling and turns each saved path into a list item.
     */
    private class FrameExtractor {
        private final String cacheDir = StorageMgr.TEMP_CACHE_FILE_VIDEO_PATH;
        private final VideoProcessor manager;
        private volatile boolean stopped;

        private final int width;
        private final int height;

        FrameExtractor(int width, int height) {
            this.width = width;
            this.height = height;
            manager = VideoProcessor.getInstance();
        }

        /**
         * Scales each axis on its own to width x height, so aspect ratio is not kept: 1280x720
         * into 100x100 uses 0.078 and 0.139. The input bitmap is recycled.
         */
        Bitmap scaleBitmap(Bitmap bitmap) {
            if (null == bitmap) {
                return null;
            }
            // 获得图片的宽高。
            int widthOrigin = bitmap.getWidth();
            int heightOriginal = bitmap.getHeight();
            // 取得想要缩放的比例。
            float widthScale = width * 1.0f / widthOrigin;
            float heightScale = height * 1.0f / heightOriginal;
            // 取得想要缩放的matrix参数。
            Matrix matrix = new Matrix();
            matrix.postScale(widthScale, heightScale);
            // 得到新的图片。
            Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, widthOrigin,
                    heightOriginal, matrix, true);
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            return newBitmap;
        }

        /**
         * Converts ms to the microseconds getFrameAtTime expects (3000 ms becomes 3,000,000 us)
         * and takes the nearest sync frame. Returns the JPEG path, or null if no frame was
         * decoded, the directory could not be made, or an exception occurred.
         */
        private String extractFrame(MediaMetadataRetriever retriever, long time) {
            long timeMs = time * 1000;
            try {
                Bitmap bitmap = retriever.getFrameAtTime(timeMs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                if (bitmap != null) {
                    Bitmap cutBitmap = scaleBitmap(bitmap);
                    String path = null;
                    if (FileUtils2.createDirectory(cacheDir)) {
                        // Combining current time and sample time keeps repeated runs from
                        // overwriting each other's files.
                        path = cacheDir + System.currentTimeMillis() + "_" + time + ".jpeg";
                        ImageUtils.saveBitmap(cutBitmap, path);
                    }
                    // Freed once saved, since only the path is kept.
                    if (null != cutBitmap && !cutBitmap.isRecycled()) {
                        cutBitmap.recycle();
                    }
                    return path;
                }
            } catch (Exception e) {
                Logger.logErrorException("VideoThumbAdapter", e);
            }
            return null;
        }

        /**
         * Samples count frames evenly from startTime to endTime in ms, stopping before the next
         * frame once stop is called. With 0 to 6000 and count 4 the spacing is 2000, so it samples
         * 0, 2000, 4000 and then 5200, because spacing over 1000 ms moves the last sample 800 ms
         * before the end; at 1000 ms or less the last sample is endTime itself.
         */
        public void extractFrames(String path, long startTime, long endTime, int count) {
            MediaMetadataRetriever retriever = null;
            try {
                retriever = new MediaMetadataRetriever();
                retriever.setDataSource(path);
                long interval = ((endTime - startTime) / (count - 1));
                for (int i = 0; i < count; i++) {
                    if (stopped) {
                        Logger.logVerbose("VideoThumbAdapter", "-------ok-stop-stop-->>>>>>>>>");
                        retriever.release();
                        break;
                    }
                    long time = startTime + i * interval;
                    if (i == count - 1) {
                        if (interval > 1000) {
                            addFrame(extractFrame(retriever, endTime - 800), endTime - 800);
                        } else {
                            addFrame(extractFrame(retriever, endTime), endTime);
                        }
                    } else {
                        addFrame(extractFrame(retriever, time), time);
                    }
                }
            } catch (Exception e) {
                Logger.logErrorException("VideoThumbAdapter", e);
            } finally {
                // Runs on every exit path, including the early stop and exceptions.
                IoUtils.closeQuietly(retriever);
            }
        }

        /**
         * RecyclerView changes must happen on the UI thread, so the item is appended there rather
         * than on the extraction thread.
         */
        private void onFrame(final PhotoItem item) {
            activity.runOnUiThread(() -> {
                addItem(item);
            });
        }

        /**
         * Every sample attempt becomes a list item, even when extraction returned a null path.
         */
        private void addFrame(String path, long timeMs) {
            final PhotoItem photo = new PhotoItem(path);
            onFrame(photo);
        }

        /**
         * The spacing passed to VideoProcessor is dur/frameCount converted to seconds, e.g. 9000
         * ms over 6 frames gives 1.5.
         */
        public void decodeFrames(String path, long dur, int frameCount) {
            manager.extractThumbnailsAsync(1.0f * dur / frameCount / 1000.0f, frameCount, path, cacheDir, new AbstractTranscodeListener() {
                @Override
                public void onProgressChanged(String eventName, int progress, Object obj) {
                    // Callbacks that arrive after stop add nothing to the list.
                    if (stopped) return;
                    // The payload is taken to be the saved frame path.
                    String path = (String) obj;
                    addFrame(path, progress);
                }
            });
        }

        public void stop() {
            this.stopped = true;
        }
    }
}
