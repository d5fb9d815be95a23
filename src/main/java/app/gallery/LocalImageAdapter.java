/*
 * Shows local images in a RecyclerView grid and handles their delete and preview actions. The
 * adapter keeps an in-memory list of PhotoItem, and each holder binds one item by position. It
 * loads the item's name through GlideImageLoader, removes the item when delete is tapped, and
 * opens a pager over every item's name starting at the tapped position. Removals refresh the whole
 * list, so positions captured during binding are renewed.
 */
package app.gallery;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalterex.app.R;
import com.dalterex.app.ui.activity.LocalImagePagerActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.sysutil.GlideImageLoader;

import ui.decor.PhotoItem;

/**
 * 本地图片列表
 */
public class LocalImageAdapter extends RecyclerView.Adapter {
    /**
     * The list is exposed through getItems, and changing it directly skips the adapter
     * notifications that add and remove send.
     */
    public final List<PhotoItem> items = new ArrayList<>();

    public void addItem(PhotoItem item) {
        this.items.add(item);
        // The new item is always appended, so its position is size − 1.
        this.notifyItemInserted(items.size() - 1);
    }

    public void removeItem(PhotoItem item) {
        // Matches with equals and removes only the first match; an item not in the list is
        // ignored.
        int index = items.indexOf(item);
        if(index> -1) {
            items.remove(index);
            notifyDataSetChanged();
        }
    }

    public void removeItemByUrl(String url){
        for(int i=0; i <items.size();i++){
            // Matches on name and removes only the first item that matches; a null url matches an
            // item whose name is null.
            if (Objects.equals(items.get(i).name, url)) {
                items.remove(i);
                notifyDataSetChanged();
                break;
            }
        }
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_grid_image, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates ImageViewHolder.
        bindViewHolder((ImageViewHolder) holder, position);
    }

    public void bindViewHolder(ImageViewHolder holder, int position) {
        holder.bind(position);
    }

    public List<PhotoItem> getItems() {
        return this.items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public final ImageView thumbView;
        public final ImageView deleteView;

        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);

            thumbView = itemView.findViewById(R.id.thumb);
            deleteView = itemView.findViewById(R.id.delete);
        }

        public final void onDeleteClick(PhotoItem item, View view) {
            LocalImageAdapter.this.removeItem(item);
        }

        public final void openPreview(int pos, View view) {
            List<PhotoItem> list = LocalImageAdapter.this.getItems();
            // The names are copied in list order so that pos indexes the same image in the pager.
            String[] urls = new String[list.size()];
            for(int i=0;i<list.size();i++) {
                urls[i] = list.get(i).name;
            }
            Intent intent = new Intent(thumbView.getContext(), LocalImagePagerActivity.class);
            intent.putExtra("imgs_extr", urls);
            intent.putExtra("img_pos", pos);
            intent.putExtra("from", 6);
            thumbView.getContext().startActivity(intent);
        }

        public void bind(int pos) {
            // pos and item are captured when the holder is bound. Because every removal calls
            // notifyDataSetChanged, holders are rebound and these captured values stay current.
            final PhotoItem item = LocalImageAdapter.this.getItems().get(pos);
            deleteView.setOnClickListener(view -> onDeleteClick(item, view));

            thumbView.setOnClickListener(view -> openPreview(pos, view));

            // The item's name is passed as the image source for Glide to load into the thumbnail
            // view.
            GlideImageLoader.loadObject(thumbView.getContext(), item.name, thumbView);
        }
    }
}
