/*
 * Lists DataStyleTemplate rows and keeps one selection in selectedIndex, where -1 means none. A
 * tap, or a direct setSelectedIndex call, redraws all rows so both the old and the new highlight
 * update. Then, if the index names an existing template, it applies that template to dataTplView
 * with updateTplStyle and passes it to the listener, in that order. setData replaces the rows
 * without touching selectedIndex, so the old index then points into the new list.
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

import app.config3.DataStyleTemplate;
import app.sysutil.GlideImageLoader;
import callback.CheckTrackAction;

/**
 * The data templates of the video editor. The selected template is shown at once on the video's
 * data layout and reported to the listener.
 */
public class TemplateAdapter extends RecyclerView.Adapter<TemplateAdapter.TemplateHolder> {
    public final Context context;
    public final DataTplViewLayout dataTplView;
    public final List<DataStyleTemplate> items = new ArrayList<>();
    /**
     * Stays -1 until a template is chosen. getSelectedTemplate treats -1, and any index past the
     * end, as no selection.
     */
    public int selectedIndex = -1;
    public CheckTrackAction listener;

    public TemplateAdapter(Context context, DataTplViewLayout dataTplView) {
        this.context = context;
        this.dataTplView = dataTplView;
    }

    public void setData(List data) {
        items.clear();
        for (Object item : data) {
            items.add((DataStyleTemplate) item);
        }
        notifyDataSetChanged();
    }

    public void setOnTemplateSelectedListener(CheckTrackAction listener) {
        this.listener = listener;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public DataStyleTemplate getSelectedTemplate() {
        if (selectedIndex < 0 || selectedIndex >= items.size()) {
            return null;
        }
        return items.get(selectedIndex);
    }

    /**
     * An out-of-range index, such as -1, still clears every highlight but neither restyles
     * dataTplView nor calls the listener. Choosing the selected template again applies and reports
     * it again.
     */
    public void setSelectedIndex(int index) {
        selectedIndex = index;
        notifyDataSetChanged();
        DataStyleTemplate template = getSelectedTemplate();
        if (template == null) {
            return;
        }
        dataTplView.updateTplStyle(template);
        if (listener != null) {
            listener.invoke(template);
        }
    }

    @NonNull
    @Override
    public TemplateHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TemplateHolder(ImageFilterListItemBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TemplateHolder holder, int position) {
        DataStyleTemplate item = items.get(position);
        GlideImageLoader.loadImageResourceCache(context, item.coverPath, holder.binding.imageview);
        holder.binding.text.setText(item.translate(item.displayName));
        // The selected state drives the row's highlight. It is set on every bind so that a reused
        // holder drops a stale highlight.
        holder.itemView.setSelected(position == selectedIndex);
        holder.itemView.setOnClickListener(v -> {
            // Read at tap time so that inserts or removals after binding don't select the wrong
            // template.
            int pos = holder.getBindingAdapterPosition();
            if (pos != RecyclerView.NO_POSITION) {
                setSelectedIndex(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class TemplateHolder extends RecyclerView.ViewHolder {
        public final ImageFilterListItemBinding binding;

        public TemplateHolder(ImageFilterListItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
