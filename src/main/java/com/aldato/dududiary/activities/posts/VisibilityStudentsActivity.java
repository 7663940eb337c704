/*
 * Lets the user pick students of the current class for visibility and returns the picks to the
 * caller. onCreate reads any earlier selection from the intent and sets up the list, then
 * loadStudents fetches the class's students with Retrofit. On success the list is refilled,
 * earlier picks are marked by remoteId, and the list or the empty text replaces the spinner. Taps
 * toggle each student's selected flag; confirm or back returns the selected students under
 * extras_key_is_visible_to, with RESULT_OK or RESULT_CANCELED.
 */
package com.aldato.dududiary.activities.posts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;

import com.aldato.dududiary.R;
import com.aldato.dududiary.activities.DDActionBarActivity;
import com.aldato.dududiary.activities.adapters.StudentVisibilityAdapter;
import com.aldato.dududiary.app.AppSession;
import com.aldato.dududiary.models.DDClassRecord;
import com.aldato.dududiary.models.DDStudent;
import com.aldato.dududiary.network.DDApiClient;
import com.aldato.dududiary.network.models.DDStudents;
import com.aldato.dududiary.utilities.DDUtils;
import com.aldato.dududiary.utilities.ViewStateUtils;
import com.aldato.dududiary.views.IndexableListView;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;

public class VisibilityStudentsActivity extends DDActionBarActivity implements AdapterView.OnItemClickListener {

    private static final String TAG = "VisibilityStudentsActivity";

    @Bind(R.id.empty)
    TextView mEmptyTextView;

    @Bind(R.id.loading_spinner)
    ProgressBar mLoadingView;

    /**
     * Shared with the adapter built in onCreate; loading fills it in place so the adapter keeps
     * the same list, and each element's selected flag is the only record of the current selection.
     */
    private ArrayList<DDStudent> students;
    private StudentVisibilityAdapter adapter;
    IndexableListView studentList;
    /**
     * Selection passed in by the caller; null when the extra is missing, and emptied by
     * preselectStudents once it has been applied.
     */
    private ArrayList<DDStudent> visibleStudents;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_students_visibility);

        Intent intent = getIntent();

        visibleStudents = (ArrayList<DDStudent>) intent.getSerializableExtra("extras_key_is_visible_to");
        // Defaults to false when the caller omits it; when true the title changes, and the same
        // flag goes to the adapter.
        boolean isSendToStudents = intent.getBooleanExtra("is_send_to_students", false);

        if (isSendToStudents) {
            setTitle("选择可见学生");
        }

        mEmptyTextView.setText(R.string.no_students);
        // The list stays invisible until onStudentsLoaded passes it to ViewStateUtils.showContent
        // in place of the spinner.
        students = new ArrayList<>();
        adapter = new StudentVisibilityAdapter(this, students, isSendToStudents);
        studentList = (IndexableListView) findViewById(android.R.id.list);
        studentList.setAdapter(adapter);
        studentList.setOnItemClickListener(this);
        studentList.setFastScrollEnabled(true);
        studentList.setVisibility(View.INVISIBLE);
        studentList.setChoiceMode(ListView.CHOICE_MODE_NONE);

        loadStudents();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_visibility_students, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_okay) {
            confirmSelection();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back returns the current selection too, only with RESULT_CANCELED, so the caller receives
     * the list either way.
     */
    @Override
    public void onBackPressed() {
        cancelSelection();
    }

    /**
     * Example: with A, B and C loaded and only B selected, the result holds [B]; with none
     * selected the extra is left out, so the caller sees no extra rather than an empty list.
     */
    public void confirmSelection() {
        Intent data = new Intent();
        if (getSelectedStudents().size() > 0) {
            data.putExtra("extras_key_is_visible_to", getSelectedStudents());
        }
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /**
     * Unlike confirmSelection, this always puts the extra, even when the list is empty.
     */
    public void cancelSelection() {
        Intent data = new Intent();
        data.putExtra("extras_key_is_visible_to", getSelectedStudents());
        setResult(Activity.RESULT_CANCELED, data);
        finish();
    }

    @Override
    public String getPageName() {
        return "可见范围选择-选择家长";
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        toggleStudent(i);
    }

    private void toggleStudent(int position) {
        setStudentSelected(position, !students.get(position).selected());
    }

    private void setStudentSelected(int position, boolean selected) {
        students.get(position).setSelected(selected);
        adapter.notifyDataSetChanged();
    }

    /**
     * Marks each loaded student whose remoteId matches one in visibleStudents, comparing every
     * loaded student with every preselected one.
     */
    private void preselectStudents() {
        if (visibleStudents != null && visibleStudents.size() > 0) {
            for (DDStudent student : students) {
                for (DDStudent preselected : visibleStudents) {
                    if (student.remoteId == preselected.remoteId) {
                        student.setSelected(true);
                    }
                }
            }
            adapter.notifyDataSetChanged();
            // Clearing makes the preselection apply only once; a later call finds the list empty
            // and does nothing.
            visibleStudents.clear();
        }
    }

    private void loadStudents() {
        DDClassRecord classRecord = AppSession.getCurrentClassRecord(this);
        DDApiClient.getService(this).getClassStudents(classRecord.remoteId,
                new Callback<DDStudents>() {
                    @Override
                    public void success(DDStudents students, retrofit.client.Response response) {
                        onStudentsLoaded(students, response);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // On failure the empty text replaces the spinner, so the screen does not
                        // stay on loading.
                        DDUtils.showError(VisibilityStudentsActivity.this);
                        ViewStateUtils.showContent(mEmptyTextView, mLoadingView);
                    }

                    public void onStudentsLoaded(DDStudents ddstudents, retrofit.client.Response response) {
                        // Replaces rather than appends, and the adapter and index are refreshed
                        // before preselectStudents marks rows and notifies again.
                        students.clear();
                        students.addAll(ddstudents.students);
                        adapter.notifyDataSetChanged();
                        studentList.refreshIndex();
                        preselectStudents();

                        if (students.size() == 0) {
                            ViewStateUtils.showContent(mEmptyTextView, mLoadingView);
                        } else {
                            ViewStateUtils.showContent(studentList, mLoadingView);
                        }
                    }
                });
    }

    /**
     * Builds a new list from the current flags on each call, in the order of students; it is empty
     * when nothing is selected or nothing has loaded.
     */
    private ArrayList<DDStudent> getSelectedStudents() {
        ArrayList<DDStudent> selected = new ArrayList<>();
        for (DDStudent student : students) {
            if (student.selected()) {
                selected.add(student);
            }
        }
        return selected;
    }
}
