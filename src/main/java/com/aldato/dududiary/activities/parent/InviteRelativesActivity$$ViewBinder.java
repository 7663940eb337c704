/*
 * Wires the invite-relatives screen's views into the activity's fields and clears them again. bind
 * looks up seventeen ids in the given source: seven avatar images and ten layout containers. It
 * casts each view and stores it in the matching field of the target, and unbind sets the same
 * seventeen fields back to null. The fields are assigned directly, so they must be visible from
 * this package.
 */
package com.aldato.dududiary.activities.parent;

import android.view.View;

import butterknife.ButterKnife;

import com.aldato.dududiary.R;

/**
 * The type parameter lets one binder serve any subclass of the activity, since only inherited
 * fields are touched.
 */
public class InviteRelativesActivity$$ViewBinder<T extends com.aldato.dududiary.activities.parent.InviteRelativesActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the finder searches, so the same steps work whether views are looked up
   * in an activity or inside a view. Each pair of lines finds the view by id, then casts it to the
   * field's declared type, and the quoted string names the field so a failure message says which
   * binding broke.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the searched hierarchy, so every one of
    // these views must exist in the layout; none is optional.
    view = finder.findRequiredView(source, R.id.father_avatar, "field 'mFatherAvatar'");
    target.mFatherAvatar = finder.castView(view, R.id.father_avatar, "field 'mFatherAvatar'");
    view = finder.findRequiredView(source, R.id.mother_avatar, "field 'mMotherAvatar'");
    target.mMotherAvatar = finder.castView(view, R.id.mother_avatar, "field 'mMotherAvatar'");
    view = finder.findRequiredView(source, R.id.paternal_grandpa_avatar, "field 'mPaternalGrandpaAvatar'");
    target.mPaternalGrandpaAvatar = finder.castView(view, R.id.paternal_grandpa_avatar, "field 'mPaternalGrandpaAvatar'");
    view = finder.findRequiredView(source, R.id.paternal_grandma_avatar, "field 'mPaternalGrandmaAvatar'");
    target.mPaternalGrandmaAvatar = finder.castView(view, R.id.paternal_grandma_avatar, "field 'mPaternalGrandmaAvatar'");
    view = finder.findRequiredView(source, R.id.maternal_grandpa_avatar, "field 'mMaternalGrandpaAvatar'");
    target.mMaternalGrandpaAvatar = finder.castView(view, R.id.maternal_grandpa_avatar, "field 'mMaternalGrandpaAvatar'");
    view = finder.findRequiredView(source, R.id.maternal_grandma_avatar, "field 'mMaternalGrandmaAvatar'");
    target.mMaternalGrandmaAvatar = finder.castView(view, R.id.maternal_grandma_avatar, "field 'mMaternalGrandmaAvatar'");
    view = finder.findRequiredView(source, R.id.other_avatar, "field 'mOtherAvatar'");
    target.mOtherAvatar = finder.castView(view, R.id.other_avatar, "field 'mOtherAvatar'");
    // These containers land in LinearLayout fields, which is what lets onCreate move them between
    // rows.
    view = finder.findRequiredView(source, R.id.ll_first, "field 'mLlFirst'");
    target.mLlFirst = finder.castView(view, R.id.ll_first, "field 'mLlFirst'");
    view = finder.findRequiredView(source, R.id.ll_second, "field 'mLlSecond'");
    target.mLlSecond = finder.castView(view, R.id.ll_second, "field 'mLlSecond'");
    view = finder.findRequiredView(source, R.id.ll_third, "field 'mLlThird'");
    target.mLlThird = finder.castView(view, R.id.ll_third, "field 'mLlThird'");
    view = finder.findRequiredView(source, R.id.ll_mother, "field 'mLlMother'");
    target.mLlMother = finder.castView(view, R.id.ll_mother, "field 'mLlMother'");
    view = finder.findRequiredView(source, R.id.ll_father, "field 'mLlFather'");
    target.mLlFather = finder.castView(view, R.id.ll_father, "field 'mLlFather'");
    view = finder.findRequiredView(source, R.id.ll_grandpa, "field 'mLlGrandpa'");
    target.mLlGrandpa = finder.castView(view, R.id.ll_grandpa, "field 'mLlGrandpa'");
    view = finder.findRequiredView(source, R.id.ll_grandma, "field 'mLlGrandma'");
    target.mLlGrandma = finder.castView(view, R.id.ll_grandma, "field 'mLlGrandma'");
    view = finder.findRequiredView(source, R.id.ll_grandfather, "field 'mLlGrandfather'");
    target.mLlGrandfather = finder.castView(view, R.id.ll_grandfather, "field 'mLlGrandfather'");
    view = finder.findRequiredView(source, R.id.ll_grandmother, "field 'mLlGrandmother'");
    target.mLlGrandmother = finder.castView(view, R.id.ll_grandmother, "field 'mLlGrandmother'");
    view = finder.findRequiredView(source, R.id.ll_other, "field 'mLlOther'");
    target.mLlOther = finder.castView(view, R.id.ll_other, "field 'mLlOther'");
  }

  /**
   * After unbinding, code that reads these fields sees null instead of the views.
   */
  @Override public void unbind(T target) {
    target.mFatherAvatar = null;
    target.mMotherAvatar = null;
    target.mPaternalGrandpaAvatar = null;
    target.mPaternalGrandmaAvatar = null;
    target.mMaternalGrandpaAvatar = null;
    target.mMaternalGrandmaAvatar = null;
    target.mOtherAvatar = null;
    target.mLlFirst = null;
    target.mLlSecond = null;
    target.mLlThird = null;
    target.mLlMother = null;
    target.mLlFather = null;
    target.mLlGrandpa = null;
    target.mLlGrandma = null;
    target.mLlGrandfather = null;
    target.mLlGrandmother = null;
    target.mLlOther = null;
  }
}
