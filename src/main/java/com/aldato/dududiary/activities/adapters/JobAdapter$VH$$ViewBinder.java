/*
 * Binds the six view fields of JobAdapter.VH. bind finds each required view by id in source and
 * casts it to the field's declared type. It fails if the layout lacks any of these ids. unbind
 * sets the same six fields back to null so the holder no longer references the views.
 */
package com.aldato.dududiary.activities.adapters;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aldato.dududiary.R;

// Generated code from Butter Knife. Do not modify!
public class JobAdapter$VH$$ViewBinder<T extends JobAdapter.VH> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_desc, "field 'mTvDesc'");
    target.mTvDesc = finder.castView(view, R.id.tv_desc, "field 'mTvDesc'");
    view = finder.findRequiredView(source, R.id.tv_type, "field 'mTvType'");
    target.mTvType = finder.castView(view, R.id.tv_type, "field 'mTvType'");
    view = finder.findRequiredView(source, R.id.fl_total, "field 'mFlTotal'");
    target.mFlTotal = finder.castView(view, R.id.fl_total, "field 'mFlTotal'");
    view = finder.findRequiredView(source, R.id.tv_task_progress, "field 'mTvTaskProgress'");
    target.mTvTaskProgress = finder.castView(view, R.id.tv_task_progress, "field 'mTvTaskProgress'");
    view = finder.findRequiredView(source, R.id.tv_progress, "field 'mTvProgress'");
    target.mTvProgress = finder.castView(view, R.id.tv_progress, "field 'mTvProgress'");
    view = finder.findRequiredView(source, R.id.img_type, "field 'mImgType'");
    target.mImgType = finder.castView(view, R.id.img_type, "field 'mImgType'");
  }

  /**
   * Must clear the same fields bind assigned, so that no view is kept reachable through the
   * holder.
   */
  @Override public void unbind(T target) {
    target.mTvDesc = null;
    target.mTvType = null;
    target.mFlTotal = null;
    target.mTvTaskProgress = null;
    target.mTvProgress = null;
    target.mImgType = null;
  }
}
