/*
 * Action1 for the success side of RegisterInfoFragment.fetchUserProfile: the emitted object is
 * cast to a raw ArrayList of profiles and passed through dispatchUserProfiles to
 * saveProfileAndEnter.
 */
package com.aldato.dududiary.activities.account;

import java.util.ArrayList;

import rx.functions.Action1;

final class RegisterInfoProfileAction implements Action1 {
  private final RegisterInfoFragment fragment;

  private RegisterInfoProfileAction(RegisterInfoFragment fragment) {
    this.fragment = fragment;
  }

  public static Action1 create(RegisterInfoFragment fragment) {
    return new RegisterInfoProfileAction(fragment);
  }

  @Override public void call(Object userProfiles) {
    RegisterInfoFragment.dispatchUserProfiles(fragment, (ArrayList) userProfiles);
  }
}
