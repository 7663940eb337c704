/*
 * Shows the details of a chosen class and lets the current user join it. onCreate reads the class
 * record and a promotion flag from the intent, then loads the current student and profile. A
 * non-parent user gets canJoinDirectly. doValidation then picks one of three paths: a promoted
 * direct joiner is joined by class id with no passcode. Any other user must enter a four-character
 * teacher phone passcode. A parent's child is first checked for same-name students, then either
 * joined or sent to SameStudentsExistInClassActivity. A teacher is joined by phone. Each success
 * sets RESULT_OK and finishes, and onActivityResult passes an OK result from the duplicate screen
 * back up.
 */
package com.aldato.dududiary.activities.join_class;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.aldato.dududiary.R;
import com.aldato.dududiary.activities.DDActionBarActivity;
import com.aldato.dududiary.app.AppSession;
import com.aldato.dududiary.app.bus.EventBus;
import com.aldato.dududiary.app.bus.events.CurrentClassChangedEvent;
import com.aldato.dududiary.app.PreferenceStore.CurrentClassStorage;
import com.aldato.dududiary.models.DDClassRecord;
import com.aldato.dududiary.models.DDDuplicatedStudentsInClass;
import com.aldato.dududiary.models.DDStudent;
import com.aldato.dududiary.models.DDUserProfile;
import com.aldato.dududiary.network.DDApiClient;
import com.aldato.dududiary.utilities.DDUtils;
import com.aldato.dududiary.utilities.ToastUtils;
import com.aldato.dududiary.views.DigitsInputEditText;

