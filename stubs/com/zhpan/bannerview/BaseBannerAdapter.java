// Stand-in for the zhpan BannerViewPager library (not served): adapter of banner pages (looping when asked).
package com.zhpan.bannerview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.widget.holder.WidgetViewHolder;

public abstract class BaseBannerAdapter<T> extends RecyclerView.Adapter<WidgetViewHolder> {

    /** Pages shown when looping: far more than anyone swipes, starting in the middle. */
    static final int MAX_VALUE = 500;

    protected List<T> mList = new ArrayList<>();
    private boolean isCanLoop;
    BannerViewPager.OnPageClickListener mPageClickListener;

    /** Layout of the page of this view type. */
    public abstract int getLayoutId(int viewType);

    protected abstract void bindData(WidgetViewHolder holder, T data, int position, int pageSize);

    protected int getViewType(int position) {
        return 0;
    }

    public WidgetViewHolder createViewHolder(ViewGroup parent, View itemView, int viewType) {
        return new WidgetViewHolder(itemView);
    }

    @Override
    public WidgetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false);
        // ViewPager2 takes only pages that fill it
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return createViewHolder(parent, itemView, viewType);
    }

    @Override
    public void onBindViewHolder(WidgetViewHolder holder, int position) {
        final int realPosition = getRealPosition(position);
        if (mPageClickListener != null) {
            holder.itemView.setOnClickListener(v -> mPageClickListener.onPageClick(v, realPosition));
        }
        bindData(holder, mList.get(realPosition), realPosition, getListSize());
    }

    @Override
    public int getItemViewType(int position) {
        return getViewType(getRealPosition(position));
    }

    @Override
    public int getItemCount() {
        return isCanLoop && getListSize() > 1 ? MAX_VALUE : getListSize();
    }

    public int getRealPosition(int position) {
        int size = getListSize();
        return size == 0 ? 0 : ((position % size) + size) % size;
    }

    public List<T> getData() {
        return mList;
    }

    public void setData(List<T> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
    }

    public int getListSize() {
        return mList.size();
    }

    public boolean isCanLoop() {
        return isCanLoop;
    }

    void setCanLoop(boolean canLoop) {
        isCanLoop = canLoop;
    }
}
