package com.aldato.dududiary.activities.main;

import com.koushikdutta.async.future.FutureCallback;
import com.aldato.dududiary.utilities.DDUtils;
import com.aldato.dududiary.utilities.UpdateStore;

/**
 * Carries key, index and helper through the version request to onVersionResult.
 */
final class VersionCheckCallback implements FutureCallback {
  private final MainActivity activity;

  private final String key;

  private final int index;

  private final UpdateStore helper;

  private VersionCheckCallback(MainActivity activity, String key, int index, UpdateStore helper) {
    this.activity = activity;
    this.key = key;
    this.index = index;
    this.helper = helper;
  }

  @Override public void onCompleted(Exception e, Object result) {
    // The cast accepts null, so an error with no result still reaches onVersionResult. Any other
    // result type throws here.
    activity.showUpdateDialog(key,index,helper,e,(DDUtils.FirVersion)result);
  }

  public static FutureCallback create(MainActivity activity, String key, int index,
      UpdateStore helper) {
    return new VersionCheckCallback(activity,key,index,helper);
  }

  private static FutureCallback newCallback(MainActivity activity, String key, int index,
      UpdateStore helper) {
    return new VersionCheckCallback(activity,key,index,helper);
  }
}
