/*
 * Extends the recycler base with header views placed before the data rows and an optional footer
 * row after them. Positions run headers, then items, then footer. getItemViewType encodes header i
 * as view type 1500 + i, which onCreateViewHolder turns back into an index into headerViews.
 */
package com.aldato.dududiary.activities.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.aldato.dududiary.R;

import java.util.ArrayList;

public abstract class HeaderFooterRecyclerAdapter<M> extends BaseRecyclerAdapter<M> {
    protected static final int TYPE_FOOTER = -1002;
    public static final int TYPE_ITEM = -1001;

    private boolean showFooter;

    protected ArrayList<View> headerViews = new ArrayList<View>();

    public HeaderFooterRecyclerAdapter(Context context) {
        super(context);
    }

    public void setShowFooter(boolean show) {
        if ( this.showFooter != show ) {
            this.showFooter = show;
            if (!show) {
                // The flag is already cleared, so getItemCount now equals the footer's old index:
                // with 2 headers and 5 items the footer was at 7, and the count is now 7.
                notifyItemRemoved(getItemCount());
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder v;

        if (viewType == TYPE_FOOTER) {
            View itemView = inflater.inflate(R.layout.widget_footer, parent, false);
            v = new FooterViewHolder(itemView);
        } else if (viewType >= 1500) {
            // Type 1502 maps back to headerViews index 2; the stored view becomes the holder's
            // view instead of being inflated.
            View itemView = headerViews.get(viewType - 1500);
            v = new HeaderViewHolder(itemView);
        } else {
            View itemView = createItemView(parent, viewType);
            v = createViewHolder(parent, viewType, itemView);
            attachClickListeners(v, viewType, itemView);
        }
        return v;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        holder.itemView.setTag(position);
        if (getItemViewType(position) != TYPE_FOOTER) {
            if ( position < headerViews.size() ) {
                // nothing
            } else {
                // The data index is the position minus the header count: with 2 headers, position
                // 4 binds item 2. The tag above keeps the adapter position, so click callbacks
                // receive positions that count headers.
                bindItemView(holder, position-headerViews.size());
            }
        }
    }

    @Override
    public int getItemCount() {
        return showFooter ? (items.size()+headerViews.size()+1) : (super.getItemCount()+headerViews.size());
    }

    public int getDataCount() {
        return items.size();
    }


    @Override
    public int getItemViewType(int position) {
        // header rows use view types starting at 1500
        for ( int i = 0; i < headerViews.size(); i ++ ) {
            if ( position == i ) {
                return position + 1500;
            }
        }
        return (showFooter && (position == getItemCount() - 1)) ? TYPE_FOOTER : TYPE_ITEM;
    }

    public void addHeader(View headerView) {
        // New headers go to the front, so the most recently added header shows at the top.
        headerViews.add(0, headerView);
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
