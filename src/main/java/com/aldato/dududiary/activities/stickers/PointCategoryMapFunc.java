/*
 * Single shared Func1 that casts each emitted value to DDPointCategoryV3 and maps it through
 * ChoosePaperCategoriesFragment.categoriesOf. It holds no state, so every stream can reuse
 * INSTANCE.
 */
package com.aldato.dududiary.activities.stickers;

import com.aldato.dududiary.models.DDPointCategoryV3;

import rx.functions.Func1;

final class PointCategoryMapFunc implements Func1 {
  private static final PointCategoryMapFunc INSTANCE = new PointCategoryMapFunc();

  private PointCategoryMapFunc() {
  }

  public static Func1 getInstance() {
    return INSTANCE;
  }

  @Override
  public Object call(Object category) {
    return ChoosePaperCategoriesFragment.categoriesOf((DDPointCategoryV3) category);
  }
}
