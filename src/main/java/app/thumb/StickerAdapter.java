/*
 * Shows each WidgetState as a row with an image and a name, and lets a tap flip that state's
 * enabled flag. setData copies the given states into items and redraws the list. onBindViewHolder
 * draws a row from items and wires its tap. The tap edits the same WidgetState object, passes it
 * to dataTplView.updateWidgetVisibility, then redraws only that row so its alpha follows the new
 * flag.
 */
package app.thumb;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalterex.app.databinding.ImageFilterListItemBinding;
import com.dalterex.base.fw.gpstpl.DataTplViewLayout;

import java.util.ArrayList;
import java.util.List;

import app.config3.WidgetState;
import app.sysutil.GlideImageLoader;

/**
 * The widgets of the selected data template; a tap turns a widget on or off on the video's data
 * layout. Widgets that are off are dimmed.
 */
public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerHolder> {
    public final Context context;
    public final DataTplViewLayout dataTplView;
    /**
     * Filled only by setData, and it holds the caller's WidgetState objects themselves, so a
     * toggle changes them for anyone else holding them.
     */
    public final List<WidgetState> items = new ArrayList<>();

    public StickerAdapter(Context context, DataTplViewLayout dataTplView) {
        this.context = context;
        this.dataTplView = dataTplView;
    }

    /**
     * Every element must be a WidgetState, or the cast throws ClassCastException after items has
     * already been cleared.
     */
    public void setData(List data) {
        items.clear();
        for (Object item : data) {
            items.add((WidgetState) item);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public StickerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new StickerHolder(ImageFilterListItemBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull StickerHolder holder, int position) {
        WidgetState item = items.get(position);
        GlideImageLoader.loadImageResourceCache(context, item.label, holder.binding.imageview);
        holder.binding.text.setText(item.widgetType);
        holder.binding.imageview.setAlpha(item.enabled ? 1.0f : 0.3f);
        holder.binding.text.setAlpha(item.enabled ? 1.0f : 0.3f);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time because the bound position can be stale after
            // inserts or removals. NO_POSITION means the row is leaving the adapter, and the tap
            // is ignored.
            int pos = holder.getBindingAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            WidgetState state = items.get(pos);
            state.enabled = !state.enabled;
            dataTplView.updateWidgetVisibility(state);
            notifyItemChanged(pos);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class StickerHolder extends RecyclerView.ViewHolder {
        public final ImageFilterListItemBinding binding;

        public StickerHolder(ImageFilterListItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
