/*
 * Two view types, 0 for title rows and 1 for entity rows, make the list reuse a view only for a
 * row of the same kind. A reused entity view hands back its ViewHolder from the tag that the
 * ViewHolder constructor set.
 */
package com.yokeyword.indexablelistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for IndexableStickyListView's IndexBarAdapter (not served by any registry). The list
 * view fills its rows: a String is a group title, any other row an entity. Subclasses create the
 * title and entity views and bind an entity.
 */
public abstract class IndexBarAdapter<T extends IndexEntity> extends BaseAdapter {

    final List<Object> rows = new ArrayList<>();

    protected abstract TextView onCreateTitleViewHolder(ViewGroup parent);

    protected abstract ViewHolder onCreateViewHolder(ViewGroup parent);

    protected abstract void onBindViewHolder(ViewHolder holder, T entity);

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position) instanceof String ? 0 : 1;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object row = rows.get(position);
        if (row instanceof String) {
            TextView title = convertView != null ? (TextView) convertView : onCreateTitleViewHolder(parent);
            title.setText((String) row);
            return title;
        }
        ViewHolder holder = convertView != null ? (ViewHolder) convertView.getTag() : onCreateViewHolder(parent);
        onBindViewHolder(holder, (T) row);
        return holder.itemView;
    }

    public class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
            itemView.setTag(this);
        }
    }
}
