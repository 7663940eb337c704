package com.aldato.dududiary.activities.evaluation;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.aldato.dududiary.R;
import com.aldato.dududiary.activities.DDActionBarActivity;
import com.aldato.dududiary.app.AppSession;
import com.aldato.dududiary.app.bus.EventBus;
import com.aldato.dududiary.app.bus.events.RecordCreatedEvent;
import com.aldato.dududiary.models.DDHealthRecord;
import com.aldato.dududiary.models.DDStudent;
import com.aldato.dududiary.network.DDApiClient;
import com.aldato.dududiary.views.LoadDataView;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import rx.android.schedulers.AndroidSchedulers;

/**
 * A student's health records, newest first: the student of "extras_key_student", or the current
 * child. With "extra_single" (a record's id, from its post in the feed) only that record. A new
 * record is added through EvaluationHealthStep and shown once it is created.
 */
public class HealthEvaluationResultActivity extends DDActionBarActivity implements LoadDataView.OnRetryListener {

    private DDStudent student;
    private int singleId;
    private ArrayAdapter<String> adapter;
    private LoadDataView loadDataView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_students);
        student = (DDStudent) getIntent().getSerializableExtra("extras_key_student");
        if (student == null) {
            student = AppSession.getCurrentStudent(this);
        }
        singleId = getIntent().getIntExtra("extra_single", 0);
        setTitle(getString(R.string.title_student_health_records, student.fullName));
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(android.R.id.list)).setAdapter(adapter);
        loadDataView = (LoadDataView) findViewById(R.id.view_load_data);
        loadDataView.setOnRetryListener(this);
        EventBus.getInstance().register(this);
        onRetry(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this);
    }

    @Subscribe
    public void onRecordCreated(RecordCreatedEvent event) {
        onRetry(null);
    }

    @Override
    public void onRetry(View view) {
        loadDataView.showLoading();
        if (singleId > 0) {
            addSubscription(DDApiClient.getService(this).getHealthRecordsInRange(student.remoteId, singleId, singleId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::showRecords, loadDataView::showErrorFor));
        } else {
            DDApiClient.getService(this).getHealthRecords(student.remoteId, new Callback<ArrayList<DDHealthRecord>>() {
                @Override
                public void success(ArrayList<DDHealthRecord> records, Response response) {
                    showRecords(records);
                }

                @Override
                public void failure(RetrofitError error) {
                    loadDataView.showErrorFor(error);
                }
            });
        }
    }

    private void showRecords(ArrayList<DDHealthRecord> records) {
        adapter.clear();
        for (DDHealthRecord r : records) {
            adapter.add(getString(R.string.health_record_line, r.recordDate, r.height, r.weight,
                    r.lVision == null ? "-" : r.lVision, r.rVision == null ? "-" : r.rVision, r.hb == null ? "-" : r.hb));
        }
        if (records.isEmpty()) {
            loadDataView.showTipMessage(getString(R.string.health_records_empty));
        } else {
            loadDataView.hideLoadView();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (singleId == 0) {
            getMenuInflater().inflate(R.menu.menu_edit_ponitcategories, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_add) {
            Intent intent = new Intent(this, EvaluationHealthStep.class);
            intent.putExtra("extras_key_student", student);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
