/*
 * Drop-down popup listing ShoppingBuyChannel entries by name in a vertical RecyclerView. The
 * constructor builds the view once. setData fills the list, and toggle shows the popup under an
 * anchor or hides it. A row tap stores the channel in selectedChannel and passes it to the
 * callback if one is set. It uses the same popup and row layouts as the cloud popup, with the row
 * icon hidden.
 */
package player.popup;

import callback.CheckTrackAction;
import com.dalterex.libs.comnutils.utils.DensityUtils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalterex.app.R;
import com.dalterex.app.core.modules.netdev.model.ShoppingBuyChannel;

import java.lang.ref.WeakReference;
import java.util.List;

public class ShoppingChannelPopup extends PopupWindow {

    public RecyclerView recyclerView;

    public ShoppingChannelAdapter adapter;

    /**
     * Weak so the popup does not hold the context alive; only setData uses it, to convert 200dp
     * when resizing.
     */
    public final WeakReference<Context> contextRef;

    public CheckTrackAction callback;

    /**
     * Last tapped channel; it stays null until a row is tapped.
     */
    public ShoppingBuyChannel selectedChannel;

    public ShoppingChannelPopup(Context context) {
        super(context);
        contextRef = new WeakReference<>(context);
        init(context);
    }

    public List getData() {
        return adapter.getData();
    }

    public ShoppingBuyChannel getSelectedChannel() {
        return selectedChannel;
    }

    /**
     * Called only from the constructor; setData and toggle rely on the recycler view and adapter
     * it creates.
     */
    public final void init(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.popup_shopping_channel_list, null);

        setContentView(root);

        LinearLayoutManager llm = new LinearLayoutManager(context);
        llm.setOrientation(RecyclerView.VERTICAL);

        recyclerView = root.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(llm);

        adapter = new ShoppingChannelAdapter();
        recyclerView.setAdapter(adapter);

        int dp20 = DensityUtils.dp2px(context, 20.0F);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        // The divider drawable is transparent (colour 0) and 20dp tall, so rows are separated by
        // empty 20dp space.
        itemDecoration.setDrawable(new ColorDrawable(){
            public int getIntrinsicHeight() {
                return dp20;
            }
        });
        recyclerView.addItemDecoration(itemDecoration);

        setFocusable(true);
        setOutsideTouchable(true);
        // A transparent background together with outside-touchable lets a tap outside the popup
        // close it.
        setBackgroundDrawable(new ColorDrawable(0));

        adapter.setOnItemClickListener((adapter, view, pos) -> onItemClick(adapter, view, pos));
    }

    public final void onItemClick(BaseQuickAdapter adapter, View view, int pos) {
        selectedChannel = (ShoppingBuyChannel) adapter.getData().get(pos);
        if (callback != null) callback.invoke(selectedChannel);
    }

    public void setData(List list) {
        // Above four entries, the list is fixed at 200dp and scrolls; at four or fewer, the layout
        // height stays. The 200dp height is never reset by a later, shorter list.
        if (list.size() > 4) {
            ViewGroup.LayoutParams lp = recyclerView.getLayoutParams();
            lp.height = DensityUtils.dp2px(contextRef.get(), 200.0F);
            recyclerView.setLayoutParams(lp);
        }

        adapter.setList(list);
    }

    public void setCallback(CheckTrackAction callback) {
        this.callback = callback;
    }

    /**
     * If the popup is showing, this dismisses it. Otherwise it drops the popup below the anchor at
     * the offsets, matching the anchor's width and wrapping its content's height.
     */
    public void toggle(View anchorView, int xoff, int yoff) {
        if (isShowing()) {
            dismiss();

        } else {
            setWidth(anchorView.getWidth());
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

            showAsDropDown(anchorView, xoff, yoff);
        }
    }

    public static class ShoppingChannelAdapter extends BaseQuickAdapter<ShoppingBuyChannel, BaseViewHolder> {

        public ShoppingChannelAdapter() {
            super(R.layout.view_dashboard_channel_name_item);
        }

        @Override
        public void convert(BaseViewHolder helper, ShoppingBuyChannel item) {
            // The shared row layout includes an icon, which is hidden here because channels show
            // only their name.
            helper.setGone(R.id.icon, true);
            helper.setText(R.id.text, item.getName());
        }
    }
}
