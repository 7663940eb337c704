package com.aldato.dududiary.activities.job_progress;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.aldato.dududiary.R;
import com.aldato.dududiary.activities.main.base.BaseSupportActivity;

/**
 * Host of the class's job progress: the job list, then a job's detail on top of it.
 */
public class JobProgressActivity extends BaseSupportActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        if (savedInstanceState == null) {
            start(JobProgressListFragment.newInstance());
        }
    }

    @Override
    protected int setContainerId() {
        return R.id.fl_container;
    }

    /**
     * The video recorder is started with this activity, so its result comes here rather than to
     * the detail fragment that asked for it: hand it on. A fragment's own requests carry its
     * index in the upper bits and reach it through super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment detail = getSupportFragmentManager().findFragmentByTag(JobProgressDetailFragment.class.getName());
        if ((requestCode & 0xffff0000) == 0 && detail != null) {
            detail.onActivityResult(requestCode, resultCode, data);
        }
    }
}
