/*
 * Wires a TimelineContentFragment's annotated view fields and click handlers to the views of its
 * inflated layout, and clears those fields again. bind looks up each view by resource id, casts it
 * to the field's type where the field is not a plain View, stores it, and attaches debounced click
 * listeners that call the fragment's filter methods. unbind nulls the same twelve fields that bind
 * assigns, so the fragment keeps no references into a destroyed layout. bind must run after the
 * layout is inflated and unbind once it is torn down, matching ButterKnife.bind in onCreateView
 * and ButterKnife.unbind in onDestroyView.
 */
package com.aldato.dududiary.activities.main.timeline;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.aldato.dududiary.R;
import com.aldato.dududiary.views.LoadDataView;
import com.aldato.dududiary.views.LoadMoreRecylerView;
import com.aldato.dududiary.views.TriangleView;

public class TimelineContentFragment$$ViewBinder<T extends TimelineContentFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; the text passed with each findRequiredView names the
    // field or method, so a missing required view fails with an error that says what needed it.
    View view;
    view = finder.findRequiredView(source, R.id.recy, "field 'mRecy'");
    target.mRecy = finder.castView(view, R.id.recy, "field 'mRecy'");
    view = finder.findRequiredView(source, R.id.view_load_data, "field 'mViewLoadData'");
    target.mViewLoadData = finder.castView(view, R.id.view_load_data, "field 'mViewLoadData'");
    view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'mSwipeRefresh'");
    target.mSwipeRefresh = finder.castView(view, R.id.swipe_refresh, "field 'mSwipeRefresh'");
    view = finder.findRequiredView(source, R.id.header_filter, "field 'mHeaderFilter'");
    // No castView here because the field is declared as a plain View.
    target.mHeaderFilter = view;
    view = finder.findRequiredView(source, R.id.posts_filter, "field 'mFilterButton' and method 'cancelFilter'");
    target.mFilterButton = finder.castView(view, R.id.posts_filter, "field 'mFilterButton'");
    // DebouncingOnClickListener drops repeated clicks arriving in quick succession, so a double
    // tap calls cancelFilter once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.cancelFilter();
        }
      });
    view = finder.findRequiredView(source, R.id.type_filter, "field 'mFilterTypeView'");
    target.mFilterTypeView = finder.castView(view, R.id.type_filter, "field 'mFilterTypeView'");
    view = finder.findRequiredView(source, R.id.type_filter_indicator, "field 'mTypeFilterInd'");
    target.mTypeFilterInd = finder.castView(view, R.id.type_filter_indicator, "field 'mTypeFilterInd'");
    view = finder.findRequiredView(source, R.id.date_filter, "field 'mFilterDateView'");
    target.mFilterDateView = finder.castView(view, R.id.date_filter, "field 'mFilterDateView'");
    view = finder.findRequiredView(source, R.id.date_filter_indicator, "field 'mDateFilterInd'");
    target.mDateFilterInd = finder.castView(view, R.id.date_filter_indicator, "field 'mDateFilterInd'");
    view = finder.findRequiredView(source, R.id.filter_menu_cover, "field 'mTypeFilterMenuCover'");
    target.mTypeFilterMenuCover = view;
    view = finder.findRequiredView(source, R.id.type_filters_list, "field 'mTypeFiltersListView'");
    target.mTypeFiltersListView = finder.castView(view, R.id.type_filters_list, "field 'mTypeFiltersListView'");
    // This view is both stored and given a listener, so tapping the dimmed backdrop closes the
    // type menu.
    view = finder.findRequiredView(source, R.id.filter_menu_bg, "field 'mFilterMenuBg' and method 'hideTypeFilterMenu'");
    target.mFilterMenuBg = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.hideTypeFilterMenu();
        }
      });
    // The two wrapper views are found only to attach listeners and are never stored in fields,
    // which is why unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.type_filter_wrapper, "method 'showTypeFilterDialog'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.showTypeFilterDialog();
        }
      });
    view = finder.findRequiredView(source, R.id.date_filter_wrapper, "method 'showDateFilterDialog'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.showDateFilterDialog();
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.mRecy = null;
    target.mViewLoadData = null;
    target.mSwipeRefresh = null;
    target.mHeaderFilter = null;
    target.mFilterButton = null;
    target.mFilterTypeView = null;
    target.mTypeFilterInd = null;
    target.mFilterDateView = null;
    target.mDateFilterInd = null;
    target.mTypeFilterMenuCover = null;
    target.mTypeFiltersListView = null;
    target.mFilterMenuBg = null;
  }
}
