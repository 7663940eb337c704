/*
 * Sizes a header row from a downward drag at the top of the list and reports through
 * XListViewListener when a refresh or the next page is wanted. onTouchEvent grows or shrinks the
 * header with the finger and, on release, either starts a refresh or collapses the header;
 * onScroll watches for the last row. The refreshing and loadingMore flags are set here before the
 * listener is called and cleared only by stopRefresh and stopLoadMore, so the listener must call
 * those when its work is done.
 */
package com.aldato.dududiary.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.aldato.dududiary.R;

/**
 * ListView with pull to refresh and load more. Pulling the top of the list down further than
 * PULL_DISTANCE_DP and letting go calls onRefresh; scrolling to its end calls onLoadMore. Each
 * stays busy, calling nothing more, until stopRefresh or stopLoadMore.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Converted to pixels by screen density in the constructor: at density 2.0 the header must
     * pass 120 px, and a started refresh holds it at exactly that height.
     */
    private static final int PULL_DISTANCE_DP = 60;

    private TextView headerView;
    private TextView footerView;
    private XListViewListener listener;
    private boolean pullRefreshEnabled;
    private boolean pullLoadEnabled;
    private boolean refreshing;
    private boolean loadingMore;
    /**
     * Raw Y of the previous touch event, so each move adds only the travel since the last one.
     */
    private float lastY = -1;
    private int pullDistance;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pullDistance = (int) (PULL_DISTANCE_DP * context.getResources().getDisplayMetrics().density);
        // The list measures a header of height 0 as wrap_content, so the header's text sits in
        // a LinearLayout, which keeps it at the height it is given.
        LinearLayout headerContainer = new LinearLayout(context);
        headerView = createStatusView(context);
        // Starts at height 0, so the header takes no space; setHeaderHeight later edits these same
        // params.
        headerContainer.addView(headerView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addHeaderView(headerContainer, null, false);
        footerView = createStatusView(context);
        footerView.setText(R.string.loading);
        footerView.setVisibility(GONE);
        addFooterView(footerView, null, false);
        setOnScrollListener(this);
    }

    private static TextView createStatusView(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(0, padding, 0, padding);
        return view;
    }

    public void setXListViewListener(XListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnabled = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnabled = enable;
        footerView.setVisibility(enable ? VISIBLE : GONE);
    }

    public void disableLoadMore() {
        setPullLoadEnable(false);
    }

    public void stopRefresh() {
        refreshing = false;
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        // Only clears the flag; the next onScroll that finds the last row visible calls onLoadMore
        // again.
        loadingMore = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                int height = headerView.getLayoutParams().height;
                // Pulls only at the top of the list and while no refresh runs; an upward move is
                // taken only while the header is open, so it shrinks the header instead of
                // scrolling the list.
                if (pullRefreshEnabled && !refreshing && getFirstVisiblePosition() == 0
                        && (deltaY > 0 || height > 0)) {
                    if (height == 0) {
                        // The list no longer sees this gesture, so it must not end in a tap.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        // Goes straight to the superclass, so it skips the ACTION_CANCEL branch
                        // below and cannot start a refresh.
                        super.onTouchEvent(cancel);
                        cancel.recycle();
                    }
                    // Half the finger's travel, so the header lags behind it.
                    setHeaderHeight(Math.max(0, height + (int) (deltaY / 2)));
                    headerView.setText(headerView.getLayoutParams().height > pullDistance
                            ? R.string.release_to_refresh : R.string.pull_to_refresh);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // While refreshing, the header is left at pullDistance until stopRefresh;
                // otherwise a pull short of pullDistance snaps back to 0.
                if (!refreshing && headerView.getLayoutParams().height > pullDistance) {
                    refreshing = true;
                    setHeaderHeight(pullDistance);
                    headerView.setText(R.string.loading);
                    if (listener != null) {
                        listener.onRefresh();
                    }
                } else if (!refreshing) {
                    setHeaderHeight(0);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void setHeaderHeight(int height) {
        headerView.getLayoutParams().height = height;
        headerView.requestLayout();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The header and footer are always in the count, so the total must exceed 2 before
        // onLoadMore is called; an empty list would otherwise ask for more at once.
        boolean hasItems = totalItemCount > getHeaderViewsCount() + getFooterViewsCount();
        // The footer is the last row: with 10 items the total is 12, and first 5 with 7 visible
        // gives 12 >= 12.
        if (pullLoadEnabled && !loadingMore && hasItems && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loadingMore = true;
            if (listener != null) {
                listener.onLoadMore();
            }
        }
    }

    public interface XListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
