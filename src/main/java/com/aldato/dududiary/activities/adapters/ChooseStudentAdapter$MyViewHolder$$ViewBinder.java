/*
 * Looks up the avatar image, avatar container, checkbox image and name text of a
 * ChooseStudentAdapter row by id and stores them in the holder's fields; unbind clears all four.
 */
package com.aldato.dududiary.activities.adapters;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.makeramen.RoundedImageView;
import com.aldato.dududiary.R;

// inner class之后，生成的代码里会生成$符号
public class ChooseStudentAdapter$MyViewHolder$$ViewBinder<T extends ChooseStudentAdapter.MyViewHolder>
  implements ButterKnife.ViewBinder<T> {
  /**
   * Every view is required. If one id is missing from the row layout, the lookup fails and names
   * the affected field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    target.mImgAvatar = finder.castView((View) finder.findRequiredView(source, R.id.img_avatar, "field 'mImgAvatar'"), R.id.img_avatar, "field 'mImgAvatar'");
    target.mAvatarContainer = finder.castView((View) finder.findRequiredView(source, R.id.avatar_container, "field 'mAvatarContainer'"), R.id.avatar_container, "field 'mAvatarContainer'");
    target.mImagCheckbox = finder.castView((View) finder.findRequiredView(source, R.id.img_checkbox, "field 'mImagCheckbox'"), R.id.img_checkbox, "field 'mImagCheckbox'");
    target.mTvName = finder.castView((View) finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'"), R.id.tv_name, "field 'mTvName'");
  }

  @Override public void unbind(T target) {

    // Clearing the fields drops the holder's references to the row's views.
    target.mImgAvatar = null;
    target.mAvatarContainer = null;
    target.mImagCheckbox = null;
    target.mTvName = null;
  }
}
