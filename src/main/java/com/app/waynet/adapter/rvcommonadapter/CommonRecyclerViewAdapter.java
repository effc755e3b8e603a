/*
 * Binds a list to a RecyclerView with one row layout for every item: each row is inflated into a
 * ViewHolder, and a subclass fills it in convert from its item and position.
 */
package com.app.waynet.adapter.rvcommonadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.app.waynet.adapter.rvcommonadapter.base.ViewHolder;

import java.util.List;

/**
 * A RecyclerView adapter of one row layout; convert fills a row from its item.
 */
public abstract class CommonRecyclerViewAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    private final Context mContext;
    private final int mLayoutId;
    /**
     * Held by reference, not copied; getItemCount and onBindViewHolder read it live, so edits to
     * the caller's list show after a notify call.
     */
    private final List<T> mDatas;

    public CommonRecyclerViewAdapter(Context context, int layoutId, List<T> datas) {
        mContext = context;
        mLayoutId = layoutId;
        mDatas = datas;
    }

    protected abstract void convert(ViewHolder holder, T t, int position);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(mLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }
}
