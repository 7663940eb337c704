/*
 * Raw RxJava Action1 that passes a refreshed category list to the fragment's showCategories, the
 * same handler the list action uses. create ties the instance to one fragment.
 */
package com.aldato.dududiary.activities.stickers;

import com.aldato.dududiary.models.DDPointCategoryV3.PointMainCategoriesEntity.PointCategoriesEntity;

import java.util.List;

import rx.functions.Action1;

final class ChoosePaperRefreshListAction implements Action1 {
  private final ChoosePaperCategoriesFragment fragment;

  private ChoosePaperRefreshListAction(ChoosePaperCategoriesFragment fragment) {
    this.fragment = fragment;
  }

  private void call(List<PointCategoriesEntity> categories) {
    fragment.showCategories(categories);
  }

  public static Action1 create(ChoosePaperCategoriesFragment fragment) {
    return new ChoosePaperRefreshListAction(fragment);
  }

  @Override
  public void call(Object categories) {
    // Unchecked cast; the list's element types are not checked here.
    call((List<PointCategoriesEntity>) categories);
  }
}
