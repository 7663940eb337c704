/*
 * Shows one finished evaluation record. onCreate reads ids from the launching intent and wires the
 * answer list. startSync then asks DDApiClient either for a single record by id, when opened from
 * the class circle, or for a task's records for a student. showRecord fills the author, date,
 * title and answers. If the current teacher wrote the record, it also turns on an edit menu item
 * that hands the record to EvaluationQuizActivity and closes this screen. The progress dialog is
 * kept in a field so onDestroy can dismiss it if the request is still pending.
 */
package com.aldato.dududiary.activities.assessment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aldato.dududiary.R;
import com.aldato.dududiary.activities.DDActionBarActivity;
import com.aldato.dududiary.activities.ImageDetailActivity;
import com.aldato.dududiary.activities.adapters.EvaluationResultListAdapter;
import com.aldato.dududiary.models.DDEvaluationRecord;
import com.aldato.dududiary.models.DDEvaluationRecords;
import com.aldato.dududiary.models.DDPhoto;
import com.aldato.dududiary.models.DDUserProfile;
import com.aldato.dududiary.network.DDApiClient;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class EvaluationRecordResultActivity extends DDActionBarActivity

        implements EvaluationResultListAdapter.PhotoClickListener {

    /**
     * Each id is -1 when its extra is missing; fromClassCircle decides whether recordId or the
     * evaluationTaskId/studentId pair is sent.
     */
    private int evaluationTaskId;
    private int recordId;
    private int studentId;
    private boolean fromClassCircle;

    @Bind(R.id.evaluation_author) TextView mEvaluationAuthor;
    @Bind(R.id.evaluation_created_at) TextView mEvaluationCreatedAt;
    @Bind(R.id.recycler_view) RecyclerView mRecyclerView;

    private LinearLayoutManager layoutManager;
    private EvaluationResultListAdapter adapter;
    private String role;
    private DDEvaluationRecord evaluationRecord;
    /**
     * Stays false until showRecord confirms authorship, so the first menu build never shows the
     * edit item.
     */
    private boolean canEdit = false;
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_evaluation_result);
        ButterKnife.bind(this);

        Intent extras = getIntent();
        // Missing extras are not rejected here; -1 goes to the server unchanged.
        evaluationTaskId = extras.getIntExtra("extras_key_evaluation_task_id", -1);
        studentId = extras.getIntExtra("extras_key_student_id", -1);
        recordId = extras.getIntExtra("extras_key_evaluation_record_id", -1);
        fromClassCircle = extras.getBooleanExtra("extras_key_from_class_circle", false);

        layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);

        adapter = new EvaluationResultListAdapter(this);
        adapter.setPhotoClickListener(this);
        mRecyclerView.setAdapter(adapter);

        // Runs last because showRecord writes into the adapter, which must already be attached.
        startSync();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Called again through invalidateOptionsMenu once canEdit flips, which is how the edit
        // item appears after loading.
        if (canEdit) {
            getMenuInflater().inflate(R.menu.menu_edit, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item exists only after showRecord, so evaluationRecord is set here; finish removes
        // this screen so going back from the quiz skips it.
        if (item.getItemId() == R.id.action_edit) {
            Intent intent = new Intent();
            intent.putExtra("extras_key_modify_evaluation_answer", true);
            intent.putExtra("extras_key_evaluation_record", evaluationRecord);
            intent.putExtra("extras_enable_images", false);
            intent.setClass(this, EvaluationQuizActivity.class);
            startActivity(intent);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void startSync() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        // The callbacks dismiss the final local, while onDestroy reaches the same dialog through
        // this field.
        mProgressDialog = progressDialog;
        progressDialog.setMessage("加载评价结果中...");
        progressDialog.show();

        // Stored in a field because showRecord compares it with "teacher" after the response
        // arrives.
        role = DDUserProfile.currentRole(this);

        if (fromClassCircle){
            DDApiClient.getService(this).getEvaluationRecord(recordId, role, new Callback<DDEvaluationRecord>() {

                @Override
                public void success(DDEvaluationRecord result, Response response) {
                    progressDialog.dismiss();
                    // A null body only closes the dialog, leaving the screen blank with no
                    // message.
                    if (result != null) {
                        showRecord(result);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    progressDialog.dismiss();
                    Toast.makeText(EvaluationRecordResultActivity.this, "获取评价记录失败! ", Toast.LENGTH_SHORT).show();
                }

            });
        }else {
            DDApiClient.getService(this).getEvaluationRecords(evaluationTaskId, role, studentId, new Callback<DDEvaluationRecords>() {

                @Override
                public void success(DDEvaluationRecords result, Response response) {
                    progressDialog.dismiss();
                    // Only the first record is shown; with three records returned, index 0 is
                    // displayed and the rest ignored, and an empty list leaves the screen blank.
                    if (result != null && result.evaluations != null && !result.evaluations.isEmpty()) {
                        showRecord(result.evaluations.get(0));
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    progressDialog.dismiss();
                    Toast.makeText(EvaluationRecordResultActivity.this, "获取评价记录失败! ", Toast.LENGTH_SHORT).show();
                }

            });
        }
    }

    private void showRecord(DDEvaluationRecord record) {
        evaluationRecord = record;

        // Dereferences author directly, so a record without an author throws here.
        mEvaluationAuthor.setText(String.format("评价人: %s", evaluationRecord.author.fullName));
        // The date is formatted into the string resource, e.g. a createdAt on the fifth of March
        // of some year becomes "yyyy-05-03" style "YYYY-03-05".
        mEvaluationCreatedAt.setText(getString(R.string.evaluation_task_completed_when, new SimpleDateFormat("yyyy-MM-dd")
                .format(evaluationRecord.createdAt)));

        adapter.setAnswers(evaluationRecord.evaluationQuestions);
        setTitle(evaluationRecord.title + " - " + evaluationRecord.author.fullName);

        // Edit is offered only when the role is teacher and the record's author remoteId equals
        // the logged-in user's id; parents never get it.
        if (role.equals("teacher")) {
            if (evaluationRecord.author.remoteId == DDUserProfile.getCurrentUserProfile(this).userId()) {
                canEdit = true;
                invalidateOptionsMenu();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Covers leaving the screen before the request answers, when the callback would otherwise
        // dismiss a dialog of a dead window.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onPhotoClick(ImageView view, ArrayList<DDPhoto> photoList, int position) {
        // Opens the full-screen viewer at the tapped photo's position within that answer's photo
        // list.
        ImageDetailActivity.startPhotos(this, view, photoList, position, true);
    }
}
