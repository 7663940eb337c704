/*
 * Shows a class's name, grade and school year, lets the user edit each one through a dialog, and
 * saves all of them at once. The class record comes from the launching intent, and the dialog
 * callbacks change it in place; each callback then calls markEdited. That flag drives the Done
 * menu item through onPrepareOptionsMenu and makes back press ask before discarding changes. Done
 * sends the record's fields to the server, stores the returned record and clears the flag. The
 * school-year choices are built once in onCreate and shared by editClassYear and onYearSelected.
 */
package com.aldato.dududiary.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aldato.dududiary.R;
import com.aldato.dududiary.app.bus.EventBus;
import com.aldato.dududiary.app.bus.events.NameChangedEvent;
import com.aldato.dududiary.models.DDClassRecord;
import com.aldato.dududiary.models.DDUserProfile;
import com.aldato.dududiary.network.DDApiClient;
import com.aldato.dududiary.utilities.DDUtils;
import com.aldato.dududiary.views.ChoiceDialog;
import com.aldato.dududiary.views.ConfirmDialog;
import com.aldato.dududiary.views.InputDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ShowClassInfoActivity extends DDActionBarActivity {
    @Bind(R.id.class_name) TextView mClassNameView;
    @Bind(R.id.class_grade) TextView mClassGradeView;
    @Bind(R.id.class_year) TextView mClassYearView;

    private DDClassRecord classRecord;
    private ArrayList<DDUserProfile> teachers = new ArrayList<>();
    /**
     * These are parallel lists: startYears[i] is a start year as text and yearLabels[i] is the
     * label shown for it, so one dialog index selects both.
     */
    private ArrayList<String> startYears = new ArrayList<>();
    private ArrayList<String> yearLabels = new ArrayList<>();

    /**
     * True once any field has changed since the screen opened or since the last successful save.
     */
    private boolean edited;
    /**
     * onActivityResult compares against this code; its parameter of the same name hides this
     * field, hence the qualified reference there.
     */
    private static final int requestCode = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_class_info);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        classRecord = (DDClassRecord) intent.getSerializableExtra("extras_key_class");
        teachers = (ArrayList<DDUserProfile>) intent.getSerializableExtra("extras_key_teachers");
        // The choices start one year back: with current year Y, the loop adds start years Y-1, Y
        // and Y+1, with labels such as "Y-1 - Y".
        int nowYear = Calendar.getInstance().get(Calendar.YEAR) - 1;
        for (int i=0;i<3;i++) {
            startYears.add("" +(nowYear + i));
            yearLabels.add((nowYear + i)  + " - " + (nowYear + i + 1));
        }
        // This must run after ButterKnife.bind and after classRecord is read, because it writes
        // values from the record into the bound views.
        startSync();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_done, menu);
        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_done:
                Map<String, String> options = new HashMap<String, String>();

                // Name and grade are always sent; the year pair is sent only when both years are
                // set, so an unset year of 0 is left out of the request.
                options.put("name", classRecord.name);
                options.put("grade", classRecord.grade +"");
                if (classRecord.startYear != 0 && classRecord.endYear != 0) {
                    options.put("start_year", classRecord.startYear + "");
                    options.put("end_year", classRecord.endYear + "");
                }
                // A non-cancelable progress dialog blocks further input until one of the callbacks
                // dismisses it.
                final ProgressDialog progressDialog = new ProgressDialog(this);
                progressDialog.setCancelable(false);
                progressDialog.show();

                DDApiClient.getService(this).updateClassRecord(classRecord.remoteId, options, new Callback() {
                    @Override
                    public void success(Object o, Response response) {
                        DDClassRecord returnedClass = (DDClassRecord) o;
                        handleSaved(returnedClass, response);
                    }

                    public void handleSaved(final DDClassRecord returnedClass, Response response) {
                        // Stores the server's copy rather than the local one, and posts its name
                        // so other screens can show the change. Clearing edited and invalidating
                        // the menu disables Done again.
                        returnedClass.save(ShowClassInfoActivity.this);
                        progressDialog.dismiss();
                        DDUtils.showSuccessToast(ShowClassInfoActivity.this, R.string.save_succeed);

                        edited = false;
                        invalidateOptionsMenu();
                        EventBus.getInstance().post(new NameChangedEvent(returnedClass.name));
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // On failure edited stays true, so Done stays enabled for a retry and back
                        // press still asks before leaving.
                        progressDialog.dismiss();
                        DDUtils.showErrorToast(ShowClassInfoActivity.this, R.string.failed_to_save);
                    }
                });
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Item 0 is treated as the Done item and is enabled only while edited is true. markEdited
        // and a successful save call invalidateOptionsMenu to rerun this.
        if (!edited) {
            menu.getItem(0).setEnabled(false);
        } else {
            menu.getItem(0).setEnabled(true);
        }
        return true;
    }

    private void startSync() {
        mClassNameView.setText(classRecord.name);
        // A null grade name shows blank, and the year range shows only when both start and end are
        // nonzero.
        if (classRecord.getGradeName() != null) {
            mClassGradeView.setText(classRecord.getGradeName());
        }else {
            mClassGradeView.setText("");
        }
        if (classRecord.startYear != 0 && classRecord.endYear != 0) {
            mClassYearView.setText(classRecord.startYear + "-" + classRecord.endYear + "学年");
        } else {
            mClassYearView.setText("");
        }
    }

    @Override
    public String getPageName() {
        return "班级管理";
    }

    @Override
    public void onBackPressed() {
        if (edited) showExitConfirmDialog();
        else onBackPressedDefault();
    }

    /**
     * Calls the superclass back handling directly, skipping the edited check; the discard button
     * of the confirm dialog uses it.
     */
    void onBackPressedDefault() {
        super.onBackPressed();
    }

    private void showExitConfirmDialog() {
        new ConfirmDialog(this)
            .setMessage(getResources().getString(R.string.alert_exit_editing_class_info))
            .setNegativeButton(android.R.string.cancel, view -> {})
            .setPositiveButton(R.string.alert_exit_discard_change, view -> onBackPressedDefault())
            .show();
    }

    @OnClick(R.id.class_name_container)
    void editClassName() {
        // The input is prefilled with the name currently shown. OK routes to onClassNameConfirmed,
        // which needs the dialog itself to read the entered text.
        final InputDialog inputDialog = InputDialog.create(this);
        inputDialog.setTitle("编辑班级名称").setHint("请输入班级名称")
                .setText(mClassNameView.getText().toString())
                .setPositiveButton(android.R.string.ok, (dialog, which) -> onClassNameConfirmed(inputDialog, dialog, which))
                .setNegativeButton(android.R.string.cancel, ShowClassInfoActivity::onDialogCancel)
                .show();
    }

    final void onClassNameConfirmed(InputDialog inputDialog, DialogInterface dialog, int which) {
        String newClassName = inputDialog.getInputText();
        mClassNameView.setText(newClassName);
        // Only the view and the in-memory record change here; nothing is sent until Done.
        classRecord.name = newClassName;

        markEdited();
    }

    static void onDialogCancel(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    @OnClick(R.id.class_grade_container)
    void editClassGrade() {
        new ChoiceDialog(this)
                .setTitle("请选择年级")
                .setChoiceMode(2)
                .setItems(DDClassRecord.getAllGrades())
                .setSelectedIndex(classRecord.grade - 1)
                .setOnChoiceListener(this::onGradeSelected)
                .show();
    }

    final void onGradeSelected(int which) {
        classRecord.grade = which + 1;
        mClassGradeView.setText(classRecord.getGradeName());

        markEdited();
    }

    @OnClick(R.id.class_year_container)
    void editClassYear() {
        // Looks up the record's start year among the three choices. A year outside that window, or
        // 0, preselects the first choice.
        int selectedInd = startYears.indexOf(classRecord.startYear + "");
        if (selectedInd == -1) selectedInd = 0;
        new ChoiceDialog(this)
                .setTitle("请选择学年")
                .setChoiceMode(1)
                .setItems(yearLabels)
                .setSelectedIndex(selectedInd)
                .setOnChoiceListener(this::onYearSelected)
                .show();
    }

    final void onYearSelected(int which) {
        int pickedStartYear = Integer.valueOf(startYears.get(which));
        classRecord.startYear = pickedStartYear;
        // The end year is always one past the chosen start: with start years Y-1, Y and Y+1, index
        // 1 gives Y to Y+1.
        classRecord.endYear = pickedStartYear + 1;
        if (classRecord.startYear != 0 && classRecord.endYear != 0) {
            mClassYearView.setText(classRecord.startYear + "-" + classRecord.endYear + "学年");
        } else {
            mClassYearView.setText("");
        }

        markEdited();
    }

    private void markEdited() {
        edited = true;
        invalidateOptionsMenu();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // When a result for this request code comes back OK, passes OK on to this activity's
        // caller and closes.
        if (requestCode == ShowClassInfoActivity.requestCode && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
