/*
 * ButterKnife view binder for ListViewHolder, the header row of the job detail list: bind looks up
 * the six required views by id in the source and casts each into its holder field, with the quoted
 * field name used in the error if an id cannot be found, and unbind nulls every field again so the
 * holder no longer points at the inflated views.
 */
package com.aldato.dududiary.activities.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.aldato.dududiary.R;

public class DdJobDetailAdapter$ListViewHolder$$ViewBinder<T extends DdJobDetailAdapter.ListViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_desc, "field 'mTvDesc'");
    target.mTvDesc = finder.castView(view, R.id.tv_desc, "field 'mTvDesc'");
    view = finder.findRequiredView(source, R.id.img_type, "field 'mImgType'");
    target.mImgType = finder.castView(view, R.id.img_type, "field 'mImgType'");
    view = finder.findRequiredView(source, R.id.tv_type, "field 'mTvType'");
    target.mTvType = finder.castView(view, R.id.tv_type, "field 'mTvType'");
    view = finder.findRequiredView(source, R.id.tv_task_progress, "field 'mTvTaskProgress'");
    target.mTvTaskProgress = finder.castView(view, R.id.tv_task_progress, "field 'mTvTaskProgress'");
    // mFlTotal is the container whose measured width the adapter scales to size the
    // mTvTaskProgress bar, so both must come from the same header layout.
    view = finder.findRequiredView(source, R.id.fl_total, "field 'mFlTotal'");
    target.mFlTotal = finder.castView(view, R.id.fl_total, "field 'mFlTotal'");
    view = finder.findRequiredView(source, R.id.tv_progress, "field 'mTvProgress'");
    target.mTvProgress = finder.castView(view, R.id.tv_progress, "field 'mTvProgress'");
  }

  @Override
  public void unbind(T target) {
    target.mTvDesc = null;
    target.mImgType = null;
    target.mTvType = null;
    target.mTvTaskProgress = null;
    target.mFlTotal = null;
    target.mTvProgress = null;
  }
}