import org.parceler.Parcels;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ClassInfoConfirmationActivity extends DDActionBarActivity {

    @Bind(R.id.class_name)
    TextView mClassName;
    @Bind(R.id.school_name)
    TextView mSchoolName;
    @Bind(R.id.class_grade)
    TextView mClassGrade;
    @Bind(R.id.school_year)
    TextView mSchoolYear;
    @Bind(R.id.class_member_cnt)
    TextView mClassMemberCnt;
    @Bind(R.id.created_at)
    TextView mCreatedAt;
    @Bind(R.id.passcode_et)
    DigitsInputEditText mPasscodeEt;
    @Bind(R.id.error_tv)
    TextView mErrorTv;
    @Bind(R.id.done)
    TextView mDoneBtn;
    @Bind(R.id.ll_verify)
    LinearLayout mLlVerify;

    /**
     * Taken from the intent in onCreate and read by every join path. It is never null-checked, so
     * callers must supply it.
     */
    private DDClassRecord classRecord;
    /**
     * From the "is_promoted" extra, defaulting to false. Together with canJoinDirectly it decides
     * whether a passcode is needed.
     */
    private boolean isPromoted;
    /**
     * The session's current student. It may be null, and then the parent path sends no request.
     */
    private DDStudent student;
    private boolean isParent = false;
    /**
     * A teacher joins the class itself; a parent's child is first checked against same-name
     * students in the class.
     */
    private boolean canJoinDirectly;
    /**
     * Tags the SameStudentsExistInClassActivity request so onActivityResult can match its result.
     */
    private static final int requestCode = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_info_confirmation);
        ButterKnife.bind(this);

        isPromoted = getIntent().getBooleanExtra("is_promoted", false);

        // The cast expects a Serializable DDClassRecord; ConfirmCreatingClassActivity puts one
        // under this key.
        classRecord = (DDClassRecord) getIntent().getSerializableExtra("extras_key_class");
        student = AppSession.getCurrentStudent(this);
        DDUserProfile profile = DDUserProfile.getCurrentUserProfile(ClassInfoConfirmationActivity.this);
        isParent = profile.isParent();
        // This must be set before showClassInfo, which reads it to decide whether to hide the
        // passcode row.
        canJoinDirectly = !isParent;

        showClassInfo();
    }


    private void showClassInfo() {

        mClassName.setText(classRecord.name);
        mSchoolName.setText(classRecord.schoolName);
        mClassGrade.setText(classRecord.getGradeName());
        // The year range is shown only when both years are non-zero, as "start-end" followed by
        // the 学年 suffix. Otherwise the view keeps its layout text.
        if (classRecord.startYear != 0 && classRecord.endYear != 0) {
            mSchoolYear.setText(classRecord.startYear + "-" + classRecord.endYear + "学年");
        }
        // Concatenating with "" passes a String. A bare int would be taken by setText as a string
        // resource id.
        mClassMemberCnt.setText(classRecord.studentsCount + "");
        // Formats createdAt with the "yyyy-MM-dd" pattern.
        mCreatedAt.setText(DateFormat.format("yyyy-MM-dd", classRecord.createdAt));
        // A promoted class with a direct join hides the passcode row, so there is nothing to fill in.
        if(isPromoted && canJoinDirectly){
            mLlVerify.setVisibility(View.GONE);
        }

    }

    @OnClick(R.id.done)
    public void doValidation(View view) {
        // This is the same condition that hid the passcode row, so this path never reads the
        // passcode field.
        if (isPromoted && canJoinDirectly){
            joinClass();
        }else if(mPasscodeEt.getText().toString().trim().length()==4){
            // verify with passcode
            final String passcode = mPasscodeEt.getText().toString();
            // The dialog is cancelable. Backing out hides it but does not stop the request, and
            // its callbacks still run and update this screen.
            final ProgressDialog progressDialog = new ProgressDialog(ClassInfoConfirmationActivity.this);
            progressDialog.setMessage("验证中,请稍后!");
            progressDialog.setCancelable(true);
            progressDialog.show();

            // Parents with a current student go through a duplicate-name check first. The class
            // id, passcode and student id are sent together.
            if (!canJoinDirectly && student != null) {
                DDApiClient.getService(ClassInfoConfirmationActivity.this).checkDuplicateStudent(classRecord.remoteId, passcode, student.remoteId, new Callback<DDDuplicatedStudentsInClass>() {
                    @Override
                    public void success(DDDuplicatedStudentsInClass duplicatedStudentsInClass, Response response) {
                        progressDialog.dismiss();
                        // A null or empty list counts as no duplicates, and the child is joined
                        // directly.
                        if (duplicatedStudentsInClass.duplicatedStudents != null && duplicatedStudentsInClass.duplicatedStudents.size() > 0) {
                            // students with the same name already exist in the class
                            Intent intent = new Intent();
                            // The lists and records are wrapped with Parceler for the next screen.
                            // The passcode travels under the admin-phone key.
                            intent.putExtra("extras_key_students_with_same_name", Parcels.wrap(duplicatedStudentsInClass.duplicatedStudents));
                            intent.putExtra("extras_key_class", Parcels.wrap(classRecord));
                            intent.putExtra("extras_key_student", Parcels.wrap(student));
                            intent.putExtra("extras_key_admin_phone", passcode);
                            intent.setClass(ClassInfoConfirmationActivity.this, SameStudentsExistInClassActivity.class);
                            // This screen stays open. Its fate is decided in onActivityResult when
                            // the duplicate screen returns.
                            startActivityForResult(intent, requestCode);
                        } else {
                            // A second request nested in the first. The student is joined using
                            // the same passcode that passed the duplicate check.
                            DDApiClient.getService(ClassInfoConfirmationActivity.this).joinChildToClass(student.remoteId, classRecord.remoteId, passcode, new Callback<JsonObject>() {
                                @Override
                                public void success(JsonObject object, Response response) {
                                    progressDialog.dismiss();
                                    // The local student gets the class attached and is saved, so
                                    // stored student data reflects the new membership before the
                                    // screen closes.
                                    student.classRecord = classRecord;
                                    student.save(ClassInfoConfirmationActivity.this);
                                    // The result is set before finish so the caller receives
                                    // RESULT_OK.
                                    setResult(RESULT_OK);
                                    ToastUtils.showToast(ClassInfoConfirmationActivity.this, R.string.join_class_succeed);
                                    finish();
                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    progressDialog.dismiss();
                                    DDUtils.showErrorToast(ClassInfoConfirmationActivity.this, "加入班级失败!");
                                }
                            });
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        progressDialog.dismiss();
                        // 处理错误
                        int httpStatus = DDApiClient.getHttpStatus(error);
                        // Only HTTP 400 responses carry an error code worth reading. Any other
                        // failure gets the generic join-failed toast.
                        if (httpStatus == 400) {
                            // pull the error code from the error body to show a reasonable error to users
                            int errorCode = DDApiClient.getErrorCodeFromError(error);
                            switch (errorCode) {
                                // On a wrong passcode the field gets an orange border, is cleared,
                                // and the error text is shown. The user can then retry in place
                                // instead of seeing a toast.
                                case DDApiClient.ERROR_PASSWORD_INCONSISTENT:
                                    mPasscodeEt.setBorderColor(getResources().getColor(R.color.new_home_orange));
                                    mPasscodeEt.setText("");
                                    mErrorTv.setVisibility(View.VISIBLE);

                                    break;
                                default:
                                    DDUtils.showErrorToast(ClassInfoConfirmationActivity.this, "加入班级失败!");
                                    break;
                            }

                        } else {
                            DDUtils.showErrorToast(ClassInfoConfirmationActivity.this, "加入班级失败!");
                        }
                    }
                });
             } else {
                // Reached when canJoinDirectly is set or there is no current student. Without
                // canJoinDirectly and with no student, the dialog is dismissed and the failure
                // toast is shown without sending a request.
                if (canJoinDirectly) {
                    // The teacher path joins with the passcode and gets the joined class back.
                    DDApiClient.getService(this).joinClassByPhone(classRecord.remoteId, mPasscodeEt.getText().toString(), new Callback<DDClassRecord>() {
                        @Override
                        public void success(DDClassRecord ddClassRecord, Response response) {
                            progressDialog.dismiss();
                            // The joined class becomes current only when none is set yet. In that
                            // case it is also persisted and a CurrentClassChangedEvent is posted,
                            // so an existing current class is kept.
                            if (AppSession.getCurrentClass(ClassInfoConfirmationActivity.this) == null) {
                                AppSession.setCurrentClass(ClassInfoConfirmationActivity.this, ddClassRecord);
                                CurrentClassStorage.saveCurrentClass(ClassInfoConfirmationActivity.this, "extras_key_current_class", ddClassRecord);
                                // broadcast the current class changed
                                EventBus.getInstance().post(new CurrentClassChangedEvent());
                            }

                            ToastUtils.showToast(ClassInfoConfirmationActivity.this, R.string.join_class_succeed);
                            setResult(RESULT_OK);
                            finish();
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            progressDialog.dismiss();
                            // 处理错误
                            int httpStatus = DDApiClient.getHttpStatus(error);
                            if (httpStatus == 400) {
                                // pull the error code from the error body to show a reasonable error to users
                                int errorCode = DDApiClient.getErrorCodeFromError(error);
                                switch (errorCode) {
                                    case DDApiClient.ERROR_PASSWORD_INCONSISTENT:
                                        mPasscodeEt.setBorderColor(getResources().getColor(R.color.new_home_orange));
                                        mPasscodeEt.setText("");
                                        mErrorTv.setVisibility(View.VISIBLE);
                                        break;
                                    default:
                                        DDUtils.showErrorToast(ClassInfoConfirmationActivity.this, "加入班级失败!");
                                        break;
                                }

                            } else {
                                DDUtils.showErrorToast(ClassInfoConfirmationActivity.this, "加入班级失败!");
                            }
                        }
                    });
                } else {
                    // This is a parent with no current student. Nothing is sent; the dialog closes
                    // and the failure toast shows.
                    progressDialog.dismiss();
                    DDUtils.showErrorToast(ClassInfoConfirmationActivity.this, "加入班级失败!");
                }
            }

        }else {
            // An entry that is not four characters after trimming sends no request and shows this
            // prompt instead.
            ToastUtils.showMessage(this, "请填写任何一位老师手机号后4位");
        }

    }

    /**
     * Joins a promoted class by id alone, using the base activity's showProgressDialog and
     * dismissProgress instead of a local dialog.
     */
    private void joinClass() {
        showProgressDialog("加入班级中...");
        DDApiClient.getService(this).joinClassById(classRecord.remoteId, new Callback<DDClassRecord>() {
            @Override
            public void success(DDClassRecord ddClassRecord, Response response) {
                dismissProgress();
                // As in the phone join, the class becomes current, is stored and is announced only
                // when no current class exists.
                if (AppSession.getCurrentClass(ClassInfoConfirmationActivity.this) == null) {
                    AppSession.setCurrentClass(ClassInfoConfirmationActivity.this, ddClassRecord);
                    CurrentClassStorage.saveCurrentClass(ClassInfoConfirmationActivity.this, "extras_key_current_class", ddClassRecord);
                    EventBus.getInstance().post(new CurrentClassChangedEvent());
               }
                ToastUtils.showToast(ClassInfoConfirmationActivity.this, R.string.join_class_succeed);
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void failure(RetrofitError error) {
                dismissProgress();
                // 处理错误
                int httpStatus = DDApiClient.getHttpStatus(error);
                if (httpStatus == 400) {
                    int errorCode = DDApiClient.getErrorCodeFromError(error);
                    // The switch has only a default branch, so every 400 error shows the same
                    // toast as other failures.
                    switch (errorCode) {
                        default:
                            DDUtils.showErrorToast(ClassInfoConfirmationActivity.this, "加入班级失败!");
                            break;
                    }

                } else {
                    DDUtils.showErrorToast(ClassInfoConfirmationActivity.this, "加入班级失败!");
                }
            }
        });
    }

    @Override
    public void onActivityResult(int request, int resultCode, Intent intent) {
        super.onActivityResult(request, resultCode, intent);
        // Only an OK result from the duplicate-student screen closes this screen. Any other result
        // leaves it open so the user can try again.
        if (resultCode == RESULT_OK) {
            if (request == requestCode) {
                // The returned intent is forwarded unchanged to this screen's caller.
                setResult(resultCode, intent);
                finish();
            }
        }
    }
}
