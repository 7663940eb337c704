/*
 * Shows the details of a class about to be created, taken from intent extras, and creates it on
 * the server when done is tapped. On success the new class is saved, made the session's current
 * class, and RESULT_OK is returned. When the server answers 400 with error code 51, the school's
 * classes are fetched. The first class with the same name is then opened in
 * ClassInfoConfirmationActivity so the user can join it. An OK result from that screen is passed
 * back up through onActivityResult.
 */
package com.aldato.dududiary.activities.join_class;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.aldato.dududiary.R;
import com.aldato.dududiary.activities.DDActionBarActivity;
import com.aldato.dududiary.app.AppSession;
import com.aldato.dududiary.models.DDClassRecord;
import com.aldato.dududiary.network.DDApiClient;
import com.aldato.dududiary.network.models.DDClassRecords;
import com.aldato.dududiary.utilities.DDUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ConfirmCreatingClassActivity extends DDActionBarActivity {

    @Bind(R.id.class_name)
    TextView mClassName;
    @Bind(R.id.region)
    TextView mRegion;
    @Bind(R.id.school_name)
    TextView mSchoolName;
    @Bind(R.id.class_grade)
    TextView mClassGrade;
    @Bind(R.id.school_year)
    TextView mSchoolYear;

    /**
     * Read from the intent in onCreate. Its name, grade, years and school id build the create
     * request.
     */
    private DDClassRecord classRecord;
    /**
     * Starts empty and is replaced by the school's list in the error-51 lookup.
     */
    private ArrayList<DDClassRecord> classes = new ArrayList<DDClassRecord>();
    private String region;
    /**
     * Tags the ClassInfoConfirmationActivity request so onActivityResult can match its result.
     */
    private static final int requestCode = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_create_class);
        classRecord = (DDClassRecord) getIntent().getSerializableExtra("extras_key_class");
        region = getIntent().getStringExtra("extras_key_region");
        showClassInfo();
    }


    private void showClassInfo() {

        mClassName.setText(classRecord.name);
        // A missing region extra shows as an empty string.
        mRegion.setText(region!=null?region:"");
        mSchoolName.setText(classRecord.schoolName);
        mClassGrade.setText(classRecord.getGradeName());
        // Both years must be non-zero for the "start-end" and 学年 text to appear.
        if (classRecord.startYear != 0 && classRecord.endYear != 0) {
            mSchoolYear.setText(classRecord.startYear + "-" + classRecord.endYear + "学年");
        }
    }

    @OnClick(R.id.done_btn)
    void onDoneBtnClick(Button button) {
        final ProgressDialog progressDialog = new ProgressDialog(ConfirmCreatingClassActivity.this);
        progressDialog.setCancelable(true);
        progressDialog.show();
        // The request form is all strings, so numbers are concatenated with "". A grade of 3 is
        // sent as "3", and an unset year as "0".
        Map<String, String> params = new HashMap<String, String>();
        params.put("grade", classRecord.grade + "");
        params.put("name", classRecord.name);
        params.put("start_year", classRecord.startYear + "");
        params.put("end_year", classRecord.endYear + "");
        // The school id goes as its own argument, separate from the form fields.
        DDApiClient.getService(this).createSchoolClass(classRecord.schoolId, params, new Callback<JsonObject>() {
            @Override
            public void success(JsonObject object, Response response) {
                progressDialog.dismiss();
                DDClassRecord createdClassRecord = DDApiClient.parseObject(object, null, DDClassRecord.class);

                Toast.makeText(ConfirmCreatingClassActivity.this, createdClassRecord.name + "班级创建成功!",Toast.LENGTH_LONG).show();
                // The result is set before finish so the caller receives RESULT_OK.
                setResult(RESULT_OK);
                createdClassRecord.save(ConfirmCreatingClassActivity.this);
                // Unlike the join screens, this always replaces the current class, and it posts no
                // change event.
                AppSession.setCurrentClass(ConfirmCreatingClassActivity.this, createdClassRecord);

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
                        case 51:
                            // the class already exists: look it up in the school and open it
                            DDApiClient.getService(ConfirmCreatingClassActivity.this).getSchoolClasses(classRecord.schoolId, new Callback<DDClassRecords>() {
                                @Override
                                public void success(DDClassRecords records, Response response) {
                                    // The field is overwritten with the server's list on each
                                    // lookup.
                                    classes = records.classes;
                                    DDClassRecord matchedRecord = null;

                                    // The first class whose name equals the entered name is
                                    // taken.
                                    for (DDClassRecord r: classes) {
                                        // Names are compared with exact, case-sensitive equals.
                                        if (r.name.equals(classRecord.name)) {
                                            matchedRecord = r;
                                            break;
                                        }
                                    }

                                    // When no name matches, the lookup ends silently. There is no
                                    // toast and the screen stays open.
                                    if (matchedRecord != null) {
                                        Intent intent = new Intent();
                                        // The record is passed as a Serializable extra, matching
                                        // getSerializableExtra in ClassInfoConfirmationActivity.
                                        intent.putExtra("extras_key_class", matchedRecord);
                                        intent.setClass(ConfirmCreatingClassActivity.this, ClassInfoConfirmationActivity.class);
                                        startActivityForResult(intent, requestCode);
                                    }
                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    // A failed lookup reports the same create-failed toast as
                                    // other errors.
                                    DDUtils.showErrorToast(ConfirmCreatingClassActivity.this, "创建班级失败!");
                                }
                            });

                            break;
                        default:
                            // Any other 400 error code shows the generic create-failed toast.
                            DDUtils.showErrorToast(ConfirmCreatingClassActivity.this, "创建班级失败!");
                    }

                } else {
                    DDUtils.showErrorToast(ConfirmCreatingClassActivity.this, "创建班级失败!");
                }

            }
        });
    }

    @Override
    public void onActivityResult(int request, int resultCode, Intent intent) {
        super.onActivityResult(request, resultCode, intent);
        if (resultCode == RESULT_OK) {
            // Only an OK result from the join screen closes this one. Its intent is forwarded
            // unchanged to this screen's caller.
            if (request == requestCode) {
                setResult(resultCode, intent);
                finish();
            }
        }
    }
}
