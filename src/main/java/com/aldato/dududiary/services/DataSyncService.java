/*
 * Runs one sync per intent. It picks a SyncDataType from the extra, fetches from DDApiClient,
 * saves the response through the content provider in doOnNext, maps it to an item count, and
 * reports that count through DataSyncController on the main thread. Saving comes before map, so
 * success is reported only after the write. Any error in the fetch, save or count reaches the
 * error action, which reports STATUS_FAILED with count 0. onCreate fills syncController, which
 * every report uses.
 */
package com.aldato.dududiary.services;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.Intent;

import com.aldato.dududiary.models.DDClassRecord;
import com.aldato.dududiary.models.DDDAORemote;
import com.aldato.dududiary.models.DDStudent;
import com.aldato.dududiary.models.DDUserProfile;
import com.aldato.dududiary.network.DDApiClient;
import com.aldato.dududiary.network.models.DDChildrens;
import com.aldato.dududiary.network.models.DDClassRecords;
import com.aldato.dududiary.network.models.DDStudents;
import com.aldato.dududiary.utilities.LogUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class DataSyncService extends IntentService {
  public static final String TAG = LogUtils.createLogTag(DataSyncService.class);

  public static final String ACTION_SYNC_START = "com.aldato.dududiary.sync.start";
  public static final String ACTION_SYNC_SUCCEED = "com.aldato.dududiary.sync.succeed";
  public static final String ACTION_SYNC_FAILED = "com.aldato.dududiary.sync.failed";

  private static final String SYNCED_ITEM_COUNT = "synced_item_count";

  public enum SyncDataType {
    TEACHER_CLASSES,
    PARENT_CHILDREN,
    CLASS_STUDENTS
  }

  private ContentResolver contentResolver;
  private DDUserProfile userProfile;
  private DataSyncController syncController;

  public DataSyncService() {
    super("DDDataSyncService");

    // The handler logs the throwable, then passes it on to whatever default handler was there
    // before, so the process still crashes as usual.
    final Thread.UncaughtExceptionHandler previousHandler =
        Thread.getDefaultUncaughtExceptionHandler();
    Thread.UncaughtExceptionHandler syncHandler = new Thread.UncaughtExceptionHandler() {
      @Override
      public void uncaughtException(Thread thread, Throwable throwable) {
        LogUtils.error(TAG, "Uncaught sync exception.",
            throwable);
        if (previousHandler != null) {
          previousHandler.uncaughtException(thread, throwable);
        }
      }
    };
    // Each service instance runs this constructor. Without the class check, a second instance
    // would wrap the first syncHandler and the error would be logged twice. With the check, once
    // this anonymous class is the default it is left alone.
    if (previousHandler == null || previousHandler.getClass() != syncHandler.getClass()) {
      Thread.setDefaultUncaughtExceptionHandler(syncHandler);
    }
  }

  @Override
  public void onCreate() {
    super.onCreate();

    userProfile = DDUserProfile.getCurrentUserProfile(this);
    contentResolver = getContentResolver();
    syncController = DataSyncController.getInstance(this);
  }

  @Override
  protected void onHandleIntent(Intent intent) {
    // The intent must carry the type extra; a null dataType makes the switch throw
    // NullPointerException.
    SyncDataType dataType = (SyncDataType) intent.getSerializableExtra("extras_key_sync_data_type");
    int classId = intent.getIntExtra("extras_key_class_id", -1);
    switch (dataType) {
      case TEACHER_CLASSES:
        syncClasses();
        break;
      case PARENT_CHILDREN:
        syncChildren();
        break;
      case CLASS_STUDENTS:
        // -1 is the default when the extra is missing, and in that case no students sync is
        // started.
        if (classId != -1) {
          syncStudents(classId);
        }
        break;
      default:
        break;
    }
  }

  private void syncClasses() {
    // There is no subscribeOn here, unlike syncChildren, so fetch and save run on whichever thread
    // the API observable uses.
    DDApiClient.getService(this)
        .getActiveClasses()
        .doOnNext(new Action1<DDClassRecords>() {
          @Override
          public void call(DDClassRecords records) {
            saveClasses(records);
          }

          public void saveClasses(DDClassRecords records) {
            DDDAORemote.saveList(DataSyncService.this, records.classes, DDClassRecord.CONTENT_URI);
          }
        })
        .map(new Func1<DDClassRecords, Integer>() {
          @Override
          public Integer call(DDClassRecords result) {
            return countClasses(result);
          }

          public Integer countClasses(DDClassRecords result) {
            // A null classes list would throw here, and the error action would report the failure
            // instead.
            return result.classes.size();
          }
        })
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<Integer>() {
          @Override
          public void call(Integer count) {
            notifySucceeded(count);
          }

          public void notifySucceeded(Integer count) {
            syncController.onClassesSynced(DataSyncController.SyncStatus.STATUS_OK, count);
          }
        }, new Action1<Throwable>() {
          @Override
          public void call(Throwable throwable) {
            notifyFailed(throwable);
          }

          // Reports 0 items; the throwable is not passed to the controller.
          public void notifyFailed(Throwable throwable) {
            syncController.onClassesSynced(DataSyncController.SyncStatus.STATUS_FAILED, 0);
          }
        });

  }

  private void syncChildren() {
    DDApiClient.getService(this)
        .getChildren()
        .doOnNext(new Action1<DDChildrens>() {
          @Override
          public void call(DDChildrens childrens) {
            saveChildren(childrens);
          }

          // Deleting with selection "1" matches every row under the URI, so links for children no
          // longer returned by the server are dropped before the fresh list is saved.
          public void saveChildren(DDChildrens childrens) {
            // remove all stored student&parent relationships
            getContentResolver().delete(DDStudent.CHILDREN_REMOTE_IDS_URI, "1", null );

            // save latest data into database
            for (DDStudent student : childrens.children) {
              // Flag every returned child as the user's own before saving, so the rows written
              // below carry it.
              student.isMyChild = true;
            }
            DDDAORemote.saveList(DataSyncService.this, childrens.children, DDStudent.CONTENT_URI);
          }
        })
        .map(new Func1<DDChildrens, Integer>() {
          @Override
          public Integer call(DDChildrens result) {
            return countChildren(result);
          }

          public Integer countChildren(DDChildrens result) {
            return result.children.size();
          }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<Integer>() {
          @Override
          public void call(Integer count) {
            notifySucceeded(count);
          }

          public void notifySucceeded(Integer count) {
            syncController.onChildrenSynced(DataSyncController.SyncStatus.STATUS_OK, count);
          }
        }, new Action1<Throwable>() {
          @Override
          public void call(Throwable throwable) {
            notifyFailed(throwable);
          }

          public void notifyFailed(Throwable throwable) {
            syncController.onChildrenSynced(DataSyncController.SyncStatus.STATUS_FAILED, 0);
          }
        });
  }

  /**
   * classId is final so the anonymous actions below can use it for saving and for both reports.
   */
  private void syncStudents(final int classId) {
    DDApiClient.getService(this)
        .getClassStudents(classId)
        .doOnNext(new Action1<DDStudents>() {
          @Override
          public void call(DDStudents students) {
            saveStudents(students);
          }

          public void saveStudents(DDStudents students) {
            // Saves with classId attached, so the rows are tied to the class that was requested.
            DDStudent.saveStudentsInClass(
                DataSyncService.this, students.students, DDStudent.CONTENT_URI, classId);
          }
        })
        .map(new Func1<DDStudents, Integer>() {
          @Override
          public Integer call(DDStudents result) {
            return countStudents(result);
          }

          public Integer countStudents(DDStudents result) {
            return result.students.size();
          }
        })
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<Integer>() {
          @Override
          public void call(Integer count) {
            notifySucceeded(count);
          }

          public void notifySucceeded(Integer count) {
            syncController.onStudentsSynced(classId, DataSyncController.SyncStatus.STATUS_OK, count);
          }
        }, new Action1<Throwable>() {
          @Override
          public void call(Throwable throwable) {
            notifyFailed(throwable);
          }

          public void notifyFailed(Throwable throwable) {
            syncController.onStudentsSynced(classId, DataSyncController.SyncStatus.STATUS_FAILED, 0);
          }
        });
  }
}
