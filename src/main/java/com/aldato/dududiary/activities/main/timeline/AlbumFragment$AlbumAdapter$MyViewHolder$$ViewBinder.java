/*
 * Fills the five annotated fields of AlbumFragment's item holder from one inflated album item; the
 * holder's constructor runs bind, and unbind nulls the same fields.
 */
package com.aldato.dududiary.activities.main.timeline;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aldato.dududiary.R;

public class AlbumFragment$AlbumAdapter$MyViewHolder$$ViewBinder<T extends AlbumFragment.AlbumAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails with an error naming the quoted field when the id is missing from the item
    // layout, so the layout and these fields must change together.
    view = finder.findRequiredView(source, R.id.tv_grade, "field 'mTvGrade'");
    target.mTvGrade = finder.castView(view, R.id.tv_grade, "field 'mTvGrade'");
    view = finder.findRequiredView(source, R.id.img, "field 'mImg'");
    target.mImg = finder.castView(view, R.id.img, "field 'mImg'");
    view = finder.findRequiredView(source, R.id.tv_need, "field 'mTvNeed'");
    target.mTvNeed = finder.castView(view, R.id.tv_need, "field 'mTvNeed'");
    view = finder.findRequiredView(source, R.id.more_posts_label, "field 'mMorePosts'");
    // The more-posts label is declared as a plain View, so it is stored without a cast.
    target.mMorePosts = view;
    view = finder.findRequiredView(source, R.id.book_label, "field 'bookLabel'");
    target.bookLabel = finder.castView(view, R.id.book_label, "field 'bookLabel'");
  }

  @Override
  public void unbind(T target) {
    target.mTvGrade = null;
    target.mImg = null;
    target.mTvNeed = null;
    target.mMorePosts = null;
    target.bookLabel = null;
  }
}
