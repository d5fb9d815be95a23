/*
 * Shows a horizontal list of share targets. During one-time initialisation it loads the image- or
 * video-share apps from the ShareUtils singleton and appends a "more" entry. A tap goes from the
 * view holder through itemClickListener to onTargetClicked, which asks the ShareInfoProvider what
 * to share. The "more" entry swaps the list for the full resolved list. Any other target first
 * presses the cancel button and then shares one file or several. A provider must be set before any
 * item is tapped, because onTargetClicked dereferences it unconditionally.
 */
package com.dalterex.app.ui.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalterex.app.R;

import java.util.ArrayList;
import java.util.List;

import app.list.listener.OnItemClickListener;
import app.platform.ShareUtils;

public class ShareViewLayout extends LinearLayout {
    public Context context;
    public RecyclerView recyclerView;
    public ShareAdapter adapter;
    public TextView cancelButton;
    /**
     * Raw list read by the adapter through getShareTargets; the "more" entry replaces it
     * wholesale.
     */
    public List shareTargets;
    public int shareType = ShareUtils.SHARE_TYPE_IMG;
    public OnItemClickListener itemClickListener;
    /**
     * Makes init run once; any later call returns immediately.
     */
    public boolean initialized = false;

    public ShareInfoProvider shareInfoListener;


    /**
     * Gives the adapter a typed view of the raw list on each call, so it always reads the current
     * list.
     */
    List<ShareUtils.AppInfo2> getShareTargets() {
        return shareTargets;
    }

    OnItemClickListener getItemClickListener() {
        return itemClickListener;
    }


    public interface ShareInfoProvider {
        public ShareInfo getShareInfo();
    }


    public static class ShareInfo {
        public ArrayList filePaths;
        public int shareType;
        public String text;

        public ShareInfo(ArrayList f, int t, String s) {
            filePaths = f;
            shareType = t;
            text = s;
        }
    }


    public final class ShareAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            bindHolder((ShareViewHolder) viewHolder, position);
        }

        public void bindHolder(ShareViewHolder viewHolder, int position) {
            // The position indexes whatever list shareTargets holds at bind time.
            ShareUtils.AppInfo2 target = getShareTargets().get(position);
            viewHolder.icon.setImageDrawable(target.appShowIcon);
            viewHolder.label.setText(target.appShowName);
        }

        @Override
        public ShareViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Passing false leaves attaching to the RecyclerView.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share, parent, false);
            ShareViewHolder holder = new ShareViewHolder(view);
            return holder;
        }

        @Override
        public int getItemCount() {
            return getShareTargets().size();
        }
    }


    public final class ShareViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView icon;
        public TextView label;

        public ShareViewHolder(View itemView) {
            super(itemView);

            icon = (ImageView) itemView.findViewById(R.id.share_item_icon);
            label = (TextView) itemView.findViewById(R.id.share_item_label);

            // The whole row is clickable, not only the icon or the label.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (getItemClickListener() != null) {
                // The listener is looked up at click time, so it must be set before the user taps.
                getItemClickListener().onItemClick(v, getAdapterPosition());
            }
        }
    }


    /**
     * @param context
     * @param shareType 分享的类型
     */
    public ShareViewLayout(Context context, int shareType) {
        super(context);

        init(context, shareType);
    }


    /**
     * The defStyle argument is used as the share type and is not passed to the superclass.
     */
    public ShareViewLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);

        init(context, defStyle);
    }

    /**
     * Synchronized with the initialized flag, so the first share type wins and later calls change
     * nothing.
     */
    public final synchronized void init(Context context, int shareType) {
        if (initialized) {
            return;
        }
        this.shareType = shareType;

        initialized = true;
        this.context = context;

        shareTargets = new ArrayList<>();
        // Any type other than SHARE_TYPE_IMG gets the video-share apps.
        if (this.shareType == ShareUtils.SHARE_TYPE_IMG)
            shareTargets.addAll(ShareUtils.getInstance().getImageShareApps());
        else
            shareTargets.addAll(ShareUtils.getInstance().getVideoShareApps());

        // 添加更多App
        ShareUtils.AppInfo2 appInfo2 = new ShareUtils.AppInfo2();
        appInfo2.appShowName = this.context.getString(R.string.click_for_more);
        // The drawable id in index marks this entry as the "more" item in onTargetClicked.
        appInfo2.index = R.drawable.ic_more;
        appInfo2.appShowIcon = this.context.getDrawable(R.drawable.ic_more);

        shareTargets.add(appInfo2);

        // Inflating into this layout adds the layout's views as children, and the returned root is
        // this view.
        View rootView = View.inflate(this.context, R.layout.layout_share, this);
        recyclerView = rootView.findViewById(R.id.recycler_share);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false));
        adapter = new ShareAdapter();
        recyclerView.setAdapter(adapter);

        cancelButton = rootView.findViewById(R.id.share_cancel_button);
        // Every holder routes its clicks through this listener into onTargetClicked.
        this.itemClickListener = (view, position) -> {
            onTargetClicked(view, position);
        };
    }

    public final void onTargetClicked(View view, int position) {
        ShareInfo shareInfo = shareInfoListener.getShareInfo();

        // A null ShareInfo ignores the tap, including a tap on "more".
        if (shareInfo != null) {
            ShareUtils.AppInfo2 target = (ShareUtils.AppInfo2) shareTargets.get(position);
            if (target.index == R.drawable.ic_more) {

                // Assigns the singleton's list itself rather than a copy, then rebinds every row.
                shareTargets = this.shareType == ShareUtils.SHARE_TYPE_IMG ? ShareUtils.getInstance().resolvedImageApps : ShareUtils.getInstance().resolvedVideoApps;
                adapter.notifyDataSetChanged();

            } else {
                // Runs whatever listener setCancelOnClickListener installed before the share
                // starts.
                cancelButton.performClick();

                // Elements are cast to Uri. Exactly one path shares that single file path; zero or
                // several paths go to the multi-file call with the whole list.
                if (shareInfo.filePaths.size() == 1) {
                    ShareUtils.getInstance().shareToApp(target, shareInfo.shareType, ((Uri) shareInfo.filePaths.get(0)).getPath(), shareInfo.text);
                } else {
                    ShareUtils.getInstance().shareToMultipleApps(target, shareInfo.shareType, shareInfo.filePaths, shareInfo.text);
                }
            }
        }
    }

    public void setCancelOnClickListener(OnClickListener l) {
        // Works only after init has found cancelButton, and both constructors call init.
        this.cancelButton.setOnClickListener(l);
    }

    public void setShareInfoListenser(ShareInfoProvider provider) {
        this.shareInfoListener = provider;
    }
}
