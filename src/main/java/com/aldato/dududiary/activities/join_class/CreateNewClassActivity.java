/*
 * Collects a class name, grade and school year into one DDClassRecord for a school passed in
 * through the intent extras, then hands the record to ConfirmCreatingClassActivity. Each row click
 * opens a dialog whose callback writes the choice into classRecord, updates that row's label and
 * calls updateDoneButton. updateDoneButton enables the done button only once every field is set.
 * An OK result from the confirm screen is passed back to this activity's caller and the form
 * closes; any other result leaves the form open.
 */
package com.aldato.dududiary.activities.join_class;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.aldato.dududiary.R;
import com.aldato.dududiary.activities.DDActionBarActivity;
import com.aldato.dududiary.models.DDClassRecord;
import com.aldato.dududiary.models.DDUserProfile;
import com.aldato.dududiary.views.ChoiceDialog;
import com.aldato.dududiary.views.InputDialog;

import java.util.ArrayList;
import java.util.Calendar;

public class CreateNewClassActivity extends DDActionBarActivity {

    /**
     * Request code for the confirm screen; onActivityResult forwards only results carrying it.
     */
    public static final int REQUEST_CODE_CONFIRM = 1;

    @Bind(R.id.class_name)
    TextView mClassName;

    @Bind(R.id.class_grade)
    TextView mClassGrade;

    @Bind(R.id.school_year)
    TextView mSchoolYear;

    @Bind(R.id.done_btn)
    Button mDoneBtn;

    /**
     * The one record that all dialog callbacks edit; it is also the extra sent when done is
     * pressed.
     */
    private DDClassRecord classRecord;

    private String userFullName;
    private String userMobilePhone;
    /**
     * Parallel to schoolYearLabels: index i holds the start year as text, and a dialog index picks
     * the same entry from both lists.
     */
    private ArrayList<String> schoolYears = new ArrayList<>();
    private ArrayList<String> schoolYearLabels = new ArrayList<>();
    /**
     * Passed on to the confirm screen only when the starting intent carried it.
     */
    private String region;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        classRecord = new DDClassRecord();
        setContentView(R.layout.activity_create_new_class);

        region = getIntent().getStringExtra("extras_key_region");
        String schoolName = getIntent().getStringExtra("extras_key_school_name");
        // Falls back to -1 when the intent has no school ID.
        int schoolId = getIntent().getIntExtra("extras_key_school_id", -1);
        classRecord.name = getIntent().getStringExtra("extras_key_class_name");
        classRecord.schoolName = schoolName;
        classRecord.schoolId = schoolId;

        // The profile and its user are dereferenced without checks, so both must exist when this
        // screen opens.
        DDUserProfile currentProfile = DDUserProfile.getCurrentUserProfile(this);
        userFullName = currentProfile.fullName;
        userMobilePhone = currentProfile.user.mobilePhone;

        // 从去年开始，提供三个学年
        int currentYear = Calendar.getInstance().get(Calendar.YEAR) - 1;
        // With calendar year Y, currentYear is Y-1, so the loop yields start years Y-1, Y and Y+1,
        // labelled from "Y-1 - Y" to "Y+1 - Y+2".
        for (int i = 0; i < 3; i++) {
            schoolYears.add(String.valueOf(currentYear + i));
            schoolYearLabels.add((currentYear + i) + " - " + (currentYear + i + 1));
        }

