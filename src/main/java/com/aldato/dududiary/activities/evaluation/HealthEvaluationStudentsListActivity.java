package com.aldato.dududiary.activities.evaluation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.aldato.dududiary.R;
import com.aldato.dududiary.activities.DDActionBarActivity;
import com.aldato.dududiary.activities.adapters.StudentsSummaryAdapter;
import com.aldato.dududiary.app.AppSession;
import com.aldato.dududiary.models.DDStudent;
import com.aldato.dududiary.network.DDApiClient;
import com.aldato.dududiary.views.LoadDataView;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The current class's students for their health records; a tap opens the student's records.
 */
public class HealthEvaluationStudentsListActivity extends DDActionBarActivity implements AdapterView.OnItemClickListener,
        LoadDataView.OnRetryListener {

    private final ArrayList<DDStudent> students = new ArrayList<>();
    private StudentsSummaryAdapter adapter;
    private LoadDataView loadDataView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_students);
        setTitle(R.string.title_health_records);
        adapter = new StudentsSummaryAdapter(this, students);
        ListView listView = (ListView) findViewById(android.R.id.list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        loadDataView = (LoadDataView) findViewById(R.id.view_load_data);
        loadDataView.setOnRetryListener(this);
        onRetry(null);
    }

    @Override
    public void onRetry(View view) {
        loadDataView.showLoading();
        DDApiClient.getService(this).getHealthRecordsByTerm(AppSession.getClassRecord(this).remoteId,
                new Callback<ArrayList<DDStudent>>() {
                    @Override
                    public void success(ArrayList<DDStudent> result, Response response) {
                        loadDataView.hideLoadView();
                        students.clear();
                        students.addAll(result);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        loadDataView.showErrorFor(error);
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, HealthEvaluationResultActivity.class);
        intent.putExtra("extras_key_student", students.get(position));
        startActivity(intent);
    }
}
