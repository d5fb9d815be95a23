/*
 * Shows the user's stored messages in a list and opens a detail screen when one is tapped.
 * onCreate finds the views and then starts a background load. The load's result replaces the
 * shared messages list on the main thread, and the adapter and view holders read that same list.
 * The empty view is toggled each time the adapter reports its size. A tap goes from the item
 * view's tag to its holder's message, and that message's event type picks which detail activity
 * receives it.
 */
package com.dalterex.app.ui.activity;

import app.task.BackgroundTask;

import app.util3.TempObjectHolder;

import app.util3.TimeUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.account.model.UserMessage;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.msger.service.MsgerService;
import com.dalterex.app.core.modules.netdev.fw.EventType;
import com.dalterex.app.ui.activity.message.MessageCrashAlarmDetailActivity;
import com.dalterex.app.ui.activity.message.MessageFenceAlarmDetailActivity;
import com.dalterex.base.ui.activity.AbsActionbarActivity;
import com.xiaojinzi.component.anno.RouterAnno;

import java.util.ArrayList;
import java.util.List;

@RouterAnno(host = "app", path = "app_message")
public class AppMessageActivity extends AbsActionbarActivity {

    public static final String TAG = "AppMessageActivity";

    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private View emptyView;

    /**
     * Backing list shared by the adapter and the load task; only onPostExecute changes it, and it
     * notifies the adapter right after.
     */
    private List<UserMessage> messages = new ArrayList<>();

    /**
     * One listener is shared by every item view; it finds the tapped row through the holder stored
     * as that view's tag.
     */
    private View.OnClickListener itemClickListener = v -> AppMessageActivity.this.onItemClick(v);

    private void onItemClick(View view) {
        // The MessageViewHolder constructor sets the tag to the holder, so this cast holds for
        // every item view built by MessageAdapter.
        MessageViewHolder item = (MessageViewHolder) view.getTag();
        UserMessage message = item.message;

        // Only crash-alarm and fence drive-in/drive-out events open a detail screen; any other
        // event type matches no case and the tap does nothing. The message travels with the intent
        // through TempObjectHolder rather than as an extra.
        switch (EventType.get(message.event)) {
            case ALARM_CRASH: {
                Intent intent = new Intent(getActivityContext(), MessageCrashAlarmDetailActivity.class);
                TempObjectHolder.putTempObject(intent, message);
                startActivity(intent);
                break;
            }
            case FENCE_DRIVE_IN: {
                Intent intent = new Intent(getActivityContext(), MessageFenceAlarmDetailActivity.class);
                TempObjectHolder.putTempObject(intent, message);
                startActivity(intent);
                break;
            }
            case FENCE_DRIVE_OUT: {
                Intent intent = new Intent(getActivityContext(), MessageFenceAlarmDetailActivity.class);
                TempObjectHolder.putTempObject(intent, message);
                startActivity(intent);
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_activity_message);

        setActionbarBackVisible(true);

        // findViews must run first, because loadMessages uses recyclerView immediately.
        findViews();

        loadMessages();
    }

    private void loadMessages() {

        // The adapter is attached before any data arrives, so the list starts empty and
        // getItemCount shows the empty view until the load completes.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MessageAdapter();
        recyclerView.setAdapter(adapter);

        new BackgroundTask() {

            List<UserMessage> messageList;

            @Override
            public Object doInBackground(Object o) {

                // Runs off the main thread; the result is kept in a field of the task and applied
                // later in onPostExecute.
                messageList = DalterexSDK.getModule(MsgerService.class).messageNao.getList(-1, -1);

                return null;
            }

            @Override
            public void onPostExecute(Object o) {
                // A null result leaves the current list and the adapter untouched.
                if(messageList != null) {
                    messages.clear();
                    messages.addAll(messageList);
                    adapter.notifyDataSetChanged();
                }
            }

        }.execute();
    }

    private void findViews() {
        emptyView = findViewById(R.id.empty_view);
        recyclerView = findViewById(R.id.recycler_view);
    }

    public class MessageAdapter extends RecyclerView.Adapter<MessageViewHolder> {

        @NonNull
        @Override
        public MessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.app_item_message, parent, false);
            return new MessageViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull MessageViewHolder holder, int position) {
            UserMessage message = messages.get(position);
            holder.showMessage(message, position);
        }

        @Override
        public int getItemCount() {
            // Toggling the empty view here means every size query from the RecyclerView refreshes
            // it: visible at size 0, gone otherwise.
            emptyView.setVisibility(messages.size()>0 ? View.GONE : View.VISIBLE);
            return messages.size();
        }
    }

    public class MessageViewHolder extends RecyclerView.ViewHolder {

        int position;

        UserMessage message;
        ImageView icon;
        TextView title;
        TextView content;
        TextView time;

        public MessageViewHolder(@NonNull View itemView) {
            super(itemView);
            // Storing the holder as the tag is what lets onItemClick reach the bound message.
            itemView.setTag(this);
            itemView.setOnClickListener(itemClickListener);

            icon = itemView.findViewById(R.id.image);
            title = itemView.findViewById(R.id.message_title);
            content = itemView.findViewById(R.id.message_content);
            time = itemView.findViewById(R.id.message_time);
        }

        /**
         * Rebinding overwrites message and position, so a recycled holder reports the row it
         * currently shows.
         */
        public void showMessage(UserMessage message, int position) {
            this.message = message;
            this.position = position;

            title.setText(message.title);
            content.setText(message.content);

            // A message from today renders as the today string, a space, then formatTime's output;
            // one from yesterday uses the yesterday string instead; anything older falls back to
            // formatDateTime.
            if(TimeUtils.isSameDay(message.time, 0)) { // 今天
                time.setText(getString(R.string.text_app_today) + " "+ TimeUtils.formatTime(message.time, true));
            }else if(TimeUtils.isSameDay(message.time, -1)) { // 昨天
                time.setText(getString(R.string.text_app_yesterday) + " "+ TimeUtils.formatTime(message.time, true));
            }else {
                time.setText(TimeUtils.formatDateTime(message.time, true));
            }
        }
    }

}
