package com.aldato.dududiary.activities.posts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.aldato.dududiary.R;
import com.aldato.dududiary.activities.DDActionBarActivity;
import com.aldato.dududiary.activities.adapters.BaseListAdapter;
import com.aldato.dududiary.activities.adapters.ViewHolder;
import com.aldato.dududiary.app.PreferenceStore.AppPreferences;
import com.aldato.dududiary.provider.dao.DDPostJob;
import com.aldato.dududiary.services.PostJobUploadService;
import com.aldato.dududiary.views.ConfirmDialog;

import java.util.ArrayList;

/**
 * The upload queue: the posts waiting to be uploaded, the first with the queue's status. The menu
 * pauses or resumes the queue, retries it after an error and sets the Wi-Fi-only option; a long
 * press removes a post from the queue.
 */
public class PostJobsListActivity extends DDActionBarActivity implements AdapterView.OnItemLongClickListener {

    private final ArrayList<DDPostJob> jobs = new ArrayList<>();
    private BaseListAdapter<DDPostJob> adapter;
    private ListView listView;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            listView.post(PostJobsRefreshRunnable.create(PostJobsListActivity.this));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_jobs_list);
        setTitle(R.string.title_post_jobs);

        adapter = new BaseListAdapter<DDPostJob>(this, jobs, R.layout.item_post_job) {
            @Override
            public void bindItemView(ViewHolder holder, int position) {
                DDPostJob job = getItem(position);
                String thumbnail = job.videoPath != null ? job.videoThumbnail
                        : job.photos.isEmpty() ? null : job.photos.get(0).filePath;
                if (thumbnail != null) {
                    holder.setImage(R.id.post_job_thumb, thumbnail);
                }
                holder.setText(R.id.post_job_text, job.text);
                holder.setText(R.id.post_job_status, position == 0
                        ? getString(statusText(PostJobUploadService.currentStatus()))
                        : getString(R.string.post_job_status_waiting));
            }
        };
        listView = (ListView) findViewById(R.id.post_jobs_list);
        listView.setEmptyView(findViewById(R.id.post_jobs_empty));
        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction(PostJobUploadService.ACTION_STARTED);
        filter.addAction(PostJobUploadService.ACTION_UPDATED);
        filter.addAction(PostJobUploadService.ACTION_SUCCEED);
        filter.addAction(PostJobUploadService.ACTION_FAILED);
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
        refreshJobs();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }

    void refreshJobs() {
        jobs.clear();
        jobs.addAll(PostJobUploadService.loadJobs(this));
        adapter.notifyDataSetChanged();
        supportInvalidateOptionsMenu();
    }

    private static int statusText(PostJobUploadService.Status status) {
        switch (status) {
            case StatusUploading:
                return R.string.post_job_status_uploading;
            case StatusPaused:
                return R.string.post_job_status_paused;
            case StatusErrorNetwork:
                return R.string.post_job_status_no_network;
            case StatusErrorFailed:
                return R.string.post_job_status_failed;
            case StatusErrorMissingAsset:
                return R.string.post_job_status_missing_assets;
            default:
                return R.string.post_job_status_waiting;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_post_jobs, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.action_pause).setTitle(PostJobUploadService.isPaused() ? R.string.resume : R.string.pause);
        menu.findItem(R.id.action_wifi_only).setChecked(AppPreferences.isUploadWifiOnly(this));
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_pause:
                PostJobUploadService.setPaused(this, !PostJobUploadService.isPaused());
                supportInvalidateOptionsMenu();
                return true;
            case R.id.action_retry:
                PostJobUploadService.start(this);
                return true;
            case R.id.action_wifi_only:
                AppPreferences.setUploadWifiOnly(this, !item.isChecked());
                item.setChecked(!item.isChecked());
                PostJobUploadService.start(this);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        final DDPostJob job = jobs.get(position);
        new ConfirmDialog(this)
                .setMessage(getString(R.string.post_job_delete_message))
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PostJobUploadService.deleteJob(PostJobsListActivity.this, job);
                        refreshJobs();
                    }
                })
                .show();
        return true;
    }
}
