/*
 * Gives BaseAdapter its count, items and row views from one list and one row layout; getView
 * reuses the recycled row's ViewHolder when one is passed in, then calls the subclass's convert to
 * fill it.
 */
package com.zenvono.pay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter for one row layout: subclasses fill each row in convert().
 */
public abstract class ListBaseAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> list;
    private final int layoutId;

    public ListBaseAdapter(Context context, int layoutId, List<T> list) {
        this.context = context;
        this.layoutId = layoutId;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks for no items from it.
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, layoutId);
        convert(holder, getItem(position));
        return holder.getConvertView();
    }

    public abstract void convert(ViewHolder holder, T item);
}
