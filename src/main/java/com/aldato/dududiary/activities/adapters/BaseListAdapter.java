/*
 * Base for list adapters over a caller-supplied List. getView asks ViewHolder.create to inflate or
 * reuse a row for this adapter's layout id, hands the holder to the subclass's bindItemView, and
 * returns the holder's root view.
 */
package com.aldato.dududiary.activities.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Context context;
    protected LayoutInflater inflater;
    protected List<T> items;
    protected final int layoutId;

    public BaseListAdapter(Context context, List<T> items, int layoutId) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        // The list is held by reference, so changes made to it by the caller show up in getCount
        // and getItem.
        this.items = items;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an item's id changes when rows before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = createHolder(position, convertView, parent);
        bindItemView(holder, position);
        return holder.getRootView();
    }

    private ViewHolder createHolder(int position, View convertView, ViewGroup parent) {
        return ViewHolder.create(context, convertView, parent, layoutId, position);
    }

    public abstract void bindItemView(ViewHolder holder, int position);
}
