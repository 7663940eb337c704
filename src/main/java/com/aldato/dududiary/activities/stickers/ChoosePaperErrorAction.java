/*
 * Adapts a raw RxJava Action1 so that an error emitted by a stream reaches the fragment's
 * showError. The Object callback casts the value to Throwable and hands it to the typed private
 * overload.
 */
package com.aldato.dududiary.activities.stickers;

import rx.functions.Action1;

final class ChoosePaperErrorAction implements Action1 {
  private final ChoosePaperCategoriesFragment fragment;

  private ChoosePaperErrorAction(ChoosePaperCategoriesFragment fragment) {
    this.fragment = fragment;
  }

  private void call(Throwable throwable) {
    fragment.showError(throwable);
  }

  public static Action1 create(ChoosePaperCategoriesFragment fragment) {
    return new ChoosePaperErrorAction(fragment);
  }

  @Override
  public void call(Object throwable) {
    call((Throwable) throwable);
  }
}
