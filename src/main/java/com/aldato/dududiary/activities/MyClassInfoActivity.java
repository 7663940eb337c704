/*
 * Shows one class to the current user: a header with school and class name and a grid of its
 * teachers, above a grid of its students. The class record and an optional student arrive as
 * intent extras. Students reach the screen through a DataSyncController sync whose listener starts
 * a local students loader. A second loader re-reads the class row and closes the screen when that
 * row is gone. Teachers come straight from the API. Menu items, item clicks and the quit flow
 * branch on isTeacher, and every edit calls the API and then updates the shared teachers and
 * students lists that back the two adapters.
 */
package com.aldato.dududiary.activities;

import android.app.LoaderManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.Loader;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.makeramen.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.aldato.dududiary.R;
import com.aldato.dududiary.activities.adapters.StudentInfoAdapter;
import com.aldato.dududiary.activities.adapters.TeachersAdapter;
import com.aldato.dududiary.activities.main.timeline.TimelineActivity;
import com.aldato.dududiary.app.AppSession;
import com.aldato.dududiary.app.bus.EventBus;
import com.aldato.dududiary.app.bus.events.HomeTabEvent;
import com.aldato.dududiary.app.PreferenceStore;
import com.aldato.dududiary.models.DDClassRecord;
import com.aldato.dududiary.models.DDParent;
import com.aldato.dududiary.models.DDParents;
import com.aldato.dududiary.models.DDStudent;
import com.aldato.dududiary.models.DDUser;
import com.aldato.dududiary.models.DDUserProfile;
import com.aldato.dududiary.network.AvatarUrls;
import com.aldato.dududiary.network.DDApiClient;
import com.aldato.dududiary.provider.ModelLoader;
import com.aldato.dududiary.services.DataSyncController;
import com.aldato.dududiary.services.SyncListener;
import com.aldato.dududiary.utilities.DDUtils;
import com.aldato.dududiary.utilities.ToastUtils;
import com.aldato.dududiary.utilities.ViewStateUtils;
import com.aldato.dududiary.views.ConfirmDialog;
import com.aldato.dududiary.views.DDHeaderGridView;
import com.aldato.dududiary.views.InviteDialog;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Acts as the loader callbacks for both loader ids, and as the item click listener for both the
 * teacher grid and the student grid; onItemClick tells the grids apart by the parent view.
 */
