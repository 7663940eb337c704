/*
 * Extends the shared binder for paper rows. bind runs the base lookups before finding the
 * paper-type icon, the rounded paper image and the title. unbind reverses that order, clearing its
 * three fields before delegating. The inflated paper layout must therefore hold the base ids plus
 * these three.
 */
package com.aldato.dududiary.activities.adapters;

import butterknife.ButterKnife;

import com.aldato.dududiary.R;

public class TimelineAdapter$PaperViewHolder$$ViewBinder<T extends com.aldato.dududiary.activities.adapters.TimelineAdapter.PaperViewHolder> extends TimelineAdapter$BaseViewHolder$$ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    target.mImgPaperType = finder.castView(finder.findRequiredView(source, R.id.img_paper_type, "field 'mImgPaperType'"), R.id.img_paper_type, "field 'mImgPaperType'");
    target.mPaperImg = finder.castView(finder.findRequiredView(source, R.id.paper_img, "field 'mPaperImg'"), R.id.paper_img, "field 'mPaperImg'");
    target.mTvPaperTitle = finder.castView(finder.findRequiredView(source, R.id.tv_paper_title, "field 'mTvPaperTitle'"), R.id.tv_paper_title, "field 'mTvPaperTitle'");
  }

  @Override public void unbind(T target) {
    target.mImgPaperType = null;
    target.mPaperImg = null;
    target.mTvPaperTitle = null;
    super.unbind(target);
  }
}
