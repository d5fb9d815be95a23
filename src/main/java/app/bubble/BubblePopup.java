/*
 * Shows a list of strings in a PopupWindow placed beside an anchor view. Builder collects the
 * layout, anchor, pixel offset, items, selected index and callback. build then inflates the
 * layout, wires a BubbleItemAdapter into the RecyclerView it contains, and hands anchor and offset
 * to the popup. show measures the content and turns a Direction and Alignment into x/y offsets for
 * showAsDropDown. Tapping a row passes its index to the callback and dismisses the popup.
 */
package app.bubble;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalterex.base.BaseResources;
import com.dalterex.libs.comnutils.utils.DensityUtils;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.comnutils.utils.ViewUtils;

import callback.CheckTrackAction;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * @note 气泡
 */
public class BubblePopup extends PopupWindow {

    public static class Builder {
        public final Context context;
        /**
         * Read by build as a list of Strings, since the adapter casts each entry. items,
         * itemLayoutId, selectedIndex and callback have no setters and are assigned directly.
         */
        public final List items = new LinkedList<>();

        /**
         * Must name a real layout before build is called, since it is inflated as is.
         */
        public int layoutId = 0;
        // 子项布局
        public int itemLayoutId = 0;
        public int offset = 0;
        /**
         * -1 marks no row; it is compared with each position when a row is bound.
         */
        public int selectedIndex = -1;

        public View anchorView;
        public CheckTrackAction callback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setAnchorView(View view) {
            this.anchorView = view;
            return this;
        }


        public Builder setLayoutId(int id) {
            this.layoutId = id;
            return this;
        }

        /**
         * 设置偏移量
         *
         * @param dp dp 值
         */
        public Builder setOffsetDp(int dp) {
            // Stored in pixels as returned by dp2px; show uses it without further conversion.
            this.offset = DensityUtils.dp2px(this.context, dp);
            return this;
        }

        public BubblePopup build() {
            final BubblePopup popup = new BubblePopup(this.context);
            android.view.View content = android.view.View.inflate(this.context, this.layoutId, null);
            // If the layout has no list with this id, the popup still shows the layout, just
            // without items.
            RecyclerView view = content.findViewById(BaseResources.id.rv_bubble_linear);
            if (null != view) {
                BubbleItemAdapter adapter = new BubbleItemAdapter(this.context, popup,
                        this.itemLayoutId, this.items, this.selectedIndex, this.callback);
                view.setLayoutManager(new LinearLayoutManager(this.context));
                view.setAdapter(adapter);
            }

            // Anchor and offset are copied onto the popup here, so changing the Builder afterwards
            // does not affect this popup.
            popup.setAnchorView(this.anchorView);
            popup.setContentView(content);
            BubblePopup.setOffset(popup, offset);
            return popup;
        }
    }

    public static class BubbleItemAdapter extends RecyclerView.Adapter {
        public final BubblePopup popup;
        public final Context context;
        public final int layoutId;
        public final List items = new ArrayList<>();

        // 设置选中的下标
        public final int selectedIndex;
        // 回调. 返回下标 -> 直接 dismiss popup
        public final CheckTrackAction callback;

        public BubbleItemAdapter(Context context, BubblePopup popup, int layoutId,
                                 List data, int index, CheckTrackAction callback) {
            this.context = context;
            this.popup = popup;
            this.layoutId = layoutId;

            this.items.clear();
            // The items are copied into the adapter's own list, so later changes to the Builder's
            // list do not reach it.
            this.items.addAll(data);
            this.selectedIndex = index;
            this.callback = callback;
        }

        public static class ItemHolder extends RecyclerView.ViewHolder {
            public TextView textView;
            public ImageView checkIcon;

            public ItemHolder(View view) {
                super(view);
                this.textView = view.findViewById(BaseResources.id.tv_bubble_item_name);
            }
        }

        public void bindItem(ItemHolder holder, int position) {
            // Every item must be a String, or this cast throws.
            String data = (String) this.items.get(position);
            holder.textView.setText(data);
            if (null != holder.checkIcon) {
                ViewUtils.setVisible(position == this.selectedIndex, holder.checkIcon);
            }

            holder.itemView.setOnClickListener(v -> this.notifySelected(position, v));
        }

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int i) {
            View view = LayoutInflater.from(this.context).inflate(this.layoutId, parent, false);
            return new ItemHolder(view);
        }