public class MyClassInfoActivity extends DDActionBarActivity implements LoaderManager.LoaderCallbacks,
        View.OnClickListener, AdapterView.OnItemClickListener {

    private static final int LOADER_ID_UNUSED_PLACEHOLDER = 1;
    /**
     * These ids route each loader through onCreateLoader and onLoadFinished.
     */
    private static final int LOADER_STUDENTS = 1001;
    private static final int LOADER_CLASS_RECORD = 1002;

    /**
     * Both request codes are handled the same way in onActivityResult: a RESULT_OK from the
     * started screen closes this one.
     */
    private static final int REQUEST_SHOW_CLASS = 1;
    private static final int REQUEST_EDIT_CLASS_RESULT = 2;

    /**
     * Obtained as a shared instance in onCreate; the listener added there is removed in onDestroy.
     */
    private DataSyncController syncController;
    /**
     * Starts as the intent's copy and is replaced by the row from the class loader; its remoteId
     * keys every query and most API calls here.
     */
    DDClassRecord classRecord;

    // 只对学生有效
    private DDStudent student;

    private TextView schoolNameView;
    private TextView classNameView;
    /**
     * Profile of the signed-in user, read once in onCreate; confirmQuitClassAsTeacher compares
     * teacher and admin ids against it.
     */
    private DDUserProfile userProfile;

    private GridView teacherGridView;
    private TeachersAdapter teacherAdapter;
    private StudentInfoAdapter studentAdapter;

    /**
     * Both lists are handed to their adapters in onCreate, and the code afterwards only changes
     * them in place (clear, addAll, remove) followed by notifyDataSetChanged.
     */
    private ArrayList<DDUserProfile> teachers = new ArrayList<>();
    private ArrayList<DDStudent> students = new ArrayList<>();

    /**
     * Stays null until the first students sync callback, and guards initLoader so it is called
     * once from the listener.
     */
    private Loader studentLoader;

    @Bind(R.id.loading_spinner) ProgressBar mLoadingView;
    @Bind(android.R.id.list) DDHeaderGridView mStudentsListView;
    @Bind(R.id.empty) TextView mEmptyTextView;

    /**
     * Indexed by parent.relationCode and appended to the student's name in the parent list; a code
     * outside 0 to 6 throws ArrayIndexOutOfBoundsException.
     */
    final String[] relationNames = new String[]{
            "其他",
            "爸爸",
            "妈妈",
            "爷爷",
            "奶奶",
            "外公",
            "外婆"
    };

    // Shows the empty hint when the class has no students.
    private Handler handler = new Handler() {
        // The no-argument Handler binds to the looper of the thread that builds the activity, so
        // posting here runs the view changes on that thread.
        @Override
        public void handleMessage(Message msg) {
            // What code 1 is the only one handled; it is sent by onStudentsSynced and by
            // updateStudentsVisibility.
            switch (msg.what) {
                case 1:
                    ViewStateUtils.switchViews(mEmptyTextView, mLoadingView);
                    mEmptyTextView.setVisibility(View.VISIBLE);
                    mEmptyTextView.setText("赶快邀请同学和老师加入你的班级吧！");
                    break;
            }
        }
    };

    /**
     * Only the students callback matters to this screen; the class and children callbacks do
     * nothing.
     */
    private SyncListener syncListener = new SyncListener() {
        @Override
        public void onClassesSynced(DataSyncController.SyncStatus status, int generation) {
        }

        @Override
        public void onChildrenSynced(DataSyncController.SyncStatus status, int generation) {
        }

        @Override
        public void onStudentsSynced(int classId, DataSyncController.SyncStatus status, int count) {
            // The loader starts on the first students callback whatever its status, so local rows
            // are read only after a sync attempt has finished.
            if (studentLoader == null) {
                studentLoader = getLoaderManager().initLoader(LOADER_STUDENTS, null, MyClassInfoActivity.this);
            }

            // Students back.
            if (status == DataSyncController.SyncStatus.STATUS_OK) {
                // An OK sync with zero students shows the empty hint at once. Other statuses leave
                // the display to whatever the loader delivers.
                if (count == 0) {
                    Message msg = Message.obtain();
                    msg.what = 1;
                    handler.sendMessage(msg);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_class_info);

        userProfile = DDUserProfile.getCurrentUserProfile(this);

        // The class extra is required, since classRecord.remoteId is read a few lines down. The
        // student extra is read only by leaveClassAsStudent when quitting.
        classRecord = (DDClassRecord) getIntent().getSerializableExtra("extras_key_class");
        student = (DDStudent) getIntent().getSerializableExtra("extras_key_student");

        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated without a parent and added as the student grid's header, so the school, class
        // and teacher rows scroll together with the students.
        View headerView = inflater.inflate(R.layout.class_info_headerview, null);

        schoolNameView = (TextView) headerView.findViewById(R.id.school_name);
        classNameView = (TextView) headerView.findViewById(R.id.class_name);

        // Show teacher list.
        teacherGridView = (GridView) headerView.findViewById(R.id.teacher_list);
        teacherAdapter = new TeachersAdapter(this, R.layout.teacher_item_class_info, teachers);
        teacherGridView.setAdapter(teacherAdapter);
        // The same listener serves the student grid below; onItemClick branches on which grid sent
        // the click.
        teacherGridView.setOnItemClickListener(this);

        // Show students.
        mStudentsListView.addHeaderView(headerView);
        // After setAdapter the grid's adapter is a HeaderGridAdapter wrapper, as removeTeacher's
        // cast shows. Positions in onItemClick therefore count the header.
        studentAdapter = new StudentInfoAdapter(this, R.layout.student_item_class_info, students);
        mStudentsListView.setAdapter(studentAdapter);
        mStudentsListView.setOnItemClickListener(this);

        // Try to sync students.
        syncController = DataSyncController.getInstance(this);
        // The listener is registered before the sync is requested so the students callback reaches
        // this activity.
        syncController.addListener(syncListener);
        syncController.syncClassStudents(classRecord.remoteId);

        // Fills the header from the intent's copy right away; the class loader later refreshes it
        // with the stored row.
        refreshClassInfo();

        // Setup loaders
        getLoaderManager().initLoader(LOADER_CLASS_RECORD, null, this);

        // Load teachers.
        loadTeachers();

        // startSync shows the one-time class management guide to teachers.
        startSync();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the addListener in onCreate.
        syncController.removeListener(syncListener);
    }

    private void startSync() {
        // Non-teachers return before the flag is written, so the guide is still unseen for them.
        // Teachers see it at most once, because the flag is saved before the dialog opens.
        if (PreferenceStore.isClassManagementGuideShown(this) || !isTeacher) return;

        PreferenceStore.setClassManagementGuideShown(this, true);
        View guideDialogView = getLayoutInflater().inflate(R.layout.class_management_guide_dialog, null);
        final ConfirmDialog guideDialog = new ConfirmDialog(this);
        guideDialog.setView(guideDialogView);
        guideDialog.setPositiveButton("我知道了",
                v -> guideDialog.dismiss());
        guideDialog.show();
    }



    /**
     * Called from onCreate and again whenever the class loader delivers a row. The title depends
     * on the role. The class name gets a year range only when both years are non-zero: name "Class
     * 2" with 2015 and 2018 gives "Class 2 (2015-2018)", while a zero year in either field leaves
     * just "Class 2".
     */
    private void refreshClassInfo() {
        int titleResId = R.string.class_management;
        if (!isTeacher) {
            titleResId = R.string.child_class;
        }
        setTitle(titleResId);

        schoolNameView.setText(classRecord.schoolName);
        StringBuilder classnameBuilder = new StringBuilder(classRecord.name);
        if (classRecord.startYear != 0 && classRecord.endYear != 0) {
            classnameBuilder.append(" (").append(classRecord.startYear)
                    .append('-').append(classRecord.endYear).append(')');
        }
        classNameView.setText(classnameBuilder.toString());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * The list is cleared at once and filled only on success. A failed request leaves it empty and
     * shows no message. Retrofit delivers these callbacks on the Android main thread, so the
     * adapter can be notified directly.
     */
    private void loadTeachers() {
        // Clear teachers.
        teachers.clear();

        // Load teachers form network.
        DDApiClient.getService(this).getClassTeachers(classRecord.remoteId,
                new Callback<List<DDUserProfile>>() {
                    @Override
                    public void success(List<DDUserProfile> teachers, Response response) {
                        onTeachersLoaded(teachers, response);
                    }

                    public void onTeachersLoaded(List<DDUserProfile> teachers, Response response) {
                        // The parameter shadows the field, so the field is reached through
                        // MyClassInfoActivity.this.
                        MyClassInfoActivity.this.teachers.addAll(teachers);
                        teacherAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void failure(RetrofitError error) {

                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Teachers and other users get different menu resources. The cases in
        // onOptionsItemSelected for items missing from the inflated menu simply never fire.
        if (isTeacher) {
            getMenuInflater().inflate(R.menu.menu_my_class_info_teacher, menu);
        } else {
            getMenuInflater().inflate(R.menu.menu_my_class_info_parent, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Quit, edit and category items return true. The two invite items break instead, and so
        // also reach super.onOptionsItemSelected.
        switch (item.getItemId()) {
            case R.id.action_quit_class:
                if (isTeacher) {
                    confirmQuitClassAsTeacher();
                } else {
                    confirmQuitClass();
                }
                return true;
            case R.id.action_edit_class_info:
                Intent editIntent = new Intent();
                editIntent.setClass(this, ShowClassInfoActivity.class);
                editIntent.putExtra("extras_key_class", classRecord);
                // Sent as a Serializable extra, so every DDUserProfile in the list must be
                // serializable at runtime.
                editIntent.putExtra("extras_key_teachers", teachers);
                // If the edit screen returns RESULT_OK, onActivityResult closes this screen.
                startActivityForResult(editIntent, REQUEST_EDIT_CLASS_RESULT);
                return true;
            case R.id.action_edit_point_categories:
                Intent categoryIntent = new Intent();
                categoryIntent.setClass(this, EditPointCategoriesActivity.class);
                categoryIntent.putExtra("extras_key_class", classRecord);
                startActivity(categoryIntent);
                return true;
            case R.id.action_invite_teacher: {
                InviteDialog dialog = new InviteDialog(this);
                dialog.setTitleText("邀请其他老师加入班级");
                // The boolean picks the invite kind: false for the teacher invite here, true for
                // the parent invite below.
                dialog.setInviteClass(classRecord, false);
                dialog.setCancelable(true);
                dialog.show();
                break;
            }
            case R.id.action_invite_parent: {
                InviteDialog dialog = new InviteDialog(this);
                dialog.setTitleText("邀请家长加入班级");
                dialog.setInviteClass(classRecord, true);
                dialog.setCancelable(true);
                dialog.show();
                break;
            }
            default:
                // Do nothing.
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Quit path for non-teachers; confirming runs leaveClassAsStudent.
     */
    private void confirmQuitClass() {
        final ConfirmDialog alertDialog = new ConfirmDialog(this);
        alertDialog.setTitle("退出班级")
                .setMessage("退出班级后将看不到与班级相关的信息，与宝贝相关的新鲜事将保留在宝贝“时刻”中")
                .setPositiveButton(android.R.string.ok, v -> leaveClassAsStudent(v))
                .setNegativeButton(android.R.string.cancel, v -> alertDialog.dismiss())
                .show();
    }

    /**
     * Needs the student extra from the intent. The progress dialog cannot be cancelled, which
     * keeps the user on it until the request ends, and both callbacks dismiss it.
     */
    void leaveClassAsStudent(View v) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Remove from network.
        DDApiClient.getService(this).removeStudentFromClass(classRecord.remoteId,
                student.remoteId,
                new Callback<JsonObject>() {
                    @Override
                    public void success(JsonObject jsonObject, Response response) {
                        onLeaveSucceeded(jsonObject, response);
                    }

                    public void onLeaveSucceeded(JsonObject jsonObject, Response response) {
                        progressDialog.dismiss();
                        // On success the student's class link is cleared (-1 id, null record) and
                        // saved locally before the screen closes.
                        student.classId = -1;
                        student.classRecord = null;
                        student.save(MyClassInfoActivity.this);
                        ToastUtils.show(MyClassInfoActivity.this, R.string.quit_class_succeed);
                        finish();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        progressDialog.dismiss();
                        DDUtils.showErrorMessage(MyClassInfoActivity.this, "退出班级失败");
                    }
                });
    }

    private void confirmQuitClassAsTeacher() {
        // An admin who leaves other teachers behind first hands the class to one of them, and
        // TransferClassAdminActivity then quits it.
        ArrayList<DDUserProfile> otherTeachers = new ArrayList<>();
        // Gathers every loaded teacher except the current user, matched by user.remoteId. If
        // loadTeachers has not succeeded yet, this list is empty and an admin goes straight to the
        // quit dialog.
        for (DDUserProfile teacher : teachers) {
            if (teacher.user.remoteId != userProfile.user.remoteId) {
                otherTeachers.add(teacher);
            }
        }
        for (DDUser admin : classRecord.classAdmins(this)) {
            if (admin.remoteId == userProfile.user.remoteId && !otherTeachers.isEmpty()) {
                Intent intent = new Intent(this, TransferClassAdminActivity.class);
                intent.putExtra("extras_key_class", classRecord);
                intent.putExtra("extras_key_teachers", otherTeachers);
                intent.putExtra("extras_key_class_admin", userProfile);
                // Started for a result, so a RESULT_OK from the transfer screen closes this screen
                // too.
                startActivityForResult(intent, REQUEST_SHOW_CLASS);
                return;
            }
        }
        final ConfirmDialog alertDialog = new ConfirmDialog(this);
        alertDialog.setTitle(
                "退出班级")
                .setMessage("退出班级将无法继续浏览该班级内的历史记录")
                .setPositiveButton(R.string.quit, v -> leaveClassAsParent(v))
                .setNegativeButton(android.R.string.cancel, v -> alertDialog.dismiss())
                .show();
    }

    /**
     * Reached from confirmQuitClassAsTeacher. Sends the current profile's remoteId to
     * removeTeacherFromClass. The Callback is untyped, so success casts the body to JsonObject.
     */
    void leaveClassAsParent(View v) {
        DDUserProfile user = DDUserProfile.getCurrentUserProfile(this);
        DDApiClient.getService(this).removeTeacherFromClass(user.remoteId, classRecord.remoteId,
                new Callback() {
                    @Override
                    public void success(Object o, Response response) {
                        onLeaveParentSucceeded((JsonObject) o, response);
                    }

                    public void onLeaveParentSucceeded(JsonObject o, Response response) {
                        // Remove class.
                        String whereClause = "remote_id = ?";
                        String[] selectionArgs = new String[]{
                                String.valueOf(classRecord.remoteId)
                        };
                        getContentResolver().delete(DDClassRecord.CONTENT_URI, whereClause, selectionArgs);

                        AppSession.setCurrentClass(MyClassInfoActivity.this, (DDClassRecord) null);
                        EventBus.getInstance().post(new HomeTabEvent());
                        ToastUtils.show(MyClassInfoActivity.this, R.string.quit_class_succeed);
                        finish();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        int errorCode = DDApiClient.getErrorCodeFromError(error);
                        // The only teacher of a class cannot quit it.
                        if (errorCode == 212) {
                            Toast.makeText(MyClassInfoActivity.this,
                                    R.string.error_quit_class_only_teacher, Toast.LENGTH_LONG).show();
                            return;
                        }
                        // Any error other than the one handled above gets the app's default error
                        // message.
                        DDUtils.showDefaultError(MyClassInfoActivity.this);
                    }
                });
    }

    // Button events

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result, including a cancel, keeps this screen open.
        if (requestCode == REQUEST_SHOW_CLASS || requestCode == REQUEST_EDIT_CLASS_RESULT) {
            if (resultCode == RESULT_OK) {
                // Go back
                finish();
            }
        }
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        // Both queries filter on the class's remoteId: students through their class_id column, the
        // class through its own remote_id. An unknown id yields a null loader.
        ModelLoader loader = null;
        switch (id) {
            case LOADER_STUDENTS:
                String whereClause = "class_id = ?";
                String[] selectionArgs = new String[]{
                        String.valueOf(classRecord.remoteId)
                };
                loader = new ModelLoader<DDStudent>(this, DDStudent.class, null, whereClause, selectionArgs, null);
                break;
            case LOADER_CLASS_RECORD:
                String classWhere = "remote_id = ?";
                String[] classSelection = new String[]{
                        String.valueOf(classRecord.remoteId)
                };
                loader = new ModelLoader<DDClassRecord>(this, DDClassRecord.class, null, classWhere, classSelection, null);
                break;
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader loader, Object result) {
        switch (loader.getId()) {
            case LOADER_STUDENTS:
                // Here students still means the field, because the local variable of the same name
                // is declared on the next line. The field is emptied and refilled, so the adapter
                // sees a full replacement.
                students.clear();
                ArrayList<DDStudent> students = (ArrayList<DDStudent>) result;
                this.students.addAll(students);
                studentAdapter.notifyDataSetChanged();
                updateStudentsVisibility();
                break;
            case LOADER_CLASS_RECORD:
                ArrayList<DDClassRecord> classRecords = (ArrayList<DDClassRecord>) result;
                // No stored row means the class was removed locally, so the screen closes.
                // Otherwise the first row replaces the intent's copy.
                if (classRecords.size() == 0) {
                    finish();
                } else {
                    classRecord = classRecords.get(0);
                    refreshClassInfo();
                }
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }

    /**
     * Shows the list when there are students, otherwise posts the empty hint to the handler.
     */
    private void updateStudentsVisibility() {
        if (students.size() > 0) {
            // Show list view.
            ViewStateUtils.switchViews(mStudentsListView, mLoadingView);
            // Hides the empty hint that the handler may have shown after an earlier empty result.
            mEmptyTextView.setVisibility(View.INVISIBLE);
        } else {
            handler.sendEmptyMessage(1);
        }
    }

    // Click events
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // A teacher grid position indexes teachers directly. The student grid goes through its
        // wrapping adapter, whose positions include the header. A null item is ignored there.
        if (parent == teacherGridView) {
            showTeacherActions(teachers.get(position));
        } else if (parent == mStudentsListView) {
            DDStudent student = (DDStudent) parent.getAdapter().getItem(position);
            if (student != null) {
                showStudentOptions(student);
            }
        }
    }

    private void showTeacherActions(DDUserProfile teacher) {
        // Compared against a freshly read current profile by user.remoteId.
        boolean isMe = teacher.user.remoteId == DDUserProfile.getCurrentUserProfile(this).user.remoteId;

        final ConfirmDialog alertDialog = new ConfirmDialog(this);

        // The timeline button is always present. The positive button depends on the viewer: none
        // for your own entry, remove for a teacher viewer, call for others when the teacher has a
        // phone.
        alertDialog
                .setView(buildTeacherDialogView(teacher, alertDialog, isMe))
                .setNegativeButton("查看时光轴", v -> openTeacherTimeline(teacher, v));

        if (!isMe) {
            if (isTeacher) {
                alertDialog.setPositiveButton("移出班级", v -> removeTeacherClick(teacher, v));
            } else {
                // Like the dialog body, a null or empty phone gets no call button.
                if (teacher.user.mobilePhone != null && !teacher.user.mobilePhone.isEmpty()) {
                    alertDialog.setPositiveButton("拨打电话", v -> dialTeacherMobile(teacher, alertDialog, v));
                }
            }
        }

        alertDialog.show();
    }

    /**
     * Opens the timeline for the teacher as a DDUser, flagged as a teacher, within this class.
     */
    final void openTeacherTimeline(DDUserProfile teacher, View view) {
        Intent intent = new Intent(MyClassInfoActivity.this, TimelineActivity.class);
        intent.putExtra("extras_key_teacher", teacher.toDDUser());
        intent.putExtra("extras_key_is_teacher", true);
        intent.putExtra("extras_key_class", classRecord);
        startActivity(intent);
    }

    /**
     * Only asks for confirmation; the removal happens in removeTeacher.
     */
    void removeTeacherClick(DDUserProfile teacher, View view) {
        confirmRemoveTeacher(teacher);
    }

    final void dialTeacherMobile(DDUserProfile teacher, ConfirmDialog dialog, View view) {
        DDUtils.dialPhone(this, teacher.user.mobilePhone);
        dialog.dismiss();
    }

    /**
     * Teachers wait for the student's parents behind a spinner before the dialog is built. Other
     * users get the same layout built at once, with the parent list hidden.
     */
    private void showStudentOptions(DDStudent student) {
        if (isTeacher) {
            // Find parents
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.show();
            progressDialog.setCancelable(false);

            DDApiClient.getService(this).getParents(student.remoteId, new Callback<DDParents>() {

                @Override
                public void success(DDParents ddParents, Response response) {
                    showParentsDialog(ddParents, response);
                }

                public void showParentsDialog(DDParents ddParents, Response response) {
                    progressDialog.dismiss();

                    LayoutInflater inflater = LayoutInflater.from(MyClassInfoActivity.this);

                    final ConfirmDialog alertDialog = new ConfirmDialog(MyClassInfoActivity.this);

                    View contentView = inflater.inflate(R.layout.class_info_student_dialog,null);

                    // Student infos
                    ImageView avatarView = (ImageView) contentView.findViewById(R.id.student_avatar);
                    DDUtils.loadAvatar(MyClassInfoActivity.this, student.gender, student.avatarUrlSmall, avatarView);

                    TextView studentNameView = (TextView) contentView.findViewById(R.id.student_name);
                    studentNameView.setText(student.fullName);

                    // Parents
                    LinearLayout parentsContainer = (LinearLayout) contentView.findViewById(R.id.parent_list);
                    // With no parents the container is hidden and the loop below adds nothing.
                    int parentCount = ddParents.parents.size();
                    if (parentCount == 0) {
                        parentsContainer.setVisibility(View.GONE);
                    }
                    // Each parent row is followed by a divider, since both branches at the bottom
                    // add the same one, and the first row also gets one above it. Two parents give
                    // divider, P0, divider, P1, divider; one parent gives divider, P0, divider.
                    // Each divider is 0.6dp high, converted to pixels.
                    for (int i=0; i<parentCount; i++) {
                        DDParent parent = ddParents.parents.get(i);
                        View parentView = inflater.inflate(R.layout.class_info_parent_info, null);
                        ImageView parentAvatar = (ImageView) parentView.findViewById(R.id.avatar);
                        DDUtils.loadAvatar(MyClassInfoActivity.this, null, parent.avatarUrlThumb, parentAvatar);

                        TextView parentNameView = (TextView) parentView.findViewById(R.id.name);
                        // Label is the student's full name followed by the relation name for the
                        // parent's relationCode.
                        parentNameView.setText(student.fullName + relationNames[parent.relationCode]);

                        TextView phoneNumView = (TextView) parentView.findViewById(R.id.phone_number);
                        ImageView phoneIcon = (ImageView) parentView.findViewById(R.id.phone_icon);
                        // A null phone hides the number and icon with INVISIBLE, which keeps their
                        // space. An empty string is not null, so it is shown with the icon.
                        if (parent.mobilePhone != null) {
                            phoneNumView.setText(parent.mobilePhone);
                            phoneIcon.setVisibility(View.VISIBLE);
                            // The dialog is created before the loop so each row's dial icon can
                            // dismiss it after dialing.
                            phoneIcon.setOnClickListener(v -> dialParentPhone(parent, alertDialog, v));
                        } else {
                            phoneNumView.setText("");
                            phoneNumView.setVisibility(View.INVISIBLE);
                            phoneIcon.setVisibility(View.INVISIBLE);
                        }

                        if (i == 0){
                            View divider = new View(MyClassInfoActivity.this);
                            divider.setBackgroundColor(Color.parseColor("#f1f1f1"));
                            parentsContainer.addView(divider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DDUtils.dpToPx(MyClassInfoActivity.this, 0.6f)));
                        }

                        parentsContainer.addView(parentView);

                        if (i != parentCount-1) {
                            View divider = new View(MyClassInfoActivity.this);
                            divider.setBackgroundColor(Color.parseColor("#f1f1f1"));
                            parentsContainer.addView(divider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DDUtils.dpToPx(MyClassInfoActivity.this, 0.6f)));
                        } else if (i == parentCount-1){
                            View divider = new View(MyClassInfoActivity.this);
                            divider.setBackgroundColor(Color.parseColor("#f1f1f1"));
                            parentsContainer.addView(divider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DDUtils.dpToPx(MyClassInfoActivity.this, 0.6f)));
                        }

                    }

                    alertDialog.setView(contentView)
                            .setNegativeButton("查看宝贝时光轴", v -> showStudentTimeline(student, v));

                    if (isTeacher) {
                        alertDialog.setPositiveButton("移出班级", v -> onRemoveStudentClick(student, v));
                    }

                    alertDialog.show();
                }

                final void dialParentPhone(DDParent parent, ConfirmDialog dialog, View view) {
                    DDUtils.dialPhone(MyClassInfoActivity.this, parent.mobilePhone);
                    dialog.dismiss();
                }

                final void showStudentTimeline(DDStudent student, View view) {
                    Intent intent = new Intent();
                    intent.putExtra("extras_key_class", classRecord);
                    // The student is sent wrapped with Parceler, while the class goes in as a
                    // Serializable extra.
                    intent.putExtra("extras_key_student", Parcels.wrap(student));
                    intent.setClass(MyClassInfoActivity.this, TimelineActivity.class);
                    startActivity(intent);
                }

                private void onRemoveStudentClick(DDStudent student, View v) {
                    confirmRemoveStudent(student);
                }

                // On failure the spinner closes and no dialog or message appears.
                @Override
                public void failure(RetrofitError error) {
                    progressDialog.dismiss();
                }
            });
        } else {
            // Parents can only open the student profile.
            final ConfirmDialog alertDialog = new ConfirmDialog(this);

            LayoutInflater inflater = LayoutInflater.from(this);
            View contentView = inflater.inflate(R.layout.class_info_student_dialog,null);

            // Student infos
            ImageView avatarView = (ImageView) contentView.findViewById(R.id.student_avatar);
            DDUtils.loadAvatar(this, student.gender, student.avatarUrlSmall, avatarView);

            TextView studentNameView = (TextView) contentView.findViewById(R.id.student_name);
            studentNameView.setText(student.fullName);

            // Parents
            LinearLayout parentsContainer = (LinearLayout) contentView.findViewById(R.id.parent_list);
            // Parent details are hidden for non-teachers; only the student's avatar and name show.
            parentsContainer.setVisibility(View.GONE);

            alertDialog.setView(contentView)
                    .setPositiveButton("查看成长档案", v -> openStudentTimeline(student, v));

            alertDialog.setNegativeButton(android.R.string.cancel, v -> alertDialog.dismiss());
            alertDialog.show();
        }
    }

    /**
     * Same timeline launch as showStudentTimeline, used from the non-teacher dialog.
     */
    void openStudentTimeline(DDStudent student, View view) {
        Intent intent = new Intent();
        intent.putExtra("extras_key_class", classRecord);
        intent.putExtra("extras_key_student", Parcels.wrap(student));
        intent.setClass(this, TimelineActivity.class);
        startActivity(intent);
    }

    /**
     * Builds the body of the teacher dialog. Picasso loads the small avatar, turned into a full
     * URL, fitted to the view with a placeholder. The dial row appears only for someone else who
     * has a phone.
     */
    private View buildTeacherDialogView(DDUserProfile teacher, ConfirmDialog dialog, boolean isMe) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_teacher_dialog, null);
        RoundedImageView avatarView = (RoundedImageView) ButterKnife.findById(contentView,R.id.teacher_avatar);
        TextView nameView = (TextView) ButterKnife.findById(contentView, R.id.teacher_name);
        TextView phoneNumber = (TextView) ButterKnife.findById(contentView, R.id.teacher_phone_num_tv);
        ImageView dialBtn = (ImageView) ButterKnife.findById(contentView, R.id.dial_btn);
        LinearLayout dialContainer = ButterKnife.findById(contentView, R.id.dial_phone_container);

        // Show avatar.

        Picasso.with(this)
                .load(AvatarUrls.toFullUrl(teacher.avatarUrlSmall))
                .placeholder(R.drawable.female_teacher_avatar_placeholder)
                .fit()
                .into(avatarView);

        // Show name.
        nameView.setText(teacher.fullName);


        // Example: your own entry, or a null or empty phone, hides the dial row; another teacher
        // with a number shows it and wires the dial icon.
        if (teacher.user.mobilePhone == null || teacher.user.mobilePhone.isEmpty() || isMe) {
            dialContainer.setVisibility(View.GONE);
        } else {
            dialContainer.setVisibility(View.VISIBLE);
            phoneNumber.setText(teacher.user.mobilePhone);
            dialBtn.setOnClickListener(v -> dialTeacherPhone(teacher, dialog, v));
        }

        return contentView;
    }

    /**
     * Used by the dial icon inside the dialog body, while dialTeacherMobile serves the positive
     * button. Both dial and then dismiss the dialog.
     */
    void dialTeacherPhone(DDUserProfile teacher, ConfirmDialog dialog, View v) {
        DDUtils.dialPhone(this, teacher.user.mobilePhone);
        dialog.dismiss();
    }

    /**
     * The cancel button gets a null listener.
     */
    private void confirmRemoveTeacher(DDUserProfile teacher) {
        ConfirmDialog alertDialog = new ConfirmDialog(this);
        alertDialog.setTitle("移除老师")
                .setMessage("移除该老师后,她/他将不能再协助你管理班级、查看班级内容等。确认将她/他移出班级吗? ")
                .setPositiveButton(android.R.string.ok, v -> removeTeacher(teacher, v))
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    /**
     * The progress dialog cannot be cancelled and is dismissed on both outcomes. On success,
     * List.remove(Object) matches by equals the profile taken from teachers, and the student
     * grid's header wrapper is refreshed so the header's teacher grid redraws.
     */
    void removeTeacher(DDUserProfile teacher, View v) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.show();

        DDApiClient.getService(this).removeTeacherFromClass(teacher.remoteId,
                classRecord.remoteId,
                new Callback<JsonObject>() {
                    @Override
                    public void success(JsonObject jsonObject, Response response) {
                        onTeacherRemoved(jsonObject, response);
                    }

                    public void onTeacherRemoved(JsonObject jsonObject, Response response) {
                        progressDialog.dismiss();
                        DDUtils.showSuccessMessage(MyClassInfoActivity.this, "删除成功");

                        teachers.remove(teacher);
                        teacherAdapter.notifyDataSetChanged();

                        // Update students
                        DDHeaderGridView.HeaderGridAdapter adapter = (DDHeaderGridView.HeaderGridAdapter) mStudentsListView.getAdapter();
                        adapter.refresh();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        progressDialog.dismiss();
                        DDUtils.showErrorMessage(MyClassInfoActivity.this, "删除老师失败");
                    }
                });
    }

    /**
     * The message embeds the class name. Confirming runs removeStudent.
     */
    public void confirmRemoveStudent(DDStudent student) {
        ConfirmDialog alertDialog = new ConfirmDialog(this);
        alertDialog.setTitle("移除宝贝")
                .setMessage("移除宝贝后，该宝贝的家长将无法看到" + classRecord.name + "的内容，确认将宝贝移出班级吗？")
                .setPositiveButton(android.R.string.ok, v -> removeStudent(student, v))
                .setNegativeButton(android.R.string.cancel, null).show();

    }

    /**
     * The class id comes from the student record rather than from classRecord, and this call uses
     * the default service.
     */
    private void removeStudent(DDStudent student, View view) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Remove from network.
        DDApiClient.getDefaultService().removeStudentFromClass(student.classId,
                student.remoteId,
                new Callback<JsonObject>() {
                    @Override
                    public void success(JsonObject jsonObject, Response response) {
                        onStudentRemoved(jsonObject, response);
                    }

                    public void onStudentRemoved(JsonObject jsonObject, Response response) {
                        progressDialog.dismiss();
                        DDUtils.showSuccessMessage(MyClassInfoActivity.this, "删除成功");

                        // The student came from the student grid's adapter; List.remove(Object)
                        // drops it by equals before the adapter is notified.
                        MyClassInfoActivity.this.students.remove(student);
                        studentAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        progressDialog.dismiss();
                        DDUtils.showErrorMessage(MyClassInfoActivity.this, "删除学生失败");
                    }
                });
    }

}
