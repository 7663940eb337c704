/*
 * A scroll listener checks each scroll event against the loadingMore flag, which the listener's
 * owner must clear with finishLoadMore before another onLoadMore can happen.
 */
package com.aldato.dududiary.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.aldato.dududiary.activities.adapters.HeaderFooterRecyclerAdapter;

/**
 * RecyclerView that calls onLoadMore when scrolled down to its end, once until finishLoadMore.
 * While load-more is off it calls nothing, and a HeaderFooterRecyclerAdapter hides its footer.
 */
public class LoadMoreRecylerView extends RecyclerView {

    private OnLoadMoreListener listener;
    /**
     * Off by default, so nothing loads until setLoadMoreable(true).
     */
    private boolean loadMoreable;
    private boolean loadingMore;

    public LoadMoreRecylerView(Context context) {
        this(context, null);
    }

    public LoadMoreRecylerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dy > 0 limits this to downward scrolls, and canScrollVertically(1) being false
                // means the list sits at its end.
                if (dy > 0 && loadMoreable && !loadingMore && !canScrollVertically(1) && listener != null) {
                    // Set before the callback so further scroll events during the load do not call
                    // it again.
                    loadingMore = true;
                    listener.onLoadMore();
                }
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.listener = listener;
    }

    public void setLoadMoreable(boolean loadMoreable) {
        this.loadMoreable = loadMoreable;
        // Only affects an adapter already set; an adapter set later keeps its own footer setting.
        if (getAdapter() instanceof HeaderFooterRecyclerAdapter) {
            ((HeaderFooterRecyclerAdapter) getAdapter()).setShowFooter(loadMoreable);
        }
    }

    public void finishLoadMore() {
        loadingMore = false;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