        private void notifySelected(int i, View v) {
            // Without a callback, a tap does nothing and the popup stays open.
            if (null == this.callback) {
                return;
            }

            this.callback.invoke(i);
            // Dismissal comes after the callback, so the callback runs while the popup is still
            // showing.
            this.popup.dismiss();
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            this.bindItem((ItemHolder) holder, position);
        }
    }

    public enum Direction {
        LEFT,
        TOP,
        RIGHT,
        BOTTOM;

        /**
         * Returns a new array on each call, so callers may modify it.
         */
        public static Direction[] all() {
            return new Direction[]{LEFT, TOP, RIGHT, BOTTOM};
        }
    }

    public enum Alignment {
        START,
        CENTER,
        END;

        public static Alignment[] all() {
            return new Alignment[]{START, CENTER, END};
        }
    }

    public BubblePopup(Context context) {
        super(context);
        // Outside-touchable plus focusable lets a tap outside the popup dismiss it. The
        // transparent drawable keeps the popup from drawing a background of its own.
        this.setOutsideTouchable(true);
        this.setTouchable(true);
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    // 偏移量
    public int offset = 0;
    // 锚点
    public View anchorView = null;

    public void setAnchorView(View view) {
        this.anchorView = view;
    }

    public static void setOffset(BubblePopup popup, int value) {
        popup.offset = value;
    }

    /**
     * WRAP_CONTENT becomes UNSPECIFIED so the content measures to its own size; any other width or
     * height is taken as an exact size.
     */
    public final int toMeasureSpec(int i) {
        return View.MeasureSpec.makeMeasureSpec(
                View.MeasureSpec.getSize(i),
                (i == ViewGroup.LayoutParams.WRAP_CONTENT ? View.MeasureSpec.UNSPECIFIED : View.MeasureSpec.EXACTLY)
        );
    }

    public void show(Direction direction, Alignment alignment) {
        // Without an anchor or content, show only logs and returns, and nothing is displayed.
        if (null == this.anchorView) {
            Logger.logDebug("BubbleDialog", "展示之前请先设置 AnchorView");
            return;
        }

        View content = this.getContentView();
        if (null == content) {
            Logger.logDebug("BubbleDialog", "contentView 为空");
            return;
        }

        // The popup is not shown yet, so the content is measured here to learn its size before the
        // offsets are computed.
        content.measure(this.toMeasureSpec(this.getWidth()), this.toMeasureSpec(this.getHeight()));
        int measuredWidth = content.getMeasuredWidth();
        int measuredHeight = content.getMeasuredHeight();

        // These come from the anchor's last layout, so the anchor must already be laid out.
        int anchorWidth = anchorView.getWidth();
        int anchorHeight = anchorView.getHeight();

        // x and y are offsets from the anchor's bottom-left corner, as showAsDropDown takes them.
        // An alignment case that sets nothing leaves 0, which lines the popup's left edge up with
        // the anchor's.
        int x = 0, y = 0;
        switch (direction) {
            case LEFT:
                // The popup's right edge ends offset pixels left of the anchor.
                x = -measuredWidth - this.offset;
                switch (alignment) {
                    case START:
                        // Shifting up by the anchor height lines the popup's top up with the
                        // anchor's top.
                        y = -anchorHeight;
                        break;
                    case CENTER:
                        // Centers vertically. With anchorHeight 100 and measuredHeight 40, y =
                        // -(40 + 30) = -70, which puts the popup's top 30 below the anchor's top
                        // and its bottom 30 above the anchor's bottom.
                        y = -(measuredHeight + (anchorHeight - measuredHeight) / 2);
                        break;
                    case END:
                        // Lines the popup's bottom up with the anchor's bottom.
                        y = -measuredHeight;
                        break;
                }
                break;
            case TOP:
                // The popup's bottom ends offset pixels above the anchor's top.
                y = -anchorHeight - measuredHeight - this.offset;
                switch (alignment) {
                    case CENTER:
                        // With anchorWidth 200 and measuredWidth 120, x = 40, leaving 40 on each
                        // side; a wider popup gives a negative x.
                        x = (anchorWidth - measuredWidth) / 2;
                        break;
                    case END:
                        // Lines the right edges up.
                        x = anchorWidth - measuredWidth;
                        break;
                }
                break;
            case RIGHT:
                // The popup starts offset pixels right of the anchor's right edge; the vertical
                // cases match LEFT.
                x = anchorWidth + this.offset;
                switch (alignment) {
                    case START:
                        y = -anchorHeight;
                        break;
                    case CENTER:
                        y = -(measuredHeight + (anchorHeight - measuredHeight) / 2);
                        break;
                    case END:
                        y = -measuredHeight;
                        break;
                }
                break;
            case BOTTOM:
                // The popup's top sits offset pixels below the anchor's bottom.
                y = this.offset;
                switch (alignment) {
                    case CENTER:
                        x = (anchorWidth - measuredWidth) / 2;
                        break;
                    case END:
                        x = anchorWidth - measuredWidth;
                        break;
                }
                break;
        }

        this.showAsDropDown(this.anchorView, x, y);
    }

}
