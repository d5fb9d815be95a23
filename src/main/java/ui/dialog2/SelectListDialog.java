/*
 * Centered dialog with a title and a list backed by SelectListAdapter. setData and selectItem pass
 * through to the adapter. A tap on a row reports the public pageKey and the row position to
 * OnItemSelectListener. pageKey is set by the caller and forwarded unchanged, and stays null if it
 * is never assigned.
 */
package ui.dialog2;

import com.dalterex.app.R;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;

public class SelectListDialog extends Dialog{

    public ListView listView;
    public SelectListAdapter adapter;
    public OnItemSelectListener listener;
    public Context context;
    public String pageKey;
    public TextView titleView;

    public SelectListDialog(Context context, int themeResId) {
        super(context, themeResId);

        this.context = context;
        initViews();
    }

    public final void initViews() {
        setContentView(R.layout.dialog_select_list);
        listView = findViewById(R.id.choose_listview);
        titleView = findViewById(R.id.txt_title);

        // The adapter starts with null data, so the list shows nothing until setData is called.
        adapter = new SelectListAdapter(context, null);
        listView.setAdapter(adapter);

        // 获取 Window 的 LayoutParams
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        // 应用布局参数
        this.onWindowAttributesChanged(params);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener is read at tap time, so it may be set after construction.
                if(listener != null){
                    listener.onItemSelected(pageKey,position);
                }
            }
        });
    }

    /**
     * Highlights and scrolls to the row without notifying the listener. The position is not
     * bounds-checked.
     */
    public void selectItem(int position){
        if(adapter!=null){
            adapter.setSelectedPosition(position);
            listView.smoothScrollToPosition(position);
        }
    }

    public void setData(JSONArray data){
        if(adapter!=null){
            adapter.setData(data);
        }
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    public interface OnItemSelectListener{
        void onItemSelected(String key,int position);
    }

    /**
     * titleView is found in initViews, so the constructor has already made it available.
     */
    public void setTitleText(String tips){
        titleView.setText(tips);
    }
}
