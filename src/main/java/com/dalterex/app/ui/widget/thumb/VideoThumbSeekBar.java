/*
 * Shows a horizontal strip of video thumbnails and reports the time under the screen centre once
 * scrolling stops. setVideoPath starts a background FrameExtractThread, which reads the video
 * length into videoDuration and then makes thumbnail image files. For mp4 paths it seeks frames
 * itself; for other extensions it hands the work to VideoProcessor. Each finished frame path is
 * posted to the UI thread and appended to ThumbAdapter, so the strip grows one item at a time.
 * ScrollListener turns the position of the first item into milliseconds and passes that value to
 * seekCallback whenever the RecyclerView becomes idle.
 */
package com.dalterex.app.ui.widget.thumb;

import app.util3.ImageUtils;
import app.util3.VideoUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import callback.CheckTrackAction;
import com.dalterex.libs.comnutils.utils.DensityUtils;
import app.sysutil.GlideImageLoader;
import app.transcode.AbstractTranscodeListener;
import app.transcode.VideoProcessor;
import ui.decor.PhotoItem;
import ui.decor.SpacingItemDecoration;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.base.widget.BaseCustomView;
import com.dalterex.libs.comnutils.utils.FileUtils2;
import com.dalterex.libs.comnutils.utils.IoUtils;
import com.dalterex.libs.comnutils.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持拖动的视频缩略图时间进度条.
 */
public class VideoThumbSeekBar extends BaseCustomView {

    /**
     * Total length in ms, written by the extraction thread and read on the UI thread by
     * ScrollListener; while it is zero or less, onScrolled computes nothing.
     */
    public long videoDuration;
    /**
     * Receives the centred time in ms each time scrolling settles; set by setVideoPath.
     */
    public CheckTrackAction<Long> seekCallback;
    public ThumbAdapter adapter;
    /**
     * Holds only the most recently posted thumbnail task, so onDetachedFromWindow can remove that
     * one from the message queue.
     */
    public Runnable pendingRunnable;
    public DisplayMetrics displayMetrics;
    /**
     * Background worker started by setVideoPath and cancelled on detach.
     */
    public FrameExtractThread extractThread;

    public VideoThumbSeekBar(@NonNull Context context) {
        super(context);
    }

