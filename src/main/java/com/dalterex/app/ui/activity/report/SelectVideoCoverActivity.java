/*
 * Lets the user pick a cover frame for the video file named in the intent. onCreate checks the
 * file, shows its name, duration and size, and starts loadFrames. loadFrames decodes sample frames
 * on a background task; frameTimes is filled there and frames on the main thread, and then the
 * first frame is selected. Each selection, whether that first one or a tap in the horizontal
 * strip, updates the large preview and time label and redraws the strip so the selected item shows
 * its tick. It then saves a copy of the frame to getCoverPath(). onDestroy recycles the frames.
 */
package com.dalterex.app.ui.activity.report;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalterex.app.R;
import com.dalterex.app.databinding.ActivitySelectVideoCoverBinding;
import com.dalterex.base.ui.activity.BaseActivity;
import com.dalterex.libs.comnutils.utils.FileUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.task.BackgroundTask;
import app.util3.ImageUtils;
import app.util3.TimeUtils;
import app.util3.VideoUtils;

/**
 * Picks the cover of an edited video (MediaEditLauncher.openCoverSelect): a row of frames taken
 * evenly over the video; the tapped frame is shown large and saved as the video's cover, a JPEG
 * beside the video with the same name.
 */
public class SelectVideoCoverActivity extends BaseActivity {
    /**
     * onCreate finishes the screen when this extra is missing or names no existing file.
     */
    public static final String KEY_SRC_VIDEO_PATH = "key_src_video_path";
    /**
     * Number of sample times across the video; frames that fail to decode are skipped, so the
     * strip can hold fewer than this.
     */
    private static final int FRAME_COUNT = 8;

    public ActivitySelectVideoCoverBinding binding;
    public String videoPath;
    public long videoDuration;
    /**
     * frames and frameTimes are parallel lists. A time is added only together with a non-null
     * frame, so index i of both describes the same thumbnail.
     */
    public final List<Bitmap> frames = new ArrayList<>();
    public final List<Long> frameTimes = new ArrayList<>();
    /**
     * Stays -1 until the first frame is selected; onBindViewHolder compares each position with it
     * to show the tick.
     */
    public int selectedIndex = -1;
    public final CoverAdapter adapter = new CoverAdapter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the base activity's appInitialized flag is false, nothing below runs and binding
        // stays unset.
        if (!appInitialized) {
            return;
        }
        videoPath = getIntent().getStringExtra(KEY_SRC_VIDEO_PATH);
        if (videoPath == null || !new File(videoPath).exists()) {
            finish();
            return;
        }
        binding = ActivitySelectVideoCoverBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The duration in milliseconds drives both the label and the sample times in loadFrames.
        videoDuration = VideoUtils.getVideoDurationMs(videoPath);
        binding.mTvTitle.setText(new File(videoPath).getName());
        binding.mTvDuration.setText(TimeUtils.formatDuration(videoDuration));
        binding.mTvTotalSize.setText(FileUtils2.formatFileSize(new File(videoPath).length()));
        binding.mRvThumb.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        binding.mRvThumb.setAdapter(adapter);
        loadFrames();
    }

    /** Takes the frames off the main thread, then shows them and selects the first one. */
    public final void loadFrames() {
        new BackgroundTask<Object, List<Bitmap>>() {
            @Override
            public List<Bitmap> doInBackground(Object o) {
                List<Bitmap> result = new ArrayList<>();
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(videoPath);
                    for (int i = 0; i < FRAME_COUNT; i++) {
                        // Multiplying before dividing keeps integer precision. For example, 16000
                        // ms gives 0, 2000, …, 14000, so the last sample falls one step before the
                        // end.
                        long timeMs = videoDuration * i / FRAME_COUNT;
                        // getFrameAtTime takes microseconds, hence the factor 1000.
                        // OPTION_CLOSEST_SYNC returns the nearest sync frame, so the picture can
                        // come from near timeMs rather than exactly at it.
                        Bitmap frame = retriever.getFrameAtTime(timeMs * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                        if (frame != null) {
                            result.add(frame);
                            frameTimes.add(timeMs);
                        }
                    }
                } catch (Exception ignored) {
                } finally {
                    // release has its own try, so a failure there cannot replace the list already
                    // built.
                    try {
                        retriever.release();
                    } catch (Exception ignored) {
                    }
                }
                return result;
            }

            @Override
            public void onPostExecute(List<Bitmap> result) {
                // The activity may have closed while decoding; in that case nothing is shown.
                if (isDestroyedOrFinishing()) {
                    return;
                }
                frames.addAll(result);
                adapter.notifyDataSetChanged();
                // With no decoded frames, the preview stays empty and no cover is saved.
                if (!frames.isEmpty()) {
                    selectFrame(0);
                }
            }
        }.execute();
    }

    /** Shows the frame large and writes it as the cover. */
    public final void selectFrame(int index) {
        selectedIndex = index;
        Bitmap frame = frames.get(index);
        binding.mIvVideo.setImageBitmap(frame);
        binding.mTvTime.setText(TimeUtils.formatDuration(frameTimes.get(index)));
        // Rebinding every item hides the previous tick and shows the new one.
        adapter.notifyDataSetChanged();
        final String coverPath = getCoverPath();
        // The path and the copy are taken on the main thread, so the save works on its own bitmap
        // rather than on an entry of frames that onDestroy recycles.
        final Bitmap copy = frame.copy(frame.getConfig(), false);
        new BackgroundTask<Object, Boolean>() {
            @Override
            public Boolean doInBackground(Object o) {
                return ImageUtils.saveBitmap(copy, coverPath);
            }

            @Override
            public void onPostExecute(Boolean saved) {
            }
        }.execute();
    }

    /** The video's path with a .jpg extension in place of its own. */
    public final String getCoverPath() {
        // "/v/clip.mp4" becomes "/v/clip.jpg". For "/v.d/clip", the last dot comes before the last
        // slash, so ".jpg" is appended, giving "/v.d/clip.jpg".
        int dot = videoPath.lastIndexOf('.');
        return (dot > videoPath.lastIndexOf('/') ? videoPath.substring(0, dot) : videoPath) + ".jpg";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Recycling frees each bitmap's pixels; clearing the list drops the adapter's count to 0.
        for (Bitmap frame : frames) {
            frame.recycle();
        }
        frames.clear();
    }

    public class CoverAdapter extends RecyclerView.Adapter<CoverAdapter.CoverHolder> {

        public class CoverHolder extends RecyclerView.ViewHolder {
            public final ImageView iconImage;
            public final ImageView selectIcon;

            public CoverHolder(View itemView) {
                super(itemView);
                iconImage = itemView.findViewById(R.id.icon_image);
                selectIcon = itemView.findViewById(R.id.select_icon);
            }
        }

        @NonNull
        @Override
        public CoverHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new CoverHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.video_select_cover_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull CoverHolder holder, int position) {
            holder.iconImage.setImageBitmap(frames.get(position));
            holder.selectIcon.setVisibility(position == selectedIndex ? View.VISIBLE : View.GONE);
            // The position is read at click time, so the tap uses the item's current place in the
            // list.
            holder.itemView.setOnClickListener(v -> selectFrame(holder.getAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            return frames.size();
        }
    }
}
