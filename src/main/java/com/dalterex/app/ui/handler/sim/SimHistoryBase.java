/*
 * Base list view for the SIM card history pages. Subclasses supply the row layout, the query and
 * the row binding, and this class owns the RecyclerView, the empty view and the loading. The
 * constructor inflates sim_history_base and wires up the adapter. loadData runs queryData in the
 * doInBackground step of a BackgroundTask, then copies the result into dataList in onPostExecute
 * and refreshes the adapter. The adapter binds each row by calling the subclass's bindItem through
 * the view holder.
 */
package com.dalterex.app.ui.handler.sim;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.task.BackgroundTask;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.netdev.service.NetdevService;
import com.dalterex.app.ui.handler.AbsHandlerViewLayout;
import com.dalterex.base.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

abstract public class SimHistoryBase<Data> extends AbsHandlerViewLayout {

    public String cardId;
    public NetdevService netdevService;
    public RecyclerView recyclerView;
    public View emptyView;
    public SimHistoryAdapter adapter;
    public BaseActivity activity;
    /**
     * Null means "not loaded yet": loadData checks it, and the adapter counts it as zero rows.
     */
    public List<Data> dataList = null;


    public SimHistoryBase(BaseActivity activity, String cardId){
        super(activity);
        this.activity = activity;
        this.cardId = cardId;
        netdevService = DalterexSDK.getModule(NetdevService.class);
        inflate(context, R.layout.sim_history_base, this);
        initViews();
    }

    @Override
    public void init() {

    }

    /**
     * Called from the constructor right after inflation, so sim_history_base must contain both ids
     * looked up here.
     */
    private void initViews(){
        emptyView = findViewById(R.id.empty_view);
        recyclerView = (RecyclerView) findViewById(R.id.card_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SimHistoryAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * @return R.layout
     */
    abstract public int getItemLayoutId();

    public void loadData(){
        // Loads at most once. Any non-null list, even an empty one, stops further queries, while a
        // null query result leaves dataList null so that a later call queries again.
        if(dataList!=null){
            return;
        }
        new BackgroundTask() {
            // Carries the raw query result from doInBackground to onPostExecute.
            public List result;

            @Override
            public Object doInBackground(Object input) {
                result = SimHistoryBase.this.queryData(netdevService, cardId);
                return null;
            }

            @Override
            public void onPostExecute(Object output) {
                if(result!=null){
                    dataList = new ArrayList<>();
                    dataList.addAll(result);
                }
                // Refreshes even when the result was null, so getItemCount runs again and the
                // empty view is shown.
                adapter.notifyDataSetChanged();
            }
        }.execute();
    }

    /**
     * 查询数据
     * @return SimHistoryXXX
     */
    abstract public List queryData(NetdevService netdevService, String cardId);

    /**
     * 显示item数据
     * @param dataObj SimHistoryXXX
     */
    abstract public void bindItem(View view, Data dataObj, int position);


    public class SimHistoryAdapter extends RecyclerView.Adapter<SimHistoryViewHolder> {

        @Override
        public int getItemCount() {
            int count;
            if(dataList==null){
                count = 0;
            }else{
                count = dataList.size();
            }
            // The empty view's visibility is set whenever the RecyclerView asks for the count: 0
            // rows shows it and 3 rows hides it.
            emptyView.setVisibility(count>0?GONE:VISIBLE);
            return count;
        }

        @Override
        public SimHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(getItemLayoutId(), parent, false);
            return new SimHistoryViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(SimHistoryViewHolder holder, int position) {
            holder.bind(dataList.get(position), position);
        }
    }

    public class SimHistoryViewHolder extends RecyclerView.ViewHolder {

        public Object data;
        public int position;

        public SimHistoryViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * queryData returns a raw List, so this cast is unchecked, and an element of the wrong
         * type only fails with ClassCastException when it reaches the subclass's bindItem.
         */
        @SuppressWarnings("unchecked")
        public void bind(Object dataObj, int position) {
            this.data = dataObj;
            this.position = position;
            bindItem(itemView, (Data) dataObj, position);
        }
    }
}
