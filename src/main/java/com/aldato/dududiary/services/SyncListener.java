package com.aldato.dududiary.services;

/**
 * Told when a sync of the local data ends, with its status and the number of rows synced.
 */
public interface SyncListener {
  void onClassesSynced(DataSyncController.SyncStatus status, int classCount);

  void onStudentsSynced(int classId, DataSyncController.SyncStatus status, int studentCount);

  void onChildrenSynced(DataSyncController.SyncStatus status, int childrenCount);
}
