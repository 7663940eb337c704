/*
 * Process-wide singleton that asks DataSyncService to sync classes, parent children or one class's
 * students, and passes the service's results on to registered listeners. Each sync method starts
 * the service with the "extras_key_sync_data_type" extra, plus "extras_key_class_id" for students.
 * DataSyncService reports back through this object's on*Synced methods, which forward to every
 * listener in the set.
 */
package com.aldato.dududiary.services;

import android.content.Context;
import android.content.Intent;

import com.aldato.dududiary.utilities.Logger;

import java.util.HashSet;

public class DataSyncController implements SyncListener {
  public static final String TAG = DataSyncController.class.getSimpleName();

  public enum SyncStatus {
      STATUS_FAILED,
      STATUS_OK
  }

  private Context appContext;
  /**
   * HashSet: adding the same listener twice keeps one entry, and notification order is
   * unspecified. Adding or removing a listener from inside a callback changes the set during
   * iteration, which makes HashSet throw ConcurrentModificationException.
   */
  private HashSet<SyncListener> listeners;

  private static final DataSyncController INSTANCE = new DataSyncController();

  /**
   * Stores the application context on every call. INSTANCE starts with a null appContext, so the
   * sync methods work only after getInstance has run at least once.
   */
  public static DataSyncController getInstance(Context ctx) {
    INSTANCE.appContext = ctx.getApplicationContext();
    return INSTANCE;
  }


  private DataSyncController() {
    listeners = new HashSet<>();
  }

  public void addListener(SyncListener listener) {
    listeners.add(listener);
  }

  public void removeListener(SyncListener listener) {
    listeners.remove(listener);
  }

  public void syncClasses() {
    Intent intent = new Intent(appContext, DataSyncService.class);
    intent.putExtra("extras_key_sync_data_type", DataSyncService.SyncDataType.TEACHER_CLASSES);
    appContext.startService(intent);
  }

  public void syncParentChildren() {
    Intent intent = new Intent(appContext, DataSyncService.class);
    intent.putExtra("extras_key_sync_data_type", DataSyncService.SyncDataType.PARENT_CHILDREN);
    appContext.startService(intent);
  }

  /**
   * DataSyncService skips the sync when classId is -1.
   */
  public void syncClassStudents(int classId) {
    Intent intent = new Intent(appContext, DataSyncService.class);
    intent.putExtra("extras_key_sync_data_type", DataSyncService.SyncDataType.CLASS_STUDENTS);
    intent.putExtra("extras_key_class_id", classId);
    appContext.startService(intent);
  }

  @Override
  public void onClassesSynced(SyncStatus status, int classCount) {
    for (SyncListener listener : listeners) {
      listener.onClassesSynced(status, classCount);
    }
  }

  @Override
  public void onStudentsSynced(int classId,
                               SyncStatus status, int studentCount) {
    for (SyncListener listener : listeners) {
      listener.onStudentsSynced(classId, status, studentCount);
    }
  }

  @Override
  public void onChildrenSynced(SyncStatus status, int childrenCount) {
    for (SyncListener listener : listeners) {
      Logger.log("====callback-->loadChildrenCallback" + listener.getClass().getSimpleName());
      listener.onChildrenSynced(status, childrenCount);
    }
  }

  /**
   * No-op implementation, so a subclass overrides only the callbacks it needs.
   */
  public static class EmptySyncListener implements SyncListener {

    @Override
    public void onClassesSynced(SyncStatus status, int classCount) {

    }

    @Override
    public void onStudentsSynced(int classId, SyncStatus status,
                                 int studentCount) {

    }

    @Override
    public void onChildrenSynced(SyncStatus status, int childrenCount) {

    }
  }
}
