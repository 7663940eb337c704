package com.aldato.dududiary.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * GridView with header rows above its items. Headers are added before setAdapter, which then
 * wraps the adapter in a HeaderGridAdapter: each header takes a whole row, its first cell
 * stretched over the row and the other cells left empty, and positions count those cells.
 */
public class DDHeaderGridView extends GridView {

    private final ArrayList<View> headerViews = new ArrayList<>();

    public DDHeaderGridView(Context context) {
        super(context);
    }

    public DDHeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeaderView(View view) {
        FullWidthLayout container = new FullWidthLayout(getContext());
        container.addView(view);
        headerViews.add(container);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(headerViews.isEmpty() ? adapter : new HeaderGridAdapter(adapter));
    }

    private int columns() {
        return Math.max(1, getNumColumns());
    }

    private class FullWidthLayout extends FrameLayout {

        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = DDHeaderGridView.this.getMeasuredWidth() - DDHeaderGridView.this.getPaddingLeft()
                    - DDHeaderGridView.this.getPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    /**
     * Fills the rest of a header's row at the header's height, unseen.
     */
    private class FillerView extends View {
        private final View header;

        FillerView(Context context, View header) {
            super(context);
            this.header = header;
            setVisibility(INVISIBLE);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), header.getMeasuredHeight());
        }
    }

    public class HeaderGridAdapter extends BaseAdapter {
        private final ListAdapter adapter;

        HeaderGridAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        private int headerCells() {
            return headerViews.size() * columns();
        }

        /**
         * Rebuilds the grid from the wrapped adapter's current data.
         */
        public void refresh() {
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return headerCells() + adapter.getCount();
        }

        /**
         * null for a header cell.
         */
        @Override
        public Object getItem(int position) {
            return position < headerCells() ? null : adapter.getItem(position - headerCells());
        }

        @Override
        public long getItemId(int position) {
            return position < headerCells() ? -1 : adapter.getItemId(position - headerCells());
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return position >= headerCells() && adapter.isEnabled(position - headerCells());
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return position < headerCells() ? IGNORE_ITEM_VIEW_TYPE : adapter.getItemViewType(position - headerCells());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position >= headerCells()) {
                return adapter.getView(position - headerCells(), convertView, parent);
            }
            View header = headerViews.get(position / columns());
            return position % columns() == 0 ? header : new FillerView(getContext(), header);
        }
    }
}
