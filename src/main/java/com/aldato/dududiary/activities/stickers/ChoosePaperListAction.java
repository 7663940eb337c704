/*
 * Adapts a raw RxJava Action1 so that a loaded category list is handed to the fragment's
 * showCategories. create builds an instance tied to one fragment, which it keeps for its whole
 * lifetime.
 */
package com.aldato.dududiary.activities.stickers;

import com.aldato.dududiary.models.DDPointCategoryV3.PointMainCategoriesEntity.PointCategoriesEntity;

import java.util.List;

import rx.functions.Action1;

final class ChoosePaperListAction implements Action1 {
  private final ChoosePaperCategoriesFragment fragment;

  private ChoosePaperListAction(ChoosePaperCategoriesFragment fragment) {
    this.fragment = fragment;
  }

  private void call(List<PointCategoriesEntity> categories) {
    fragment.showCategories(categories);
  }

  public static Action1 create(ChoosePaperCategoriesFragment fragment) {
    return new ChoosePaperListAction(fragment);
  }

  @Override
  public void call(Object categories) {
    // The cast to a generic List is unchecked, so element types are not verified until an element
    // is read.
    call((List<PointCategoriesEntity>) categories);
  }
}
