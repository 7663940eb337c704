/*
 * Raw RxJava Action1 that forwards an error from a refresh stream to the fragment's showError.
 * call(Object) casts the value to Throwable, so a value that is not a Throwable throws
 * ClassCastException.
 */
package com.aldato.dududiary.activities.stickers;

import rx.functions.Action1;

final class ChoosePaperRefreshErrorAction implements Action1 {
  private final ChoosePaperCategoriesFragment fragment;

  private ChoosePaperRefreshErrorAction(ChoosePaperCategoriesFragment fragment) {
    this.fragment = fragment;
  }

  private void call(Throwable throwable) {
    fragment.showError(throwable);
  }

  public static Action1 create(ChoosePaperCategoriesFragment fragment) {
    return new ChoosePaperRefreshErrorAction(fragment);
  }

  @Override
  public void call(Object throwable) {
    call((Throwable) throwable);
  }
}
