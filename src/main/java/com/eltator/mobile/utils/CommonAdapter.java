/*
 * A ListView adapter base in which every row inflates the same layout. getView gets or creates the
 * row's ViewHolder and passes it, with the row's item and position, to the subclass's convert to
 * fill in the views.
 */
package com.eltator.mobile.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用列表适配器: 每行用同一个布局, 子类在convert里填数据
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mDatas = new ArrayList<>();
    private final int mLayoutId;

    public CommonAdapter(Context context, int layoutId) {
        mContext = context;
        mLayoutId = layoutId;
    }

    /**
     * Replaces the rows and refreshes the list.
     */
    public void setDatas(List<T> datas) {
        // Keeps the caller's list itself, not a copy, so later changes to it show on the next
        // refresh; a null list makes getCount throw.
        mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mLayoutId);
        convert(holder, getItem(position), position, holder.getConvertView());
        return holder.getConvertView();
    }

    public abstract void convert(ViewHolder holder, T t, int position, View convertView);
}
