/*
 * Binds a list of entries to one of two row layouts, chosen for the whole adapter by viewType.
 * Type 1 shows an icon and label from NamedEntry items; type 2 shows a resized icon and label from
 * GridEntry items. Selection lives in a SparseBooleanArray keyed by position: setSelectedPosition
 * moves it and rebinds the old and new rows, and bindItem styles each row from it. Row taps go to
 * the OnItemClickListener with the adapter position.
 */
package app.list;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.list.listener.OnItemClickListener;
import image.GridEntry;
import image.LabeledEntry;
import image.NamedEntry;

import java.util.List;

/**
 * @note 单项的 recycler view 选择器
 */
public class SelectableAdapter extends RecyclerView.Adapter {

    /**
     * May be null, in which case taps are ignored.
     */
    public OnItemClickListener listener;
    /**
     * Fixed at construction and used for every row, so onCreateViewHolder ignores its own type
     * argument.
     */
    public int viewType;

    /**
     * The raw list must hold NamedEntry entries for view type 1 and GridEntry entries for view type
     * 2, because bindItem casts by holder type.
     */
    public List items;
    public Context context;
    /**
     * Used to convert GridEntry's dp sizes to pixels.
     */
    public DisplayMetrics metrics;
    /**
     * Positions absent from the array read as unselected.
     */
    public SparseBooleanArray selected;
    /**
     * Starts at 0, though no row is marked until setSelectedPosition is called.
     */
    public int selectedPosition = 0;

    public SelectableAdapter(Context context, List data, int type) {
        this.context = context;
        // The caller's list is kept, not copied, so its changes show up after a notify call.
        this.items = data;
        this.viewType = type;

        this.metrics = context.getResources().getDisplayMetrics();
        this.selected = new SparseBooleanArray();
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Every entry must be a LabeledEntry; bindItem further casts it to the type its holder needs.
     */
    public final LabeledEntry getItem(int i) {
        return (LabeledEntry) this.items.get(i);
    }

    public abstract class BaseHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public BaseHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (null != SelectableAdapter.this.listener) {
                // getAdapterPosition gives the row's current position, or NO_POSITION if the row
                // is no longer bound.
                SelectableAdapter.this.listener.onItemClick(v, this.getAdapterPosition());
            }
        }
    }

    public class IconHolder extends BaseHolder {
        public IconHolder(View view) {
            super(view);

            this.icon = view.findViewById(2131297083);
            this.label = view.findViewById(2131298116);
        }

        public TextView label;
        public ImageView icon;
    }

    public class LabelHolder extends BaseHolder {
        public LabelHolder(View view) {
            super(view);

            this.icon = view.findViewById(2131297082);
            this.label = view.findViewById(2131298115);
        }

        public ImageView icon;
        public TextView label;
    }

    /**
     * @param item 子项的下标
     */
    public void bindItem(BaseHolder holder, int item) {
        if (null == this.selected) {
            return;
        }

        // 图标+标题的子项
        if (holder instanceof IconHolder) {
            NamedEntry iconItem = (NamedEntry) this.getItem(item);
            IconHolder h = (IconHolder) holder;
            //设置标题
            h.label.setText(iconItem.label);
            //设置图标
            h.icon.setImageDrawable(context.getDrawable(iconItem.code));

            // A selected icon row gets a background resource and a different label color. The else
            // branch resets both, which matters because holders are reused.
            if (this.selected.get(item)) {
                h.icon.setBackgroundResource(2131231349);
                h.label.setTextColor(ContextCompat.getColor(context, 2131100081));
            } else {
                h.icon.setBackgroundResource(0);
                h.label.setTextColor(ContextCompat.getColor(context, 2131100482));
            }
            return;
        }

        if (holder instanceof LabelHolder) {
            GridEntry labelItem = (GridEntry) this.getItem(item);
            LabelHolder h = (LabelHolder) holder;

            // 标题
            h.label.setText(labelItem.label);

            // 图标
            if (this.selected.get(item)) {
                // GridEntry swaps drawables on selection: depth when selected, code otherwise.
                h.icon.setImageDrawable(context.getDrawable(labelItem.depth));
                h.label.setTextColor(ContextCompat.getColor(context, 2131100081));
            } else {
                h.icon.setImageDrawable(context.getDrawable(labelItem.code));
                h.label.setTextColor(ContextCompat.getColor(context, 2131100482));
            }

            // 宽高
            ViewGroup.LayoutParams params = h.icon.getLayoutParams();
            // rows sets the width and columns the height, both in dp; rows = 24 at density 2.0
            // gives a width of 48 pixels.
            params.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, labelItem.rows, metrics);
            params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, labelItem.columns, metrics);

            h.icon.setLayoutParams(params);
            return;
        }
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int i) {
        // Only view types 1 and 2 produce a holder.
        if (this.viewType == 1) {
            return new IconHolder(LayoutInflater.from(this.context).inflate(
                    2131493097,
                    parent, false
            ));
        }

        if (this.viewType == 2) {
            return new LabelHolder(LayoutInflater.from(this.context).inflate(
                    2131493096,
                    parent, false
            ));
        }

        return null;
    }

    public void setSelectedPosition(int position) {
        if (null == this.selected) {
            return;
        }

        // The old position is cleared before the new one is set, so reselecting the current
        // position keeps it selected.
        this.selected.put(this.selectedPosition, false);
        this.selected.put(position, true);

        // Both the new and old rows are rebound so each redraws its selection style. Selecting 5
        // while 2 is selected clears 2, marks 5 and refreshes both rows.
        this.notifyItemChanged(position);
        this.notifyItemChanged(this.selectedPosition);

        this.selectedPosition = position;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int i) {
        this.bindItem((BaseHolder) viewHolder, i);
    }

}