    public VideoThumbSeekBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoThumbSeekBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_video_thumb_seek_bar;
    }

    @Override
    public void initViews() {
        RecyclerView mRecyclerView = findViewById(R.id.recyclerview);
        // Thumbnails are square, 40 dp on each side; setVideoPath repeats this size so extracted
        // bitmaps match the item views.
        float h = 40.0f;
        int thumbSize = DensityUtils.dp2px(context, h);
        displayMetrics = DensityUtils.getDisplayMetrics(context);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addOnScrollListener(new ScrollListener());
        int spaceOffset = 7;
        // Half the screen width and the 7 offset go to the decoration; the same half width is the
        // centre line that ScrollListener measures against.
        mRecyclerView.addItemDecoration(new SpacingItemDecoration(displayMetrics.widthPixels / 2, spaceOffset));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        adapter = new ThumbAdapter(thumbSize, thumbSize);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onDetachedFromWindow() {
        // Cancelling sets the flags that the thread and the extractFramesSync loop check between
        // frames.
        if (extractThread != null) {
            extractThread.cancel();
            extractThread = null;
        }
        if (pendingRunnable != null) {
            removeCallbacks(pendingRunnable);
        }
        super.onDetachedFromWindow();
    }

    /**
     * Each call starts a new thread and replaces extractThread; thumbs reach the adapter created
     * in initViews, and notifyThumb skips them while it is null.
     */
    public void setVideoPath(String videoPath, CheckTrackAction<Long> seekCallback) {
        this.seekCallback = seekCallback;
        float h = 40.0f;
        int thumbSize = DensityUtils.dp2px(context, h);
        // The same value 7 is passed as the number of frames to extract.
        int spaceOffset = 7;
        extractThread = new FrameExtractThread(thumbSize, thumbSize, videoPath, spaceOffset);
        extractThread.start();
    }

    /**
     * Tracks where the strip's first item sits relative to the screen centre and turns that offset
     * into a time.
     */
    public final class ScrollListener extends RecyclerView.OnScrollListener {

        /**
         * Set once the end of the strip is recorded, so later scroll events while the first item
         * is past the left edge are ignored until it comes back.
         */
        public boolean atEdge;
        /**
         * Last computed time in ms, sent to seekCallback on idle; starts at 0.
         */
        public long pendingPosition;
        /**
         * Computed on the first scroll with a known duration as duration divided by screen width,
         * and never recomputed after that.
         */
        public float pixelsPerMs;

        public ScrollListener() {
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Fires on every change to idle, including the settle after a fling, with whatever
            // value onScrolled stored last.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && seekCallback != null) {
                seekCallback.invoke(pendingPosition);
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
            super.onScrolled(rv, dx, dy);
            if (videoDuration <= 0) {
                return;
            }
            if (pixelsPerMs <= 0) {
                pixelsPerMs = 1.0f * videoDuration / displayMetrics.widthPixels;
            }
            LinearLayoutManager manager = (LinearLayoutManager) rv.getLayoutManager();
            if (manager == null) {
                return;
            }
            int first = manager.findFirstVisibleItemPosition();
            int last = manager.findLastVisibleItemPosition();
            View fv = manager.findViewByPosition(first);
            View lv = manager.findViewByPosition(last);
            if (fv != null && lv != null) {
                // Item pitch (width plus spacing) averaged over the visible items; with one
                // visible item its width is used. E.g. first=2 with left 100 and last=5 with left
                // 250 gives stride (250-100)/3 = 50.
                int stride = last > first ? (lv.getLeft() - fv.getLeft()) / (last - first) : fv.getWidth();
                // Extrapolates where item 0's left edge would be, even after it has scrolled off;
                // with the example above l = 100 - 2*50 = 0.
                int l = fv.getLeft() - first * stride;
                int c = displayMetrics.widthPixels / 2;
                // Milliseconds from the first thumb's left edge to the screen centre. With
                // a 1080 px screen and a 54000 ms video, pixelsPerMs is 50, so a thumb left at 340
                // px gives (540 - 340) * 50 = 10000 ms.
                long ms1 = (long) (pixelsPerMs * (c - l));
                // Once the first thumb's left edge reaches the screen's left edge, the time
                // changes only near the end of the strip. ms2 is the time from the centre to the
                // last visible item's left edge.
                if (l <= 0) {
                    // After the end has been recorded, later scroll events in this state leave
                    // pendingPosition unchanged.
                    if (atEdge) {
                        return;
                    }
                    l = lv.getLeft();
                    long ms2 = (long) (pixelsPerMs * (l - c));
                    // Within 500 ms of the duration the stored time is ms1 plus half of ms2: ms1 =
                    // 50000, ms2 = 3600 and duration 54000 leave a 400 ms gap, so pendingPosition
                    // becomes 51800.
                    if (videoDuration - (ms1 + ms2) < 500) {
                        atEdge = true;
                        pendingPosition = ms1 + ms2 / 2;
                    }
                } else {
                    // Back in the normal range the time is the distance from the first thumb's
                    // edge to the centre, and the end latch is cleared.
                    atEdge = false;
                    pendingPosition = ms1;
                }
            }
        }
    }

    /**
     * Append-only list of thumbnails; each item carries either a bitmap or an image path.
     */
    public static class ThumbAdapter extends RecyclerView.Adapter<ThumbAdapter.ThumbViewHolder> {

        public final List<PhotoItem> thumbs;
        public final int thumbWidth;
        public final int thumbHeight;

        public ThumbAdapter(int thumbWidth, int thumbHeight) {
            this.thumbWidth = thumbWidth;
            this.thumbHeight = thumbHeight;
            thumbs = new ArrayList<>();
        }

        /**
         * Called through posted runnables on the UI thread; notifies only the new last position,
         * so existing items keep their bindings.
         */
        public void addThumb(PhotoItem thumb) {
            thumbs.add(thumb);
            notifyItemInserted(thumbs.size() - 1);
        }

        @NonNull
        @Override
        public ThumbViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_thumb_item, viewGroup, false);
            return new ThumbViewHolder(itemView, thumbWidth, thumbHeight);
        }

        @Override
        public int getItemCount() {
            return thumbs.size();
        }

        @Override
        public void onBindViewHolder(@NonNull ThumbViewHolder viewHolder, int position) {
            PhotoItem item = thumbs.get(position);
            // An in-memory bitmap takes priority over the path; an item with neither leaves the
            // reused view unchanged.
            if (item.thumbnail != null) {
                viewHolder.thumbView.setImageBitmap(item.thumbnail);
            } else if (item.name != null) {
                GlideImageLoader.loadObject(viewHolder.thumbView.getContext(), item.name,
                        viewHolder.thumbView);
            }
        }

        public static class ThumbViewHolder extends RecyclerView.ViewHolder {

            public final ImageView thumbView;

            public ThumbViewHolder(View itemView, int thumbWidth, int thumbHeight) {
                super(itemView);
                thumbView = itemView.findViewById(R.id.image_view);
                ViewGroup.LayoutParams params = thumbView.getLayoutParams();
                if (params != null) {
                    // One pixel narrower than the thumb size: if 40 dp is 120 px, the image is 119
                    // px wide and 120 px high.
                    params.width = thumbWidth - 1;
                    params.height = thumbHeight;
                    thumbView.setLayoutParams(params);
                }
            }
        }
    }


    public class FrameExtractor {

        // 缩略图大小
        public final int thumbWidth;
        public final int thumbHeight;
        public final String cacheDir;
        public final VideoProcessor taskRunner;
        /**
         * Set from the UI thread by stop and read by the extraction loop between frames.
         */
        public volatile boolean stopped;

        public FrameExtractor(int thumbWidth, int thumbHeight) {
            this.thumbWidth = thumbWidth;
            this.thumbHeight = thumbHeight;
            cacheDir = StorageMgr.TEMP_CACHE_FILE_VIDEO_PATH;
            taskRunner = VideoProcessor.getInstance();
        }

        public void stop() {
            stopped = true;
        }

        /**
         * Returns the path of a saved JPEG at thumb size, or null when no frame is returned, the
         * directory cannot be made, or any exception occurs. OPTION_CLOSEST_SYNC picks the nearest
         * sync frame, so the image can come from a time near ms rather than exactly at it.
         */
        public final String extractFrame(MediaMetadataRetriever retriever, long ms) {
            /*
             getFrameAtTime参数的timeUs是指要获取帧的绝对时间，如果传0，则代表总是获取视频的第一帧；
             此参数不是以视频片段的开始时间为零，而是以整个视频的开始时间为零的。
             如果要从视频的第1帧开始取，则timeUs=0；
             如果要从秒开始取，则timeUs=1000000；
             如果要从毫秒开始取，则timeUs=1000 * ms。
             通过ms获取帧画面
            */
            long timeUs = 1000 * ms;
            try {
                Bitmap bitmap = retriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                if (bitmap != null) {
                    Bitmap scaleBmp = scaleBitmap(bitmap);
                    String thumbPath = null;
                    if (FileUtils2.createDirectory(cacheDir)) {
                        // cacheDir is joined directly, so it must end with a separator; the
                        // current time plus ms keeps names distinct across runs and frames.
                        thumbPath = cacheDir + System.currentTimeMillis() + "_" + ms + ".jpeg";
                        ImageUtils.saveBitmap(scaleBmp, thumbPath);
                    }
                    // The scaled copy is recycled once written, since the adapter loads the file
                    // by its path.
                    if (scaleBmp != null && !scaleBmp.isRecycled()) {
                        scaleBmp.recycle();
                    }
                    return thumbPath;
                }
            } catch(Exception e){
                Logger.logErrorException("VideoThumbSeekBar", e);
            }
            return null;
        }

        /**
         * Stretches to exactly thumbWidth x thumbHeight, ignoring aspect ratio: a 1920x1080 frame
         * into 120x120 uses sx 0.0625 and sy about 0.111. The source is recycled, so callers must
         * not use it afterwards.
         */
        public final Bitmap scaleBitmap(Bitmap srcBmp) {
            if (srcBmp == null) {
                return null;
            }
            int srcW = srcBmp.getWidth();
            int srcH = srcBmp.getHeight();
            float sx = 1.0f * thumbWidth / srcW;
            float sy = 1.0f * thumbHeight / srcH;
            Matrix m = new Matrix();
            m.postScale(sx, sy);
            Bitmap dstBmp = Bitmap.createBitmap(srcBmp, 0, 0, srcW, srcH, m, true);
            if (!srcBmp.isRecycled()) {
                srcBmp.recycle();
            }
            return dstBmp;
        }

        /**
         * Splits the duration into frameCount equal segments and passes each length in seconds:
         * 54000 ms and 7 frames gives about 7.71 s. Each progress event's data is taken as a
         * thumbnail path; percent goes in as the time, which queueThumb does not use.
         */
        public void extractFramesAsync(String videoPath, long durationMs, final int frameCount) {
            float segDurationMs = 1.0f * durationMs / frameCount / 1000;
            taskRunner.extractThumbnailsAsync(segDurationMs, frameCount, videoPath, cacheDir,
                    new AbstractTranscodeListener() {
                @Override
                public void onProgressChanged(String status, int percent, Object data) {
                    queueThumb((String) data, percent);
                }
            });
        }

        /**
         * Grabs frames spread evenly from startMs to endMs on the calling thread, posting each one
         * as soon as it is written.
         */
        public void extractFramesSync(String videoPath, long startMs, long endMs, int frameCount) {
            MediaMetadataRetriever retriever = null;
            try {
                retriever = new MediaMetadataRetriever();
                retriever.setDataSource(videoPath);
                int dstEndIndex = frameCount - 1;
                // Spacing in whole ms: 0 to 54000 with 7 frames gives 9000 ms steps, so frames sit
                // at 0, 9000, up to 54000.
                long sequenceMs = (endMs - startMs) / dstEndIndex;
                for (int i = 0; i < frameCount; i++) {
                    // Checked before every frame, so stop takes effect after the current frame
                    // finishes.
                    if (stopped) {
                        Logger.logVerbose("VideoThumbSeekBar", "-------ok-stop-stop-->>>>>>>>>");
                        retriever.release();
                        return;
                    }
                    long currentMs = i * sequenceMs + startMs;
                    // The last frame is taken 800 ms before endMs when steps are longer than a
                    // second, e.g. at 53200 for a 54000 ms video; with shorter steps it is taken
                    // at endMs itself.
                    if (i == dstEndIndex) {
                        if (sequenceMs > 1000) {
                            long tempMs = endMs - 800;
                            queueThumb(extractFrame(retriever, tempMs), tempMs);
                        } else {
                            queueThumb(extractFrame(retriever, endMs), endMs);
                        }
                    } else {
                        queueThumb(extractFrame(retriever, currentMs), currentMs);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs on every exit path, including after the early release on stop.
                IoUtils.closeQuietly(retriever);
            }
        }

        /**
         * Runs on the worker thread and moves to the UI thread by posting to this view; a null
         * path still adds an item.
         */
        public final void queueThumb(String thumbPath, long timeMs) {
            PhotoItem thumb = new PhotoItem(thumbPath);
            pendingRunnable = () -> notifyThumb(thumb);
            post(pendingRunnable);
        }

        public final void notifyThumb(PhotoItem thumb) {
            if (adapter != null) {
                adapter.addThumb(thumb);
            }
        }
    }

    /**
     * Duration lookup and the choice between the two extraction paths happen once, at the start of
     * the thread.
     */
    public class FrameExtractThread extends Thread {

        public final String videoPath;
        public final int frameCount;
        public final FrameExtractor frameExtractor;
        public volatile boolean cancelled;

        public FrameExtractThread(int thumbWidth, int thumbHeight, String videoPath, int frameCount) {
            this.videoPath = videoPath;
            this.frameCount = frameCount;
            frameExtractor = new FrameExtractor(thumbWidth, thumbHeight);
        }

        public void cancel() {
            cancelled = true;
            frameExtractor.stop();
        }

        @Override
        public void run() {
            super.run();
            // A cancel before run skips all work; a later cancel reaches only the loop in
            // extractFramesSync.
            if (!cancelled) {
                videoDuration = VideoUtils.getVideoDurationMs(videoPath);
                String ext = FileUtils2.getFileExtension(videoPath);
                if (ext.equalsIgnoreCase("mp4")) { // MP4 直接用 MediaMetadataRetriever 截帧，其它格式交给 VideoProcessor
                    frameExtractor.extractFramesSync(videoPath, 0, videoDuration, frameCount);
                } else {
                    frameExtractor.extractFramesAsync(videoPath, videoDuration, frameCount);
                }
            }
        }
    }
}
