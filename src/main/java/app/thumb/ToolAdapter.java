/*
 * Lists MusicItem rows. The first row stands for the video's own sound and is drawn from
 * muteSource and a fixed label instead of from its item. selectedIndex starts at 0 and marks the
 * highlighted row. onItemClick is the tap path: it moves the selection and then calls the
 * listener, while setSelectedIndex only moves the highlight without notifying anyone. Preview
 * playback is stopped through the shared AudioPlayer instance, and getIconAnimation supplies the
 * spinning cover animation.
 */
package app.thumb;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalterex.app.R;
import com.dalterex.app.databinding.ImageFilterListItemBinding;
import com.dalterex.libs.player.AudioPlayer;

import java.util.ArrayList;
import java.util.List;

import app.media2.MusicItem;
import app.sysutil.GlideImageLoader;
import callback.CheckTrackAction;

/**
 * The music list of the video editor. The first entry keeps the video's own sound; picking an
 * entry reports Pair(index, MusicItem) to the listener, which plays it as a preview.
 */
public class ToolAdapter extends RecyclerView.Adapter<ToolAdapter.ToolHolder> {
    public final Context context;
    public final List<MusicItem> items = new ArrayList<>();
    /**
     * 0 by default, so the own-sound row is highlighted before any tap.
     */
    public int selectedIndex = 0;
    /** Whether the video's own sound is removed; the first entry shows it. */
    public boolean muteSource;
    public CheckTrackAction listener;

    public ToolAdapter(Context context) {
        this.context = context;
    }

    public void setData(List data) {
        items.clear();
        for (Object item : data) {
            items.add((MusicItem) item);
        }
        notifyDataSetChanged();
    }

    public void setOnMusicSelectedListener(CheckTrackAction listener) {
        this.listener = listener;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        notifyDataSetChanged();
    }

    public MusicItem getSelectedMusic() {
        if (selectedIndex < 0 || selectedIndex >= items.size()) {
            return null;
        }
        return items.get(selectedIndex);
    }

    /**
     * Only row 0 shows this flag, so only that row is redrawn.
     */
    public void setMuteSource(boolean muteSource) {
        this.muteSource = muteSource;
        notifyItemChanged(0);
    }

    /** Stops the music played while choosing. */
    public void stopPreview() {
        AudioPlayer.getInstance().stop();
    }

    /** The endless turn of the chosen music's cover while it plays. */
    public Animation getIconAnimation() {
        // A new Animation is loaded on each call, so callers never share one instance. The linear
        // interpolator keeps each turn at one steady speed instead of easing at its start and end.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.rotate_animation);
        animation.setInterpolator(new LinearInterpolator());
        return animation;
    }

    @NonNull
    @Override
    public ToolHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ToolHolder(ImageFilterListItemBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ToolHolder holder, int position) {
        MusicItem item = items.get(position);
        // Row 0 still needs an item in the list, since items.get runs first, but its thumbnail and
        // title are not used. Its icon switches on muteSource instead.
        if (position == 0) {
            holder.binding.imageview.setImageResource(muteSource ? R.drawable.video_edit_icon_03fb : R.drawable.video_edit_icon_03fc);
            holder.binding.text.setText(R.string.video_edit_template_name_07d2);
        } else {
            GlideImageLoader.loadObject(context, item.getThumbImage(), holder.binding.imageview);
            holder.binding.text.setText(item.getTitle());
        }
        holder.itemView.setSelected(position == selectedIndex);
        holder.itemView.setOnClickListener(v -> onItemClick(holder.getBindingAdapterPosition()));
    }

    public void onItemClick(int position) {
        // This check also rejects NO_POSITION (-1), which getBindingAdapterPosition returns while
        // the row is being removed, so a late tap is dropped.
        if (position < 0 || position >= items.size()) {
            return;
        }
        setSelectedIndex(position);
        if (listener != null) {
            listener.invoke(new Pair<>(position, items.get(position)));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ToolHolder extends RecyclerView.ViewHolder {
        public final ImageFilterListItemBinding binding;

        public ToolHolder(ImageFilterListItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
