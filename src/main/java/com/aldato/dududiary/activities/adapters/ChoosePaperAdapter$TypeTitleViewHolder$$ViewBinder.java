/*
 * Looks up the section title text view of ChoosePaperAdapter by id and stores it in the holder's
 * mTvType field; unbind clears it.
 */
package com.aldato.dududiary.activities.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aldato.dududiary.R;

// inner class之后，生成的代码里会生成$符号
public class ChoosePaperAdapter$TypeTitleViewHolder$$ViewBinder<T extends ChoosePaperAdapter.TypeTitleViewHolder>
  implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    // The view is required, so a layout without tv_type fails here with the field named in the
    // message.
    target.mTvType = finder.castView((View) finder.findRequiredView(source, R.id.tv_type, "field 'mTvType'"), R.id.tv_type, "field 'mTvType'");
  }

  @Override public void unbind(T target) {

    target.mTvType = null;
  }
}
