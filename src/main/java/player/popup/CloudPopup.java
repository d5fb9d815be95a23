/*
 * Drop-down popup listing DeviceCloud entries in a vertical RecyclerView, each row showing the
 * model and a remotely loaded image. The constructor builds the view once. setData fills the list,
 * and toggle shows the popup under an anchor or hides it. Tapping a row records the entry in
 * selectedCloud and hands it to the callback. Taps made before a callback is set are only
 * recorded.
 */
package player.popup;

import callback.CheckTrackAction;
import com.dalterex.libs.comnutils.utils.DensityUtils;
import app.sysutil.GlideImageLoader;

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
import com.dalterex.app.core.modules.camera.model.DeviceCloud;

import java.lang.ref.WeakReference;
import java.util.List;

public class CloudPopup extends PopupWindow {

    public RecyclerView recyclerView;

    public CloudAdapter adapter;

    /**
     * Held weakly so the popup does not keep the context alive; setData reads it back when
     * resizing the list.
     */
    public final WeakReference<Context> contextRef;

    public CheckTrackAction callback;

    public DeviceCloud selectedCloud;

    public CloudPopup(Context context) {
        super(context);
        contextRef = new WeakReference<>(context);
        init(context);
    }

    public List getData() {
        return adapter.getData();
    }

    public DeviceCloud getSelectedCloud() {
        return selectedCloud;
    }

    /**
     * Runs once from the constructor, so the content view, adapter and click wiring exist before
     * setData or toggle is called.
     */
    public final void init(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.popup_shopping_channel_list, null);

        setContentView(root);

        LinearLayoutManager llm = new LinearLayoutManager(context);
        llm.setOrientation(RecyclerView.VERTICAL);

        recyclerView = root.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(llm);

        adapter = new CloudAdapter();
        recyclerView.setAdapter(adapter);

        int dp20 = DensityUtils.dp2px(context, 20.0F);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        // A default ColorDrawable has colour 0, and here it reports a 20dp intrinsic height, so
        // each divider is drawn as a transparent 20dp gap between rows.
        itemDecoration.setDrawable(new ColorDrawable(){
            public int getIntrinsicHeight() {
                return dp20;
            }
        });
        recyclerView.addItemDecoration(itemDecoration);

        setFocusable(true);
        setOutsideTouchable(true);
        // A transparent background is set alongside focusable and outside-touchable, so a touch
        // outside the popup dismisses it.
        setBackgroundDrawable(new ColorDrawable(0));

        adapter.setOnItemClickListener((adapter, view, pos) -> onItemClick(adapter, view, pos));
    }

    public final void onItemClick(BaseQuickAdapter adapter, View view, int pos) {
        selectedCloud = (DeviceCloud) adapter.getData().get(pos);
        if (callback != null) callback.invoke(selectedCloud);
    }

    public void setData(List list) {
        // With more than four entries, the list height is capped at 200dp so it scrolls; with four
        // or fewer, the layout's height is kept. The height is never restored, so a later shorter
        // list still uses 200dp.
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
     * If the popup is showing, this dismisses it. Otherwise it shows the popup below the anchor at
     * the given offsets, as wide as the anchor and as tall as its content.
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

    public static class CloudAdapter extends BaseQuickAdapter<DeviceCloud, BaseViewHolder> {

        public CloudAdapter() {
            super(R.layout.view_dashboard_channel_name_item);
        }

        /**
         * Row text is the model; the image is loaded from makeRemotePath, with dial_no_camere_cut
         * shown while it loads or on failure.
         */
        @Override
        public void convert(BaseViewHolder helper, DeviceCloud item) {
            helper.setText(R.id.text, item.model);

            GlideImageLoader.loadWithPlaceholder(getContext(), item.makeRemotePath(),
                    R.drawable.dial_no_camere_cut, helper.getView(R.id.icon));
        }
    }
}
