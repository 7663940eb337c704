/*
 * Binds PublishPaperFragment's six view fields from its layout and attaches the click handler for
 * the visibility button. unbind clears the fields but leaves that listener on the view.
 */
package com.aldato.dududiary.activities.stickers;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.aldato.dududiary.R;

public class PublishPaperFragment$$ViewBinder<T extends com.aldato.dududiary.activities.stickers.PublishPaperFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_content, "field 'mEtContent'");
    target.mEtContent = finder.castView(view, R.id.et_content, "field 'mEtContent'");
    view = finder.findRequiredView(source, R.id.img_type, "field 'mImgType'");
    target.mImgType = finder.castView(view, R.id.img_type, "field 'mImgType'");
    view = finder.findRequiredView(source, R.id.img_paper, "field 'mImgPaper'");
    target.mImgPaper = finder.castView(view, R.id.img_paper, "field 'mImgPaper'");
    view = finder.findRequiredView(source, R.id.tv_paper_title, "field 'mTvPaperTitle'");
    target.mTvPaperTitle = finder.castView(view, R.id.tv_paper_title, "field 'mTvPaperTitle'");
    // The same view is stored in mTvBtnChooseVisiable and also gets the click listener, so the
    // description names both the field and chooseVisiable.
    view = finder.findRequiredView(source, R.id.tv_btn_choose_visiable, "field 'mTvBtnChooseVisiable' and method 'chooseVisiable'");
    target.mTvBtnChooseVisiable = finder.castView(view, R.id.tv_btn_choose_visiable, "field 'mTvBtnChooseVisiable'");
    // DebouncingOnClickListener drops a click that comes right after another one, so a double tap
    // opens the visibility picker only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clickedView
      ) {
        target.chooseVisiable(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
  }

  /**
   * After this, the fragment's view fields are null until bind runs again.
   */
  @Override
  public void unbind(T target) {
    target.mEtContent = null;
    target.mImgType = null;
    target.mImgPaper = null;
    target.mTvPaperTitle = null;
    target.mTvBtnChooseVisiable = null;
    target.mToolbar = null;
  }
}
