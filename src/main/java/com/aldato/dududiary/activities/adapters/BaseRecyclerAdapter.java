/*
 * RecyclerView adapter base that owns its item list and leaves view creation and binding to
 * subclasses. Each mutation method pairs a list change with the matching RecyclerView
 * notification. onCreateViewHolder builds the view and holder through the abstract hooks and wires
 * click and long-click listeners once per holder. onBindViewHolder stores the current position in
 * the item view's tag, and those listeners read the tag at click time to report the row to the
 * optional callbacks.
 */
package com.aldato.dududiary.activities.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<M> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Filled and emptied in place but never reassigned; replaceItems and addItems copy elements in
     * rather than keeping the caller's list.
     */
    protected List<M> items = new ArrayList<M>();
    protected Context context;
    protected LayoutInflater inflater;

    protected OnItemClickListener itemClickListener;
    protected OnItemLongClickListener itemLongClickListener;

    public void replaceItems(List<M> newItems) {
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    public void addItems(List<M> newItems) {
        items.addAll(newItems);
        // The start index is the old size: adding 3 items to a list of 5 gives size 8, so rows 5
        // to 7 are reported as inserted.
        notifyItemRangeInserted(items.size() - newItems.size(), newItems.size());
    }

    public void insertItems(int position, List<M> newItems) {
        items.addAll(position, newItems);
        notifyItemRangeInserted(position, newItems.size());
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    public void addItem(M item) {
        items.add(item);
        notifyItemInserted(items.size() - 1);
    }

    public void insertItem(int position, M item) {
        items.add(position, item);
        notifyItemInserted(position);
    }

    public void removeItem(M item) {
        // indexOf finds the first element equal to item; an item not in the list leaves everything
        // unchanged.
        int position = items.indexOf(item);
        if (position >= 0) {
            removeItemAt(position);
        }
    }

    public void removeItemAt(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }

    public M getItem(int position) {
        return items.get(position);
    }

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = createItemView(parent, viewType);
        RecyclerView.ViewHolder holder = createViewHolder(parent, viewType, itemView);
        attachClickListeners(holder, viewType, itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The tag is set on every bind, not at creation, because a recycled view moves between
        // positions; the click listeners unbox this Integer.
        holder.itemView.setTag(position);
        bindItemView(holder, position);
    }

    public abstract RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, View itemView);

    protected abstract View createItemView(ViewGroup parent, int viewType);

    protected abstract void bindItemView(RecyclerView.ViewHolder holder, int position);

    protected void attachClickListeners (RecyclerView.ViewHolder holder, int viewType, View itemView) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    int pos = (Integer) view.getTag();
                    itemClickListener.onItemClick(pos, view);
                }
            }
        });

        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (itemLongClickListener != null) {
                    int pos = (Integer) view.getTag();
                    itemLongClickListener.onItemLongClick(pos, view);
                }
                // The long press is consumed even when no listener is set, and the callback's
                // boolean result is not used.
                return true;
            }
        });
    }

    public void setItemClickListener(OnItemClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

    public void setItemLongClickListener(OnItemLongClickListener longClickListener) {
        this.itemLongClickListener = longClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(int position, View v);
    }

}
