/*
 * Stateless RxJava Func1 shared as a single instance. call casts its input to DDPointCategoryV3
 * and returns ChoosePaperCategoriesFragment.getMainCategories of it, so any other input type
 * throws ClassCastException.
 */
package com.aldato.dududiary.activities.stickers;

import com.aldato.dududiary.models.DDPointCategoryV3;

import rx.functions.Func1;

final class PointCategoryConvertFunc implements Func1 {
  private static final PointCategoryConvertFunc INSTANCE = new PointCategoryConvertFunc();

  private PointCategoryConvertFunc() {
  }

  public static Func1 getInstance() {
    return INSTANCE;
  }

  @Override
  public Object call(Object category) {
    return ChoosePaperCategoriesFragment.getMainCategories((DDPointCategoryV3) category);
  }
}
