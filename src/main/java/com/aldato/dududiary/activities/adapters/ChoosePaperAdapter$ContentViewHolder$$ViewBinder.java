/*
 * Looks up the image and title views of a ChoosePaperAdapter content row by id and stores them in
 * the holder's fields; unbind clears them again.
 */
package com.aldato.dududiary.activities.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.makeramen.RoundedImageView;
import com.aldato.dududiary.R;

// inner class之后，生成的代码里会生成$符号
public class ChoosePaperAdapter$ContentViewHolder$$ViewBinder<T extends ChoosePaperAdapter.ContentViewHolder>
  implements ButterKnife.ViewBinder<T> {
  /**
   * Both views are required. The field description is passed so that a missing view can be named
   * in the error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    target.mImg = finder.castView((View) finder.findRequiredView(source, R.id.img, "field 'mImg'"), R.id.img, "field 'mImg'");
    target.mTvTitle = finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'"), R.id.tv_title, "field 'mTvTitle'");
  }

  @Override public void unbind(T target) {

    // Nulling the fields drops the holder's references to the row's views.
    target.mImg = null;
    target.mTvTitle = null;
  }
}
