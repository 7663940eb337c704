/*
 * Completion callback for a version lookup: it keeps the activity, package info, update store and
 * key given at creation, and when the request finishes passes them, the error and the result as
 * DDUtils.FirVersion to checkForceUpdate.
 */
package com.aldato.dududiary.activities.main;

import android.content.pm.PackageInfo;

import com.koushikdutta.async.future.FutureCallback;
import com.aldato.dududiary.utilities.DDUtils;
import com.aldato.dududiary.utilities.UpdateStore;

final class PackageVersionCallback implements FutureCallback {
  private final MainActivity activity;

  private final PackageInfo packageInfo;

  private final UpdateStore helper;

  private final String key;

  private PackageVersionCallback(MainActivity activity, PackageInfo packageInfo, UpdateStore helper,
      String key) {
    this.activity = activity;
    this.packageInfo = packageInfo;
    this.helper = helper;
    this.key = key;
  }

  @Override public void onCompleted(Exception e, Object result) {
    // The cast runs before checkForceUpdate, so a non-null result of another type throws here; a
    // null result arrives as null beside e.
    activity.checkForceUpdate(packageInfo,helper,key,e,(DDUtils.FirVersion)result);
  }

  public static FutureCallback create(MainActivity activity, PackageInfo packageInfo,
      UpdateStore helper, String key) {
    return new PackageVersionCallback(activity,packageInfo,helper,key);
  }

  private static FutureCallback newCallback(MainActivity activity, PackageInfo packageInfo,
      UpdateStore helper, String key) {
    return new PackageVersionCallback(activity,packageInfo,helper,key);
  }
}