        initViews();
    }

    private void initViews() {
        mClassName.setText(classRecord.name);
        // Starts disabled, and only the dialog callbacks call updateDoneButton, so a name
        // prefilled from the extras counts only after a grade and a year are also picked.
        mDoneBtn.setEnabled(false);
    }

    @OnClick(R.id.class_name_container)
    void onClassNameClick() {
        // Held in a final local so the OK callback can read the entered text from it.
        final InputDialog dialog = InputDialog.create(this);
        dialog.setTitle("班级名称")
            .setHint("请输入班级名称")
            .setText(classRecord.name)
            .setPositiveButton(android.R.string.ok,
                    (dialogInterface, which) -> onClassNameEntered(dialog, dialogInterface, which))
            .setNegativeButton(android.R.string.cancel, CreateNewClassActivity::cancelDialog)
            .show();
    }

    final void onClassNameEntered(InputDialog dialog, DialogInterface dialogInterface, int i) {
        // The text is stored as entered, even if empty; updateDoneButton then keeps done disabled.
        String rel = dialog.getText();
        mClassName.setText(rel);
        classRecord.name = rel;
        updateDoneButton();
    }

    static void cancelDialog(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }

    @OnClick(R.id.class_grade_container)
    void onClassGradeClick() {
        // Grades are 1-based and dialog indexes 0-based, so grade 3 preselects index 2.
        new ChoiceDialog(this).setTitle("请选择年级")
                .setChoiceType(2)
                .setItems(DDClassRecord.getAllGrades())
                .setSelection(classRecord.grade - 1)
                .setOnItemSelectedListener(this::onGradeSelected)
                .show();
    }

    final void onGradeSelected(int which) {
        // Turns the 0-based index back into a grade: index 0 becomes grade 1.
        classRecord.grade = which + 1;
        mClassGrade.setText(classRecord.getGradeName());
        updateDoneButton();
    }

    @OnClick(R.id.school_year_container)
    void onSchoolYearClick() {
        // A start year not in the offered list, such as 0 before any pick, is not found, and the
        // first year is preselected instead.
        int selectedYear =
                schoolYears.indexOf(String.valueOf(classRecord.startYear));
        if (selectedYear == -1) {
            selectedYear = 0;
        }

        new ChoiceDialog(this).setTitle("请选择学年")
                .setChoiceType(1)
                .setItems(schoolYearLabels)
                .setSelection(selectedYear)
                .setOnItemSelectedListener(this::onSchoolYearSelected)
                .show();
    }

    final void onSchoolYearSelected(int which) {

        // Index 1 picks the current calendar year Y, so startYear becomes Y and endYear becomes
        // Y+1.
        classRecord.startYear = Integer.valueOf(schoolYears.get(which));
        classRecord.endYear = classRecord.startYear + 1;

        if (classRecord.startYear == 0 || classRecord.endYear == 0) {
            mSchoolYear.setText("");
        } else {
            mSchoolYear.setText(classRecord.startYear + "-" + classRecord.endYear + "学年");
        }
        updateDoneButton();
    }

    @OnClick(R.id.done_btn)
    void onDoneBtnClick(Button v) {
        Intent intent = new Intent();
        intent.putExtra("extras_key_class", classRecord);
        // region is left out of the intent when none was supplied, rather than being sent as null.
        if (region != null) {
            intent.putExtra("extras_key_region", region);
        }
        intent.setClass(this, ConfirmCreatingClassActivity.class);
        startActivityForResult(intent, REQUEST_CODE_CONFIRM);
    }

    /**
     * 更新完成按钮
     * @return 完成按钮是否可用
     */
    private boolean updateDoneButton() {
        boolean enabled = true;

        // Each check can only clear enabled: the name must be non-null and non-empty, the grade
        // non-zero, and both years non-zero.
        if (TextUtils.isEmpty(classRecord.name)) {
            enabled = false;
        }

        if (classRecord.grade == 0) {
            enabled = false;
        }

        if (classRecord.startYear == 0 || classRecord.endYear == 0) {
            enabled = false;
        }

        mDoneBtn.setEnabled(enabled);

        return enabled;
    }

    private boolean updateTextColor(TextView textView) {
        String text = textView.getText().toString().trim();

        boolean changedText = !TextUtils.isEmpty(text) && !"点击填写".equals(text);

        textView.setTextColor(changedText ?
                getResources().getColor(R.color.text_dark_grey) : getResources().getColor(R.color.new_home_orange));
        return changedText;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results, including one from the confirm screen, keep the form open
        // with its values.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == REQUEST_CODE_CONFIRM) {
            // The confirm screen's result code and data are forwarded unchanged, so the caller
            // sees that screen's extras.
            setResult(resultCode, data);

            // 返回完成
            this.finish();
        }
    }
}
